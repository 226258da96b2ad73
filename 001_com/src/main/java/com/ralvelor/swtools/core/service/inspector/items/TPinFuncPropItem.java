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
import com.ralvelor.swtools.core.service.inspector.TItemConfigurationProblem;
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
 * This class implements specifying appropriate functional property state (for example
 * pull-up/pull-down or open-drain settings) of the pin assigned to this item.
 * The state is either requested explicitly or selected automatically according
 * to the pin connections and requirements.
 */
public class TPinFuncPropItem extends TVrntItem implements IPEPinFunctionalPropertyItem, IPinRoutingVectorChanged
{

    @NonNull
    public static final String AUTOMATIC_VALUE_SELECTION_NO_REQ = CommonStrings.AUTOMATIC_ITEM_VALUE;
    @NonNull public static final String NO_INIT_UI_TEXT = "No init";
    @NonNull static final String NO_INIT_STATE_ID = "no_init";
    @NonNull public static final String NO_INIT_UI_DESCRIPTION= "Not initialized";
    /** information state if required functional property is not specified in
     * the pin model.
     */
    @NonNull public static final String NOT_SPECIFIED_UI_TEXT = "Not Specified";
    /** Auxiliary internal state if required functional property is not specified in
     * the pin model.
     */
    @NonNull private static final String NOT_SPECIFIED_STATE_ID = "_not_specified_";


    /** Identifier (internal ID) of state requested by user or <b>null</b> if
     *  automatic initialization is expected (according to allocated resources,
     *  config mode, ...). Search in supported states list is performed
     *  with help of state name.
     */
    @Nullable
    private String reqStateId = null;
    /** Internal approved/accepted state identifier */
    @Nullable
    private String selStateId = null;
    /** default (reset) state identifier - cached when allocation is done for
     *  automatic value. */
    @Nullable
    private String defStateId = null;
    /** state connected to peripheral signal */
    @Nullable
    private String connStateId = null;
    /** state required by other requirements (required direction for each of
     * connected peripheral signals, pin family special requirements, ...) */
    @Nullable
    private String otherReqsStateId = null;
    /** Flag indicating that the functional property is not applicable for the selected pin
     *  and the item is shown as disabled.
     */
    private boolean isPinFuncDisabled = false;

    /**
     * Build a functional pin configuration item knowing its list.
     * @param list
     */
public TPinFuncPropItem(@NonNull TInspList list)
{
    super(list);
    itemClassName = "PinFuncPropItem"; //$NON-NLS-1$
 // Goes through the overridden setText, so reqStateId stays null. The do_alloc it calls registers
 // nothing while no pin name is known.
 setText(TPinFuncPropItem.AUTOMATIC_VALUE_SELECTION_NO_REQ);
}

@Override
public void prepare_destroy() {
    // Registrations are removed from the pins model before the superclass tears the item down.
    do_dealloc();
    super.prepare_destroy();
}

    /** Indicate if item may have automatic value (intermediate value for automatic
     *  selection of final proper value).
     * @see #getAllowAutomaticValue()
     * @see #setAllowAutomaticValue(boolean)
     */
    private boolean allowAutomaticValue = true;
    /** Indicate if item may have "unselected/not initialized" value.
     */
    private boolean allowNotSelectedValue = false;

    @NonNull
    private static final String ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE = "AllowAutomaticValue"; //$NON-NLS-1$

    /**
     * Get property description ("AllowAutomaticValue" property)
     * @return internal property value.
     */
    public final boolean getAllowAutomaticValue()
    {
        return allowAutomaticValue;
    }
    /**
     * Set property description ("AllowAutomaticValue" property)
     * @param newVal
     */
     public void setAllowAutomaticValue(boolean newVal)
    {
        allowAutomaticValue = newVal;
    }

    @NonNull
    static final String ITEMDEF_ID_ALLOW_NOT_SELECTED_VALUE = "AllowNotSelectedValue"; //$NON-NLS-1$

    /**
     * Property description ("AllowNotSelectedValue" property)
     * @return internal property value.
     */
    public boolean getAllowNotSelectedValue()
    {
        return allowNotSelectedValue;
    }
    /**
     * Property description ("AllowNotSelectedValue" property)
     * @param newVal
     */
    public void setAllowNotSelectedValue(boolean newVal)
    {
        allowNotSelectedValue = newVal;
    }


    /**
     * Functional property identification which should be set to mentioned pin. */
    @NonNull private String pinFunctionalPropertyId = ""; //$NON-NLS-1$
    /** Storage key of the functional property identification. */
    @NonNull private static final String ITEMDEF_ID_PIN_FUNCTIONAL_PROPERTY = "PinFunctionalPropertyId"; //$NON-NLS-1$

    /**
     * Property description ("PinFunctionalPropertyId" property)
     * @return internal property value.
     */
    public @NonNull String getPinFunctionalPropertyId()
    {
        return pinFunctionalPropertyId;
    }
    /**
     * Property description ("PinFunctionalPropertyId" property)
     * @param id
     */
    public void setPinFunctionalPropertyId(String id) {
        assert id != null;
        pinFunctionalPropertyId = id;
    }

    /**
     * Specify pin name which automatically assigned to this pin name parameter.
     * This may be useful for fixed functional pins.
     * When this parameter is set, the {@link #pinLink} is not used for pin name selection.
     */
    @Nullable    private String forcePinName = null;
    @NonNull    private static final String ITEMDEF_ID_FORCE_PIN_NAME = "ForcePinName"; //$NON-NLS-1$

    /**
     * Property description ("ForcePinName" property)
     * @return internal property value.
     */
    public @NonNull String getForcePinName()
    {
        return UtilsText.safeString(forcePinName);
    }
    /**
     * Property description ("ForcePinName" property)
     * @param name
     */
    public void setForcePinName(String name) {
        // An empty name clears the forced name without reallocating. Null also clears it but takes
        // the else branch, so it reallocates when the item is fully enabled.
        if (name != null && "".equals(name)) { //$NON-NLS-1$
            forcePinName = null;
        }
        else {
            forcePinName = name;
            if (isFullyEnabled()) {
                do_dealloc();
                do_alloc(false);
            }
        }
    }

    /**
     * Property description ("PinLink" property)
     */
    private TPortItem pinLink = null;

    /**
     * @return Property description (PinLink property)
     */
    public TPortItem getPinLink()
    {
        return pinLink;
    }
    /**
     * Property description (PinLink property)
     * @param pinLink
     */
    public void setPinLink(TPortItem pinLink)
    {
        this.pinLink = pinLink;
        // Only pin-number items carry a signal link. Registering makes routing vector changes call
        // pinRoutingVectorChanged, which re-checks this item.
        if (pinLink != null && pinLink instanceof TPinNumItem) {
            TPinRoutingParamItem signal = ((TPinNumItem)pinLink).getSignalLink();
            if (signal != null) {
                signal.registerPinRoutingVectorChangeListener(this);
            }
        }
    }

    @NonNull private static final String ITEMDEF_ID_ROUTING_SPECIFIC_VECTORS = "RoutingSpecificVectors"; //$NON-NLS-1$

    /**
     * Property description ("RoutingSpecificVectors" property)
     */
    private @Nullable Collection<IRoutingVector> routingSpecificVectors = null;

    /**
     * @return routing specific vectors or the vector taken from the pin parameter
     *         if no routing specific vectors are defined.
     */
    public Collection<IRoutingVector> getRoutingSpecificVectorsCollection()
    {
        // Returns null when there are neither explicit vectors nor a usable vector from the pin
        // parameter.
        if (routingSpecificVectors == null) {
            IRoutingVector vector = getRoutingSpecificVectorFromPinParameter();
            if (vector != null) {
                return CollectionsUtils.asList(vector);
            }
        }
        return routingSpecificVectors;
    }

    /**
     * @return Property description (RoutingSpecificVectors property)
     */
    public @NonNull String getRoutingSpecificVectors()
    {
        // The output matches the format setRoutingSpecificVectors parses, for example "(P1,S1)
        // (P2,S2,C)", so stored values read back unchanged.
        Collection<IRoutingVector> vectors = routingSpecificVectors;
        if (vectors == null) {
            return ""; //$NON-NLS-1$
        }
        StringBuilder result = new StringBuilder();
        for (IRoutingVector vector: vectors) {
            result.append("(" + vector.getPeripheralInstanceId() + "," + vector.getPeripheralSignalId()); //$NON-NLS-1$ //$NON-NLS-2$
            if (vector.getChannelId() != null) {
                result.append("," + vector.getChannelId()); //$NON-NLS-1$
            }
            result.append(") "); //$NON-NLS-1$
        }

        return UtilsText.safeToString(result).trim();
    }
    /**
     * Property description (RoutingSpecificVectors property)
     * @param vectorsStr
     */
    public void setRoutingSpecificVectors(String vectorsStr)
    {
        if (vectorsStr == null || vectorsStr.trim().isEmpty()) {
            routingSpecificVectors = null;
            return;
        }
        routingSpecificVectors = new ArrayList<>();
        @Nullable Collection<IRoutingVector> routingSpecificVectorsTmp = routingSpecificVectors;
        assert routingSpecificVectorsTmp != null;
        try {
            // Vectors are separated by runs of spaces; a vector cannot contain spaces. For
            // example, "(A,B) (C,D,E)" gives two vectors.
            String vectors[] = vectorsStr.split("[ ]+"); //$NON-NLS-1$
            for(String oneVectorStr: vectors) {
                // Tokens without surrounding parentheses, and parts lists of other lengths, are
                // skipped silently; for example, "(A)" adds nothing.
                if (oneVectorStr.startsWith("(") && oneVectorStr.endsWith(")")) { //$NON-NLS-1$ //$NON-NLS-2$
                    // Java's split drops trailing empty strings, so "(A,B,)" parses as the
                    // two-part vector A,B.
                    String vectorParts[] = oneVectorStr.substring(1, oneVectorStr.length()-1).split(",");  //$NON-NLS-1$
                    if (vectorParts.length == 2) {
                        String prphInst = vectorParts[0];
                        assert prphInst != null;
                        String prphSignal = vectorParts[1];
                        assert prphSignal != null;
                        routingSpecificVectorsTmp.add(new RoutingVector(prphInst, prphSignal, null));
                    } else if (vectorParts.length == 3) {
                        String prphInst = vectorParts[0];
                        assert prphInst != null;
                        String prphSignal = vectorParts[1];
                        assert prphSignal != null;
                        routingSpecificVectorsTmp.add(new RoutingVector(prphInst, prphSignal, vectorParts[2]));
                    }
                }
            }
        } finally {
            // Runs even when parsing throws, so a parse that yields nothing always leaves null
            // rather than an empty list.
            if (routingSpecificVectorsTmp.isEmpty()) {
                routingSpecificVectors = null;
            }
        }
    }

    /**
     *
     * @return configured peripheral signal identification from mentioned {@link #pinLink signal item}
     * if {@link #pinLink} is a signal item.
     */
    IRoutingVector getRoutingSpecificVectorFromPinParameter()
    {
        TPortItem pin = pinLink;
        if (pin == null || !(pin instanceof TPinNumItem)) {
            return null;
        }
        TPinRoutingParamItem param = ((TPinNumItem)pin).getSignalLink();
        if (param == null) {
            return null;
        }
        IPeripheralSignal prphSig = param.getSelectedPeripheralSignalInfo();
        if (prphSig == null) {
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
        // The pin name comes from the pin item's text, not from getSelectedDefaultPinName, so
        // forcePinName has no effect here.
        IPinModel pinModel = pinsModel.getPinInfo(pin.getTextValue());
        if (pinModel == null) {
            return null;
        }
        SignalDirection reqDir = getRequiredDirection();
        // An unknown direction is passed as null, not as NOT_SPECIFIED.
        reqDir = reqDir == SignalDirection.NOT_SPECIFIED ? null : reqDir;
        // The vector is returned only when the pin declares states of this property for it;
        // otherwise callers fall back to lookups that ignore the vector.
        if (pinModel.getPinSigFunctionalPropertyStates(getPinFunctionalPropertyId(), prphSig.getRoutingVector(), reqDir) == null) {
            return null;
        }
        return prphSig.getRoutingVector();
    }


    /**
     *
     * @return routing vector for configured routing for selected peripheral signal.
     * Usually retrieved from {@link #getRoutingSpecificVectorFromPinParameter() corresponding
     * peripheral signal item} or returned directly if {@link #routingSpecificVectors}
     * is defined.
     */
     @Nullable IRoutingVector getRoutingSpecificVectorForPinsModel()
    {
        // Explicit vectors take precedence, and only the first of them is used for pins model
        // lookups.
        Collection<IRoutingVector> routingSpecVectors = routingSpecificVectors;
        if (routingSpecVectors == null || routingSpecVectors.isEmpty()) {
            return getRoutingSpecificVectorFromPinParameter();
        }
        return CollectionsUtils.first(routingSpecVectors);
    }

    /**
     * Load item parameters from storage - initialization.
     */
    @Override
    public void loadItem(TAbstractStorage strg) {
        super.loadItem(strg);

        // Load order matters. The property id, flags and vectors are set before the forced pin
        // name, because setForcePinName may call do_alloc, which reads them.
        setPinFunctionalPropertyId(strg.loadString(ITEMDEF_ID_PIN_FUNCTIONAL_PROPERTY, getPinFunctionalPropertyId()));
        // prepare pin name setting for later after successful pin connections check
        String setPinName = strg.loadString(ITEMDEF_ID_FORCE_PIN_NAME, getForcePinName());

        setAllowAutomaticValue(strg.loadBoolean(ITEMDEF_ID_ALLOW_AUTOMATIC_VALUE, getAllowAutomaticValue()));
        setAllowNotSelectedValue(strg.loadBoolean(ITEMDEF_ID_ALLOW_NOT_SELECTED_VALUE, getAllowNotSelectedValue()));
        FSortStyle = 0;
        // The current string form is the default, so a missing key keeps the current vectors.
        setRoutingSpecificVectors(strg.loadString(ITEMDEF_ID_ROUTING_SPECIFIC_VECTORS, getRoutingSpecificVectors()));
        setForcePinName(setPinName); // set this as final operation to enable update routing assignments
    }

    /**
     * Load links to related items.
     */
    @Override
    public void loadLinks(TAbstractStorage strg) {
        super.loadLinks(strg);

        // setPinLink also registers for routing vector changes of the linked signal.
        setPinLink((TPortItem)loadLink(strg, "PinLink", pinLink)); //$NON-NLS-1$
    }


    public @Nullable String getSelectedDefaultPinName() {
        // A forced name wins over the link; an empty default name from the processor is reported
        // as null.
        if (forcePinName != null) {
            return getForcePinName();
        } else if (pinLink != null) {
            TCpu targetProcessor = getTargetProcessor();
            if (targetProcessor != null) {
                String result = targetProcessor.getDefaultName(pinLink.getSelPeripheral());
                return result.isEmpty() ? null: result;
            }
        }
        return null;
    }


    @Override
    public String getHintForUI(boolean htmlFormat, int options)
    {
        String result = super.getHintForUI(htmlFormat, options);
        if (htmlFormat && (options & 0x8002) == 0) {
            if (selStateId == "_n_a_"){ //$NON-NLS-1$
                TPortItem pin = getPinLink();
                if (pin != null && pin.getTextValue().isEmpty()) {
                    result = UtilsText.htmlB(UtilsText.htmlI(getMessages().TPinFuncPropItem_FeatureCanNotBeConfiguredPinNotSelected)) + "<br/>" + result; //$NON-NLS-1$
                } else {
                    IPinModel pinModel = getPinModel();
                    String propId = getPinFunctionalPropertyId();
                    Collection<@NonNull String> propIds = pinModel != null ? pinModel.getFunctionalPropertyIds(): null;
                    String message = getMessages().TPinFuncPropItem_SelectedPinDoesNotSupportFeature;
                    // The default message says the pin lacks the feature. When the pin declares
                    // the property, the message is narrowed to the signal, a direction that is not
                    // applicable, or an unspecified direction.
                    if (pinModel != null && propIds != null && propIds.contains(propId)) {
                        IRoutingVector rv = getSelectedPeripheralSignalInfo();
                        Collection<@NonNull SignalDirection> applicableDirs = pinModel.getPinSigFunctionalPropertyApplicableDirections(propId);
                        // NOT_SPECIFIED is dropped so that only concrete directions count as
                        // applicable.
                        applicableDirs.remove(SignalDirection.NOT_SPECIFIED);
                        SignalDirection reqDir = getRequiredDirection();
                        if (pinModel.getPinSigFunctionalPropertyStates(propId, rv, null) == null) {
                            message = getMessages().TPinFuncPropItem_FeatureNotSupportedForPrphSignal;
                        } else if (!applicableDirs.isEmpty() && reqDir != SignalDirection.NOT_SPECIFIED && !applicableDirs.contains(reqDir)) {
                            message = getMessages().TPinFuncPropItem_FeatureNotSupportedForDirection;
                        } else if (!applicableDirs.isEmpty() && reqDir == SignalDirection.NOT_SPECIFIED) {
                            message = getMessages().TPinFuncPropItem_FeatureNotSupportedForNotSpecifiedDirection;
                        }
                    }
                    result = UtilsText.htmlB(UtilsText.htmlI(message)) + "<br/>" + result;
                }
            } else if (reqStateId != NO_INIT_STATE_ID) {
                // Only debug sessions that show symbols in hints get the register init sequence
                // appended.
                if (PEDebug.isFSLdebug() && PEDebug.isDebugShowSymbolsInHints()) {
                    IRegisterConfigSequence cfgSeq = getFuncPropRegisterConfigurationSequence();
                    if (cfgSeq != null) {
                        result += "<br/>#Init sequence: " + Utils_XML_Cnv.fixTextForHtml(UtilsText.safeToString(cfgSeq), false); //$NON-NLS-1$ $NON-NLS-2$
                    } else {
                        result += "<br/>#Init sequence: NONE."; //$NON-NLS-1$
                    }
                }
            }
        }
        return result;
    }

    /**
     * @return pin model object belonging to pin assigned to mentioned item
     *         or null if pin model does not exist.
     */
    private @Nullable IPinModel getPinModel() {
        // Uses the forced or default pin name, unlike the lookups that read the pin item's text.
        TCpu targetProcessor = getTargetProcessor();
        if (targetProcessor != null && targetProcessor.isPinFunctionalPropertiesModelSupported()) {
            IPinsModel pinsModel = targetProcessor.getPinsModel();
            if (pinsModel == null) {
                return null;
            }
            String selPinName = getSelectedDefaultPinName();
            return selPinName == null || selPinName.isEmpty() ? null : pinsModel.getPinInfo(selPinName);
        }
        return null;
    }


    /**
     *
     * @return identification of selected peripheral signal identification from corresponding
     *         {@link #getPinLink() pin link}
     */
    IRoutingVector getSelectedPeripheralSignalInfo()
    {
        TPortItem pin = pinLink;
        if (pin == null || !(pin instanceof TPinNumItem)) {
            return null;
        }
        TPinRoutingParamItem param = ((TPinNumItem)pin).getSignalLink();
        if (param == null) {
            return null;
        }
        IPeripheralSignal prphSig = param.getSelectedPeripheralSignalInfo();
        if (prphSig == null) {
            return null;
        }
        return prphSig.getRoutingVector();
    }


    /**
     * @return List of pin states supported for signal connected to selected peripheral signal.
     *         List can be empty or <b>null</b> (if empty value strictly not allowed, transceivers
     *         expected, automatic settings not allowed, ...)
     */
    private @Nullable List<IStateDeclarationType> getItemStates()
    {
        // Null means there is nothing to choose from: the model is unsupported, or a pin signal
        // without a pin model when a not-selected value is allowed. An empty list means there is
        // no pins model.
        TCpu targetProcessor = getTargetProcessor();
        if (targetProcessor == null || !targetProcessor.isPinFunctionalPropertiesModelSupported()) {
            return null;
        }
        IPinsModel pinsModel = targetProcessor.getPinsModel();
        if (pinsModel == null) {
            return CollectionsUtils.emptyList();
        }
        String selPinName = getSelectedDefaultPinName();
        IPinModel pinInfo = (selPinName == null || selPinName.isEmpty()) ? null : pinsModel.getPinInfo(selPinName);
        if (pinInfo == null) {
            if (getAllowNotSelectedValue() && selPinName != null) {
                if (pinsModel.getPinSigInfo(selPinName) != null) {
                    return null;
                }
            }
            // An unknown pin offers every state of this property in the pins model.
            return pinsModel.getAllFunctionalPropertyStates(getPinFunctionalPropertyId());
        }
        SignalDirection reqDir = getRequiredDirection();
        return pinInfo.getPinSigFunctionalPropertyStates(getPinFunctionalPropertyId(), getRoutingSpecificVectorForPinsModel(), reqDir);
    }

    @Override
    public TStringList getItems(TImgIndxsArr imageIndexes)
    {
        // Entry order: the automatic text (if allowed), each state name, the reset entry, then "No
        // init" (if allowed). For example, states Up and Down with default Down give the automatic
        // text, "Up", "Down", the reset label followed by " (Down)", and "No init". Without states
        // the list has the automatic text (if allowed) and "n/a".
        TStringList result = new TStringList(2);
        if (getAllowAutomaticValue()) {
            result.add(AUTOMATIC_VALUE_SELECTION_NO_REQ);
        }
        List<IStateDeclarationType> states = getItemStates();
        if (states != null && !states.isEmpty()) {
            // Computed from current connections and requirements, not from the cached fields.
            String defaultStateId = getAutomaticStateId(false);
            String defaultStateName = null;
            for(IStateDeclarationType state: states) {
                String name = state.getName();
                // A state without a name is listed by its id.
                if (name == null) {
                    name = state.getId();
                }
                if (defaultStateId != null && defaultStateId.equals(state.getId())) {
                    defaultStateName = "" + Messages.get().TPinFuncPropItem_Reset + MessageFormat.format(" ({0})", name); //$NON-NLS-1$ $NON-NLS-2$
                }
                result.add(name);
            }
            if (defaultStateName != null) {
                result.add(defaultStateName);
            }
            if (getAllowNotSelectedValue()) {
                result.add(NO_INIT_UI_TEXT);
            }
        } else {
            result.add("n/a"); //$NON-NLS-1$
        }
        // The image index array is resized to match the number of entries.
        if (imageIndexes != null)  imageIndexes.setLen(result.count());
        return result;
    }


    /**
     * @return required signal direction by item connections and requirements. If not known or
     *         no known requirements then function returns {@link SignalDirection#NOT_SPECIFIED}.
     */
    private @NonNull SignalDirection getRequiredDirection() {
        SignalDirection dir = SignalDirection.NOT_SPECIFIED;
        TPortItem pinItem = getPinLink();
        if (pinItem != null) {
            TPinRouteDirectionItem dirItem = pinItem.getPinsModel_RouteDirectionLink();
            if (dirItem != null) {
                dir = dirItem.getRequiredDirection();
                if (dir == null) {
                    dir = SignalDirection.NOT_SPECIFIED;
                }
            }
        }
        return dir;
    }

    /**
     * @return Pin state identification by connection with peripheral/component declared by pin param item
     *         {@link #getPinLink() pin link}.
     *         Result value is <b>null</b> if nothing is connected to mentioned item or if connections information
     *         is not available or if connected object (ID.) is not supported.
     */
    @Nullable String getConnectionStateId() {
        TPortItem pin = pinLink;
        if (pin == null || !(pin instanceof TPinNumItem)) {
            return null;
        }
        TPinRoutingParamItem param = ((TPinNumItem)pin).getSignalLink();
        if (param == null) {
            return null;
        }
        IPeripheralSignal prphSig = param.getSelectedPeripheralSignalInfo();
        if (prphSig == null) {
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
        IPinModel pinModel = pinsModel.getPinInfo(pin.getTextValue());
        if (pinModel == null) {
            return null;
        }
        return pinModel.getConnectionFunctionalPropertyState(getPinFunctionalPropertyId(), prphSig.getRoutingVector(), getRequiredDirection());
    }

    /**
     * @return Pin state identification by other conditions and requirements.
     *         Used when automatic/optimal settings are requested for this item.
     */
    @Nullable String getStateIdByRequirements() {
        TPortItem pin = pinLink;
        if (pin == null || !(pin instanceof TPinNumItem)) {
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
        IPinModel pinModel = pinsModel.getPinInfo(pin.getTextValue());
        if (pinModel == null) {
            return null;
        }
        return pinModel.getFunctionalPropertyStateByRequirements(this, getPinFunctionalPropertyId());
    }

    /**
     * @param useCashedParams logical value used for early phases where peripheral constraints
     *        resources can be unknown (for example in method for getting items list).
     * @return automatic (initial) pin state class identification.
     */
    private @Nullable String getAutomaticStateId(boolean useCashedParams) {
        // Priority is connection state, then the state from requirements, then the cached default,
        // then the default read from the model. With true, the first two come from the last
        // do_alloc instead of being recomputed.
        String connectionStateId = connStateId;
        String otherRequirementsStateId = otherReqsStateId;
        if (!useCashedParams) {
            connectionStateId = getConnectionStateId();
            otherRequirementsStateId = getStateIdByRequirements();
        }
        String stateId = (connectionStateId != null) ? connectionStateId : (otherRequirementsStateId != null) ? otherRequirementsStateId : defStateId;
        return (stateId != null) ? stateId: getFunctionalPropertyDefaultStateId();
    }

    /**
     * @return Reset (default) value applied to item or null if this value/state is not supported
     *         (not available in known model).
     */
    private @Nullable String getFunctionalPropertyDefaultStateId() {
        TCpu mainCpu = getTargetProcessor();
        if (mainCpu == null || !mainCpu.isPinFunctionalPropertiesModelSupported()) {
            return null;
        }
        IPinsModel pinsModel = mainCpu.getPinsModel();
        String selPinName = getSelectedDefaultPinName();
        if (pinsModel != null && selPinName != null) {
            IPinModel selPinModel = pinsModel.getPinInfo(selPinName);
            if (selPinModel != null) {
                String funcPropId = getPinFunctionalPropertyId();
                IRoutingVector vector = getRoutingSpecificVectorForPinsModel();
                return selPinModel.getDefaultFunctionalPropertyState(funcPropId, vector);
            }
        }
        return null;
    }

    @Override
    public String getTextValue()
    {
        String selectedStateId = selStateId;
        if (selectedStateId == null) return ""; // function checkIt was not called yet //$NON-NLS-1$
        // Special state ids are returned even when the processor lacks functional property
        // support.
        if (NO_INIT_STATE_ID.equals(selectedStateId) || NOT_SPECIFIED_STATE_ID.equals(selectedStateId) || "_n_a_".equals(selectedStateId)) { //$NON-NLS-1$
            return selectedStateId; // return standard state symbols
        }
        TCpu targetProcessor = getTargetProcessor();
        if (targetProcessor == null || !targetProcessor.isPinFunctionalPropertiesModelSupported()) {
            return ""; //$NON-NLS-1$
        } else {
            return selectedStateId;
        }
    }

    @Override
    public void setText(String newText)
    {
        assert newText != null;
        // translate text to state item before updates
        String newStateId;
        // Choosing the "n/a" entry or the reset entry both mean automatic selection; do_alloc
        // later resolves automatic to the reset or connection state.
        if ("n/a".equals(newText) || newText.startsWith(Messages.get().TPinFuncPropItem_Reset + " (")) { //$NON-NLS-1$ //$NON-NLS-2$
            newText = AUTOMATIC_VALUE_SELECTION_NO_REQ;
        }
        if (AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(newText)) {
            newStateId = null;
        } else {
            // Text that matches no state is kept as a raw id; check() then reports it through
            // convertStateToText returning null.
            newStateId = convertTextToState(newText);
            if (newStateId == null) {
                newStateId = newText;
            }
        }
        // The item reallocates only when the text or the requested id changes. The old state is
        // deallocated before reqStateId changes, then the new one is allocated and listeners are
        // notified.
        if (!newText.equals(getText()) || Objects.equals(newStateId, this.reqStateId) == false) {
            do_dealloc();
            this.reqStateId = newStateId;
            super.setText(newText);
            do_alloc(false);
            do_changed();
        }
    }

    /**
     * Switches an automatic item to the after-reset (default) state of its pin. An item with a
     * required state keeps it.
     */
    public void switchToAfterResetState() {
        if (reqStateId != null) {
            // no need - item is not in fact automatic
            return;
        }

        // The default is read from the pins model only when none is cached.
        if (defStateId == null) {
            updateDefaultStateId();
        }

        String valueToSet = defStateId;
        if (valueToSet == null || valueToSet.isEmpty()) {
            return;
        }

        setEditedTextOfState(valueToSet);
    }

    /**
     * Turns an automatic item into an explicit one holding the currently selected state, or the
     * pin default when nothing (or "n/a") is selected. An item with a required state keeps it.
     */
    public void switchAutomaticToExplicitState() {
        if (reqStateId != null) {
            // no need - item is not in fact automatic
            return;
        }

        String valueToSet;
        // For no selection or "n/a", the pin default is used instead.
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

        // The text is set only when the id is among the current item states; otherwise the item
        // stays automatic.
        setEditedTextOfState(valueToSet);
    }

    /**
     * Sets the name of the item state with the given id as the edited text; an id that is not
     * among the current item states changes nothing.
     */
    private void setEditedTextOfState(String stateId) {
        List<IStateDeclarationType> itemStates = getItemStates();
        if (itemStates != null) {
            for (IStateDeclarationType state : itemStates) {
                if (state.getId().equals(stateId)) {
                    setEditedText(state.getName());
                    break;
                }
            }
        }
    }

    /**
     * Turns the item back to automatic when its required state equals the one the automatic value
     * would give: the state required by other items, else the pin default.
     */
    public void switchToAutomaticState() {
        String valueToCheck = findRelatedRequirementStateId();
        if (valueToCheck == null) {
            if (defStateId == null) {
                updateDefaultStateId();
            }
            valueToCheck = defStateId;
        }

        // Also matches when reqStateId and the compared state are both null.
        if (Objects.equals(reqStateId, valueToCheck)) {
            setEditedText("");
        }
    }

    /**
     * Finds the state required by other items for the selected pin.
     */
    public String findRelatedRequirementStateId() {
        TCpu mainCpu = getTargetProcessor();
        if (mainCpu == null || !mainCpu.isPinFunctionalPropertiesModelSupported()) {
            return null;
        }
        String selPinName = getSelectedDefaultPinName();
        if (selPinName == null) {
            return null;
        }
        IPinsModel pinsModel = mainCpu.getPinsModel();
        assert pinsModel != null;
        String funcPropId = getPinFunctionalPropertyId();
        IPinModel selPinModel = pinsModel.getPinInfo(selPinName);
        if (selPinModel != null) {
            // Requirements are searched including init boot.
            return selPinModel.getFunctionalPropertyStateByRequirements(this, funcPropId, true);
        }
        return null;
    }

    /**
     * Reads the default state of the selected pin's functional property from the pins model into
     * defStateId. It stays unchanged when there is no pins model or the pin is not in it.
     */
    protected void updateDefaultStateId() {
        TCpu mainCpu = getTargetProcessor();
        if (mainCpu == null || !mainCpu.isPinFunctionalPropertiesModelSupported()) {
            return;
        }
        String selPinName = getSelectedDefaultPinName();
        if (selPinName == null) {
            return;
        }
        assert allocatedPinSigName == null || allocatedPinSigName.equals(selPinName);
        IPinsModel pinsModel = mainCpu.getPinsModel();
        assert pinsModel != null;
        String funcPropId = getPinFunctionalPropertyId();
        IRoutingVector vector = getRoutingSpecificVectorForPinsModel();
        IPinModel selPinModel = pinsModel.getPinInfo(selPinName);
        if (selPinModel != null) {
            defStateId = selPinModel.getDefaultFunctionalPropertyState(funcPropId, vector);
        }
    }

    @Nullable
    private String allocationFailureMsg = null;
    /** Name of pin which was used for the last configuration of functional property. */
    private String allocatedPinSigName = null;

    @Override
    public int getPinsModelInitType() {
        TCompnt ownerComp = getOwnerComponent();
        if (ownerComp != null && ownerComp.isPinRoutingInitedDynamically()) {
            // 1 when the owner component initializes pin routing dynamically, otherwise 0; passed
            // to the pins model as the init type.
            return 1;
        }
        return 0;
    }

    @Override
    public boolean do_alloc(boolean CheckTimingAfterChanged)
    {
        allocationFailureMsg = null;
        // Nothing is registered for "no init". Clearing allocatedPinSigName makes a later
        // do_dealloc a no-op.
        if (reqStateId == NO_INIT_STATE_ID) {
            allocatedPinSigName = null;
            return false; // no configuration
        }
        TCpu mainCpu = getTargetProcessor();
        if (mainCpu == null || !mainCpu.isPinFunctionalPropertiesModelSupported()) {
            return false;
        }
        String selPinName = getSelectedDefaultPinName();
        if (selPinName != null) {
            // A pin-name change must be preceded by do_dealloc; reallocating to a different pin
            // while the old registration is still recorded breaks this assertion.
            assert allocatedPinSigName == null || allocatedPinSigName.equals(selPinName);
            IPinsModel pinsModel = mainCpu.getPinsModel();
            assert pinsModel != null;
            String funcPropId = getPinFunctionalPropertyId();
            IRoutingVector vector = getRoutingSpecificVectorForPinsModel();
            String cfgStrategy = getPeripheralsModelCfgStrategy();
            String requestedStateId = getRequestedState();
            // isDefaultAppliedInsteadAutomatic is always true in this class. An automatic request
            // is therefore resolved here to a concrete state, first from the connection, then from
            // the requirements, then from the pin default. connStateId, otherReqsStateId and
            // defStateId are cached for getAutomaticStateId(true) and for the comparisons in
            // itemChanged.
            if (isDefaultAppliedInsteadAutomatic() && AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(requestedStateId)) {
                IPinModel selPinModel = pinsModel.getPinInfo(selPinName);
                if (selPinModel != null) {
                    // for automatic value resolve the state from connection, requirements or default
                    connStateId = getConnectionStateId();
                    defStateId = selPinModel.getDefaultFunctionalPropertyState(funcPropId, vector);
                    if (connStateId != null) {
                        requestedStateId = connStateId;
                        otherReqsStateId = null;
                        // A state derived from the connection gets the marker on both sides of the
                        // strategy; a state from requirements or the default gets it only after
                        // it.
                        cfgStrategy = "_D_u_M__m_Y___" + cfgStrategy; //$NON-NLS-1$
                    } else {
                        otherReqsStateId = selPinModel.getFunctionalPropertyStateByRequirements(this, funcPropId);
                        requestedStateId = (otherReqsStateId != null) ? otherReqsStateId : defStateId;
                    }
                    cfgStrategy += "_D_u_M__m_Y___"; //$NON-NLS-1$
                }
            }
            // Interned so that equal strategy strings are one shared instance.
            cfgStrategy = StringPool.intern(cfgStrategy);
            int initType = getPinsModelInitType();
            // A state still unresolved (no pin model, or every source gave null) is registered as
            // automatic and left to the pins model. A concrete state is set directly, and any
            // failure text is kept for check().
            if (requestedStateId == null || requestedStateId == AUTOMATIC_VALUE_SELECTION_NO_REQ) {
                pinsModel.registerAutomaticPinSigFunctionalProperty(selPinName, this, funcPropId, cfgStrategy, vector, getRequiredDirection());
            } else {
                // NOTE: requestedStateId is used instead of reqStateId to get correct result also for intermediate automatic calls
                allocationFailureMsg = pinsModel.setPinSigFunctionalPropertyState(selPinName, this, funcPropId, requestedStateId, initType, cfgStrategy, vector, getRequiredDirection());
            }
            // Recorded so that do_dealloc knows there is a registration to remove.
            allocatedPinSigName = selPinName;
        }
        // Always returns false, whether or not a state was registered.
        return false; // nothing allocated
    }

    @Override
    public boolean getAllocate() {
        return true;
    }

    @Override
    public void do_dealloc()
    {
        allocationFailureMsg = null;
        // If nothing was allocated, the pins model is not touched.
        if (allocatedPinSigName == null) {
            return;
        }
        TCpu targetProcessor = getTargetProcessor();
        if (targetProcessor != null && targetProcessor.isPinFunctionalPropertiesModelSupported()) {
            try {
                IPinsModel pinsModel = targetProcessor.getPinsModel();
                if (pinsModel != null) {
                    // Removes every state this item registered, on any pin.
                    pinsModel.delPinSigFunctionalPropertyStates(this);
                }
            } catch (Exception e) {
                PEDebug.printStackTraceForDebug(e);
            }
        }
        allocatedPinSigName = null;
    }

    @Override
    public void check()
    {
        super.check(); // invoke only generic low-level check
        // Cleared on every check; only the branches below set it again.
        isPinFuncDisabled = false; // default state flag value "enabled" (correctly configured)
        if (reqStateId == NO_INIT_STATE_ID) {
            selStateId = NO_INIT_STATE_ID;
            return; // no check needed
        }
        // selStateId stays null unless a branch below assigns it, so getTextValue returns "" after
        // an early error.
        selStateId = null;  // no supported value
        TCpu targetProcessor = getTargetProcessor();
        if (targetProcessor == null) {
            setError("Target processor is not selected"); //$NON-NLS-1$
            return;
        }
        if (!targetProcessor.isPinFunctionalPropertiesModelSupported()) {
            setError(UtilsText.safeString(getMessages().TPinFuncPropItem_FunctionalPropertiesNotSupportedForProcessor));
            return;
        }
        String requestedStateId = reqStateId;
        if (requestedStateId == null && !getAllowAutomaticValue()) {
            setError(UtilsText.safeString(getMessages().TPinFuncPropItem_PropertyDoesNotSupportAutomatic));
            return;
        }
        // select pin name from current pin-parameter connections
        String selPinName = getSelectedDefaultPinName();
        if (selPinName == null) {
            // When the pin link is visible and already has an error, this item shows n/a and is
            // disabled instead of reporting an error of its own.
            if (pinLink != null && pinLink.isVisibleInUI() && pinLink.containsAnyError()) {
                selStateId = "_n_a_"; //$NON-NLS-1$
                setExtraAndDetailTextOK("n/a", ""); //$NON-NLS-1$ //$NON-NLS-2$
                isPinFuncDisabled = true;
            } else {
                setError(UtilsText.safeString(getMessages().TPinFuncPropItem_PinNameNotSupported));
            }
            return;
        }
        if (requestedStateId != null && requestedStateId.isEmpty()) {
            setError(UtilsText.safeString(getMessages().TPinFuncPropItem_NoValueSelected));
            return;
        }
        IPinsModel pinsModel = targetProcessor.getPinsModel();
        assert  pinsModel != null;
        IPinModel pinInfo = pinsModel.getPinInfo(selPinName);
        if (pinInfo == null) {
            // A name known only as a pin signal, not as a pin model, is accepted as n/a when a
            // not-selected value is allowed.
            if (getAllowNotSelectedValue() && pinsModel.getPinSigInfo(selPinName) != null) {
                selStateId = "_n_a_"; //$NON-NLS-1$
                setExtraAndDetailTextOK("n/a", ""); //$NON-NLS-1$ //$NON-NLS-2$
                isPinFuncDisabled = true;
            } else {
                setError(UtilsText.safeString(MessageFormat.format(getMessages().TPinFuncPropItem_SelectedPinNotSupported, selPinName)));
            }
            return;
        }
        // pin name and direction supported
        String funcPropId = getPinFunctionalPropertyId();
        IRoutingVector vector = getRoutingSpecificVectorForPinsModel();
        // With no states for this pin, vector and direction, an automatic request disables the
        // item, but the check goes on so status text is still set.
        if (pinInfo.getPinSigFunctionalPropertyStates(funcPropId, vector, getRequiredDirection()) == null && requestedStateId == null) {
            isPinFuncDisabled = true;
        }
        // Catches raw text stored by setText when it matched no state name.
        if (requestedStateId != null && convertStateToText(requestedStateId) == null) {
            setError(UtilsText.safeString(getMessages().TPinFuncPropItem_SelectedValueNotSupported));
            return;
        }
        // select state
        int conflictType = 0;
        try {
            conflictType = pinInfo.getPinSigConflictType(this);
            // Any bit in 0xf0 is reported as an error. Bit 8 is cleared so that, on its own, it
            // counts as no conflict; afterwards bit 2 gives a warning and bit 1 gives an info.
            boolean hasConflict = (conflictType & 0xf0) != 0;
            conflictType = conflictType & ~8;
            if (hasConflict) {
                String msg = pinInfo.getPinSigConflictMessage(this);
                assert msg != null;
                setError(msg);
                if (isDefaultAppliedInsteadAutomatic() && AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(getRequestedState())) {
                    // update reset to value suitable for current pin configuration
                    selStateId = getAutomaticStateId(true);
                }
            } else {
                // get really supported state identification which corresponds state class and pin connections
                String selectedStateId = selStateId = pinInfo.getPinSigFunctionalPropertyState(this, funcPropId, vector);
                if (selectedStateId == null) {
                    boolean isAutomaticAssigned = isAutomaticValueAssigned();
                    if (isAutomaticAssigned && !getAllowNotSelectedValue()) {
                        setError(UtilsText.safeString(getMessages().TPinFuncPropItem_ValueCanNotBeSelectedAutomaticaly));
                    } else if (isAutomaticAssigned && pinInfo.getPinSigFunctionalPropertyStates(funcPropId, vector, getRequiredDirection()) == null) {
                        // value corresponds to item where functional property is not specified - use no configured value
                        selStateId = "_n_a_"; //$NON-NLS-1$
                        setExtraAndDetailTextOK("n/a", ""); //$NON-NLS-1$ //$NON-NLS-2$
                    } else if (isAutomaticValueRequested()) {
                        selStateId = NOT_SPECIFIED_STATE_ID;
                        setExtraAndDetailTextOK(NOT_SPECIFIED_UI_TEXT, ""); //$NON-NLS-1$
                    } else {
                        if (allocationFailureMsg != null) {
                            setError(getMessages().TPinFuncPropItem_ConfigFailedDueTo + allocationFailureMsg);
                        } else {
                            // Second test only for debugging - this state should not happen
                            pinInfo.getPinSigConflictType(this);
                            pinInfo.getPinSigFunctionalPropertyState(this, funcPropId, vector);
                            setError(UtilsText.safeString(getMessages().TPinFuncPropItem_ConfigFailed));
                        }
                    }
                } else if (conflictType != 0) {
                    if ((conflictType & 2) != 0) {
                        String msg = pinInfo.getPinSigConflictMessage(this);
                        assert msg != null;
                        setWarning(msg);
                    } else if ((conflictType & 1) != 0) {
                        String msg = pinInfo.getPinSigConflictMessage(this);
                        assert msg != null;
                        setInfo(msg);
                    } else {
                        assert false;
                    }
                } else {
                    String text = convertStateToText(selectedStateId);
                    if (text != null) {
                        // A fixed value the user requested that differs from the applied one is an
                        // error only when allocation reported a failure.
                        if (isAutomaticValueAssigned() || text.equals(this.getText())) {
                            setExtraAndDetailTextOK(text, ""); //$NON-NLS-1$
                        } else {
                            if (allocationFailureMsg != null) {
                                setError(getMessages().TPinFuncPropItem_ConfigFailedDueTo + allocationFailureMsg);
                            } else {
                                setExtraAndDetailTextOK(text, ""); //$NON-NLS-1$
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            PEDebug.printStackTraceForDebug(e);
        }

        // The n/a state always disables the item, whichever branch set it.
        if (selStateId == "_n_a_") { //$NON-NLS-1$
            isPinFuncDisabled = true;
        }
    }

    @Override
    public boolean isDisabled()
    {
        return (isPinFuncDisabled || super.isDisabled());
    }

    public @Nullable IRegisterConfigSequence getFuncPropRegisterConfigurationSequence() {
        if (reqStateId == NO_INIT_STATE_ID) {
            return null;
        }
        TCpu targetProcessor = getTargetProcessor();
        String pinName = getSelectedDefaultPinName();
        if (targetProcessor == null || !targetProcessor.isPinsModelSupported() || pinName == null) {
            return null;
        }
        IPinsModel pinsModel = targetProcessor.getPinsModel();
        IPinModel pinInfo = (pinsModel == null) ? null : pinsModel.getPinInfo(pinName);
        if (pinInfo == null) {
            return null;
        }
        return pinInfo.getPinSigFunctionalPropertyInitSequence(this, getPinFunctionalPropertyId(), getRoutingSpecificVectorForPinsModel());
    }


    /**
     * Translate item text representation to pin state identification
     * @param text Item text representation
     * @return Requested state identification or <b>null</b> if no match found
     */
    protected @Nullable String convertTextToState(String text)
    {
        List<IStateDeclarationType> states = getItemStates();
        if (states != null) {
            for (IStateDeclarationType state: states) {
                if (state.getName().equals(text)) {
                    return state.getId();
                }
            }
        }
        if (NO_INIT_UI_TEXT.equals(text)) {
            return NO_INIT_STATE_ID;
        }
        return null; // state not found
    }

    /**
     * Get text representation assigned to item for specified state
     * @param stateId unique state identification
     * @return Item text representation for state or <b>null</b> if no match found
     */
    public @Nullable String convertStateToText(String stateId)
    {
        // A null id is a caller error; assertions aside, it maps to the automatic text.
        if (stateId == null) {
            assert false;
            return AUTOMATIC_VALUE_SELECTION_NO_REQ;
        }
        if (NOT_SPECIFIED_STATE_ID.equals(stateId)) {
            return NOT_SPECIFIED_UI_TEXT;
        }
        if ("_n_a_".equals(stateId)) { //$NON-NLS-1$
            return "n/a"; //$NON-NLS-1$
        }
        if (NO_INIT_STATE_ID.equals(stateId)) {
            return NO_INIT_UI_TEXT;
        }
        List<IStateDeclarationType> states = getItemStates();
        if (states != null) {
            for (IStateDeclarationType state: states) {
                if (state.getId().equals(stateId)) {
                    return state.getName();
                }
            }
        }
        // "_dont_care_" is shown as "No init" only when no listed state has that id.
        if ("_dont_care_".equals(stateId)) { //$NON-NLS-1$
            return NO_INIT_UI_TEXT;
        } else {
            return null; // state not found
        }
    }

    /**
     * @return state name requested by user or <b>null</b> if
     *  automatic initialization is expected without user requirement or
     *  no configuration expected.
     */
    public @Nullable String getRequestedState()
    {
        String requestedStateId = reqStateId;
        // A null request shows as the automatic text while that text is selected; do_alloc
        // compares against it.
        if (requestedStateId == null) {
            if (isAutomaticValueAssigned()) {
                return AUTOMATIC_VALUE_SELECTION_NO_REQ;
            } else {
                return null;
            }
        } else if (requestedStateId.isEmpty()) {
            return null;
        } else {
            return requestedStateId;
        }
    }

    /**
     * Get string with information available for any item. The string is used by UI usually,
     * for example as item tooltip.
     */
    @Override
    public String getInternHintForUI(boolean htmlFormat, int options)
    {
        String result = super.getInternHintForUI(htmlFormat, options);
        // With option bit 2 set, only the base hint is returned.
        if ((options & 2)!= 0) {
            return result;
        }
        if (isAutomaticValueAssigned()) {
            result += getInternHintForAutomaticValue(htmlFormat, options);
        }
        boolean infoAboutCurrentValueOnly = (options & 4) != 0;
        TCpu activeProcessor = getTargetProcessor();
        IPinsModel pinsModel = (activeProcessor == null) ? null : activeProcessor.getPinsModel();
        String curValue = getText();
        String valueDescription = null;
        // The reset entry is described as a peripheral-signal default when a connection state
        // exists, otherwise as the after-reset value.
        if (curValue.startsWith(Messages.get().TPinFuncPropItem_Reset+" (")) { //$NON-NLS-1$
            curValue = Messages.get().TPinFuncPropItem_Reset;
            valueDescription = getConnectionStateId() == null ? Messages.get().TPinFuncPropItem_DefaultAfterResetValue : Messages.get().TPinFuncPropItem_DefaultPeripheralSignalValue;
        } else if (NO_INIT_UI_TEXT.equals(curValue)) {
            valueDescription = Messages.get().TPinFuncPropItem_NotInitialized;
        } else {
            List<IStateDeclarationType> states = pinsModel != null ? pinsModel.getAllFunctionalPropertyStates(getPinFunctionalPropertyId()) : null;
            if (states != null) {
                for (IStateDeclarationType state: states) {
                    if (state.getName().equals(curValue)) {
                        valueDescription = state.getDescription();
                        break;
                    }
                }
            }
        }
        // A description equal to the value is skipped unless only current-value info is requested.
        if (valueDescription != null && !valueDescription.trim().isEmpty() && (!valueDescription.equals(curValue) || infoAboutCurrentValueOnly)) {
            String addValueText;
            if ((options & 4) == 0 || !Types.EnumItemStyle.CHECKBOX.equals(getUI_EnumStyle())) {
                addValueText = " (" + curValue + ")"; //$NON-NLS-1$ $NON-NLS-2$
                // " (value)" is not appended when the description already contains it.
                if (valueDescription.contains(addValueText)) {
                    addValueText = ""; //$NON-NLS-1$
                }
            } else {
                addValueText = ""; //$NON-NLS-1$
            }
            if (htmlFormat) {
                valueDescription = Utils_XML_Cnv.fixTextForHtml(valueDescription, true).trim();
                if (infoAboutCurrentValueOnly) {
                    result = valueDescription;
                    assert result != null;
                } else {
                    result += "<br/>" + UtilsText.htmlI(getMessages().TPinFuncPropItem_DescriptionForValue) + Utils_XML_Cnv.textToAmpersand(addValueText) + ": " + valueDescription; //$NON-NLS-1$
                }
            } else {
                result += "\r" + getMessages().TPinFuncPropItem_DescriptionForValue + addValueText + ": " + valueDescription; //$NON-NLS-1$
            }
        }
        return result;
    }

    /**
     * @return true if item is assigned on "Automatic" value
     */
    @Override
    public boolean isAutomaticValueAssigned()
    {
        return AUTOMATIC_VALUE_SELECTION_NO_REQ.equals(getText());
    }

    /**
     * @return true if automatic value required for configuration, false if item has
     *         fixed value or default value is applied instead of automatic one.
     */
    @Override
    public boolean isAutomaticValueRequested()
    {
        // Always returns false in this class, since isDefaultAppliedInsteadAutomatic is true.
        if (isDefaultAppliedInsteadAutomatic()) {
            return false; // if "Automatic" is not really applied then there is no automatic state required
        }
        return super.isAutomaticValueRequested();
    }

    @Override
    public boolean isDefaultAppliedInsteadAutomatic() {
        // Always true here, which makes isAutomaticValueRequested return false and makes do_alloc
        // resolve automatic values itself.
        return true;
    }

    /**
     * @return true if item may have automatic value
     */
    @Override
    public boolean isAutomaticValueAssignable()
    {
        return getAllowAutomaticValue();
    }

    @Override
    public boolean isDefaultValueAutoSelected()
    {
        if (super.isDefaultValueAutoSelected()) {
            return true;
        }
        if (!isAutomaticValueAssigned()) {
            return false;
        }
        // check if automatic value selection is done at model level
        if (selStateId == "_n_a_" || selStateId == NOT_SPECIFIED_STATE_ID) { //$NON-NLS-1$
            return true;
        }
        TCpu targetProcessor = getTargetProcessor();
        String pinName = getSelectedDefaultPinName();
        if (targetProcessor == null || pinName == null) {
            return false;
        }
        IPinsModel pinsModel = targetProcessor.getPinsModel();
        if (pinsModel == null) {
            return false;
        }
        IPinModel pinInfo = pinsModel.getPinInfo(pinName);
        if (pinInfo == null) {
            return false;
        }
        return pinInfo.isDefaultFunctionalPropertyValueAutoSelected(this, getPinFunctionalPropertyId(), null);
    }

    /**
     * Collect item definition and configuration problems (invalid identifiers in routing specific vectors).
     */
    @Override
    public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems)
    {
        super.collectItemConfigurationProblems(problems);

        Collection<IRoutingVector> vectors = routingSpecificVectors;
        if (vectors != null) {
            for(IRoutingVector vector: vectors) {
                String errMsg = InspItms.checkIdentifier(vector.getPeripheralInstanceId());
                if (!UtilsText.isEmpty(errMsg)) {
                    problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "RoutingSpecificVectors", "Problem in peripheral name '" + vector.getPeripheralInstanceId() + "': " + errMsg)); //$NON-NLS-1$ //$NON-NLS-2$
                }
                errMsg = InspItms.checkIdentifier(vector.getPeripheralSignalId());
                if (!UtilsText.isEmpty(errMsg)) {
                    problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "RoutingSpecificVectors", "Problem in peripheral-signal identification '" + vector.getPeripheralSignalId() + "': " + errMsg)); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
    }

    @Override
    public String getAutoSelectedText()
    {
        if (isAutomaticValueAssigned()) {
            // getTextValue yields a state id, which is converted back to display text.
            String stateId = getTextValue();
            return UtilsText.safeString(convertStateToText(stateId));
        } else {
            return super.getAutoSelectedText();
        }
    }

    @Override
    public IRegisterConfigSequence getRegisterConfigurationSequence() {
        return getFuncPropRegisterConfigurationSequence();
    }

    /**
     * Any routing change of the linked signal re-runs the check.
     */
    @Override
    public void pinRoutingVectorChanged(IRoutingVector oldVector, IRoutingVector newVector) {
        // pin signal routing changed, update item according to actual configuration
        checkIt_Ex();
    }

    private boolean hasRoutingSpecificConnections() {
        TPortItem pinItem = getPinLink();
        if (pinItem != null) {
            IPinSignal pinSig = pinItem.getSelectedPinSignal();
            // Only pin signals that are pin models can declare connection-specific states.
            if (pinSig != null && pinSig instanceof IPinModel) {
                return ((IPinModel)pinSig).hasPinSigFunctionalPropertySpecificConnections(pinFunctionalPropertyId);
            }
        }
        return false;
    }

    boolean statesEquals(@Nullable String s1, @Nullable String s2) {
        // Null-safe equality: two nulls are equal.
        return (s1 != null && s1.equals(s2) || (s1 == null && s2 == null));
    }

    @Override
    public void itemChanged(TInspItem item)
    {
        super.itemChanged(item);

        boolean isReallocNeeded = false;
        // Changes made by this item itself cause no reallocation.
        if (item == this) {
            return;  // ignore changes in myself
        }
        // A null item means a general change; requirements are re-evaluated only when the state is
        // not taken from a connection.
        if (item == null) {
            if (!isValueRequired() && connStateId == null) {
                isReallocNeeded = !statesEquals(otherReqsStateId, getStateIdByRequirements());
            }
        } else if (item == pinLink ||
                (item instanceof TPinRoutingParamItem && ((TPinRoutingParamItem)item).getPinLink() == pinLink && hasRoutingSpecificConnections())) {
            // Automatic states may depend on the linked pin or its peripheral signals, so these
            // changes always reallocate.
            isReallocNeeded = true; // automatic states could be related to peripheral signals
        } else if (!isValueRequired()) {
            if (item instanceof TPinRoutingParamItem && pinLink != null) {
                TPortItem itemPinLink = ((TPinRoutingParamItem)item).getPinLink();
                if (itemPinLink == pinLink) {
                    isReallocNeeded = !statesEquals(connStateId, getConnectionStateId());
                } else {
                    // Another signal item routed to the same pin name can change the state derived
                    // from requirements.
                    String itemPinValue = itemPinLink != null ? itemPinLink.getTextValue() : "";
                    String thisPinValue = pinLink.getTextValue();
                    if (!thisPinValue.isEmpty() && thisPinValue.equals(itemPinValue)) {
                        // peripheral signal changed on the same pin
                        if (connStateId == null) {
                            isReallocNeeded = !statesEquals(otherReqsStateId, getStateIdByRequirements());
                        }
                    }
                }
            } else if (item instanceof TPinRouteDirectionItem && ((TPinRouteDirectionItem)item).getPinLink() == pinLink && pinLink != null) {
                IPinModel pinInfo = getPinModel();
                // Reallocates when the pin declares applicable directions for this property or the
                // connection state changed.
                if ((pinInfo != null && !pinInfo.getPinSigFunctionalPropertyApplicableDirections(getPinFunctionalPropertyId()).isEmpty()) || !statesEquals(connStateId, getConnectionStateId())) {
                    isReallocNeeded = true; // expected direction changed
                }
            } else if (item instanceof TPinNumItem && item != pinLink && pinLink != null) {
                // other pin item changed to or from the same pin
                if (connStateId == null) {
                    String thisPinValue = pinLink.getTextValue();
                    // The previous text catches a pin moving away from this pin as well as onto
                    // it.
                    if (item.getTextValue().equals(thisPinValue) || ((TPinNumItem)item).getPrevText().equals(thisPinValue)) {
                        isReallocNeeded = !statesEquals(otherReqsStateId, getStateIdByRequirements());
                    }
                }
            } else if (item instanceof TPinFuncPropItem && getItemName().equals(item.getItemName()) && pinLink != null) {
                // same functional property of other item on the same pin changed
                TPortItem itemPinLink = ((TPinFuncPropItem)item).getPinLink();
                String itemPinValue = itemPinLink != null ? itemPinLink.getTextValue() : "";
                String thisPinValue = pinLink.getTextValue();
                // Another item with the same name on the same pin can change the state derived
                // from requirements, unless a connection state applies.
                if (itemPinLink != pinLink && !thisPinValue.isEmpty() && thisPinValue.equals(itemPinValue) && connStateId == null) {
                    isReallocNeeded = !statesEquals(otherReqsStateId, getStateIdByRequirements());
                }
            }
        }
        // Order matters: do_dealloc removes the old registration and clears allocatedPinSigName
        // before do_alloc records the new pin, and only then does checkIt_Ex see the updated
        // allocation.
        if (isReallocNeeded) {
            do_dealloc();
            do_alloc(false);
            checkIt_Ex(); // check configuration with updated allocation
        }
    }

    @Override
    public void changed()
    {
        // Allocation is refreshed before the superclass notifies listeners.
        do_alloc(false);
        super.changed();
    }

    @Override
    public boolean setYamlValue(@NonNull String value, @NonNull StringBuffer errorMessage)
    {
        // YAML values are state ids; ids with no display text are rejected with a message.
        @Nullable String textToSet = convertStateToText(value);
        if (textToSet == null) {
            errorMessage.append(MessageFormat.format(getMessages().TPinFuncPropItem_Error_InvalidValueForItem, value, getSymbol()) + "\r\n"); //$NON-NLS-1$
            return false;
        }
        this.setEditedText(textToSet);
        return true;
    }

    @Override
    public @NonNull String getYamlValue()
    {
        // YAML stores the state id. Automatic text matches no state, so it is written as "".
        String value  = convertTextToState(getText());
        return UtilsText.safeString(value);
    }

    @Override
    public @Nullable Object getUI_StyleRaw() {
        // Always shown as a combo box.
        return Types.EnumItemStyle.COMBO;
    }


    @Override
    public String toString() {
        return super.toString() + "; FuncPropId=\"" + pinFunctionalPropertyId + "\""; //$NON-NLS-1$ //$NON-NLS-2$
    }


}
