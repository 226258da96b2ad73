package com.ralvelor.swtools.ivt.controller;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.controller.AController;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.codegen.adapter.gui.IVTScriptProfile;
import com.ralvelor.swtools.ivt.main.IVTServiceProvider;
import com.ralvelor.swtools.ivt.mcu.EmptyMcu;
import com.ralvelor.swtools.ivt.mcu.IMcu;
import com.ralvelor.swtools.ivt.mcu.Mcu;
import com.ralvelor.swtools.ivt.mcu.McuFactory;
import com.ralvelor.swtools.ivt.model.BootTarget;
import com.ralvelor.swtools.ivt.model.DataDirectory;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.setting.BoolSetting;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTAutoAlignSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTBootConfigSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageHeader;
import com.ralvelor.swtools.ivt.model.setting.InputFileSetting;
import com.ralvelor.swtools.ivt.model.setting.IntegerSetting;
import com.ralvelor.swtools.ivt.model.setting.StructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.views.IVTPointerNode;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.ivt.views.IVTStructSettingNode;
import com.ralvelor.swtools.ivt.views.PointerImageNode;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfigurationListener;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTAutomaticAlign;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTBootConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTImage;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTStruct;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTStructComponent;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.scripting.CodeGenerator;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IProfileProvider;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.VBox;

import javax.script.CompiledScript;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * IVT Controller.
 * 
 * Main interface between tool core and GUI.
 * 
 * This is singleton. To get instance just request instance of it.
 * 
 */
public class IVTController extends AController {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(IVTController.class);

    /** Current MCU object representing processor in the way we need */
    @NonNull
    protected IMcu mcu;

    /**
     * Configuration of IVTTool based on selected processor
     */
    @NonNull
    private IVTConfiguration ivtConfig;

    /**
     * Listener for Changes of shared configuration
     */
    @Nullable
    private ISharedConfigurationListener sharedConfigListener;

    /**
     * Shared configuration this tool acts on
     */
    @NonNull
    protected final ISharedConfiguration sharedConfig = SharedConfigurationFactory
            .getSharedConfigurationSingleton();

    /** Flag indicating if this controller has been disposed */
    private boolean disposed = false;

    /** Flag indicating if this model is enabled (e.g. used in the configuration) */
    protected boolean enabled = true;

    @Nullable
    private IVTSceneCreator ivtScene;
    @Nullable
    private IVTImage        ivtImage;

    @NonNull
    private IVTProblemsManager problemsManager;

    /**
     * Flag indicating if IVT tool is switched on or off.
     */
    private boolean isOn;

    /** Name of the IVT code generation script (JavaScript) */
    @NonNull
    public static final String EXPORT_CODE_GENERATION_SCRIPT_NAME = "exportcodegeneration.js";

    /** Generated code */
    @NonNull
    private ScriptResult generatedCode = new ScriptResult.Builder().build();

    /**
     * Flag used to force the controller that the current editing of configuration is yet to be
     * saved. Initially is false because will be enabled only after first change has been made.
     */
    private boolean saved = false;

    /** This will be executed only if is necessary the handleSettingChange() */
    @NonNull
    private AtomicBoolean shouldUpdateConfiguration = new AtomicBoolean(true);

    /**
     * The object currently holding the update gate. It is null while the gate is free.
     */
    @Nullable
    private Object configurationUpdateSource = null;

    /**
     * The order matters. getMcuFromSharedConfig reads this.mcu, which is still unassigned here, so
     * the current-MCU shortcut is skipped and ivtConfig is taken from the freshly built MCU.
     * Storage is ensured before the first reload.
     */
    private IVTController() {
        // remember relevant info
        this.mcu = getMcuFromSharedConfig(this.sharedConfig);
        this.ivtConfig = this.mcu.getIvtConfiguration();

        // check if storage is filled properly and do changes if needed
        storeIVTTool();
        // load the Mcu and config
        reloadFromSharedConfig(this.sharedConfig);

        // register for configuration changes
        this.sharedConfigListener = new SharedConfigurationAdapter() {
            @Override
            public void configurationReloaded(@NonNull ISharedConfiguration sharedConfiguration,
                    @NonNull ConfigChangeReason reason) {
                reloadFromSharedConfig(sharedConfiguration);
            }

            @Override
            public void commonConfigurationChanged(
                    @NonNull ISharedConfiguration sharedConfiguration) {
                // A full reload is only needed when the MCU identification differs from the one
                // already loaded.
                if (!sharedConfiguration.getCommonConfig().getMcuIdentification()
                        .equals(IVTController.this.mcu.getMcuIdentification())) {
                    configurationReloaded(IVTController.this.sharedConfig,
                            ConfigChangeReason.UNKNOWN);
                }
            }

            @Override
            public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration,
                    @NonNull IConfigChangeContext changeContext) {
                Object source = changeContext.getSource();
                if (source instanceof StorageIVTTool) {
                	// Only a flip of the tool's enabled state triggers a reload. Other
                	// tool-storage changes are ignored here.
                	if (((StorageIVTTool)source).isEnabled() != enabled) {
                		configurationReloaded(sharedConfiguration,
                                ConfigChangeReason.UNKNOWN);
                	}
                } else if (source instanceof CommonConfigImpl) {
                    // handle core selection changes
                    CommonConfigImpl commonConfigImpl = (CommonConfigImpl) source;
                    // A core change with a selected core only notifies listeners. The shared
                    // configuration is the originator, so nothing is marked dirty.
                    ProcessorCore selectedCore = commonConfigImpl.getSelectedCore();
                    if (selectedCore != null) {
                        handleSettingChange(IVTConstants.CHANGE, IVTController.this.sharedConfig, null);
                    }
                }
            }
        };

        // The listener is registered only after the initial reload, so that reload is not reported
        // back to this controller.
        this.sharedConfig.addListener(this.sharedConfigListener);

        //create the problem manager
        this.problemsManager = new IVTProblemsManager();
    }

    /**
     * Get instance of controller singleton.
     * 
     * @return Instance of {@link IVTController}; if this instance is disposed
     *         {@link IllegalStateException} is thrown
     * @throws IllegalStateException when this controller is disposed
     */
    @NonNull
    public static IVTController getInstance() {
        try {
            IVTController controller = SWTFactoryProxy.INSTANCE
                    .getSingletonInstance(IVTController.class);
            // A disposed singleton is never handed out.
            if (controller.disposed) {
                throw new IllegalStateException("IVTController is disposed");
            }
            return controller;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot obtain user-singleton instance of: "
                    + IVTController.class.getSimpleName(), e);
        }
    }

    /**
     * Ensure the IVT tool storage exists in the shared configuration
     * 
     * @return the IVT tool storage
     */
    @NonNull
    private StorageIVTTool storeIVTTool() {
        StorageIVTTool stIVTTool = this.sharedConfig.getTools().getIVTTool();
        if (stIVTTool == null) {
            stIVTTool = new StorageIVTTool();
            this.sharedConfig.getTools().setIVTTool(stIVTTool);
        }

        return stIVTTool;
    }

    /**
     * Get selected MCU object from given shared configuration
     * 
     * @param sharedConfiguration
     *            configuration to use, must NOT be <code>null</code>
     * @return currently selected mcu
     */
    @NonNull
    protected IMcu getMcuFromSharedConfig(@NonNull ISharedConfiguration sharedConfiguration) {
        ICommonConfig commonConfig = sharedConfiguration.getCommonConfig();

        IMcu mcuLoc = null;
        if (!commonConfig.getMcu().isEmpty()) {
            // current mcu may prevent unnecessary re-parsing and file access to refetch models

            IMcu currentMcu = getMcu();
            // The current MCU is reused only when it has the same identification, verification
            // mode is off and it is not an EmptyMcu. Otherwise the model is rebuilt from the
            // derivatives database.
            if (Objects.nonNull(currentMcu)
                    && commonConfig.getMcuIdentification().equals(currentMcu.getMcuIdentification())
                    && !SWToolsProperties.isVerificationOn() && !(currentMcu instanceof EmptyMcu)) {
                mcuLoc = currentMcu;
            } else {
                ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                        .getSupportedDerivativesForSwTools();
                mcuLoc = McuFactory.create(derivatives, commonConfig);
            }
        } else {
            mcuLoc = new EmptyMcu(UtilsText.safeString(Messages.Controller_McuNotSelectedMessage));
        }

        // A null from the factory is turned into an EmptyMcu, so the returned value is never null.
        if (mcuLoc == null) {
            mcuLoc = new EmptyMcu(UtilsText.safeString(Messages.Controller_CorruptedMcuData));
        }

        return mcuLoc;
    }

    /**
     * Get currently managed MCU
     * 
     * @return mcu instance, must NOT be <code>null</code>; mcu of empty object
     * */
    @NonNull
    public IMcu getMcu() {
        return this.mcu;
    }

    /**
     * Check that we have supported mcu handling
     * 
     * @param mcuToCheck
     *            mcu to handle, must NOT be <code>null</code>
     * @return true if mcu is supported; false otherwise
     */
    public static boolean isMcuSupported(@NonNull IMcu mcuToCheck) {
        // EmptyMcu is the only unsupported marker. It stands for no MCU selected, corrupted MCU
        // data, or a disabled tool.
        return !(mcuToCheck instanceof EmptyMcu);
    }

    /**
     * Check whether given {@code mcu} is supported by the IVT tool
     * 
     * @param mcuId
     *            MCU id of mcu to check
     * @return true if given mcu is supported; false otherwise
     */
    public boolean isMcuSupported(@NonNull IMcuIdentification mcuId) {
        // The MCU counts as supported exactly when a DB file of type "ivt_model" exists for it.
        String helper = getDbFile(mcuId, "ivt_model");
        // empty DB file name means missing support
        return !UtilsText.isEmpty(helper);
    }

    /**
     * Get DB file name for different file types for given MCU id excluding the full path to the DB
     * file
     * 
     * @param mcuIdentification
     *            identification of the MCU for which to get the DB file name for
     * @param fileType
     *            constant used to get only the corresponding DB file, e.g. "ivt_model"
     * @return the DB file name for the specified type if exists;
     *         empty String otherwise, must NOT be <code>null</code>
     */
    @NonNull
    protected String getDbFile(@NonNull IMcuIdentification mcuIdentification,
            @NonNull String fileType) {
        String file = null;
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                .getSupportedDerivativesForSwTools();
        final String sdkVersion = mcuIdentification.getSdkVersion();
        IProcessorMasterToolInfo info = derivatives
                .getProcessorMasterToolInfo(mcuIdentification.getMcu(), sdkVersion);
        String partNum = mcuIdentification.getPackage();
        if (info != null) {
            file = derivatives.getDbFileName(info, partNum, fileType, 1, 0);
        } else {
            LOGGER.severe("Cannot get DB file of type: " + fileType);
        }
        // A missing processor info or file name gives "", never null.
        return (file == null) ? "" : file;
    }

    /**
     * Handle change made to shared configuration.
     * 
     * @param eventOriginator
     *            the event originator; custom data depending on specific event type
     * @param eventType
     *            type of the event indicating details to be handled
     * @param actionLabel
     *            label which describes an action. This label will be added in edit menu by SWTools
     *            platform and can be undone/redo. @Nullable label controller handles this event
     */
    public void handleSettingChange(int eventType, @Nullable Object eventOriginator,
            @Nullable String actionLabel) {
        final ISharedConfiguration currentSharedConfig = SharedConfigurationFactory
                .getSharedConfigurationSingleton();
        // setting up shared configuration
        synchronized (this.shouldUpdateConfiguration) {
            // While the gate is closed during a storage refresh, or the tool is disabled, or the
            // MCU is an EmptyMcu, nothing is marked dirty and the saved flag is left alone. The
            // listeners below are still fired in every case.
            if (this.shouldUpdateConfiguration.get() && this.enabled
                    && isMcuSupported(this.mcu)) { // Added check for usability of current MCU
                // When the originator is the shared configuration itself (the reload path and
                // core-selection changes), the storage is not marked dirty. The saved flag is
                // still cleared.
                if (eventOriginator != currentSharedConfig) {
                    StorageIVTTool stIvtTool = storeIVTTool();
                    currentSharedConfig.getTools().setIVTTool(stIvtTool);

                    // configuration is now dirty
                    setDirty(currentSharedConfig, "IVT", stIvtTool, actionLabel,
                            IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
                }
                setSaved(false); // will force the controller to save the changes
            }
        }

        // runNowOrInJob in a context job if not headless in case of a JUnit test
        UIJobHelper.runNowOrInJob(
                () -> fireListeners(new ToolEvent.Builder(eventType)
                        .setOriginator(eventOriginator).build()),
                "Handling changes", SWToolsProperties.isHeadlessOn() ? null : Display.getCurrent());
    }

    /**
     * Reload tool from provided shared configuration.
     * 
     * @param sharedConfiguration
     *            configuration to use
     */
    protected void reloadFromSharedConfig(@NonNull ISharedConfiguration sharedConfiguration) {
        // VERY IMPORTANT: shared configuration must not change
        if (this.sharedConfig != sharedConfiguration) {
            // The controller is bound to the singleton configuration captured at construction. Any
            // other instance is rejected before state is changed.
            LOGGER.log(Level.SEVERE, "Unexpected change of shared configuration for IVT tool");
            throw new IllegalArgumentException("Unexpected change of shared configuration");
        }

        this.mcu = getMcuFromSharedConfig(sharedConfiguration);
        // The constraints and settings follow the processor now selected.
        updateIvtConfig();

        StorageIVTTool stIvtTool = sharedConfiguration.getTools().getIVTTool();
        // When there is no IVT storage yet, the tool counts as enabled.
        this.enabled = (stIvtTool == null || stIvtTool.isEnabled());

        if (this.enabled) {
        	//store the received IVT tool
        	storeIVTTool();
            // An image made without the view is of the configuration before; it is made again.
            if (this.ivtScene == null) {
                this.ivtImage = null;
            }
            loadDataFromStorage();
        } else {
            // A disabled tool is represented by an EmptyMcu. This makes isMcuSupported false, so
            // handleSettingChange does not dirty the storage and regenerateCode does nothing.
            // ivtConfig is not updated here.
            this.mcu = new EmptyMcu(UtilsText.safeString(Messages.Controller_ToolDisabled));
        }

        this.isOn = isIVTEnabled();
        disableEnableIVTScene();
        /*
         * THIS IS NOT A SETTING CHANGE BUT WE CAN'T FIRE PROPER EVENT FROM HERE SO GUI SHOULD
         * ENSURE THAT UPDATE FROM TOOL DISABLED/ENABLED IS PROPERLY UPDATES THE UI
         */
        handleSettingChange(IVTConstants.CHANGE, sharedConfiguration, null);
    }

    /**
     * Setter method for IVTScene
     *
     * @param ivtScene
     *            object to be set
     */
    public void setIVTScene(@Nullable IVTSceneCreator ivtScene) {
        this.ivtScene = ivtScene;
    }

    /**
     * @return the ivtScene
     */
    @Nullable
    public IVTSceneCreator getIVTScene() {
        return this.ivtScene;
    }

    /**
     * Getter method for the image
     * 
     * @return image object
     */
    @Nullable
    public IVTImage getIVTImage() {
        return this.ivtImage;
    }

    /**
     * Setter method for the image
     *
     * @param ivtImage
     *            object to be set
     */
    public void setIVTImage(@Nullable IVTImage ivtImage) {
        this.ivtImage = ivtImage;
    }

    /**
     * Without the view, which makes the IVT image and loads it from the configuration, makes the
     * image from the configuration for the command line and the code generation: its pointers from
     * the stored ones, the image and align addresses stored, and the values the image's binary
     * holds for the pointers.
     */
    public void loadIvtImage() {
        if (this.ivtImage != null || !isIVTEnabled() || !isMcuSupported(this.mcu)) {
            return;
        }
        // A new configuration has no IVT records yet; the image then stores its pointers in them.
        StorageIVTTool stIvtTool = this.sharedConfig.getTools().getIVTTool();
        if (stIvtTool != null && stIvtTool.getIvtRecords() == null) {
            stIvtTool.setIvtRecords(new StorageIVTRecords());
        }
        IVTImage image = new IVTImage();
        StorageIVTRecords stIvtRecords = IVTUtils.getStIvtRecords();
        String imageAddress = stIvtRecords != null ? stIvtRecords.getIvtImage().getStartAddress() : "";
        String alignAddress = stIvtRecords != null ? stIvtRecords.getAutomaticAlign().getStartAddress() : "";
        if (!imageAddress.isEmpty()) {
            image.getIvtImageMemSeg().setAddress(Long.decode(imageAddress));
            image.getIvtImageMemSeg().setLocked(stIvtRecords.getIvtImage().isLocked());
        }
        image.setAutomaticAlignStartAddress(alignAddress.isEmpty()
                ? image.loadIvtAutoAlignSetting().getAlignAddressValue() : Long.decode(alignAddress));
        for (IVTPointer ivtPointer : image.getPointersList()) {
            IVTPointerSetting pointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtPointer);
            if (pointerSetting != null) {
                boolean reserved = ivtPointer.getReservedProperty().get();
                pointerSetting.getStartAddress().setValueToWrite(reserved ? getDefaultMemoryValue() : ivtPointer.getStartAddress());
                pointerSetting.getPointerSize().setValueToWrite(reserved ? getDefaultMemoryValue() : ivtPointer.getSizeProperty().get());
            }
        }
        setIVTImage(image);
    }

    /**
     * Enables/disables the IVT scene regarding the MCU support
     **/
    public void disableEnableIVTScene() {
        boolean isMcuSupported = isMcuSupported(mcu);
        IVTSceneCreator currentIvtScene = this.ivtScene;
        // With no scene nothing happens. When unsupported or disabled, the scene is hidden and
        // stale problems are cleared.
        if (isMcuSupported && enabled && currentIvtScene != null) {
            currentIvtScene.create().getRoot().setVisible(true);
        } else if ((!isMcuSupported || !enabled) && currentIvtScene != null) {
            currentIvtScene.create().getRoot().setVisible(false);

            //Cleanup the error list and the warnings flags
            this.problemsManager.clearAllProblems();
        }
    }

    /**
     * Establish the IVT Image total size and address from external values
     * (XML configuration file or storage container).<br>
     * The source file configuration or GUI fields will depend on actual
     * implementation.<br>
     * <b>The entire method will run in a single Platform.runLater block</b> to
     * prevent GUI flickering when the procedure is done.
     */
    public void loadDataFromStorage() {
        IVTImage currentIvtImage = getIVTImage();
        if (currentIvtImage != null) {
            IVTSceneCreator currentIvtScene = this.ivtScene;
            // Without both an image and a scene there is nothing to refresh. The method returns
            // without scheduling work.
            if (currentIvtScene == null) {
                return;
            }
            // The problems and custom blob segments are cleared on the calling thread before the
            // refresh. Everything else runs later on the JavaFX thread.
            this.problemsManager.clearAllProblems();
    
            // reload IVT Image
            currentIvtImage.getCustomBlobImageSegments().clear();
            // The storage is read now, and the Runnable works on this same instance even if the
            // configuration changes before it runs.
            final StorageIVTTool stIvtTool = this.sharedConfig.getTools().getIVTTool();
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
    
                    currentIvtScene.getBootConfigurationNode().createDefaultBootConfigLayout();
                    currentIvtScene.getBootConfigurationNode().createIvtComponentsStructSettingLayout();
                    currentIvtScene.getBootConfigurationNode().establishPanelChildren();
                    currentIvtScene.updateImageTableNode();
                    currentIvtScene.refreshIvtPointersTextFields();
                    currentIvtScene.getBootConfigurationNode().refreshIvtAddresses();
    
                    // Storage equal to a freshly created StorageIVTTool holds no user data, so the
                    // image is built from model defaults instead.
                    if (stIvtTool != null && !stIvtTool.equals(new StorageIVTTool())) {
    
                        // update IVT Config according to the selected MCU from the Processor System Model
                        IVTController.this.updateIvtConfig();
    
                        StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();
                        // Records are created on demand so the rest of the refresh can write
                        // defaults into them.
                        if (stIvtRecords == null) {
                            stIvtRecords = new StorageIVTRecords();
                            stIvtTool.setIvtRecords(stIvtRecords);
                        }
                        StorageIVTImage stIvtImage = stIvtRecords.getIvtImage();
                        StorageIVTBootConfiguration stBootConfiguration = stIvtRecords
                                .getBootConfiguration();
                        StorageIVTAutomaticAlign stAutomaticAlign = stIvtRecords
                                .getAutomaticAlign();
    
                        /*
                         * Load all the configured custom components from the storage
                         * If not present, something will be added.
                         */
                        IVTBootConfigSetting bootConfigSetting = currentIvtImage
                                .loadIvtBootConfigSetting();
                        if (bootConfigSetting != null) {
                            if (stBootConfiguration == null) {
                                stBootConfiguration = new StorageIVTBootConfiguration();
                                stIvtRecords.setBootConfiguration(stBootConfiguration);
                            }
    
                            // An empty target on an MCU with DB support defaults to the boot
                            // target with the smallest value. A copy is sorted, so the setting's
                            // own list order is kept.
                            if (stBootConfiguration.getTarget().isEmpty()) {
                                if (IVTController.this.mcu instanceof Mcu) {
                                    // If the mcu is a static one (with DB support), set the tool boot target to the first index of the boot target list
                                    List<@NonNull BootTarget> bootTargets = new ArrayList<>(
                                            bootConfigSetting.getBootTarget());
                                    bootTargets.sort(Comparator.comparing(BootTarget::getValue));
                                    stBootConfiguration.setTarget(
                                            bootTargets.get(0).getName());
                                }
                            }
    
                            // For each struct, an existing storage entry pushes its values into
                            // the settings. A missing entry is created from the model's initial
                            // values.
                            for (StructSetting structSetting : bootConfigSetting.getStructSettingList()) {
                                StorageIVTStruct stStruct = stBootConfiguration
                                        .getStructFromStorageByName(structSetting.getId());
                                if (stStruct != null) {
                                    // if we can retrieve an ENUM id from storage this mean that there
                                    // are available ENUM components for processing
                                    if (!structSetting.getEnumSettingList().isEmpty()) {
                                        for (EnumSetting enumSetting : structSetting
                                                .getEnumSettingList()) {
                                            StorageIVTStructComponent stSetting = stStruct
                                                    .getSettingFromStorageByName(
                                                            enumSetting.getId());
                                            if (stSetting != null) {
                                                enumSetting.setCurrentSelection(stSetting.getValue());
                                                // This is the updater of converted Enum configurations
                                                enumSetting.updateValueToWrite(stSetting.getValue());
                                            }
                                        }
                                    }
                                    // same for BOOLEAN
                                    if (!structSetting.getBoolSettingList().isEmpty()) {
                                        for (BoolSetting boolSetting : structSetting
                                                .getBoolSettingList()) {
                                            StorageIVTStructComponent stSetting = stStruct
                                                    .getSettingFromStorageByName(
                                                            boolSetting.getId());
                                            if (stSetting != null) {
                                                // Booleans are stored as text. "true" in any letter
                                                // case means true, and any other text means false.
                                                boolSetting.setCurrentSelection(stSetting.getValue()
                                                        .equalsIgnoreCase("true"));
                                                boolSetting.updateValueToWrite(boolSetting.getCurrentSelection());
                                            }
                                        }
                                    }
                                } else { // we need to create a new STRUCT ivt storage component
                                    // get the component from XML settings and generate the new struct
                                    stStruct = new StorageIVTStruct(structSetting.getId());
    
                                    for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                                        // The stored value of an enum is the item's custom
                                        // component label, not its id. An init value that matches
                                        // no item is not stored.
                                        EnumSetting.ItemSetting initSelectedItem = enumSetting
                                                .getItemById(enumSetting.getInitValue());
                                        if (initSelectedItem != null) {
                                            StorageIVTStructComponent stSetting = new StorageIVTStructComponent(
                                                    enumSetting.getId(),
                                                    initSelectedItem.getCustomComponentLabel());
                                            stStruct.getIvtStructComponents().add(stSetting);
                                        }
                                    }
    
                                    for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                                        StorageIVTStructComponent stSetting = new StorageIVTStructComponent(
                                                boolSetting.getId(), boolSetting.getInitValue());
                                        stStruct.getIvtStructComponents().add(stSetting);
                                    }
                                    stBootConfiguration.getIvtStructList().add(stStruct);
                                }
                            }
                        }
    
                        /*
                         * Load all the application-type components structures
                         */
                        IVTConfiguration ivtConfig = currentIvtImage.loadIvtConfig();
                        List<@NonNull StructSetting> structSettingList = ivtConfig
                                .getIVTComponents().getStructSettingList();
                        for (StructSetting structSetting : structSettingList) {
                            StorageIVTStruct stStruct = stIvtRecords
                                    .getIvtStructFromStorageByName(structSetting.getId());
                            if (stStruct != null) {
                                for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                                    StorageIVTStructComponent stSetting = stStruct
                                            .getSettingFromStorageByName(enumSetting.getId());
                                    if (stSetting != null) {
                                        enumSetting.setCurrentSelection(stSetting.getValue());
                                        // This is the updater of converted Enum configurations
                                        enumSetting.updateValueToWrite(stSetting.getValue());
                                    }
                                }
                                for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                                    StorageIVTStructComponent stSetting = stStruct
                                            .getSettingFromStorageByName(boolSetting.getId());
                                    if (stSetting != null) {
                                        boolSetting.setCurrentSelection(
                                                stSetting.getValue().equalsIgnoreCase("true"));
                                        boolSetting.updateValueToWrite(boolSetting.getCurrentSelection());
                                    }
                                }
                                for (IntegerSetting integerSetting : structSetting
                                        .getIntegerSettingList()) {
                                    StorageIVTStructComponent stSetting = stStruct
                                            .getSettingFromStorageByName(
                                                    integerSetting.getId());
                                    if (stSetting != null) {
                                        // Long.decode accepts "0x", "#", octal and decimal forms.
                                        // For example, "0x1000" and "4096" both give 4096, while
                                        // "010" gives 8. Malformed text throws
                                        // NumberFormatException, and it is not caught here.
                                        integerSetting.setValueToWrite(Long.decode(stSetting.getValue()));
                                    }
                                }
                                for (InputFileSetting inputFile : structSetting.getInputFiles()) {
                                    StorageIVTStructComponent stSetting = stStruct
                                            .getSettingFromStorageByName(inputFile.getId());
                                    if (stSetting != null) {
                                        inputFile.setCurrentValue(stSetting.getValue());
                                    }
                                }
                            } else { // we need to create a new STRUCT ivt storage component
                                // get the component from XML settings and generate the new struct
                                stStruct = new StorageIVTStruct(structSetting.getId());
    
                                for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                                    EnumSetting.ItemSetting initSelectedItem = enumSetting
                                            .getItemById(enumSetting.getInitValue());
                                    if (initSelectedItem != null) {
                                        StorageIVTStructComponent stSetting = new StorageIVTStructComponent(
                                                enumSetting.getId(),
                                                initSelectedItem.getCustomComponentLabel());
                                        stStruct.getIvtStructComponents().add(stSetting);
                                    }
                                }
                                for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                                    StorageIVTStructComponent stSetting = new StorageIVTStructComponent(
                                            boolSetting.getId(), boolSetting.getInitValue());
                                    stStruct.getIvtStructComponents().add(stSetting);
                                }
                                for (IntegerSetting integerSetting : structSetting
                                        .getIntegerSettingList()) {
                                    StorageIVTStructComponent stSetting = new StorageIVTStructComponent(
                                            integerSetting.getId(), integerSetting.getInitValue());
                                    stStruct.getIvtStructComponents().add(stSetting);
                                }
                                for (InputFileSetting inputFile : structSetting.getInputFiles()) {
                                    StorageIVTStructComponent stSetting = new StorageIVTStructComponent(
                                            inputFile.getId(), inputFile.getInitValue());
                                    stStruct.getIvtStructComponents().add(stSetting);
                                }
                                stIvtRecords.getIvtStructList().add(stStruct);
                            }
                        }
    
                        /* Now the IVT Image
                         * Initial target address, size will be set according to the model xml configuration.
                         */
                        MemorySegment ivtImageMemSeg = currentIvtImage.getIvtImageMemSeg();
                        // the IVT image address is always shown in hex format
                        ivtImageMemSeg.setIsAddrHexFormat(true);
    
                        ImageHeader headerSetting = currentIvtImage.loadIvtHeaderSetting();
                        // A stored start address wins over the model. Otherwise the model's
                        // initial address is used and written back, for example 4096 as "0x1000".
                        // The size always comes from the image header.
                        if (!stIvtImage.getStartAddress().isEmpty()) {
                            long currentAddr = Long.decode(stIvtImage.getStartAddress());
                            ivtImageMemSeg.setSize(headerSetting.getImageLengthValue());
                            ivtImageMemSeg.setAddress(currentAddr);
                            ivtImageMemSeg.setLocked(stIvtImage.isLocked());
                        } else {
                            // this is the decoding of the XML hex address
                            IVTImageSetting imageSetting = currentIvtImage.loadIvtImageSetting();
                            ivtImageMemSeg.setSize(headerSetting.getImageLengthValue());
                            ivtImageMemSeg.setAddress(imageSetting.getIvtImageAddrInitValue());
                            ivtImageMemSeg.setLocked(imageSetting.getAddrLocked().getState());
    
                            // update storage model data
                            stIvtImage.setStartAddress(
                                    UtilsText.safeString("0x" + Long.toHexString(imageSetting.getIvtImageAddrInitValue())));
                            stIvtImage.setLocked(imageSetting.getAddrLocked().getState());
                        }
    
                        /*
                         * Initial IVT Image Alignment will be set according to the model xml configuration.
                         */
                        IVTAutoAlignSetting autoAlignSetting = currentIvtImage.loadIvtAutoAlignSetting();
                        // Same rule as the image address: the stored align address wins, otherwise
                        // the model value is used and written back in "0x" hex form.
                        if (!stAutomaticAlign.getStartAddress().isEmpty()) {
                            currentIvtImage.setAutomaticAlignStartAddress(Long.decode(stAutomaticAlign.getStartAddress()));
                        } else {
                            // this is the decoding of the XML hex address
                            stAutomaticAlign.setStartAddress(UtilsText.safeString(
                                    "0x" + Long.toHexString(autoAlignSetting.getAlignAddressValue())));
                            currentIvtImage.setAutomaticAlignStartAddress(autoAlignSetting.getAlignAddressValue());
                        }
    
                        /*
                         * The user defined IVT Pointers are the source of information for the IVT Image other
                         * GUI nodes!
                         */
                        ArrayList<@NonNull StorageIVTPointer> stIvtPointers = stIvtRecords
                                .getIvtPointers();
                        // Stored pointers are applied only when their count matches the pointer
                        // table. Any other count, or none, regenerates all pointers from the
                        // model. Each stored index selects the pointer to update.
                        if (!stIvtPointers.isEmpty() && stIvtPointers.size() == getIvtConfig()
                                .getIVTComponents().getIVTPointerTable().getIvtPointersNumber()) {
                            for (StorageIVTPointer stIVTPointer : stIvtPointers) {
                                IVTPointer ivtPointer = currentIvtImage.getPointersList()
                                        .get(stIVTPointer.getIndex());
    
                                // maintain string synchro
                                ivtPointer.setFilePath(stIVTPointer.getFilePath());
    
                                // assure decimal values for processing
                                long address = Long.decode(stIVTPointer.getStartAddress());
                                // Pointer addresses are shown in hex and sizes in decimal.
                                ivtPointer.setIsAddrHexFormat(true);
                                ivtPointer.setAddress(address);
                                long size = Long.decode(stIVTPointer.getSize());
                                ivtPointer.setIsSizeHexFormat(false);
                                ivtPointer.setSize(size);
                                ivtPointer.setLocked(stIVTPointer.isLocked());
                                ivtPointer.setReserved(stIVTPointer.isReserved());
    
                                // maintains the reserved state also in the GUI XML file for model synchronization
                                IVTPointerSetting pointerSetting = IVTUtils
                                        .getIvtPointerSettingFromXml(ivtPointer);
                                if (pointerSetting != null) {
                                    pointerSetting.setCurrentDisableState(stIVTPointer.isReserved());
                                    // A reserved pointer writes the device's default fill byte
                                    // into both address and size instead of the stored values.
                                    if (ivtPointer.getReservedProperty().get()) {
                                        byte defaultMemValue = getDefaultMemoryValue();
                                        pointerSetting.getStartAddress()
                                                .setValueToWrite(defaultMemValue);
                                        pointerSetting.getPointerSize()
                                                .setValueToWrite(defaultMemValue);
                                    } else {
                                        pointerSetting.getStartAddress().setValueToWrite(address);
                                        pointerSetting.getPointerSize().setValueToWrite(size);
                                    }
                                }
                            }
                        } else {
                            /* Important: always reload all data. This regenerates the IVT Pointers list
                             * also making sure that this is clear at the beginning.
                             */
                            currentIvtImage.reloadIVTPointers();
                        }
                    } else { // run model procedures for creating the UI components
                        // A new configuration has no IVT records yet. They are made here, and the
                        // reload below fills them with the model's defaults, so that the user's
                        // later changes of the image and pointers are stored and saved.
                        if (stIvtTool != null && stIvtTool.getIvtRecords() == null) {
                            stIvtTool.setIvtRecords(new StorageIVTRecords());
                        }
                        currentIvtImage.reloadInitialIVTImage();
                    }
    
                    //Important. Disables changes to the shared configuration during the refresh
                    //update the script profile and the table after the refresh
                    IVTController.this.stateShouldUpdate(this, false);
                    // These refreshes run with the gate closed, so values pushed into the models
                    // here do not count as user edits.
                    currentIvtScene.getBootConfigurationNode().updateBootConfigLayoutValues();
                    currentIvtScene.getBootConfigurationNode().updateStructSettingNodeLayoutValues();
                    currentIvtScene.getBootConfigurationNode().refreshIvtAddresses();
                    currentIvtScene.refreshIvtPointersTextFields();
                    currentIvtScene.getBootConfigurationNode().loadBootTargetsFromStorage();
                    currentIvtScene.validatePointerNodesIntervals();
                    //update the error list of the image
                    currentIvtImage.setIsRefreshVal(Boolean.FALSE);
                    currentIvtImage.setIsRefreshVal(Boolean.TRUE);
                    
                    IVTController.this.getServiceProvider().updateConfigurationState();
    
                    //Important. Allows changes to be made to the shared configuration again
                    IVTController.this.stateShouldUpdate(this, true);
                }
            });
        }
    }

    /**
     * Check if the IVT tool is enabled (e.g. used in the configuration)
     * 
     * @return true or false, depending on the state of the field {@code enabled}
     */
    public boolean isIVTEnabled() {
        return this.enabled;
    }

    /**
     * Getter method of the problem manager
     * 
     * @return object containing error tracking
     */
    @NonNull
    public IVTProblemsManager getProblemsManager() {
        return this.problemsManager;
    }

    /**
     * Do new code generation according to the last changes made by user.
     */
    public void regenerateCode() {
        // Nothing is generated while the tool is off or the MCU is unsupported, and the previous
        // result is kept.
        if (this.isOn && isMcuSupported(this.mcu)) {
            loadIvtImage();
            ISharedConfiguration sharedConfiguration = SharedConfigurationFactory
                    .getSharedConfigurationSingleton();

            // The script is looked up only in the directory for the current MCU.
            String ivtCodeGenScriptPath = DataDirectory.getIVTJavaScriptDir(this.mcu.getMcuIdentification());
            ScriptFileProvider fileProvider = new ScriptFileProvider(
                    new String[] { ivtCodeGenScriptPath });

            // check if codegen js exists before we try to further process it
            File file = fileProvider.findScriptFile(EXPORT_CODE_GENERATION_SCRIPT_NAME);
            if (file != null) {
                CompiledScript script = JavaScriptHelper.compile(file);

                // If compilation fails, generatedCode keeps its previous value.
                if (script != null) {
                    IVTScriptProfile ivtScriptProfile = new IVTScriptProfile(this.mcu);

                    IProfileProvider profileProvider = new IProfileProvider() {
                        @NonNull
                        @Override
                        public IVTScriptProfile getProfile(@NonNull Thread uiThread) {
                            return ivtScriptProfile;
                        }
                    };

                    // if there are no errors, then proceed
                    if (!hasIvtImageErrors()) {
                        CodeGenerator codeGenerator = new CodeGenerator(
                                profileProvider, fileProvider, sharedConfiguration.getPreferences());

                        // generate the script and keep the output
                        this.generatedCode = codeGenerator.generate(script);
                    } else {
                        // show message in code preview if IVT pointer has errors
                        this.generatedCode = new ScriptResult.Builder()
                                .appendError(Messages.CodeGenerationError).build();
                    }

                    // Profile dependencies are applied only for an error-free result.
                    if (!this.generatedCode.containsAnyError()) {
                        // Add used profile dependencies after code has been generated
                        ivtScriptProfile.applyDependencies();
                    }
                }
            } else {
                LOGGER.severe(MessageFormat.format(
                        "Code generator script {0} not found at these paths: {1}", //$NON-NLS-1$
                        EXPORT_CODE_GENERATION_SCRIPT_NAME, ivtCodeGenScriptPath));
            }
        }
    }

    /**
     * Utility method which checks the error list to see if there are any errors that prohibits the
     * script usage
     * @return  true if any critical errors have been found; false otherwise
     */
    public boolean hasIvtImageErrors() {
        List<@NonNull IVTProblem> ivtproblems = this.problemsManager.getProblemsList();
        for (IVTProblem ivtProblem : ivtproblems) {
            // The image check ignores both warning types and any problem raised by a
            // PointerImageNode. An empty list gives false.
            if (ivtProblem.getType() == IVTProblem.Type.WARNING_IVT_IMAGE_ADDRESS // accept warnings for getting implemented correctly in the JS scripts
                    || ivtProblem.getType() == IVTProblem.Type.WARNING_IVT_POINTER_SIZE) {
                continue;
            }
            // problems of the pointer image nodes are ignored
            if (ivtProblem.getMemSegSource() instanceof PointerImageNode) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Utility method which checks the error list to see if there are errors that prohibits the SWT
     * usage
     * 
     * @return true if any problem other than the accepted warnings has been found; false otherwise
     */
    public boolean hasIvtToolErrors() {
        List<@NonNull IVTProblem> ivtproblems = this.problemsManager.getProblemsList();
        // Unlike hasIvtImageErrors, pointer-image problems count here. Only the two warning types
        // are ignored.
        for (IVTProblem ivtProblem : ivtproblems) {
            // accept warnings for getting implemented correctly in the SWT project
            if (ivtProblem.getType() == IVTProblem.Type.WARNING_IVT_IMAGE_ADDRESS
                    || ivtProblem.getType() == IVTProblem.Type.WARNING_IVT_POINTER_SIZE) {
                continue;
            } else {
                // if an error is found in the list, then leave the method
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieve newly generated code, if the case. If not, returns the previously generated one
     * 
     * @return the generatedCode newly generated or the last saved one
     */
    @NonNull
    public ScriptResult getGeneratedCode() {
        return this.generatedCode;
    }

    /**
     * Retrieve the IVT Config extracted from the processor XML configuration
     * 
     * @return the ivtConfig, must NOT be <code>null</code>
     */
    @NonNull
    public IVTConfiguration getIvtConfig() {
        return this.ivtConfig;
    }

    /**
     * Configures the ivtConfig field according to the current selected processor
     */
    public void updateIvtConfig() {
        this.ivtConfig = this.mcu.getIvtConfiguration();
    }

    /**
     * Resets the IVT image to the processor defaults, either through the image model or,
     * when no image or scene is available, directly in the storage.
     */
    public void resetToProcessorDefault() {
        IVTImage currentIvtImage = this.ivtImage;
        IVTSceneCreator currentIvtScene = this.ivtScene;

        // The in-memory model is reset only when both image and scene exist. Otherwise the storage
        // is reset directly.
        if (currentIvtImage != null && currentIvtScene != null) {
            updateIvtConfig();
            currentIvtImage.reloadInitialIVTImage();
        } else { // Need to reset the storage to default based on ivt model configuration
            IVTUtils.resetStorageIvtImageToDefault();
            IVTUtils.resetStorageIvtPointersToDefault();
        }
        // This controller is the originator, so the reset marks the configuration dirty under the
        // given undo label.
        handleSettingChange(IVTConstants.CHANGE, this,
                UtilsText.safeString(Messages.Controller_Action_ResetToProcessorDefaults));
    }

    /**
     * Locks or unlocks all pointers present in storage; when locking, also updates the address
     * and size models of the pointer nodes
     * 
     * @param locked
     *            true to lock all pointers; false to unlock them
     */
    public void setIvtPointersLockState(boolean locked) {

        // Before locking, the pointer nodes push their current text into the address and size
        // models, so pending edits are kept.
        if (locked) {
            // update address and size models of the PointerNodes
            if (this.ivtScene != null) {
                for (VBox container : this.ivtScene.getIvtPointersContainers()) {
                    for (Node node : container.getChildren()) {
                        if (node instanceof IVTPointerNode) {
                            ((IVTPointerNode)node).addressModelUpdater();
                            ((IVTPointerNode)node).sizeModelUpdater();
                        }
                    }
                }
            }
        }

        IVTImage image = getIVTImage();
        if (image != null) {
            // get storage IVT tool records data
            StorageIVTTool tool = this.sharedConfig.getTools().getIVTTool();
            if (tool != null) {
                StorageIVTRecords toolIvtRecords = tool.getIvtRecords();
                // Storage and model are changed, and the change is reported, only when an image,
                // tool storage and records all exist. Otherwise the call does nothing.
                if (toolIvtRecords != null) {
                    for (StorageIVTPointer stIVTPointer : toolIvtRecords.getIvtPointers()) {
                        stIVTPointer.setLocked(locked);
                    }
                    // update GUI
                    for (IVTPointer ivtPointer : image.getPointersList()) {
                        ivtPointer.setLocked(locked);
                    }

                    // handle setting change
                    String message = locked ? Messages.Controller_Action_LockAllPointers
                            : Messages.Controller_Action_UnlockAllPointers;
                    handleSettingChange(IVTConstants.CHANGE, this,
                            UtilsText.safeString(message));
                }
            }
        }
    }

    /**
     * Method that handles the model update.<br>
     * It is using this controller instance as a locking API because in a single main thread, onChange
     * Listeners calls can be ignored when the models has more to update.
     * 
     * @param source
     *            that calls the model update
     * @param shouldUpdate
     *            flag that enables or disables the update feature
     */
    public synchronized void stateShouldUpdate(@NonNull Object source, boolean shouldUpdate) {
        // Set the source to the one given by user
        if (this.configurationUpdateSource == null) {
            // The first caller claims the update gate by becoming its source. Only a later call
            // with an equal source releases it, and every such call also sets the flag.
            // loadDataFromStorage relies on this: its Runnable calls once with false and then
            // again with true.
            this.configurationUpdateSource = source;
        } else if (source.equals(this.configurationUpdateSource)) {
            // The owner's second call frees the gate, but the flag still takes the value passed
            // below.
            this.configurationUpdateSource = null;
        } else {
            // While another source holds the gate, the call is ignored entirely and the flag keeps
            // the owner's value. Calls must therefore come in pairs from the same object, or the
            // gate stays claimed and later owners cannot change it.
            return;
        }
        this.shouldUpdateConfiguration.set(shouldUpdate);
    }

    /**
     * Retrieve the service provider from the IVT controller used for key events.
     *
     * @return the IVT service provider.
     */
    @NonNull
    public IVTServiceProvider getServiceProvider() {
        ISourceProviderService sourceProviderService = PlatformUI.getWorkbench()
                .getService(ISourceProviderService.class);

        // The source provider registered under this id is cast to IVTServiceProvider.
        return (IVTServiceProvider)sourceProviderService
                .getSourceProvider("com.ralvelor.swtools.ivt.isLockable");
    }

    /**
     * Getter of the saved flag
     * @return the saved
     */
    public boolean isSaved() {
        return this.saved;
    }

    /**
     * Setter of the saved flag
     * @param saved the saved to set
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Retrieve the memory value set for the Reserved State when enabled (the default value
     * depending on the Device Type Setting value)
     * 
     * @return the byte memory fill value
     */
    public byte getDefaultMemoryValue() {
        IVTSceneCreator currentIvtScene = this.ivtScene;
        // 0x00 is returned when there is no scene, no device_type combo box, or no item matching
        // the current selection.
        byte defaultMemValue = 0x00; // Fallback to 0x00
        if (currentIvtScene != null) {
            for (Node currentNode : currentIvtScene.getBootConfigurationNode()
                    .getCustomIvtSettingsPane().getChildren()) {
                if (currentNode instanceof IVTStructSettingNode) {
                    IVTStructSettingNode currentStructSettingNode = (IVTStructSettingNode)currentNode;
                    Node deviceTypeNode = currentStructSettingNode
                            .getStructSettingNodeById("device_type");
                    if (deviceTypeNode != null && deviceTypeNode instanceof ComboBox) {
                        EnumSetting deviceTypeSetting = currentStructSettingNode.getStructSetting()
                                .getEnumSettingById("device_type");
                        if (deviceTypeSetting != null) {
                            for (EnumSetting.ItemSetting currentItem : deviceTypeSetting.getItems()) {
                                // The first struct node whose current device_type selection
                                // matches an item label decides the value.
                                if (currentItem.getCustomComponentLabel()
                                        .equals(deviceTypeSetting.getCurrentSelection())) {
                                    // The value is narrowed to a byte, so 0xFF becomes -1 and only
                                    // the low 8 bits are kept.
                                    defaultMemValue = (byte) (int) currentItem.getDefaultMemoryValue();
                                    return defaultMemValue;
                                }
                            }
                        }
                    }
                }
            }
        }
        return defaultMemValue;
    }
}
