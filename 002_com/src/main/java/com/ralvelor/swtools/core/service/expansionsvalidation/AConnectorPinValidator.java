package com.ralvelor.swtools.core.service.expansionsvalidation;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Base functionality for expansion header connector pins storage validator.
 *
 */
@NonNullByDefault
public abstract class AConnectorPinValidator implements IConnectorPinValidator {

  private static final Logger LOGGER = LogManager.getLogger(AConnectorPinValidator.class);

  /**
   * Kept by reference, so later changes the caller makes to the list are seen by this validator.
   */
  List<String> availableExternalSignals;

  /**
   * @param signalTypeNames names of available external signal types
   */
  public AConnectorPinValidator(List<String> signalTypeNames) {
    this.availableExternalSignals = signalTypeNames;
  }

  /**
   * Validate expansion header pin id against expansion header connector
   * definition.
   *
   * @param pinId         expansion header pin id
   * @param headerPinTag  expansion header pin identification tag used for logging
   * @param connectorDef  header connector definition
   * @return true if the pin id is within the range of the connector pins
   */
  protected boolean validatePinId(int pinId, String headerPinTag, ConnectorDefinition connectorDef) {
    boolean isValid = true;
    // Pin ids are 1-based: a 10-pin connector accepts ids 1 to 10, and rejects 0 and 11.
    if (pinId < 1 || pinId > connectorDef.getNumOfPins()) {
      LOGGER.severe(MessageFormat.format(
          "Expansion header pin ''{0}'', pin id ''{1}'' is out of range (1 .. {2})",
          headerPinTag,
          String.valueOf(pinId),
          String.valueOf(connectorDef.getNumOfPins())));
      isValid = false;
    }
    return isValid;
  }

  /**
   * Validate list of external signal types assigned to expansion header pin.
   * Filters out types which were not defined in peripheral pins configuration.
   *
   * @param pin    expansion header storage pin
   * @param pinTag expansion header pin identification tag - used for logging
   * @return true expansion header pin could be connected to external signal,
   * false if all external signals are not defined
   */
  protected boolean validateConnectorPinExternalSignals(StorageConnectorPin pin, String pinTag) {
    // Side effect: when some types are undefined, the pin's signal types are rewritten to only the
    // defined ones joined by ", ". For example, [A, X, B] with X undefined becomes "A, B".
    boolean isValid = true;
    List<@NonNull String> pinExternalSignals = pin.getExternalSignalTypesList();

    // no external signal types list - pin is invalid
    if (pinExternalSignals == null) {
      // A null list is invalid. An empty list also ends invalid through the empty check below.
      return false;
    }
    List<@NonNull String> validExternalSignalTypes = new ArrayList<>();
    boolean hasUndefinedType = false;
    for (String pinExternalSignal : pinExternalSignals) {
      if (availableExternalSignals.contains(pinExternalSignal)) {
        validExternalSignalTypes.add(pinExternalSignal);
      } else {
        hasUndefinedType = true;
        LOGGER.severe(MessageFormat.format(
            "Couldn''t connect expansion header pin ''{0}'' to external signal type ''{1}'' - signal type not defined",
            pinTag,
            pinExternalSignal));
      }
    }
    // The pin is left unchanged when every type is defined or when none are.
    if (validExternalSignalTypes.isEmpty()) {
      // no valid external signal types assigned - pin is useless -> mark as invalid
      // pin so it will not be used for further validation
      isValid = false;
    } else if (hasUndefinedType) {
      // just set valid external signals as a list of external signals
      pin.setExternalSignalTypes(String.join(", ", validExternalSignalTypes));
    }
    return isValid;
  }
}
