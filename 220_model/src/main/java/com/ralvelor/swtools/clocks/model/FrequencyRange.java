package com.ralvelor.swtools.clocks.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

/**
 * A closed frequency interval min..max in hertz. A single frequency is a range whose bounds are
 * equal.
 */
public class FrequencyRange {
	@NonNull
	private final BigRational minimalFrequency;
	@NonNull
	private final BigRational maximalFrequency;

	public FrequencyRange(@NonNull BigRational minimalFrequency, @NonNull BigRational maximalFrequency) {
		this.minimalFrequency = minimalFrequency;
		this.maximalFrequency = maximalFrequency;
	}

	@NonNull
	public BigRational getMinimalFrequency() {
		return minimalFrequency;
	}

	@NonNull
	public BigRational getMaximalFrequency() {
		return maximalFrequency;
	}

	/**
	 * Bounds are inclusive: a frequency equal to a bound is in the range.
	 */
	public boolean isInRange(@NonNull BigRational frequency) {
		return minimalFrequency.compareTo(frequency) <= 0 && maximalFrequency.compareTo(frequency) >= 0;
	}

	/**
	 * Widens the range by the relative accuracy on both sides, e.g. 10..20 MHz with accuracy 0.01
	 * gives 9.9..20.2 MHz.
	 */
	@NonNull
	public static FrequencyRange modifyByAccuracy(@NonNull FrequencyRange range, @NonNull BigRational accuracy) {
		BigRational min = range.getMinimalFrequency().multiply(BigRational.ONE.subtract(accuracy));
		BigRational max = range.getMaximalFrequency().multiply(BigRational.ONE.add(accuracy));
		return new FrequencyRange(min, max);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FrequencyRange)) {
			return false;
		}
		FrequencyRange other = (FrequencyRange) obj;
		return minimalFrequency.equals(other.minimalFrequency) && maximalFrequency.equals(other.maximalFrequency);
	}

	@Override
	public int hashCode() {
		return 31 * minimalFrequency.hashCode() + maximalFrequency.hashCode();
	}

	@Override
	public String toString() {
		return minimalFrequency + ".." + maximalFrequency;
	}
}
