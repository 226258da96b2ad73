package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * A range of values of class Double.
 *
 */
public class DoubleRange extends Range<@NonNull Double> {

	/**
	 * Construct a double range with endpoints
	 *
	 * @param min
	 * @param max
	 */
	public DoubleRange(final @NonNull Double min, final @NonNull Double max) {
		// Both endpoints must be non-null and are passed to Range unchanged.
		super(min, max);
	}
}
