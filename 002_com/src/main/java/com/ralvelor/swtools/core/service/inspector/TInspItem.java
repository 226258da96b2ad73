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
import com.ralvelor.swtools.core.ProjectPE;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * Item of a component in ProjectExplorer and RGI.
 */
public class TInspItem extends InspItem implements IReqOwner {
    /**
     * Holds information about required value
     */
    protected @Nullable TRequiredValueInfo requiredValueInfo;
    protected @NonNull String fChgError = "";
    private @NonNull String fChgWarn = "";
    public int FItemState;
    private static final @NonNull String ITEM_LINK_DEF_PROPERTY_MODEL_PERIPHERAL_PREFIX_LINK =
            "PropertyModelPeripheralPrefixLink";

    /**
     * Property model ID assigned to this property, null if none.
     */
    @Nullable String propertyModelId = null;

    /**
     * State forced for the property model from the script, null if none.
     */
    Object propertyModelForcedStateFromScript = null;

    /**
     * True if the automatic value is assigned to this property.
     */
    protected boolean propertyModelIsAutomatic = false;
    private boolean propertyConfigurationAppliedToPropertyModel = false;
    /**
     * Caption of the value selected automatically by the property model
     */
    @Nullable protected String propertyModelSelectedCaption = null;
    /**
     * State selected automatically by the property model
     */
    @Nullable protected String propertyModelSelectedState = null;

    public static final @NonNull String ITEMDEF_ID_PROPERTY_MODEL_ID = "PropertyModelId";
    public static final @NonNull String ITEMDEF_ID_PROPERTY_MODEL_IS_VALIDATED = "PropertyModelIsValidated";
    private boolean isPropertyModelValidated = true;
    private boolean propertyModelIdAssignedFromBeanFile = false;
    private TStringList recommendedDropDownValues = null;
    @NonNull
    public String FHint = "";
    public Insp.TItemLevel FItemLevel = Insp.TItemLevel.itlBASIC;
    public short FSttsSign;
    public boolean FIdenticalSettingForSharedDriver;
    public boolean FHtmlDocumentation_Visible;
    /**
     * {@link #fHtmlDocumentation_Hint} == {@link #HTML_DOCUMENTATION_HINT_DEFAULT} means default behavior.
     */
    @NonNull
    public static final String HTML_DOCUMENTATION_HINT_DEFAULT = "%hint";
    protected String fHtmlDocumentation_Hint = null;
    @NonNull
    private String uiDetailText = "";
    protected String FDefaultExtraTextOK = null;
    public Insp.TItemLevel FItemItemLevel = Insp.TItemLevel.itlBASIC;
    @Nullable private TStrgPrev propertyModelPeripheralPrefixLink = null;

    @Nullable
    private IInspectorDropDownItemTypeSpec dropDownListType = null;
    
    @NonNull
    private static final String ITEMDEF_ID_EDITOR_DATA = "EditorData";

    /**
     * Constructor.
     * @param list the list containing the item.
     */
    public TInspItem(@NonNull InspList list) {
        super(list);
        setList(list);
        FItemLevel = Insp.TItemLevel.itlBASIC;
        itemClassName = "InspItem";
    }

    /**
     * Returns true if this item is being created (constructed) now.
     * @return true while the item is being created
     */
    public boolean isItemCreating() {
        if ((FItemState & 0x20000000) != 0)
            return true;
        else {
            return false;
        }
    }

    /**
     * For usage by project creation
     */
    protected void finalizeItemCreating() {
        FItemState = FItemState & ~0x20000000;
    }
    
    /**
     * Returns true if the property was not enabled when running the component change script.
     */
    @Override
    public boolean wasNeverEnabledInChgScript() {
        return neverEnabledInChgScript;
    }

    /**
     * 
     * @return true if this property may be changed by the component change script, otherwise false.
     */
    public final boolean isEnabledForChg() {
        // Only reasons of the "unsupported" kind count here. A disabled component does not stop
        // the change script.
        return getReasonWhyNotEnabled(false, true) == null;
    }
    
    /**
     * Clears the never-enabled flag when the property became enabled for the change script.
     */
    public void updateNeverEnabledFlagAfterChgExecution() {
        // The flag only ever changes from true to false.
        if (neverEnabledInChgScript && isEnabledForChg()) {
            neverEnabledInChgScript = false;
        }
    }

    /**
     * never use this method directly, use getUI_DisplayIn instead
     * @return default value of placement of item in Ui. This information is used when user do not choose settings from
     *         item view menu.
     */
    protected Types.DisplayItemIn getUI_DisplayIn_DefaultValue() {
        if (getVisible() == false)
            return Types.DisplayItemIn.NOT_DISPLAYED;

        // Hidden items are shown only in the classic table.
        if (getItemLevel() == Insp.TItemLevel.itlHIDDEN) {
            return Types.DisplayItemIn.CLASSIC_TABLE_VIEW;
        } else {
            return getVisibleIn();
        }

    }

    /**
     * @param displayInTooltip if true, any displayed extra text is accepted, otherwise only the tooltip or below
     *            placement
     * @return true if extra text is displayed in tool tip.
     */
    protected boolean isExtraTextDisplayedInTooltip(boolean displayInTooltip) {
        Types.ItemDisplayExtraText displayExtraText = getUI_DisplayExtraText();

        if (displayExtraText == Types.ItemDisplayExtraText.DO_NOT_DISPLAY) {
            return false;
        }

        // With false, only tooltip and below placements count. With true, any placement except "do
        // not display" counts.
        if (!displayInTooltip) {
            if ((displayExtraText != Types.ItemDisplayExtraText.DISPLAY_IN_TOOLTIP) &&
                    (displayExtraText != Types.ItemDisplayExtraText.DISPLAY_BELOW)) {
                return false;
            }
        }

        return true;
    }

    public void setUI_DisplayExtraText(Types.ItemDisplayExtraText ui_DisplayExtraText) {
            this.ui_DisplayExtraText = ui_DisplayExtraText;
    }

    public Types.@NonNull ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue() {
        return Types.ItemDisplayExtraText.getDefault();
    }

    /**
     * @return true, if this parameter supports assigning of the Property model ID/state.
     */
    public boolean isPropertyModelAssignableToThePropertyType() {
        return false;
    }

    /**
     * @return true, if this parameter supports assigning of the Property model ID/forcedState.
     */
    public boolean isPropertyModelForcedStateAssignableToThePropertyType() {
        return isPropertyModelAssignableToThePropertyType();
    }

    /**
     * @return true, if state from the property model was forced. It is typically assigned from the script.
     */
    @Override
    public boolean isPropertyModelForcedStateAssigned() {
        if (isPropertyModelForcedStateAssignableToThePropertyType() && (getPropertyModelForcedStateFromScript() != null)) {
            return true;
        }
        return false;
    }

    public @NonNull String getPropertyModelId() {
        return UtilsText.safeString(propertyModelId);
    }

    /**
     * Returns property model identifier
     * @return  Structure of the identifier:
     *  - propertyModelId                               => no peripheral prefix link is assigned
     *  - p_Id                                          => "p" is the default name of the peripheral from the prefix link
     *  - _Id                                           => no target processor is available
     *  - (empty string)                                => propertyModelId is not assigned.
     */
    public @NonNull String getPropertyModelIdentifier() {
        String propModelId = propertyModelId;
        if (propModelId == null) {
            return "";
        }
        // When a prefix link exists, the link text is mapped to the CPU's default name, and the
        // link text is used as it is when no default name exists. For example, link text "p", ID
        // "Id" and an empty default name give "p_Id". Without a CPU the result is "_Id".
        TStrgPrev prphLink = propertyModelPeripheralPrefixLink;
        if (prphLink != null) {
            TCpu targetProcessor = getTargetProcessor();
            if (targetProcessor == null)
                return "_" + propertyModelId;
            
            String peripheral = prphLink.getText();
            peripheral = targetProcessor.getDefaultName(peripheral);
            if (peripheral.isEmpty())
                peripheral = prphLink.getText();
            
            return peripheral + "_" + propertyModelId;
        } else
            return propModelId;
    }
    
    /**
     * @param   id   ID of the property model
     * @return  true, if the ID has been changed.
     */
    protected boolean setPropertyModelIdRaw(String id) {
        assert ((id != null));
        if (id.equals(getPropertyModelId())) {
            return false;
        }
        // Once the ID has come from the bean file, it must not be changed to a different ID.
        // Setting the same ID again returns early above and is allowed.
        assert (propertyModelIdAssignedFromBeanFile == false);
        // An empty ID is stored as null, so isPropertyModelAssignedInTheProperty() reports false
        // for it. getPropertyModelId() still returns "" for it.
        propertyModelId = id.equals("") ? null : id; 

        return true;
    }

    public void setPropertyModelId(String id) {
        // The previous ID is captured before the raw set, because the conversion hook needs the
        // old value.
        String previousPropertyModelId = getPropertyModelId();
        if (setPropertyModelIdRaw(id)) {
            convertPropertyValueAfterPropertyModelChanged(previousPropertyModelId);
            applyRequirementToPropertyModel();
            checkIt_Ex();
        }
    }

    /**
     * @return if the property model validation is done/ok
     */
    public boolean getPropertyModelIsValidated() {
        return isPropertyModelValidated;
    }

    /**
     * @param newValue  New value of isPropertyModelValidated.
     */
    public void setPropertyModelIsValidated(boolean newValue) {
        if (isPropertyModelValidated != newValue) {
            isPropertyModelValidated = newValue;
            applyRequirementToPropertyModel();
        }
    }

    /**
     * @return  'true' when is validated, property model is assigned, the property is fully enabled and not being destroyed.
     */
    boolean isPropertyModelValidated() {
        if (isPropertyModelValidated &&
                isFullyEnabled() &&
                isPropertyModelAssigned() && 
                (getDestroying() == false))
            return true;
        else
            return false;
    }

    /**
     * @return true if the property model ID has been assigned from the bean file
     */
    public boolean isPropertyModelIdAssignedFromBeanFile() {
        return propertyModelIdAssignedFromBeanFile;
    }

    
    /**
     * @return state forced for the property model from the script, or null if none.
     */
    public @Nullable Object getPropertyModelForcedStateFromScript() {
        return propertyModelForcedStateFromScript;
    }

    /**
     * Called after change of the Property model ID - converts the current item's settings for new 
     * property model ID.
     * @param previousPropertyModelId previous assigned property model ID
     */
    protected void convertPropertyValueAfterPropertyModelChanged(String previousPropertyModelId) {
    }

    /**
     * @return true when the processor and the property type support property model
     */
    public boolean isPropertyModelSupported(TCpu mainCpu) {
        // A null CPU does not block support. A type that cannot take an ID still counts as
        // supported when it accepts a forced state and one is set.
        if (((mainCpu != null) && mainCpu.isPropertyModelSupportedToBeLoaded() == false) ||
                (isPropertyModelAssignableToThePropertyType() == false &&
                (isPropertyModelForcedStateAssignableToThePropertyType() == false || propertyModelForcedStateFromScript == null))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param    targetCpu Target processor used by currently selected component.
     * @return    if property model ID is assigned and supported for the given processor.
     */
    protected boolean isPropertyModelAssigned(TCpu targetCpu) {
        if (isPropertyModelAssignedInTheProperty() && isPropertyModelSupported(targetCpu)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Similar to isPropertyModelAssigned(), but without checking if the property model is supported.
     */
    public boolean isPropertyModelAssignedInTheProperty() {
        if (propertyModelId != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPropertyModelAssigned() {
        if (isPropertyModelAssignedInTheProperty() && isPropertyModelSupported(getTargetProcessor())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true, if automatic value is assigned to this property.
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

    /**
     * @return true if there is automatic value applied and it can be turned off too.
     */
    public boolean canBeAutomaticValueTurnedOff() {
        if (isAutomaticValueAssigned() && (getAutoSelectedValue().isEmpty() == false)) {
            return true;
        }
        return false;
    }

    /**
     * @return  if the default value is automatically selected in the property model.
     */
    public boolean isDefaultValueAutoSelected() {
        // True only after the requirement was applied in automatic mode. The model is asked only
        // when the ID is supported by the target CPU.
        if ((isPropertyModelAutomaticValueAssigned() == true) &&
                (propertyConfigurationAppliedToPropertyModel)) {
            TCpu targetCpu = getTargetProcessor();
            if (isPropertyModelAssigned(targetCpu) == false)
                return false;
            
            assert (targetCpu != null);
            IPropertyModel propertyModel = targetCpu.getPropertyModel();
            assert (propertyModel != null);
            
            String propertyModelID = getPropertyModelIdentifier();
            assert (propertyModelID != null);
            return propertyModel.isDefaultValueAutoSelected(this, propertyModelID);
        }

        return false;
    }
    
    /**
     * @return  true if the default value of the property model is applied instead of the automatic mode.
     */
    public boolean isDefaultAppliedInsteadAutomatic() {
        return false;
    }

    /**
     * Sets that this parameter has automatic value assigned.
     * 
     * @param newValue
     */
    public void setPropertyModelAutomaticValueAssigned(boolean newValue) {
        assert (isPropertyModelAssignableToThePropertyType() || (newValue == false));

        if (propertyModelIsAutomatic != newValue) {
            // Leaving automatic mode clears the caption shown for the automatic value. Either
            // direction re-applies the requirement to the model.
            propertyModelIsAutomatic = newValue;

            if (newValue == false) {
                setExtraTextOK(""); // clear the text of the automatic value
            }
            applyRequirementToPropertyModel();
        }
    }
    
    /**
     * @return true if automatic value may be assigned to the current property
     */
    public boolean isPropertyModelAutomaticValueAssignable() {
        // Automatic values are refused when the ID is missing but needed, or when the script has
        // forced a state.
        if ((isPropertyModelAssigned() == false && isPropertyModelIdRequiredInTheProperty()) || // no property model has been assigned
                getPropertyModelForcedStateFromScript() != null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isAutomaticValueAssignable() {
        return isPropertyModelAutomaticValueAssignable();
    }

    /**
     * @return  text of the selected caption of the automatic value.
     */
    public @NonNull String getPropertyModelSelectedCaption() {
        return UtilsText.safeString(propertyModelSelectedCaption);
    }

    /**
     * @param   newValue - new value of 'propertyModelSelectedCaption'
     */
    protected void setPropertyModelSelectedCaption(@Nullable String newValue) {
        propertyModelSelectedCaption = newValue;
    }

    /**
     * @return state of the selected automatic property model value.
     */
    public @NonNull String getPropertyModelSelectedState() {
        return UtilsText.safeString(propertyModelSelectedState);
    }

    /**
     * Sets the state from the property model for current property. Accepts null.
     * @param newState new state text
     */
    protected void setPropertyModelSelectedState(@Nullable String newState) {
        propertyModelSelectedState = newState;
    }
    
    protected void updatePropertyModelSelectedCaptionForAutomaticValue(@NonNull IPropertyModel propertyModel, 
            @NonNull String propertyModelID) {
        setPropertyModelSelectedCaption(propertyModel.getValueForPropertyModel(this, propertyModelID));
    }

    /**
     * Requests the current selected state/caption from the property model when the automatic value is assigned.
     * 
     * @param   propertyModel - the property model to ask
     * @return   'true'/'false' when the selected caption is known/not found.
     */
    protected boolean updatePropertyModelSelectedStateForAutomaticValue(@NonNull IPropertyModel propertyModel) {
        String propertyModelID = getPropertyModelIdentifier();
        assert ((propertyModelID.isEmpty() == false));

        // The state is fetched before the caption. The result depends only on whether a caption
        // was found.
        setPropertyModelSelectedState(propertyModel.getStateForPropertyModel(this, propertyModelID));
        updatePropertyModelSelectedCaptionForAutomaticValue(propertyModel, propertyModelID);

        if (propertyModelSelectedCaption != null) {
            setExtraAndDetailTextOK(propertyModelSelectedCaption, "");
    
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * @return state requested for the property model ID or null if not requested.
     */
    protected @Nullable Object getPropertyModelRequirement() {
        // Callers must be outside automatic mode and must have an ID assigned.
        assert (propertyModelIsAutomatic == false);
        assert (isPropertyModelAssignedInTheProperty() == true);
        
        return getPropertyModelForcedStateFromScript();
    }
    
    /**
     * Applies the current property's requirements for property model ID/state into the given property model.
     * 
     * @param propertyModel - the property model into which the property state should be applied     
     */
    protected void applyRequirementToPropertyModel(TCpu targetCpu, @NonNull IPropertyModel propertyModel) {
        // Reached only when a caller breaks the non-null contract. The flag is cleared so that no
        // later removal is attempted on a missing model.
        if (propertyModel == null) {
            assert (false);
            propertyConfigurationAppliedToPropertyModel = false;
            return;
        }

        // The requirement is pushed only while the item is validated, fully enabled, assigned and
        // not being destroyed. Otherwise any requirement already applied is withdrawn in the else
        // branch.
        if (isPropertyModelValidated()) {
            boolean isComponentPropertyModelDynamic;
            String cfgStrategy;
            {
                TCompnt compnt = getOwnerComponent();
                isComponentPropertyModelDynamic = compnt == null ? false : compnt.isPropertyModelInitedDynamically();
                cfgStrategy = getPeripheralsModelCfgStrategy();
            }
            
            if (isPropertyModelAutomaticValueAssigned() == true) {
                String defValue = null;
                if (isDefaultAppliedInsteadAutomatic()) {
                    cfgStrategy += "_D_u_M__m_Y___";
                    defValue = propertyModel.getDefaultValueForPropertyModel(getPropertyModelIdentifier());
                }
                                
                if (defValue == null) {
                    if (propertyModel.registersAutomaticForPropertyModel(this, getPropertyModelIdentifier(),
                            cfgStrategy) == false) {
                        
                        TStrgPrev peripheralPrefixLink = propertyModelPeripheralPrefixLink;
                        // Bit 0x20000000 marks an item still under construction, as
                        // isItemCreating() tests.
                        if ((FItemState & 0x20000000) != 0) {
                            // Item is still being created - skip to avoid false errors in the log
                            
                        } else if (peripheralPrefixLink != null && peripheralPrefixLink.containsAnyError()) {
                            // Link error - skip to avoid false errors in the log
                            
                        } else {
                            Utils_Console.logConsole_Internal("Property model ID is not supported `" 
                                + getPropertyModelIdentifier() + "`, " 
                                + "cannot be used in the property: " + getItemReferenceStr());
                        }
                    }
                } else {
                    if (propertyModel.setStateForPropertyModel(this, getPropertyModelIdentifier(), 
                        defValue, isComponentPropertyModelDynamic, cfgStrategy) == false) {
                        
                        TStrgPrev peripheralPrefixLink = propertyModelPeripheralPrefixLink;
                        if (peripheralPrefixLink != null && peripheralPrefixLink.containsAnyError()) {
                            // Link error - skip to avoid false errors in the log
                            
                        } else {
                            Utils_Console.logConsole_Internal("Property model ID/state is not supported `" 
                                + getPropertyModelIdentifier() + "/" + defValue + "`, "
                                + "cannot be used in the property :"
                                + getItemReferenceStr());
                        }
                    }
                }
            } else {
                // Outside automatic mode, only a state forced from the script is applied. Without
                // one, an earlier requirement is withdrawn and the flag cleared, so removal runs
                // once.
                Object reqVal = getPropertyModelRequirement();
                if (reqVal == null) {
                    if (isNonScriptError() == false) {
                        Utils_Console.logConsole_Internal(
                                "Failed to retrieve state to apply into property model for property: " + 
                                        getItemReferenceStr() + "; property value=" + getText());
                    }
                    // nothing to select
                    if (propertyConfigurationAppliedToPropertyModel) {
                        propertyModel.removeRequirementForPropertyModel(this);

                        propertyConfigurationAppliedToPropertyModel = false;
                    }

                    return;
                }

                if (propertyModel.setStateForPropertyModel(this, getPropertyModelIdentifier(), reqVal, isComponentPropertyModelDynamic, cfgStrategy) == false) {
                    TStrgPrev peripheralPrefixLink = propertyModelPeripheralPrefixLink;
                    if (peripheralPrefixLink != null && peripheralPrefixLink.containsAnyError()) {
                        // Link error - skip to avoid false errors in the log

                    } else {
                        Utils_Console.logConsole_Internal("Property model ID/state is not supported `" 
                            + getPropertyModelIdentifier() + "/" + reqVal.toString() + "`, " 
                            + "cannot be used in the property :" + getItemReferenceStr());
                    }
                }
            }

            // The flag is set even when the model rejected the state. A later change or destroy
            // then still issues a removal for this item.
            propertyConfigurationAppliedToPropertyModel = true;

        } else {
            // Withdrawing the requirement also clears the selected state and caption, and then
            // re-checks the item so that messages tied to the model are dropped.
            if (propertyConfigurationAppliedToPropertyModel) {
                propertyModel.removeRequirementForPropertyModel(this);
                propertyConfigurationAppliedToPropertyModel = false;

                setPropertyModelSelectedState(null);
                setPropertyModelSelectedCaption(null);

                check();
            }
        }
    }

    /**
     * Applies the requirements of this property into the property model of the target processor.
     */
    protected void applyRequirementToPropertyModel() {
        TCpu targetCpu = getTargetProcessor();
        IPropertyModel propertyModel = null;

        // The model is taken only while the CPU component is enabled. A disabled CPU clears the
        // applied flag without calling the model.
        if (targetCpu != null && targetCpu.getCompEnabled()) {
            propertyModel = targetCpu.getPropertyModel();
        }

        if (propertyModel != null) {
            applyRequirementToPropertyModel(targetCpu, propertyModel);
        } else {
            propertyConfigurationAppliedToPropertyModel = false;
        }
    }
    
    public void resetPropertyModelRequirements(@NonNull IPropertyModel propertyModel) {
        if (propertyConfigurationAppliedToPropertyModel) {
            propertyModel.removeRequirementForPropertyModel(this);
            propertyConfigurationAppliedToPropertyModel = false;
        }
    }
    
    public void setPropertyModelRequirements(TCpu targetCpu, @NonNull IPropertyModel propertyModel) {
        applyRequirementToPropertyModel(targetCpu, propertyModel);
    }
    
    /**
     * Returns property model initialization sequence.
     */
    public @Nullable IRegisterConfigSequence getPropertyModelRegisterConfigurationSequence() {
        TCpu targetCpu = getTargetProcessor();
        if (isPropertyModelAssigned(targetCpu)) {
            assert (targetCpu != null);
            IPropertyModel propModel = targetCpu.getPropertyModel();
            assert (propModel != null);
            return propModel.getPropertyModelInitSequence(this);
        } else {
            return null;
        }
    }
    
    public @NonNull String getPeripheralsModelCfgStrategy() {
        TCompnt ownerComnpt = getOwnerComponent();
        if (ownerComnpt != null)
            return ownerComnpt.getPeripheralsModelCfgStrategy();
        else {
            return "default";
        }
    }
    
    public boolean isRecommendedDropDownValuesSupportedByThePropertyType() {
        return false;
    }
    
    public synchronized @Nullable List<String> getRecommendedDropDownValues () {
        // A missing list and an empty list are both reported as null, never as an empty list.
        if (recommendedDropDownValues == null || recommendedDropDownValues.count() == 0) {
            return null;
        }
        return recommendedDropDownValues.getItems();
    }
    
    /**
     * Returns a copy of the recommended values; an empty list if there are none.
     */
    public synchronized TStringList getRecommendedDropDownValuesInStringList () {
        // The copy is always a new list, empty when no values are set, so callers can change it
        // freely.
        TStringList result = new TStringList (2);
        if (recommendedDropDownValues != null) {
            result.assign (recommendedDropDownValues);
        }
        return result;
    }
    
    /**
     * Sets the new recommended values to the property - or if null or empty list has been set, removes the old values.
     */
    public synchronized void setRecommendedDropDownValuesFromStringList (TStringList newDropDownRecommendedValues) {
        // Setting null or an empty list drops the field, so the getter above returns null for
        // both.
        if (newDropDownRecommendedValues == null || newDropDownRecommendedValues.count() == 0) {
            recommendedDropDownValues = null;
        } else {
            if (recommendedDropDownValues != null) {
                recommendedDropDownValues.clear();
            } else {
                recommendedDropDownValues = new TStringList (2);
            }
            recommendedDropDownValues.assign (newDropDownRecommendedValues);
        }        
    }
    
    @Override
    public String getIdSymbol() {
        return getSymbol();
    }

    public @NonNull String getHtmlDocumentation_Hint() {
        String hint = fHtmlDocumentation_Hint;
        return hint == null ? HTML_DOCUMENTATION_HINT_DEFAULT : hint;
    }

    /**
     * @return the list, where is the item located.
     */
    public @NonNull TInspList getServiceList() {
        return (TInspList) list;
    }

    public void init() {
        FSttsSign = -1;
        // Initial flags, read through the accessors below: 0x1 visible, 0x10 has value, 0x40 edit
        // line, 0x20000 item visible, 0x100000 in GIDE, 0x200000 in stand-alone. 0x320051 =
        // 0x200000 | 0x100000 | 0x20000 | 0x40 | 0x10 | 0x1.
        FItemState = 0x320051;
        setExtraText("");
        FHtmlDocumentation_Visible = true;
        fHtmlDocumentation_Hint = HTML_DOCUMENTATION_HINT_DEFAULT;
    }

    /**
     * Prepares the destruction if not done yet and destroys the item.
     */
    public void do_destroy() {
    	// prepare_destroy() runs at most once. Destroy() below asserts it has already run.
    	if ( getDestroying() == false ) {
            prepare_destroy();
    	}

        Destroy();
    }
    
    /**
     * Finishes destruction of the item: removes it from its list and frees the required value info.
     */
    public void Destroy() {	
    	DelphiSystem.assertTrue(getDestroying(), "TInspItem.destroy: getDestroying");
        Delete();
        SysUtils.DestroyNotNil(requiredValueInfo);		                                     // Free required value owners list
        requiredValueInfo = null;
    }

    public void prepare_destroy() {
    	// The destroying bit is set first, so getDestroying() is already true while the
    	// requirement is withdrawn.
    	FItemState = FItemState | 0x8000000;

    	// The requirement is withdrawn only if it was applied and the model is reachable.
    	// Otherwise the flag stays set.
    	if (propertyConfigurationAppliedToPropertyModel) {
    		TCpu mainCpu = getTargetProcessor();
    		if (mainCpu != null) {
    			IPropertyModel propertyModel = mainCpu.getPropertyModel();
    			
    			if (propertyModel != null) {
        			propertyModel.removeRequirementForPropertyModel(this);
        			propertyConfigurationAppliedToPropertyModel = false;
    			}
    		}
    	}
    }

    @Override
    public boolean getDestroying() {
    	if ((0x8000000 & FItemState) != 0) {
    		return true;
    	} else {
    		return false;
    	}
    }

    /**
     *
     * @param Source source TinspItem
     * @attention should be used only for assigning between items with same type
     */
    public void assign(@Nullable TInspItem Source) {
        if (Source != null) {
            setHint(Source.FHint);
            setItemName(Source.getItemName());
            setItemLevel(Source.getItemLevel());
            setStatusSign(Source.FSttsSign);
            setSymbol(Source.getSymbol());
            setTypeSpecName(Source.getFullTypeSpecName());
            // A failing setText() does not stop the copy of the remaining fields.
            try {
                setText(Source.getText());
            } catch (Exception e) {
                PEDebug.printStackTraceForDebug(e);
            }

            setExtraText(Source.getExtraText());
            // The state word is copied after the setters. The flag bits therefore come from the
            // source, overriding any that the setters above changed.
            FItemState = Source.FItemState;
            FHtmlDocumentation_Visible = Source.FHtmlDocumentation_Visible;
            fHtmlDocumentation_Hint = Source.fHtmlDocumentation_Hint;
        }
    }

    public String getDelphiClassName() {
        return ClassRegistration.findDelphiClass(this).toString();
    }

    public void Delete() {
        //delete from the list
       if (getServiceList() != null) {
           getServiceList().delItem(this);
       }
    }

    @Override
    public String getText() {
    	return "";
    }

    @NonNull
    protected String getTextForReqValue() {
        return getText();
    }
    
    public String getAutoSelectedValue() {
        if (isPropertyModelAutomaticValueAssigned()) {
            // When the ID is needed but unusable, the automatic value is empty. Otherwise the
            // selected state is preferred, with the caption as fallback.
            if (isPropertyModelAssigned() == false && isPropertyModelIdRequiredInTheProperty()) {
                return "";
            } else {
                String selState = getPropertyModelSelectedState();
                if (!selState.isEmpty()) {
                    return selState;
                } else {
                    return getPropertyModelSelectedCaption();
                }
            }
        } else {
            return getTextValue();
        }
    }

    @Override
    public String getAutoSelectedText() {
        if (isPropertyModelAutomaticValueAssigned()) {
            if (isPropertyModelAssigned() == false && isPropertyModelIdRequiredInTheProperty()) {
                return "";
            } else {
                return getPropertyModelSelectedCaption();
            }
        } else {
            return getText();
        }
    }

    public String getAutoSelectedValueForScript() {
        return getAutoSelectedText();
    }

    /**
     * @param newPropertyTextValue new property text value assigned
     * @return empty string if successfully set, otherwise (only in debug mode) the description of the problem.
     */
    protected String setRequiredValue(@NonNull String newPropertyTextValue) {
        setText(newPropertyTextValue);

        // The value is verified only in debug mode. Outside debug mode an empty string is returned
        // even when the value did not take.
        if (PEDebug.isCDEdebug()) {
            if (!isNewValueFromScriptSameAsCurrentValue(newPropertyTextValue)) {
                return "Item " + getItemNameSymbol() + ": ReqValue \"" +
                        newPropertyTextValue + "\" was not set successfuly, current value is \"" + getText() + "\"";
            }
        }

        return "";
    }

    /**
     * @return true if required value applied to the current item
     */
    public boolean isValueRequired() {
        return requiredValueInfo != null;
    }

    /**
     * @return true if the property type allows setting of a required value.
     */
    public boolean isReqValueApplicable() {
        return false;
    }

    /**
     * @return null if the value is not required by any owner or in the case that there are more
     * required values from different owners; if there is only single required value,
     * the method retrieves the property who requests it.
     */
    protected @Nullable TInspItem getOwnerItemForRequiredValue() {
        TRequiredValueInfo reqValInfo = requiredValueInfo;
        // A single owner is needed. With several owners there is no one item to report, and null
        // is returned.
        if (reqValInfo != null && isValueRequired() && reqValInfo.owners.size() == 1) {
            Iterator<TRequiredValueInfo.RequirmentOwnerInfo> iterator = reqValInfo.owners.iterator();
            if (iterator.hasNext()) {
                TRequiredValueInfo.RequirmentOwnerInfo ownerInfo = iterator.next();
                return ownerInfo.getOwnerItem();
            }
        }

        return null;
    }

    /**
     * @param newValue - new value from the script
     * @return true if the new value is the same like the current value
     */
    public boolean isNewValueFromScriptSameAsCurrentValue(String newValue) {
        assert (newValue != null);

        return getText().equals(newValue);
    }

    /**
     * Stores the current value as the original value restored after the requirement is removed.
     */
    public void fixCurrentValueAsOriginalRequirement() {
        assert (requiredValueInfo != null);
        requiredValueInfo.originalValue = getTextForReqValue();
    }

    /**
     * @return null if the value can be assigned, reason (as a sentence) if the new value cannot be applied.
     */
    public @Nullable String getReasonToDenyValueChangeFromScript() {
        if (isValueRequired()) {
            return "required value applied to the property";
        } else {
            return null;
        }
    }


    /**
     * @return the value of the property which is applied back after required value is discarded
     */
    public String getValueBeforeReqValue() {
        if (requiredValueInfo == null) {
            return null;
        }
        return requiredValueInfo.originalValue;
    }

    /**
     * @return true if property was read-only before the required value mode was entered.
     */
    public boolean isReadOnlyBeforeReqValue() {
        if (requiredValueInfo == null) {
            return getReadOnly();
        } else {
            return requiredValueInfo.wasReadOnly;
        }
    }

    /**
     * Restores the user value after the required value is removed 
     */
    protected void restoreUserValueAfterReqValueRemoved(@NonNull TRequiredValueInfo reqValueInfo) {
        // Only the writable state is restored. An item that was read-only before the requirement
        // keeps its current setting.
        if (reqValueInfo.wasReadOnly == false) {
            setReadOnly(false);
        }

        setText(reqValueInfo.originalValue);
    }

    /**
     * Removes the requirements of the owner with the given component number.
     * @param    ownerCompNumb - Component number of the owner; a negative value removes all the owners
     * @param    includeThirdPartyReqs - include requirements of third party owners
     * @param    errMsg - the user error message is returned in this parameter
     * @return   'rvrLAST_DELETED' if all the owners of the required value have been removed.
     *           'rvrDELETED' if some owners remain after removing.
     *           'rvrCANNOT_CHANGE' if there is no requirement of the given owner.
     */
    public Insp.@NonNull TReqValResult removeRequiredValue(long ownerCompNumb, boolean includeThirdPartyReqs, StringBuffer errMsg) {
        Insp.TReqValResult result = Insp.TReqValResult.rvrDELETED;
        String commonReqVal;
        TRequiredValueInfo reqValInfo = requiredValueInfo;

        if (ownerCompNumb < 0) {
            if (reqValInfo == null) {
                return result;
            }

            // Removing all owners through a negative number is meant only without third-party
            // requirements.
            assert (includeThirdPartyReqs == false);
            reqValInfo.owners.clear();
        } else {
            TRequiredValueInfo.RequirmentOwnerInfo ownerInfo;

            if (reqValInfo == null) {
                    ownerInfo = null;
            } else {
                ownerInfo = reqValInfo.findOwnerRequirements((int) ownerCompNumb,
                        includeThirdPartyReqs);
            }

            if (ownerInfo == null) {
                return Insp.TReqValResult.rvrCANNOT_CHANGE;
            }

            // Remove all owner info 
            assert (reqValInfo != null);
            // One owner can hold several requirement entries. The loop removes every entry
            // matching the component number, not just the first one found.
            do {
                reqValInfo.owners.remove(ownerInfo);
                ownerInfo = reqValInfo.findOwnerRequirements((int) ownerCompNumb,
                        includeThirdPartyReqs);
            } while (ownerInfo != null);
        }

        // At this point reqValInfo is not null. The negative-number path returned earlier when it
        // was null, and the other path returned rvrCANNOT_CHANGE.
        if (reqValInfo.owners.size() == 0) {
            // Restore the old state of the property
            result = Insp.TReqValResult.rvrLAST_DELETED;
            // The user value must be restored while the info object still exists, because the
            // restore reads its originalValue and wasReadOnly. Only after that is the info
            // destroyed and the field cleared.
            restoreUserValueAfterReqValueRemoved(reqValInfo);
            SysUtils.DestroyNotNil(requiredValueInfo);
            requiredValueInfo = null;
        } else {
            // Some owners remain - update the required value
            commonReqVal = reqValInfo.getRequiredValue();

            if (commonReqVal != null) {
                // With owners remaining, the common value they still agree on is re-applied.
                // errMsg is reset first, so it holds only the result of this single assignment.
                reqValInfo.requiredValue = commonReqVal;
                errMsg.setLength(0);
                errMsg.append(setRequiredValue(commonReqVal));

                // The check is re-run only for an item already in error, so that the error can
                // clear now that fewer owners apply.
                if (get_Error()) {
                        checkIt_Ex();
                }
            }
        }
        return result;
    }


    /**
     * @return the number of owners, zero if not required
     */
    public int getNumberOfReqValues() {
        TRequiredValueInfo reqValueInfo = requiredValueInfo;

        return reqValueInfo == null ? 0 : reqValueInfo.owners.size();
    }

    /**
     * Call this method when the user changes the property value in editor control (e.g. via table cell editor or item
     * editor pane). Implementation may add default behaviors and call {@link #setText(String)}.
     */
    public void setEditedText(String text) {
        // Empty value means the automatic value when it can be assigned
        if (text.isEmpty() && isAutomaticValueAssignable()) {
           // An empty edit becomes the automatic value whenever that is allowed. Otherwise the
           // empty text is set as it is.
           setEditedText(CommonStrings.AUTOMATIC_ITEM_VALUE);
           return;
       }
        
        String previousPropertyTextValue = getText();
        
        // Bit 0x200 is the editing flag, as getEditing() reports. It is set only for the duration
        // of setText().
        FItemState |= 0x200;
        setText(text);
        FItemState &= ~0x200;
        // The text captured before the change is passed on, so the change script can see the old
        // value.
        userChangeNotify(false, previousPropertyTextValue);
    }

    /**
     * Sets the item as state with error.
     * @param errorText
     *          - error text
     */
    public void setError(@NonNull String errorText) {
        // This sets the error (0x800) and error-text (0x10000) bits. It clears the change-script
        // bit (0x1000), so a plain error replaces a change-script one.
        FItemState  |= 0x10800;
        FItemState  &= ~0x1000;
        fChgError   = "";
        setExtraText(errorText);
        invalidate();
    }


    /**
     * Sets error as previous setError(), notifies the list if the property has been changed
     * to the error state during call
     */
    public void setError_Externally(@NonNull String errorText) {
        boolean WasError = get_Error();
        setError(errorText);

        if (WasError == false && get_Error() == true && getServiceList() != null) {
            getServiceList().changedErrorText();
        }
    }

    /**
     * Sets the error reported from the component's change script.
     */
    public void setChgError(@NonNull String errorMsg) {
        setError(errorMsg);

        fChgError = errorMsg;
        // The change-script bit is set after setError(), which clears it. Reversing the order
        // would lose the mark and let clear_Error() drop the message.
        FItemState |= 0x1000;
        // A change-script error replaces any change-script warning, so the warning text and bit
        // are dropped.
        if ((FItemState & 0x4000) != 0) {
            FItemState &= ~0x4000;
            fChgWarn = "";
        }
    }
    
    /**
     * @return true if the property is in the error state or shows the error sign.
     */
    public boolean containsAnyError() {
        return get_Error() || FSttsSign == 20;
    }

    /**
     * Sets as hint info. Ignored when there is already an error in the property.
     */
    public void setInfo(@NonNull String infoMsg) {
        // Hints and warnings are ignored while bit 0x800 or 0x1000 is set, so they never hide an
        // error text.
        if ((FItemState & 0x1800) == 0) {
            setExtraText("Hint: " + infoMsg);
            setErrorText(true);
            TCompnt ownerCompnt = getOwnerComponent();
            if (ownerCompnt != null)
                ownerCompnt.CompErrors |= 0x400;
        }
    }


    /**
     * Run-time setting of property warning. Ignored when there is already an error in the property.
     */
    public void setWarning(@NonNull String warningMsg) {
        if ((FItemState & 0x1800) == 0) {
            boolean isHint = false;
            // Texts that already begin with "Ignored error: " or "Hint: " are kept as they are.
            // Only other texts get the "Warning: " prefix.
            if (Utils_Text.beginsWith_CaseInsens(warningMsg, "Ignored error: ")) {
                setExtraText(warningMsg);
            } else if (warningMsg.startsWith("Hint: ")) {
            	isHint = true;
                setExtraText(warningMsg);
            } else {
                setExtraText("Warning: " + warningMsg);
            }
            setErrorText(true);
            TCompnt ownerCompnt = getOwnerComponent();
            if (ownerCompnt != null)
                ownerCompnt.CompErrors |= (isHint) ? 0x400 : 0x200;
        }
    }

    /**
     * For warning messages from CHG scripts.
     * @param warningMsg message text
     */
    public void setChgWarning(@NonNull String warningMsg) {
        fChgWarn = warningMsg;
        // The prefix check is case-insensitive, so "warning: x" is not prefixed a second time.
        if (!(
                Utils_Text.beginsWith_CaseInsens( fChgWarn, "Warning: ") 
                        || Utils_Text.beginsWith_CaseInsens(fChgWarn, "Hint: ")
                        || Utils_Text.beginsWith_CaseInsens(fChgWarn, "Ignored error: "))) {
            fChgWarn = "Warning: " + fChgWarn;
        }

        FItemState |= 0x4000;
        // The warning is always remembered, but it is shown only when no error is present.
        // clearError_KeepChg() can show it again later.
        if ((FItemState & 0x1800) == 0)             // only if there is no error
        {
            setExtraText(fChgWarn);
            setErrorText(true);
        }
    }

    public void itemChanged(TInspItem item) {
        
        // A null item means "any change". A specific item matters only when it is this item's
        // peripheral prefix link.
        if (isPropertyModelAssignedInTheProperty() && 
                ((item == null) || ((item != null) && (item == propertyModelPeripheralPrefixLink))) ) {
                applyRequirementToPropertyModel();
                checkIt_Ex();
            }
    }

    /**
     * Applies the property model requirement, checks the item and notifies the main list about the change.
     */
    public void changed() {
        if (propertyModelId != null) {
            applyRequirementToPropertyModel();
        }

        checkIt_Ex(); 
        
        // The main list is told about the change only when it was not made as a local change
        // within the list.
        if ((getServiceList() != null) && (getServiceList().PE_Sts.Insp_LocalChange != true)) {
            getMainList().itemChanged(this);
            invalidate();
        }
    }

    /**
     * Invokes changed() with disabled drawing of the main list.
     */
    public void do_changed() {
        // Nothing happens while the list is locked. Drawing of the main list is always re-enabled,
        // even when changed() throws.
        if ((getServiceList() != null) && (getServiceList().unlocked())) {
            getMainList().disableDraw();
            try {
                changed();
            } finally {
                getMainList().enableDraw();
            }
        }
    }

    /**
     * @return top-most list.
     */
    public TInspList getMainList() {
        TInspList result = getServiceList();

        while (result != null) {
            TGrupPrev mainItem = result.getParentItem();
            if (mainItem == null) {
                break;
            }
            result = mainItem.getServiceList();
        }

        return result;
    }

    /**
     * @return true, if the current property can be displayed and is not hidden. The visibility of the parent
     *         group is not checked.
     */
    public boolean is_Visible() {
        if (canBeDisplayed() && (getItemLevel() != Insp.TItemLevel.itlHIDDEN)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true if the item and all its parent items are visible.
     */
    public boolean are_Visible() {
        boolean result = is_Visible();
        TInspList listTmp = getServiceList();
        if ((result == true) &&(listTmp != null) && (listTmp.InItem != null)) {
            result = listTmp.InItem.are_Visible();
        }
        return result;
    }

    final boolean isDisabledByPropertyModel() {
        // Only IDs from the bean file, in components whose property validity follows the model,
        // can disable the item. A missing CPU or model disables it too.
        if (isPropertyModelIdAssignedFromBeanFile()) {
            TCompnt ownerCompn = getOwnerComponent();
            if (ownerCompn != null && (ownerCompn.isPropertyValidityControlledByPropertyModelExistence())) {
                TCpu targetProc = getTargetProcessor();
                if (targetProc == null) {
                    return true;
                }
                IPropertyModel propertyModel = targetProc.getPropertyModel();
                if (propertyModel == null || 
                        propertyModel.isPropertyModelSupported(getPropertyModelIdentifier()) == false) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * @param ignoreEnumGroups passed to the parent group check
     * @return true if the item is being destroyed, disabled by the property model or by the condition group.
     */
    public boolean isDisabledByCondGroup(boolean ignoreEnumGroups) {
        // The order matters: a destroyed item is reported disabled before its list or parent is
        // touched.
        if (getDestroying()) {
            return true;
        }

        if (isDisabledByPropertyModel()) {
            return true;
        }
                
        if (getServiceList() == null) {
            return false;
        }

        TGrupPrev parentItem = getServiceList().InItem;
        if (parentItem == null) {
            return false;
        }

        return parentItem.isDisabledByCondGroup(ignoreEnumGroups);
    }

    /**
     * @return true if this property should be displayed in Inspector UI.
     */
    public boolean isVisibleInUI() {
        if (is_Visible() && (isDisabledByCondGroup(false) == false)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 
     * @param ViewItemLevel
     * @param Mask - bit 1 displays read-only items with error, bit 2 displays hidden items with error
     * @return true if the item is displayed for the given view level
     */
    public boolean isVisibleForDisplay(Insp.TViewItemLevel ViewItemLevel, int Mask) {
        boolean result = false;
        TPE_Sts peSts = getPE_Sts();
        if (canBeDisplayed() == true || (peSts != null && peSts.Insp_ShowAlsoNonVisible == true)) {
            switch (ViewItemLevel) {
                case itvlBASIC:
                    // For the basic and advanced levels, enabled items with an error are also
                    // shown. Hidden items with an error are shown only with mask bit 2, and
                    // read-only ones only with mask bit 1; groups are exempt from the read-only
                    // rule.
                    result = getItemLevel() == Insp.TItemLevel.itlBASIC ||
                            // enabled items with error are displayed too
                            (
                            containsAnyError() && !isDisabled()
                                && (getItemLevel() != Insp.TItemLevel.itlHIDDEN || (Mask & 2) != 0)
                                && (this instanceof TGrupPrev || getItemReadOnly() == false || (Mask & 1) != 0)
                            );

                    break;
                case itvlADVANCED:
                    result = getItemLevel().isLeqThan(Insp.TItemLevel.itlADVANCED) ||
                            // enabled items with error are displayed too
                            (
                            containsAnyError() && !isDisabled()
                                && (getItemLevel() != Insp.TItemLevel.itlHIDDEN || (Mask & 2) != 0)
                                && (this instanceof TGrupPrev || getItemReadOnly() == false || (Mask & 1) != 0)
                            );

                    break;
                // Any other view level shows every displayable item.
                default:
                    result = true;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * @return index of this item in its service list.
     */
    public int getListIndex() {
        return getServiceList().getItemIndex(this);
    }

    /**
     * Returns next item in list's series.
     * @param Item - this Item is used to find next item
     * @param InAll this parameter indicates inner part of items tree should be used
     * @param Found - when the Found is true, this item is taken as the next item
     * @return next item, null in case it has not been found yet
     */
    public TInspItem getNext(TInspItem Item, boolean InAll, SYSTEM_PBOOLEAN Found) {
        // Found is shared across the whole traversal. The first item visited after Item is set as
        // found is returned.
        if (Found.val) {
            return this;
        } else {
            if (Item == this) {
                Found.val = true;
            }

            return null;
        }
    }

    /**
     * find TInspItem with given Symbol
     *
     * @param Symb symbol to be find
     * @return Inspectoritem with given symbol, null if not found
     */
    public @Nullable TInspItem findBySymbol(@NonNull String Symb) {
        if (Symb.contentEquals(getSymbol())) {
            return this;
        } else {
            return null;
        }
    }

    // -------------------------------------
    // BeanFile support
    // -------------------------------------

    protected boolean isEditLineFeatureSavedForItem() {
        return true;
    }

    /**
     * Loads the item definition from the storage.
     */
    public void loadItem(@NonNull TAbstractStorage strg) {
        setItemName(strg.loadString("Name", itemName));

        setSymbol(strg.loadString("Symbol", getSymbol()));
        setTypeSpecName(strg.loadCorrectString("TypeSpec", getTypeSpecName()));

        strg.loadCorrectString("Access", "");
        String newHint = strg.loadMultiString("Hint", FHint);
        // Convert escaped line breaks when the hint contains no CR
        if (newHint.indexOf("\\n") >= 0) {
            if (newHint.indexOf("\r") < 0) {
                newHint = Utils_Text.stringToEnter(newHint);
            }
        }
        setHint(newHint);

        setItemLevel(Insp.TItemLevel.string2enum(strg.loadString("ItemLevel", ""), Insp.TItemLevel.itlBASIC));
        if (strg.loadCorrectBoolean("IsInGIDE", true) == false) {
            setIsInGIDE(false);
        }
        strg.loadCorrectBoolean("IsInCIDE", true);
        strg.loadCorrectBoolean("IsInSimulink", true);

        if (strg.loadCorrectBoolean("IsInStandAlone", true) == false) {
            // An item excluded from the stand-alone mode is also hidden and made invisible, not
            // only flagged.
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

    	setReadOnly(strg.loadCorrectBoolean("ReadOnly", getTrueReadOnly()));
    	// Bit 4, the item read-only flag, is made to mirror the loaded true read-only state. It is
    	// what getItemReadOnly() and defUserReadOnly() test later.
    	if (getTrueReadOnly() == true) {
    		FItemState |= 4;
    	} else {
    		FItemState &= ~4;
    	}        

        setBoldName(strg.loadCorrectBoolean("BoldName", getBoldName()));
        setBoldItem(strg.loadCorrectBoolean("BoldItem", getBoldItem()));

        setEditLine(strg.loadBoolean("EditLine", getEditLine()));

        setEditorID(strg.loadCorrectString("EditorID", getEditorID()));

        if (strg instanceof TXMLDOC_Storage)
        {
            setEditorData(((TXMLDOC_Storage) strg).loadElementContent(ITEMDEF_ID_EDITOR_DATA, getEditorData()));
        } else {
            setEditorData(strg.loadString(ITEMDEF_ID_EDITOR_DATA, getEditorData()));            
        }

        FItemItemLevel = getItemLevel();
        FHtmlDocumentation_Visible = strg.loadCorrectBoolean("HtmlDocumentation_Visible", FHtmlDocumentation_Visible);

        fHtmlDocumentation_Hint = strg.loadCorrectMultiString("HtmlDocumentation_Hint", getHtmlDocumentation_Hint());

        FIdenticalSettingForSharedDriver = strg.loadCorrectBoolean("IdenticalSettingForSharedDriver", FIdenticalSettingForSharedDriver);
        
        String propertyModelIdent = strg.loadString("PropertyModelId", 
                UtilsText.safeString(getPropertyModelId()));

        if (propertyModelIdent.isEmpty() == false) {
            if (isPropertyModelAssignableToThePropertyType()) {
                // The ID is set before the bean-file flag is raised, because
                // setPropertyModelIdRaw() asserts the flag is still false. Swapping these lines
                // would trip that assertion while loading.
                setPropertyModelId(propertyModelIdent);
                if ((getPropertyModelId().isEmpty() == false)) {
                    propertyModelIdAssignedFromBeanFile = true;
                    
                    // An ID from the bean file starts the property in automatic mode whenever
                    // automatic values are allowed for it.
                    if (isPropertyModelAutomaticValueAssignable()) {
                        setText(CommonStrings.AUTOMATIC_ITEM_VALUE);
                    }
                }                    
                setPropertyModelIsValidated(strg.loadBoolean(ITEMDEF_ID_PROPERTY_MODEL_IS_VALIDATED,
                        getPropertyModelIsValidated()));
            } else {
                Utils_Console.logConsoleError_CDE(
                        "Property model cannot be assigned, because it is not supported for property " + 
                                getItemReferenceStr());
            }
        }
        
        setVisibleIn(Types.DisplayItemIn.string2enum(strg.loadString("UI_DisplayIn", ""), getUI_DisplayIn_DefaultValue()));
        setUI_DisplayExtraText(Types.ItemDisplayExtraText.string2enum(strg.loadString("UI_DisplayExtraText", ""), getUI_DisplayExtraText_DefaultValue()));

        loadUIstyle(strg);
    }

    public void loadUIstyle(@NonNull TAbstractStorage strg) {
        setUI_DisplayExtraText(Types.ItemDisplayExtraText.string2enum(strg.loadString("UI_DisplayExtraText", ""), getUI_DisplayExtraText_DefaultValue()));
    }

    public void saveUIstyle(@NonNull TAbstractStorage strg) {
        strg.saveString("UI_DisplayExtraText", getUI_DisplayExtraText().getStorageId());
    }

    public void saveChildrenItemsState(@NonNull TAbstractStorage XMLTree, @Nullable Set<String> checkUniqueSymbols, int options) {
        // empty implementation - implemented by descendants
    }
    
    @Override
    public boolean hasYamlState() {
        // Only a user-editable, visible, valued property that is not required and not automatic is
        // written to YAML.
        if (isValueRequired() == false &&
                getItemReadOnly() == false && 
                getHasValue() &&
                isAutomaticValueAssigned() == false &&
                are_Visible()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param item an item to get suffix for
     * @return suffix of YAML ID or null if item name is unique
     */
    protected @Nullable String getYamlItemIdSuffix(@NonNull TInspItem item) {
        TGrupPrev parent = getServiceList().InItem;
        if (parent != null) {
            return parent.getYamlItemIdSuffix(this);
        } else {
            return null;
        }
    }

    @Override
    public String getYamlId() {
        String result = getIdSymbol();
        TGrupPrev parent = getServiceList().InItem;
        if (parent != null) {
            String suffix = parent.getYamlItemIdSuffix(this);
            if (suffix != null) {
                // When the symbol lacks the suffix, the shorter save symbol is used instead.
                // Otherwise the suffix is cut off, e.g. symbol "clk_1" with suffix "_1" gives
                // "clk".
                if (getDestroying() == false && result.endsWith(suffix) == false) {
                    String baseSymbol = getSymbolForSave();
                    if (baseSymbol.length() < result.length()) {
                        return baseSymbol;
                    }
                    assert false : MessageFormat.format(
                            "Symbol ''{0}'' does not end with ''{1}'' suffix; base symbol ''{2}'', item ''{3}''", // NOI18N
                            result, suffix, baseSymbol, toString());
                }
                return UtilsText.safeString(result.substring(0, result.length() - suffix.length()));
            }
        }
        return result;
    }

    @Override
    public String getYamlValue() {
        // Callers must check hasYamlState() first.
        assert hasYamlState();
        return getTextValue();
    }

    @Override
    public boolean setYamlValue(@NonNull String value, @NonNull final StringBuffer errorMessage) {
        setEditedText(value);
        return true;
    }

    public boolean hasYamlChildrenStructure()
    {
        return false;
    }

    public Collection<Collection<IYamlStorable>> getYamlChildrenStructure()
    {
        return null;
    }

    public Collection<IYamlStorable> getYamlChildren()
    {
        return null;
    }

    public Boolean getYamlFlowStyle()
    {
        return null;
    }

    /**
     * Loads item link
     *
     * @param strg storage
     * @param name name of the link
     * @param defaultVal default value
     * @return linked item, defaultVal when the link is not stored, null when not found
     */
    public @Nullable TInspItem loadLink(@NonNull TAbstractStorage strg, @NonNull String name, @Nullable TInspItem defaultVal) {
        if (strg.isCorrectName(name) == false)
            return defaultVal;

        TInspItem result = null;
        TInspList aList = null;
        String linkName = strg.loadString(name, "");
        // The text "NULL" stands for an explicitly empty link and skips the search. Otherwise the
        // search walks from this list up through the parent lists.
        if ("NULL".equals(linkName) == false) {
            aList = getServiceList();
            // search the link in this list and in all parent lists
            while (aList != null) {
                result = aList.findLink(linkName);
                if (result != null) {
                    break;
                }
                TGrupPrev parentItem = aList.InItem;
                if (parentItem == null) {
                    break;
                }
                aList = parentItem.getServiceList();
            }
        }

        if (result == null) {
            result = getMainList().findLink(linkName);
        }

        if (PEDebug.isCDEdebug() && result == null) {
            if ("NULL".equals(linkName) == false) {
                String msgSuffix = "";
                Utils_Console.logConsoleError_CDE("ERROR: Link from item: " + getItemReferenceStr()
                        + " to item: \"" + linkName + "\" not found." + msgSuffix);
            }
        }

        return result;
    }

    /**
     * @return peripheral prefix link.
     */
    public @Nullable TStrgPrev getPropertyModelPeripheralPrefix() {
        return propertyModelPeripheralPrefixLink;
    }

    /**
     * @param link
     *            New value for propertyModelPeripheralPrefixLink.
     */
    public void setPropertyModelPeripheralPrefix(@Nullable TStrgPrev link) {
        // Check if property model is assignable
        if (isPropertyModelAssignableToThePropertyType() == false) {
            assert (link == null);
            link = null;
        }

        propertyModelPeripheralPrefixLink = link;
    }

    /**
     * Load item links.
     *
     * @param strg storage
     */
    public void loadLinks(@NonNull TAbstractStorage strg) {
        // Links are loaded only once an ID is present, because the link serves only to build the
        // property model identifier.
        if (isPropertyModelAssignableToThePropertyType() && 
                (getPropertyModelIdentifier().isEmpty() == false)) {
            setPropertyModelPeripheralPrefix((TStrgPrev) loadLink(strg, ITEM_LINK_DEF_PROPERTY_MODEL_PERIPHERAL_PREFIX_LINK,
                    getPropertyModelPeripheralPrefix()));
        }
    }

    public @NonNull String getVersionSpecificDescription() {
        StringBuilder result = new StringBuilder();

        if (getIsDisplayedInOtherBean()) {            
            if (are_Visible()) {
                result.setLength(0);
                result.append("This property is mirrored from the currently selected target processor ");   // NOI18N
                result.append("component, so its value is not stored in this component but in the processor component.");  // NOI18N
            } else {
                result.setLength(0);
                result.append("This is a global settings specific for currently selected target processor "); // NOI18N
                result.append("component, so its value is not stored in this component but in the processor component."); // NOI18N
            }
        } else {
            result.setLength(0);            
        }
        if (result.length() > 0)
        SYSTEM.Delete(result, result.length(), 1); // Remove the last character
        return UtilsText.safeToString(result);
    }
    
    /**
     * @return  true if property model ID is required for the automatic value
     */
    protected boolean isPropertyModelIdRequiredInTheProperty() {
        return true;
    }

    public void check() {
        TCpu mainCpu = null;
        IPropertyModel propertyModel = null;
        boolean errorFromPropertyModelAdded = false;
        
        String propertyModelID = getPropertyModelIdentifier();
        TCompnt ownerCompnt = getOwnerComponent();
        if (propertyModelID.isEmpty() == false &&
                ownerCompnt != null &&
                ownerCompnt.getCompEnabled() == true) {
            mainCpu = getTargetProcessor();
            if (mainCpu != null) {
                propertyModel = mainCpu.getPropertyModel();
            }
            if (propertyModel != null) {
                if (!propertyModel.isPropertyModelSupported(propertyModelID)) {
                    setError("Problem in the component: " + 
                            "property model is not supported by the selected processor: " + 
                            propertyModelID);
                    errorFromPropertyModelAdded = true;
                } else {
                    int conflictType = propertyModel.getPropertyModelConflictType(this);

                    if (conflictType != 0) {
                        // Any bit within 0xf0 takes priority and gives an error. Otherwise bit 8
                        // gives an error, bit 2 a warning and bit 1 an info, in that order.
                        if ((conflictType & 0xf0) != 0) {
                            String msg = propertyModel.getPropertyModelConflictMessage(this);
                            assert (msg != null);
                            setError(msg);
                            errorFromPropertyModelAdded = true;
                        } else if ((conflictType & 8) != 0) {
                            // When the owner component ignores light errors, the conflict is shown
                            // as a warning prefixed "Ignored error: ", so it is not counted as an
                            // error.
                            if (ownerCompnt.getLightErrorsIgnored() == false) {
                                setError(String.valueOf(propertyModel.getPropertyModelConflictMessage(this)));
                                errorFromPropertyModelAdded = true;
                            } else {
                                setWarning("Ignored error: " + propertyModel.getPropertyModelConflictMessage(this));
                            }
                        } else if ((conflictType & 2) != 0) {
                            String msg = propertyModel.getPropertyModelConflictMessage(this);
                            assert(msg != null);
                            setWarning(msg);
                        } else if ((conflictType & 1) != 0) {
                            String msg = propertyModel.getPropertyModelConflictMessage(this);
                            assert(msg != null);
                            setInfo(msg);
                        } else {
                            assert (false);
                        }
                    }
                }
            }
        }

        // This runs after the model conflict check, so setError() here replaces the conflict text.
        // The flag below keeps the earlier error in the one case where a generic message would
        // otherwise replace it.
        if (isPropertyModelAutomaticValueAssigned()) {
            if (ownerCompnt != null && ownerCompnt.getCompEnabled() == true) {
                // The CPU is looked up only when the first block did not already fetch it, which
                // happens when there is no ID or the component is disabled.
                if (mainCpu == null) {
                    mainCpu = getTargetProcessor();
                    if (mainCpu != null) {
                        propertyModel = mainCpu.getPropertyModel();
                    }
                }
                if (propertyModel == null) {
                    setError("Automatic value selection is not supported for the selected processor");

                    setPropertyModelSelectedCaption(null);
                    setPropertyModelSelectedState(null);
                } else if (isPropertyModelAssigned(mainCpu) == false && isPropertyModelIdRequiredInTheProperty()) {
                    setError("Automatic value selection is not supported for the selected property or peripheral");

                    setPropertyModelSelectedCaption(null);
                    setPropertyModelSelectedState(null);
                } else if (propertyModelForcedStateFromScript != null) {
                    setError("Automatic value selection is not supported for the selected property or peripheral, " +
                            "because state is selected from the script");

                } else if (isPropertyModelAutomaticValueAssignable() == false) {
                    setError("Automatic value selection is not supported for the selected property type");
                } else {
                    boolean propertyModelStateSelected = updatePropertyModelSelectedStateForAutomaticValue(propertyModel);
                    if ((!propertyModelStateSelected)) {

                        // When the model could not select a state, the model default is shown
                        // instead. Its caption is known only for enum property-model items;
                        // otherwise the caption stays null.
                        if (isDefaultAppliedInsteadAutomatic()) {

                            String defState = propertyModel.getDefaultValueForPropertyModel(getPropertyModelIdentifier());
                            String defStateCaption = null;
                            
                            if (this instanceof TEnumPropertyModelItem) {
                            	defStateCaption = ((TEnumPropertyModelItem) this).convertStateToText(defState); 
                            }
                            setPropertyModelSelectedCaption(defStateCaption);
                            setPropertyModelSelectedState(defState); 
                            
                        } else {
                            if (isFullyEnabled()) {
                                if (!errorFromPropertyModelAdded) { // keep the error already reported by the property model
                                    setError("Failed to select value automatically. " + 
                                            "This may be caused due to conflicts in other properties.");
                                }
                            } else {
                                setExtraText("Property is disabled");
                            }
                        }
                    }
                }
            } else {
                setExtraText("Component is disabled");
            }
        } else {
            setPropertyModelSelectedCaption(null);
            setPropertyModelSelectedState(null);
        }
        
        TRequiredValueInfo reqValueInfo = requiredValueInfo;
        // The required-value conflict is checked last. Its error replaces anything set above.
        if (reqValueInfo != null &&
                "$=NONE=$".equals(reqValueInfo.requiredValue)) {
            
            // conflict: the owners require different values
            
            StringBuilder conflictMsg = new StringBuilder("Conflict in required values from components in the project");
            
            // Owner values are listed only in that debug mode, separated by ", " after the first
            // ": ".
            if (PEDebug.isFSLdebug()) {
                boolean firstIteration = true;
                String separator = ": ";
                for (TRequiredValueInfo.RequirmentOwnerInfo ownerInfo : reqValueInfo.owners) {
                    conflictMsg.append(separator).append("\"").append(ownerInfo.getRequiredValue()).append("\"");
                    if (firstIteration) {
                        firstIteration = false;
                        separator = ", ";
                    }
                }
            }
 
            setError(conflictMsg.toString());
        }
    }
    
    /**
     * Clears the error (keeping the change script messages) and checks the item.
     */
    public void checkIt() {
        clearError_KeepChg();
                                                                   
       check();

    }

    /**
     * checkIt() protected against recursive calls; notifies the list when the error state changes.
     */
    public void checkIt_Ex() {
        // Bit 0x8000000 is the destroying flag set by prepare_destroy(). Checking a destroyed item
        // would touch its list and the property model, so the call is rejected here.
        if ((FItemState & 0x8000000) != 0) {
            assert (false) : 
                "TInspItem.checkIt_Ex() invoked after property destroyed " + getItemReferenceStr();
            return;
        }
        
        boolean wasError;

        // Ignore recursive call
        if ((FItemState & 0x10000000) != 0) {
            return;
        }

        wasError = get_Error();
        // The error sign is captured separately from the error flag because check() can change
        // either one on its own, and both feed the notification below.
        boolean wasErrSign = FSttsSign == 20;

        FItemState = FItemState | 0x10000000;

        try {
            checkIt();
        } finally {
            FItemState = FItemState & ~0x10000000;
            // The `==` binds tighter than `^`, so the second operand is wasErrSign ^ (FSttsSign ==
            // 20). The list is told only when the error flag or the error sign actually flipped
            // during the check, not after every check.
            if (wasError ^ get_Error() || wasErrSign ^ FSttsSign == 20) {
                getServiceList().changedErrorText();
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
        // to override
    }

    /**
     * removes the error state from current item
     */
    public void clear_Error() {
        // Both the change-script warning text and its bit are cleared before anything else, even
        // when no error is set.
        fChgWarn = "";
        FItemState = FItemState & ~0x4000;
        if (get_Error() == true) {
            setExtraText("");
            setErrorText(false);
            if (FSttsSign == 20) {
                // The status sign is stepped back only when it is 20, which is the sign
                // containsAnyError() treats as an error. Other signs are kept.
                setStatusSign(17);
            }
            FItemState = FItemState & ~0x1000;
            fChgError = "";
            set_Error(false);
        } else if ((getErrorText() == true) && getExtraText().equals(fChgWarn) == false) {
            if (getExtraText().startsWith("Warning: ") || 
                 getExtraText().startsWith("Hint: ") || 
                 getExtraText().startsWith("Ignored error: ")) {
                setExtraText("");
            }

            setErrorText(false);
        }
    }

    /**
     * removes the error state from current item
     */
    public void clearError() {
        clear_Error();
    }

    /**
     * Clears the error; the change script error is kept and the change script warning is restored.
     * @return true if the change script error is kept
     */
    public boolean clearError_KeepChg() {
        String wasChgWarn;

        if (isChgError() == true) {
            // A change-script error is kept, and its text is restored over whatever replaced it in
            // the meantime.
            setExtraText(fChgError);
            return true;
        } else {
            // clear_Error() wipes fChgWarn, so the warning is saved first and re-applied
            // afterwards. This keeps a change-script warning across ordinary re-checks.
            wasChgWarn = fChgWarn;
            clear_Error();
            if (wasChgWarn.length() != 0) {
                setChgWarning(wasChgWarn);
            }

            return false;
        }
    }

    /**
     * Clears the messages set from the change script
     */
    public void clearChgMessage() {
        if ((FItemState & 0x4000) != 0) {
            // The extra text is cleared only when it still shows this warning and no error covers
            // it.
            if ((getErrorText() == true) &&
                    ((FItemState & 0x1800) == 0) &&
                    fChgWarn.equals(getExtraText())) {
                setExtraText("");
                setErrorText(false);
            }
            fChgWarn = "";
            FItemState = FItemState & ~0x4000;
        }

        // The notification is sent only when the change-script error really went away.
        if (get_Error() && (FItemState & 0x1000) != 0) {
            clear_Error();
            if (get_Error() == false) {
                getServiceList().changedErrorText();
            }
        }
    }

    /**
     *
     * @return if current item has chg error set
     */
    public boolean isChgError() {
        if ((get_Error() && ((FItemState & 0x1000) != 0))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * @param newType type to set
     */
    protected void setDropDownListType(@NonNull IInspectorDropDownItemTypeSpec newType) {
        dropDownListType = newType;
    }

    /**
     * Sets the drop down list type for JUnit testing, when it is needed to test item's
     * drop down on non-initialized component
     */
    public void setDropDownListTypeForTest(@NonNull List<String> items) {
        setDropDownListType(TypesJUnitSupport.createTypeForJUnitTest(items));
    }

    /**
     * Removes the drop down list type.
     */
    protected void removeDropDownListType() {
        dropDownListType = null;
    }
    
    public final @Nullable IInspectorDropDownItemTypeSpec getDropDownListType() {
        return dropDownListType;
    }

    /**
     * @return type spec name - empty when no type is set and its spec name otherwise.
     */
    public @NonNull String getFullTypeSpecName() {
        IInspectorDropDownItemTypeSpec type = getDropDownListType();
        if (type == null) {
            return "";
        } else {
            return type.getName();
        }
    }
    
    /**
     * Finds drop down item value type with given name or returns null if the type is not found 
     */
    protected @Nullable IInspectorDropDownItemTypeSpec findDropDownItemTypeByName(@NonNull String typeName) {
        return null;
    }
    
    /**
     * @return type spec name without the prefix ending with "@".
     */
    public @NonNull String getTypeSpecName() {
        StringBuilder result = new StringBuilder();
        result.append(getFullTypeSpecName());
               
       while(true) {
           int ampPos = result.indexOf("@");
           if (ampPos < 0) {
               // not found
               break;
           }
           assert(false);
           SYSTEM.Delete(result, 1, ampPos + 1);
       }
       
       return UtilsText.safeToString(result);
    }
    
    /**
     * Sets item type spec name.
     * 
     * @param newName
     *            - empty name removes the type.
     */
    public void setTypeSpecName(@NonNull String newName) {
        if (UtilsText.isEmpty(newName) == false) {
            IInspectorDropDownItemTypeSpec type = findDropDownItemTypeByName(newName);
            // An unknown name removes any previous type, so the item is never left with a stale
            // type.
            if (type == null) {
                removeDropDownListType();

                Utils_Console.logConsoleError("Error: Unknown type info: " + newName + 
                        " in item " + getItemReferenceStr());
            } else {
                setDropDownListType(type);
            }            
        } else {
            removeDropDownListType();
        }
    }

    /**
     *
     * @param newText new text to search for. The case is ignored when searching the text
     * @return the index of "newText". Returns -1 when is not in the list or the list does not exist.
     */
    protected int getDropDownIndexForCaseInsensitiveText(@NonNull String newText) {
        IInspectorDropDownItemTypeSpec type = getDropDownListType();
        if (type != null) {
            List<IInspectorDropDownValue> values = type.getDropDownValues();
            for (int newIndex = 0; newIndex < values.size(); newIndex++) {
                // The first case-insensitive match wins.
                if (values.get(newIndex).getText().equalsIgnoreCase(newText)) {
                    return newIndex;
                }
            }
        }

        return -1;
    }

    public @Nullable TPE_Sts getPE_Sts() {
        return getServiceList() == null ? null : getServiceList().PE_Sts;
    }
    
    @Override
    public @NonNull String getHintDefault() {
        String hint = FHint;
        return !hint.isEmpty() ? hint : super.getHintDefault(); 
    }

    public void setHint(String newHintStr) {
        assert (newHintStr != null);
        // Hints are interned, since many items share the same text.
        FHint = StringPool.intern(newHintStr);
    }
    
    /**
     * @return the hint with version specific parts removed for the target processor, extended with the list of
     *         bit fields modified by the property model.
     */
    public @NonNull String getHintWithoutVersionSpecificInfo() {
        try {
            if (getServiceList() == null || getServiceList().PE_Sts == null) {
                return CPUindex.removeVersionSpecificBeanHelpFromHtmlStr(UtilsText.safeTrim(FHint), null);
            } 
            
            TCpu targetProcessor = getTargetProcessor();

            if (targetProcessor == null) {
                return CPUindex.removeVersionSpecificBeanHelpFromHtmlStr(UtilsText.safeTrim(FHint), null);
            } else {
                String result = CPUindex.removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(targetProcessor, UtilsText.safeTrim(FHint));
                
                // Modified bit fields are listed only for an item with a prefix link, an enabled
                // CPU and a supported ID. An unnamed bit field is listed as "unspecified".
                if (getPropertyModelPeripheralPrefix() != null &&
                        targetProcessor.getEnabled() == true &&
                        isPropertyModelAssigned(targetProcessor)) {
                    IPropertyModel propModel = targetProcessor.getPropertyModel();
                    assert(propModel != null);
                    String propModelId = getPropertyModelIdentifier();
                    assert(propModelId != null);

                    List<IRegisterConfigSequence.IRegisterConfigurationStep> configSeq = propModel.getPropertyModelInitSequence(this).getConfigSequence();                    
                    List<String> modifiedBitFields = new ArrayList<>();
                    for (IRegisterConfigSequence.IRegisterConfigurationStep step : configSeq) {
                        for (IRegisterConfigSequence.IRegisterModification reg : step.getRegsModitications()) {
                            String bitFieldName = UtilsText.safeString(reg.getBitFieldName());
                            if (bitFieldName.isEmpty()) {
                                bitFieldName = "unspecified";
                            }
                            modifiedBitFields.add(bitFieldName + " bit field in the " + reg.getRegisterName() + " register");
                        }
                    }
                    
                    if (!modifiedBitFields.isEmpty()) {
                        result += "<br/>This item modifies";

                        // One modification is appended inline without a final dot. Several are
                        // appended as a list ending with ".".
                        if (modifiedBitFields.size() == 1) {
                            result += " " + modifiedBitFields.get(0);
                            return result;
                        } else {
                            result += ":";
                            for (String modification : modifiedBitFields) {
                                result += "<br/> - " + modification;
                            }
                            result += ".";
                            return result;
                        }
                    } else {
                        return result;
                    }
                } else {
                    return result;
                }
            }
        } catch (Exception e) {
            // On any failure the hint falls back to the trimmed raw hint.
            PEDebug.printStackTraceForDebug(e);
            return UtilsText.safeTrim(FHint);
        }
    }

    /**
     * @return description of the automatic value, empty when option bit 4 is set
     */
    protected String getInternHintForAutomaticValue(boolean htmlFormat, int options) {
        String CAPTION_HIGHLIGHT_BEGIN = htmlFormat ? "<i>" : "";
        String CAPTION_HIGHLIGHT_END = htmlFormat ? "</i>" : "";
        String LINE_BREAK = htmlFormat ? "<br/>" : "\r";

        // Bit 4 of the options suppresses this text.
        if ((options & 4) != 0) {
            return "";
        } else {
            return LINE_BREAK
                    + CAPTION_HIGHLIGHT_BEGIN
                    + "Description for the current value"
                    + CAPTION_HIGHLIGHT_END
                    + " "
                    + "("
                    + Utils_XML_Cnv.textToAmpersand(getText())
                    + ")"
                    + " - "
                    + "The value represents \"no user requirement\". In this case requirements from other component may be applied. "
                    + "If there are no requirements, after reset configuration is used.";
        }
    }
    
    protected String getInternHintForThirdColumn(boolean htmlFormat, int options) {
        String nextLine = htmlFormat ? "<br/>" : "\r";
        String fontHighlightBegin = htmlFormat ? "<FONT COLOR=\"blue\">" : "";
        String fontHighlightEnd = htmlFormat ? "</FONT>" : "";
        
        String autoSelectedText = getAutoSelectedText();
        String displayExtraText;
        
        // The extra text is not repeated while it carries an error or a change-script warning. Bit
        // 4 selects the detail text instead of the extra text.
        if (getErrorText()!= false || fChgWarn.length() != 0) {
            displayExtraText = "";
        } else {
            if ((options & 4) == 0) {
                displayExtraText = getExtraText();
            } else {
                displayExtraText = getUI_DetailText();
            }
        }

        // Without bit 4, an extra text equal to the automatic selection is shown as "Selected
        // value". Other texts are shown as detail only when they differ from the value.
        if ((options & 4) == 0 && 
                (autoSelectedText != null && autoSelectedText.isEmpty() == false) && 
                        autoSelectedText.equals(displayExtraText)) {
            return nextLine + "Selected value: " + fontHighlightBegin + autoSelectedText + fontHighlightEnd;
        } else if ((displayExtraText != null) && (displayExtraText.isEmpty() == false) && (displayExtraText.equals(getText())== false) &&
                !((options & 4) != 0 && isAutomaticValueAssigned() && (displayExtraText.equals(autoSelectedText)))
                ) {
            return nextLine + "Detailed info related to the selected value: " + fontHighlightBegin + displayExtraText + fontHighlightEnd;
        } else {
            return "";
        }
    }    

    /**
     * @param options - display option flags
     * @return hint of the item including the info about the automatic and required value
     */
    public @NonNull String getInternHintForUI(boolean htmlFormat, int options) {
        StringBuffer Result = new StringBuffer();
        int PP = 0;
        int PPA = 0;
        int PPE = 0;
        
        String Alt;
        
        TCompnt Bean = null;
        String reasonTxt = "";
        StringBuilder ReasonHint = new StringBuilder();
        TStringList ReqValReasons = null;
        TRequiredValueInfo reqValueInfo;

        Result.setLength(0);
        Result.append(getHintWithoutVersionSpecificInfo());
        Alt = "";
        Bean = null;
        reasonTxt = "";
        ReqValReasons = null;

        if (htmlFormat) {
            // Replace images by their alternative texts
            String tmpStr_6 = Utils_XML_Cnv.fixTextForHtml(UtilsText.safeToString(Result), true);
            Result.setLength(0);
            Result.append(tmpStr_6);

            do {
                // Positions in this loop are 1-based, in the style of SYSTEM.Copy/Delete/Insert.
                // Adding 1 to indexOf turns "not found" (-1) into 0, which the test below treats
                // as the end of the loop. For example, a tag at Java index 4 gives PP = 5.
                PP = 1 + SysUtils.UpperCase(UtilsText.safeToString(Result)).indexOf("<IMG ");
                if (PP <= 0) {
                    break;
                }
                PPE = PP;
                for (;;) { // search the end of the image tag and its "Alt" text
                    PPE++;
                    if (PPE > Result.length()) {
                        break;
                    }
                    // The search compares the 5 characters starting at 1-based position PPE
                    // against `ALT="` case-insensitively. After a match, PPA points at the first
                    // character of the alternative text.
                    if ("ALT=\"".equalsIgnoreCase(SYSTEM.Copy(Result, PPE, 5))) {
                        PPE += 5;
                        PPA = PPE;
                        // This walks to the closing quote. Result.charAt(PPE - 1) is the character
                        // at 1-based position PPE. If no quote is found before the end of the
                        // text, the tag is left in place.
                        while ((PPE < Result.length()) && (Result.charAt(PPE - 1) != '"')) {
                            PPE++;
                        }
                        if (PPE >= Result.length()) {
                            break;
                        }
                        Alt = SYSTEM.Copy(Result, PPA, PPE - PPA);
                    }
                    if (Result.charAt(PPE - 1) != '>') {
                        continue;
                    }
                    // This deletes the whole tag, from its `<` at PP to the `>` at PPE inclusive
                    // (PPE - PP + 1 characters). Any captured alt text is then inserted at the
                    // same position.
                    SYSTEM.Delete(Result, PP, PPE - PP + 1);
                    if (Alt.length() != 0) {
                        SYSTEM.Insert(Alt, Result, PP);
                        // PP moves past the inserted text, and PPE is reset from it, so the outer
                        // loop's end test uses the position after the replacement.
                        PP += Alt.length();
                    }
                    PPE = PP;
                    break;
                }
            } while (PPE < Result.length());
        }
        // Bit 2 skips the extra-text, automatic and required-value parts. Bit 8 is passed on to
        // decide whether any extra-text placement counts.
        if ((options & 2) == 0) {
            if ((options & 4) != 0 && isExtraTextDisplayedInTooltip((options & 8) != 0)) {
                Result.append(getInternHintForThirdColumn(htmlFormat, options));
            }

            if (isPropertyModelAutomaticValueAssigned() == true) {
                Result.append(getInternHintForAutomaticValue(htmlFormat, options));
            }
            // info about the required value
            reqValueInfo = requiredValueInfo;
            if (reqValueInfo != null) {
                if (Result.length() != 0) {
                    if (htmlFormat)
                        Result.append("<br/>");
                    else {
                        Result.append("\r");
                    }
                }

                if (htmlFormat)
                    Result.append("<FONT COLOR=\"blue\">");

                ReasonHint.setLength(0);
                ReasonHint.append("This value is required by " + "the component(s): ");
                ReqValReasons = new TStringList();
                for (TRequiredValueInfo.RequirmentOwnerInfo ownerInfo : reqValueInfo.owners) {
                    reasonTxt = ownerInfo.getReasonDescription().trim();
                    assert (reasonTxt != null);
                    PPA = ReqValReasons.indexOf(reasonTxt);
                    if (PPA < 0) {
                        PPA = ReqValReasons.addObject(reasonTxt, new TStringList());
                    }
                    // The owner is looked up by its component number in the project. An owner that
                    // is not found adds no name, but its reason text still keeps its group entry.
                    Bean = (TCompnt) getServiceList().PE_Sts.Project.findNumbId(Cnfgrtns.TNodeType.ntBEAN, ownerInfo.getOwnerCompId());
                    if (Bean != null) {
                        // When the only owner is the item's own component, the generic lead-in is
                        // replaced by a single-sentence reason. The grouped list is emptied so
                        // that no component name is appended afterwards.
                        if (reqValueInfo.owners.size() == 1 && Bean == getOwnerComponent()) {
                            ReasonHint.setLength(0);
                            ReasonHint.append("This value is required due to another component setting");
                            if (reasonTxt.length() != 0)
                                ReasonHint.append(": ").append(reasonTxt);
                            Utils_Mem.clearStringsWithObjects(ReqValReasons);

                            continue;
                        }
                        ((TStringList) ReqValReasons.getObject(PPA)).add(Bean.getNodeNameWithType());
                    }
                }

                // Reason groups are appended from the last one added to the first. Each group
                // lists the component names that share the same reason text.
                for (PP = ReqValReasons.count(); PP > 0;) {
                    PP--;
                    // A comma is added only when the text so far does not end in a space. The
                    // fixed lead-in ends with "): ", so the first group follows it directly.
                    if (ReasonHint.charAt(ReasonHint.length() - 1) != ' ') {
                        ReasonHint.append(", ");
                    }
                    ReasonHint.append(((TStringList) ReqValReasons.getObject(PP)).getCommaText());
                    reasonTxt = ReqValReasons.get(PP);
                    if (reasonTxt.length() != 0) {
                        ReasonHint.append(" because of the following reason: ")
                                .append(reasonTxt);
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

        // remove trailing spaces and end the text with a dot
        if (Result.length() != 0) {
            while ((Result.length() > 0) && (Character.isSpaceChar((int) Result.charAt(Result.length() - 1)))) {
                // SYSTEM.Delete uses a 1-based position, so deleting at position length() removes
                // the last character. For example, "Text  " shrinks to "Text" over two passes.
                SYSTEM.Delete(Result, Result.length(), 1);
            }

            int len = Result.length();
            // A closing tag such as "</FONT>" counts as an ending, so HTML text does not get a
            // stray dot after the markup.
            if ((Result.charAt(len - 1) != '.' && Result.charAt(len - 1) != '>')) {
                Result.append('.');
            }
        }
        
        String reasonDisabled = getReasonWhyNotEnabled(false, false);
        if (reasonDisabled != null) {
            // The reasons from getReasonWhyNotEnabled() begin with a space. This lets them follow
            // "not enabled" directly, e.g. "...not enabled because component is disabled."
            Result.insert(
                    0,
                    "<FONT COLOR=\"blue\">This item is <b>not enabled</b>" + reasonDisabled + "." + "</FONT>" + "<br/>");

        } else {
            if (PEDebug.isCDEdebug()) {
                if (!canBeDisplayed()) {
                    Result.insert(0, "This item is <b>not visible</b>.<br/>");
                } else if (getItemLevel() == Insp.TItemLevel.itlHIDDEN) {
                    Result.insert(0, "This item is <b>HIDDEN</b>.<br/>");
                }
            }
        }

        return UtilsText.safeToString(Result);
    }


    protected @NonNull String getStatusText(int stat) {
        if(stat == 1) {
            return PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_ERRORSColonSpace), "red");
        } else if(stat == 2) {
            return PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_WARNINGSColonSpace), "orange");
        } else if(stat == 3) {
            return PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_INFOColonSpace), "blue");
        }
        
        return "";
    }    
      
     public String getHintForUI(boolean htmlFormat, int options) {
            if (getDestroying()) {
                return "";                                   // Property is destroyed
            }

            StringBuilder result = new StringBuilder(getInternHintForUI(htmlFormat, options));
            String newPargrph = htmlFormat ? "<br/>" : "\r";

        // Bit 1 skips the error section. In HTML, each non-empty line of the extra text becomes a
        // list entry with its known prefix removed.
        if ((options & 1) == 0) {
                if (getErrorText() && getExtraText().length() != 0 && isEnabled()) {
                    StringBuilder errMsg;
                    boolean isError;
                    errMsg = new StringBuilder();
                    isError = get_Error();
                    int len = result.length();
                    if (result.length() != 0 && result.charAt(len - 1) != '.' && result.charAt(len - 1) != '>') {
                        result.append(".");
                    }
                    result.append(newPargrph);
                    if (htmlFormat) {
                        errMsg.append("<br/>");
                        errMsg.append(getStatusText(getExtendedStatus()));
                        errMsg.append("<br/>");
                        
                        StringBuilder extraTxt = new StringBuilder();
                        Arrays.asList(Utils_XML_Cnv.textToAmpersand(getExtraText()).split("\\r\\n|\\n")).stream()
                            .filter(e -> ! e.trim().isEmpty())
                            .map(e -> UtilsText.removeBeginning(e, "Warning: "))
                            .map(e -> UtilsText.removeBeginning(e, "Hint: "))
                            .map(e -> UtilsText.removeBeginning(e, "Problematic message constraint: "))
                            .map(e -> UtilsText.removeBeginning(e, "Message constraint: "))
                            .forEach(e -> extraTxt.append(UtilsText.htmlLi(e)));
                        errMsg.append(UtilsText.htmlUl(extraTxt.toString()));
                    } else {
                        if (isError) {
                            errMsg.append(getMessages().TInspItem_ERRORSColonSpace);
                        }
                        errMsg.append(getExtraText());
                    }                    
                    result.append(errMsg);
                }
            }    

            // debug info: property model ID and affected registers
            if (((options & 0x8002) == 0) &&
                    (PEDebug.isDebugShowSymbolsInHints())) {
                int len = result.length();
                if (result.length() != 0) {
                    if (result.charAt(len - 1) != '.' && result.charAt(len - 1) != '>') {
                        result.append(".");
                    }
                }
                TCpu targetCpu = getTargetProcessor();
                if (targetCpu != null && isPropertyModelAssigned(targetCpu)) {
                    result.append(newPargrph).append("#Property model ID = " + getPropertyModelIdentifier()).append(".");
                    
                    IPropertyModel propertyModel = targetCpu.getPropertyModel();
                    assert (propertyModel != null);
                    IRegisterConfigSequence cfgSequence = propertyModel.getPropertyModelInitSequence(this);

                    if (cfgSequence.getConfigSequence().size() > 0) {
                        result.append(newPargrph);
                        result.append("#Affected registers: ").append(Utils_XML_Cnv
                                .fixTextForHtml(UtilsText.safeToString(cfgSequence), false)
                        );
                    } else {
                        result.append(newPargrph).append("#Affected registers: NONE.");
                    }                    
                }
            }

        if (Rap.isActive() == true && htmlFormat) {
            return HtmlStyledText.convertToRapHtmlFormat(result.toString());
        } else {
            return result.toString();
        }
    }
    
    /**
     * Retrieve the Edit button's Hint message. Can be overridden if necessary.
     *
     * @return the message.
     */
    public String getEditBtnHint() {
        return "";
    }

    public @NonNull String getItemNameSymbol() {
        return "\"" + getItemName() + "\"/" + getSymbol();
    }

    @Override
    public String getItemReferenceStr() {
        String itemRef = getItemNameSymbol();
        TCompnt ownerCompnt = getOwnerComponent();
        if (ownerCompnt != null) {
            itemRef += " from component " + ownerCompnt.getCompName() + "/" + ownerCompnt.getCompType_4DisplayOnly();
        }
        return itemRef;
    }

    @Override
    public int getPinsModelInitType() {
        TCompnt ownerComp = getOwnerComponent();
        if (ownerComp != null && ownerComp.isPinRoutingInitedDynamically()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isOwnerRelated(@NonNull IReqOwner otherOwner) {
        return isOwnerRelated(otherOwner, false);
    }

    @Override
    public boolean isOwnerRelated(@NonNull IReqOwner otherOwner, boolean forceInitBootRelation) {
        IComponent thisComp = getComponent();
        boolean isThisStatic = getPinsModelInitType() == 0;
        IComponent otherComp = otherOwner.getComponent();
        boolean isOtherStatic = otherOwner.getPinsModelInitType() == 0;
        // A missing component on either side counts as the same component. Owners of different
        // components are related only when both are statically initialised, or when both are
        // called from init boot.
        boolean isSameComponent = thisComp == null || otherComp == null || thisComp.equals(otherComp);
        if (!isSameComponent && (!isThisStatic || !isOtherStatic)) {
            // owners from different components with dynamic initialization are related only when called from init boot
            boolean calledFromInitBoot = (forceInitBootRelation || thisComp.isCalledFromInitBoot())
                    && otherComp.isCalledFromInitBoot();
            if (!calledFromInitBoot) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isOwnerRelated(@NonNull Collection<IReqOwner> otherOwners) {
        for (IReqOwner otherOwner : otherOwners) {
            // The automatic owner and this owner itself are skipped.
            if (otherOwner != null && otherOwner != IConfig.AUTO_OWNER && !equals(otherOwner)
                    && isOwnerRelated(otherOwner)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPinRoutingDynamicConflictIgnored() {
        TCompnt ownerComp = getOwnerComponent();
        return ownerComp == null ? false : ownerComp.getLightErrorsIgnored();
    }

    @Override
    public @NonNull String getTableReference(@NonNull InspItem child) {
        TGrupPrev parent = getServiceList().InItem;
        return (parent != null && !parent.getDestroying()) ? parent.getTableReference(this) : "";
    }

    @Override
    public String getItemNameReference(boolean includeItemName) {
        String name = includeItemName ? MessageFormat.format(getMessages().TInspItem_ItemValue, getItemName()) : "";
        TGrupPrev parent = getServiceList().InItem;
        if (parent == null) {
            return name;
        }
        String tableRef = parent.getTableReference(this);
        if (includeItemName) {
            return MessageFormat.format(getMessages().TListItemForPins_ValueInSetting, name, tableRef);
        } else {
            return MessageFormat.format(getMessages().TInspItem_IdSetting, tableRef);
        }
    }

    @Override
    public String toString() {
        IComponent comp = getComponent();
        String compString = comp != null ? "; component=\"" + comp + "\"" : "";
        return getItemNameSymbol() + compString + "; value=\"" + getText() + "\"";
    }

    public boolean saveBoldNameAlways() {
        return false;
    }

    public boolean getBoldName() {
        return (FItemState & 0x80) != 0;
    }

    public void setBoldName(boolean value) {
        if (getBoldName() != value) {
            if (value) {
                FItemState |= 0x80;
            } else {
                FItemState &= ~0x80;
            }
            invalidate();
        }
    }

    public boolean getBoldItem() {
        return (FItemState & 0x100) != 0;
    }

    public void setBoldItem(boolean value) {
        if (getBoldItem() != value) {
            if (value) {
                FItemState |= 0x100;
            } else {
                FItemState &= ~0x100;
            }
            invalidate();
        }
    }

    public boolean isBold() {
        return (getBoldName() && !getReadOnly()) || getBoldItem();
    }

    /**
     * @return true if the edit line is enabled and the item has a value.
     */
    public boolean getEditLine() {
        // Both the edit-line bit (0x40) and the has-value bit (0x10) must be set. The setter below
        // changes only 0x40.
        return (FItemState & 0x40) != 0 && (FItemState & 0x10) != 0;
    }

    public void setEditLine(boolean value) {
        if (value != ((FItemState & 0x40) != 0)) {
            if (value) {
                FItemState |= 0x40;
            } else {
                FItemState &= ~0x40;
            }
            invalidate();
        }
    }

    public boolean getEditing() {
        return (FItemState & 0x200) != 0;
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

    public boolean getReadOnly() {
        return getTrueReadOnly() || isDisabled();
    }

    public boolean getTrueReadOnly() {
        return (FItemState & 2) != 0;
    }

    public boolean getItemReadOnly() {
        return (FItemState & 4) != 0;
    }

    public void setItemReadOnly(boolean value) {
        if (value) {
            FItemState |= 4;
        } else {
            FItemState &= ~4;
        }
    }

    /**
     * Sets the read-only state; the item stays read-only while any value requirement applies.
     */
    public void setReadOnly(boolean value) {
        // While any requirement is applied, the item stays read-only whatever value is passed in.
        if (requiredValueInfo != null && requiredValueInfo.containsAnyRequirement()) {
            value = true;
        }
        if (getTrueReadOnly() != value) {
            if (value) {
                FItemState |= 2;
            } else {
                FItemState &= ~2;
            }
            invalidate();
        }
    }

    public boolean getUserReadOnly() {
        return (FItemState & 8) != 0;
    }

    public void setUserReadOnly(boolean value) {
        if (value) {
            FItemState |= 8;
        } else {
            FItemState &= ~8;
        }
    }

    public boolean getRuntimeProperty() {
        return (FItemState & 0x400) != 0;
    }

    public void setRuntimeProperty(boolean value) {
        if (value) {
            FItemState |= 0x400;
            // The sign is changed only from these specific values, so any other sign set meanwhile
            // (such as 20) is kept.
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
        return (FItemState & 0x40000000) != 0;
    }

    public final void setTypeChangeAble(boolean value) {
        if (value) {
            FItemState |= 0x40000000;
        } else {
            FItemState &= ~0x40000000;
        }
    }

    public boolean getControlledByEnumGroup() {
        return (FItemState & 0x2000000) != 0;
    }

    public void setControlledByEnumGroup(boolean value) {
        if (value) {
            if (PEDebug.isCDEdebug() && getControlledByEnumGroup()) {
                Utils_Console.logConsoleError_CDE("ERROR: Item " + getItemReferenceStr()
                        + " is controlled by several enumeration groups");
            }
            FItemState |= 0x2000000;
        } else {
            FItemState &= ~0x2000000;
        }
    }

    public boolean isHiddenByEnumGroupInNewUI() {
        // An item without a list counts as hidden.
        if (getServiceList() == null) {
            return true;
        }
        TGrupPrev parentItem = getServiceList().InItem;
        if (parentItem == null) {
            return false;
        }
        return parentItem.isHiddenByEnumGroupInNewUI();
    }

    public boolean getIsInGIDE() {
        return (FItemState & 0x100000) != 0;
    }

    public void setIsInGIDE(boolean value) {
        if (value) {
            FItemState |= 0x100000;
        } else {
            FItemState &= ~0x100000;
        }
    }

    public boolean getIsInStandAlone() {
        return (FItemState & 0x200000) != 0;
    }

    public void setIsInStandAlone(boolean value) {
        if (value) {
            FItemState |= 0x200000;
        } else {
            FItemState &= ~0x200000;
        }
    }

    public boolean getIsVisibleInOtherBeans() {
        return (FItemState & 0x400000) != 0;
    }

    public void setIsVisibleInOtherBeans(boolean value) {
        if (value) {
            FItemState |= 0x400000;
        } else {
            FItemState &= ~0x400000;
            // Informing beans requires visibility in other beans, so clearing that visibility
            // clears the informed flag too.
            FItemState &= ~0x800000;
        }
    }

    public boolean getAreBeansInformed_CHG() {
        return (FItemState & 0x800000) != 0;
    }

    /**
     * Can be set only for items visible in other beans.
     */
    public void setAreBeansInformed_CHG(boolean value) {
        if (value) {
            // Setting the informed flag on an item not visible in other beans only beeps and
            // leaves the flag clear.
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
        return (FItemState & 0x1000000) != 0;
    }

    public void setIsDisplayedInOtherBean(boolean value) {
        if (value) {
            FItemState |= 0x1000000;
        } else {
            FItemState &= ~0x1000000;
        }
    }

    public void setStatusSign(int index) {
        if (FSttsSign != index) {
            FSttsSign = (short) index;
            invalidate();
        }
    }

    public short getStatusSign() {
        return FSttsSign;
    }

    /**
     * Sets the extra text; the detail text is set to the same text.
     */
    @Override
    public void setExtraText(String newText) {
        // The detail text follows every call, even when the extra text is unchanged, and null
        // becomes "". The parent setter and invalidate() run only on a change.
        uiDetailText = newText == null ? "" : newText;
        if (!getExtraText().equals(newText)) {
            super.setExtraText(newText);
            invalidate();
        }
    }

    public void setUI_DetailText(String detailText) {
        assert (detailText != null);
        uiDetailText = detailText;
    }

    public String getUI_DetailText() {
        return uiDetailText;
    }

    /**
     * Sets the extra text when there is no error or other change script warning; empty text means the default
     * extra text.
     */
    public void setExtraTextOK(@NonNull String newText) {
        // The text is applied only with no error and either no change-script warning or the same
        // text. An empty text falls back to the default.
        if (!get_Error() && (fChgWarn.length() == 0 || newText.equals(fChgWarn))) {
            if (newText.length() == 0) {
                setExtraText(getDefaultExtraTextOK());
            } else {
                setExtraText(newText);
            }
        }
    }

    public void setExtraAndDetailTextOK(@NonNull String newText, @NonNull String detailText) {
        if (!get_Error() && (fChgWarn.length() == 0 || newText.equals(fChgWarn))) {
            if (newText.length() == 0) {
                setExtraText(getDefaultExtraTextOK());
            } else {
                setExtraText(newText);
            }
            setUI_DetailText(detailText);
        }
    }

    public String getExtraTextFromScript() {
        return getExtraText();
    }

    public void setExtraTextFromScript(@NonNull String text) {
        if (!get_Error() && fChgWarn.length() == 0) {
            setExtraText(text);
        }
    }

    /**
     * Sets the default extra text; it is displayed now if the current extra text is the previous default.
     */
    public void setDefaultExtraTextOK(@NonNull String text) {
        // The new default is shown immediately only when the current extra text still shows the
        // old default. The stored default is updated in both cases.
        if (!get_Error() && (fChgWarn.length() == 0 || text.equals(fChgWarn))
                && getExtraText().equals(getDefaultExtraTextOK())) {
            FDefaultExtraTextOK = text;
            setExtraTextOK(text);
        }
        FDefaultExtraTextOK = text;
    }

    public @NonNull String getDefaultExtraTextOK() {
        return UtilsText.safeString(FDefaultExtraTextOK);
    }

    public boolean get_Error() {
        return (FItemState & 0x800) != 0;
    }

    /**
     * @return true if the item has an error which has not been set from the change script.
     */
    public boolean isNonScriptError() {
        // True only for an error (0x800) without the change-script mark (0x1000). An error from
        // the change script gives 0x1800.
        return (FItemState & 0x1800) == 0x800;
    }

    public void set_Error(boolean value) {
        // the change script error cannot be cleared here
        if ((FItemState & 0x1000) != 0) {
            // While the change-script bit is set, the error cannot be switched off here. Only
            // clear_Error() or clearChgMessage() removes it.
            value = true;
        }
        if (get_Error() != value) {
            if (value) {
                FItemState |= 0x800;
                setErrorText(true);
            } else {
                FItemState &= ~0x800;
            }
        }
    }

    public boolean getErrorText() {
        return (FItemState & 0x10000) != 0;
    }

    public void setErrorText(boolean value) {
        if (getErrorText() != value) {
            if (value) {
                FItemState |= 0x10000;
            } else {
                FItemState &= ~0x10000;
            }
            invalidate();
        }
    }

    /**
     * @return 1 for error, 3 for change script hint, 2 for change script warning, 0 otherwise.
     */
    @Override
    public byte getStatus() {
        if (get_Error()) {
            return 1;
        }
        if ((FItemState & 0x4000) != 0) {
            if (getExtraText().startsWith("Hint: ")) {
                return 3;
            }
            return 2;
        }
        return 0;
    }

    public boolean getVisible() {
        return (FItemState & 1) != 0 && getVisibleIn().canBeDisplayed();
    }

    public boolean canBeDisplayed() {
        return getVisibleIn().canBeDisplayed() || getVisible();
    }

    public void setVisible(boolean value) {
        boolean changed = getVisible() != value;
        if (value) {
            FItemState |= 1;
        } else {
            FItemState &= ~1;
        }
        if (changed) {
            invalidate();
        }
    }

    public boolean getItemVisible() {
        return (FItemState & 0x20000) != 0;
    }

    protected void setItemVisible(boolean value) {
        if (getItemVisible() != value) {
            if (value) {
                FItemState |= 0x20000;
            } else {
                FItemState &= ~0x20000;
            }
        }
        setVisible(value);
    }

    public boolean getHasValue() {
        return (FItemState & 0x10) != 0;
    }

    public void setHasValue(boolean value) {
        if (getHasValue() != value) {
            if (value) {
                FItemState |= 0x10;
            } else {
                FItemState &= ~0x10;
            }
            invalidate();
        }
    }

    /**
     * @param checkEnabledComponent if true, the disabled owner component is reported too
     * @param onlyUnsupportedReasons passed to the parent group checks
     * @return reason why the item is not enabled, null if it is enabled
     */
    protected String getReasonWhyNotEnabled(boolean checkEnabledComponent, boolean onlyUnsupportedReasons) {
        TGrupPrev parentItem = getServiceList().InItem;
        if (parentItem != null) {
            // The parent group's reasons come first. Reasons found here begin with a space so that
            // they can be appended to a sentence.
            String reason = parentItem.getReasonWhyNotEnabled(false, onlyUnsupportedReasons);
            if (reason != null) {
                return reason;
            }
            if (!parentItem.isChildEnabled(this)) {
                reason = parentItem.getReasonWhyGroupContentDisabled(this, onlyUnsupportedReasons);
                if (reason != null) {
                    return reason;
                }
            }
        }
        if (isDisabledByPropertyModel()) {
            return " not supported for selected processor or peripheral";
        }
        // The disabled owner component counts only when asked for. The two flags must not both be
        // true.
        if (checkEnabledComponent) {
            assert (!onlyUnsupportedReasons);
            TCompnt comp = getOwnerComponent();
            if (comp == null) {
                return null;
            }
            if (!comp.getCompEnabled()) {
                return " because component is disabled";
            }
        }
        return null;
    }

    public boolean isEnabled() {
        return getReasonWhyNotEnabled(false, false) == null;
    }

    public boolean isFullyEnabled() {
        return getReasonWhyNotEnabled(true, false) == null;
    }

    public Insp.TItemLevel getItemLevel() {
        return FItemLevel;
    }

    public void setItemLevel(Insp.TItemLevel newLevel) {
        FItemLevel = newLevel;
    }

    /**
     * @return true if the item is visible, has a value and is not read-only.
     */
    public boolean user_CanEdit() {
        // Mask 0x13 covers visible (0x1), true read-only (0x2) and has value (0x10). The result
        // 0x11 requires visible and has value with read-only clear. For example, state 0x13 gives
        // false.
        return (FItemState & 0x13) == 0x11;
    }

    public Object getPExAPI(@Nullable IPExScriptContextSimpleAPI scriptContext) {
        return new PExInspectorItemAPI(scriptContext, this);
    }

    public void defUserReadOnly() {
        if (!getUserReadOnly() && (!getTrueReadOnly() || (FItemState & 4) != 0)) {
            setUserReadOnly(false);
        } else {
            setUserReadOnly(true);
        }
    }

    public boolean getHasTestValue() {
        if ((FItemState & 0x20) != 0) {
            return true;
        }
        return getHasValue();
    }

    public void setHasTestValue(boolean value) {
        if (getHasTestValue() != value) {
            if (value) {
                FItemState |= 0x20;
            } else {
                FItemState &= ~0x20;
            }
        }
    }

    /**
     * A special method that is called after the property value has been modified in the GUI. It notifies the owner
     * component and updates the invalidated change scripts.
     */
    protected void userChangeNotify(boolean invokeDoChanged, @Nullable String previousPropertyTextValue) {
        TPE_Sts peSts = getPE_Sts();
        if (peSts == null) {
            return;
        }

        // RGI updates are held off while the change is propagated. The previous setting is
        // restored in the finally block, including after nested calls.
        boolean wasRgiDisabled = peSts.RgiDisabled;

        peSts.RgiDisabled = true;

        try {
            if (invokeDoChanged) {
                do_changed();
            }
            TCompnt comp = Beans.getBeanFromItem(this);
            // Components in transaction mode, and projects with checks disabled, get no change
            // notification.
            if (comp != null && comp.isTransactionMode() == false) {
            	if (peSts.Project!=null && peSts.Project.ProjectCheckDisabled == false) {
            		try {
            			ScriptRunReason_ChangedItem changedItem = new  ScriptRunReason_ChangedItem(this, previousPropertyTextValue);
            			// Failures in the change handler and in updating the scripts are caught
            			// separately. The second step therefore still runs when the first one
            			// fails.
            			comp.propChanged( changedItem, changedItem);
            		} catch (Exception e) {
            			PEDebug.printStackTraceForDebug(e);
            		}

            		try {
            			peSts.Project.updateInvalidatedComponentChgScripts();
            		} catch (Exception e) {
            			PEDebug.printStackTraceForDebug(e);
            		}
	                // The client project is invalidated only for the full notification path, which
	                // also ran do_changed().
	                if (invokeDoChanged == true ) {
	                    peSts.Project.getClientProject().invalidate(true);
	                }
            	}
        	}
        } finally {
            peSts.RgiDisabled = wasRgiDisabled;
        }
    }
    
    /**
     * A special method that is called after the property value has been modified in the GUI.
     * @param previousPropertyTextValue previous property text value
     */
    public void userChangeNotify(String previousPropertyTextValue) {
        userChangeNotify(true, previousPropertyTextValue);
    }
    
    /**
     * @return number of controls used by this item in the tabs view.
     */
    int getNumberOfControlsForTabsViewForUiStyle() {
        return 3;
    }
    
    /**
     * @return number of controls of this item and its parents in the tabs view.
     */
    int getNumberOfControlsForTabsView() {
        if (getVisibleIn().canBeDisplayedInGraphical() == false) {
            return 0;
        } else {
            TInspItem parent = getServiceList().InItem;
            // Each displayable level adds 3 controls, counted up through the parents. For example,
            // an item inside one displayable group gives 3 + 3 = 6. A parent that cannot be shown
            // graphically contributes 0 and stops the count there.
            return getNumberOfControlsForTabsViewForUiStyle() + (parent==null?0:parent.getNumberOfControlsForTabsView()); 
        }
    }

    /**
     * Tests whether the item value can be edited in the inspector table cell editor.
     * @return true if it can be edited
     */
    public boolean canBeEditedInTableCellEditor() {
        return true;
    }

    /**
     * All methods that modify property value and the value is commited to the project must be locked using this lock
     */
    public Object getMutexForUserChange() {
        TPE_Sts peSts = getPE_Sts();
        if (peSts != null && peSts.Project != null) {
            return peSts.Project;
        }
        // Without a project, a fresh object is returned, which other callers never share as a
        // lock.
        assert (false);
        return new Object();
    }

    /**
     * @return true if the list of the item contains only UI check boxes; invisible parent groups are skipped
     */
    public boolean isInTheListWithUICheckBoxesOnly() {
        if (getServiceList() == null) {
            return false;
        }
        TGrupPrev parentItem = getServiceList().InItem;
        // Invisible group items are looked through, and the check moves on to the list holding the
        // group.
        if (parentItem != null && parentItem.isGrupItemNotVisible()) {
            // If the parent is an invisible grup item, continue with the parent's one
            return parentItem.isInTheListWithUICheckBoxesOnly();
        } else {
            return getServiceList().containsOnlyUICheckBoxes();
        }
    }

    /**
     * @return the component owning the main list, null if the main list is not a component list
     */
    public @Nullable TCompnt getOwnerComponent() {
        TInspList mainList = getMainList();
        // Only a main list that belongs to a component gives an owner. Items in other lists return
        // null.
        if (mainList != null && mainList instanceof TCompntList) {
            return ((TCompntList) mainList).getBean();
        } else {
            return null;
        }
    }
    
    protected @Nullable TProject getServiceProject() {
        TPE_Sts pe_Sts = getPE_Sts();
        return (pe_Sts == null) ? null : pe_Sts.Project;
    }
    
    /**
     * @return The selected core for the item's component
     */
    protected @NonNull String getSelectedCore(){
        String core = "";
        IComponent owningComponent = getComponent();
        if (owningComponent != null) {
            core = owningComponent.getSelectedCoreID();
        }
        return core;
    }
    
    /**
     * @param coreId ID of the core
     * @return The name of the core, empty if the project is not available.
     */
    protected @NonNull String getCoreName(@NonNull String coreId){
        String coreName = "";
        TProject tProject = getServiceProject();
        if (tProject != null) {
            ProjectPE project = tProject.getClientProject();
            if (project != null) {
                return project.getCoreName(coreId);
            }
        }
        return coreName;
    }
    
    /**
     * @return the owner processor component if its model is inited, otherwise the target processor of the project
     */
    public @Nullable TCpu getTargetProcessor() {
        TCompnt propertyOwnerComponent = getOwnerComponent();
        if (propertyOwnerComponent != null && propertyOwnerComponent instanceof TCpu) {
            // A CPU component is its own target only once its model is inited. Until then this
            // returns null, without falling back to the project's target.
            if (((TCpu)propertyOwnerComponent).IsCPUmodelInited) {
                return (TCpu) propertyOwnerComponent;
            } else {
                return null;
            }
        } else {            
            TPE_Sts peSts = getPE_Sts();
            if (peSts != null) {            
                return peSts.TgtCpu;
            }
            return null;
        }
    }
    
    @Override
    public IComponent getComponent() {
        return Beans.getBeanFromItem(this);
    }

    public boolean isParentChgDisabledDuringValidationOfInheritedComponent() {
        TGrupPrev parentItem = getServiceList().InItem; 
        if (parentItem != null) {
            return parentItem.isParentChgDisabledDuringValidationOfInheritedComponent();
        } else {
            // no parent - so not disabled
            return false;
        }
    }
    
    /**
     * @return drop down list of modifiable status and values for the curent item.
     */
    protected @NonNull List<IInspectorDropDownValueAndModifiableStatus> createDropDownListWithModifiableStatusFromDropDown() {
        List<IInspectorDropDownValueAndModifiableStatus> result = new ArrayList<>();
        if (this instanceof IPEInspectorItemWithDropDown) {
            List<IInspectorDropDownValue> values  = ((IPEInspectorItemWithDropDown) this).getDropDownValues();
            
            for (IInspectorDropDownValue value : values) {
                assert(value != null);
                result.add(new InspectorDropDownValueFromTypeSpec(this, value));
            }            
            return result;
        } else {
            return result; // no enumerated values
        }
    }
    
    public @Nullable IRegisterConfigSequence getRegisterConfigurationSequence() {
        return getPropertyModelRegisterConfigurationSequence();
    }

    @Override
    public @NonNull Messages getMessages() {
        TProject project = getServiceProject();
        return project != null ? project.getMessages() : Messages.get();
    }
    
    public com.ralvelor.swtools.utils.@NonNull Messages getCommonMessages() {
        return com.ralvelor.swtools.utils.Messages.get();
    }
    
    /**
     * Returns the localized message from the "Dictionary_" field of the messages.
     * @param message the message to localize
     * @return the localized message, or the input message if not translatable
     */
    public @NonNull String getLocalizedMessage(@NonNull String message) {
        String res = message;
        try {
            // Whitespace, "/" and "." are dropped from the message to form the field name. For
            // example, "Clock source." gives "Dictionary_Clocksource".
            String fieldName = "Dictionary_" + message.replaceAll("\\s|/|\\." ,"");
            Class<?> messagesClass = Messages.class;
            Field field=messagesClass.getDeclaredField(fieldName); 
            if (field != null) {
                res = (String)field.get(getMessages());
            }
        } catch (IllegalArgumentException|IllegalAccessException|NoSuchFieldException e) {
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
        if (getDestroying()) {
            // no parent details when getting destroyed
            return null;
        }
        TInspList inList = getServiceList();
        if ((inList != null) && (inList.InItem != null)) {
            return inList.InItem;                                     
        } else {
            return super.getParent();
        }
    }

}
