package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/**
 * Expansion header of the board or kit: reference to the header definition, the user name of the
 * header and its connectors with pins connected to the CPU pins.<br>
 * The flags telling where the header was defined are not persisted.
 */
@NonNullByDefault
@Root(strict = false, name = "expansion_header")
public class StorageExpansionHeader {

	/**
	 * Id of the expansion header definition.
	 */
	@Attribute(name = "id", required = true)
	protected String id;

	/**
	 * Name of the header given by the user.
	 */
	@Attribute(name = "name", required = true)
	protected String name;

	/**
	 * List of the connectors of the header.
	 */
	@ElementList(name = "connectors", entry = "connector", required = false)
	protected ArrayList<StorageConnector> connectors;

	/**
	 * Options of the header, e.g. connectionsAndLabelsLocked.
	 */
	protected LinkedHashMap<String, Object> options = new LinkedHashMap<>();

	/** true when the header was added by the user */
	protected boolean definedByUser = false;

	/** true when the header comes from the board or kit definition */
	protected boolean definedInBoardOrKit = false;

	/** true when the header comes from the kit definition */
	protected boolean definedInKit = false;

	/**
	 * Default constructor
	 */
	StorageExpansionHeader() {
		// Used for XML deserialization.
		this("", "");
	}

	/**
	 * Complex constructor
	 *
	 * @param id   id of the expansion header definition
	 * @param name name of the header
	 */
	public StorageExpansionHeader(String id, String name) {
		this.id = id;
		this.name = name;
		this.connectors = new ArrayList<>();
	}

	/**
	 * @return the id of the header definition
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the live list of connectors
	 */
	public List<StorageConnector> getConnectors() {
		return connectors;
	}

	/**
	 * @param connectors the connectors to set, null removes all connectors
	 */
	public void setConnectors(@Nullable List<StorageConnector> connectors) {
		this.connectors = connectors == null ? new ArrayList<>() : new ArrayList<>(connectors);
	}

	/**
	 * @param connectorId id of the connector
	 * @return the first connector with the given id or null when there is none
	 */
	public @Nullable StorageConnector getConnector(String connectorId) {
		for (StorageConnector connector : connectors) {
			if (connector.getId().equals(connectorId)) {
				return connector;
			}
		}
		return null;
	}

	/**
	 * @return the live map of header options
	 */
	public Map<String, Object> getOptionsMap() {
		return options;
	}

	/**
	 * Options are written as text; null is returned when there are none, so nothing is emitted.
	 */
	@ElementMap(name = "options", entry = "option", key = "id", attribute = true, required = false)
	protected @Nullable LinkedHashMap<String, String> getStoredOptions() {
		if (options.isEmpty()) {
			return null;
		}
		final LinkedHashMap<String, String> result = new LinkedHashMap<>();
		for (Entry<String, Object> option : options.entrySet()) {
			result.put(option.getKey(), String.valueOf(option.getValue()));
		}
		return result;
	}

	/**
	 * The values "true" and "false" are read back as booleans, other values as text.
	 */
	@ElementMap(name = "options", entry = "option", key = "id", attribute = true, required = false)
	protected void setStoredOptions(@Nullable LinkedHashMap<String, String> storedOptions) {
		options = new LinkedHashMap<>();
		if (storedOptions != null) {
			for (Entry<String, String> option : storedOptions.entrySet()) {
				final String value = option.getValue();
				options.put(option.getKey(), Boolean.TRUE.toString().equals(value) || Boolean.FALSE.toString().equals(value)
						? Boolean.valueOf(value) : value);
			}
		}
	}

	public boolean isDefinedByUser() {
		return definedByUser;
	}

	public void setDefinedByUser(boolean definedByUser) {
		this.definedByUser = definedByUser;
	}

	public boolean isDefinedInBoardOrKit() {
		return definedInBoardOrKit;
	}

	public void setDefinedInBoardOrKit(boolean definedInBoardOrKit) {
		this.definedInBoardOrKit = definedInBoardOrKit;
	}

	public boolean isDefinedInKit() {
		return definedInKit;
	}

	public void setDefinedInKit(boolean definedInKit) {
		this.definedInKit = definedInKit;
	}

	@Override
	public String toString() {
		return new StringBuilder("StorageExpansionHeader [id=").append(id).append(", name=").append(name).append("]").toString();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StorageExpansionHeader other = (StorageExpansionHeader) obj;
		// Only the persisted fields are compared.
		return id.equals(other.id) && name.equals(other.name) && connectors.equals(other.connectors)
				&& options.equals(other.options);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, connectors, options);
	}

}
