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
 * Connector of an expansion header with the list of its pins connected to the CPU pins.<br>
 * The connector is defined by the expansion header definition.
 */
@NonNullByDefault
@Root(strict = false, name = "connector")
public class StorageConnector {

	/**
	 * Id of the connector in the expansion header definition.
	 */
	@Attribute(name = "id", required = true)
	protected String id;

	/**
	 * Name of the connector given by the user.
	 */
	@Attribute(name = "name", required = true)
	protected String name;

	/**
	 * List of the connector pins.
	 */
	@ElementList(name = "pins", entry = "pin", required = false)
	protected ArrayList<StorageConnectorPin> pins;

	/**
	 * Default constructor
	 */
	StorageConnector() {
		// Used for XML deserialization.
		this("", "");
	}

	/**
	 * Complex constructor
	 *
	 * @param id   id of the connector in the header definition
	 * @param name name of the connector
	 */
	public StorageConnector(String id, String name) {
		this.id = id;
		this.name = name;
		this.pins = new ArrayList<>();
	}

	/**
	 * @return the id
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
	 * @return the live list of pins; removing from it changes this connector
	 */
	public List<StorageConnectorPin> getPins() {
		return pins;
	}

	/**
	 * @param pins the pins to set, null removes all pins
	 */
	public void setPins(@Nullable List<StorageConnectorPin> pins) {
		this.pins = pins == null ? new ArrayList<>() : new ArrayList<>(pins);
	}

	/**
	 * Adds a pin to the connector.
	 *
	 * @param pin pin to add
	 * @return true when the pin was added
	 */
	public boolean addPin(StorageConnectorPin pin) {
		return pins.add(pin);
	}

	@Override
	public String toString() {
		return new StringBuilder("StorageConnector [id=").append(id).append(", name=").append(name).append("]").toString();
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
		StorageConnector other = (StorageConnector) obj;
		return id.equals(other.id) && name.equals(other.name) && pins.equals(other.pins);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, pins);
	}

}
