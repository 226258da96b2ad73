/*
 * Adds a description attribute, read by Simple XML, to the id-and-name element. The description
 * joins equality, hashing and text output on top of what ElementWithId already compares.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Element with an id, an optional name and an optional description.
 */
public class ElementWithIdAndDescription extends ElementWithId {

	@Attribute(name = "description", required = false)
	private @Nullable String description;

	/**
	 * Empty when the description attribute is absent.
	 */
	public String getDescription() {
		return UtilsText.safeString(description);
	}

	public void setDescription(@Nullable String description) {
		this.description = description;
	}

	@Override
	public int hashCode() {
		// Adds the description's hash to the base hash; a null description adds 0 through
		// Objects.hashCode.
		return super.hashCode() + Objects.hashCode(description);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		// The base check already rejects null and any other runtime class, so the cast below
		// cannot fail.
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		final ElementWithIdAndDescription other = (ElementWithIdAndDescription) obj;
		return Objects.equals(description, other.description);
	}

	@Override
	public String toString() {
		return String.format("%s [%s, %s=%s]", ElementWithIdAndDescription.class.getSimpleName(), super.toString(),
				"description", description);
	}
}
