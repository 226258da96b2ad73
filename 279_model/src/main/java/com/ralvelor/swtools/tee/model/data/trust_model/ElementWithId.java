package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * Base of the trust model elements identified by an id attribute, with an optional name. Without a
 * name, the id is used as the name.
 */
public class ElementWithId implements IModelBaseEx {

	@Attribute(name = "id", required = true)
	private String id = "";

	/**
	 * Null when the name attribute is absent.
	 */
	@Attribute(name = "name", required = false)
	protected @Nullable String name;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return !UtilsText.isEmpty(name) ? UtilsText.safeString(name) : getId();
	}

	@Override
	public void setName(@Nullable String name) {
		this.name = name;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		final ElementWithId other = (ElementWithId) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name);
	}

	@Override
	public String toString() {
		return String.format("%s=%s, %s=%s", "id", id, "name", name);
	}
}
