package com.ralvelor.swtools.common.utils.text;

import com.ralvelor.swtools.common.utils.NonNull;

import java.math.BigInteger;

public class ComparatorHelpers {
			
	/**
	 * Compares two strings, comparing embedded numbers by their numeric value.
	 * @param s1
	 * @param s2
	 * @return an integer which is positive if s1 > s2, negative if s1 < s2
	 */
	public static int compareSignalNames(@NonNull String s1, @NonNull String s2) {
		int i;
		char[] ca1 = s1.toCharArray();
		char[] ca2 = s2.toCharArray();
		int commonLength = Math.min(s1.length(), s2.length());
		// Example: "PTA2" < "PTA10" because 2 < 10, and "a1" < "a01" because equal values fall
		// back to digit-run length.
		for (i = 0; i < commonLength; i++) {
			// We are still in a while loop, so we have not found
			// sub-string differences, yet.
			// ca1 or ca2 char available - are digits in both strings?
			if (Character.isDigit(ca1[i]) && Character.isDigit(ca2[i])) { // a sub-string with numbers
				// For not exceeding char array length
				int sublength1 = 0;
				int sublength2 = 0;
				BigInteger number1 = BigInteger.ZERO;
				BigInteger number2 = BigInteger.ZERO;
				// Start with actual index i, address only digit chars,
				// compute big number
				for (int idx1 = i; idx1 < ca1.length; idx1++, sublength1++) {
					// Digit runs may extend past commonLength, so each scan is bounded by its own
					// array.
					if (!Character.isDigit(ca1[idx1])) {
						break;
					}
					// number1*10+digit
					number1 = number1.multiply(BigInteger.TEN).add(BigInteger.valueOf(ca1[idx1] - '0'));
				}
				for (int idx2 = i; idx2 < ca2.length; idx2++, sublength2++) {
					if (!Character.isDigit(ca2[idx2])) {
						break;
					}
					// number2*10+digit
					number2 = number2.multiply(BigInteger.TEN).add(BigInteger.valueOf(ca2[idx2] - '0'));
				}
				int number = number1.compareTo(number2);
				if (number != 0) {
					return number;
				}
				// same number, but maybe different sub-string length
				if (sublength1 != sublength2) {
					return sublength1 - sublength2;
				}
				// same number and sub-string is - continue with remaining chars
				i += sublength1 - 1;
				// i sits on the run's last digit, and the run has the same length in both strings,
				// so the loop's i++ resumes just past it in both.
				continue;
			}
			// we have not found sub-string with numbers yet
			// Is it a char in one string and digit in second or
			// vice versa?
			if (Character.isDigit(ca1[i])) {
				// A digit sorts before any other character at the same position.
				return -1;
			}
			if (Character.isDigit(ca2[i])) {
				return 1;
			}
			// so it is other char - try again - return difference (as in strcmp)
			int res = ca1[i] - ca2[i];
			if (res != 0) {
				return res;
			}
		}
		// if eq, length is still the way
		return s1.length() - s2.length();
	}

}
