package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Interval class on primitive types <code>long</code>. Basically an interval is made of a
 * lower and an upper bound that is a {@link Long}
 */
public class LongRange extends Range<@NonNull Long> {

	public LongRange(long min, long max) {
		super(min, max);
	}
	
	/**
	 * Primitive variant of {@link Range#contains(Comparable)} for primitive long value.
	 */
	public boolean contains(long value) {
		// The long value is boxed to Long to reach the generic Range check.
		return super.contains(value);
	}

}
