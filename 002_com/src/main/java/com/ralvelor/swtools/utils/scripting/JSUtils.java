package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

public class JSUtils {

	/**
	 *
	 * @param value
	 *            An object to be checked if it represents JS String object or
	 *            not. It is compared with <code>java.lang.String</code>.
	 *
	 * @return true if the value is a <code>java.lang.String</code>
	 */
	public static boolean isString(@Nullable Object value) {
		return value instanceof String;
	}

	/**
	 *
	 * @param value
	 *            An object to be checked if it represents JS representation of a number
	 *            string or not. It is based on BigInteger constructor.
	 * @param radix
	 *            radix used to parse the string
	 * @return true if the value is a string parseable as an integer in the given radix
	 */
	public static boolean isStringNumber(@Nullable Object value, int radix) {
		// Follows the BigInteger string rules: an optional sign, then digits of the radix, with no
		// whitespace or "0x" prefix. For example, "ff" with radix 16 is true and "0xff" is false.
		// An empty string, or a radix outside Character.MIN_RADIX..MAX_RADIX, also gives false.
		if (value instanceof String) {
			try {
				new java.math.BigInteger((String) value, radix);
			} catch (NumberFormatException e) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 *
	 * @param value
	 *            An object to be checked if it represents JS representation of a number
	 *            string or not. It is based on BigInteger constructor with radix 10.
	 * @return true if the value is a string parseable as a decimal integer
	 */
	public static boolean isStringNumber(@Nullable Object value) {
		return isStringNumber(value, 10);
	}

	/**
	 *
	 * @param value
	 *            An object to be checked if it represents JS Number value or not. It is
	 *            compared with <code>java.lang.Number</code>.
	 *
	 * @return true if the value is a <code>java.lang.Number</code>
	 */
	public static boolean isNumber(@Nullable Object value) {
		return value instanceof Number;
	}

	/**
	 *
	 * @see BigInteger
	 *
	 * @param value
	 *            An object to be checked if it represents JS Number value bigger than
	 *            that can be represented by Long type or not. It is compared with
	 *            <code>java.math.BigInteger</code>.
	 * @return true if the value is a <code>java.math.BigInteger</code>
	 */
	public static boolean isBigInteger(@Nullable Object value) {

		// Only true for BigInteger itself. A Long or Integer holding the same value gives false.
		return value instanceof BigInteger;
	}

	/**
	 * @param value
	 *            An object to be checked its type.
	 * @return The class name of the input object or "null" if the object is null.
	 */
	@NonNull
	public static String getTypeOf(@Nullable Object value) {
		if (value == null) {
			return "null"; //$NON-NLS-1$
		} else {
			return value.getClass().getName();
		}
	}

	/**
	 * Provides a string equivalent to JavaScript method toString(radix)
	 *
	 * @param value
	 *            A number of type, that can be assigned to {@code java.lang.Number}.
	 * @param radix
	 *            The radix used to express the integer number.
	 * @return The integer converted to the output string.
	 * @exception IllegalArgumentException
	 *                Thrown if the value cannot be converted.
	 */
	@NonNull
	public static String toString(@NonNull Number value, int radix) {
		// Short and Byte are widened to int with their sign kept, so (byte) -1 in radix 16 gives
		// "-1", not "ff". Floating-point types such as Double and Float, and any other Number
		// subclass, throw. An out-of-range radix falls back to 10 in these library calls.
		if (value instanceof BigInteger)
			return ((BigInteger) value).toString(radix);
		else if (value instanceof Long)
			return Long.toString(((Long) value).longValue(), radix);
		else if (value instanceof Integer)
			return Integer.toString(((Integer) value).intValue(), radix);
		else if (value instanceof Short)
			return Integer.toString(((Short) value).intValue(), radix);
		else if (value instanceof Byte)
			return Integer.toString(((Byte) value).intValue(), radix);
		else
			throw new IllegalArgumentException("Unexpected type of value " + value.getClass().getName()); //$NON-NLS-1$
	}

}
