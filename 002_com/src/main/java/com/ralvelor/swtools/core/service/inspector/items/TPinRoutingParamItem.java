/*
 * Implements an inspector drop-down item that picks one part of a pin route on the target
 * processor's pins model: a peripheral instance, a peripheral signal/channel, or a power mode, as
 * chosen by routingParamType. The item works with a linked pin item (pinLink) and a companion
 * routing item (secondParamLink). The peripheral item narrows the signal item's choices, and each
 * item validates its value against the other. check() validates the current text through
 * validateValue and stores the matching signal through setSelectedPeripheralSignal, which notifies
 * registered listeners when the routing vector changes; it then adds expansion-board warnings.
 * Drop-down entries come from the pins model and are given a status and error text, then sorted
 * and cached until itemChanged clears the cache; the shown caption is cached separately in uiText.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRoutingParamItem;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPeripheralSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinModel;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinSignal.IPinSigPeripheralSignalWithSupportedDirections;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TVrntItem;
import com.ralvelor.swtools.core.service.pe.TImgIndxsArr;
import com.ralvelor.swtools.core.service.project.TProject;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.ListenerList;

public class TPinRoutingParamItem extends TVrntItem implements IPEInspectorPinRoutingParamItem {
  
  private static final boolean DEBUG = false;

  /**
   * Class storing the currently selected peripheral signal / routing vector.
   */
  static class SelectedPeripheralSignal {
    /**
     * peripheral signal information
     */
    IPeripheralSignal prphSignalInfo;
    
    /**
     * peripheral signal id; it can be taken directly from {@link SelectedPeripheralSignal#prphSignalInfo.getRoutingVector()}
     */
    String prphSignalId;
    
    /**
     * peripheral channel id; it can be taken directly from {@link SelectedPeripheralSignal#prphSignalInfo.getRoutingVector()}
     */
    String prphChannelId;
  }

  /**
   * Role of this item, which decides the branch every switch below takes; it starts as PERIPHERAL
   * and loadItem replaces it from the stored "RoutingParamType" value.
   */
  IPEInspectorPinRoutingParamItem.@NonNull PinRoutingParamType routingParamType = PinRoutingParamType.PERIPHERAL;

  /**
   * Pin whose routes are offered; for a PERIPHERAL_SIGNAL_CHANNEL item, setPinLink also makes the
   * pin point back to this item.
   */
  @Nullable TPinNumItem pinLink = null;
  /**
   * Companion routing item: the signal item reads the chosen peripheral from it, and the
   * peripheral item checks the chosen signal through it.
   */
  @Nullable TPinRoutingParamItem secondParamLink = null;

  /**
   * return Target processor's pin model, if selected processor is not enabled or doesn't support pin model, returns null
   */
  @Nullable IPinsModel getPinsModel() {
    TCpu targetProcessor = getTargetProcessor();
    return targetProcessor != null && targetProcessor.getCompEnabled() ? targetProcessor.getPinsModel() : null;
  }

  /**
   * 
   * @return selected pin signal or null in case no pin signal is selected or constraint of pinModel are not satisfied (for example
   *         current MCU Core doesn't have any pin model or no its PCR pin register is selected)
   */
  @Nullable IPinSignal getSelectedPinSignalModel() {
    // The TPinNumItem link is held here as its TPortItem supertype, since only the auto-selected
    // pin name is needed.
    TPortItem pin = pinLink;
    if (pin == null)
      return null;

    IPinsModel pinsModel = getPinsModel();
    if (pinsModel == null)
      return null;

    // The auto-selected value is used, so a pin chosen automatically also counts; an empty name
    // means no pin and yields null.
    String pinName = pin.getAutoSelectedValue();
    if (pinName.isEmpty())
      return null;

    return pinsModel.getPinSigInfo(pinName);
  }
  
  /** special Id of special routes on the pin model, which are always possible (for example Internal signals like GPIO, etc.) */
  final static String SPECIAL_ROUTES_PERIPHERAL_ID = "special"; //$NON-NLS-1$
  
  /** @return id of the currently selected peripheral ('MISC' is returned as the special routes id); for the signal/channel item
   * it is taken from the second param link */
  String getSelectedPeripheralId() {
    // Peripheral items answer from their own text and map the UI label "MISC" back to the
    // pins-model id, e.g. text "MISC" yields "special".
    if (IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL.equals(getRoutingParamType()) 
        || IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_OR_EMPTY.equals(getRoutingParamType())) {
      String result = getText();
      return "MISC".equals(result) ? SPECIAL_ROUTES_PERIPHERAL_ID : result; //$NON-NLS-1$
    } else
      assert IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(getRoutingParamType());
    // A power-mode item has no peripheral and answers with an empty id.
    if (IPEInspectorPinRoutingParamItem.PinRoutingParamType.POWER_MODE.equals(getRoutingParamType()))
      return ""; //$NON-NLS-1$
    // The signal item takes the peripheral from its companion, whose own text resolves it; with no
    // companion the result is empty, which callers treat as no peripheral chosen.
    TPinRoutingParamItem scndParameter = getSecondParamLink();
    return scndParameter != null ? scndParameter.getSelectedPeripheralId() : ""; //$NON-NLS-1$
  }

  /**
   * Caption, hint text and status of one drop-down entry; status is mutable because
   * getDropDownItemsWithDescriptors first marks every peripheral and then lowers the status of
   * those the pin can route.
   */
  private static class DropDownItemDescriptor {
    @Nullable
    private String caption;
    @Nullable
    private String description;
    private int status = 0;
    
    public DropDownItemDescriptor(@Nullable String caption, @Nullable String description, int status) {
      this.caption = caption;
      this.description = description;
      this.status = status;
    }

    public @Nullable String getCaption() {
      return caption;
    }

    public @Nullable String getDescription() {
      return description;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }
  }

  /**
   * return Map containing all items for this non-editable drop down
   */
  private @NonNull Map<@NonNull String /*item id*/, @NonNull DropDownItemDescriptor> getDropDownItemsWithDescriptors() {
    // Keys are the values stored as item text, while the descriptor caption is what the UI shows;
    // without a pins model the map is empty.
    Map<@NonNull String, @NonNull DropDownItemDescriptor> result = new HashMap<>();
    IPinsModel pinsModel = getPinsModel();
    if (pinsModel == null)
      return result;

    switch (routingParamType) {
    case PERIPHERAL:
    case PERIPHERAL_OR_EMPTY: {
      IPinSignal selPin = getSelectedPinSignalModel();
      String prphId;
      for (Iterator<String> prphs = pinsModel.getRoutablePeripheralInstances().iterator(); prphs.hasNext();) {
        prphId = prphs.next();
        assert prphId != null;
        // When a pin is known, each peripheral starts at status 5 and is lowered to 0 below only
        // if the pin's routing info lists it; with no pin every peripheral stays at 0.
        int pinStatus = selPin != null ? 5 : 0;
        DropDownItemDescriptor descriptor = new DropDownItemDescriptor(prphId, pinsModel.getPeripheralDescription(prphId), pinStatus );
        result.put(prphId, descriptor);
      }
      if (selPin != null) {
        // Example: peripherals A and B are routable and the pin lists only A, so A gets 0 and B
        // keeps 5; ids in the routing info that are absent from the map are ignored.
        Collection<IPinSigPeripheralSignalWithSupportedDirections> availablePrphSignals = selPin.getPinSigRoutingInfo();
        for (IPinSigPeripheralSignalWithSupportedDirections prphSignal : availablePrphSignals) {
          String prphInstId = prphSignal.getPeripheralInstanceId();
          DropDownItemDescriptor desc = result.get(prphInstId);
          if (desc != null)
            desc.setStatus(0);
        }
      }
      
      // replace special routes id in key by 'MISC'
      boolean contains_special = result.containsKey(SPECIAL_ROUTES_PERIPHERAL_ID);
      // The swap happens only when no entry is already called "MISC", so such an entry is never
      // overwritten; the status computed for the special id carries over, and its description is
      // dropped.
      if (contains_special && !result.containsKey("MISC")) { //$NON-NLS-1$
        DropDownItemDescriptor desc = Objects.requireNonNull(result.remove(SPECIAL_ROUTES_PERIPHERAL_ID));
        DropDownItemDescriptor descriptor = new DropDownItemDescriptor("MISC", null, desc.getStatus());
        result.put("MISC", descriptor); //$NON-NLS-1$
      }
      break;
    }
    case PERIPHERAL_SIGNAL_CHANNEL: {
      // With a peripheral chosen on the companion, only its signals are listed; with none, the
      // signals of every routable peripheral are merged, so equal UI ids from different
      // peripherals collapse into one key and the last one put wins.
      String selPrphName = getSelectedPeripheralId();
      
      Collection<String> peripheralInstances;
      if (!selPrphName.isEmpty()) {
        peripheralInstances = new ArrayList<>();
        peripheralInstances.add(selPrphName);
      } else
        peripheralInstances = pinsModel.getRoutablePeripheralInstances();
      
      Collection<IPeripheralSignal> prphSignals;
      for (Iterator<String> prphIdIter = peripheralInstances.iterator(); prphIdIter.hasNext();) {
        String prph = prphIdIter.next();
        assert prph != null;

        // Mask 7 is the same value validateValue passes, so listed and validated signals come from
        // the same query; a null answer adds nothing for that peripheral.
        prphSignals = pinsModel.getPeripheralRoutingInfo(prph, 7);
        if (prphSignals != null) {
          for (Iterator<IPeripheralSignal> prphSignalIter = prphSignals.iterator(); prphSignalIter.hasNext();) {
            IPeripheralSignal prphSignalInfo = prphSignalIter.next();
            assert prphSignalInfo != null;
            DropDownItemDescriptor descriptor = new DropDownItemDescriptor(prphSignalInfo.getSignalChannelUiText(), prphSignalInfo.getDescription(), 0);
            // The key is the signal/channel UI id, which validateValue and setDefaultConnection
            // compare against; the caption is the UI text.
            result.put(prphSignalInfo.getSignalChannelUiId(), descriptor);
          }
        }
      }
      break;
    }
    // Power mode has no list; its value comes from getAutoSelectedText.
    case POWER_MODE:
      break;
    default:
      assert false;
    }

    return result;
  }
  
  @Override
  public TStringList getItems(TImgIndxsArr imageIndexes) {
    // Items come from the map's key set, so they follow HashMap order; imageIndexes, when given,
    // gets one entry per item in the same order.
    final TStringList result = new TStringList(2);
    Set<String> resultSet = getDropDownItemsWithDescriptors().keySet();
    assert resultSet != null;
    result.addAll(resultSet);

    if (imageIndexes != null) {
      IPinsModel pinsModel = getPinsModel();
      if (pinsModel == null) {
        // With no pins model, the indexes are only sized to the item count and no item is
        // validated.
        imageIndexes.setLen(result.count());
      } else
        for (String value : result) {
          assert value != null;
          // Index 1 marks an entry that validateValue rejects and 0 one it accepts; forDropDown
          // true leaves isValidValueSelected untouched.
          if (validateValue(value, pinsModel, true, null) != null) {
            imageIndexes.add(1);
          } else
            imageIndexes.add(0);
        }
    }
    return result;
  }

  /**
   * 
   * @return selected peripheral signal or null in case no peripheral signal is selected or constraint limitations of pinsModel
   *         are not satisfied (for example current MCU Core doesn't have any pins model) 
   */
  public @Nullable IPeripheralSignal getSelectedPeripheralSignalInfo() {
    // Callers are limited to the signal item, since only the signal branch of validateValue fills
    // prphSignalInfo during check().
    assert IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType);
    SelectedPeripheralSignal selPrphSignal = selectedPrphSignal;
    return selPrphSignal == null ? null : selPrphSignal.prphSignalInfo;
  }

  /**
   * Replaces the stored selection and notifies listeners only when the routing vector actually
   * changes; when both vectors are absent or equal, the ids are copied into the existing object in
   * place. Example: with old vector V and new vector V, only the ids are copied and no event
   * fires; with old V and new null, the new object is stored and listeners get (V, null).
   */
  void setSelectedPeripheralSignal(@Nullable SelectedPeripheralSignal newPrphSig) {
    // A selection that carries signal info must also carry its signal id.
    assert newPrphSig == null || newPrphSig.prphSignalInfo == null || newPrphSig.prphSignalId != null;
    
    IPeripheralSignal oldPrphSigInfo, newPrphSigInfo;
    SelectedPeripheralSignal oldPrphSig = selectedPrphSignal;
    
    oldPrphSigInfo = oldPrphSig == null ? null : oldPrphSig.prphSignalInfo;

    IRoutingVector oldVector = oldPrphSigInfo == null ? null : oldPrphSigInfo.getRoutingVector();

    newPrphSigInfo = newPrphSig == null ? null : newPrphSig.prphSignalInfo;

    IRoutingVector newVector = newPrphSigInfo == null ? null : newPrphSigInfo.getRoutingVector();

    if (oldVector == null) {
      if (newVector == null) {
        // Neither side has a vector: the new selection is adopted, the old one cleared, or its ids
        // updated in place, and nobody is notified.
        if (oldPrphSig == null) {
          if (newPrphSig != null)
            selectedPrphSignal = newPrphSig;
        } else if (newPrphSig == null)
          selectedPrphSignal = null;
        else {
          oldPrphSig.prphSignalId = newPrphSig.prphSignalId;
          oldPrphSig.prphChannelId = newPrphSig.prphChannelId;
        }
        return;
      }
    } else if (oldVector.equals(newVector)) {
      // Equal vectors imply that both selections exist, since a null selection has no vector.
      assert oldPrphSig != null && newPrphSig != null;

      oldPrphSig.prphSignalId = newPrphSig.prphSignalId;
      oldPrphSig.prphChannelId = newPrphSig.prphChannelId;
      return;
    }

    // Reached only when the vectors differ, including when exactly one of them is null.
    selectedPrphSignal = newPrphSig;
    // notify listeners
    Object[] vectorListeners = vectorChangedListeners.getListeners();
    for (Object listener : vectorListeners) {
      ((IPinRoutingVectorChanged) listener).pinRoutingVectorChanged(oldVector, newVector);
    }
  }

  /**
   * 
   * @return id of selected peripheral signal when type of this pin routing param is
   *         {@link PinRoutingParamType#PERIPHERAL_SIGNAL_CHANNEL}, or null if no signal is selected
   */
  public @Nullable String getSelectedPeripheralSignalId() {
    assert IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType);
    SelectedPeripheralSignal selPrphSignal = selectedPrphSignal;
    return selPrphSignal == null ? null : selPrphSignal.prphSignalId;
  }

  /**
   * 
   * @return list of unified ids for selected peripheral signal when type of this pin routing param is
   *         {@link PinRoutingParamType#PERIPHERAL_SIGNAL_CHANNEL}, or null if no signal is selected
   */
  public @Nullable Collection<@NonNull String> getSelectedPeripheralSignalUnifiedIds() {
    assert IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType);
    IPeripheralSignal sigInfo = getSelectedPeripheralSignalInfo();
    // Reads the signal ids through the stored signal info, so the result is null whenever the
    // selection has no info, even if its signal id was filled.
    return sigInfo == null ? null : sigInfo.getPeripheralSignalUnifiedIds();
  }

  /**
   * 
   * @return id of channel of selected peripheral signal when type of this pin routing param is
   *         {@link PinRoutingParamType#PERIPHERAL_SIGNAL_CHANNEL}, or null if no signal is selected
   */
  public @Nullable String getSelectedPeripheralChannelId() {
    assert IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType);
    SelectedPeripheralSignal selPrphSignal = selectedPrphSignal;
    return selPrphSignal == null ? null : selPrphSignal.prphChannelId;
  }

  /**
   * return string containing warnings messages for requirements of connected expansion boards
   */
  @Nullable String validateValueOnExpansionBoard() {
    // Warnings need both the client project and a linked pin; without either there is nothing to
    // check.
    TProject servicePrj = getServiceProject();
    ProjectPE project = servicePrj != null ? servicePrj.getClientProject() : null;
    TPinNumItem pinLinkLoc = pinLink;
    if (project == null || pinLinkLoc == null)
      return null;
    
    List<String> warnings = new ArrayList<>();
    // Each connected board is checked on its own and adds at most one warning sentence.
    for (ConnectedExpansionBoard connectedBoard : project.getConnectedExpansionBoards()) {
      // get requirements for selected MCU pin from expansion board model
      List<Triplet<@NonNull String /*connectorId*/, @NonNull Integer /* pin number */, @NonNull String /* pin type */>> connectorPins = connectedBoard.getConnectorPins(pinLinkLoc.getText());
      
      // create list of connector pins requirements
      List<String /*html text containing requirement for given pin*/> allPinReqs = new ArrayList<>();
      // Connector pins are those the board maps to the linked pin's text; a pin type "*" accepts
      // any signal and sets no requirement, and neither does a type the project does not know.
      for (Triplet<@NonNull String /*connectorId*/, @NonNull Integer /* pin number */, @NonNull String /* pin type */> connectorPin : connectorPins) {
        String sigType = connectorPin.getThird();
        SignalType signalType = !"*".equals(sigType) ? project.getCommonSignalType(sigType) : null;
        // Requirements are checked against the pin's current routing vector; when it has none, the
        // connector pin adds nothing.
        IPeripheralSignal rv = pinLinkLoc.getRoutingVector();
        if (signalType != null && rv != null) {
         
          // create list of connector pin requirements for given connector pin and pin signal
          List<String> pinReqs = new ArrayList<>();
          // The signal mode matters only for the signal item; a missing mode list fails any
          // required mode.
          if (this.routingParamType.equals(PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL)) {
            
            // check the allowed SignalTypeModes of the signal
            SignalMode reqMode = signalType.getRequiredMode();
            Collection<@NonNull SignalMode> modes = rv.getModes();
            if (reqMode != null && (modes == null || !modes.contains(reqMode)))
              pinReqs.add(MessageFormat.format(Messages.get().TPinRoutingParamItem_ReqTypeMode, reqMode.getUserText()));
          }
          
          List<@NonNull String> allPrphTypes = signalType.getAllPeripheralTypes();
          // A restricting peripheral-type list that lacks the routed peripheral type is reported
          // only on the peripheral item, and the signal check below is then skipped.
          if (allPrphTypes != null && !allPrphTypes.contains(rv.getPeripheralTypeId())) {
            if (this.routingParamType.equals(PinRoutingParamType.PERIPHERAL))
              pinReqs.add(MessageFormat.format(Messages.get().TPinRoutingParamItem_ReqTypePrphType, String.join(" " + Messages.get().TPinRoutingParamItem_Or + " ", allPrphTypes))); //$NON-NLS-1$ //$NON-NLS-1$
          } else  {
            // even if we allow any signal for given signal type, the signal type knows for which peripheral types it does so
            if (this.routingParamType.equals(PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL)) {
              // Reached when the peripheral type is allowed or unrestricted; the signal item lists
              // the allowed signals when the routed signal does not match the signal type, and a
              // null signal list adds no requirement.
              List<@NonNull String> allSignalsId = signalType.getAllSignals(rv.getPeripheralTypeId());
              if ((allSignalsId != null && !PeripheralsPinsUtils.signalIdMatchSignalType(rv.getPeripheralTypeId(), rv.getPeripheralSignalId(), rv.getPeripheralSignalUnifiedIds(), signalType)))
                pinReqs.add(MessageFormat.format(Messages.get().TPinRoutingParamItem_ReqTypeSignal, String.join(" " + Messages.get().TPinRoutingParamItem_Or + " ", allSignalsId))); //$NON-NLS-1$ //$NON-NLS-1$
            }
          }
          
          if (!pinReqs.isEmpty()) {
            // The board's connector name and pin number form the location, e.g. a connector named
            // N with pin 3 gives "N[3]".
            String connectorName = connectedBoard.getHeader().getConnectorNameById(connectorPin.getFirst());
            String conPinText = MessageFormat.format("{0}[{1}]", connectorName, connectorPin.getSecond()); //$NON-NLS-1$
            allPinReqs.add(MessageFormat.format(Messages.get().TPinRouteDirectionItem_pinRequires, String.join(", " , pinReqs), conPinText)); //$NON-NLS-1$
          }
        }
      }
      
      // The per-pin requirements are comma-joined into one message naming the board and its
      // header.
      if (!allPinReqs.isEmpty())
        warnings.add(MessageFormat.format(Messages.get().TPinRouteDirectionItem_ConnectedExpansionBoard, connectedBoard.getName(), String.join(", ", allPinReqs), connectedBoard.getHeaderName())); //$NON-NLS-1$
    }
    
    if (!warnings.isEmpty()) {
      // Board warnings are joined with single spaces; null means there is no warning.
      return warnings.stream().collect(Collectors.joining(" ")); //$NON-NLS-1$
    }
    
    return null;
  }
  
  /**
   * Result of the last validation not done for the drop-down; it is read through
   * isValidValueSelected(), which also consults the companion.
   */
  private boolean isValidValueSelected = false;

  /**
   * 
   * @param pinsModel
   * @param forDropDown if true, it indicates that validation is performed to generate drop down menu.
   * @param refPrphSignal variable where the result of validation is stored
   * @return error message or null if the value is valid
   */
  @Nullable String validateValue(@NonNull String textToValidate, @NonNull IPinsModel pinsModel, boolean forDropDown, @Nullable SelectedPeripheralSignal refPrphSignal) {
    // Pin signal of the linked pin, or null when no pin is chosen; the pin-specific checks below
    // are skipped when it is null.
    IPinSignal pinModel = getSelectedPinSignalModel();

    Collection<IPinSigPeripheralSignalWithSupportedDirections> pinVectors;

    switch (routingParamType) {

    case PERIPHERAL:
    case PERIPHERAL_OR_EMPTY: {
      // A peripheral must be routable on the processor; "MISC" is accepted as the special-route id
      // when the model has one, and from here on it is validated as that id.
      Collection<String> peripherals = pinsModel.getRoutablePeripheralInstances();
      if (!peripherals.contains(textToValidate)) {
        if ("MISC".equals(textToValidate) && peripherals.contains(SPECIAL_ROUTES_PERIPHERAL_ID)) //$NON-NLS-1$
          textToValidate = SPECIAL_ROUTES_PERIPHERAL_ID;
        else {
          // Drop-down validation probes candidate values, so it must not change the state of the
          // current selection.
          if (!forDropDown)
            isValidValueSelected = false;
          return getMessages().TPinRoutingParamItem_SelectedPrphNotSupportedForRouting;
        }
      }
      // Special routes are exempt from the per-core configuration check; the message names the
      // peripheral and the core.
      String selectedCore = getSelectedCore();
      if (!textToValidate.equals(SPECIAL_ROUTES_PERIPHERAL_ID) && !pinsModel.isPeripheralConfiguredByCore(textToValidate, selectedCore))
        return MessageFormat.format(com.ralvelor.swtools.core.service.Messages.get().NotConfigurableByCore, textToValidate, getCoreName(selectedCore));
      
      // Checks the companion signal item's text against this candidate peripheral; foundPrphSignal
      // stays false when the companion has no text, is not a signal item, or the peripheral has no
      // routing info.
      TPinRoutingParamItem selSignalItem = getSecondParamLink();
      boolean foundPrphSignal = false;
      String selSignal = null;
      if (selSignalItem != null && PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(selSignalItem.getRoutingParamType())) {
        selSignal = selSignalItem.getText();
        if (!selSignal.isEmpty()) {
          Collection<IPeripheralSignal> prphSignals = pinsModel.getPeripheralRoutingInfo(textToValidate, 7);
          if (prphSignals != null) {
            for (Iterator<IPeripheralSignal> prphSignalIter = prphSignals.iterator(); prphSignalIter.hasNext();) {
              IPeripheralSignal prphSignalInfo = prphSignalIter.next();
              assert prphSignalInfo != null;
              if (selSignal.equals(prphSignalInfo.getSignalChannelUiId())) {
                foundPrphSignal = true;
                break;
              }
            }
          }
        }
      }

      // Without a pin signal, only the peripheral/signal pairing is checked, and an empty
      // companion selection is always accepted.
      if (pinModel == null) {
        if (!UtilsText.isEmpty(selSignal) && !foundPrphSignal) {
          if (!forDropDown)
            isValidValueSelected = false;
          return getMessages().TPinRoutingParamItem_PrphDoesNotSupportSignal;
        }
        return null;
      }

      pinVectors = pinModel.getPinSigRoutingInfo();

      boolean foundVector = false;

      TPinNumItem pinItm = pinLink;
      String pinSigText = pinItm != null ? pinItm.getLocalizedMessage(pinItm.getPeripheralName()) : getMessages().Dictionary_Pininternalsignal;
      // The peripheral must appear in at least one of the pin's routing vectors.
      for (Iterator<IPinSigPeripheralSignalWithSupportedDirections> pinVectorsIter = pinVectors.iterator(); pinVectorsIter.hasNext();) {
        IPinSigPeripheralSignalWithSupportedDirections vector = pinVectorsIter.next();
        if (textToValidate.equals(vector.getPeripheralInstanceId())) {
          foundVector = true;
          break;
        }
      }

      if (!foundVector)
        return MessageFormat.format(UtilsText.safeString(getMessages().TPinRoutingParamItem_PeripheralCanNotBeRoutedToPin), pinSigText);

      // Checked after the pin test, so a peripheral that cannot reach the pin reports that first
      // even when the signal also mismatches.
      if (!(UtilsText.isEmpty(selSignal) || foundPrphSignal)) {
        if (!forDropDown)
          isValidValueSelected = false;

        return getMessages().TPinRoutingParamItem_PrphDoesNotSupportSignal;
      }
      break;
    }
    case PERIPHERAL_SIGNAL_CHANNEL: {
      // The chosen peripheral comes from the companion; empty means none is chosen.
      String selPrphName = getSelectedPeripheralId();
      if (selPrphName != null && !selPrphName.isEmpty()) {
        Collection<IPeripheralSignal> prphSignals = pinsModel.getPeripheralRoutingInfo(selPrphName, 7);
        if (prphSignals == null) {
          if (!forDropDown)
            isValidValueSelected = false;
          return MessageFormat.format(getMessages().TPinRoutingParamItem_PrphDoesNotSupportRouting, selPrphName);
        }
        
        boolean foundVector = false;
        // On a match, refPrphSignal receives the signal info and the signal and channel ids of its
        // routing vector, which check() then stores as the selection.
        for (Iterator<IPeripheralSignal> prphSignalIter = prphSignals.iterator(); prphSignalIter.hasNext();) {
          IPeripheralSignal prphSignalInfo = prphSignalIter.next();
          assert prphSignalInfo != null;
          // signals are matched by their signal/channel UI id
          if (textToValidate.equals(prphSignalInfo.getSignalChannelUiId())) {
            foundVector = true;
            if (refPrphSignal != null) {
              refPrphSignal.prphSignalInfo = prphSignalInfo;
              refPrphSignal.prphSignalId = prphSignalInfo.getRoutingVector().getPeripheralSignalId();
              refPrphSignal.prphChannelId = prphSignalInfo.getRoutingVector().getChannelId();
            }
            break;
          }
        }
        if (!foundVector) {
          if (!forDropDown)
            isValidValueSelected = false;
          return getMessages().TPinRoutingParamItem_PrphDoesNotSupportSignal;
        }
      } else {
        // With no peripheral chosen, the item is marked invalid, but refPrphSignal still gets the
        // signal and channel ids (not the info) of the first routable signal whose UI id equals
        // the item's text; the pin checks below still run.
        if (!forDropDown)
          isValidValueSelected = false;

        if (refPrphSignal != null) {
          Collection<String> peripheralInstances = pinsModel.getRoutablePeripheralInstances();
          String id;
          // The search uses the item's own text rather than textToValidate; in check() the two are
          // the same.
          String curUserText = getText();
          for (Iterator<String> prphIter = peripheralInstances.iterator(); prphIter.hasNext();) {
            id = prphIter.next();
            assert id != null;

            Collection<IPeripheralSignal> prphSignals = pinsModel.getPeripheralRoutingInfo(id, 7);
            if (prphSignals != null) {
              for (Iterator<IPeripheralSignal> prphSignalIter = prphSignals.iterator(); prphSignalIter.hasNext();) {
                IPeripheralSignal prphSignalInfo = prphSignalIter.next();
                if (prphSignalInfo.getSignalChannelUiId().equals(curUserText)) {
                  refPrphSignal.prphSignalId = prphSignalInfo.getRoutingVector().getPeripheralSignalId();
                  refPrphSignal.prphChannelId = prphSignalInfo.getRoutingVector().getChannelId();
                  break;
                }
              }
            }
            
            // A non-null signal id ends the outer loop after the first peripheral that had a
            // match.
            if (refPrphSignal.prphSignalId != null)
              break;
          }
        }
      }

      // Without a pin signal, the peripheral-level checks above decide the result.
      if (pinModel == null)
        break;

      pinVectors = pinModel.getPinSigRoutingInfo();
      IPinSigPeripheralSignalWithSupportedDirections foundVector = null;
      for (Iterator<IPinSigPeripheralSignalWithSupportedDirections> pinVectorsIter = pinVectors.iterator(); pinVectorsIter.hasNext();) {
        IPinSigPeripheralSignalWithSupportedDirections vector = pinVectorsIter.next();

        // When a peripheral is chosen, only that peripheral's vectors are compared; otherwise all
        // of the pin's vectors are.
        if (!(UtilsText.isEmpty(selPrphName) || vector.getPeripheralInstanceId().equals(selPrphName)))
          continue;

        // A RoutingVector is rebuilt from the pin vector so its signal/channel UI id can be
        // compared in the same form the drop-down stores.
        RoutingVector v = new RoutingVector(vector.getPeripheralInstanceId(), vector.getPeripheralSignalId(), vector.getChannelId());
        String textFromVector = v.getSignalChannelUiId();
        if (textToValidate.equals(textFromVector)) {
          foundVector = vector;
          break;
        }
      }

      if (foundVector == null) {
        TPinNumItem pinItm = pinLink;
        String pinSigText = pinItm != null ? pinItm.getLocalizedMessage(pinItm.getPeripheralName()) : getMessages().Dictionary_Pininternalsignal;
        return MessageFormat.format(getMessages().TPinRoutingParamItem_SignalCanNotBeRoutedToPin, pinSigText);
      }

      String core = getSelectedCore();
      // A matching route must also be configurable by the selected core; the message used depends
      // on whether the pin signal is an IPinModel.
      if (!foundVector.isConfiguredByCore(core)) {
        String coreName = getCoreName(core);
        String message;
        if (pinModel instanceof IPinModel) {
          message = MessageFormat.format(Messages.get().TPinRoutingParamItem_SignalNotConfigurableOnPin, coreName);
        } else {
          message = MessageFormat.format(Messages.get().TPinRoutingParamItem_SignalNotConfigurableOnInternalSignal, coreName);
        }
        return message;
      }
      break;
    }
    case POWER_MODE:
      break;
    default:
      assert false;
    }

    // Reached when every applicable check passes, and always for power-mode items.
    return null;
  }

  @Override
  public void check() {
    // Base checks run first, and the errors set below come after them.
    super.check();
    
    IPinsModel pinsModel = getPinsModel();
    // Without a pins model nothing can be validated. An error is set for a missing or an enabled
    // processor, but a disabled one gets none. Any stored selection is cleared, which notifies
    // listeners if it had a vector.
    if (pinsModel == null) {
      TCpu targetProcessor = getTargetProcessor();
      if (targetProcessor == null)
        setError(UtilsText.safeString(getMessages().TPinRoutingParamItem_TargetProcessorNotSelected));
      else if (targetProcessor.getCompEnabled())
        setError(UtilsText.safeString(getMessages().TPinRoutingParamItem_TargetProcessorDoesNotSupportPinsModel));
      setSelectedPeripheralSignal(null);
      isValidValueSelected = false;
      return;
    }
    // Power mode has no choice to validate: it is valid only when its value is automatic and a pin
    // is linked, and then the auto text is shown.
    if (IPEInspectorPinRoutingParamItem.PinRoutingParamType.POWER_MODE.equals(getRoutingParamType())) {
      TPortItem pinItm = pinLink;
      if (isAutomaticValueAssigned() && pinItm != null) {
        isValidValueSelected = true;
        setExtraAndDetailTextOK(getAutoSelectedText(), ""); //$NON-NLS-1$
      } else {
        setError(UtilsText.safeString(getMessages().TPinRoutingParamItem_SelectedValueNotSupported));
        isValidValueSelected = false;
      }
      return;
    }
    
    // Assumed valid until validateValue, called with forDropDown false, clears it.
    isValidValueSelected = true;
    
    String textToValidate = getText();
    // Empty text is accepted only for PERIPHERAL_OR_EMPTY; in every case the selection is cleared.
    if (textToValidate.isEmpty()) {
      // current implementation does not allow empty value for items of type PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL
      // maybe we could allow this empty value but then we should also change handler for pin signal selection in editor
      if (routingParamType != IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_OR_EMPTY) {
        isValidValueSelected = false;
        setError(MessageFormat.format(getMessages().TPinRoutingParamItem_IsNotSelected, getLocalizedMessage(this.routingParamType.getCaption())));
      }
      setSelectedPeripheralSignal(null);
      return;
    }

    // refRouteVector is filled only by the signal branch of validateValue; for the other types it
    // stays empty.
    SelectedPeripheralSignal refRouteVector = new SelectedPeripheralSignal();
    String errMsg = validateValue(textToValidate, pinsModel, false, refRouteVector);
    // Stored before the error is reported, so a failed validation still records whatever was
    // matched, and listeners see any vector change.
    setSelectedPeripheralSignal(refRouteVector);
    if (errMsg != null) {
      setError(errMsg);
      return;
    }

    // Expansion-board requirements are checked only for a value that passed validation, and they
    // produce a warning, not an error.
    String warnMsg = validateValueOnExpansionBoard();
    if (warnMsg != null) {
      setWarning(warnMsg);
      return;
    }
  }

  public TPinRoutingParamItem(@NonNull TInspList owner) {
    super(owner);
    itemClassName = "PinRoutingParamItem"; //$NON-NLS-1$
  }

  public IPEInspectorPinRoutingParamItem.@NonNull PinRoutingParamType getRoutingParamType() {
    return routingParamType;
  }

  public void setRoutingParamType(IPEInspectorPinRoutingParamItem.@NonNull PinRoutingParamType type) {
    // Changing the type after setPinLink neither sets nor clears the pin's back-link.
    routingParamType = type;
  }

  @Override
  public void loadItem(TAbstractStorage strg) {
    super.loadItem(strg);
    // An absent stored id falls back to the current type, and string2enum also receives the
    // current type as its fallback.
    String loadedStorageId = strg.loadString("RoutingParamType", routingParamType.getStorageId());
    setRoutingParamType(IPEInspectorPinRoutingParamItem.PinRoutingParamType.string2enum(loadedStorageId, routingParamType));
  }

  public @Nullable TPinNumItem getPinLink() {
    return pinLink;
  }

  public void setPinLink(@Nullable TPinNumItem link) {
    // Only a real change is processed. Unlinking clears the pin's back-link only if the pin still
    // points here. Linking registers the back-link only for a signal item, so the type must be set
    // first.
    if (pinLink != link) {
      TPinNumItem wasPinLink = pinLink;
      pinLink = link;
      if (link == null) {
        if (wasPinLink != null && wasPinLink.getSignalLink() == this)
          wasPinLink.setSignalLink(null);
      } else if (IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType)) {
        link.setSignalLink(this);
      }
    }
  }

  public @Nullable TPinRoutingParamItem getSecondParamLink() {
    return secondParamLink;
  }

  public void setSecondParamLink(@Nullable TPinRoutingParamItem link) {
    secondParamLink = link;
  }

  @Override
  public void loadLinks(TAbstractStorage strg) {
    // setPinLink reads routingParamType, so the type loaded by loadItem must be in place for the
    // back-link to be registered; the current links serve as defaults for loadLink.
    super.loadLinks(strg);
    setPinLink((TPinNumItem) loadLink(strg, "PinLink", pinLink));
    setSecondParamLink((TPinRoutingParamItem) loadLink(strg, "SecondParamLink", secondParamLink));
  }

  @Override
  public void itemChanged(TInspItem item) {
    // Every change notification drops the cached drop-down list, since its entries and statuses
    // depend on the pin and the companion.
    super.itemChanged(item);
    if (item != null) {
      // A companion change can make this item's value invalid, so the item is re-checked, and the
      // cached caption is dropped so getUI_Text recomputes it.
      if (item == secondParamLink) {
        checkIt_Ex();
        uiText = null;
      } else if (item == pinLink) {
        // A pin change alters the available routes; here only the cached caption is dropped.
        uiText = null;
      }
    }
    cachedList = null;
  }
  
  //
  // PinRoutingVectorChanged part
  //
  /** listeners information in case peripheral selection was changed **/
  @NonNull
  private ListenerList<IPinRoutingVectorChanged> vectorChangedListeners = 
      new ListenerList<IPEInspectorPinRoutingParamItem.IPinRoutingVectorChanged>();

  public void registerPinRoutingVectorChangeListener(@NonNull IPinRoutingVectorChanged listener) {
    vectorChangedListeners.add(listener);
  }

  public void removePinRoutingVectorChangeListener(@NonNull IPinRoutingVectorChanged listener) {
    vectorChangedListeners.remove(listener);
  }

  @Override
  protected int compareText(String firstItem, String secondItem) {

    // Peripheral lists sort "n/a" after every other entry, e.g. comparing "n/a" with "A" returns
    // 1; signal lists use the routing-vector comparison of UI texts, and everything else uses the
    // base ordering.
    switch (routingParamType) {
    case PERIPHERAL:
    case PERIPHERAL_OR_EMPTY:
      if ("n/a".equals(firstItem)) //$NON-NLS-1$
        return 1;
      if ("n/a".equals(secondItem)) //$NON-NLS-1$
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
   * @return false if the second param link exists and has no valid value selected,
   *  otherwise whether this item has valid value selected
   */
  public boolean isValidValueSelected() {
    // The item counts as valid only if the companion's own last validation also succeeded; the
    // companion's field is read directly, so its own companion is not consulted.
    if (secondParamLink != null) {
      if (!secondParamLink.isValidValueSelected)
        return false;
    }
    return isValidValueSelected;
  }
  
  @Override
  public boolean isAutomaticValueAssigned() {
    // An empty power-mode item counts as automatically assigned, which check() and
    // getAutoSelectedText rely on.
    if (IPEInspectorPinRoutingParamItem.PinRoutingParamType.POWER_MODE.equals(getRoutingParamType()) 
        && getText().isEmpty()) {
      return true;
    }
    return super.isAutomaticValueAssigned();
  }
  
  @Override
  public boolean isDefaultValueAutoSelected() {
    // An empty power-mode item therefore also reports its default as auto-selected.
    if (IPEInspectorPinRoutingParamItem.PinRoutingParamType.POWER_MODE.equals(getRoutingParamType()) 
        && isAutomaticValueAssigned()) {
      return true;
    }
    return super.isDefaultValueAutoSelected();
  }
  
  @Override
  public String getAutoSelectedText() {
    // For an empty power-mode item, the text describes the linked pin's power rail and its
    // voltages; any missing piece falls back to the base text.
    if (IPEInspectorPinRoutingParamItem.PinRoutingParamType.POWER_MODE.equals(getRoutingParamType()) 
        && getText().isEmpty()) {
      TPortItem pinItm = pinLink;
      if (pinItm != null) {
        String powerRailId = pinItm.getPortRailId();
        if (powerRailId != null) {
          // Unlike getPinsModel, this path does not consult the processor's enabled state.
          TCpu processor = getTargetProcessor();
          IPinsModel pinsModel = processor == null ? null : processor.getPinsModel();
          if (pinsModel != null) {
            List<Double> allowedValues = pinsModel.getPowerRailVoltageAllowedValues(powerRailId);
            if (allowedValues != null) {
              // Example: rail R with allowed values 1.8 and 3.3 gives "R (1.8V or 3.3V )", where
              // the trailing space comes from each "V ".
              String result = (new StringBuilder(allowedValues.get(0).toString())).append("V ").toString(); //$NON-NLS-1$
              for (int i = 1; i < allowedValues.size(); i++) {
                result = result.concat(new StringBuilder("or ").append(allowedValues.get(i)).append("V ").toString()); //$NON-NLS-1$ //$NON-NLS-2$
              }
              result = (new StringBuilder(powerRailId)).append(" ").append("(").append(result).append(")").toString(); //$NON-NLS-1$
              return result;
            } else {
              // Without an allowed-value list, the single rail voltage is formatted with 1 digit
              // and HALF_UP rounding, giving "R (<voltage>V)".
              double voltage = pinsModel.getPowerRailVoltage(powerRailId);
              String voltageStr = NumberFormatter.formatDoubleToNiceString(voltage, 1, RoundingMode.HALF_UP);
              String result = (new StringBuilder(powerRailId)).append(" ").append("(").append(voltageStr).append("V").append(")").toString(); //$NON-NLS-1$
              return result;
            }
          }
        }
      }
    }
    return super.getAutoSelectedText(); 
  }
  
  @Override
  public String getHintForUI(boolean htmlFormat, int options){
    
    // Bit 2 is added for power mode; getInternHintForUI returns the base hint unchanged when that
    // bit is set, so no value description is appended.
    if (IPEInspectorPinRoutingParamItem.PinRoutingParamType.POWER_MODE.equals(getRoutingParamType())){
      return super.getHintForUI(htmlFormat, options | 2);
    }
    return super.getHintForUI(htmlFormat, options);
  }
  
  @Override
  public String getTextValue() {
    // For the signal item, the value is the selected signal id followed by ", " and the channel
    // when one exists, e.g. signal S with channel 0 gives "S, 0"; otherwise the base text is used.
    if (PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(getRoutingParamType())) {
      IPeripheralSignal prphSignalInfo = getSelectedPeripheralSignalInfo();
      if (prphSignalInfo != null) {
        String chan = prphSignalInfo.getChannelId();
        if (chan != null && !chan.isEmpty())
          return (new StringBuilder(String.valueOf(prphSignalInfo.getPeripheralSignalId()))).append(", ").append(chan).toString(); //$NON-NLS-1$
        return prphSignalInfo.getPeripheralSignalId();
      }
    }
    return super.getTextValue();
  }

  @Override
  protected TStringList getHintList(TStringList items, boolean pureItemHints) {
    // Returns null without a pins model; otherwise one hint per item in item order: the peripheral
    // description for peripheral items and "?" for the others.
    IPinsModel pinsModel = getPinsModel();
    if (pinsModel == null)
      return null;

    TStringList result = new TStringList(2);
    for (Iterator<String> namesIter = items.iterator(); namesIter.hasNext();) {
      String name = namesIter.next();
      assert name != null;
      switch(routingParamType) {
      case PERIPHERAL:
      case PERIPHERAL_OR_EMPTY:
        result.add(UtilsText.safeString(pinsModel.getPeripheralDescription(name)));
        break;
      case PERIPHERAL_SIGNAL_CHANNEL:
        result.add("?"); // NO info resource for Peripheral Signals are available on MCU Model//$NON-NLS-1$
        break;
      case POWER_MODE:
        result.add("?"); //$NON-NLS-1$
        break;
      default:
        assert false;        
      }
    }

    return result;
  }

  /**
   * Cache of the list built below; itemChanged resets it to null.
   */
  private List<IInspectorDropDownValueAndStatus> cachedList;
  @Override
  public List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatus() {
    if (cachedList != null)
      return cachedList;
    
    Map<@NonNull String /*item id*/, @NonNull DropDownItemDescriptor> items = getDropDownItemsWithDescriptors();
    List<IInspectorDropDownValueAndStatus> result = new ArrayList<>();
    String errMsg;
    IPinsModel pinsModel = getPinsModel();
    for (Iterator<Entry<String, DropDownItemDescriptor>> iterator = items.entrySet().iterator(); iterator.hasNext();) {
      Entry<String, DropDownItemDescriptor> item = iterator.next();
      DropDownItemDescriptor dropDownItemDescriptor = item.getValue();
      String itemText = UtilsText.safeString(item.getKey());
      String itemCaption = dropDownItemDescriptor.getCaption();
      if (itemCaption == null)
        itemCaption = itemText;
      // Each entry is validated as a candidate, so isValidValueSelected is left alone; without a
      // pins model no entry gets an error.
      errMsg = pinsModel != null ? validateValue(itemText, pinsModel, true, null) : null;
      
      int itemStatus = dropDownItemDescriptor.getStatus();
      StringBuilder description = new StringBuilder(UtilsText.safeString(dropDownItemDescriptor.getDescription()));
      if (errMsg != null) {
        // An error raises status 0 to 1 but keeps a non-zero status, such as the 5 set for
        // peripherals the pin cannot route.
        itemStatus = itemStatus == 0 ? 1 : itemStatus;
        String message = (new StringBuilder(String.valueOf(PeripheralsPinsUtils.htmlColorize(UtilsText.htmlB(getMessages().TInspItem_ERRORSColonSpace), "red"))).append("<br/>").append(errMsg)).toString(); //$NON-NLS-1$
        // The error block is separated from an existing description by a blank line.
        if (description.length() > 0)
          description.append("<br/>").append("<br/>"); //$NON-NLS-1$
        description.append(message);
      }
      
      InspectorDropDownValueAndStatus dropDownValue = createDropDownValueWithStatus(itemText, itemCaption, description.toString());
      dropDownValue.setStatus(itemStatus);
      dropDownValue.setErrorMessage(errMsg);
      result.add(dropDownValue);
    }

    // Sorted with the item's sort style over the whole list; for an empty list the range is 0 to
    // -1.
    qsort(result, FSortStyle, 0, result.size() - 1);
    cachedList = result;
    return result;
  }

  @Override
  public String getInternHintForUI(boolean htmlFormat, int options){
    // Starts from the base hint and may append a description of the current value.
    String result = super.getInternHintForUI(htmlFormat, options);
    if ((options & 2) != 0)
      return result;
    
    // Bit 4 asks for information about the current value only; in HTML form the result is then the
    // description alone.
    boolean infoAboutCurrentValueOnly = ((options & 4) != 0);
    IPinsModel pinsModel = getPinsModel();
    if (pinsModel == null)
      return result;
    
    // The current value is the auto-selected text, so a value chosen automatically is described
    // too.
    String curValue = getAutoSelectedText();
    String valueDescription = null;
    switch(routingParamType) {
    case PERIPHERAL:
    case PERIPHERAL_OR_EMPTY:
      // The lookup key is the text itself, without the "MISC" mapping used elsewhere.
      valueDescription = pinsModel.getPeripheralDescription(curValue);
      break;
    case PERIPHERAL_SIGNAL_CHANNEL:
      IPeripheralSignal prphSignalInfo = getSelectedPeripheralSignalInfo();
      if (prphSignalInfo != null) {
        // Signal details are the description, the mode names and the direction names; each group
        // is comma-joined and the groups are separated by "; ", e.g. "D; M1, M2; X".
        StringBuilder details = new StringBuilder();
        details.append(UtilsText.safeString(prphSignalInfo.getDescription()));
        Collection<@NonNull SignalMode> modes = prphSignalInfo.getModes();
        if (modes != null && !modes.isEmpty()) {
         if (details.length() > 0)
           details.append("; ");//$NON-NLS-1$
         
         details.append(String.join( ", ",  modes.stream().map(d -> d.getUserText()).collect(Collectors.toList())));//$NON-NLS-1$
        }
        Collection<@NonNull SignalDirection> directions = prphSignalInfo.getDirections();
        if (directions != null && !directions.isEmpty()) {
          if (details.length() > 0)
            details.append("; ");//$NON-NLS-1$
          
          details.append(String.join( ", ",  directions.stream().map(d -> d.getUserText()).collect(Collectors.toList())));//$NON-NLS-1$
         }
        valueDescription = details.toString();
      }
      
      break;
    case POWER_MODE:
      break;
    default:
      assert false;
    }
    if (valueDescription == null)
      return result;
    
    // A blank description adds nothing.
    if (valueDescription.trim().isEmpty())
      return result;
    // A description equal to the value would only repeat it, so it is skipped unless only
    // current-value information is wanted.
    if ((!valueDescription.equals(curValue)) || infoAboutCurrentValueOnly) {
      String addValueText;
      
      // The " (value)" suffix is left out for checkbox style with bit 4 set, or when the
      // description already contains it.
      if ((options & 4) != 0 && Types.EnumItemStyle.CHECKBOX.equals(getUI_EnumStyle()))
        addValueText = "";//$NON-NLS-1$
      else {
        addValueText = (new StringBuilder(" (")).append(curValue).append(")").toString();//$NON-NLS-1$
        if (valueDescription.contains(addValueText))
          addValueText = "";//$NON-NLS-1$
      }

      // HTML form escapes and trims the description; plain form appends a line that starts with a
      // carriage return.
      if (htmlFormat) {
        valueDescription = Utils_XML_Cnv.fixTextForHtml(valueDescription, true).trim();
        
        if (infoAboutCurrentValueOnly)
          result = valueDescription;
        else
          result = (new StringBuilder(String.valueOf(result))).append("<br/>").append(UtilsText.htmlI("Description for the current value")).append(Utils_XML_Cnv.textToAmpersand(addValueText)).append(": ").append(valueDescription).toString();//$NON-NLS-1$
      } else {
        result = (new StringBuilder(String.valueOf(result))).append("\rDescription for the current value").append(addValueText).append(": ").append(valueDescription).toString();//$NON-NLS-1$
      }
    }

    assert result != null;
    return result;
    
  }

  /**
   * Copies the pin's default routing vector into this item and its companion: the peripheral id
   * goes to whichever of the two is not the signal item, and the signal/channel UI id to the
   * other. It does nothing without a pin, a companion or a default vector.
   */
  public void setDefaultConnection() {
    TPortItem pinItm = pinLink;
    TPinRoutingParamItem secondParam = getSecondParamLink();
    if (pinItm == null || secondParam == null)
      return;

    IRoutingVector defaultRoutingVector = pinItm.getDefaultRoutingVector();
    if (defaultRoutingVector == null)
      return;

    if (PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType)) {
      setEditedText(defaultRoutingVector.getSignalChannelUiId());
      secondParam.setEditedText(defaultRoutingVector.getPeripheralInstanceId());
    } else {
      setEditedText(defaultRoutingVector.getPeripheralInstanceId());
      secondParam.setEditedText(defaultRoutingVector.getSignalChannelUiId());
    }
  }

  /**
   * True exactly when setDefaultConnection has something to write.
   */
  public boolean isDefaultConnectionAvailable() {
    TPortItem pinItm = pinLink;
    TPinRoutingParamItem secondParam = getSecondParamLink();
    if (pinItm == null || secondParam == null)
      return false;

    IRoutingVector defaultRoutingVector = pinItm.getDefaultRoutingVector();
    if (defaultRoutingVector == null)
      return false;
    
    return true;
  }

  public boolean isDefaultConnectionConfigured() {
    TPortItem pinItm = pinLink;
    TPinRoutingParamItem secondParam = getSecondParamLink();
    if (pinItm == null || secondParam == null)
      return false;

    IRoutingVector defaultRoutingVector = pinItm.getDefaultRoutingVector();
    if (defaultRoutingVector == null)
      return false;

    String signalChannel, prphInstId;
    // The same role split as in setDefaultConnection decides which text holds the peripheral and
    // which holds the signal.
    if (PinRoutingParamType.PERIPHERAL_SIGNAL_CHANNEL.equals(routingParamType)) {
      signalChannel = getText();
      prphInstId = secondParam.getText();
    } else {
      prphInstId = getText();
      signalChannel = secondParam.getText();
    }
    
    // Both the peripheral id and the signal/channel UI id must match the default.
    if (!defaultRoutingVector.getPeripheralInstanceId().equals(prphInstId))
      return false;
    
    return defaultRoutingVector.getSignalChannelUiId().equals(signalChannel);
  }

  /**
   * Rebuilds the whole drop-down map to look up one caption, and falls back to the value itself
   * when the map has no entry or no caption.
   */
  private @NonNull String getDropDownDescriptorCaption(@NonNull String value) {
    Map<@NonNull String /*item id*/, @NonNull DropDownItemDescriptor> descriptors = getDropDownItemsWithDescriptors();
    DropDownItemDescriptor descriptor = descriptors.get(value);
    String caption = descriptor != null ? descriptor.getCaption() : null;
    
    return caption != null ? caption : value;
  }

  @Override
  public void setText(@Nullable String newText) {
    // The caption is recomputed only when the text really changes; empty or null text clears it,
    // so getUI_Text then returns an empty string.
    String prevValue = getText();
    super.setText(newText);
    if (!prevValue.equals(newText))
      if (newText == null || newText.isEmpty())
        uiText = null;
      else 
        uiText = getDropDownDescriptorCaption(newText);
  }

  /**
   * Cached display caption; null or empty means it must be recomputed.
   */
  private String uiText = null;
  
  public @NonNull String getUI_Text() {
    String text = getText();
    if (text.isEmpty())
      return ""; //$NON-NLS-1$
    // Filled lazily here and invalidated by setText and itemChanged.
    if (UtilsText.isEmpty(uiText))
      uiText = getDropDownDescriptorCaption(text);
    return UtilsText.safeString(uiText);
  }
  
  @Override
  public @NonNull String getUI_Text_For_Table() {
    return getUI_Text();
  }

  @Override
  public @Nullable Object getUI_StyleRaw() {
    // Always shown as a combo box, whatever the routing type.
    return Types.EnumItemStyle.COMBO;
  }
  
  /**
   * Current selection; setSelectedPeripheralSignal may update this object's ids in place instead
   * of replacing it, so a reference held elsewhere can change.
   */
  @Nullable
  private SelectedPeripheralSignal selectedPrphSignal = null;

}
