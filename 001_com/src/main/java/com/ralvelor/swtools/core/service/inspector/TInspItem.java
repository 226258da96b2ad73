/*
 * Models one configurable property in an inspector tree and keeps its displayed state, its
 * messages, its link to the target processor's property model and the values other components
 * require of it. Most boolean attributes are bits of the single FItemState word. Callers reach
 * that word through paired getter and setter methods, and the error, warning and hint methods
 * decide between them which text is shown as extra text. A user edit flows from setEditedText
 * through setText and userChangeNotify to do_changed and changed, which re-registers the
 * property-model requirement and then runs checkIt_Ex. checkIt_Ex calls checkIt, which clears the
 * old messages and lets check rebuild them. Teardown must go through prepare_destroy before
 * Destroy, because Destroy asserts the destroying bit and prepare_destroy withdraws any
 * requirement still registered with the model.
 */
package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItemWithDropDown;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.api.internal.PExInspectorItemAPI;
import com.ralvelor.swtools.core.service.components.Beans;
import com.ralvelor.swtools.core.service.components.Cnfgrtns;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.help.CPUindex;
import com.ralvelor.swtools.core.service.inspector.items.TCompntList;
import com.ralvelor.swtools.core.service.inspector.items.TEnumPropertyModelItem;
import com.ralvelor.swtools.core.service.macrolanguage.ScriptRunReason_ChangedItem;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.core.service.runtime.classes.ClassRegistration;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.TXMLDOC_Storage;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.core.service.shared.Utils_Mem;
import com.ralvelor.swtools.core.service.shared.Utils_Text;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import com.ralvelor.swtools.core.types.IInspectorDropDownItemTypeSpec;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndModifiableStatus;
import com.ralvelor.swtools.core.types.TypesJUnitSupport;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * The item is its own IReqOwner: it passes itself to the property model when it sets or removes a
 * state, so the model keys each requirement by the item instance and can ask the owner-relation
 * questions answered at the end of the class.
 */
public class TInspItem extends InspItem implements IReqOwner {

    /**
     * Holds the values that other components require of this item; it is non-null only while a
     * requirement exists, and removeRequiredValue destroys it and sets it back to null when the
     * last owner goes.
     */
    @Nullable
    protected TRequiredValueInfo requiredValueInfo;

    /**
     * Error text set by the change script through setChgError; clearError_KeepChg puts it back as
     * extra text as long as the change-script error bit 0x1000 is set.
     */
    @NonNull
    protected String fChgError = "";
    /**
     * Warning text from the change script, stored with its "Warning: ", "Hint: " or "Ignored
     * error: " prefix; while it is non-empty the other extra-text setters refuse to replace it
     * with a different text.
     */
    @NonNull
    private String fChgWarn = "";
    /**
     * Bit word for the item's flags, as read by the accessors below: 1 visible, 2 true read-only,
     * 4 item read-only, 8 user read-only, 0x10 has value, 0x20 test value, 0x40 edit line, 0x80
     * bold name, 0x100 bold item, 0x200 editing, 0x400 runtime property, 0x800 error, 0x1000
     * change-script error, 0x4000 change-script warning, 0x10000 error text shown, 0x20000 item
     * visible.
     */
    public int FItemState;

    /**
     * Storage key under which loadLinks finds the TStrgPrev item whose text, mapped through the
     * target processor, prefixes the property model ID.
     */
    @NonNull private static final String ITEM_LINK_DEF_PROPERTY_MODEL_PERIPHERAL_PREFIX_LINK = "PropertyModelPeripheralPrefixLink";

    /**
     * Null means that no property model ID is set; setPropertyModelIdRaw stores an empty ID as
     * null, so getPropertyModelId can always return a non-null string.
     */
    @Nullable
    String propertyModelId = null;
    /**
     * State forced by a script; when it is non-null, getPropertyModelRequirement returns it, the
     * automatic value is no longer assignable, and check reports an error if automatic selection
     * is still switched on.
     */
    @Nullable
    Object propertyModelForcedStateFromScript = null;
    protected boolean propertyModelIsAutomatic = false;
    /**
     * True after applyRequirementToPropertyModel has registered this item's state with a model;
     * callers test it to decide whether removeRequirementForPropertyModel must still be called on
     * reset, on loss of validation or in prepare_destroy.
     */
    private boolean propertyConfigurationAppliedToPropertyModel = false;
    /**
     * Caption and state that the property model chose for the automatic value; check sets both
     * back to null whenever the item is not automatic or the model is unavailable.
     */
    @Nullable protected String propertyModelSelectedCaption = null;
    @Nullable protected String propertyModelSelectedState = null;

    @NonNull public static final String ITEMDEF_ID_PROPERTY_MODEL_ID = "PropertyModelId";
    @NonNull public static final String ITEMDEF_ID_PROPERTY_MODEL_IS_VALIDATED = "PropertyModelIsValidated";

    /**
     * Loaded from the bean definition; when it is false, isPropertyModelValidated fails and the
     * requirement is withdrawn from the model.
     */
    private boolean isPropertyModelValidated = true;

    /**
     * Set by loadItem once the bean file has supplied a model ID; setPropertyModelIdRaw asserts
     * that it is still false, and isDisabledByPropertyModel only acts when it is true.
     */
    private boolean propertyModelIdAssignedFromBeanFile = false;


    /**
     * Null whenever no values are recommended; the setter never keeps an empty list, and every
     * accessor is synchronized on the item.
     */
    private TStringList recommendedDropDownValues = null;
    @NonNull
    public String FHint = "";
    public Insp.TItemLevel FItemLevel = Insp.TItemLevel.itlBASIC;
    /**
     * Index of the status sign; containsAnyError and checkIt_Ex treat 20 as an error sign,
     * clear_Error changes 20 to 17, and setRuntimeProperty swaps -1 or 17 with 21.
     */
    public short FSttsSign;
    public boolean FIdenticalSettingForSharedDriver;

    public boolean FHtmlDocumentation_Visible;
    @NonNull public static final String HTML_DOCUMENTATION_HINT_DEFAULT = "%hint";
    /**
     * Null makes getHtmlDocumentation_Hint fall back to HTML_DOCUMENTATION_HINT_DEFAULT, which
     * init and loadItem also store here.
     */
    protected String fHtmlDocumentation_Hint = null;
    /**
     * Every setExtraText call resets this to the new extra text, so setExtraAndDetailTextOK has to
     * set a different detail text after it has set the extra text.
     */
    @NonNull
    private String uiDetailText = "";
    /**
     * Text that setExtraTextOK shows when it is given an empty string; it is read through
     * getDefaultExtraTextOK, which turns null into an empty string.
     */
    protected String FDefaultExtraTextOK = null;
    /**
     * Copy of the item level taken at the end of loadItem's attribute loading, after the
     * IsInStandAlone handling may already have forced the level to hidden.
     */
    public Insp.TItemLevel FItemItemLevel = Insp.TItemLevel.itlBASIC;

    @Nullable
    private TStrgPrev propertyModelPeripheralPrefixLink = null;
    // dropDownListType - if not null, the values offered for the item are taken from this type
    @Nullable
    private IInspectorDropDownItemTypeSpec dropDownListType = null;

    @NonNull private static final String ITEMDEF_ID_EDITOR_DATA = "EditorData";

    /**
     * The list is passed to the super constructor and then set again through setList; the level
     * starts at basic until loadItem reads the stored level.
     */
    public TInspItem(@NonNull InspList list) {
        super(list);
        this.setList(list);
        FItemLevel = Insp.TItemLevel.itlBASIC;
        this.itemClassName = "InspItem";
    }

    /**
     * Bit 0x20000000 marks an item still being created; finalizeItemCreating clears it, and while
     * it is set applyRequirementToPropertyModel does not log that the model ID is unsupported.
     */
    public boolean isItemCreating() {
        if (((this.FItemState & 0x20000000) != 0)) {
            return true;
        }
        return false;
    }

    protected void finalizeItemCreating() {
        FItemState = FItemState & ~0x20000000;
    }

    @Override
    public boolean wasNeverEnabledInChgScript() {
        return this.neverEnabledInChgScript;
    }

    /**
     * Only the unsupported-reason checks are applied and the component's own enabled state is
     * ignored, so an item in a disabled component can still count as enabled for the change
     * script.
     */
    public final boolean isEnabledForChg() {
        if(getReasonWhyNotEnabled(/*checkEnabledComponent:*/ false, /*onlyUnsupportedReasons:*/ true) == null) {
            return true;
        }
        return false;
    }

    /**
     * The flag only ever moves from true to false: once the item has been enabled after a
     * change-script run, it stays marked as having been enabled.
     */
    public void updateNeverEnabledFlagAfterChgExecution() {
        if(this.neverEnabledInChgScript) {
            if(isEnabledForChg()) {
                this.neverEnabledInChgScript = false;
            }
        }
    }

    /**
     * A hidden-level item that is still visible defaults to the classic table view rather than to
     * its stored display target; loadItem uses this result as the fallback for the "UI_DisplayIn"
     * key.
     */
    protected Types.DisplayItemIn getUI_DisplayIn_DefaultValue() {
        if(!getVisible()) {
            return Types.DisplayItemIn.NOT_DISPLAYED;
        } else if(getItemLevel() == Insp.TItemLevel.itlHIDDEN) {
            return Types.DisplayItemIn.CLASSIC_TABLE_VIEW;
        } else {
            return getVisibleIn();
        }
    }

    /**
     *
     * @return true, if given property uses tooltip for displaying of extra text
     */
    protected boolean isExtraTextDisplayedInTooltip(boolean preferToolTip) {
        final Types.ItemDisplayExtraText displayExtraText = getUI_DisplayExtraText();

        if(displayExtraText == Types.ItemDisplayExtraText.DO_NOT_DISPLAY) {
            return false;
        }

        // With preferToolTip set, every mode except DO_NOT_DISPLAY gives true; without it, only
        // the tooltip and below-item modes give true.
        if(!preferToolTip && displayExtraText != Types.ItemDisplayExtraText.DISPLAY_IN_TOOLTIP && displayExtraText != Types.ItemDisplayExtraText.DISPLAY_BELOW) {
            return false;
        }

        return true;
    }

    public void setUI_DisplayExtraText(Types.ItemDisplayExtraText ui_DisplayExtraText) {
        this.ui_DisplayExtraText = ui_DisplayExtraText;
    }

    /**
     * Derived properties may return defaults for UI_DisplayExtraText
     *
     * @return
     */
    public Types.@NonNull ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue() {
        return Types.ItemDisplayExtraText.getDefault();
    }

    /**
     *
     * Override this method if derived property type does support property model ID for configuration of property model
     *
     * @return true, if this property type does support property model ID for configuration of property model
     */
    public boolean isPropertyModelAssignableToThePropertyType() {
        return false;
    }

    /**
     *
     * Override this method if derived property type does support forced state for configuration of property model
     *
     * @return true, if this property type does support setting state based on the underlying typespec for configuration of property model
     */
    public boolean isPropertyModelForcedStateAssignableToThePropertyType() {
        // By default a type accepts a forced state exactly when it accepts a model ID, so
        // overriding isPropertyModelAssignableToThePropertyType changes both answers.
        return isPropertyModelAssignableToThePropertyType();
    }


    @Override
    public boolean isPropertyModelForcedStateAssigned() {
        // A script-forced state counts only if the property type accepts forced states; otherwise
        // a stored forced state is ignored here.
        if(isPropertyModelForcedStateAssignableToThePropertyType() && getPropertyModelForcedStateFromScript() != null) {
            return true;
        }
        return false;
    }

    public @NonNull String getPropertyModelId() {
        return UtilsText.safeString(this.propertyModelId);
    }

    /**
     * Returns empty string or id of the property model, including prefix
     * @return
     */
    public @NonNull String getPropertyModelIdentifier() {
        // Builds the identifier used with the model: with ID "CLK" and a prefix link whose text
        // the processor maps through getDefaultName to "PORTA", the result is "PORTA_CLK"; if the
        // mapping returns an empty string the raw link text is used, and without a target
        // processor the result is "_CLK".
        final String propModelId = propertyModelId;
        if(propModelId == null) {
            return "";
        }

        final TStrgPrev prphLink = propertyModelPeripheralPrefixLink;
        if(prphLink != null) {

            final TCpu targetProcessor = getTargetProcessor();
            if(targetProcessor == null) {
                return "_" + propertyModelId;
            }

            String peripheral = prphLink.getText();
            peripheral = targetProcessor.getDefaultName(peripheral);

            if(peripheral.isEmpty()) {
                peripheral = prphLink.getText();
            }
            return peripheral + "_" + propertyModelId;
        }

        return propModelId;
    }

    /**
     * Raw version of setPropertyModelId()
     *
     * @param id
     * @return true, if id has been actually changed
     */
    protected boolean setPropertyModelIdRaw(@NonNull final String id) {
        // Comparison goes through getPropertyModelId, which maps null to "", so setting "" on an
        // item without an ID returns false and changes nothing.
        assert id != null;
        if(id.equals(getPropertyModelId())) {
            return false;
        }

        assert(!propertyModelIdAssignedFromBeanFile);
        propertyModelId = id.equals("") ? null : id;

        return true;
    }

    /**
     * The value is converted while the previous ID is still known, then the requirement is
     * re-registered under the new identifier, and checkIt_Ex then rebuilds the messages that
     * depend on the model.
     */
    public void setPropertyModelId(@NonNull final String id) {
        final String previousPropertyModelId = getPropertyModelId();
        if(setPropertyModelIdRaw(id)) {
            convertPropertyValueAfterPropertyModelChanged(previousPropertyModelId);
            applyRequirementToPropertyModel();

            checkIt_Ex();
        }
    }

    /**
     *
     * @return true/false according to validated, if property model is assignable to the property
     */
    public boolean getPropertyModelIsValidated() {
        return isPropertyModelValidated;
    }

    /**
     * @param validated
     */
    public void setPropertyModelIsValidated(boolean validated) {
        // The requirement is reapplied only on an actual change, which either registers it with
        // the model or withdraws it.
        if(isPropertyModelValidated != validated) {

            isPropertyModelValidated = validated;
            applyRequirementToPropertyModel();
        }
    }

    /**
     *
     * @return true, if property was detected valid and there is set config for property model
     */
    boolean isPropertyModelValidated() {
        // All four conditions must hold; isFullyEnabled walks the parent groups and also checks
        // that the owner component is enabled, so disabling a component drops its model
        // requirements on the next apply.
        if( isPropertyModelValidated
         && isFullyEnabled()
         && isPropertyModelAssigned()
         && !getDestroying()
         ) {
            return true;
        }

        return false;
    }

    public boolean isPropertyModelIdAssignedFromBeanFile() {
        return propertyModelIdAssignedFromBeanFile;
    }

    public @Nullable Object getPropertyModelForcedStateFromScript() {
        return propertyModelForcedStateFromScript;
    }

    protected void convertPropertyValueAfterPropertyModelChanged(@NonNull String previousPropertyModelId) {
        //do nothing
    }

    /*
     * target cpu is passed as parameter, because this can be also inspected for other processor
     */
    public boolean isPropertyModelSupported(@Nullable TCpu mainCpu) {
        // A null CPU skips the first test; otherwise the model is unsupported when the CPU cannot
        // load models, or when the type accepts no model ID and has no accepted forced state from
        // a script.
        if( mainCpu != null && !mainCpu.isPropertyModelSupportedToBeLoaded()
          || !isPropertyModelAssignableToThePropertyType()
               && ( !isPropertyModelForcedStateAssignableToThePropertyType()
                    ||  propertyModelForcedStateFromScript == null
                ) ) {
            return false;
        }

        return true;
    }

    /*
     * target cpu is passed as parameter, because this can be also inspected for other processor
     */
    protected boolean isPropertyModelAssigned(@Nullable TCpu targetCpu) {
        // Same test as isPropertyModelAssigned() but for a caller-supplied processor, so an item
        // can be inspected against a processor other than its current target.
        if( isPropertyModelAssignedInTheProperty()
         && isPropertyModelSupported(targetCpu)
          ) {
            return true;
        }

        return false;
    }

    public boolean isPropertyModelAssignedInTheProperty() {
        if( propertyModelId != null ) {
            return true;
        }
        return false;
    }

    /**
     * @return true, if the property model is assigned
     */
    public boolean isPropertyModelAssigned() {
        if(isPropertyModelAssignedInTheProperty() && isPropertyModelSupported(getTargetProcessor())) {
            return true;
        }
        return false;
    }

    /**
     * Return true, if the property model ID's value is controlled automatically
     */
    public boolean isPropertyModelAutomaticValueAssigned() {
        return propertyModelIsAutomatic;
    }

    @Override
    public boolean isAutomaticValueAssigned() {
        return isPropertyModelAutomaticValueAssigned();
    }

    @Override
    public boolean isAutomaticValueRequested() {
        return isAutomaticValueAssigned();
    }

    public boolean canBeAutomaticValueTurnedOff() {
        // Turning the automatic value off makes sense only when the model has produced a value to
        // keep; an empty auto-selected value gives false.
        if(isAutomaticValueAssigned() && !getAutoSelectedValue().isEmpty()) {
            return true;
        }
        return false;
    }

    public boolean isDefaultValueAutoSelected() {
        // Needs the automatic flag, a requirement already applied and a model assigned for the
        // target processor; the model then decides by the full identifier, prefix included.
        if( !isPropertyModelAutomaticValueAssigned()
         || !propertyConfigurationAppliedToPropertyModel
          ) {
            return false;
        }

        final TCpu targetCpu = getTargetProcessor();
        if(!isPropertyModelAssigned(/*mainCpu:*/targetCpu)) {
            return false;
        }
        assert targetCpu != null;

        final IPropertyModel propertyModel = targetCpu.getPropertyModel();
        assert propertyModel != null; // because isPropertyModelAssigned(targetCpu) so must be not null

        final String propertyModelID = getPropertyModelIdentifier();
        assert(propertyModelID != null);
        return propertyModel.isDefaultValueAutoSelected(this, propertyModelID);
    }

    /*
     * Whether default value of property model is applied instead of the automatic value
     */
    public boolean isDefaultAppliedInsteadAutomatic() {
        return false;
    }

    /**
     * @param isAutomatic
     */
    public void setPropertyModelAutomaticValueAssigned(final boolean isAutomatic) {
        // Only types that accept model IDs may become automatic; switching it off resets the extra
        // text to the default OK text (unless an error or a change-script warning is shown) before
        // the requirement is reapplied.
        assert  isPropertyModelAssignableToThePropertyType()
                ||
                !isAutomatic;
        if(propertyModelIsAutomatic != isAutomatic) {
            propertyModelIsAutomatic = isAutomatic;

            if(!isAutomatic) {
                setExtraTextOK("");
            }

            applyRequirementToPropertyModel();
        }
    }

    /**
     *
     * Automatic value is not assignable, if there is only specific value requested from script
     *
     * @return
     */
    public boolean isPropertyModelAutomaticValueAssignable() {
        // Automatic selection is refused when the type needs a model ID that is not assigned, or
        // when a script has forced a specific state.
        if( (!isPropertyModelAssigned() && isPropertyModelIdRequiredInTheProperty())
         || getPropertyModelForcedStateFromScript() != null
          ) {
            return false;
        }
        return true;
    }

    public boolean isAutomaticValueAssignable() {
        return isPropertyModelAutomaticValueAssignable();
    }

    public @NonNull String getPropertyModelSelectedCaption() {
        return UtilsText.safeString(propertyModelSelectedCaption);
    }

    protected void setPropertyModelSelectedCaption(@Nullable String newValue) {
        propertyModelSelectedCaption = newValue;
    }

    /**
     * If the property model is not assigned, then this info is not valid
     * @return
     */
    public @NonNull String getPropertyModelSelectedState() {
        return UtilsText.safeString(propertyModelSelectedState);
    }

    protected void setPropertyModelSelectedState(@Nullable String newState) {
        propertyModelSelectedState = newState;
    }


    /**
     * Used for update of selected caption for property model automatic value
     *
     * @param propertyModel
     * @param propertyModelID
     */
    protected void updatePropertyModelSelectedCaptionForAutomaticValue(@NonNull final IPropertyModel propertyModel, @NonNull final String propertyModelID) {
        setPropertyModelSelectedCaption(propertyModel.getValueForPropertyModel(this, propertyModelID));
    }

    /**
     * Used for update of selected state for property model automatic value
     *
     * @param propertyModel
     * @return true, if the caption is available
     */
    protected boolean updatePropertyModelSelectedStateForAutomaticValue(@NonNull final IPropertyModel propertyModel) {
        // State is fetched before the caption because overrides of the caption update may rely on
        // it; a non-null caption becomes the extra text with an empty detail text, and false tells
        // check that nothing was selected.
        final String propertyModelID = getPropertyModelIdentifier();
        assert(!propertyModelID.isEmpty());

        setPropertyModelSelectedState(propertyModel.getStateForPropertyModel(this, propertyModelID));
        updatePropertyModelSelectedCaptionForAutomaticValue(propertyModel, propertyModelID);

        if(propertyModelSelectedCaption != null) {
            setExtraAndDetailTextOK(propertyModelSelectedCaption, "");
            return true;
        } else {
            return false;
        }
    }

    /** Only for items with property model ID
     *
     * @return current state of the property ID
     */
    protected @Nullable Object getPropertyModelRequirement() {
        // Valid only for non-automatic items that have an ID; the base version returns the
        // script-forced state, and null makes applyRequirementToPropertyModel withdraw any earlier
        // requirement.
        assert(!propertyModelIsAutomatic && isPropertyModelAssignedInTheProperty());
        return getPropertyModelForcedStateFromScript();
    }

    /**
     * Applies the current requirement of this property to the property model
     *
     * @param targetCpu
     * @param propertyModel
     */
    protected void applyRequirementToPropertyModel(@Nullable final TCpu targetCpu, @NonNull final IPropertyModel propertyModel) {
        // A null model breaks the non-null contract; when assertions are off, the method only
        // marks nothing as applied and returns.
        if(propertyModel == null) {
            assert(false);
            propertyConfigurationAppliedToPropertyModel = false;
            return;
        }

        if(isPropertyModelValidated()) {
            final TCompnt compnt = getOwnerComponent();
            // Whether the owner component initialises the model dynamically is passed to the model
            // with every state, and an item without an owner counts as static.
            final boolean initedDynamically = (compnt == null) ? false : compnt.isPropertyModelInitedDynamically();
            String cfgStrategy = getPeripheralsModelCfgStrategy();

            if(isPropertyModelAutomaticValueAssigned()) {
                String defValue = null;
                // When a derived type applies the model default instead of the automatic value, a
                // suffix is added to the strategy string and the default value is pushed as an
                // explicit state.
                if(isDefaultAppliedInsteadAutomatic()) {
                    cfgStrategy += "_D_u_M__m_Y___";
                    defValue = propertyModel.getDefaultValueForPropertyModel(getPropertyModelIdentifier());
                }

                if(defValue == null) {
                    // Without a default value the model itself chooses the automatic
                    // configuration; a false return means it does not know this identifier.
                    if(!propertyModel.registersAutomaticForPropertyModel(this, getPropertyModelIdentifier(), cfgStrategy)) {
                        final TStrgPrev peripheralPrefixLink = propertyModelPeripheralPrefixLink;
                        // The unsupported-ID message is skipped while the item is still being
                        // created, and also when the prefix link already reports an error of its
                        // own.
                        if((this.FItemState & 0x20000000) == 0
                                  && (peripheralPrefixLink == null
                                  || !peripheralPrefixLink.containsAnyError())) {
                            Utils_Console.logConsole_Internal("Property model ID is not supported `" + getPropertyModelIdentifier() + "`, cannot be used in the property: " + getItemReferenceStr());
                        }
                    }
                } else {
                    if(!propertyModel.setStateForPropertyModel(this, getPropertyModelIdentifier(), defValue, initedDynamically, cfgStrategy)) {
                        final TStrgPrev peripheralPrefixLink = propertyModelPeripheralPrefixLink;
                        if(peripheralPrefixLink == null || !peripheralPrefixLink.containsAnyError()) {
                            Utils_Console.logConsole_Internal("Property model ID/state is not supported `" + getPropertyModelIdentifier() + "/" + defValue + "`, cannot be used in the property :" + getItemReferenceStr());
                        }
                    }
                }
            } else {
                final Object reqVal = getPropertyModelRequirement();

                // A missing requirement is logged only when no non-script error is already shown,
                // and any state applied before is withdrawn so that the model does not keep an
                // outdated value.
                if(reqVal == null) {
                    if(!isNonScriptError()) {
                        Utils_Console.logConsole_Internal("Failed to retrieve state to apply into property model for property: " + getItemReferenceStr() + "; property value=" + getText());
                    }
                    if(this.propertyConfigurationAppliedToPropertyModel) {
                        // clear info about requirement previously applied
                        propertyModel.removeRequirementForPropertyModel(this);
                        this.propertyConfigurationAppliedToPropertyModel = false;
                    }
                    return;
                }

                if(!propertyModel.setStateForPropertyModel(this, getPropertyModelIdentifier(), reqVal, initedDynamically, cfgStrategy)) {
                    final TStrgPrev peripheralPrefixLink = propertyModelPeripheralPrefixLink;
                    if( peripheralPrefixLink == null
                        ||
                        !peripheralPrefixLink.containsAnyError()
                       ) {
                        Utils_Console.logConsole_Internal("Property model ID/state is not supported `" +  getPropertyModelIdentifier() + "/" + reqVal.toString() + "`, cannot be used in the property :" + getItemReferenceStr());
                    }
                }
            }

            // Set even when the model rejected the state, so that a later reset, loss of
            // validation or destruction still issues removeRequirementForPropertyModel.
            propertyConfigurationAppliedToPropertyModel = true;


        } else if(propertyConfigurationAppliedToPropertyModel) { // because now property is not validated

            // The item is no longer validated, so its requirement is withdrawn, the selected state
            // and caption are cleared, and check() recomputes the messages without the model's
            // state.
            propertyModel.removeRequirementForPropertyModel(this);
            propertyConfigurationAppliedToPropertyModel = false;
            setPropertyModelSelectedState(null);
            setPropertyModelSelectedCaption(null);

            check(); // e.g. remove selected state info
        }
    }

    /**
     *  This will search property model for target processor and then call applyRequirementToPropertyModel()
     */
    protected void applyRequirementToPropertyModel() {
        // A model is used only when the target processor exists and its component is enabled;
        // otherwise only the local applied flag is cleared and the model is not called.
        final TCpu targetCpu = getTargetProcessor();
        final IPropertyModel propertyModel = (targetCpu != null && targetCpu.getCompEnabled()) ? targetCpu.getPropertyModel() : null;
        if(propertyModel != null) {
            applyRequirementToPropertyModel(targetCpu, propertyModel);
        } else {
            this.propertyConfigurationAppliedToPropertyModel = false;
        }
    }


    /**
     * Withdraws the requirement only if one was registered, which keeps repeated resets harmless.
     */
    public void resetPropertyModelRequirements(@NonNull final IPropertyModel propertyModel) {
        if(propertyConfigurationAppliedToPropertyModel) {
            propertyModel.removeRequirementForPropertyModel(this);
            this.propertyConfigurationAppliedToPropertyModel = false;
        }
    }

    /**
     * Lets the caller supply the processor and model directly instead of taking them from the
     * item's enabled target processor.
     */
    public void setPropertyModelRequirements(@Nullable final TCpu targetCpu, @NonNull final IPropertyModel propertyModel) {
        applyRequirementToPropertyModel(targetCpu, propertyModel);
    }

    /**
     * Returns null unless a model is assigned for the current target processor; the asserts rely
     * on isPropertyModelAssigned having confirmed that the processor and the model exist.
     */
    public IRegisterConfigSequence getPropertyModelRegisterConfigurationSequence() {
        final TCpu targetCpu = getTargetProcessor();
        if(isPropertyModelAssigned(/*mainCpu:*/targetCpu)) {

            assert targetCpu != null; // because isPropertyModelAssigned(targetCpu) so must be not null

            final IPropertyModel propModel = targetCpu.getPropertyModel();
            assert(propModel != null); // because isPropertyModelAssigned(targetCpu) so must be not null

            return propModel.getPropertyModelInitSequence(this);
        } else {
            return null;
        }
    }

    /**
     * Items outside a component use the "default" strategy string, which
     * applyRequirementToPropertyModel passes to the model.
     */
    public @NonNull String getPeripheralsModelCfgStrategy() {
        final TCompnt ownerComnpt = getOwnerComponent();
        if(ownerComnpt != null) {
            return ownerComnpt.getPeripheralsModelCfgStrategy();
        }
        return "default";
    }

    @Override
    public byte getStatus() {
        if (get_Error()) {
            return 1;
        } else if (((this.FItemState & 0x4000) != 0)) {
            if(getExtraText().startsWith("Hint: ")) {
                return 3;
            } else {
                return 2;
            }
        } else {
            return 0;
        }

    }

    public boolean isRecommendedDropDownValuesSupportedByThePropertyType() {
        return false;
    }

    /**
     *
     * @return null, if list is empty
     */
    public synchronized @Nullable List<String> getRecommendedDropDownValues() {
        // Both a missing list and an empty list give null, so callers have only one case for "no
        // recommendations".
        if(recommendedDropDownValues == null || recommendedDropDownValues.count() == 0) {
            return null;
        }
        return recommendedDropDownValues.getItems();
    }

    public synchronized TStringList getRecommendedDropDownValuesInStringList() {

        // Always returns a new TStringList filled through assign, which may be empty, instead of
        // the stored list.
        final TStringList result = new TStringList(2);
        if(this.recommendedDropDownValues != null) {
            result.assign(this.recommendedDropDownValues);
        }
        return result;
    }

    public synchronized void setRecommendedDropDownValuesFromStringList(@Nullable TStringList newDropDownRecommendedValues) {
        // An empty or null input leaves the field null to keep the invariant the getter relies on;
        // otherwise the existing list is reused, cleared and refilled.
        if(newDropDownRecommendedValues == null || newDropDownRecommendedValues.count() == 0) {
            this.recommendedDropDownValues = null;

        } else {
            if(this.recommendedDropDownValues != null) {
                this.recommendedDropDownValues.clear();
            } else {
                this.recommendedDropDownValues = new TStringList(2);
            }

            this.recommendedDropDownValues.assign(newDropDownRecommendedValues);
        }
    }


    @Override
    public String getIdSymbol() {
        return getSymbol();
    }

    public @NonNull String getHtmlDocumentation_Hint() {
        final String hint = fHtmlDocumentation_Hint;
        return hint == null ? HTML_DOCUMENTATION_HINT_DEFAULT : hint;
    }

    /**
     * The cast throws ClassCastException if the item was created with a list of another InspList
     * type.
     */
    public @NonNull TInspList getServiceList() {

        return (TInspList) this.list;
    }

    /**
     * Gives the status sign -1, sets the whole state word to its initial flag set, clears the
     * extra text and restores the HTML documentation defaults.
     */
    public void init() {
        FSttsSign = -1;
        FItemState = 3276881;
        this.setExtraText("");
        FHtmlDocumentation_Visible = true;
        fHtmlDocumentation_Hint = HTML_DOCUMENTATION_HINT_DEFAULT;
    }

    /**
     * Makes sure the destroying bit is set and the model requirement is withdrawn before Destroy,
     * whose assertion would otherwise fail.
     */
    public void do_destroy() {    /*virtual*/
        if(!getDestroying()) {
            prepare_destroy();
        }

        Destroy();
    }

    public void Destroy() {
        DelphiSystem.Assert(getDestroying(), "TInspItem.destroy: getDestroying");
        // The item is removed from its list before the required-value info is destroyed, and the
        // field is then nulled so that isValueRequired reports false.
        Delete();
        SysUtils.DestroyNotNil(requiredValueInfo);
        requiredValueInfo = null;
    }

    public void prepare_destroy() {
        // Once bit 0x8000000 is set, getDestroying is true, checkIt_Ex asserts, refresh does
        // nothing and getParent returns null.
        this.FItemState |= 0x8000000;

        // The requirement can be withdrawn only while the target processor and its model are
        // reachable; if they are not, the applied flag stays true.
        if(propertyConfigurationAppliedToPropertyModel) {
            final TCpu mainCpu = getTargetProcessor();
            if(mainCpu != null) {
                final IPropertyModel propertyModel = mainCpu.getPropertyModel();
                if(propertyModel != null) {
                    propertyModel.removeRequirementForPropertyModel(this);
                    propertyConfigurationAppliedToPropertyModel = false;
                }
            }
        }
    }


    @Override
    public boolean getDestroying() {
        if ((0x8000000 & FItemState) != 0) return true;
        else return false;
    }


    public void assign(@Nullable TInspItem source) {


        if (source != null) {

            // Copies only the listed attributes; the whole state word is copied near the end, so
            // it overwrites any bit that the setters before it changed.
            this.setHint(source.FHint);

            this.setItemName(source.getItemName());
            setItemLevel(source.getItemLevel());
            this.setStatusSign(source.FSttsSign);
            this.setSymbol(source.getSymbol());

            // The type is resolved again by name through this item's findDropDownItemTypeByName;
            // the base version returns null, so a non-empty name makes setTypeSpecName log an
            // unknown type and remove the drop-down type.
            this.setTypeSpecName(source.getFullTypeSpecName());
            try {
                // A failure in setText is printed for debugging and ignored, so the remaining
                // fields are still copied.
                this.setText(source.getText());
            } catch (Exception e) {
                PEDebug.printStackTraceForDebug(e);
            }

            this.setExtraText(source.getExtraText());

            this.FItemState = source.FItemState;
            this.FHtmlDocumentation_Visible = source.FHtmlDocumentation_Visible;
            this.fHtmlDocumentation_Hint = source.fHtmlDocumentation_Hint;
        }
    }

    public String getDelphiClassName() {
        return (ClassRegistration.findDelphiClass(this)).toString();
    }


    public void Delete() {    /*virtual*/
        // Removal goes through the owning list's delItem; the null check prevents a
        // NullPointerException when no list is set.
        if (getServiceList() != null) {
            getServiceList().delItem(this);
        }
    }


    @Override
    public String getText() {
        // The base item holds no value; types with a value override this, and getTextForReqValue,
        // toString and the hints read it.
        return "";
    }


    protected @NonNull String getTextForReqValue() {
        return getText();
    }

    public String getAutoSelectedValue() {
        // For automatic items, an empty value stands for "no model available" when the type needs
        // one; otherwise the selected state is preferred, and the caption is used only when the
        // state is empty.
        if (isPropertyModelAutomaticValueAssigned()) {
            if ((!isPropertyModelAssigned() && isPropertyModelIdRequiredInTheProperty())) {
                return "";
            }

            final String selState = getPropertyModelSelectedState();
            if (!selState.isEmpty()) {
                return selState;
            } else {
                return getPropertyModelSelectedCaption();
            }
        } else {
            return getTextValue();
        }
    }

    @Override
    public String getAutoSelectedText() {
        // Unlike getAutoSelectedValue, this returns the caption, the human-readable form, rather
        // than the model state.
        if (isPropertyModelAutomaticValueAssigned()) {
            if ((!isPropertyModelAssigned() && isPropertyModelIdRequiredInTheProperty())) {
                return "";
            }
            return getPropertyModelSelectedCaption();
        }
        return getText();
    }

    public String getAutoSelectedValueForScript() {
        return getAutoSelectedText();
    }

    //returns reason, why value was not set successfuly (empty text if it was set successfuly)
    protected String setRequiredValue(@NonNull String value) {
        // Always returns an empty string outside CDE debug mode; in that mode a value that setText
        // did not accept produces a message quoting both the requested and the current text.
        this.setText(value);

        if (PEDebug.isCDEdebug() && !isNewValueFromScriptSameAsCurrentValue(value)) {
            return "Item " + getItemNameSymbol() + ": ReqValue \"" + value + "\" was not set successfuly, current value is \"" + getText() + "\"";
        }

        return "";
    }

    public boolean isValueRequired() {
        if (requiredValueInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isReqValueApplicable() {
        return false;
    }

    protected @Nullable TInspItem getOwnerItemForRequiredValue() {
        final TRequiredValueInfo reqValInfo = requiredValueInfo;
        // Only a single owner identifies one owning item; with two or more owners, or none, the
        // result is null, and the loop simply returns the first element.
        if (reqValInfo == null || !isValueRequired() || reqValInfo.owners.size() != 1) {
            return null;
        }

        for (TRequiredValueInfo.RequirmentOwnerInfo ownerInfo: reqValInfo.owners) {
            return ownerInfo.getOwnerItem();
        }

        return null;
    }

    /**
     * Check if the new value from script is the same as current value of the property
     *
     * @param newValue
     * @return
     */
    public boolean isNewValueFromScriptSameAsCurrentValue(@NonNull String newValue) {
        assert (newValue != null);
        return this.getText().equals(newValue);
    }

    public void fixCurrentValueAsOriginalRequirement() {
        assert (requiredValueInfo != null);
        // The current text becomes the value that restoreUserValueAfterReqValueRemoved puts back
        // once the last requirement is removed.
        requiredValueInfo.originalValue = getTextForReqValue();
    }


    /**
     * @return If null, then value can be changed from the script, otherwise the reason why it cannot be changed
     */
    public @Nullable String getReasonToDenyValueChangeFromScript() {
        if (isValueRequired()) {
            return "required value applied to the property";
        } else {
            return null;
        }
    }

    public String getValueBeforeReqValue() {
        final TRequiredValueInfo reqValInfo = requiredValueInfo;
        if (reqValInfo == null) {
            return null;
        } else {
            return reqValInfo.originalValue;
        }
    }

    public boolean isReadOnlyBeforeReqValue() {
        // Without any requirement, the current read-only state is reported; with one, the state
        // saved before the first requirement is reported, because requirements force the item to
        // be read-only.
        final TRequiredValueInfo reqValInfo = requiredValueInfo;
        if (reqValInfo == null) {
            return getReadOnly();
        } else {
            return reqValInfo.wasReadOnly;
        }
    }

    /* called when last requirement on the property is removed
     */
    protected void restoreUserValueAfterReqValueRemoved(@NonNull TRequiredValueInfo reqValueInfo) {
        // Runs while requiredValueInfo still points at the info and its owner list is already
        // empty; read-only is cleared only if the item was writable before the requirement.
        if (!reqValueInfo.wasReadOnly) {
            this.setReadOnly(false);
        }
        this.setText(reqValueInfo.originalValue);
    }

    /**
     * Removes requirements of the given owner (all requirements, if ownerCompNumb is negative)
     *
     * @param ownerCompNumb
     * @return
     */
    public Insp.@NonNull TReqValResult removeRequiredValue(long ownerCompNumb, boolean include3rdPartyReqs, StringBuffer errMsg) {
        Insp.TReqValResult result =  Insp.TReqValResult.rvrDELETED;

        String commonReqVal = "";

        TRequiredValueInfo reqValInfo = requiredValueInfo;
        // A negative owner number removes every requirement at once; with no requirement the
        // result is simply rvrDELETED.
        if (ownerCompNumb < 0) {
            if (reqValInfo == null) {
                return result;
            }

            assert (!include3rdPartyReqs);

            reqValInfo.owners.clear();

        } else {
            // An owner with no requirement on this item cannot remove anything, so
            // rvrCANNOT_CHANGE is returned and the state is left unchanged.
            TRequiredValueInfo.RequirmentOwnerInfo ownerInfo = (reqValInfo == null) ? null : reqValInfo.findOwnerRequirements((int) ownerCompNumb, include3rdPartyReqs);
            if (ownerInfo == null) { // cannot delete if ownerCompNumb is not owner
                return Insp.TReqValResult.rvrCANNOT_CHANGE;
            }

            assert (reqValInfo != null);

            // One owner may hold several entries, so the loop removes matches until
            // findOwnerRequirements returns null.
            while (true) {
                reqValInfo.owners.remove(ownerInfo);

                ownerInfo = reqValInfo.findOwnerRequirements((int) ownerCompNumb, include3rdPartyReqs);
                if (ownerInfo == null) {
                    break;
                }
            }
        }

        // After the last removal the user's value and read-only state are restored and the info is
        // destroyed; for example owners 5 and 7, removing 5 gives rvrDELETED, and then removing 7
        // gives rvrLAST_DELETED.
        if (reqValInfo.owners.size() == 0) {
            result = Insp.TReqValResult.rvrLAST_DELETED;
            restoreUserValueAfterReqValueRemoved(reqValInfo);
            SysUtils.DestroyNotNil(requiredValueInfo);
            requiredValueInfo = null;
        } else {
            // With owners remaining, the common value is recomputed; if it is non-null it is
            // stored and applied, errMsg is replaced by setRequiredValue's result, and the item is
            // rechecked if an error is shown.
            commonReqVal = reqValInfo.getRequiredValue();
            if (commonReqVal != null) {
                reqValInfo.requiredValue = commonReqVal;
                errMsg.setLength(0);
                errMsg.append(setRequiredValue(commonReqVal));
                if (this.get_Error()) {
                    checkIt_Ex();
                }
            }
        }

        return result;
    }

    public int getNumberOfReqValues() {
        final TRequiredValueInfo reqValueInfo = requiredValueInfo;
        return  (reqValueInfo == null) ? 0 : reqValueInfo.owners.size();
    }

    /**
     * Set just text value.
     * Empty text selects the automatic value, if it is assignable.
     *
     * @param text
     */
    public void setEditedText(@NonNull String text) {
        // An empty edit on an item that can be automatic is turned into the automatic marker text
        // and handled by the same method.
        if( text.isEmpty() &&
            isAutomaticValueAssignable()
          ) {
            setEditedText(CommonStrings.AUTOMATIC_ITEM_VALUE);
            return;
        }

        final String previousPropertyTextValue = getText();
        // The editing bit lets code reached from setText tell a user edit apart from a
        // programmatic change; getEditing reads it.
        this.FItemState |= 0x200;
        setText(text);
        this.FItemState &= ~0x200;

        // Passes false, so do_changed is not run from here; the previous text is handed on so the
        // change script can see the old value.
        userChangeNotify(false, previousPropertyTextValue);
    }

    public void setError(@NonNull String ErrorText) {

        // Sets the error and error-text bits and clears the change-script error bit together with
        // fChgError, so a plain error does not survive clearError_KeepChg the way a script error
        // does.
        this.FItemState |= 0x10800;
        this.FItemState &= ~0x1000;
        fChgError = "";
        this.setExtraText(ErrorText);
        invalidate();
    }

    public void setError_Externally(@NonNull String ErrorText) {

        final boolean WasError = this.get_Error();
        setError(ErrorText);
        // The list is told about the change only when the item moves from no error to error, not
        // when one error replaces another.
        if (!WasError && this.get_Error() && this.getServiceList() != null) {

            this.getServiceList().changedErrorText();
        }
    }

    public void setChgError(@NonNull String errorMsg) {
        // setError clears fChgError and bit 0x1000, so they are set again after it; an earlier
        // change-script warning is dropped because the error now takes the extra-text slot.
        setError(errorMsg);
        fChgError = errorMsg;
        FItemState |= 0x1000;
        if((this.FItemState & 0x4000) != 0) {
            this.FItemState &= ~0x4000;
            fChgWarn = "";
        }
    }

    /**
     * @return true, if the item has an error or error status sign
     */
    public boolean containsAnyError() {
        // Status sign 20 counts as an error even without the error bit, matching the sign checks
        // in checkIt_Ex.
        if(this.get_Error() || this.FSttsSign == 20) {
            return true;
        } else {
            return false;
        }
    }

    public void setInfo(@NonNull String infoMsg) {

        // Info is shown only when neither the error bit nor the change-script error bit is set;
        // the owner component gets flag 0x400, the same value setWarning uses for hints.
        if ((0x1800 & FItemState) == 0) {
            setExtraText("Hint: " + infoMsg);
            setErrorText(true);
            final TCompnt ownerCompnt = getOwnerComponent();
            if(ownerCompnt != null) {
                ownerCompnt.CompErrors |= 0x400;
            }
        }
    }

    public void setWarning(@NonNull String warningMsg) {

        if ((0x1800 & FItemState) == 0) {
            boolean isHint;
            // Three cases: "Ignored error: x" (case-insensitive) is kept and flags 512; "Hint: x"
            // is kept and flags 1024; anything else becomes "Warning: x" and flags 512.
            if(Utils_Text.beginsWith_CaseInsens(warningMsg, "Ignored error: ")) {
                isHint = false;
                setExtraText(warningMsg);
            } else if(warningMsg.startsWith("Hint: ")) {
                isHint = true;
                setExtraText(warningMsg);
            } else {
                isHint = false;
                setExtraText("Warning: " + warningMsg);
            }
            setErrorText(true);
            final TCompnt ownerCompnt = getOwnerComponent();
            if(ownerCompnt != null) {
                ownerCompnt.CompErrors |= isHint ? 1024 : 512;
            }
        }
    }

    /* Sets warning message from the change script
    */
    public void setChgWarning(@NonNull String warningMsg) {
        // The warning is stored and its bit is set even while an error is shown, so it appears
        // once the error is cleared; it becomes the extra text immediately only when no error bit
        // is set.
        fChgWarn = warningMsg;
        if( !Utils_Text.beginsWith_CaseInsens(fChgWarn, "Warning: ")
         && !Utils_Text.beginsWith_CaseInsens(fChgWarn, "Hint: ")
         && !Utils_Text.beginsWith_CaseInsens(fChgWarn, "Ignored error: ")
           ) {
            fChgWarn = "Warning: " + fChgWarn;
        }
        FItemState |= 0x4000;

        if ((0x1800 & FItemState) == 0) {
            setExtraText(fChgWarn);
            setErrorText(true);
        }
    }

    public void changed() {
        // Only items with a model ID re-register their state before the check, so that check sees
        // the model's current conflicts.
        if( propertyModelId != null ) {
            applyRequirementToPropertyModel();
        }

        checkIt_Ex();
        // During a local inspector change, the main list notification and the repaint are skipped.
        if (getServiceList() != null && !getServiceList().PE_Sts.Insp_LocalChange) {
            getMainList().itemChanged(this);
            invalidate();
        }
    }

    public void do_changed() {
        // Does nothing while the list is locked; drawing of the main list is suspended during
        // changed() and restored in the finally block even when changed() throws.
        if (getServiceList() != null && getServiceList().unlocked()) {
            getMainList().disableDraw();
            try {
                this.changed();
            } finally {
                getMainList().enableDraw();
            }
        }
    }


    /** Called when Item changed
     */
    public void itemChanged(TInspItem item) {
        // Reacts to a null argument or to a change of the prefix link item, because the link text
        // is part of the identifier the model uses.
        if( isPropertyModelAssignedInTheProperty()
            &&
            ( item == null ||
              item != null && item == propertyModelPeripheralPrefixLink
            )) {
            applyRequirementToPropertyModel();
            checkIt_Ex();
        }
    }

    public TInspList getMainList() {
        // Follows parent groups upward until a list has no parent item, so the result is the
        // topmost list, or null when the item has no list.
        TInspList Result;
        Result = getServiceList();
        while (Result != null) {
            final TGrupPrev parentItem = Result.getParentItem();
            if(parentItem != null) {
                Result = parentItem.getServiceList();
            } else {
                break;
            }
        }
        return Result;
    }


    public boolean is_Visible() {    //virtual;
        if (canBeDisplayed() && getItemLevel() != Insp.TItemLevel.itlHIDDEN) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Visible only if this item and every enclosing group, reached through the list's InItem, are
     * visible.
     */
    public boolean are_Visible() {

        boolean Result = this.is_Visible();
        final TInspList listTmp = this.getServiceList();
        if (Result && listTmp != null && listTmp.InItem != null) {
            Result = listTmp.InItem.are_Visible();
        }
        return Result;
    }

    final boolean isDisabledByPropertyModel() {

        // Applies only to IDs read from the bean file in components whose validity depends on the
        // model; such an item is disabled when there is no target processor, no model, or no
        // support for its identifier.
        if(isPropertyModelIdAssignedFromBeanFile()) {
            final TCompnt ownerCompnt = getOwnerComponent();
            if(ownerCompnt == null || !ownerCompnt.isPropertyValidityControlledByPropertyModelExistence()) {
                return false;
            }

            final TCpu targetProc = getTargetProcessor();
            if(targetProc == null) {
                return true;
            }

            final IPropertyModel propertyModel = targetProc.getPropertyModel();
            if(propertyModel == null || !propertyModel.isPropertyModelSupported(getPropertyModelIdentifier())) {
                return true;
            }
        }

        return false;
    }


    /**
     * Method examines enable/disable condition of item itself and their predecessors
     *
     * @param ignoreEnumGroups
     * @return
     */
    public boolean isDisabledByCondGroup(boolean ignoreEnumGroups) {

        // A destroyed item is always disabled; an item without a list or parent group is judged
        // only by its own property model.
        if(getDestroying()) {
            return true;
        }

        if(isDisabledByPropertyModel()) {
            return true;
        }

        if(getServiceList() == null) {
            return false;
        }
        final TGrupPrev parentItem = getServiceList().InItem;

        if(parentItem == null) {
            return false;
        }

        return parentItem.isDisabledByCondGroup(ignoreEnumGroups);
    }

    /**
     *
     * @return true, if this property is visible in some of visualization techniques
     */
    public boolean isVisibleInUI() {
        if( is_Visible()
                &&
                !isDisabledByCondGroup(/*ignoreEnumGroups:*/false)
          ) {
            return true;
        }
        return false;
    }


    public boolean isVisibleForDisplay(Insp.TViewItemLevel ViewItemLevel, int Mode) {
        boolean Result = false;

        final TPE_Sts peSts = getPE_Sts();

        if( !canBeDisplayed() &&
            (peSts == null || !peSts.Insp_ShowAlsoNonVisible)
          ) {
            Result = false;
        } else {

            switch (ViewItemLevel) {
            case itvlBASIC:    {

                // && binds tighter than ||, so a basic-level item always qualifies; any other item
                // qualifies only with an error, when not disabled, not hidden unless Mode bit 2 is
                // set, and a group, writable, or with Mode bit 1 set.
                Result = getItemLevel() == Insp.TItemLevel.itlBASIC
                        || containsAnyError()
                        && !isDisabled()
                        && (getItemLevel() != Insp.TItemLevel.itlHIDDEN || (2 & Mode) != 0)
                        && (this instanceof TGrupPrev
                        || !getItemReadOnly()
                        || (1 & Mode) != 0);
                break;
            }
            case itvlADVANCED:    {
                // Same rule for the advanced view, where every level up to advanced qualifies
                // directly; for example an advanced item in the basic view is shown only if it has
                // an error and passes the remaining tests.
                Result = getItemLevel().isLeqThan(Insp.TItemLevel.itlADVANCED)
                        || containsAnyError()
                        && !isDisabled()
                        && (getItemLevel() != Insp.TItemLevel.itlHIDDEN || (2 & Mode) != 0)
                        && (this instanceof TGrupPrev
                        || !getItemReadOnly()
                        || (1 & Mode) != 0);
                break;
            }
            // Any other view level shows every item that passed the displayability check above.
            default    : {
                Result = true;
                break;
            }
            }
        }
        return Result;
    }


    public int getListIndex() {
        // Needs a service list; an item without one throws a NullPointerException here.
        return getServiceList().getItemIndex(this);
    }


    // Returns this item, if the given item was already found before; marks Found when this is the given item
    public TInspItem getNext(TInspItem Item, boolean InAll, SYSTEM_PBOOLEAN Found) {

        // Found carries over between items during one traversal: the item that matches the target
        // sets it, and the next item visited returns itself.
        if (Found.val) {
            return this;
        } else {

            if (Item == this) {
                Found.val = true;    //found

            }
        }

        return null;
    }

    public @Nullable TInspItem findBySymbol(@NonNull String Symb) {
        // contentEquals makes the match exact and case-sensitive.
        if (Symb.contentEquals(this.getSymbol())) {
            return this;
        } else {
            return null;
        }
    }


    protected boolean isEditLineFeatureSavedForItem() {
        return true;
    }

    public void loadItem(@NonNull TAbstractStorage strg) {
        //Property Item
        {
            this.setItemName(strg.loadString("Name", itemName));

            this.setSymbol(strg.loadString("Symbol", getSymbol()));

            setTypeSpecName(strg.loadCorrectString("TypeSpec", getTypeSpecName()));

            // The "Access" value is read but not used.
            strg.loadCorrectString("Access", "");

            String newHint = strg.loadMultiString("Hint", this.FHint);
            // A hint stored with literal backslash-n sequences and no carriage return is converted
            // by stringToEnter, while a hint that already contains one is kept as it is.
            if (newHint.indexOf("\\n") >= 0 && newHint.indexOf("\r") < 0) {
                newHint = Utils_Text.stringToEnter(newHint);
            }
            setHint(newHint);

            // An empty or unknown "ItemLevel" value falls back to basic.
            setItemLevel(Insp.TItemLevel.string2enum(strg.loadString("ItemLevel", ""), Insp.TItemLevel.itlBASIC));

            if (!strg.loadCorrectBoolean("IsInGIDE", true)) {
                setIsInGIDE(false);
            }

            strg.loadCorrectBoolean("IsInCIDE", true);

            strg.loadCorrectBoolean("IsInSimulink", true);

            // An item not meant for standalone use becomes hidden and invisible in one step.
            if (!strg.loadCorrectBoolean("IsInStandAlone", true)) {
                setIsInStandAlone(false);
                setItemLevel(Insp.TItemLevel.itlHIDDEN);
                setVisible(false);
            }

            if (strg.loadCorrectBoolean("IsVisibleInOtherBeans", false)) {
                setIsVisibleInOtherBeans(true);
            }

            if (strg.loadCorrectBoolean("AreBeansInformed_CHG", false)) {
                setAreBeansInformed_CHG(true);
            }

            strg.loadCorrectString("Importance", "");

            setItemVisible(strg.loadCorrectBoolean("Visible", getVisible()));

            // The stored read-only flag defaults to the current one, and setReadOnly still forces
            // true while requirements exist.
            setReadOnly(strg.loadCorrectBoolean("ReadOnly", getTrueReadOnly()));

            // Bit 4 (item read-only) follows the loaded true read-only state, which
            // defUserReadOnly later compares against.
            if (getTrueReadOnly()) {
                this.FItemState |= 4;
            } else {
                this.FItemState &= ~4;
            }

            setBoldName(strg.loadCorrectBoolean("BoldName", getBoldName()));

            setBoldItem(strg.loadCorrectBoolean("BoldItem", getBoldItem()));

            setEditLine(strg.loadBoolean("EditLine", getEditLine()));

            setEditorID(strg.loadCorrectString("EditorID", getEditorID()));

            // XML storage keeps editor data as element content, while other storages keep it as a
            // plain string value under the same key name.
            if (strg instanceof TXMLDOC_Storage) {
                setEditorData(((TXMLDOC_Storage) strg).loadElementContent(ITEMDEF_ID_EDITOR_DATA, getEditorData()));
            } else {
                setEditorData(strg.loadString("EditorData", getEditorData()));
            }

            FItemItemLevel = getItemLevel();
            //HTML help
            FHtmlDocumentation_Visible = strg.loadCorrectBoolean("HtmlDocumentation_Visible", FHtmlDocumentation_Visible);
            // Defaults to the current hint, which is the standard hint after init.
            fHtmlDocumentation_Hint = strg.loadCorrectMultiString("HtmlDocumentation_Hint", getHtmlDocumentation_Hint());

            FIdenticalSettingForSharedDriver = strg.loadCorrectBoolean("IdenticalSettingForSharedDriver", FIdenticalSettingForSharedDriver);

            // An ID is accepted only if the type supports one; after it is set, the item is marked
            // as configured by the bean file and switched to the automatic text when automatic
            // selection is allowed.
            final String propertyModelIdent = strg.loadString(ITEMDEF_ID_PROPERTY_MODEL_ID, UtilsText.safeString(getPropertyModelId()));
            if(!propertyModelIdent.isEmpty()) {
                if(this.isPropertyModelAssignableToThePropertyType()) {
                    setPropertyModelId(propertyModelIdent);
                    if(!getPropertyModelId().isEmpty()) {
                        propertyModelIdAssignedFromBeanFile = true;

                        if(isPropertyModelAutomaticValueAssignable()) {
                            setText(CommonStrings.AUTOMATIC_ITEM_VALUE);
                        }
                    }

                    // The validation flag is read only when an ID was accepted, so items without a
                    // model keep the default true.
                    setPropertyModelIsValidated(strg.loadBoolean(ITEMDEF_ID_PROPERTY_MODEL_IS_VALIDATED, getPropertyModelIsValidated()));

                } else {
                    Utils_Console.logConsoleError_CDE("Property model cannot be assigned, because it is not supported for property " + getItemReferenceStr());
                }
            }

            final String visibleIn = strg.loadString("UI_DisplayIn", "");
            // The default display target is computed after visibility and level have been loaded,
            // because getUI_DisplayIn_DefaultValue depends on both.
            setVisibleIn(Types.DisplayItemIn.string2enum(visibleIn, getUI_DisplayIn_DefaultValue()));

            final String displayExtraText = strg.loadString("UI_DisplayExtraText", "");
            setUI_DisplayExtraText(Types.ItemDisplayExtraText.string2enum(displayExtraText, getUI_DisplayExtraText_DefaultValue()));

            // loadUIstyle is the public counterpart of saveUIstyle, which writes the current
            // display mode's storage id under the same "UI_DisplayExtraText" key.
            loadUIstyle(strg);

        }
    }

    public void loadUIstyle(@NonNull TAbstractStorage strg) {
        final String displayExtraText = strg.loadString("UI_DisplayExtraText", "");
        setUI_DisplayExtraText(Types.ItemDisplayExtraText.string2enum(displayExtraText, getUI_DisplayExtraText_DefaultValue()));
    }

    public void saveUIstyle(@NonNull TAbstractStorage strg) {
        strg.saveString("UI_DisplayExtraText", getUI_DisplayExtraText().getStorageId());
    }


    /**
     *
     * Derived properties with children items state should override and save that state.
     *
     * @param strg
     * @param checkUniqueSymbols
     * @param options
     */
    public void saveChildrenItemsState(@NonNull TAbstractStorage strg, @Nullable Set<String> checkUniqueSymbols, int options) {
        // override, if the derived property does have children items with own state
    }


    @Override
    public boolean hasYamlState() {
        // Only a writable, visible value that the user set explicitly is stored: required values,
        // read-only items, items without a value and automatic values are left out.
        if(!isValueRequired()
                        && !getItemReadOnly()
                        && getHasValue()
                        && !isAutomaticValueAssigned()
                        && are_Visible()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * @param item
     * @return null, if no suffix
     */
    protected @Nullable String getYamlItemIdSuffix(@NonNull TInspItem item) {
        // Top-level items have no suffix; nested items get whatever suffix the enclosing group
        // assigns.
        final TGrupPrev parent = getServiceList().InItem;
        if(parent != null) {
            return parent.getYamlItemIdSuffix(this);
        } else {
            return null;
        }
    }

    @Override
    public String getYamlId() {

        // The YAML id is the symbol without the group's suffix: symbol "Speed_1" with suffix "_1"
        // gives "Speed"; a symbol that lacks the suffix but has a shorter save symbol uses that
        // save symbol instead.
        String result = getIdSymbol();
        boolean correctlyFixedOld = false;

        {
            final TGrupPrev parent = getServiceList().InItem;
            if(parent != null) {
                final String suffix = parent.getYamlItemIdSuffix(this);
                if(suffix != null) {
                    if(!getDestroying() && !result.endsWith(suffix)) {
                        final String baseSymbol = getSymbolForSave();
                        if(baseSymbol.length() < result.length()) {
                            correctlyFixedOld = true;
                            result = baseSymbol;
                        } else {
                            assert false : MessageFormat.format("Symbol ''{0}'' does not end with ''{1}'' suffix; base symbol ''{2}'', item ''{3}''", result, suffix, baseSymbol, toString());
                        }

                    }

                    if(!correctlyFixedOld) {
                        result = UtilsText.safeString(result.substring(0, result.length() - suffix.length()));
                    }
                }
            }
        }
        return result;
    }

    @Override
    public String getYamlValue() {
        // Callers must test hasYamlState first; the stored value is getTextValue rather than the
        // display text.
        assert(hasYamlState());
        return getTextValue();
    }

    @Override
    public boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage) {
        // Goes through setEditedText, so an empty YAML value selects the automatic value where
        // allowed, and the user-change notification runs; errorMessage is never filled and the
        // result is always true.
        setEditedText(value);

        return true;
    }

    /**
     * A plain item has no YAML children, so the structure, child collections and flow style are
     * all absent.
     */
    public boolean hasYamlChildrenStructure() {
        return false;
    }

    public Collection<Collection<IYamlStorable>> getYamlChildrenStructure() {
        return null;
    }

    public Collection<IYamlStorable> getYamlChildren() {
        return null;
    }

    public Boolean getYamlFlowStyle() {
        return null;
    }

    /**
     * Finds the item referenced by the link stored under the given name
     */
    public @Nullable TInspItem loadLink(@NonNull TAbstractStorage strg, @NonNull String name, @Nullable TInspItem defaultValue) { /* virtual*/
        {
            // A missing key returns the caller's default unchanged, which lets loadLinks keep an
            // existing link.
            if (!strg.isCorrectName(name)) {
                return defaultValue;
            }
        }

        {
            TInspItem Result;
            Result = null;
            TInspList AList;
            AList = null;
            final String LinkName;
            LinkName = strg.loadString(name, "");
            if (!"NULL".equals(LinkName)) {

                // Searches the item's own list first, then each enclosing group's list, and stops
                // at the first match.
                AList = this.getServiceList();
                while (AList != null) {
                    Result = AList.findLink(LinkName);
                    if (Result != null) {
                        break;
                    }

                    final TGrupPrev parentItem = AList.InItem;
                    if(parentItem != null) {
                        AList = parentItem.getServiceList();
                    } else {
                        break;
                    }
                }
            }

            // If nothing matched, the main list is searched as well, because a link may point
            // outside the enclosing lists.
            if(Result == null) {
                //find in the main list, because item may reference an item outside this list
                Result = this.getMainList().findLink(LinkName);
            }

            // An unresolved link is reported only in CDE debug mode, and only when the stored name
            // is not the "NULL" marker.
            if( PEDebug.isCDEdebug() &&
                Result == null &&
                !"NULL".equals(LinkName)
              ) {

                String msgSuffix = "";

                Utils_Console.logConsoleError_CDE("ERROR: Link from item: " + this.getItemReferenceStr() + " to item: \"" + LinkName + "\" not found." + msgSuffix);
            }

            return Result;
        }
    }

    public @Nullable TStrgPrev getPropertyModelPeripheralPrefix() {
        return propertyModelPeripheralPrefixLink;
    }

    public void setPropertyModelPeripheralPrefix(@Nullable TStrgPrev link) {
        // Types without model support cannot hold a prefix link; with assertions off, any link
        // passed in is dropped to null.
        if(!this.isPropertyModelAssignableToThePropertyType()) {
            assert(link == null);
            link = null;
        }
        propertyModelPeripheralPrefixLink = link;
    }

    public void loadLinks(@NonNull TAbstractStorage strg) { //virtual;
        // The prefix link is loaded only for model-capable items that already have an identifier,
        // so loadItem must run before loadLinks.
        if(this.isPropertyModelAssignableToThePropertyType() && !getPropertyModelIdentifier().isEmpty()) {
            setPropertyModelPeripheralPrefix((TStrgPrev) loadLink(strg, ITEM_LINK_DEF_PROPERTY_MODEL_PERIPHERAL_PREFIX_LINK, getPropertyModelPeripheralPrefix()));
        }
    }

    public @NonNull String getVersionSpecificDescription() {
        final StringBuilder Result = new StringBuilder();
        if (getIsDisplayedInOtherBean()) {
            if (are_Visible()) {
                Result.setLength(0);
                Result.append("This property is mirrored from the currently selected target processor component, so its value is not stored in this component but in the processor component.");
            } else {
                Result.setLength(0);
                Result.append("This is a global settings specific for currently selected target processor component, so its value is not stored in this component but in the processor component.");
            }
        } else {
            Result.setLength(0);
        }
        // SYSTEM.Delete at the last position with count 1 drops the final character of the
        // sentence, its period.
        if (Result.length() > 0) {
            SYSTEM.Delete(Result, Result.length(), 1);
        }
        return UtilsText.safeToString(Result);
    }

    /**
     *
     * Return true, if item type does require selection of property model ID
     *
     * @return
     */
    protected boolean isPropertyModelIdRequiredInTheProperty() {
        // By default a model ID is required for automatic selection; types returning false can be
        // automatic without one.
        return true;
    }

    public void check() {

        TCpu mainCpu = null;
        IPropertyModel propertyModel = null;
        boolean errorFromPropertyModelAdded = false;

        final String propertyModelID = getPropertyModelIdentifier();
        final TCompnt ownerCompnt = getOwnerComponent();

        // The model checks run only when the item has an identifier and its owner component is
        // enabled.
        if( !propertyModelID.isEmpty() &&
            ownerCompnt != null &&
            ownerCompnt.getCompEnabled()
          ) {
            mainCpu = getTargetProcessor();
            if(mainCpu != null) {
                propertyModel = mainCpu.getPropertyModel();
            }

            if (propertyModel != null) {

                if (!propertyModel.isPropertyModelSupported(propertyModelID)) {
                    setError("Problem in the component: property model is not supported by the selected processor: " + propertyModelID);
                    errorFromPropertyModelAdded = true;
                } else {
                    // Conflict bits are tested from the most severe down: any bit in 0xf0 is an
                    // error, 8 is an error or an ignored-error warning, 2 a warning, 1 an info;
                    // for example 0x0a takes the bit-8 branch.
                    int conflictType = propertyModel.getPropertyModelConflictType(this);

                    if(conflictType != 0) {
                        if( (conflictType & 0xf0) != 0 ) {
                            String msg = propertyModel.getPropertyModelConflictMessage(this);
                            assert msg != null;
                            setError(msg);
                            errorFromPropertyModelAdded = true;
                        } else if( (conflictType & 8) != 0 ) {
                            if(!ownerCompnt.getLightErrorsIgnored()) {
                                // String.valueOf turns a null conflict message into the text
                                // "null" instead of failing.
                                setError(String.valueOf(propertyModel.getPropertyModelConflictMessage(this)));
                                errorFromPropertyModelAdded = true;
                            } else {
                                setWarning("Ignored error: " + propertyModel.getPropertyModelConflictMessage(this));
                            }

                        } else if( (conflictType & 2) != 0 ) {
                            String msg = propertyModel.getPropertyModelConflictMessage(this);
                            assert msg != null;
                            setWarning(msg);
                        } else if( (conflictType & 1) != 0 ) {
                            String msg = propertyModel.getPropertyModelConflictMessage(this);
                            assert msg != null;
                            setInfo(msg);
                        } else {
                            assert (false);
                        }
                    }
                }
            }
        }


        if(isPropertyModelAutomaticValueAssigned()) {
            if(ownerCompnt != null && ownerCompnt.getCompEnabled()) {

                // Reuses the processor and model found above; they are looked up again only if the
                // first phase did not run.
                if(mainCpu == null) {
                    mainCpu = getTargetProcessor();
                    if(mainCpu != null) {
                        propertyModel = mainCpu.getPropertyModel();
                    }
                }

                // The branches are tried in order, so only the first failing condition produces a
                // message.
                if(propertyModel == null) {
                    setError("Automatic value selection is not supported for the selected processor");
                    setPropertyModelSelectedCaption(null);
                    setPropertyModelSelectedState(null);
                } else if((!isPropertyModelAssigned(/*mainCpu:*/mainCpu) && isPropertyModelIdRequiredInTheProperty())) {
                    setError("Automatic value selection is not supported for the selected property or peripheral");
                    setPropertyModelSelectedCaption(null);
                    setPropertyModelSelectedState(null);
                } else if(propertyModelForcedStateFromScript != null) {
                    setError("Automatic value selection is not supported for the selected property or peripheral, because state is selected from the script");
                } else if(!isPropertyModelAutomaticValueAssignable()) {
                    setError("Automatic value selection is not supported for the selected property type");
                } else if(!updatePropertyModelSelectedStateForAutomaticValue(propertyModel)) {
                    // With the default applied instead of the automatic value, the model's default
                    // becomes the selected state, and a caption is derived only for
                    // TEnumPropertyModelItem.
                    if(isDefaultAppliedInsteadAutomatic()) {

                        final String defState = propertyModel.getDefaultValueForPropertyModel(getPropertyModelIdentifier());

                        String defStateCaption = null;
                        if(this instanceof TEnumPropertyModelItem) {
                            defStateCaption = ((TEnumPropertyModelItem) this).convertStateToText(defState);
                        }

                        setPropertyModelSelectedCaption(defStateCaption);
                        setPropertyModelSelectedState(defState);

                    } else {

                        if(isFullyEnabled()) {
                            // An error set by the model check above is not overwritten by this
                            // more generic message.
                            if(!errorFromPropertyModelAdded) {
                                setError("Failed to select value automatically. This may be caused due to conflicts in other properties.");
                            }
                        } else {
                            setExtraText("Property is disabled");
                        }

                    }
                }
            } else {
                // A disabled component only gets explanatory text, not an error.
                setExtraText("Component is disabled");
            }
        } else { // not automatic
            setPropertyModelSelectedCaption(null);
            setPropertyModelSelectedState(null);
        }



        // conflict in required values
        final TRequiredValueInfo reqValueInfo = this.requiredValueInfo;
        if (reqValueInfo != null) {
            // The marker value means the owners disagree; in FSL debug mode each owner's value is
            // appended, so "A" and "B" give ...: "A", "B".
            if ("$=NONE=$".equals(reqValueInfo.requiredValue)) {

                String conflictMsg = "Conflict in required values from components in the project";
                if (PEDebug.isFSLdebug()) {
                    boolean addComma = false;
                    for (TRequiredValueInfo.RequirmentOwnerInfo ownerInfo:reqValueInfo.owners) {
                        conflictMsg += (addComma ? ", " : ": ") + "\"" + ownerInfo.getRequiredValue() + "\"";
                        addComma = true;
                    }
                }
                setError(conflictMsg);
            }
        }
    }

    /* clears any previous warning/error (except change script ones) and checks the item
    */
    public void checkIt() {    /*virtual*/

        // Clearing first keeps change-script messages but drops earlier check results, so check
        // rebuilds them from scratch.
        clearError_KeepChg();
        check();
    }

    /* Exclusive version of checkIt(), notifies the list when error state changed
    */
    public void checkIt_Ex() {
        // A destroyed item must not be checked, which is why refresh tests the destroying bit
        // before calling here.
        if ((FItemState & 0x8000000) != 0) {
            assert (false) : "TInspItem.checkIt_Ex() invoked after property destroyed " + this.getItemReferenceStr();
            return;
        }

        // Bit 0x10000000 blocks re-entry, because check can call code that triggers another
        // checkIt_Ex on this item.
        if ((FItemState & 0x10000000) != 0) {
            return;
        }

        final boolean wasError = get_Error();
        final boolean wasErrSign = FSttsSign == 20;
        FItemState |= 0x10000000;
        try {
            checkIt();

        } finally {
            FItemState &= ~0x10000000;
            // The list is told only when the error bit or the error sign actually changed; for
            // example no error before and an error after triggers changedErrorText.
            if (wasError ^ get_Error() || (wasErrSign ^ FSttsSign == 20)) {
                this.getServiceList().changedErrorText();
            }
        }
    }

    @Override
    public void refresh() {
        if ((FItemState & 0x8000000) != 0) {
            return;
        }
        checkIt_Ex();
    }

    public void checkErrorText() {
        //abstract
    }


    public void clear_Error() {

        // The change-script warning is always dropped; clearError_KeepChg re-applies it when it
        // needs to survive.
        fChgWarn = "";
        FItemState &= ~0x4000;    //clear
        if (get_Error()) {
            setExtraText("");
            setErrorText(false);
            // Status sign 20 is changed to 17, and the change-script bit is cleared before
            // set_Error(false), since set_Error would otherwise force the error back on.
            if (FSttsSign == 20) {
                setStatusSign(17);
            }
            FItemState &= ~0x1000;
            fChgError = "";
            this.set_Error(false);
        } else if (getErrorText() && !getExtraText().equals(fChgWarn)) {
            if (getExtraText().startsWith("Warning: ") || getExtraText().startsWith("Hint: ") || getExtraText().startsWith("Ignored error: ")) {
                setExtraText("");
            }

            setErrorText(false);
        }
    }

    public void clearError() {    //virtual;
        clear_Error();
    }

    public boolean clearError_KeepChg() { //virtual;
        // A change-script error is kept by showing its text again and returning true; otherwise
        // everything is cleared and a remembered change-script warning is set again.
        if (isChgError()) {
            //keep error state
            setExtraText(fChgError);
            return true;
        } else {
            final String wasChgWarn = fChgWarn;
            clear_Error();
            if (wasChgWarn.length() != 0) {
                setChgWarning(wasChgWarn);
            }
            return false;
        }
    }

    /* clears the message set from the change script
    */
    public void clearChgMessage() {
        // The change-script warning text is erased only if it is the text currently shown and no
        // error is set; the bit and the stored warning are cleared either way.
        if ((FItemState & 0x4000) != 0) {
            if (getErrorText() && (FItemState & 0x1800) == 0) {
                if (fChgWarn.equals(getExtraText())) {
                    setExtraText("");
                    setErrorText(false);
                }
            }
            fChgWarn = "";
            FItemState &= ~0x4000;  //clear
        }

        // A change-script error is cleared completely, and the list is told only if no error
        // remains.
        if (get_Error() && (FItemState & 0x1000) != 0) {
            clear_Error();
            if (!get_Error()) {
                this.getServiceList().changedErrorText();
            }
        }
    }


    /**
     * @return true, if the item has an error set from the change script
     */
    public boolean isChgError() {
        // True only when the error bit and the change-script error bit are both set.
        if (get_Error() && (FItemState & 0x1000) != 0) {
            return true;
        } else {
            return false;
        }
    }


    protected void setDropDownListType(@NonNull IInspectorDropDownItemTypeSpec newType) {
        this.dropDownListType = newType;
    }

    /**
     * Builds a drop-down type from plain strings for unit tests.
     */
    public void setDropDownListTypeForTest(@NonNull final List<String> items) {
        setDropDownListType(TypesJUnitSupport.createTypeForJUnitTest(items));
    }

    protected void removeDropDownListType() {
        this.dropDownListType = null;
    }

    public final @Nullable IInspectorDropDownItemTypeSpec getDropDownListType() {
        return this.dropDownListType;
    }

    public @NonNull String getFullTypeSpecName() {
        // Without a drop-down type the name is empty, and getTypeSpecName and assign take that
        // empty name.
        final IInspectorDropDownItemTypeSpec type = getDropDownListType();
        if(type == null) {
            return "";
        } else {
            return type.getName();
        }
    }

    /** Called only for particular derived properties
     *
     * @param typeName
     * @return
     */
    protected @Nullable IInspectorDropDownItemTypeSpec findDropDownItemTypeByName(@NonNull String typeName) {
        return null;
    }

    public @NonNull String getTypeSpecName() {
        StringBuilder result = new StringBuilder();

        result.append(getFullTypeSpecName());

        for (; ; ) {
            // A name containing '@' is not expected, but the loop removes everything up to and
            // including it: "Pkg@Type" has '@' at index 3, so Delete from position 1 removes 4
            // characters and leaves "Type".
            int ampPos = result.indexOf("@");
            if (ampPos < 0) {
                break;
            }

            assert (false);

            SYSTEM.Delete(result, 1, ampPos + 1);
        }

        return UtilsText.safeToString(result);
    }

    public void setTypeSpecName(@NonNull String newName) {
        // An empty name removes the type silently, while an unknown name removes it and logs an
        // error naming the item.
        if (!UtilsText.isEmpty(newName)) {
            final IInspectorDropDownItemTypeSpec type = findDropDownItemTypeByName(newName);
            if (type == null) {
                removeDropDownListType();
                Utils_Console.logConsoleError("Error: Unknown type info: " + newName + " in item " + this.getItemReferenceStr());
            } else {
                setDropDownListType(type);
            }
        } else {
            removeDropDownListType();
        }
    }

    /**
     * For combo-box item value, returns position of matched item for given text
     *
     * @param newText
     * @return -1, if cannot match (the value is not valid)
     */
    protected int getDropDownIndexForCaseInsensitiveText(@NonNull String newText) {
        // Case-insensitive match against the drop-down texts: with values "Low" and "High", the
        // text "high" gives 1 and "Medium" gives -1.
        IInspectorDropDownItemTypeSpec type = getDropDownListType();
        if (type == null) {
            return -1;
        }

        List<IInspectorDropDownValue> values = type.getDropDownValues();

        int newIndex;
        newIndex = 0;
        while (newIndex < values.size()) {
            if (values.get(newIndex).getText().equalsIgnoreCase(newText)) {
                return newIndex;
            }

            newIndex++;
        }

        return -1;
    }

    /**
     *
     * @return can return null for some items, when they are under construction etc
     */
    public @Nullable TPE_Sts getPE_Sts() {
        // Null while the item has no list, for example while it is being created.
        final TInspList list = this.getServiceList();
        return list == null ? null : list.PE_Sts;
    }

    @Override
    public @NonNull String getHintDefault() {
        final String hint = this.FHint;
        // An empty own hint falls back to the inherited default hint.
        return !hint.isEmpty() ? hint : super.getHintDefault();
    }

    public void setHint(String newHintStr) {
        assert (newHintStr != null);
        // Hints are interned through StringPool, so items with the same hint text share one
        // string.
        this.FHint = StringPool.intern(newHintStr);
    }

    public @NonNull String getHintWithoutVersionSpecificInfo() {
        try {
            // Without status or target processor, version-specific sections are removed without
            // processor context.
            final TPE_Sts pe_Sts = this.getPE_Sts();
            if (pe_Sts == null) {
                return CPUindex.removeVersionSpecificBeanHelpFromHtmlStr(UtilsText.safeTrim(this.FHint), null);
            }

            final TCpu targetProcessor = getTargetProcessor();
            if(targetProcessor == null) {
                return CPUindex.removeVersionSpecificBeanHelpFromHtmlStr(UtilsText.safeTrim(this.FHint), null);
            }

            String result = CPUindex.removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(targetProcessor, UtilsText.safeTrim(this.FHint));

            // For an enabled processor with an assigned model and a prefix link, each register
            // modification from the model's init sequence is listed, with "unspecified" standing
            // in for a missing bit-field name.
            if(getPropertyModelPeripheralPrefix() != null
                    && targetProcessor.getEnabled()
                    && isPropertyModelAssigned(targetProcessor)) {

                final IPropertyModel propModel = targetProcessor.getPropertyModel();
                assert(propModel != null);

                final String propModelId = getPropertyModelIdentifier();
                assert(propModelId != null);

                final List<IRegisterConfigSequence.IRegisterConfigurationStep> configSeq = propModel.getPropertyModelInitSequence(this).getConfigSequence();
                List<String> modifiedBitFields = new ArrayList<>();
                for(IRegisterConfigSequence.IRegisterConfigurationStep step: configSeq) {
                    for(IRegisterConfigSequence.IRegisterModification reg: step.getRegsModitications()) {
                        String bitFieldName = UtilsText.safeString(reg.getBitFieldName());
                        if(bitFieldName.isEmpty()) {
                            bitFieldName = "unspecified";
                        }
                        modifiedBitFields.add(bitFieldName + " bit field in the " + reg.getRegisterName() + " register");
                    }
                }

                if(!(modifiedBitFields.isEmpty())) {
                    result += "<br/>" + "This item modifies";

                    // A single modification is appended inline after "This item modifies" and
                    // returned without a final period; two or more are listed one per line after a
                    // colon and end with a period.
                    if(modifiedBitFields.size() == 1) {
                        result += " " + modifiedBitFields.get(0);
                        return result;
                    }

                    result += ":";

                    for(String modification: modifiedBitFields) {
                        result += "<br/>" + " - " + modification;
                    }

                    result += ".";
                }
            }

            return result;
        } catch (Exception e) {
            PEDebug.printStackTraceForDebug(e);
            return UtilsText.safeTrim(this.FHint);
        }
    }

    /**
     *
     * @param htmlFormat
     * @param options
     * @return
     */
    protected String getInternHintForAutomaticValue(boolean htmlFormat, int options) {
        final String CAPTION_HIGHLIGHT_BEGIN           = htmlFormat?  "<i>"  : "";
        final String CAPTION_HIGHLIGHT_END             = htmlFormat?  "</i>" : "";

        final String LINE_BREAK = htmlFormat? "<br/>" : "\r";
        // Option bit 4 suppresses this text; otherwise the current value, escaped for HTML, is
        // explained as carrying no user requirement.
        if((options & 4) != 0) {
            return "";

        } else {

            return LINE_BREAK + CAPTION_HIGHLIGHT_BEGIN + "Description for the current value" + CAPTION_HIGHLIGHT_END + " (" + Utils_XML_Cnv.textToAmpersand(this.getText()) + ") - "
                            + "The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.";
        }
    }

    /**
     *
     * @param htmlFormat
     * @param options
     * @return
     */
    protected String getInternHintForThirdColumn(boolean htmlFormat, int options) {

        final String nextLine = htmlFormat ? "<br/>" : "\r";

        final String fontHighlightBegin = htmlFormat ? "<FONT COLOR=\"blue\">" : "";
        final String fontHighlightEnd   = htmlFormat ? "</FONT>" : "";

        final String autoSelectedText = getAutoSelectedText();

        // The extra text is left out while error text or a change-script warning is shown; with
        // option bit 4 the detail text is used instead of the extra text.
        final String displayExtraText =  (getErrorText() || fChgWarn.length() != 0) ? ""
                : ((options & 4) == 0) ? getExtraText() : getUI_DetailText();
        // If the extra text equals the auto-selected caption, for example both "8 MHz", the line
        // reads "Selected value: 8 MHz"; other non-empty text that differs from the value is shown
        // as detail info.
        if( (options & 4) == 0 &&
            autoSelectedText != null &&
            !autoSelectedText.isEmpty() &&
            autoSelectedText.equals(displayExtraText)
        ) {
            return nextLine + "Selected value: " + fontHighlightBegin  + autoSelectedText  + fontHighlightEnd;

        } else if(displayExtraText != null &&
                  !displayExtraText.isEmpty() &&
                  !displayExtraText.equals(getText()) &&
                  ( (options & 4) == 0 ||
                    !isAutomaticValueAssigned() ||
                    !displayExtraText.equals(autoSelectedText)
                  )
          ) {

            return nextLine + "Detailed info related to the selected value: " + fontHighlightBegin  + displayExtraText  + fontHighlightEnd;
        } else {
            return "";
        }
    }

    /**
     *
     * @param htmlFormat, if text shall be in HTML format
     * @param options
     * @return
     */
    public @NonNull String getInternHintForUI(boolean htmlFormat, int options) {
        int PP;
        int PPA;
        int PPE;
        String Alt;
        final StringBuffer Result = new StringBuffer();
        {
            PP = 0;
            PPA = 0;
            PPE = 0;
            Alt = "";
        }
        TCompnt Bean;
        Bean = null;
        String reasonTxt = "";
        final StringBuilder ReasonHint = new StringBuilder();
        TStringList ReqValReasons = null;
        Result.setLength(0);
        Result.append(this.getHintWithoutVersionSpecificInfo());

        // In HTML mode each IMG tag is replaced by its ALT text using one-based positions: a
        // buffer holding a<img alt="x">b becomes axb, and a tag without ALT is removed.
        if(htmlFormat) {
            final String tmpStr = Utils_XML_Cnv.fixTextForHtml(UtilsText.safeToString(Result), true);
            Result.setLength(0);
            Result.append(tmpStr);
            {
                // replace images with their alternative text
                do {
                    PP = SysUtils.UpperCase(UtilsText.safeToString(Result)).indexOf("<IMG ") + 1;
                    if (PP > 0) {
                        PPE = PP;
                        while (true) {
                            PPE++;
                            if (PPE > Result.length()) {
                                break;
                            }

                            if ("ALT=\"".equalsIgnoreCase(SYSTEM.Copy(Result, PPE, 5))) {
                                PPE += 5;
                                PPA = PPE;
                                while (PPE < Result.length()) {
                                    if (Result.charAt(PPE - 1) == '"') {
                                        break;
                                    }
                                    PPE++;
                                }
                                if (PPE < Result.length()) {
                                    Alt = SYSTEM.Copy(Result, PPA, PPE - PPA);

                                } else {
                                    break;
                                }
                            }

                            if (Result.charAt(PPE - 1) == '>') {
                                SYSTEM.Delete(Result, PP, PPE - PP + 1);
                                if (Alt.length() != 0) {
                                    SYSTEM.Insert(Alt, Result, PP);
                                    PP += Alt.length();

                                }
                                PPE = PP;

                                break;
                            }
                        }
                    } else {
                        break;
                    }
                } while (PPE < Result.length());
            }
        }

        // Option bit 2 leaves out the extra sections; with option bit 4, the third-column text is
        // added when the display mode allows a tooltip, and option bit 8 makes the tooltip
        // preferred.
        if( (options & 2) == 0
        ) {

            if ((options & 4) != 0 && isExtraTextDisplayedInTooltip(/*preferToolTip:*/(options & 8) != 0)) {

                Result.append(this.getInternHintForThirdColumn(htmlFormat, options));
            }

            if (isPropertyModelAutomaticValueAssigned()) {

                Result.append(this.getInternHintForAutomaticValue(htmlFormat, options));
            }

            {
                final TRequiredValueInfo reqValueInfo = this.requiredValueInfo;
                if (reqValueInfo != null) {
                    if (Result.length() != 0) {
                        if (htmlFormat) {
                            Result.append("<br/>");
                        } else {
                            Result.append("\r");
                        }
                    }

                    if (htmlFormat) {
                        Result.append("<FONT COLOR=\"blue\">");
                    }

                    ReasonHint.setLength(0);
                    ReasonHint.append("This value is required by the component(s): ");

                    //grouping of components by reason
                    ReqValReasons = new TStringList();

                    for (TRequiredValueInfo.RequirmentOwnerInfo ownerInfo:reqValueInfo.owners) {

                        reasonTxt = ownerInfo.getReasonDescription().trim();
                        assert (reasonTxt != null);

                        PPA = ReqValReasons.indexOf(reasonTxt);
                        if (PPA < 0) {
                            PPA = ReqValReasons.addObject(reasonTxt, new TStringList());
                        }

                        Bean = (TCompnt) this.getServiceList().PE_Sts.Project.findNumbId(Cnfgrtns.TNodeType.ntBEAN, ownerInfo.getOwnerCompId());
                        if (Bean != null) {
                            // When the only owner is the item's own component, a different
                            // sentence is used and the grouping is cleared, so no component list
                            // follows it.
                            if (reqValueInfo.owners.size() == 1 && Bean == this.getOwnerComponent()) {
                                ReasonHint.setLength(0);
                                ReasonHint.append("This value is required due to another component setting");
                                if (reasonTxt.length() != 0) {
                                    ReasonHint.append(": ");
                                    ReasonHint.append(reasonTxt);
                                }

                                Utils_Mem.clearStringsWithObjects(ReqValReasons);

                            } else {
                                ((TStringList) ReqValReasons.getObject(PPA)).add(Bean.getNodeNameWithType());
                            }
                        }
                    }

                    // Groups are appended from the last to the first; ", " is added only when the
                    // sentence does not already end with a space, so the first group follows the
                    // colon directly.
                    PP = ReqValReasons.count();
                    while (PP > 0) {
                        PP--;

                        if (ReasonHint.charAt(ReasonHint.length() - 1) != ' ') {
                            ReasonHint.append(", ");
                        }

                        ReasonHint.append(((TStringList) ReqValReasons.getObject(PP)).getCommaText());

                        reasonTxt = ReqValReasons.get(PP);
                        if (reasonTxt.length() != 0) {
                            ReasonHint.append(" because of the following reason: ");
                            ReasonHint.append(reasonTxt);
                        }
                    }

                    Utils_Mem.freeStringsWithObjects(ReqValReasons);
                    ReqValReasons = null;

                    if (htmlFormat) {
                        Result.append(ReasonHint);
                        Result.append(".</FONT>");
                    } else {
                        Result.append(ReasonHint);
                        Result.append('.');
                    }
                }
            }
        }

        if (Result.length() != 0) {

            // Trailing spaces are stripped, and a period is added unless the text already ends
            // with '.' or a tag's '>'.
            while (Result.length() > 0 && Character.isSpaceChar(Result.charAt(Result.length() - 1))) {
                SYSTEM.Delete(Result, Result.length(), 1);
            }

            final int len = Result.length();
            if (Result.charAt(len - 1) != '.' && Result.charAt(len - 1) != '>') {
                Result.append('.');
            }
        }

        // Only disabling reasons coming from groups or the property model can appear here; each
        // reason begins with a space and is placed after "not enabled".
        final String reasonDisabled = getReasonWhyNotEnabled(/*checkEnabledComponent:*/false, /*onlyUnsupportedReasons:*/false);
        if(reasonDisabled != null) {
            Result.insert( 0,
                    "<FONT COLOR=\"blue\">This item is <b>not enabled</b>" + reasonDisabled + "." +
                            "</FONT>" + "<br/>");
        } else if(PEDebug.isCDEdebug()) {
            if(!canBeDisplayed()) {

                Result.insert( 0,
                        "This item is <b>not visible</b>" + "." + "<br/>");

            } else if(getItemLevel() == Insp.TItemLevel.itlHIDDEN) {
                Result.insert( 0,
                        "This item is <b>HIDDEN</b>" + "." + "<br/>");
            }
        }
        return UtilsText.safeToString(Result);
    }



    protected @NonNull String getStatusText(int stat) {
        if(stat == 1) {
            return PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_ERRORSColonSpace), "red");
        }
        if(stat == 2) {
            return PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_WARNINGSColonSpace), "orange");
        }
        if(stat == 3) {
            return PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_INFOColonSpace), "blue");
        }

        return "";
    }


    public String getHintForUI(boolean htmlFormat, int options) {
        if (getDestroying()) {
            return "";
        }
        StringBuilder result= new StringBuilder(getInternHintForUI(htmlFormat, options));

        String newPargrph;
        {
            if(htmlFormat) {
                newPargrph = "<br/>";
            } else {
                newPargrph = "\r";
            }
        }

        // Option bit 1 leaves out the message section; messages appear only when the extra text is
        // error text and the item is enabled.
        if ((options & 1) == 0
                && getErrorText()
                && getExtraText().length() != 0
                && isEnabled()) {
            final StringBuilder errMsg = new StringBuilder();
            final boolean isError = get_Error();
            final int len = result.length();
            if (result.length() != 0 && result.charAt(len - 1) != '.' && result.charAt(len - 1) != '>') {
                result.append(".");
            }
            result.append(newPargrph);

            if(htmlFormat) {
                errMsg.append("<br/>");
                errMsg.append(getStatusText(this.getExtendedStatus()));
                errMsg.append("<br/>");

                final StringBuilder extraTxt = new StringBuilder();

                // In HTML mode every non-blank line of the extra text becomes a list item, with
                // "Warning: ", "Hint: " and "Message constraint: " prefixes removed, under a
                // coloured status heading.
                Arrays.asList(Utils_XML_Cnv.textToAmpersand(getExtraText()).split("\\r\\n|\\n"))
                .stream()
                .filter(e -> !e.trim().isEmpty())
                .map(e -> UtilsText.removeBeginning(e, "Warning: "))
                .map(e -> UtilsText.removeBeginning(e, "Hint: "))
                .map(e -> UtilsText.removeBeginning(e, "Message constraint: "))
                .forEach(e -> extraTxt.append(UtilsText.htmlLi(e)));

                errMsg.append(UtilsText.htmlUl(extraTxt.toString()));
            } else {
                // Plain text only marks real errors with the errors heading, and warnings and
                // hints keep their prefixes.
                if(isError) {
                    errMsg.append(getMessages().TInspItem_ERRORSColonSpace);
                }
                errMsg.append(getExtraText());
            }
            result.append(errMsg);
        }


        // With debug symbols enabled and neither option bit 2 nor 0x8000 set, the model identifier
        // and its affected registers are appended.
        if( (options & 0x8002) == 0
                && PEDebug.isDebugShowSymbolsInHints()
        ) {

            final int len = result.length();
            if (result.length() != 0 && result.charAt(len - 1) != '.' && result.charAt(len - 1) != '>') {
                result.append(".");
            }

            final TCpu targetCpu = getTargetProcessor();
            if(targetCpu != null && isPropertyModelAssigned(targetCpu)) {

                result.append(newPargrph).append("#Property model ID = " + getPropertyModelIdentifier() + ".");

                final IPropertyModel propModel = targetCpu.getPropertyModel();
                assert(propModel != null);
                final IRegisterConfigSequence cfgSequence = propModel.getPropertyModelInitSequence(this);

                if(cfgSequence.getConfigSequence().size() > 0) {
                    result.append(newPargrph);
                    result.append("#Affected registers: ").append(Utils_XML_Cnv.fixTextForHtml(UtilsText.safeToString(cfgSequence), false));
                } else {
                    result.append(newPargrph).append("#Affected registers: " + "NONE.");
                }
            }
        }

        // HTML is converted to the RAP format only when Rap.isActive() reports true.
        return Rap.isActive() && htmlFormat ? HtmlStyledText.convertToRapHtmlFormat(result.toString())
                : result.toString();
    }

    public String getEditBtnHint() {
        return "";
    }

    public @NonNull String getItemNameSymbol() {
        // For name Speed and symbol spd the result is "Speed"/spd, with the name quoted.
        return "\"" + getItemName() + "\"/" + getSymbol();
    }

    @Override
    public String getItemReferenceStr() { //virtual;
        String itemRef = getItemNameSymbol();

        {
            final TCompnt ownerCompnt = getOwnerComponent();
            if(ownerCompnt != null) {
                itemRef += " from component " + ownerCompnt.getCompName() + "/" + ownerCompnt.getCompType_4DisplayOnly();
            }
        }

        return itemRef;
    }

  @Override
  public int getPinsModelInitType() {
      final TCompnt ownerComp = getOwnerComponent();
      if(ownerComp != null && ownerComp.isPinRoutingInitedDynamically()) {
          return 1;
      } else {
          return 0;
      }
  }

  @Override
  public boolean isOwnerRelated(@NonNull final IReqOwner otherOwner) {
      // Two owners are related when they belong to the same component or either component is
      // unknown, when both are static, or when both components are called from the init boot; only
      // owners failing all three are unrelated.
      final IComponent thisComp = getComponent();
      final boolean isThisStatic = getPinsModelInitType() == 0;

      final IComponent otherComp = otherOwner.getComponent();
      final boolean isOtherStatic = otherOwner.getPinsModelInitType() == 0;

      final boolean isSameComponent =
           thisComp == null
        || otherComp == null
        || thisComp.equals(otherComp)
        ;

      if( !isSameComponent
          &&
          !(isThisStatic && isOtherStatic)
          &&
          (thisComp == null || otherComp == null
           || !(thisComp.isCalledFromInitBoot() && otherComp.isCalledFromInitBoot()))
        ) {
          return false;
      }

      return true;
  }

  @Override
  public boolean isOwnerRelated(@NonNull final Collection<IReqOwner> otherOwners) {
      // Null entries, the automatic owner and this item are skipped, and true is returned at the
      // first related owner.
      for(final IReqOwner otherOwner: otherOwners) {
          if(otherOwner == null || otherOwner == IConfig.AUTO_OWNER) {
              continue;
          }
          if(this.equals(otherOwner)) {
              continue;
          }

          if(isOwnerRelated(otherOwner)) {
              return true;
          }
      }

      return false;
  }

  @Override
  public boolean isPinRoutingDynamicConflictIgnored() {
      final TCompnt ownerComp = getOwnerComponent();
      return ownerComp == null ? false : ownerComp.getLightErrorsIgnored();
  }

  @Override
  public @NonNull String getTableReference(@NonNull InspItem child) {
      final TGrupPrev parent = getServiceList().InItem;
      // An item outside any group, or one whose group is being destroyed, has no table reference.
      return parent != null && !parent.getDestroying() ? parent.getTableReference(this) : "";
  }

  @Override
  public String getItemNameReference(boolean includeItemName) {
      // Without a parent group only the optional name part is returned; otherwise the table
      // reference is worked into one of two message formats.
      final String name = includeItemName ? MessageFormat.format(getMessages().TInspItem_ItemValue, getItemName()) : "";
      final TGrupPrev parent = getServiceList().InItem;
      if(parent == null) {
          return name;
      }
      final String tableRef = parent.getTableReference(this);
      return includeItemName ? MessageFormat.format(getMessages().TListItemForPins_ValueInSetting, name, tableRef)
              : MessageFormat.format(getMessages().TInspItem_IdSetting, tableRef);
  }

  @Override
  public String toString() {
      // Used in log messages, so it shows the name and symbol, the component if any, and the
      // current text.
      final IComponent comp = getComponent();
      final String compString = comp != null ? "; component=\"" + comp + "\"" : "";
      return getItemNameSymbol() + compString + "; value=\"" + getText() + "\"";
  }

    public boolean saveBoldNameAlways() { //virtual;
        return false;
    }

    public boolean getBoldName() {
        if ((0x80 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Repaints only when the bit actually changes; the bold-item setter below follows the same
     * pattern.
     */
    public void setBoldName(boolean Value) {
        final boolean BN = getBoldName();
        if (BN != Value) {
            if (Value) {
                FItemState |= 0x80;

            } else {
                FItemState &= ~0x80;

            }
            invalidate();    //REPAINT
        }
    }

    public boolean getBoldItem() {
        if ((0x100 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setBoldItem(boolean Value) {
        final boolean BI = getBoldItem();
        if (BI != Value) {
            if (Value) {
                FItemState |= 0x100;

            } else {
                FItemState &= ~0x100;

            }
            invalidate();    //REPAINT
        }
    }

    public boolean isBold() {
        // A bold name only counts for writable items, while bold item always counts.
        if ((getBoldName() && !getReadOnly())
                || getBoldItem()) {
            return true;

        }
        return false;
    }

    public boolean getEditLine() {
        // An edit line needs both its own bit and the has-value bit, while setEditLine only
        // changes its own bit.
        if ((0x40 & FItemState) != 0
                && (0x10 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setEditLine(boolean Value) {
        if (Value != ((0x40 & FItemState) != 0)) {
            if (Value) {
                FItemState |= 0x40;

            } else {
                FItemState &= ~0x40;

            }
            invalidate();    //REPAINT
        }
    }

    public boolean getEditing() {
        if ((0x200 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setEditing(boolean Value) {
        if (Value) {
            FItemState |= 0x200;

        } else {
            FItemState &= ~0x200;

        }
    }

    public boolean isDisabled() {
        return false;
    }

    public boolean getReadOnly() {    /*virtual*/
        // Read-only when the true read-only bit is set or the item is disabled; the base
        // isDisabled returns false.
        if(!getTrueReadOnly() && !isDisabled()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean getTrueReadOnly() {
        if ((2 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public boolean getItemReadOnly() {
        if ((4 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setItemReadOnly(boolean Value) {
        if (Value) {
            FItemState |= 4;

        } else {
            FItemState &= ~4;

        }
    }

    // the item stays read-only while any requirement is applied to it
    public void setReadOnly(boolean value) {

        // While any requirement exists, the item is kept read-only whatever value is passed.
        if (requiredValueInfo != null
                && requiredValueInfo.containsAnyRequirement()) {
            value = true;
        }

        final boolean RO = this.getTrueReadOnly();
        if (RO != value) {
            if (value) {
                this.FItemState |= 2;

            } else {
                this.FItemState &= ~2;
            }

            invalidate();
        }
    }

    public boolean getUserReadOnly() {
        if ((8 & FItemState) != 0) {
            return true;
        }

        return false;
    }

    public void setUserReadOnly(boolean Value) {
        if (Value) {
            FItemState |= 8;

        } else {
            FItemState &= ~8;

        }
    }


    public boolean getRuntimeProperty() {
        if ((0x400 & FItemState) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setRuntimeProperty(boolean Value) {
        // Setting the flag changes sign -1 or 17 to 21, and clearing it changes 21 back to -1;
        // other signs are left alone.
        if (Value) {
            FItemState |= 0x400;

            if (FSttsSign == -1 || FSttsSign == 17) {
                setStatusSign(21);
            }
        } else {
            FItemState &= ~0x400;

            if (FSttsSign == 21) {
                setStatusSign(-1);
            }
        }
    }

    public final boolean getTypeChangeAble() {
        if ((0x40000000 & FItemState) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public final void setTypeChangeAble(boolean Value) {
        if (Value) {
            FItemState |= 0x40000000;

        } else {
            FItemState &= ~0x40000000;

        }
    }

    public boolean getControlledByEnumGroup() {
        if ((0x2000000 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setControlledByEnumGroup(boolean Value) {
        if (Value) {
            // In CDE debug mode, marking an item that is already controlled reports that several
            // enumeration groups control it.
            if (PEDebug.isCDEdebug() && this.getControlledByEnumGroup()) {
                Utils_Console.logConsoleError_CDE("ERROR: Item " + this.getItemReferenceStr() + " is controlled by several enumeration groups");
            }

            FItemState |= 0x2000000;

        } else {
            FItemState &= ~0x2000000;

        }
    }

    /**
     *
     * @return true, if any of ancestors hides the property
     */
    public boolean isHiddenByEnumGroupInNewUI() {
        // An item without a list counts as hidden, unlike isDisabledByCondGroup, which treats it
        // as enabled.
        if(getServiceList() == null) {
            return true;
        }

        final TGrupPrev parentItem = getServiceList().InItem;
        if(parentItem == null) {
            return false;
        }

        return parentItem.isHiddenByEnumGroupInNewUI();
    }


    public boolean getIsInGIDE() {
        if ((0x100000 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setIsInGIDE(boolean Value) {
        if (Value) {
            FItemState |= 0x100000;

        } else {
            FItemState &= ~0x100000;

        }
    }

    public boolean getIsInStandAlone() {
        if ((0x200000 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setIsInStandAlone(boolean Value) {
        if (Value) {
            FItemState |= 0x200000;

        } else {
            FItemState &= ~0x200000;

        }
    }

    public boolean getIsVisibleInOtherBeans() {
        if ((0x400000 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setIsVisibleInOtherBeans(boolean Value) {
        if (Value) {
            FItemState |= 0x400000;

        } else {
            FItemState &= ~0x400000;

            // Clearing visibility in other beans also clears the informed flag, which is valid
            // only together with it.
            FItemState &= ~0x800000;

        }
    }

    public boolean getAreBeansInformed_CHG() {
        if ((0x800000 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setAreBeansInformed_CHG(boolean Value) {
        if (Value) {
            // The informed flag can only be set for items visible in other beans; otherwise the
            // request only beeps.
            if (getIsVisibleInOtherBeans()) {
                FItemState |= 0x800000;

            } else {
                Insp.error_Beep();
            }
        } else {
            FItemState &= ~0x800000;

        }
    }

    public boolean getIsDisplayedInOtherBean() {
        if ((0x1000000 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setIsDisplayedInOtherBean(boolean Value) {
        if (Value) {
            FItemState |= 0x1000000;

        } else {
            FItemState &= ~0x1000000;

        }
    }

    public void setStatusSign(int INDEX) {
        if (FSttsSign != INDEX) {
            // The index is narrowed to short, and the item is repainted only when it changes.
            FSttsSign = (short) INDEX;

            invalidate();
        }
    }

    public short getStatusSign() {
        return this.FSttsSign;
    }

    @Override
    public void setExtraText(String newText) {
        // The detail text follows every call, but super.setExtraText and the repaint run only when
        // the text differs; a null text leaves an empty detail text.
        this.uiDetailText = newText == null? "" : newText;

        if (!getExtraText().equals(newText)) {
            super.setExtraText(newText);
            invalidate();    //REPAINT
        }

    }

    /**
     * Sets the detail text displayed for the item
     *
     * @param detailText
     */
    public void setUI_DetailText(String detailText) {
        assert(detailText != null);
        this.uiDetailText = detailText;
    }

    public String getUI_DetailText() {
        return this.uiDetailText;
    }

    public void setExtraTextOK( @NonNull String newText) {

        // Skipped while an error is shown, or while a different change-script warning is shown; an
        // empty text shows the default OK text.
        if (get_Error() )
            // error is displayed
            return;

        if (fChgWarn.length() != 0)
            // warning from the change script is displayed
            if (!newText.equals(fChgWarn)) return;

        if (newText.length() == 0) {
            setExtraText(this.getDefaultExtraTextOK());
        } else setExtraText(newText);


    }

    public void setExtraAndDetailTextOK(@NonNull String newText, @NonNull String detailText) {

        // Same guards as setExtraTextOK, with the detail text set last because setExtraText resets
        // it.
        if( get_Error() ) {
            return;
        }

        if( fChgWarn.length() != 0
                &&
                !newText.equals(fChgWarn)
                ) {
            return;
        }

        if (newText.length() == 0) {
            setExtraText(this.getDefaultExtraTextOK());
        } else {
            setExtraText(newText);
        }

        setUI_DetailText(detailText);
    }

    public String getExtraTextFromScript() {
      return getExtraText();
    }

    public void setExtraTextFromScript(@NonNull String Text) {


        // Blocked by any change-script warning, even one with the same text, unlike
        // setExtraTextOK.
        if (get_Error() )
            // error is displayed
            return;
        if (fChgWarn.length() != 0)
            // warning from the change script is displayed
            return;
        setExtraText(Text);
    }

    public void setDefaultExtraTextOK( @NonNull String Text) {

        // If the old default is currently shown and no message blocks it, the new default replaces
        // it on screen, so "OK" shown and a new default "Ready" gives "Ready"; the default itself
        // is always stored.
        if (!get_Error()
                && ((fChgWarn.length() == 0)
                ||
                Text.equals(fChgWarn))
                ) {

            if (getExtraText().equals(this.getDefaultExtraTextOK())) {
                FDefaultExtraTextOK = Text;
                setExtraTextOK(Text);
            }
        }
        FDefaultExtraTextOK = Text;
    }

    public @NonNull String getDefaultExtraTextOK() {
        return UtilsText.safeString(FDefaultExtraTextOK);
    }

    public boolean get_Error() {
        if ((0x800 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public boolean isNonScriptError() {
        // True when the error bit is set without the change-script error bit.
        if((0x1800 & FItemState) == 0x800) {
            return true;
        }
        return false;
    }

    /** Warning: operation is not the same as setError(), which also sets the extra text
     *
     */
    public void set_Error(boolean Value) {
        // error from the change script is kept
        if ((0x1000 & FItemState) != 0) Value = true;
        // Clearing sets only the error bit; the error-text flag is not touched, and setting also
        // turns error text on.
        if (get_Error() != Value) {
            if (Value) {
                FItemState |= 0x800;

                setErrorText(true);
            } else {
                FItemState &= ~0x800;

            }
        }
    }

    public boolean getErrorText() {
        if ((0x10000 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    public void setErrorText(boolean Value) {
        if (getErrorText() != Value) {
            if (Value) {
                FItemState |= 0x10000;
            } else {
                FItemState &= ~0x10000;
            }
            invalidate();    //REPAINT
        }
    }

    public boolean getVisible() {
        // Visible only when bit 1 is set and the display target can be shown.
        if ((1 & FItemState) != 0
                && getVisibleIn().canBeDisplayed()) {
            return true;
        }
        return false;
    }

    /**
     * @return true, if the property can be displayed
     */
    public boolean canBeDisplayed() {
        // getVisible already requires a displayable target, so this returns exactly
        // getVisibleIn().canBeDisplayed().
        if(!getVisibleIn().canBeDisplayed()
                &&
                !getVisible()) {
            return false;
        }
        return true;
    }

    public void setVisible(boolean Value) {
        // The bit is written in both branches because getVisible can differ from it: with a hidden
        // display target, setVisible(false) still clears a set bit, though no repaint happens.
        if (getVisible() != Value) {
            if (Value) {
                FItemState |= 1;

            } else {
                FItemState &= ~1;
            }
            invalidate();    //REPAINT
        } else {
            if(Value) {
                FItemState |= 1;
            } else {
                FItemState &= ~1;
            }
        }
    }

    public boolean getItemVisible() {
        if ((0x20000 & FItemState) != 0) {
            return true;
        }
        return false;
    }

    protected void setItemVisible(boolean value) {
        // Keeps the item-visible bit in step with the value, then updates the visible bit through
        // setVisible.
        if(getItemVisible() != value) {
            if(value) {
                FItemState |= 0x20000;

            } else {
                FItemState &= ~0x20000;
            }
        }
        setVisible(value);
    }

    public boolean getHasValue() {
        // Needs a service list: parent group reasons come first, then group-content reasons for
        // this child, then the property model, and last the component when asked; each reason
        // starts with a space.
        if ((FItemState & 0x10) != 0) {
            return true;
        }
        return false;
    }

    public void setHasValue(boolean Value) {
        if (getHasValue() != Value) {
            if (Value) {
                FItemState |= 0x10;

            } else {
                FItemState &= ~0x10;
            }
            invalidate();    //REPAINT
        }
    }

    protected String getReasonWhyNotEnabled(boolean checkEnabledComponent, boolean onlyUnsupportedReasons) {
        final TGrupPrev parentItem = this.getServiceList().InItem;
        if(parentItem != null) {

            String reason = parentItem.getReasonWhyNotEnabled(/*checkEnabledComponent:*/false, onlyUnsupportedReasons);
            if(reason != null) {
                //group or some its parent is disabled
                return reason;
            }

            if(!parentItem.isChildEnabled(this)) {
                //group is enabled, but the content of the group containing the property is disabled
                reason = parentItem.getReasonWhyGroupContentDisabled(this, onlyUnsupportedReasons);
                if(reason != null) {
                    return reason;
                }
            }
        }


        if(isDisabledByPropertyModel()) {
            return " not supported for selected processor or peripheral";
        }

        if(checkEnabledComponent) {
            assert !onlyUnsupportedReasons;
            final TCompnt comp = getOwnerComponent();
            if(comp == null) {
                return null;
            }
            if(!comp.getCompEnabled()) {
                return " because component is disabled";
            }
        }

        return null;
    }

    public boolean isEnabled() {
        if(getReasonWhyNotEnabled(/*checkEnabledComponent:*/false, /*onlyUnsupportedReasons:*/false) == null) {
            return true;
        }
        return false;
    }

    public boolean isFullyEnabled() {
        if(getReasonWhyNotEnabled(/*checkEnabledComponent:*/true, /*onlyUnsupportedReasons:*/false) == null) {
            return true;
        }
        return false;
    }

    public Insp.TItemLevel getItemLevel() {
        return FItemLevel;
    }

    public void setItemLevel(Insp.TItemLevel NewLevel) {

        FItemLevel = NewLevel;
    }

    public boolean user_CanEdit() {
        // has value, is visible and is not read-only
        if ((FItemState & 0x13) == 0x11) {
            return true;
        }
        return false;
    }

    public Object getPExAPI(@Nullable IPExScriptContextSimpleAPI scriptContext) {
        return new PExInspectorItemAPI(scriptContext, this);
    }

    public void defUserReadOnly() {
        // User read-only stays set once set, and is set when the item is truly read-only without
        // the item read-only bit 4.
        if (getUserReadOnly() || getTrueReadOnly() && ((FItemState & 4) == 0)) {
            setUserReadOnly(true);
        } else setUserReadOnly(false);

    }

    public boolean getHasTestValue() {
        // The test-value bit falls back to has value, so setHasTestValue(true) does nothing on an
        // item that already has a value.
        if ((FItemState & 0x20) != 0) {
            return true;
        }

        return getHasValue();
    }

    public void setHasTestValue(boolean Value) {
        if (getHasTestValue() != Value) {
            if (Value) {
                FItemState |= 0x20;

            } else {
                FItemState &= ~0x20;
            }
        }
    }

    protected void userChangeNotify(boolean invokeDoChanged, @Nullable String previousPropertyTextValue) {

        final TPE_Sts peSts = this.getPE_Sts();
        if(peSts == null) {
            return;
        }

        // RgiDisabled is forced on during the notification and restored in the finally block, so
        // nested changes see it set.
        final boolean wasRgiDisabled = peSts.RgiDisabled;
        peSts.RgiDisabled = true;

        try {

            if(invokeDoChanged) {
                do_changed();
            }

            final TCompnt comp = Beans.getBeanFromItem(this);
            // The change script runs only outside transaction mode and while project checking is
            // enabled; each step catches and logs its own exception so the next step still runs.
            if( comp != null
                    &&
                    !comp.isTransactionMode()
                    &&
                    peSts.Project != null
                    &&
                    !peSts.Project.ProjectCheckDisabled
            ) {

                try {
                    final ScriptRunReason_ChangedItem changedItem = new ScriptRunReason_ChangedItem(this, previousPropertyTextValue);
                    comp.propChanged(changedItem, changedItem);
                } catch (Exception e) {
                     PEDebug.printStackTraceForDebug(e);
                }

                try {
                    peSts.Project.updateInvalidatedComponentChgScripts();
                } catch (Exception e) {
                     PEDebug.printStackTraceForDebug(e);
                }


                // The client project is invalidated only when do_changed was run, as in the public
                // overload.
                if(invokeDoChanged) {
                    peSts.Project.getClientProject().invalidate(true);
                }


            }
        } finally {
            peSts.RgiDisabled = wasRgiDisabled;
        }

    }

    public void userChangeNotify(String previousPropertyTextValue) {
        userChangeNotify(/*doChanged:*/true, previousPropertyTextValue);
    }


    /** Number of controls used to display this property in the Tabs view
     * @return
     */
    int getNumberOfControlsForTabsViewForUiStyle() {
        // Each level uses three controls, and collectItemConfigurationProblems allows 45 in total.
        return 3;
    }

    /** Returns number of controls of the parent groups and the own ones
     * Returns zero, if cannot be displayed
     * @return
     */
    int getNumberOfControlsForTabsView() {
        if(!getVisibleIn().canBeDisplayedInGraphical()) {
            return 0;
        }

        final TInspItem parent = getServiceList().InItem;
        // Adds the parent groups' counts recursively: an item under 14 groups needs 45 controls
        // and is accepted, while one under 15 needs 48 and is reported.
        return getNumberOfControlsForTabsViewForUiStyle() +
                (parent == null? 0 : parent.getNumberOfControlsForTabsView());
    }

    /**
     *
     * Collects known configuration problems of the item
     *
     * @param problems
     */
    public void collectItemConfigurationProblems(@NonNull final Collection<TItemConfigurationProblem> problems) {
        assert(problems != null);

        // An empty symbol is critical; a non-empty one is checked as an identifier, and warnings
        // or errors keep the checker's message.
        if(getSymbol().isEmpty()) {
            problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
                    "Symbol", "Symbol cannot be empty"));

        } else {
            final StringBuffer errMsg = new StringBuffer();
            final Config.TCheckIdentResult result =
            Config.checkIdent(
                    Config.TIdentifierType.idtIDENTIFIER_NUM,
                    /* identifier:*/getSymbol(),
                    errMsg,
                    getPE_Sts());

            switch(result) {
            case chirOK:
                break;
            case chirWARN: {
                problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.WARNING,
                        "Symbol", errMsg.toString()));
                break;
            }
            case chirERROR: {
                problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL,
                        "Symbol", errMsg.toString()));
                break;
            }
            default:
                assert(false);
            }
        }

        if(getItemName().isEmpty()) {
            problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.WARNING,
                    "ItemName", "Name of the item shall be specified"));
        }

        final int level = getNumberOfControlsForTabsView();
        if(level > 45) {
            problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.ERROR,
                    "ItemName", "There are too many nested groups, exceeded limit in Windows OS to display the property in Tabs view: " + String.valueOf(getNumberOfControlsForTabsView())));
        }
    }


    public boolean canBeEditedInTableCellEditor() {
        return true;
    }

    public Object getMutexForUserChange() {

        final TPE_Sts peSts = getPE_Sts();
        // The project instance is the lock, so all items of one project share it.
        if(peSts != null && peSts.Project != null) {
            return peSts.Project;
        } else {
            assert(false);
            return new Object();
        }
    }

    public boolean isInTheListWithUICheckBoxesOnly() {
        // Invisible parent groups are skipped, so the check applies to the list of the nearest
        // visible group or to the top level.
        if (getServiceList() == null) {
            return false;
        } else {
            final TGrupPrev parentItem = this.getServiceList().InItem;
            if (parentItem != null && parentItem.isGrupItemNotVisible()) {
                return parentItem.isInTheListWithUICheckBoxesOnly();
            } else {
                return this.getServiceList().containsOnlyUICheckBoxes();
            }
        }
    }

    public @Nullable TCompnt getOwnerComponent() {

        // Only a main list of type TCompntList has a component owner.
        final TInspList mainList = this.getMainList();
        if (mainList != null && mainList instanceof TCompntList) {
            return ((TCompntList) mainList).getBean();
        }
        return null;
    }

    protected @Nullable TProject getServiceProject() {
        final TPE_Sts pe_Sts = this.getPE_Sts();
        return pe_Sts == null ? null : pe_Sts.Project;
    }

    public @Nullable TCpu getTargetProcessor() {

        // A processor component is its own target only after its model is initialised; other items
        // use the project's current target processor.
        final TCompnt compnt = this.getOwnerComponent();
        if(compnt != null && compnt instanceof TCpu) {
            if (((TCpu) compnt).IsCPUmodelInited) {
                return (TCpu) compnt;
            } else {
                return null;
            }
        } else {
            final TPE_Sts peSts = this.getPE_Sts();
            if(peSts != null) {
                return peSts.TgtCpu;
            } else {
                return null;
            }
        }
    }

    @Override
    public IComponent getComponent() {
        return Beans.getBeanFromItem(this);
    }

    /**
     * @return true, if change of the parent is disabled during validation of inherited component
     */
    public boolean isParentChgDisabledDuringValidationOfInheritedComponent() {
        final TGrupPrev parentItem = this.getServiceList().InItem;
        if(parentItem != null) {
            return parentItem.isParentChgDisabledDuringValidationOfInheritedComponent();
        } else {
            return false;
        }
    }

    /**
     * Creates list of drop down values with modifiable status from the drop down values of the item
     *
     * @return
     */
    protected @NonNull List<IInspectorDropDownValueAndModifiableStatus> createDropDownListWithModifiableStatusFromDropDown() {
        List<IInspectorDropDownValueAndModifiableStatus> result = new ArrayList<>();

        // Only items implementing IPEInspectorItemWithDropDown produce entries; all others return
        // an empty list.
        if(this instanceof IPEInspectorItemWithDropDown) {
            final List<IInspectorDropDownValue> values = ((IPEInspectorItemWithDropDown) this).getDropDownValues();

            for(IInspectorDropDownValue value: values) {
                assert(value != null);
                result.add(
                        new InspectorDropDownValueFromTypeSpec(this, value));
            }
            return result;
        } else {
            return result;
        }
    }


    public @Nullable IRegisterConfigSequence getRegisterConfigurationSequence() {
        return getPropertyModelRegisterConfigurationSequence();
    }

    @Override
    public @NonNull Messages getMessages() {
        final TProject project = getServiceProject();
        // Uses the project's messages when a project is reachable, and the global Messages
        // otherwise.
        return project != null? project.getMessages() : Messages.get();
    }

    public @NonNull String getLocalizedMessage(@NonNull final String message) {

        String res = message;
        try {
            // The field name is built by removing whitespace, '/' and '.', so "Clock source" looks
            // up Dictionary_Clocksource; a missing field keeps the original text.
            final String fieldName = "Dictionary_" + message.replaceAll("\\s|/|\\.", "");
            final Field field = Messages.class.getDeclaredField(fieldName);
            if(field != null) {
                res = (String) field.get(getMessages());
            }
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException e) {
            assert(false) : e;
            res = message;
        }
        assert(res != null);
        return res;
    }

    public @Nullable Object getUI_StyleRaw() {
        return null;
    }



    @Override
    public IPEInspectorGroupPredItem getParent() {
        // A destroyed item has no parent; otherwise the enclosing group is preferred over the
        // inherited parent.
        if(getDestroying()) {
            return null;
        }
        final TInspList inList = getServiceList();
        if(inList != null && inList.InItem != null) {
            return inList.InItem;
        }
        return super.getParent();
    }

}
