package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.math.BigInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link NumberFormatValidator} is a utility class used to validate if a string is representing a numeric value. The
 * class provide method for checking if a string is a valid number
 */
@NonNullByDefault
public class NumberFormatValidator {

	private static final Logger LOGGER = LogManager.getLogger(NumberFormatValidator.class);

	//
	// Numeric representations REGEXPs
	// 

	public static final Pattern BINARY_REGEXP = Pattern.compile("^[0-1]{1,}$"); // binary representation without prefix

	/**
	 * The pattern has no anchors, so it relies on matches() covering the whole string. It allows
	 * "0" or a non-zero first digit, so "007" and "-1" fail.
	 */
	public static final Pattern DECIMAL_REGEXP = Pattern.compile("[0]|[1-9][0-9]*"); // decimal representation

	/**
	 * Only a lowercase "0x" prefix matches. "0X1F" is rejected.
	 */
	public static final Pattern HEXADECIMAL_REGEXP = Pattern.compile("0x[A-Fa-f0-9]+"); // hex representation

	public static final Pattern HEXADECIMAL_CHAR_REGEXP = Pattern.compile("[A-Fa-f0-9]+"); // hex representation without
	// prefix

	public static final Pattern XML_BINARY_REGEXP = Pattern.compile("([0-1]*)(b{1}$)");

	/**
	 * The digit part may be empty, so "h" alone matches.
	 */
	public static final Pattern XML_HEXADECIMAL_REGEXP = Pattern.compile("([A-Fa-f0-9]*)(h{1}$)");

	/** Regular expression for bit unit */
	public static Pattern SIZE_BIT_UNIT_VALUE_REGEXP = Pattern.compile("([0-9]*)\\s*(bits|bit)");

	/** Regular expression for byte unit */
	public static Pattern SIZE_BYTE_UNIT_VALUE_REGEXP = Pattern.compile("([0-9]*)\\s*(bytes|byte)");

	/**
	 * 63 binary digits is the most that fits a positive long: 2^63 - 1 = Long.MAX_VALUE.
	 */
	public static final int     MAXIMUM_BINARY_VALUE_LENGTH = 63; // maximum supported length for a binary number

	/**
	 * Long.MAX_VALUE, 9223372036854775807, has 19 digits.
	 */
	public static final int     MAXIMUM_DECIMAL_VALUE_LENGTH = 19; // maximum supported length for a decimal number

	public static final int     MAXIMUM_HEXADECIMAL_VALUE_LENGTH = 17; // maximum supported length for a hexadecimal
	// number

	public static final String  HEX_PREFIX = "0x";
	public static final int     HEX_PREFIX_WIDTH = 2;

	public static final int     HEXA = 16;
	public static final int     DECIMAL = 10;

	public static final String  ERROR_PARSING = "Error parsing  ";

	public static final short   BYTE_WIDTH = 8;

	private static final int WIDTH_1 = 1;
	private static final int WIDTH_2 = 2;
	private static final int WIDTH_16 = 16;	
	
	/**
	 * No accepted format allows a sign, so a successful parse is never negative and -1 cannot be
	 * confused with a real value.
	 */
	public static final int INVALID_INT_VALUE = -1;
	
	public static final int BITS_32 = 32;
	public static final int BITS_64 = 64;

	// 
	// PUBLIC STATIC METHOD
	// 

	/**
	 * Check if the string is valid decimal number, having only digits 0-9 with no leading zeroes.
	 * 
	 * @param value
	 * @return true if the provided number is a valid decimal
	 */
	public static boolean isValidDecimalFormat(final String value) {
		return DECIMAL_REGEXP.matcher(value).matches();
	}


	/**
	 * 
	 * @param value
	 * @return true for valid decimal number
	 */
	public static boolean isValidDecimal(final String value) {
		if (isValidDecimalFormat(value)) {
			try {
				// Parsing is done only to reject values above Long.MAX_VALUE, e.g.
				// "9223372036854775808", which the regex alone accepts.
				Long.parseLong(value);
				return true; // it's OK
			} catch (NumberFormatException e) {
				// The supplier builds the message only if WARNING is enabled.
				LOGGER.log(Level.WARNING, () -> new StringBuilder(ERROR_PARSING).append(value).toString());
				return false;
			}
		} else {
			return false;
		}
	}
	
	
	
	/**
	 * Check if the string is valid hexadecimal number.
	 * 
	 * @param value
	 * @return true if the provided number is a valid hex
	 */
	public static boolean isValidHexadecimalFormat(final String value) {
		return HEXADECIMAL_REGEXP.matcher(value).matches();
	}

	/**
	 * Check if the string is valid hexadecimal number whose zero-trimmed length fits the maximum supported length.
	 * 
	 * @param value
	 * @return true if the provided number is a valid hex
	 */
	public static boolean isValidHexadecimal(final String value) {

		if (isValidHexadecimalFormat(value)) {
			// zeros are ignored -> remove them
			final String trimmedValue = NumberFormatter.trimHexZeros(value);
			if (trimmedValue.length() <= MAXIMUM_HEXADECIMAL_VALUE_LENGTH) { // so value is OK
				return true;
			}
		}
		return false;
	}

	/**
	 * check if the provided string is a valid number representation -> decimal, hexadecimal or binary
	 * 
	 * @param value
	 * @return true if the provided number is a valid hex, a valid decimal or a valid binary
	 */
	public static boolean isValidNumerical(final String value) {
		// Decimal is tried first. "0101" fails decimal because of its leading zero and is then
		// accepted as binary, as are 20-digit runs of 0 and 1 that overflow long.
		if (isValidDecimal(value) || isValidHexadecimal(value) || isValidBinary(value)) {
			return true;
		}
		return false;
	}

	/**
	 * validate if the string match the format of a valid/allowed number
	 * 
	 * @param value
	 * @return true if the provided number is a valid hex or a valid decimal
	 */
	public static boolean hasValidFormat(final String value) {
		if (isValidDecimal(value) || isValidHexadecimal(value)) {
			return true;
		}
		return false;
	}

	/**
	 * check if the provided string is a number representation (decimal/hexadecimal) and if it's exceeding the maximum value.
	 * 
	 * @param value
	 * @param bitsWidth
	 * @return true if value is valid and lower or equal to the maximum allowed value (e.g.: if value is on 8 bits, 255 is valid, 256
	 *         not)
	 */
	public static boolean isValidValue(final String value, final int bitsWidth) {

		if (isValidDecimal(value)) {
			// The long is widened to double for the comparison. For widths of 63 or more the limit
			// is at least Long.MAX_VALUE, so every parsed value passes.
			return Long.parseLong(value) <= getHighDecimalLimit(bitsWidth);

		} else if (isValidHexadecimal(value)) {
			return NumberFormatter.hexadecimalToDec(value) <= getHighDecimalLimit(bitsWidth);
		}
		return false;
	}

	/**
	 * Check if the string format match a valid binary number.
	 * 
	 * @param value
	 * @return true if it's a valid binary number
	 */
	private static boolean isValidBinaryFormat(final String value) {
		return BINARY_REGEXP.matcher(value).matches();
	}

	/**
	 * Check if the string is valid binary number.
	 * 
	 * @param value
	 * @return true if string is valid binary number
	 */
	public static boolean isValidBinary(final String value) {
		if (isValidBinaryFormat(value) && (value.length() <= MAXIMUM_BINARY_VALUE_LENGTH)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Check if the string match the format of a string containing a number in hex in the xml format.
	 * 
	 * @param value
	 * @return true for a valid hex number xml format
	 */
	public static boolean isValidXmlHexFormat(final String value) {
		return XML_HEXADECIMAL_REGEXP.matcher(value).matches();
	}
	
	/**
	 * 
	 * Check if the string match the format of a string containing a number in binary in the xml format.
	 * 
	 * @param value The format to check
	 * @return true for a valid binary number in xml format
	 */
	public static boolean isValidXmlBinaryFormat(String value) {
		return XML_BINARY_REGEXP.matcher(value).matches();
	}

	/**
	 * Converts a string containing a number in hex xml format into a long. If the string doesn't match the hex format
	 * for the xml file this function will return -1.
	 * 
	 * @param strVal
	 * @return the hex value as long or else -1
	 */
	public static long getLongFromStringXmlHex(final String strVal) {
		final Matcher matcher = XML_HEXADECIMAL_REGEXP.matcher(strVal);
		assert matcher != null; // cannot be null

		// groupCount() counts the groups in the pattern, which is 2 here, so only matches()
		// decides.
		if (matcher.matches() && (matcher.groupCount() > WIDTH_1)) {
			final String newString = matcher.group(WIDTH_1);
			try {
				// Only values up to 7FFFFFFFFFFFFFFF fit. "FFFFFFFFFFFFFFFFh" throws and yields
				// -1, as does a bare "h" because its digit group is empty.
				return Long.parseLong(newString, HEXA);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING, err);
			}
		}

		return INVALID_INT_VALUE;
	}

	/**
	 * Converts a string containing a number in hex xml format into an integer. If the string doesn't match the hex
	 * format for the xml file this function will return -1.
	 * 
	 * @param strVal
	 * @return the hex value as integer or else -1
	 */
	public static int getIntFromStringXmlHex(final String strVal) {
		final Matcher matcher = XML_HEXADECIMAL_REGEXP.matcher(strVal);
		assert matcher != null; // cannot be null

		if (matcher.matches() && (matcher.groupCount() > WIDTH_1)) {
			final String newString = matcher.group(WIDTH_1);
			assert newString != null;
			try {
				// Values above 7FFFFFFF do not fit an int and yield -1.
				return Integer.parseInt(newString, HEXA);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING, err);
			}
		}
		return INVALID_INT_VALUE;
	}

	/**
	 * Converts a string containing a number in decimal format into a long value. If the string doesn't match the
	 * decimal format this returns -1.
	 * 
	 * @param strVal
	 * @return the decimal value as long
	 */
	public static long getLongFromStringDecimal(final String strVal) {
		if (isValidDecimal(strVal)) {
			try {
				return Long.parseLong(strVal);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING, err);
			}
		}
		return INVALID_INT_VALUE; // invalid long value is considered -1
	}

	/**
	 * Converts a string containing a number in hexadecimal format into a long value. If the string doesn't match the
	 * hexadecimal format this returns -1.
	 * 
	 * @param strVal
	 * @return the hex value as long
	 */
	public static long getLongFromStringHexadecimal(final String strVal) {
		if (isValidHexadecimal(strVal)) {
			try {
				// Long.decode understands the "0x" prefix. A value with more than 16 significant
				// digits, or above 0x7FFFFFFFFFFFFFFF, passes the validity check but throws here
				// and yields -1.
				return Long.decode(strVal);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING, err);
			}
		}
		return INVALID_INT_VALUE; // invalid long value is considered -1
	}

	/**
	 * Converts a string containing a number in decimal format into an integer value. If the string doesn't match the
	 * decimal format this returns -1.
	 * 
	 * @param strVal
	 * @return the decimal value as integer value
	 */
	public static int getIntFromStringDecimal(final String strVal) {
		if (isValidDecimal(strVal)) {
			try {
				return Integer.parseInt(strVal);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING, err);
			}
		}
		return INVALID_INT_VALUE; // invalid int value is considered -1
	}

	/**
	 * Converts a string containing a number in hexadecimal format into an integer value. If the string doesn't match
	 * the hexadecimal format this returns -1.
	 * 
	 * @param strVal
	 * @return the hex value as integer value
	 */
	public static int getIntFromStringHexadecimal(final String strVal) {
		if (isValidHexadecimal(strVal)) {
			try {
				// Values above 0x7FFFFFFF throw and yield -1.
				return Integer.decode(strVal);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING, err);
			}
		}
		return INVALID_INT_VALUE; // invalid int value is considered -1
	}

	/**
	 * converts a string containing a number in binary format for xml files into an integer value. If the string
	 * doesn't match the format this returns -1.
	 * 
	 * @param strVal
	 * @return the binary value as integer
	 */
	public static int getIntFromStringXmlBinary(final String strVal) {

		final Matcher matcher = XML_BINARY_REGEXP.matcher(strVal);
		assert matcher != null;

		if (matcher.matches() && (matcher.groupCount() > WIDTH_1)) {
			final String newString = matcher.group(WIDTH_1);
			assert newString != null;
			try {
				// At most 31 significant binary digits fit a positive int. Longer values throw and
				// yield -1.
				return Integer.parseInt(newString, 2);
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING, err);
			}
		}
		return INVALID_INT_VALUE; // invalid int value is considered -1
	}

	/**
	 * Parses the string as a number in hex xml format, hexadecimal format or decimal format, in this order.
	 * 
	 * @param stringValue
	 * @return the value of the long from the string content, -1 if the string is not a valid number
	 */
	public static long getLongValueFromString(final String stringValue) {
		long value = INVALID_INT_VALUE; // invalid int value is considered -1
		// A valid XML hex value must end in 'h', so it can never also be plain hex or decimal. The
		// branches do not overlap.
		if (isValidXmlHexFormat(stringValue)) {
			value = getLongFromStringXmlHex(stringValue);

		} else if (isValidHexadecimal(stringValue)) {
			value = getLongFromStringHexadecimal(stringValue);

		} else if (isValidDecimal(stringValue)) {
			value = getLongFromStringDecimal(stringValue);
		}

		return value;
	}

	/**
	 * 
	 * @param first
	 * @param second
	 * @return true if both values are valid decimal or hex representations and are equal
	 */
	public static boolean numbersAreEqualHexOrDecimalFormat(final String first, final String second) {
		// check values
		if (!(isValidHexadecimal(first) || isValidDecimal(first))) {
			return false;
		}
		if (!(isValidHexadecimal(second) || isValidDecimal(second))) {
			return false;
		}
		// both values are valid -> check equality
		return getLongValueFromString(first) == getLongValueFromString(second);
	}

	/**
	 * 
	 * @param first
	 * @param second
	 * @return true if both value are either decimal or hex
	 */
	public static boolean bothDecimalOrHex(final String first, final String second) {
		// Only the exact lowercase "0x" counts as hex here, so "0X10" is treated like a decimal
		// value.
		return first.startsWith(HEX_PREFIX) == second.startsWith(HEX_PREFIX);
	}

	/**
	 * @param strValue
	 * @param size
	 * @return string containing the binary representation of the given value on the provided size (left padded with
	 * 0)
	 */
	public static String toBinary(final String strValue, final int size) {
		long value = 0;
		// value can be in hex or decimal
		if (strValue.startsWith(HEX_PREFIX)) {
			// Parsing is not guarded, so invalid input throws NumberFormatException to the caller.
			// A value of 8 with size 8 gives "00001000".
			value = Long.parseLong(strValue.substring(2), HEXA);
		} else {
			value = Long.parseLong(strValue, DECIMAL);
		}

		// Negative values come out as 64 bits in two's complement. If size is shorter than the
		// result, nothing is cut off.
		String bits = Long.toBinaryString(value);
		// left pad the output
		final int leftPadSize = size - bits.length();
		if (leftPadSize > 0) {
			
			// The zero string must be at least as long as any requested padding, or substring
			// throws StringIndexOutOfBoundsException.
			bits = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
					.substring(0, leftPadSize) + bits;
		}
		return bits;
	}

	/**
	 * @param strValue
	 * @return  string containing the binary representation of the given value on a width that
	 * corresponds to the width required for the value to be represented (<= 32, or <= 64)
	 */
	public static String toBinary(final String strValue) {
		long value = 0;
		// value can be in hex or decimal
		if (strValue.startsWith(HEX_PREFIX)) {
			value = Long.parseLong(strValue.substring(2), HEXA);
		} else {
			value = Long.parseLong(strValue, DECIMAL);
		}

		int size = BITS_32;
		// The width is 32 bits unless the value exceeds 4294967295, in which case it is 64.
		if (value > getHighDecimalLimit(BITS_32) ) {
			size = BITS_64;
		}

		String bits = Long.toBinaryString(value);
		// left pad the output
		final int leftPadSize = size - bits.length();
		if (leftPadSize > 0) {
			bits = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000"
					.substring(0, leftPadSize) + bits;
		}
		return bits;
	}

	/**
	 * 
	 * @param  width 
	 * @return maximum value that can be represented on the required width, used to compare values
	 */
	public static double getHighDecimalLimit(final int width) {

		// Shifting a BigInteger avoids long overflow for widths of 64 and above. Width 8 gives
		// 255.0 and width 32 gives 4294967295.0. For width 64, 2^64 is above double precision, so
		// subtracting 1.0 leaves it unchanged.
		return BigInteger.ONE.shiftLeft(width).doubleValue() - 1.0;
	}

	/**
	 * 
	 * Computes and returns the bits count needed to represent the number (either unsigned or positive signed).
	 * 
	 * @param number
	 * @return the number of bits needed to represent the number we check
	 */
	public static int getBitsCountOfNumber(final long number) {
		// For example, 0 needs 0 bits, 255 needs 8, and any negative number needs 64.
		return BITS_64 - Long.numberOfLeadingZeros(number);
	}

	//
	// HELPERS to extract values
	// 

	/**
	 * Parses the string as a number in hex xml format, hexadecimal format or decimal format, in this order.
	 * 
	 * @param stringValue
	 * @return the value of the integer from the string content, -1 if the string is not a valid number
	 */
	public static int getIntValueFromString(final String stringValue) {
		int value = INVALID_INT_VALUE; // invalid int value is considered -1
		if (isValidXmlHexFormat(stringValue)) {
			value = getIntFromStringXmlHex(stringValue);

		} else if (isValidHexadecimal(stringValue)) {
			value = getIntFromStringHexadecimal(stringValue);

		} else if (isValidDecimal(stringValue)) {
			value = getIntFromStringDecimal(stringValue);
		}
		return value;
	}

	
	/**
	 * 
	 * @param strVal
	 * @return the value as {@link BigInteger} for hex xml, hexadecimal or decimal format, null otherwise
	 */
	public  static  @Nullable BigInteger getBigIntegerFromString(final String strVal) {

		if (isValidXmlHexFormat(strVal) && strVal.length() > 1) {
			// Drops the trailing 'h'. "1Fh" gives 31.
			return new BigInteger(strVal.substring(0, strVal.length() - 1), HEXA);
		}
		// Only the format is checked, not the length, so BigInteger accepts values too long for
		// the long and int getters.
		if (isValidHexadecimalFormat(strVal)) { // as %x
			return new BigInteger(removeHexPrefixIfExists(strVal), HEXA);
		}
		if (isValidDecimalFormat(strVal)) { // as %d
			return new BigInteger(strVal);
		}
		return null;
	}

	
	
	
	/**
	 * 
	 * @param stringValue
	 * @return size in bit
	 */
	public static int getSizeInBitsFromString (final String stringValue) {
		int sizeVal = 0;
		// Match bit unit
		final Matcher matcherSizeInBits = SIZE_BIT_UNIT_VALUE_REGEXP.matcher(stringValue);
		// A missing number, as in "bits", leaves group 1 empty. Parsing then throws and the result
		// stays 0.
		if (matcherSizeInBits.matches() && (matcherSizeInBits.groupCount() > WIDTH_1)) {

			try {
				sizeVal = Integer.parseInt(matcherSizeInBits.group(WIDTH_1));
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING, err);
			}	
			// Match byte unit
		} else {
			final Matcher matcherSizeInBytes = SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(stringValue);
			if (matcherSizeInBytes.matches() && (matcherSizeInBytes.groupCount() > WIDTH_1)) {

				try {
					sizeVal = Integer.parseInt(matcherSizeInBytes.group(WIDTH_1));
					// "4 bytes" gives 32. The multiplication is done in int arithmetic.
					sizeVal = sizeVal * BYTE_WIDTH;
				} catch (NumberFormatException err) {
					LOGGER.log(Level.WARNING, ERROR_PARSING, err);
				}	
			}
		}
		return sizeVal;
	}

	/**
	 * 
	 * @param text
	 * @return remove hex prefix (0x) if the prefix exists in the string
	 */
	public static String removeHexPrefixIfExists(final String text) {
		String returnedText = text;
		if (text.length() >= NumberFormatValidator.HEX_PREFIX_WIDTH) {
			final String startChars = text.substring(0, NumberFormatValidator.HEX_PREFIX_WIDTH);
			// The comparison ignores case, so "0X1F" becomes "1F" even though HEXADECIMAL_REGEXP
			// accepts only lowercase "0x".
			if (startChars.equalsIgnoreCase(NumberFormatValidator.HEX_PREFIX)) {
				returnedText = returnedText.substring(NumberFormatValidator.HEX_PREFIX_WIDTH);
			}
		}
		return returnedText;
	}

	/**
	 * 
	 * @param value
	 * @return the double value represented by the string
	 */
	public static double getDoubleValueFromString (final String value) {
		// -1.0 is returned when no format matches or parsing fails.
		double resolvedValue = INVALID_INT_VALUE;
		try {

			if (isValidHexadecimalFormat(value)) { // as %x
				resolvedValue = new BigInteger (removeHexPrefixIfExists(value), HEXA).doubleValue();

			} else if (isValidDecimalFormat(value)) { // as %d
				resolvedValue = new BigInteger(value).doubleValue();

			} else if (isValidXmlHexFormat(value)) { //xml file format for hex
				resolvedValue = getDoubleFromStringXmlHex(value); 
			}

		} catch (NumberFormatException err) {
			LOGGER.log(Level.WARNING, ERROR_PARSING, err);
		}
		return resolvedValue;
	}

	/**
	 * @param strVal
	 * @return  converts a string containing a number in hex xml format into a double. If the string doesn't match the hex
	 * format for the xml file this function will return -1
	 */
	public static double getDoubleFromStringXmlHex (final String strVal) {

		final Matcher matcher = XML_HEXADECIMAL_REGEXP.matcher(strVal);
		assert matcher != null; // cannot be null

		if (matcher.matches() && (matcher.groupCount() > WIDTH_1)) {
			final String newString = matcher.group(WIDTH_1);
			try {
				// Group 1 is not optional, so after a successful match it is at worst empty, never
				// null.
				if (newString == null) { // this will never happen
					return INVALID_INT_VALUE;
				}
				return  new BigInteger (newString, HEXA).doubleValue();
			} catch (NumberFormatException err) {
				LOGGER.log(Level.WARNING, ERROR_PARSING, err);
			}
		}
		return INVALID_INT_VALUE;
	}

	/**
	 * Convert decimal to hex
	 * @param decimalValue the string value
	 * @return the hexadecimal string, null if conversion is impossible
	 */
	public static @Nullable String convertDecimalToHex(final String decimalValue) {
		String hexNumber = null;
		if (isValidDecimalFormat(decimalValue)) {
			BigInteger bigIntegerValue = getBigIntegerFromString(decimalValue);
			if (bigIntegerValue != null) {
				// BigInteger.toString(16) writes lowercase digits, so "255" becomes "0xff".
				hexNumber= new StringBuilder(HEX_PREFIX)
						.append(bigIntegerValue.toString(HEXA))
						.toString();
			}
		}
		return hexNumber;
	}

}
