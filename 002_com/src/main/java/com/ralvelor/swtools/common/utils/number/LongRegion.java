package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Class for defining address regions. This implementation relies on primitives to enhance efficiency and limit memory
 * consumption
 *
 */
public class LongRegion extends ARegion<@NonNull Long> {
	/**
	 * Construct a long region from a start address to an end address
	 *
	 * @param start the start address
	 * @param end   the last address of the region
	 */
	public LongRegion(final long start, final long end) {
		super(start, end);
	}

	/**
	 * @param start The first address in the region.
	 * @param size  The size of the region
	 *
	 * @return A region starting at <code>start</code> and spanning <code>size</code> bytes.<br/>
	 *         {@code return new LongRegion(start, start + size - 1);}
	 */
	public static @NonNull LongRegion create(final long start, final long size) {
		// long arithmetic wraps on overflow, so a start near Long.MAX_VALUE with a large size
		// gives a wrapped end.
		return new LongRegion(start, start + size - 1);
	}

	/**
	 * If a region contains the specified value
	 * 
	 * @param value
	 */
	public boolean contains(final long value) {
		return super.contains(Long.valueOf(value));
	}

	@Override
	public boolean isValid() {
		// Rejects empty or reversed regions and negative starts, as BigIntRegion does.
		if (getSizeLong() > 0 && getStartLong() >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public @NonNull LongRegion intersection(final @NonNull Range<@NonNull Long> other) {
		final Range<Long> intersection = super.intersection(other);
		return new LongRegion(intersection.getMin().longValue(), intersection.getMax().longValue());
	}

	@Override
	public Long getSize() {
		return getSizeLong();
	}

	public long getSizeLong() {
		// Inclusive ends: [0x100, 0x1FF] has size 256. For very wide regions the subtraction can
		// wrap.
		return getEndLong() - getStartLong() + 1;
	}

	public long getStartLong() {
		return getStart().longValue();
	}

	public long getEndLong() {
		return getEnd().longValue();
	}

	/**
	 * @param absoluteAddress
	 */
	public long getRelativeAddressLong(final long absoluteAddress) {
		return absoluteAddress - getStartLong();
	}

	@Override
	public Long getRelativeAddress(final Long absoluteAddress) {
		// Unboxes the argument, so a null address throws NullPointerException.
		return getRelativeAddressLong(absoluteAddress);
	}

	/**
	 * @param offset
	 * @return if an offset can be applied to both its start and end address without reaching the limits of
	 *         <code>long</code>
	 */
	public boolean canMove(final @NonNull Long offset) {
		if (offset > 0) {
			// Written as a subtraction so the check itself cannot overflow: with offset 10, the
			// larger end must be at most Long.MAX_VALUE - 10.
			return Long.MAX_VALUE - offset >= Math.max(getStartLong(), getEndLong());
		} else {
			// For a zero or negative offset Long.MIN_VALUE - offset cannot overflow, and zero
			// always passes.
			return Long.MIN_VALUE - offset <= Math.min(getStartLong(), getEndLong());
		}
	}

	@Override
	public @NonNull LongRegion move(final @NonNull Long offset) {
		// Does not call canMove; an offset past the long limits wraps.
		return new LongRegion(getStartLong() + offset, getEndLong() + offset);
	}
}
