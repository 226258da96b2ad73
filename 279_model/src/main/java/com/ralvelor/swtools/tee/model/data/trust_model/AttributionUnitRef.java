package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Reference to an attribution unit file, relative to the TEE model folder. The id is the id of the
 * attribution unit type; the optional name is the core the unit belongs to.
 */
@Root(name = "attribution_unit_ref", strict = false)
public class AttributionUnitRef {

	@Attribute(name = "id", required = true)
	private String id = "";

	/**
	 * Null when the name attribute is absent.
	 */
	@Attribute(name = "name", required = false)
	private @Nullable String name;

	@Attribute(name = "link", required = true)
	private String link = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public @Nullable String getName() {
		return name;
	}

	public void setName(@Nullable String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name, link);
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (this.getClass() != obj.getClass())) {
			return false;
		}
		final AttributionUnitRef other = (AttributionUnitRef) obj;
		return id.equals(other.id) && Objects.equals(name, other.name) && link.equals(other.link);
	}

	@Override
	public String toString() {
		return String.format("%s [%s=%s, %s=%s, %s=%s]", AttributionUnitRef.class.getSimpleName(), "id", id, "name",
				name, "link", link);
	}
}
