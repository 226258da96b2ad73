package com.ralvelor.swtools.asr.convertor;

import com.ralvelor.swtools.asr.epc.model.ArPackageNode;
import com.ralvelor.swtools.asr.epc.model.AsrPinsMapping;
import com.ralvelor.swtools.asr.epc.model.CompuMethod;
import com.ralvelor.swtools.asr.epc.model.CompuScale;
import com.ralvelor.swtools.asr.epc.model.EcucContainerValue;
import com.ralvelor.swtools.asr.epc.model.EcucNumericalParamValue;
import com.ralvelor.swtools.asr.epc.model.EcucReferenceValue;
import com.ralvelor.swtools.asr.epc.model.EcucTextualParamValue;
import com.ralvelor.swtools.asr.epc.model.ElementsNode;
import com.ralvelor.swtools.asr.epc.model.EpcConfig;
import com.ralvelor.swtools.asr.epc.model.FunctionalProperty;
import com.ralvelor.swtools.asr.epc.model.ModuleConfigNode;
import com.ralvelor.swtools.asr.epc.model.ParameterValues;
import com.ralvelor.swtools.asr.epc.model.PeripheralsClocksMappings;
import com.ralvelor.swtools.asr.epc.model.PinMapping;
import com.ralvelor.swtools.asr.epc.model.PinMode;
import com.ralvelor.swtools.asr.epc.model.PostBuildVariantCondition;
import com.ralvelor.swtools.asr.epc.model.PostBuildVariantCriterion;
import com.ralvelor.swtools.asr.epc.model.PostBuildVariantCriterionValue;
import com.ralvelor.swtools.asr.epc.model.PostBuildVariantCriterionValueSet;
import com.ralvelor.swtools.asr.epc.model.PostBuildVariantCriterionValueSetRef;
import com.ralvelor.swtools.asr.epc.model.PredefinedVariant;
import com.ralvelor.swtools.asr.epc.model.SreOption;
import com.ralvelor.swtools.asr.epc.model.ValueRef;
import com.ralvelor.swtools.asr.epc.model.VariationPoint;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.model.config.PeriphsProfile;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.clock.StorageClocksConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsStructuredSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsArraySetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsConfigSet;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsFuncGroup;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageRoutedPin;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.config.StructConfig;
import com.ralvelor.swtools.resourcetables.model.data.IConfigSet;
import com.ralvelor.swtools.resourcetables.model.data.IConfigurationComponent;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used to parse all the EPC nodes and read their information in
 * order to create the setting storage which will be added in the resource
 * tables. Also a part of the configuration is obtained from the new structure
 * and the pins information is parsed here, in order to insert the pins that will be added.
 */
public class EpcToPeriphConvertor {

    /** The epc configs. */
    private List<EpcConfig> epcConfigs;

    /** The new shared configuration. */
    ISharedConfiguration sharedConfig;

    /** A flag which will be checked in order to check if the module configuration can be found */
    boolean checkVersion = true;

    /** The import as a new configuration */
    private boolean importAsNew;

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LogManager.getLogger(EpcToPeriphConvertor.class);

    /** The parsed modules. */
    private Map<String, Boolean> parsedModules = new HashMap<>();

    /** The current variant being processed. */
    private StoragePeriphsFuncGroup currentVariant = new StoragePeriphsFuncGroup();

    /** The current clock configuration that will be created for each variant */
    private StorageClocksConfiguration currentClockConfiguration = new StorageClocksConfiguration();

    /** The list of external clocks settings */
    private StorageClocksConfiguration externalClockSettings = new StorageClocksConfiguration();

    /** The list of settings that has already been populated for the current variant */
    private static Set<String> populatedVariantSettings = new HashSet<>();

    /** The names of the variants which will be imported. */
    private List<String> variantsToImport = new ArrayList<>();

    /**
     * Constructs an {@link EpcToPeriphConvertor} object.
     *
     * @param epcConfigs
     *            the EPC configurations read from the epcs.xml file
     * @param targetConfig
     *            the new shared configuration where the resource tables and
     *            storage setting will be resolved
     * @param checkVersion
     *            a flag which specifies if the module definition path is checked
     *            against the one of the matching config set
     * @param importAsNew
     *            designates if the configuration is imported in a new project
     *            or current configuration is retained
     */
    public EpcToPeriphConvertor(List<EpcConfig> epcConfigs, ISharedConfiguration targetConfig,
            boolean checkVersion, boolean importAsNew) {
        this.epcConfigs = epcConfigs;
        this.sharedConfig = targetConfig;
        this.checkVersion = checkVersion;
        this.importAsNew = importAsNew;
    }

    /**
     * Parse all the EPC packages and add all the obtained information in the
     * resource tables.
     *
     * @return the result of the import operation
     */
    public ImportEpcResultEnum convertEpc() {

        PeripheralsClocksMappings.loadClocksPeripheralsMappingFile();
        AsrPinsMapping.loadPinsPeripheralsMappingFile();

        // The global config set and the functional groups must be filled before the packages are
        // parsed. Parsing runs once per existing functional group, and variation points are
        // evaluated against the predefined variant items written into the global config set.
        if (hasVariants()) {
            populateGlobalConfigSet();
        }

        // This runs after populateGlobalConfigSet, so for a new configuration it clears only clock
        // configurations and pins functions. Functional groups and variant array items are reset
        // inside populatePredefinedVariants.
        if (importAsNew) {
            // Start to add the new configuration from the beginning
            ClocksImporterHelper.clearClockConfigurations(sharedConfig);
            PinsImporterHelper.clearPinsFunctions(sharedConfig);
        }

        // start to iterate and parse all the EPC files read
        for (final EpcConfig epcConfig : epcConfigs) {
            // parse each individual file based on its packages
            final List<ArPackageNode> arPackages = epcConfig.getPackages();
            for (final ArPackageNode arPackage : arPackages) {
                parseArPackage(arPackage, "");
            }
        }

        // This check and the checkVersion check further on both need at least one parsed module,
        // with none of them matched. When nothing was parsed at all, for instance when no
        // functional group exists, both pass. Returning here leaves the clear AR package doc flag
        // unchanged and does not apply the shared configuration.
        if (!parsedModules.isEmpty()
                && parsedModules.values().stream().allMatch(v -> v.equals(false)) && !checkVersion) {
            return ImportEpcResultEnum.FAIL_NO_MODULES;
        }

        // Checked after parsing: the files contain variant information, but no functional group
        // exists, so no module was parsed.
        if (hasVariants() && getFunctionalGroupsStorage().isEmpty()) {
            return ImportEpcResultEnum.FAIL_NO_VARIANTS;
        }

        if (checkVersion && !parsedModules.isEmpty()
                && parsedModules.values().stream().allMatch(v -> v.equals(false))) {
            return ImportEpcResultEnum.FAIL_CHECK_ECUC_MODULE_DEF;
        }

        // the import is done, so the clear AR package doc flag is reset
        AsrImporterHelper.getInstance().setClearArPackageDoc(false);

        // apply new configuration
        SharedConfigurationFactory.applyNewConfig(sharedConfig, sharedConfig, ConfigChangeReason.LOAD_CONFIG);

        return ImportEpcResultEnum.SUCCESS;
    }

    /**
     * Populate the global configuration set with all the information obtained
     * regarding the post build variants.
     */
    private void populateGlobalConfigSet() {
        List<ArPackageNode> variantPackages = getVariantPackages();

        // Retain the information about the criterions and criterions values
        Set<PostBuildVariantCriterion> postBuildVariantCriterions = new HashSet<>();
        Set<CompuMethod> compuMethods = new HashSet<>();

        Set<PredefinedVariant> predefinedVariants = new HashSet<>();
        Set<PostBuildVariantCriterionValueSet> postBuildVariantCriterionValues = new HashSet<>();

        addCriterionInformationsToSets(postBuildVariantCriterions, compuMethods, variantPackages);
        addPredefinedVariantInformationToSets(predefinedVariants, postBuildVariantCriterionValues, variantPackages);

        // start to populate the global config set with the obtained values
        populateCriterions(postBuildVariantCriterions, compuMethods);
        populatePredefinedVariants(predefinedVariants, postBuildVariantCriterionValues, postBuildVariantCriterions, compuMethods);
    }

    /**
     * Parse an AR package Node. Each file has one or more packages. Each package may contain a module
     * configuration or another packages.
     *
     * @param arPackageNode
     *            the AR package node being parsed
     * @param packageName
     *            the path to the parent of the specified AR package node
     */
    private void parseArPackage(final ArPackageNode arPackageNode, String packageName) {
        // The path joins short names with '/'. For example, package "B" inside "A" gives "A/B".
        if (packageName.isEmpty()) {
            packageName = arPackageNode.getShortName();
        } else {
            packageName = packageName + "/" + arPackageNode.getShortName();
        }

        List<ArPackageNode> packages = arPackageNode.getArPackages();
        // A package that has sub-packages is descended into. Module configurations in its own
        // elements are read as well.
        for (ArPackageNode packageNode : packages) {
            parseArPackage(packageNode, packageName);
        }

        // each package may contain one or more module configurations
        // each one will be processed in order to be added in the resource
        // table
        List<ModuleConfigNode> moduleConfNodes = arPackageNode.getElements().getModuleConfigs();
        for (final ModuleConfigNode moduleConfNode : moduleConfNodes) {
            // The trailing '/' belongs to the prefix that is later replaced in reference values.
            // For example, "A/B/Mod/" inside "/A/B/Mod/Cont" is replaced by "CompId/Mod/", giving
            // "/CompId/Mod/Cont".
            String oldPackageName = packageName + "/" + moduleConfNode.getShortName() + "/";
            // Every module is parsed once per functional group, with that group set as the current
            // variant, so variation points are evaluated per group. With no functional groups
            // nothing is parsed and parsedModules stays empty.
            for (StoragePeriphsFuncGroup group : getFunctionalGroupsStorage()) {
                setCurrentVariant(group);
                parseModuleConfigNodeForGroup(moduleConfNode, oldPackageName, group);
            }
        }
    }

    /**
     * the module will be parsed and the information of the functional group will be added.
     *
     * @param moduleConfNode the module configuration node
     * @param oldPackageName the old package path of the module
     * @param group the group that represents the variant that is currently processed
     */
    private void parseModuleConfigNodeForGroup(ModuleConfigNode moduleConfNode, String oldPackageName,
            StoragePeriphsFuncGroup group) {

        if (parseModuleConfigNode(moduleConfNode, oldPackageName, group)) {
            // The map is keyed by module path and this runs once per functional group. The stored
            // value is therefore the result for the last group processed. A module with the same
            // path in another file overwrites it as well.
            parsedModules.put(oldPackageName, true);
            // populatedVariantSettings is static, so every instance shares it and it outlives this
            // import. It is emptied after each module and group that imported, which keeps keys of
            // one module from suppressing settings of the next. After a module that failed to
            // import, the keys are kept.
            populatedVariantSettings.clear();
            LOGGER.log(Level.INFO,
                    "Configuration was imported for the module: " + oldPackageName);
        } else {
            parsedModules.put(oldPackageName, false);
            LOGGER.log(Level.INFO,
                    "Configuration couldn't be imported for the module: " + oldPackageName);
        }
    }

    /**
     * Extract the setting id from the definition ref string. The definition ref string begins with
     * the path and it ends with the setting id.
     *
     * @param definitionRef
     *            the reference definition string which will be parsed
     * @return the last segment of the definition ref, or the empty string if it is empty
     */
    private static String getSettingId(String definitionRef) {

        // Empty input is returned as is. Otherwise the last '/'-separated segment is returned, so
        // "/X/Y/Z" gives "Z". String.split drops trailing empty strings, so "X/Y/" gives "Y".
        if (definitionRef.isEmpty()) {
            return definitionRef;
        }

        String[] defRefVals = definitionRef.split("/");
        return defRefVals[defRefVals.length - 1];
    }

    /**
     * Parse a module configuration node from the ECU Configuration file.
     *
     * @param moduleConfNode
     *            the module configuration node being parsed
     * @param packageName
     *            the package name where the module is located
     * @param group
     *            the functional group used for this module
     * @return {@code true} if the module configuration was found, {@code false}
     *         otherwise
     */
    private boolean parseModuleConfigNode(final ModuleConfigNode moduleConfNode, final String packageName,
            final StoragePeriphsFuncGroup group) {
        // configSetId is the last segment of the module definition path. The full path stays in
        // modulePath for the version check.
        String modulePath = moduleConfNode.getDefinitionRef().getValue();
        String configSetId = getSettingId(modulePath);
        String moduleName = moduleConfNode.getShortName();

        List<IConfigurationComponent> components = Controller.getInstance().getComponentsByConfigSet(configSetId);
        // No component for this config set id makes the module count as not imported.
        if (components.isEmpty()) {
            LOGGER.log(Level.SEVERE,
                    new StringBuilder("Components with ").append(configSetId).append(
                            " config_set couldn't be found for the selected MCU.").toString());
            return false;
        } else if (components.size() > 1) {
            LOGGER.log(Level.WARNING,
                    new StringBuilder(
                            "Multiple components with the same config set id was found: ")
                            .append(modulePath).toString());
        }

        boolean match = false;
        // Each component is tried in turn. match becomes true once any of them is accepted, and
        // every accepted component is added to the group.
        for (final IConfigurationComponent component : components) {
            Mode usedMode = null;
            // find the mode used for the current module
            for (final Mode mode : component.getScenarios()) {
                if (mode.getConfigSetRefs().contains(configSetId)) {
                    usedMode = mode;
                    break;
                }
            }

            if (usedMode == null) {
                continue;
            }

            // store the image of the component that is used
            String instanceName = component.getId();
            // The instance is built before the version check; if the check fails, it is dropped
            // and never added to the group. A new random UUID is assigned on every import.
            final StoragePeriphsComponentInstance storageComponentInstance = new StoragePeriphsComponentInstance();
            storageComponentInstance.setName(instanceName);
            storageComponentInstance.setType(component.getId());
            storageComponentInstance.setMode(usedMode.getId());
            storageComponentInstance.setUUID(UUID.randomUUID().toString());

            final IConfigSet configSet = component.getConfigSet(configSetId);
            if (configSet != null) {
                IContext profileContext = Controller.getInstance().getProfile().getExpressionContext();
                Object buildNumber = configSet.getOptionValue("path", profileContext);
                // BuildNumber check value from configSet
                if (checkVersion && !modulePath.equals(buildNumber)) {
                    LOGGER.log(Level.SEVERE,
                            String.format("Current module build number, %1$s, doesn't match with the one from the: "
                                    + "component with id \"%2$s\" and \"%3$s\" config_set.",
                                    modulePath, component.getId(), configSet.getId()));
                    continue;
                }

                match = true;

                // add the component image into the variant configuration
                group.addInstance(storageComponentInstance);
                // add the configuration values for the current config set
                String newPackageName = new StringBuilder(component.getId()).append("/")
                        .append(moduleName).append("/").toString();

                StoragePeriphsConfigSet stConfigSet = new StoragePeriphsConfigSet();
                storageComponentInstance.getConfig_sets().add(stConfigSet);

                stConfigSet.setName(configSetId);

                ISetting nameSetting = configSet.find("Name");
                if (nameSetting != null) {
                    createSettingStorage(nameSetting, stConfigSet, moduleName, false, null, stConfigSet.getName(),
                            -1);
                }
                // sets ConfigTimeSupport
                ISetting configTimeChild = configSet.find("ConfigTimeSupport");
                if (configTimeChild != null) {
                    // ConfigTimeSupport is filled only when it is a struct.
                    // IMPLEMENTATION_CONFIG_VARIANT and POST_BUILD_VARIANT_USED are set only when
                    // the module node carries them.
                    if (configTimeChild.getTypeName().equals("struct")) {
                        StructSetting structSetting = ((StructSetting) configTimeChild);
                        StoragePeriphsStructSetting stStrSetting = new StoragePeriphsStructSetting();
                        stConfigSet.addSetting(stStrSetting);
                        stStrSetting.setName(structSetting.getId());

                        String implConfigVariant = moduleConfNode.getImplConfigVariant();
                        if (implConfigVariant != null) {
                            ISetting child = structSetting.getSetting("IMPLEMENTATION_CONFIG_VARIANT");
                            if (child != null) {
                                createSettingStorage(child, stStrSetting, implConfigVariant, false, null,
                                        structSetting.getId(), -1);
                            }
                        }

                        String postBuildVariantUsed = moduleConfNode.getPostBuildVariantUsed();
                        if (postBuildVariantUsed != null) {
                            ISetting child = structSetting.getSetting("POST_BUILD_VARIANT_USED");
                            if (child != null) {
                                createSettingStorage(child, stStrSetting, postBuildVariantUsed, false, null,
                                        structSetting.getId(), -1);
                            }
                        }
                    }
                }

                // start to populate the config set with the all the other
                // containers
                List<EcucContainerValue> containers = moduleConfNode.getContainers();
                // Shared by all top-level containers of the module, so containers of the same
                // array definition become items of a single array storage.
                Map<String, AStoragePeriphsStructuredSetting> arraysInModule = new HashMap<>();
                for (EcucContainerValue ecucContainerValue : containers) {
                    String settingId = getSettingId(
                            ecucContainerValue.getDefinitionRef().getValue());
                    ISetting containerChild = configSet.find(settingId);
                    if (containerChild != null) {
                        createEcucContainerSettingStorage(containerChild, stConfigSet, ecucContainerValue,
                                false, packageName, newPackageName, arraysInModule);
                    } else {
                        LOGGER.log(Level.SEVERE,
                                new StringBuilder(ecucContainerValue.getDefinitionRef().getValue())
                                        .append(" couldn't be found in the current configuration")
                                        .toString());
                    }
                }
            }
        }

        return match;
    }

    /**
     * Create of add setting to a parent storage using a container section and originate from an
     * array can be created. If the container section contains sub containers, parameter values and
     * references then they will be also added. If the setting is an array then its individual item
     * will be added indexed for the parent setting.
     *
     * @param setting
     *            the setting from the configuration structure that matches the container section
     * @param parentStorage
     *            the parent of the current setting storage that is created
     * @param ecucContainerValue
     *            the container that must be added
     * @param inArray
     *            {@code true} if the setting originate from an array, {@code false} otherwise
     * @param oldPackageName
     *            old package name of the setting used to resolve the reference setting
     * @param newPackageName
     *            the new package name of the setting that it will be populated with the new
     *            information. It will help in resolving the new reference setting values.
     * @param arraysInParent
     *            the array storages already created in the parent storage
     */
    private void createEcucContainerSettingStorage(ISetting setting, AStoragePeriphsStructuredSetting parentStorage,
            EcucContainerValue ecucContainerValue, boolean inArray, String oldPackageName,
            String newPackageName, Map<String, AStoragePeriphsStructuredSetting> arraysInParent) {
        switch (setting.getTypeName()) {
        case "struct":
            StructSetting structSetting = (StructSetting) setting;
            StoragePeriphsStructSetting structStorage = new StoragePeriphsStructSetting();
            // Array items are left unnamed; only a struct that is not an array item gets the
            // setting id as its name.
            if (!inArray) {
                structStorage.setName(setting.getId());
            }

            VariationPoint variationPoint = ecucContainerValue.getVariationPoint();
            // add the setting only if it hasn't been populated already
            String populatedSettingId = new StringBuilder(parentStorage.getName()).append(".")
                    .append(setting.getId()).append(".").append(getCurrentVariant().getName()).toString();
            // A struct with a variation point is attached only when the current variant matches,
            // and is then recorded. One without a variation point is skipped if a matching
            // conditional struct with the same parent, id and variant was attached earlier. A
            // struct whose variation point does not match is not filled at all. A skipped struct
            // without a variation point is still filled below, so its contents never reach the
            // configuration. Clock settings met inside it are still stored unless their own
            // variation point excludes them.
            if (variationPoint != null) {
                if (isCriterionMatchingWithVariationPoint(variationPoint, getCurrentVariant().getName())) {
                    parentStorage.addSetting(structStorage);
                    populatedVariantSettings.add(populatedSettingId);
                } else {
                    break;
                }
            } else if (!populatedVariantSettings.contains(populatedSettingId)) {
                parentStorage.addSetting(structStorage);
            }

            // check if it is a choice container and it has sub-containers
            boolean isChoiceContainer = ecucContainerValue.getDefinitionRef()
                    .getDestinationRef().equals("ECUC-CHOICE-CONTAINER-DEF");
            // Only the last segment of the first sub-container's definition ref is written as the
            // choice. All sub-containers are still parsed further down as ordinary sub-containers.
            if (isChoiceContainer && !ecucContainerValue.getSubContainers().isEmpty()) {
                ISetting choiceSetting = structSetting.getSetting("Choice");
                // Choice setting is populated with the first sub-container since only one
                // sub-container can be selected at a time
                if (choiceSetting != null) {
                    createSettingStorage(choiceSetting, structStorage, getSettingId(ecucContainerValue
                            .getSubContainers().get(0).getDefinitionRef().getValue()), false, null,
                            setting.getId(), -1);
                } else {
                    LOGGER.log(Level.SEVERE, new StringBuilder(
                            "Choice setting couldn't be found for ").append(
                                    ecucContainerValue.getDefinitionRef().getValue()).toString());
                }
            }

            ISetting nameSetting = structSetting.getSetting("Name");
            if (nameSetting != null) {
                createSettingStorage(nameSetting, structStorage, ecucContainerValue.getShortName(),
                        false, ecucContainerValue.getVariationPoint(), setting.getId(), -1);
            } else {
                LOGGER.log(Level.SEVERE,
                        new StringBuilder("Name setting couldn't be found for ").append(
                                ecucContainerValue.getDefinitionRef().getValue()).toString());
            }

            ParameterValues paramVals = ecucContainerValue.getParameterValues();
            if (paramVals != null) {
                // The position passed on is the index of the last setting in the parent. For a
                // struct just appended as the third array item this is 2. It is computed the same
                // way when the parent is not an array. When this struct was not attached, it is
                // the index of the previous setting, or -1 for an empty parent. Clock settings use
                // it to pick from a list of clock ids.
                parseParametersSection(paramVals, structSetting, structStorage,
                        parentStorage.getSettings().size() - 1);
            }
            parseReferenceSection(ecucContainerValue.getEcucRefValues(), structSetting, structStorage,
                    oldPackageName, newPackageName);
            parseSubContainersSection(ecucContainerValue.getSubContainers(), structSetting, structStorage,
                    oldPackageName, newPackageName);
            break;
        case "array":
            // The name combines the container short name and the variant; for example "Cont" in
            // variant "V1" gives "Cont_V1". Each variant thus gets its own clock configuration and
            // pins function.
            String name = ecucContainerValue.getShortName() + "_" + getCurrentVariant().getName();

            String settingId = getSettingId(ecucContainerValue.getDefinitionRef().getValue());
            StorageClocksConfiguration clockConfig = ClocksImporterHelper
                    .getOrCreateClockConfiguration(sharedConfig, settingId, name);
            // Each clock configuration obtained here receives all external clock settings, sources
            // and outputs collected so far. externalClockSettings is not emptied, so every array
            // container of this kind adds them again. From here on, clock settings go to this
            // configuration until another array container replaces it.
            if (clockConfig != null) {
                clockConfig.getSettings().addAll(externalClockSettings.getSettings());
                clockConfig.getSources().addAll(externalClockSettings.getSources());
                clockConfig.getOutputs().addAll(externalClockSettings.getOutputs());
                setCurrentClockConfiguration(clockConfig);
            }

            // Populate the pins for the specified pins function structure.
            if (settingId.equals("PortContainer")) {
                populatePinsStorage(ecucContainerValue, settingId, name);
            }

            // The array storage is looked up in the parent's map, so repeated containers with the
            // same array id are appended as further items. The item struct gets a fresh map for
            // its own arrays.
            AStoragePeriphsStructuredSetting arrayStorage = getArrayStorage(setting.getId(), arraysInParent,
                    parentStorage);

            ArraySetting arraySetting = (ArraySetting) setting;
            ISetting arrayType = arraySetting.getReferenceType();
            createEcucContainerSettingStorage(arrayType, arrayStorage, ecucContainerValue, true,
                    oldPackageName, newPackageName, new HashMap<>());
            break;
        // Containers of any other type are logged and dropped together with their contents.
        default:
            LOGGER.log(Level.WARNING,
                    new StringBuilder(ecucContainerValue.getDefinitionRef().getValue()).append(
                            " container with unknown type: ").append(setting.getTypeName()).toString());
            break;
        }
    }

    /**
     * Populate the pins for the specified pins function structure.
     *
     * @param ecucContainer the pins function container structure
     * @param settingId the setting id for the pins function
     * @param name the name of the pins function structure
     */
    private void populatePinsStorage(final EcucContainerValue ecucContainer,
            final String settingId, final String name) {
        StoragePinsFunction function = PinsImporterHelper.getOrCreateStoragePinsFunction(
                sharedConfig, settingId, name);
        AsrPinsMapping mapping = AsrImporterHelper.getInstance().getPeripheralsPinsMapping();

        // Without a pins function or the pins mapping, nothing is routed.
        if (function == null || mapping == null) {
            return;
        }

        List<EcucContainerValue> pinContainers = ecucContainer.getSubContainers();
        for (EcucContainerValue pinContainer : pinContainers) {
            ParameterValues parameterValues = pinContainer.getParameterValues();
            if (parameterValues == null) {
                continue;
            }

            List<EcucTextualParamValue> textualValues = parameterValues.getEcucTextualParamVals();
            List<EcucNumericalParamValue> numericalValues = parameterValues.getEcucNumericalParamVals();

            int pinMscr = PinsImporterHelper.getPinMscr(numericalValues);
            // A container whose MSCR value is -1 is skipped.
            if (pinMscr == -1) {
                continue;
            }

            PinMapping pinMapping = null;

            long noOfPinsWithSameMSCR = mapping.getPinMappings().stream().filter(p -> p.getMSCR() == pinMscr).count();

            // several pins may share the same MSCR, then the SIUL2 instance tells them apart
            if (noOfPinsWithSameMSCR > 1) {
                String pinSiul2Instance = PinsImporterHelper.getPinSiul2Instance(textualValues);
                if (pinSiul2Instance != null) {
                    pinMapping = mapping.getPinMappingByMscrAndSiul2Instance(pinMscr, pinSiul2Instance);
                }
            } else {
                pinMapping = mapping.getPinMappingByMscr(pinMscr);
            }

            if (pinMapping == null) {
                continue;
            }

            String foreignPinMode = PinsImporterHelper.getPinMode(textualValues);
            if (foreignPinMode == null) {
                continue;
            }

            PinMode pinMode = pinMapping.findPinModeByForeignValue(foreignPinMode);
            if (pinMode == null) {
                continue;
            }

            String peripheral = pinMode.getCtPeripheral();
            String signal = pinMode.getCtSignal();
            String pinName = pinMapping.getName();

            // A non-empty channel is appended to the signal after a comma and a space; for example
            // signal "S" with channel "2" gives "S, 2".
            if (!pinMode.getCtChannel().isEmpty()) {
                signal = new StringBuilder(signal).append(",").append(" ")
                        .append(pinMode.getCtChannel()).toString();
            }

            StorageRoutedPin routedPin = new StorageRoutedPin(peripheral, signal, "", pinName);
            // An earlier routed pin with the same peripheral, signal and pin signal is removed
            // first, so a repeated import replaces the pin instead of duplicating it.
            checkAndRemoveIfPinExists(function.getPinsList(), routedPin);

            // start to populate the routed pin with all the features that
            // are found into the old group
            for (EcucTextualParamValue textualValue : textualValues) {
                // A functional property takes precedence over an SRE option with the same id.
                // Variation points filter only the features; the pin itself is routed for every
                // variant processed.
                String paramSettingId = getSettingId(textualValue
                        .getDefinitionRef().getValue());

                FunctionalProperty property = mapping
                        .findFunctionalPropertyByForeignId(paramSettingId);
                if (property != null) {
                    VariationPoint variationPoint = textualValue
                            .getVariationPoint();
                    String currentVariantName = getCurrentVariant().getName();

                    if (variationPoint != null) {
                        if (isCriterionMatchingWithVariationPoint(
                                variationPoint, currentVariantName)) {
                            PinsImporterHelper.addPinFeatureFromProperty(
                                    routedPin, property,
                                    textualValue.getValue());
                        }
                    } else {
                        PinsImporterHelper.addPinFeatureFromProperty(routedPin,
                                property, textualValue.getValue());
                    }
                    continue;
                }

                SreOption sreOption = pinMapping.findSreOptionByForeignId(paramSettingId);
                if (sreOption != null) {
                    VariationPoint variationPoint = textualValue
                            .getVariationPoint();
                    String currentVariantName = getCurrentVariant().getName();
                    if (variationPoint != null) {
                        if (isCriterionMatchingWithVariationPoint(
                                variationPoint, currentVariantName)) {
                            PinsImporterHelper.addPinFeatureFromSreOption(
                                    routedPin, sreOption,
                                    textualValue.getValue());
                        }
                    } else {
                        PinsImporterHelper.addPinFeatureFromSreOption(
                                routedPin, sreOption, textualValue
                                        .getValue());
                    }
                }
            }

            // Numerical values follow the same rules as textual ones and are applied after them.
            for (EcucNumericalParamValue numericalValue : numericalValues) {
                String paramSettingId = getSettingId(numericalValue
                        .getDefinitionRef().getValue());

                FunctionalProperty property = mapping
                        .findFunctionalPropertyByForeignId(paramSettingId);
                if (property != null) {
                    VariationPoint variationPoint = numericalValue
                            .getVariationPoint();
                    String currentVariantName = getCurrentVariant().getName();

                    if (variationPoint != null) {
                        if (isCriterionMatchingWithVariationPoint(
                                variationPoint, currentVariantName)) {
                            PinsImporterHelper.addPinFeatureFromProperty(
                                    routedPin, property,
                                    numericalValue.getValue());
                        }
                    } else {
                        PinsImporterHelper.addPinFeatureFromProperty(routedPin,
                                property, numericalValue.getValue());
                    }
                    continue;
                }

                SreOption sreOption = pinMapping.findSreOptionByForeignId(paramSettingId);
                if (sreOption != null) {
                    VariationPoint variationPoint = numericalValue
                            .getVariationPoint();
                    String currentVariantName = getCurrentVariant().getName();
                    if (variationPoint != null) {
                        if (isCriterionMatchingWithVariationPoint(
                                variationPoint, currentVariantName)) {
                            PinsImporterHelper.addPinFeatureFromSreOption(
                                    routedPin, sreOption,
                                    numericalValue.getValue());
                        }
                    } else {
                        PinsImporterHelper.addPinFeatureFromSreOption(
                                routedPin, sreOption, numericalValue
                                        .getValue());
                    }
                }
            }

            // The pin is added even when none of its parameters matched a property or SRE option.
            function.getPinsList().add(routedPin);
        }
    }

    /**
     * Create or add a scalar setting to a parent storage based on the type of the setting. The
     * clock setting associated with the setting, if any, is also stored.
     *
     * @param setting
     *            the setting from the configuration structure
     * @param parentStorage
     *            the parent of the current setting storage that created
     * @param value
     *            the value of the current setting
     * @param arrayType
     *            {@code true} if the setting originate from an array, {@code false} otherwise
     * @param variationPoint
     *            conditions for which a variant makes the setting active
     * @param parentName
     *            the name of the container from which the setting is obtained
     * @param posInArray
     *            the position in the array from which the setting is obtained, or {@code -1} if this
     *            is not an array member.
     */
    private void createSettingStorage(ISetting setting, AStoragePeriphsStructuredSetting parentStorage,
            String value, boolean arrayType, @Nullable VariationPoint variationPoint, String parentName,
            int posInArray) {
        // Integer, enum, string and float values are all stored with type "dynamic_enum"; the type
        // passed on only decides whether bool conversion applies. An "info" setting only feeds the
        // clock configuration and is not kept in the peripheral storage. An unknown type stores
        // nothing, not even a clock setting.
        switch (setting.getTypeName()) {
        case "integer":
        case "dynamic_enum":
            addSettingToStorage(setting, parentStorage, value, arrayType, variationPoint,
                    "dynamic_enum", parentName);
            createClockSettingStorage(setting, value, variationPoint, posInArray);
            break;
        case "enum":
            addSettingToStorage(setting, parentStorage, value, arrayType, variationPoint,
                    "dynamic_enum", parentName);
            createClockSettingStorage(setting, value, variationPoint, posInArray);
            break;
        case "bool":
            addSettingToStorage(setting, parentStorage, value, arrayType, variationPoint,
                    "bool", parentName);
            createClockSettingStorage(setting, value, variationPoint, posInArray);
            break;
        case "string":
            addSettingToStorage(setting, parentStorage, value, arrayType, variationPoint,
                    "dynamic_enum", parentName);
            createClockSettingStorage(setting, value, variationPoint, posInArray);
            break;
        case "float":
            addSettingToStorage(setting, parentStorage, value, arrayType, variationPoint,
                    "dynamic_enum", parentName);
            createClockSettingStorage(setting, value, variationPoint, posInArray);
            break;
        case "info":
            createClockSettingStorage(setting, value, variationPoint, posInArray);
            break;
        default:
            LOGGER.log(Level.WARNING,
                    new StringBuilder(setting.getId()).append(" setting with unknown type: ").append(
                            setting.getTypeName()).toString());
        }
    }

    /**
     * Gets the {@code AStoragePeriphsStructuredSetting} corresponding to an array, either
     * because it already exists in the specified array container, or if it does
     * not exit then a new one is created on the spot.
     *
     * @param arrayId
     *            the ID of the array
     * @param arraysContainer
     *            the array container
     * @param parentStorage
     *            the parent of the required storage
     * @return the obtained {@code AStoragePeriphsStructuredSetting}
     */
    private static AStoragePeriphsStructuredSetting getArrayStorage(String arrayId,
            Map<String, AStoragePeriphsStructuredSetting> arraysContainer,
            AStoragePeriphsStructuredSetting parentStorage) {
        AStoragePeriphsStructuredSetting stArraySetting = arraysContainer.get(arrayId);
        // Created once per array id and map, and attached to the parent immediately. Later calls
        // with the same map therefore append to the same array.
        if (stArraySetting == null) {
            stArraySetting = new StoragePeriphsArraySetting();
            parentStorage.addSetting((AStoragePeriphsSetting) stArraySetting);
            stArraySetting.setName(arrayId);
            arraysContainer.put(arrayId, stArraySetting);
        }
        return stArraySetting;
    }

    /**
     * Create a non structured setting storage. The setting can be add based on its type. If the setting
     * is an array then it will be added the value of its referenced type for the specified array.
     * Then the array can be added for its parent configuration element.
     *
     * @param settingId
     *            the ID of the setting
     * @param settingValue
     *            the value of the setting which must be added
     * @param setting
     *            the configuration structure that will be parsed and added
     * @param parentStorage
     *            the parent storage of the current setting
     * @param arraysContainer
     *            the array container of the parent from which the current array,
     *            associated with the setting, may exist
     * @param variationPoint
     *            conditions for which a variant makes the setting active
     * @param posInArray
     *            the position in the array from which the setting is obtained, or {@code -1} if this
     *            is not an array member.
     */
    private void createNotStructuredSettingStorage(String settingId, String settingValue,
            ISetting setting, AStoragePeriphsStructuredSetting parentStorage,
            Map<String, AStoragePeriphsStructuredSetting> arraysContainer,
            @Nullable VariationPoint variationPoint, int posInArray) {
        // For an array setting, each value becomes one more item of the shared array storage,
        // built from the array's reference type. The parent name passed on is that of the
        // enclosing storage, not of the array, and it is what keys the variant bookkeeping.
        if (setting.getTypeName().equals("array")) {
            AStoragePeriphsStructuredSetting arrayStorage = getArrayStorage(settingId, arraysContainer,
                    parentStorage);

            ArraySetting arraySetting = (ArraySetting) setting;
            ISetting arrayType = arraySetting.getReferenceType();
            createSettingStorage(arrayType, arrayStorage, settingValue, true, variationPoint,
                    parentStorage.getName(), posInArray);
        } else {
            createSettingStorage(setting, parentStorage, settingValue, false, variationPoint,
                    parentStorage.getName(), posInArray);
        }
    }

    /**
     * Parse the parameters section of a container.
     *
     * @param paramSection
     *            the parameter values section
     * @param parentSetting
     *            the configuration corresponding to the specified parameters section
     * @param parentStorage
     *            the parent of the setting storage that will be created
     * @param posInArray
     *            the position in the array from which the setting is obtained, or {@code -1} if this
     *            is not an array member.
     */
    private void parseParametersSection(ParameterValues paramSection, StructSetting parentSetting,
            AStoragePeriphsStructuredSetting parentStorage, int posInArray) {
        Map<String, AStoragePeriphsStructuredSetting> arraysInContainer = new HashMap<>();
        // parse all the textual values which are preset in the EPC file
        for (EcucTextualParamValue textualParam : paramSection.getEcucTextualParamVals()) {
            parseValueElement(parentSetting, parentStorage, textualParam.getDefinitionRef().getValue(),
                    textualParam.getValue(), arraysInContainer, textualParam, null, posInArray);
        }

        // The map is emptied between the two passes. A textual and a numerical value for the same
        // array id therefore end up in two separate array storages of the parent.
        arraysInContainer.clear();
        // parse all the numerical values which are preset in the EPC file
        for (EcucNumericalParamValue numericalParam : paramSection.getEcucNumericalParamVals()) {
            parseValueElement(parentSetting, parentStorage, numericalParam.getDefinitionRef().getValue(),
                    numericalParam.getValue(), arraysInContainer, null, numericalParam, posInArray);
        }
    }

    /**
     * Parse a {@link EcucReferenceValue} list.
     *
     * @param referenceValues
     *            the reference value which need to be parsed
     * @param structSetting
     *            the corresponding struct configuration to which reference
     *            values belong to
     * @param parentStorage
     *            the parent of the setting storage that will be created
     * @param oldPackageName
     *            old package name of the setting used to resolve the reference setting
     * @param newPackageName
     *            the new package name of the setting that it will be populated with the new
     *            information. It will help in resolving the new reference setting values.
     */
    private void parseReferenceSection(List<EcucReferenceValue> referenceValues, StructSetting structSetting,
            AStoragePeriphsStructuredSetting parentStorage, String oldPackageName, String newPackageName) {
        Map<String, AStoragePeriphsStructuredSetting> arraysInContainer = new HashMap<>();

        for (EcucReferenceValue refVal : referenceValues) {
            String settingId = getSettingId(refVal.getDefinitionRef().getValue());
            ISetting structChild = structSetting.getSetting(settingId);
            if (structChild != null) {
                ValueRef valueRef = refVal.getValueRef();

                // check if the value ref is not null
                if (valueRef != null) {
                    // replaceFirst treats the old package path as a regular expression and
                    // replaces only its first occurrence, mapping the EPC path onto the component
                    // path. For example, "A/B/Mod/" becomes "CompId/Mod/".
                    String value = valueRef.getValue();
                    // the old value from the EPC information will be
                    // replaced with the new config image path so it can be
                    // added in the storage setting
                    value = value.replaceFirst(oldPackageName, newPackageName);

                    createNotStructuredSettingStorage(settingId, value, structChild, parentStorage,
                            arraysInContainer, refVal.getVariationPoint(), -1);
                } else {
                    // A reference without a value ref stores nothing, so the setting keeps its
                    // default.
                    LOGGER.log(Level.WARNING,
                            new StringBuilder(
                                    "Value for the current setting couldn't be found. Default value will be used for: ").append(
                                            refVal.getDefinitionRef().getValue()).toString());
                }
            } else {
                LOGGER.log(Level.SEVERE,
                        new StringBuilder(refVal.getDefinitionRef().getValue()).append(
                                " couldn't be found in the current configuration").toString());
            }
        }
    }

    /**
     * Parse a sub containers section.
     *
     * @param containers
     *            the container section which will be parsed
     * @param structSetting
     *            the associated struct setting configuration
     * @param parentStorage
     *            the parent of the setting storage that will be created
     * @param oldPackageName
     *            old package name of the setting used to resolve the reference setting
     * @param newPackageName
     *            the new package name of the setting that it will be populated with the new
     *            information. It will help in resolving the new reference setting values.
     */
    private void parseSubContainersSection(
            List<EcucContainerValue> containers, StructSetting structSetting,
            AStoragePeriphsStructuredSetting parentStorage, String oldPackageName, String newPackageName) {
        Map<String, AStoragePeriphsStructuredSetting> arraysInParent = new HashMap<>();

        for (EcucContainerValue container : containers) {
            String settingId = getSettingId(container.getDefinitionRef().getValue());
            ISetting structChild = structSetting.getSetting(settingId);
            if (structChild != null) {
                createEcucContainerSettingStorage(structChild, parentStorage, container, false,
                        oldPackageName, newPackageName, arraysInParent);
            } else {
                LOGGER.log(Level.SEVERE,
                        new StringBuilder(container.getDefinitionRef().getValue()).append(
                                " couldn't be found in the current configuration").toString());
            }
        }
    }

    /**
     * Parse a value element. The input object is a "DEFINITION-REF" from the value element.
     *
     * @param parentSetting
     *            the corresponding setting from configuration structure
     * @param parentStorage
     *            the parent of the setting storage that may be created. Will be enriched with the
     *            read settings
     * @param definitionValue
     *            the reference definition string which will identify the individual values
     * @param value
     *            the value read from the EPC file which will be added in the corresponding
     *            setting
     * @param arraysInContainer
     *            the array container of the parent from which the current array,
     *            associated with the setting, may exist
     * @param textualParam
     *            the textual param which might exist. If the textual param is available then the numerical param
     *            will be null
     * @param numericalParam
     *            the numerical param which might exist. If the numerical param is available then the textual param
     *            will be null
     * @param posInArray
     *            the position in the array from which the setting is obtained, or {@code -1} if this
     *            is not an array member.
     */
    private void parseValueElement(StructSetting parentSetting,
            AStoragePeriphsStructuredSetting parentStorage, String definitionValue, String value,
            Map<String, AStoragePeriphsStructuredSetting> arraysInContainer, @Nullable
            EcucTextualParamValue textualParam, @Nullable EcucNumericalParamValue numericalParam,
            int posInArray) {
        // gets the setting id value from the definitionRef
        String settingId = getSettingId(definitionValue);

        ISetting structChild = parentSetting.getSetting(settingId);
        VariationPoint variationPoint = null;
        if (textualParam != null) {
            // Exactly one of the two params is expected, and the variation point comes from
            // whichever is given. With neither, it stays null and the value applies to every
            // variant.
            variationPoint = textualParam.getVariationPoint();
        } else if (numericalParam != null) {
            variationPoint = numericalParam.getVariationPoint();
        }

        // check if the child setting is null
        if (structChild != null) {
            createNotStructuredSettingStorage(settingId, value, structChild, parentStorage,
                    arraysInContainer, variationPoint, posInArray);
        } else {
            LOGGER.log(Level.SEVERE, new StringBuilder(definitionValue)
                    .append(" couldn't be found in the current configuration").toString());
        }
    }

    /**
     * Check if at least one package from the specified EPC config has a variant node.
     *
     * @return {@code true} if at least one package has a variant node,
     *         {@code false} otherwise.
     */
    private boolean hasVariants() {

        for (EpcConfig config : epcConfigs) {
            // Evaluated twice per import, before and after parsing; the result depends only on the
            // EPC configs.
            if (config.hasVariants()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the packages that have variant nodes.
     *
     * @return the variant packages
     */
    private List<ArPackageNode> getVariantPackages() {
        Set<ArPackageNode> variantPackages = new HashSet<>();
        for (EpcConfig config : epcConfigs) {
            List<ArPackageNode> packages = config.getPackages();
            if (!packages.isEmpty()) {
                addVariantPackagesInSet(variantPackages, packages);
            }
        }
        // The packages are collected in a HashSet, so the returned order is not the file order.
        return new ArrayList<>(variantPackages);
    }

    /**
     * Add all the AR packages which are containing the variant information in a set of packages.
     *
     * @param variantPackages
     *            the AR packages with the associated variant information
     * @param packages
     *            the AR packages which will be checked
     */
    private void addVariantPackagesInSet(Set<ArPackageNode> variantPackages, List<ArPackageNode> packages) {
        for (ArPackageNode packageNode : packages) {
            ElementsNode elements = packageNode.getElements();
            // A package counts if it holds any predefined variants, criterion value sets, compu
            // methods or criterions. Nested packages are searched whatever the parent holds.
            if ((!elements.getPredefinedVariants().isEmpty() || !elements
                    .getPostBuildVariantCriterionValueSets().isEmpty() ||
                    !elements.getCompuMethods().isEmpty() || !elements
                            .getPostBuildVariantCriterions().isEmpty())) {
                variantPackages.add(packageNode);
            }

            List<ArPackageNode> packageArPackages = packageNode.getArPackages();
            if (!packageArPackages.isEmpty()) {
                addVariantPackagesInSet(variantPackages, packageArPackages);
            }
        }
    }

    /**
     * Populate the post build variant criterions array.
     *
     * @param variantCriterions the variant criterions set that must be used in order to populate the criterions array
     * @param compuMethods the compu methods set that must be used in order to assign the values
     */
    private void populateCriterions(
            Set<PostBuildVariantCriterion> variantCriterions, Set<CompuMethod> compuMethods) {
        IComponentConfig systemComponent = Controller.getInstance().getProfile().getSystemComponentConfig();
        if (systemComponent != null) {
            IConfigSetConfig globalConfigSet = systemComponent.getGlobalConfigSet();
            if (globalConfigSet != null) {
                globalConfigSet.setQuickSelection(null);
                // Criterion items are appended to the existing array. Older items are removed only
                // when they have the same path and the current configuration is retained.
                populatePostBuildVariantCriterions(globalConfigSet, variantCriterions, compuMethods);
            }
        }
    }

    /**
     * Populate the predefined variant array.
     *
     * @param predefinedVariants the predefined variant set that must be used in order to populate the predefined array
     * @param postBuildVariantCriterionValues the values used for each criterion into the predefined
     *            variant set
     * @param variantCriterions the variant criterions set that must be used in order to assign the value
     * @param compuMethods the compu methods set that must be used in order to assign the values
     */
    private void populatePredefinedVariants(
            Set<PredefinedVariant> predefinedVariants,
            Set<PostBuildVariantCriterionValueSet> postBuildVariantCriterionValues,
            Set<PostBuildVariantCriterion> variantCriterions, Set<CompuMethod> compuMethods) {
        PeriphsProfile profile = Controller.getInstance().getProfile();
        IComponentConfig systemComponent = profile.getSystemComponentConfig();

        // For a new configuration, the profile functional groups and every predefined variant item
        // are removed before importing. Otherwise existing items stay.
        if (importAsNew) {
            profile.clearFunctionalGroups();
        }

        if (systemComponent != null) {
            IConfigSetConfig globalConfigSet = systemComponent.getGlobalConfigSet();
            if (globalConfigSet != null) {
                ArrayConfig predefinedVariantsArray =
                        getArrayById(globalConfigSet, "PostBuildSelectable.PredefinedVariants");
                if (predefinedVariantsArray != null) {
                    if (importAsNew) {
                        predefinedVariantsArray.removeAll();
                    }

                    // Predefined variants come from a HashSet, so functional groups, array items
                    // and variantsToImport follow its iteration order, not the file order.
                    for (final PredefinedVariant predefinedVariant : predefinedVariants) {
                        // add an element into the array and populate it
                        String name = predefinedVariant.getShortName();

                        StoragePeriphsTool stPeriphs = sharedConfig.getTools().getPeripherals();
                        // if the variant that must be imported is already present in the file and
                        // it is not a new configuration, then the old one will be replaced
                        StoragePeriphsFuncGroup variantToImport = getVariantWithName(name);

                        // When the current configuration is retained, an existing group with the
                        // same name is removed and a newly created group takes its place.
                        if (variantToImport != null && !importAsNew && stPeriphs != null) {
                            stPeriphs.getFuncGroups().remove(variantToImport);
                        }

                        if (stPeriphs != null) {
                            StoragePeriphsFuncGroup variantStorage = createFunctionalGroupStorage(name);
                            stPeriphs.getFuncGroups().add(variantStorage);
                            variantsToImport.add(variantStorage.getName());
                        }

                        ISettingConfig newPredefinedVariant = predefinedVariantsArray.addNewItem();

                        // each item of the array will be populated with the provided values
                        populateNewPredefinedVariant(newPredefinedVariant, name,
                                predefinedVariant, variantCriterions, compuMethods,
                                postBuildVariantCriterionValues);
                    }
                }
            }
        }
    }

    /**
     * Gets the existing functional group with a specified name from the shared configuration.
     *
     * @param name
     *            the name of the variant that must be returned
     * @return the existing variant with the specified name or {@code null} if it does not exists.
     */
    private @Nullable StoragePeriphsFuncGroup getVariantWithName(String name) {
        StoragePeriphsTool stPeriphs = sharedConfig.getTools().getPeripherals();
        if (stPeriphs != null) {
            for (final StoragePeriphsFuncGroup variant : stPeriphs.getFuncGroups()) {
                if (name.equals(variant.getName())) {
                    return variant;
                }
            }
        }

        return null;
    }

    /**
     * Populate a new predefined variant node with the information that is obtained from the epc
     * file.
     *
     * @param newPredefinedVariant
     *            the predefined variant which must be populated
     * @param name
     *            the new model name that is used to create the original configuration image
     * @param predefinedVariant
     *            the predefined variant which are parsed based on the EPC file
     * @param variantCriterions
     *            the variant criterions set that must be used in order to assign the values
     * @param compuMethods the compu methods set that must be used in order to assign the compu
     *            methods values
     * @param postBuildVariantCriterionValues
     *            the values used for each criterion into the predefined variant sets
     */
    private static void populateNewPredefinedVariant(ISettingConfig newPredefinedVariant, String name,
            PredefinedVariant predefinedVariant, Set<PostBuildVariantCriterion> variantCriterions,
            Set<CompuMethod> compuMethods,
            Set<PostBuildVariantCriterionValueSet> postBuildVariantCriterionValues) {
        // each item of the array will be populated with the provided values
        if (newPredefinedVariant instanceof StructConfig) {
            StructConfig newPredefinedVariantStruct = (StructConfig) newPredefinedVariant;
            // set name value of the new predefined variant
            IChild predefinedVariantNameSetting = newPredefinedVariantStruct
                    .getChildById("Name");
            setScalarConfigChildValue(predefinedVariantNameSetting, name);

            // assign criterion values
            IChild criterionValues = newPredefinedVariantStruct.getChildById(
                    "PostBuildVariantCriterionValues");
            // Criterion values are written only into items already present in the
            // PostBuildVariantCriterionValues array whose Name matches. No items are added, so a
            // criterion without such an item is dropped.
            if (criterionValues instanceof ArrayConfig) {
                ArrayConfig criterionValuesArray = (ArrayConfig) criterionValues;
                List<PostBuildVariantCriterionValueSetRef> criterionValueSetRefs =
                        predefinedVariant.getPostBuildVariantCriterionValuesSetRef();
                for (PostBuildVariantCriterionValueSetRef criterionValueSetRef : criterionValueSetRefs) {
                    // Path is overwritten for every value set reference, so with several
                    // references the last one stays.
                    IChild pathSetting = newPredefinedVariantStruct.getChildById(
                            "Path");
                    setScalarConfigChildValue(pathSetting,
                            createVariantCriterionPath(criterionValueSetRef.getValue(),
                            predefinedVariant.getShortName()));
                    // add individual value for each criterion
                    String criterionValueSetName = getSettingId(criterionValueSetRef.getValue());
                    // An unknown value set name gives an empty list, and no values are assigned.
                    List<PostBuildVariantCriterionValue> criterionValuesNodes = getAssociatedCriterionValues(
                            criterionValueSetName, postBuildVariantCriterionValues);
                    for (PostBuildVariantCriterionValue criterionValueNode : criterionValuesNodes) {
                        String criterionName = getSettingId(criterionValueNode.getVariantCriterionRef().getValue());
                        String criterionValue = criterionValueNode.getValue();
                        assignCriterionValue(variantCriterions, compuMethods, criterionValuesArray, criterionName,
                                criterionValue);
                    }
                }
            }
        }
    }

    /**
     * Start from a criterion name and criterion value number and it gets the criterion text value assciated with it
     * from the specified {@code criterionValuesArray}
     *
     * @param variantCriterions        criterion set used to retrieve the compuMethod
     * @param compuMethods             compuMethodSet used to retrieve the compuScales
     * @param criterionValuesArray     array of criterion values which will be parsed in order to find the compuMethod name
     * @param criterionName            the name of the wanted criterion
     * @param criterionValue           the value of the wanted criterion
     */
    private static void assignCriterionValue(Set<PostBuildVariantCriterion> variantCriterions,
            Set<CompuMethod> compuMethods, ArrayConfig criterionValuesArray,
            String criterionName, String criterionValue) {
        // gets all the criterions values from the specified array
        for (IChild criterionValueArray : criterionValuesArray.getChildren()) {

            if (criterionValueArray instanceof StructConfig) {
                StructConfig criterionValueArrayStruct = (StructConfig) criterionValueArray;

                IChild nameSetting = criterionValueArrayStruct.getChildById("Name");
                if (nameSetting instanceof ScalarConfig) {

                    // Every item with a matching name is set, not only the first.
                    if (nameSetting.getValue().toString().equals(criterionName)) {
                        IChild valueSetting = criterionValueArrayStruct
                                .getChildById("Value");

                        setScalarConfigChildValue(valueSetting,
                                getCriterionMappingValue(variantCriterions, compuMethods, criterionName,
                                        criterionValue));
                    }
                }
            }
        }
    }

    /**
     * Gets the criterion mapped value.
     *
     * @param variantCriterions the variant criterions set that must be used in order to find the individual
     *            compuMethod
     * @param compuMethods compuMethodSet used to retrieve the compuScales
     * @param criterionName the criterion name
     * @param criterionValue the criterion value number
     * @return the criterion text value
     */
    private static String getCriterionMappingValue(
            Set<PostBuildVariantCriterion> variantCriterions, Set<CompuMethod> compuMethods, String criterionName,
            String criterionValue) {
        // obtains the compu method for the specified criterion
        for (PostBuildVariantCriterion criterion : variantCriterions) {
            // The compu method is resolved for every criterion before the name is compared. The
            // first criterion whose short name and scale lower limit both match wins.
            String compuMethodRef = criterion.getCompuMethodRef().getValue();
            String compuMethodName = getSettingId(compuMethodRef);
            CompuMethod compuMethod = getAssociatedCompuMethod(compuMethodName, compuMethods);
            if (compuMethod != null) {
                List<CompuScale> compuScales = compuMethod.getCompuInternalToPhys().getCompuScales();
                for (CompuScale compuScale : compuScales) {
                    String compuMethodVT = compuScale.getCompuConst().getVt();
                    String lowerLimit = compuScale.getLowerLimit().getValue();
                    // if the current values are those that we need,
                    // then get the stored VT
                    if (criterion.getShortName().equals(criterionName) && criterionValue.equals(lowerLimit)) {
                        // The stored text joins the lower limit and the VT with ':'. For example,
                        // value "1" whose scale has VT "ON" becomes "1:ON".
                        // getCriterionValuesForVariant splits on ':' and keeps "1", which is what
                        // variation point conditions are compared with. An empty VT stores the
                        // bare lower limit.
                        return compuMethodVT.isEmpty() ? lowerLimit :
                            new StringBuilder(lowerLimit).append(":").append(compuMethodVT).toString();
                    }
                }
            }
        }

        return "Not referred";
    }

    /**
     * Gets the associated criterion values for a specified value set.
     *
     * @param criterionValueSetName          the criterion value set name which will be searched into from the given criterion value set
     * @param postBuildVariantCriterionValues the criterion value set which will be parsed in order to search the wanted set
     * @return the associated criterion values
     */
    private static List<PostBuildVariantCriterionValue> getAssociatedCriterionValues(
            String criterionValueSetName, Set<PostBuildVariantCriterionValueSet> postBuildVariantCriterionValues) {
        // gets the set with the ID obtained from the param name
        for (PostBuildVariantCriterionValueSet criterionValueSet : postBuildVariantCriterionValues) {
            if (criterionValueSetName.equals(criterionValueSet.getShortName())) {
                return criterionValueSet.getPostBuildVariantCriteriosValues();
            }
        }

        return Collections.emptyList();
    }

    /**
     * Creates the functional group storage with a {@code name} name. Other settings are
     * setting by default.
     *
     * @param name
     *            the name
     * @return the created storage
     */
    private static StoragePeriphsFuncGroup createFunctionalGroupStorage(String name) {
        // A new group starts with an empty description and is not called from init.
        StoragePeriphsFuncGroup groupStorage = new StoragePeriphsFuncGroup();
        groupStorage.setName(name);
        groupStorage.setDescription("");
        groupStorage.setCalledFromInit(false);
        return groupStorage;
    }

    /**
     * Populate the Criterions array from the global config set.
     *
     * @param globalConfigSet the global config set configuration
     * @param variantCriterions the variant criterions
     * @param compuMethods the compu methods array which will be checked in order to get the value
     */
    private void populatePostBuildVariantCriterions(
            IConfigSetConfig globalConfigSet, Set<PostBuildVariantCriterion> variantCriterions,
            Set<CompuMethod> compuMethods) {
        ArrayConfig criterionsArray = getArrayById(globalConfigSet,
                "Criterions.PostBuildVariantCriterions");

        if (criterionsArray != null) {
            // process all the nodes porvided by the variant criterion nodes
            for (PostBuildVariantCriterion criterion : variantCriterions) {
                // process each individual element
                ISettingConfig newCriterion = criterionsArray.addNewItem();

                if (newCriterion instanceof StructConfig) {
                    StructConfig newCriterionStruct = (StructConfig) newCriterion;
                    // get the name and the path settings of the new criterion
                    // setting
                    IChild nameSetting = newCriterionStruct.getChildById(
                            "Name");
                    IChild pathSetting = newCriterionStruct.getChildById(
                            "Path");
                    // set the name value from the variant criterion
                    setScalarConfigChildValue(nameSetting, criterion.getShortName());

                    // set the path value from the variant criterion as a combination between the
                    // compu method ref and criterion name and remove the old Criterion if is available
                    String compuMethodRef = criterion.getCompuMethodRef().getValue();
                    // The path keeps the compu method reference up to its last '/' and appends the
                    // criterion name; for example "/A/B/CM" with "Crit" gives "/A/B/Crit".
                    String criterionPath = createVariantCriterionPath(compuMethodRef, criterion.getShortName());

                    // The old criterion is removed before the path of the new item is set. The new
                    // item is already in the array, and the search stops at its first hit. If the
                    // path were set first, a criterion with no older copy would match its own new
                    // item and remove it.
                    if (!importAsNew) {
                        removeCriterionIfExists(criterionsArray, criterionPath);
                    }
                    setScalarConfigChildValue(pathSetting, criterionPath);

                    // get the associated CompuMethod name used by the current variant criterion
                    String compuMethodName = getSettingId(compuMethodRef);
                    CompuMethod compuMethod = getAssociatedCompuMethod(compuMethodName, compuMethods);
                    if (compuMethod != null) {
                        populateNewCompuMethod(compuMethod, newCriterionStruct);
                    }
                }
            }
        }
    }

    /**
     * Populate new compu method.
     *
     * @param compuMethod the compu method
     * @param newCriterionStruct the new criterion struct
     */
    private static void populateNewCompuMethod(CompuMethod compuMethod, StructConfig newCriterionStruct) {
        // process each individual element
        List<CompuScale> compuScales = compuMethod.getCompuInternalToPhys().getCompuScales();
        // Each compu scale becomes one CompuMethods item, with the VT as Name and the lower limit
        // as Value.
        for (CompuScale compuScale : compuScales) {
            IChild compuMethodsArray = newCriterionStruct.getChildById("CompuMethods");
            if (compuMethodsArray instanceof ArrayConfig) {
                ISettingConfig newCompuMethod = ((ArrayConfig) compuMethodsArray).addNewItem();
                if (newCompuMethod instanceof StructConfig) {
                    StructConfig newCompuMethodStruct = (StructConfig) newCompuMethod;
                    // get the name and value from the current CompuScale and then populate the
                    // item that has been previously created with these information
                    String compuMethodValue = compuScale.getLowerLimit().getValue();
                    String compuMethodVT = compuScale.getCompuConst().getVt();

                    // populate the name setting
                    IChild compuMethodNameSetting = newCompuMethodStruct
                            .getChildById("Name");
                    setScalarConfigChildValue(compuMethodNameSetting, compuMethodVT);

                    // populate the value setting
                    IChild compuMethodValueSetting = newCompuMethodStruct
                            .getChildById("Value");
                    setScalarConfigChildValue(compuMethodValueSetting, compuMethodValue);
                }
            }
        }
    }

    /**
     * Set the value for a Scalar config child. The child is checked if it is an instance of {@link ScalarConfig}.
     * If it is so then the value will be set.
     *
     * @param child
     *            the child whose value need to be set
     * @param value
     *            the new value
     */
    private static void setScalarConfigChildValue(@Nullable IChild child, String value) {
        if (child instanceof ScalarConfig) {
            ((ScalarConfig) child).setValue(value);
        }
    }

    /**
     * Gets the associated {@link CompuMethod} for a specified name. If the referenced name is not found,
     * then the {@code null} value is returned.
     *
     * @param compuMethodName
     *            the compu method name used to obtain the associated object
     * @param compuMethods
     *            the compu methods from which the compu method is searched
     * @return the associated compu method
     */
    private static @Nullable CompuMethod getAssociatedCompuMethod(String compuMethodName,
            Set<CompuMethod> compuMethods) {
        for (CompuMethod compuMethod : compuMethods) {
            if (compuMethodName.equals(compuMethod.getShortName())) {
                return compuMethod;
            }
        }

        return null;
    }

    /**
     * Gather all the objects of type {@link PostBuildVariantCriterion} and {@link CompuMethod} from
     * AR packages and it adds them in a specified set.
     *
     * @param postBuildVariantCriterions
     *            the post build variant criterions which will be added from the
     *            gathered packages
     * @param compuMethods
     *            the specified container for the compu method
     * @param variantPackages
     *            the variant packages from which the values are gathered
     */
    private void addCriterionInformationsToSets(
            Set<PostBuildVariantCriterion> postBuildVariantCriterions, Set<CompuMethod> compuMethods,
            List<ArPackageNode> variantPackages) {

        // The list already contains nested variant packages, and this recursion reaches them
        // again, so one package can be visited more than once.
        for (final ArPackageNode packageNode : variantPackages) {
            List<PostBuildVariantCriterion> variantCriterionsLoc = packageNode.getElements()
                    .getPostBuildVariantCriterions();

            // check if the desired elements are present and add them to the set
            if (!variantCriterionsLoc.isEmpty()) {
                postBuildVariantCriterions.addAll(variantCriterionsLoc);
            }

            List<CompuMethod> compuMetodsLoc = packageNode.getElements().getCompuMethods();
            if (!compuMetodsLoc.isEmpty()) {
                compuMethods.addAll(compuMetodsLoc);
            }

            List<ArPackageNode> packageArPackages = packageNode.getArPackages();
            if (!packageArPackages.isEmpty()) {
                addCriterionInformationsToSets(postBuildVariantCriterions, compuMethods, packageArPackages);
            }
        }
    }

    /**
     * Gather all the objects of type {@link PredefinedVariant} and {@link PostBuildVariantCriterionValueSet}
     * from AR packages and it adds them in a specified set.
     *
     * @param predefinedVariants
     *            the list of predefined variant which will be read from the AR packages
     * @param postBuildVariantCriterionValues
     *            the post build variant criterion values from which the set with the matching name will be added
     * @param variantPackages
     *            the packages which will be checked for the specified values
     */
    private void addPredefinedVariantInformationToSets(Set<PredefinedVariant> predefinedVariants,
            Set<PostBuildVariantCriterionValueSet> postBuildVariantCriterionValues,
            List<ArPackageNode> variantPackages) {
        for (final ArPackageNode packageNode : variantPackages) {
            List<PredefinedVariant> predefinedVariantsLoc = packageNode.getElements().getPredefinedVariants();
            if (!predefinedVariantsLoc.isEmpty()) {
                predefinedVariants.addAll(predefinedVariantsLoc);
            }

            List<PostBuildVariantCriterionValueSet> postBuildVariantCriterionValuesLoc = packageNode.getElements()
                    .getPostBuildVariantCriterionValueSets();
            if (!postBuildVariantCriterionValuesLoc.isEmpty()) {
                postBuildVariantCriterionValues.addAll(postBuildVariantCriterionValuesLoc);
            }

            List<ArPackageNode> packageArPackages = packageNode.getArPackages();
            if (!packageArPackages.isEmpty()) {
                addPredefinedVariantInformationToSets(predefinedVariants, postBuildVariantCriterionValues,
                        packageArPackages);
            }
        }
    }

    /**
     * Checks if is criterion matching with variation point conditions for a specified {@code variantName}.
     * If the conditions are matching then the value {@link Boolean#TRUE} is returned, otherwise
     * the {@link Boolean#FALSE} value is returned.
     *
     * @param variationPoint conditions for which a variant makes the setting active
     * @param variantName the variant name which will be checked against
     * @return {@code true}, if the current variant matches with the variation point conditions
     *         or {@code false} otherwise
     */
    private static boolean isCriterionMatchingWithVariationPoint(VariationPoint variationPoint,
            String variantName) {
        Map<String, String> criterionValues = getCriterionValuesForVariant(variantName);
        // Conditions are combined with AND. A condition whose criterion has no value for the
        // variant is ignored. So a variation point with no conditions, or a variant not found in
        // the global config set, always counts as matching.
        boolean matching = true;
        // if the criterion and expected value matches with the variant name then it
        // is accepted
        for (PostBuildVariantCondition condition : variationPoint.getPostBuildVariantConditions()) {
            String criterionName = getSettingId(condition.getMatchingCriterionRef().getValue());
            String associatedCriterionValue = criterionValues.get(criterionName);
            if (associatedCriterionValue != null) {
                matching = matching && associatedCriterionValue.equals(condition.getValue());
            }
        }

        return matching;
    }

    /**
     * Adds a setting to a storage configuration set.
     *
     * @param setting the setting that must be inserted in the structure
     * @param parentStorage the parent storage of the storage setting
     * @param value the value of the setting
     * @param arrayType {@code true} if the setting originate from an array, {@code false} otherwise
     * @param variationPoint conditions for which a variant makes the setting active
     * @param type the type of the setting
     * @param parentName the name of the container from which the setting is obtained
     */
    private void addSettingToStorage(ISetting setting, AStoragePeriphsStructuredSetting parentStorage,
            String value, boolean arrayType, @Nullable VariationPoint variationPoint, String type, String parentName) {
        StoragePeriphsScalarSetting stScalarSetting = new StoragePeriphsScalarSetting();
        if (!arrayType) {
            stScalarSetting.setName(setting.getId());
        }

        String currentVariantName = getCurrentVariant().getName();
        String populatedSettingId = new StringBuilder(parentName).append(".").append(setting.getId())
                .append(".").append(currentVariantName).toString();
        // "1" becomes "true". Any other text goes through Boolean.valueOf, so "true" in any letter
        // case gives "true" and everything else, "0" included, gives "false".
        if ("bool".equals(type)) {
            value = value.equals("1") ? Boolean.TRUE.toString() : Boolean.valueOf(value).toString();
        }
        // A setting with a variation point is stored only when the current variant matches, and
        // only then is its key recorded. An unconditional setting with the same parent name, id
        // and variant is skipped only if such a key was recorded earlier. A conditional value
        // therefore suppresses an unconditional one only when it is processed first; in the other
        // order both are stored.
        if (variationPoint != null) {
            if (isCriterionMatchingWithVariationPoint(variationPoint, currentVariantName)) {
                stScalarSetting.setValue(value);
                populatedVariantSettings.add(populatedSettingId);
                parentStorage.addSetting(stScalarSetting);
            }
        } else if (!populatedVariantSettings.contains(populatedSettingId)) {
            stScalarSetting.setValue(value);
            parentStorage.addSetting(stScalarSetting);
        }
    }

    /**
     * Gets the criterion values for a specified variant name. The values are obtained from the
     * global config set. Not that the keys are represented by the criterion name and the values
     * are represented by the criterion number value.
     *
     * @param variantName
     *            the variant name which will be checked
     * @return the criterion values for the specified variant
     */
    private static Map<String, String> getCriterionValuesForVariant(String variantName) {

        Map<String, String> result = new HashMap<>();

        IComponentConfig systemComponent = Controller.getInstance().getProfile().getSystemComponentConfig();
        // Without a system component or global config set the map is empty, and every variation
        // point then counts as matching.
        if (systemComponent == null) {
            return result;
        }
        IConfigSetConfig globalCfgSet = systemComponent.getGlobalConfigSet();
        if (globalCfgSet == null) {
            return result;
        }
        ArrayConfig predefinedVariantsArray =
                getArrayById(globalCfgSet, "PostBuildSelectable.PredefinedVariants");
        if (predefinedVariantsArray != null) {
            for (ISettingConfig variant : predefinedVariantsArray.getChildren()) {
                if (variant instanceof StructConfig) {
                    StructConfig variantStruct = (StructConfig) variant;
                    IChild nameSetting = variantStruct.getChildById("Name");
                    // A functional group's name must equal the Name of a predefined variant item
                    // for its criterion values to be found.
                    if (nameSetting instanceof ScalarConfig && nameSetting.getValue().toString().equals(variantName)) {
                        IChild criterionValues = variantStruct.getChildById("PostBuildVariantCriterionValues");
                        if (criterionValues instanceof ArrayConfig) {
                            ArrayConfig criterionValuesArray = (ArrayConfig) criterionValues;
                            for (ISettingConfig criterionValue : criterionValuesArray.getChildren()) {
                                if (criterionValue instanceof StructConfig) {
                                    StructConfig criterionStruct = (StructConfig) criterionValue;
                                    IChild criterionNameSetting = criterionStruct
                                            .getChildById("Name");
                                    IChild criterionValueSetting = criterionStruct
                                            .getChildById("Value");
                                    // Only the part before the first ':' is kept, so "1:ON"
                                    // written by getCriterionMappingValue gives "1". If several
                                    // predefined variant items carry the same name, their values
                                    // are merged into one map, and a later item overwrites an
                                    // earlier one for the same criterion.
                                    if (criterionNameSetting != null && criterionValueSetting != null) {
                                        // split a property value that may exist delimited by ':'
                                        result.put(criterionNameSetting.getValue().toString(),
                                                criterionValueSetting.getValue().toString().split(":")[0]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Gets the array configuration associated with a specified ID.
     *
     * @param globalCfgSet
     *            the global configuration set
     * @param id
     *            the ID of the array that must be returned
     * @return the associated object {@link ArrayConfig} or {@code null} if it does not exists.
     */
    private static @Nullable ArrayConfig getArrayById(IConfigSetConfig globalCfgSet, String id) {
        IChild predefinedVariants = globalCfgSet.getChildById(id);
        if (predefinedVariants instanceof ArrayConfig) {
            return (ArrayConfig) predefinedVariants;
        }
        // Logged on every failed lookup. getCriterionValuesForVariant runs for each variation
        // point check, so a missing array is reported repeatedly.
        LOGGER.log(Level.SEVERE, MessageFormat.format(
                "[DATA] The array with ID {0} could not be obtained.",
                id));
        return null;
    }

    /**
     * Gets the names of the variants which are imported.
     *
     * @return the variants to import
     */
    List<String> getVariantsToImport() {
        return variantsToImport;
    }

    /**
     * Gets the functional groups storage from the shared configuration.
     *
     * @return the list of existing functional groups
     */
    private List<StoragePeriphsFuncGroup> getFunctionalGroupsStorage() {
        // Without a peripherals tool an empty list is returned. No module is then parsed, and the
        // variant check fails when variants exist.
        StoragePeriphsTool stPeriphs = sharedConfig.getTools().getPeripherals();
        if (stPeriphs != null) {
            return stPeriphs.getFuncGroups();
        }
        return Collections.emptyList();
    }

    /**
     * Gets the current variant which is processed.
     *
     * @return the current variant
     */
    private StoragePeriphsFuncGroup getCurrentVariant() {
        return currentVariant;
    }

    /**
     * Sets the current variant that will be processed.
     *
     * @param variant
     *            the variant which will bet set as the current one
     */
    private void setCurrentVariant(StoragePeriphsFuncGroup variant) {
        currentVariant = variant;
    }

    /**
     * Gets the current clock configuration that is used and all the settings will be included into
     * the corresponding configuration class
     *
     * @return the current clock configuration
     */
    private StorageClocksConfiguration getCurrentClockConfiguration() {
        return currentClockConfiguration;
    }

    /**
     * Sets the current clock configuration that will be used and populated.
     *
     * @param currentClockConfiguration
     *            the clock configuration which will be used
     */
    private void setCurrentClockConfiguration(StorageClocksConfiguration currentClockConfiguration) {
        this.currentClockConfiguration = currentClockConfiguration;
    }

    /**
     * Creates the variant criterion path based on its reference and its name.
     *
     * @param variantCriterionDest
     *            the criterion destination reference
     * @param variantCriterionName
     *            the criterion name
     * @return the criterion path
     */
    private static String createVariantCriterionPath(String variantCriterionDest,
            String variantCriterionName) {
        // Everything up to and including the last '/' is kept. For a reference without '/',
        // lastIndexOf returns -1, so only the name is returned.
        return new StringBuilder(
                variantCriterionDest.substring(0, variantCriterionDest.lastIndexOf("/") + 1))
                        .append(variantCriterionName).toString();
    }

    /**
     * Remove the criterion if it exists in the specified criterion array. This will check if the
     * specified {@code criterionPath} is matching with the criterions which are already assigned in
     * the model.
     *
     * @param criterionsArray the post build criterions array which will be parsed in order to see if
     *            it contains the specified criterion or not
     * @param criterionPath  the criterion which will be checked if it belongs to the specified criterion array
     */
    private static void removeCriterionIfExists(ArrayConfig criterionsArray, String criterionPath) {
        ISettingConfig criterionToRemove = null;

        // Only the first criterion with an equal path is removed.
        for (ISettingConfig criterion : criterionsArray.getChildren()) {
            if (criterion instanceof StructConfig) {
                StructConfig criterionStruct = (StructConfig) criterion;
                IChild pathSetting = criterionStruct.getChildById("Path");
                if (pathSetting instanceof ScalarConfig) {
                    ScalarConfig path = (ScalarConfig) pathSetting;
                    if (path.getValue().toString().equals(criterionPath)) {
                        criterionToRemove = criterion;
                        break;
                    }
                }
            }
        }

        // if the item is found it will be removed
        if (criterionToRemove != null) {
            criterionsArray.remove(criterionToRemove);
        }
    }

    /**
     * Creates the clock setting storage and adds it to the current clock configuration, or to the
     * external clock settings if no clock configuration is set yet. The id and type needs to be set
     * in order for a clock config setting to be created otherwise the setting is discarded.
     *
     * @param setting
     *            the setting configuration
     * @param value
     *            the value of the clock setting that may be created
     * @param variationPoint
     *            conditions for which a variant makes the setting active
     * @param posInArray
     *            the position in the array from which the setting is obtained, or {@code -1} if this
     *            is not an array member.
     */
    private void createClockSettingStorage(ISetting setting, String value,
            @Nullable VariationPoint variationPoint, int posInArray) {

        // select all the settings which has the clock id option. The settings
        // has also the clock setting type which must be used in order to find
        // the individual setting class.
        if (setting.isOptionSet("clocksToolId")) {
            IContext profileContext = Controller.getInstance().getProfile().getExpressionContext();
            Object clockSettingId = setting.getOptionValue("clocksToolId", profileContext);
            Object clockSettingType = setting.getOptionValue("clocksSettingType", profileContext);

            String stringClockSettingId = null;
            String stringClockSettingType = null;

            if (clockSettingType instanceof String) {
                stringClockSettingType = clockSettingType.toString();
            }
            // clocksToolId may be a single id or a list indexed by the array position. A list with
            // position -1, a position past its end, or a non-String entry leaves no id, and the
            // setting is discarded.
            if (clockSettingId instanceof String) {
                stringClockSettingId = clockSettingId.toString();
            } else if (clockSettingId instanceof List && (posInArray != -1)) {
                if (((List<?>) clockSettingId).size() > posInArray) {
                    Object obj = ((List<?>) clockSettingId).get(posInArray);
                    if (obj instanceof String) {
                        stringClockSettingId = obj.toString();
                    }
                }
            }

            // only settings that has an ID and a type will be created
            if (stringClockSettingId != null && stringClockSettingType != null) {
                if ("bool".equals(setting.getTypeName())) {
                    // Same conversion as in addSettingToStorage: "1" and "true" in any letter case
                    // give "true", anything else gives "false".
                    value = value.equals("1") ? Boolean.TRUE.toString() : Boolean.valueOf(value).toString();
                }

                // check if the clock configuration has been set or it is a random
                // clock setting
                StorageClocksConfiguration clockStorage = getCurrentClockConfiguration().getName().isEmpty()
                        ? externalClockSettings : getCurrentClockConfiguration();
                if (variationPoint != null) {
                    String variantName = getCurrentVariant().getName();
                    if (isCriterionMatchingWithVariationPoint(variationPoint, variantName)) {
                        ClocksImporterHelper.createAndStoreClockSetting(stringClockSettingId, value,
                                clockStorage, stringClockSettingType);
                    }
                } else {
                    ClocksImporterHelper.createAndStoreClockSetting(stringClockSettingId, value,
                            clockStorage, stringClockSettingType);
                }
            }
        }
    }

    /**
     * Check if the specified {@code pin} exists in the array of pins {@code stRoutedPins}.
     * If it exists then will be removed from the array of pins.
     *
     * @param stRoutedPins
     *            the array of pins structure which will be checked
     * @param pin
     *            the pin structure that might exist in the array and will be used for comparison
     */
    private static void checkAndRemoveIfPinExists(List<StorageRoutedPin> stRoutedPins,
            StorageRoutedPin pin) {
        StorageRoutedPin stPinToRem = null;
        for (StorageRoutedPin stRoutedPin : stRoutedPins) {
            // Only the first matching pin is removed.
            if (stRoutedPin.peripheral.equals(pin.peripheral) && stRoutedPin.signal.equals(pin.signal) &&
                    stRoutedPin.pinSignal.equals(pin.pinSignal))
            {
                stPinToRem = stRoutedPin;
                break;
            }
        }

        if (stPinToRem != null) {
            stRoutedPins.remove(stPinToRem);
        }

    }
}
