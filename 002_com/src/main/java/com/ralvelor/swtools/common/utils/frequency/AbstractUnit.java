/*
 * Converts text holding a frequency or a time period into a Frequency, turning periods into their
 * reciprocal in gigahertz; also scales large decimals down by a thousand.
 */
package com.ralvelor.swtools.common.utils.frequency;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.time.TimeCalculator;
import com.ralvelor.swtools.common.utils.time.TimePeriod;
import com.ralvelor.swtools.common.utils.time.TimeUnit;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public abstract class AbstractUnit implements IUnit {

	abstract public @Nullable String getMode();

	/**
	 * Returns null below 1000; the quotient keeps oldValue's scale, so 2500 gives 2.5 rounded
	 * HALF_UP to 3.
	 */
	public static @Nullable BigDecimal getNewValue(@NonNull BigDecimal oldValue) {
		if (oldValue.compareTo(new BigDecimal(1000)) >= 0) {
			return oldValue.divide(new BigDecimal(1000), RoundingMode.HALF_UP);
		}
		return null;
	}

	/**
	 * Appends the default unit if the value is a number only, otherwise returns the value unchanged.
	 */
	public static @NonNull String prepareForParsing(@NonNull String value, @NonNull String defaultUnit) {
		boolean isNumberOnly = BigRational.tryParse(value.trim()) != null;
		return isNumberOnly ? value + defaultUnit : value;
	}

	public static @Nullable Frequency parseIntoFrequency(@NonNull String valueWithUnit) {
		boolean isInputAFrequency = Frequency.isFrequency(valueWithUnit);
		boolean isInputATime = TimePeriod.isTime(valueWithUnit);

		Frequency frequency = null;
		// Frequency is tested first, so text matching both is read as a frequency; text matching
		// neither yields null.
		if (isInputAFrequency) {
			frequency = Frequency.parse(prepareForParsing(valueWithUnit, "Hz"));
		} else if (isInputATime) {
			TimePeriod timePeriod = TimePeriod.parse(valueWithUnit);
			if (timePeriod == null) {
				return null;
			}
			// Nanoseconds make the reciprocal gigahertz: 2 ns swaps to 1/2, i.e. 0.5 GHz.
			timePeriod = TimeCalculator.toUnit(timePeriod, TimeUnit.NANO_SECOND);
			// A zero period has no reciprocal, so zero frequency is used instead of swapping.
			if (timePeriod.getValue().getNumerator().compareTo(BigInteger.ZERO) == 0) {
				frequency = new Frequency(BigRational.ZERO, FrequencyUnit.GIGA_HERTZ);
			} else {
				frequency = new Frequency(new BigRational(timePeriod.getValue()).swap(), FrequencyUnit.GIGA_HERTZ);
			}
		}
		return frequency;
	}

}
