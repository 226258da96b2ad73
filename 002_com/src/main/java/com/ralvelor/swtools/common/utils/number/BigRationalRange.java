package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;

/**
 * A range of rational numbers
 *
 */
public class BigRationalRange extends Range<@Nullable BigRational> {

	/**
	 * Construct a rational range with endpoints
	 *
	 * @param min
	 * @param max
	 */
	public BigRationalRange(final @Nullable BigRational min, final @Nullable BigRational max) {
		super(min, max);
	}

	public BigRationalRange(final @Nullable BigInteger min, final @Nullable BigInteger max) {
		// A null BigInteger endpoint stays null rather than being converted.
		super(min == null ? null : new BigRational(min), max == null ? null : new BigRational(max));
	}

	public BigRationalRange(final long min, final long max) {
		super(new BigRational(min), new BigRational(max));
	}

	public @NonNull BigRationalRange intersection(final @NonNull BigRationalRange other) {
		final Range<@Nullable BigRational> result = super.intersection(other);
		// Rewraps the Range result so callers keep a BigRationalRange.
		return new BigRationalRange(result.getMin(), result.getMax());
	}

	/**
	 * Intersect two expected values. Note that:
	 * <ul>
	 * <li>if both are <code>null</code>, the result will be <code>null</code></li>
	 * <li>if one of them is <code>null</code>, then the other one will be returned</li>
	 * </ul>
	 *
	 */
	public static @Nullable BigRationalRange intersection(final @Nullable BigRationalRange range1,
			final @Nullable BigRationalRange range2) {
		// A null range is skipped: the other is returned as it is, and two nulls give null.
		if (range1 == null) {
			return range2;
		}
		if (range2 == null) {
			return range1;
		}
		return range1.intersection(range2);
	}
}
