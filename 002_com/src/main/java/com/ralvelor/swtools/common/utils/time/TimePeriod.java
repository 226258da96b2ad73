package com.ralvelor.swtools.common.utils.time;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.AbstractUnit;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Container for a time period - value and unit.
 * 
 */
public class TimePeriod extends AbstractUnit implements Comparable<TimePeriod> {
    
    /**
     * Number of decimal places used by toString().
     */
    public static final int MAX_DECIMALS_DEFAULT = 3;
	
	@NonNull
	private static final Pattern TIME_PATTERN = Pattern.compile("\\s*(\\d*\\.?\\d+)\\s*((\u00b5|\\w)+)\\s*");

	@NonNull
	private final BigRational value;
	
	@NonNull
	private final TimeUnit unit;
	
	/**
	 * Constructs a time period object with the given value and units.
	 * 
	 * @param value
	 *            The value of the time period.
	 * @param unit
	 *            The unit of the time period.
	 */
	public TimePeriod(double value, @NonNull TimeUnit unit) {
		// new BigDecimal(double) keeps the exact binary value of the double, not its shortest
		// decimal form.
		this.value = new BigRational(new BigDecimal(value));
		this.unit = unit;
	}
	
	/**
	 * Constructs a time period object with the given value and units.
	 * 
	 * @param value
	 *            The value of the time period.
	 * @param unit
	 *            The unit of the time period.
	 */
	public TimePeriod(int value, @NonNull TimeUnit unit) {
		this.value = new BigRational(value);
		this.unit = unit;
	}
	
	public TimePeriod(@NonNull BigRational value, @NonNull TimeUnit unit) {
	       this.value = value;
	        this.unit = unit;
	}
	
	/**
	 * Constructs a time period object with the given value and units.
	 * 
	 * @param value
	 *            The value of the time period.
	 * @param unit
	 *            The unit of the time period.
	 */
	public TimePeriod(@NonNull BigDecimal value, @NonNull TimeUnit unit) {
		this.value = new BigRational(value);
		this.unit = unit;
	}
	
	@Override
	public @NonNull BigRational getValue() {
		return value;
	}

	@Override
	public @NonNull TimeUnit getUnit() {
		return unit;
	}

	@Override
	public @NonNull String toString() {
		return toString(false, MAX_DECIMALS_DEFAULT);
	}
	

	/**
	 * Method for converting the time period to a string. Distinguishes
	 * between singular and plural form.
	 * 
	 * @param readabileForm
	 *            Flag for indicating if a simple string should be returned or
	 *            if a readable form with the current time unit written inside.
	 * @return The string representation of the object.
	 */
	   public @NonNull String toString(boolean readabileForm) {
	        return toString(readabileForm, MAX_DECIMALS_DEFAULT);
	    }

		/**
		 * Method for converting the time period to a string. Distinguishes
		 * between singular and plural form.
		 * 
		 * @param readabileForm
		 *            Flag for indicating if a simple string should be returned or
		 *            if a readable form with the current time unit written inside.
		 * @param maxDecimalPlaces maximum decimal places to use (negative value = unspecified)
		 * @return The string representation of the object.
		 */
	@NonNull
	public String toString(boolean readabileForm, int maxDecimalPlaces) {

		BigDecimal newVal = this.value.toBigDecimal();

		BigDecimal valueToShow = newVal;
		// A negative maxDecimalPlaces keeps the full value. Otherwise HALF_UP applies, so 1.2345
		// with 3 places becomes 1.235.
		if (maxDecimalPlaces >= 0) {
		    valueToShow = newVal.setScale(maxDecimalPlaces,
	                    RoundingMode.HALF_UP);
		}
		boolean appendS = false;
		if (valueToShow.compareTo(BigDecimal.ZERO) == 0) {
			// If rounded could be 0 or -0
			// We always show 0s
			valueToShow = BigDecimal.ZERO;
			appendS = true;
		}
		// stripTrailingZeros may leave exponent form (1000 becomes 1E+3), which is why
		// toPlainString is used for output.
		valueToShow = valueToShow.stripTrailingZeros();

		// The readable form uses the word and adds "s" unless the value is exactly 1, for example
		// "1 second", "1.5 seconds", "0 seconds". The short form uses the abbreviation, as in "1.5
		// s".
		if (readabileForm) { 
			return valueToShow.toPlainString()
					+ " " + this.unit.getReadableForm()
					+ ((appendS || valueToShow.compareTo(BigDecimal.ONE) != 0) ? "s" : "");
		} else {
		    return valueToShow.toPlainString() + " "
	                + this.unit;
		}
	}
	
	/**
	 * Returns null for null input, a non-matching string or an unknown unit. parseNonNull throws
	 * instead.
	 */
	public static @Nullable TimePeriod parse(@Nullable String string) {
		if (string == null) {
			return null;
		}
		
		Matcher matcher = TIME_PATTERN.matcher(string);
		
		if (matcher.matches()) {
			BigRational value = new BigRational(new BigDecimal(matcher.group(1)));
			TimeUnit unit = TimeUnit.parse(matcher.group(2));
			if (unit != null) {
				return new TimePeriod(value, unit);
			}
		}
		
		return null;
	}
	
	public static @NonNull TimePeriod parseNonNull(@NonNull String string) {
		Matcher matcher = TIME_PATTERN.matcher(string);
		
		if (matcher.matches()) {
			BigRational value = new BigRational(new BigDecimal(matcher.group(1)));
			TimeUnit unit = TimeUnit.parse(matcher.group(2));
			if (unit != null) {
				return new TimePeriod(value, unit);
			}
		}
		
		throw new IllegalArgumentException("Incorrect time period format: "
				+ string);
	}

	@Override
	public String getMode() {
		assert false;
		return null;
	}
	
	
	/**
	 * Prints up to maxParts parts from split; a negative maxParts means no limit. The last part
	 * shown absorbs all smaller parts, converted to its own unit. For example, 90061 s with
	 * maxParts 2 and 3 decimals in readable form gives "1 day 1.017 hours".
	 */
	public @NonNull String toHumanReadableString(int maxParts, int maxDecimalPlaces, boolean skipZeroes, boolean useAbbreviations) {

		StringBuilder sb = new StringBuilder();
        TimePeriod[] periods = TimeCalculator.split(this, skipZeroes);

        int appendedPeriods = 0;

        boolean first = true;
        // Leaves at least one part for the remainder step below. The earlier parts are whole
        // numbers, so they print with 0 decimals.
        while (appendedPeriods < periods.length - 1 && (maxParts < 0 || appendedPeriods < maxParts - 1)) {
            TimePeriod period = periods[appendedPeriods];

            if (first) {
                first = false;
            } else {
                sb.append(" ");
            }

            sb.append(period.toString(!useAbbreviations, 0));
            ++appendedPeriods;
        }

        if (appendedPeriods < periods.length && (maxParts < 0 || appendedPeriods < maxParts)) {
            TimePeriod[] remainderPeriods = new TimePeriod[periods.length - appendedPeriods];

            System.arraycopy(periods, appendedPeriods, remainderPeriods, 0, remainderPeriods.length);

            TimePeriod period = TimeCalculator.sum(remainderPeriods);
            // sum returns picoseconds, so convert back to the unit of the largest remaining part.
            period = TimeCalculator.toUnit(period, remainderPeriods[0].getUnit());
            
            // With skipZeroes, a zero remainder is left out. A zero period then gives an empty
            // string.
            if (!skipZeroes || period.getValue().compareTo(BigRational.ZERO) > 0) {
                if (!first) {
                    sb.append(" ");
                }
                sb.append(period.toString(!useAbbreviations, maxDecimalPlaces));
            }
        }

        String result = sb.toString();
        assert result != null;

        return result;
    }
	
	/**
	 * Compares the picosecond values, so 1 s equals 1000 ms. Null sorts below every period.
	 */
	@Override
	public int compareTo(TimePeriod o) {
		if (o == null) {
			return 1;
		}

		TimePeriod thisTime = TimeCalculator.toLowestUnit(this);
		TimePeriod otherTime = TimeCalculator.toLowestUnit(o);

		return thisTime.getValue().compareTo(otherTime.getValue());
	}
	
	/**
	 * Equality follows compareTo, so periods in different units can be equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TimePeriod) {
			TimePeriod timePeriod = TimeCalculator.toLowestUnit((TimePeriod) obj);
			TimePeriod thisTimePeriod = TimeCalculator.toLowestUnit(this);
			
			if (thisTimePeriod.compareTo(timePeriod) == 0) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		// Hashes the picosecond value so that equal periods in different units start from the same
		// value.
		TimePeriod timePeriod = TimeCalculator.toLowestUnit(this);
		return 57 * timePeriod.getValue().hashCode();
	}

    @Override
    public boolean isNegative() {
        return false;
    }
    
    /**
     * Do a parse attempt.
     * 
     * @param value
     *            the value to test for
     * @return true if the String is in parseable format
     */
    public static boolean isTime(@NonNull String value) {
        // The value is accepted only if parse succeeds on the prepared string.
        TimePeriod timePeriod = parse(prepareForParsing(value, TimeUnit.SECOND.toString()));
        if (timePeriod != null) {
            return true;
        }
        return false;
    }
}
