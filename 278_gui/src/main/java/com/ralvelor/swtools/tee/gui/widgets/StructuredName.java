package com.ralvelor.swtools.tee.gui.widgets;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/**
 * Class that contains a name and another collection of StructuredNames. Useful e.g. for regions where every region
 * is a StructuredName and contains a list with its aliases.
 */
public class StructuredName {

	String name;
	/**
	 * setSubNames stores the given collection itself. equals and hashCode depend on this mutable
	 * state, so instances must not change while they are held in hash-based collections.
	 */
	Collection<StructuredName> subNames;

	/**
	 * @param name the name
	 */
	public StructuredName(final String name) {
		this.name = name;
		subNames = new ArrayList<>();
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the sub names
	 */
	public Collection<StructuredName> getSubNames() {
		return subNames;
	}

	/**
	 * @param names the new sub names
	 */
	public void setSubNames(final Collection<StructuredName> names) {
		subNames = names;
	}

	/**
	 * @param newName name of the sub name to add
	 */
	public void addSubName(final String newName) {
		subNames.add(new StructuredName(newName));
	}

	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		StructuredName other = (StructuredName) obj;
		// Sub-name equality is the collection's own equals. For lists this compares in order, and
		// different collection types may not compare equal.
		if (name.equals(other.name) && subNames.equals(other.subNames)) {
			return true;
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals.
		return Objects.hash(name, subNames);
	}
}
