package com.ralvelor.swtools.periphs.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigRationalRange;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.periphs.model.Messages;
import com.ralvelor.swtools.periphs.model.data.setting.FloatSetting;
import com.ralvelor.swtools.periphs.model.data.setting.IntegerSetting;
import com.ralvelor.swtools.periphs.model.data.setting.IntegerSetting.IntegerType;

import java.math.BigInteger;
import java.text.MessageFormat;

/**
 * Static helpers for parsing integer text and computing the allowed ranges of integer and float
 * settings.
 */
public class ScalarUtils {

	private static long UNSIGNED_MIN = 0;

	private static long INT8_T_MIN = -128;
	private static long INT8_T_MAX = 127;
	private static long UINT8_T_MAX = 255;
	private static long INT16_T_MIN = -32768;

	private static long INT16_T_MAX = 32767;

	private static long UINT16_T_MAX = 65535;
	private static long INT32_T_MIN = -2147483648;

	private static long INT32_T_MAX = 2147483647;
	private static long UINT32_T_MAX = 4294967295L;
	private static long INT64_T_MIN = Long.MIN_VALUE;

	private static long INT64_T_MAX = Long.MAX_VALUE;

	public static final String BINARY_PREFIX = "0b";
	public static final String HEXADECIMAL_PREFIX = "0x";

	/**
	 * check if number is valid for this scalar type
	 * 
	 * @param scalarConfig
	 *            config scalar
	 * @param number
	 *            value to check
	 * @return true if number is in range
	 */
	public static boolean isInRange(@NonNull ScalarConfig scalarConfig,
			@NonNull String number) {

		BigRationalRange range = getRange(scalarConfig);

		if (range != null) {
			BigRational parsedNumber;
			// The integer parse runs first so that hex and binary text is accepted. Other text
			// falls back to a rational parse, for example "1.5". If that also fails, the exception
			// propagates to the caller.
			try {
				// verify it's an integer
				parsedNumber = new BigRational(parseInteger(number));
			} catch (NumberFormatException e) {
				// do it as a float
				parsedNumber = BigRational.parse(number);
			}
			return range.contains(parsedNumber);
		}

		// With no range at all, the number is not parsed and always counts as in range.
		return true;
	}

	/**
	 * Combine range from type definitions and min and max values specified by
	 * user.
	 * 
	 * @param scalarConfig
	 *            scalar config to query
	 * @return Rational instance containing range
	 */
	@Nullable
	public static BigRationalRange getRange(
			@NonNull ScalarConfig scalarConfig) {
		BigRationalRange minMaxRange = getConstraintsRange(scalarConfig);
		BigRationalRange typeRange = getTypeRange(scalarConfig);
		// The combined range is the user min/max range intersected with the type range. FLOAT has
		// no type range, so only the user limits apply.
		return BigRationalRange.intersection(minMaxRange, typeRange);
	}

	/**
	 * Get range instance of config rational from minimum and maximum values
	 * specified by the user. Either of values may be null. Returned Rational
	 * object may still be null, signaling that in fact there are no
	 * constraints.
	 * 
	 * @param scalarConfig
	 *            setting config to obtain constraints from
	 * @return Rational instance with min and max or null
	 */
	@Nullable
	public static BigRationalRange getConstraintsRange(
			@NonNull ScalarConfig scalarConfig) {
		BigRationalRange minMaxRange = null;
		if (scalarConfig.getType() == ScalarConfig.Type.INTEGER) {
			IntegerSetting integerSetting = (IntegerSetting) scalarConfig
					.getModelData();
			BigInteger minValue = integerSetting
					.getMinValue(scalarConfig.getExpressionContext());
			BigInteger maxValue = integerSetting
					.getMaxValue(scalarConfig.getExpressionContext());
			// A null min or max leaves that side of the range unbounded.
			minMaxRange = new BigRationalRange(minValue, maxValue);
		} else if (scalarConfig.getType() == ScalarConfig.Type.FLOAT) {
			FloatSetting floatSetting = (FloatSetting) scalarConfig
					.getModelData();
			BigRational minValue = floatSetting
					.getMinValue(scalarConfig.getExpressionContext());
			BigRational maxValue = floatSetting
					.getMaxValue(scalarConfig.getExpressionContext());
			minMaxRange = new BigRationalRange(minValue, maxValue);
		}
		return minMaxRange;
	}

	@NonNull
	private static BigRationalRange getIntegerRange(
			@NonNull IntegerType intType) {
		// Integer types not listed below keep the full long range.
		long min = Long.MIN_VALUE;
		long max = Long.MAX_VALUE;
		switch (intType) {
		case uint8_t:
			min = UNSIGNED_MIN;
			max = UINT8_T_MAX;
			break;
		case int8_t:
			min = INT8_T_MIN;
			max = INT8_T_MAX;
			break;
		case uint16_t:
			min = UNSIGNED_MIN;
			max = UINT16_T_MAX;
			break;
		case int16_t:
			min = INT16_T_MIN;
			max = INT16_T_MAX;
			break;
		case uint32_t:
			min = UNSIGNED_MIN;
			max = UINT32_T_MAX;
			break;
		case int32_t:
			min = INT32_T_MIN;
			max = INT32_T_MAX;
			break;
		case int64_t:
			min = INT64_T_MIN;
			max = INT64_T_MAX;
			break;
		default:
			break;
		}
		return new BigRationalRange(min, max);
	}

	/**
	 * Returns limits specified by type of rational or null.
	 * 
	 * @param scalarConfig
	 *            scalar config setting
	 * @return type limits or null
	 */
	@Nullable
	private static BigRationalRange getTypeRange(
			@NonNull ScalarConfig scalarConfig) {
		if (scalarConfig.getType() == ScalarConfig.Type.INTEGER) {
			IntegerSetting integerSetting = (IntegerSetting) scalarConfig
					.getModelData();
			IntegerType intType = integerSetting.getType();
			return getIntegerRange(intType);
		}

		return null;
	}

	/**
	 * Parses integer number with possible binary and hexadecimal prefix. Radix
	 * specifiers are case insensitive.
	 * 
	 * @param number
	 *            to be parsed as text
	 * @return parsed integer
	 */
	@NonNull
	public static BigInteger parseInteger(@NonNull String number) {
		// The prefix check ignores case, so "0x1F" gives 31 and "0B101" gives 5. A sign before the
		// prefix, as in "-0x10", reaches the decimal parse and throws NumberFormatException, as
		// does a bare "0x".
		if (number.regionMatches(true, 0, HEXADECIMAL_PREFIX, 0,
				HEXADECIMAL_PREFIX.length())) {
			return new BigInteger(number.substring(2), 16);
		} else if (number.regionMatches(true, 0, BINARY_PREFIX, 0,
				BINARY_PREFIX.length())) {
			return new BigInteger(number.substring(2), 2);
		} else {
			return new BigInteger(number);
		}
	}

	/**
	 * Check if number is valid for this scalar type.
	 * 
	 * @param integerType
	 *            integer type to be checked against value
	 * @param number
	 *            string representation of number to check
	 * @return true if value is in range
	 */
	@Deprecated
	public static boolean isInRange(@NonNull IntegerType integerType,
			@NonNull String number) {
		BigInteger value = parseInteger(number);
		// Checks only the limits of the integer type and ignores the user min/max values.
		return getIntegerRange(integerType)
				.contains(new BigRational(value));
	}

	@NonNull
	public static String getRangeError(@NonNull ScalarConfig scalarConfig) {
		BigRationalRange range = getRange(scalarConfig);
		if (range != null) {
			final BigRational min = range.getMin();
			final BigRational max = range.getMax();
			if (min == null) {
				// With neither bound, there is nothing to show, so an empty message is returned.
				if (max == null) {
					// should never happen but UI must display something
					return "";
				} else {
					return MessageFormat.format(
							Messages.get().ScalarUtils_OutOfRange_MustBeLower, max);
				}
			} else if (max == null) {
				return MessageFormat.format(
						Messages.get().ScalarUtils_OutOfRange_MustBeHigher, min);
			} else {
				return MessageFormat
						.format(Messages.get().ScalarUtils_OutOfRange,
								min, max);
			}
		}
		// should never happen but UI must display something
		return "";
	}

}
