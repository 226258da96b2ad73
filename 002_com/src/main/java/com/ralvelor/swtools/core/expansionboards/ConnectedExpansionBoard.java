package com.ralvelor.swtools.core.expansionboards;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderDefinitions;
import com.ralvelor.swtools.core.expansionheaders.definition.ExpansionHeaderDefinition;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * This class represents an instance of board that has been connected to the some expansion header.
 * It is composition structure that connects {@link StorageConnectedBoard}, {@link StorageExpansionBoard}, {@link ExpansionHeader} into single object.
 *
 */
public class ConnectedExpansionBoard {
  
  //board
	private StorageConnectedBoard connectedBoardStorage;
	private StorageExpansionBoard boardStorage;
	
	//header
	private ExpansionHeader headerConnectedTo;
	/**
	 * Built once in the constructor and returned as is by getAdapterHeaders. It takes no part in
	 * equals or hashCode.
	 */
	private Collection<ExpansionHeader> adapterHeaders;
	
  /**
   * Used when the storage holds no id, or one that findById does not recognise. It is also stored
   * explicitly when setIdentifierMode gets null.
   */
  private static final PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode DEFAULT_IDENTIFIER_MODE = PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode.HEADER;

	public ConnectedExpansionBoard(StorageConnectedBoard connectedBoardStorage, StorageExpansionBoard boardStorage, ExpansionHeader headerConnectedTo) {
		this.connectedBoardStorage = connectedBoardStorage;
		this.boardStorage = boardStorage;
		this.headerConnectedTo = headerConnectedTo;
    adapterHeaders = new ArrayList<>();
	  // Only header ids with a known definition become adapter headers. Other ids are skipped
	  // without notice.
	  for (StorageExpansionHeader adapterHeaderStorage: boardStorage.getExpansionHeaders()) {
	    ExpansionHeaderDefinition headerDefinition = ExpansionHeaderDefinitions.getHeader( adapterHeaderStorage.getId() );
	    if (headerDefinition != null) { 
	      // Passes this while it is still under construction. A subclass constructor has not run
	      // yet, so if the header calls back into this board now, subclass fields are unset.
	      adapterHeaders.add( new ExpansionHeader(adapterHeaderStorage, headerDefinition, this) );
	    }
	  }
	}
	
	/**
	 * Checks if this board instance is connected to some named header.<br>
   * Link from the 'root' to the board might have multiple links though one
   * of the adapter boards. This methods searches to all possible headers of
   * 'parent' {@link ConnectedExpansionBoard connected boards}.
	 * @param headerFullName name of the header to look for
	 * @return true if this board is connected somewhere to the header defined by the headerName, false otherwise
	 */
	public boolean isConnectedToHeader(String headerFullName) {
		// Starts at the header this board sits on and walks towards the root.
		ExpansionHeader tmpHeader = getHeader();

		// at first check to this current header of parent board
	  if ( tmpHeader.getFullName().equals(headerFullName) ) {
	    return true;
	  }

	  // A header's connected board is the board that provides it, so each step climbs one board.
	  // The loop stops at a header with no owning board. Every header is matched by getFullName.
	  for (ConnectedExpansionBoard tmpBoard = tmpHeader.getConnectedBoard(); tmpBoard != null; tmpBoard = tmpHeader.getConnectedBoard() ) {
      tmpHeader = tmpBoard.getHeader();
	    String itHeaderFullName = tmpHeader.getFullName();
	    if ( itHeaderFullName.equals(headerFullName) ) {
	      return true;
	    }
	  }
	  return false;
	}

	/**
	 * Rebuilds the name of header to which this board is {@link #connectedBoardStorage connected} to.
	 * The name logically is concatenated though all possible adapter boards,<br>
	 * like  adapter_board_1/adapter_board_2/root_board.H1
	 */
	public void updateHeaderName() {
		// Names are joined root first with '/'. For example, a board on header "H2" of an adapter
		// plugged into "H1" gets "H1/H2".
		connectedBoardStorage.setHeaderName( 
		                        getConnectedToHeaderNames()
		                          .stream()
		                            .collect( Collectors.joining(String.valueOf( '/' )) ) 
		                      );
	}
	
	/**
	 * Collects to chain of boards and headers connections that leads from the 'root' (i.e. microcontroller) to this
	 * instance of {@link ConnectedExpansionBoard}
	 */
	private List<String> getConnectedToHeaderNames() {
	  // check connection of parent
	  ConnectedExpansionBoard parentConnectedBoard = headerConnectedTo.getConnectedBoard();
	  List<String> parentHeaderNames;
	  
	  // Recursion depth equals the number of adapter boards between this board and the root. Each
	  // level appends its own header after its parent's, which keeps root-first order.
	  if (parentConnectedBoard != null) {
	    // collect chain of headers whom is the parent connected
	    parentHeaderNames = parentConnectedBoard.getConnectedToHeaderNames();
	  } else {
	    // A fresh mutable list at the root, so every level can append to it.
	    parentHeaderNames = new ArrayList<>();
	  }
	  // add parent header itself
	  parentHeaderNames.add( headerConnectedTo.getName() );
	  return parentHeaderNames;
	}
	
	/**
	 * Gets {@link #adapterHeaders list of headers} that are 'connected' to this board
	 */
	public Collection<ExpansionHeader> getAdapterHeaders() {
	  // Returns the internal collection itself. Changes made by callers change this board.
	  return adapterHeaders;
	}

  /**
   * Attempts to find {@link ExpansionHeader instance object} of expansion header that is 'connected' to this board.
   * @param headerFullName full name of the adapter header to be obtained
   * @return expansion header object instance
   */
  public @Nullable ExpansionHeader getAdapterHeader(String headerFullName) {
    return CollectionsUtils.findFirst(adapterHeaders.stream(), (header) -> header.getFullName().equals(headerFullName) );
  }

	/**
	 * @return reference to the struct {@link #connectedBoardStorage}
	 */
  public StorageConnectedBoard getConnectedBoardStorage() {
    return connectedBoardStorage;
	}

	/**
	 * @return reference to the struct {@link #boardStorage}
	 */
  public StorageExpansionBoard getBoardDefinition() {
    return boardStorage;
	}

  /**
   * @return the headerConnectedTo
   */
  public ExpansionHeader getHeader() {
    return headerConnectedTo;
  }

  /**
   * @return the name of board
   */
  public String getName() {
    return boardStorage.getName();
  }

  /**
   * @return the id of board
   */
  public String getId() {
    return connectedBoardStorage.getBoardId();
  }
  
  /**
   * @return the name of header the board is connected to
   */
  public String getHeaderName() {
    return connectedBoardStorage.getHeaderName();
  }

  /**
   * Sets header name to connected board storage.
   * @param headerName must be same the headerConnectedTo.getName() headerConnectedTo.getName().equals(headerName)
   */
  public void setHeaderName(String headerName) {
    // Checked only with assertions enabled. The header must already carry the new name before this
    // is called.
    assert headerConnectedTo.getName().equals(headerName) : "Expansion header itself shall be renamed before updating the reference in the connected board.";
    connectedBoardStorage.setHeaderName(headerName);
  }
	
	/**
	 * @return the function of board
	 */
  public String getFunctionName() {
    return connectedBoardStorage.getFunctionName();
  }
  
  /**
   * Sets function name to storage model of this ConnectedExpansionBoard instance
   *
   * @param functionName function name, use {@code null} to remove
   */
  public void setFunctionName(@Nullable String functionName) {
    connectedBoardStorage.setFunctionName(functionName);
  }

  /**
   * @return the prefix of board
   */
  public String getPrefix() {
    return boardStorage.getCodeIdentifiers().getPrefix();
  }

  /**
   * Attempts to find specific connector that is storage model described by {@link StorageBoardConnector} of expansion board.
   *
   * @param connectorId id of connector from {@link ExpansionHeaderDefinition definition of expansion header} to which board is connected to, 
   *                    not the id of connector that is part of the header storage model 
   * @return expansion board connector storage model object instance, null if no connector could be found
   */
  public @Nullable StorageBoardConnector getBoardConnector(String connectorId) {
    return CollectionsUtils.findFirst( 
        boardStorage.getHeaderConnection().getConnectors(), 
        (c) -> c.getHeaderConnectorId().equals(connectorId)
      );
  }
  
  /**
   * Attempts to find specific board connector's pin that is storage model described by {@link StorageBoardConnectorPin} of expansion board.
   *
   * @param connectorId id of connector from {@link ExpansionHeaderDefinition definition of expansion header} to which board is connected to, 
   *                    not the id of connector that is part of the header storage model 
   * @param pinId id of pin in considered connector that is being looked for
   * @return expansion board connector pin storage model object instance, null if no connector or pin could be found
   */
  public @Nullable StorageBoardConnectorPin getBoardConnectorPin(String connectorId, int pinId) {
    StorageBoardConnector connectorStorage = getBoardConnector(connectorId);
    // connectorId and pinId are the header's ids. The board pin is matched by getHeaderPinId, not
    // by its own id.
    return connectorStorage != null ? CollectionsUtils.findFirst( connectorStorage.getPins(), (p) -> p.getHeaderPinId() == pinId ) : null;
  }

  /**
   * Generates text for column "Expansion Board Pins".
   * Adapter headers are resolved through their referencing pins, other headers through the connector pins
   * of the header storage.
   *
   * @param procPinId whose connected {@link StorageBoardConnectorPin pins} to resolve
   * @return names of every resolved {@link StorageBoardConnectorPin pin} joined by "; "
   */
  public String getExpansionBoardPinsText(String procPinId) {
    List<String> pins = new ArrayList<>();

    if (this.headerConnectedTo.isAdapterHeader()) {
      for (CollectionsUtils.Pair<String,Integer> reference : this.headerConnectedTo.getReferecingPins(procPinId)) {
        String connectorId = reference.getFirst();
        int pinId = reference.getSecond();
        // getPinText may be overridden, so a compatible board maps each pin through its
        // compatibility header here. Null results for a missing connector are dropped, but an
        // unknown pin still adds an empty name.
        CollectionsUtils.addIfNonNull(this.getPinText(connectorId, pinId), pins);
      }
    } else {
      for (StorageConnector headerConnector: this.headerConnectedTo.getHeaderStorage().getConnectors()) {
        String connectorId = headerConnector.getId();
        List<StorageConnectorPin> connectedHeaderPins = CollectionsUtils.findAll(headerConnector.getPins(), (p) -> procPinId.equals(p.getProcPinId()));
        if (!connectedHeaderPins.isEmpty()) {
            for (StorageConnectorPin connPin : connectedHeaderPins) {
              CollectionsUtils.addIfNonNull(this.getPinText(connectorId, connPin.getId()), pins);
            }
        }
      }
    }

    return CollectionsUtils.formatList(pins, "; ", null);
  }

  /**
   * Utility method to format {@link StorageBoardConnectorPin board pins} to be shown in
   * {@code TableViewer}, do not forget to {@code override} this method
   * in your {@link ConnectedExpansionBoard ConnectedExpansionBoard instance} when required to show custom text.
   *
   * Background: Compatibility adapter headers introduce also compatibility pins which should be mapped to
   *             the {@link StorageBoardConnectorPin connector's pins} of some 'standard' header.
   *
   * @param connectorId id of the header connector the board connector is connected to
   * @param pinId id of the header pin the board pin is connected to
   * @return name of the board pin, empty text if the pin is not found, null if the connector is not found
   */
  protected @Nullable String getPinText( String connectorId,
                                         int pinId ) {

    // gets connector of board connected to original header
    StorageBoardConnector boardConnector = CollectionsUtils.findFirst(this.boardStorage.getHeaderConnection().getConnectors(), (c) -> c.getHeaderConnectorId().equals(connectorId));
    if (boardConnector == null) { // header may not have this connector in problematic case
      return null;
    }

    // gets pin of board connector connected to original header
    StorageBoardConnectorPin boardPin = CollectionsUtils.findFirst(boardConnector.getPins(), (p) -> p.getHeaderPinId() == pinId);
    // A missing pin yields "" rather than null, so callers can tell it apart from a missing
    // connector.
    String name = boardPin != null ? boardPin.getName() : "";
    return name.isEmpty() ? "" : name;
  }

  /**
   * Gets list of {@link StorageBoardConnectorPin connector pin} which are related to use of the {@link PeripheralsPinsConfiguration processor's pin}.
   * So i.e. if some {@link StorageConnectorPin} which represents the real {@link PeripheralsPinsConfiguration pin of processor} reference multiple 
   * {@link StorageBoardConnectorPin}, the result contain triplet that references this multiple pins.
   * 
   * The third item of each triplet is the {@link StorageBoardConnectorPin#getSignalType() signal type} of the board pin.
   */
  public List<Triplet<String, Integer, String>> getConnectorPins(String procPinId) {
      List<Triplet<String, Integer, String>> connectorPins = new ArrayList<>();
      for (StorageConnector connector: this.getHeader().getConnectors()) {
          List<@NonNull StorageConnectorPin> connPins = connector.getPins().stream().filter( (p) -> procPinId.equals(p.getProcPinId()) ).collect(Collectors.toList());
          for (StorageConnectorPin connPin: connPins) {
              // Goes through getBoardConnectorPin, which subclasses may override. Pins without a
              // board pin or without a signal type are left out.
              StorageBoardConnectorPin boardPin = this.getBoardConnectorPin(connector.getId(), connPin.getId());
              String sigType = boardPin != null ? boardPin.getSignalType() : null;
              if (sigType != null) {
                  connectorPins.add(new Triplet<String, Integer, String>(connector.getId(), connPin.getId(), sigType) );
              }
          }
      }

      return connectorPins;
  }

  /**
   * Gets a mode of specifying expansion board's instance identifier
   * @return identifier mode stored in connected board storage or default identifier mode if instance identifier was not defined
   */
  public PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode getIdentifierMode() {
    // An id that findById does not recognise falls back to the default, just like an unset one.
    PeripheralsPinsConfiguration.@Nullable ExpansionBoardIdentifierMode identifierMode = PeripheralsPinsConfiguration.ExpansionBoardIdentifierMode.findById(this.connectedBoardStorage.getIdentiferModeId());
    if ( identifierMode == null) {
      identifierMode = ConnectedExpansionBoard.DEFAULT_IDENTIFIER_MODE;
    }

    return identifierMode;
  }

  /**
   * Checks that custom identifier mode is stored in the storage model.
   * Note that when stored, this also may still reference the {@link ConnectedExpansionBoard#DEFAULT_IDENTIFIER_MODE}
   * @return true if custom identifier mode was defined else false
   */
  public boolean isIdentiferModeSpecified() {
    // The storage must return an empty string, not null, when no mode is stored.
    return !this.connectedBoardStorage.getIdentiferModeId().isEmpty();
  }

  /**
   * Stores custom mode for identifying instance of expansion board among all expansion boards of the same board model.
   * When {@code null} is given, the {@link ConnectedExpansionBoard#DEFAULT_IDENTIFIER_MODE} is stored in the storage model.
   * @param identifierModeId mode to be set
   */
  public void setIdentifierMode(PeripheralsPinsConfiguration.@Nullable ExpansionBoardIdentifierMode identifierModeId) {
    if (identifierModeId != null) {
      this.connectedBoardStorage.setIdentiferModeId( identifierModeId.getId() );
    } else {
      // Null stores the default's id instead of clearing the stored mode.
      this.connectedBoardStorage.setIdentiferModeId( ConnectedExpansionBoard.DEFAULT_IDENTIFIER_MODE.getId() );
    }
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return new StringBuilder()
                        .append("ConnectedExpansionBoard [")
                        .append("board=").append(this.connectedBoardStorage.getBoardId())
                        .append(", header=").append(this.connectedBoardStorage.getHeaderName())
                        .append(", function=").append(this.connectedBoardStorage.getFunctionName())
                        .append("]").toString();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Requires an exact class match. A subclass instance never equals a base instance, which keeps
    // equals symmetric with the subclass override.
    if ( this.getClass() != obj.getClass() ) {
      return false;
    }
    ConnectedExpansionBoard other = (ConnectedExpansionBoard) obj;
    if (!connectedBoardStorage.equals(other.connectedBoardStorage)) {
      return false;
    }
    if (!boardStorage.equals(other.boardStorage)) {
      return false;
    }
    if (!headerConnectedTo.equals(other.headerConnectedTo)) {
      return false;
    }
    return true;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal boards hash alike.
    int result = 1;
    result = 31 * result + connectedBoardStorage.hashCode();
    result = 31 * result + boardStorage.hashCode();
    result = 31 * result + headerConnectedTo.hashCode();
    return result;
  }

}
