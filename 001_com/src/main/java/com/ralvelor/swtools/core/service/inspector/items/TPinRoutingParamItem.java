/*
 * Models one pin routing parameter in the inspector, whose kind (peripheral instance,
 * peripheral-or-empty, peripheral signal/channel or power mode) is held in routingParamType and
 * drives the switches in several methods. Drop-down values come from the target processor's pins
 * model. They are cross-checked against the routing vectors of the linked pin and against a
 * partner parameter reached through secondParamLink. check() runs validateValue, which returns an
 * error text and, for signal channels, fills a SelectedPeripheralSignal that
 * setSelectedPeripheralSignal stores, notifying listeners only when the routing vector itself
 * changes. Cached UI state (uiText, cachedList) is dropped by itemChanged and setText so it is
 * rebuilt after linked items change.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRoutingParamItem;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;
import com.ralvelor.swtools.core.service.shared.Utils_XML_Cnv;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;
import com.ralvelor.swtools.core.types.InspectorDropDownValueAndStatus;

import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.ListenerList;

/**
 * Pin routing parameter item.
 *
 */
public class TPinRoutingParamItem extends TVrntItem implements IPEInspectorPinRoutingParamItem
{
    private static final boolean DEBUG = false;

    /**
     * Kind of this parameter; it defaults to PERIPHERAL until loadItem or setRoutingParamType
     * replaces it. It must be set before setPinLink is called, because setPinLink reads it to
     * decide whether to register a back-link on the pin.
     */
    @NonNull PinRoutingParamType routingParamType = PinRoutingParamType.PERIPHERAL;

    /**
     * Pin whose auto-selected value names the pin signal used for routing checks. For a
     * PERIPHERAL_SIGNAL_CHANNEL item, setPinLink also makes the pin point back here through
     * setSignalLink.
     */
    @Nullable TPinNumItem pinLink = null;
    /**
     * Partner parameter, typically of the other kind. A signal-channel item asks it for the
     * peripheral id, and a peripheral item reads its text to check the chosen signal.
     * isValidValueSelected() also fails when the partner is invalid. No back-link is kept.
     */
    @Nullable TPinRoutingParamItem secondParamLink = null;

    /**
     * Flag indicates that the selected value has been validated OK.
     */
    private boolean isValidValueSelected = false;

    /**
     * Text displayed by user interface.
     */
    private String uiText = null;

    /**
     * Listeners notified when the selected routing vector changes.
     */
    private @NonNull ListenerList<IPinRoutingVectorChanged> vectorChangedListeners = new ListenerList<>();

    /**
     * Cached list for UI; the cache is cleared when something changes.
     */
    private List<IInspectorDropDownValueAndStatus> cachedList;

    /**
     * Information about signal selected by the user in the UI.
     * 
     */
    private @Nullable SelectedPeripheralSignal selectedPrphSignal = null;

    /**
     * Constructor.
     * @param _list Parent list.
     */
    public TPinRoutingParamItem(@NonNull TInspList _list)
    {
        // The parent list is handed to TVrntItem. The class name is then set for this item type.
        super(_list);
        itemClassName = "PinRoutingParamItem";
    }

    @Nullable IPinsModel getPinsModel()
    {
        // Returns null, meaning "no model", either when no target processor is selected or when
        // the processor's getCompEnabled() is false. Callers treat null as a reason to skip
        // validation or to report a missing model.
        TCpu targetProcessor = getTargetProcessor();
        if(targetProcessor == null || !targetProcessor.getCompEnabled())
            return null;
        return targetProcessor.getPinsModel();
    }

    /**
     * @return Currently selected/associated pin signal or <code>null</code> if no pin signal is available.
     */
    @Nullable IPinSignal getSelectedPinSignalModel()
    {
        // There are three ways to get null: no pin link, no pins model, or an empty auto-selected
        // pin name. Only when all three are present is the pin signal looked up by that name.
        TPortItem pin = pinLink;
        if(pin == null)
            return null;

        IPinsModel pinsModel = getPinsModel();
        if(pinsModel == null)
            return null;

        String pinName = pin.getAutoSelectedValue();
        if(pinName.isEmpty())
            return null;

        return pinsModel.getPinSigInfo(pinName);
    }

    /**
     * Get Id of the peripheral instance associated with this item.
     * @return Peripheral Id (could be empty string - if the peripheral could not be determined).
     */
    String getSelectedPeripheralId()
    {
        // Peripheral-kind items report their own text. The drop-down shows the internal id
        // "special" as "MISC", so that caption is mapped back here. Example: text "MISC" gives
        // "special", and text "A" gives "A".
        if(PinRoutingParamType.PERIPHERAL.equals(getRoutingParamType()) || PinRoutingParamType.PERIPHERAL_OR_EMPTY.equals(getRoutingParamType()))
        {
            String result = getText();
            if("MISC".equals(result)) //$NON-NLS-1$
                return "special"; //$NON-NLS-1$

            return result;
        }

        assert PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(getRoutingParamType());
        // Power-mode parameters are not tied to a peripheral, so they report an empty id.
        if(PinRoutingParamType.POWER_MODE.equals(getRoutingParamType()))
            return ""; //$NON-NLS-1$

        // Try to get second parameter (the peripheral instance may be selected by this second parameter).
        TPinRoutingParamItem scndParameter = getSecondParamLink();
        // A signal-channel item has no peripheral of its own, so it takes the id from its partner,
        // which is usually a PERIPHERAL item. With no partner it returns empty, and callers then
        // search all routable peripherals.
        if(scndParameter != null)
            return scndParameter.getSelectedPeripheralId();
        return ""; //$NON-NLS-1$
    }

    /**
     * Helper list of items for UI combo boxes representing pin routing parameter.
     * @return List of possible values.
     */
    private @NonNull Map<String, DropDownItemDescriptor> getDropDownItemsWithDescriptors()
    {
        // Builds a map from value key to descriptor for the current kind. The map is empty when
        // there is no pins model, and for POWER_MODE. It is a HashMap, so the key order is not
        // defined. Sorting happens later, in getDropDownValuesWithStatus.
        Map<String, DropDownItemDescriptor> result = new HashMap<>();
        IPinsModel pinsModel = getPinsModel();
        if(pinsModel != null)
        {
            IPinSignal selPin = null;
            switch(routingParamType)
            {
                case PERIPHERAL_OR_EMPTY:
                    // fallthrough
                case PERIPHERAL:
                    // Get list of peripherals supported by selected pin.
                    selPin = getSelectedPinSignalModel();
                    for(String prphId: pinsModel.getRoutablePeripheralInstances())
                    {
                        assert prphId != null;
                        // Every routable peripheral starts with status 5 when a pin is selected
                        // and 0 otherwise. The loop below resets to 0 those the pin can actually
                        // reach, so 5 ends up marking peripherals that this pin cannot route.
                        // Example: routable A and B, pin supports only A, giving A=0 and B=5.
                        int pinStatus = selPin != null ? 5 : 0;
                        DropDownItemDescriptor descriptor = new DropDownItemDescriptor(prphId, pinsModel.getPeripheralDescription(prphId), pinStatus);
                        result.put(prphId, descriptor);
                    }

                    if(selPin != null)
                    {
                        Collection<IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections> availablePrphSignals = selPin.getPinSigRoutingInfo();
                        for(IPinSignal.IPinSigPeripheralSignalWithSupportedDirections prphSignal: availablePrphSignals)
                        {
                            String prphInstId = prphSignal.getPeripheralInstanceId();
                            DropDownItemDescriptor desc = result.get(prphInstId);
                            if(desc != null)
                                desc.setStatus(0);
                        }
                    }

                    // The internal "special" entry is re-keyed as "MISC" and keeps its status. Its
                    // caption is left null, so the key itself is shown. The step is skipped when a
                    // real "MISC" peripheral already exists.
                    boolean include_special = result.containsKey("special"); //$NON-NLS-1$
                    if(include_special && !result.containsKey("MISC")) //$NON-NLS-1$
                    {
                        DropDownItemDescriptor desc = result.remove("special"); //$NON-NLS-1$
                        DropDownItemDescriptor descriptor = new DropDownItemDescriptor("MISC", null, desc.getStatus()); //$NON-NLS-1$
                        result.put("MISC", descriptor); //$NON-NLS-1$
                    }

                    break;

                case PERIPHERAL_SIGNAL_CHANNEL:
                    // Get list of all possible peripheral signals and perform some filtering.
                    String selPrphName = getSelectedPeripheralId();
                    Collection<String> peripheralInstances;
                    // If a peripheral is known, only its signals are offered; otherwise the
                    // signals of every routable peripheral are merged.
                    if(!selPrphName.isEmpty())
                    {
                        peripheralInstances = new java.util.ArrayList<>();
                        peripheralInstances.add(selPrphName);
                    }
                    else
                    {
                        peripheralInstances = pinsModel.getRoutablePeripheralInstances();
                    }

                    for(String prph : peripheralInstances)
                    {
                        assert prph != null;
                        Collection<IPeripheralSignal> prphSignals = pinsModel.getPeripheralRoutingInfo(prph, 7);
                        if(prphSignals != null)
                        {
                            for(IPeripheralSignal prphSignalInfo: prphSignals)
                            {
                                assert prphSignalInfo != null;
                                // The key is the signal/channel UI id and the caption is its UI
                                // text. If two peripherals share a UI id, the later put overwrites
                                // the earlier descriptor.
                                DropDownItemDescriptor descriptor = new DropDownItemDescriptor(prphSignalInfo.getSignalChannelUiText(), prphSignalInfo.getDescription(), 0);
                                result.put(prphSignalInfo.getSignalChannelUiId(), descriptor);
                            }
                        }
                    }
                    break;

                case POWER_MODE:
                    break;

                default:
                    assert false;
                    break;
            }
        }

        return result;
    }

    @Override
    public TStringList getItems(TImgIndxsArr imageIndexes)
    {
        // The keys come straight from the descriptor map, unsorted. For each key, one image index
        // is added: 0 when validateValue finds no error and 1 when it reports one.
        TStringList result = new TStringList(2);

        Collection<String> resultSet = getDropDownItemsWithDescriptors().keySet();
        assert resultSet != null;
        result.addAll(resultSet);

        if(imageIndexes != null)
        {
            IPinsModel pinsModel = getPinsModel();
            // Without a pins model nothing can be validated, so the index array is only sized to
            // match the item count.
            if(pinsModel == null)
                imageIndexes.setLen(result.count());
            else
            {
                for(final String value : result)
                {
                    assert value != null;
                    // forDropDown=true keeps this probing from clearing isValidValueSelected, and
                    // passing null for the signal means no selection is filled.
                    if(validateValue(value, pinsModel, true, null) == null)
                        imageIndexes.add(0);
                    else
                        imageIndexes.add(1);
                }
            }
        }

        return result;
    }

    public @Nullable IPeripheralSignal getSelectedPeripheralSignalInfo()
    {
        assert PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType);
        // Reads the stored selection only; it stays null until check() or
        // setSelectedPeripheralSignal stores a signal with model info.
        SelectedPeripheralSignal selPrphSignal = this.selectedPrphSignal;
        return selPrphSignal == null ? null : selPrphSignal.prphSignalInfo;
    }

    /**
     * Set peripheral signal model info associated with the routing vector.
     * @param newPrphSig New signal info; may be <code>null</code>.
     */
    void setSelectedPeripheralSignal(@Nullable SelectedPeripheralSignal newPrphSig)
    {
        // If a signal info object is present, its signal id must be set too. A selection can carry
        // ids without info, for example when no peripheral was known during validation.
        assert newPrphSig == null || newPrphSig.prphSignalInfo == null || newPrphSig.prphSignalId != null;

        SelectedPeripheralSignal oldPrphSig = this.selectedPrphSignal;
        IPeripheralSignal oldPrphSigInfo = oldPrphSig == null ? null : oldPrphSig.prphSignalInfo;
        // Old and new routing vectors are compared to decide between an in-place update (no
        // notification) and a replacement that notifies listeners.
        IRoutingVector oldVector = oldPrphSigInfo == null ? null : oldPrphSigInfo.getRoutingVector();

        IPeripheralSignal newPrphSigInfo = newPrphSig == null ? null : newPrphSig.prphSignalInfo;
        IRoutingVector newVector = newPrphSigInfo == null ? null : newPrphSigInfo.getRoutingVector();

        if(oldVector == null)
        {
            if(newVector == null)
            {
                // Neither side has a vector: a first selection is stored, a null clears the old
                // one, and otherwise only the ids are copied into the existing object. No listener
                // is told in any of these cases.
                if(oldPrphSig == null)
                {
                    if(newPrphSig != null)
                        this.selectedPrphSignal = newPrphSig;
                }
                else
                {
                    if(newPrphSig == null)
                        this.selectedPrphSignal = null;
                    else
                    {
                        oldPrphSig.prphSignalId = newPrphSig.prphSignalId;
                        oldPrphSig.prphChannelId = newPrphSig.prphChannelId;
                    }
                }

                return;
            }
        }
        else
        {
            // Same vector as before: the existing object is kept and only its ids are refreshed,
            // so listeners see no change. The vector came from the old object, so the old object
            // is non-null. An equal vector is non-null, so the new object is non-null too.
            if(oldVector.equals(newVector))
            {
                assert oldPrphSig != null && newPrphSig != null;
                oldPrphSig.prphSignalId = newPrphSig.prphSignalId;
                oldPrphSig.prphChannelId = newPrphSig.prphChannelId;
                return;
            }
        }

        // Reached when the vector appears, disappears or differs. The new object replaces the old
        // one, then every listener gets the old and new vectors. A vector going to null (for
        // example, check() storing an empty selection) is also reported.
        this.selectedPrphSignal = newPrphSig;

        for(Object listener : this.vectorChangedListeners.getListeners())
            ((IPinRoutingVectorChanged)listener).pinRoutingVectorChanged(oldVector, newVector);
    }

    public @Nullable String getSelectedPeripheralSignalId()
    {
        // Valid only for signal-channel items, like the getters beside it. The id may be set even
        // when no signal info was found.
        assert PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType);
        SelectedPeripheralSignal selPrphSignal = this.selectedPrphSignal;
        return selPrphSignal == null ? null : selPrphSignal.prphSignalId;
    }

    public @Nullable Collection<@NonNull String> getSelectedPeripheralSignalUnifiedIds()
    {
        assert PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType);
        IPeripheralSignal sigInfo = getSelectedPeripheralSignalInfo();
        // The unified ids come from the stored signal info, so the result is null whenever no info
        // was resolved.
        return sigInfo == null ? null : sigInfo.getPeripheralSignalUnifiedIds();
    }

    public @Nullable String getSelectedPeripheralChannelId()
    {
        assert PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType);
        SelectedPeripheralSignal selPrphSignal = this.selectedPrphSignal;
        // The channel id is copied from the routing vector during validation and may be null or
        // empty for signals without channels.
        return selPrphSignal == null ? null : selPrphSignal.prphChannelId;
    }

    /**
     * Validate text value edited by user.
     * @param textToValidate Text to be validated; not <code>null</code>.
     * @param pinsModel Pins model; not <code>null</code>.
     * @param forDropDown - True for verifying items list, false for verifying edited text.
     * @param refPrphSignal [in/out] Peripheral signal updated.
     * @return Error message or <code>null</code> if the text is OK.
     */
    @Nullable String validateValue(@NonNull String textToValidate, @NonNull IPinsModel pinsModel, boolean forDropDown, @Nullable SelectedPeripheralSignal refPrphSignal)
    {
        // Returns null when the text is acceptable, or a message otherwise. Every failure path in
        // the peripheral branch, and the peripheral-lookup failures in the signal branch, clear
        // isValidValueSelected only when forDropDown is false, so probing drop-down items leaves
        // the item's own state alone. For a known peripheral, a matching signal is written into
        // refPrphSignal.
        IPinSignal pinModel = getSelectedPinSignalModel();

        switch(routingParamType)
        {
            case PERIPHERAL_OR_EMPTY:
                // fallthrough
            case PERIPHERAL:
            {
                Collection<String> peripherals = pinsModel.getRoutablePeripheralInstances();
                if(!peripherals.contains(textToValidate))
                {
                    // Unknown text is accepted only as "MISC" while the model offers "special".
                    // From here on it is then checked as "special", so routing lookups use the
                    // model's id.
                    if(!"MISC".equals(textToValidate) || !peripherals.contains("special")) //$NON-NLS-1$ //$NON-NLS-2$
                    {
                        if(!forDropDown)
                            isValidValueSelected = false;
                        return getMessages().TPinRoutingParamItem_SelectedPrphNotSupportedForRouting;
                    }
                    textToValidate = "special"; //$NON-NLS-1$
                }

                boolean foundPrphSignal = false;

                // Additional check for second parameter (signal).
                TPinRoutingParamItem selSignalItem = getSecondParamLink();
                String selSignal = null;
                // The partner is only consulted when it is a signal-channel item with non-empty
                // text. foundPrphSignal then records whether this peripheral offers that signal UI
                // id.
                if(selSignalItem != null && PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(selSignalItem.getRoutingParamType()))
                {
                    selSignal = selSignalItem.getText();
                    if(!selSignal.isEmpty())
                    {
                        Collection<IPeripheralSignal> prphSignals = pinsModel.getPeripheralRoutingInfo(textToValidate, 7);
                        if(prphSignals != null)
                        {
                            for(IPeripheralSignal prphSignalInfo : prphSignals)
                            {
                                assert prphSignalInfo != null;
                                if(selSignal.equals(prphSignalInfo.getSignalChannelUiId()))
                                {
                                    foundPrphSignal = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                // With a pin known, the peripheral must appear among the pin's routing vectors,
                // and any chosen signal must belong to the peripheral. The message names the pin
                // through its localized peripheral name.
                if(pinModel != null)
                {
                    // Validate that the signal can be connected to the pin.
                    Collection<IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections> pinVectors = pinModel.getPinSigRoutingInfo();
                    boolean foundVector = false;
                    TPinNumItem pinItm = this.pinLink;
                    String pinSigText = pinItm != null ? pinItm.getLocalizedMessage(pinItm.getPeripheralName()) : getMessages().Dictionary_Pininternalsignal;

                    for(IPinSignal.@NonNull IPinSigPeripheralSignalWithSupportedDirections vector : pinVectors)
                    {
                        if(textToValidate.equals(vector.getPeripheralInstanceId()))
                        {
                            foundVector = true;
                            break;
                        }
                    }

                    if(!foundVector)
                    {
                        if(!forDropDown)
                            isValidValueSelected = false;
                        return MessageFormat.format(UtilsText.safeString(getMessages().TPinRoutingParamItem_PeripheralCanNotBeRoutedToPin), pinSigText);
                    }
                    if(selSignal != null && !selSignal.isEmpty() && !foundPrphSignal)
                    {
                        if(!forDropDown)
                            isValidValueSelected = false;
                        return getMessages().TPinRoutingParamItem_PrphDoesNotSupportSignal;
                    }
                }
                else if(UtilsText.isEmpty(selSignal) || foundPrphSignal)
                {
                }
                else
                {
                    if(!forDropDown)
                        isValidValueSelected = false;
                    return getMessages().TPinRoutingParamItem_PrphDoesNotSupportSignal;
                }
                break;
            }

            case PERIPHERAL_SIGNAL_CHANNEL:
            {
                String selPrphName = getSelectedPeripheralId();

                // With no peripheral known, no error is returned here, but the item is not counted
                // as valid. When a result holder is supplied, the first peripheral with a signal
                // matching the item's current text (not textToValidate) supplies signal and
                // channel ids. The info field stays null in that case, so no vector change is
                // reported.
                if(selPrphName == null || selPrphName.isEmpty())
                {
                    if(!forDropDown)
                        isValidValueSelected = false;

                    if(refPrphSignal != null)
                    {
                        // Try to at least determine routing info
                        Collection<String> peripheralInstances = pinsModel.getRoutablePeripheralInstances();
                        String curUserText = getText();

                        for(String prph : peripheralInstances)
                        {
                            assert prph != null;
                            Collection<IPeripheralSignal> prphSignals = pinsModel.getPeripheralRoutingInfo(prph, 7);
                            if(prphSignals != null)
                            {
                                for(IPeripheralSignal prphSignalInfo : prphSignals)
                                {
                                    if(prphSignalInfo.getSignalChannelUiId().equals(curUserText))
                                    {
                                        refPrphSignal.prphSignalId = prphSignalInfo.getRoutingVector().getPeripheralSignalId();
                                        refPrphSignal.prphChannelId = prphSignalInfo.getRoutingVector().getChannelId();
                                        break;
                                    }
                                }
                            }

                            // The inner break leaves only the signal loop, so this check stops the
                            // search at the first peripheral that matched.
                            if(refPrphSignal.prphSignalId != null)
                                break;
                        }
                    }
                }
                else
                {
                    // We have associated peripheral. So let's check that selected signal is supported by the peripheral.
                    Collection<IPeripheralSignal> prphSignals = pinsModel.getPeripheralRoutingInfo(selPrphName, 7);
                    // A null routing list means the peripheral has no routable signals at all,
                    // which is reported with the peripheral id.
                    if(prphSignals == null)
                    {
                        if(!forDropDown)
                            isValidValueSelected = false;
                        return MessageFormat.format(getMessages().TPinRoutingParamItem_PrphDoesNotSupportRouting, selPrphName);
                    }

                    boolean foundVector = false;
                    for(IPeripheralSignal prphSignalInfo : prphSignals)
                    {
                        assert prphSignalInfo != null;
                        if(textToValidate.equals(prphSignalInfo.getSignalChannelUiId()))
                        {
                            foundVector = true;
                            // The holder receives the model info together with its ids; with info
                            // set, setSelectedPeripheralSignal can compare vectors and notify.
                            if(refPrphSignal != null)
                            {
                                refPrphSignal.prphSignalInfo = prphSignalInfo;
                                refPrphSignal.prphSignalId = prphSignalInfo.getRoutingVector().getPeripheralSignalId();
                                refPrphSignal.prphChannelId = prphSignalInfo.getRoutingVector().getChannelId();
                            }
                            break;
                        }
                    }

                    if(!foundVector)
                    {
                        if(!forDropDown)
                            isValidValueSelected = false;
                        return getMessages().TPinRoutingParamItem_PrphDoesNotSupportSignal;
                    }
                }

                // This runs for both peripheral cases. With no peripheral, any of the pin's
                // vectors may match. Otherwise only vectors of that peripheral count. Each
                // vector's UI id is rebuilt through RoutingVector and compared with the text.
                if(pinModel != null)
                {
                    // Validate that the signal can be connected to the pin and corresponds to selected peripheral (if selected).
                    Collection<IPinSignal.IPinSigPeripheralSignalWithSupportedDirections> pinVectors = pinModel.getPinSigRoutingInfo();
                    boolean foundVector = false;
                    for(IPinSignal.IPinSigPeripheralSignalWithSupportedDirections vector : pinVectors)
                    {
                        if(UtilsText.isEmpty(selPrphName) || vector.getPeripheralInstanceId().equals(selPrphName))
                        {
                            String textFromVector = new RoutingVector(vector.getPeripheralInstanceId(), vector.getPeripheralSignalId(), vector.getChannelId()).getSignalChannelUiId();
                            if(textToValidate.equals(textFromVector))
                            {
                                foundVector = true;
                                break;
                            }
                        }
                    }

                    if(!foundVector)
                    {
                        TPinNumItem pinItm = this.pinLink;
                        String pinSigText = pinItm != null ? pinItm.getLocalizedMessage(pinItm.getPeripheralName()) : getMessages().Dictionary_Pininternalsignal;
                        return MessageFormat.format(getMessages().TPinRoutingParamItem_SignalCanNotBeRoutedToPin, pinSigText);
                    }
                }
                break;
            }

            // Power-mode values are never rejected here; check() validates them separately.
            case POWER_MODE:
                break;

            default:
                assert false;
                break;
        }

        return null;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.swtools.core.service.inspector.TInspItem#check()
     */
    @Override
    public void check()
    {
        // The base checks run first. Then one of three cases applies: no pins model, power mode,
        // or validation of the entered value.
        super.check();
        IPinsModel pinsModel = getPinsModel();
        if(pinsModel == null)
        {
            // An error is set only when no processor is chosen, or when an enabled processor still
            // gives no pins model. A disabled processor leaves no error. In every no-model case
            // the selection is cleared and the item is marked invalid.
            TCpu targetProcessor = getTargetProcessor();
            if(targetProcessor == null)
                setError(UtilsText.safeString(getMessages().TPinRoutingParamItem_TargetProcessorNotSelected));
            else if(targetProcessor.getCompEnabled())
                setError(UtilsText.safeString(getMessages().TPinRoutingParamItem_TargetProcessorDoesNotSupportPinsModel));

            setSelectedPeripheralSignal(null);
            isValidValueSelected = false;
        }
        else if(PinRoutingParamType.POWER_MODE.equals(getRoutingParamType()))
        {
            TPortItem pinItm = this.pinLink;
            // Power mode is valid only while the value is automatic (empty text, see
            // isAutomaticValueAssigned) and a pin is linked. The generated rail text is shown as
            // the extra text.
            if(isAutomaticValueAssigned() && pinItm != null)
            {
                isValidValueSelected = true;
                setExtraAndDetailTextOK(getAutoSelectedText(), ""); //$NON-NLS-1$
            }
            else
            {
                setError(UtilsText.safeString(getMessages().TPinRoutingParamItem_SelectedValueNotSupported));
                isValidValueSelected = false;
            }
        }
        else
        {
            // Pins model is available now, do verification of selected peripheral/other value.
            isValidValueSelected = true;
            String textToValidate = getText();
            if(textToValidate.isEmpty())
            {
                // An empty value is an error for every kind except PERIPHERAL_OR_EMPTY, whose
                // caption is inserted into the message.
                if(routingParamType != PinRoutingParamType.PERIPHERAL_OR_EMPTY)
                {
                    isValidValueSelected = false;
                    setError(MessageFormat.format(getMessages().TPinRoutingParamItem_IsNotSelected, getLocalizedMessage(routingParamType.getCaption())));
                }

                setSelectedPeripheralSignal(null);
            }
            else
            {
                // A fresh holder is filled by validateValue and stored even when an error is
                // returned, so ids found before the failure remain readable. Peripheral kinds
                // never fill it, so for them an empty selection is stored.
                SelectedPeripheralSignal refRouteVector = new SelectedPeripheralSignal();
                String errMsg = validateValue(textToValidate, pinsModel, false, refRouteVector);
                setSelectedPeripheralSignal(refRouteVector);
                if(errMsg != null)
                    setError(errMsg);
            }
        }
    }

    /**
     * @return Type of routing parameter (peripheral|signal channel|other).
     */
    public @NonNull PinRoutingParamType getRoutingParamType()
    {
        // This is the kind that the switches in this class branch on.
        return routingParamType;
    }

    /**
     * Set routing param type.
     * @param type Parameter type (peripheral|signal channel|other)
     */
    public void setRoutingParamType(@NonNull PinRoutingParamType type)
    {
        this.routingParamType = type;
    }

    @Override
    public void loadItem(TAbstractStorage strg)
    {
        super.loadItem(strg);
        // The stored id is read with the current type's storage id as the default. The current
        // type is also passed to string2enum, so a missing key keeps the current kind.
        String loadedStorageId = strg.loadString("RoutingParamType", routingParamType.getStorageId()); //$NON-NLS-1$
        setRoutingParamType(PinRoutingParamType.string2enum(loadedStorageId, routingParamType));
    }

    @SuppressWarnings("null")
    public @Nullable TPinNumItem getPinLink()
    {
        return pinLink;
    }

    public void setPinLink(@Nullable TPinNumItem link)
    {
        // Nothing happens when the same pin is passed again. Unlinking removes the pin's
        // back-reference only if it still points at this item, so a pin already taken over by
        // another item is left alone.
        if(pinLink != link)
        {
            TPinNumItem wasPinLink = pinLink;
            pinLink = link;
            if(link == null)
            {
                if(wasPinLink != null && wasPinLink.getSignalLink() == this)
                    wasPinLink.setSignalLink(null);
            }
            else
            {
                // Only signal-channel items register themselves on the pin. routingParamType must
                // therefore be final before linking.
                if(PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType))
                    link.setSignalLink(this);
            }
        }
    }

    public @Nullable TPinRoutingParamItem getSecondParamLink()
    {
        return secondParamLink;
    }

    public void setSecondParamLink(@Nullable TPinRoutingParamItem link)
    {
        // The partner is stored without a back-link. itemChanged uses identity with this field to
        // react to the partner's changes.
        secondParamLink = link;
    }

    @Override
    public void loadLinks(TAbstractStorage strg)
    {
        super.loadLinks(strg);
        // Links are resolved through loadLink, with the current links as fallback. The casts throw
        // ClassCastException if storage resolves to an item of another class. Going through
        // setPinLink keeps the pin's back-link in step.
        setPinLink((TPinNumItem)loadLink(strg, "PinLink", pinLink)); //$NON-NLS-1$
        setSecondParamLink((TPinRoutingParamItem)loadLink(strg, "SecondParamLink", secondParamLink)); //$NON-NLS-1$
    }

    @Override
    public void itemChanged(TInspItem item)
    {
        // Every change notification drops the cached drop-down list, since its items and errors
        // depend on linked items.
        super.itemChanged(item);
        if(item != null)
        {
            if(item == secondParamLink)
            {
                // This item's validity depends on its partner (peripheral id or chosen signal), so
                // checkIt_Ex is called on it. The caption cache is then dropped so it is rebuilt
                // on next display.
                checkIt_Ex();

                // This may cause reconstruct of text in the textfield. Also applies for PERIPHERAL parameter.
                uiText = null;
            }
            else if(item == pinLink)
            {
                // A new pin can change which values and captions apply, so the caption cache is
                // dropped.
                uiText = null;
            }
        }

        cachedList = null;
    }

    /**
     * Register a listener reporting that the user has change PERIPHERAL_SIGNAL_CHANNEL routing vector.
     * @param listener New listener to add.
     */
    public void registerPinRoutingVectorChangeListener(@NonNull IPinRoutingVectorChanged listener)
    {
        // Eclipse ListenerList does not add the same listener twice. Listeners are called only
        // from setSelectedPeripheralSignal, when the vector changes.
        this.vectorChangedListeners.add(listener);
    }

    /**
     * Remove registered listener reporting that the user has changed PERIPHERAL_SIGNAL_CHANNEL routing vector.
     * @param listener Listener to remove.
     */
    public void removePinRoutingVectorChangeListener(@NonNull IPinRoutingVectorChanged listener)
    {
        // Removing a listener that is not registered has no effect in ListenerList.
        this.vectorChangedListeners.remove(listener);
    }

    @Override
    protected int compareText(String firstItem, String secondItem)
    {
        // For peripheral kinds, "n/a" always sorts last. Example: "n/a" vs "A" returns 1, so "A"
        // comes first. Signal channels use the routing-vector ordering, and other kinds use the
        // base text comparison.
        switch(routingParamType)
        {
            case PERIPHERAL_OR_EMPTY:
            case PERIPHERAL:
                // Move the 'n/a' item at the end of the list.
                if("n/a".equals(firstItem)) //$NON-NLS-1$
                    return 1;
                if("n/a".equals(secondItem)) //$NON-NLS-1$
                    return -1;
                break;

            case PERIPHERAL_SIGNAL_CHANNEL:
                return RoutingVector.compareSignalChannelUiText(firstItem, secondItem);

            default:
                break;
        }

        return super.compareText(firstItem, secondItem);
    }

    /**
     * Check if a valid value is selected - e.g. either no source is needed or a valid value has been selected.
     * @return True or false.
     */
    public boolean isValidValueSelected()
    {
        /* If the second parameter is not valid, then this is not valid either. */
        if(secondParamLink != null && !secondParamLink.isValidValueSelected)
            return false;

        // Only the direct partner's field is consulted, not the partner's own partner and not by
        // calling its method.
        return isValidValueSelected;
    }

    @Override
    public boolean isAutomaticValueAssigned()
    {
        // For POWER_MODE, empty text counts as automatic, whatever the base class decides.
        if(PinRoutingParamType.POWER_MODE.equals(getRoutingParamType()))
        {
            if(getText().isEmpty())
                return true;
        }

        return super.isAutomaticValueAssigned();
    }

    @Override
    public boolean isDefaultValueAutoSelected()
    {
        if(PinRoutingParamType.POWER_MODE.equals(getRoutingParamType()))
        {
            // For POWER_MODE, an automatic value is always treated as the default being selected.
            if(isAutomaticValueAssigned())
                return true;
        }
        return super.isDefaultValueAutoSelected();
    }

    @Override
    public String getAutoSelectedText()
    {
        // Builds the text "RAIL (voltages)" for an empty power-mode value when the linked pin has
        // a rail id. It reads the pins model straight from the processor, without the
        // getCompEnabled check that getPinsModel applies. In any other case it falls back to the
        // base text.
        if(PinRoutingParamType.POWER_MODE.equals(getRoutingParamType()) && getText().isEmpty())
        {
            TPortItem pinItm = this.pinLink;
            if(pinItm != null)
            {
                String powerRailId = pinItm.getPortRailId();
                if(powerRailId != null)
                {
                    TCpu processor = this.getTargetProcessor();
                    IPinsModel pinsModel = processor == null ? null : processor.getPinsModel();
                    if(pinsModel != null)
                    {
                        List<Double> allowedValues = pinsModel.getPowerRailVoltageAllowedValues(powerRailId);
                        if(allowedValues != null)
                        {
                            // alternate voltage values for the power rail, use them on text
                            String result = new String(allowedValues.get(0).toString() + "V "); //$NON-NLS-1$
                            // Example: rail id R with allowed values [1.8, 3.3]. This gives "1.8V
                            // ", then "1.8V or 3.3V ", and finally "R (1.8V or 3.3V )", keeping
                            // the trailing space.
                            for(int i = 1; i < allowedValues.size(); i++){
                                result = result.concat("or " + allowedValues.get(i) + "V "); //$NON-NLS-1$
                            }
                            result = powerRailId + " " + "(" + result  + ")"; //$NON-NLS-1$
                            return result;
                        }
                        else
                        {
                            // Just 1 value is allowed
                            double voltage = pinsModel.getPowerRailVoltage(powerRailId);
                            // With no list of alternatives, the single rail voltage is formatted
                            // by NumberFormatter with precision 1 and HALF_UP rounding before the
                            // "V" unit is added.
                            String voltageStr = NumberFormatter.formatDoubleToNiceString(voltage, 1, RoundingMode.HALF_UP);
                            String result = powerRailId + " " + "(" + voltageStr + "V" + ")"; //$NON-NLS-1$
                            return result;
                        }
                    }
                }
            }
        }

        return super.getAutoSelectedText();
    }

    @Override
    public String getHintForUI(boolean htmlFormat, int options)
    {
        if(PinRoutingParamType.POWER_MODE.equals(getRoutingParamType()))
            return super.getHintForUI(htmlFormat, options | 2);

        return super.getHintForUI(htmlFormat, options);
    }

    @Override
    public String getTextValue()
    {
        // For signal channels with resolved info, the value text is the signal id, followed by ",
        // " and the channel when one exists. Example: signal S and channel 2 give "S, 2", while
        // signal S with an empty channel gives "S".
        if(PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(getRoutingParamType()))
        {
            IPeripheralSignal prphSignalInfo = getSelectedPeripheralSignalInfo();
            if(prphSignalInfo != null)
            {
                String chan = prphSignalInfo.getChannelId();
                if(chan == null || chan.isEmpty())
                    return prphSignalInfo.getPeripheralSignalId();
                else
                    return prphSignalInfo.getPeripheralSignalId() + ", " + chan; //$NON-NLS-1$
            }
        }

        return super.getTextValue();
    }

    @Override
    protected TStringList getHintList(TStringList items)
    {
        IPinsModel pinsModel = getPinsModel();
        // Returns null with no pins model. Otherwise exactly one hint per input item is produced,
        // in the same order: peripheral descriptions for peripheral kinds and "?" for the others.
        if(pinsModel == null)
            return null;

        TStringList result = new TStringList(2);
        for(String name : items) // Item along 'items' list.
        {
            assert name != null;
            switch(routingParamType)
            {
                case PERIPHERAL_OR_EMPTY:
                    // fallthrough
                case PERIPHERAL:
                    result.add(UtilsText.safeString(pinsModel.getPeripheralDescription(name)));
                    break;

                case PERIPHERAL_SIGNAL_CHANNEL:
                    result.add("?");
                    break;

                case POWER_MODE:
                    result.add("?");
                    break;

                default:
                    assert false;
                    break;
            }
        }
        return result;
    }

    @Override
    public java.util.List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatus()
    {
        // The list is reused until itemChanged clears it. Each build validates every item against
        // the pins model, which is why it is cached.
        if(this.cachedList != null)
            return cachedList;

        Map<String, DropDownItemDescriptor> items = getDropDownItemsWithDescriptors();
        java.util.List<IInspectorDropDownValueAndStatus> result = new ArrayList<>();
        IPinsModel pinsModel = this.getPinsModel();

        for(Map.Entry<String, DropDownItemDescriptor> item: items.entrySet())
        {
            DropDownItemDescriptor dropDownItemDescriptor = item.getValue();
            String itemText = UtilsText.safeString(item.getKey());
            String itemCaption = dropDownItemDescriptor.getCaption();
            // A descriptor without a caption (such as "MISC") shows its key instead.
            if(itemCaption == null)
                itemCaption = itemText;
            String errMsg = pinsModel != null ? validateValue(itemText, pinsModel, true, null) : null;
            int itemStatus = dropDownItemDescriptor.getStatus();

            StringBuilder description = new StringBuilder(UtilsText.safeString(dropDownItemDescriptor.getDescription()));
            if(errMsg != null)
            {
                // An error raises status 0 to 1 but keeps a non-zero status as it is. Example: a
                // peripheral with status 5 that also fails validation stays 5. The error text is
                // appended under a red bold header, after a blank line if there is already a
                // description.
                itemStatus = itemStatus == 0 ? 1 : itemStatus;
                String message = PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_ERRORSColonSpace), "red") + "<br/>" + errMsg; //$NON-NLS-1$ //$NON-NLS-2$
                if(description.length() > 0)
                    description.append("<br/>").append("<br/>"); //$NON-NLS-1$ //$NON-NLS-2$
                description.append(message);
            }

            InspectorDropDownValueAndStatus dropDownValue = createDropDownValueWithStatus(itemText, itemCaption, description.toString());
            dropDownValue.setStatus(itemStatus);
            dropDownValue.setErrorMessage(errMsg);
            result.add(dropDownValue);
        }

        // Items are sorted in place with this item's sort style, which ends up calling compareText
        // above, before the list is cached.
        qsort(result, this.FSortStyle, 0, result.size() - 1);
        this.cachedList = result;
        return result;
    }

    @Override
    public String getInternHintForUI(boolean htmlFormat, int options)
    {
        String result = super.getInternHintForUI(htmlFormat, options);

        final int FLAG_FULL_FORMATTING = 2;
        final int FLAG_DETAILS_ONLY = 4;

        // When the full-formatting bit is clear, a description of the current value is added. With
        // FLAG_DETAILS_ONLY in HTML mode, that description replaces the base hint instead of being
        // appended.
        if((options & FLAG_FULL_FORMATTING) == 0)
        {
            // Add info about the current value...

            boolean infoAboutCurrentValueOnly = (options & FLAG_DETAILS_ONLY) != 0;

            IPinsModel pinsModel = this.getPinsModel();
            if(pinsModel != null)
            {
                String curValue = getAutoSelectedText();

                String valueDescription = null;
                switch(routingParamType)
                {
                    case PERIPHERAL_OR_EMPTY:
                        // fallthrough
                    case PERIPHERAL:
                        // Peripheral kinds look up the description of the auto-selected value,
                        // which may be null when the model does not know it.
                        valueDescription = pinsModel.getPeripheralDescription(curValue);
                        break;

                    case PERIPHERAL_SIGNAL_CHANNEL:
                    {
                        IPeripheralSignal prphSignalInfo = getSelectedPeripheralSignalInfo();
                        if(prphSignalInfo != null)
                        {
                            // Parts are joined with "; " and list entries with ", ". Example:
                            // description D, modes m1 and m2, direction d gives "D; m1, m2; d".
                            // Empty parts add no separator.
                            StringBuilder details = new StringBuilder();
                            details.append(UtilsText.safeString(prphSignalInfo.getDescription()));

                            Collection<@NonNull SignalMode> modes = prphSignalInfo.getModes();
                            if(modes != null && !modes.isEmpty())
                            {
                                if(details.length() > 0)
                                    details.append("; "); //$NON-NLS-1$
                                details.append(String.join(", ", modes.stream().map(d -> d.getUserText()).collect(Collectors.toList()))); //$NON-NLS-1$
                            }

                            Collection<@NonNull SignalDirection> directions = prphSignalInfo.getDirections();
                            if(directions != null && !directions.isEmpty())
                            {
                                if(details.length() > 0)
                                    details.append("; "); //$NON-NLS-1$
                                details.append(String.join(", ", directions.stream().map(d -> d.getUserText()).collect(Collectors.toList()))); //$NON-NLS-1$
                            }

                            valueDescription = details.toString();
                        }

                        break;
                    }

                    case POWER_MODE:
                        // This doesn't have description of the power rail
                        break;

                    default:
                        assert false;
                        break;
                }

                // The description is shown only when it is non-blank, and either differs from the
                // value itself or FLAG_DETAILS_ONLY is set.
                if(valueDescription != null && !valueDescription.trim().isEmpty() && (!valueDescription.equals(curValue) || infoAboutCurrentValueOnly))
                {
                    String addValueText;
                    if(((options & FLAG_DETAILS_ONLY) != 0) && Types.EnumItemStyle.CHECKBOX.equals(getUI_EnumStyle()))
                    {
                        // This is checkbox, current value is known.
                        addValueText = ""; //$NON-NLS-1$
                    }
                    else
                    {
                        // The " (value)" suffix is dropped when the description already contains
                        // it, so the value is not printed twice.
                        addValueText = " (" + curValue + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                        if(valueDescription.contains(addValueText))
                            addValueText = ""; //$NON-NLS-1$
                    }

                    if(htmlFormat)
                    {
                        // The text is escaped for HTML before it is inserted; in plain mode it is
                        // appended after a "\r" line break instead.
                        valueDescription = Utils_XML_Cnv.fixTextForHtml(valueDescription, true).trim();
                        if(infoAboutCurrentValueOnly)
                        {
                            result = valueDescription;
                        }
                        else
                        {
                            result += "<br/>" + UtilsText.htmlI("Description for the current value") + Utils_XML_Cnv.textToAmpersand(addValueText) + ": " + valueDescription; //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                    else
                    {
                        result += "\rDescription for the current value" + addValueText + ": " + valueDescription; //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
        }

        assert result != null;

        return result;
    }

    public void setDefaultConnection()
    {
        // Does nothing unless both the pin and the partner exist. The pin's default vector is then
        // split so that the signal/channel UI id goes to whichever item is the signal-channel one
        // and the peripheral id to the other. This assumes the partner is of the opposite kind.
        TPortItem pinItm = this.pinLink;
        TPinRoutingParamItem secondParam = getSecondParamLink();
        if(pinItm == null || secondParam == null)
            return;

        IRoutingVector defaultRoutingVector = pinItm.getDefaultRoutingVector();
        if(defaultRoutingVector != null)
        {
            if(PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType))
            {
                setEditedText(defaultRoutingVector.getSignalChannelUiId());
                secondParam.setEditedText(defaultRoutingVector.getPeripheralInstanceId());
            }
            else
            {
                setEditedText(defaultRoutingVector.getPeripheralInstanceId());
                secondParam.setEditedText(defaultRoutingVector.getSignalChannelUiId());
            }
        }
    }

    /**
     * Check that default connection is available, connection parameter may be set to the default value.
     * @return True if the default connection is available, false if not.
     */
    public boolean isDefaultConnectionAvailable()
    {
        // True exactly when both links exist and the pin has a default routing vector; the current
        // texts are not consulted.
        TPortItem pinItm = this.pinLink;
        TPinRoutingParamItem secondParam = getSecondParamLink();
        if(pinItm != null && secondParam != null)
        {
            IRoutingVector defaultRoutingVector = pinItm.getDefaultRoutingVector();
            if(defaultRoutingVector != null)
                return true;
        }
        return false;
    }

    /**
     * Check that default connection is available and part of the configuration now.
     * @return True if the default connection is configured now, false if not.
     */
    public boolean isDefaultConnectionConfigured()
    {
        TPortItem pinItm = this.pinLink;
        TPinRoutingParamItem secondParam = getSecondParamLink();
        if(pinItm != null && secondParam != null)
        {
            IRoutingVector defaultRoutingVector = pinItm.getDefaultRoutingVector();
            if(defaultRoutingVector != null)
            {
                String signalChannel, prphInstId;
                // The texts are paired according to this item's kind. The check passes only when
                // both the peripheral id and the signal/channel UI id equal the pin's default
                // vector.
                if(PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType))
                {
                    signalChannel = getText();
                    prphInstId = secondParam.getText();
                }
                else
                {
                    prphInstId = getText();
                    signalChannel = secondParam.getText();
                }

                if(defaultRoutingVector.getPeripheralInstanceId().equals(prphInstId) && defaultRoutingVector.getSignalChannelUiId().equals(signalChannel))
                    return true;
            }
        }
        return false;
    }

    /**
     * Get drop down descriptor's user-visible caption.
     *
     * @param value Item key.
     * @return Caption or given value if no caption is found.
     */
    private @NonNull String getDropDownDescriptorCaption(@NonNull String value)
    {
        // The whole descriptor map is rebuilt from the pins model on each call. A key with no
        // descriptor or a null caption returns the key itself.
        Map<String, DropDownItemDescriptor> descriptors = this.getDropDownItemsWithDescriptors();
        DropDownItemDescriptor descriptor = descriptors.get(value);
        String caption = descriptor != null ? descriptor.getCaption() : null;
        return caption != null ? caption : value;
    }

    @Override
    public void setText(@Nullable String newText)
    {
        // The previous text must be read before the base setter changes it. The caption cache is
        // refreshed only when the text really changed; empty or null text clears it.
        String prevValue = getText();
        super.setText(newText);

        if(!prevValue.equals(newText))
        {
            if(newText == null || newText.isEmpty())
                uiText = null;
            else
                uiText = getDropDownDescriptorCaption(newText);
        }
    }

    public @NonNull String getUI_Text()
    {
        // Empty text always shows as empty. Otherwise the caption is computed lazily and kept
        // until itemChanged or setText clears it.
        String text = getText();
        if(text.isEmpty())
            return ""; //$NON-NLS-1$

        if(UtilsText.isEmpty(uiText))
            uiText = getDropDownDescriptorCaption(text);
        return UtilsText.safeString(uiText);
    }

    @Override
    public @NonNull String getUI_Text_For_Table()
    {
        // Tables show the same caption as the editor.
        return getUI_Text();
    }

    @Override
    public @Nullable Object getUI_StyleRaw()
    {
        // Always shown as a combo box, for every routing kind.
        return Types.EnumItemStyle.COMBO;
    }

    /**
     * Descriptor of one drop-down item.
     */
    private static class DropDownItemDescriptor
    {
        /**
         * User-visible item caption.
         */
        private @Nullable String caption;

        /**
         * Item description.
         */
        private @Nullable String description;

        /**
         * Item status.
         */
        private int status = 0;

        /**
         * Constructor.
         *
         * @param caption User-visible item caption.
         * @param description Item description.
         * @param status Item status.
         */
        public DropDownItemDescriptor(@Nullable String caption, @Nullable String description, int status)
        {
            // Status 0 means plainly offered and 5 marks a peripheral the selected pin cannot
            // route. getDropDownValuesWithStatus may raise 0 to 1 on the output item for errors. A
            // null caption makes the key serve as caption.
            this.caption = caption;
            this.description = description;
            this.status = status;
        }

        /**
         * @return User-visible item caption.
         */
        public @Nullable String getCaption()
        {
            return caption;
        }

        /**
         * @return Item description.
         */
        public @Nullable String getDescription()
        {
            return description;
        }

        /**
         * @return Item status.
         */
        public int getStatus()
        {
            return status;
        }

        /**
         * Set item status.
         *
         * @param status Item status.
         */
        public void setStatus(int status)
        {
            // This is used only to reset a peripheral to 0 once the selected pin is found to
            // support it.
            this.status = status;
        }
    }

    /**
     * Peripheral signal associated with this pin routing parameter.
     *
     */
    static class SelectedPeripheralSignal
    {
        /**
         * Set by validateValue only when a known peripheral offers the signal; it may stay null
         * while the ids are filled.
         */
        IPeripheralSignal prphSignalInfo = null;
        /**
         * Peripheral signal id taken from the matched routing vector; setSelectedPeripheralSignal
         * requires it whenever info is present.
         */
        String prphSignalId = null;
        /**
         * Channel id from the routing vector; it may be null or empty for signals without
         * channels.
         */
        String prphChannelId = null;
    }
}
