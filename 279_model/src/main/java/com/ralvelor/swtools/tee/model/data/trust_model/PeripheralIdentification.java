/*
 * Maps a peripheral reference made of a required peripheral name and an optional unified_id
 * attribute. The unified id is exposed through the getRefId and setRefId accessors. Both fields
 * start as empty strings, and hashCode and equals dereference them directly.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

public class PeripheralIdentification {

	@Attribute(name = "peripheral", required = true)
	private String peripheral = "";

	@Attribute(name = "unified_id", required = false)
	private String unifiedId = "";

	public String getPeripheral() {
		return peripheral;
	}

	public void setPeripheral(String peripheral) {
		this.peripheral = peripheral;
	}

	/**
	 * Returns the value stored for the unified_id attribute.
	 */
	public String getRefId() {
		return unifiedId;
	}

	public void setRefId(String refId) {
		this.unifiedId = refId;
	}

	@Override
	public int hashCode() {
		// The sum of both hashes, so swapping the two values between the fields gives the same
		// hash.
		return peripheral.hashCode() + unifiedId.hashCode();
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (this.getClass() != obj.getClass())) {
			return false;
		}
		final PeripheralIdentification other = (PeripheralIdentification) obj;
		return peripheral.equals(other.peripheral)
				&& Objects.equals(unifiedId, other.unifiedId);
	}

	@Override
	public String toString() {
		return String.format("%s [%s=%s, %s=%s]", PeripheralIdentification.class.getSimpleName(),
				"peripheral", getPeripheral(),
				"unified_id", unifiedId);
	}
}
