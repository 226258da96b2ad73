/*
 * Static helpers a script calls to test the Java type of a value it received and to format
 * integral numbers in a chosen radix.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

/**
 * Utility class for implementing helper utilities used by JavaScript.
 * 
 * Accessible as {@code Java.type('com.ralvelor.swtools.utils.scripting.JSUtils')}
 */
public class JSUtils {

	public static boolean isString(@Nullable Object value) {
		return value instanceof String;
	}

	/**
	 * Parsed with BigInteger, so any length and a leading sign are accepted. For example, "-ff"
	 * with radix 16 gives true, while "12.5", "" and a radix outside the range BigInteger accepts
	 * give false.
	 */
	public static boolean isStringNumber(@Nullable Object value, int radix) {
		if (value instanceof String) {
			String strVal = (String) value;
			try {
				new BigInteger(strVal, radix);
			} catch (NumberFormatException e) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	public static boolean isStringNumber(@Nullable Object value) {
		return isStringNumber(value, 10);
	}

	public static boolean isNumber(@Nullable Object value) {
		return value instanceof Number;
	}

	public static boolean isBigInteger(@Nullable Object value) {
		return value instanceof BigInteger;
	}

	/**
	 * Returns the fully qualified class name, such as "java.lang.Integer", or the text "null".
	 */
	public static @NonNull String getTypeOf(@Nullable Object value) {
		if (value == null) {
			return "null";
		} else {
			return value.getClass().getName();
		}
	}

	/**
	 * Only BigInteger, Long, Integer, Short and Byte are handled. Floating-point values throw
	 * IllegalArgumentException.
	 */
	public static @NonNull String toString(@NonNull Number value, int radix) {
		if (value instanceof BigInteger) {
			BigInteger bi = (BigInteger) value;
			return bi.toString(radix);
		} else if (value instanceof Long) {
			Long l = (Long) value;
			return Long.toString(l, radix);
		} else if (value instanceof Integer) {
			Integer i = (Integer) value;
			return Integer.toString(i, radix);
		} else if (value instanceof Short) {
			Short s = (Short) value;
			// Short and Byte are widened to int, so negatives keep a minus sign. For example, a
			// byte -1 in radix 16 gives "-1", not "ff".
			return Integer.toString(s, radix);
		} else if (value instanceof Byte) {
			Byte s = (Byte) value;
			return Integer.toString(s, radix);
		} else {
			throw new IllegalArgumentException("Unexpected type of value " + value.getClass().getName());
		}
	}
}
