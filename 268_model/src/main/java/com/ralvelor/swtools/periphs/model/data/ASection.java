/*
 * Holds an ordered list of fragments mapped from XML and gives sections value equality over that
 * list. Subclasses add no fields here, so the list alone decides equality and hash.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

/**
 * Base class for both calculation and layout section data model. Both have single attribute which is
 * the same as well - list of some fragment types.
 */
public abstract class ASection {
	
	/**
	 * The union lets the listed fragment types mix in one inline list, each matched by its own
	 * element. Document order is kept, and required=false allows a section with no fragments.
	 */
	@ElementListUnion({
		@ElementList(type = AssertFragment.class, required = false, inline = true),
		@ElementList(type = Fragment.class, required = false, inline = true),
		@ElementList(type = ExprFragment.class, required = false, inline = true),
		@ElementList(type = IfFragment.class, required = false, inline = true),
		@ElementList(type = TextFragment.class, required = false, inline = true),
		@ElementList(type = BrFragment.class, required = false, inline = true),
	})
	protected List<IFragment> fragments = new ArrayList<>();

	protected ASection() {
		super();
	}

	/**
	 * Appends to the end, so fragment order follows call order, and duplicates are kept.
	 */
	public boolean addFragment(final IFragment fragment) {
		return fragments.add(fragment);
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it alter this section's
	 * equality and hash.
	 */
	public List<IFragment> getFragments() {
		return fragments;
	}

	@Override
	public String toString() {
		// Only the first three fragments are shown, which keeps long sections short in logs.
		return "fragments=(fst 3)=" + CollectionsUtils.firstN(fragments, 3);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + fragments.hashCode();
		return result;
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// A calculation section and a layout section with equal fragments are still unequal,
		// because the concrete classes must match.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ASection other = (ASection) obj;
		if (!this.fragments.equals(other.fragments)) {
			return false;
		}
		return true;
	}
}
