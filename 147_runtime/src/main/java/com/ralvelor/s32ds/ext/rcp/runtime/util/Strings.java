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
