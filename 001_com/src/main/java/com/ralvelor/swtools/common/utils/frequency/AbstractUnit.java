package com.ralvelor.swtools.common.utils.frequency;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.time.TimeCalculator;
import com.ralvelor.swtools.common.utils.time.TimePeriod;
import com.ralvelor.swtools.common.utils.time.TimeUnit;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class AbstractUnit implements IUnit {

	/**
	 * Returns the operating mode.
	 * 
	 * @return non-empty string, if the unit represents a mode,
	 *         null otherwise
	 */
	public abstract @Nullable String getMode();

	@Nullable
	public static BigDecimal getNewValue(@NonNull final BigDecimal oldValue) {
		// Values of 1000 or more are scaled down one step, and the result keeps the scale of
		// oldValue. So 1500 gives 2 and 1234.5 gives 1.2. Smaller values give null.
		if (oldValue.compareTo(new BigDecimal(1000)) >= 0)
			return oldValue.divide(new BigDecimal(1000), RoundingMode.HALF_UP);
		else
			return null;
	}

	/**
	 * Prepares the given value for parsing. If the value is just a number, the
	 * default unit will be added.
	 */
	@NonNull
	public static String prepareForParsing(@NonNull final String value,
			@NonNull final String defaultUnit) {

		final boolean isNumberOnly = (BigRational.tryParse(value.trim()) != null);
		// The number is checked trimmed, but the unit is appended to the text as given, so "5 "
		// becomes "5 Hz" for the Hz default.
		if (isNumberOnly)
			return value + defaultUnit;
		else
			return value;
	}

	/**
	 * Tries to parse the given value into frequency. If not possible, it parses
	 * it to time period and makes transformations into frequency.
	 */
	@Nullable
	public static Frequency parseIntoFrequency(@NonNull final String valueWithUnit) {
		final boolean isInputAFrequency = Frequency.isFrequency(valueWithUnit);
		final boolean isInputATime = TimePeriod.isTime(valueWithUnit);

		Frequency frequency = null;
		// Frequency is tried first, so text accepted by both checks is parsed as a frequency.
		if (isInputAFrequency) {
			frequency = Frequency.parse(prepareForParsing(valueWithUnit, FrequencyUnit.HERTZ.toString()));
		}
		else if (isInputATime) {
			TimePeriod timePeriod = TimePeriod.parse(valueWithUnit);
			if (timePeriod == null) {
				return null;
			}
			// Taken in nanoseconds, the swapped period is a value in GHz. For example, 2000 ns
			// gives 1/2000 GHz, that is 500 kHz.
			timePeriod = TimeCalculator.toUnit(timePeriod, TimeUnit.NANO_SECOND);
			frequency = new Frequency(new BigRational(timePeriod.getValue()).swap(),
					FrequencyUnit.GIGA_HERTZ);
		}
		return frequency;
	}

}
