package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;

/**
 * Represents an element in the SPR16 or any other database for TrustModel.
 */
public class BitFieldIdentification extends BitField {
	// Constructors
	/**
	 * Default constructor.
	 */
	public BitFieldIdentification() {
		super();
	}

	/**
	 * Copy constructor.
	 *
	 * @param orig
	 *            object to copy
	 */
	public BitFieldIdentification(final BitFieldIdentification orig) {
		super(orig);
		// setRedundancies builds a new list, so the copy never shares its list with orig, but the
		// BitFieldRedundancy elements are the same objects in both.
		setRedundancies(orig.getRedundancies());
	}

	// end of Constructors

	// Attributes
	@ElementList(entry = "redundancy", inline = true, required = false)
	private List<BitFieldRedundancy> redundancies = new ArrayList<>();
	// end of Attributes

	/**
	 * Get the redundancies.
	 *
	 * @return the list of redundancies associated to this bit field
	 */
	public List<BitFieldRedundancy> getRedundancies() {
		return CollectionsUtils.unmodifiableList(this.redundancies);
	}
	// getRedundancies

	/**
	 * Set the redundancies.
	 *
	 * @param redundancies
	 *            to set.
	 */
	public void setRedundancies(final List<BitFieldRedundancy> redundancies) {
		// The given list is copied, so later changes to the caller's list do not reach this
		// object. A null list throws NullPointerException.
		this.redundancies = new ArrayList<>(redundancies);
	}
	// setRedundancies

	// hashCode
	@Override
	public int hashCode() {
		// Only the list size is added, which keeps hashCode consistent with equals: equal lists
		// always have equal sizes.
		return super.hashCode() + this.redundancies.size();
	}

	// equals
	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		final BitFieldIdentification other = (BitFieldIdentification) obj;

		return Objects.equals(this.redundancies, other.redundancies);
	}

	@Override
	public String toString() {
		return String.format("%s [%s, redundancies=%s]", BitFieldIdentification.class.getSimpleName(), //
				super.toString(), //
				CollectionsUtils.firstN(getRedundancies(), 3));
	}

} // class
