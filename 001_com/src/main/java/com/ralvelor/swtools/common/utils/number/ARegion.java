package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Range class that extends {@link Range} to add a notion of "address" to {@link Range}
 * , notion which includes {@link #getStart()}, {@link #getEnd()}, {@link #getSize()} and
 * {@link #getRelativeAddress(Comparable)} methods.<br/>
 * 
 * This class makes the difference between ranges and regions. Regions are ranges where
 * the minimal and the maximal values are considered addresses in the context in which
 * they are used.
 */
public abstract class ARegion<T extends @NonNull Comparable<T>> extends Range<@NonNull T> {

	/**
	 * min becomes the start and max the end; both bounds are inclusive, so getSize() is end -
	 * start + 1.
	 */
	public ARegion(T min, T max) {
		super(min, max);
	}

	/**
	 * Gets the size of the region [end - start + 1] of undefined type (should be a
	 * Number one)
	 * 
	 * @return the size.
	 */
	public abstract @NonNull T getSize();

	/**
	 * Gets the start address of the region of undefined type. It is stored internally as
	 * the minimum of the Range.
	 * 
	 * @return the start address.
	 */
	public @NonNull T getStart() {
		return getMin();
	}

	/**
	 * Gets the end address of the region of undefined type. It is stored internally as
	 * the maximum of the Range.
	 * 
	 * @return the end address.
	 */
	public @NonNull T getEnd() {
		return getMax();
	}

	/**
	 * From an absolute address in the region, compute the relative address in the region.
	 * For a start address equal to 0, the result of this method should be the same as the
	 * input address.
	 * 
	 * @param absoluteAddress
	 *            the absolute address to compute.
	 * @return the relative address.
	 */
	public abstract @NonNull T getRelativeAddress(@NonNull T absoluteAddress);

	/**
	 * @return <code>true</code> if the region is consistent (non empty and start
	 *         &ge;&nbsp;0).
	 */
	@Override
	public abstract boolean isValid();

	@Override
	public @NonNull String toString() {
		// This prints the raw values through their own toString; BigIntRegion overrides it to
		// print hexadecimal.
		return "Region [start=" + getStart() + ", end=" + getEnd() + "]";
	}

}
