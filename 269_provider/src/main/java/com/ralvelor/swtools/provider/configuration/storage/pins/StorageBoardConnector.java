package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class represent storage module connector with list of pins represented in the storage.<br>
 * The storage module connectors are defined by the header connections in the storage board modules.
 */
@NonNullByDefault
@Root(strict = false, name = "connector")
public class StorageBoardConnector {

	/**
	 * Id of the connector in the header connection.<br>
	 * It defines connection to the connector definition header in the STORAGE board module AIF.
	 */
	@Attribute(name = "ref", required = true)
	protected String headerConnectorId;

	/**
	 * List of the pins available
	 */
	@ElementList(name = "pins", entry = "pin", required = true)
	protected ArrayList<StorageBoardConnectorPin> pins;

	/**
	 * Default constructor
	 */
	StorageBoardConnector() {
		// Used for XML deserialization. It starts with an empty ref and an empty, non-null pin
		// list so the non-null fields hold until the attributes and elements are read.
		this("");
	}

	/**
	 * Complex constructor
	 *
	 * @param headerConnectorId id of the connector in the header.
	 */
	public StorageBoardConnector(String headerConnectorId) {
		this.headerConnectorId = headerConnectorId;
		this.pins = new ArrayList<>();
	}

	/**
	 * Complex constructor
	 *
	 * @param headerConnectorId id of the connector in the header.
	 * @param connectorPins     list of the connector pins
	 */
	public StorageBoardConnector(String headerConnectorId, ArrayList<StorageBoardConnectorPin> connectorPins) {
		this.headerConnectorId = headerConnectorId;
		// The given list is stored as is, not copied. Later changes made by the caller through
		// their reference show up in this connector.
		this.pins = connectorPins;
	}

	/**
	 * @return the headerConnectorId
	 */
	public String getHeaderConnectorId() {
		return headerConnectorId;
	}

	/**
	 * @param headerConnectorId the headerConnectorId to set
	 */
	public void setHeaderConnectorId(String headerConnectorId) {
		this.headerConnectorId = headerConnectorId;
	}

	/**
	 * @return the pins
	 */
	public List<StorageBoardConnectorPin> getPins() {
		// Returns the live list. Adding or removing pins changes this connector, its equality and
		// its hash.
		return pins;
	}

	/**
	 * @param pins the pins to set
	 */
	public void setPins(ArrayList<StorageBoardConnectorPin> pins) {
		this.pins = pins;
	}

	@Override
	public String toString() {
		return new StringBuilder("StorageBoardConnector [ref=").append(headerConnectorId).append("]").toString();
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
		StorageBoardConnector other = (StorageBoardConnector) obj;
		// Two connectors are equal only if their refs match and their pin lists hold equal pins in
		// the same order.
		if (!headerConnectorId.equals(other.headerConnectorId)) {
			return false;
		}
		if (!Objects.equals(pins, other.pins)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same fields that equals compares. A connector whose ref or pins change after
		// being put into a hash set or map will no longer be found there.
		result = prime * result + headerConnectorId.hashCode();
		result = prime * result + Objects.hashCode(pins);
		return result;
	}

}
