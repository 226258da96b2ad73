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
 * Class for representing a frequency.
 * <pre>
 * An example of a frequency may look like this: 1.234 MHz.
 * The following data is modeled:
 * - The n value (in the example {@code 1.234}).
 * - The unit (in the example {@code MHz}).
 * - The mode (optional).
 * The class is immutable and may be used in threads.
 * The class calculates with exact numbers without rounding.
 * When a frequency is constructed with an unit:
 * - floating point rounding effects are prevented.
 * - the frequency is not normalised. If someone likes to normalise, please call:
 * 	{@link FrequencyCalculator#normalize(Frequency, long)}.
 * </pre>
 */
public class Frequency extends AbstractUnit implements Comparable<Frequency> {

	/**
	 * Number of decimals used by toString().
	 */
	public static final int MAX_DECIMALS_DEFAULT = 4;
	public static final int DECIMALS_TO_CUT_DEFAULT = 1;

	/**
	 * Pattern for parsing a string into a frequency. Supported formats:
	 * <pre>
	 * | Examples           |
	 * | 10 Hz              |
	 * | 1.23 MHz           |
	 * | .123 Hz            |
	 * | 1/3 MHz            |
	 * | 12.3.4 is illegal. |
	 * </pre>
	 *
	 */
	@NonNull
	private static final Pattern FREQUENCY_PATTERN = Pattern.compile(
			"\\s*((\\d*\\.?\\d+)/?(\\d*\\.?\\d+)?)" // number
	                + "\\s*((\u00B5|\\w)+)\\s*");  // unit

	@NonNull
	private static final String TEXT_OFF = "OFF";

	/**
	 * Class that holds the value of a frequency. This class calculates with exact numbers.
	 */
	@NonNull
	private final BigRational value;
	/**
	 * The unit. Examples are Hz and MHz.
	 */
	@NonNull
	private final FrequencyUnit unit;

	/**
	 * Optional parameter, can be empty. It is by default empty.
	 * It can be used to indicate a different mode.
	 */
	@NonNull
	private final String mode;

	@NonNull
	public static final Frequency ZERO = new Frequency(BigRational.ZERO, FrequencyUnit.HERTZ);

	/**
	 * Constructor with-out precision loss
	 *
	 * @param value (must be positive)
	 * @param unit in which the value is given
	 */
	public Frequency(int value, @NonNull FrequencyUnit unit) {
		this(new BigRational(value), unit);
	}

	/**
	 * Constructor with-out precision loss
	 *
	 * @param value (must be positive)
	 * @param unit in which the value is given
	 */
	public Frequency(double value, @NonNull FrequencyUnit unit) {
		// new BigDecimal(double) keeps the exact binary value, e.g. 0.1 becomes
		// 0.1000000000000000055511151231257827021181583404541015625, not 0.1.
		this(new BigRational(new BigDecimal(value)), unit);
	}

	/**
	 * Constructor
	 *
	 * @param value (may be negative)
	 * @param unit in which the value is given
	 */
	public Frequency(@NonNull BigRational value, @NonNull FrequencyUnit unit) {
		this(value, unit, null);
	}

	/**
	 * Constructor
	 *
	 * @param value (must be positive)
	 * @param unit in which the value is given
	 * @param mode optional. If not given, it is considered to be empty.
	 */
	public Frequency(@NonNull BigRational value, @NonNull FrequencyUnit unit, @Nullable String mode) {
		this.value = value;
		this.unit = unit;
		// Null is stored as "", so getMode never returns null.
		if (mode != null) {
			this.mode = mode;
		} else {
			this.mode = "";
		}
	}

	/**
	 * @return the value
	 */
	@Override
	public @NonNull BigRational getValue() {
		return value;
	}

	/**
	 * @return the unit
	 */
	@Override
	public @NonNull FrequencyUnit getUnit() {
		return unit;
	}

	/**
	 * The mode, it can be empty
	 *
	 * @return mode
	 */
	@Override
	public @NonNull String getMode() {
		return mode;
	}

	@Override
	public @NonNull String toString() {
		return toString(MAX_DECIMALS_DEFAULT);
	}

	/**
	 * @return string of the frequency, or the mode (OFF if empty) when the frequency is negative
	 */
	public @NonNull String toString(int maxDecimals) {
		return nonNegativeString(maxDecimals);
	}

	public @NonNull String convertToString(int maxDecimals) {
		// A negative maxDecimals skips rounding to a fixed number of places. With 4 decimals,
		// 1.23456 MHz gives "1.2346 MHz". Trailing zeros are stripped, and the mode follows a
		// space only when it is not empty.
		final BigDecimal newVal = maxDecimals >= 0 ? value.toBigDecimal( maxDecimals, RoundingMode.HALF_UP ) : value.toBigDecimal();
		return newVal.stripTrailingZeros().toPlainString() + " " + unit + (!mode.isEmpty() ? " " : "") + mode;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Frequency) {
			// Both sides are compared in the lowest unit, so 1 kHz equals 1000 Hz. The mode is
			// ignored.
			Frequency frequency = FrequencyCalculator.toLowestUnit((Frequency) obj);
			Frequency thisFreqency = FrequencyCalculator.toLowestUnit(this);
			if (thisFreqency.compareTo(frequency) == 0) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the lowest-unit form to match equals, so 1 kHz and 1000 Hz are meant to hash
		// alike.
		Frequency freqency = FrequencyCalculator.toLowestUnit(this);
		return 57 * freqency.getValue().hashCode() + 21 * freqency.getUnit().hashCode();
	}

	public @NonNull String nonNegativeString(int maxDecimals) {
		return offIfNegative(this, maxDecimals);
	}

	private static @NonNull String offIfNegative(@NonNull Frequency frequency, int maxDecimals) {
		// A negative value prints as its mode, or "OFF" when the mode is empty, not as a number.
		if (frequency.isNegative()) {
			if (frequency.getMode().isEmpty()) {
				return TEXT_OFF;
			} else {
				return frequency.getMode();
			}
		}
		return frequency.convertToString(maxDecimals);
	}

	/**
	 * @param string that needs to be parsed.
	 * @return a frequency in case of success. Null otherwise.
	 */
	public static @Nullable Frequency parse(@Nullable String string) {
		if (string == null) {
			return null;
		}
		Matcher matcher = FREQUENCY_PATTERN.matcher(string);
		if (matcher.matches()) {
			// Group 2 is the numerator, group 3 the optional denominator and group 4 the unit. For
			// example "1/3 MHz" gives 1, 3 and "MHz".
			BigDecimal numerator = new BigDecimal(matcher.group(2));
			String denominatorString = matcher.group(3);
			BigDecimal denominator = BigDecimal.ONE;
			if (!UtilsText.isEmpty(denominatorString)) {
				denominator = new BigDecimal(denominatorString);
			}
			assert denominator != null;
			BigRational numeratorRational = new BigRational(numerator);
			BigRational denominatorRational = new BigRational(denominator);
			// A zero denominator, as in "1/0 Hz", returns null rather than throwing
			// ArithmeticException.
			if (BigRational.ZERO.compareTo(denominatorRational) == 0) {
				// results in a Division By Zero exception
			} else {
				BigRational value = numeratorRational.divide(denominatorRational);
				// An unknown unit also makes the whole parse return null.
				FrequencyUnit unit = FrequencyUnit.parse(matcher.group(4));
				if (unit != null) {
					return new Frequency(value, unit, null);
				}
			}
		}
		return null;
	}

	public static @NonNull Frequency parseNonNull(@NonNull String string) {
		final Frequency result = parse(string);
		if (result != null) {
			return result;
		}
		throw new IllegalArgumentException("Incorrect frequency format: " + string);
	}

	/**
	 * Parses a rational number into a frequency.
	 * It uses HZ as the original unit and normalises the frequency afterwards.
	 */
	public static @NonNull Frequency parseRational(@NonNull BigRational hertz) {
		final Frequency result = new Frequency(hertz, FrequencyUnit.HERTZ);
		return FrequencyCalculator.normalize(result, 1L);
	}

	/*
	 * Negative value if this frequency is smaller than the given one.
	 * 0 is returned if both frequencies are equal.
	 * Positive if this frequency is bigger than the given one, or the given one is null.
	 */
	@Override
	public int compareTo(Frequency other) {

		// Null sorts below every frequency.
		if (other == null) {
			return 1;
		}

		Frequency thisInLowest = FrequencyCalculator.toLowestUnit(this);
		Frequency otherInLowest = FrequencyCalculator.toLowestUnit(other);
		// Only values in the lowest unit are compared. The mode plays no part.
		return thisInLowest.getValue().compareTo(otherInLowest.getValue());
	}

	@Override
	public boolean isNegative() {
		if (getValue().compareTo(BigRational.ZERO) < 0) {
			return true;
		}

		return false;
	}

	public @NonNull String toStringWithEllipsis(@NonNull String ellipsis) {
		int decimalsDefault = 3;
		// FLOOR cuts to 3 decimals, so the ellipsis marks digits that were dropped. 1.23456 MHz
		// with "..." gives "1.234... MHz".
		BigDecimal newVal = value.toBigDecimal(decimalsDefault, RoundingMode.FLOOR);
		newVal = newVal.stripTrailingZeros();
		return newVal.toPlainString() + ellipsis + " " + unit + (!mode.isEmpty() ? " " : "") + mode;
	}

	public @NonNull String toExactString() {
		// Multiplies by 10 to the power of twice the denominator's digit count, then shifts the
		// point back. For 1/3 Hz the factor is 100, giving 100/3. Shifting 100 two places left
		// yields "1/3 Hz".
		int multiplyLength = value.getDenominator().toString().length() * 2;
		BigInteger multiplyFactor = BigInteger.TEN.pow(multiplyLength);
		assert multiplyFactor != null;
		Frequency freqMultiplied = new Frequency(value.multiply(multiplyFactor), unit);
		BigInteger multipliedNumerator = freqMultiplied.getValue().getNumerator();
		BigInteger multipliedDenominator = freqMultiplied.getValue().getDenominator();
		BigDecimal decimalNumerator = new BigDecimal(multipliedNumerator).movePointLeft(multiplyLength);
		String numeratorString = decimalNumerator.stripTrailingZeros().toPlainString();
		String denominatorString = (multipliedDenominator.compareTo(BigInteger.ONE) == 0) ? "" : ('/' + multipliedDenominator.toString());
		return  numeratorString + denominatorString + " " + unit;
	}

	public static boolean isFrequency(@NonNull String value) {
		// A number without a unit is read as Hz, so "10" counts as a frequency.
		Frequency frequency = parse(AbstractUnit.prepareForParsing(value, FrequencyUnit.HERTZ.toString()));
		if (frequency != null) {
		  return true;
		}

		return false;
	}

}
