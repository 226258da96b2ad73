package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NonNullByDefault
public class NumberFormatValidator {
	private static final Logger LOGGER = LogManager.getLogger(NumberFormatValidator.class);
	/*
	 * ( ^ start of the string.
	 * [0-1]{1,} : a set of 0 and 1 at least once.
	 * $ : end of the String.
	 */
	public static final Pattern BINARY_REGEXP = Pattern.compile("^[0-1]{1,}$");

	/*
	 * ( 0 : case '0'
	 * |[1-9] : case digit from 1 to 9
	 * [0-9]* : this digit is followed by zero or more digits between 0 and 9
	 */
	public static final Pattern DECIMAL_REGEXP = Pattern.compile("[0]|[1-9][0-9]*");

	/*
	 * ( 0x : the string contains the prefix 0x
	 * [A-Fa-f0-9]+ : with at least one of the characters A to F or a to f or
	 * between 0 and 9 (one or more times).
	 */
	public static final Pattern HEXADECIMAL_REGEXP = Pattern.compile("0x[A-Fa-f0-9]+");

	/*
	 * ( [A-Fa-f0-9]+ : a set with at least one character among A to F or a to f
	 * or between 0 and 9 (one or more times)
	 */
	public static final Pattern HEXADECIMAL_CHAR_REGEXP = Pattern.compile("[A-Fa-f0-9]+");

	/*
	 * ( [0-1]* group One : zero or more characters between 0 or 1 and '(' and
	 * ')' no other case
	 * ( b{1}$ )group Two : exactly only one character 'b' between Or
	 * end of the string.
	 */
	public static final Pattern XML_BINARY_REGEXP = Pattern.compile("([0-1]*)(b{1}$)");

	/*
	 * ( [A-Fa-f0-9]* : Group 1 : zero or more characters from A to F or a to f
	 * or
	 * between 0 and 9
	 * ( h{1}$ ) : Group 2 : exactly only one character 'h' between Or end of
	 * string.
	 */
	public static final Pattern XML_HEXADECIMAL_REGEXP = Pattern.compile("([A-Fa-f0-9]*)(h{1}$)");

	public static Pattern SIZE_BIT_UNIT_VALUE_REGEXP = Pattern.compile("([0-9]*)\\s*(bits|bit)");

	public static Pattern SIZE_BYTE_UNIT_VALUE_REGEXP = Pattern.compile("([0-9]*)\\s*(bytes|byte)");

	/**
	 * pattern for max value 9223372036854775807
	 */
	public static final int MAXIMUM_BINARY_VALUE_LENGTH = 63;
	public static final int MAXIMUM_DECIMAL_VALUE_LENGTH = 19;
	public static final int MAXIMUM_HEXADECIMAL_VALUE_LENGTH = 17;

	public static final String HEX_PREFIX = "0x";
	/**
	 * {@value}
	 */
	public static final int HEX_PREFIX_WIDTH = 2;

	public static final int HEXA = 16;
	public static final int DECIMAL = 10;
	public static final String ERROR_PARSING = "Error parsing  ";

	public static final short BYTE_WIDTH = 8;
	private static final int WIDTH_1 = 1;
	private static final int WIDTH_2 = 2;
	private static final int WIDTH_16 = 16;

	public static final int INVALID_INT_VALUE = -1;

	public static final int BITS_32 = 32;
	public static final int BITS_64 = 64;

	/**
	 * The pattern is used with matches(), so the whole string must match. There is no sign and no
	 * leading zero except "0" itself, so "007" fails.
	 */
	private static boolean isValidDecimalFormat(String value) {
		// check the decimal value format.
		return DECIMAL_REGEXP.matcher(value).matches();
	}

	public static boolean isValidDecimal(String value) {
		if (NumberFormatValidator.isValidDecimalFormat(value)) {
			// check the range of allowed decimal values
			try {
				// This checks only the range: 9223372036854775808 passes the pattern but overflows
				// long and is rejected.
				Long.parseLong(value);
			} catch (NumberFormatException e) {
				LOGGER.log(Level.WARNING, ERROR_PARSING + value);
				return false;
			}
			return true;
		}
		return false;
	}

	private static boolean isValidHexadecimalFormat(String value) {
		// check the hexadecimal value format.
		return HEXADECIMAL_REGEXP.matcher(value).matches();
	}

	public static boolean isValidHexadecimal(String value) {
		if (NumberFormatValidator.isValidHexadecimalFormat(value) &&
				(NumberFormatter.trimHexZeros(value).length() <= MAXIMUM_HEXADECIMAL_VALUE_LENGTH)) {
			// check the range of allowed hexadecimal values
			return true;
		}

		return false;
	}

	/**
	 * The formats are tried in this order. "0101" fails decimal because of its leading zero and is
	 * accepted as binary.
	 */
	public static boolean isValidNumerical(String value) {
		// check if decimal, hexadecimal or binary
		if (isValidDecimal(value) || isValidHexadecimal(value) || isValidBinary(value)) {
			return true;
		}

		return false;
	}

	private static boolean isValidBinaryFormat(String value) {
		// check the binary value format.
		return BINARY_REGEXP.matcher(value).matches();
	}

	/**
	 * The 63-character limit counts leading zeros, so 63 ones (Long.MAX_VALUE) passes but any
	 * 64-character string fails.
	 */
	public static boolean isValidBinary(String value) {
		// check the binary value format.
		if (isValidBinaryFormat(value) && (value.length() <= MAXIMUM_BINARY_VALUE_LENGTH)) {
			return true;
		}

		return false;
	}

	public static boolean isValidXmlHexFormat(String value) {
		// check hexa xml format Value.
		return XML_HEXADECIMAL_REGEXP.matcher(value).matches();
	}

	public static boolean isValidXmlBinaryFormat(String value) {
		// check binary xml format Value.
		return XML_BINARY_REGEXP.matcher(value).matches();
	}

	/**
	 * @param strVal : value to convert in format xxh
	 * @return the corresponding value in long
	 */
	public static long getDecimalLongFromXmlHex(String strVal) {
		Matcher matcher = XML_HEXADECIMAL_REGEXP.matcher(strVal);
		assert matcher != null;
		// Group 1 may be empty, so "h" matches but fails to parse and yields -1. Successful
		// results are never negative, so -1 marks failure.
		if (matcher.matches() && matcher.groupCount() > 1) {
			String newString = matcher.group(1);
			try {
				return Long.parseLong(newString, HEXA);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING , err);
				return INVALID_INT_VALUE;
			}
		}
		return INVALID_INT_VALUE;
	}

	/**
	 * @param strVal : value to convert in format xxh
	 * @return the corresponding value in integer
	 */
	public static int getDecimalIntegerFromXmlHex(String strVal) {
		Matcher matcher = XML_HEXADECIMAL_REGEXP.matcher(strVal);
		assert matcher != null;
		if (matcher.matches() && matcher.groupCount() > 1) {
			String newString = matcher.group(1);
			assert newString != null;
			try {
				// Hex above 7FFFFFFF fails to parse and yields 0, the same as a valid "0h".
				return Integer.parseInt(newString, HEXA);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING , err);
				return 0;
			}
		}
		return 0;
	}

	public static long getLongFromStringDecimal(String strVal) {
		if (isValidDecimal(strVal)) {
			try {
				return Long.parseLong(strVal);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING , err);
				return INVALID_INT_VALUE;
			}
		}
		return INVALID_INT_VALUE;
	}

	public static int getIntFromStringDecimal(String strVal) {
		if (NumberFormatValidator.isValidDecimal(strVal)) {
			try {
				// Decimals that are valid for long but above 2147483647 fail here and return 0,
				// the same as "0".
				return Integer.parseInt(strVal);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING , err);
				return 0;
			}
		}
		return 0;
	}

	/**
	 * @param strVal
	 * @return the corresponding value
	 */
	static public int getDecimalIntegerFromXmlBinary(String strVal) {
		Matcher matcher = XML_BINARY_REGEXP.matcher(strVal);
		assert matcher != null;
		if (matcher.matches() && matcher.groupCount() > 1) {
			String newString = matcher.group(1);
			assert newString != null;
			try {
				return Integer.parseInt(newString, 2);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING , err);
				return -1;
			}
		}
		return -1;
	}

	public static long getLongValueFromString(String value) {
		long resolvedValue = INVALID_INT_VALUE;
		// check hexadecimal (with prefix 0x) and decimal formats
		if (isValidHexadecimal(value) || isValidDecimal(value)) {
			try {
				// The decimal pattern forbids leading zeros, so Long.decode never reads the value
				// as octal, while the 0x prefix selects base 16. Hex beyond Long.MAX_VALUE fails
				// here and leaves -1.
				resolvedValue = Long.decode(value);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING, err);
			}
		}
		return resolvedValue;
	}

	/**
	 * Convert an hexadecimal or decimal number to a binary number.
	 *
	 * @param strValue : value to convert.
	 * @param size : binary number to select (can be 32 or 64 bits).
	 * @return Binary String value.
	 */
	public static String toBinary(String strValue, int size) {
		// The input is not validated, so an invalid value throws NumberFormatException. A result
		// longer than size is not truncated. Example: "0x5" with size 8 gives "00000101".
		long value = INVALID_INT_VALUE;

		if (strValue.startsWith(HEX_PREFIX)) {
			value = Long.parseLong(strValue.substring(HEX_PREFIX_WIDTH), 16);
		} else {
			value = Long.parseLong(strValue, 10);
		}

		String bits = Long.toBinaryString(value);
		int leftPadSize = size - bits.length();
		if (leftPadSize > 0) {
			// pad with at most 128 leading zeros
			bits = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
					.substring(0, leftPadSize) + bits;
		}

		return bits;
	}

	/**
	 * Convert an hexadecimal or decimal number to a binary number.
	 *
	 * @param strValue : value to convert.
	 * @return Binary String value.
	 */
	public static String toBinary(String strValue) {
		long value = INVALID_INT_VALUE;

		if (strValue.startsWith(HEX_PREFIX)) {
			value = Long.parseLong(strValue.substring(HEX_PREFIX_WIDTH), HEXA);
		} else {
			value = Long.parseLong(strValue, DECIMAL);
		}

		int size = BITS_32;
		// The width is 32 unless the value exceeds 4294967295 (2^32 - 1), in which case it is 64.
		if (value > getHighDecimalLimit(BITS_32)) {
			size = BITS_64;
		}

		String bits = Long.toBinaryString(value);
		int leftPadSize = size - bits.length();
		if (leftPadSize > 0) {
			// pad with at most 128 leading zeros
			bits = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
					.substring(0, leftPadSize) + bits;
		}

		return bits;
	}

	/**
	 * Returns the highest value that can hold on size bits.
	 *
	 * @param width : value on how much bits.
	 * @return long value.
	 */
	public static long getHighDecimalLimit(long width) {
		// This is meaningful for widths 0 to 63: 8 gives 255, and 32 gives 4294967295.
		return (1L << (int) width) - 1;
	}

	/**
	 * @param stringValue to convert
	 * @return value in integer, -1 if not numeric help
	 */
	public static int getIntValueFromString(String stringValue) {
		int value = INVALID_INT_VALUE;

		// check xml value format
		if (isValidXmlHexFormat(stringValue)) {
			// XML hex is tried first, so "10h" gives 16 and "10" gives 10. The result is -1 only
			// when neither format matches, and a failed parse inside yields 0.
			value = getDecimalIntegerFromXmlHex(stringValue);
		} else if (isValidDecimal(stringValue)) {
			value = getIntFromStringDecimal(stringValue);
		}
		return value;
	}

	/**
	 * @param stringValue to convert
	 * @return value in integer, 0 if not numeric help
	 */
	public static int getSizeInBitsFromString(String stringValue) {
		int sizeVal = 0;

		Matcher matcherSizeInBits = SIZE_BIT_UNIT_VALUE_REGEXP.matcher(stringValue);
		if (matcherSizeInBits.matches() && matcherSizeInBits.groupCount() > 1) {
			// parse XML bit value format
			try {
				// "16 bits" gives 16. An empty number such as "bits" fails to parse and leaves 0.
				sizeVal = Integer.parseInt(matcherSizeInBits.group(1));
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING , err);
			}
		} else {
			Matcher matcherSizeInBytes = SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(stringValue);
			if (matcherSizeInBytes.matches() && matcherSizeInBytes.groupCount() > 1) {
				// parse XML byte value format
				try {
					sizeVal = Integer.parseInt(matcherSizeInBytes.group(1));
					// "4 bytes" gives 32.
					sizeVal *= BYTE_WIDTH;
				} catch (NumberFormatException err) {
					LOGGER.log(Level.WARNING, ERROR_PARSING , err);
				}
			}
		}

		return sizeVal;
	}
}
