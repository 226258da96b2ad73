package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Same as {@link LongRange} except that it adds a notion of start/end sof the interval
 * (applies for Region for Flash/RAM:[start ; end] ]). The main reason for this class is
 * the improved readability of the code: {@link #getStart()}/{@link #getEnd()} are more
 * readable than {@link #getMin()} / {@link #getMax}.<br/>
 * <br/>
 * Otherwise the different purpose of this class can be discriminated by the few methods
 * defined in this class that does not exist in {@link LongRange}: {@link #getSize()} and
 * {@link #getRelativeAddress(Long)}.
 */
public class LongRegion extends ARegion<@NonNull Long> {

	public LongRegion(long start, long end) {
		super(start, end);
	}

	public static @NonNull LongRegion create(long start, long size) {
		// The end is inclusive, so start 0x100 with size 0x10 gives end 0x10F. The sum follows
		// long overflow.
		return new LongRegion(start, start + size - 1);
	}

	/**
	 * Primitive variant of {@link Range#contains(Comparable)} for primitive long value.
	 */
	public boolean contains(long value) {
		return super.contains(value);
	}

	@Override
	public boolean isValid() {
		// This uses the same rule as BigIntRegion: a positive size and a start that is not
		// negative.
		if (getSizeLong() > 0 && getStartLong() >= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public @NonNull LongRegion intersection(@NonNull Range<@NonNull Long> other) {
		Range<@NonNull Long> intersection = super.intersection(other);
		// The result is rewrapped so that callers keep the start/end accessors.
		return new LongRegion(intersection.getMin().longValue(), intersection.getMax().longValue());
	}

	@Override
	public @NonNull Long getSize() {
		return Long.valueOf(getSizeLong());
	}

	public long getSizeLong() {
		// If the span exceeds Long.MAX_VALUE, the result wraps as in long arithmetic.
		return getEndLong() - getStartLong() + 1;
	}

	public long getStartLong() {
		return getStart().longValue();
	}

	public long getEndLong() {
		return getEnd().longValue();
	}

	public long getRelativeAddressLong(final long absoluteAddress) {
		// For start 0x2000 and address 0x2010 this gives 0x10. Addresses below the start give
		// negative values.
		return absoluteAddress - getStartLong();
	}

	@Override
	public @NonNull Long getRelativeAddress(final @NonNull Long absoluteAddress) {
		return Long.valueOf(getRelativeAddressLong(absoluteAddress.longValue()));
	}

}
