/*
 * Builds IGlobalOptions objects from a CPU model's global-option descriptions, combined with
 * values taken from stored settings or from a plain ID-to-value map. The constructor indexes the
 * bool, string and enum description models by ID, records each ID's group (null for ungrouped
 * options) and fixes a display order: hardcoded option IDs first, then model IDs in document
 * order. Each create method starts from a GlobalOptions that already holds the hardcoded options.
 * It then applies the supplied values, builds model-backed options for known IDs, adds options for
 * every model still unused and finally reorders the result. The maps and the order list are filled
 * in the constructor and read by the create methods.
 */
package com.ralvelor.swtools.core.service.globaloptions;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.globaloptions.IGlobalOption;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionBool;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionEnum;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptionString;
import com.ralvelor.swtools.core.globaloptions.IGlobalOptions;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IBoolType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IEnumType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGlobalOptionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStringType;
import com.ralvelor.swtools.provider.configuration.storage.pins.AStorageGlobalOption;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptionBool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptionString;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptions;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;

public class GlobalOptionsHelper {

	private final static Logger LOGGER = LogManager.getLogger(GlobalOptionsHelper.class);

	/**
	 * Description models keyed by ID. Grouped models are put after top-level ones, so when an ID
	 * repeats, the grouped model replaces the top-level entry.
	 */
	Map<String, IBoolType> boolModels = new HashMap<>();
	Map<String, IStringType> stringModels = new HashMap<>();
	Map<String, IEnumType> enumModels = new HashMap<>();
	// map from global option ID to group name
	private Map<String, @Nullable String> idToGroup = new HashMap<>();
	// defines order of displayed global options, taken from CPU Model
	List<String> orderedIDs = new ArrayList<>();

	/**
	 * With a null model, the maps stay empty and only the hardcoded option IDs get an order.
	 */
	public GlobalOptionsHelper(@Nullable IGlobalOptionsType globalOptionsModel) {
		Collection<EObject> globalOptionsContent = globalOptionsModel == null ? Collections.emptyList()
				: CollectionsUtils.safeCollection(globalOptionsModel.eContents());
		// Runs before the null check so that the hardcoded options are ordered even when no model
		// is given.
		initOrderedIDs(globalOptionsContent);
		if (globalOptionsModel == null) {
			return;
		}
		List<IBoolType> bools = globalOptionsModel.getBool().stream().filter(Objects::nonNull)
				.collect(Collectors.toList());
		bools.forEach(model -> {
			String id = UtilsText.safeString(model.getId());
			// A null group marks a top-level option; the createXOption methods pass this value on
			// to the option they build.
			idToGroup.put(id, null);
			this.boolModels.put(id, model);
		});
		List<IStringType> strings = globalOptionsModel.getString().stream().filter(Objects::nonNull)
				.collect(Collectors.toList());
		strings.forEach(model -> {
			String id = UtilsText.safeString(model.getId());
			idToGroup.put(id, null);
			this.stringModels.put(id, model);
		});
		List<IEnumType> enums = globalOptionsModel.getEnum().stream().filter(Objects::nonNull)
				.collect(Collectors.toList());
		enums.forEach(model -> {
			String id = UtilsText.safeString(model.getId());
			idToGroup.put(id, null);
			this.enumModels.put(id, model);
		});
		// Groups are read after all top-level lists, so a grouped option with the same ID
		// overwrites both the model and the group recorded earlier.
		for (IGroupType group : globalOptionsModel.getGroup1()) {
			@Nullable
			String groupName = group.getName();
			bools = group.getBool().stream().filter(Objects::nonNull).collect(Collectors.toList());
			bools.forEach(model -> {
				String id = UtilsText.safeString(model.getId());
				idToGroup.put(id, groupName);
				this.boolModels.put(id, model);
			});
			strings = group.getString().stream().filter(Objects::nonNull).collect(Collectors.toList());
			strings.forEach(model -> {
				String id = UtilsText.safeString(model.getId());
				idToGroup.put(id, groupName);
				this.stringModels.put(id, model);
			});
			enums = group.getEnum().stream().filter(Objects::nonNull).collect(Collectors.toList());
			enums.forEach(model -> {
				String id = UtilsText.safeString(model.getId());
				idToGroup.put(id, groupName);
				this.enumModels.put(id, model);
			});
		}
	}

	/**
	 * Builds a throwaway GlobalOptions over empty storage only to read the hardcoded option IDs,
	 * which therefore come first in the order.
	 */
	private void initOrderedIDs(Collection<EObject> objects) {
		// have defined order for hardcoded options
		GlobalOptions dummy = new GlobalOptions(new StorageGlobalOptions(), false);
		orderedIDs.addAll(dummy.getOptions().stream().map(IGlobalOption::getId).collect(Collectors.toList()));
		fillOrderedIDs(objects);
	}

	/**
	 * Walks the model contents recursively in document order, so bools, strings and enums stay
	 * interleaved as written and each group's options are flattened in place. Objects of any other
	 * type are logged and left unordered.
	 */
	private void fillOrderedIDs(Collection<EObject> objects) {
		for (EObject object : objects) {
			if (object instanceof IGroupType) {
				fillOrderedIDs(((IGroupType) object).eContents());
			} else if (object instanceof IBoolType) {
				orderedIDs.add(((IBoolType) object).getId());
			} else if (object instanceof IStringType) {
				orderedIDs.add(((IStringType) object).getId());
			} else if (object instanceof IEnumType) {
				orderedIDs.add(((IEnumType) object).getId());
			} else {
				LOGGER.severe(new StringBuilder("Cannot set order for unknown global option type ")
						.append(object.getClass()).toString());
			}
		}
	}

	/**
	 * Deprecated values are applied to the hardcoded options first. Storage entries whose IDs
	 * belong to hardcoded options are then dropped, so only model-backed entries go through
	 * createGlobalOptionsFromStorage.
	 */
	public IGlobalOptions create(StorageGlobalOptions storageOptions, Map<String, Object> deprecatedOptions,
			boolean isZephyrProject) {
		GlobalOptions globalOptions = new GlobalOptions(storageOptions, isZephyrProject);
		setDeprecatedOptions(globalOptions, deprecatedOptions);
		// The removeIf below works on this local copy, not on the list that the storage returns.
		List<AStorageGlobalOption> storageOptionsLoc = new ArrayList<>(storageOptions.getOptions());
		Set<String> hardcodedOptionIds = globalOptions.getOptions().stream().map(o -> o.getId())
				.collect(Collectors.toSet());
		storageOptionsLoc.removeIf(o -> hardcodedOptionIds.contains(o.getId()));
		createGlobalOptionsFromStorage(globalOptions, storageOptionsLoc);
		createRemainingGlobalOptions(globalOptions);
		// Ordering runs last, once every option from storage and from the remaining models has
		// been added.
		globalOptions.orderGlobalOptions(orderedIDs);
		return globalOptions;
	}

	/**
	 * Creates a new global options model based on the default global options and
	 * the options values provided in the map. In addition, creates the options of
	 * the models that are missing in the map.
	 *
	 * @param optionsMap the global options map with the ID as key and the options
	 *                   value as value
	 * @return the new global options model
	 */
	public IGlobalOptions create(Map<String, String> optionsMap, boolean isZephyrProject) {
		// Starts from empty storage, so the values in the map are the only source besides the
		// defaults.
		GlobalOptions globalOptions = new GlobalOptions(new StorageGlobalOptions(), isZephyrProject);
		Collection<IGlobalOption<?>> hardcodedOptions = globalOptions.getOptions();
		// A hardcoded ID takes precedence over any model with the same ID. Otherwise the models
		// are searched as bool, then enum, then string.
		optionsMap.forEach((id, value) -> {
			Optional<IGlobalOption<?>> hardcodedOption = hardcodedOptions.stream().filter(o -> id.equals(o.getId()))
					.findAny();
			if (hardcodedOption.isPresent()) {
				IGlobalOption<?> option = hardcodedOption.get();
				// Boolean.valueOf yields true only for "true" in any letter case; for example,
				// "yes" or "1" sets the option to false.
				if (option instanceof IGlobalOptionBool) {
					((IGlobalOptionBool) option).setValue(Boolean.valueOf(value));
				} else if (option instanceof IGlobalOptionEnum) {
					((IGlobalOptionEnum) option).setValue(value);
				} else if (option instanceof IGlobalOptionString) {
					((IGlobalOptionString) option).setValue(value);
				} else {
					LOGGER.severe(
							MessageFormat.format("Hardcoded global option {0} is of unsupported type {1}", id, option.getClass()));
				}
			} else if (boolModels.containsKey(id)) {
				IBoolType model = boolModels.get(id);
				assert model != null;
				StorageGlobalOptionBool storage = new StorageGlobalOptionBool();
				storage.setId(id);
				storage.setValue(Boolean.valueOf(value));
				GlobalOptionBool option = createBoolOption(storage, model);
				globalOptions.add(option);
			} else if (enumModels.containsKey(id)) {
				IEnumType model = enumModels.get(id);
				assert model != null;
				StorageGlobalOptionString storage = new StorageGlobalOptionString();
				storage.setId(id);
				storage.setValue(value);
				GlobalOptionEnum option = createEnumOption(storage, model);
				globalOptions.add(option);
			}  else if (stringModels.containsKey(id)) {
				IStringType model = stringModels.get(id);
				assert model != null;
				StorageGlobalOptionString storage = new StorageGlobalOptionString();
				storage.setId(id);
				storage.setValue(value);
				GlobalOptionString option = createStringOption(storage, model);
				globalOptions.add(option);
			}else {
				// An ID with no hardcoded option and no model is logged and skipped; nothing is
				// created for it.
				LOGGER.severe(MessageFormat.format("There is no model to create global option {0}.", id));
			}
		});
		// Every model not named in the map still gets an option built from its own description.
		createRemainingGlobalOptions(globalOptions);
		globalOptions.orderGlobalOptions(orderedIDs);
		return globalOptions;
	}

	/**
	 * Only hardcoded options can receive deprecated values, and IDs that match none of them are
	 * ignored silently. A Boolean is required for a bool option and a String for a string or enum
	 * option. Any other value type is logged, and the option keeps its current value.
	 */
	private static void setDeprecatedOptions(GlobalOptions globalOptions, Map<String, Object> deprecatedOptions) {
		Collection<IGlobalOption<?>> options = globalOptions.getOptions();
		for (Map.Entry<String, Object> entry : deprecatedOptions.entrySet()) {
			String id = entry.getKey();
			options.stream().filter(o -> id.equals(o.getId())).findAny().ifPresent(option -> {
				Object value = entry.getValue();
				if (option instanceof GlobalOptionBool) {
					if (value instanceof Boolean) {
						((GlobalOptionBool) option).setValue((Boolean) value);
					} else {
						logIncompatibleDeprecatedOption(option, value);
					}
				} else if (option instanceof GlobalOptionString) {
					if (value instanceof String) {
						((GlobalOptionString) option).setValue((String) value);
					} else {
						logIncompatibleDeprecatedOption(option, value);
					}
				} else if (option instanceof GlobalOptionEnum) {
					if (value instanceof String) {
						((GlobalOptionEnum) option).setValue((String) value);
					} else {
						logIncompatibleDeprecatedOption(option, value);
					}
				} else {
					LOGGER.severe(MessageFormat.format(
							"Cannot set global option with deprecated option with ID {0}", id));
				}
			});
		}
	}

	private static void logIncompatibleDeprecatedOption(IGlobalOption<?> option, Object deprecatedOptionValue) {
		LOGGER.severe(MessageFormat.format("Global option {0} of {1} cannot be set by deprecated setting of {2}",
				option.getId(), option.getClass(), deprecatedOptionValue.getClass()));
	}

	/**
	 * Creates global options for all description models which are not yet part of
	 * the given global options.
	 *
	 * @param globalOptions the global options to be completed
	 */
	private void createRemainingGlobalOptions(GlobalOptions globalOptions) {
		// remove existing options from copies of the models
		Set<String> existingOptions = globalOptions.getOptions().stream().map(o -> o.getId())
				.collect(Collectors.toSet());
		// These are copies, so the helper's own maps stay complete for later create calls.
		HashMap<String, IBoolType> remainingBools = new HashMap<>(boolModels);
		HashMap<String, IStringType> remainingStrings = new HashMap<>(stringModels);
		HashMap<String, IEnumType> remainingEnums = new HashMap<>(enumModels);
		// Each existing ID is removed from at most one copy, checked as bools, then strings, then
		// enums; the returns stop the search at the first hit.
		existingOptions.forEach(optionId -> {
			if (remainingBools.remove(optionId) != null) {
				return;
			}
			if (remainingStrings.remove(optionId) != null) {
				return;
			}
			if (remainingEnums.remove(optionId) != null) {
				return;
			}
		});
		// create new global options from remaining description models
		remainingBools.values().forEach(model -> {
			// The new storage carries only the ID, while the label, default and description come
			// from the model.
			StorageGlobalOptionBool storage = new StorageGlobalOptionBool();
			storage.setId(model.getId());
			globalOptions.add(createBoolOption(storage, model));
		});
		remainingStrings.values().forEach(model -> {
			StorageGlobalOptionString storage = new StorageGlobalOptionString();
			storage.setId(model.getId());
			globalOptions.add(createStringOption(storage, model));
		});
		remainingEnums.values().forEach(model -> {
			StorageGlobalOptionString storage = new StorageGlobalOptionString();
			storage.setId(model.getId());
			globalOptions.add(createEnumOption(storage, model));
		});
	}

	/**
	 * The group is looked up by the model's ID here, whereas the string and enum builders use the
	 * storage entry's ID.
	 */
	private GlobalOptionBool createBoolOption(StorageGlobalOptionBool storageOption, IBoolType model) {
		return new GlobalOptionBool(storageOption, model.getLabel(), model.isDefault(), model.getDescription(),
				idToGroup.get(model.getId()));
	}

	private GlobalOptionString createStringOption(StorageGlobalOptionString storageOption, IStringType model) {
		// A missing default is passed through safeString rather than handed on directly.
		return new GlobalOptionString(storageOption, model.getLabel(), UtilsText.safeString(model.getDefault()),
				model.getDescription(), idToGroup.get(storageOption.getId()));
	}

	private GlobalOptionEnum createEnumOption(StorageGlobalOptionString storageOption, IEnumType model) {
		List<GlobalOptionEnum.GlobalOptionEnumItem> items = model.getItem().stream()
				.map(item -> new GlobalOptionEnum.GlobalOptionEnumItem(item.getId(), item.getLabel(),
						item.getDescription()))
				.collect(Collectors.toList());
		// When the model gives no default, the first item's ID is used instead. An enum model with
		// no items and no default throws IndexOutOfBoundsException here.
		String defaultItem = model.getDefault() != null ? model.getDefault() : items.get(0).getId();
		return new GlobalOptionEnum(storageOption, model.getLabel(), defaultItem, items, model.getDescription(),
				idToGroup.get(storageOption.getId()));
	}

	/**
	 * Each storage entry is matched by ID against the bool, string and enum maps, in that order.
	 * The storage class must fit the kind of model: bool storage for bools, and string storage for
	 * both strings and enums. A mismatched entry or an unknown ID is logged and passed to
	 * removeOption on the given GlobalOptions.
	 */
	private void createGlobalOptionsFromStorage(GlobalOptions globalOptions,
			List<AStorageGlobalOption> storageOptionsLoc) {
		for (Iterator<AStorageGlobalOption> iterator = storageOptionsLoc.iterator(); iterator.hasNext();) {
			AStorageGlobalOption storageOption = iterator.next();
			String storageId = storageOption.getId();
			if (boolModels.containsKey(storageId)) {
				IBoolType model = boolModels.get(storageId);
				assert model != null;
				if (storageOption instanceof StorageGlobalOptionBool) {
					assert model != null;
					globalOptions.add(createBoolOption((StorageGlobalOptionBool) storageOption, model));
				} else {
					logIncompatibleClasses(storageOption, model.getClass());
					globalOptions.removeOption(storageOption);
				}
			} else if (stringModels.containsKey(storageId)) {
				IStringType model = stringModels.get(storageId);
				assert model != null;
				if (storageOption instanceof StorageGlobalOptionString) {
					assert model != null;
					globalOptions.add(createStringOption((StorageGlobalOptionString) storageOption, model));
				} else {
					logIncompatibleClasses(storageOption, model.getClass());
					globalOptions.removeOption(storageOption);
				}
			} else if (enumModels.containsKey(storageId)) {
				IEnumType model = enumModels.get(storageId);
				assert model != null;
				if (storageOption instanceof StorageGlobalOptionString) {
					StorageGlobalOptionString storageOptionString = (StorageGlobalOptionString) storageOption;
					assert model != null;
					GlobalOptionEnum option = createEnumOption(storageOptionString, model);
					// The stored enum value is checked against the option's items before the
					// option is added.
					GlobalOptions.verifyEnumValue(storageOptionString.getValue(), option);
					globalOptions.add(option);
				} else {
					logIncompatibleClasses(storageOption, model.getClass());
					globalOptions.removeOption(storageOption);
				}
			} else {
				LOGGER.severe(new StringBuilder("Global option storage contains unknown ID: ").append(storageId).toString());
				globalOptions.removeOption(storageOption);
			}
		}
	}

	private static void logIncompatibleClasses(AStorageGlobalOption storage, Class<?> modelClass) {
		LOGGER.severe(MessageFormat.format("Global option storage {0} of {1} is not compatible with model {2}",
				storage.getId(), storage.getClass(), modelClass));
	}

	/**
	 * The cast means that any IGlobalOptions not implemented by GlobalOptions fails here with a
	 * ClassCastException.
	 */
	public static StorageGlobalOptions getStorage(IGlobalOptions globalOptions) {
		return ((GlobalOptions) globalOptions).getStorage();
	}
}
