/*
 * An enum inspector item whose property model identifier comes from the peripheral signal selected
 * in a linked pin routing item, so its available settings follow the current pin routing. It
 * registers itself as a routing-vector listener on that link, and on each change it resets and
 * re-applies property model requirements and then rechecks itself. When the processor's property
 * model does not support the composed identifier, the item falls into a special "_n_a_" state
 * shown as "n/a", which can disable it or, depending on flags, raise an error in check. It also
 * offers an extra default-state entry in its state list.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumStateType;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class TRoutePrphFuncPropItem extends TEnumPropertyModelItem
	implements IPinRoutingVectorChanged {
    
    /**
     * Storage key under which the link to the pin routing item is saved and loaded.
     */
    @NonNull
    private static final String ITEMDEF_PRPH_SIGNAL_LINK = "PrphSignalLink"; //$NON-NLS-1$
    
    public TRoutePrphFuncPropItem(@NonNull TInspList list) {
	super(list);
	itemClassName = "RoutePeripheralFuncPropItem"; //$NON-NLS-1$
    }
    
    @Nullable
    private TPinRoutingParamItem prphSignalLink = null;
    
    public @Nullable TPinRoutingParamItem getPrphSignalLink() { return prphSignalLink; }
    
    /**
     * Moves the change-listener registration from the old link to the new one, so this item is
     * notified only by its current link; setting the same link again does nothing, which avoids a
     * double registration, and null just detaches.
     */
    public void setPrphSignalLink(@Nullable TPinRoutingParamItem link) { 
	if (prphSignalLink != link)
	{
	    TPinRoutingParamItem wasSignalLink = prphSignalLink;
	    
	    if (wasSignalLink != null)
		wasSignalLink.removePinRoutingVectorChangeListener(this);
	    
	    prphSignalLink = link;
	    
	    if (link != null)
		link.registerPinRoutingVectorChangeListener(this);
	}
    }
    
    @Override
    public void loadLinks(TAbstractStorage strg) {
	super.loadLinks(strg);
	// The current link is the fallback for loadLink, and going through the setter keeps the
	// listener registration in step with the loaded link.
	setPrphSignalLink((TPinRoutingParamItem)loadLink(strg, ITEMDEF_PRPH_SIGNAL_LINK, getPrphSignalLink()));
    }
    
    private boolean allowNotSelectedValue = false;
    /**
     * Set by check() and read by isDisabled(); check() clears it first, so it reflects only the
     * latest check.
     */
    private boolean isRoutePrphFuncDisabled;

    public boolean getAllowNotSelectedValue() { return allowNotSelectedValue; }
    public void setAllowNotSelectedValue(boolean newVal) { allowNotSelectedValue = newVal; }

    @Override
    public void loadItem(TAbstractStorage strg) {
	super.loadItem(strg);
	setAllowNotSelectedValue(strg.loadBoolean("AllowNotSelectedValue", getAllowNotSelectedValue()));
    }
    
    private static final String PROPERTY_MODEL_SEPARATOR = "_";
    
    @Override
    public String getPropertyModelIdentifier()
    {
	// Yields an empty identifier when there is no link, no selected signal, no processor or no
	// property model, or when the model does not support the composed id. For example, instance
	// "P1", signal "S2", channel "C" and property id "X" give "P1_S2_C_X", and with no channel
	// they give "P1_S2_X".
	TPinRoutingParamItem signalItm = prphSignalLink;
	IPeripheralSignal prphSignalInfo = signalItm == null ? null : signalItm.getSelectedPeripheralSignalInfo();
	
	if (prphSignalInfo == null)
	{
	    return ""; //$NON-NLS-1$
	}

        String channel = UtilsText.safeString(prphSignalInfo.getChannelId());

        // Propertymodel id in format "{peripheral id}_{signal id}_{property id}" or "{peripheral id}_{signal id}_{channel id}_{propert id}"
        // - channel id is "" for peripherals without channels
        String propModelId;
        
        if (!channel.isEmpty()) {
            propModelId = prphSignalInfo.getPeripheralInstanceId() + PROPERTY_MODEL_SEPARATOR + prphSignalInfo.getPeripheralSignalId() + PROPERTY_MODEL_SEPARATOR + channel + PROPERTY_MODEL_SEPARATOR + getPropertyModelId();
        }
	else {
	    propModelId = prphSignalInfo.getPeripheralInstanceId() + PROPERTY_MODEL_SEPARATOR + prphSignalInfo.getPeripheralSignalId() + PROPERTY_MODEL_SEPARATOR + getPropertyModelId();
        }
        
        TCpu activeProcessor = getTargetProcessor();
        IPropertyModel propModel = activeProcessor == null ? null : activeProcessor.getPropertyModel();             
        // An unsupported id is turned into "", which callers treat as meaning that no property
        // model applies.
        propModelId = (propModel != null && propModel.isPropertyModelSupported(propModelId)) ? propModelId : "";
        
	return propModelId;
    }
    
    @Override
    public boolean isPropertyModelAssignedInTheProperty()
    {
	return !getPropertyModelIdentifier().isEmpty();
    }
    
    @Override
    protected boolean isPropertyModelIdRequiredInTheProperty() { return false; }
    
    @Override
    protected boolean updatePropertyModelSelectedStateForAutomaticValue(IPropertyModel propertyModel) {

        // if peripheral signal does not support the property model requested by property, set "n/a" as property value
        if (!isPropertyModelAssignedInTheProperty()) {
            
            // The internal "_n_a_" state pairs with the "n/a" text; convertStateToText and
            // convertTextToState below map each to the other so the value survives editing and
            // YAML round trips.
            setPropertyModelSelectedState("_n_a_");
            // use the UI "n/a" string literal to indicate that signal does not support the property
            propertyModelSelectedCaption = "n/a";
            setExtraAndDetailTextOK(propertyModelSelectedCaption, "");
            
            return true;
        }
        else {
            return super.updatePropertyModelSelectedStateForAutomaticValue(propertyModel);
        }
        
    }
    
    @Override
    public String convertStateToText(@Nullable String stateId)
    {
        if ("_n_a_".equals(stateId)) {
            return "n/a";
        }
        else {
            return super.convertStateToText(stateId);
        }
    }
    
    @Override
    protected String convertTextToState(String text) {
                
        // check if value is equal to UI specific value that indicates non-applicable property
        if (text.equals("n/a")) {
            return "_n_a_";
        }
        else {
            return super.convertTextToState(text);
        }
    }
    
    @Override
    public void check()
    {
	// Cleared before super.check() so a disabled state from an earlier check does not stick after
	// the signal changes.
	isRoutePrphFuncDisabled = false;

	super.check();
	
        // if peripheral signal does not exist in the property model, 'n/a' string must be assigned to the property,
        //  in such case, check if n/a value has allowNotSelectedValue set on false and then raise an error
	if (getPropertyModelIdentifier().isEmpty() && !isAutomaticValueAssigned() && !getAllowNotSelectedValue())
	{
	    setError(UtilsText.safeString(getMessages().TRoutePrphFuncPropItem_PropertyNotConfigurableOnSelectedPinSig));
	}
	// The item is disabled only when it shows "n/a" and no required state has been imposed on it.
	if ("_n_a_".equals(getPropertyModelSelectedState()) && reqStateId == null) {
	    isRoutePrphFuncDisabled = true;
        }
    }
    @Override
    public boolean isDisabled() {
	if (isRoutePrphFuncDisabled || super.isDisabled()) {
	    return true;
	}
	return false;
    }
    @Override
    public void pinRoutingVectorChanged(IRoutingVector oldVector, IRoutingVector newVector) {
	
	// update required property model selecions (may be caused by new peripheral signal source
	TCpu targetProcessor = getTargetProcessor();
	if (targetProcessor != null) {
	    IPropertyModel propModel = targetProcessor.getPropertyModel();
	    if (propModel != null) {
		// Requirements are reset before they are applied again, so those from the previous signal
		// source do not remain; checkIt_Ex then re-evaluates the item against the new state.
		resetPropertyModelRequirements(propModel);
		applyRequirementToPropertyModel(targetProcessor, propModel);
		checkIt_Ex(); 
	    }
	}
    }


    /**
     * A state entry that reuses the automatic no-requirement id and the "no init" caption, and
     * takes only its description from the wrapped default state.
     */
    static class DefaultEnumState implements IEnumStateType {
	@NonNull
	private IEnumStateType defaultState;
	public DefaultEnumState(@NonNull IEnumStateType defState) {defaultState = defState;}
	@Override
	public String getId() { return AUTOMATIC_VALUE_SELECTION_NO_REQ; }
	@Override
	public String getCaption() { return Messages.get().TPinFuncPropItem_NoInit; }
	@Override
	public String getSafeCaption() { return Messages.get().TPinFuncPropItem_NoInit; }
	@Override
	public String getDescription() { return defaultState.getDescription(); }
    }
    
    @Override
    List<IEnumStateType> getItemStates() {
	List<IEnumStateType> states = super.getItemStates();
	if (states == null)
	{
	    // With no states from the superclass, null is returned unless not-selected values are
	    // allowed; in that case the list is empty, so no default entry can be found and an empty
	    // list results.
	    if (!getAllowNotSelectedValue()) return null;
	    states = CollectionsUtils.emptyList();
	}
	// add "default" anyway...
	List<IEnumStateType> result = new ArrayList<>(states); // make a copy
	String defStateId = getDefaultState();
	if (defStateId != null) {
	    // The default entry is appended only when the default state id matches one of the existing
	    // states.
	    IEnumStateType defState = CollectionsUtils.findAny(states.stream(), state -> state.getId().equals(defStateId));
	    if (defState != null)
		result.add(new DefaultEnumState(defState));
	}
	return result;
    }
    
    @Override
    public boolean isAutomaticValueAssigned() {
        // The automatic value counts as assigned only when the current text equals the
        // no-requirement id.
        if (AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(getText())) {
            return true;
        }
        return false;
    }
    @Override
    public boolean isAutomaticValueRequested() {
	// Because isDefaultAppliedInsteadAutomatic always returns true here, this method always
	// returns false.
	if (isDefaultAppliedInsteadAutomatic())
	    return false; // default value was applied...

	return super.isAutomaticValueRequested();
    }
    @Override
    public boolean isDefaultAppliedInsteadAutomatic() {
	return true; // we always apply default if "no value" is requested...
    }
    
    @Override
    public boolean isDefaultValueAutoSelected() {
        if ("_n_a_".equals(getPropertyModelSelectedState())) {
            return true;
        }
        return super.isDefaultValueAutoSelected();
    }

    @Override
    public boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage)
    {
        // The YAML value is taken as a state id; "_n_a_" becomes "n/a", and a null result marks an
        // unknown state.
        @Nullable String textToSet = convertStateToText(value);
        if (textToSet == null)
        {
            // On failure the message and a CRLF are appended, and the edited text is left
            // unchanged.
            errorMessage.append(MessageFormat.format(getMessages().TPinFuncPropItem_Error_InvalidValueForItem, value, getSymbol()) + "\r\n");//$NON-NLS-1$
            return false;
        }
        setEditedText(textToSet);
        return true;
    }
    
    @Override
    public String getHintForUI(boolean htmlFormat, int options)
    {
	String result = super.getHintForUI(htmlFormat, options);
	// The "feature not supported" note is prepended as bold italic HTML with a break, whatever the
	// htmlFormat argument is.
	if ("_n_a_".equals(getPropertyModelSelectedState()))
	{
	    result = UtilsText.htmlB(UtilsText.htmlI(getMessages().TPinFuncPropItem_SelectedPinDoesNotSupportFeature)) + "<br/>"
	       	+ result;
	}
	return result;
    }
}
