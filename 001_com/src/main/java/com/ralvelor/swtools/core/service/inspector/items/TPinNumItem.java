/*
 * Models an inspector property that selects a pin by name, and ties it to two companion items: a
 * routing-parameter item that picks a peripheral signal and a coordinates item. Both links run
 * both ways: each setter rewires the partner's back-link and registers this item as its
 * routing-vector listener, so a routing change in either partner makes this item release, re-take
 * and re-check its allocation. The pins-model getters prefer what the linked signal item has
 * selected and fall back to the inherited answer. On YAML import, a value written as "[coords]
 * name" is stripped to the name, and when that name is not accepted the pin is looked up by its
 * coordinates instead.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.TGrupPrev;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.shared.TAbstractStorage;

import java.text.MessageFormat;
import java.util.List;

public class TPinNumItem extends TPortItem implements IPinRoutingVectorChanged {

    /**
     * Labels returned by getPeripheralName, chosen by whether a coordinates item is linked and
     * what it holds.
     */
    @NonNull
    private static final String KWD_ITEM_PIN_NUMBER = "PinNumber"; //$NON-NLS-1$
    @NonNull
    private static final String KWD_ITEM_PIN_INTERNAL_SIGNAL = "pin/internal signal"; //$NON-NLS-1$
    @NonNull
    private static final String KWD_ITEM_PIN = "pin"; //$NON-NLS-1$
    @NonNull
    private static final String KWD_ITEM_INTERNAL_SIGNAL = "internal signal"; //$NON-NLS-1$

    public TPinNumItem(@NonNull TInspList parent) {
        super(parent);
        itemClassName = "PinNumItem"; //$NON-NLS-1$
    }

    @Override
    public void loadItem(TAbstractStorage Strg) {
        super.loadItem(Strg);
        Strg.loadCorrectInt32(KWD_ITEM_PIN_NUMBER, -1);
    }

    @Override
    public void changed() {
        /*
         * Reallocate the pin function items of the parent group.
         */
        IPEInspectorGroupPredItem par = getParent();
        // When the parent is not a TGrupPrev, only the inherited change handling runs.
        if ((par instanceof TGrupPrev)) {
            // For each function item, deallocation comes before allocation, so its hold on the old
            // pin is released before it claims one for the new pin; super.changed() runs only
            // after every function item has been redone.
            for (IPEInspectorItem its : ((TGrupPrev) par).getChildren()) {
                if ((its instanceof TPinFuncPropItem)) {
                    ((TPinFuncPropItem) its).do_dealloc();
                    ((TPinFuncPropItem) its).do_alloc(false);
                }
            }
        }
        super.changed();
    }

    /**
     * Two-way link: the linked item points back here through setPinLink, and setSignalLink keeps
     * both sides and the listener registration consistent.
     */
    @Nullable private TPinRoutingParamItem signalLink = null;

    /**
     * pin/signal param of this pin
     */
    public @Nullable TPinRoutingParamItem getSignalLink() {
        return signalLink;
    }

    public void setSignalLink(@Nullable TPinRoutingParamItem link) {
        // A repeated call with the same link does nothing, so the listener is never registered
        // twice by the same call.
        if (signalLink == link)
            return;

        TPinRoutingParamItem wasSignalLink = signalLink;
        if (wasSignalLink != null)
            wasSignalLink.removePinRoutingVectorChangeListener(this);
        // The field is updated before either partner's back-link is touched, so a re-entrant call
        // with the same link stops at the identity check.
        signalLink = link;
        // The old partner is detached only if it still points here, so a pin item that has since
        // been linked to it keeps its link.
        if (wasSignalLink != null && wasSignalLink.getPinLink() == this)
            wasSignalLink.setPinLink(null);
        if (link != null) {
            link.setPinLink(this);
            link.registerPinRoutingVectorChangeListener(this);
        }
    }

    /**
     * Coordinates partner, wired the same way as signalLink: back-link plus routing-vector
     * listener.
     */
    @Nullable private TPinCoordsItem pinCoordslLink = null;

    /**
     * @return the pinCoordsLink
     */
    public @Nullable TPinCoordsItem getPinCoordsLink() {
        return pinCoordslLink;
    }

    /**
     * @param link the pinCoordsLink to set
     */
    public void setPinCoordsLink(@Nullable TPinCoordsItem link) {
        if (pinCoordslLink == link)
            return;
        TPinCoordsItem wasSignalLink = pinCoordslLink;
        if (wasSignalLink != null)
            wasSignalLink.removePinRoutingVectorChangeListener(this);
        pinCoordslLink = link;
        if (wasSignalLink != null && wasSignalLink.getPinLink() == this)
            wasSignalLink.setPinLink(null);
        if (link != null) {
            link.setPinLink(this);
            link.registerPinRoutingVectorChangeListener(this);
        }
    }

    @Override
    public void loadLinks(TAbstractStorage strg) {
        super.loadLinks(strg);
        // The link is restored through the setter so the back-link and listener are set up too;
        // only the signal link is restored here, and the current link is passed as the third
        // argument.
        setSignalLink((TPinRoutingParamItem) loadLink(strg, "SignalLink", signalLink)); //$NON-NLS-1$
    }

    @Override
    public String getPinsModel_PrphSignal() {
        TPinRoutingParamItem signalItem = signalLink;
        if (signalItem != null) {
            String signalId = signalItem.getSelectedPeripheralSignalId();
            if (signalId != null)
                return signalId;
        }

        // Reached when there is no link or the linked item has no selected signal id.
        return super.getPinsModel_PrphSignal();
    }

    @Override
    public @NonNull String getPinsModel_Channel() {
        TPinRoutingParamItem signalItem = signalLink;
        if (signalItem != null) {
            String channelId = signalItem.getSelectedPeripheralChannelId();
            if (channelId != null)
                return channelId;
        }

        return super.getPinsModel_Channel();
    }

    @Override
    public String getPinsModelPeripheralInstance(TCpu processor) {
        TPinRoutingParamItem signalParam = signalLink;
        if (signalParam != null) {
            IPeripheralSignal prphSignal = signalParam.getSelectedPeripheralSignalInfo();
            if (prphSignal != null)
                return prphSignal.getPeripheralInstanceId();

            // Invalid selected signal - pheriperhal instance is available
            TPinRoutingParamItem prphParam = signalParam.getSecondParamLink();
            if (prphParam != null)
                return prphParam.getTextValue();
        }
        return super.getPinsModelPeripheralInstance(processor);
    }

    @Override
    public String getPinsModel_requestedChannel() {
        if (signalLink != null) {
            IPeripheralSignal prphSignal = signalLink.getSelectedPeripheralSignalInfo();
            if (prphSignal != null)
                return prphSignal.getChannelId();
        }
        return super.getPinsModel_requestedChannel();
    }

    @Override
    public void pinRoutingVectorChanged(IRoutingVector oldVector, IRoutingVector newVector) {
        // The vector arguments are not inspected; the allocation is simply redone under the new
        // routing and then revalidated.
        dealloc();
        alloc();
        checkIt_Ex();
    }

    @Override
    boolean isErrorDisplayedInSelectionOfPrphSignalForPinsModel() {
        TPinRoutingParamItem selSignalItem = signalLink;
        // Linked signal has an error and its routing information is invalid.
        if (selSignalItem != null && selSignalItem.isNonScriptError() && !selSignalItem.isValidValueSelected()) {
            // Otherwise the inherited rule decides whether the error is shown.
            return true;
        }
        return super.isErrorDisplayedInSelectionOfPrphSignalForPinsModel();
    }

    @Override
    IPeripheralSignal getRoutingVector() {
        if (signalLink != null) {
            // Once a signal item is linked, its selection is returned even when null, without
            // falling back to the inherited vector.
            return signalLink.getSelectedPeripheralSignalInfo();
        }
        return super.getRoutingVector();
    }
    
    @Override
    public String getYamlValue() {
        return super.getYamlValue();
    }

    @SuppressWarnings("nls")
    @Override
    public boolean setYamlValue(final @NonNull String text, final @NonNull StringBuffer warning) {
        // Removes the bracketed prefix, e.g. "[A5] PTA1" becomes "PTA1"; the pattern is greedy, so
        // it runs to the last "] " in the text.
        String pinNameId = text.replaceFirst("\\[.*\\] ", "");
        super.setYamlValue(pinNameId, warning);
        
        // Empty input is accepted after the value has been cleared by the call above.
        if (UtilsText.isEmpty(text))
            return true;
        
        // Check if ID of the pin is available for selection in the current configuration.
        if (!get_Error() && pinNameId.equals(getYamlValue()))
            return true;
        
        TCpu targetCpu = getTargetProcessor();
        IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
        
        // Check if the pins model is available and the pin ID is not empty
        if (pinsModel != null && !UtilsText.isEmpty(pinNameId)) {
            // Check if the Pin Number has any coordinates connected (Add Gate example), otherwise take from YAML.
            String coords = null;
            TPinCoordsItem pinCoordsItem = getPinCoordsLink();
            if (pinCoordsItem != null) {
                coords = pinCoordsItem.getTextValue();
            }
            if(UtilsText.isEmpty(coords)) {
                // indexOf returns -1 when there is no "[", which makes beginIndex 0; for "[A5]
                // PTA1", beginIndex is 1 and endIndex is 3, giving "A5".
                int beginIndex = text.indexOf("[") + 1; // $NON-NLS-1$
                int endIndex = text.indexOf("]");      // $NON-NLS-1$
                if(beginIndex == 0 || endIndex < beginIndex) {
                    return false;
                }
                coords = text.substring(beginIndex, endIndex);
            }
            // Catches "[]" and an empty coordinates item, e.g. "[] X" gives begin 1, end 1 and an
            // empty substring.
            if(UtilsText.isEmpty(coords)) {
                return false;
            }
            assert coords != null;
            // Load available Pin Names based on coords
            String nameByCoords = getValueFromCoordinate(coords);
            if (nameByCoords != null) {
                super.setYamlValue(nameByCoords, warning);
            }
            // The value was set, but to a different pin than the name in the text, so a warning
            // with the original text and coordinates is added.
            if (!pinNameId.equals(getYamlValue())) {
                warning.append(MessageFormat.format(getMessages().TPinNumItem_Error_PinWasNotFoundButSet, text, coords) + "\r\n");
            }
        } else {
            // This branch is also taken when the text held only a bracketed prefix, such as "[A5]
            // ", leaving an empty name.
            warning.append(MessageFormat.format(getMessages().TPinNumItem_Error_PinWasNotFound, text) + "\r\n");
            return false;
        }
        
        // Success here follows the item's error state after the final set, not whether the name
        // matched.
        return !get_Error();
    }
    
    @SuppressWarnings({ "nls" })
    @Override
    public String getPeripheralName() {
        TPinCoordsItem coordsItem = getPinCoordsLink();
        if (coordsItem != null) {
            // A linked coordinates item holding "n/a" marks an internal signal rather than a
            // physical pin.
            String name = !"n/a".equals(coordsItem.getTextValue()) ? KWD_ITEM_PIN : KWD_ITEM_INTERNAL_SIGNAL;
            return UtilsText.safeString(name);
        }
        return UtilsText.safeString(KWD_ITEM_PIN_INTERNAL_SIGNAL);
    }
    
    @SuppressWarnings("nls")
    /*
     * Return the name of the pin for the specified coordinate, otherwise null.
     */
    public @Nullable String getValueFromCoordinate(@NonNull String coord) {
        TCpu targetCpu = getTargetProcessor();
        IPinsModel pinsModel = getPinsModelSupportedForTheProperty(targetCpu);
        if (pinsModel != null) {
            @NonNull
            List<IPinModel> allPins = pinsModel.getAllPinsByPackageNumber();
            // Linear scan in package-number order; the first pin whose coordinates match exactly
            // wins, and null is returned when there is no pins model or no match.
            for (IPinModel pin : allPins) {
                if (coord.equals(pin.getPinCoordinates()))
                    return pin.getId();
            }
        }
        return null;
    }
    
    /**
     * Changes the item value without assigning the new pin to the project.
     * 
     * @param pinName
     *            - name of Pin for property to be changed to
     */
    public void setValueDirect(@NonNull String pinName) {
        // Only the value buffer is rewritten; changed() and the error check are not called from
        // here.
        FValue.setLength(0);
        FValue.append(pinName);
    }

    @SuppressWarnings("nls")
    @Override
    public @Nullable Object getUI_StyleRaw() {
        // The item is always presented as a combo box.
        return Types.EnumItemStyle.COMBO;
    }
}
