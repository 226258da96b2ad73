package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The attribute element of a preconfigured region: the id of the security level (state) the
 * region has, resolved by the attribute checker of the unit.
 */
@Root(name = "attribute", strict = false)
public class AttributeStateReference {

	@Attribute(name = "state", required = true)
	private String state = "";

	public AttributeStateReference() {}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public int hashCode() {
		return state.hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		return state.equals(((AttributeStateReference) obj).state);
	}

	@Override
	public String toString() {
		return String.format("%s [%s=%s]", AttributeStateReference.class.getSimpleName(), "state", state);
	}
}
