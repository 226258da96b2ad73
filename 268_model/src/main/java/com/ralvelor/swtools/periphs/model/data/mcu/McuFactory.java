/*
 * Builds an IMcu model for the selected MCU and tool by loading and timing each data source in
 * turn, then handing all of them to one Mcu constructor. The steps are: register database, SDK
 * features, cores, available components, resource tables, processor DB info, clock consumers and
 * the data found in the "system" component's folder. When verification is off, a missing source
 * makes create return null. When verification is on, a missing source is logged and either
 * replaced by an empty substitute or passed on. The helpers share no state apart from the logger
 * and the profiler for the tool id.
 */
package com.ralvelor.swtools.periphs.model.data.mcu;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.ClockConsumers;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.AvailableResourceTables;
import com.ralvelor.swtools.periphs.model.data.Categories;
import com.ralvelor.swtools.periphs.model.data.InitializationPriorities;
import com.ralvelor.swtools.periphs.model.resources.AProcessorFilterForPeripherals;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.features.EmptySdkFeatures;
import com.ralvelor.swtools.provider.features.SdkFeatures;
import com.ralvelor.swtools.provider.features.SdkFeaturesProvider;
import com.ralvelor.swtools.resourcetables.model.data.Category;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.utils.profiler.Profiler;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import javax.script.CompiledScript;

public class McuFactory {
    /**
     * Script name looked up in the system component's script folder by compileCodeGenerator.
     */
    private static final String CODEGENERATOR_JS_FILENAME = "codegenerator.js";

    /**
     * Protected, so subclasses of the factory log to the same logger.
     */
    protected static final Logger LOGGER = LogManager.getLogger(McuFactory.class);


    /**
     * Creates a new concrete MCU (needed to consume peripherals). It verifies consistency of configuration component and
     * resource table IDs.
     *
     *
     * @param supportedDerivatives
     * @param commonConfig
     * @return instance or null in case of failure
     */
    public static @Nullable IMcu create(ISupportedDerivativesForSwTools supportedDerivatives, ICommonConfig commonConfig,
            AProcessorFilterForPeripherals toolFilter) {
        // Delegates with needsConsistentResources set to true. The four-argument overload accepts
        // this flag but never reads it in the shown body.
        return create(supportedDerivatives, commonConfig, toolFilter, true);
    }

    /**
     * Creates a new concrete MCU (needed to consume peripherals).
     *
     * @param supportedDerivatives
     * @param commonConfig
     * @param needsConsistentResources
     * @return instance or null in case of failure
     */
    public static @Nullable IMcu create(ISupportedDerivativesForSwTools supportedDerivatives, ICommonConfig commonConfig,
            AProcessorFilterForPeripherals toolFilter, boolean needsConsistentResources) {
        IMcuIdentification mcuSelection = commonConfig.getMcuIdentification();

        // Register database
        IRegistersDatabaseAPI registers = getRegisters(supportedDerivatives, mcuSelection);

        // SDK features
        Profiler profilerInstance = Profiler.getInstance(toolFilter.getToolId());
        // Each profiled phase gets an index from start, and the same index must be passed to stop
        // so the timing pairs up.
        BigInteger index = profilerInstance.start(McuFactory.class,
                MessageFormat.format("Load SDK features of mcu \"{0}\"", commonConfig.getMcu()));
        SdkFeatures sdkFeatures = getSdkFeatures(supportedDerivatives, mcuSelection);
        profilerInstance.stop(index, McuFactory.class, null);
        if (sdkFeatures == null) {
            // getSdkFeatures returns null only when verification is off, because with verification
            // on it substitutes EmptySdkFeatures.
            return null;
        }

        // Cores available on the MCU
        String mcuName = mcuSelection.getMcu();
        String sdkVersion = mcuSelection.getSdkVersion();
        SWToolsPlatform.CoresInfoLoader coresInfo = SWToolsPlatform.getCoresInfo(mcuName, sdkVersion,
                supportedDerivatives);
        // A missing cores description yields an empty core list rather than null, so the Mcu
        // always receives a collection.
        Collection<ProcessorCore> cores = coresInfo == null ? new ArrayList<>() : coresInfo.cores;

        // Components
        AvailableComponents availableComponents = new AvailableComponents(mcuSelection, registers, toolFilter);

        // Resource tables - without usage of components
        index = profilerInstance.start(McuFactory.class,
                MessageFormat.format("Load resource tables of MCU \"{0}\"", commonConfig.getMcu()));
        // Loaded before AvailableResourceTables is built, because that object filters these MCU
        // tables against the available components.
        McuResourceTables mcuResourceTables = McuResourceTables.getInstance(mcuSelection, toolFilter);
        profilerInstance.stop(index, McuFactory.class, null);

        // Resource tables - with usage of components
        index = profilerInstance.start(McuFactory.class,
                MessageFormat.format("Load resource tables of components that are usable on MCU \"{0}\"",
                        commonConfig.getMcu()));
        AvailableResourceTables availableResourceTables = new AvailableResourceTables(mcuResourceTables,
                availableComponents, toolFilter);
        profilerInstance.stop(index, McuFactory.class, null);

        // No configuration components or resource tables are available
        if (availableComponents.getConfigCompTypeIds().isEmpty()
                || availableResourceTables.getResourceTables().isEmpty()) {
            // Check for configuration properties whether to throw exceptions on result verification
            if (!SWToolsProperties.isVerificationOn()) {
                // Without verification, an MCU that has no configuration components or no resource
                // tables is treated as unusable.
                return null;
            }
            // With verification on, the missing data is only logged, and construction continues
            // with the empty collections.
            LOGGER.severe(() -> MessageFormat.format(
                    "[DATA] Cannot load configuration components and/or resource tables for: {0}", mcuSelection));
        }

        // Processor DB
        IProcessorMasterToolInfo masterToolInfo = supportedDerivatives.getProcessorMasterToolInfo(mcuName, sdkVersion);
        // The assertion only fires when the JVM runs with assertions enabled. Otherwise a null
        // value flows into getPeripheralComponentFile unchecked.
        assert (masterToolInfo != null);

        // Clocks
        PeripheralComponentFile clockConsumers = null;
        // Clock consumers are looked up per processor and package, so two packages of one MCU can
        // have different consumer files.
        clockConsumers = ClockConsumers.getInstance().getPeripheralComponentFile(masterToolInfo,
                mcuSelection.getPackage());
        // Legacy files only get a warning. For the newer format, an empty result in both the
        // component list and the signal list is reported as severe, but loading continues.
        if (clockConsumers.isLegacy()) {
            LOGGER.warning("[DATA] Legacy clock consumers format");
        } else {
            if (clockConsumers.getPeriphComponents().isEmpty() && clockConsumers.getSignalInstances().isEmpty()) {
                LOGGER.severe("[DATA] Cannot load clock consumers, because there are no components in clock consumers");
            }
        }

        // System configuration component
        ConfigurationComponentTypeId systemComponent = getSystemComponent(availableComponents, mcuSelection);
        // When no system component exists, the script folders, code generator, categories and
        // priorities all default to empty or null, and the Mcu is still created.
        String[] scriptFileFolders = systemComponent == null ? new String[0]
                : getScriptFileFolders(systemComponent, commonConfig, toolFilter);
        CompiledScript compileCodeGenerator = systemComponent == null ? null
                : compileCodeGenerator(systemComponent, commonConfig, toolFilter);

        // Predefined categories
        Categories categories = systemComponent == null ? null : getCategories(systemComponent);

        // Initialization priorities
        InitializationPriorities priorities = systemComponent == null ? null
                : getInitializationPriorities(systemComponent);

        // The constructor receives every piece loaded above. Registers may still be null here when
        // verification is off and loading failed.
        IMcu mcu = new Mcu(availableComponents, mcuResourceTables, availableResourceTables, sdkFeatures, registers,
                mcuSelection, masterToolInfo, cores, clockConsumers, systemComponent, scriptFileFolders,
                compileCodeGenerator, categories, priorities);

        // Associates the resources with the MCU
        availableResourceTables.associateResources(mcu);

        // associateResources runs only after construction because it needs the finished Mcu
        // instance to link resources back to it.
        return mcu;
    }

    /**
     * The configuration components related scripts are located only in the folder with corresponding configuration
     * component.
     *
     * @param systemComponent
     * @param mcuIdentification
     * @param toolFilter
     * @return ordered script folders
     */
    private static String[] getScriptFileFolders(ConfigurationComponentTypeId systemComponent,
            IMcuIdentification mcuIdentification, AProcessorFilterForPeripherals toolFilter) {
        // Only one folder is returned. For example, a components dir "/comps" and type id "system"
        // give "/comps" + File.separator + "system".
        String componentsDir = toolFilter.getPeripheralsComponentsDir(mcuIdentification);
        String systemCompDir = componentsDir + File.separator + systemComponent.getTypeId();

        return new String[] { systemCompDir };
    }

    private static @Nullable Categories getCategories(ConfigurationComponentTypeId systemComponent) {
        // Reads every file listed directly from the system component's file location and merges
        // all that match categories*.xml.
        Path categoriesDir = systemComponent.getFileLocation();
        Categories categories = null;
        for (String filePath : UtilsFile.findAllFiles(UtilsText.safeString(categoriesDir.toString()), false)) {
            File file = new File(filePath);
            if (file.exists()) {
                String fileName = file.getName();
                // The regex must match the whole name. For example, "categories.xml" and
                // "categories_v2.xml" match, but "my_categories.xml" does not.
                if (fileName.matches("categories.*\\.xml")) {
                    // Load categories in categories*.xml file
                    Categories newCategories = Categories.loadCategoriesFromFile(file);
                    // The first file that loads successfully becomes the base set. Later files
                    // only add categories that are not already present, judged by contains, which
                    // relies on Category equality. The result therefore depends on the order of
                    // findAllFiles.
                    if (categories != null) {
                        // Category file with version specific categories is added to common categories
                        if (newCategories != null) {
                            for (Category category : newCategories.getCategories()) {
                                if (!categories.getCategories().contains(category)) {
                                    categories.addCategory(category);
                                }
                            }
                        }
                    } else {
                        // If the first matching file fails to load, categories stays null, and the
                        // next matching file becomes the base instead.
                        categories = newCategories;
                    }
                }
            }
        }

        return categories;
    }

    private static @Nullable InitializationPriorities getInitializationPriorities(
            ConfigurationComponentTypeId systemComponent) {
        Path prioritiesDir = systemComponent.getFileLocation();
        // The file has a fixed name inside the system component's location. A missing file gives
        // null rather than an error.
        File prioritiesFile = prioritiesDir.resolve("initialization_priorities.xml").toFile();
        return prioritiesFile.exists() ? InitializationPriorities.loadPrioritiesFromFile(prioritiesFile) : null;
    }

    public static @Nullable ConfigurationComponentTypeId getSystemComponent(
            AvailableComponents availableComponents, IMcuIdentification mcuIdentification) {
        // The "system" type is expected exactly once for an MCU. Zero matches yield null, and
        // several matches are logged.
        List<ConfigurationComponentTypeId> confCompTypeIds = availableComponents
                .getComponentTypeIdsByType("system");
        if (confCompTypeIds.isEmpty()) {
            LOGGER.severe(() -> MessageFormat.format(
                    "[DATA] Peripherals configuration component \"{0}\" either does not exist or its version is not supported by the {1} MCU",
                    "system", mcuIdentification.getPackage()));
            return null;
        }

        if (confCompTypeIds.size() > 1) {
            LOGGER.severe(() -> MessageFormat.format(
                    "[DATA] Peripherals configuration component \"{0}\" exists in {1} versions for the {2} MCU",
                    "system", String.valueOf(confCompTypeIds.size()), mcuIdentification.getPackage()));
        }
        // With several matches, the first entry in list order wins, after the severe log above.
        return confCompTypeIds.get(0);
    }

    private static @Nullable CompiledScript compileCodeGenerator(ConfigurationComponentTypeId systemComponent,
            IMcuIdentification mcuIdentification, AProcessorFilterForPeripherals toolFilter) {
        Profiler profilerInstance = Profiler.getInstance(toolFilter.getToolId());
        BigInteger index = profilerInstance.start(McuFactory.class, "Compile code generator script file");

        CompiledScript compiledScript = null;
        // Recomputes the same single folder that create passes to the Mcu, so the script is
        // searched only inside the system component's directory.
        String[] scriptFileFolders = getScriptFileFolders(systemComponent, mcuIdentification, toolFilter);
        ScriptFileProvider scriptFileProvider = new ScriptFileProvider(scriptFileFolders);
        File file = scriptFileProvider.findScriptFile(CODEGENERATOR_JS_FILENAME);
        if (file != null) {
            compiledScript = JavaScriptHelper.compile(file);
            // A compilation failure only logs a warning and returns null, so the Mcu is built
            // without a code generator.
            if (compiledScript == null) {
                LOGGER.warning("[DATA] Compilation of code generator failed!");
            }
        } else {
            LOGGER.severe(() -> MessageFormat.format("[DATA] Code generator script \"{0}\" not found at these paths: {1}",
                    CODEGENERATOR_JS_FILENAME, Arrays.toString(scriptFileFolders)));
        }

        // Stop runs on every path, including both failure branches, because no branch returns
        // early.
        profilerInstance.stop(index, McuFactory.class, null);
        return compiledScript;
    }

    protected static @Nullable IRegistersDatabaseAPI getRegisters(ISupportedDerivativesForSwTools supportedDerivatives,
            IMcuIdentification mcuSelection) {
        // A null result is replaced by EmptyRegistersDB only when verification is on. With
        // verification off, null is returned to create.
        IRegistersDatabaseAPI registers = RegistersFactory.loadRegistersDB(supportedDerivatives, mcuSelection);
        if (registers == null) {
            if (SWToolsProperties.isVerificationOn()) {
                LOGGER.severe(() -> MessageFormat.format("[TOOL] Cannot load registers for: {0}", mcuSelection));
                registers = EmptyRegistersDB.INSTANCE;
            }
        }

        return registers;
    }

    /**
     * @param supportedDerivatives
     * @param mcuSelection
     * @return null if feature extraction fails
     */
    protected static @Nullable SdkFeatures getSdkFeatures(ISupportedDerivativesForSwTools supportedDerivatives,
            IMcuIdentification mcuSelection) {

        // Follows the same pattern as getRegisters: null becomes EmptySdkFeatures under
        // verification, and otherwise stays null so that create returns null.
        SdkFeatures sdkFeatures = SdkFeaturesProvider.getSdkFeatures(supportedDerivatives, mcuSelection);
        if (sdkFeatures == null) {
            if (SWToolsProperties.isVerificationOn()) {
                LOGGER.severe(() -> MessageFormat.format("[TOOL] Cannot load SDK features for: {0}", mcuSelection));
                sdkFeatures = EmptySdkFeatures.INSTANCE;
            }
        }

        return sdkFeatures;
    }

}
