/*
 * Holds the pins tool data kept in a profile as a tree of plain objects with getter and setter
 * pairs. Each nested detail class has a no-argument constructor and a constructor that copies from
 * the matching storage object. These copying constructors call one another down the tree, so
 * converting one StorageExpansionBoard also converts its header connection, code identifiers,
 * expansion headers, connectors and pins. The top-level fields start as null and change only
 * through their setters. The external user signal classes store some empty lists as null.
 */
package com.ralvelor.swtools.core.yaml;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardCodeIdentifiers;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardHeaderConnection;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignal;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignals;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.utils.scripting.ProfileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * POJO representing the pins tool data to store in the profile.
 */
@NonNullByDefault
public class PinsProfileInfo extends ProfileInfo {

	/** The list of pin labels. */
	@Nullable
	private List<PinDetail> pin_labels = null;
	
	/** The user defined list of used expansion headers. */
	@Nullable
	private List<ExpansionHeaderDetail> expansion_headers = null;

	/** The list of expansion boards. */
	@Nullable
	private List<ExpansionBoardDetail> expansion_boards = null;

	/** The list of connected expansion boards. */
	@Nullable
	private List<ConnectedBoardDetail> connected_expansion_boards = null;
	
	/**
	 * Null until setPower_domains is called, since nothing in this class fills it; keys and values
	 * are kept as plain strings.
	 */
	@Nullable
	private Map<String, String /*power domain configuration*/> power_domains = null;

	/**
	 * Global options whose value differs from the default, by option id. It is null when all
	 * options keep their defaults.
	 */
	@Nullable
	private Map<String, String> global_options = null;
	

	/**
	 * Null until a value is set; a value that is set can still hold nothing, which
	 * ExternalUserSignalsDetail.isEmpty reports.
	 */
	@Nullable
	private ExternalUserSignalsDetail external_user_signals = null;
	
	public @Nullable ExternalUserSignalsDetail getExternal_user_signals() {
		return external_user_signals;
	}

	public void setExternal_user_signals(@Nullable ExternalUserSignalsDetail external_user_signals) {
		this.external_user_signals = external_user_signals;
	}	
	
	/**
	 * The getters return the stored list itself, not a copy, so changes made through a returned
	 * list show up in this object.
	 */
	public @Nullable List<PinDetail> getPin_labels() {
		return pin_labels;
	}
	public void setPin_labels(@Nullable List<PinDetail> pin_labels) {
		this.pin_labels = pin_labels;
	}
	public @Nullable List<ConnectedBoardDetail> getConnected_expansion_boards() {
		return connected_expansion_boards;
	}
	public void setConnected_expansion_boards(@Nullable List<ConnectedBoardDetail> connected_expansion_boards) {
		this.connected_expansion_boards = connected_expansion_boards;
	}
	public @Nullable List<ExpansionBoardDetail> getExpansion_boards() {
		return expansion_boards;
	}
	public void setExpansion_boards(@Nullable List<ExpansionBoardDetail> expansion_boards) {
		this.expansion_boards = expansion_boards;
	}
	public @Nullable List<ExpansionHeaderDetail> getExpansion_headers() {
		return expansion_headers;
	}
	public void setExpansion_headers(@Nullable List<ExpansionHeaderDetail> expansion_headers) {
		this.expansion_headers = expansion_headers;
	}
	public @Nullable Map<String, String> getPower_domains() {
		return power_domains;
	}
	public void setPower_domains(@Nullable Map<String, String> power_domains) {
		this.power_domains = power_domains;
	}
	public @Nullable Map<String, String> getGlobal_options() {
		return global_options;
	}
	public void setGlobal_options(@Nullable Map<String, String> global_options) {
		this.global_options = global_options;
	}


	/**
	 * One pin label entry; pin_num, pin_signal and label start as empty strings, while identifier
	 * and comment start as null.
	 */
	public static class PinDetail {
		private String pin_num = "";
		private String pin_signal = "";
		private String label = "";
		@Nullable
		private String identifier = null;
		@Nullable
		private String comment = null;
		
		public PinDetail() {
		}
		
		/**
		 * Reads pin number, signal and label straight from public fields of the storage label;
		 * labelIdentifier goes into identifier and the comment comes from getComment.
		 */
		public PinDetail(StoragePinLabel pinLabel) {
			this.pin_num = pinLabel.pinNum;
			this.pin_signal = pinLabel.pinSignal;
			this.label = pinLabel.label;
			this.identifier = pinLabel.labelIdentifier;
			this.comment = pinLabel.getComment();
		}
		
		public String getPin_num() {
			return pin_num;
		}
		public void setPin_num(String pin_num) {
			this.pin_num = pin_num;
		}
		public String getPin_signal() {
			return pin_signal;
		}
		public void setPin_signal(String pin_signal) {
			this.pin_signal = pin_signal;
		}
		public String getLabel() {
			return label;
		}
		public void setLabel(String label) {
			this.label = label;
		}
		public @Nullable String getIdentifier() {
			return identifier;
		}
		public void setIdentifier(@Nullable String identifier) {
			this.identifier = identifier;
		}
		public @Nullable String getComment() {
			return comment;
		}
		public void setComment(@Nullable String comment) {
			this.comment = comment;
		}
	}
	
	/**
	 * Pairs a board id with a header name, function name and identifier mode id, all kept as
	 * strings that default to empty.
	 */
	public static class ConnectedBoardDetail {
		private String boardId = "";
		private String headerName = "";
		private String functionName = "";
		private String identiferModeId = "";
		
		/**
		 * Package-private, so code outside this package creates one only from a
		 * StorageConnectedBoard.
		 */
		ConnectedBoardDetail() {
		}
		
		public ConnectedBoardDetail(StorageConnectedBoard storage) {
			this.boardId = storage.getBoardId();
			this.headerName = storage.getHeaderName();
			this.functionName = storage.getFunctionName();
			this.identiferModeId = storage.getIdentiferModeId();
		}
		
		public String getBoardId() {
			return boardId;
		}
		public void setBoardId(String boardId) {
			this.boardId = boardId;
		}
		public String getHeaderName() {
			return headerName;
		}
		public void setHeaderName(String headerName) {
			this.headerName = headerName;
		}
		public String getFunctionName() {
			return functionName;
		}
		public void setFunctionName(String functionName) {
			this.functionName = functionName;
		}
		public String getIdentiferModeId() {
			return identiferModeId;
		}
		public void setIdentiferModeId(String identiferMode) {
			this.identiferModeId = identiferMode;
		}
	}

	/**
	 * ref defaults to 0 and name to an empty string; signal_type and description have no
	 * initializer, so they are null after the no-argument constructor.
	 */
	public static class BoardConnectorPinDetail {
		private int ref;
		private String name = "";
		@Nullable
		private String signal_type;
		@Nullable
		private String description;
		
		BoardConnectorPinDetail() {
		}
		
		/**
		 * ref takes the header pin id, which is an int, unlike the string ref of
		 * BoardConnectorDetail.
		 */
		public BoardConnectorPinDetail(StorageBoardConnectorPin pin) {
			this.ref = pin.getHeaderPinId();
			this.name = pin.getName();
			this.signal_type = pin.getSignalType();
			this.description = pin.getDescription();
		}
		
		public int getRef() {
			return ref;
		}
		public void setRef(int ref) {
			this.ref = ref;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public @Nullable String getSignal_type() {
			return signal_type;
		}
		public void setSignal_type(@Nullable String signal_type) {
			this.signal_type = signal_type;
		}
		public @Nullable String getDescription() {
			return description;
		}
		public void setDescription(@Nullable String description) {
			this.description = description;
		}
	}

	/**
	 * A connector on a board header with its pins; the pins list starts empty and is never null
	 * after either constructor.
	 */
	public static class BoardConnectorDetail {
		private String ref = "";
		private ArrayList<BoardConnectorPinDetail> pins = new ArrayList<>();
		
		BoardConnectorDetail() {
		}
		
		public BoardConnectorDetail(StorageBoardConnector connector) {
			this.ref = connector.getHeaderConnectorId();
			// Field initializers run before the constructor body, so pins is already an empty list
			// here; one BoardConnectorPinDetail is appended per storage pin, in the order getPins
			// yields them.
			connector.getPins().forEach(p -> pins.add(new BoardConnectorPinDetail(p)));
		}
		
		public String getRef() {
			return ref;
		}
		public void setRef(String ref) {
			this.ref = ref;
		}
		public ArrayList<BoardConnectorPinDetail> getPins() {
			return pins;
		}
		public void setPins(ArrayList<BoardConnectorPinDetail> pins) {
			this.pins = pins;
		}
	}
	
	/**
	 * The header a board plugs into, with its connectors; ref holds the header id.
	 */
	public static class BoardHeaderConnectionDetail {
		private String ref = "";
		private ArrayList<BoardConnectorDetail> connectors = new ArrayList<>();
		
		BoardHeaderConnectionDetail() {
		}
		
		public BoardHeaderConnectionDetail(StorageBoardHeaderConnection connection) {
			this.ref = connection.getHeaderId();
			// Each connector is converted with BoardConnectorDetail, which in turn converts that
			// connector's pins, so this one call builds two levels of the tree.
			connection.getConnectors().forEach(c -> connectors.add(new BoardConnectorDetail(c)));
		}
		public String getRef() {
			return ref;
		}
		public void setRef(String ref) {
			this.ref = ref;
		}
		public ArrayList<BoardConnectorDetail> getConnectors() {
			return connectors;
		}
		public void setConnectors(ArrayList<BoardConnectorDetail> connectors) {
			this.connectors = connectors;
		}
	}
	
	/**
	 * Wraps the board's code identifier prefix, which defaults to an empty string.
	 */
	public static class BoardCodeIdentifiersDetail {
		private String prefix = "";
		
		BoardCodeIdentifiersDetail() {
		}
		
		public BoardCodeIdentifiersDetail(StorageBoardCodeIdentifiers identifiers) {
			this.prefix = identifiers.getPrefix();
		}
		
		public String getPrefix() {
			return prefix;
		}
		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}
	}

	/**
	 * An expansion board; header_connection and code_identifiers start as empty detail objects
	 * rather than null, so after either constructor their getters return an object.
	 */
	public static class ExpansionBoardDetail {
		private String id = "";
		private String name = "";
		private BoardHeaderConnectionDetail header_connection = new BoardHeaderConnectionDetail();
		private BoardCodeIdentifiersDetail code_identifiers = new BoardCodeIdentifiersDetail();
		private ArrayList<ExpansionHeaderDetail> expansion_headers = new ArrayList<>();
		
		ExpansionBoardDetail() {
		}
		
		public ExpansionBoardDetail(StorageExpansionBoard board) {
			this.id = board.getId();
			this.name = board.getName();
			// Replaces the default header connection with one built from storage, along with its
			// connectors and pins.
			this.header_connection = new BoardHeaderConnectionDetail(board.getHeaderConnection());
			this.code_identifiers = new BoardCodeIdentifiersDetail(board.getCodeIdentifiers());
			// Boards reuse ExpansionHeaderDetail, the same type as the top-level expansion_headers
			// list, so a board's own headers are stored in the same shape.
			board.getExpansionHeaders().forEach(h -> expansion_headers.add(new ExpansionHeaderDetail(h)));
		}
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public BoardHeaderConnectionDetail getHeader_connection() {
			return header_connection;
		}
		public void setHeader_connection(BoardHeaderConnectionDetail header_connection) {
			this.header_connection = header_connection;
		}
		public BoardCodeIdentifiersDetail getCode_identifiers() {
			return code_identifiers;
		}
		public void setCode_identifiers(BoardCodeIdentifiersDetail code_identifiers) {
			this.code_identifiers = code_identifiers;
		}
		public ArrayList<ExpansionHeaderDetail> getExpansion_headers() {
			return expansion_headers;
		}
		public void setExpansion_headers(ArrayList<ExpansionHeaderDetail> expansion_headers) {
			this.expansion_headers = expansion_headers;
		}
	}

	/**
	 * A header with an id, a name and its connectors; connectors starts as an empty list.
	 */
	public static class ExpansionHeaderDetail {
		private String id = "";
		private String name = "";
		private ArrayList<ConnectorDetail> connectors = new ArrayList<>();
		
		ExpansionHeaderDetail() {
		}
		
		public ExpansionHeaderDetail(StorageExpansionHeader headerStorage) {
			this.id = headerStorage.getId();
			this.name = headerStorage.getName();
			// Each storage connector becomes a ConnectorDetail, which also copies that connector's
			// pins.
			headerStorage.getConnectors().forEach(c -> connectors.add(new ConnectorDetail(c)));
		}
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		/**
		 * The declared return type is List, but the object returned is the stored ArrayList, so it
		 * can be changed through the result.
		 */
		public List<ConnectorDetail> getConnectors() {
			return connectors;
		}
		public void setConnectors(ArrayList<ConnectorDetail> connectors) {
			this.connectors = connectors;
		}
	}

	/**
	 * A header connector with its pins; pins starts as an empty list.
	 */
	public static class ConnectorDetail {
		private String id = "";
		private String name = "";
		private ArrayList<ConnectorPinDetail> pins = new ArrayList<>();
		
		ConnectorDetail() {
		}
		
		/**
		 * Builds a connector from an id and name only, leaving its pins list empty.
		 */
		public ConnectorDetail(String id, String name) {
			this.id = id;
			this.name = name;
		}
		
		public ConnectorDetail(StorageConnector connectorStorage) {
			this.id = connectorStorage.getId();
			this.name = connectorStorage.getName();
			connectorStorage.getPins().forEach(p -> pins.add(new ConnectorPinDetail(p)));
		}
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public List<ConnectorPinDetail> getPins() {
			return pins;
		}
		public void setPins(ArrayList<ConnectorPinDetail> pins) {
			this.pins = pins;
		}
	}

	/**
	 * Pin of a header connector; id defaults to 0 and the four strings to null.
	 */
	public static class ConnectorPinDetail {
		private int id;
		@Nullable
		private String pin_num;
		@Nullable
		private String pin_signal;
		@Nullable
		private String external_signal_types;
		@Nullable
		private String name = null;
		
		public ConnectorPinDetail() {
		}
		
		/**
		 * Field names do not match the storage getters: pin_num receives the processor pin
		 * coordinates and pin_signal receives the processor pin id.
		 */
		public ConnectorPinDetail(StorageConnectorPin pinStorage) {
			this.id = pinStorage.getId();
			this.pin_num = pinStorage.getProcPinCoords();
			this.pin_signal = pinStorage.getProcPinId();
			this.external_signal_types = pinStorage.getExternalSignalTypes();
			this.name = pinStorage.getName();
		}
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public @Nullable String getPin_num() {
			return pin_num;
		}
		public void setPin_num(@Nullable String pin_num) {
			this.pin_num = pin_num;
		}
		public @Nullable String getPin_signal() {
			return pin_signal;
		}
		public void setPin_signal(@Nullable String pin_signal) {
			this.pin_signal = pin_signal;
		}
		public @Nullable String getExternal_signal_types() {
			return external_signal_types;
		}
		public void setExternal_signal_types(@Nullable String external_signal_types) {
			this.external_signal_types = external_signal_types;
		}
		public @Nullable String getName() {
			return name;
		}
		public void setName(@Nullable String name) {
			this.name = name;
		}
	}

	/**
	 * External user signals as a list of property names and a list of signals; both are null after
	 * the no-argument constructor.
	 */
	public static class ExternalUserSignalsDetail {
		@Nullable
		private List<String> properties;
		@Nullable
		private List<ExternalUserSignalDetail> signals;
		
		public ExternalUserSignalsDetail() {
		}
		
		/**
		 * properties is taken as returned, so an empty storage list stays an empty list here,
		 * while signals stays null when storage has none.
		 */
		public ExternalUserSignalsDetail(StorageExternalUserSignals storageExternalUserSignals) {
			this.properties = storageExternalUserSignals.getProperties();
			final List<StorageExternalUserSignal> storageSignals = storageExternalUserSignals.getSignals();
			// For example, storage with no signals and an empty property list gives signals null
			// and properties an empty list, and isEmpty then returns true.
			if ( !storageSignals.isEmpty() ) {
				this.signals = storageSignals.stream()
						.map(ExternalUserSignalDetail::new)
						.collect(Collectors.toList());
			}
		}
		
		/**
		 * Counts null and an empty list the same way, because the storage constructor may leave
		 * either of these in the two fields.
		 */
		public boolean isEmpty() {
			boolean propertiesDefined = properties != null && properties.size() > 0;
			boolean signalsDefined = signals != null && signals.size() > 0;
			// For example, properties null and signals holding one entry gives true for
			// signalsDefined, so the method returns false.
			if ( !propertiesDefined && !signalsDefined ) {
				// => If no properties and signals defined
				return true;
			}
			else {
				return false;
			}
		}

		/**
		 * @return the properties
		 */
		public @Nullable List<String> getProperties() {
			return properties;
		}

		/**
		 * @param properties the properties to set
		 */
		public void setProperties(@Nullable List<String> properties) {
			this.properties = properties;
		}

		/**
		 * @return the signals
		 */
		public @Nullable List<ExternalUserSignalDetail> getSignals() {
			return signals;
		}

		/**
		 * @param signals the signals to set
		 */
		public void setSignals(@Nullable List<ExternalUserSignalDetail> signals) {
			this.signals = signals;
		}
	}
	
	/**
	 * One external signal with its id, the pins it connects to and its property values.
	 */
	public static class ExternalUserSignalDetail {
		
		private String id = "";
		
		@Nullable
		private List<String> pin_connections;
		
		@Nullable
		private List<String> property_values;
		
		public ExternalUserSignalDetail() {
		}

		public ExternalUserSignalDetail(StorageExternalUserSignal storageSignal) {
			this.id = storageSignal.getId();
			// The pin connection list is kept as returned even when empty, unlike
			// setPin_connections, which stores an empty list as null.
			pin_connections = storageSignal.getPinConnections();
			final List<String> storagePropertyValues = storageSignal.getPropertyValues();
			// An empty property list becomes null, so a signal without values has the same state
			// as one built with the no-argument constructor.
			property_values = storagePropertyValues.isEmpty() ? null : storagePropertyValues;
		}
		
		/**
		 * @return the id
		 */
		public String getId() {
			return id;
		}

		/**
		 * @param id the id to set
		 */
		public void setId(String id) {
			this.id = id;
		}

		/**
		 * @return the pin_connections
		 */
		public @Nullable List<String> getPin_connections() {
			return pin_connections;
		}

		/**
		 * @param pinConnections the pin_connections to set, an empty list is stored as null
		 */
		public void setPin_connections(List<String> pinConnections) {
			// The argument must not be null, since isEmpty is called on it; passing an empty list
			// is the way to clear the field.
			pin_connections = pinConnections.isEmpty() ? null : pinConnections;
		}

		/**
		 * @return the property_values
		 */
		public @Nullable List<String> getProperty_values() {
			return property_values;
		}

		/**
		 * @param properties the property_values to set, an empty list is stored as null
		 */
		public void setProperty_values(List<String> properties) {
			// Same rule as setPin_connections: the argument must not be null, and an empty list
			// clears the field to null.
			this.property_values = properties.isEmpty() ? null : properties;
		}
	}
}
