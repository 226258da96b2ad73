package com.ralvelor.swtools.common.utils.number;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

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
 * Utility class to format numeric values.
 */
public class NumberFormatter
{
	/** Class logger */
	public final static Logger	LOGGER						= LogManager.getLogger(NumberFormatter.class);
	
	@NonNull
	public final static String		BLANK						= "                                                                                                                                ";
	@NonNull
	public final static String		ZEROS						= "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
	
	@NonNull
	public final static String BIN_NUMBER_PREFIX = "0b";
	
	@NonNull
	public final static String BIN_NUMBER_PREFIX_UPPERCASE = "0B";
	
	@NonNull
	public final static String OCT_NUMBER_PREFIX        = "0";
	@NonNull
	public final static String HEX_NUMBER_PREFIX        = "0x";
	
	@NonNull
	public final static String HEX_NUMBER_PREFIX_UPPERCASE = "0X";

	@NonNull
	public final static String MINUS_STRING = "-";
	
	@NonNull
	public final static String UNKNOWN_DIGIT_STRING = "?";
	
	public static final String BIN_NUMBER_SUFFIX = "b";
	
    public static final String OCT_NUMBER_SUFFIX = "o";
	
	public static final String HEX_NUMBER_SUFFIX = "h";
	
	/** Little endian indicator */
	@NonNull
	public final static String BYTE_ORDER_LITTLE_ENDIAN = "le";
	
	/** Big endian indicator */
	@NonNull
	public final static String BYTE_ORDER_BIG_ENDIAN = "be"; 
								
	/**
	 * Returns string representing given number in given base.
	 * 
	 * Number of characters is determined by radix and given number of bits. All digits are treated as known.
	 * 
	 * String contains prefix "0b" for binary, "0" for octal and "0x" for hexadecimal format.
	 * 
	 * @param number
	 *            Number to convert.
	 * @param radix
	 *            Base to convert to.
	 * @param minBitWidth
	 *            Minimum number of bits.
	 * 
	 * @return String representing given number under given conditions.
	 */
	public static @NonNull String toString(@NonNull BigInteger number, int radix, int minBitWidth) {
		return toString(number, null, radix, minBitWidth);
	}
	
	/**
	 * Returns string representing given number in given base.
	 * 
	 * Number of characters is determined by radix and given number of bits. Question mark (?) is shown for unknown
	 * digits as defined by bit mask.
	 * 
	 * String contains prefix "0b" for binary, "0" for octal and "0x" for hexadecimal format.
	 * 
	 * @param number
	 *            Number to convert.
	 * @param bitMask
	 *            Bit mask specifying which bits of the number are known.
	 * @param radix
	 *            Base to convert to.
	 * @param bitWidth
	 *            Minimum number of bits.
	 * 
	 * @return String representing given number under given conditions.
	 */
	public static @NonNull String toString(@NonNull BigInteger number, @Nullable BigInteger bitMask, int radix, int bitWidth) {
		// The bit mask below indexes digits from the right, so this unpadded text must not carry a
		// prefix yet; the prefix is added only at the end.
		String           text      = number.toString(radix);
		String           prefix    = "";
		
		//
		// Consider binary, octal and hexadecimal formats
		//
		if ((radix == 2) || (radix == 8) || (radix == 16)) {
			// Add leading zeros
			int length = (int) Math.ceil((double) bitWidth / Integer.numberOfTrailingZeros(radix));
			// Digits needed equal the bit width divided by the bits per digit (1, 3 or 4), rounded
			// up. For example, 10 bits in hex gives ceil(10/4) = 3 digits, so 0x5 becomes "005".
			int zerosToAdd = length - text.length();
			if (zerosToAdd > 0) {
				char[] zeros = new char[zerosToAdd];
				for (int i = 0; i < zerosToAdd; i++) {
					zeros[i] = '0';
				}
				text = new String(zeros) + text;
			}

			// Prefix
			if (radix == 2) {
				prefix = Character.toString('b');
			} else if (radix == 16) {
				prefix = Character.toString('x');
			}
			// Octal gets only the leading "0", binary "0b" and hexadecimal "0x"; other radixes
			// stay without a prefix.
			prefix = Character.toString('0') + prefix;
		}
		
		//
		// Consider knowledge mask
		//
		if ((bitMask != null) && ((radix & (radix - 1)) == 0)) {
			// Search for digits to be replaced by '?'
			char[] characters = text.toCharArray();
			// Bits per digit for a power-of-two radix. Radix 1 gives 0, which skips the masking.
			int powOfTwo = Integer.bitCount(radix - 1);
			if (powOfTwo > 0) {
				// Digit i, counted from the right, covers bits i*powOfTwo up to (i+1)*powOfTwo-1,
				// clipped to bitWidth. If any of those bits is clear in the mask, the digit is
				// shown as '?'.
				for (int i = 0; i < characters.length; i++) {
					boolean unknown = false;
					for (int j = (i * powOfTwo); j < Math.min(bitWidth, (i + 1) * powOfTwo); j++) {
						if (!bitMask.testBit(j)) {
							unknown = true;
							break;
						}
					}
					if (unknown) {
						characters[characters.length - 1 - i] = '?';
					}
				}
			}
			text = new String(characters);
		} else if (bitMask != null) {
			// For other radixes a value is shown only if the mask has exactly the low bitWidth
			// bits set. For example, bitWidth 8 needs mask 0xFF, because 0xFF+1 == 1<<8. Any other
			// mask turns the whole text into "?".
			BigInteger bitMaskPlusOne = bitMask.add(BigInteger.ONE);
			BigInteger oneShiftedByWidth = BigInteger.ONE.shiftLeft(bitWidth);
			if (bitMaskPlusOne.compareTo(oneShiftedByWidth) != 0) {
				text = "?";
			}
		}
		
		//
		// Done
		//
		text = prefix + text;
		return text;
	}


	
	/** Utility method to zero-align a formatted number string */
	protected static @NonNull String formatNumberZeroAligned(int value, int minDigits, int base) {
		// The sign is stripped before padding so zeros go after it, and the minus sign does not
		// count toward minDigits. For example, -5 with 4 digits in base 16 gives "-0005".
		String result = Integer.toString(value, base).toUpperCase(Locale.ENGLISH);
		boolean negative = false;
		
	    if(result.startsWith(MINUS_STRING)) {
            negative = true;
            result = result.substring(MINUS_STRING.length());
        }
	    // Avoid IndexOutOfBoundsException!
    	if (result.length() < minDigits) { 
    		// Padding comes from ZEROS, so no more than 128 zeros can be added.
    		result = (NumberFormatter.ZEROS.substring(0, (minDigits - result.length()))) + result;
    	}
		return (negative ? MINUS_STRING : "") + result;
	}
	
	/** Utility method to zero-align a formatted number string */
	protected static @NonNull String formatNumberZeroAligned(long value, int minDigits, int base) {
		String result = Long.toString(value, base).toUpperCase();
		boolean negative = false;
		
		if(result.startsWith(MINUS_STRING)) {
			negative = true;
			result = result.substring(MINUS_STRING.length());
		}
		// Avoid IndexOutOfBoundsException!
		if (result.length() < minDigits) { 
			result = (NumberFormatter.ZEROS.substring(0, (minDigits - result.length()))) + result;
		}
		return (negative ? MINUS_STRING : "") + result;
	}
	
	/** Utility method to zero-align a formatted number string */
	protected static @NonNull String formatNumberZeroAligned(@NonNull BigInteger value, int minDigits, int base) {
		// Padding here is also limited to the 128 characters of ZEROS.
		String result = value.toString(base).toUpperCase();
		
		// Avoid IndexOutOfBoundsException!
    	if (result.length() < minDigits) { 
    		result = (NumberFormatter.ZEROS.substring(0, (minDigits - result.length()))) + result;
    	}
    	
		return result;
	}
	
	/** Converts groups of four digits in given base to hexadecimal digits, '?' for unknown groups */
	protected static String formatNumberZeroAligned(@NonNull String value, int minDigits, int base) {
		String aligned = value;
		// minDigits counts output hex digits, and each is built from four input digits, so the
		// input is padded to at least minDigits*4 and to a multiple of four. For example, "101"
		// with minDigits 2 becomes "00000101" and then "05".
		int alignedLength = Math.max(minDigits * 4, (aligned.length() + 3) / 4 * 4);
		if (aligned.length() < alignedLength) {
			aligned = ZEROS.substring(0, alignedLength - aligned.length()) + aligned;
		} 
		StringBuilder result = new StringBuilder("");
		for (int index = 0; index <= aligned.length() - 4; index += 4) {
			String substr = aligned.substring(index, index + 4);
			try {
				// A group holding '?' becomes one '?'. A group that does not parse in the given
				// base also becomes '?', through the catch below.
				result.append(substr.contains(UNKNOWN_DIGIT_STRING) ? UNKNOWN_DIGIT_STRING
						: Long.toHexString(Long.parseLong(substr, base)).toUpperCase());
			} catch (NumberFormatException ex) {
				result.append(UNKNOWN_DIGIT_STRING); // unknown ('?')
			}
		}
		return result.toString();
	}
	
	/**
	 * Format binary number with minimum given number of digits (padded with zeros if necessary)
	 * 
	 * @param l
	 *            The long value to format
	 * @param minDigits
	 *            The minimum number of digits to display
	 * @return The formatted string
	 */
	public static String formatBinary(long l, int minDigits) {
		return formatNumberZeroAligned(l, minDigits, 2);
	}
    
    
    /**
     * Format binary number with minimum given number of digits (padded with zeros if necessary)
     * 
     * @param number BigInteger number to format
     * @param minDigits
     *            The minimum number of digits to display
     * @return The formatted string
     */
    public static String formatBinary(@NonNull BigInteger number, int minDigits) {
       return formatNumberZeroAligned(number, minDigits, 2);
    }
    
    /**
     * Format binary number with minimum given number of digits (padded with zeros if necessary)
     * 
     * @param number BigInteger number to format
     * @param minDigits
     *            The minimum number of digits to display
     * @return The formatted string
     */
    public static @NonNull String formatBinaryWithBinaryPrefix(@NonNull BigInteger number, int minDigits) {
       return BIN_NUMBER_PREFIX + formatBinary(number, minDigits);
    }
	
	/**
	 * Format hexadecimal number with minimum given number of digits (padded with
	 * zeros if necessary)
	 * 
	 * @param i
	 *            The int value to format
	 * @param minDigits
	 *            The minimum number of digits to display
	 * @return The formatted string
	 */
	public static @NonNull String formatHexadecimal(int i, int minDigits) {
		return formatNumberZeroAligned(i, minDigits, 16);
	}
	
    /**
     * Format hexadecimal number with minimum given number of digits (padded with zeros if necessary)
     * 
     * @param l
     *            The long value to format
     * @param minDigits
     *            The minimum number of digits to display
     * @return The formatted string
     */
    public static @NonNull String formatHexadecimal(long l, int minDigits) {
        return formatNumberZeroAligned(l, minDigits, 16);
    }
    
    /**
     * Format hexadecimal number with minimum given number of digits (padded with zeros if necessary)
     * 
     * @param number
     *            The BigInteger value to format
     * @param minDigits
     *            The minimum number of digits to display
     * @return The formatted string
     */
    public static @NonNull String formatHexadecimalWithHexaPrefix(@NonNull BigInteger number, int minDigits) {
      return HEX_NUMBER_PREFIX + formatHexadecimal(number, minDigits);
    }
    
    /**
     * Format binary digit string as hexadecimal number with minimum given number of digits (padded with zeros if necessary)
     * 
     * @param hexNumber
     *            The binary digit string to format
     * @param minDigits
     *            The minimum number of digits to display
     * @return The formatted string
     */
    public static @NonNull String formatHexadecimalWithHexaPrefix(@NonNull String hexNumber, int minDigits) {
      return HEX_NUMBER_PREFIX + formatHexadecimal(hexNumber, minDigits);
    }
    
    /**
     * Format given byte as hexadecimal number in 0x.. format.
     * @param b Byte value to format
     * @return Hex string representing given byte.
     */
    public static @NonNull String formatHexadecimalWithHexaPrefix(byte b) {
      // Masking with 0xFF formats the unsigned value, so byte -1 gives "0xFF" rather than a
      // negative number.
      return HEX_NUMBER_PREFIX + formatHexadecimal((b & 0xFF), 2);
    }
    
    /**
     * Format binary digit string as hexadecimal number with minimum given number of digits (padded with zeros if necessary)
     * 
     * @param hexStr
     *            The binary digit string to format
     * @param minDigits
     *            The minimum number of digits to display
     * @return The formatted string
     */
    public static String formatHexadecimal(@NonNull String hexStr, int minDigits) {
       // The string is read as binary digits in groups of four, not as hex text.
       return formatNumberZeroAligned(hexStr, minDigits, 2);
    }
	
	/**
	 * Format hexadecimal number with minimum given number of digits (padded with
	 * zeros if necessary)
	 * 
	 * @param l
	 *            The BigInteger value to format
	 * @param minDigits
	 *            The minimum number of digits to display
	 * @return The formatted string
	 */
	public static @NonNull String formatHexadecimal(@NonNull BigInteger l, int minDigits) {
		return formatNumberZeroAligned(l, minDigits, 16);
	}

	/**
	 * Format octal number with minimum given number of digits (padded with zeros if
	 * necessary)
	 * 
	 * @param l
	 *            The long value to format
	 * @param minDigits
	 *            The minimum number of digits to display
	 * @return The formatted string
	 */
	public static String formatOctal(long l, int minDigits) {
		return formatNumberZeroAligned(l, minDigits, 8);
	}
	
	/** Converts number in octal format to a (long)-number. */
	public static long octalToDec(@NonNull String octalString) {
		return Long.parseLong(octalString, 8);
	}

	/** Converts number in octal format to a BigInteger-number. */
	public static BigInteger octalToBigInt(@NonNull String octalString) {
		return new BigInteger(octalString, 8);
	}
	
	
	public static long hexadecimalToDec(@NonNull String hexaString) {
		return Long.parseLong(hexaString, 16);
	}

	
	public static BigInteger hexadecimalToBigInt(@NonNull String hexaString) {
		return new BigInteger(hexaString, 16);
	}

	/** Converts number in binary format to a (long)-number. */
	public static long binaryToDec(@NonNull String binaryString) {
		return Long.parseLong(binaryString, 2);
	}

	/** Converts number in binary format to a BigInteger-number. */
	public static BigInteger binaryToBigInt(@NonNull String binaryString) {
		return new BigInteger(binaryString, 2);
	}
	
	/**
	 * Converts a generic Object number to it's corresponding double value.
	 * 
	 * @param value the value.
	 * @return the double representation of the value.
	 */
	public static double valueToDouble(@NonNull Object value) {
		// If the value isn't a String, the value is of type Integer, Long, Short, Byte, Float or Double.
		double newValue;
		if (value instanceof String) {
			try {
				// The String is a double.
				newValue = Double.parseDouble((String)value);
			}
			catch (NumberFormatException nfe) {
				// The String may be a number in locale-specific format.
				try {
					// Uses the default locale, so "1,5" can mean 1.5 or 15 depending on it.
					// NumberFormat.parse may stop at the first invalid character and return the
					// leading number.
					Number parsedNumber = NumberFormat.getNumberInstance().parse(value.toString());
					newValue = parsedNumber.doubleValue();
				} catch (ParseException e) {
					throw new NumberFormatException("Cannot interpret string as a double: " + (String)value);
				}
			}
		}
		else {
			// The numbertype is either Integer, Long, Short, Byte, Float or Double.
			if (value instanceof Float) {
				newValue = ((Float)value).doubleValue();
			}
			else {
				if (value instanceof Double) {
					newValue = ((Double)value).doubleValue();
				}
				else {
					// Any other type, such as BigInteger or BigDecimal, throws
					// InvalidParameterException.
					if (value instanceof Integer)
						newValue = ((Integer)value).intValue();
					else if (value instanceof Long)
						newValue = ((Long)value).longValue();
					else if (value instanceof Short)
						newValue = ((Short)value).shortValue();
					else if (value instanceof Byte)
						newValue = ((Byte)value).byteValue();
					else
						throw new InvalidParameterException();
				}
			}
		}
		return newValue;
	}
	
	/**
	 * Format the double value using default double formatter
	 * @param value Double value to be formatted as string
	 * @return Formatted string
	 */
	public static String formatDoubleValue(double value) {
	    // At least one and at most seven fraction digits, with default-locale symbols. For
	    // example, 2 gives "2.0" and 1.23456789 gives "1.2345679".
	    DecimalFormat myFormatter = new DecimalFormat("#0.0######");
	    String output = myFormatter.format(value);
	    
	    return output;
	}
	
	/**
	 * Format a double to a "nice" string, see formatDoubleToNiceString(double, int, RoundingMode)
	 * @param value The double to format
	 * @return The formatted string
	 */
	public static String formatDoubleToNiceString(double value) {
		return formatDoubleToNiceString(value, 6, RoundingMode.HALF_EVEN);
	}
	
	/**
	 * Format a double to a "nice" string.
	 * Examples:
	 * 	- 2.0 -> "2"
	 * 	- 0.00001 -> "0.00001"
	 * 
	 * @param value		The double to format
	 * @param maxDigits	The maximum amount of decimal digits
	 * @param roundingMode {@link RoundingMode#DOWN} and {@link RoundingMode#FLOOR} cut the string to n digits.
     *                     all other RoundingMode: round to n digits
	 * @return The formatted string, empty for NaN
	 */
	public static @NonNull String formatDoubleToNiceString(double value, int maxDigits, @NonNull RoundingMode roundingMode) {
		// NaN gives an empty string rather than the DecimalFormat NaN symbol.
		if(Double.isNaN(value))
		    return "";
		
		boolean cutLastDigit = false;
		if (roundingMode == RoundingMode.FLOOR ||
		        roundingMode == RoundingMode.DOWN) {
		    // we cut away the last digit, so we roun with the increased digit number in the next step
		    // e.g. we want to cut of digits at 3 after the comma ->2,123456 -> we round first to 4 digits and cut off the last one afterwards
		    // 2,123456 -> round with 4 digits -> 2,1235 -> cut the last one -> 2,123
		    maxDigits++;
		    cutLastDigit = true;
		}
		    
		// The pattern is "##0.0" followed by maxDigits-1 '#', so there are at most maxDigits
		// fraction digits. For example, maxDigits 6 gives "##0.0#####".
		StringBuffer decFormatStr = new StringBuffer("##0.0");
		if (maxDigits > 1) {
			for (int i = 1; i < maxDigits; i++) {
				decFormatStr.append("#");
			}
		}
		DecimalFormat decFormat = new DecimalFormat(decFormatStr.toString());
	    decFormat.setParseBigDecimal(true);
	    DecimalFormatSymbols decimalFormatSymbols = decFormat.getDecimalFormatSymbols();
	    // The separator is forced to '.' so the output does not depend on the locale.
	    decimalFormatSymbols.setDecimalSeparator('.');  //handle . vs , in country settings
	    decFormat.setDecimalFormatSymbols(decimalFormatSymbols);
	    String result = decFormat.format(value);
	    // The one mandatory fraction digit leaves whole numbers ending in ".0". Removing it turns
	    // 2.0 into "2".
	    if (result.endsWith(".0"))
	    	result = result.replace(".0", "");
	    
	    if(cutLastDigit) {
	        int dotIdx = result.indexOf(".");
	        
	        // make sure that the decimal point exists and the number of decimal digits reaches 'maxDigits'
	        if(dotIdx > 0 && (result.length()-dotIdx-1) >= maxDigits) {
	            // cut the string one digit before it normally would be
	            result = result.substring(0, result.length()-1);
	        }
	    }
	    
		return result;
	}
	
	/**
	 * Scale a number to the smallest number of units within the table (for example k,M).
	 * @param   number   The number (as double) to scale.
	 * @param	baseUnit The base unit of the number (must be in the table, for example K).
	 * @param 	table    The table with the valid units (for example {"u", "m", "", "K", "M", "G", "T"}).
	 * @param	roundDown	if true round down, otherwise towards the closest
	 * @return The number in shortest notation (for example 2000, baseUnit="", -> "2 K")
	 */
	public static String formatWithBestUnits(double number, @NonNull String baseUnit, @NonNull String[] table, boolean roundDown) {
		return formatWithBestUnits(number, 6, baseUnit, table, roundDown);
	}
	
	/**
	 * Scale a number to the smallest number of units within the table (for example k,M).
	 * @param   number   	The number (as double) to scale.
	 * @param	digits		The amount of digits the formatted number will have (default=6)
	 * @param	baseUnit 	The base unit of the number (must be in the table, for example K).
	 * @param 	table    	The table with the valid units (for example {"u", "m", "", "K", "M", "G", "T"}).
	 * @param	roundDown	if true round down, otherwise towards the closest
	 * @return The number in shortest notation (for example 2000, baseUnit="", -> "2 K")
	 */
	public static String formatWithBestUnits(double number, int digits, @NonNull String baseUnit, @NonNull String[] table, boolean roundDown) {
		String units = baseUnit;
		int i = -1;
		// Search index of basic unit.
		for (int j = 0 ; j < table.length; j++) {
			if (baseUnit.equals(table[j])) {
				i = j;
				break;
			}
		}
		// A base unit that is not in the table throws NumberFormatException.
		if (i == -1)
			throw new NumberFormatException("Invalid base unit : " + baseUnit);
	
		// Scale down.
		for (; i != 0; ) {
			// The value is first converted to table[0], multiplying by 1000 per step, and then
			// scaled back up. Example with {"u","m","","K"}, base "" and 2000: 2e9 u, then 2e6 m,
			// 2000 "", and finally "2 K". Scaling stops at the last unit even if the value is 1000
			// or more, and negative values are scaled by their magnitude.
			number *= 1000.0;
			units = table[--i];
		}
		// Scale up.
		for (; i < table.length - 1 && Math.abs(number) >= 1000.0; i++) {
			number /= 1000.0;
			units = table[i + 1];
		}
		// FLOOR makes formatDoubleToNiceString cut the extra digit instead of rounding.
		return formatDoubleToNiceString(number, digits, (roundDown) ? RoundingMode.FLOOR : RoundingMode.HALF_EVEN) + " " + units;
	}
	
	public static @Nullable String removeTrailingZeros(@Nullable String number) {
		if (number == null)
			return null;
		
		// This only touches text with a '.'. For example, "1.2300" becomes "1.23", and "5.000"
		// becomes "5." before the next line strips the dot. "100" is left unchanged.
		number = number.replaceFirst("(\\.\\d*?)0+$", "$1");
		return number.replaceFirst("\\.+$", "");
	}
	
	public static @Nullable String convertUStoText(@Nullable String text) {
		return (text == null) ? null : text.replace("\u00B5s", "us");
	}
	
	/**
	 * @param string_arg String to be converted to a number, optionally prefixed by 0x, 0b or 0 (octal)
	 * @return BigInteger value of the input string
	 * 
	 * @throws NumberFormatException Thrown if input argument cannot be parsed as a number
	 */
	public static @NonNull BigInteger getBigInteger(@NonNull String string_arg) throws NumberFormatException{
		int		radix;
		int index = 0;
		
		if(string_arg.startsWith(MINUS_STRING)) {
		    // After a leading minus, the prefix checks start at index 1, so "-0x1F" is read as hex
		    // -31.
		    index++;
		}
		
		if(string_arg.startsWith(HEX_NUMBER_PREFIX,index)) {
			radix = 16;
		} else	if (string_arg.startsWith(BIN_NUMBER_PREFIX,index)) {
			radix = 2;
		} else if(string_arg.startsWith(OCT_NUMBER_PREFIX,index)  &&
				string_arg.length()>index+1) {
			radix = 8;
		} else {
			radix=10;
		}
		// Remove the hexadecimal or binary prefix, as the BigInteger constructor does not accept it
		String numberPart 	= string_arg;
		if (radix == 16 || radix == 2) {
			// Both "0x" and "0b" are two characters, so one length serves both while the sign is
			// kept. Uppercase prefixes are not recognised here and go to the decimal parse, which
			// throws.
			numberPart 		= string_arg.substring(0, index) + string_arg.substring(index + HEX_NUMBER_PREFIX.length());
		}
		
		return new BigInteger(numberPart, radix);
	}
	
	public static byte @NonNull [] getValueBytes(@NonNull BigInteger value, int size) {
        byte[] valueBytes = new byte[size];
        Arrays.fill(valueBytes, (byte) 0x00);
        // toByteArray is big-endian two's complement and may carry a leading sign byte. Copying
        // keeps the low `size` bytes, right-aligned. For example, 0x1234 with size 4 gives 00 00
        // 12 34, and 0x123456 with size 2 gives 34 56.
        byte[] allBytes = value.toByteArray();
        int allBytesLen = allBytes.length;
        System.arraycopy(allBytes, Math.max(0, allBytesLen - size), valueBytes, Math.max(0, size - allBytesLen),
                Math.min(allBytesLen, size));
        return valueBytes;
    }
    
    public static byte @NonNull [] getValueBytes(@NonNull String value, int size) {
        BigInteger tagValue = BigInteger.ZERO;
        try {
            tagValue = NumberFormatter.getBigIntegerWithSuffix(value);
            // An oversized value is only logged; the result is still cut down to the low bytes.
            if (tagValue.shiftRight(size * 8).intValue() > 0) {
                LOGGER.warning(MessageFormat.format("Value ''{0}'' fills more bytes then specified byte size {1}", value, size));
            }
        } catch (NumberFormatException e) {
            // Unparsable text is logged and yields `size` zero bytes.
            LOGGER.severe(MessageFormat.format("Invalid value {0}", value));
        }

        return getValueBytes(tagValue, size);
    }
	
	/**
	 * Get a big integer from a string with a suffix. Based on the type of number the correct conversion is applied.
	 * 
	 * @param number The string to be converted to a big integer.
	 * @return The correct BigInteger value from the String
	 * @throws NumberFormatException
	 */
	public static @NonNull BigInteger getBigIntegerSuffix(@NonNull String number) throws NumberFormatException {
        int radix;

        // Remove the h,b,or o from the string, treat it as a normal decimal number
        if (number.endsWith(HEX_NUMBER_SUFFIX)) {
            radix = 16;
        } else if (number.endsWith(BIN_NUMBER_SUFFIX)) {
            radix = 2;
        } else if (number.endsWith(OCT_NUMBER_SUFFIX)) {
            radix = 8;
        } else {
            radix = 10;
        }

        // All suffixes are one character long
        return new BigInteger((radix == 10) ? number : number.substring(0, number.length() - 1), radix);
    }

    /**
     * Convert the given string to a value, also uses the 0 prefix as octal format
     * 
     * @param number The string to be converted to a big integer
     * @return The correct BigInteger value from the String
     * @throws NumberFormatException
     */
    public static @NonNull BigInteger getBigIntegerWithSuffix(@NonNull String number) throws NumberFormatException {
        BigInteger val;

        // Empty text is read as zero rather than throwing.
        if (number.isEmpty()) {
            val = BigInteger.ZERO;
        } else if (number.startsWith(HEX_NUMBER_PREFIX) || number.startsWith(BIN_NUMBER_PREFIX)
                || (number.startsWith(OCT_NUMBER_PREFIX)
                        && !(number.endsWith(HEX_NUMBER_SUFFIX) || number.endsWith(BIN_NUMBER_SUFFIX)
                                || number.endsWith(OCT_NUMBER_SUFFIX)))) {
            // We have a number with a potential prefix, convert value using built-in conversion
            val = getBigInteger(number);
        } else {
            // We have a value with a suffix - convert value manually
            val = getBigIntegerSuffix(number);
        }

        return val;
    }
	
	/**
	 * Convert an array of bytes to a value with the specified byteSize in another endianness.
	 * 
	 * @param bytesToConvert The array of bytes which should be converted.
	 * @param size The number of bytes which represent a value.
	 * @param byteOrder Byte order to be set for the result of the conversion.
	 * 
	 * @return Converted value as an array of bytes.
	 */
	public static byte @NonNull [] convertEndianness(byte @NonNull [] bytesToConvert, int size, @NonNull String byteOrder) {
		// ByteBuffer.wrap reads big-endian, so each group of size bytes is rewritten in the
		// requested order. "le" swaps each group and "be" copies it. For example, size 2 on 01 02
		// 03 04 with "le" gives 02 01 04 03. The array length must be a multiple of size, or the
		// get calls throw BufferUnderflowException.
		ByteBuffer bytesToConvertBuffer = ByteBuffer.wrap(bytesToConvert);
		ByteBuffer endiannessBuffer     = ByteBuffer.allocate(bytesToConvert.length);
		endiannessBuffer.order(getByteOrder(byteOrder));

		switch (size) {
			case Short.BYTES:
				while(bytesToConvertBuffer.hasRemaining()) {
					endiannessBuffer.putShort(bytesToConvertBuffer.getShort());
				}
				break;
			case Integer.BYTES:
				while(bytesToConvertBuffer.hasRemaining()) {
					endiannessBuffer.putInt(bytesToConvertBuffer.getInt());
				}
				break;
			case Long.BYTES:
				while(bytesToConvertBuffer.hasRemaining()) {
					endiannessBuffer.putLong(bytesToConvertBuffer.getLong());
				}
				break;
			default:
				// Any other size reverses the whole array in place and ignores byteOrder. The
				// caller's array is modified and returned.
				for (int i = 0, j = bytesToConvert.length - 1; i < j ; i++, j--) {
					byte b = bytesToConvert[i];
					bytesToConvert[i] = bytesToConvert[j];
					bytesToConvert[j] = b;
				}
				return bytesToConvert;
		}
		return Objects.requireNonNull(endiannessBuffer.array());
	}
	
	/**
	 * Get the corresponding ByteOrder from the given string.
	 * Default is Big Endian.
	 * @param byteOrder The string key for format. Not case senstive. Used keys are BYTE_ORDER_LITTLE_ENDIAN and BYTE_ORDER_BIG_ENDIAN
	 * @return The corresponding ByteOrder for the byteOrder string key
	 */
	public static @NonNull ByteOrder getByteOrder(@NonNull String byteOrder) {
		// Anything other than "le", in any case, including unknown keys, gives big endian.
		switch (byteOrder.toLowerCase()) {
		case BYTE_ORDER_LITTLE_ENDIAN:
			return Objects.requireNonNull(ByteOrder.LITTLE_ENDIAN);
		case BYTE_ORDER_BIG_ENDIAN:
		default:
			return Objects.requireNonNull(ByteOrder.BIG_ENDIAN);
		}
	}
	
}
