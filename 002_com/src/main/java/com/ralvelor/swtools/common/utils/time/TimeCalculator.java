package com.ralvelor.swtools.common.utils.time;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class for various operations and conversions on time periods.
 * 
 */
public class TimeCalculator {

	@NonNull
	private static final BigDecimal ZERO = new BigDecimal(0);
	
	/**
	 * Default threshold for normalize(TimePeriod): a value moves to a higher unit only while it
	 * stays at or above 1 there.
	 */
	private static final int NORMALIZATION_THRESHOLD = 1;

	/**
	 * Calculate sum of two or more time periods.
	 * 
	 * @param timePeriods
	 *            The time periods to be summed.
	 * @return The sum.
	 */
	public static @NonNull
	TimePeriod sum(@NonNull TimePeriod... timePeriods) {

		// Summing happens in picoseconds so that periods in different units add exactly. An empty
		// argument list gives 0 ps.
		BigRational sum = new BigRational(0);

		for (TimePeriod timePeriod : timePeriods) {
			TimePeriod lowestUnitPeriod = toLowestUnit(timePeriod);
			
			sum = sum.add(lowestUnitPeriod.getValue());
		}
		

		assert sum != null;
		// The result is always in picoseconds; use toUnit or normalize to get another unit.
		TimePeriod result = new TimePeriod(sum, TimeUnit.getLowest());
		
		return result;
	}
	
	/**
	 * Steps down one unit at a time, multiplying by each unit's factor. For example, 2 ms becomes
	 * 2000 µs, then 2000000 ns, then 2000000000 ps. Values are rationals, so nothing is rounded.
	 */
	public static @NonNull
	TimePeriod toLowestUnit(@NonNull TimePeriod timePeriod) {
		TimePeriod lowestUnitPeriod = timePeriod;
		
		while (lowestUnitPeriod.getUnit().existsLower()) {
			TimeUnit oldUnit = lowestUnitPeriod.getUnit();
			TimeUnit newUnit = oldUnit.getLower();
			
			BigRational oldValue = lowestUnitPeriod.getValue();
			BigRational newValue = oldValue.multiply(
					new BigRational(oldUnit.getLowerMultiplyFactor()));
			
			assert newValue != null;
			lowestUnitPeriod = new TimePeriod(newValue, newUnit);
		}
		
		
		return lowestUnitPeriod;
	}

	/**
	 * Converts one step down only. Returns null when the period is already in picoseconds.
	 */
	public static @Nullable TimePeriod toLowerUnit(@NonNull TimePeriod timePeriod) {
		if (!timePeriod.getUnit().existsLower()) {
			return null;
		}

		TimePeriod newTimePeriod = timePeriod;

		TimeUnit oldUnit = newTimePeriod.getUnit();
		TimeUnit newUnit = oldUnit.getLower();
		
		BigRational oldValue = newTimePeriod.getValue();
		BigRational newValue = oldValue.multiply(new BigRational(
				oldUnit.getLowerMultiplyFactor()));
		

		assert newValue != null;
		newTimePeriod = new TimePeriod(newValue, newUnit);

		return newTimePeriod;
	}
	
	/**
	 * Converts a time period to the given unit.
	 * 
	 * @param timePeriod
	 *            The time period to be converted.
	 * @param unit
	 *            The unit to convert to.
	 * @return The result.
	 */
	public static @NonNull
	TimePeriod toUnit(@NonNull TimePeriod timePeriod, 
			@NonNull TimeUnit unit) {
		// Starting from picoseconds means the loop below only has to climb upward, whatever the
		// starting unit.
		TimePeriod lowestPeriod = toLowestUnit(timePeriod);

		if (lowestPeriod.getUnit() == unit) {
			return lowestPeriod;
		}

		TimePeriod newTimePeriod = lowestPeriod;
		// Every unit can be reached upward from picoseconds through getHigher. Each step divides,
		// so 90 s reaches 1.5 m.
		while (newTimePeriod.getUnit() != unit) {
			TimePeriod newTime = toHigherUnit(newTimePeriod);
			if (newTime == null) {
				throw new IllegalArgumentException("Unit: " + unit.toString()
						+ " was not found.");
			}

			newTimePeriod = newTime;
		}

		return newTimePeriod;
	}

	/**
	 * Converts a time period to the next higher unit.
	 * 
	 * @param timePeriod
	 *            The time period to be converted.
	 * @return The result or null if the unit does not have a higher one.
	 */
	public static @Nullable
	TimePeriod toHigherUnit(@NonNull TimePeriod timePeriod) {
		if (!timePeriod.getUnit().existsHigher()) {
			return null;
		}

		TimePeriod newTimePeriod = timePeriod;

		TimeUnit oldUnit = newTimePeriod.getUnit();
		TimeUnit newUnit = oldUnit.getHigher();
		
		BigRational oldValue = newTimePeriod.getValue();
		BigRational newValue = oldValue.divide(new BigRational(oldUnit.getHigherDivideFactor()));
		
		assert newValue != null;
		newTimePeriod = new TimePeriod(newValue, newUnit);

		return newTimePeriod;
	}

	/**
	 * Normalizes the time period using a threshold of one.
	 * 
	 * @param timePeriod
	 *            The time period to be normalized.
	 * @return The maximum unit time period with minimum value.
	 */
	public static @NonNull
	TimePeriod normalize(@NonNull TimePeriod timePeriod) {
		return normalize(timePeriod, NORMALIZATION_THRESHOLD);
	}

	/**
	 * Normalizes the time period.
	 * 
	 * @param timePeriod
	 *            The time period to be normalized.
	 * @param threshold
	 *            The number from which the unit changes.
	 * @return The maximum unit, minimum value normalized time period.
	 */
    public static @NonNull
    TimePeriod normalize(@NonNull TimePeriod timePeriod, long threshold) {
        TimePeriod normalizedPeriod = timePeriod;

        BigRational thresholdBD = new BigRational(threshold);
        // First climb while the value in the next unit stays at or above the threshold. For
        // example, 5400 s with threshold 1 becomes 90 m, then 1.5 h, and stops there because
        // 0.0625 d is below 1.
        while (normalizedPeriod.getUnit().existsHigher()) {
            BigRational oldValue = normalizedPeriod.getValue();
            TimeUnit oldUnit = normalizedPeriod.getUnit();
            BigRational newValue = oldValue.divide(new BigRational(oldUnit.getHigherDivideFactor()));

            if (newValue.compareTo(thresholdBD) < 0) {
                break;
            }

            normalizedPeriod = new TimePeriod(newValue, oldUnit.getHigher());
        }

        // Then descend while the value is below the threshold, so 0.5 s becomes 500 ms. Zero
        // descends all the way to 0 ps.
        while (normalizedPeriod.getUnit().existsLower() && normalizedPeriod.getValue().compareTo(thresholdBD) < 0) {
            BigRational oldValue = normalizedPeriod.getValue();
            TimeUnit oldUnit = normalizedPeriod.getUnit();
            BigRational lowerValue = oldValue.multiply(new BigRational(oldUnit.getLowerMultiplyFactor()));

            assert lowerValue != null;

            normalizedPeriod = new TimePeriod(lowerValue, oldUnit.getLower());
        }

        return normalizedPeriod;
    }
	
	
	/**
	 * Breaks a period into whole-unit parts, highest unit first. For example, 90061 s gives 1 d, 1
	 * h, 1 m, 1 s. Fractions of a picosecond stay in the ps part.
	 */
	public static @NonNull TimePeriod[] split(@NonNull TimePeriod time, boolean skipZeroes) {

		List<TimePeriod> splitted = new ArrayList<TimePeriod>();

		TimePeriod loweredTime = toLowestUnit(time);

		TimeUnit unit = loweredTime.getUnit();
		BigDecimal value = loweredTime.getValue().toBigDecimal();

		// Stops once the quotient drops below 1, so zero-valued units above the highest part are
		// never produced, whatever skipZeroes says.
		while (value.compareTo(BigDecimal.ONE) >= 0) {
			if (unit.existsHigher()) {

				BigDecimal divisor = new BigDecimal(unit.getHigherDivideFactor());

				BigDecimal[] quotientRemainder = value.divideAndRemainder(divisor);

				BigDecimal remainder = quotientRemainder[1].stripTrailingZeros();

				assert remainder != null;

				// Without skipZeroes, 1 h splits into 1 h, 0 m, 0 s, 0 ms, 0 µs, 0 ns, 0 ps. With
				// skipZeroes it splits into just 1 h.
				if (!skipZeroes || remainder.compareTo(ZERO) != 0) {
					TimePeriod remainderTime = new TimePeriod(remainder, unit);
					splitted.add(remainderTime);
				}

				unit = unit.getHigher();
				value = quotientRemainder[0];
			} else {
				// Years have no higher unit, so whatever is left is kept whole as the top part.
				if (value.compareTo(ZERO) > 0) {
					value = value.stripTrailingZeros();
					assert value != null;
					TimePeriod reaminingTime = new TimePeriod(value,  unit);
					splitted.add(reaminingTime);
				}
				break;
			}
		}

		// Input below one picosecond, including zero, becomes a single 0 ps part, so the array is
		// never empty.
		if (splitted.isEmpty()) {
			splitted.add(new TimePeriod(ZERO, TimeUnit.getLowest()));
		}

		// Parts were collected from the lowest unit up; reversing puts the highest unit first.
		Collections.reverse(splitted);

		TimePeriod[] result = new TimePeriod[splitted.size()];
		result = splitted.toArray(result);
		assert result != null;

		return result;
	}

	public static @NonNull TimePeriod multiply(
			@NonNull TimePeriod timePeriod, @NonNull BigDecimal multiplicand) {

		BigRational newValue = timePeriod.getValue().multiply(new BigRational(multiplicand));
		
		assert newValue != null;
		return new TimePeriod(newValue,
				timePeriod.getUnit());
	}
	
	public static @NonNull TimePeriod multiply(
			@NonNull TimePeriod timePeriod, double multiplicand) {

		// new BigDecimal(double) keeps the exact binary value of the double, so 0.1 is not stored
		// as exactly one tenth.
		return multiply(timePeriod, new BigDecimal(multiplicand));
	}
}
