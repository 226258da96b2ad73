/*
 * Keeps the DDR tool's middle-layer state: the loaded component instances and the current one, a
 * functional group with its profile info, a map of DDR register values keyed by register name, and
 * a sequence of four-number controller commands. A mode change on the current component is copied
 * to every other loaded component, and each one picks its quick selection by matching a digit
 * pattern in the ids. Register values are built in a fixed order: resetRegisters seeds entries for
 * the current component's peripherals, then updateBitFieldsValues folds assignment rules into
 * them, and setDdrcConfigSeq overwrites entries found by address. Most methods reach shared state
 * through the DDRController singleton, including its MCU, profile, assignment service and
 * listeners.
 */
package com.ralvelor.swtools.ddr.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.ddr.Messages;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.ddr.report.DDRSummaryGenerator;
import com.ralvelor.swtools.periphs.controller.APeriphController;
import com.ralvelor.swtools.periphs.controller.GenericDataModel;
import com.ralvelor.swtools.periphs.model.config.FunctionalGroup;
import com.ralvelor.swtools.periphs.model.config.PeriphsProfile;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ddr.StorageDDRTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.resourcetables.model.config.AssignConfig;
import com.ralvelor.swtools.resourcetables.model.config.ChildContext;
import com.ralvelor.swtools.resourcetables.model.config.ChildProviderHelper;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionFunctions;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.QuickSelectionHelper;
import com.ralvelor.swtools.resourcetables.model.config.ScalarConfig;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.Mode;
import com.ralvelor.swtools.resourcetables.model.data.Register;
import com.ralvelor.swtools.resourcetables.model.data.setting.EnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting.Item;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.registers.RegisterInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Middle layer data model implementation for DDR tool.
 *
 */

public class DDRDataModel implements GenericDataModel {

    private static final Logger LOGGER = LogManager.getLogger(DDRDataModel.class);
    /**
     * Property ids take the form prefix + register name + "." + REG_PROPERTY_VALUE or
     * REG_PROPERTY_ADDRESS, which getRegisterData splits back into four dot-separated parts.
     */
    public static final String REG_PROPERTY_PREFIX = "register.ddrc.";
    private static final String REG_PROPERTY_VALUE = "value";
    private static final String REG_PROPERTY_ADDRESS = "address";

    /**
     * Get the Mode corresponding to a UI Name.
     *
     * @param component A given component
     * @param uiName    An UI name
     * @return The Mode corresponding to the specified uiName, or {@code null} if no such Mode could be found
     */
    public static @Nullable Mode getMode(IComponentInstanceConfig component, String uiName) {
        // Scenarios are checked in list order and the first whose UI name, evaluated in the
        // component's expression context, equals uiName wins. uiName must not be null, because
        // equals is called on it.
        for (Mode mode : component.getComponent().getScenarios()) {
            if (uiName.equals(mode.getUIName(component.getExpressionContext()))) {
                return mode;
            }
        }
        return null;
    }

    @Nullable
    private Pair<String, IComponentInstanceConfig> currentComponent;
    /**
     * Keyed by component name; loadComponents clears this map and then replaces it with a new one.
     */
    private Map<String, IComponentInstanceConfig> availableComponents = new HashMap<>();

    @Nullable
    private ChildContext functionalGroupContext = null;
    private FunctionalGroup functionalGroup;
    private DDRProfileInfo profileInfo;
    private static final String DEFAULT_FUNCTIONAL_GROUP = "BOARD_InitDDR";

    /**
     * Keyed by register name. Entries are only added or replaced, never removed, so registers of a
     * previously selected peripheral stay here after the current component changes.
     */
    private Map<String, RegisterInfo> ddrRegisters = new HashMap<String, RegisterInfo>();
    // DDR configuration sequencer
    // List of arrays: each array contains operation, address, value, operation size
    private List<Long[]> ddrcConfigSeq = new ArrayList<>();
    // Options found in the memory validation model: whether the component mode is synchronized
    // with it, and whether its "generate code" and "advanced mode" items are present
    private boolean syncComponentMode = false;
    private boolean generateItemPresent = false;
    private boolean advancedItemPresent = false;


    /**
     * The constructor fetches the context twice, but the second call returns the cached instance,
     * so the field and the functional group share one context.
     */
    public DDRDataModel(IMcu mcuLoc) {
        functionalGroupContext = getFunctionalGroupContext(mcuLoc);
        // we will init the functional group with a default name
        functionalGroup = new FunctionalGroup(getFunctionalGroupContext(mcuLoc), mcuLoc);
        functionalGroup.setName(DEFAULT_FUNCTIONAL_GROUP);
        // Kit and board go through safeString; the other MCU properties are passed as they are.
        profileInfo = new DDRProfileInfo(
            "DDR",
            mcuLoc.getPartNumber(),
            mcuLoc.getPackage(),
            mcuLoc.getSdkVersion(),
            mcuLoc.getDataVersion(),
            UtilsText.safeString(mcuLoc.getKit()),
            UtilsText.safeString(mcuLoc.getBoard()),
            mcuLoc.getMexVariant());
    }

    /**
     * Apply a new Mode to the current component.
     *
     * @param uiName The UI Name of the new Mode
     * @param caller The caller
     */
    public void changeMode(String uiName, Object caller) {
        // The local copy keeps the rest of the method on one pair even if currentComponent is
        // replaced during the calls below.
        Pair<String, IComponentInstanceConfig> currentComponentLoc = currentComponent;
        if (currentComponentLoc != null) {
            Mode mode = getMode(currentComponentLoc.getSecond(), uiName);
            if (mode != null) {
                currentComponentLoc.getSecond().changeMode(mode);
                // Caches of the current component are cleared after the mode switch so that values
                // are read again under the new mode.
                currentComponentLoc.getSecond().getConfigSets().values().forEach(x -> x.getCache().clear());
                // The current component is taken out of a copy of the values, so setComponentsMode
                // reapplies the mode only to the other components. The current one keeps its quick
                // selection.
                List<IComponentInstanceConfig> availableInstances = new ArrayList<>(availableComponents.values());
                availableInstances.remove(currentComponentLoc.getSecond());
                setComponentsMode(availableInstances, mode);
                // Listeners get SETTING_CHANGE first and MODE_CHANGE second, both with the caller
                // as originator. Nothing fires when there is no current component or uiName
                // matches no mode.
                DDRController.getInstance().fireListeners(new ToolEvent.Builder(DDRController.SETTING_CHANGE).setOriginator(caller).build());
                DDRController.getInstance().fireListeners(new ToolEvent.Builder(DDRController.MODE_CHANGE).setOriginator(caller).build());

            }
        }
    }

    public void clearCurrentComponentCache() {
        if (currentComponent != null) {
            currentComponent.getSecond().getConfigSets().values().forEach(x -> x.getCache().clear());
        }
    }

    @Override
    public Map<String, IComponentInstanceConfig> getAvailableComponents() {
        return availableComponents;
    }

    @Override
    public @Nullable Pair<String, IComponentInstanceConfig> getCurrentComponent() {
        return currentComponent;
    }

    /**
     * Get the string representation for a data.
     *
     * @param componentId The unique id of the component
     * @param id          The unique id of the setting
     * @return The String representation associated to the specified data
     */
    public String getValueOf(String componentId, String id) {
        // The lookup goes through the controller's data model instead of this instance, and it
        // returns "" when that model, the component or its config sets are missing.
        final DDRDataModel dataModel = DDRController.getInstance().getDataModel();
        if (dataModel == null) {
            return "";
        }
        final IComponentInstanceConfig component = dataModel.getAvailableComponents().get(componentId);
        if (component == null) {

            return "";
        }
        final Optional<IConfigSetConfig> anyConf = component.getConfigSets().values().stream().findAny();
        if (anyConf.isPresent()) {
            final IConfigSetConfig configSetConfig = anyConf.get();
            // The setting is looked up in the child context of an arbitrary config set of the
            // component, since findAny picks one.
            IChild child = ChildProviderHelper.getChild(configSetConfig.getChildContext(), id);
            if (child == null) {
                LOGGER.info(() -> "Could not find id: " + id + " for component " + componentId);
                return "";
            }
            // A no-argument "value" function invocation is built only so that ExpressionFunctions
            // can produce the child's C value.
            FunctionInvocation function = new FunctionInvocation("value", new ArrayList<>());
            final ChildContext ctx = component.getChildContext();
            String returnable = new ExpressionFunctions(
                function,
                new ExpressionContext(ctx, DDRController.getInstance().getMcu()),
                ctx,
                DDRController.getInstance().getMcu()).getCValue(child, null).toString();
            if (child instanceof ScalarConfig) {
                // For enum scalars the resolved item id is replaced by that item's value. When no
                // item matches, getEnumValue yields null, which then goes through safeString.
                if (((ScalarConfig) child).getType() == ScalarConfig.Type.ENUM) {
                    returnable = getEnumValue((ScalarConfig) child, UtilsText.safeString(returnable));
                }
            }
            return UtilsText.safeString(returnable);
        }
        return "";
    }

    /**
     * An id such as "register.ddrc.CTRL.value" splits into four parts, and part 2 ("CTRL") is the
     * register name. A register name containing dots gives more than four parts, so the result is
     * "". The two leading parts are not checked.
     */
    public String getRegisterData(String id) {
        String[] regData = id.split("\\.");
        if (regData.length == 4 && regData[3].equals(REG_PROPERTY_VALUE)) {
            return UtilsText.safeString(getRegisterValue(regData[2]));
        }
        if (regData.length == 4 && regData[3].equals(REG_PROPERTY_ADDRESS)) {
            return UtilsText.safeString(getRegisterAddress(regData[2]));
        }
        return "";
    }

    private static @Nullable String getEnumValue(ScalarConfig child, String enumId) {
        final List<Item> items = child.getEnumItems();
        for (Item item : items) {
            // Item ids are compared ignoring case, and the first match is returned.
            if (item.getId().equalsIgnoreCase(enumId)) {
                return item.getValue();
            }
        }
        return null;
    }

    public FunctionalGroup getFunctionalGroup() {
        return functionalGroup;
    }

    /**
     * {@link ChildContext} for functional groups.
     *
     * @return The {@link ChildContext} for functional groups.
     */
    private ChildContext getFunctionalGroupContext(IMcu mcu) {
        // The context is created once from the first MCU passed in. Later calls, including those
        // from resetFunctionalGroup, return the cached context and ignore their mcu argument.
        if (functionalGroupContext == null) {
            functionalGroupContext = new ChildContext(new PeriphsProfile(mcu, SharedConfigurationFactory
                .createSharedConfiguration()));
        }
        return Objects.requireNonNull(functionalGroupContext);
    }

    public DDRProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public void resetComponent(String peripheralName) {
        // The named component must already be loaded, otherwise requireNonNull throws.
        IComponentInstanceConfig peripheral = Objects.requireNonNull(availableComponents.get(peripheralName));
        List<@Nullable IComponentInstanceConfig> configured = new ArrayList<>(getAvailableComponents().values());
        configured.remove(peripheral);

        // When this is the only loaded component, it returns to its first scenario and its default
        // quick selection. requireNonNull throws if the component has no scenarios.
        if (configured.isEmpty()) {
            Mode mode = peripheral.getComponent().getScenarios().isEmpty() ? null : peripheral.getComponent().getScenarios().get(0);
            peripheral.changeMode(Objects.requireNonNull(mode));
            final Optional<IConfigSetConfig> anyConf = peripheral.getConfigSets().values().stream().findFirst();
            if (anyConf.isPresent()) {
                final IConfigSetConfig config = anyConf.get();
                config.setQuickSelection(QuickSelectionHelper.getDefaultQuickSelection(config));
                config.applySelectedQuickSelection();
            }
        } else {
            List<IComponentInstanceConfig> peripheralList = new ArrayList<>();
            peripheralList.add(peripheral);
            IComponentInstanceConfig configuredComponent = configured.stream().findFirst().orElseGet(() -> availableComponents.values().stream()
                .filter(i -> !i.equals(peripheral)).findFirst().get());
            if (configuredComponent != null) {
                Mode mode = configuredComponent.getMode();
                setComponentsMode(peripheralList, mode);
            }
        }

        // Caches are cleared last so the problem manager update and the listeners see values
        // computed under the new mode and selection.
        peripheral.getConfigSets().values().forEach(x -> x.getCache().clear());
        final DDRController controller = DDRController.getInstance();
        controller.getProblemManager().update();
        controller.fireListeners(new ToolEvent.Builder(DDRController.DATA_MODEL_CHANGED).setOriginator(this).build());
    }

    /**
     * Store the DDR tool, reload all the components and reinitialize the controls map.
     */
    public void resetComponents() {
        final DDRController controller = DDRController.getInstance();
        IMcu mcuLoc = controller.getMcu();
        // The tool is stored before reloading, because loadComponents reads the component
        // instances back from the shared configuration storage.
        controller.storeDDRTool();
        loadComponents(controller, mcuLoc);
        // The controls map is rebuilt in a background job, so it may not be ready when this method
        // returns.
        JobsHelper.runjob(
            UtilsText.safeString(Messages.DDRController_ControlMap_Init),
            () -> {
                DDRController.getInstance().initControlsMap();
            });
    }

    public void loadComponents(DDRController ddrController, IMcu mcu) {
        // The map is cleared first, so it stays empty when no DDR tool is stored or when loading
        // throws.
        availableComponents.clear();
        final StorageDDRTool tool = SWToolsPlatform.getSharedConfigurationSingleton().getTools().getDDRTool();
        if (tool == null) {
            return;
        }
        final List<StoragePeriphsComponentInstance> components = new ArrayList<>();
        if (!tool.getComponentsInstances().isEmpty()) {
            components.addAll(tool.getComponentsInstances());
        }
        try {
            // Every stored component instance is handed to the four-argument loadComponents
            // together with the current functional group, and the map it returns replaces the old
            // one.
            availableComponents = loadComponents(ddrController, mcu, components, getFunctionalGroup());

        } catch (Exception e) { //NOSONAR
            LOGGER.severe(e.getMessage());
        }
    }

    public void resetFunctionalGroup(IMcu mcu) {
        // A new group with the default name replaces the old one. It reuses the cached functional
        // group context.
        functionalGroup = new FunctionalGroup(getFunctionalGroupContext(mcu), mcu);
        functionalGroup.setName(DEFAULT_FUNCTIONAL_GROUP);
    }

    public void setComponentsMode(List<IComponentInstanceConfig> components, Mode mode) {
        for (IComponentInstanceConfig component : components) {
            component.changeMode(mode);
            // Only the first config set of each component gets a quick selection applied.
            final Optional<IConfigSetConfig> anyConf = component.getConfigSets().values().stream().findFirst();
            if (anyConf.isPresent()) {
                final IConfigSetConfig config = anyConf.get();

                for (final IQuickSelection quickSelection : QuickSelectionHelper.getAvailableQuickSelections(config)) {
                    // The bracket is a character class: it matches one of d, r, |, D or R followed
                    // by a digit, and group() returns both characters. For example, "ddr3_default"
                    // first matches at "r3", and mode id "ddr3" also gives "r3", so they match.
                    // The comparison is case-sensitive, so "R3" would not equal "r3".
                    Pattern p = Pattern.compile("[ddr|DDR](\\d)");
                    Matcher selectionMatcher = p.matcher(quickSelection.getId());
                    Matcher modeMatcher = p.matcher(mode.getId());
                    if (selectionMatcher.find() && modeMatcher.find() && selectionMatcher.group().equals(modeMatcher.group())) {
                        config.setQuickSelection(quickSelection);
                        config.applySelectedQuickSelection();
                        // Only the first quick selection whose match equals the mode's is applied.
                        // If none match, the component keeps its current selection under the new
                        // mode.
                        break;
                    }
                }

            }
        }
    }

    @Override
    public void setCurrentComponent(APeriphController controller, @Nullable Pair<String, IComponentInstanceConfig> currentComponent) {
        this.currentComponent = currentComponent;
        final DDRController ddrController = (DDRController) controller;
        // Controls are looked up by component name; a null component gets an empty controls map
        // and also clears the generated code.
        ddrController.setControls(currentComponent != null ? ddrController.getControlsFor(currentComponent.getFirst()) : new HashMap<>());
        if (currentComponent == null) {
            CodeGenerationController.getInstance().resetCode();
        }
        // Seeding must run before the bit-field update, because updateRegisterFromAssigns skips
        // registers that have no entry in the map.
        resetRegisters(ddrController);
        updateBitFieldsValues();
        ddrController.fireListeners(new ToolEvent.Builder(DDRController.CURRENT_COMPONENT_CHANGED).build());
    }

    public void updateBitFieldsValues() {
        // Only peripherals whose "type" alias equals the current component's name are updated.
        // Nothing happens without a registers database or a current component.
        IRegistersDatabaseAPI regDb = DDRController.getInstance().getMcu().getRegistersDb();
        if (regDb == null) {
            return;
        }
        IRegParentPeripheralAPI[] peripherals = regDb.getPeripherals();
        Pair<String, IComponentInstanceConfig> currentComponentLoc = getCurrentComponent();
        if (currentComponentLoc != null) {
            String componentName = currentComponentLoc.getFirst();
            for (IRegParentPeripheralAPI periph : peripherals) {
                if (Objects.equals(periph.getAlias("type"), componentName)) {
                    for (final IRegisterAPI register : periph.getRegisters()) {
                        updateRegisterFromAssigns(register, periph);
                    }
                }
            }
        }

    }

    private void updateRegisterFromAssigns(IRegisterAPI register, IRegParentPeripheralAPI periph) {
        // Assignments are keyed by register name. A register with no assignments or no map entry
        // is left untouched.
        List<AssignConfig> assigns = DDRController.getInstance().getAssignService().getAssignments().get(register.getName());
        RegisterInfo regInfo = getDdrRegisters().get(register.getName());

        if (assigns == null || regInfo == null) {
            return;
        }
        long regValue = regInfo.getValue().longValue();

        for (AssignConfig assign : assigns) {
            for (Register reg : assign.getRule().getRegisters()) {
                Expression expr = reg.getValueExpr();
                if (expr == null) {
                    continue;
                }
                // Each value expression is resolved in the context of the assignment's parent. A
                // result that is not a decimal integer string makes Long.parseLong throw.
                final long value = Long.parseLong(expr.resolve(assign.getParent().getExpressionContext()).toString());
                // The bit field is looked up by name on the register being updated, and unknown
                // names are skipped.
                IRegBitFieldAPI bitField = register.findBitFieldByName(reg.getBitfield());
                if (bitField == null) {
                    continue;
                }
                // The field's mask bits are cleared and the shifted value is ORed in. For example,
                // regValue 0xFF, mask 0xF0, offset 4 and value 3 give (0xFF & ~0xF0) | 0x30 =
                // 0x3F. Later assignments for the same field overwrite earlier ones.
                regValue = (regValue & ~bitField.getRegisterMask().longValue()) | (value << bitField.getOffset());
            }
        }
        // update data even if the register did not change
        getDdrRegisters().put(
            register.getName(),
            new RegisterInfo(periph, register, new BigInteger(Long.toString(regValue)), regInfo.getValue().longValue() != regValue));
    }

    /**
     * Only this setter is shown for the flag; nothing in this class reads it.
     */
    public void setSyncComponentMode(boolean syncComponentMode) {
        this.syncComponentMode = syncComponentMode;
    }

    public void setGenerateItemPresent(boolean generateItemPresent) {
        this.generateItemPresent = generateItemPresent;
    }

    public boolean isGenerateItemPresent() {
        return generateItemPresent;
    }

    public void setAdvancedItemPresent(boolean advancedItemPresent) {
        this.advancedItemPresent = advancedItemPresent;
    }

    public Map<String, RegisterInfo> getDdrRegisters() {
        return ddrRegisters;
    }

    /**
     * The given map replaces the field by reference, so later updates go into that map.
     */
    public void setDdrRegisters(Map<String, RegisterInfo> ddrRegisters) {
        this.ddrRegisters = ddrRegisters;
    }

    /**
     * Entries for the current component's peripherals are put with no value and an unchanged flag.
     * Other entries in the map are kept, and nothing happens without a registers database or a
     * current component.
     */
    public void resetRegisters(DDRController ddrController) {
        IRegistersDatabaseAPI regDb = ddrController.getMcu().getRegistersDb();
        Pair<String, IComponentInstanceConfig> currentComponentLoc = getCurrentComponent();
        if (regDb == null || currentComponentLoc == null) {
            return;
        }
        IRegParentPeripheralAPI[] peripherals = regDb.getPeripherals();
        String componentName = currentComponentLoc.getFirst();
        for (IRegParentPeripheralAPI periph : peripherals) {
            if (Objects.equals(periph.getAlias("type"), componentName)) {
                for (final IRegisterAPI register : periph.getRegisters()) {
                    getDdrRegisters().put(register.getName(), new RegisterInfo(periph, register, null, false));
                }
            }
        }
    }

    public @Nullable String getRegisterValue(String regName) {
        RegisterInfo regInfo = getDdrRegisters().get(regName);
        if (regInfo != null) {
            // The value is returned as a decimal string, and null means the register is not in the
            // map.
            return regInfo.getValue().toString();
        }
        return null;
    }

    public @Nullable String getRegisterAddress(String regName) {
        RegisterInfo regInfo = getDdrRegisters().get(regName);
        if (regInfo != null) {
            // The address is taken for the profile's active core and returned in decimal. The
            // result is null when the register is unknown or has no address for that core.
            BigInteger address = regInfo.getRegisterData().getAddress(DDRController.getInstance().getProfile().getActiveCoreId());
            if (address != null) {
                return address.toString();
            }
        }
        return null;
    }

    public @Nullable RegisterInfo findRegByAddress(Long address) {
        // The scan is linear over all registers, compares addresses of the active core as long
        // values, and skips registers with no address. If several registers share an address,
        // findAny returns any one of them.
        Entry<String, RegisterInfo> regInfoEntry = getDdrRegisters().entrySet().stream().filter((regEntry) -> {
            BigInteger addressLoc = regEntry.getValue().getRegisterData().getAddress(DDRController.getInstance().getProfile().getActiveCoreId());
            if (addressLoc == null) {
                return false;
            }
            if (address.longValue() == addressLoc.longValue()) {
                return true;
            }
            return false;
        }).findAny().orElse(null);
        return regInfoEntry != null ? regInfoEntry.getValue() : null;
    }

    public void updateRegister(RegisterInfo registerInfo) {
        // The register name is the key, so an existing entry for the same register is replaced.
        getDdrRegisters().put(registerInfo.getRegisterData().getName(), registerInfo);
    }

    @Override
    public @Nullable IConfigSetConfig getCurrentConfigSet() {
        if (currentComponent != null) {
            IComponentInstanceConfig compDDR = currentComponent.getSecond();
            // An arbitrary config set of the current component is used, and its getValue() is
            // returned, not the config set itself.
            final Optional<IConfigSetConfig> anyConf = compDDR.getConfigSets().values().stream().findAny();

            if (anyConf.isPresent()) {
                return anyConf.get().getValue();
            }
        }
        return null;
    }

    /**
     * This is a reverse lookup: it finds the enum item whose value equals itemValue in the setting
     * generatedTypeId of the current config set and returns that item's id. The result is null
     * when the setting is missing, is not an enum, or has no such value.
     */
    public @Nullable String getGeneratedTypeId(String generatedTypeId, String itemValue) {
        IConfigSetConfig configSet = getCurrentConfigSet();
        if (configSet != null) {
            ISetting setting = configSet.getConfigSet().find(generatedTypeId);
            if (setting instanceof EnumSetting) {
                Optional<Item> item = ((EnumSetting) setting).getItems().stream().filter(x -> x.getValue().equals(itemValue)).findAny();
                if (item.isPresent()) {
                    return item.get().getId();
                }
            }
        }
        return null;
    }

    public @Nullable String getStructureType(String referenceId) {

        IConfigSetConfig configSet = getCurrentConfigSet();
        if (configSet != null) {
            // Only top-level struct settings are searched. The first struct whose referenced child
            // is an enum supplies that enum's C structure.
            List<ISetting> settings = configSet.getConfigSet().getSettingsList();
            for (ISetting setting : settings) {
                if (setting instanceof StructSetting) {
                    ISetting settingReference = ((StructSetting) setting).getSetting(referenceId);
                    if (settingReference instanceof EnumSetting) {
                        return ((EnumSetting) settingReference).getCStructure();
                    }
                }
            }

        } else {
            return null;
        }
        return null;
    }

    public void updateDddrcConfigSeq(List<Long> memConfiguration) {
        int index = 0;
        ddrcConfigSeq.clear();
        // Values are taken four at a time as opcode, address, value and size. Trailing values that
        // do not fill a group are dropped, so 10 values give 2 commands and the last 2 are
        // ignored.
        while (index < memConfiguration.size() && memConfiguration.size() >= index + 4) {
            Long opCode = memConfiguration.get(index++);
            Long address = memConfiguration.get(index++);
            Long value = memConfiguration.get(index++);
            Long size = memConfiguration.get(index++);
            Long[] cmd = { opCode, address, value, size };
            ddrcConfigSeq.add(cmd);
        }
    }

    public List<Long[]> getDdrcConfigSeq() {
        return ddrcConfigSeq;
    }

    public String getDdrHtmlReport() {
        return DDRSummaryGenerator.getHtmlReport();
    }

    /**
     * Each row must hold at least four strings, and any extra ones are ignored. Long.decode
     * accepts decimal, "0x"/"#" hex and leading-zero octal, so "0x10" becomes 16. An unparsable
     * string throws and stops the loop, keeping the rows already added.
     */
    public void setDdrcConfigSeq(List<List<String>> list) {
        ddrcConfigSeq.clear();
        for (List<String> cmd : list) {
            Long[] cmdArray = { Long.decode(cmd.get(0)), Long.decode(cmd.get(1)), Long.decode(cmd.get(2)), Long.decode(cmd.get(3)) };
            ddrcConfigSeq.add(cmdArray);
            // Each command's address (element 1) is matched to a register, whose value becomes the
            // command's value (element 2) and is marked as changed. Later commands for the same
            // address overwrite earlier ones.
            RegisterInfo regInfo = findRegByAddress(cmdArray[1]);
            if (regInfo != null) {
                updateRegister(new RegisterInfo(regInfo.getRegisterData(), BigInteger.valueOf(cmdArray[2].longValue()), true));
            }
        }

    }
}
