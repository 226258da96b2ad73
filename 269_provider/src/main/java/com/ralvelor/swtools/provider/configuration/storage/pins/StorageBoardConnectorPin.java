package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Represents pin of the connector on a storage board module.<br>
 * The {@link #headerPinId} defines connection to the header
 * definition in the AIF for a selected {@link #name} of the {@link #headerPinId}.
 */
@NonNullByDefault
@Root(strict = false, name = "pin")
public class StorageBoardConnectorPin {

	/**
	 * Id of the pin in the header connection.<br>
	 * It defines connection to the connector definition header in the STORAGE board module AIF.
	 */
	@Attribute(name = "ref", required = true)
	protected int headerPinId;

	/**
	 * Name of the pin used in the header.<br>
	 * The name of the pin is unique among all the pins in a single header.
	 */
	@Attribute(name = "name", required = true)
	protected String name;

	/**
	 * Connected external signal to the pin
	 */
	@Attribute(name = "signal_type", required = false)
	protected @Nullable String signalType;

	/**
	 * Description of the connector pin
	 */
	@Attribute(name = "description", required = false)
	protected @Nullable String description;

	/**
	 * Default constructor.
	 */
	StorageBoardConnectorPin() {
		// Deserialization constructor. headerPinId stays 0 and the optional attributes stay null
		// until the XML values are set. The name starts as "" to honour the non-null default.
		this.name = "";
	}

	/**
	 * Complex constructor.
	 *
	 * @param headerPinId id of the header pin.
	 * @param name        name of the header pin.
	 * @param signalType  connected external signal, otherwise {@code null}
	 */
	public StorageBoardConnectorPin(int headerPinId, String name, @Nullable String signalType) {
		this.headerPinId = headerPinId;
		this.name = name;
		this.signalType = signalType;
	}

	public StorageBoardConnectorPin(int headerPinId, String name, @Nullable String signalType, @Nullable String description) {
		this.headerPinId = headerPinId;
		this.name = name;
		this.signalType = signalType;
		this.description = description;
	}

	/**
	 * @return the headerPinId
	 */
	public int getHeaderPinId() {
		return headerPinId;
	}

	/**
	 * @param headerPinId the headerPinId to set
	 */
	public void setHeaderPinId(int headerPinId) {
		this.headerPinId = headerPinId;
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
	 * @return the description
	 */
	public @Nullable String getDescription() {
		return description;
	}

	/**
	 * @param descriptionStr the description to set
	 */
	public void setDescription(String descriptionStr) {
		description = descriptionStr;
	}

	/**
	 * @return the signalType
	 */
	public @Nullable String getSignalType() {
		return signalType;
	}

	/**
	 * @param signalType the signalType to set
	 */
	public void setSignalType(@Nullable String signalType) {
		this.signalType = signalType;
	}

	@Override
	public String toString() {
		// The description part is left out when it is null. signal_type is always printed, and
		// reads "null" when unset.
		String descriptionStr = description != null ? new StringBuilder(", description=").append(description).toString() : "";
		return new StringBuilder("StorageBoardConnectorPin [ref=").append(headerPinId).append(", name=").append(name)
				.append(", signal_type=").append(signalType).append(descriptionStr).append("]").toString();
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
		StorageBoardConnectorPin other = (StorageBoardConnectorPin) obj;
		if (headerPinId != other.headerPinId) {
			return false;
		}
		// Equality covers all four fields. Pins with the same ref and name but a different signal
		// type or description are not equal.
		if (!name.equals(other.name)) {
			return false;
		}
		if (!Objects.equals(signalType, other.signalType)) {
			return false;
		}
		if (!Objects.equals(description, other.description)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + headerPinId;
		result = prime * result + name.hashCode();
		// The two nullable fields form one combined term, and null values are allowed. For
		// example, with both null, Objects.hash gives 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + Objects.hash(signalType, description);
		return result;
	}
}
