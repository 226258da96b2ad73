/*
 * Provides the controller for the DCF tool, obtained as a user singleton through SWTFactoryProxy,
 * and builds the tool when the inherited shouldCreateTool flag turns true while a DCF processor is
 * selected. createTool resolves the MCU from the shared configuration and decides whether the tool
 * is enabled. When the MCU is a DCFMcu and no binder exists, it creates a DCFImageBinder, then
 * hands the binder the settings model and loads the stored commands into it. Other classes read
 * the image through getImageBinder, and DCFScriptProfile reaches this controller through
 * getInstance. The listener is registered in the constructor and must be removed by dispose before
 * the parent cleans up.
 */
package com.ralvelor.swtools.dcf.controller;

import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.common.uct.mcu.Mcu;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.EventTypes;
import com.ralvelor.swtools.dcd.dcf.common.ADCDScriptProfile;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommonController;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommonMcuFactory;
import com.ralvelor.swtools.dcd.mcu.DCDEmptyMcu;
import com.ralvelor.swtools.dcd.mcu.IDCDMcu;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcf.codegen.adapter.gui.DCFScriptProfile;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.dcf.mcu.DCFEmptyMcu;
import com.ralvelor.swtools.dcf.mcu.DCFMcu;
import com.ralvelor.swtools.dcf.model.DCFImage;
import com.ralvelor.swtools.dcf.model.settings.DCFModel;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommandGroup;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;

import java.util.Objects;

import javafx.beans.value.ChangeListener;

/**
 * Controller class that manage some specific things for DCF perspective
 */
public class DCFController extends DCDCommonController {

    /**
     * Field initializers run before the constructor body, so the listener already exists when the
     * constructor registers it.
     */
    @Nullable
    private ChangeListener<Boolean> toolCreationListener = createToolCreationListener();

    /**
     * Constructor
     */
    public DCFController() {
        shouldCreateTool.addListener(toolCreationListener);
    }

    @Override
    public synchronized void dispose() {
        if (toolCreationListener != null) {
            shouldCreateTool.removeListener(toolCreationListener);
        }
        super.dispose();
    }

    /**
     * Creates the listener that creates the tool when the tool should be created
     * and a DCF processor is selected.
     *
     * @return Listener
     */
    private ChangeListener<Boolean> createToolCreationListener() {
        // Reacts only when the new value is true; the tool is built from the shared
        // configuration's DCD tool storage.
        return (obs, oldValue, newValue) -> {
            if (newValue && isDCFProcessorSelected()) {
                createTool(getSharedConfig(), getSharedConfig().getTools().getDCDTool());
            }
        };
    }

    /**
     * verifies if mcu selected in DCF configuration belongs to the DCF supported MCU list
     *
     * @return true if selected mcu is a DCF processor false in other cases
     */
    public boolean isDCFProcessorSelected() {
        IDCDMcu mcu = getDcdMcu();
        // A placeholder MCU is replaced by one resolved from the shared configuration, and that
        // call also stores the result through setMcu.
        if (mcu instanceof DCDEmptyMcu || mcu instanceof DCFEmptyMcu) {
            mcu = getMcuFromSharedConfig(getSharedConfig());
        }
        // True for either of the two named identifiers or for any DCFMcu instance.
        return mcu.getMcu().equals("S32K344")
                || mcu.getMcu().equals("S32K396")
                || mcu instanceof DCFMcu;
    }

    /**
     * Get the only instance of this controller in the application
     *
     * @return singleton controller instance
     */
    public static DCFController getInstance() {
        DCFController controller;
        try {
            controller = SWTFactoryProxy.INSTANCE.getSingletonInstance(DCFController.class);
            // A disposed singleton is refused, so callers never get a controller whose listener
            // has already been removed.
            if (controller.isDisposed().get()) {
                throw new IllegalStateException("DCFController is disposed");
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(
                    "Cannot obtain user-singleton instance of: "
                            + DCFController.class.getSimpleName(),
                    e);
        }
        return controller;
    }

    @Override
    public void resetToProcessorDefaults() {
        StorageDCDTool dcdTool = getSharedConfig().getTools().getDCDTool();
        if (dcdTool != null) {
            // Only the first configuration's command groups are cleared; the list is expected to
            // hold at least one configuration.
            StorageDCDxConfiguration dcdConfiguration = dcdTool.getConfigurations().get(0);
            for (StorageDCDxCommandGroup group : dcdConfiguration.getDCDxCommandGroups()) {
                group.getDCDxCommands().clear();
            }
            dcdTool.setSelfTest(false);
        }

        DCFImageBinder currentImageBinder = getImageBinder();
        if (currentImageBinder != null) {
            // Leaves a single BlankCommand; DCFScriptProfile drops BLANK commands, so a reset
            // image writes only its start and stop records.
            currentImageBinder.getObservableModelList().clear();
            currentImageBinder.getObservableModelList().add(new BlankCommand());
        }
        handleSettingChange(EventTypes.CHANGE, this,
                UtilsText.safeString(Messages.Controller_Action_ResetToProcessorDefaults));
    }

    /**
     * Creates the tool: selects the MCU according to the common configuration and creates
     * or updates the {@link DCFImageBinder}.
     *
     * @param sharedConfiguration configuration to be transformed
     * @param dcdTool value to determine if tool is enabled
     */
    public void createTool(@NonNull ISharedConfiguration sharedConfiguration, @Nullable StorageDCDTool dcdTool) {
        // A binder created in this call is given the settings model and loaded from the shared
        // configuration as an existing one is.
        dcdMcu = getMcuFromSharedConfig(sharedConfiguration);
        DCFImageBinder localImageBinder = getImageBinder();
        // The tool counts as enabled when no DCD tool storage exists.
        setToolEnabled(dcdTool == null || dcdTool.isEnabled());
        if (isToolEnabled().get()) {
            storeTool();
            // A new binder is created only for a real DCF MCU; an existing binder is reused.
            if (dcdMcu instanceof DCFMcu && localImageBinder == null) {
                localImageBinder = new DCFImageBinder(new DCFImage());
                setImageBinder(localImageBinder);
            }
            // Any real Mcu with a binder gets its settings model set before the commands are
            // loaded, so the loaded commands see the current settings.
            if (dcdMcu instanceof Mcu && localImageBinder != null) {
                localImageBinder.getModel().setSettingsModel(dcdMcu.getModel());
                DCDUtils.loadCommandsFromSharedConfiguration(localImageBinder);
            }
        } else {
            // When the tool is disabled, the MCU is replaced by a placeholder that carries the
            // disabled message.
            dcdMcu = new DCFEmptyMcu(UtilsText.safeString(
                    Messages.Controller_DCF_ToolDisabled));
        }

        setMcu(dcdMcu);
        setToolOn(isToolEnabled().get());
        disableEnableToolScene();
    }

    @Override
    protected IDCDMcu getMcuFromSharedConfig(ISharedConfiguration sharedConfiguration) {
        ICommonConfig commonConfig = sharedConfiguration.getCommonConfig();
        IDCDMcu mcuLoc = null;
        IDCDMcu currentMcu = (IDCDMcu) getMcu();
        if (!commonConfig.getMcu().isEmpty()) {
            // The current MCU is reused only when its identification matches, verification is off
            // and it is not a placeholder; otherwise the factory creates a new one under the
            // "dcf_config" name.
            if (Objects.nonNull(currentMcu)
                    && commonConfig.getMcuIdentification()
                            .equals(Objects.requireNonNull(currentMcu).getMcuIdentification())
                    && !SWToolsProperties.isVerificationOn()
                    && !(currentMcu instanceof EmptyMcu)) {
                mcuLoc = currentMcu;
            } else {
                ISupportedDerivativesForSwTools derivatives =
                        SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
                mcuLoc = DCDCommonMcuFactory.create(derivatives, commonConfig.getMcuIdentification(),
                        "dcf_config");
            }
        } else {
            mcuLoc = new DCFEmptyMcu(
                    UtilsText.safeString(Messages.Controller_McuNotSelectedMessage));
        }
        // A null result from the factory is treated as corrupted MCU data and replaced by a
        // placeholder.
        if (mcuLoc == null) {
            mcuLoc = new DCFEmptyMcu(
                    UtilsText.safeString(Messages.Controller_CorruptedMcuData));
        }
        // Stores the resolved MCU as a side effect, so callers such as isDCFProcessorSelected also
        // change the current MCU.
        setMcu(mcuLoc);
        return mcuLoc;
    }

    @Override
    public @Nullable DCFImageBinder getImageBinder() {
        // Returns the inherited binder cast to the DCF type, or null before createTool has made
        // one.
        if (imageBinder != null) {
            assert imageBinder instanceof DCFImageBinder
                    : "Unexpected instance of dcf image binder";
            return (DCFImageBinder) imageBinder;
        } else {
            return null;
        }
    }

    @Override
    public ADCDScriptProfile createScriptProfile() {
        // The profile captures the MCU current at this moment.
        return new DCFScriptProfile(dcdMcu);
    }

    @Override
    public DCFModel getModel() {
        // The cast relies on the selected MCU carrying a DCFModel; placeholder MCUs are not
        // checked here.
        assert getDcdMcu().getModel() instanceof DCFModel
                : "Unexpected instance of dcf model";
        return (DCFModel) getDcdMcu().getModel();
    }
}
