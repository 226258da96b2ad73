/*
 * Base for address regions: a Range whose min and max act as start and end, while size, validity,
 * relative addressing and moving are left to subclasses.
 */
package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Common abstract class for defining address regions.
 */
public abstract class ARegion<T extends @NonNull Comparable<T>> extends Range<T> {
	public ARegion(final T start, final T end) {
		super(start, end);
	}

	public abstract T getSize();

	public T getStart() {
		return this.getMin();
	}

	public T getEnd() {
		return this.getMax();
	}

	/**
	 * For example, a start of 0x100 and an address of 0x104 give 4 in the subclasses shown.
	 */
	public abstract T getRelativeAddress(T absoluteAddress);

	public abstract boolean isValid();

	public abstract @NonNull ARegion<T> move(T offset);

	@Override
	public String toString() {
		return "Region [start=" + this.getStart() + ", end=" + this.getEnd() + "]"; //$NON-NLS-2$ //$NON-NLS-3$
	}
}
