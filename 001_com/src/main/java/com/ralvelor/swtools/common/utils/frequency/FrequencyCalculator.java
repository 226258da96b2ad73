package com.ralvelor.swtools.common.utils.frequency;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigDecimal;

/**
 * Converts between FrequencyUnit constants, one step being a factor of 1000, for both Frequency
 * and FrequencyDecimal.
 */
public class FrequencyCalculator {

	private static final BigDecimal THOUSAND_DECIMAL = new BigDecimal(1000);

	@NonNull
	private static final BigRational THOUSAND = new BigRational(1000);

	/**
	 * Transforms the given frequency so that its {@link Frequency#getUnit()} is
	 * {@link FrequencyUnit#HERTZ}.
	 * 
	 * @param frequency
	 *            - frequency
	 * @return frequency in Hz
	 */
	@NonNull
	public static Frequency toLowestUnit(@NonNull final Frequency frequency) {
		Frequency resultFreq = frequency;
		final String mode = resultFreq.getMode();
		// Multiplies by 1000 per step down until HERTZ and carries the mode over, e.g. 2 MHz gives
		// 2000000 Hz.
		while (resultFreq.getUnit().existsLower()) {
			final BigRational newValue = resultFreq.getValue().multiply(THOUSAND);
			final FrequencyUnit newUnit = resultFreq.getUnit().getLower();
			assert newValue != null;
			resultFreq = new Frequency(newValue, newUnit, mode);
		}
		return resultFreq;
	}

	/**
	 * Transforms the given frequency to it's higher notation.
	 * <p>
	 * In order to unify possible transitions in a single code flow, this method
	 * returns either <code>null</code> when no higher transition is possible or a
	 * non <code>null</code> frequency.
	 * <p>
	 * The result value does not necessarily have the same unit. However it is
	 * guaranteed to be of higher unit.
	 * 
	 * @param frequency
	 *            - frequency in lower unit
	 * @return frequency in higher unit
	 */
	@Nullable
	public static Frequency toHigherUnit(@NonNull final Frequency frequency) {
		Frequency resultFreq = frequency;
		final String mode = resultFreq.getMode();
		// Only THz has no higher unit; there null is returned instead of an exception.
		if (!resultFreq.getUnit().existsHigher()) {
			return null;
		}
		else {
			final BigRational newValue = resultFreq.getValue().divide(THOUSAND);
			final FrequencyUnit newUnit = resultFreq.getUnit().getHigher();
			assert newValue != null;
			resultFreq = new Frequency(newValue, newUnit, mode);
			return resultFreq;
		}
	}

	/**
	 * Transforms the given frequency so that its value is as close to the given
	 * threshold as the available units allow.
	 * 
	 * @param frequency
	 *            - frequency
	 * @param threshold
	 *            - value to normalize to
	 * @return normalized frequency
	 */
	@NonNull
	public static Frequency normalize(@NonNull final Frequency frequency, final long threshold) {
		// For a positive threshold, the first loop may overshoot below it and the second steps
		// back down. The value then ends at or above the threshold unless the unit is HERTZ, and
		// at most 1000 times it unless the unit is THz. With threshold 1, 2500000 Hz gives 2.5
		// MHz. Zero and negative values end in HERTZ. The mode is dropped.
		final BigRational threshholdBD = new BigRational(threshold);
		Frequency resultFreq = frequency;

		while ((resultFreq.getValue().compareTo(threshholdBD) > 0) && resultFreq.getUnit().existsHigher()) {
			final BigRational newValue = resultFreq.getValue().divide(THOUSAND);
			final FrequencyUnit newUnit = resultFreq.getUnit().getHigher();
			assert newValue != null;
			resultFreq = new Frequency(newValue, newUnit);
		}
		while ((resultFreq.getValue().compareTo(threshholdBD) < 0)
				&& resultFreq.getUnit().existsLower()) {

			final BigRational newValue = resultFreq.getValue().multiply(THOUSAND);
			final FrequencyUnit newUnit = resultFreq.getUnit().getLower();
			assert newValue != null;
			resultFreq = new Frequency(newValue, newUnit);
		}
		return resultFreq;
	}

	/**
	 * Converts the given frequency to the given unit.
	 * 
	 * @param unit
	 *            unit to convert to.
	 * @param frequency
	 *            - frequency
	 * @return the results of conversion
	 */
	@NonNull
	public static Frequency toUnit(@NonNull final Frequency frequency, @NonNull final FrequencyUnit unit) {
		Frequency resultFreq = frequency;
		// The same unit returns the given object untouched. Otherwise the value goes through HERTZ
		// and climbs one unit at a time, carrying the mode.
		if (resultFreq.getUnit() == unit) {
			return resultFreq;
		}

		resultFreq = toLowestUnit(frequency);
		while (!(resultFreq.getUnit() == unit)) {
			Frequency freq = toHigherUnit(resultFreq);
			if (freq != null) {
				resultFreq = freq;
			}
			else {
				// Every constant is reached by climbing from HERTZ, so with the current enum this
				// is not hit.
				throw new IllegalArgumentException("Unit: " + unit.toString() + " was not found.");
			}
		}
		return resultFreq;
	}

	/**
	 * Converts {@link Frequency} to Hz.
	 * 
	 * @param frequency
	 *            - frequency
	 * @return frequency in Hz
	 */
	@NonNull
	public static Frequency toHertz(@NonNull final Frequency frequency) {
		return toUnit(frequency, FrequencyUnit.HERTZ);
	}

	/**
	 * Transforms the given frequency so that its {@link FrequencyDecimal#getUnit()}
	 * is {@link FrequencyUnit#HERTZ}.
	 * 
	 * @param frequency
	 *            - frequency
	 * @return frequency in Hz
	 */
	@NonNull
	public static FrequencyDecimal toLowestUnit(@NonNull final FrequencyDecimal frequency) {
		FrequencyDecimal resultFreq = frequency;
		final String mode = resultFreq.getMode();
		while (resultFreq.getUnit().existsLower()) {
			// BigDecimal multiply keeps the scale, so 1.50 kHz becomes 1500.00 Hz.
			final BigDecimal newValue = resultFreq.getValue().multiply(THOUSAND_DECIMAL);
			final FrequencyUnit newUnit = resultFreq.getUnit().getLower();
			assert newValue != null;
			resultFreq = new FrequencyDecimal(newValue, newUnit, mode);
		}
		return resultFreq;
	}

	/**
	 * Transforms the given frequency to it's higher notation.
	 * <p>
	 * In order to unify possible transitions in a single code flow, this method
	 * returns either <code>null</code> when no higher transition is possible or a
	 * non <code>null</code> frequency.
	 * <p>
	 * The result value does not necessarily have the same unit. However it is
	 * guaranteed to be of higher unit.
	 * 
	 * @param frequency
	 *            - frequency in lower unit
	 * @return frequency in higher unit
	 */
	@Nullable
	public static FrequencyDecimal toHigherUnit(@NonNull final FrequencyDecimal frequency) {
		FrequencyDecimal resultFreq = frequency;
		final String mode = resultFreq.getMode();
		if (!resultFreq.getUnit().existsHigher()) {
			return null;
		}
		else {
			// Division by 1000 always terminates, so the exact divide cannot throw
			// ArithmeticException. For example, 1500 Hz gives 1.5 kHz.
			final BigDecimal newValue = resultFreq.getValue().divide(THOUSAND_DECIMAL);
			final FrequencyUnit newUnit = resultFreq.getUnit().getHigher();
			assert newValue != null;
			resultFreq = new FrequencyDecimal(newValue, newUnit, mode);
			return resultFreq;
		}
	}

	/**
	 * Transforms the given frequency so that its value is as close to the given
	 * threshold as the available units allow.
	 * 
	 * @param frequency
	 *            - frequency
	 * @param threshold
	 *            - value to normalize to
	 * @return normalized frequency
	 */
	@NonNull
	public static FrequencyDecimal normalize(@NonNull final FrequencyDecimal frequency,
			final long threshold) {
		// Same rules as the BigRational version. compareTo ignores scale, so 1.000 counts as equal
		// to a threshold of 1. The mode is dropped.
		final BigDecimal threshholdBD = new BigDecimal(threshold);
		FrequencyDecimal resultFreq = frequency;

		while ((resultFreq.getValue().compareTo(threshholdBD) > 0)
				&& resultFreq.getUnit().existsHigher()) {
			final BigDecimal newValue = resultFreq.getValue().divide(THOUSAND_DECIMAL);
			final FrequencyUnit newUnit = resultFreq.getUnit().getHigher();
			assert newValue != null;
			resultFreq = new FrequencyDecimal(newValue, newUnit);
		}
		while ((resultFreq.getValue().compareTo(threshholdBD) < 0)
				&& resultFreq.getUnit().existsLower()) {
			final BigDecimal newValue = resultFreq.getValue().multiply(THOUSAND_DECIMAL);
			final FrequencyUnit newUnit = resultFreq.getUnit().getLower();
			assert newValue != null;
			resultFreq = new FrequencyDecimal(newValue, newUnit);
		}
		return resultFreq;
	}

	/**
	 * Converts the given frequency to the given unit.
	 * 
	 * @param unit
	 *            unit to convert to.
	 * @param frequency
	 *            - frequency
	 * @return the results of conversion
	 */
	@NonNull
	public static FrequencyDecimal toUnit(@NonNull final FrequencyDecimal frequency,
			@NonNull final FrequencyUnit unit) {
		FrequencyDecimal resultFreq = frequency;
		if (resultFreq.getUnit() == unit) {
			return resultFreq;
		}

		// For example, 1 MHz to kHz goes to 1000000 Hz, then climbs to 1000 kHz.
		resultFreq = toLowestUnit(resultFreq);
		while (!(resultFreq.getUnit() == unit)) {
			final FrequencyDecimal freq = toHigherUnit(resultFreq);
			if (freq != null) {
				resultFreq = freq;
			}
			else {
				throw new IllegalArgumentException("Unit: " + unit.toString() + " was not found.");
			}
		}
		return resultFreq;
	}

	/**
	 * Converts {@link FrequencyDecimal} to Hz.
	 * 
	 * @param frequency
	 *            - frequency
	 * @return frequency in Hz
	 */
	@NonNull
	public static FrequencyDecimal toHertz(@NonNull final FrequencyDecimal frequency) {
		return toUnit(frequency, FrequencyUnit.HERTZ);
	}
}
