/*
 * Converts parsed YAML trees into DDR storage objects and merges imported storage lists into
 * existing ones. toStorage is the entry point: it loads the MCU's registers database, builds the
 * available components, and passes each "instance" function node to getComponentInstance. That
 * method and getComponent read scalar fields from a node's children, then resolve nested lists
 * into config sets through getConfigSets, getConfigSet and the recursive getSetting. Each setting
 * id is checked against the component's config set definition before a storage object is made for
 * it. At every level, skipMapLayer unwraps "map" wrapper nodes, so callers can pass either the
 * wrapper or its content.
 */
package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.model.Messages;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.ConfigSet;
import com.ralvelor.swtools.periphs.model.yaml.YamlComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.StorageToolBaseConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ddr.StorageDDRTool;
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
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Converter for Peripheral model from YAML IR format.
 */

public class DDRYamlStorageConverter {

    /**
     * Receives developer-facing diagnostics only; messages meant for the user go to the optional
     * userLogger passed to mergeComponentsStorages.
     */
    private static final Logger LOGGER = LogManager.getLogger(DDRYamlStorageConverter.class);

    /**
     * All members are static, so the class is never instantiated.
     */
    private DDRYamlStorageConverter() {
    }

    /**
     * Builds a component storage from a component node: "type" becomes the name and "type_id" the
     * type id, and any nested list is parsed as the global config set. Returns an empty storage
     * when the node has no children.
     */
    public static StoragePeriphsComponent getComponent(IYamlStorable yamlComp, AvailableComponents avcom) {
        if (yamlComp instanceof YamlStorableList) {
            // A "map" wrapper is replaced by its first child, so the loop below walks the real
            // component fields.
            yamlComp = skipMapLayer((YamlStorableList) yamlComp);
        }

        StoragePeriphsComponent storage = new StoragePeriphsComponent();

        Collection<? extends IYamlStorable> yamlChildren = yamlComp.getYamlChildren();

        if (yamlChildren == null)
            return storage;
        for (IYamlStorable compItem : yamlChildren) {
            if (compItem instanceof YamlStorableList) {
                compItem = skipMapLayer((YamlStorableList) compItem);
            }
            // Value children with ids other than "type" and "type_id" are ignored.
            if (compItem instanceof YamlStorableValue) {
                String value = compItem.getYamlValue();
                String itemId = compItem.getYamlId();
                if (itemId.equals("type")) {
                    storage.setName(value);
                } else if (itemId.equals("type_id")) {
                    storage.setTypeId(value);
                }

            } else if (compItem instanceof YamlStorableList) {
                // Only used in the log message; the lookup below is given the storage object built
                // so far.
                String confCompType = storage.getTypeId();
                // The lookup sees only the type values read earlier in the child order, so "type"
                // and "type_id" must come before the config set list in the YAML.
                ConfigurationComponentTypeId configCompTypeId = avcom.getBestMatchingConfigCompTypeId(storage);
                if (configCompTypeId != null) {
                    IConfigurationComponent confComp = configCompTypeId.getConfigurationComponent();
                    // If the config set name is not found, getConfigSet returns null and the
                    // global config set is set to null. When several list children appear, the
                    // last one wins.
                    StoragePeriphsConfigSet storageConfigSet = getConfigSet(compItem, confComp);
                    storage.setConfig_set_global(storageConfigSet);
                } else {
                    LOGGER.log(Level.SEVERE, "[DATA] Could not parse YAML. Component with type id \"" + confCompType + "\" not found.");
                }
            }
        }
        return storage;
    }

    /**
     * This method parse component instance from given YAML data.
     *
     * @param yamlComp component instance definition from IR
     * @param avcom    list of available components from DB
     * @return imported component packed inside the wrapper
     */
    public static YamlComponentInstance getComponentInstance(IYamlStorable yamlComp, AvailableComponents avcom) {
        if (yamlComp instanceof YamlStorableList) {
            // Unwraps a "map" layer the same way as in getComponent, so a wrapped or bare instance
            // node parses identically.
            yamlComp = skipMapLayer((@NonNull YamlStorableList) yamlComp);
        }

        StoragePeriphsComponentInstance storage = new StoragePeriphsComponentInstance();
        // Stays empty when the node has no "functional_group" field; it is passed only to the
        // wrapper and never stored on the instance.
        String funcGroup = "";
        Collection<? extends @Nullable IYamlStorable> yamlChildren = yamlComp.getYamlChildren();
        if (yamlChildren != null) {
            for (IYamlStorable compItem : yamlChildren) {
                if (compItem instanceof YamlStorableList) {
                    compItem = skipMapLayer((YamlStorableList) compItem);
                }
                if (compItem instanceof YamlStorableValue) {
                    String value = compItem.getYamlValue();
                    String itemId = compItem.getYamlId();
                    // The id must be non-null, because a switch on a null String throws
                    // NullPointerException.
                    switch (itemId) {
                        case "type":
                            storage.setType(value);
                            break;
                        case "name":
                            storage.setName(value);
                            break;
                        case "type_id":
                            storage.setType_id(value);
                            break;
                        case "mode":
                            storage.setMode(value);
                            break;
                        case "peripheral":
                            storage.setPeripheral(value);
                            break;
                        case "functional_group":
                            funcGroup = value;
                            break;
                        default:
                            break;
                    }

                } else if (compItem instanceof YamlStorableList) {
                    // A nested list holds the instance's config sets; each list child replaces any
                    // config sets set by an earlier one.
                    YamlStorableList yamlCompItem = (YamlStorableList) compItem;
                    String confCompType = storage.getType_id();
                    // Resolved by the type id read so far, so "type_id" has to come before the
                    // config set list, or the lookup runs with whatever the storage holds at that
                    // point.
                    ConfigurationComponentTypeId confComp = avcom.getConfigCompTypeId(confCompType);
                    if (confComp != null) {
                        ArrayList<StoragePeriphsConfigSet> configSets = getConfigSets(yamlCompItem, confComp.getConfigurationComponent());
                        // The result is copied into a CopyOnWriteArrayList before it is stored on
                        // the instance.
                        storage.setConfig_sets(new CopyOnWriteArrayList<>(configSets));
                    } else {
                        // A supplier is used so the message string is built only if SEVERE is
                        // enabled.
                        LOGGER.log(Level.SEVERE, () -> "[DATA] Could not parse YAML. Component with type id \"" + confCompType + "\" not found.");
                    }
                }
            }
        } else {
            LOGGER.log(Level.WARNING, "Could not parse incomplete YAML.");
        }
        // Returned even for incomplete YAML; fields that were never read stay as a new
        // StoragePeriphsComponentInstance leaves them.
        return new YamlComponentInstance(storage, storage.getType_id(), funcGroup, storage.getType());
    }

    /**
     * Parses one config set node, whose id names the set within the component definition. Returns
     * null and logs when the component has no set with that name.
     */
    private static @Nullable StoragePeriphsConfigSet getConfigSet(IYamlStorable yamlConfigSet, IConfigurationComponent confComp) {
        if (yamlConfigSet instanceof YamlStorableList) {
            yamlConfigSet = skipMapLayer((YamlStorableList) yamlConfigSet);
        }

        StoragePeriphsConfigSet storageConfigSet = new StoragePeriphsConfigSet();
        // The definition found here is the schema that getSetting validates every nested setting
        // id against.
        IConfigSet configSet = confComp.findConfigSet(yamlConfigSet.getYamlId());

        if (configSet == null) {
            LOGGER.log(Level.SEVERE, "Could not parse YAML. Config set \"" + yamlConfigSet.getYamlId() + "\" was not found");
            return null;
        }

        storageConfigSet.setName(yamlConfigSet.getYamlId());

        Collection<? extends IYamlStorable> settings = yamlConfigSet.getYamlChildren();

        if (settings == null)
            return storageConfigSet;
        for (IYamlStorable settingStorable : settings) {
            if (settingStorable instanceof YamlStorableList) {
                settingStorable = skipMapLayer((YamlStorableList) settingStorable);
            }
            // "quick_selection" is a plain attribute of the config set, not a setting, so it is
            // stored directly and skipped by setting lookup.
            if (settingStorable.getYamlId().equals("quick_selection")) {
                storageConfigSet.setQuick_selection(settingStorable.getYamlValue());
                continue;
            }
            // Each top-level setting starts with a fresh empty parent path; getSetting extends it
            // while descending.
            AStoragePeriphsSetting newSetting = getSetting(settingStorable, configSet, new ArrayList<>());
            // Unknown or unsupported settings come back as null and are dropped, so one bad entry
            // does not stop the rest of the set.
            if (newSetting != null)
                storageConfigSet.addSetting(newSetting);
        }
        return storageConfigSet;
    }

    /**
     * Parses every child of a config sets list into storage, dropping any set that getConfigSet
     * rejects. Returns an empty list when there are no children.
     */
    private static ArrayList<StoragePeriphsConfigSet> getConfigSets(
            YamlStorableList<? extends IYamlStorable> yamlConfigSets,
            IConfigurationComponent confComp) {
        ArrayList<StoragePeriphsConfigSet> storageConfigSets = new ArrayList<>();

        // On a node whose id is not "map", skipMapLayer returns the node itself, so this call is
        // harmless on an unwrapped list.
        IYamlStorable configSetsNode = skipMapLayer(yamlConfigSets);
        Collection<? extends IYamlStorable> configSets = configSetsNode.getYamlChildren();

        if (configSets == null) {
            return storageConfigSets;
        }

        for (IYamlStorable yamlConfigSet : configSets) {
            if (yamlConfigSet instanceof YamlStorableList) {
                yamlConfigSet = skipMapLayer((YamlStorableList) yamlConfigSet);
            }
            StoragePeriphsConfigSet storageConfigSet = getConfigSet(yamlConfigSet, confComp);
            if (storageConfigSet != null)
                storageConfigSets.add(storageConfigSet);
        }

        return storageConfigSets;
    }

    /**
     * Recursively converts one setting node, using parents as the id path from the config set
     * root; the list is shared across the recursion and is returned unchanged. Lists become array,
     * struct or nested config set storage, and values become set or scalar storage. Returns null
     * when the id is not defined or the node is neither kind.
     */
    private static @Nullable AStoragePeriphsSetting getSetting(IYamlStorable setting, IConfigSet configSet, ArrayList<String> parents) {
        if (setting instanceof YamlStorableList) {
            setting = skipMapLayer((YamlStorableList) setting);
        }

        AStoragePeriphsSetting result = null;

        if (setting instanceof YamlStorableList) {
            String settingId = setting.getYamlId();

            // List.toArray into a larger array copies the parents and leaves one free slot for
            // this id; for example, parents ["a","b"] and id "c" give ["a","b","c"].
            String[] settingFullId = parents.toArray(new String[parents.size() + 1]);
            settingFullId[parents.size()] = settingId;

            // With no parents, the full id is just the one-element array, so both branches pass
            // the same path.
            ISetting settingObj = parents.isEmpty() ? configSet.find(new String[]{settingId}) : configSet.find(settingFullId);
            if (settingObj != null) {
                // The container type is taken from the definition, not from the YAML, so a list
                // node under a scalar definition is rejected below.
                if (settingObj instanceof ArraySetting) {
                    result = new StoragePeriphsArraySetting();
                } else if (settingObj instanceof StructSetting) {
                    result = new StoragePeriphsStructSetting();
                } else if (settingObj instanceof ConfigSet) {
                    result = new StoragePeriphsConfigSet();
                } else {
                    LOGGER.log(Level.SEVERE, "Could not create storage for setting: " + settingObj.getId());
                    return null;
                }

                Collection<? extends IYamlStorable> settings = setting.getYamlChildren();
                if (settings != null) {
                    parents.add(settingId);
                    for (IYamlStorable settingStorable : settings) {
                        if (settingStorable instanceof YamlStorableList) {
                            settingStorable = skipMapLayer((YamlStorableList) settingStorable);
                        }
                        // A nested "quick_selection" child is stored on the container itself
                        // instead of being looked up as a setting.
                        if ("quick_selection".equals(settingStorable.getYamlId())) {
                            ((StoragePeriphsStructSetting) result).setQuickSelection(settingStorable.getYamlValue());
                        } else {
                            AStoragePeriphsSetting newSetting = getSetting(settingStorable, configSet, parents);
                            if (newSetting != null) {
                                ((AStoragePeriphsStructuredSetting) result).addSetting(newSetting);
                            }
                        }
                    }
                    parents.remove(parents.size() - 1);
                }
                // Set after the children are processed; if the node has no children, the container
                // is returned empty but still named.
                result.setName(setting.getYamlId());
            } else {
                LOGGER.log(Level.WARNING, "Could not find setting: " + settingId);
            }
        } else if (setting instanceof YamlStorableValue) {
            String settingId = setting.getYamlId();

            String[] settingFullId = parents.toArray(new String[parents.size() + 1]);
            settingFullId[parents.size()] = settingId;

            ISetting settingObj = parents.isEmpty() ? configSet.find(new String[]{settingId}) : configSet.find(settingFullId);
            if (settingObj != null) {
                // Enum settings are a kind of SetSetting, yet they hold a single value, so they
                // are excluded here and stored as scalars.
                if (settingObj instanceof SetSetting && !(settingObj instanceof EnumSetting)) {
                    result = new StoragePeriphsSetSetting();
                    // Values are split on single spaces: "A B" gives ["A","B"], while "" gives
                    // [""], which the check below treats as nothing selected.
                    List<String> selected = Arrays.asList(setting.getYamlValue().split(" "));
                    // an empty value leaves nothing selected
                    if (!selected.isEmpty() && !selected.get(0).isEmpty()) {
                        ((StoragePeriphsSetSetting) result).setSelected(new ArrayList<>(Arrays.asList(setting.getYamlValue().split(" "))));
                    }
                    result.setName(setting.getYamlId());
                } else {
                    // Any other defined kind, including enums, stores the raw YAML string
                    // unchanged.
                    result = new StoragePeriphsScalarSetting();
                    ((StoragePeriphsScalarSetting) result).setValue(setting.getYamlValue());
                    result.setName(setting.getYamlId());
                }
            } else {
                LOGGER.log(Level.WARNING, "Could not find setting: " + settingId);
            }
        }

        return result;
    }

    /**
     * Merges imported component instances into existing ones, keyed by name. An imported instance
     * replaces a stored one with the same name. For example, stored [A,B] and imported [B,C] yield
     * A, the imported B, and C, with a warning naming B.
     */
    public static ArrayList<StoragePeriphsComponentInstance> mergeComponentsStorages(List<StoragePeriphsComponentInstance> storageComponents,
            List<StoragePeriphsComponentInstance> yamlComponents, @Nullable Logger userLogger) {

        Map<String, StoragePeriphsComponentInstance> storageComponentsMap = CollectionsUtils.linkedMapFromList(storageComponents,
                AStoragePeriphsComponent::getName);
        Map<String, StoragePeriphsComponentInstance> yamlComponentsMap = CollectionsUtils.linkedMapFromList(yamlComponents,
                AStoragePeriphsComponent::getName);

        // The intersection is computed on a copy, so retainAll does not change the map's key set.
        Set<String> intersection = new HashSet<>(yamlComponentsMap.keySet());
        intersection.retainAll(storageComponentsMap.keySet());
        if (!intersection.isEmpty()) {
            String overwritenComps = intersection.stream().collect(Collectors.joining(", "));
            String errMsg = "Components: " + overwritenComps + " are overridden by imported components from YAML";
            LOGGER.log(Level.WARNING, errMsg);
            if (userLogger != null) {
                // The localized message is shown to the user only when a logger is given; the
                // developer log gets the English text either way.
                String localizedMessage = MessageFormat.format(
                        UtilsText.safeString(Messages.get().YamlStorageConverter_OverridingComponentsByImport), overwritenComps);
                userLogger.log(Level.WARNING, localizedMessage);
            }
        }

        // putAll lets each imported entry overwrite the stored entry with the same name.
        storageComponentsMap.putAll(yamlComponentsMap);

        ArrayList<StoragePeriphsComponentInstance> returnList = new ArrayList<>();
        returnList.addAll(CollectionsUtils.listFromMapValues(storageComponentsMap));

        return returnList;
    }

    /**
     * Merges imported functional groups into stored ones by name. When the flag is set, a group
     * present on both sides with the same selected core has its instances merged, and the imported
     * group is then dropped. Every other imported group replaces the stored group of the same name
     * or is added.
     */
    public static List<StoragePeriphsFuncGroup> mergeFuncGroupsStorages(List<StoragePeriphsFuncGroup> storageFuncGroups,
            List<StoragePeriphsFuncGroup> yamlFuncGroups, boolean mergeCompFcGrStorages) {

        Map<String, StoragePeriphsFuncGroup> storageFuncGroupsMap = CollectionsUtils.linkedMapFromList(storageFuncGroups,
                StorageToolBaseConfiguration::getName);
        Map<String, StoragePeriphsFuncGroup> yamlFuncGroupsMap = CollectionsUtils.linkedMapFromList(yamlFuncGroups,
                StorageToolBaseConfiguration::getName);

        if (mergeCompFcGrStorages) {
            for (StoragePeriphsFuncGroup storageFnGroup : storageFuncGroupsMap.values()) {
                StoragePeriphsFuncGroup yamlFcGroup = yamlFuncGroupsMap.get(storageFnGroup.getName());
                // Groups with different selected cores are not merged; the imported group replaces
                // the stored one in the putAll below.
                if (yamlFcGroup != null && yamlFcGroup.getSelectedCore().equals(storageFnGroup.getSelectedCore())) {
                    Map<String, StoragePeriphsComponentInstance> components = new HashMap<>();
                    // Imported instances are keyed by peripheral, or by name when there is no
                    // peripheral, and go in first so they take precedence.
                    yamlFcGroup.getInstances().forEach(x -> {
                        String peripheralName = x.getPeripheral();
                        if (peripheralName != null) {
                            components.put(peripheralName, x);
                        } else {
                            components.put(x.getName(), x);
                        }
                    });
                    // A stored instance is kept only if no imported instance uses the same key;
                    // otherwise it is dropped and a warning is logged.
                    for (StoragePeriphsComponentInstance storagePeriphCompInst : storageFnGroup.getInstances()) {
                        String peripheral = storagePeriphCompInst.getPeripheral();
                        if (peripheral != null) {
                            if (components.get(peripheral) == null) {
                                components.put(peripheral, storagePeriphCompInst);
                            } else {
                                LOGGER.log(Level.WARNING, "Previous configuration for " + storagePeriphCompInst.getName() + " from the "
                                        + storageFnGroup.getName() + " functional group will be rewritten.");
                            }
                        } else if (components.get(storagePeriphCompInst.getName()) == null) {
                            components.put(storagePeriphCompInst.getName(), storagePeriphCompInst);
                        } else {
                            LOGGER.log(Level.WARNING, "Previous configuration for " + storagePeriphCompInst.getName() + " from the "
                                    + storageFnGroup.getName() + " functional group will be rewritten.");
                        }
                    }

                    // The merged list comes from HashMap values, so instance order within the
                    // group is not preserved.
                    storageFnGroup.setInstances(new ArrayList<>(components.values()));
                    // Removing the merged imported group stops putAll from replacing the stored
                    // group that now holds the merged instances.
                    yamlFuncGroupsMap.remove(storageFnGroup.getName());
                }
            }
        }

        storageFuncGroupsMap.putAll(yamlFuncGroupsMap);

        return CollectionsUtils.listFromMapValues(storageFuncGroupsMap);
    }

    /**
     * Returns the first child when the node's id is "map" and it has children, so a "map" list
     * with children [x,y] yields x and y is ignored. Any other node, including an empty "map", is
     * returned as is.
     */
    private static IYamlStorable skipMapLayer(YamlStorableList<? extends IYamlStorable> yamlList) {
        IYamlStorable result = yamlList;

        if (yamlList.getYamlId().equals("map")) {
            // The children must be a List here, because only the first element is read.
            List<?> children = (List<?>) yamlList.getYamlChildren();
            if (children != null && !children.isEmpty()) {
                IYamlStorable first = result = (IYamlStorable) children.get(0);
                // A null first child throws NullPointerException here instead of failing later in
                // the caller.
                Objects.requireNonNull(first);
            }
        }

        return result;
    }

    /**
     * Method that converts imported data to storage format.
     *
     * @param fileYamlContent data from YAML for conversion
     * @return completely converted data to storage format
     */
    public static StorageDDRTool toStorage(FileYamlContent<DDRProfileInfo, IYamlStorable> fileYamlContent, ISupportedDerivativesForSwTools spd) {
        // The result holds only component instances.
        StorageDDRTool storagePeripheralsTool = new StorageDDRTool();
        // load registers database for the MCU
        DDRProfileInfo profileInfo = fileYamlContent.getProfileInfo();
        IMcuIdentification mcuIdentification = profileInfo.getMcuIdentification();
        // Component definitions are resolved against this registers database, so without it
        // nothing can be validated.
        IRegistersDatabaseAPI registersDb = RegistersFactory.loadRegistersDB(spd, mcuIdentification);
        if (registersDb == null) {
            // On failure, a fresh empty storage is returned instead of a partially converted one.
            LOGGER.severe("Cannot restore YAML due to fail in registers database load for: " + mcuIdentification);
            return new StorageDDRTool();
        }
        // The DDR data directory singleton tells AvailableComponents where to find the DDR model
        // for this MCU.
        AvailableComponents components = new AvailableComponents(mcuIdentification, registersDb, DataDirectoryForDDR.getInstance());

        ArrayList<StoragePeriphsComponentInstance> componentInstances = new ArrayList<>();
        for (IYamlStorable function : fileYamlContent.getFunctions()) {
            String functionId = function.getYamlId();
            // Only "instance" functions are converted; all other top-level functions are skipped.
            if (functionId.equals("instance")) {
                YamlComponentInstance parsedInstance = DDRYamlStorageConverter.getComponentInstance(function, components);
                // Only the storage part of the wrapper is kept, so the functional group read from
                // the YAML is not carried into the result.
                StoragePeriphsComponentInstance componentInstance = parsedInstance.getStorage();
                componentInstances.add(componentInstance);
            }
        }
        storagePeripheralsTool.setComponentsInstances(componentInstances);

        return storagePeripheralsTool;
    }
}
