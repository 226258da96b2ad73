/*
 * Wraps a stored expansion header (its connectors and the pins tied to processor pins or external
 * signals) together with its static definition, reading pin names and signal types from storage
 * first and from the definition's pinout second. When a connected board is given, the header is an
 * adapter. Each of its stored pins then carries coordinate text such as "J1[3]" that points at a
 * pin of the parent header, and the constructor resolves these once into the references map.
 * Adapter lookups, edits and text listings go through that map, so connections made through an
 * adapter land on the connectors those references resolve to. Pin text in the connector[pin]
 * (label) form is both produced and parsed here, so a listing can be edited and read back.
 */
package com.ralvelor.swtools.core.expansionheaders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.ExpansionHeaderDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.ExpansionHeaderPinoutDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.PinoutConnectorDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.PinoutConnectorPinDefinition;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ExpansionHeader {
	private static final Logger LOGGER = LogManager.getLogger(ExpansionHeader.class);
	
	/**
	 * Persisted state: connectors, pins, name, flags and options. Every setter in this class
	 * writes through to it.
	 */
	private StorageExpansionHeader headerStorage;
	/**
	 * Static description of the header, used for connector pin counts and for the default pinout
	 * when storage has no value.
	 */
	private ExpansionHeaderDefinition headerDefinition;
	
	/**
	 * Plain pin text, e.g. connector "J1" and pin "3" give "J1[3]". The pin regex reads this form
	 * back.
	 */
	public static final String EXPANSION_HEADER_PIN_FORMAT = "{0}[{1}]";
	/**
	 * Pin text with its label appended, e.g. "J1[3] (LBL)".
	 */
	public static final String EXPANSION_HEADER_PIN_LABEL_FORMAT = EXPANSION_HEADER_PIN_FORMAT + " ({2})";
	/**
	 * Group 1 is the connector name, group 2 the pin number and group 4 the optional label in
	 * parentheses; group 3 is either that parenthesised part or the end of input. With whitespace
	 * removed first, "J1[3](LBL)" yields J1, 3, LBL and "J1[3]" yields J1, 3, null.
	 */
	private static final String EXPANSION_HEADER_PIN_REGEX = "(\\S+)\\[(\\d+)\\](\\((\\S+)\\)|$)";
	private static final Pattern EXPANSION_HEADER_PIN_PATTERN = Pattern.compile(EXPANSION_HEADER_PIN_REGEX);
	/**
	 * Id of the header option telling whether the pin connections and labels are locked.
	 */
	private static final String OPTION_CONNECTIONS_AND_LABELS_LOCKED = "connectionsAndLabelsLocked"; //$NON-NLS-1$
	
	/**
	 * Board whose header this one plugs into. A non-null value marks an adapter header, and it
	 * must be set before createReferencesMap runs.
	 */
	@Nullable
	protected ConnectedExpansionBoard connectedBoard = null;
	
	/**
	 * Adapter only: maps this header's (connector id, pin id) to the resolved pin on the parent
	 * side; it stays empty for a non-adapter header. It is built once in the constructor, so later
	 * edits to stored coordinate text are not reflected in this instance.
	 */
	private Map<CollectionsUtils.Pair<String, Integer>, ExpansionHeaderPin> references;

	
	/**
	 * Order matters: connectedBoard must be assigned before createReferencesMap, which reads it
	 * through isAdapterHeader and asks the board's header to resolve references.
	 */
	public ExpansionHeader(StorageExpansionHeader expansionHeader, ExpansionHeaderDefinition headerDefinition, @Nullable ConnectedExpansionBoard board) {
		this.headerStorage = expansionHeader;
		this.headerDefinition = headerDefinition;
		this.connectedBoard = board;
		this.references = createReferencesMap();
	}
	
	/**
	 * Same as the three-argument form with no board, giving a non-adapter header with an empty
	 * references map.
	 */
	public ExpansionHeader(StorageExpansionHeader expansionHeader, ExpansionHeaderDefinition headerDefinition) {
		this.headerStorage = expansionHeader;
		this.headerDefinition = headerDefinition;
		this.connectedBoard = null;
		this.references = createReferencesMap();
	}
	
	/**
	 * Looks up the parent-side pin that an adapter pin resolves to. Returns null for unmapped
	 * pins, and always returns null for non-adapter headers because their map is empty.
	 */
	public @Nullable ExpansionHeaderPin getReferencedConnectorAndPin(String connectorId, int pinId) {
		return references.get(new CollectionsUtils.Pair<>(connectorId, pinId));
	}
	/**
	 * Unlike the map lookup, re-reads this adapter pin's stored coordinate text and parses it with
	 * parseReferencedPin, so the pair is returned even if the parent lacks that connector. Null
	 * when this is not an adapter, the connector or pin is not stored, the pin has no coordinates,
	 * or parsing fails.
	 */
	public CollectionsUtils.@Nullable Pair<String,Integer> getParentReferencedConnectorAndPin(String connectorId, int pinId) {
		if (this.isAdapterHeader()) {
			StorageConnector tmpConnector = this.getConnector(connectorId);
			if (tmpConnector != null) {
				StorageConnectorPin tmpPin = CollectionsUtils.findFirst(tmpConnector.getPins(), p -> p.getId() == pinId);
				if (tmpPin != null) {
					String tmpCoords = tmpPin.getProcPinCoords();
					if (tmpCoords != null) {
						CollectionsUtils.Pair<String, Integer> parsedReference = parseReferencedPin(tmpCoords);
						if (parsedReference != null) {
							String referencedConnectorId = parsedReference.getFirst();
							int referencedPinId = parsedReference.getSecond();
							
							return new CollectionsUtils.Pair<>(referencedConnectorId, Integer.valueOf(referencedPinId));
						}
					}
				}
			}
		}
		return null;
	}
	
	protected static CollectionsUtils.@Nullable Pair<@NonNull String,@NonNull Integer> parseReferencedPin(@Nullable String reference) {
		if (reference == null) {
			return null;
		}
		// Takes the text before the first '[' as connector id and the digits up to the next ']' as
		// pin, so "J2[7]" and "J2[7](LBL)" both give ("J2", 7). Without '[' the index is -1, so
		// substring(0, -1) throws and the catch turns this into a logged null.
		int openingBracket = reference.indexOf("[");
		int closingBracket = reference.indexOf("]", openingBracket + 1);
		// A missing ']' or a non-numeric pin likewise ends in the catch below.
		try {
			return new CollectionsUtils.Pair<>(reference.substring(0, openingBracket),
					Integer.valueOf(reference.substring(openingBracket + 1, closingBracket)));
		} catch (IndexOutOfBoundsException | NumberFormatException e) {
			LOGGER.severe("Failed to parse adapter pin reference '"+reference+"'");
			return null;
		}
	}
	
	/**
	 * Adapter status depends only on whether a connected board was given.
	 */
	public boolean isAdapterHeader() {
		if (connectedBoard != null) return true;
		return false;
	}
	
	/**
	 * Prefixes the board's header name, e.g. board header "H1" and name "A" give "H1/A". A
	 * non-adapter returns its own name.
	 */
	public String getFullName() {
		if (connectedBoard != null) {
			return new StringBuilder().append(connectedBoard.getHeaderName()).append('/').append(getName()).toString();
		}
		return getName();	
	}
	
	/**
	 * Empty string for a non-adapter header.
	 */
	public String getParentNames() {
		return (connectedBoard != null)? connectedBoard.getHeaderName() : "";
	}
	
	public @Nullable ConnectedExpansionBoard getConnectedBoard() {
		return this.connectedBoard;
	}
	
	public StorageExpansionHeader getHeaderStorage() {
		return headerStorage;
	}

	public ExpansionHeaderDefinition getHeaderDefinition() {
		return headerDefinition;
	}

	public String getName() {
		return headerStorage.getName();
	}
	public void setName(String name) {
		this.headerStorage.setName(name);
	}
	
	public String getDefinitionId() {
		return UtilsText.safeString(headerDefinition.getId());
	}

	public String getConnectorNameById(String connectorId) {
		// Matches on connector id, not display name. An unknown id gives an empty string rather
		// than null.
		StorageConnector connector = CollectionsUtils.findFirst(headerStorage.getConnectors(), c -> c.getId().equals(connectorId));
		return (connector != null) ? connector.getName():"";
	}
	
	public @Nullable StorageConnector getConnector(String connectorId) {
		return CollectionsUtils.findFirst(headerStorage.getConnectors(), c -> c.getId().equals(connectorId));
	}
	
	public @Nullable StorageConnectorPin getConnectorPin(String connectorId, int pinId) {
		StorageConnector connectorStorage = getConnector(connectorId);
		return (connectorStorage != null) ? CollectionsUtils.findFirst(connectorStorage.getPins(), p -> p.getId() == pinId):null;
	}
	
	/**
	 * Reads only the static pinout. Null when the definition has no pinout, or when the connector
	 * id or pin id is not in it.
	 */
	public @Nullable PinoutConnectorPinDefinition getPinoutConnectorPinDefinition(String connectorId, int pinId) {
		PinoutConnectorPinDefinition pinoutDefinition = null;
		ExpansionHeaderPinoutDefinition pinout = headerDefinition.getPinout();
		if (pinout != null) {
			PinoutConnectorDefinition connector = CollectionsUtils.findFirst(pinout.getConnectors(), c -> c.getId().equals(connectorId));
			pinoutDefinition = (connector != null) ? CollectionsUtils.findFirst(connector.getPins(), p -> p.getId() == pinId):null;
		}
		return pinoutDefinition;
	}
	
	/**
	 * A non-empty stored name wins. An empty or missing stored name falls back to the pinout
	 * definition's name, then to an empty string.
	 */
	public String getConnectorHeaderPinName(String connectorId, int pinId) {
		StorageConnectorPin pinStorage = getConnectorPin(connectorId, pinId);
		String headerPinName = (pinStorage != null) ? pinStorage.getName():"";
		if (headerPinName.isEmpty()) {
			PinoutConnectorPinDefinition pinDefinition = getPinoutConnectorPinDefinition(connectorId, pinId);
			headerPinName = (pinDefinition != null) ? pinDefinition.getName():""; 
		}
		return headerPinName;
	}
	
	/**
	 * Stored signal types take precedence. Definition defaults are used only when no pin is
	 * stored, or when the stored pin has no types and is not connected to a processor, so a
	 * processor-connected pin never inherits defaults. May return null.
	 */
	public @Nullable List<String> getExternalSignalTypesList(String connectorId, int pinId) {
		StorageConnectorPin pinStorage = getConnectorPin(connectorId, pinId);
		List<String> externalSignalTypesList = (pinStorage != null) ? pinStorage.getExternalSignalTypesList() : null;
		if (externalSignalTypesList == null && (pinStorage == null || !pinStorage.isConnectedToProcessor())) {
			PinoutConnectorPinDefinition pinDefinition = getPinoutConnectorPinDefinition(connectorId, pinId);
			externalSignalTypesList = (pinDefinition != null) ? pinDefinition.getExternalSignalTypesList():null;
		}
		return externalSignalTypesList;
	}
	
	/**
	 * The description comes only from the pinout definition; storage holds none.
	 */
	public String getConnectorHeaderPinDescription(String connectorId, int pinId) {
		PinoutConnectorPinDefinition pinDefinition = getPinoutConnectorPinDefinition(connectorId, pinId);
		return (pinDefinition != null) ? UtilsText.safeString(pinDefinition.getDescription()): "";
	}

	public void removeConnectors() {
		// Replaces the stored connector list with null. The references map built at construction
		// is left as it was.
		headerStorage.setConnectors(null);
	}

	public List<StorageConnector> getConnectors() {
		return headerStorage.getConnectors();
	}

	/**
	 * Looks the connector up by id and reports whether it was found and renamed.
	 */
	public boolean setConnectorName(String connectorId, String connectorName) {
		StorageConnector connector = CollectionsUtils.findFirst(headerStorage.getConnectors(), c -> c.getId().equals(connectorId));
		if (connector != null) {
			connector.setName(connectorName);
			return true;
		}
		return false;
	}

	/**
	 * @return true when the pin connections and labels of the header are locked against changes
	 */
	public boolean isLocked() {
		// Only a stored Boolean.TRUE counts as locked. A missing option or a value of another type
		// reads as unlocked.
		return Boolean.TRUE.equals(headerStorage.getOptionsMap().get(OPTION_CONNECTIONS_AND_LABELS_LOCKED));
	}

	/**
	 * Locks or unlocks the pin connections and labels of the header, kept in the header options.
	 */
	public void setLocked(boolean locked) {
		headerStorage.getOptionsMap().put(OPTION_CONNECTIONS_AND_LABELS_LOCKED, Boolean.valueOf(locked));
	}

	public boolean isDefinedByUser() {
		return headerStorage.isDefinedByUser();
	}

	public void setDefinedByUser(boolean definedByUser) {
		headerStorage.setDefinedByUser(definedByUser);
	}

	public boolean isDefinedInBoardOrKit() {
		return headerStorage.isDefinedInBoardOrKit();
	}

	public void setDefinedInBoardOrKit(boolean definedInBoardOrKit) {
		headerStorage.setDefinedInBoardOrKit(definedInBoardOrKit);
	}

	public boolean isDefinedInKit() {
		return headerStorage.isDefinedInKit();
	}

	public void setDefinedInKit(boolean definedInKit) {
		headerStorage.setDefinedInKit(definedInKit);
	}
	
	/**
	 * Lists each header pin wired to the given processor pin as "; "-separated text, e.g. "J1[3]
	 * (LBL); J2[5]". A non-adapter scans its own stored pins. An adapter checks, through the
	 * references map, which parent-side pins hold that processor pin, and names them by its own
	 * connectors. The output uses the syntax parseExpansionHeaderPins reads.
	 */
	public String getExpansionHeaderPinsText(String procPinId) {
		List<String> pins = new ArrayList<>();
		
		if (!isAdapterHeader()) {
			for (StorageConnector connector : headerStorage.getConnectors()) {
				// A connector can hold several pins tied to the same processor pin, so all matches
				// are kept.
				List<@NonNull StorageConnectorPin> connPins = connector.getPins().stream()
												.filter(p -> procPinId.equals(p.getProcPinId()))
												.collect(Collectors.toList());
	
				for (StorageConnectorPin pin : connPins) {
					pins.add(getPinText(connector.getName(), connector.getId(), pin.getId()));
				}
			}
		}
		else {
			pins.addAll(getReferencingExpansionHeaderPinsText(procPinId));
		}
		
		return CollectionsUtils.formatList(pins, "; ", null);
	}
	
	private List<String> getReferencingExpansionHeaderPinsText(String procPinId) {
		// References whose connector id is no longer stored on this header are dropped rather than
		// reported.
		return getReferecingPins(procPinId).stream().flatMap(reference -> {
				String connectorId = reference.getFirst();
				StorageConnector connector = getConnector(connectorId);
				if (connector != null) {
					String connectorName = connector.getName();
					int pinId = reference.getSecond().intValue();
					return Stream.of(getPinText(connectorName, connectorId, pinId));
				}
				return Stream.empty();
			}).collect(Collectors.toList());
	}
	
	/**
	 * Returns this adapter's (connector id, pin id) keys whose resolved pin is stored on its
	 * connector with the given processor pin. Order follows HashMap iteration and is not stable. A
	 * non-adapter always gets an empty list.
	 */
	public List<CollectionsUtils.Pair<String, Integer>> getReferecingPins(String procPinId) {
		List<CollectionsUtils.Pair<String, Integer>> pins = new ArrayList<>();
		for(Map.Entry<CollectionsUtils.Pair<String, Integer>, ExpansionHeaderPin> entry : references.entrySet()) {
			ExpansionHeaderPin referencedPin = entry.getValue();
			StorageConnector referencedConnector = referencedPin.getConnector();
			int referencedPinId = referencedPin.getPinId();
			
			// The resolved pin only names a connector and an id, so the current stored entry is
			// looked up to read its processor pin. An id with no stored entry is skipped.
			StorageConnectorPin referencedPinStorage = CollectionsUtils.findFirst(referencedConnector.getPins(), pin -> pin.getId() == referencedPinId);
			if (referencedPinStorage != null) {
				if (procPinId.equals(referencedPinStorage.getProcPinId())) {
					pins.add(entry.getKey());
				}
			}
		}
		return pins;
	}
	
	/**
	 * The name is resolved from storage or the pinout, and the label suffix is omitted when it is
	 * empty. Passing the id as a String keeps MessageFormat from applying locale number formatting
	 * such as grouping separators.
	 */
	private String getPinText(String connectorName, String connectorId, int pinId) {
		String pinName = getConnectorHeaderPinName(connectorId, pinId);
		if (pinName.isEmpty()) {
			return MessageFormat.format(EXPANSION_HEADER_PIN_FORMAT, connectorName, String.valueOf(pinId));
		}
		else {
			return MessageFormat.format(EXPANSION_HEADER_PIN_LABEL_FORMAT, connectorName, String.valueOf(pinId), pinName);
		}
	}
	
	/**
	 * For each stored pin of an adapter, parses its coordinate text with the pin regex and asks
	 * the parent header to resolve (connector, pin). A non-adapter parent returns a pin object on
	 * its own connector, while an adapter parent returns its own map entry, so chains of adapters
	 * resolve to the nearest header without a board. Pins without coordinates, with unparsable
	 * text, or whose parent connector is missing are left out. Any label part is ignored.
	 */
	private Map<CollectionsUtils.Pair<String, Integer>, ExpansionHeaderPin> createReferencesMap() {
		Map<CollectionsUtils.Pair<String, Integer>, ExpansionHeaderPin> referencesMap = new HashMap<CollectionsUtils.Pair<String,Integer>, ExpansionHeaderPin>();
		
		if (isAdapterHeader()) {
			ConnectedExpansionBoard connectedBoardLoc = getConnectedBoard();
			assert(connectedBoardLoc != null);
			// The parent must already have built its own references map, since an adapter parent
			// answers from it.
			ExpansionHeader parentHeader = connectedBoardLoc.getHeader();
			
			for (StorageConnector connector : getConnectors()) {
			    for (StorageConnectorPin pin : connector.getPins()) {
			    	String referencedCoords = pin.getProcPinCoords();
			    	if (referencedCoords == null) continue;
			    	
					Triplet<String, Integer, @Nullable String> parsedReference = parseHeaderPinText(referencedCoords);
			    	if (parsedReference == null) continue;
					
					CollectionsUtils.Pair<String, Integer> reference = new CollectionsUtils.Pair<>(parsedReference.getFirst(), parsedReference.getSecond());
					ExpansionHeaderPin referencedPin = parentHeader.getReferencedPin(reference);
					if (referencedPin != null) {
						CollectionsUtils.Pair<String, Integer> referencingPin = new CollectionsUtils.Pair<>(connector.getId(), pin.getId());
						referencesMap.put(referencingPin, referencedPin);
					}
			    }
			}
			return referencesMap;
		}
		
		return referencesMap;
	}
	
	/**
	 * Called on the parent header while an adapter is constructed. For a non-adapter, any stored
	 * connector id yields a new pin object, even when no pin with that id is stored (its name is
	 * then null) and without a range check. Only an unknown connector gives null.
	 */
	private @Nullable ExpansionHeaderPin getReferencedPin(CollectionsUtils.Pair<String, Integer> reference) {
		if (isAdapterHeader()) {
			return references.get(reference);
		}
		
		StorageConnector connector = getConnector(reference.getFirst());
		String pinName = null;
		int pinId = reference.getSecond();
		
		if (connector != null) {
			StorageConnectorPin pin = CollectionsUtils.findFirst(connector.getPins(), p -> p.getId() == pinId);
			if (pin != null) {
				pinName = pin.getName();
			}
		}
		if (connector != null) {
			return new ExpansionHeaderPin(this, connector, pinId , pinName);
		}
		return null;
	}
	
	/**
	 * Replaces all connections of one processor pin. It first removes every stored pin holding
	 * procPinId (for an adapter, on the connectors its references resolve to), then adds an entry
	 * on each given header pin's connector, which for adapter-resolved pins is on the parent side.
	 * Returns true if anything was removed or added.
	 */
	public boolean setExpansionHeaderConnectorPins(String procPinId, String procPinCoords, 
			Collection<@NonNull ExpansionHeaderPin> headerPins) {
		boolean result = removeHeaderPins(procPinId);
		
		for (ExpansionHeaderPin headerPin : headerPins) {
			StorageConnector connector = null;
			List<@NonNull String> pinConnections = null;
			connector = headerPin.getConnector();
			// Connections to procPinId itself are ignored, so only another processor pin or an
			// external signal blocks the pin.
			pinConnections = getHeaderPinConnections(headerPin, procPinId);
			if (pinConnections.isEmpty()) {
				// Only set the processor pin if the header pin is not connected to another processor pin
				// or an external signal.
				StorageConnectorPin pinStorage = new StorageConnectorPin(headerPin.getPinId(), procPinId, procPinCoords, null, headerPin.getName());
				result |= connector.addPin(pinStorage);
			}
			else {
				// A pin already in use elsewhere is logged and skipped rather than overwritten,
				// and the loop goes on with the remaining pins.
				String headerPinText = MessageFormat.format("{0}[{1}]", headerPin.getConnectorName(), String.valueOf(headerPin.getPinId()));
				String pinConnectionsText = CollectionsUtils.formatList(pinConnections, ", ", null);
				LOGGER.severe(MessageFormat.format("Expansion header pin {0} is already connected to processor pin / external signal {1}", headerPinText, pinConnectionsText));
			}
		}
		
		return result;
	}
	
	/**
	 * Finds the connector by display name, not id, and first drops any stored entry for the pin
	 * id. A new entry is added only when both processor pin id and coordinates are given, so
	 * passing null for either just clears the pin. An unknown connector name is logged and yields
	 * false.
	 */
	public boolean setExpansionHeaderProcessorPin(String connectorName, int connectorPinId, @Nullable String procPinId, @Nullable String procPinCoords, @Nullable String connectorPinName) {
		boolean result = false;
		StorageConnector connector = CollectionsUtils.findFirst(headerStorage.getConnectors(), c -> c.getName().equals(connectorName));
		if (connector != null) {
			result |= connector.getPins().removeIf(p -> connectorPinId == p.getId());
			if (procPinId != null && procPinCoords != null) {
				StorageConnectorPin pinStorage = new StorageConnectorPin(connectorPinId, procPinId, procPinCoords, null, connectorPinName);
				result |= connector.addPin(pinStorage);
			}
			
			return result;
		}
		
		LOGGER.severe(MessageFormat.format("Expansion header {0} does not contain the connector {1}", getName(), connectorName));
		
		return result;
	}
	
	/**
	 * Works like setExpansionHeaderProcessorPin but stores external signal types with no processor
	 * pin, which replaces any processor connection on that pin. An empty collection just clears
	 * it.
	 */
	public boolean setExpansionHeaderSignalTypes(String connectorName, int connectorPinId, Collection<String> signalTypes, @Nullable String connectorPinName) {
		boolean result = false;
		StorageConnector connector = CollectionsUtils.findFirst(headerStorage.getConnectors(), c -> c.getName().equals(connectorName));
		if (connector != null) {
			result |= connector.getPins().removeIf(p -> connectorPinId == p.getId());
			if (!signalTypes.isEmpty()) {
				// A "*" anywhere collapses the set to "*"; otherwise the types are joined by
				// spaces, e.g. ["A", "B"] gives "A B".
				String signalTypesText = (signalTypes.contains("*"))? "*":String.join(" ", signalTypes);
				StorageConnectorPin pinStorage = new StorageConnectorPin(connectorPinId, null, null , signalTypesText, connectorPinName);
				result |= connector.addPin(pinStorage);
			}
			return result;
		}
		
		LOGGER.severe(MessageFormat.format("Expansion header {0} does not contain the connector {1}", getName(), connectorName));
		
		return result;
	}
	
	/**
	 * Parses "; "-separated text as produced by getExpansionHeaderPinsText; blank segments, e.g.
	 * after a trailing ';', are skipped. The first invalid segment appends an error and yields an
	 * empty list, so callers must check errorMsg to tell this from empty input. errorMsg should be
	 * empty on entry, or a blank segment counts as a failure.
	 */
	public List<@NonNull ExpansionHeaderPin> parseExpansionHeaderPins(String headerPinsText, StringBuilder errorMsg) {
		List<@NonNull ExpansionHeaderPin> result = new ArrayList<>();
		
		if (headerPinsText.isEmpty()) {
			return result;
		}
		
		@NonNull String[] headerPinsArray = headerPinsText.split(";");
		boolean isValid = true;
		for (String pinText: headerPinsArray) {
			ExpansionHeaderPin headerPin = parseExpansionHeaderPin(pinText, errorMsg);
			if (headerPin != null) {
				result.add(headerPin);
			}
			else if (errorMsg.length() > 0) {
				isValid = false;
				break;
			}
		}
		return isValid ? result : Collections.<@NonNull ExpansionHeaderPin>emptyList();
	}
	
	/**
	 * Returns the list unchanged when no pin is already tied to an external signal or to a
	 * processor pin other than procPinId. Otherwise it appends one message for the first
	 * conflicting pin and returns an empty list. With a null procPinId, every existing processor
	 * connection counts as a conflict.
	 */
	public static List<@NonNull ExpansionHeaderPin> validateExpansionHeaderPins(List<@NonNull ExpansionHeaderPin> headerPins,
																				@Nullable String procPinId,
																				StringBuilder errorMsg) {
		if (headerPins.isEmpty()) {
			return headerPins;
		}
		
		boolean isValid = true;
		for(ExpansionHeaderPin headerPin : headerPins) {
			List<@NonNull String> pinConnections = getHeaderPinConnections(headerPin, procPinId);
			if (!pinConnections.isEmpty()) {
				String headerPinText = MessageFormat.format("{0}[{1}]", headerPin.getConnectorName(), String.valueOf(headerPin.getPinId()));
				String pinConnectionsText = CollectionsUtils.formatList(pinConnections, ", ", null);
				errorMsg.append(MessageFormat.format(Messages.get().ExpansionHeader_HeaderPinAlreadyConnectedToProcPin,
													headerPinText, pinConnectionsText));
				isValid = false;
				break;
			}
		}
		return isValid ? headerPins : Collections.<@NonNull ExpansionHeaderPin>emptyList();
	}
	
	/**
	 * Resolves one pin text in steps: syntax, connector name among the stored connectors, matching
	 * connector definition by id, then pin number within 1..numOfPins. For example, "J1[9]" fails
	 * on a connector defined with 8 pins.
	 */
	private @Nullable ExpansionHeaderPin parseExpansionHeaderPin(String headerPinText, StringBuilder errorMsg) {
		headerPinText = headerPinText.replaceAll("\\s", "");
		if (headerPinText.isEmpty()) {
			return null;
		}
		
		Triplet<String, Integer, @Nullable String> pinParams = parseHeaderPinText(headerPinText);
		if (pinParams == null) {
			errorMsg.append(Messages.get().ExpansionHeader_InvalidValueFormat);
			return null;
		}
		
		// Validate connector name.
		String connectorName = pinParams.getFirst();
		StorageExpansionHeader headerStorageLoc = this.headerStorage;
		StorageConnector connector = CollectionsUtils.findAny(headerStorageLoc.getConnectors().stream(), con -> connectorName.equals(con.getName()));
		if (connector == null) {
			Stream<@NonNull String> names = headerStorageLoc.getConnectors().stream().map(StorageConnector::getName).sorted();
			String namesStr = CollectionsUtils.formatList(names, ", ", null);
			errorMsg.append(MessageFormat.format(Messages.get().ExpansionHeader_InvalidConnectorName, connectorName, getFullName(), namesStr));
			return null;
		}
		// Validate pin number.
		String conId = connector.getId();
		// The stored connector's id must match a definition connector. A mismatch is asserted when
		// assertions are enabled and is otherwise reported as an error.
		ConnectorDefinition connectorDef = CollectionsUtils.findAny(this.headerDefinition.getConnectors().stream(), conDef -> conId.equals(conDef.getId()));
		if (connectorDef == null) {
			assert(false);
			errorMsg.append(MessageFormat.format(Messages.get().ExpansionHeader_ConnectorReferencingInvalidDefinition, getFullName(), connector.getName(), conId));
			return null;
		}
		int pinId = pinParams.getSecond();
		if (pinId < 1 || pinId > connectorDef.getNumOfPins()) {
			errorMsg.append(MessageFormat.format(Messages.get().ExpansionHeader_InvalidPinId, connector.getName(), String.valueOf(pinId),String.valueOf(connectorDef.getNumOfPins())));
			return null;
		}
		
		String pinName = pinParams.getThird();
		// An adapter returns the parent-side pin its map resolves to, dropping any label the user
		// typed, and reports an in-range pin without a reference as an invalid pin id. A
		// non-adapter builds a new pin carrying the typed label.
		if (this.isAdapterHeader()){
			StorageConnector tmpConnectorStorage = CollectionsUtils.findFirst(getConnectors(), c -> c.getName().equals(connectorName));
			if (tmpConnectorStorage != null) {
				String connectorId = tmpConnectorStorage.getId();
				
				ExpansionHeaderPin referencedPin = references.get(new CollectionsUtils.Pair<String, Integer>(connectorId, pinId));
				if (referencedPin == null) {
					errorMsg.append(MessageFormat.format(Messages.get().ExpansionHeader_InvalidPinId, connector.getName(), String.valueOf(pinId), String.valueOf(connectorDef.getNumOfPins())));
					return null;
				}
				return referencedPin;
			}
			else {
				errorMsg.append(MessageFormat.format(Messages.get().ExpansionHeader_InvalidConnectorName, getFullName(), connectorName));
				return null;
			}
		}
		else {			
			return new ExpansionHeaderPin(this, connector, pinId , pinName);
		}
	}
	
	/**
	 * Collects what else occupies this pin. For each stored entry with the same pin id, it adds
	 * the signal-types text and, unless the entry's processor pin is ignoreProcPinId, its
	 * processor coordinates. An empty result means the pin is free apart from the ignored
	 * processor pin.
	 */
	private static List<@NonNull String> getHeaderPinConnections(ExpansionHeaderPin headerPin,
																 @Nullable String ignoreProcPinId) {
		List<@NonNull String> result = new ArrayList<>();
		int pinId = headerPin.getPinId();
		StorageConnector connector = headerPin.getConnector();
		for (StorageConnectorPin pin : connector.getPins()) {
			if (pinId == pin.getId()) {
				String sigTypes = pin.getExternalSignalTypes();
				String procPinId = pin.getProcPinId();
				String procPinCoords = pin.getProcPinCoords();
				if (sigTypes != null) {
					result.add(sigTypes);
				}
				if (procPinId != null
					&& !procPinId.equals(ignoreProcPinId)
					&& procPinCoords != null) {
					result.add(procPinCoords);
				}
			}
		}
		return result;
	}
	
	/**
	 * Whitespace is removed before matching, so "J1 [ 3 ] (LBL)" parses like "J1[3](LBL)". The
	 * third element is the label or null.
	 */
	public static @Nullable Triplet<String, Integer, @Nullable String> parseHeaderPinText(String headerPin) {
		headerPin = headerPin.replaceAll("\\s", "");
		Matcher m = EXPANSION_HEADER_PIN_PATTERN.matcher(headerPin);
		if (m.find()) {
			Integer pinNum;
			try {
				// A digit run too long for an int still throws here, which gives null.
				pinNum = Integer.valueOf(UtilsText.safeString(m.group(2)));  // group 2 matches digits only
			} catch (NumberFormatException e) {
				return null;
			}
			return new Triplet<>(UtilsText.safeString(m.group(1)), pinNum, m.group(4));
		}
		return null;
	}
	
	/**
	 * Removes every stored pin entry tied to procPinId, on the connectors the references resolve
	 * to for an adapter, or on its own connectors otherwise. Returns true if anything was removed.
	 */
	private boolean removeHeaderPins(String procPinId) {
		boolean result = false;
		if (this.isAdapterHeader()) {
			for(ExpansionHeaderPin referencedPin : references.values()) {
				result |= referencedPin.getConnector().getPins().removeIf(p -> procPinId.equals(p.getProcPinId()));
			}
			return result;
		}
		for (StorageConnector conn : headerStorage.getConnectors()) {
			result |= conn.getPins().removeIf(p -> procPinId.equals(p.getProcPinId()));
		}
		return result;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("ExpansionHeader [name=").append(headerStorage.getName()).append(", definition=")
			.append(headerDefinition.getId()).append(", numConnectors=").append(headerStorage.getConnectors().size()).append("]").toString();
	}

	/**
	 * Equality covers storage, definition and connected board, the same three fields hashCode
	 * combines. The references map is not compared.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExpansionHeader other = (ExpansionHeader) obj;
		if (!this.headerStorage.equals(other.headerStorage))
			return false;
		if (!this.headerDefinition.equals(other.headerDefinition))
			return false;
		if (!Objects.equals(getConnectedBoard(), other.getConnectedBoard())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.headerStorage.hashCode();
		result = prime * result + this.headerDefinition.hashCode();
		result = prime * result + Objects.hashCode(connectedBoard);
		return result;
	}
}
