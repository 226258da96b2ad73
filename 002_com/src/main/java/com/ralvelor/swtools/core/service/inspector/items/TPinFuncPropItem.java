/*
 * Keeps one pin functional property of a component in step with the processor's pins model,
 * storing the requested state, showing the resolved state and reporting conflicts. setText records
 * the requested state id, then releases and re-registers the property through do_dealloc and
 * do_alloc. do_alloc resolves an automatic request from the pin's connection state, then states
 * required by other items, then the pin's default, and either sets that state in the pins model or
 * registers the property as automatic. check() reads back the state and conflict flags the pins
 * model holds for this item and turns them into the shown value or an error, warning or info.
 * itemChanged and pinRoutingVectorChanged redo this when the linked pin, its signal, its direction
 * or a sibling item changes. All of these share the cached state ids (requested, selected,
 * default, connection, requirement) and the allocated pin name.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.PEinterface.items.IPEPinFunctionalPropertyItem;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IStateDeclarationType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Pins model functional property item
 */
public class TPinFuncPropItem extends TVrntItem implements IPEPinFunctionalPropertyItem, IPinRoutingVectorChanged {

	/**
	 * setText here is this class's override, so it runs after field initializers have set every
	 * state id and allocatedPinSigName to null. Unless the inherited text already equals the
	 * automatic value, it goes through the dealloc, alloc and change steps with reqStateId left
	 * null.
	 */
	public TPinFuncPropItem(@NonNull TInspList owner_) {
		super(owner_);

		itemClassName = "PinFuncPropItem";
		setText(AUTOMATIC_VALUE_SELECTION_NO_REQ);
		FIconPopup = true;
	}

    /**
     * Removes this item's states from the pins model before base teardown. do_dealloc returns at
     * once if nothing was allocated, so calling it on an item that never allocated costs nothing.
     */
    @Override
	public void prepare_destroy() {
    	do_dealloc();

		super.prepare_destroy();
	}

    //-----------------------

	/** Item text used when no state is requested and the value is selected automatically. */
	@NonNull public static final String  AUTOMATIC_VALUE_SELECTION_NO_REQ = CommonStrings.AUTOMATIC_ITEM_VALUE;

	/** Description of a not initialized value.
	 * Note: is a constant text, not translated. */
	@NonNull public static final String NO_INIT_UI_DESCRIPTION = "Not initialized";

	/** Text displayed in UI for the {@link #NOT_SPECIFIED_STATE_ID} state. */
	@NonNull public static final String NOT_SPECIFIED_UI_TEXT = "Not Specified";

	/** Internal state identifier of the "not specified" state. */
    @NonNull private static final String NOT_SPECIFIED_STATE_ID = "_not_specified_";

	/** Requested state identifier, <b>null</b> when the value is selected automatically. */
	@Nullable private String reqStateId = null;

	/** Currently selected state identifier (without conversion to UI text value),
	 * <b>null</b> if no value was assigned. */
	@Nullable private String selStateId = null;

	/** Default functional property state of the selected pin. */
	@Nullable private String defStateId = null;

	/** Functional property state value inherited by pin/signal connection. */
	@Nullable private String connStateId = null;

	/** Functional property state value required by other items. */
	@Nullable private String otherReqsStateId = null;

	/** Whether the item is disabled because the functional property is not applicable. */
	private boolean isPinFuncDisabled = false;

	//-----------------------

	/** Persistent storage identification string for {@link #getAllowAutomaticValue()}. */
	@NonNull private static final String ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE = "AllowAutomaticValue";

	/** @see #getAllowAutomaticValue() */
	private boolean allowAutomaticValue = true;

	/**
	 * Read by check(), which reports an error when no state is requested and this is false, by
	 * isAutomaticValueAssignable(), and by getItems() to decide whether the "not initialized"
	 * entry is offered.
	 */
	public final boolean getAllowAutomaticValue() {
		return allowAutomaticValue;
	}

	public void setAllowAutomaticValue(boolean newVal) {
		allowAutomaticValue = newVal;
	}

	//-----------------------

	/** Persistent storage identification string for {@link #getAllowNotSelectedValue()}.
	 *
	 * @see #ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE */
	@NonNull static final String ITEMDEF_ID_ALLOW_NOT_SELECTED_VALUE = "AllowNotSelectedValue";

	/** @see #getAllowNotSelectedValue() */
	private boolean allowNotSelectedValue = false;

	/**
	 * When true, a pin known to the pins model only as a pin signal (no pin info) is shown as
	 * "n/a" instead of an error, and getItemStates() returns null for it. An automatic item with
	 * no resolved state is then not reported as unselectable.
	 */
	public boolean getAllowNotSelectedValue() {
		return allowNotSelectedValue;
	}

	public void setAllowNotSelectedValue(boolean newVal) {
		allowNotSelectedValue = newVal;
	}

	//-------------------------
	//--- ITEM PROPERTIES ---
	//-------------------------

	// -- PROPERTIES --

	/** Persistent storage identification string for {@link #getPinFunctionalPropertyId()}.
	 *
	 * @see #ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE */
	@NonNull private static final String ITEMDEF_ID_PIN_FUNCTIONAL_PROPERTY = "PinFunctionalPropertyId";

	/** Functional property identification */
	@NonNull private String pinFunctionalPropertyId = "";

	public @NonNull String getPinFunctionalPropertyId() {
		return pinFunctionalPropertyId;
	}

	/**
	 * The assert runs only with assertions enabled, so callers must not pass null themselves; the
	 * field is declared non-null and is used as the pins-model property key.
	 */
	public void setPinFunctionalPropertyId(String id) {
		assert(id != null);
		pinFunctionalPropertyId = id;
	}

	/** Keeps {@link #getPinFunctionalPropertyId()} same as the symbol */
	@Override
	public void setSymbolForSave() {
		super.setSymbolForSave();

		// Runs after the base has fixed the symbol, so the property id written with the item
		// always follows the saved symbol.
		pinFunctionalPropertyId = UtilsText.safeString(symbol);
	}

	//-----------------------

	/** Persistent storage identification string for {@link #getForcePinName()}.
	 *
	 * @see #ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE */
	@NonNull private static final String ITEMDEF_ID_FORCE_PIN_NAME = "ForcePinName";

	/** Override default pin name by this one. */
	@Nullable private String forcePinName = null;

    /**
     * Returns the override as a non-null string for display and storage.
     * getSelectedDefaultPinName() reads the field directly, because a null field means no override
     * and the pin link decides.
     */
    public @NonNull String getForcePinName() {
        return UtilsText.safeString(forcePinName);
    }

     /**
      * An empty name clears the override. Any other value, null included, is stored and, on a
      * fully enabled item, the property is released and registered again, so the pins model entry
      * moves to the newly named pin. loadItem applies this last, after the property id and routing
      * vectors are loaded, so that reallocation uses them.
      */
     public void setForcePinName(String name) {
        if (name != null  && "".equals(name)) {
            forcePinName = null;
        } else {
            forcePinName = name;

            if (isFullyEnabled()) {
                do_dealloc();
                do_alloc(false);
            }
        }
	}

	//-----------------------

	/** Persistent storage identification string for {@link #getRoutingSpecificVectors()}.
	 *
	 * @see #ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE */
    @NonNull private static final String ITEMDEF_ID_ROUTING_SPECIFIC_VECTORS = "RoutingSpecificVectors";

	/**
	 * Port item whose pin this property belongs to. Set through setPinLink so that the
	 * routing-vector listener gets registered.
	 */
	private TPortItem pinLink = null;

	// -- LINK(S) --

	/** Pin to which is this property connected to. */
	public TPortItem getPinLink() {
		return pinLink;
	}

	/** Internal and external interface to assign pin item to which this property (connection) is related to */
	public void setPinLink(TPortItem pinLink) {
		// Only a TPinNumItem link with a signal item registers this item as a routing-vector
		// listener. The signal item then calls pinRoutingVectorChanged, which rechecks the value.
		// Other port types are stored without a listener.
		this.pinLink = pinLink;

        if (pinLink != null && pinLink instanceof TPinNumItem) {
            TPinRoutingParamItem signalLink = ((TPinNumItem) pinLink).getSignalLink();
            if (signalLink != null) {
                signalLink.registerPinRoutingVectorChangeListener(this);
            }
        }
    }

    /**
     * Vectors parsed from the stored property string. setRoutingSpecificVectors leaves it null
     * rather than empty, so null alone means none are configured.
     */
    @Nullable private Collection<IRoutingVector> routingSpecificVectors = null;

    /**
     * Configured vectors win. Without them this falls back to a one-element list holding the
     * vector of the pin's selected peripheral signal. If that is also unavailable it returns null,
     * since the field itself is null then.
     */
    public Collection<IRoutingVector> getRoutingSpecificVectorsCollection() {
        if (routingSpecificVectors == null) {
            IRoutingVector routingSpecificVectorFromPinParameter = getRoutingSpecificVectorFromPinParameter();
            if (routingSpecificVectorFromPinParameter != null) {
                return CollectionsUtils.asList(routingSpecificVectorFromPinParameter);
            }
        }

        return routingSpecificVectors;
    }

    /**
     * @return routing specific vectors as space separated list of "(instance,signal[,channel])"
     */
    public @NonNull String getRoutingSpecificVectors() {
        // Reads the field into a local so the null check and the loop see the same collection.
        Collection<IRoutingVector> routingSpecificVectors_ = routingSpecificVectors;
        if (routingSpecificVectors_ == null) {
            return "";
        }

        StringBuilder vectorsStrBuilder = new StringBuilder();
        for (IRoutingVector vector : routingSpecificVectors_) {
            // A vector with instance A, signal B and channel C becomes "(A,B,C) "; with no channel
            // it becomes "(A,B) ".
            vectorsStrBuilder.append("("+vector.getPeripheralInstanceId()+","+vector.getPeripheralSignalId());
            if (vector.getChannelId() != null) {
                vectorsStrBuilder.append(","+vector.getChannelId());
            }
            vectorsStrBuilder.append(") ");
        }

        // Trimming removes the trailing space left after the last vector, so two vectors give
        // "(A,B) (A,C,D)". This matches the format the setter parses back.
        return UtilsText.safeToString(vectorsStrBuilder).trim();
    }

    /** Parses space separated list of "(instance,signal[,channel])" vectors */
    public void setRoutingSpecificVectors(String vectorsStr) {
        // A null or blank string clears the configured vectors; otherwise a fresh list replaces
        // any earlier one.
        if (vectorsStr != null && !vectorsStr.trim().isEmpty()) {
            routingSpecificVectors = new ArrayList<>();
        } else {
            routingSpecificVectors = null;
            return;
        }
        @Nullable Collection<IRoutingVector> routingSpecificVectors_ = routingSpecificVectors;
        assert(routingSpecificVectors_ != null);

        try {
            // Tokens are split on runs of spaces, so a token must carry both parentheses to count.
            // "(A,B) x (A,B,C,D)" yields only A,B: "x" has no parentheses and four parts are
            // ignored. "(A, B)" splits into "(A," and "B)" and yields nothing.
            String[] vectors = vectorsStr.split("[ ]+");
            for (String oneVectorStr : vectors) {
                if (!oneVectorStr.startsWith("(") || !oneVectorStr.endsWith(")")) {
                    continue;
                }
                String[] vectorParts = oneVectorStr.substring(1, oneVectorStr.length()-1).split(",");
                if (vectorParts.length == 2) {
                    routingSpecificVectors_.add(new RoutingVector(vectorParts[0], vectorParts[1], null));
                } else if (vectorParts.length == 3) {
                    routingSpecificVectors_.add(new RoutingVector(vectorParts[0], vectorParts[1], vectorParts[2]));
                }
            }
        } finally {
            // Runs even if building a RoutingVector throws. When no token parsed, the field goes
            // back to null, which keeps the rule that an empty collection is never stored.
            if (routingSpecificVectors_.isEmpty()) {
                routingSpecificVectors = null;
            }
        }
    }

    /**
     * Walks pin link, then signal item, then selected peripheral signal, then an enabled target
     * processor, then its pins model, then the pin named by the link's text. The signal's routing
     * vector is returned only if that pin lists states for this property under that vector and the
     * required direction; any missing link gives null.
     */
    IRoutingVector getRoutingSpecificVectorFromPinParameter() {
        //if not set by properties file, use routing vector from pin assigned to pins model
        TPortItem pinLink_ = pinLink;
        if (pinLink_ == null || !(pinLink_ instanceof TPinNumItem)) {
            return null;
        }

        TPinRoutingParamItem peripheralSignalParamItem = ((TPinNumItem) pinLink_).getSignalLink();
        if (peripheralSignalParamItem == null) {
            return null;
        }

        IPeripheralSignal peripheralSignal_ = peripheralSignalParamItem.getSelectedPeripheralSignalInfo();
        if (peripheralSignal_ == null) {
            return null;
        }

        TCpu targetProcessor = getTargetProcessor();
        if (targetProcessor == null || !targetProcessor.getCompEnabled()) {
            return null;
        }

        IPinsModel pinsModel = targetProcessor.getPinsModel();
        if (pinsModel == null) {
            return null;
        }

        IPinModel pinInfo_ = pinsModel.getPinInfo(pinLink_.getTextValue());
        if (pinInfo_ == null) {
            return null;
        }

        SignalDirection requiredDirection = getRequiredDirection();
        // NOT_SPECIFIED is passed to the pins model as null, so an unset direction does not narrow
        // the state lookup.
        requiredDirection = (requiredDirection == SignalDirection.NOT_SPECIFIED ? null : requiredDirection);

        List<IStateDeclarationType> states = pinInfo_.getPinSigFunctionalPropertyStates(getPinFunctionalPropertyId(), peripheralSignal_.getRoutingVector(), requiredDirection);
        if (states == null) {
            return null;
        }

        // The state list only decides whether a vector is returned; its contents are not used
        // here.
        return peripheralSignal_.getRoutingVector();
    }

    /**
     * When vectors are configured, only the first in parse order goes to the pins model; the
     * pin-parameter vector is used only when none are configured.
     */
    @Nullable IRoutingVector getRoutingSpecificVectorForPinsModel() {
        Collection<IRoutingVector> routingSpecVectors = routingSpecificVectors;
        if (routingSpecVectors != null && !routingSpecVectors.isEmpty()) {
            return (IRoutingVector) CollectionsUtils.first(routingSpecVectors);
        }

        return getRoutingSpecificVectorFromPinParameter();
    }

	/** Load item specific properties */
    @Override
	public void loadItem(TAbstractStorage strg_) {
		// Each stored value defaults to the current one, so a missing key leaves the property
		// unchanged. The forced pin name is read here but applied only at the end of the method.
		super.loadItem(strg_);

		setPinFunctionalPropertyId(strg_.loadString(ITEMDEF_ID_PIN_FUNCTIONAL_PROPERTY, getPinFunctionalPropertyId()));
		String setPinName = strg_.loadString(ITEMDEF_ID_FORCE_PIN_NAME, getForcePinName());

		setAllowAutomaticValue(strg_.loadBoolean(ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE, getAllowAutomaticValue()));
		setAllowNotSelectedValue(strg_.loadBoolean(ITEMDEF_ID_ALLOW_NOT_SELECTED_VALUE, getAllowNotSelectedValue()));
		FSortStyle = 0; // default value for properties of that class
		setRoutingSpecificVectors(strg_.loadString(ITEMDEF_ID_ROUTING_SPECIFIC_VECTORS, getRoutingSpecificVectors()));

		setForcePinName(setPinName);
	}

	/** Load items linked with this item */
    @Override
    public void loadLinks(TAbstractStorage strg_) {
        super.loadLinks(strg_);

		// Goes through setPinLink so that the loaded link also registers the routing-vector
		// listener.
		setPinLink((TPortItem)loadLink(strg_, "PinLink", pinLink));
    }

	/** Return currently selected pin name. If there is not selected (e.g. quick selection)
	 * than the default will be returned. */
	public @Nullable String getSelectedDefaultPinName() {
	    //forced pin name has priority
        if (forcePinName != null) {
            return getForcePinName();
        }

        if (pinLink != null) {
            TCpu cpuModel = getTargetProcessor();
            if (cpuModel != null) {
                String selectedDefaultName = cpuModel.getDefaultName(pinLink.getSelPeripheral());
                return selectedDefaultName.isEmpty() ? null : selectedDefaultName;
            }
        }

        return null;
	}

    @Override
    public String getHintForUI(boolean htmlFormat, int options) {
        String hint = super.getHintForUI(htmlFormat, options);
        if (htmlFormat && (options & 0x8002) == 0 && selStateId == "_n_a_") {
            TPortItem pinItem = getPinLink();
            if (pinItem != null && pinItem.getTextValue().isEmpty()) {
                // An empty pin text means no pin is selected, so the item cannot be configured
                // yet.
                hint = UtilsText.htmlB(UtilsText.htmlI(getMessages().TPinFuncPropItem_FeatureCanNotBeConfiguredPinNotSelected)) + "<br/>" + hint;

            } else {
                IPinModel pinModel = getPinModel();
                String propId = getPinFunctionalPropertyId();
                Collection<@NonNull String> propIds = (pinModel != null ? pinModel.getFunctionalPropertyIds() : null);
                // The generic "pin does not support feature" message stays unless the pin lists
                // this property id; then one of the narrower messages below replaces it.
                String message = getMessages().TPinFuncPropItem_SelectedPinDoesNotSupportFeature;
                if (pinModel != null && propIds != null && propIds.contains(propId)) {
                    // pin supports the property, explain why it is not applicable
                    IRoutingVector routingVector = getSelectedPeripheralSignalInfo();
                    Collection<@NonNull SignalDirection> applicableDirs = pinModel.getPinSigFunctionalPropertyApplicableDirections(propId);
                    // NOT_SPECIFIED is dropped so that only real directions count as applicable in
                    // the tests below.
                    applicableDirs.remove(SignalDirection.NOT_SPECIFIED);
                    SignalDirection requiredDirection = getRequiredDirection();
                    // No states for the signal even without a direction filter points to the
                    // peripheral signal. Otherwise, if the pin has applicable directions, a set
                    // direction outside them gives the direction message and an unset direction
                    // gives the not-specified message.
                    if (pinModel.getPinSigFunctionalPropertyStates(propId, routingVector, null) == null) {
                        message = getMessages().TPinFuncPropItem_FeatureNotSupportedForPrphSignal;

                    } else if (!applicableDirs.isEmpty() && requiredDirection != SignalDirection.NOT_SPECIFIED
                            && !applicableDirs.contains(requiredDirection)) {
                        message = getMessages().TPinFuncPropItem_FeatureNotSupportedForDirection;

                    } else if (!applicableDirs.isEmpty() && requiredDirection == SignalDirection.NOT_SPECIFIED) {
                        message = getMessages().TPinFuncPropItem_FeatureNotSupportedForNotSpecifiedDirection;
                    }
                }
                hint = UtilsText.htmlB(UtilsText.htmlI(message)) + "<br/>" + hint;
            }
        }

        return hint;
    }

    /**
     * Unlike getRoutingSpecificVectorFromPinParameter, this requires functional-properties support
     * and uses the selected or forced pin name rather than the link's text, so a forced name is
     * honoured.
     */
    private @Nullable IPinModel getPinModel() {
        TCpu targetProcessor = getTargetProcessor();
        if (targetProcessor == null || !targetProcessor.isPinFunctionalPropertiesModelSupported()) {
            return null;
        }

        IPinsModel pinsModel = targetProcessor.getPinsModel();
        if (pinsModel == null) {
            return null;
        }

        String selPinName = getSelectedDefaultPinName();
        return (selPinName != null && !selPinName.isEmpty() ? pinsModel.getPinInfo(selPinName) : null);
    }

    /**
     * Same chain as the pin-parameter lookup, but the routing vector is returned without
     * consulting the pins model.
     */
    IRoutingVector getSelectedPeripheralSignalInfo() {
        TPortItem pinLink_ = pinLink;
        if (pinLink_ == null || !(pinLink_ instanceof TPinNumItem)) {
            return null;
        }

        TPinRoutingParamItem peripheralSignalParamItem = ((TPinNumItem) pinLink_).getSignalLink();
        if (peripheralSignalParamItem == null) {
            return null;
        }

        IPeripheralSignal peripheralSignal_ = peripheralSignalParamItem.getSelectedPeripheralSignalInfo();
        if (peripheralSignal_ == null) {
            return null;
        }

        return peripheralSignal_.getRoutingVector();
    }

    //-----------------------

	/** Message of the last failed allocation in pins model */
    private @Nullable String allocationFailureMsg = null;

	/** @see #do_alloc(boolean)
	 * @see #do_dealloc() */
	private String allocatedPinSigName = null; // Null means "not allocated".


    //------------------------------------------
    //--- METHODS ASSOCIATED WITH PINS MODEL ---
    //------------------------------------------

    @Override
    public int getPinsModelInitType() {
        // do_alloc passes this value to the pins model as the config type of a requested state. A
        // missing owner component counts as 0.
        TCompnt compnt = getOwnerComponent();

        // 1 for dynamically initialized pin routing, 0 otherwise
        if (compnt != null && compnt.isPinRoutingInitedDynamically()) {
            return 1;
        } else {
            return 0;
        }
    }

	/**
	 * Registers this property for the selected pin in the pins model. An explicit request is set
	 * as a state; an automatic one is first resolved to the connection, requirement or default
	 * state and set. If nothing resolves, it is registered as automatic. The return value is false
	 * on every path; a failure reaches check() through allocationFailureMsg instead.
	 */
	@Override
	public boolean do_alloc(boolean CheckTimingAfterChanged) {
		// Clears the previous failure so check() reports only the outcome of this allocation.
		allocationFailureMsg = null;

		TCpu mainCpu = getTargetProcessor();
		if (mainCpu == null || !mainCpu.isPinFunctionalPropertiesModelSupported()) {
			return false;
		}

		// Without a pin name nothing is registered and allocatedPinSigName keeps its value.
		String selPinName = getSelectedDefaultPinName();
		if (selPinName == null) {
			return false;
		}
		// Callers must deallocate before allocating for a different pin; reallocating for the same
		// pin is accepted.
		assert(allocatedPinSigName == null || allocatedPinSigName.equals(selPinName));

		//check pins model
		IPinsModel pinsModel = mainCpu.getPinsModel();
		assert(pinsModel != null);

		String propId = getPinFunctionalPropertyId();
        IRoutingVector routingVector = getRoutingSpecificVectorForPinsModel();

		// cfgSource starts as the peripherals-model configuration strategy. When the automatic
		// value is resolved, a fixed marker is prepended (connection case only) and appended
		// before it is sent to the pins model.
		String cfgSource = getPeripheralsModelCfgStrategy();
		String requiredStateId = getRequestedState();

        IPinModel selPinModel = pinsModel.getPinInfo(selPinName);
		if (selPinModel != null) {
            // Cached for isDefaultValueDefined, isDefaultValueSelected, getAutomaticStateId and
            // the switch methods, which read it without asking the pins model again.
            defStateId = selPinModel.getDefaultFunctionalPropertyState(propId, routingVector);

            //automatic value is replaced by the connection, requirement or default state
            if (isDefaultAppliedInsteadAutomatic() && AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(requiredStateId)) {

                // search if PE configuration require default value connection
                connStateId = getConnectionStateId();
                // The connection state has priority and clears any cached requirement state, so
                // getAutomaticStateId and itemChanged do not act on a stale value.
                if (connStateId != null) {
                    requiredStateId = connStateId;
                    otherReqsStateId = null;

                    // information sent to pins model.
                    cfgSource = "_D_u_M__m_Y___" + cfgSource;

                } else {
                    // Only when the connection gives nothing are other items' requirements
                    // searched, in init boot only as isForceSearchInInitBoot allows. For example,
                    // connection null and requirement "S1" give "S1"; both null fall back to
                    // defStateId, which may itself be null.
                    otherReqsStateId = selPinModel.getFunctionalPropertyStateByRequirements(this, propId, isForceSearchInInitBoot());

                    // in case value not found by requirement set default value by pins model
                    if (otherReqsStateId != null) {
                        requiredStateId = otherReqsStateId;

                    } else {
                        requiredStateId = defStateId;

                    }
                }

                // information sent to pins model
                cfgSource = cfgSource + "_D_u_M__m_Y___";
            }
        }

		cfgSource = StringPool.intern(cfgSource);

		int pinsModelConfigType = getPinsModelInitType(); // get value based on component type

		// If no specific functional property is required, register it as automatic one.
		if (requiredStateId != null && requiredStateId != AUTOMATIC_VALUE_SELECTION_NO_REQ) {
			// After the resolution above, an automatic request usually holds a concrete state id.
			// Only a null result, or the automatic constant itself returned by getRequestedState
			// when the pin has no pin info, reaches the automatic registration. A non-null return
			// from the pins model is kept as the failure message.
			allocationFailureMsg = pinsModel.setPinSigFunctionalPropertyState(selPinName, this, propId, requiredStateId, pinsModelConfigType, cfgSource, routingVector, getRequiredDirection());

		} else {
			pinsModel.registerAutomaticPinSigFunctionalProperty(selPinName, this, propId, cfgSource, routingVector,  getRequiredDirection());
		}

		// Recorded even when the pins model reported a failure, so do_dealloc still removes the
		// registration.
		allocatedPinSigName = selPinName;

		return false;
	}

    /**
     * Whether the requirements should be searched also in init boot. It is not the case when this item
     * or another item of the same property assigned to the same pin has a requested value.
     */
    private boolean isForceSearchInInitBoot() {
        // An explicit request never forces the init-boot search. Without an owner component or pin
        // link the search is forced.
        if (reqStateId != null) {
            return false;
        }

        String mySymbol = getSymbolForSave();

        TPortItem pinLink = getPinLink();
        String pinCoords = (pinLink == null ? null : pinLink.getSelectedPinCoordinates());

        TCompnt compnt = getOwnerComponent();
        if (compnt == null || pinLink == null) {
            return true;
        }

        // Scans the owner's properties for items with this item's saved symbol on the same pin
        // coordinates. This item is seen too but skipped, since its reqStateId is null; any
        // sibling with a requested state stops the forced search.
        for (TInspItem inspItem : compnt.getAllProperties(false)) {
            // only property is interesting
            if (!(mySymbol.equals(inspItem.getSymbolForSave()))) {
                continue;
            }

            if (inspItem instanceof TPinFuncPropItem) {
                TPinFuncPropItem item = ((TPinFuncPropItem) inspItem);
                if (!pinCoords.equals(item.getPinLink().getSelectedPinCoordinates())) {
                    // same property but assigned to different pin/signal
                    continue;
                }

                if (item.reqStateId == null) {
                    // other property is automatic too
                    continue;
                }

                // same property assigned to same pin/signal has a requested value
                return false;

            } else {
                // other item with same symbol is ignored
                continue;
            }
        }

        return true;
    }

	@Override
	public boolean getAllocate() {
		// The item always takes part in allocation, whatever its current value.
		return true;
	}

	/**
	 * The pins-model call removes states by item, not by pin, so every state this item registered
	 * goes. The call runs only if a pin name was recorded and the processor supports the model.
	 * Its exceptions are printed and swallowed so that the local marker below is still cleared.
	 */
	@Override
	public void do_dealloc() {
		allocationFailureMsg = null;

		if (allocatedPinSigName == null) {
			return;
		}

		TCpu targetCpu = getTargetProcessor();

		if (targetCpu != null && targetCpu.isPinFunctionalPropertiesModelSupported()) {
				try {
					IPinsModel pinsModel = targetCpu.getPinsModel();
                    if (pinsModel != null) {
                        pinsModel.delPinSigFunctionalPropertyStates(this);
                    }
				} catch (Exception ex) {
					PEDebug.printStackTraceForDebug(ex);
				}

		}

		allocatedPinSigName = null;
	}

	//--------------------
	//--- CHECKING ----
	//--------------------

    /** Checks the item value against the pins model and sets the item message. */
    @Override
    public void check() {

		// During the owner's auto-selection the check is skipped, and the previous selected state
		// and disabled flag stay as they were.
		TCompnt compnt = getOwnerComponent();
		if (compnt != null && compnt.isAutoSelectInProgress()) {
            return;
        }

	    //--- error condition checks ---
		super.check();

		// Results of the previous check are reset before they are recomputed.
		isPinFuncDisabled = false;
		selStateId = null;

		TCpu targetCpu = getTargetProcessor();
		if (targetCpu == null) {
			setError("Target processor is not selected");

		} else if (!targetCpu.isPinFunctionalPropertiesModelSupported()) {
			setError(UtilsText.safeString(getMessages().TPinFuncPropItem_FunctionalPropertiesNotSupportedForProcessor));

		} else {
			// The raw requested id is used here: null means automatic and an empty string means an
			// explicit but empty request.
			String requiredStateId = reqStateId;
			if (requiredStateId == null && !getAllowAutomaticValue()) {
			    setError(UtilsText.safeString(getMessages().TPinFuncPropItem_PropertyDoesNotSupportAutomatic));
			    return;
			}

			String selPinName = getSelectedDefaultPinName();
			if (selPinName == null) {
			    // When a visible pin item already shows an error, this item shows "n/a" as OK
			    // instead of repeating the problem.
			    if (pinLink != null && pinLink.isVisibleInUI() && pinLink.containsAnyError()) {
	                // pin item reports the problem itself
			        selStateId = "_n_a_";
			        setExtraAndDetailTextOK("n/a", "");
			    } else {
	                setError(UtilsText.safeString(getMessages().TPinFuncPropItem_PinNameNotSupported));
			    }

			} else if (requiredStateId != null && requiredStateId.isEmpty()) {
				// An empty requested id comes from setText with an empty text, which matches no
				// state name and is kept as the id itself.
				setError(UtilsText.safeString(getMessages().TPinFuncPropItem_NoValueSelected));

			} else {
				//check pins model and assigned state
				IPinsModel pinsModel = targetCpu.getPinsModel();
				assert(pinsModel != null);

				IPinModel pinInfo = pinsModel.getPinInfo(selPinName);
				if (pinInfo == null) {
				    // not an error when pin is connected outside of pins model
		            if (getAllowNotSelectedValue() && (pinsModel.getPinSigInfo(selPinName) != null)) {
		                selStateId = "_n_a_";
		                setExtraAndDetailTextOK("n/a", "");

		            } else {
		                setError(UtilsText.safeString(MessageFormat.format(getMessages().TPinFuncPropItem_SelectedPinNotSupported, selPinName)));

		            }

				} else {
			        String propId = getPinFunctionalPropertyId();
			        IRoutingVector routingVector = getRoutingSpecificVectorForPinsModel();

			        // check if some functional property state is applicable for this signal
			        List<IStateDeclarationType> states = pinInfo.getPinSigFunctionalPropertyStates(propId, routingVector, getRequiredDirection());
			        // An automatic item with no applicable states is disabled. An explicit request
			        // stays enabled so its error remains visible.
			        if (states == null && requiredStateId == null) {
			            isPinFuncDisabled = true;
			        }

					//check if requested state is supported by user
					if (requiredStateId != null && convertStateToText(requiredStateId) == null) {
						setError(UtilsText.safeString(getMessages().TPinFuncPropItem_SelectedValueNotSupported));

					} else {
				        // Core-access validation applies only to explicit requests. Its error does
				        // not stop the pins-model checks that follow.
				        if (requiredStateId != null) {
				            //* by core model
				            String errorMessage = validateCoreAccess(requiredStateId, getSelectedCore(), routingVector);
				            if (!errorMessage.isEmpty()) {
				                setError(errorMessage);
				            }
				        }

				        //--- value by pins model ----

						try {
							// Worked values: 0x12 gives an error because 0x12 & 0xf0 is 0x10. 0x0A
							// is not an error; clearing bit 8 leaves 0x02, a warning. 0x09 leaves
							// 1, an info. 0x08 leaves 0 and is treated as a unique value.
							int conflictType = pinInfo.getPinSigConflictType(this);
							boolean errorSituation = (conflictType & 0xf0) != 0;
							conflictType =  conflictType & ~8; // optional flag is not important for functional properties

							if (errorSituation) {
								String errorMessage = pinInfo.getPinSigConflictMessage(this);
								assert(errorMessage != null);
								setError(errorMessage);

								// Even with a conflict error, an automatic item keeps showing a
								// state, resolved from the ids cached by the last do_alloc, not
								// searched again.
								if (isDefaultAppliedInsteadAutomatic() && AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(getRequestedState())) {
					                //value by current connection or requirements is still shown
								    selStateId = getAutomaticStateId(true);
								}

							} else {

								//get config, default, conflict inputs from pins model
								selStateId = pinInfo.getPinSigFunctionalPropertyState(this, propId, routingVector);
								// The cases are tried in order: an automatic value that may not
								// stay unselected is an error; automatic with no states for this
								// signal or direction shows "n/a"; then "Not Specified"; then an
								// allocation failure, generic or with the pins model's message.
								if (selStateId == null) {

									//-- value could not be found in model --

									boolean isAutomatic = isAutomaticValueAssigned();
									// "Automatic" here is decided from the displayed text, not
									// from reqStateId.
									if (isAutomatic && !getAllowNotSelectedValue()) {
								        //automatic value is chosen but not selected value is not allowed
									    setError(UtilsText.safeString(getMessages().TPinFuncPropItem_ValueCanNotBeSelectedAutomaticaly));

								    } else if (isAutomatic && pinInfo.getPinSigFunctionalPropertyStates(propId, routingVector, getRequiredDirection()) == null) {
								        //functional property is not supported by current direction or peripheral signal
					                    selStateId = "_n_a_";
					                    setExtraAndDetailTextOK("n/a", "");

								    } else if (isAutomaticValueRequested()) {
								        selStateId = NOT_SPECIFIED_STATE_ID;
					                    setExtraAndDetailTextOK(NOT_SPECIFIED_UI_TEXT, "");

									} else if (allocationFailureMsg == null) {
										pinInfo.getPinSigConflictType(this);
										pinInfo.getPinSigFunctionalPropertyState(this, propId, routingVector);

									    setError(UtilsText.safeString(getMessages().TPinFuncPropItem_ConfigFailed));

									} else {
										// The pins model's failure text is appended directly after
										// the translated prefix.
										setError(getMessages().TPinFuncPropItem_ConfigFailedDueTo + allocationFailureMsg);
									}

								} else if (conflictType != 0) {
									// Bit 2 is tested before bit 1, so a value with both set (for
									// example 3) produces only the warning.
									if ((conflictType & 2) != 0) {
										String warningMessage = pinInfo.getPinSigConflictMessage(this);
										assert(warningMessage != null);
										setWarning(warningMessage);

									} else if ((conflictType & 1) != 0) {
									    String warningMessage = pinInfo.getPinSigConflictMessage(this);;
										assert(warningMessage != null);
										setInfo(warningMessage);

									} else {
										assert(false);
									}

								} else {

								    //--- assigned value is unique ---

								    //show item's value
								    String selStateText = convertStateToText(selStateId);

									if (selStateText != null) {
										// Only an explicit request is checked here: when the state
										// shown differs from the item text and the last allocation
										// failed, the request was not applied, so the failure is
										// reported instead of the value.
										if (!isAutomaticValueAssigned() && !selStateText.equals(getText()) && allocationFailureMsg != null) {
										    //requested value could not be applied
										    setError(getMessages().TPinFuncPropItem_ConfigFailedDueTo + allocationFailureMsg);

										} else {
											setExtraAndDetailTextOK(selStateText, "");
										}
									}
					            }
							}
						} catch (Exception ex) {
						    // Exceptions from the pins model are only printed; the item keeps
						    // whatever message was set before the throw.
						    PEDebug.printStackTraceForDebug(ex);
						}
					}
				}
			}
		}

		//display as "n/a" when there are no states
		List<IStateDeclarationType> states = getItemStates();
		// Runs after every branch except the two early returns, so an item without states shows
		// "n/a" even if a state was set above.
		if (CollectionsUtils.isNullOrEmpty(states)) {
			selStateId = "_n_a_";
		}
		// "n/a" without an explicit request disables the item, as in the applicable-states test
		// above.
		if (selStateId == "_n_a_" && reqStateId == null) {
			isPinFuncDisabled = true;
		}
	}


	//---------------
	//--- GUI ---
	//---------------

    @Override
    public boolean isDisabled() {
		// Disabled when the last check() found the property not applicable, or when the base item
		// is disabled.
		if (isPinFuncDisabled || super.isDisabled()) {
			return true;

		} else {
			return false;
		}
	}

    /**
	 * Returns configuration sequence required for currently selected state for
	 * initializing Functional Property state registers.
	 * 
	 * @return IRegisterConfigSequence containing configuration sequence of
	 *         registers to initialize this functional property, or null if
	 *         it is not available for the selected pin.
	 */
    public @Nullable IRegisterConfigSequence getFuncPropRegisterConfigurationSequence() {
        // Requires only general pins-model support, not functional-properties support, and uses
        // the first routing vector chosen for the pins model.
        TCpu targetProc = getTargetProcessor();
        String pinName = getSelectedDefaultPinName();
        if (targetProc == null || !targetProc.isPinsModelSupported()
                || pinName == null) {
            return null;
        }

        IPinsModel pinsModel = targetProc.getPinsModel();
		IPinModel pinModel = (pinsModel == null ? null : pinsModel.getPinInfo(pinName));
        if (pinModel == null) {
            return null;
        }

        return pinModel.getPinSigFunctionalPropertyInitSequence(this, getPinFunctionalPropertyId(), getRoutingSpecificVectorForPinsModel());
    }


	//Utility methods

	protected @Nullable String convertTextToState(String name) {
		// Maps a display name to a state id among the states getItemStates currently offers. The
		// "n/a" and "Not Specified" texts are not handled here and give null, as does any name not
		// offered for the selected pin.
		List<IStateDeclarationType> states = getItemStates();

		if (states != null) {
			for (IStateDeclarationType s : states) {
				if (s.getName().equals(name)) {
					return s.getId();
				}
			}
		}

		//may be not supported, by currently selected pin name
		return null;
	}

	/**
	 * The two marker ids map to fixed texts before the state list is consulted, so they convert
	 * even when the pin has no states. Any other id not offered gives null.
	 */
	public @Nullable String convertStateToText(String stateId) {
		if ("_n_a_".equals(stateId)) {
			return "n/a";

		} else if (NOT_SPECIFIED_STATE_ID.equals(stateId)) {
		    return NOT_SPECIFIED_UI_TEXT;

		}

		List<IStateDeclarationType> states = getItemStates();

		if (states != null) {
			for (IStateDeclarationType s : states) {
				if (s.getId().equals(stateId)) {
					return s.getName();
				}
			}
		}

		//may be not supported, by currently selected pin name
		return null;
	}

	/** Function returns configured value.
	 * 
	 * @return {@link #AUTOMATIC_VALUE_SELECTION_NO_REQ} if automatic value is assigned,
	 *         <code>null</code> if no value is requested, otherwise the requested state.
	 */
	public @Nullable String getRequestedState() {
		// The automatic case returns the constant itself, not a copy, so do_alloc's reference
		// comparison recognises it. An empty requested id gives null, as does no request while the
		// text is not automatic.
		if (reqStateId == null) {
		    if (isAutomaticValueAssigned()) {
		        return AUTOMATIC_VALUE_SELECTION_NO_REQ;
		    }

		    return null;

		}

		String requestedStateId = reqStateId;
		if (requestedStateId.isEmpty()) {
		    return null;
		}

		return requestedStateId;
	}

	@Override
	public String getInternHintForUI(boolean htmlFormat_, int hintPropsFilter_) {
		// Filter bit 2 returns the base hint unchanged. Otherwise the automatic-value hint is
		// added when the text is automatic, and then a description of the selected value is
		// appended.
		String hint = super.getInternHintForUI(htmlFormat_, hintPropsFilter_);
		if ((hintPropsFilter_ & 2) != 0) {
			return hint;
		}

        if (isAutomaticValueAssigned()) {
			hint += getInternHintForAutomaticValue(htmlFormat_, hintPropsFilter_);
        }

		boolean targeted4SingleValueList = (hintPropsFilter_ & 4) != 0;
		TCpu mainCpu = getTargetProcessor();
		IPinsModel pinsModel = (mainCpu == null ? null : mainCpu.getPinsModel());

        String selectedText = getText();
        String selectedDesc = null;
        // Display state info.
        if (selectedText.startsWith(Messages.get().TPinFuncPropItem_NoInit)) {
            // The "not initialized" text is described either as a default peripheral-signal value
            // or as not initialized, depending on whether the pin's connection provides a state.
            selectedDesc = (getConnectionStateId() == null ? Messages.get().TPinFuncPropItem_NotInitDescription : Messages.get().TPinFuncPropItem_DefaultPeripheralSignalValue);

        } else {
            // Descriptions come from all states the pins model declares for this property, matched
            // by name. A name the pin does not offer can still be described.
            List<IStateDeclarationType> states = (pinsModel != null ? pinsModel.getAllFunctionalPropertyStates(getPinFunctionalPropertyId()) : null);
            if (states != null) {
                for (IStateDeclarationType stateInfo : states) {
                    if (stateInfo.getName().equals(selectedText)) {
                        selectedDesc = stateInfo.getDescription();
                        break;
                    }
                }
            }
        }

        // The description is added only when it is non-blank and adds something beyond the text
        // itself; with filter bit 4 it is added even when it equals the text.
        if (selectedDesc != null && !selectedDesc.trim().isEmpty() && (!selectedDesc.equals(selectedText) || targeted4SingleValueList)) {
            // usually text is displayed in desc which is not if check boxes are displayed, so distiguish
            String selectedTextInfo;
            // Worked value: text "Fast" with description "Fast mode (Fast)" gives " (Fast)", which
            // the description already contains, so it is dropped. A checkbox style with bit 4
            // never repeats the text.
            if ((hintPropsFilter_ & 4) != 0 &&
            	Types.EnumItemStyle.CHECKBOX.equals(getUI_EnumStyle())) {
                selectedTextInfo = "";
            } else {
                selectedTextInfo = " (" + selectedText + ")";

                // selected value may have formated as: selectedValue (selectedValue)
                if (selectedDesc.contains(selectedTextInfo)) {
                    selectedTextInfo = "";
                }
            }

            if (htmlFormat_) {
                // For a single-value list (bit 4) the HTML hint becomes just the escaped
                // description and replaces everything built so far.
                selectedDesc = Utils_XML_Cnv.fixTextForHtml(selectedDesc, true).trim();


                if (targeted4SingleValueList) {
                    // description only, without the "Description for value" prefix
                    hint = selectedDesc;

                } else {
                    hint += "<br/>" + UtilsText.htmlI(getMessages().TPinFuncPropItem_DescriptionForValue) + Utils_XML_Cnv.textToAmpersand(selectedTextInfo) + ": " + selectedDesc;
                }

            } else {
                // The plain-text hint separates its lines with a carriage return.
                hint +=  "\r" + getMessages().TPinFuncPropItem_DescriptionForValue + selectedTextInfo + ": " + selectedDesc;
            }
        }

		return hint;
	}

	
	//--------------------
	// automatic value support redirected to true by substitution automatic with default one

    @Override
    public boolean isAutomaticValueAssigned() {
        // Decided by the displayed text alone, so an item whose text is automatic counts as
        // automatic even while do_alloc has set a resolved state.
        return AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(getText());

    }

    @Override
    public boolean isAutomaticValueRequested() {
        // With this class's isDefaultAppliedInsteadAutomatic, this returns false. The base result
        // is consulted only by a subclass that overrides that method.
        if (isDefaultAppliedInsteadAutomatic()) {
            return false;
        }

        return super.isAutomaticValueRequested();
    }

    @Override
	public boolean isDefaultAppliedInsteadAutomatic() {
		// Makes do_alloc and check() replace an automatic request with the connection, requirement
		// or default state.
		return true;
	}

    @Override
    public boolean isAutomaticValueAssignable() {
        // Automatic assignment is offered exactly when the stored AllowAutomaticValue flag allows
        // it.
        return getAllowAutomaticValue();
    }

    @Override
    public boolean isDefaultValueSelected() {
        // True only when the last check() selected a state equal to the default cached by do_alloc
        // or updateDefaultStateId, and that default is non-empty.
        String selectedStateId = selStateId;
        if (selectedStateId != null && isDefaultValueDefined() && selectedStateId.equals(defStateId)) {
            return true;

        }

        return false;
    }

    @Override
    public boolean isDefaultValueDefined() {
        // A null or empty cached default counts as undefined.
        String defStateId_ = defStateId;
        if (defStateId_ == null || defStateId_.isEmpty()) {
            return false;
        }

        return true;
    }

	//--------------------

    @Override
    public boolean isDefaultValueAutoSelected() {
        // Beyond the base rule, only an automatic text qualifies. The "n/a" and "Not Specified"
        // markers count as default, and any other state is confirmed by the pin model with no
        // routing vector.
        if (super.isDefaultValueAutoSelected()) {
            return true;
        }

        if (!isAutomaticValueAssigned()) {
            return false;
        }

        if (selStateId == "_n_a_" || selStateId == NOT_SPECIFIED_STATE_ID) {
            // == is OK, these are interned constants
            return true;
        }

        //check if in pins model is really marked the default one for item value internal state
        TCpu targetProc = getTargetProcessor();

        String pinName =  getSelectedDefaultPinName();
        if (targetProc == null || pinName == null) {
            return false;
        }

        IPinsModel pinsModel = targetProc.getPinsModel();
        if (pinsModel == null) {
            return false;
        }

        IPinModel pinInfo = pinsModel.getPinInfo(pinName);
        if (pinInfo == null) {
            return false;
        }

        return pinInfo.isDefaultFunctionalPropertyValueAutoSelected(this, getPinFunctionalPropertyId(), null);

    }

    @Override
    public String getAutoSelectedText() {
		// different text value then for items with manual selection of
		// defaults
        if (isAutomaticValueAssigned()) {
            // getTextValue returns the selected state id, which is converted back to its display
            // name for an automatic item.
            String stateId = getTextValue();
            return UtilsText.safeString(convertStateToText(stateId));
        }

        return super.getAutoSelectedText();
    }

    @Override
    public IRegisterConfigSequence getRegisterConfigurationSequence() {
        // The generic register-sequence query answers with this property's initialization
        // sequence.
        return getFuncPropRegisterConfigurationSequence();
    }

    /** Rechecks the item when routing vector of the pin signal changes */
    @Override
    public void pinRoutingVectorChanged(IRoutingVector oldVector, IRoutingVector newVector) {
        // Only rechecks; a changed vector is reallocated through itemChanged when the signal item
        // reports a change.
        checkIt_Ex();
    }

	//--------------------
    private @Nullable List<IStateDeclarationType> getItemStates() {
        // Unsupported processor gives null and a missing pins model an empty list. A selected pin
        // with info gives the states for its signal and direction. A pin known only as a pin
        // signal, with allowNotSelectedValue, gives null. Otherwise, including no pin, every state
        // declared for the property is returned. check() and getItems() treat null and empty alike
        // as "n/a".
        TCpu targetProc = getTargetProcessor();
        if (targetProc == null || !targetProc.isPinFunctionalPropertiesModelSupported()) {
			return null;
		}

        IPinsModel pinsModel_ = targetProc.getPinsModel();
        if (pinsModel_ == null) {
            return CollectionsUtils.emptyList();
        }

		String pinName =  getSelectedDefaultPinName();
        IPinModel pinInfo = (pinName == null || pinName.isEmpty() ? null : pinsModel_.getPinInfo(pinName));
		if (pinInfo == null) {
		    // pin connected outside of pins model has no states
		    if (getAllowNotSelectedValue() && pinName != null && pinsModel_.getPinSigInfo(pinName) != null) {
		        return null;
		    }

			// for non selected pins/peripheral signals will returned all allowed states by functional property
            return pinsModel_.getAllFunctionalPropertyStates(getPinFunctionalPropertyId());

		} else {

			//return model, if state is not supported for given property than an error is displayed
			return pinInfo.getPinSigFunctionalPropertyStates(getPinFunctionalPropertyId(), getRoutingSpecificVectorForPinsModel(), getRequiredDirection());
		}
	}

    /**
     * Checks whether the value can be configured by the given core.
     *
     * @return error message, empty if the value is configurable
     */
    @NonNull String validateCoreAccess(@NonNull String valueId, @NonNull String coreId, @Nullable IRoutingVector routingVector) {
        // Without pin info for the selected pin the value counts as configurable and the message
        // stays empty. Otherwise the message is formatted with the state's display name and the
        // core's name.
        @NonNull String errorMessage = "";

        IPinModel pinModel = getPinModel();
        String propId = getPinFunctionalPropertyId();
        if (pinModel != null && !pinModel.isPropertyValueConfiguredByCore(propId, valueId, coreId, routingVector)) {
            String origMsg = Messages.get().NotConfigurableByCore;
            String stateValueName = convertStateToText(valueId);
            String coreNameText = getCoreName(coreId);
            errorMessage = MessageFormat.format(origMsg, stateValueName, coreNameText);
        }

        return errorMessage;
    }

	/**
	 * @return TStringList (TList of String) of selectable values. Value should be unique in that list.
	 */
    @Override
	public TStringList getItems(TImgIndxsArr imgs) {
		// Each offered state adds its name, or its id when it has no name. If imgs is given it
		// receives a parallel entry: 0 with no text, or 32768 with the core-access error. For
		// three states where only the second is core-restricted, imgs gets (0), (32768, message),
		// (0).
		TStringList result = new TStringList(2);

		List<IStateDeclarationType> states = getItemStates();
		if (states != null && !states.isEmpty()) {

		    IRoutingVector selectedRoutingVector = getRoutingSpecificVectorForPinsModel();
		    String selectedCore = getSelectedCore();
		    for (IStateDeclarationType state : states) {
                String stateName = state.getName();
				result.add(stateName == null ? state.getId() : stateName);


				// validate core accesses
				String errorMessage = validateCoreAccess(state.getId(), selectedCore, selectedRoutingVector);
				if (imgs != null) {
				    if (errorMessage.isEmpty()) {
	                    imgs.add(0, null);
				    } else {
				        imgs.add(32768, errorMessage);
				    }
				}
			}

			// "Not initialized" value for component which is not fully initialized yet
			TCompnt owner = this.getOwnerComponent();
			// The "not initialized" entry is offered only for an item that allows automatic
			// values, has a known default and belongs to an owner component that is not fully
			// initialized.
			if (isAutomaticValueAssignable() && defStateId != null && owner != null && !owner.isFullInit()) {
				result.add(Messages.get().TPinFuncPropItem_NoInit);
				if (imgs != null) {
					imgs.add(0, null);
				}
			}

		} else {
			// Without states the list holds just "n/a", which setText maps back to the automatic
			// value.
			result.add("n/a");
		}

		if (imgs != null) {
			// Keeps imgs exactly as long as the returned list, including the "n/a" and "not
			// initialized" entries.
			imgs.setLen(result.count());
		}

		return result;
	}

    private @NonNull SignalDirection getRequiredDirection() {
        // Never returns null: no link, no direction item or an unfilled direction all give
        // NOT_SPECIFIED.
        SignalDirection directionId = SignalDirection.NOT_SPECIFIED;

        TPortItem pinItem = getPinLink();
        if (pinItem != null) {
            TPinRouteDirectionItem pinDirItem = pinItem.getPinsModel_RouteDirectionLink();
            if (pinDirItem != null) {
                directionId = pinDirItem.getRequiredDirection();
                if (directionId == null) {
                    // not yet filled pin item
                    directionId = SignalDirection.NOT_SPECIFIED;
                }
            }
        }

        return directionId;
    }

    @Nullable String getConnectionStateId() {
        // Same chain as the pin-parameter vector lookup, but returns the state the pin's
        // connection gives this property for the selected signal and direction. A disabled
        // processor or an unknown pin gives null.
        TPortItem pinLink_ = pinLink;
        if (pinLink_ == null || !(pinLink_ instanceof TPinNumItem)) {
            return null;
        }

        TPinRoutingParamItem peripheralSignalParamItem = ((TPinNumItem) pinLink_).getSignalLink();
        if (peripheralSignalParamItem == null) {
            return null;
        }

        IPeripheralSignal peripheralSignal_ = peripheralSignalParamItem.getSelectedPeripheralSignalInfo();
        if (peripheralSignal_ == null) {
            return null;
        }

        TCpu targetProcessor = getTargetProcessor();
        if (targetProcessor == null || !targetProcessor.getCompEnabled()) {
            return null;
        }

        IPinsModel pinsModel = targetProcessor.getPinsModel();
        if (pinsModel == null) {
            return null;
        }

        IPinModel pinInfo_ = pinsModel.getPinInfo(pinLink_.getTextValue());
        if (pinInfo_ == null) {
            return null;
        }

        return pinInfo_.getConnectionFunctionalPropertyState(getPinFunctionalPropertyId(), peripheralSignal_.getRoutingVector(), getRequiredDirection());
    }

    /**
     *
     * @param boot if the value requested by other property should be searched also in init boot
     * @return null when no requirement exists or requirement exists but pins model does not support it.
     */
    @Nullable String getStateIdByRequirements(boolean boot) {
        // Unlike findRelatedRequirementStateId, the pin is looked up by the link's text, so a
        // forced pin name is not used here, and the processor must be enabled.
        TPortItem pinLink_ = pinLink;
        if (pinLink_ == null || !(pinLink_ instanceof TPinNumItem)) {
            return null;
        }

        TCpu targetProcessor = getTargetProcessor();
        if (targetProcessor == null || !targetProcessor.getCompEnabled()) {
            return null;
        }

        IPinsModel pinsModel = targetProcessor.getPinsModel();
        if (pinsModel == null) {
            return null;
        }

        IPinModel pinInfo_ = pinsModel.getPinInfo(pinLink_.getTextValue());
        if (pinInfo_ == null) {
            return null;
        }

        return pinInfo_.getFunctionalPropertyStateByRequirements(this, getPinFunctionalPropertyId(), boot);
    }

    /**
     * @param useCachedStates whether cached connection and requirement states are used instead of searching them again
     * @return state selected automatically
     */
    private @Nullable String getAutomaticStateId(boolean useCachedStates) {
        // With cached states the values saved by the last do_alloc are used; otherwise both are
        // searched again, requirements including init boot.
        String connectionStateId = connStateId;
        String otherRequirementsStateId = otherReqsStateId;

        if (!useCachedStates) {
            connectionStateId = getConnectionStateId();
            otherRequirementsStateId = getStateIdByRequirements(true);
        }

        String stateId;

        // priority: connection state, then state required by other items, then default state
        if (connectionStateId != null) {
            // Worked value: connection null and requirement "S1" give "S1". All null, including
            // defStateId, lead to a fresh default lookup below.
            stateId = connectionStateId;

        } else {
            stateId = (otherRequirementsStateId != null ? otherRequirementsStateId : defStateId);
        }

        if (stateId == null) {
            stateId = getFunctionalPropertyDefaultStateId();
        }

        return stateId;
    }

    /**
     * @return default functional property state of the selected pin
     */
    private @Nullable String getFunctionalPropertyDefaultStateId() {
        // The assignments inside the condition rely on short-circuit evaluation, so pinsModel and
        // selectedPin are set before any later use.
        String selectedPin;
        IPinsModel pinsModel;

        TCpu mainCpu = getTargetProcessor();
        if (mainCpu == null || !mainCpu.isPinFunctionalPropertiesModelSupported()
                || (pinsModel = mainCpu.getPinsModel()) == null
                || (selectedPin = getSelectedDefaultPinName()) == null) {
            return null;
        }

        IPinModel pinInfo = pinsModel.getPinInfo(selectedPin);
        if (pinInfo == null) {
            return null;
        }

        return pinInfo.getDefaultFunctionalPropertyState(getPinFunctionalPropertyId(), getRoutingSpecificVectorForPinsModel());
    }

	//-----------------------//-----------------------//-----------------------
    @Override
	public String getTextValue() {
        // Returns the state id, not the display text. The marker ids come back as they are, and a
        // missing selection or unsupported processor gives an empty string.
        String lastStateId = selStateId;
        if (lastStateId == null) {
            return "";

        } else if (NOT_SPECIFIED_STATE_ID.equals(lastStateId)) {
            return lastStateId;

        } else if ("_n_a_".equals(lastStateId)) {
            return lastStateId;

        } else {

            TCpu targetProc = getTargetProcessor();
            if (targetProc == null || !targetProc.isPinFunctionalPropertiesModelSupported()) {
                return "";
            }


            // returning correct value
            return lastStateId;

        }
	}

    @Override
	public void setText(String newText) {
        // "n/a" and the "not initialized" text both mean automatic, so the requested id becomes
        // null. A text matching no state name is kept as its own id. A repeat of the current text
        // and id does nothing. Otherwise the old registration is released first, the id and text
        // are stored, and do_alloc then reads both through getRequestedState and
        // isAutomaticValueAssigned.
        assert(newText != null);

        String newStateId;

		if ("n/a".equals(newText) || newText.equals(Messages.get().TPinFuncPropItem_NoInit)) {
			newText = AUTOMATIC_VALUE_SELECTION_NO_REQ;
		}
		if (AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(newText)) {
			newStateId = null;

		} else {
			newStateId = convertTextToState(newText);

			if (newStateId == null) {
		        newStateId = newText;
			}
		}

		if (newText.equals(getText()) && 
				((newStateId == null && reqStateId == null) ||
				 (newStateId != null && newStateId.equals(reqStateId)))) {
			return;
		}

		do_dealloc();

		reqStateId = newStateId;
		super.setText(newText);

		do_alloc(false);

		do_changed();
	}

	//-----------------------//-----------------------//-----------------------

    private boolean hasRoutingSpecificConnections() {
        // True when the pin signal selected on the linked port is itself a pin model that declares
        // routing-specific connections for this property.
        TPortItem pinItem = getPinLink();
        if (pinItem != null) {
            IPinSignal pinSignal = pinItem.getSelectedPinSignal();
            if (pinSignal != null && pinSignal instanceof IPinModel) {
                return ((IPinModel)pinSignal).hasPinSigFunctionalPropertySpecificConnections(pinFunctionalPropertyId);
            }
        }

        return false;

    }


   /** Null-safe comparison of state identifiers. */
    boolean statesEquals(@Nullable String text, @Nullable String text2) {
		// Two nulls compare equal, so a cached state and a fresh lookup that both find nothing do
		// not trigger reallocation.
		if ((text != null && text.equals(text2)) ||
		    (text == null && text2 == null)) {
			return true;

		} else {
			
			return false;
		}
    }
    
	@Override
	public void itemChanged(@Nullable TInspItem item) {
		// Decides whether a change elsewhere alters this item's pins-model registration. The
		// linked pin, or a signal item of that pin with routing-specific connections, always
		// reallocates. Most other cases reallocate only an item without a required value, when a
		// freshly searched connection or requirement state differs from the one cached.
		super.itemChanged(item);

		// set when functional property must be allocated again in pins model
		boolean realloc = false;
		if (item == this) {
			return;

		} else if (item == null) {

			if (!isValueRequired() && connStateId == null) {
				// A change with no item only revisits requirements, and only when no connection
				// state decides the value.
				String reqsStateId = getStateIdByRequirements(false);
				realloc = (!statesEquals(otherReqsStateId, reqsStateId));
			}

		} else if (item == pinLink || (item instanceof TPinRoutingParamItem
				&& ((TPinRoutingParamItem)item).getPinLink() == pinLink && hasRoutingSpecificConnections())) {
			// Example: the linked pin number item changes, so the property must move to the new
			// pin.
			realloc = true;

		} else if (!isValueRequired()) {

			if (item instanceof TPinRoutingParamItem && pinLink != null) {
				TPortItem itemPinLink = ((TPinRoutingParamItem)item).getPinLink();
				if (itemPinLink == pinLink) {
					// A signal change on the same pin can change the connection state; a signal
					// item of another port on the same pin only affects requirements.
					realloc = !statesEquals(connStateId, getConnectionStateId());

				} else {
					String itemPinValue = (itemPinLink != null ? itemPinLink.getTextValue() : "");
					String thisPinValue = pinLink.getTextValue();
					if (!thisPinValue.isEmpty() && thisPinValue.equals(itemPinValue) && connStateId == null) {
						realloc = !statesEquals(otherReqsStateId, getStateIdByRequirements(false));
					}
				}

			} else if (item instanceof TPinRouteDirectionItem && ((TPinRouteDirectionItem)item).getPinLink() == pinLink && pinLink != null) {

			    // A direction change on the linked pin reallocates when the pin has applicable
			    // directions for this property or the connection state changed, and may first
			    // switch an automatic item to its after-reset state.
			    IPinModel pinModel = getPinModel();
			    if ((pinModel != null && !pinModel.getPinSigFunctionalPropertyApplicableDirections(getPinFunctionalPropertyId()).isEmpty())
			            || !statesEquals(connStateId, getConnectionStateId())) {
					realloc = true;
					if (isAutomaticAfterResetStateSelection()) {
					    switchToAfterResetState();
					}
				}

			} else if (item instanceof TPinNumItem && item != pinLink && pinLink != null) {
				if (connStateId == null) {
					String pinName = pinLink.getTextValue();

					// Another pin number item matters if it names this pin now or named it before
					// the change, since its requirements may have moved onto or off this pin.
					if (item.getTextValue().equals(pinName) || ((TPinNumItem)item).getPrevText().equals(pinName)) {
						String reqsStateId = getStateIdByRequirements(false);
						realloc = (!statesEquals(otherReqsStateId, reqsStateId));
					}
				}

			} else if (item instanceof TPinFuncPropItem && getItemName().equals(item.getItemName()) && pinLink != null) {
                // A same-named property on another port that uses the same pin may change
                // requirements. Unlike the other cases here, init boot is included in the search.
                TPortItem pinLink2 = ((TPinFuncPropItem)item).getPinLink();
                String pin2coords = (pinLink2 != null ? pinLink2.getTextValue() : "");
                String thisPinValue = pinLink.getTextValue();

                if (pinLink2 != pinLink && !thisPinValue.isEmpty() &&
                    thisPinValue.equals(pin2coords) && connStateId == null) {
                    String reqsStateId = getStateIdByRequirements(true);
                    realloc = (!statesEquals(otherReqsStateId, reqsStateId));
                }
			}
		}


		// execute the reallocation:
		if (realloc) {
			// Release comes before allocation so the pins model holds one fresh registration.
			// Afterwards a fully initialized owner turns the automatic value into an explicit one,
			// and the item is rechecked.
			do_dealloc();
			do_alloc(false);

            TCompnt owner = getOwnerComponent();
            if (owner != null && owner.isFullInit()) {
                // fully initialized component keeps the automatically selected value as explicit one
                switchAutomaticToExplicitState();
            }

			checkIt_Ex();
		}
	}

    @Override
	public void changed() {
		// Allocates before the base change handling runs, so listeners see this item's pins-model
		// state already updated.
		do_alloc(false);
		super.changed();
	}

    // ----------------
    // ----- YAML -----
    // ----------------

    @Override
    public boolean setYamlValue(@NonNull String yamlText, @SuppressWarnings("null") @NonNull StringBuffer outputErrorMessage) {
        // YAML stores the state id; it is converted to a display name and applied as an edit. An
        // id the pin does not offer appends an error line ending in CRLF and returns false.
        @Nullable String itemText = convertStateToText(yamlText);
        if (itemText == null) {
            outputErrorMessage.append(MessageFormat.format(getMessages().TPinFuncPropItem_Error_InvalidValueForItem, yamlText, getSymbol())+"\r\n");
            return false;
        }

        setEditedText(itemText);
        return true;
    }

    @Override
    public @NonNull String getYamlValue() {
        // The text is converted back to its state id; text that matches no offered state, such as
        // the automatic value, maps to no state.
        @Nullable String yamlText = convertTextToState(getText());
        return UtilsText.safeString(yamlText);
    }

    @Override
    public @Nullable Object getUI_StyleRaw() {
        // Always shown as a drop-down list of states.
        return Types.EnumItemStyle.COMBO;
    }

    @Override
    public String toString() {
        return super.toString() + "; FuncPropId=\""+pinFunctionalPropertyId+"\"";
    }

    /**
     * Keeps the currently resolved state as an explicit edit. "n/a" or no selection falls back to
     * the default, looked up if not cached. A value the item does not currently offer leaves the
     * text unchanged.
     */
    public void switchAutomaticToExplicitState() {
        if (reqStateId != null) {
            // no need - item is not in fact automatic
            return;
        }

        String valueToSet;
        if (selStateId == null || "_n_a_".equals(selStateId)) {
            // default value is used instead of "n/a"
            if (defStateId == null) {
                updateDefaultStateId();
            }
            valueToSet = defStateId;

        } else {
            valueToSet = selStateId;
        }

        if (valueToSet == null || valueToSet.isEmpty()) {
            return;
        }

        List<IStateDeclarationType> itemStates = getItemStates();
        if (itemStates != null) {
            for (IStateDeclarationType state : itemStates) {
                if (state.getId().equals(valueToSet)) {
                    setEditedText(state.getName());
                    break;
                }
            }
        }
    }

    /**
     * Helper method which checks if is needed to change current state to {@link TPinFuncPropItem#switchToAfterResetState()}
     */
    public void selectAfterResetState() {
        // Only an item showing "n/a" or nothing is switched to the after-reset state.
        if ("_n_a_".equals(selStateId) || selStateId == null) {
            switchToAfterResetState();
        }
    }

    /**
     * Applies the pin's default state as an edited text, but only for an automatic item and only
     * if the default is among the states now offered.
     */
    public void switchToAfterResetState() {
        if (reqStateId != null) {
            // no need - item is not in fact automatic
            return;
        }

        if (defStateId == null) {
            updateDefaultStateId();
        }

        String valueToSet = defStateId;
        if (valueToSet == null || valueToSet.isEmpty()) {
            return;
        }

        List<IStateDeclarationType> itemStates = getItemStates();
        if (itemStates != null) {
            for (IStateDeclarationType state : itemStates) {
                if (state.getId().equals(valueToSet)) {
                    setEditedText(state.getName());
                    break;
                }
            }
        }

    }

    /**
     * Refreshes the cached default without registering anything. If the pin has no pin info, the
     * previous cached value stays.
     */
    protected void updateDefaultStateId() {
        String propId;
        TCpu mainCpu;
        String selPinName;
        IPinsModel pinsModel;

        mainCpu = getTargetProcessor();
        if (mainCpu == null || !mainCpu.isPinFunctionalPropertiesModelSupported()) {
            return;
        }


        selPinName = getSelectedDefaultPinName();
        if (selPinName == null) {
            return;
        }
        assert(allocatedPinSigName == null || allocatedPinSigName.equals(selPinName));



        //check pins model
        pinsModel = mainCpu.getPinsModel();
        assert(pinsModel != null);

        propId = getPinFunctionalPropertyId();
        IRoutingVector routingVector = getRoutingSpecificVectorForPinsModel();

        IPinModel selPinModel = pinsModel.getPinInfo(selPinName);
        if (selPinModel != null) {
            defStateId = selPinModel.getDefaultFunctionalPropertyState(propId, routingVector);
        }

    }

    /**
     * Switches back to automatic value when the requested state equals the state required by
     * other items or the default one.
     */
    public void switchToAutomaticState() {
        // Example: requested "S2", no requirement found, default "S2", so the request equals the
        // automatic outcome and the edited text is cleared. A requested "S3" would be kept.
        String valueToCheck = findRelatedRequirementStateId();
        if (valueToCheck == null) {
            if (defStateId == null) {
                updateDefaultStateId();
            }

            valueToCheck = defStateId;
        }

        if (Objects.equals(reqStateId, valueToCheck)) {
            setEditedText("");
        }
    }

    /**
     * Finds the state required by other items for the selected pin.
     */
    public String findRelatedRequirementStateId() {
        // Looks the pin up by the selected or forced name and searches requirements including init
        // boot. A missing processor support, pin name or pin info gives null.
        String propId;
        TCpu mainCpu;
        String selPinName;
        IPinsModel pinsModel;

        mainCpu = getTargetProcessor();
        if (mainCpu == null || !mainCpu.isPinFunctionalPropertiesModelSupported()) {
            return null;
        }


        selPinName = getSelectedDefaultPinName();
        if (selPinName == null) {
            return null;
        }

        //check pins model
        pinsModel = mainCpu.getPinsModel();
        assert(pinsModel != null);

        propId = getPinFunctionalPropertyId();

        IPinModel selPinModel = pinsModel.getPinInfo(selPinName);
        if (selPinModel != null) {
            return selPinModel.getFunctionalPropertyStateByRequirements(this, propId, true);
        }

        return null;
    }

}
