package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Represents external signal used by user during the processor pins configuration.
 */
@NonNullByDefault
@Root(strict = false, name = "external_user_signal")
public class StorageExternalUserSignal {

	/**
	 * Unique id of the user external signal.
	 */
	@Attribute(name = "id", required = true)
	protected String id;

	/**
	 * List of the pin coordinates that are configured for this signal.
	 */
	@ElementList(name = "pin_connections", entry = "pin", required = false)
	protected ArrayList<String> pinConnections = new ArrayList<>();

	/**
	 * Current signal properties values in the order defined for ALL the controllers.<br/>
	 * For example, not all controllers support SCL, SDA, etc. signals, only specific for the
	 * I2CBus!
	 */
	@ElementList(name = "property_values", entry = "value", required = false)
	protected ArrayList<String> propertyValues = new ArrayList<>();

	/**
	 * Empty default constructor
	 */
	StorageExternalUserSignal() {
		// Both lists are already empty and non-null from their field initializers, before
		// deserialization fills them.
		this.id = "";
	}

	/**
	 * Complex constructor
	 *
	 * @param id unique signal id
	 */
	public StorageExternalUserSignal(String id) {
		this.id = id;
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
	 * @return the pins
	 */
	public List<String> getPinConnections() {
		return pinConnections;
	}

	/**
	 * @param pins the pins to set
	 */
	public void setPinConnections(List<String> pins) {
		// The given list is copied, so later changes to the argument do not affect this signal.
		// The getters return the live lists.
		this.pinConnections = new ArrayList<>(pins);
	}

	/**
	 * Gets property values for the signal.
	 *
	 * @return the signal properties values
	 */
	public List<String> getPropertyValues() {
		return propertyValues;
	}

	/**
	 * Sets the signal properties values.
	 *
	 * @param values the signal properties values to set
	 */
	public void setPropertyValues(List<String> values) {
		this.propertyValues = new ArrayList<>(values);
	}

	public void addPropertyValue(String element) {
		propertyValues.add(element);
	}

	public String getPropertyValue(int indexOf) {
		// Throws IndexOutOfBoundsException when the index is outside 0 to size - 1.
		return this.propertyValues.get(indexOf);
	}

	public void removePropertyValue(int indexOf) {
		// Later values shift down by one. Their positions carry meaning in the controllers' order,
		// so the indexes of every following property change.
		this.propertyValues.remove(indexOf);
	}

	public void setPropertyValue(int indexOf, String element) {
		this.propertyValues.set(indexOf, element);
	}

	public void addPinConnection(String element) {
		pinConnections.add(element);
	}

	public void removePinConnection(String element) {
		// Removes only the first equal entry. Nothing changes if the pin is absent.
		pinConnections.remove(element);
	}

	/**
	 * Sets property values to be empty strings instead of nulls after deserialization.
	 */
	@Commit
	private void fixNullPropertyValues() {
		// Runs after deserialization. Null entries become "" so getPropertyValue never returns
		// null for a loaded signal.
		for (int i = 0; i < propertyValues.size(); i++) {
			if (propertyValues.get(i) == null) {
				propertyValues.set(i, "");
			}
		}
	}

	@Override
	public String toString() {
		return new StringBuilder("StorageExternalUserSignal [id=").append(id).append(", pinConnections=")
				.append(pinConnections).append(", propertyValues=").append(propertyValues).append("]")
				.toString();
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
		StorageExternalUserSignal other = (StorageExternalUserSignal) obj;
		if (!id.equals(other.id)) {
			return false;
		}
		// List order matters: the same pins or values in a different order make the signals
		// unequal.
		if (!Objects.equals(pinConnections, other.pinConnections)) {
			return false;
		}
		if (!Objects.equals(propertyValues, other.propertyValues)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id.hashCode();
		result = prime * result + Objects.hashCode(pinConnections);
		result = prime * result + Objects.hashCode(propertyValues);
		return result;
	}
}
