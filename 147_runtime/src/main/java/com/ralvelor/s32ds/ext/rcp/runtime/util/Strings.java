package com.ralvelor.s32ds.ext.rcp.runtime.util;

import java.util.Locale;

/**
 * String helpers.
 */
public class Strings {

	private Strings() {
	}

	/**
	 * @return the text before the last dot, e.g. "img" for "img.png"; the whole text when it has
	 *         no dot
	 */
	public static String beforeDot(String text) {
		int dot = text.lastIndexOf('.');
		return dot < 0 ? text : text.substring(0, dot);
	}

	/**
	 * @return the words of the text joined by underscores in lower case, e.g. "image_filters" for
	 *         "ImageFilters" or "Image filters"
	 */
	public static String toLowerCaseUnderscores(String text) {
		return underscores(text).toLowerCase(Locale.ENGLISH);
	}

	/**
	 * @return the words of the text joined by underscores in upper case, e.g. "IMAGE_FILTERS" for
	 *         "imageFilters" or "image filters"
	 */
	public static String toUpperCaseUnderscores(String text) {
		return underscores(text).toUpperCase(Locale.ENGLISH);
	}

	/**
	 * @return the words of the text, separated by characters that are neither letters nor digits,
	 *         joined as a member name: the first word starts in lower case and each next word in
	 *         upper case, the rest of each word kept, e.g. "dataValueProcPortPtr" for
	 *         "dataValue_proc_port_Ptr"
	 */
	public static String toCamelCaseMember(String text) {
		StringBuilder result = new StringBuilder();
		for (String word : text.split("[^\\p{L}\\p{Nd}]+")) { //$NON-NLS-1$
			if (word.isEmpty()) {
				continue;
			}
			char first = word.charAt(0);
			result.append(result.length() == 0 ? Character.toLowerCase(first) : Character.toUpperCase(first))
					.append(word, 1, word.length());
		}
		return result.toString();
	}

	/**
	 * Splits words at a lower case letter or digit followed by an upper case letter and at every run
	 * of characters that are neither letters nor digits, and joins them with '_'.
	 */
	private static String underscores(String text) {
		StringBuilder result = new StringBuilder();
		char previous = 0;
		boolean pendingSeparator = false;
		for (char c : text.toCharArray()) {
			if (!Character.isLetterOrDigit(c)) {
				pendingSeparator = result.length() > 0;
			} else {
				if (pendingSeparator || (Character.isUpperCase(c)
						&& (Character.isLowerCase(previous) || Character.isDigit(previous)))) {
					result.append('_');
				}
				pendingSeparator = false;
				result.append(c);
			}
			previous = c;
		}
		return result.toString();
	}
}
