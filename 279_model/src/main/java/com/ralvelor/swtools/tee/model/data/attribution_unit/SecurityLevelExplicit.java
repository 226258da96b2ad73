package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

/**
 * A security level whose id, abbreviation, name and description are given explicitly instead of
 * being derived from its attributes, as SecurityLevel does. Used for the special levels (any,
 * empty, not defined ...) that no attribute combination names. The normalized forms are the plain
 * ones.
 * <p>
 * The attributes map is attached as is, not copied.
 */
public class SecurityLevelExplicit implements ISecurityLevel {

	private final String id;
	private final String abbreviation;
	private final String name;
	private final String description;
	private final Map<Attribute, Boolean> attributesMap;

	public SecurityLevelExplicit(String id, String abbreviation, String name, String description,
			Map<Attribute, Boolean> attributesMap) {
		this.id = id;
		this.abbreviation = abbreviation;
		this.name = name;
		this.description = description;
		this.attributesMap = attributesMap;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getAbbreviation() {
		return abbreviation;
	}

	@Override
	public String getNormalizedAbbreviation(boolean badge) {
		return abbreviation;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getNormalizedName(boolean badge) {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean handlesAttribute(Attribute attr) {
		return attributesMap.containsKey(attr);
	}

	@Override
	public boolean hasAttribute(Attribute attr) {
		// An unhandled attribute and one set to FALSE both give false.
		return Boolean.TRUE.equals(attributesMap.get(attr));
	}

	@Override
	public Collection<Attribute> getHandledAttributes() {
		return attributesMap.keySet();
	}

	@Override
	public Map<Attribute, Boolean> getAttributesMap() {
		return attributesMap;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, abbreviation, name, description, attributesMap);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		final SecurityLevelExplicit other = (SecurityLevelExplicit) obj;
		return id.equals(other.id) && abbreviation.equals(other.abbreviation) && name.equals(other.name)
				&& description.equals(other.description) && attributesMap.equals(other.attributesMap);
	}

	@Override
	public String toString() {
		return String.format("%s [id=%s, shortName=%s, name=%s, description=%s]",
				SecurityLevelExplicit.class.getSimpleName(), id, abbreviation, name, description);
	}
}
