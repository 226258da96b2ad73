/*
 * Adds an optional resource_id attribute to the id-and-bit-field element. It is folded into
 * equality, hashing and toString after the inherited fields.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Bit-field element with an id that also names the resource (e.g. the interrupt) it stands for in
 * the MCU resource table.
 */
public class ElementWithResourceIdAndBitField extends ElementWithIdAndBitField {

	/**
	 * Optional, so an element without resource_id keeps the empty string rather than null.
	 */
	@Attribute(name = "resource_id", required = false)
	private String resourceId = "";

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public int hashCode() {
		return super.hashCode() + resourceId.hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		// The runtime class and the inherited fields are compared first; only a match reaches the
		// cast and the resource id check.
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		final ElementWithResourceIdAndBitField other = (ElementWithResourceIdAndBitField) obj;
		return Objects.equals(resourceId, other.resourceId);
	}

	@Override
	public String toString() {
		return String.format("%s [%s, %s=%s]", ElementWithResourceIdAndBitField.class.getSimpleName(),
				super.toString(), "resource_id", resourceId);
	}
}
