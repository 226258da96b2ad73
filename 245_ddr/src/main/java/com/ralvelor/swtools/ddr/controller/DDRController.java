package com.ralvelor.swtools.ddr.controller;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.ExpressionException;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.mcu.DDRMcuFactory;
import com.ralvelor.swtools.ddr.model.DDRDataModel;
import com.ralvelor.swtools.ddr.model.DDRProblemsManager;
import com.ralvelor.swtools.ddr.model.DataDirectoryForDDR;
import com.ralvelor.swtools.ddr.model.register.service.AssignService;
import com.ralvelor.swtools.ddr.report.DDRSummaryGenerator;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.Messages;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildControlFactory;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildProvidableControlBase;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.model.config.ComponentInstanceConfig;
import com.ralvelor.swtools.periphs.model.data.mcu.EmptyMcu;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.periphs.model.templates.component.ComponentTemplate;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ddr.StorageDDRTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;
import com.ralvelor.swtools.resourcetables.model.config.AssignConfig;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.data.Register;
import com.ralvelor.swtools.resourcetables.model.data.Setting;
import com.ralvelor.swtools.resourcetables.properties.Properties;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.Tools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.eclipse.swt.widgets.Display;

public class DDRController extends APeriphController {
    /**
     * Event type codes passed to ToolEvent.Builder. Each is a distinct power of two.
     */
    public static final int DDR_PERSPECTIVE_ACTIVATED = 1;
    public static final int DATA_MODEL_CHANGED = 64;
    public static final int CONFIGURATION_RELOADED = 128;
    public static final int CURRENT_COMPONENT_CHANGED = 8;
    public static final int VIEW_REOPENED = 16;
    /** When a problem is clicked from the problem manager */
    public static final int SHOW_PROBLEM = 1024;
    /**
     * When a value of a setting is changed directly from the configuration tool or from the GUI or when a
     * mask of a known bit-field of a register is changed
     */
    public static final int SETTING_CHANGE = 32;
    /** Event fired when the single/multi component mode changes */
    public static final int MODE_CHANGE = 256;
    /** Event fired when a component is enabled/disabled */
    public static final int ENABLE_STATE_CHANGED = 512;
    /**
     * This lock guards controlsMap and the parsing flag. It is exposed through getParsingSyncflag
     * so other code can hold the same lock.
     */
    private static final Object PARSING_SYNC_FLAG = new Object();
    private final AssignService assignService = new AssignService();
    /** RAW config object */
    private ISharedConfiguration sharedConfiguration;
    private String resourceFolder;
    private ScriptFileProvider resourceFileProvider;
    /** Data model. Contains references to both RAW and GUI data */
    private DDRDataModel dataModel;
    private DDRProblemsManager problemManager;
    private Map<String, Map<IChildProvidable, IChildControl>> controlsMap = new HashMap<>();
    private Map<IChildProvidable, IChildControl> controls = new HashMap<>();
    /* Flag for marking parsing of the template */
    private boolean parsingInProgressFlag = false;

    /**
     * @return instance of the singleton controller.
     */
    public static DDRController getInstance() {
        try {
            // Reflective creation failures are rethrown unchecked, so callers of getInstance need
            // no checked exception handling.
            return SWTFactoryProxy.INSTANCE.getSingletonInstance(DDRController.class);
        } catch (final InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(
                    "Cannot obtain user-singleton instance of: " + DDRController.class.getSimpleName(), e);
        }
    }

    public static Object getParsingSyncflag() {
        return PARSING_SYNC_FLAG;
    }

    /**
     * Default controller constructor
     */
    private DDRController() {
        // Order matters: the MCU is fixed before the data model and problem manager are built from
        // it. The DDR storage tool is created before components are loaded, and the controls map
        // is built in a job only after loading.
        super(DataDirectoryForDDR.getInstance());

        //configuration loading
        sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();
        final ICommonConfig config = sharedConfiguration.getCommonConfig();

        final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                .getSupportedDerivativesForSwTools();

        //mcu loading
        final IMcu mcu = DDRMcuFactory.create(derivatives, config, toolFilter);
        // The EmptyMcu fallback means this.mcu is never null once construction completes.
        this.mcu = mcu != null ? mcu : new EmptyMcu(UtilsText.safeString(Messages.get().Controller_McuNotSelectedMessage));
        this.dataModel = new DDRDataModel(this.mcu);
        this.problemManager = new DDRProblemsManager(this);
        this.controlsMap = new HashMap<>();

        // An empty MCU name gives an empty resource folder.
        this.resourceFolder = calculatePathToResourcesFolder(config.getMcuIdentification().getMcu());
        this.resourceFileProvider = new ScriptFileProvider(this.resourceFolder);

        this.sharedConfiguration.addListener(new SharedConfigurationAdapter() {
            public void configurationChanged(final ISharedConfiguration sharedConfiguration,
                    final IConfigChangeContext changeContext) {
                // Only changes whose source is the DDR storage tool are re-announced as
                // DATA_MODEL_CHANGED; all other sources are ignored here. The originator passed
                // below is this anonymous adapter, not the controller.
                if (changeContext.getSource() instanceof StorageDDRTool) {
                    fireListeners(new ToolEvent.Builder(DATA_MODEL_CHANGED).setOriginator(this).build());
                }
            }

            public void configurationReloaded(final ISharedConfiguration sharedConfiguration,
                    final ConfigChangeReason reason) {
                reloadFromSharedConfig();
            }
        });

        // This must run before loadComponents so the DDR storage tool exists in the shared
        // configuration.
        storeDDRTool(); //create DDR tool in SharedConfig
        // load components from StorageTool and parse them
        this.dataModel.loadComponents(this, this.mcu);
        // create controllers for configuration sets
        JobsHelper.runjob(UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_ControlMap_Init),
                this::initControlsMap);
        // the loaded components' assigns give the register values, as after a reload
        JobsHelper.runjob(UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_JobTitle_Prepare_Assigns),
                this::prepareAssignRules);
    }

    /**
     * Only setting configs that have assigns are processed. An assign without a when-condition
     * always applies; one whose condition resolves to false is skipped. Assigns and registers are
     * handled in parallel streams, so their order is not defined.
     */
    protected void resolveAssigns(@NonNull final IChild config) {
        if (config instanceof ISettingConfig) {
            final List<AssignConfig> assigns = ((ISettingConfig) config).getAssignConfigs();
            if (!assigns.isEmpty()) {
                assigns.parallelStream()
                       .filter(assign -> {
                           final Expression whenCondition = assign.getRule().getWhenConditionExpr();
                           if (whenCondition != null
                                   && !Objects.requireNonNull(whenCondition)
                                              .resolve(assign.getParent().getExpressionContext())
                                              .getBoolean()) {
                               return false;
                           }
                           return true;
                       }).forEach(assign -> {

                           List<Register> registers = assign.getRule().getRegisters();

                           registers.parallelStream().forEach(reg -> {
                               Expression expr = reg.getValueExpr();
                               // Registers without a value expression are skipped. Their stored
                               // bit-field values stay as they are.
                               if (expr != null) {
                                   // Only the low 32 bits of the resolved value are kept. For
                                   // example, 0x1_0000_0005 becomes 5.
                                   int value = expr.resolve(assign.getParent().getExpressionContext())
                                                   .getBigInteger()
                                                   .intValue();
                                   // The value is stored as a decimal string under the bit-field
                                   // name, in the register's map (made on its first value; the
                                   // registers are resolved in parallel). For example, 10 is
                                   // stored as "10".
                                   synchronized (getAssignService().getRegisterValues()) {
                                       getAssignService().getRegisterValues()
                                                         .computeIfAbsent(reg.getName(), name -> new HashMap<>())
                                                         .put(reg.getBitfield(), value + "");
                                   }
                               }
                           });

                           // set certain val variables

                           applyAssignToVariables(assign);

                       });

            }

        }
    }

    /**
     * Each target variable takes its value from the first rule setting whose name contains the
     * variable's model id. If no setting matches, the variable is left untouched.
     */
    private void applyAssignToVariables(final AssignConfig assign) {
        final List<ScalarConfig> vars = assign.getTargetVariables();
        if (!vars.isEmpty()) {
            final List<Setting> settings = assign.getRule().getSettings();
            vars.stream()
                .forEach(var -> settings.stream()
                                        .filter(sett -> sett.getName().contains(var.getModelData().getId()))
                                        .findFirst()
                                        .ifPresent(s -> {
                                            final Expression expr = s.getValueExpr();
                                            if (expr != null) {
                                                setValue(var,
                                                        expr.resolve(assign.getParent().getExpressionContext())
                                                            .getString(),
                                                        true,
                                                        this);
                                            } else {
                                                // A matching setting without a value expression
                                                // leaves the variable unchanged and only logs the
                                                // failure.
                                                LOGGER.severe("Failed to resolve assign expression");
                                            }
                                        }));

        }
    }

    /**
     * Checks If the DDR tool is already in SharedConfig. If not it creates one and stores in the SharedConfig
     * object
     */
    public void storeDDRTool() {
        // Creates the storage tool only when it is missing and a "DDR" tool is registered.
        // Repeated calls change nothing.
        final ITool tool = Tools.getTool("DDR");

        StorageDDRTool ddrStorageTool = this.sharedConfiguration.getTools().getDDRTool();

        if (ddrStorageTool == null && tool != null) {
            ddrStorageTool = (StorageDDRTool) tool.createStorageTool(this.sharedConfiguration);
            this.sharedConfiguration.getTools().setDDRTool(ddrStorageTool);
        }
    }

    /**
     * Walks the control tree recursively and registers every node's control in the current
     * controls map. A new control is created only for the root; child controls are reused as they
     * are.
     */
    private void createNode(final IChildProvidable node, @Nullable ChildProvidableControlBase control) {
        if (control == null) {
            control = (ChildProvidableControlBase) ChildControlFactory
                    .create(node, DDRControllerWrapper.getInstance(), null);
        }
        if (control != null) {
            controls.put(node, control);
            final List<IChildControl> children = control.getChildren();
            for (final IChildControl child : children) {
                if (child instanceof ChildProvidableControlBase) {
                    createNode((IChildProvidable) child.getChild(), (ChildProvidableControlBase) child);
                }
            }
        }
    }

    /**
     * Function to return list of all components for ddr peripheral
     * @param peripheralInstance Peripheral name
     * @return an empty list every time
     */
    public List<ConfigurationComponentTypeId> getComponentsOfPeripheral(final String peripheralInstance) {
        // Always an empty, unmodifiable list.
        return Objects.requireNonNull(Collections.unmodifiableList(new ArrayList<>()));
    }

    @Override
    public Collection<ConfigurationComponentTypeId> filterComponentsForCore(
            final Collection<ConfigurationComponentTypeId> componentTypeIds, final String coreId) {
        // A component fits the core when one of its scenarios is available in the DDR functional
        // group and has no core list, or a core pattern matching the whole core id. Global-only
        // components are always dropped.
        final IContext context = getDataModel().getFunctionalGroup().getExpressionContext();
        final List<ConfigurationComponentTypeId> result = new ArrayList<>();
        try {
            for (final ConfigurationComponentTypeId componentTypeId : componentTypeIds) {
                if (componentTypeId.getConfigurationComponent().isGlobalOnly()) {
                    continue;
                }
                for (final Mode mode : componentTypeId.getConfigurationComponent().getScenarios()) {
                    final List<String> cores = mode.getCores();
                    if (mode.isAvailable(context) && ((cores == null) || cores.stream().anyMatch(coreId::matches))) {
                        result.add(componentTypeId);
                        break;
                    }
                }
            }
        } catch (ExpressionException e) {
            // An expression error yields an empty list rather than a partial one.
            e.log();
            return new ArrayList<>();
        }
        return result;
    }

    /**
     * Getter method for list of DDR controls
     * @return map of all controls
     */
    public Map<IChildProvidable, IChildControl> getControls() {
        return this.controls;
    }

    /**
     * Function to assign controls for the template
     * @param component name of the template
     * @return control map of the template
     */
    public Map<IChildProvidable, IChildControl> getControlsFor(final String component) {
        // Access is under the lock. An unknown component gets a new empty map, never null, and
        // that map is not stored.
        synchronized (PARSING_SYNC_FLAG) {
            final Map<IChildProvidable, IChildControl> currentControl = controlsMap.get(component);
            return (currentControl != null) ? currentControl : new HashMap<>();
        }
    }

    /**
     * getter method
     * @return data model of DDR controller
     */
    public DDRDataModel getDataModel() {
        return dataModel;
    }

    /**
     * getter method for problem manager
     * @return DDR Problem manager
     */
    public DDRProblemsManager getProblemManager() {
        return problemManager;
    }

    /**
     * Gets all array configurations from the child providable recursively.
     * @param providable Child providable.
     * @return List of all array configuratio found in the providable.
     */
    protected List<ArrayConfig> getAllArrayConfigs(final IChildProvidable providable) {
        // Depth-first search: a parent is listed before its descendants. An array that is also
        // child-providable is added and then searched as well.
        final ArrayList<ArrayConfig> result = new ArrayList<>();
        // Get all children
        final List<? extends IChild> children = providable.getChildren();
        for (final IChild child : children) {
            if ("array".equals(child.getTypeName())) {
                result.add((ArrayConfig) child);
            }
            // If the child is child providable, recursively repeat
            if (child instanceof IChildProvidable) {
                result.addAll(getAllArrayConfigs((IChildProvidable) child));
            }
        }
        return result;
    }

    /**
     * Updates all array's size.
     */
    protected void handleArraysAutoSize() {
        // Works on the current component only. If there is none, nothing happens. Only one of its
        // configuration sets is scanned, and which one depends on the map's order.
        final DDRController controller = DDRController.getInstance();
        final CollectionsUtils.Pair<String, IComponentInstanceConfig> currentComp = controller.getDataModel()
                                                                                              .getCurrentComponent();
        IComponentInstanceConfig component = null;
        if (currentComp != null) {
            component = currentComp.getSecond();
        }
        if (component != null) {
            final List<ArrayConfig> arrays = new ArrayList<>();
            // Get all array from the component
            final Optional<IConfigSetConfig> anyConf = component.getConfigSets().values().stream().findAny();
            if (anyConf.isPresent()) {
                final IConfigSetConfig configSetConfig = anyConf.get();
                for (final ISettingConfig confSet : configSetConfig.getChildren()) {
                    if (confSet instanceof IChildProvidable) {
                        arrays.addAll(getAllArrayConfigs((IChildProvidable) confSet));
                    }
                }
            }
            // Update each array size
            for (final ArrayConfig array : arrays) {
                array.updateSize();
            }
        }
    }

    /**
     * Deals with control's value change as a result from setting's value change. It is an entry point for the
     * DDR specific code. It sets the child if it's array before relefing to the handleSettingChange method, that
     * is used by all controllers.
     * @param eventType               the type of the event
     * @param eventOriginator         the object that issued the event
     * @param actionLabel             the label to be displayed in the undo/redo actions for the event
     * @param setDirty                to set the config document dirty
     * @param updatedChild            the child which was updated
     * @param clearCache              passed on to the specific implementation
     */
    public void handleSettingChange(final int eventType,
            @Nullable final Object eventOriginator,
            @Nullable final String actionLabel,
            final boolean setDirty,
            @Nullable final IChild updatedChild,
            final boolean clearCache) {
        if (updatedChild != null) {
            handleArrays(updatedChild);
        }
        // The argument order changes here: updatedChild moves ahead of setDirty. That is what
        // selects the private overload rather than calling this method again.
        handleSettingChange(eventType,
                eventOriginator,
                actionLabel,
                updatedChild,
                setDirty,
                clearCache);
    }

    /**
     * Delegates to the DDR specific implementation without an updated child, then requests the
     * code generation when updateEnabled is set.
     */
    @Override
    protected void handleSettingChangeSpecificImplementation(final int eventType,
            @Nullable final Object eventOriginator,
            @Nullable final String actionLabel,
            final boolean setDirty,
            final boolean clearCache,
            final boolean updateEnabled) {
        handleSettingChangeSpecificImplementation(eventType,
                eventOriginator,
                actionLabel,
                null,
                setDirty,
                clearCache);
        if (updateEnabled) {
            requestCodeGeneration();
        }
    }

    private void handleSettingChange(final int eventType,
            @Nullable final Object eventOriginator,
            @Nullable final String actionLabel,
            @Nullable final IChild updatedChild,
            final boolean setDirty,
            final boolean clearCache) {
        // Disable refresh properties during initialization
        boolean inInitialisation = false;
        // Property verification is turned off only for INITIALIZATION and turned back on once the
        // specific implementation returns.
        if (eventType == EventTypes.INITIALIZATION) {
            Properties.disableVerification();
            inInitialisation = true;
        }
        handleSettingChangeSpecificImplementation(eventType,
                eventOriginator,
                actionLabel,
                updatedChild,
                setDirty,
                clearCache);

        // re-enable verification
        if (inInitialisation) {
            Properties.enableVerification();
        }
    }

    /**
     * Function to handle setting changes on GUI
     */
    private void handleSettingChangeSpecificImplementation(final int eventType,
            @Nullable final Object eventOriginator,
            @Nullable final String actionLabel,
            @Nullable final IChild updatedChild,
            final boolean setDirty,
            final boolean clearCache) {

        try {

            // Array sizes are updated first, so the problem update and the listeners below see the
            // new sizes.
            handleArraysAutoSize();

            // Cache clearing, the problem update, the storage write and dirty marking happen only
            // if three things hold: the MCU is supported, the change did not come from the shared
            // configuration itself, and setDirty is true.
            if (isMcuSupported() && eventOriginator != this.sharedConfiguration && setDirty) {
                this.dataModel.clearCurrentComponentCache();
                // The registers take the changed settings' values before the listeners below (the
                // code generation) read them; updateStorage refreshes them only in a later job.
                this.dataModel.updateBitFieldsValues();
                UIJobHelper.runNowOrInJob(() -> {

                    this.problemManager.update();

                    fireListeners(new ToolEvent.Builder(SETTING_CHANGE).setOriginator(this)
                                                                       .setObject(updatedChild)
                                                                       .build());

                }, "Handling setting changes", Display.getCurrent());

                // Storage is written before the configuration is marked dirty.
                updateStorage();

                setDirty(this.sharedConfiguration, actionLabel);

            }

            // This event is fired with the caller's type and originator on every pass, even when
            // the block above was skipped.
            UIJobHelper.runNowOrInJob(() -> fireListeners(
                    new ToolEvent.Builder(eventType).setOriginator(eventOriginator).build()),
                    "Handling changes",
                    Display.getCurrent());

        } catch (final ExpressionException exception) {
            // Only expression errors are caught and logged here; any other exception propagates to
            // the caller.
            exception.log();
        }
    }

    /**
     * Creates the controls of the first configuration set of every available component in a UI job and stores
     * them per component.
     */
    public void initControlsMap() {
        // The flag is checked and set under the lock, so a second call while the job is still
        // pending returns without scheduling another rebuild. The job clears the flag when it
        // finishes.
        synchronized (PARSING_SYNC_FLAG) {
            if (!isParsingInProgressFlag()) {
                setParsingInProgressFlag(true);

                UIJobHelper.runUIJob(() -> {
                    synchronized (PARSING_SYNC_FLAG) {
                        // The whole map is rebuilt from scratch. Components that are no longer
                        // available therefore lose their controls.
                        controlsMap = new HashMap<>();

                        for (final Map.Entry<String, IComponentInstanceConfig> entry : dataModel
                                .getAvailableComponents()
                                .entrySet()) {

                            // Each component gets a fresh controls map before createNode fills it,
                            // so every entry in controlsMap is a separate map. After the loop,
                            // getControls() returns the last component's map.
                            setControls(new HashMap<>());

                            if (!entry.getValue().getConfigSets().isEmpty()) {
                                // Only the first key in the config sets' key order is used.
                                // Controls are built for that one configuration set per component.
                                final Object[] childProvidableArray = entry.getValue().getConfigSets().keySet().toArray();
                                if (childProvidableArray.length > 0) {
                                    final IChildProvidable childProvidable = entry.getValue().getConfigSets().get(
                                            childProvidableArray[0]);
                                    createNode(Objects.requireNonNull(childProvidable), null);
                                    controlsMap.put(entry.getKey(), getControls());
                                }

                            }

                        }

                        setParsingInProgressFlag(false);
                    }
                }, UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_ControlMap_InitJob), false);
            }
        }
    }

    public boolean isMcuSupported(final ICommonConfig mcuId) {
        return DataDirectoryForDDR.isSupported(mcuId);
    }

    @Override
    public boolean isOn() {
        // True only when the "DDR" tool is registered, the processor is supported, the storage
        // tool exists and it is enabled.
        final ITool tool = Tools.getTool("DDR");
        final StorageDDRTool ddrTool = this.sharedConfiguration.getTools().getDDRTool();
        if (tool != null && tool.isProcessorSupported(this.sharedConfiguration) && ddrTool != null
                && ddrTool.isEnabled()) {
            return true;
        }
        return false;
    }

    public boolean isParsingInProgressFlag() {
        return parsingInProgressFlag;
    }

    /**
     * Function that is called, when the loaded configuration changes. Function update path to resource folder and
     * try to load MCU again.
     */
    public void reloadFromSharedConfig() {
        // Order: the storage tool is ensured, the resource paths are recomputed, and the MCU is
        // reset before components are cleared. CONFIGURATION_RELOADED is fired last, after code
        // regeneration.
        storeDDRTool();

        this.resourceFolder = calculatePathToResourcesFolder(this.sharedConfiguration.getCommonConfig()
                                                                                     .getMcuIdentification()
                                                                                     .getMcu());
        this.resourceFileProvider = new ScriptFileProvider(this.resourceFolder);

        resetMcu();

        // The current component is cleared before the components are reset.
        this.dataModel.setCurrentComponent(this, null);
        this.getDataModel().resetComponents();

        JobsHelper.runjob(UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_JobTitle_Prepare_Assigns),
                this::prepareAssignRules);

        this.getDataModel().resetFunctionalGroup(this.mcu);

        DDRSummaryGenerator.resetHtmlHeader();

        CodeGenerationController.getInstance().recompile();

        fireListeners(new ToolEvent.Builder(CONFIGURATION_RELOADED).setOriginator(this).build());
    }

    /**
     * Checks if the MCU was changed from last configuration and if so changes to that mcu or empty mcu if the
     * current mcu was not selected
     */
    private void resetMcu() {
        final ICommonConfig config = this.sharedConfiguration.getCommonConfig();
        // With no MCU selected, the storage is still updated in a job, so stored instances follow
        // the emptied state.
        if (config.getMcu().isEmpty()) {
            this.mcu = new EmptyMcu(UtilsText.safeString(Messages.get().Controller_McuNotSelectedMessage));
            JobsHelper.runjob(UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_UpdateStorage),
                    this::updateStorage);
        } else {

            final IMcu currentMcu = getMcu();

            // The MCU is kept only if all of these hold: its identification is unchanged,
            // verification is off, and it is not an EmptyMcu. With verification on, the MCU is
            // recreated even when it is unchanged.
            if (Objects.nonNull(currentMcu)
                    && config.getMcuIdentification().equals(currentMcu.getMcuIdentification())
                    && SWToolsProperties.isVerificationOn() == false
                    && !(currentMcu instanceof EmptyMcu)) {
                // no MCU change
                return;
            }

            // A supported MCU that the factory cannot create falls back to the "not selected"
            // message. An unsupported one falls back to the "tool disabled" message.
            if (isMcuSupported(config)) { //check supported Mcu

                final ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                        .getSupportedDerivativesForSwTools();
                final IMcu returnable = DDRMcuFactory.create(derivatives, config, toolFilter);

                if (returnable != null) {
                    this.mcu = returnable;
                    // Components are loaded and the control map rebuilt only when a real MCU was
                    // created here.
                    this.dataModel.loadComponents(this, this.mcu);
                    JobsHelper.runjob(UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_ControlMap_Init),
                            this::initControlsMap);

                } else {
                    this.mcu = new EmptyMcu(UtilsText.safeString(Messages.get().Controller_McuNotSelectedMessage));
                }

            } else {
                this.mcu = new EmptyMcu(UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_ToolDisabled));
            }
        }
    }

    public void setControls(final Map<IChildProvidable, IChildControl> controls) {
        this.controls = controls;
    }

    protected void setDirty(final ISharedConfiguration currentSharedConfig, @Nullable final String actionLabel) {
        setDirty(currentSharedConfig,
                "DDR",
                new Object(),
                actionLabel,
                IConfigChangeContext.ConfigChangeType.TOOL_SETTING_CHANGE);
    }

    /**
     * Sets parsing in progress flag.
     *
     * @param parsingInProgressFlag
     *          flag is set 'true' when template parsing is in progress
     */
    private void setParsingInProgressFlag(final boolean parsingInProgressFlag) {
        this.parsingInProgressFlag = parsingInProgressFlag;
    }

    /**
     * Store all modified registers into storage. Only write to shared config if something changed
     */
    public synchronized void updateStorage() {

        // Synchronized on the controller, which is a different lock from PARSING_SYNC_FLAG.
        StorageDDRTool tool = this.sharedConfiguration.getTools().getDDRTool();
        if (tool != null && isOn()) {
            ArrayList<StoragePeriphsComponentInstance> storage = new ArrayList<>();
            this.dataModel.getAvailableComponents()
                          .values()
                          .stream()
                          .forEach(componentInstance -> {
                              storage.add(componentInstance.getStorageComponent());
                              componentInstance.updateStorageAvailability();
                          });

            // List equality depends on order and on element equality, so the shared config is
            // written only when the instance list actually differs.
            if (!tool.getComponentsInstances().equals(storage)) {
                tool.setComponentsInstances(storage);
            }

            // Bit-field values are refreshed in a background job on every call, even when nothing
            // was written.
            JobsHelper.runjob(UtilsText.safeString(com.ralvelor.swtools.ddr.Messages.DDRController_UpdateStorage),
                    () -> getDataModel().updateBitFieldsValues());
        }

    }

    @Override
    public @Nullable ComponentInstanceConfig createComponentInstance(final String compTypeId,
            @Nullable final String usingPeripheral,
            final String group,
            final Object caller) {
        // DDR never creates component instances this way; the result is always null.
        return null;
    }

    @Override
    public @Nullable ComponentInstanceConfig createComponentInstanceFromTemplate(final ComponentTemplate template,
            @Nullable final String usingPeripheral,
            final String group,
            final Object caller) {
        // Always null, as for createComponentInstance.
        return null;
    }

    @Override
    public boolean copyInstanceProperties(final IComponentInstanceConfig original,
            final IComponentInstanceConfig copy,
            final Object caller) {
        // DDR components are not kept in functional groups, so nothing is removed or renamed
        // here; the copy takes over the identity and the user-set properties of the original.
        copy.setUUID(original.getUUID());
        copy.setIsCustomName(original.isCustomNameEnabled());
        copy.setComment(original.getComment());
        final String originalUseCase = original.getOriginalUseCase();
        if (originalUseCase != null) {
            copy.setOriginalUseCase(originalUseCase);
        }
        copy.setEditingLockState(original.isEditingLocked());
        setComponentInstancesEnabled(Collections.singletonList(copy), original.isEnabled(), caller);
        return true;
    }

    /**
     * Prepares all assign rules get their values from current register values. Resolve group expressions and
     * add dependencies between registers and assigned setting.
     */
    private void prepareAssignRules() {
        // the settings' assigns are made in jobs: wait until they are all made
        RegistersModelSingleton.getInstance().getAssignCreationLatch().waitOnSemaphore();
        // populate runs in parallel across components, so their order is not defined.
        this.getDataModel()
            .getAvailableComponents()
            .values()
            .parallelStream()
            .forEach(this.getAssignService()::populate);
        // the registers take the values the assigns give the current settings
        this.getDataModel().updateBitFieldsValues();
    }

    public AssignService getAssignService() {
        return assignService;
    }

    public ISharedConfiguration getSharedConfiguration() {
        return this.sharedConfiguration;
    }

    public int getSettingsChangedEvent() {
        return SETTING_CHANGE;
    }

    public @Nullable Display getDisplay() {
        // Always null.
        return null;
    }

    public void markPeripheralAsUsed(final String peripheral) {
    }

    public boolean isPeripheralMarkedAsUsed(final String peripheral) {
        // Always false. Marking and unmarking peripherals are no-ops in DDR.
        return false;
    }

    public void unmarkPeripheralAsUsed(final String peripheral) {
    }

    public static String calculatePathToResourcesFolder(final String mcu) {
        // The mcu argument only decides between "" and a path. The path itself comes from the
        // shared configuration singleton's MCU identification, not from the argument.
        return !UtilsText.isEmpty(mcu) ? DataDirectoryForDDR.getDDRJavaScriptDir(SharedConfigurationFactory
                .getSharedConfigurationSingleton()
                                                                                                                   .getCommonConfig()
                                                                                                                   .getMcuIdentification())
                                       : "";
    }

    public ScriptFileProvider getFileProvider() {
        return this.resourceFileProvider;
    }

    /**
     * Get resource folder.
     *
     * @return resourceFolder
     */
    public String getResourceFolder() {
        return this.resourceFolder;
    }

    @Override
    public String getProductId() {
        // The id the DDR tool is registered under, also used as the tool id of its storage changes.
        return "DDR";
    }

}
