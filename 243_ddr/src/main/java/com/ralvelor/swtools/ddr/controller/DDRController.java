/*
 * Keeps the DDR tool's part of the shared configuration in step with an in-memory data model and
 * board MCU. When the DDR storage changes, a DATA_MODEL_CHANGED event is raised; while the tool is
 * on, that event makes the controller write every component instance back to storage and announce
 * SETTING_CHANGE. A reload of the shared configuration rebuilds the MCU, the components and the
 * generated code, then fires CONFIGURATION_RELOADED. A static lock guards singleton lookup and the
 * per-component control maps, which initControlsMap builds in a UI job by walking the first config
 * set tree of each component.
 */
package com.ralvelor.swtools.ddr.controller;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.mcu.DDRMcuFactory;
import com.ralvelor.swtools.ddr.model.DDRDataModel;
import com.ralvelor.swtools.ddr.model.DDRProblemsManager;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedToolsByProcessor;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.Messages;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildControlFactory;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildProvidableControlBase;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.config.IChildProvidable;
import com.ralvelor.swtools.periphs.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.periphs.model.data.mcu.EmptyMcu;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ddr.StorageDDRTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.Tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.swt.widgets.Display;

public class DDRController extends APeriphController {
    
    /**
     * Event types are distinct single bits (1, 2, 4, 8, 16, 32), so they never collide and can be
     * combined as a mask.
     */
    public static final int DDR_PERSPECTIVE_ACTIVATED = 0x0001;
    public static final int DATA_MODEL_CHANGED = 0x0002;
    public static final int CONFIGURATION_RELOADED = 0x0004;
    public static final int CURRENT_COMPONENT_CHANGED = 0x0008;
    public static final int VIEW_REOPENED = 0x0010;
    public static final int SETTING_CHANGE = 0x0020;
 
    private DDRDataModel dataModel;
    private DDRProblemsManager problemManager;
    /**
     * Maps a component key to the map from each child providable node to its control.
     * initControlsMap replaces it whole under PARSING_SYNC_FLAG.
     */
    private Map<String, Map<IChildProvidable, IChildControl>> controlsMap = new HashMap<String, Map<IChildProvidable, IChildControl>>();
    /**
     * Scratch map that createNode fills for the component being processed. setControls swaps in a
     * new one per component, so each controlsMap entry keeps its own map.
     */
    private Map<IChildProvidable, IChildControl> controls = new HashMap<IChildProvidable, IChildControl>();
    /* Synchro flag */
    private final static Object PARSING_SYNC_FLAG = new Object();

    /**
     * True from the moment initControlsMap schedules its UI job until that job finishes. It is
     * written under PARSING_SYNC_FLAG, so calls made while a build is pending schedule nothing.
     */
    private boolean parsingInProgressFlag = false;
	
    private DDRController() {
        final ICommonConfig config = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
        final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        final IMcu boardMcu = DDRMcuFactory.create(derivatives, config);
        // Falls back to an EmptyMcu when the factory returns null, so mcu is never null after
        // construction.
        this.mcu = boardMcu != null ? boardMcu : new EmptyMcu(UtilsText.safeString(Messages.get().Controller_McuNotSelectedMessage));
        this.dataModel = new DDRDataModel();
        this.problemManager = new DDRProblemsManager();
        this.controlsMap = new HashMap<String, Map<IChildProvidable, IChildControl>>();
        // Acts only while isOn() holds. It drops the cached current component, hands updateStorage
        // to JobsHelper.runjob and then fires SETTING_CHANGE; SETTING_CHANGE is not held back
        // until the storage write has run.
        addListener(DATA_MODEL_CHANGED, event -> {
            if(isOn()) {
                dataModel.clearCurrentComponentCache();
                JobsHelper.runjob(UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_UpdateStorage), () -> updateStorage());
                fireListeners(new ToolEvent.Builder(SETTING_CHANGE).setOriginator(this).build());
            }
        });
        SharedConfigurationFactory.getSharedConfigurationSingleton().addListener(new SharedConfigurationAdapter() {  
            
            @Override
            public void configurationChanged(final ISharedConfiguration sharedConfiguration, final IConfigChangeContext changeContext) {
                // Only changes whose source is the DDR tool storage are relayed. The event's
                // originator is this adapter, not the controller.
                if(changeContext.getSource() instanceof StorageDDRTool) {
                    DDRController.this.fireListeners(new ToolEvent.Builder(DATA_MODEL_CHANGED).setOriginator(this).build());
                }
            }
            @Override
            public void configurationReloaded(final ISharedConfiguration sharedConfiguration, final ConfigChangeReason reason) {
                // Any reload of the shared configuration, whatever the reason, resets the whole
                // DDR state.
                DDRController.this.reloadFromSharedConfig();
            }        
        });
    }

    /**
     * Keeps the current MCU only when the configuration names the same identification,
     * verification is off and the current MCU is not an EmptyMcu. Otherwise it builds a new MCU if
     * DDR is supported for it. An empty configured MCU or a disabled tool leads to an EmptyMcu,
     * and only that path schedules a storage update. Example: same id but current is EmptyMcu, so
     * there is no early return and the factory runs again.
     */
    private void resetMcu() {
        final ICommonConfig config = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
        if (!config.getMcu().isEmpty()) {
            final IMcu currentMcu = this.getMcu();
            if (Objects.nonNull(currentMcu) && config.getMcuIdentification().equals(currentMcu.getMcuIdentification())  && !SWToolsProperties.isVerificationOn() && !(currentMcu instanceof EmptyMcu)) {
                return;
            }
            
            if (isMcuSupported(config.getMcuIdentification())) {
                final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
                final IMcu returnable = DDRMcuFactory.create(derivatives, config);
                this.mcu = returnable != null ? returnable : new EmptyMcu(UtilsText.safeString(Messages.get().Controller_McuNotSelectedMessage));
                return;
            }
        }
        this.mcu = new EmptyMcu(UtilsText.safeString(Messages.get().Controller_McuNotSelectedMessage));
        JobsHelper.runjob(UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_UpdateStorage), () -> updateStorage());
    }

    @Override
    public DDRDataModel getDataModel() {
        return dataModel;
    }

    @Override
    public void reloadFromSharedConfig() {
        // Steps run in order: clear the current component, choose the MCU, reset the components,
        // factory path and functional group, recompile the code, and fire CONFIGURATION_RELOADED
        // last, so listeners see the fully reset state.
        getDataModel().setCurrentComponent(null);
        resetMcu();
        getDataModel().resetComponents();
        DDRMcuFactory.resetPath();
        getDataModel().resetFunctionalGroup();
        CodeGenerationController.getInstance().recompile();
        fireListeners(new ToolEvent.Builder(CONFIGURATION_RELOADED).setOriginator(this).build());
     }

    @Override
    public boolean isOn() {
        // True only if a tool registered as "DDR" exists, supports the shared configuration's
        // processor, and the storage holds an enabled DDR tool entry.
        final ITool tool = Tools.getTool("DDR");
        final StorageDDRTool ddrTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getDDRTool();
        if(tool !=null && tool.isProcessorSupported(SharedConfigurationFactory.getSharedConfigurationSingleton()) && ddrTool!=null && ddrTool.isEnabled()) {
            return true;
        }
        return false;
    }
    
    /**
     * Takes the same lock as the control-map build. Java monitors are reentrant, so calls from
     * inside that build do not deadlock. Reflective failures become an IllegalStateException.
     */
    public static DDRController getInstance() {
        synchronized(PARSING_SYNC_FLAG) {
            try {
                return (DDRController) SWTFactoryProxy.INSTANCE.getSingletonInstance(DDRController.class);
            } catch (final InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot obtain user-singleton instance of: " + DDRController.class.getSimpleName(), e);
            }
        }
    }

    /**
     * Synchronized on this instance, not on PARSING_SYNC_FLAG. Every instance in the DDR component
     * manager contributes its storage component. With no DDR tool in storage, nothing is written
     * and nothing is marked dirty.
     */
    public synchronized void updateStorage() {
        final Collection<ComponentInstanceConfig> instancesLoc = this.getDataModel().getDdrComponentManager().getComponents().values();
        final List<StoragePeriphsComponentInstance> storage = new ArrayList<StoragePeriphsComponentInstance>();
        for(final ComponentInstanceConfig componentInstance : instancesLoc) {
            storage.add(componentInstance.getStorageComponent());
        }
        
        final StorageDDRTool tool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getDDRTool();
        if(tool!=null) {
            // The tool receives its own list instead of the local one.
            tool.setComponents(new ArrayList<>(storage));
            SharedConfigurationFactory.getSharedConfigurationSingleton().setDirty("DDR", this, null);
        }
    }    
    
    public void initControlsMap() {
            synchronized (PARSING_SYNC_FLAG) {
                // A build that is already pending makes this call return without scheduling
                // another.
                if(!isParsingInProgressFlag()) {
                    setParsingInProgressFlag(true);
                    UIJobHelper.runUIJob(() -> {
                            // The job takes the lock again, so getControlsFor callers wait until
                            // the map is complete.
                            synchronized(PARSING_SYNC_FLAG) {
                                // A fresh map means components that are no longer available drop
                                // out of it.
                                this.controlsMap = new HashMap<String, Map<IChildProvidable, IChildControl>>();
                                for(final Map.Entry<String, ComponentInstanceConfig> entry : dataModel.getAvailableComponents().entrySet()) {
                                    // Each component gets a new controls map, which createNode
                                    // then fills.
                                    this.setControls(new HashMap<IChildProvidable, IChildControl>());
                                    if (!entry.getValue().getConfigSets().isEmpty()) {
                                        // Only the first key is used, and which key is first
                                        // depends on the config-set map's iteration order.
                                        final Object[] childProvidableArray = entry.getValue().getConfigSets().keySet().toArray();
                                        if(childProvidableArray.length>0) {
                                            // Components without config sets get no entry here, so
                                            // getControlsFor throws for them.
                                            final IChildProvidable childProvidable = entry.getValue().getConfigSets().get(childProvidableArray[0]);
                                            this.createNode(Objects.requireNonNull(childProvidable), null);
                                            this.controlsMap.put(entry.getKey(), getControls());
                                        }
                                    }        
                                }
                                // The flag is cleared before the event fires, so a listener can
                                // start another build. The event is still fired inside the lock.
                                setParsingInProgressFlag(false);
                                fireListeners(new ToolEvent.Builder(DATA_MODEL_CHANGED).setOriginator(this).build());
                            }    
                        }, UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_ControlMap_InitJob), false);
                }
            }    
    }
    
    /**
     * Exposes the lock so other code can synchronize with control-map builds.
     */
    public static Object getParsingSyncflag() {
        return PARSING_SYNC_FLAG;
    }
    
    /**
     * Depth-first walk. The root has no control yet, so one is made with the wrapper singleton.
     * Descendants reuse their existing controls, and only children of kind
     * ChildProvidableControlBase are recorded and visited. Example: root R with a providable child
     * A and a plain child B maps R and A, and B's subtree is skipped.
     */
    private void createNode(final IChildProvidable node, @Nullable ChildProvidableControlBase control) {
        if(control==null) {
            control =   (ChildProvidableControlBase) ChildControlFactory.create(node, DDRControllerWrapper.getInstance());
        }
        this.controls.put(node, Objects.requireNonNull(control));
        final List<IChildControl> children = Objects.requireNonNull(control).getChildren();
        for(final IChildControl child : children) {
            if(child instanceof ChildProvidableControlBase) {
                createNode((IChildProvidable) child.getChild(), (ChildProvidableControlBase) child);
            }
        }
    }
    
    /**
     * Returns the live map that createNode fills, without taking the lock.
     */
    public Map<IChildProvidable, IChildControl> getControls() {
         return this.controls;
    }
    
    /**
     * Throws NullPointerException when the component has no entry, for example before the init job
     * has run or when the component has no config sets.
     */
    public Map<IChildProvidable, IChildControl> getControlsFor(final String component) {
        synchronized (PARSING_SYNC_FLAG) {
            return Objects.requireNonNull(this.controlsMap.get(component));
        }
    }

    public DDRProblemsManager getProblemManager() {
        return problemManager;
    }    
    
    @Override
    public List<ConfigurationComponentTypeId> getComponentsOfPeripheral(final String peripheralInstance) {
        // Always returns an empty unmodifiable list, whatever peripheral is passed.
        return Objects.requireNonNull(Collections.unmodifiableList(new ArrayList<ConfigurationComponentTypeId>()));
    }

    public void setControls(final Map<IChildProvidable, IChildControl> controls) {
        this.controls = controls;
    }
    
    public boolean isParsingInProgressFlag() {
        return parsingInProgressFlag;
    }    
    
    private void setParsingInProgressFlag(final boolean parsingInProgressFlag) {
        this.parsingInProgressFlag = parsingInProgressFlag;
    }

    /**
     * Returns false only when processor info exists and marks DDR disabled. Missing info is logged
     * as severe and treated as supported, so an unknown MCU still counts as supported.
     */
    public boolean isMcuSupported(final IMcuIdentification mcuId) {
        final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        final IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcuId.getMcu(), mcuId.getSdkVersion());
        if (info != null) {
            if (SupportedToolsByProcessor.isToolDisabled(info, "DDR")) {
                return false;
            }
        } else {
            LOGGER.severe(new StringBuilder().append("Cannot get IProcessorMasterToolInfo for ").append(mcuId.toString()).toString());
        }
        return true;
    }    
    
    @Override
    protected void handleSettingChange(final int eventType, @Nullable final Object eventOriginator, @Nullable final String actionLabel, final boolean setDirty) {
        try {
            final ISharedConfiguration currentSharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
            if (isMcuSupported() && 
                    (eventOriginator != currentSharedConfig) && setDirty) {
                setDirty(currentSharedConfig, actionLabel);
            }
            UIJobHelper.runNowOrInJob(() -> fireListeners(new ToolEvent.Builder(eventType).setOriginator(eventOriginator).build()), "Handling changes", Display.getCurrent());
        } catch (final ExpressionException e) {
            e.log();
        }
    }

    /**
     * A new Object is passed as originator, so it never equals the controller or the shared
     * configuration. The change is recorded as TOOL_SETTING_CHANGE under "DDR".
     */
    void setDirty(final ISharedConfiguration currentSharedConfig, @Nullable final String actionLabel) {
        setDirty(currentSharedConfig, "DDR", new Object(), actionLabel, IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
    }
}
