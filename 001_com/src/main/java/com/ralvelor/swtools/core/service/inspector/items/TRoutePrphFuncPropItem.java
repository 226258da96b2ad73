/*
 * An inspector enum item whose property-model identifier comes from the peripheral signal
 * currently selected in a linked pin-routing parameter. setPrphSignalLink subscribes the item to
 * that parameter's routing-vector changes, and pinRoutingVectorChanged then resets and reapplies
 * property-model requirements and rechecks the item. When the linked signal has no supported
 * property model, the item takes the "_n_a_" state shown as "n/a", check() marks it disabled, and
 * its UI hint gets a warning prefix. getItemStates extends the inherited states with a
 * default-reset entry and a "No init" entry.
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
import com.ralvelor.swtools.core.service.inspector.TItemConfigurationProblem;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Property representing peripheral function, i.e. function related to peripheral signal.
 */
public class TRoutePrphFuncPropItem extends TEnumPropertyModelItem implements IPinRoutingVectorChanged
{
	public TRoutePrphFuncPropItem(@NonNull TInspList ownerPar)
	{
		super(ownerPar);
		itemClassName = "RoutePeripheralFuncPropItem";
	}
	
	//*###########------LOAD-------###############*//
	@NonNull
	private final static String ITEMDEF_PRPH_SIGNAL_LINK = "PrphSignalLink";
	
	/**
	 * Link to parameter defining peripheral signal that is using current item.
	 */
	@Nullable private TPinRoutingParamItem prphSignalLink = null;
	
	/**
	 * Link to parameter defining peripheral signal that is using current item.
	 * @return The peripheral signal parameter
	 */
	public @Nullable TPinRoutingParamItem getPrphSignalLink() {return prphSignalLink;}
	
	/**
	 * Sets new value to the peripheral signal link.
	 * @param link New value of the peripheral signal link
	 */
	public void setPrphSignalLink(@Nullable TPinRoutingParamItem link)
	{
		// Repeated calls with the same link do nothing, so the listener is not registered twice.
		// The old link is unsubscribed before the new one is subscribed, so the item stops getting
		// notifications from a link it no longer uses.
		if(prphSignalLink!=link)
		{
			TPinRoutingParamItem wasSignalLink = prphSignalLink;
			if(wasSignalLink != null)
			{
				wasSignalLink.removePinRoutingVectorChangeListener(this);
			}
			prphSignalLink=link;
			if(link != null)
			{
				link.registerPinRoutingVectorChangeListener(this);
			}
		}
	}
	
	/* Loading links */
	@Override
	public void loadLinks(TAbstractStorage strg)
	{
			super.loadLinks(strg);
			// loadLink gets the current link as its fallback, and the result goes through
			// setPrphSignalLink so that listener registration follows the loaded link.
			setPrphSignalLink((TPinRoutingParamItem)loadLink(strg,ITEMDEF_PRPH_SIGNAL_LINK,getPrphSignalLink()));
	}
	
	//*########-Not selected value-#####################*//
	
	private boolean allowNotSelectedValue = false;
	/**
	 * Recomputed on every check() and read by isDisabled(); it stays false until check() first
	 * runs.
	 */
	private boolean isRoutePrphFuncDisabled;
	
	private static final String PROPERTY_MODEL_SEPARATOR = "_";
	
	public boolean getAllowNotSelectedValue() {return allowNotSelectedValue;}
	
	/**
	 * Sets whether the item may have no value selected ("No init").
	 * @param newVal true to allow the not selected value
	 */
	public void setAllowNotSelectedValue(boolean newVal)
	{
		allowNotSelectedValue = newVal;
	}	
	
	/**
	 * Will load the allow-not-selected-value flag from storage 
	 * 
	 * @param  strg -(TAbstractStorage) - storage for loading.
	 */
	@Override
	public void loadItem(TAbstractStorage strg)
	{
		super.loadItem(strg);
		setAllowNotSelectedValue(strg.loadBoolean("AllowNotSelectedValue", getAllowNotSelectedValue()));
	}
	
	@Override
	public String getPropertyModelIdentifier()		
	{
		// The identifier is built as instance_signal[_channel]_modelId. For example, instance
		// "P0", signal "TX" and model id "Mode" give "P0_TX_Mode", and adding channel "1" gives
		// "P0_TX_1_Mode". An empty string comes back when there is no link or selected signal, no
		// processor or property model, or the model does not support the built id.
		final TPinRoutingParamItem signalItm = prphSignalLink;
		final IPeripheralSignal prphSignalInfo = signalItm==null ? null : signalItm.getSelectedPeripheralSignalInfo();
		if (prphSignalInfo == null) return "";
		final String  channel = UtilsText.safeString(prphSignalInfo.getChannelId());
		String propModelId;
		if (!channel.isEmpty())
			propModelId =
			(
				prphSignalInfo.getPeripheralInstanceId()+PROPERTY_MODEL_SEPARATOR+
				prphSignalInfo.getPeripheralSignalId()+PROPERTY_MODEL_SEPARATOR+
				channel+PROPERTY_MODEL_SEPARATOR+
				getPropertyModelId()
			);
		else
			propModelId =
			(
				prphSignalInfo.getPeripheralInstanceId()+PROPERTY_MODEL_SEPARATOR+
				prphSignalInfo.getPeripheralSignalId()+PROPERTY_MODEL_SEPARATOR+
				getPropertyModelId()
			);
		final TCpu activeProcessor = getTargetProcessor();
		final IPropertyModel propModel = activeProcessor==null ? null : activeProcessor.getPropertyModel();
		// Returning "" instead of an unsupported id makes isPropertyModelAssignedInTheProperty
		// false, and that drives the "n/a" path.
		if (propModel != null && propModel.isPropertyModelSupported(propModelId)) return propModelId;
		return "";
	}

	@Override
	public boolean isPropertyModelAssignedInTheProperty()
	{
		return !getPropertyModelIdentifier().isEmpty();
	}

	@Override
	protected boolean isPropertyModelIdRequiredInTheProperty()
	{
		return false;
	}

	@Override
	protected boolean updatePropertyModelSelectedStateForAutomaticValue(IPropertyModel propertyModel)
	{
		// With no usable identifier, the item is forced into the "_n_a_" state with caption "n/a"
		// instead of deferring to the superclass, and it still reports success.
		if (!isPropertyModelAssignedInTheProperty())
		{
			setPropertyModelSelectedState("_n_a_");
			propertyModelSelectedCaption = "n/a";
			setExtraAndDetailTextOK(propertyModelSelectedCaption, "");
			return true;
		}
		return super.updatePropertyModelSelectedStateForAutomaticValue(propertyModel);
	}

	@Override
	public String convertStateToText(@Nullable String stateId)
	{
		// "_n_a_" and "n/a" map to each other here and in convertTextToState, so the state
		// survives a round trip through text.
		if ("_n_a_".equals(stateId))
			return "n/a";
		return super.convertStateToText(stateId);
	}
	@Override
	protected String convertTextToState(String text)
	{
		if (text.equals("n/a")) return "_n_a_";
		return super.convertTextToState(text);
	}

	@Override
	public void check()
	{
		// The flag is cleared before super.check() so an earlier "n/a" result does not linger. It
		// is set again below only if the selected state is still "_n_a_".
		isRoutePrphFuncDisabled = false;
		super.check();
		if (getPropertyModelIdentifier().isEmpty())
		{
			// The error is raised only when there is no usable model and the value is neither
			// automatic nor a "No init" selection that is allowed.
			if (!isAutomaticValueAssigned() && !(getAllowNotSelectedValue() && "No init".equals(getText()) ) )
			{
				setError(UtilsText.safeString(getMessages().TRoutePrphFuncPropItem_PropertyNotConfigurableOnSelectedPinSig));
			}
		}
		if ("_n_a_".equals(getPropertyModelSelectedState()))
		{
			isRoutePrphFuncDisabled = true;
		}
	}
	
	@Override
	public boolean isDisabled()
	{
		if (isRoutePrphFuncDisabled || super.isDisabled())
		{
			return true;
		}
		return false;
	}
	
	@Override
	public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems)
	{
		super.collectItemConfigurationProblems(problems);
		
		// A missing link and an empty model id are each reported as critical configuration
		// problems.
		if(prphSignalLink == null)
		{
			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, ITEMDEF_PRPH_SIGNAL_LINK, "The feature cannot be null."));
		}
		
		if(getPropertyModelId().isEmpty())
		{
			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "PropertyModelId", "The feature must be assigned."));
		}
	}

	@Override
	public void pinRoutingVectorChanged(final IRoutingVector oldVector, final IRoutingVector newVector)
	{
		// The linked parameter calls this when its routing vector changes. The selected signal,
		// and so the identifier, may have changed, so old requirements are cleared before new ones
		// are applied and the item is rechecked. Nothing happens without a processor or property
		// model.
		final TCpu targetProcessor = getTargetProcessor();
		if (targetProcessor != null)
		{
			final IPropertyModel propModel = targetProcessor.getPropertyModel();
			if (propModel != null)
			{
				resetPropertyModelRequirements(propModel);
				applyRequirementToPropertyModel (targetProcessor, propModel);
				checkIt_Ex();
			}
		}
	}
	
	
	/**
	 * An extra entry appended by getItemStates. Its caption "No init" is the text that check()
	 * accepts when allowNotSelectedValue is set.
	 */
	static class NoInitEnumState implements IEnumStateType
	{
		public @Override String getId(){return "no_init";}
		
		public @Override String getCaption(){return "No init";}
		
		public @Override String getSafeCaption(){return "No init";}
		
		public @Override String getDescription(){return "Not initialized";}
	}
	
	@NonNull
	static final NoInitEnumState noInitEnumState = new NoInitEnumState();
	
	/**
	 * Enum-state instance interfacing default state of pin function. 
	 */
	static class DefaultEnumState implements IEnumStateType
	{
		@NonNull private IEnumStateType defaultState;
		
		public DefaultEnumState(@NonNull IEnumStateType defState)
		{
			defaultState = defState;
		}
		
		/**
		 * Uses the automatic no-requirement id. The caption is the reset text followed by the
		 * default state's caption in parentheses.
		 */
		public @Override String getId(){return AUTOMATIC_VALUE_SELECTION_NO_REQ;}
		
		public @Override String getCaption()
		{
			return Messages.get().TPinFuncPropItem_Reset + MessageFormat.format(" ({0})", defaultState.getCaption());
		}
		
		public @Override String getSafeCaption()
		{
			return Messages.get().TPinFuncPropItem_Reset + MessageFormat.format(" ({0})", defaultState.getCaption());
		}
		
		public @Override String getDescription()
		{
			return defaultState.getDescription();
		}
	}
	
	@Override
	List<IEnumStateType> getItemStates()
	{
		// A null inherited list yields null unless a not-selected value is allowed, in which case
		// the list starts empty. The states are copied into a new list so the inherited list is
		// not changed. The default entry is added only when the default state id matches an
		// existing state, and "No init" always comes last. For example, states [A, B] with default
		// "B" give [A, B, reset (B), No init].
		List<IEnumStateType> states = super.getItemStates();

		if(states==null)
		{
			if(!getAllowNotSelectedValue()) return null;
			states=CollectionsUtils.emptyList();
		}
			
		List<IEnumStateType> result = new ArrayList<>(states);
		String defStateId=this.getDefaultState();
		if(defStateId!=null)
		{
			IEnumStateType defState = CollectionsUtils.findAny(states.stream(),s->s.getId().equals(defStateId));
			if(defState!=null)
				result.add(new DefaultEnumState(defState));
		}
		result.add(noInitEnumState);
		
		return result;
	}
	
	@Override
	public boolean isAutomaticValueAssigned()
	{
		// Compares the item text with the automatic no-requirement id instead of using the
		// inherited test.
		return AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(getText());
	}
	
	@Override
	public boolean isAutomaticValueRequested()
	{
		// The override below returns true, so this returns false unless a subclass changes that.
		if(isDefaultAppliedInsteadAutomatic()) return false;
		return super.isAutomaticValueRequested();
	}
	
	@Override
	public boolean isDefaultAppliedInsteadAutomatic()
	{
		return true;
	}
	
	@Override
	public boolean isDefaultValueAutoSelected()
	{
		// The "n/a" state counts as a default value that was selected automatically.
		if ("_n_a_".equals(getPropertyModelSelectedState()))
		{
			return true;
		}
		return super.isDefaultValueAutoSelected();
	}
	
	@Override
	public boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage)
	{
		// The value is first mapped through convertStateToText, so "_n_a_" becomes "n/a". A null
		// result means an unknown state: an error line is appended and false is returned.
		@Nullable String textToSet = convertStateToText(value);
		if (textToSet == null)
		{
			errorMessage.append(MessageFormat.format(getMessages().TPinFuncPropItem_Error_InvalidValueForItem, value, getSymbol()) + "\r\n");
			return false;
		}
		setEditedText(textToSet);
		return true;
	}
	
	@Override
	public String getHintForUI(final boolean htmlFormat, final int options)
	{
		String result = super.getHintForUI(htmlFormat, options);
		// The bold italic warning goes before the inherited hint, separated by a line break.
		if ("_n_a_".equals(getPropertyModelSelectedState()))
		{
			result =
			(
				UtilsText.htmlB(UtilsText.htmlI(getMessages().TPinFuncPropItem_SelectedPinDoesNotSupportFeature))+
				"<br/>" + result
			);
		}
		return result;
	}
}
