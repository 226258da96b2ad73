package com.ralvelor.swtools.clocks.utils;

import com.ralvelor.swtools.clocks.model.FrequencyRange;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.rational.BigRational;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;

/**
 * Utility class
 */
public class Text {
	@NonNull
	public static final String QUOTE = "\"";
	@NonNull
	public static final String PLUS_MINUS = "\u00B1";

	@NonNull
	public static final String TRUE = Boolean.TRUE.toString();
	@NonNull
	public static final String FALSE = Boolean.FALSE.toString();
	@NonNull
	public static final String NL = "\n";
	/**
	 * Two characters, backslash and n, so it can be placed inside a regex character class as in
	 * replaceNewLinesWithSpace.
	 */
	@NonNull
	public static final String NL_REGEX = "\\n";
	@NonNull
	public static final String EMPTY = "";
	@NonNull
	public static final String SPACE = " ";
	@NonNull
	public static final String REGEX_EMPTY_SPACE = "\\s+";

	@NonNull
	public static final String OPENING_BRACKET = "(";
	@NonNull
	public static final String CLOSING_BRACKET = ")";
	@NonNull
	public static final String OPENING_CURLY_BRACKET = "{";
	@NonNull
	public static final String CLOSING_CURLY_BRACKET = "}";
	@NonNull
	public static final String OPENING_ANGLE_BRACKET = "<";
	@NonNull
	public static final String CLOSING_ANGLE_BRACKET = ">";
	@NonNull
	public static final String OPENING_SQUARE_BRACKET = "[";
	@NonNull
	public static final String CLOSING_SQUARE_BRACKET = "]";

	@NonNull
	public static final String LOGICAL_EQUALS = "==";
	@NonNull
	public static final String LOGICAL_OR = "||";
	@NonNull
	public static final String LOGICAL_AND = "&&";

	@NonNull
	public static final String POWER_MODE = "powerMode";

	@NonNull
	public static final String DOT = ".";
	@NonNull
	public static final String COMMA = ",";
	@NonNull
	public static final String COLON = ":";
	@NonNull
	public static final String SEMICOLON = ";";
	@NonNull
	public static final String PERIPHERAL_SEPARATOR = "::";
	@NonNull
	public static final String REGEX_EVERYTHING_AFTER = ".*";
	/**
	 * Holds a single backslash character. Prefixed to DOT it forms the regex escape for a literal
	 * dot.
	 */
	@NonNull
	public static final String DOUBLE_BACKSLASH = "\\";
	/**
	 * Regex matching a literal dot and everything after it. Replacing it with EMPTY in "a.b.c"
	 * gives "a".
	 */
	@NonNull
	public static final String REGEX_EVERYTHING_AFTER_DOT = DOUBLE_BACKSLASH + DOT + REGEX_EVERYTHING_AFTER;
	@NonNull
	public static final String PERCENT = "%";
	@NonNull
	public static final String BACK_QUOTE = "`";
	@NonNull
	public static final String TAB = "\t";
	@NonNull
	public static final String REGEX_EOL = "$";
	@NonNull
	public static final String INTERVAL_SEPARATOR = "..";
	@NonNull
	public static final String SLASH = "/";
	@NonNull
	public static final String ASTERISK = "*";
	@NonNull
	public static final String EXT_C = DOT + "c";
	@NonNull
	public static final String DOLLAR = "$";
	@NonNull
	public static final String ELLIPSIS = "...";
	@NonNull
	public static final String AT_SIGN = "@";
	@NonNull
	public static final String MINUS = "-";
	/**
	 * Converts collection to string - separates elements using ", "
	 * 
	 * @param collection elements provider
	 * @return string containing elements from collection separated with ", "
	 */
	@NonNull
	public static <T> String collectionToString(@NonNull final Collection<T> collection) {
		return CollectionsUtils.formatList(collection, ", ", null);
	}

	/**
	 * Converts accuracy to Percent string
	 * 
	 * @param accuracy Accuracy in ratio (accuracy between 0.0 - 1.0)
	 * @return String in percent
	 */
	@NonNull
	public static String accuracyToPercent(@NonNull final BigRational accuracy) {
		// The ratio is scaled to percent before formatting. For example, 1/20 becomes 5, shown as
		// ±5%.
		final BigRational accuracyPercent = accuracy.multiply(100);
		final String number = accuracyPercent.toExactDecimalString();
		return PLUS_MINUS + number + PERCENT;
	}

	/**
	 * Returns component ID from element ID
	 * 
	 * @param elementID element ID
	 * @return part of the element ID before the first dot, or the whole element ID if it contains no dot
	 */
	@NonNull
	public static String getComponentID(@NonNull final String elementID) {
		// Only the first dot counts: "a.b.c" gives "a", ".x" gives an empty string, and "abc" is
		// returned unchanged.
		final int dotIdx = elementID.indexOf('.');
		if (dotIdx >= 0) {
			return elementID.substring(0, dotIdx);
		}
		return elementID;
	}

	/**
	 * Replaces all whitespaces containing \n (new lines) with spaces
	 * 
	 * @param value string to modify
	 * @return trimmed modified string, or null if the value is null
	 */
	@Nullable
	public static String replaceNewLinesWithSpace(@Nullable final String value) {
		String result = value;
		if (result != null) {
			// Each run of whitespace becomes one space, so "a\n\n  b" gives "a b". The trim then
			// removes a space left at either end.
			result = result.replaceAll("[" + Text.NL_REGEX + Text.REGEX_EMPTY_SPACE + "]+", Text.SPACE);
			result = result.trim();
		}
		return result;
	}

	/**
	 * Wraps text with given parentheses.
	 * 
	 * @param text text to wrap
	 * @param type parentheses type
	 * @return wrapped text
	 */
	@NonNull
	public static String wrapWithParentheses(@NonNull final String text, final ParenthesesType type) {
		String result = EMPTY;
		// Switching on a null type throws NullPointerException. Any constant not listed below
		// returns the text unchanged.
		switch (type) {
			case ROUND:
				result = OPENING_BRACKET + text + CLOSING_BRACKET;
				break;
			case SQUARE:
				result = OPENING_SQUARE_BRACKET + text + CLOSING_SQUARE_BRACKET;
				break;
			case CURLY:
				result = OPENING_CURLY_BRACKET + text + CLOSING_CURLY_BRACKET;
				break;
			case ANGLE:
				result = OPENING_ANGLE_BRACKET + text + CLOSING_ANGLE_BRACKET;
				break;
			default:
				result = text;
				break;
		}
		return result;
	}

	/**
	 * Generates the frequency range string containing all frequency ranges of a clock signal. Normalizes the min and
	 * max frequencies to a common scale before formatting the ranges.
	 * 
	 * @param frequencyRanges The list of FrequencyRange objects.
	 * @return The formatted frequency range string.
	 */
	public static @NonNull String formatListOfFrequencyRanges(@NonNull final List<@NonNull FrequencyRange> frequencyRanges) {
		// Both values are overwritten on every pass, so each range is formatted on its own. An
		// empty list yields an empty string.
		Frequency minFrequency = null;
		Frequency maxFrequency = null;
		StringJoiner ranges = new StringJoiner("; ");
		for (FrequencyRange range : frequencyRanges) {
			minFrequency = Converter.toNormalizedFrequency(range.getMinimalFrequency());
			maxFrequency = Converter.toNormalizedFrequency(range.getMaximalFrequency());
			// A range whose bounds compare equal is printed as one frequency instead of an
			// interval.
			if (minFrequency.compareTo(maxFrequency) == 0) {
				ranges.add(minFrequency.toString());
			} else {
				// The angle brackets are written as HTML entities, so the result is meant for HTML
				// text. Ranges are joined with "; ", e.g. "&lt;1, 2&gt;; 5".
				ranges.add(MessageFormat.format("&lt;{0}, {1}&gt;", minFrequency, maxFrequency));
			}
		}
		return ranges.toString();
	}
}
