package com.ralvelor.swtools.quadspi.controller;

import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.ArrayStructure;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.bootimage.view.ArrayDataView;
import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.uct.controller.AUctController;
import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIGeneralSettings;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRecords;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPIRegister;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPISequences;
import com.ralvelor.swtools.provider.configuration.storage.quadspi.StorageQuadSPITool;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.QuadSPIConstants;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.codegen.adapter.gui.QuadSPIScriptProfile;
import com.ralvelor.swtools.quadspi.mcu.IQuadSPIMcu;
import com.ralvelor.swtools.quadspi.mcu.McuFactory;
import com.ralvelor.swtools.quadspi.mcu.QuadSPIEmptyMcu;
import com.ralvelor.swtools.quadspi.mcu.QuadSPIMcu;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.model.QuadSPISequence;
import com.ralvelor.swtools.quadspi.utils.QuadSPIProblemsManager;
import com.ralvelor.swtools.quadspi.utils.QuadSPIStorageUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.views.ArraySettingNode;
import com.ralvelor.swtools.quadspi.views.QuadSPISceneCreator;
import com.ralvelor.swtools.quadspi.views.StructSettingNode;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;
import com.ralvelor.swtools.quadspi.xml.settings.RegistersTableSetting;
import com.ralvelor.swtools.quadspi.xml.settings.SequencesSetting;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.TableView;

import javax.script.CompiledScript;

import org.eclipse.swt.widgets.Display;

/**
 * The QuadSPI controller (singleton)
 */
@NonNullByDefault
public class QuadSPIController extends AUctController implements ICodeGenerator {
    /**
     * {@link Logger}
     */
    private static final Logger LOGGER = LogManager.getLogger(QuadSPIController.class);

    /**
     * The current MCU, replaced on every reload; an empty MCU when none is selected, it cannot be
     * created, or the tool is disabled.
     */
    protected IQuadSPIMcu quadSPIMcu;

    /**
     * The JAXB representation of the xml
     */
    private QuadSPIConfiguration xmlConfig;

    /**
     * The QuadSPI settings container (model)
     */
    private @Nullable QuadSPIImage quadSPIImage;

    /**
     * The QuadSPI View
     */
    private @Nullable QuadSPISceneCreator quadSPIScene;

    /**
     * The {@link ISharedConfigurationListener listener} used to listen to shared configuration changes.
     */
    private @Nullable ISharedConfigurationListener sharedConfigListener;

    /**
     * Starts true; read and written only through updateRegistersStorage() and
     * setUpdateRegistersStorage().
     */
    private boolean updateRegistersStorage = true;

    /**
     * Creates a new {@link QuadSPIController}.
     */
    private QuadSPIController() {

        // Must be assigned first: the reload below ends in disableEnableToolScene(), which clears
        // problems through getProblemsManager(), and that getter casts this field to
        // QuadSPIProblemsManager.
        problemsManager = new QuadSPIProblemsManager();

        // The MCU must be resolved before xmlConfig, which is read from it; xmlConfig is re-read
        // only through setQuadSPIXmlConfig().
        quadSPIMcu = getMcuFromSharedConfig(getSharedConfig());
        setMcu(quadSPIMcu);
        xmlConfig = quadSPIMcu.getQuadSPIConfiguration();

        // Ensures the shared configuration holds a StorageQuadSPITool before the first reload
        // reads it.
        storeTool();

        /* Read the information about QuadSPI after processor change */
        reloadFromSharedConfig(getSharedConfig());

        /* Listen to changes to the shared configuration */
        sharedConfigListener = new SharedConfigurationAdapter() {

            @Override
            public void configurationReloaded(final @NonNull ISharedConfiguration sharedConfiguration,
                    final @NonNull ConfigChangeReason reason) {

                reloadFromSharedConfig(sharedConfiguration);
            }

            @Override
            public void commonConfigurationChanged(final @NonNull ISharedConfiguration sharedConfiguration) {
                // Reloads only when the selected MCU identification differs from the current MCU;
                // other common changes are ignored here.
                if (!sharedConfiguration.getCommonConfig().getMcuIdentification()
                        .equals(quadSPIMcu.getMcuIdentification())) {
                    configurationReloaded(getSharedConfig(), ConfigChangeReason.UNKNOWN);
                }
            }

            @Override
            public void configurationChanged(final @NonNull ISharedConfiguration sharedConfiguration,
                    @NonNull IConfigChangeContext changeContext) {
                Object source = changeContext.getSource();
                if (source instanceof StorageQuadSPITool) {
                    // Reloads only when the stored enabled flag differs from the controller's
                    // current state.
                    if (((StorageQuadSPITool) source).isEnabled() != isToolEnabled().get()) {
                        configurationReloaded(sharedConfiguration, ConfigChangeReason.UNKNOWN);
                    }
                } else if (source instanceof CommonConfigImpl) {
                    CommonConfigImpl commonConfigImpl = (CommonConfigImpl) source;
                    ProcessorCore selectedCore = commonConfigImpl.getSelectedCore();
                    if (selectedCore != null) {
                        // A core selection change is handled by notification alone, with the
                        // shared configuration as originator.
                        handleSettingChange(QuadSPIConstants.CHANGE, getSharedConfig(), null);
                    }
                }
            }
        };

        // Registered only after the initial reload, so that reload is not triggered through the
        // listener; dispose() removes it.
        getSharedConfig().addListener(Objects.requireNonNull(sharedConfigListener));
    }

    /**
     * Returns the singleton instance of the {@link QuadSPIController quad spi controller}.
     * 
     * @return the quad spi controller instance
     * @throws IllegalStateException if the controller cannot be retrieved, or is already disposed
     */
    public static QuadSPIController getInstance() {
        try {
            QuadSPIController controller = SWTFactoryProxy.INSTANCE
                    .getSingletonInstance(QuadSPIController.class);
            // A disposed instance is never returned.
            if (controller.isDisposed().get()) {
                throw new IllegalStateException("QuadSPIController is disposed");
            }

            return controller;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(
                    "Cannot obtain user-singleton instance of: " + QuadSPIController.class.getSimpleName(), e);
        }
    }

    /**
     * Returns the MCU selected in the shared configuration. The current MCU is reused when it matches the selected
     * identification, otherwise a new MCU is created; an empty MCU is used when no MCU is selected or it cannot be
     * created.
     * 
     * @param sharedConfiguration the shared configuration
     * @return the MCU selected in the shared configuration
     */
    @Override
    protected IQuadSPIMcu getMcuFromSharedConfig(final ISharedConfiguration sharedConfiguration) {
        /* Read new MCU from shared config */
        ICommonConfig commonConfig = sharedConfiguration.getCommonConfig();
        IQuadSPIMcu selectedMcu = null;

        // With no MCU selected, a QuadSPIEmptyMcu carrying the "no MCU" message is used.
        if (!commonConfig.getMcu().isEmpty()) {
            /* Currently used MCU instance */
            IQuadSPIMcu currentMcu = (IQuadSPIMcu) getMcu();

            /*
             * If the "_verify_" property is on (automated testing on all dimensions) do not reuse the current instance
             */
            if (Objects.nonNull(currentMcu)
                    && commonConfig.getMcuIdentification().equals(Objects.requireNonNull(currentMcu).getMcuIdentification())
                    && !SWToolsProperties.isVerificationOn() && !(currentMcu instanceof EmptyMcu)) {
                // The current instance is reused only when its identification matches,
                // verification mode is off and it is not an EmptyMcu, so an empty MCU is always
                // replaced by a fresh creation attempt.
                selectedMcu = currentMcu;
            } else {
                /* Create and store MCU instance corresponding to the new MCU identification */
                ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                        .getSupportedDerivativesForSwTools();
                selectedMcu = McuFactory.create(derivatives, commonConfig);
            }
        } else {
            selectedMcu = new QuadSPIEmptyMcu(UtilsText.safeString(Messages.NoMcuSelectedMsg));
        }

        // McuFactory.create can return null; that case falls back to an empty MCU with the
        // corrupted-data message.
        if (selectedMcu == null) {
            selectedMcu = new QuadSPIEmptyMcu(UtilsText.safeString(Messages.CorruptedMcuDataMsg));
        }

        // Stored here so the next call can compare against it when deciding whether to reuse it.
        setMcu(selectedMcu);

        return selectedMcu;
    }

    /**
     * Re-load data from shared configuration.
     * 
     * @param sharedConfiguration the shared configuration
     * @throws IllegalArgumentException if the given shared configuration is not the same with the default one
     */
    protected void reloadFromSharedConfig(final @NonNull ISharedConfiguration sharedConfiguration) {
        // Checked by identity, not equals; any other configuration instance is rejected with an
        // exception.
        if (getSharedConfig() != sharedConfiguration) {
            LOGGER.log(Level.SEVERE, "Unexpected change of shared configuration for QuadSPI tool");
            throw new IllegalArgumentException("Unexpected change of shared configuration");
        }

        /* Read new MCU from shared config */
        quadSPIMcu = getMcuFromSharedConfig(sharedConfiguration);
        setMcu(quadSPIMcu);

        StorageQuadSPITool stQuadSPITool = sharedConfiguration.getTools().getQuadSPITool();
        // A missing tool storage counts as enabled.
        setToolEnabled(stQuadSPITool == null || stQuadSPITool.isEnabled());

        if (isToolEnabled().get()) {
            /* Create the QuadSPI image for a QuadSPI MCU if not yet created */
            if (quadSPIMcu instanceof QuadSPIMcu) {
                // The image is created once, and only for a QuadSPIMcu; later reloads keep it.
                // Without an image, createModel() and loadModelFromStorage() do nothing.
                if (quadSPIImage == null) {
                    QuadSPIImage newQuadSPIImage = new QuadSPIImage();
                    setQuadSPIImage(newQuadSPIImage);
                }
            }
            // The tool storage must exist before the load reads it.
            storeTool();
            loadDataFromStorage();
        } else {
            // When disabled, the MCU is replaced by an empty MCU carrying the disabled message;
            // storage is not loaded.
            quadSPIMcu = new QuadSPIEmptyMcu(UtilsText.safeString(Messages.Msg_ToolDisable));
            setMcu(quadSPIMcu);
        }
        disableEnableToolScene();

        // Passing the shared configuration as originator keeps handleSettingChange from copying
        // the tool back into it when it is the factory singleton.
        handleSettingChange(QuadSPIConstants.CHANGE, sharedConfiguration, null);
    }

    /**
     * Listeners are always notified, even when the tool is disabled or the MCU unsupported. In
     * headless mode no display is passed.
     */
    @Override
    public void handleSettingChange(final int eventType, final @Nullable Object eventOriginator,
            final @Nullable String actionLabel) {
        ISharedConfiguration currentSharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        if (isToolEnabled().get() && isMcuSupported(quadSPIMcu)) {
            /* Copying Quad SPI tool settings into the shared configuration is mandatory */
            if (eventOriginator != currentSharedConfig) {
                /* Copying QuadSPI settings into shared configuration */
                StorageQuadSPITool stQuadSPITool = storeTool();
                currentSharedConfig.getTools().setQuadSPITool(stQuadSPITool);
                setDirty(currentSharedConfig, "QuadSPI", stQuadSPITool, actionLabel, //
                        IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
            }

            // Marked unsaved whenever the tool is enabled and the MCU supported, including changes
            // from the shared configuration.
            setSaved(false);
        }

        /* Alert the UI that something has changed */
        UIJobHelper.runNowOrInJob(
                () -> fireListeners(new ToolEvent.Builder(eventType).setOriginator(eventOriginator).build()),
                "Handling changes", SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent());

    }

    /**
     * Gets storage QuadSPI tool components.
     * 
     * @return tool storage settings
     */
    @Override
    protected StorageQuadSPITool storeTool() {

        // Returns the instance held by the shared configuration, creating and registering an empty
        // one on demand, so callers change the shared storage directly.
        StorageQuadSPITool stQuadSPITool = getSharedConfig().getTools().getQuadSPITool();
        if (stQuadSPITool == null) {
            stQuadSPITool = new StorageQuadSPITool();
            getSharedConfig().getTools().setQuadSPITool(stQuadSPITool);
        }

        return stQuadSPITool;
    }

    /**
     * Disables or enables all elements of the UI components.
     */
    public void disableEnableToolScene() {
        /* Disable or enable UI depending on the tool state */
        boolean isMcuSupported = isMcuSupported(quadSPIMcu);
        QuadSPISceneCreator currentQuadSPIScene = quadSPIScene;
        if (isMcuSupported && isToolEnabled().get() && currentQuadSPIScene != null) {
            currentQuadSPIScene.create().getRoot().setVisible(true);
        } else if ((!isMcuSupported || !isToolEnabled().get()) && currentQuadSPIScene != null) {
            currentQuadSPIScene.create().getRoot().setVisible(false);
        }

        getProblemsManager().clearAllProblems();
    }

    @Override
    public void regenerateCode() {
        /* regenerate code for enabled and supported tool only */
        if (isToolEnabled().get() && isMcuSupported(quadSPIMcu)) {
            ScriptResult scriptResult = getCodeScriptResult();
            // On any error the previously generated code is kept unchanged.
            if (!scriptResult.containsAnyError()) {
                setGeneratedCode(scriptResult);
            }
        }
    }

    /**
     * Returns an error result when the MCU is unsupported, the script is missing or does not
     * compile, or critical errors exist; only the missing-script case is logged.
     */
    private ScriptResult getCodeScriptResult() {
        if (isMcuSupported(quadSPIMcu)) {
            ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
            String quadSpiCodeGenScriptPath = DataDirectoryUtils
                    .getDataDir(quadSPIMcu.getMcuIdentification(), "quadspi_scripts");
            ScriptFileProvider fileProvider = new ScriptFileProvider(new String[] { quadSpiCodeGenScriptPath });
            File file = fileProvider.findScriptFile("exportcodegeneration.js");
            if (file != null) {
                CompiledScript compiledScript = JavaScriptHelper.compile(file);
                if (compiledScript != null) {
                    QuadSPIScriptProfile quadSpiScriptProfile = new QuadSPIScriptProfile(quadSPIMcu);
                    IProfileProvider profileProvider = new IProfileProvider() {
                        @Override
                        public IScriptProfile getProfile(Thread uiThread) {
                            return quadSpiScriptProfile;
                        }
                    };

                    // Reserved address values block code generation entirely.
                    if (!hasQuadSPICriticalErrors()) {
                        // Dependencies must be applied to the profile before generation reads it.
                        quadSpiScriptProfile.applyDependencies();
                        return new CodeGenerator(profileProvider, fileProvider, sharedConfig.getPreferences())
                                .generate(compiledScript);
                    }

                }
            } else {
                LOGGER.severe(MessageFormat.format("Code generator script {0} not found at these paths: {1}",
                        "exportcodegeneration.js", quadSpiCodeGenScriptPath));
            }
        }

        return new ScriptResult.Builder().appendError(UtilsText.safeString(Messages.CodeGenerationError)).build();
    }

    @Override
    public void forceCodeRegeneration() {
        regenerateCode();
    }

    @Override
    public void requestRegenerateCode() {
        regenerateCode();
    }

    /**
     * Resets the data containers for general structure settings, sequences and all registers to default values.
     */
    public void resetToProcessorDefaults() {
        getProblemsManager().clearAllProblems();

        // Fields are copied to locals so the null checks below hold for their uses.
        QuadSPIImage currentQuadSPIImage = quadSPIImage;
        QuadSPISceneCreator currentQuadSPIScene = quadSPIScene;

        // Without a model, the XML sequence table data is cleared and the storage itself is reset
        // to defaults.
        if (currentQuadSPIImage == null) {
            /* No model defined: reset storage to processor defaults */
            SequencesSetting dataSequencesSetting = getQuadSPIXmlConfig().getQuadSPIComponents()
                    .getSequencesSetting();

            for (StructSetting structSetting : dataSequencesSetting.getStructSettingsList()) {
                for (ArraySetting arraySetting : structSetting.getArraySettingList()) {
                    arraySetting.getTableData().clear();
                }
            }

            QuadSPIStorageUtils.resetStorageDataSequencesToDefaults();
            QuadSPIStorageUtils.resetStorageGeneralSettingsToDefaults();
            QuadSPIStorageUtils.resetStorageRegistersToDefaults();
        } else {
            /* General settings reset */
            currentQuadSPIImage.reloadQuadSpiGeneralSettings();

            /* Registers settings reset */
            currentQuadSPIImage.reloadQuadSpiRegisters();

            /* Data Sequences settings reset */
            currentQuadSPIImage.reloadQuadSpiSequencesList();

            /* Update the UI if it was created */
            if (currentQuadSPIScene != null) {
                currentQuadSPIScene.getGeneralParamsNode().updateQuadSPIGeneralParamsNode();
                currentQuadSPIScene.getGeneralParamsNode().updateGeneralParamsNodesDisableState();

                for (Node sequenceNode : currentQuadSPIScene.getQuadSPISequencesNode().getSequencesPane().getChildren()) {
                    if (sequenceNode instanceof StructSettingNode) {
                        StructSettingNode sequenceStruct = (StructSettingNode) sequenceNode;
                        for (Node sequenceElement : sequenceStruct.getNodesList()) {
                            if (sequenceElement instanceof ArraySettingNode) {
                                ObservableList<ArrayDataView> tableData = ((ArraySettingNode) sequenceElement)
                                        .getTableData();
                                TableView<ArrayDataView> tableView = ((ArraySettingNode) sequenceElement).getTableView();
                                // Removes every row, leaving an empty list; the refresh redraws
                                // the table.
                                tableData.remove(0, tableData.size());
                                tableView.refresh(); // clean up
                            }
                        }
                    }
                }

                currentQuadSPIScene.getRegistersTableNode().populateRegistersTable();
            }
        }

        // This controller is the originator, so the reset storage is copied into the shared
        // configuration and marked dirty under the reset label.
        handleSettingChange(QuadSPIConstants.CHANGE, this,
                UtilsText.safeString(Messages.Controller_Action_ResetToProcessorDefaults));
    }

    public IQuadSPIMcu getQuadSPIMcu() {
        return quadSPIMcu;
    }

    /**
     * Get the JAXB representation of the Quad SPI configuration XML file.
     * 
     * @return qspi {@link QuadSPIConfiguration}
     */
    public QuadSPIConfiguration getQuadSPIXmlConfig() {
        return xmlConfig;
    }

    /**
     * Re-reads the configuration from the current MCU; called at the start of both model runnables
     * so they use the MCU chosen by the last reload.
     */
    public void setQuadSPIXmlConfig() {
        xmlConfig = quadSPIMcu.getQuadSPIConfiguration();
    }

    /**
     * Returns the {@link QuadSPIImage QuadSPI Image} model.
     * 
     * @return The {@link QuadSPIImage QuadSPI Image} model object
     */
    public @Nullable QuadSPIImage getQuadSPIImage() {
        return quadSPIImage;
    }

    /**
     * Sets the {@link QuadSPIImage QuadSPI Image} model.
     * 
     * @param quadSPIImage - The {@link QuadSPIImage QuadSPI Image} Model object to set
     */
    public void setQuadSPIImage(@Nullable final QuadSPIImage quadSPIImage) {
        this.quadSPIImage = quadSPIImage;
    }

    /**
     * Returns the {@link QuadSPISceneCreator QuadSPI Scene} view.
     * 
     * @return The {@link QuadSPISceneCreator QuadSPI Scene} view object
     */
    public @Nullable QuadSPISceneCreator getQuadSPIScene() {
        return quadSPIScene;
    }

    /**
     * Sets the {@link QuadSPISceneCreator QuadSPI Scene} view.
     * 
     * @param quadSPIScene The {@link QuadSPISceneCreator QuadSPI Scene} view object to set
     */
    public void setQuadSPIScene(@Nullable final QuadSPISceneCreator quadSPIScene) {
        this.quadSPIScene = quadSPIScene;
    }

    /**
     * Disposes the quad spi controller instance.
     */
    public synchronized void dispose() {
        // Marked disposed first, so getInstance() throws from here on.
        setDisposed(true);

        ISharedConfigurationListener listenerLoc = sharedConfigListener;
        if (listenerLoc != null) {
            getSharedConfig().removeListener(listenerLoc);
        }
    }

    /**
     * Load all configuration data from storage.
     * <p>
     * This method aggregates some more specific load methods (example: loadModelFromStorage(), createUI(),
     * refreshUI())
     */
    public void loadDataFromStorage() {
        // The order is create model, create UI, load storage into the model, then refresh the UI.
        // In GUI mode each step only posts a runnable with Platform.runLater, and JavaFX runs
        // those in the order they were posted, so the sequence holds even though no step has run
        // when this method returns.
        if (SWToolsProperties.isHeadlessOn()) {
            createModel();
            loadModelFromStorage();
        } else {
            /* 1. Load the general model: */
            createModel();
            /* 2. Load the visual elements: */
            createUI();
            /* 3. Load the model from storage and link it to the UI elements: */
            loadModelFromStorage();
            /* 4. Fill UI elements with the model's content: */
            refreshUI();
        }
    }

    /**
     * Creates the general Quad SPI image and its internal structures model.
     */
    private void createModel() {
        /* Get the Quad SPI settings container; the container's elements are changed below */
        final QuadSPIImage currentQuadSpiImage = getQuadSPIImage();
        /*
         * In case the application is started in no GUI mode the Quad SPI scene will be null therefore we keep it in a
         * temp variable.
         */
        final QuadSPISceneCreator currentQspiScene = getQuadSPIScene();
        // Problems are cleared at once, but with a scene the model itself is rebuilt later on the
        // FX thread.
        if (currentQuadSpiImage != null) {
            getProblemsManager().clearAllProblems();
            Runnable innerCreateModel = () -> {
                /* 1. JAXB representing the quad SPI component from configuration xml: */
                setQuadSPIXmlConfig();
                /* 2. Quad SPI General Struct Settings Lists: */
                currentQuadSpiImage.createGeneralStructSettingsList();
                /* 3. Quad SPI Registers List: */
                currentQuadSpiImage.setQuadSpiRegisters(getQuadSPIMcu().getRegisters(), false);
                /* 4. Flash Data Sequences Lists: */
                currentQuadSpiImage.createQuadSPISequencesList();
            };
            // With a scene the work runs on the JavaFX thread; headless it runs inline before
            // returning.
            if (currentQspiScene != null) {
                Platform.runLater(innerCreateModel);
            } else {
                // headless mode
                innerCreateModel.run();
            }
        }
    }

    /**
     * Link the storage values with the model objects.
     * <p>
     * The QuadSPI data storage is copied into the model objects. Settings missing in the storage are added to it from
     * the model objects.
     */
    private void loadModelFromStorage() {
        final QuadSPIImage currentQuadSpiImage = getQuadSPIImage();
        /*
         * In case the application is started in no GUI mode the Quad SPI scene will be null therefore we keep it in a
         * temp variable.
         */
        final QuadSPISceneCreator currentQspiScene = getQuadSPIScene();
        if (currentQuadSpiImage != null) {
            getProblemsManager().clearAllProblems();

            /* Get Quad SPI Tool components form shared config */
            final StorageQuadSPITool stQuadSpiTool = getSharedConfig().getTools().getQuadSPITool();

            Runnable innerLoadModelFromStorage = () -> {
                // A tool without records never equals a freshly constructed StorageQuadSPITool, so a
                // tool just created by storeTool() takes this path and gets its records from the model.
                if (stQuadSpiTool != null && !stQuadSpiTool.equals(new StorageQuadSPITool())) {

                    /* JAXB representing the quad SPI component from configuration xml */
                    setQuadSPIXmlConfig();

                    /* Quad SPI records */
                    StorageQuadSPIRecords stQuadSpiRecords = stQuadSpiTool.getQuadSPIRecords();
                    // Records are created and attached to the tool storage on demand.
                    if (stQuadSpiRecords == null) {
                        stQuadSpiRecords = new StorageQuadSPIRecords();
                        stQuadSpiTool.setQuadSPIRecords(stQuadSpiRecords);
                    }

                    /* General struct settings + updates from storage */
                    StorageQuadSPIGeneralSettings stGeneralSettings = stQuadSpiRecords.getGeneralSettings();
                    // A struct found in storage overrides the model; a missing one is added to
                    // storage from the model defaults.
                    for (StructSetting structSetting : currentQuadSpiImage.getGeneralStructSettings()) {
                        StorageBootStructSetting stStructSetting =
                                stGeneralSettings.getStructSettingByName(structSetting.getId());
                        if (stStructSetting != null) {
                            BootStorageUtils.updateStructSettingFromStorage(structSetting, stStructSetting);
                        } else {
                            /* Storage does not yet contain the struct: store it */
                            stStructSetting = BootStorageUtils.createStorageStructSetting(structSetting);
                            stGeneralSettings.getStructSettings().add(stStructSetting);
                        }
                    }

                    /* Register records see if the data in storage is valid */
                    ArrayList<StorageQuadSPIRegister> stRegisters = stQuadSpiRecords.getRegistersList();
                    // Visible registers must be recomputed before the size check below, because
                    // that check compares against this list.
                    currentQuadSpiImage.updateVisibleRegisters();
                    final List<RegisterDataBinder> visibleRegisters = currentQuadSpiImage.getVisibleRegisters();
                    final List<RegisterDataBinder> allQuadSpiRegisters = currentQuadSpiImage.getAllQuadSpiRegisters();

                    // Stored registers are accepted only when the list is non-empty and its size
                    // equals the number of visible registers. For example, 12 stored against 14
                    // visible discards storage and reloads the model registers instead.
                    if (!stRegisters.isEmpty() && stRegisters.size() == visibleRegisters.size()) {
                        /* Check, update, store and apply data from storage */
                        for (RegisterDataBinder register : allQuadSpiRegisters) {
                            StorageQuadSPIRegister stRegister = stQuadSpiRecords.getRegisterByName(register.getName());
                            if (stRegister != null && !stRegister.getValue().equals(register.getValue())) {
                                // A reserved value from storage is passed to updateStorageValue
                                // instead of setValue; arguments are the current model value
                                // first, then the stored value.
                                if (register.isValueReserved(stRegister.getValue())) {
                                    /* Value from storage is reserved */
                                    register.updateStorageValue(register.getValue(), stRegister.getValue());
                                } else {
                                    register.setValue(register.getValue(), stRegister.getValue());
                                }
                            } else {
                                // This branch also covers a register missing from storage or equal
                                // to it; only hidden registers have their current value reapplied
                                // here.
                                if (!register.isVisible().get()) {
                                    /* Reapply the current value of hidden registers */
                                    if (register.isValueReserved(register.getValue())) {
                                        register.updateStorageValue(register.getValue(), register.getValue());
                                    } else {
                                        register.setValue(register.getValue(), register.getValue());
                                    }
                                }
                            }
                        }
                    } else {
                        /* reset register list */
                        currentQuadSpiImage.reloadQuadSpiRegisters();
                    }

                    /* Data sequences settings + updates from storage */
                    StorageQuadSPISequences stDataSequences = stQuadSpiRecords.getDataSequences();
                    for (QuadSPISequence dataSequence : currentQuadSpiImage.getSequencesList()) {
                        StructSetting dataStruct = dataSequence.getStructSetting();
                        StorageBootStructSetting stStructSetting =
                                stDataSequences.getStructSettingByName(dataStruct.getId());
                        if (stStructSetting != null) {
                            /* Identify possible compound array structures */
                            for (ArraySetting arraySetting : dataStruct.getArraySettingList()) {
                                /* identify possible array structures and assign its value */
                                if (arraySetting.getArrayStructure() == null) {
                                    ArrayStructure arrayStructure = QuadSPIUtils.getArrayStruct(arraySetting);
                                    if (arrayStructure != null) {
                                        arraySetting.setArrayStructure(arrayStructure);
                                    }
                                }
                            }
                            /* Storage already contains the setting: check, update and use it */
                            BootStorageUtils.updateStructSettingFromStorage(dataStruct, stStructSetting);
                        } else {
                            /* Storage does not yet contain the setting: store it and use it */
                            stStructSetting = BootStorageUtils.createStorageStructSetting(dataStruct);
                            // A sequence missing from storage is appended with the model values.
                            stDataSequences.getStructSettings().add(stStructSetting);
                        }
                    }
                } else {
                    /* Storage empty or missing: reset storage to defaults */
                    QuadSPIStorageUtils.resetStorageGeneralSettingsToDefaults();
                    QuadSPIStorageUtils.resetStorageRegistersToDefaults();
                    QuadSPIStorageUtils.resetStorageDataSequencesToDefaults();
                }
                // Runs after both the storage path and the defaults path.
                currentQuadSpiImage.updateGeneralParamsDisableState();
                currentQuadSpiImage.updateVisibleRegisters();
            };

            if (currentQspiScene != null) {
                Platform.runLater(innerLoadModelFromStorage);
            } else {
                innerLoadModelFromStorage.run();
            }
        }
    }

    /**
     * Creates the UI (visual elements of the scene)
     */
    private void createUI() {
        final QuadSPISceneCreator currentQspiScene = getQuadSPIScene();
        if (currentQspiScene != null) {
            getProblemsManager().clearAllProblems();
            // UI elements are built on the JavaFX thread, after any model runnable already posted.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    /* Create UI for Quad SPI general settings */
                    currentQspiScene.getGeneralParamsNode().createGeneralParamsLayout();

                    /* Create Data Sequences tab UI elements */
                    currentQspiScene.getQuadSPISequencesNode().createSequencesPaneLayout();
                }
            });
        }
    }

    /**
     * Link the storage values with the UI elements and update the UI accordingly.
     */
    private void refreshUI() {
        final QuadSPISceneCreator currentQspiScene = getQuadSPIScene();
        if (currentQspiScene != null) {
            getProblemsManager().clearAllProblems();
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    /* Update the general params UI: */
                    currentQspiScene.getGeneralParamsNode().updateQuadSPIGeneralParamsNode();
                    currentQspiScene.getGeneralParamsNode().updateGeneralParamsNodesDisableState();

                    /* UI update of registers table */
                    currentQspiScene.getRegistersTableNode().populateRegistersTable();

                    /* Update the data sequences UI */
                    currentQspiScene.getQuadSPISequencesNode().updateDataSequencesNode();
                    // Sequences are validated only after their nodes were updated.
                    currentQspiScene.validateQuadSPISequences();
                }
            });
        }
    }

    public QuadSPIProblemsManager getProblemsManager() {
        // The cast holds because the constructor stores a QuadSPIProblemsManager.
        return (QuadSPIProblemsManager) problemsManager;
    }

    public RegistersTableSetting getRegistersTableSetting() {
        return getQuadSPIXmlConfig().getQuadSPIComponents().getRegistersTable();
    }

    public boolean hasQuadSpiImageErrors() {
        // True when any problem of error level exists.
        return !getProblemsManager().getProblemsListOfLevelError().isEmpty();
    }

    protected boolean hasQuadSPICriticalErrors() {
        // Only reserved address value problems count as critical here.
        return hasToolCriticalErrors(Arrays.asList(AUctProblem.Type.RESERVED_ADDRESS_VALUE));
    }

    public boolean updateRegistersStorage() {
        return updateRegistersStorage;
    }

    public void setUpdateRegistersStorage(boolean updateRegistersStorage) {
        this.updateRegistersStorage = updateRegistersStorage;
    }
}
