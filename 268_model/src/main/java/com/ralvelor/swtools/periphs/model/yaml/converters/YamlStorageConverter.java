/*
 * Turns a deserialized peripherals YAML file into a StoragePeriphsTool and merges such imported
 * storage into storage that already exists. toStorage walks the top-level functions, giving
 * "instance" entries to getComponentInstance and "component" entries to getComponent. Those two
 * descend through getConfigSets, getConfigSet and the recursive getSetting, checking each YAML id
 * against the component definitions found through AvailableComponents. The two merge methods key
 * groups and components by name, and YAML entries replace same-named existing ones. Every method
 * is static and keeps no state between calls, apart from the logger.
 */
package com.ralvelor.swtools.periphs.model.yaml.converters;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableHelper;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.model.Messages;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.ConfigSet;
import com.ralvelor.swtools.periphs.model.resources.ProcessorFilterForPeripherals;
import com.ralvelor.swtools.periphs.model.yaml.PeriphsProfileInfo;
import com.ralvelor.swtools.periphs.model.yaml.YamlComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsStructuredSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsArraySetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsConfigSet;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsSetSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.EnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class YamlStorageConverter {

	private static final Logger LOGGER = LogManager.getLogger(YamlStorageConverter.class);

	/**
	 * Creates Storage object
	 *
	 * @param fileYamlContent Deserialized YAML file as FileYamlContent object
	 * @param supportedDerivatives  Object ISupportedDerivativesForSwTools
	 * @return Storage object loaded from YAML file
	 */
	public static StoragePeriphsTool toStorage(FileYamlContent<PeriphsProfileInfo, IYamlStorable> fileYamlContent, ISupportedDerivativesForSwTools supportedDerivatives) {
		// Create all required objects

		StoragePeriphsTool storagePeripheralsTool = new StoragePeriphsTool();

		// The functional groups come from the profile header, not from the function entries.
		// Parsed instances are later added into these same group objects, and the same list is set
		// on the returned tool.
		PeriphsProfileInfo profileInfo = fileYamlContent.getProfileInfo();

		ArrayList<StoragePeriphsFuncGroup> yamlFuncGroups = (ArrayList<StoragePeriphsFuncGroup>) profileInfo.getFunctionalGroups();

		ArrayList<StoragePeriphsComponent> yamlComponents = new ArrayList<>();


		IMcuIdentification mcuIdentification = profileInfo.getMcuIdentification();
		// A file whose MCU, package and SDK version are all empty yields a new, empty tool, so no
		// group or component from the file is kept.
		if (mcuIdentification.getMcu().equals("") && mcuIdentification.getPackage().equals("") && mcuIdentification.getSdkVersion().equals("")) {
			LOGGER.severe("[SDK] No MCU was loaded from YAML");
			return new StoragePeriphsTool();
		}
		IRegistersDatabaseAPI registersDb = RegistersFactory.loadRegistersDB(supportedDerivatives, mcuIdentification);
		// A missing registers database is only logged. AvailableComponents is still built, with a
		// null database, and parsing goes on.
		if (registersDb == null) {
			LOGGER.warning(() -> MessageFormat.format("[TOOL] Cannot obtain location of registers for {0}, {1}", new Object[]{supportedDerivatives, mcuIdentification.getMcu()}));
		}
		AvailableComponents components = new AvailableComponents(mcuIdentification, registersDb, ProcessorFilterForPeripherals.getInstance());

		// Null entries are skipped, and entries whose id is neither "instance" nor "component" are
		// silently ignored.
		for (IYamlStorable function : fileYamlContent.getFunctions()) {
			if (function == null) {
				continue;
			}
			String functionId = function.getYamlId();
			if (functionId.equals("instance")) {
				YamlComponentInstance parsedInstance = getComponentInstance(function, components);
				String funcGroupName = parsedInstance.getFunctionalGroupName();
				StoragePeriphsComponentInstance componentInstance = parsedInstance.getStorage();
				// The instance goes to the first group found with an equal name. When no group
				// matches, the instance is logged and dropped, so it appears nowhere in the
				// returned tool.
				StoragePeriphsFuncGroup funcGroup = CollectionsUtils.nullableOptionalGet(yamlFuncGroups.stream().filter(y -> y.getName().equals(funcGroupName)).findAny());
				if (funcGroup != null) {
					funcGroup.addInstance(componentInstance);
				} else {
					LOGGER.log(Level.SEVERE, () -> MessageFormat.format("[TOOL] Could not add component instance \"{0}\", because functional group \"{1}\" was not found.", new Object[] {
							componentInstance.getName(), funcGroupName }));
				}
			} else if (functionId.equals("component")) {
				yamlComponents.add(getComponent(function, components));
			}
		}

		storagePeripheralsTool.setFuncGroups(yamlFuncGroups);
		storagePeripheralsTool.setComponents(yamlComponents);
		return storagePeripheralsTool;
	}


	/**
	 * Merges by group name. With mergeCompFcGrStorages false, or when the selected cores differ, a
	 * YAML group wholly replaces the stored group of the same name. Groups found on only one side
	 * are kept as they are.
	 */
	public static List<StoragePeriphsFuncGroup> mergeFuncGroupsStorages(List<StoragePeriphsFuncGroup> storageFuncGroups,
			List<StoragePeriphsFuncGroup> yamlFuncGroups,
			boolean mergeCompFcGrStorages) {
		Map<String, StoragePeriphsFuncGroup> storageFuncGroupsMap = CollectionsUtils.linkedMapFromList(storageFuncGroups,
				StorageToolBaseConfiguration::getName);
		Map<String, StoragePeriphsFuncGroup> yamlFuncGroupsMap = CollectionsUtils.linkedMapFromList(yamlFuncGroups,
				StorageToolBaseConfiguration::getName);

		//First, merge components of functional groups that are already in Project Storage File
		if (mergeCompFcGrStorages) {
			// Only stored groups that have a YAML twin on the same core are merged in place. Any
			// other YAML group is left in yamlFuncGroupsMap for the putAll below.
			for (StoragePeriphsFuncGroup storageFnGroup : storageFuncGroupsMap.values()) {
				StoragePeriphsFuncGroup yamlFcGroup = yamlFuncGroupsMap.get(storageFnGroup.getName());
				if (yamlFcGroup == null) {
					continue;
				} else if (yamlFcGroup.getSelectedCore().equals(storageFnGroup.getSelectedCore())) {

					Map<String, StoragePeriphsComponentInstance> components = new HashMap<>();
					// YAML instances are put first, so on a name clash the YAML instance wins and
					// the stored one is dropped with a warning. Example: stored x,y and YAML y,z
					// give y from YAML, then z and x, in HashMap order.
					yamlFcGroup.getInstances().forEach(x -> components.put(x.getName(), x));

					for (StoragePeriphsComponentInstance storagePeriphCompInst : storageFnGroup.getInstances()) {
						if (components.get(storagePeriphCompInst.getName()) == null) {
							components.put(storagePeriphCompInst.getName(), storagePeriphCompInst);
						} else {
							LOGGER.log(Level.WARNING, () -> MessageFormat
									.format("[TOOL] Previous configuration for \"{0}\" from the functional group \"{1}\" will be rewritten.",
											new Object[] { storagePeriphCompInst.getName(), storageFnGroup.getName() }));
						}
					}
					storageFnGroup.setInstances(new ArrayList<>(components.values()));
					// The merged group keeps the stored object but takes the YAML group's UUID.
					// The YAML entry is removed so the later putAll does not replace the merged
					// group.
					storageFnGroup.setUUID(yamlFcGroup.getUUID());
					yamlFuncGroupsMap.remove(storageFnGroup.getName());
				}
			}
		}

		//Secondly, add all other functional groups
		storageFuncGroupsMap.putAll(yamlFuncGroupsMap);
		return CollectionsUtils.listFromMapValues(storageFuncGroupsMap);
	}

	/**
	 * YAML components replace stored components of the same name. The intersection exists only to
	 * report those replacements, to the internal log and, when userLogger is not null, as a
	 * localized message. Example: stored {a, b} and YAML {b} warn about "b", and the result holds
	 * a plus the YAML b.
	 */
	public static ArrayList<StoragePeriphsComponent> mergeComponentsStorages(ArrayList<StoragePeriphsComponent> storageComponents,
			List<StoragePeriphsComponent> yamlComponents, @Nullable Logger userLogger) {
		Map<String, StoragePeriphsComponent> storageComponentsMap = CollectionsUtils.linkedMapFromList(storageComponents,
				AStoragePeriphsComponent::getName);
		Map<String, StoragePeriphsComponent> yamlComponentsMap = CollectionsUtils.linkedMapFromList(yamlComponents,
				AStoragePeriphsComponent::getName);
		Set<String> intersection = new HashSet<>(yamlComponentsMap.keySet());
		intersection.retainAll(storageComponentsMap.keySet());
		if (!intersection.isEmpty()) {
			String overwritenComps = intersection.stream().collect(Collectors.joining(", "));
			String errMsg = new StringBuilder("[TOOL] Components: ").append(overwritenComps).append(" are overridden by imported components from YAML").toString();
			LOGGER.log(Level.WARNING, errMsg);
			if (userLogger != null) {
				String localizedMessage = MessageFormat.format(UtilsText.safeString(Messages.get().YamlStorageConverter_OverridingComponentsByImport), new Object[] { overwritenComps });
				userLogger.log(Level.WARNING, localizedMessage);
			}
		}
		storageComponentsMap.putAll(yamlComponentsMap);
		return (ArrayList<StoragePeriphsComponent>) CollectionsUtils.listFromMapValues(storageComponentsMap);
	}

	/**
	 * Builds one component instance from its YAML mapping. Scalar children fill the instance
	 * fields, and a list child becomes its config sets. The functional group name is returned
	 * beside the storage, because the storage itself has no field for it.
	 */
	public static YamlComponentInstance getComponentInstance(IYamlStorable yamlStorable, AvailableComponents components) {
		if (yamlStorable instanceof YamlStorableList) {
			yamlStorable = YamlStorableHelper.skipMapLayer((YamlStorableList<? extends IYamlStorable>) yamlStorable);
		}

		StoragePeriphsComponentInstance storage = new StoragePeriphsComponentInstance();

		String funcGroup = "";

		Collection<? extends IYamlStorable> yamlChildren = yamlStorable.getYamlChildren();
		if (yamlChildren != null) {
			Iterator<? extends IYamlStorable> iterator = yamlChildren.iterator();

			// The outer loop runs once: the inner loop drains the iterator and the break then
			// leaves.
			while (true) {
				while (iterator.hasNext()) {
					IYamlStorable item = iterator.next();
					if (item instanceof YamlStorableList) {
						item = YamlStorableHelper.skipMapLayer((YamlStorableList<? extends IYamlStorable>) item);
					}

					if (item instanceof YamlStorableValue) {
						String value = item.getYamlValue();
						String id = item.getYamlId();
						switch (id) {
							case "name":
								storage.setName(value);
								break;
							case "functional_group":
								funcGroup = value;
								break;
							case "peripheral":
								storage.setPeripheral(value);
								break;
							case "type":
								storage.setType(value);
								break;
							case "type_id":
								storage.setType_id(value);
								break;
							case "mode":
								storage.setMode(value);
								break;
							case "from_use_case":
								storage.setOriginalUseCase(value);
								break;
							case "custom_name_enabled":
								// Boolean.parseBoolean gives true only for "true", ignoring case.
								// Any other text, including an empty value, gives false.
								storage.setCustomNameEnabled(Boolean.parseBoolean(value));
								break;
							case "editing_lock":
								storage.setEditingLockState(Boolean.parseBoolean(value));
								break;
							case "comment":
								// The pattern matches a literal backslash followed by n, and turns
								// each such pair back into a real line break.
								storage.setComment(value.replaceAll("\\\\n", "\n"));
						}
					} else if (item instanceof YamlStorableList) {
						// The type id is read at the moment the list is met. The "type_id" entry
						// must therefore come before the config sets in the YAML mapping, or the
						// lookup uses whatever type id is set so far.
						String confCompType = storage.getType_id();
						// An unknown type id drops the whole config set list with a severe log.
						// The instance is still returned with its scalar fields.
						ConfigurationComponentTypeId confComp = components.getConfigCompTypeId(confCompType);
						if (confComp != null) {
							CopyOnWriteArrayList<StoragePeriphsConfigSet> configSets = getConfigSets(
									(YamlStorableList<YamlStorableList<? extends IYamlStorable>>) item,
									confComp.getConfigurationComponent());
							storage.setConfig_sets(configSets);
						} else {
							LOGGER.log(Level.SEVERE, () -> MessageFormat
									.format("[DATA] Could not parse YAML. Component with type ID \"{0}\" not found.", new Object[] {
										confCompType }));
						}
					}
				}
				break;
			}
		} else {
			LOGGER.log(Level.WARNING, "[TOOL] Could not parse incomplete YAML.");
		}

		// When children are missing, this returns an instance with only default fields and an
		// empty group name. toStorage then finds no group with that name and drops the instance.
		return new YamlComponentInstance(storage, storage.getType_id(), funcGroup, storage.getType());
	}

	/**
	 * Parses a global component entry, where "type" becomes the component name and "type_id" its
	 * type id. A list child is read as a single global config set.
	 */
	public static StoragePeriphsComponent getComponent(IYamlStorable yamlStorable, AvailableComponents components) {
		if (yamlStorable instanceof YamlStorableList) {
			yamlStorable = YamlStorableHelper.skipMapLayer((YamlStorableList<? extends IYamlStorable>) yamlStorable);
		}

		StoragePeriphsComponent storage = new StoragePeriphsComponent();

		Collection<? extends IYamlStorable> yamlChildren = yamlStorable.getYamlChildren();
		if (yamlChildren != null) {
			Iterator<? extends IYamlStorable> iterator = yamlChildren.iterator();

			while (true) {
				while (iterator.hasNext()) {
					IYamlStorable item = iterator.next();
					if (item instanceof YamlStorableList) {
						item = YamlStorableHelper.skipMapLayer((YamlStorableList<? extends IYamlStorable>) item);
					}

					if (item instanceof YamlStorableValue) {
						String value = item.getYamlValue();
						String id = item.getYamlId();
						switch (id) {
							case "type":
								storage.setName(value);
								break;
							case "type_id":
								storage.setTypeId(value);
						}
					} else if (item instanceof YamlStorableList) {
						String confCompType = storage.getTypeId();
						// The best match is looked up from the storage object as filled so far.
						// Name and type id must therefore appear before the list child to affect
						// the match.
						ConfigurationComponentTypeId configCompTypeId = components.getBestMatchingConfigCompTypeId(storage);
						if (configCompTypeId != null) {
							IConfigurationComponent confComp = configCompTypeId.getConfigurationComponent();
							// getConfigSet may return null for an unknown config set id, and that
							// null is stored as the global config set.
							StoragePeriphsConfigSet storageConfigSet = getConfigSet(item, confComp);
							storage.setConfig_set_global(storageConfigSet);
						} else {
							LOGGER.log(Level.SEVERE, () -> MessageFormat
									.format("[DATA] Could not parse YAML. Component with type ID \"{0}\" not found.", new Object[] {
										confCompType }));
						}
					}
				}
				break;
			}
		}

		return storage;
	}

	/**
	 * Collects one storage config set per child of the YAML list, once the extra map layer is
	 * skipped. Null children and config sets unknown to the component are left out, so the result
	 * may be shorter than the YAML list or empty.
	 */
	private static CopyOnWriteArrayList<StoragePeriphsConfigSet> getConfigSets(YamlStorableList<? extends IYamlStorable> yamlConfigSets,
			IConfigurationComponent confComp) {
		CopyOnWriteArrayList<StoragePeriphsConfigSet> storageConfigSets = new CopyOnWriteArrayList<>();

		IYamlStorable skippedConfigSets = YamlStorableHelper.skipMapLayer(yamlConfigSets);
		Collection<? extends IYamlStorable> configSets = skippedConfigSets.getYamlChildren();
		if (configSets != null) {
			Iterator<? extends IYamlStorable> iterator = configSets.iterator();

			while (true) {
				IYamlStorable yamlConfigSet;
				StoragePeriphsConfigSet storageConfigSet;
				// The do-while skips null entries. When the iterator runs out, the return leaves
				// the method from inside the endless loop.
				do {
					if (!iterator.hasNext()) {
						return storageConfigSets;
					}

					yamlConfigSet = iterator.next();
				} while (yamlConfigSet == null);
				if (yamlConfigSet instanceof YamlStorableList) {
					yamlConfigSet = YamlStorableHelper.skipMapLayer((YamlStorableList<? extends IYamlStorable>) yamlConfigSet);
				}

				storageConfigSet = getConfigSet(yamlConfigSet, confComp);
				if (storageConfigSet != null) {
					storageConfigSets.add(storageConfigSet);
				}
			}
		} else {
			return storageConfigSets;
		}
	}

	/**
	 * Returns null when the YAML id names no config set of the component, which the severe log
	 * reports. Otherwise it returns a named config set, with no settings if the YAML node has no
	 * children.
	 */
	private static @Nullable StoragePeriphsConfigSet getConfigSet(IYamlStorable yamlConfigSet, IConfigurationComponent confComp) {
		if (yamlConfigSet instanceof YamlStorableList) {
			yamlConfigSet = YamlStorableHelper.skipMapLayer((YamlStorableList<? extends IYamlStorable>) yamlConfigSet);
		}

		StoragePeriphsConfigSet storageConfigSet = new StoragePeriphsConfigSet();

		IConfigSet configSet = confComp.findConfigSet(yamlConfigSet.getYamlId());

		if (configSet != null) {
			storageConfigSet.setName(yamlConfigSet.getYamlId());
			Collection<? extends IYamlStorable> settings = yamlConfigSet.getYamlChildren();
			if (settings != null) {
				Iterator<? extends IYamlStorable> iterator = settings.iterator();

				while (true) {
					while (iterator.hasNext()) {
						IYamlStorable settingStorable = iterator.next();
						if (settingStorable instanceof YamlStorableList) {
							settingStorable = YamlStorableHelper.skipMapLayer((YamlStorableList<? extends IYamlStorable>) settingStorable);
						}

						if (settingStorable != null) {
							// "quick_selection" is a reserved key that is stored as the preset
							// choice instead of being looked up as a setting.
							if (settingStorable.getYamlId().equals("quick_selection")) {
								storageConfigSet.setQuick_selection(settingStorable.getYamlValue());
							} else {
								// Each top-level setting starts with a fresh, empty parent path,
								// so getSetting looks it up by its own id alone.
								AStoragePeriphsSetting newSetting = getSetting(settingStorable, configSet, new ArrayList<>());
								if (newSetting != null) {
									storageConfigSet.addSetting(newSetting);
								}
							}
						}
					}

					return storageConfigSet;
				}
			} else {
				return storageConfigSet;
			}
		} else {
			LOGGER.log(Level.SEVERE,
					MessageFormat.format("[TOOL] Could not parse YAML. Config set \"{0}\" was not found", new Object[] { yamlConfigSet.getYamlId() }));
			return null;
		}
	}

	/**
	 * Recursively converts one YAML node into setting storage. Nested nodes become array, struct
	 * or config set storage according to the definition found at the path parents plus this id.
	 * Plain values become set or scalar settings. It returns null when the definition is missing
	 * or has an unsupported type, or when the node is neither a list nor a value.
	 */
	private static @Nullable AStoragePeriphsSetting getSetting(IYamlStorable yamlStorable, IConfigSet configSet, ArrayList<String> parents) {
		if (yamlStorable instanceof YamlStorableList) {
			yamlStorable = YamlStorableHelper.skipMapLayer((YamlStorableList<? extends IYamlStorable>) yamlStorable);
		}

		Object result = null;
		if (yamlStorable instanceof YamlStorableList) {
			String settingId = yamlStorable.getYamlId();
			// Builds the full path from the parent ids plus this id. For example, parents [a, b]
			// and id c give {a, b, c}. The array is one longer than parents, so the last slot is
			// free for this id.
			String[] settingFullId = parents.toArray(new String[parents.size() + 1]);
			settingFullId[parents.size()] = settingId;
			ISetting setting = parents.isEmpty() ? configSet.find(new String[] { settingId }) : configSet.find(settingFullId);
			if (setting != null) {
				Object storageSetting;
				if (setting instanceof ArraySetting) {
					storageSetting = new StoragePeriphsArraySetting();
				} else if (setting instanceof StructSetting) {
					storageSetting = new StoragePeriphsStructSetting();
				} else {
					// Nested nodes are accepted only for array, struct or config set definitions.
					// Any other definition type, such as a scalar defined where YAML has a map, is
					// logged and skipped.
					if (!(setting instanceof ConfigSet)) {
						LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Could not create storage for setting: {0}", new Object[] { setting.getId() }));
						return null;
					}

					storageSetting = new StoragePeriphsConfigSet();
				}

				Collection<? extends IYamlStorable> settings = yamlStorable.getYamlChildren();
				if (settings != null) {
					// The parents list is shared through the whole recursion. This id is pushed
					// before the children are visited and popped after, so that sibling nodes see
					// the same path again.
					parents.add(settingId);
					Iterator<? extends IYamlStorable> iterator = settings.iterator();

					while (true) {
						while (iterator.hasNext()) {
							IYamlStorable settingStorable = iterator.next();
							if (settingStorable != null) {
								if (settingStorable instanceof YamlStorableList) {
									settingStorable = YamlStorableHelper.skipMapLayer((YamlStorableList<? extends IYamlStorable>) settingStorable);
								}

								if ("quick_selection".equals(settingStorable.getYamlId())) {
									((StoragePeriphsStructSetting) storageSetting).setQuickSelection(settingStorable.getYamlValue());
								} else {
									AStoragePeriphsSetting newSettingFromYaml = getSetting(settingStorable, configSet, parents);
									if (newSettingFromYaml != null) {
										((AStoragePeriphsStructuredSetting) storageSetting).addSetting(newSettingFromYaml);
									}
								}
							}
						}

						// The pop pairs with the push above, and both happen only when children
						// exist.
						parents.remove(parents.size() - 1);
						break;
					}
				}

				((AStoragePeriphsSetting) storageSetting).setName(yamlStorable.getYamlId());
				return (AStoragePeriphsSetting) storageSetting;
			}

			// A nested node with no matching definition falls through to return the null result.
			LOGGER.log(Level.WARNING, MessageFormat.format("[TOOL] Could not find setting: {0}", new Object[] { settingId }));
		} else if (yamlStorable instanceof YamlStorableValue) {
			String settingId = yamlStorable.getYamlId();
			String[] settingFullId = parents.toArray(new String[parents.size() + 1]);
			settingFullId[parents.size()] = settingId;
			ISetting setting = parents.isEmpty() ? configSet.find(new String[] { settingId }) : configSet.find(settingFullId);
			if (setting != null) {
				// Set settings, other than enums, take a space-separated list of selected items.
				// Enums and every other definition type are stored as one scalar string.
				if (setting instanceof SetSetting && !(setting instanceof EnumSetting)) {
					result = new StoragePeriphsSetSetting();
					List<String> selected = Arrays.asList(yamlStorable.getYamlValue().split(" "));
					// Splitting an empty value gives one empty string. In that case no selection
					// is set, so an empty value means nothing is selected rather than one blank
					// item.
					if (!selected.isEmpty() && !selected.get(0).isEmpty()) {
						((StoragePeriphsSetSetting) result).setSelected(new ArrayList<>(Arrays.asList(yamlStorable.getYamlValue().split(" "))));
					}

					((StoragePeriphsSetSetting) result).setName(yamlStorable.getYamlId());
				} else {
					result = new StoragePeriphsScalarSetting();
					((StoragePeriphsScalarSetting) result).setValue(yamlStorable.getYamlValue());
					((StoragePeriphsScalarSetting) result).setName(yamlStorable.getYamlId());
				}
			} else {
				LOGGER.log(Level.WARNING, MessageFormat.format("[TOOL] Could not find setting: {0}", new Object[] { settingId }));
			}
		}

		// result is still null here for definitions that were not found and for nodes that are
		// neither lists nor values.
		return (AStoragePeriphsSetting) result;
	}
}
