package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * A range of long values.
 *
 */
public class LongRange extends Range<@NonNull Long> {

	/**
	 * Construct a long range with endpoints
	 *
	 * @param min
	 * @param max
	 */
	public LongRange(final long min, final long max) {
		super(min, max);
	}

	/**
	 * If a range contains the specified value
	 *
	 * @param value
	 */
	public boolean contains(final long value) {
		// Boxes the value so it can be compared with the Long endpoints held by Range.
		return super.contains(Long.valueOf(value));
	}
}
