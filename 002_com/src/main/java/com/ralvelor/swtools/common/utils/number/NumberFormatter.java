package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Tools for number conversion, number display formatting and number formatting
 * tools.
 *
 */
public final class NumberFormatter {

	/**
	 * Receives the warnings and errors from the String form of getValueBytes, which logs parse
	 * failures here instead of throwing them.
	 */
	public static final Logger LOGGER = LogManager.getLogger(NumberFormatter.class);

	/** String constant - blank string */
	@NonNull
	public static final String BLANK = "                                                                                                                                ";

	/** String constant - all zeros */
	@NonNull
	public static final String ZEROS = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";

	/** String constant - the prefix for a binary number */
	@NonNull
	public static final String BIN_NUMBER_PREFIX = "0b";

	/** String constant - the prefix for a binary number U variant */
	@NonNull
	public static final String BIN_NUMBER_PREFIX_UPPERCASE = "0B";

	/** String constant - the prefix for a octal number */
	@NonNull
	public static final String OCT_NUMBER_PREFIX = "0";

	/** String constant - the prefix for a hexadecimal number */
	@NonNull
	public static final String HEX_NUMBER_PREFIX = "0x";

	/** String constant - the prefix for a hexadecimal number U variant*/
	@NonNull
	public static final String HEX_NUMBER_PREFIX_UPPERCASE = "0X";

	/** String constant - the prefix for a minus number */
	@NonNull
	public static final String MINUS_STRING = "-";

	/** String constant - string to be used for unknown digits */
	@NonNull
	public static final String UNKNOWN_DIGIT_STRING = "?";

	/** String constant - the suffix for a binary number*/
	public static final String BIN_NUMBER_SUFFIX = "b";

	/** String constant - the suffix for a octal number*/
	public static final String OCT_NUMBER_SUFFIX = "o";

	/** String constant - the suffix for a hexadecimal number*/
	public static final String HEX_NUMBER_SUFFIX = "h";

	/** String constant - the value for little endian byte order */
	@NonNull
	public static final String BYTE_ORDER_LITTLE_ENDIAN = "le";

	/** String constant - the value for big endian byte order */
	@NonNull
	public static final String BYTE_ORDER_BIG_ENDIAN = "be";

	/**while converting from byte to bit or swap this convertion rate will be used*/
	private static final int BYTE_TO_BIT_RATE = 8;

	/** used to cache the log(16) base value */
	private static double LOG16_BASE = Math.log(16);

	/**
	 * Inline regular expression flag that makes the following pattern case-insensitive, so "0x"
	 * patterns also match "0X".
	 */
	private static final String PATTERN_IGNORE_CASE = "(?i)";

	/** String constant - to capture and remove leading zeros after hexadecimal prefix*/
	public final static String CAPTURE_HEX_WITHOUT_ZEROS_PREFIX_REGEXP = "(0x)0*([0-9a-fA-F]+)";

	/**
	 * Format a big integer "number" in "radix". Use "minBitsNumber" to print extra leading zeroes.
	 *
	 * @param number to be formatted
	 * @param radix Radix to use for the representation.
	 * @param minBitWidth minimum number of bits to show
	 *
	 * @return "numberFormatted" representation of BigInteger
	 */
	public static @NonNull String toString(final @NonNull BigInteger number, final int radix, final int minBitWidth) {

		// A null mask marks every bit as known, so only zero padding and the prefix are applied.
		return toString(number, null, radix, minBitWidth);
	}

	/***
	 * Format integer "number" in "radix" with "digits" for certain "bitWidth". Use "bitMask" to print question marks for unknown bits.
	 *
	 * @param number to be formatted
	 * @param bitMask bits that are considered known in the number
	 * @param radix Radix to use for the representation.
	 * @param bitWidth for certain bitWidth
	 * @return "numberFormatted"
	 */
	public static @NonNull String toString(final @NonNull BigInteger number, final @Nullable BigInteger bitMask, final int radix,
			final int bitWidth) {

		// BigInteger.toString gives lowercase digits, and a negative value gets a leading "-".
		String text = number.toString(radix);
		String prefix = "";

		// Fill leading zeros for BIN, OCT and HEX
		if (radix == 2 || radix == 8 || radix == 16) {

			// Bits per digit are 1, 3 and 4 for radix 2, 8 and 16. For bitWidth 10 in hex this is
			// ceil(10 / 4) = 3 digits, so 5 becomes "005".
			final int length = (int) Math.ceil((double) bitWidth / Integer.numberOfTrailingZeros(radix));

			// A text already longer than the computed length is kept whole and never cropped.
			final int zerosToAdd = length - text.length();

			if (zerosToAdd > 0) {

				final char[] zeros = new char[zerosToAdd];
				for (int i = 0; i < zerosToAdd; i++) {
					zeros[i] = '0';
				}

				text = new String(zeros) + text;
			}

			// Add prefix
			if (radix == 2) {
				prefix = Character.toString('b');
			} else if (radix == 16) {
				prefix = Character.toString('x');
			}
			// Radix 8 ends up with just "0", radix 2 with "0b" and radix 16 with "0x". Other
			// radixes get no prefix.
			prefix = '0' + prefix;
		}

		// Question marks if bitMask in present
		if (bitMask != null && ((radix & (radix - 1)) == 0)) {

			final char[] characters = text.toCharArray();

			// Convert to unknown digits
			final int powOfTwo = Integer.bitCount(radix - 1);
			if (powOfTwo > 0) {
				for (int i = 0; i < characters.length; i++) {

					boolean unknown = false;
					// Digit i, counted from the right, covers bits i*powOfTwo up to (i+1)*powOfTwo
					// - 1, capped at bitWidth. The number 0xAB with mask 0x0F and width 8 gives
					// "?B".
					for (int j = i * powOfTwo; j < Math.min(bitWidth, (i + 1) * powOfTwo); j++) {

						if (!bitMask.testBit(j)) {

							unknown = true;
							break;
						}
					}

					if (unknown) {
						// The index runs from the end because characters holds the most
						// significant digit first.
						characters[characters.length - 1 - i] = '?';
					}
				}
			}

			text = new String(characters);

		} else if (bitMask != null) {
			// Question mark
			final BigInteger bitMaskPlusOne = bitMask.add(BigInteger.ONE);
			// In other radixes digits cannot be matched to bits, so the value is shown only if the
			// mask covers all bitWidth bits, meaning mask + 1 == 2^bitWidth. Width 8 needs mask
			// 0xFF; any other mask turns the whole text into "?".
			final BigInteger oneShiftedByWidth = BigInteger.ONE.shiftLeft(bitWidth);

			// if the bit mask does not present the answer
			if (bitMaskPlusOne.compareTo(oneShiftedByWidth) != 0) {
				text = "?";
			}
		}

		// The prefix is added last so that the '?' substitution above works on digits only.
		text = prefix + text;

		return text;
	}

	/**
	 * Formats the given number in the given base and aligns it with zeros up to the specified number of digits.<br/>
	 * <b>Note:</b> if the digits are not specified properly, they might get cropped which will lead to a loss of information
	 *
	 * @param val
	 *            the value to be formatted
	 * @param digitsNumber
	 *            the minimum number of digits to be displayed
	 * @param base
	 *            the base of the representation
	 * @return the formatted number
	 */
	protected static @NonNull String formatNumberZeroAligned(final int val, final int digitsNumber, final int base) {

		// Integer.toString keeps the sign instead of using two's complement, so -5 in base 16 is
		// "-5", not "FFFFFFFB".
		String result = Integer.toString(val, base).toUpperCase(Locale.ENGLISH);

		// Take negative sign out
		boolean negative = false;

		// The sign is taken out so that the zeros go between it and the digits: -5 with 4 hex
		// digits becomes "-0005".
		if (result.startsWith(NumberFormatter.MINUS_STRING)) {
			negative = true;
			result = result.substring(NumberFormatter.MINUS_STRING.length());
		}

		// Add extra digits.
		if (result.length() < digitsNumber) {
			// ZEROS holds 128 characters, so at most 128 zeros can be added; a larger gap throws
			// StringIndexOutOfBoundsException. A result longer than digitsNumber is kept whole.
			result = ZEROS.substring(0, digitsNumber - result.length()) + result;
		}

		// Put the negative sign back.
		return (negative ? NumberFormatter.MINUS_STRING : "") + result;
	}

	/**
	 * Formats the given number in the given base and aligns it with zeros up to the specified number of digits.<br/>
	 * <b>Note:</b> if the digits are not specified properly, they might get cropped which will lead to a loss of information
	 *
	 * @param val
	 *            the value to be formatted
	 * @param digitsNumber
	 *            the minimum number of digits to be displayed
	 * @param base
	 *            the base of the representation
	 * @return the formatted number
	 */
	protected static @NonNull String formatNumberZeroAligned(final long val, final int digitsNumber, final int base) {

		// Long.toString also keeps the sign, so the same sign handling as in the int version
		// applies.
		String result = Long.toString(val, base).toUpperCase(Locale.ENGLISH);

		// Take negative sign out
		boolean negative = false;
		if (result.startsWith(NumberFormatter.MINUS_STRING)) {
			negative = true;
			result = result.substring(NumberFormatter.MINUS_STRING.length());
		}

		// Add extra digits.
		if (result.length() < digitsNumber) {
			result = ZEROS.substring(0, digitsNumber - result.length()) + result;
		}

		// Put the negative sign back.
		return (negative ? NumberFormatter.MINUS_STRING : "") + result;
	}

	/**
	 * Formats the given number in the given base and aligns it with zeros up to the specified number of digits.<br/>
	 * <b>Note:</b> if the digits are not specified properly, they might get cropped which will lead to a loss of information
	 *
	 * @param bi the number to be formatted
	 * @param digitsNumber
	 *            the minimum number of digits to be displayed
	 * @param base
	 *            the base of the representation
	 * @return the formatted number
	 */
	protected static @NonNull String formatNumberZeroAligned(final @NonNull BigInteger bi, final int digitsNumber, final int base) {

		// There is no sign handling here. formatHexadecimalWithHexaPrefix negates negative values
		// before calling, so the padding follows its "-".
		String result = bi.toString(base).toUpperCase(Locale.ENGLISH);

		// Add extra digits.
		if (result.length() < digitsNumber) {

			result = ZEROS.substring(0, digitsNumber - result.length()) + result;
		}

		return result;
	}

	/**
	 * @param string the string to format and to zero align << NEEDS SOME REWORKING TO FORMAT NEGATIVE NUMBERS TOO
	 * @param digitsNumber valid digits requested
	 * @param base the origin system of representation base Hex (16), Octal (8), Binar(2), Decimal (10)
	 * @return the string representation of the number to formatNumberZeroAligned
	 */
	protected static String formatNumberZeroAligned(final @NonNull String string, final int digitsNumber, final int base) {

		// The string holds digits in the given base, four characters per output hex digit, which
		// is why digitsNumber is multiplied by 4; it is padded to a multiple of four as well. In
		// base 2, "101" with 2 digits is padded to "00000101" and yields "05".
		String result = string;
		final int alignedLength = Math.max(digitsNumber * 4, (result.length() + 3) / 4 * 4);

		// Add extra digits.
		if (result.length() < alignedLength) {

			// Add zeros.
			result = ZEROS.substring(0, alignedLength - result.length()) + result;
		}

		final StringBuilder stringBuilder = new StringBuilder("");

		// Groups are read from left to right in steps of four.
		for (int i = 0; i <= result.length() - 4; i += 4) {
			// Get the related substring
			final String substr = result.substring(i, i + 4);

			// Check if we have unknowns
			try {

				// A group that contains '?' or characters invalid in the base becomes a single
				// '?', so partly known input keeps its digit positions.
				stringBuilder.append(substr.contains("?") ? "?" : Long.toHexString(Long.parseLong(substr, base)).toUpperCase(Locale.ENGLISH));

			} catch (final NumberFormatException ex) {

				// Set the rule for unknown
				stringBuilder.append("?");
			}
		}

		// Return the string builder result
		return stringBuilder.toString();
	}

	/**
	 * Format a number (source base representation) in binary representation
	 *
	 * @param n the source number
	 * @param digitsNo number of digits requested for the binary represented number
	 * @return the string representation of the number in binary
	 */
	public static @NonNull String formatBinary(final int n, final int digitsNo) {

		return formatNumberZeroAligned(n, digitsNo, 2);
	}

	/**
	 * Format a number (source base representation) in binary representation
	 *
	 * @param n the source number
	 * @param digitsNo number of digits requested for the binary represented number
	 * @return the string representation of the number in binary
	 */
	public static String formatBinary(final long n, final int digitsNo) {

		return formatNumberZeroAligned(n, digitsNo, 2);
	}

	/**
	 * Format a number (source base representation) in binary representation
	 *
	 * @param n the source number
	 * @param digitsNo number of digits requested for the binary represented number
	 * @return the string representation of the number in binary
	 */
	public static String formatBinary(final @NonNull BigInteger n, final int digitsNo) {

		return formatNumberZeroAligned(n, digitsNo, 2);
	}

	/**
	 * Format a BigInteger in binary with binary prefix.
	 *
	 * @param n the number to be formatted.
	 * @param digitsNo - the minim number of digits to be displayed
	 * @return String representing the number in binary with binary prefix
	 */
	public static @NonNull String formatBinaryWithBinaryPrefix(final @NonNull BigInteger n, final int digitsNo) {

		return NumberFormatter.BIN_NUMBER_PREFIX + formatBinary(n, digitsNo);
	}

	/**
	 * Format a number (source base representation) in hexadecimal representation
	 *
	 * @param n the source number
	 * @param digitsNo number of digits requested for the hexadecimal represented number
	 * @return the string representation of the number in hexadecimal
	 */
	public static @NonNull String formatHexadecimal(final int n, final int digitsNo) {

		return formatNumberZeroAligned(n, digitsNo, 16);
	}

	/**
	 * Format a number (source base representation) in hexadecimal representation
	 *
	 * @param n the source number
	 * @param digitsNo number of digits requested for the hexadecimal represented number
	 * @return the string representation of the number in hexadecimal
	 */
	public static @NonNull String formatHexadecimal(final long n, final int digitsNo) {

		return formatNumberZeroAligned(n, digitsNo, 16);
	}

	/**
	 * Separate the string representation of a number in groups of four digits using the given separator.<br/>
	 * E.g.
	 * A0B0C0D0 where separator is '-' becomes
	 * A0B0-C0D0
	 *
	 * @param hexaNumberAsString the string representation of the number in hexadecimal
	 * @param separatorString the expected separator
	 * @return the string representation of the number in hexadecimal separated by the character specified using param
	 */
	public static @NonNull String separateQuadruplets(final @NonNull String hexaNumberAsString, final @NonNull String separatorString) {

		// The split starts from the left, as in the example above.
		return UtilsText.join(UtilsText.splitLength(4, hexaNumberAsString), separatorString);
	}

	/**
	 * Join string to remove the groups that were added by using separator parameter.<br/>
	 *
	 * @param hexaNumbersAsString the number separated by the separator
	 * @param separatorString the expected separator
	 * @return the string representation of the number without the separators
	 */
	public static @NonNull String joinQuadruplets(final @NonNull String hexaNumbersAsString, final @NonNull String separatorString) {

		// replaceAll treats separatorString as a regular expression; a separator such as "." must
		// be quoted, otherwise it matches every character.
		return hexaNumbersAsString.replaceAll(separatorString, "");
	}

	/**
	 * Determines the number of decimal digits of a BigInteger.
	 *
	 * @param n the number the digits of which have to be counted
	 * @return the decimal digit number of n
	 */
	public static int numberOfDecimalDigits(final @NonNull BigInteger n) {

		// Compute the number of digits.
		return (int) Math.log10(n.doubleValue()) + 1;

	}

	/**
	 * Determines the number of hexadecimal digits of a BigInteger.
	 *
	 * @param n the number the digits of which have to be counted
	 * @return the hexadecimal digit number of n
	 */
	public static int numberOfHexadecimalDigits(final @NonNull BigInteger n) {

		// Compute the number of digits.
		return (int) (Math.log(n.doubleValue()) / LOG16_BASE) + 1;
	}

	/**
	 * Format a BigInteger in hexadecimal with hexadecimal prefix.
	 *
	 * @param n the number to be formatted.
	 * @param digitsNo - the minim number of digits to be displayed
	 * @return String representing the number in hexadecimal with hexadecimal prefix
	 */
	public static @NonNull String formatHexadecimalWithHexaPrefix(final @NonNull BigInteger n, final int digitsNo) {

		// BigIntegers can only be signed, so hard-code the "-" and negate the
		// BigInteger.
		if (n.compareTo(BigInteger.ZERO) < 0) {

			// The value is negated first so that the padding and the prefix go after the sign: -31
			// with 4 digits gives "-0x001F".
			return MINUS_STRING + formatHexadecimalWithHexaPrefix(n.negate(), digitsNo);

		} else {

			// namings are got following the number base system .. not a cool
			// naming. rather use what the system are.
			return HEX_NUMBER_PREFIX + formatHexadecimal(n, digitsNo);
		}
	}

	/**
	 * Format a BigInteger in hexadecimal with hexadecimal prefix.
	 *
	 * @param n the number to be formatted.
	 * @param digitsNo - the minim number of digits to be displayed
	 * @param octetSeparatorString is the separator placed between each group of four digits
	 *
	 * @return String representing the number in hexadecimal with hexadecimal prefix
	 */
	public static @NonNull String formatHexadecimalWithHexaPrefix(final @NonNull BigInteger n, final int digitsNo,
			final @NonNull String octetSeparatorString) {

		// BigIntegers can only be signed, so hard-code the "-" and negate the
		// BigInteger.
		if (n.compareTo(BigInteger.ZERO) < 0) {

			// Separators are placed between the digits only, never into the sign or the "0x"
			// prefix.
			return MINUS_STRING + formatHexadecimalWithHexaPrefix(n.negate(), digitsNo, octetSeparatorString);

		} else {

			// namings are got following the number base system .. not a cool
			// naming. rather use what the system are.
			return HEX_NUMBER_PREFIX + separateQuadruplets(formatHexadecimal(n, digitsNo), octetSeparatorString);
		}
	}

	/**
	 * Format a binary string in hexadecimal with hexadecimal prefix.<br/>
	 * Zeros will be added according to the digitsNo<br/>
	 *
	 * @param n the binary string to be formatted.
	 * @param digitsNo - the minim number of digits to be displayed
	 * @return String representing the number in hexadecimal with hexadecimal prefix
	 */
	public static @NonNull String formatHexadecimalWithHexaPrefix(final @NonNull String n, final int digitsNo) {

		// namings are got following the number base system .. not a cool
		// naming. rather use what the system are.
		return HEX_NUMBER_PREFIX + formatHexadecimal(n, digitsNo);
	}

	/**
	 * Format a binary string in hexadecimal with hexadecimal prefix.<br/>
	 * Zeros will be added according to the digitsNo<br/>
	 *
	 * @param in the binary string to be formatted.
	 * @param digitsNo - the minim number of digits to be displayed
	 * @param shouldLowerCase whether the hexadecimal digits should be in lower case
	 * @return String representing the number in hexadecimal with hexadecimal prefix
	 */
	public static @NonNull String formatHexadecimalWithHexaPrefix(final @NonNull String in, final int digitsNo, final boolean shouldLowerCase) {
		String n = in;
		String result;

		if (shouldLowerCase) {
			// Only the digits are lowercased; the prefix is already lowercase.
			result = HEX_NUMBER_PREFIX + formatHexadecimal(n, digitsNo).toLowerCase(Locale.ENGLISH);
		} else {
			// namings are got following the number base system .. not a cool
			// naming. rather use what the system are.
			result = HEX_NUMBER_PREFIX + formatHexadecimal(n, digitsNo);
		}

		return result;
	}

	/**
	 * Format a byte in hexadecimal with hexadecimal prefix.<br/>
	 * by default the prefix is /0x/ followed by two digits<br/>
	 *
	 * @param n the number to be formatted.
	 * @return String representing the number in hexadecimal with hexadecimal prefix
	 */
	public static @NonNull String formatHexadecimalWithHexaPrefix(final byte n) {

		// namings are got following the number base system .. not a cool
		// naming. rather use what the system are.
		return HEX_NUMBER_PREFIX + formatHexadecimal((n) & 0xFF, 2);
	}

	/**
	 * Format a binary string representation in hexadecimal representation
	 *
	 * @param n the source number in binary
	 * @param digitsNo number of digits requested for the hexadecimal represented number
	 * @return the string representation of the number in hexadecimal
	 */
	public static String formatHexadecimal(final @NonNull String n, final int digitsNo) {

		// Base 2 here means the string is read as binary, four bits per hex digit, and '?' stays
		// an unknown digit.
		return formatNumberZeroAligned(n, digitsNo, 2);
	}

	/**
	 * Format a number (source base representation) in hexadecimal representation
	 *
	 * @param n the source number
	 * @param digitsNo number of digits requested for the hexadecimal represented number
	 * @return the string representation of the number in hexadecimal
	 */
	public static @NonNull String formatHexadecimal(final @NonNull BigInteger n, final int digitsNo) {

		return formatNumberZeroAligned(n, digitsNo, 16);
	}

	/**
	 *
	 * Format a number (source base representation) in octal representation
	 *
	 * @param n the source number
	 * @param digitsNo number of digits requested for the octal represented number
	 * @return the string representation of the number in octal
	 */
	public static String formatOctal(final long n, final int digitsNo) {

		return formatNumberZeroAligned(n, digitsNo, 8);
	}

	/**
	 * @param s octal number
	 * @return long value in decimal
	 */
	public static long octalToDec(final @NonNull String s) {
		// Long.parseLong accepts a leading sign and throws NumberFormatException for the digits 8
		// and 9 or for values above Long.MAX_VALUE.
		return Long.parseLong(s, 8);
	}

	/**
	 * Convert an octal number to a BigInteger.
	 *
	 * @param s octal as String.
	 * @return BigInteger
	 */
	public static BigInteger octalToBigInt(final @NonNull String s) {
		return new BigInteger(s, 8);
	}

	/**
	 * @param hex hex number to be converted
	 * @return return long value of the received number
	 * @throws NumberFormatException value cannot be parsed
	 */
	public static long hexadecimalToDec(final @NonNull String hex) throws NumberFormatException {

		// The pattern is not anchored, so the first "0x" or "0X" anywhere in the text is removed
		// before the whitespace is trimmed.
		final String valueWithoutPrefix = hex.replaceFirst(PATTERN_IGNORE_CASE + HEX_NUMBER_PREFIX, "").trim();

		// The parse is signed: "7FFFFFFFFFFFFFFF" is the largest accepted value, and
		// "FFFFFFFFFFFFFFFF" throws NumberFormatException.
		return Long.parseLong(valueWithoutPrefix, 16);
	}

	/**
	 * Convert an hexadecimal to a decimal double value.
	 * If the value is too big then accuracy will be lost.
	 *
	 * @param hex value as String
	 * @return double
	 */
	public static double hexaDecimalToDecDouble(final @NonNull String hex) {

		final String valueWithoutPrefix = hex.replaceFirst(PATTERN_IGNORE_CASE + HEX_NUMBER_PREFIX, "").trim();

		// doubleValue keeps 53 significant bits, so values above 2^53 are rounded.
		return new BigInteger(valueWithoutPrefix, 16).doubleValue();
	}

	/**
	 * @param hex hex string to be converted to a number
	 * @return return long big
	 */
	public static @NonNull BigInteger hexadecimalToBigInt(@NonNull String hex) {

		String tempValue = hex.replaceFirst(PATTERN_IGNORE_CASE + HEX_NUMBER_PREFIX, "");
		// Underscores used as digit group separators, as in "0x1234_5678", are dropped before
		// parsing.
		tempValue = tempValue.replace("_", "");
		return new BigInteger(tempValue, 16);
	}

	/**
	 * @param binary number to be converted
	 * @return return long value
	 * @throws NumberFormatException if the value cannot be parsed
	 */
	public static long binaryToDec(final @NonNull String binary) {
		return Long.parseLong(binary, 2);
	}

	/**
	 * Convert a binary to a BigInteger.
	 *
	 * @param s binary as String.
	 * @return BigInteger
	 */
	public static BigInteger binaryToBigInt(final @NonNull String s) {
		return new BigInteger(s, 2);
	}

	/**
	 * Get value as double from the received param
	 *
	 * @param value to be converted to double
	 * @return double value
	 */
	public static double valueToDouble(final @NonNull Object value) {

		// Value to be returned
		double newValue;

		// Strings are tried first in the locale-independent Java format ("1.5"), then in the
		// default locale, so "1,5" gives 1.5 where the comma is the decimal separator.
		if (value instanceof String) {
			try {
				// check first if it's a double
				newValue = Double.parseDouble((String) value);
			} catch (final NumberFormatException e) {
				try {
					// second try to understand the locale type
					final Number x = NumberFormat.getNumberInstance().parse(value.toString());
					newValue = x.doubleValue();
				} catch (final ParseException e1) {
					throw new NumberFormatException("Cannot interpret string as a double: " + (String) value);
				}
			}
		} else if (value instanceof Float) {
			newValue = (Float) value;

		} else if (value instanceof Double) {
			newValue = (Double) value;

		} else if (value instanceof Integer) {
			newValue = (Integer) value;

		} else if (value instanceof Long) {
			newValue = (Long) value;

		} else if (value instanceof Short) {
			newValue = (Short) value;

		} else if (value instanceof Byte) {
			newValue = (Byte) value;

		} else {
			// Any other type, including BigInteger and BigDecimal, is rejected.
			throw new InvalidParameterException();

		}

		return newValue;
	}

	/**
	 * Get value and return the value formatted as #0.0######
	 *
	 * @param value to format
	 * @return string that was formatted
	 */
	public static String formatDoubleValue(final double value) {
		DecimalFormat myFormatter;

		// This prints at least one and at most seven fraction digits with the default locale's
		// separator, so 2 gives "2.0".
		myFormatter = new DecimalFormat("#0.0######");

		return myFormatter.format(value);
	}

	/**
	 * Format a double in a "nice" string, so that it represents the double value while keeping the string length as small as possible.
	 * This method uses the default of 6 decimal precision digits and the HALF_EVEN rounding mode.
	 *
	 * @param value to be nicely presented as String
	 * @return the string representation of the value
	 */
	public static String formatDoubleToNiceString(final double value) {
		return formatDoubleToNiceString(value, 6, RoundingMode.HALF_EVEN);
	}

	/**
	 * Format a double in a "nice" string, so that it represents the double value while keeping the string length as small as possible.
	 *
	 * @param value to be nicely presented as String
	 * @param decimalPrecision the number of digits after the decimal point that are needed at least.
	 * @param roundingMode FLOOR or DOWN cut the last shown digit instead of rounding it
	 * @return the string representation of the value
	 */
	public static @NonNull String formatDoubleToNiceString(final double value, int decimalPrecision, @NonNull RoundingMode roundingMode) {
		// Check for NaN
		if (Double.isNaN(value)) {
			// NaN is shown as an empty string.
			return "";
		}

		// Create a DecimalFormat that fits your requirements
		boolean cutLastDigit = false;
		if (roundingMode == RoundingMode.FLOOR || roundingMode == RoundingMode.DOWN) {
			// rounding mode to floor or down. If we get x.yyyyyyyyyy 999 we might get x.yyyyyyyyyy(0.99) ->
			// x.yyyyyyyyyy with 6 digits
			decimalPrecision++;
			cutLastDigit = true;
		}
		// The pattern allows up to decimalPrecision fraction digits and requires one. Precision 3
		// gives "##0.0##", so 1.23456 prints as "1.235".
		StringBuilder decFormatStr = new StringBuilder("##0.0");
		if (decimalPrecision > 1) {
			for (int idx = 1; idx < decimalPrecision; idx++) {
				decFormatStr.append("#");
			}
		}
		DecimalFormat decFormat = new DecimalFormat(decFormatStr.toString());
		decFormat.setParseBigDecimal(true);
		DecimalFormatSymbols decimalFormatSymbols = decFormat.getDecimalFormatSymbols();
		// The decimal separator is fixed to '.' whatever the default locale is.
		decimalFormatSymbols.setDecimalSeparator('.');
		decFormat.setDecimalFormatSymbols(decimalFormatSymbols);
		String result = decFormat.format(value);
		// Chop the ".0" we used to print the result
		if (result.endsWith(".0")) {
			// Only one '.' can occur, so this removes just the forced ".0": 5.0 becomes "5".
			result = result.replace(".0", "");
		}
		if (cutLastDigit) {
			int dotIdx = result.indexOf('.');
			// The length is measured from the dot, and the dot itself counts. With 6 requested
			// digits, 2.71828182 is formatted to 7 digits as "2.7182818" and then cut to
			// "2.718281".
			if (dotIdx > 0 && (result.length() - dotIdx) >= decimalPrecision) {
				result = result.substring(0, result.length() - 1);
			}
		}

		return result;
	}

	/**
	 * Format a number in the best possible MKu notation.
	 * Using 6 as default number of decimal digits.
	 *
	 * @param value the double value to be formatted
	 * @param baseUnit string value of the base unit, e.g. Hz
	 * @param unitStrings array of strings, representing the corresponding unit strings, e.g. { "uV", "mV", "V", "kV" }
	 *
	 * @return formatted double as a sequence of letters with an requested unit
	 */
	public static String formatWithBestUnits(final double value, final @NonNull String baseUnit, final @NonNull String @NonNull [] unitStrings,
			final boolean roundDown) {
		return formatWithBestUnits(value, 6, baseUnit, unitStrings, roundDown);
	}

	/**
	 * Format a number in the best possible MKu notation.
	 *
	 * @param value the double value to be formatted
	 * @param decimalDigits the number of decimal digits to use when formatting the result
	 * @param baseUnit string value of the base unit, e.g. Hz
	 * @param unitStrings array of strings, representing the corresponding unit strings, e.g. { "uV", "mV", "V", "kV" }
	 *
	 * @return formatted double as a sequence of letters with an requested units
	 */
	public static String formatWithBestUnits(double value, int decimalDigits, final @NonNull String baseUnit,
			final @NonNull String @NonNull [] unitStrings, final boolean roundDown) {
		// Detect, which unit has been requested
		int unitIdx = -1;
		// baseUnit must be one of unitStrings. The units are ordered smallest first, with a factor
		// of 1000 between neighbours.
		for (int idx = 0; idx < unitStrings.length; idx++) {
			if (baseUnit.equals(unitStrings[idx])) {
				unitIdx = idx;
				break;
			}
		}
		if (unitIdx == -1) {
			throw new NumberFormatException("Invalid base unit : " + baseUnit);
		}
		String units = baseUnit;
		// Decrement the unit index and apply the corresponding power of ten on the value
		while (unitIdx != 0) {
			// Converting to the smallest unit first lets the next loop always climb from the same
			// starting point.
			value = value * 1e3;
			unitIdx--;
			units = unitStrings[unitIdx];
		}
		// Increment the unit index and reduce the value, until we hit the "best" point
		while (unitIdx < (unitStrings.length - 1) && (Math.abs(value) >= 1e3)) {
			// The loop climbs while the value is at least 1000 and a larger unit exists. 2500 mV
			// in { "uV", "mV", "V", "kV" } goes to 2500000 uV, then to 2500 mV, then to 2.5 V.
			value = value / 1e3;
			unitIdx++;
			units = unitStrings[unitIdx];
		}

		RoundingMode roundingMode;
		if (roundDown) {
			// FLOOR makes formatDoubleToNiceString format one extra digit and then drop it.
			roundingMode = RoundingMode.FLOOR;
		} else {
			roundingMode = RoundingMode.HALF_EVEN;
		}
		return formatDoubleToNiceString(value, decimalDigits, roundingMode) + ' ' + units;
	}

	/**
	 * @param number string to be formatted
	 * @return string represented removing zeros from the right and floating point if it is the last
	 */
	public static @Nullable String removeTrailingZeros(final @Nullable String number) {
		if (number == null) {
			return null;
		}

		// remove any trailing '0'
		String modified = number.replaceFirst("(\\.\\d*?)0+$", "$1");

		// remove any trailing '.'
		modified = modified.replaceFirst("\\.+$", "");

		// Both patterns need a '.', so "100" stays unchanged, "1.500" becomes "1.5" and "2.000"
		// becomes "2".
		return modified;
	}

	/**
	 * Change 'microsecond' unit ui representation from 2156µs into 2156us
	 *
	 * @param text value in microseconds
	 * @return string representation of the value with the "us" unit
	 */
	public static @Nullable String convertUStoText(final @Nullable String text) {
		if (text == null) {
			return null;
		}

		// Only the micro sign U+00B5 followed by 's' is replaced; the rest of the text is returned
		// unchanged.
		return text.replace("\u00b5s", "us");
	}

	/**
	 * This method prevents the triggering of the NumberFormatException when the number is in hexadecimal or binary format.
	 *
	 * @param text the text value to be parsed
	 * @return a {@link BigInteger} object, never null
	 * @throws NumberFormatException if the text cannot be parsed as a number
	 *
	 */
	public static @NonNull BigInteger getBigInteger(final @NonNull String text) throws NumberFormatException {

		// index skips a leading "-" so that the prefix checks look past the sign.
		int index = 0;
		final int radix;

		// Negative numbers
		if (text.startsWith(NumberFormatter.MINUS_STRING)) {
			++index;
		}

		// Hex
		if (text.startsWith(HEX_NUMBER_PREFIX, index)) {
			radix = 16;
		}
		// Binary
		else if (text.startsWith(BIN_NUMBER_PREFIX, index)) {
			radix = 2;
		}
		// Octal
		else if (text.startsWith(OCT_NUMBER_PREFIX, index) && text.length() > index + 1) {
			radix = 8;
		}

		// Decimal
		else {
			radix = 10;
		}

		// The prefixes are removed, but the sign stays in front, which BigInteger accepts: "-0x1F"
		// becomes "-1F" in radix 16, i.e. -31. Only lowercase prefixes are recognised.
		return new BigInteger(text.replace(HEX_NUMBER_PREFIX, "").replace(BIN_NUMBER_PREFIX, ""), radix);
	}

	/**
	 * Formats a BigInteger that represents a value as a byte array
	 *
	 * @param bi the BigInteger to format
	 * @param size the size the byte array to create
	 * @return a byte array with a size as requested
	 */
	public static byte @NonNull [] getValueBytes(final @NonNull BigInteger bi, final int size) {

		final byte[] valueBytes = new byte[size];
		Arrays.fill(valueBytes, (byte) 0);

		// get the all size required tag value
		final byte[] allBytes = bi.toByteArray();

		// get only what is needed
		final int allBytesLen = allBytes.length;
		// toByteArray is big-endian two's complement and may carry an extra leading sign byte. The
		// copy keeps the lowest size bytes and pads on the left with zeros: 0x1234 with size 4
		// gives 00 00 12 34, and 0x80, stored as 00 80, gives 80 with size 1.
		System.arraycopy(allBytes, Math.max(0, allBytesLen - size), valueBytes, Math.max(0, size - allBytesLen), Math.min(allBytesLen, size));
		return valueBytes;
	}

	/**
	 * Formats a String that represents a number value as a byte array
	 *
	 * @param number the String to format
	 * @param size the size the byte array to create
	 * @return a byte array with a size as requested
	 */
	public static byte @NonNull [] getValueBytes(final @NonNull String number, final int size) {
		// A value that cannot be parsed is logged and encoded as size zero bytes instead of
		// throwing.
		BigInteger tagValue = BigInteger.ZERO;

		try {
			tagValue = getBigIntegerWithSuffix(number);
			// A value wider than size bytes only logs a warning; getValueBytes then keeps its
			// lowest bytes.
			if (tagValue.shiftRight(size * 8).intValue() > 0) {
				LOGGER.warning(MessageFormat.format("Value ''{0}'' fills more bytes then specified byte size {1}", number, size));
			}
		} catch (final NumberFormatException e) {
			LOGGER.severe(MessageFormat.format("Invalid value {0}", number));
		}
		return getValueBytes(tagValue, size);
	}

	/**
	 * Get BigInteger using suffix radixes h, b or o; text without these suffixes is parsed as decimal
	 *
	 * @param text the text to convert to BigInteger
	 * @return a {@link BigInteger} object, never null
	 * @throws NumberFormatException if the text cannot be parsed as a number
	 */
	public static @NonNull BigInteger getBigIntegerSuffix(final @NonNull String text) throws NumberFormatException {

		// The suffixes are case-sensitive and checked in the order h, b, o. So "1Bh" is hex 27 and
		// "101b" is binary 5, and a hex value whose last digit is b needs the h suffix.
		final int radix;

		// Hex
		if (text.endsWith(HEX_NUMBER_SUFFIX)) {
			radix = 16;
		}
		// Binary
		else if (text.endsWith(BIN_NUMBER_SUFFIX)) {
			radix = 2;
		}
		// Octal
		else if (text.endsWith(OCT_NUMBER_SUFFIX)) {
			radix = 8;
		}
		// Decimal
		else {
			radix = 10;
		}

		// Only the trailing suffix is removed, so that e.g. the hex digit 'b' is kept
		final String digits = (radix == 10)
				? text.replace(HEX_NUMBER_SUFFIX, "").replace(BIN_NUMBER_SUFFIX, "").replace(OCT_NUMBER_SUFFIX, "")
				: text.substring(0, text.length() - 1);
		// For example, "17o" becomes "17" in radix 8, which is 15.
		return new BigInteger(digits, radix);

	}

	/**
	 * The function returns BigInteger of the value received without regarding the suffix or prefix of the value.
	 * It regards all values that are without prefix of suffix as decimal and parses them as decimal as well.
	 * The non recognized suffix will be treated as an exception
	 *
	 * @param text-are values that end with suffixes
	 * @return the BigInteger value of the parsed string
	 * @throws NumberFormatException of the value cannot be parsed
	 *
	 */
	public static @NonNull BigInteger getBigIntegerWithSuffix(final @NonNull String text) throws NumberFormatException {
		// An empty text counts as zero.
		if (text.isEmpty()) {
			return BigInteger.ZERO;
		}

		// Prefixed forms and leading-zero octal go to getBigInteger, except when a leading zero
		// comes with an h, b or o suffix: "0Ah" is hex 10, "0101b" is binary 5 and "017o" octal 15.
		if ((text.startsWith("0x")) || (text.startsWith("0b")) || ((text.startsWith("0")) && (!text.endsWith(HEX_NUMBER_SUFFIX))
				&& (!text.endsWith(BIN_NUMBER_SUFFIX)) && (!text.endsWith(OCT_NUMBER_SUFFIX)))) {
			return getBigInteger(text);
		}
		return getBigIntegerSuffix(text);
	}

	/**
	 * Reorders the bytes of original in units of originalSize. Each unit is read big-endian and
	 * written in the given order, so with "le" and size 4, 01 02 03 04 becomes 04 03 02 01. For
	 * sizes 2, 4 and 8 a new array is returned.
	 */
	public static byte @NonNull [] convertEndianness(final byte @NonNull [] original, final int originalSize,
			final @NonNull String originalValueEndianness) {

		// wrap reads in big-endian order, which is why "be" leaves the bytes as they are.
		final ByteBuffer originalOrderedTagDataBuffer = ByteBuffer.wrap(original);
		final ByteBuffer correctOrderedTagData = ByteBuffer.allocate(original.length);

		correctOrderedTagData.order(getByteOrder(originalValueEndianness));

		switch (originalSize) {
		case 2:
			// original.length must be a multiple of originalSize; otherwise the last read throws
			// BufferUnderflowException.
			while (originalOrderedTagDataBuffer.hasRemaining()) {
				correctOrderedTagData.putShort(originalOrderedTagDataBuffer.getShort());
			}
			break;
		case 4:
			while (originalOrderedTagDataBuffer.hasRemaining()) {

				correctOrderedTagData.putInt(originalOrderedTagDataBuffer.getInt());
			}
			break;
		case 8:
			while (originalOrderedTagDataBuffer.hasRemaining()) {
				correctOrderedTagData.putLong(originalOrderedTagDataBuffer.getLong());
			}
			break;
		default:
			// For any other size, exactly "le" reverses the whole array in place and returns the
			// caller's own array; any other value returns it unchanged. This match is
			// case-sensitive, unlike getByteOrder.
			if (NumberFormatter.BYTE_ORDER_LITTLE_ENDIAN.equals(originalValueEndianness)) {
				// convert byte array as is if the set endianness is 'little endian' and the size doesn't fit (2/4/8)
				for (int i = 0, j = original.length - 1; i < j; i++, j--) {

					final byte swap = original[i];
					original[i] = original[j];
					original[j] = swap;

				}

			}
			return original;
		}

		// Although the IDE thinks that correctOrderedTagData can be null is clearly not possible
		return Objects.requireNonNull(correctOrderedTagData.array());
	}

	/**
	 * The match is case-insensitive, and any value other than "le" maps to big-endian.
	 */
	public static @NonNull ByteOrder getByteOrder(@NonNull String endianness) {
		switch (endianness.toLowerCase(Locale.ENGLISH)) {
		case NumberFormatter.BYTE_ORDER_BIG_ENDIAN:
			return Objects.requireNonNull(ByteOrder.BIG_ENDIAN);
		case NumberFormatter.BYTE_ORDER_LITTLE_ENDIAN:
			return Objects.requireNonNull(ByteOrder.LITTLE_ENDIAN);
		default:
			return Objects.requireNonNull(ByteOrder.BIG_ENDIAN);
		}
	}

	/**
	 * @param byteValue to be converted from bytes to bits
	 * @return int value of the received byte
	 */
	public static int convertToBit(final int byteValue) {

		return byteValue * BYTE_TO_BIT_RATE;
	}

	/**
	 * @param bitsNumber number to be converted to bytes
	 * @return int value of the received bits
	 */
	public static int convertToByte(final int bitsNumber) {

		// Integer division truncates, so 12 bits give 1 byte.
		return bitsNumber / BYTE_TO_BIT_RATE;
	}

	/**
	 * Print hex values of a binary array to a string.
	 *
	 * @param data the binary array
	 * @return the string conversion of the binary array
	 */
	public static @NonNull String printHexBinary(final byte @NonNull [] data) {

		StringBuilder sb = new StringBuilder();

		for (Byte b : data) {
			// %X prints a negative byte as its unsigned value, so -1 gives "FF". There is no zero
			// padding, so 0x0A gives "A".
			sb.append(String.format("%X", b));
		}
		return sb.toString();
	}

	/**
	 * Removes leading zeros after the hexadecimal prefix<br/>
	 * 0x0000000010<br/>
	 * becomes:<br/>
	 * 0x10
	 *
	 * @param hexString to be cut of zeros
	 * @return hexString without leading zeros. If the value is 0x0 it will let one zero following x
	 */
	public static String trimHexZeros(String hexString) {
		// Only a lowercase "0x" is matched, and every occurrence in the text is trimmed. The digit
		// group needs at least one character, so "0x0000" keeps one zero and becomes "0x0".
		return hexString.replaceAll(CAPTURE_HEX_WITHOUT_ZEROS_PREFIX_REGEXP, "$1$2");
	}

	/**
	 * @param b byte to be converted to 0xab format<br/>
	 * @return if the byte is 0xAB the result will be "0xab"<br/>
	 * if the byte is 0x01 the result will be 0x1<br/>
	 */
	public static @NonNull String byteToHex(byte b) {
		// Masking keeps the unsigned value, so -1 gives "0xff". The digits are lowercase and
		// unpadded, so 0x01 gives "0x1".
		int i = b & 0xff;
		return HEX_NUMBER_PREFIX + Integer.toHexString(i);

	}

}
