package com.ralvelor.swtools.common.utils.frequency;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A frequency value with its unit. May include a mode to make it more
 * meaningful.
 */
public class Frequency extends AbstractUnit implements Comparable<Frequency> {

	public static final int MAX_DECIMALS_DEFAULT = 3;
    public static final int DECIMALS_TO_CUT_DEFAULT = 1;

	/**
	 * Group 2 is the numerator, group 3 an optional denominator after '/', and group 4 the unit.
	 * No sign is accepted, so negative values never parse. A dot needs a digit after it: "1/3 MHz"
	 * and "12.5kHz" match, "5." does not.
	 */
	@NonNull
	private static final Pattern FREQUENCY_PATTERN = Pattern.compile("\\s*((\\d*\\.?\\d+)/?(\\d*\\.?\\d+)?)\\s*((µ|\\w)+)\\s*");

	/**
	 * All frequencies under the zero are considered to be OFF. Some string
	 * constants are also needed.
	 */
	@NonNull
	private static final String TEXT_OFF = "OFF";

	/** Value of the frequency */
	@NonNull
	private final BigRational value;
	/** Unit of the frequency */
	@NonNull
	private final FrequencyUnit unit;
	/** Name of the frequency. Can be an empty string. */
	@NonNull
	private final String mode;

	@NonNull
	public static final Frequency ZERO = new Frequency(BigRational.ZERO, FrequencyUnit.HERTZ);

	/**
	 * Full constructor. Creates a new Frequency.
	 * 
	 * @param value
	 *          - value of the frequency
	 * @param unit
	 *          - unit of the frequency
	 */
	public Frequency(final int value, @NonNull final FrequencyUnit unit) {
		this(new BigRational(value), unit);
	}

	/**
	 * Full constructor. Creates a new Frequency.
	 * 
	 * @param value
	 *          - value of the frequency
	 * @param unit
	 *          - unit of the frequency
	 */
	public Frequency(final double value, @NonNull final FrequencyUnit unit) {
		// new BigDecimal(double) keeps the exact binary value, so 0.1 becomes a long decimal
		// slightly above 0.1, not exactly 1/10.
		this(new BigRational(new BigDecimal(value)), unit);
	}

	/**
	 * Full constructor. Creates a new Frequency.
	 * 
	 * @param value
	 *          - value of the frequency
	 * @param unit
	 *          - unit of the frequency
	 */
	public Frequency(@NonNull final BigRational value, @NonNull final FrequencyUnit unit) {
		this(value, unit, null);
	}

	/**
	 * Full constructor. Creates a new Frequency.
	 * 
	 * @param value
	 *          - value of the frequency
	 * @param unit
	 *          - unit of the frequency
	 * @param mode
	 *          - mode of the frequency, <code>null</code> is stored as an empty string
	 */
	public Frequency(@NonNull final BigRational value, @NonNull final FrequencyUnit unit,
			@Nullable final String mode) {
		this.value = value;
		this.unit = unit;
		// A null mode is stored as an empty string, so getMode never returns null for a Frequency.
		if (mode != null) {
			this.mode = mode;
		}
		else {
			this.mode = "";
		}
	}

	/**
	 * Returns the value of the frequency.
	 */
	@NonNull
	@Override
	public BigRational getValue() {
		return value;
	}

	/**
	 * Returns the unit of the frequency.
	 */
	@NonNull
	@Override
	public FrequencyUnit getUnit() {
		return unit;
	}

	@Override
	@NonNull
	public String getMode() {
		return mode;
	}

	@Override
	public @NonNull String toString() {
	    return toString(MAX_DECIMALS_DEFAULT);
	}
	
	/** Formats a Frequency into string. If the frequency is negative, the result will be 'OFF' or the mode.
	 * 
	 * @param maxDecimals
	 *            - maximal number of decimals
	 */
	@NonNull
	public String toString(final int maxDecimals) {
		return nonNegativeString(maxDecimals);
	}

	/** Presents a frequency in a decimal string. The string is the shortest possible. */
	public @NonNull String convertToString(final int maxDecimals) {
		BigDecimal newVal = value.toBigDecimal();

		// A negative maxDecimals keeps every decimal. Otherwise the scale only shrinks: 1.23456
		// with 3 gives 1.235, 2.500 gives 2.5 and 3.000 gives 3.
		if (maxDecimals >= 0) {
			final int newScale = Math.min(newVal.scale(), maxDecimals);
			newVal = newVal.setScale(newScale, RoundingMode.HALF_UP);
		}
		// strip any zeros from the end. If all decimals are zeros, dot is also stripped.
		newVal = newVal.stripTrailingZeros();
		return newVal.toPlainString() + " " + unit + (mode.isEmpty() ? mode : " " + mode);
	}

	/**
	 * Equality is checked after both are converted to the base unit (HERTZ). To be complient with Comparable, this has to
	 * be used also for hashCode(). So hashCode() uses also value and unit of the HERTZ frequency.
	 */
	@Override
	public boolean equals(final Object obj) {
		// Mode is ignored, so 1 kHz with a mode equals 1000 Hz without one.
		if (obj instanceof Frequency) {
			final Frequency frq = FrequencyCalculator.toLowestUnit((Frequency) obj);
			Frequency thisFreqency = FrequencyCalculator.toLowestUnit(this);
			if (thisFreqency.compareTo(frq) == 0) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		Frequency freqency = FrequencyCalculator.toLowestUnit(this);
		// After toLowestUnit the unit is always HERTZ, so only the value varies. This agrees with
		// equals only while equal BigRational values hash alike.
		return 57 * freqency.getValue().hashCode() + 21 * freqency.getUnit().hashCode();
	}

	/**
	 * Single place to know how to present negative values. If the frequency has mode set, then mode string is
	 * used.
	 * 
	 * @return text "OFF" or mode
	 */
	@NonNull
	public String nonNegativeString(int maxDecimals) {
		return offIfNegative(this, maxDecimals);
	}

	/** Formats the frequency. If it is below zero, it becomes OFF or its mode. */
	@NonNull
	private static String offIfNegative(@NonNull final Frequency frequency, final int maxDecimals) {
		// Zero is not negative, so it prints as a number, not OFF.
		if (frequency.isNegative()) {
			if (frequency.getMode().isEmpty()) {
				return TEXT_OFF;
			}
			else {
				return frequency.getMode();
			}
		}
		else {
			return frequency.convertToString(maxDecimals);
		}
	}

	/**
	 * Parses a string into a Frequency.
	 * 
	 * @param string
	 *          - string to parse
	 * @return frequency parsed from string or null
	 */
	@Nullable
	public static Frequency parse(@Nullable final String string) {
		if (string == null)
			return null;

		final Matcher matcher = FREQUENCY_PATTERN.matcher(string);
		if (matcher.matches()) {
			final BigDecimal numerator = new BigDecimal(matcher.group(2));
			final String denominatorString = matcher.group(3);
			BigDecimal denominator = BigDecimal.ONE;
			// group(3) is null when there is no '/' part, and the denominator then stays 1.
			if (!UtilsText.isEmpty(denominatorString)) {
				denominator = new BigDecimal(denominatorString);
			}
			assert denominator != null;

			BigRational numeratorRational = new BigRational(numerator);
			BigRational denominatorRational = new BigRational(denominator);

			// denominator should be != 0
			if (!(BigRational.ZERO.compareTo(denominatorRational) == 0)) {
				final BigRational value = numeratorRational.divide(denominatorRational);
				// Unit lookup falls back to ignoring case, so "mhz" parses as MHz.
				final FrequencyUnit unit = FrequencyUnit.parse(matcher.group(4));
				if (unit != null) {
					return new Frequency(value, unit);
				}
			}
		}
		// A non-matching string, a zero denominator or an unknown unit all end here with null.
		// Parsed frequencies never carry a mode.
		return null;
	}

	/**
	 * Parses a string into a Frequency. If it cannot be done, throws exception. Suitable for parsing freezed strings from
	 * {@link #toString()} etc.
	 * 
	 * @param string
	 *          - string to parse
	 * @return frequency parsed from string
	 */
	@NonNull
	public static Frequency parseNonNull(@NonNull final String string) {
		// Output of toString only parses back when it has no mode and is not negative. toString
		// also rounds to three decimals.
		Frequency result = parse(string);
		if (result != null) {
			return result;
		}

		throw new IllegalArgumentException("Incorrect frequency format: " + string);
	}

	/**
	 * Make a normalized Frequency in Hz from BigRational.
	 * 
	 * @param hertz
	 * @return value in Hz, normalized
	 */
	@NonNull
	public static Frequency parseRational(@NonNull final BigRational hertz) {
		Frequency result = new Frequency(hertz, FrequencyUnit.HERTZ);
		// With threshold 1 the unit rises while the value exceeds 1, then steps back down once if
		// it fell below 1. So 1500 Hz gives 1.5 kHz, 1000 Hz gives 1 kHz, and 0.5 Hz stays in Hz.
		return FrequencyCalculator.normalize(result, 1);
	}

	/**
	 * Comparisons should be done on exact values, so both are converted to base unit before comparison. So values in Hz,
	 * kHz, MHz etc. are also correctly compared.
	 */
	@Override
	public int compareTo(final Frequency other) {
		if (other == null) {
			// A null other sorts below this frequency instead of throwing.
			return 1;
		}

		Frequency thisInLowest = FrequencyCalculator.toLowestUnit(this);
		Frequency otherInLowest = FrequencyCalculator.toLowestUnit(other);
		return thisInLowest.getValue().compareTo(otherInLowest.getValue());
	}

	/**
	 * @return true if frequency is negative (= "OFF"); otherwise false
	 */
	@Override
	public boolean isNegative() {
		if (this.getValue().compareTo(BigRational.ZERO) < 0) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Generates a string suitable for UI (ellipsis).
	 * 
	 * @param ellipsis
	 *          - text appended after the truncated value
	 * @return truncated frequency with ellipsis, unit and mode
	 */
	@NonNull
	public String toStringWithEllipsis(@NonNull final String ellipsis) {
		BigDecimal newVal = value.toBigDecimal();

		final int newScale = Math.min(newVal.scale(), 2);
		// FLOOR rounds toward negative infinity at two decimals: 1.239 gives 1.23 and -1.231 gives
		// -1.24. Negative values are shown as numbers here, not OFF.
		newVal = newVal.setScale(newScale, RoundingMode.FLOOR);
		// strip any zeros from the end. If all decimals are zeros, dot is also
		// stripped.
		newVal = newVal.stripTrailingZeros();
		return newVal.toPlainString() + ellipsis + " " + unit + (mode.isEmpty() ? mode : " " + mode);
	}

	/**
	 * Returns a string with all the decimals. Not suitable for UI.
	 * 
	 * @return exact frequency value with unit
	 */
	@NonNull
	public String toExactString() {
		// multiply with such number and the new denominator will be 1
		int multiplyLength = value.getDenominator().toString().length() * 2;
		// The value is scaled by 10 to twice the number of denominator digits, and the numerator
		// is shifted back by the same places. For 1/3 the factor is 100, giving 100/3; the
		// numerator 100 shifts to 1, giving "1/3 Hz". The mode is not included.
		BigInteger multiplyFactor = BigInteger.valueOf(10).pow(multiplyLength);
		assert multiplyFactor != null;

		// New frequency value
		Frequency freqMultiplied = new Frequency(value.multiply(multiplyFactor), unit);

		// Numerator and denominator
		BigInteger multipliedNumerator = freqMultiplied.getValue().getNumerator();
		BigInteger multipliedDenominator = freqMultiplied.getValue().getDenominator();
		// Decimal numerator
		BigDecimal decimalNumerator = new BigDecimal(multipliedNumerator).movePointLeft(multiplyLength);

		String numeratorString = decimalNumerator.stripTrailingZeros().toPlainString();
		// Add the denominator only if it is not 1.
		String denominatorString =
				multipliedDenominator.compareTo(BigInteger.ONE) == 0 ? "" : '/' + multipliedDenominator.toString();

		return numeratorString + denominatorString + " " + unit;
	}

	/**
	 * Checks if the given value can be parsed as frequency. In order to check this, the value is supplemented with
	 * frequency unit and, after that, proceeds for parsing. If the parsing end successfully, the value is correct or not
	 * otherwise.
	 * 
	 * @param value
	 *          - the value to be checked
	 * @return whether the value is correct frequency value
	 */
	public static boolean isFrequency(@NonNull final String value) {
		// A bare number is checked as Hz, so "5" counts as a frequency while "5 MHz" is checked as
		// written.
		final Frequency frequency = parse(prepareForParsing(value, FrequencyUnit.HERTZ.toString()));
		if (frequency != null) {
			return true;
		} else {
			return false;
		}
	}

}
