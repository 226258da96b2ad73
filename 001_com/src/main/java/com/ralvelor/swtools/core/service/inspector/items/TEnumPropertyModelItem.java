package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPropertyModelBasedPropertyItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumStateType;
import com.ralvelor.swtools.core.service.cpumodel.propertymodel.IPropertyModel;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TItemConfigurationProblem;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.core.types.InspectorDropDownValue;
import com.ralvelor.swtools.core.types.InspectorDropDownValueAndStatus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Property item created according to PropertyModel.
 *
 */
public class TEnumPropertyModelItem extends TVrntItem implements IPEInspectorPropertyModelBasedPropertyItem {

	/**
	 * The item's own allocation is released before the parent teardown runs.
	 */
	@Override
	public void prepare_destroy() {
		do_dealloc();
		super.prepare_destroy();
	}
	
	/** Value representing Automatic state selection. The same string is used as text for the property. */
	@NonNull
	public static final String AUTOMATIC_VALUE_SELECTION_NO_REQ = CommonStrings.AUTOMATIC_ITEM_VALUE;

	/** Value state requested by user. 
	 * Null value means Automatic state selection or a value that does not match any available state. */
	@Nullable
	private String reqStateId = null;
	
	public TEnumPropertyModelItem(@NonNull TInspList owner) {
		super(owner);
		itemClassName = "EnumPropertyModelItem";
		// Field initializers have already run at this point, so allowAutomaticValue is true here.
		// Going through the overridden setText leaves reqStateId null, which is the Automatic
		// request.
		setText(AUTOMATIC_VALUE_SELECTION_NO_REQ);
	}

	private boolean allowAutomaticValue = true;
	@NonNull
	private static final String ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE = "AllowAutomaticValue";
	public boolean getAllowAutomaticValue() {
		return allowAutomaticValue;
	}
	public void setAllowAutomaticValue(boolean newVal) {
		this.allowAutomaticValue = newVal;
	}

	@Override
	public void loadItem(TAbstractStorage Strg)
	{
		super.loadItem(Strg);

		// When the stored definition lacks this key, the current value is kept (true unless set
		// earlier).
		setAllowAutomaticValue(Strg.loadBoolean(ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE, allowAutomaticValue));

		// Assigned after super.loadItem, so any sort style read there is replaced; this item
		// always uses style 0.
		this.FSortStyle = 0;
	}

	/**
	 * Returns the states defined by the property model of this item in the target processor,
	 * or null if no property model is available.
	 */
	@Nullable
	List<IEnumStateType> getItemStates() {
		// Null covers three cases: no target CPU or one that cannot load a property model, no
		// loaded model, and an empty model identifier.
		TCpu mainCpu = this.getTargetProcessor();
		if ((mainCpu == null) || (!mainCpu.isPropertyModelSupportedToBeLoaded())) {
			return null;
		}
		IPropertyModel propModel = mainCpu.getPropertyModel();
		if (propModel == null) {
			// property model is not available
			return null;
		}
		String propModelId = this.getPropertyModelIdentifier();
		if (propModelId.isEmpty()) {
			// there is no property model required from CPU
			return null;
		}
		return propModel.getEnumPropertyStates(propModelId);
	}
	
	/**
	 * Uses the same guard chain as getItemStates and returns null in the same three cases;
	 * otherwise returns whatever default the model reports.
	 */
	@Nullable
	String getDefaultState() {
		TCpu mainCpu = this.getTargetProcessor();
		if ((mainCpu == null) || (!mainCpu.isPropertyModelSupportedToBeLoaded())) {
			return null;
		}
		IPropertyModel propModel = mainCpu.getPropertyModel();
		if (propModel == null) {
			// property model is not available
			return null;
		}
		String propModelId = this.getPropertyModelIdentifier();
		if (propModelId.isEmpty()) {
			// there is no property model required from CPU
			return null;
		}
		return propModel.getDefaultValueForPropertyModel(propModelId);
	}
	
	@Override
	public TStringList getItems(TImgIndxsArr imageIndexes) {
		// Entry order is the model states in model order, then Automatic last when assignable. The
		// image index array is resized to the same count.
		TStringList result = new TStringList(2);
		List<IEnumStateType> states = getItemStates();
		if (states != null) {
			for (IEnumStateType state : states) {
				String caption = state.getSafeCaption();
				result.add(caption);
			}
		}
		
		if (isAutomaticValueAssignable()) {
			// add automatic specification item
			result.add(AUTOMATIC_VALUE_SELECTION_NO_REQ);
		}
		if (imageIndexes != null) {
			imageIndexes.setLen(result.count());
		}
		return result;
	}

	/**
	 * Returns the state identifier currently selected in the property model, or empty string if there is none.
	 */
	@Override
	public String getTextValue() 
	{
		final TCpu targetCpu = this.getTargetProcessor();
		// The value is the state identifier, not the caption. check() sets it from the property
		// model.
		String selectedStateId = getPropertyModelSelectedState();
		if ( (targetCpu != null) && targetCpu.isPropertyModelSupportedToBeLoaded() && isPropertyModelAssigned(targetCpu) ) {
			if (selectedStateId != null) {
				return selectedStateId;
			}
		}
		// in other case: returns empty value
		return "";
	}
	
	/** Converts state caption to state identifier
	 * @param state text presented to user
	 * @return state identifier belonging to supplied state, or null if state is invalid */
	protected @Nullable String convertTextToState(String state) {
		List<IEnumStateType> states = getItemStates();

		if (states != null) {
			for (IEnumStateType availableState : states) {
				// With duplicate captions, the first matching state wins. The Automatic text maps
				// to null unless some state has that caption.
				if (availableState.getSafeCaption().equals(state)) {
					return availableState.getId();
				}
			}
		}
		return null;
	}
	
	/** Converts state identifier to text
	 * @param stateId identifier of internal state
	 * @return text presented to user, supplied if state belongs to CPU, or null if state is invalid */
	@Nullable 
	public String convertStateToText(@Nullable String stateId) {
		// A null identifier means the Automatic request, so it maps to the Automatic caption. Null
		// is returned only for an unknown identifier or when no states are available.
		if (stateId == null) {
			return AUTOMATIC_VALUE_SELECTION_NO_REQ;
		}
		List<IEnumStateType> states = getItemStates();
		
		if (states == null) {
			return null;  
		}
		for (IEnumStateType availableState : states) {
			if (availableState.getId().equals(stateId)) {
				return availableState.getSafeCaption();
			}
		}
		
		return null;
	}
	
	@Override
	public void setText(String newText) {
		assert newText != null;
		boolean requiredAutomatic = false;
		// A text starting with the reset caption followed by " (" is treated like Automatic and
		// stored as the Automatic caption.
		if (AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(newText) || newText.startsWith(Messages.get().TPinFuncPropItem_Reset + " (")) 
		{
			requiredAutomatic = true;
			newText = AUTOMATIC_VALUE_SELECTION_NO_REQ;
		}
		
		final String newStateId = requiredAutomatic ? null : convertTextToState(newText);
		
		// This holds only when the text is unchanged and newStateId equals reqStateId (both null,
		// or equal). The same caption resolving to a different identifier still counts as a
		// change.
		if ( (newText.equals(this.getText())) 
			 && ( ( ( (newStateId != null) || (reqStateId == null) ) 
				  && ( (newStateId == null) || (newStateId.equals(reqStateId)) ) )
			      )
			  
		   ) {
			// text not changed
			if (requiredAutomatic && !isAutomaticValueAssigned() && isAutomaticValueAssignable()) {
				// automatic value requested again while not assigned yet
				setPropertyModelAutomaticValueAssigned(true);

				// Reached when Automatic is selected again while the automatic flag is off. The
				// flag is set and the item reallocated without a prior do_dealloc.
				do_alloc(false);  
				
				// notifies everything which needs to be updated, validation and so on.
				do_changed();
			}
		} else {
			// text changed
			do_dealloc();
			// Order matters: release under the old request, store the new identifier, flag and
			// text, then allocate and notify, so do_alloc and listeners see the new state. An
			// unknown caption leaves reqStateId null with the flag off, which check() reports as
			// an invalid value.
			reqStateId = newStateId;
			// isPropertyModelAssignableToThePropertyType returns true in this class, so the flag
			// here equals requiredAutomatic.
			this.setPropertyModelAutomaticValueAssigned(requiredAutomatic && isPropertyModelAssignableToThePropertyType());
			
			super.setText(newText);
			
			do_alloc(false);  
			
			// notifies everything which needs to be updated, validation and so on.
			do_changed();
		}
	}
	
	public @Nullable String getRequestedState() {
		String requestedStateId = reqStateId;
		// A null request is reported as the Automatic caption only while the automatic flag is
		// set. An empty identifier also counts as no request.
		if (requestedStateId == null) {
			if (this.isAutomaticValueAssigned()) {
				return AUTOMATIC_VALUE_SELECTION_NO_REQ;
			}
			return null;
		}	
		if (requestedStateId.isEmpty()) {
			return null;
		}
		return requestedStateId;
	}

	@Override
	public void check() {
		super.check();
		
		final TCpu targetCpu = this.getTargetProcessor();

		if (targetCpu == null) {
			// The branches form one chain, so each call sets at most one of these errors, in this
			// priority order.
			this.setError(UtilsText.safeString(this.getMessages().TEnumPropertyModelItem_ErrMsg_TargetProcessorIsNotSelected));
		} else if (!targetCpu.isPropertyModelSupportedToBeLoaded()) {
			this.setError(UtilsText.safeString(this.getMessages().TEnumPropertyModelItem_ErrMsg_PropertyModeNotSupportedForProcessor));
		} else {
			final boolean propertyModelAssigned = this.isPropertyModelAssignedInTheProperty();
			if ((!propertyModelAssigned) && this.isPropertyModelIdRequiredInTheProperty()) {
				this.setError(UtilsText.safeString(this.getMessages().TEnumPropertyModelItem_ErrMsg_PropertModelNotSpecified));
			} else {
				final String textValue = this.getText();
				if (textValue.isEmpty()) {
					this.setError(UtilsText.safeString(this.getMessages().TEnumPropertyModelItem_ErrMsg_NovalueSelected));
				} else if (isAutomaticValueAssigned() && (!allowAutomaticValue)) {
					this.setError(UtilsText.safeString(this.getMessages().TEnumPropertyModelItem_ErrMsg_AutomaticNotSupported));
				} else if (propertyModelAssigned) {
					final IPropertyModel propModel = targetCpu.getPropertyModel();
					if (propModel != null) {
						// Checking whether reqStateId is valid
						if (!this.isAutomaticValueAssigned()) {
							if (this.reqStateId == null) {
								this.setError(UtilsText.safeString(this.getMessages().TEnumPropertyModelItem_ErrMsg_InvalidValue));
							}
						}
						// connect the property model in target CPU with the property
						final String state = propModel.getStateForPropertyModel(this, this.getPropertyModelIdentifier());
						// The selected state is refreshed from the model even when InvalidValue
						// was just set. getTextValue and the automatic hint read it.
						this.setPropertyModelSelectedState(state);
					}
				}
			}
		}
	}

	@Override
	public String getInternHintForUI(boolean htmlFormat, int options) 
	{
		String result = super.getInternHintForUI(htmlFormat, options);
		
		//extra info is needed?
		final boolean allInfo = ((options & 2)==0);
		//only current value information is wanted?
		final boolean narrowInfo = ((options & 4)!=0);

		// Option bit 2 suppresses the extra description, and bit 4 limits it to the current value.
		// In narrow HTML mode the whole hint is replaced by the description.
		if (allInfo) {
			if (this.isPropertyModelAutomaticValueAssigned() && (!narrowInfo)) {
				result += getInternHintForAutomaticValue(htmlFormat, options);
			} else {
				String curState = getText();

				String stateDescr = null;
				if (curState.startsWith(Messages.get().TPinFuncPropItem_Reset + " (")) {
					// Exceptional reset specification item has been selected
					curState = Messages.get().TPinFuncPropItem_Reset;
					stateDescr = Messages.get().TPinFuncPropItem_DefaultAfterResetValue;
				} else {
					List<IEnumStateType> states = getItemStates();

					if (states != null) {
						for (IEnumStateType availableState : states) {
							if (availableState.getSafeCaption().equals(curState)) {
								stateDescr = availableState.getDescription();
								break;
							}
						}
					}
				}

				// check if there is another value description:
				if ( (stateDescr==null) && ("_n_a_".equals(curState)) ) {
					// Not applicable this may happen
					stateDescr = "Not Applicable";
				}
				if (stateDescr != null) {
					final String SUBJECT_DESCR;
					{
						SUBJECT_DESCR = "Description for the current value";
					}

					// Only simple format supported yet:  name (current value) - description
					String curValText;
					if ( (narrowInfo) && (Types.EnumItemStyle.CHECKBOX.equals(getUI_EnumStyle())) ) {
						// value name does not matter in case of checkboxes as it is like "1 (current value) - description"
						// so current value name is omitted
						curValText = "";
					} else {
						// try to find value caption
						curValText = this.convertStateToText(curState);

						// otherwise display the value identifier instead of the value text
						if (curValText == null) {
							curValText = curState;
							assert curValText != null;
						}
					
						curValText = " (" + getText() + ")";
					}
					if (htmlFormat) 
					{
						stateDescr = Utils_XML_Cnv.fixTextForHtml(stateDescr, true);

						if (narrowInfo) {
							// information about current value only
							result = stateDescr;
						} else {
							result += "<br/>"
									+ "<I>" + SUBJECT_DESCR + "</I>" + Utils_XML_Cnv.textToAmpersand(curValText)
									+ " - " + stateDescr;
						}
					} else {
						// Plain text uses "\r" as the line break, the same separator
						// getInternHintForAutomaticValue uses.
						result += "\r" + SUBJECT_DESCR + curValText + " - " + stateDescr;
					}
				}
			}
		}
			
		return result;
	}
	
	/** Generates hint for automatic value assignment
	 * @param htmlFormat - true for html format, false for simple text
	 * @return hint for automatic value assignment
	 */
	@Override
	protected String getInternHintForAutomaticValue(final boolean htmlFormat, int options) {
		    final String CAPTION_HIGHLIGHT_BEGIN = (htmlFormat ? "<I>" : "");
			final String CAPTION_HIGHLIGHT_END = (htmlFormat ? "</I>" : "");
			final String LINE_BREAK = (htmlFormat ? "<br/>" : "\r");

			StringBuilder result = new StringBuilder();
			final boolean narrowInfo = ((options & 4)!=0);

			String AUTO_VAL_DEF_TEXT = null;
			// In narrow mode, neither the general Automatic text nor the leading prefix is added,
			// so only the selected state's description can appear.
			if (!narrowInfo) {
				AUTO_VAL_DEF_TEXT = "The value represents \"no user requirement\". "
							+ "In this case requirements from other component may be applied. "
							+ "If there are no requirements, after reset configuration is used.";

				result.append(AUTO_VAL_DEF_TEXT);
			}
			if (this.isPropertyModelAutomaticValueAssigned()) 
			{
				final String DESCR_FOR_CAPTION = "Description of automatically selected value";

				final String stateId = this.getPropertyModelSelectedState();
				if (stateId != null) 
				{
					final List<IEnumStateType> states = getItemStates();
					if (states != null) 
					{
						for (IEnumStateType state : states) 
						{
							if (stateId.equals(state.getId())) 
							{
								// State found ..
								
								String itemDescription = UtilsText.safeString(state.getDescription()).trim();
											
								if ( (!itemDescription.isEmpty())
									&& (!itemDescription.equalsIgnoreCase(state.getCaption())) )
								{
									// there is description that differs from caption (the description that only repeats the caption does not bring any new information, so it is omitted)
									if (result.length() > 0) {
										// The description follows existing text after a space, or
										// starts on a new line when it is the first text.
										result.append(" ");
									} else {
										result.append(LINE_BREAK);
									}
									result.append(CAPTION_HIGHLIGHT_BEGIN + DESCR_FOR_CAPTION + CAPTION_HIGHLIGHT_END + ": ");
									
									if (htmlFormat) {
										itemDescription = Utils_XML_Cnv.fixTextForHtml(itemDescription, true);     
										result.append(itemDescription);
									} else {
										result.append(itemDescription);
									}

								}
							} 
						}
					}
				}
			}
			
			// The prefix is added only when the body is non-empty. Plain text then reads
			// "\rDescription for the current value (<text>) - <body>".
			if ( (result.length() > 0) && (!narrowInfo) ) {
				// put the text before description of the automatic value
				if (htmlFormat) {
					final String DESCR_FOR_VAL = "Description for the current value";
					final String SOME_VALUE = Utils_XML_Cnv.textToAmpersand(this.getText()); 
					result.insert(0, LINE_BREAK + CAPTION_HIGHLIGHT_BEGIN + DESCR_FOR_VAL + CAPTION_HIGHLIGHT_END + " (" + SOME_VALUE + ") - ");
				} else {
					final String DESCR_FOR_VAL = "Description for the current value";
					final String SOME_VALUE = this.getText();
					result.insert(0, LINE_BREAK + DESCR_FOR_VAL + " (" + SOME_VALUE + ") - ");
				}
			}
			return result.toString();
	}

	/**
	 * Returns true if the automatic value is assigned in the property model.
	 */
	@Override
	public boolean isAutomaticValueAssigned() {
		return this.isPropertyModelAutomaticValueAssigned();
	}

	/**
	 * Return true if Automatic value is assignable in the associated config item
	 */
	@Override
	public boolean isAutomaticValueAssignable() {
		return this.allowAutomaticValue;
	}
	
	@Override
	public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems)
	{
		super.collectItemConfigurationProblems(problems);
	}

	/**
	 * The default value is never written into the item.
	 */
	@Override
	public boolean saveDefaultValueIntoItem() {
		return false;
	}
	
	@Override
	protected boolean isCanDeleteFeatureSavedForItem() {
		return false;
	}

	@Override
	protected boolean isEditLineFeatureSavedForItem() {
		return false;
	}
	
	@Override
	public boolean isPropertyModelAssignableToThePropertyType() {
		return true;
	}

	@Override
	public boolean isPropertyModelForcedStateAssignableToThePropertyType() {
		return false;
	}

	//Overridden of parent getHintDefault.For enum property item return property model based
	//description, if available.
	@Override
	public String getHintDefault() {
		final TCpu targetProcessor = getTargetProcessor();
		// The asserts rely on an assigned property model implying a loaded model and a non-null
		// identifier.
		if ( (targetProcessor != null) && targetProcessor.getEnabled() && isPropertyModelAssigned(targetProcessor) ) {
			final IPropertyModel propModel = targetProcessor.getPropertyModel();
			assert propModel != null;
			final String propModelId = getPropertyModelIdentifier();
			assert propModelId != null;
			final String hintFromPropertyModel = propModel.getPropertyModelDescription(propModelId);
			if (hintFromPropertyModel != null) {
				//Description based on the property model available. Show it
				return hintFromPropertyModel;
			}
		}
		return super.getHintDefault();
	}		
	

	@Override
	protected Object getPropertyModelRequirement() {
		// A requirement from the parent takes precedence. Otherwise the requested state identifier
		// is used, which is null for Automatic.
		Object result = super.getPropertyModelRequirement();  
		if (result != null) {
			return result;
		}
		// requirement is stored as state here
		return this.reqStateId;
	}
	
	@Override
	public List<IInspectorDropDownValue> getDropDownValues() {
		List<IInspectorDropDownValue> result = new ArrayList<IInspectorDropDownValue>();
		List<IEnumStateType> states = this.getItemStates();
		if (states != null) {
			for (IEnumStateType state : states) {
				String caption = state.getSafeCaption();
				// Here the value is the state identifier, while getDropDownValuesWithStatus passes
				// the caption as the value.
				result.add(new InspectorDropDownValue(caption, state.getId(), state.getDescription()));
			}
		}
		if (this.isAutomaticValueAssignable()) {
			// add automatic specification item
			result.add(new InspectorDropDownValue(AUTOMATIC_VALUE_SELECTION_NO_REQ));
		}		
		return CollectionsUtils.unmodifiableList(result);
	}
	
	@Override
	public List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatus() {
		List<IInspectorDropDownValueAndStatus> result = new ArrayList<IInspectorDropDownValueAndStatus>();
		List<IEnumStateType> states = this.getItemStates();
		if (states != null) {
			for (IEnumStateType state : states) {
				InspectorDropDownValueAndStatus status = createDropDownValueWithStatus(state.getSafeCaption(), 
																					   state.getSafeCaption(), 
																					   state.getDescription());
				result.add(status);
			}
		}
		if (this.isAutomaticValueAssignable()) {
			// add automatic specification item
			InspectorDropDownValueAndStatus status = createDropDownValueWithStatus(AUTOMATIC_VALUE_SELECTION_NO_REQ, 
					   																AUTOMATIC_VALUE_SELECTION_NO_REQ, 
					   																"");
			result.add(status);
		}		
		return CollectionsUtils.unmodifiableList(result);
	}

	@Override
	public boolean isReqValueApplicable() {
		return true;
	}

	@Override
	public boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage) {
		// YAML holds state identifiers, which are mapped to captions before setting. An identifier
		// unknown to the current model fails with a message ending in "\r\n".
		@Nullable
    	String textToSet = convertStateToText(value.isEmpty() ? null : value);
    	if (textToSet == null)
    	{ 
    		errorMessage.append(MessageFormat.format(getMessages().TEnumPropertyModelItem_Error_InvalidValueForItem,value,getSymbol()) + "\r\n");
    		return false;
    	} else {
    		setEditedText(textToSet);
    	}		
		return true;
	}
	

	@Override
	public @NonNull String getYamlValue() {
		// Automatic, or a caption matching no state, gives an empty string.
		@Nullable String value = this.convertTextToState(this.getText());
		return UtilsText.safeString(value);
	}
}
