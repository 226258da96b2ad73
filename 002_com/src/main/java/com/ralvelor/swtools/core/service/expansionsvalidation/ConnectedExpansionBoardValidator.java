/*
 * Checks a stored connected expansion board against the project's defined boards, expansion
 * headers, components and already connected boards, and turns it into a runtime
 * ConnectedExpansionBoard. Every lookup is passed in through the constructor as a collection or a
 * function, and the validator keeps no other state. validate runs its checks in a fixed order and
 * returns null at the first failing check, logging most failures as severe. Its last step chooses
 * between a direct connection and one through an adapter header that the adapter provider finds
 * for the two header ids.
 */
package com.ralvelor.swtools.core.service.expansionsvalidation;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.expansionboards.CompatibleConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Logger;

/**
 * A validator for connected expansion boards.
 * See {@link #validate(StorageConnectedBoard)}.
 *
 * @see ExpansionBoardValidator
 */
@NonNullByDefault
public class ConnectedExpansionBoardValidator {
  private static final Logger LOGGER = LogManager.getLogger(ConnectedExpansionBoardValidator.class);

  /**
   * Package-private and assigned once in the constructor; validate only reads them.
   */
  Collection<StorageExpansionBoard> expansionBoardStorages;
  Collection<ExpansionHeader> expansionHeaders;
  /**
   * Queried on each use rather than cached, so boards connected after construction are seen; one
   * validate call may query it twice.
   */
  Supplier<Collection<ConnectedExpansionBoard>> alreadyConnectedBoardsSupplier;
  Function<String, @Nullable Comp> compByFunctionNameProvider;
  BiFunction<@NonNull String, @NonNull String, @Nullable StorageExpansionHeader> adapterProvider;

  /**
   * @param expansionHeaders                project expansion headers storage
   * @param expansionBoardStorages          project expansion boards storage
   * @param alreadyConnectedBoardsSupplier  provider of already validated connected boards
   * @param compByFunctionNameProvider      provider of a business component used by a function used to show expansion
   *                                        board
   * @param adapterProvider                 Based on lookup table of compatible adapters and connectors, provide
   *                                        expansion
   *                                        header storage which is compatible with connector's expansion header storage
   *                                        based on signal types of connector's pins.
   */
  public ConnectedExpansionBoardValidator(Collection<ExpansionHeader> expansionHeaders,
      Collection<StorageExpansionBoard> expansionBoardStorages,
      Supplier<Collection<ConnectedExpansionBoard>> alreadyConnectedBoardsSupplier,
      Function<String, @Nullable Comp> compByFunctionNameProvider,
      BiFunction<@NonNull String, @NonNull String, @Nullable StorageExpansionHeader> adapterProvider) {

    this.expansionBoardStorages = expansionBoardStorages;
    this.expansionHeaders = expansionHeaders;
    this.alreadyConnectedBoardsSupplier = alreadyConnectedBoardsSupplier;
    this.compByFunctionNameProvider = compByFunctionNameProvider;
    this.adapterProvider = adapterProvider;
  }

  /**
   * @param connectedBoardStorage  connected board storage
   * @return runtime validated connected board instance or null if validation
   *          failed
   */
  public @Nullable ConnectedExpansionBoard validate(StorageConnectedBoard connectedBoardStorage) {
    String boardId = connectedBoardStorage.getBoardId();
    // check defined boards
    Optional<StorageExpansionBoard> boardStorageOptional = expansionBoardStorages.stream()
        .filter(board -> board.getId().equals(boardId)).findFirst();
    if (!boardStorageOptional.isPresent()) {
      LOGGER.severe(MessageFormat
          .format("Connected expansion board with id ''{0}'' is not defined", boardId));
      return null;
    }

    String headerName = connectedBoardStorage.getHeaderName();
    // check defined expansion headers
    Optional<ExpansionHeader> expansionHeaderOptional = expansionHeaders.stream()
        .filter(header -> header.getFullName().equals(headerName)).findFirst();

    if (!expansionHeaderOptional.isPresent()) {
      // check already defined adapter headers
      expansionHeaderOptional = alreadyConnectedBoardsSupplier.get().stream()
          .flatMap(board -> board.getAdapterHeaders().stream())
          .filter(header -> header.getFullName().equals(headerName)).findFirst();
    }
    if (!expansionHeaderOptional.isPresent()) {
      LOGGER.severe(MessageFormat.format(
          "Connected expansion board ''{0}'' is connected to a header ''{1}'' which is not defined", boardId,
          headerName));
      return null;
    }

    String functionName = connectedBoardStorage.getFunctionName();
    // An empty function name skips both the component check and the uniqueness check, so any
    // number of boards may have an empty function name.
    if (!functionName.isEmpty()) {
      Comp comp = compByFunctionNameProvider.apply(functionName);

      if (comp == null) {
        LOGGER.severe(MessageFormat.format(
            "Connected expansion board ''{0}''-''{1}'' uses a function ''{2}'' which is not defined", boardId,
            headerName, functionName));
        return null;
      }

      // A function may back only one connected board: any already connected board with the same
      // function name causes this one to be rejected.
      for (ConnectedExpansionBoard connectedBoard : alreadyConnectedBoardsSupplier.get()) {
        if (connectedBoard.getFunctionName().equals(functionName)) {
          LOGGER.severe(MessageFormat.format(
              "Connected expansion board ''{0}''-''{1}'' uses a function ''{2}'' which is already used by another board",
              boardId, headerName, functionName));
          return null;
        }
      }
    }

    String identifierModeId = connectedBoardStorage.getIdentiferModeId();
    // An unknown identifier mode is only logged. Unlike the other checks it does not stop
    // validation, and the board can still be returned.
    if (!identifierModeId.isEmpty()
        && PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode.findById(identifierModeId) == null) {
      LOGGER.severe(MessageFormat.format(
          "Connected expansion board ''{0}''-''{1}'' specifies unknown identifier mode ''{2}''.", boardId,
          headerName, identifierModeId));
    }

    StorageExpansionBoard boardStorage = boardStorageOptional.get();
    ExpansionHeader expansionHeader = expansionHeaderOptional.get();
    // The header's definition id is compared with the header id that the board definition declares
    // for its connection.
    String headerId = expansionHeader.getDefinitionId();
    String connectionId = boardStorage.getHeaderConnection().getHeaderId();
    // Equal ids mean a direct fit: definition id "A" with connection id "A" gives a plain
    // ConnectedExpansionBoard, while "A" with "B" makes the adapter provider look for a compatible
    // header between "A" and "B".
    if (headerId.equals(connectionId)) {
      return new ConnectedExpansionBoard(connectedBoardStorage, boardStorage, expansionHeader);
    } else {
      // check if valid adapter header is defined between expansion
      // header connection and connected board
      StorageExpansionHeader adapteHeader = adapterProvider.apply(headerId, connectionId);

      if (adapteHeader != null) {
        return new CompatibleConnectedExpansionBoard(connectedBoardStorage, boardStorage, expansionHeader,
            adapteHeader);
      }
    }

    // No compatible adapter header was found. Unlike the earlier failures, this one returns null
    // without a log message.
    return null;
  }

}
