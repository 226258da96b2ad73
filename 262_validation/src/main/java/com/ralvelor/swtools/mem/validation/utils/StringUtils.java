/*
 * Static string helpers used by validation code: matching arrays of strings under a
 * StringMatchStyle, capping and splitting text, and formatting hex numbers with the "0x" prefix
 * that parseAsNumber strips again. The class holds no mutable state; its two regex patterns are
 * compiled once when the class loads.
 */
package com.ralvelor.swtools.mem.validation.utils;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Utility class for string processing
 */
public final class StringUtils {

	public static final byte FIRST_PRINTABLE_ASCII = 32;
	public static final byte LAST_PRINTABLE_ASCII = 126;
	
	public static final String EOL = System.lineSeparator();
	public static final String NEW_LINE_REGEX =  "\\r?\\n";
	
    private static final char ZERO_CHAR = '0';
    public static final String HEX_PREFIX = "0x"; 
	
    private StringUtils() {
    }

	public enum StringMatchStyle {
		STARTS_WITH, ENDS_WITH, CONTAINS, EQUALS
	}
	
	/**
	 * Each actual item must consume a distinct expected item, so duplicates must appear equally
	 * often in both arrays. The first match wins, so the result can depend on order: with
	 * STARTS_WITH, expected {"a","ab"} and actual {"abc","a"} give false, because "abc" takes "a"
	 * first and "a" then fails against "ab".
	 */
	public static boolean compareStrings(String[] expected, String[] actual, StringMatchStyle matchStyle) {
		if (expected.length != actual.length) {
			return false;
		}

		// A mutable copy is needed so that matched entries can be removed through the iterator.
		LinkedList<String> expectedList = new LinkedList<String>(Arrays.asList(expected));

		for (String actualItem : actual) {
			Iterator<String> iter = expectedList.iterator();
			boolean found = false;

			while (iter.hasNext()) {
				@Nullable
				String expectedItem = iter.next();

				switch (matchStyle) {

				case STARTS_WITH:
					found = actualItem.startsWith(expectedItem);
					break;

				case ENDS_WITH:
					found = actualItem.endsWith(expectedItem);
					break;

				case CONTAINS:
					found = actualItem.contains(expectedItem);
					break;

				case EQUALS:
					found = actualItem.equals(expectedItem);
					break;

				default:
					break;
				}
				
				if (found) {
					iter.remove();
					break;
				}
			}
			
			if (!found) {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Returns true if for each given expected substring there is at least one
	 * string in the given line which matches.
	 * @param expected
	 * @param actual
	 * @param matchStyle 
	 * @return
	 */
	public static boolean containsAll(String[] expected, String[] actual, StringMatchStyle matchStyle) {
		// An empty expected array returns true; if expected is non-empty and actual is empty, the
		// result is false.
		boolean found = false;

		// for each substring to be checked within any string
		for (String strExpected : expected) {
			found = false;

			// search for the substring, within all strings
			for (String strActual : actual) {
				switch (matchStyle) {

				case STARTS_WITH:
					found = strActual.startsWith(strExpected);
					break;

				case ENDS_WITH:
					found = strActual.endsWith(strExpected);
					break;

				case CONTAINS:
					found = strActual.contains(strExpected);
					break;

				case EQUALS:
					found = strActual.equals(strExpected);
					break;

				default:
					assert false : "Not supported match style: " + matchStyle.toString();
				}

				// if current element matches the actual string, break out
				if (found) {
					break;
				}
			}
			// if no match found for any string for current substring, return false
			if (!found) {
				return false;
			}
		}

		return true;
	}

	
	/**
	 * Returns true if any of substrings is matched by any of strings.
	 * @param substrs
	 * @param strs
	 * @return
	 */
	public static boolean containsAny(String[] substrs, String[] strs) {
		
		// The result is false if either array is empty.
		for (String str : strs) {
			for (String substr : substrs) {
				if (str.contains(substr)) {
					return true;
				}
			}
		}
		return false;
	}


	public static String capString(String str, int capLen) {		
		// Strings that already fit are returned before capLen is checked, so a small capLen only
		// throws for longer strings.
		if (str.length() <= capLen) {
			return str;
		}
		if (capLen < "...".length()) {
			throw new IllegalArgumentException("Invalid cap value. Must be >= " + "...".length());
		}
		// With capLen 8, "abcdefghij" becomes "abcde...", eight characters in all.
		return str.substring(0, capLen - "...".length()) + "...";
	}
	
	public static boolean hasWhiteSpace(String str) {
		return WHITESPACE_PATTERN.matcher(str).find();
	}
	 
	public static boolean hasNewline(String line) {
		return NEWLINE_PATTERN.matcher(line).find();
	}

	
    private final static Pattern WHITESPACE_PATTERN = Pattern.compile("\\s"); 
    
    private final static Pattern NEWLINE_PATTERN = Pattern.compile("[\\n\\r]");

	
	public static String[] toLines(String multiLine, boolean trimLines, boolean removeEmptyLines) {
		// String.split drops trailing empty strings, so "a\r\nb\n\n" yields only "a" and "b", even
		// when empty lines are kept.
		String[] lines = multiLine.split(NEW_LINE_REGEX);

		if (!trimLines && !removeEmptyLines) {
			return lines;
		}
		
		List<String> linesTrimmed = new ArrayList<String>();
		
		for (String line: lines) {
			
			if (trimLines) {
				line = line.trim();
			}
			
			if (removeEmptyLines && line.isEmpty()) {
				continue;
			}
			if (null != line) {
				linesTrimmed.add(line);
			}
		}

		return linesTrimmed.toArray(new String[linesTrimmed.size()]);				
	}

	
	public static String removeEOL(String text) {
		// Only the platform separator is removed; on a system whose separator is "\r\n", a lone
		// "\n" stays.
		return text.replaceAll(EOL, "");
	}
		
	
	public static String parseAsNumber(String hexNr)  {
		// The match is case-sensitive, so "0X1F" is returned unchanged.
		if (hexNr.startsWith(HEX_PREFIX)) {
			return hexNr.substring(HEX_PREFIX.length());
		} else {
			return hexNr;
		}
	}
	
	/**
	 * With nr 255 and nrDigits 4, "FF" gets two zeros, giving "0x00FF". Longer values are not
	 * truncated, and a negative nr prints as 16 two's-complement digits.
	 */
	public static String toPrettyHex(long nr, int nrDigits) {
		String hexStr = Long.toHexString(nr).toUpperCase();
		
		int prefixLen = nrDigits - hexStr.length();
		char[] prefixBytes = new char[0];
		
		if (prefixLen > 0) {
			prefixBytes = new char[prefixLen];
			Arrays.fill(prefixBytes, ZERO_CHAR);
		}
		
		return HEX_PREFIX + new String(prefixBytes) + hexStr;
	}
	
	public static String asRepeatedChar(char c, int nr) {
		assert nr >=0 : "The number of repetitions should be greater than 0!"; 
		
		// When assertions are disabled, a negative nr reaches the array allocation and throws
		// NegativeArraySizeException.
		if (nr == 0) {
			return "";
		}
		char[] buff = new char[nr];
		Arrays.fill(buff, c);
		return new String(buff);
	}
}
