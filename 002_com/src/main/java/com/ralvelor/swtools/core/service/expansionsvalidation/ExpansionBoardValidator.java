package com.ralvelor.swtools.core.service.expansionsvalidation;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderDefinitions;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.ExpansionHeaderDefinition;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardHeaderConnection;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.logging.Logger;

/**
 * A validator for expansion boards.
 * Validates expansion board definitions against expansion header
 * definitions and validates expansion headers against
 * available signal types and expansion header definitions using
 * {@link ExpansionHeaderValidator} and {@link HeaderPinToHeaderConnectionPinValidator}
 *
 * I.e. project storages must be validated using expansion header
 * definitions (see {@link ExpansionHeaderDefinitions}) and external signal types
 * before they can be used in a form of a business component. This validation
 * is responsible for validation of project's expansion board storage
 * and expansion header storages stored in respective expansion boards
 * against definitions of valid header connections used by expansion boards
 * and expansion header definitions.
 *
 * See: {@link ExpansionHeaderDefinitions}
 *
 * @see ExpansionHeaderValidator
 * @see ConnectedExpansionBoardValidator
 */
@NonNullByDefault
public class ExpansionBoardValidator {

  private static final Logger LOGGER = LogManager.getLogger(ExpansionBoardValidator.class);

  List<String> availableExternalSignals;
  Supplier<Messages> messagesSupplier;
  /**
   * When null, collected errors are logged as severe instead of being returned.
   */
  @Nullable
  List<String> errorMessages;

  /**
   * @param availableExternalSignals list of available external signal types
   * @param errorMessages            output list of error messages. Can be null -
   *                                 error messages are logged.
   * @param messagesSupplier         messages carrier
   */
  public ExpansionBoardValidator(List<String> availableExternalSignals, @Nullable List<String> errorMessages,
      Supplier<Messages> messagesSupplier) {
    this.availableExternalSignals = availableExternalSignals;
    this.messagesSupplier = messagesSupplier;
    this.errorMessages = errorMessages;
  }

  /**
   * Validate single expansion board storage (including nested expansion headers)
   *
   * @param expansionBoardStorage expansion board storage for validation
   * @return true if the expansion board is valid
   */
  public boolean validate(StorageExpansionBoard expansionBoardStorage) {
    // isValid only goes from true to false. All errors are gathered first and then either appended
    // to errorMessages or logged, never both.
    boolean isValid = true;
    List<String> errors = new ArrayList<>();

    // Validate expansion board header connection
    // Validate defined pins (names and numbers)
    StorageBoardHeaderConnection headerConnection = expansionBoardStorage.getHeaderConnection();
    String boardName = expansionBoardStorage.getName();
    String headerConnectionId = headerConnection.getHeaderId();
    @Nullable
    ExpansionHeaderDefinition headerConnectionDefinition = ExpansionHeaderDefinitions.getHeader(headerConnectionId);
    if (headerConnectionDefinition != null) {
      // This result is the starting value; the adapter header checks below can only clear it.
      isValid = validateExpansionBoardHeaderConnection(headerConnection, headerConnectionDefinition, boardName,
          errors);

      // Validate expansion board adapter header pin connections against
      // header connection
      HeaderPinToHeaderConnectionPinValidator pinValidator = new HeaderPinToHeaderConnectionPinValidator(
          getAdapterBoardConnections(headerConnectionId), availableExternalSignals);

      // Validate expansion header
      // Validate defined pins (names, numbers and external signal types)
      ExpansionHeaderValidator expansionHeaderValidator = new ExpansionHeaderValidator(pinValidator);
      for (StorageExpansionHeader adapterHeaderStorage : expansionBoardStorage.getExpansionHeaders()) {
        // The count is taken before and after validation. Any change means pins were dropped from
        // the storage during validation, which is reported as invalid pins.
        int originalPinCount = getPinCount(adapterHeaderStorage);

        ExpansionHeader validatedAdapterHeader = expansionHeaderValidator.validate(adapterHeaderStorage);
        if (originalPinCount != getPinCount(adapterHeaderStorage)) {
          errors.add(MessageFormat.format(
              messagesSupplier.get().ExpansionBoardValidator_AdapterContainsInvalidPins,
              adapterHeaderStorage.getName(), boardName));
          isValid = false;
        }

        // A null result means the adapter header is unusable. Both errors can be reported for the
        // same header.
        if (validatedAdapterHeader == null) {
          errors.add(MessageFormat.format(
              messagesSupplier.get().ExpansionBoardValidator_AdapterContainsInvalidHeader,
              adapterHeaderStorage.getName(), boardName));
          isValid = false;
        }
      }
    } else {
      // With an unknown header id, the board's adapter headers are not validated at all.
      errors.add(MessageFormat.format(
          messagesSupplier.get().TProject_ExpansionBoardReferencesNotDefinedHeader,
          boardName, headerConnectionId));
      isValid = false;
    }

    // update errors
    if (errorMessages != null) {
      errorMessages.addAll(errors);
    } else {
      errors.stream().forEach(LOGGER::severe);
    }
    return isValid;
  }

  /**
   * @param header expansion header storage
   * @return number of pins present in expansion header storage
   */
  protected static int getPinCount(StorageExpansionHeader header) {
    // Sums pins across all connectors; for example, connectors with 10 and 6 pins give 16.
    int sum = 0;
    for (StorageConnector connector : header.getConnectors()) {
      sum += connector.getPins().size();
    }
    return sum;
  }

  /**
   * @param headerConnection expansion board header connection storage
   * @param headerDefinition expansion board used header definition
   * @param boardName        expansion board name used for logging errors
   * @param errors           list where error messages is collected
   * @return true if all expansion board storage header connections are valid.
   */
  protected boolean validateExpansionBoardHeaderConnection(StorageBoardHeaderConnection headerConnection,
      ExpansionHeaderDefinition headerDefinition, String boardName, List<String> errors) {

    String headerId = headerDefinition.getId();
    boolean isValid = true;
    // Every connector and pin is checked and each problem is collected, rather than stopping at
    // the first error.
    for (StorageBoardConnector connector : headerConnection.getConnectors()) {
      String conId = connector.getHeaderConnectorId();
      ConnectorDefinition connectorDef = CollectionsUtils.findAny(headerDefinition.getConnectors().stream(),
          conDef -> conId.equals(conDef.getId()));

      if (connectorDef == null) {
        errors.add(
            MessageFormat.format(messagesSupplier.get().TProject_ExpansionBoardReferencesNotDefinedConnector,
                boardName, headerId, conId));
        isValid = false;
        // Pins of an unknown connector are skipped, since there is no pin range to check them
        // against.
        continue;
      }

      for (StorageBoardConnectorPin pin : connector.getPins()) {
        int pinId = pin.getHeaderPinId();
        // Pin ids are 1-based, so the valid range is 1 to getNumOfPins().
        if (pinId < 1 || pinId > connectorDef.getNumOfPins()) {
          errors.add(MessageFormat.format(
              messagesSupplier.get().TProject_ExpansionBoardReferencesNotDefinedPin, boardName, conId,
              String.valueOf(pinId),
              headerId, String.valueOf(connectorDef.getNumOfPins())));
          isValid = false;
        }
        @Nullable
        String signalType = pin.getSignalType();
        // A pin without a signal type is accepted; only a named type has to be among the available
        // ones.
        if (signalType != null && !availableExternalSignals.contains(signalType)) {
          errors.add(MessageFormat.format(
              messagesSupplier.get().TProject_ExpansionBoardReferencesNotDefinedSignalType, boardName, conId,
              String.valueOf(pinId), signalType));
          isValid = false;
        }
      }
    }
    return isValid;
  }

  /**
   * @param headerConnectionId expansion board header id
   * @return header connections storage of available adapter header connections
   */
  protected Map<String, Integer> getAdapterBoardConnections(String headerConnectionId) {
    // Maps connector id to pin count. The map is empty when the header id is not defined, and a
    // repeated connector id keeps the last count.
    @NonNull
    Map<@NonNull String, @NonNull Integer> availableConnections = new HashMap<>();
    ExpansionHeaderDefinition headerConnectionDefinition = ExpansionHeaderDefinitions.getHeader(headerConnectionId);
    if (headerConnectionDefinition != null) {
      headerConnectionDefinition.getConnectors().forEach(connector -> {
        availableConnections.put(connector.getId(), connector.getNumOfPins());
      });
    }
    return availableConnections;
  }
}
