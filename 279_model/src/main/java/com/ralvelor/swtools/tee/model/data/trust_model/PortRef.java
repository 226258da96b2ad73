package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Reference to a port (slave) of the trust model by its id, used by master connections.
 */
@Root(name = "slave", strict = false)
public class PortRef {

	/**
	 * Id of the referenced port.
	 */
	@Attribute(name = "id", required = true)
	private String portId = "";

	public String getPortId() {
		return this.portId;
	}

	@Override
	public int hashCode() {
		return this.portId.hashCode();
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (this.getClass() != obj.getClass())) {
			return false;
		}
		return this.portId.equals(((PortRef) obj).portId);
	}

	@Override
	public String toString() {
		return String.format("%s [%s=%s]", PortRef.class.getSimpleName(), "id", this.portId);
	}
}
