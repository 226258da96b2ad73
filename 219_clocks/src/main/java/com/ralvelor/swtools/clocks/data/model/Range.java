package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyUnit;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigInteger;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * The range class providing information about allowed values.
 * 
 */
public class Range {
	@NonNull
	public static final FrequencyUnit FREQUENCY_UNIT = FrequencyUnit.HERTZ;

	@NonNull
	final BigRational	min;

	@NonNull
	final BigRational	max;

	@Nullable
	BigRational			step;

	boolean				isFrequency;

	@NonNull
	private String description;

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(Range.class);

	/**
	 * Construct new range.
	 * 
	 * @param min
	 *            Minimal range value. It must not be greater than the max value.
	 * @param max
	 *            Maximal range value. It must not be lower than the min value.
	 * @param isFrequency
	 *            <code>true</code> for frequency ranges.
	 * @param description
	 *            Short description for the range.
	 */
	public Range(@NonNull BigRational min, @NonNull BigRational max, boolean isFrequency, @NonNull String description) {
		// Equal bounds are accepted and make a fixed range. Only min greater than max is rejected.
		if (min.compareTo(max) > 0) {
			throw new IllegalArgumentException("Minimum must be lower than or equal to maximum"); //$NON-NLS-1$
		}

		this.min = min;
		this.max = max;
		this.isFrequency = isFrequency;
		this.description = description;
	}

	/**
	 * Construct new range.
	 * 
	 * @param min
	 *            Minimal range value. It must not be greater than the max value.
	 * @param max
	 *            Maximal range value. It must not be lower than the min value.
	 */
	public Range(@NonNull BigRational min, @NonNull BigRational max) {
		this(min, max, false);
	}

	/**
	 * Construct new range.
	 * 
	 * @param min
	 *            Minimal range value. It must not be greater than the max value.
	 * @param max
	 *            Maximal range value. It must not be lower than the min value.
	 * @param isFrequency
	 *            <code>true</code> for frequency ranges.
	 */
	public Range(@NonNull BigRational min, @NonNull BigRational max, boolean isFrequency) {
		this(min, max, isFrequency, ""); //$NON-NLS-1$
	}

	/**
	 * Construct new range.
	 * 
	 * @param min
	 *            Minimal range value. It must not be greater than the max value.
	 * @param max
	 *            Maximal range value. It must not be lower than the min value.
	 * @param isFrequency
	 *            <code>true</code> for frequency ranges.
	 */
	public Range(int min, int max, boolean isFrequency) {
		this(new BigRational(min), new BigRational(max), isFrequency);
	}

	/**
	 * Construct new range.
	 * 
	 * @param min
	 *            Minimal range value. It must not be greater than the max value.
	 * @param max
	 *            Maximal range value. It must not be lower than the min value.
	 */
	public Range(int min, int max) {
		this(new BigRational(min), new BigRational(max));
	}

	/**
	 * Construct new range.
	 * 
	 * @param min
	 *            Minimal range value. It must not be greater than the max value.
	 * @param max
	 *            Maximal range value. It must not be lower than the min value.
	 * @param isFrequency
	 *            <code>true</code> for frequency ranges.
	 */
	public Range(long min, long max, boolean isFrequency) {
		this(new BigRational(min), new BigRational(max), isFrequency);
	}

	/**
	 * Construct new range.
	 * 
	 * @param min
	 *            Minimal range value. It must not be greater than the max value.
	 * @param max
	 *            Maximal range value. It must not be lower than the min value.
	 */
	public Range(long min, long max) {
		this(new BigRational(min), new BigRational(max));
	}

	/**
	 * Construct new frequency range.
	 * 
	 * @param min
	 *            Minimal range value. It must not be greater than the max value.
	 * @param max
	 *            Maximal range value. It must not be lower than the min value.
	 * @param description
	 *            Short description for the range.
	 * @see {@link Frequency#parseNonNull(String)}
	 */
	public Range(@NonNull String min, @NonNull String max, @NonNull String description) {
		// Both strings are parsed and converted to hertz, and the range is always marked as
		// frequency.
		this(Converter.toHertz(Frequency.parseNonNull(min)), Converter.toHertz(Frequency.parseNonNull(max)), true,
				description);
	}

	public boolean isFrequency() {
		return this.isFrequency;
	}

	public @NonNull BigRational getMin() {
		return this.min;
	}

	public @NonNull BigRational getMax() {
		return this.max;
	}

	/**
	 * Gets the step size for range. Assuming the range is <code>[min,max]</code>
	 * then each value is equal to <code>min + step * n</code> where <code>n</code>
	 * is any integer.
	 * 
	 * @return Step size for range elements. Default value is one.
	 */
	public @NonNull BigRational getStep() {
		// An unset step reads as one here, but getSize still treats it as unset.
		return this.step != null ? this.step : BigRational.ONE;
	}

	/**
	 * Sets the step for range. Step can be set only once for range.
	 * 
	 * @param step
	 *            Step size to set.
	 */
	public void setStep(@NonNull BigRational step) {
		// Only the first call takes effect. Later calls are logged and ignored, so a step cannot
		// be changed or cleared once set.
		if (this.step == null) {
			this.step = step;
		} else {
			LOGGER.warning("Step have been already set. Can not set the step more then once."); //$NON-NLS-1$
		}

	}

	/**
	 * Sets the description of the range.
	 * 
	 * @param description
	 *            Short description for the range.
	 */
	public void setDescription(@NonNull String description) {
		this.description = description;
	}

	/**
	 * Returns the short description of the range.
	 */
	public @NonNull String getDescription() {
		return this.description;
	}

	/**
	 * Checks whether the range does contain given rational number.
	 * 
	 * @param num
	 *            the rational number to check
	 * @return {@code true}, if this range contains the specified number; {@code false} otherwise
	 */
	public boolean isInRange(BigRational num) {
		// Both bounds are inclusive.
		if (this.min.compareTo(num) <= 0 && this.max.compareTo(num) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Number of values in range. Assuming the range is lower and upper inclusive
	 * there is <code>(max - min)/step + 1</code> elements among which step is defined
	 * by {@link #getStep()}. The result is converted to an integer value. In case
	 * no step has been set, no value is returned.
	 * 
	 * @return Number of values in range or <code>null</code> if the step has not been set.
	 */
	public @Nullable BigInteger getSize() {
		BigRational locStep = this.step;
		// This reads the field rather than getStep(), so the default step of one is never used
		// here. An unset step yields null, not max - min + 1.
		if (locStep == null) {
			return null;
		}

		// Counts values with both ends included. For example, min 0, max 10 and step 2 give 10/2 +
		// 1 = 6 values (0, 2, 4, 6, 8, 10). A step that does not divide max - min leaves a
		// fraction before the conversion to an integer.
		return this.max.subtract(this.min).divide(locStep).add(1).toBigInteger();
	}

	/**
	 * Checks whether the range does contain given frequency.
	 * 
	 * @param freq
	 *            {@link Frequency}, should not be {@code null}.
	 * @return {@code true}, if this range contains the specified frequency; {@code false} otherwise
	 */
	public boolean isFrequencyInRange(@NonNull Frequency freq) {
		// Frequency ranges hold their bounds in hertz, so the argument is converted before
		// comparing.
		BigRational num = Converter.toHertz(freq);
		// A range not marked as frequency never contains a frequency, even when the hertz value
		// lies between min and max.
		if (isFrequency() && this.min.compareTo(num) <= 0 && this.max.compareTo(num) >= 0) {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether this range is a fixed range.
	 * 
	 * @return {@code true} if min equals max, {@code false} otherwise
	 */
	public boolean isFixed() {
		if (this.min.compareTo(this.max) == 0) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		// Step is part of equality and hash, but description is not. Since setStep can move step
		// from null to a value, the hash of a range changes at that point. Set the step before
		// using the range as a key in a hashed collection.
		return Objects.hash(isFrequency, max, min, step);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Range other = (Range) obj;
		if (isFrequency != other.isFrequency)
			return false;
		if (!Objects.equals(max, other.max))
			return false;
		if (!Objects.equals(min, other.min))
			return false;
		if (!Objects.equals(step, other.step))
			return false;
		return true;
	}

	@Override
	public String toString() {
		String result;

		// A fixed range prints its single value. Frequency bounds go through
		// Converter.toNormalizedFrequency rather than printing raw hertz numbers.
		if (this.isFrequency) {
			Frequency minFreq = Converter.toNormalizedFrequency(this.min);
			Frequency maxFreq = Converter.toNormalizedFrequency(this.max);
			result = isFixed() ?
					minFreq.toString() :
					("[min=" + minFreq.toString() + ", max=" + maxFreq.toString() + "]"); //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} else {
			result = isFixed() ?
					this.min.toString() :
					("[min=" + this.min.toString() + ", max=" + this.max.toString() + "]"); //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		}

		return result;
	}


}
