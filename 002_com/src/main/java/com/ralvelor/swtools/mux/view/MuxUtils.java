/*
 * Turns a free-text search into one wildcard regex per word and tests whether a text matches all
 * of them.
 */
package com.ralvelor.swtools.mux.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Utility class used by MUX views
 * 
 */
public class MuxUtils {

	public static @NonNull List<@NonNull Pattern> createPatterns(@Nullable String searchExpression) {

		@NonNull List<@NonNull Pattern> result = new ArrayList<@NonNull Pattern>();

		final char[] specialCharacters = { '<', '>', '(', ')', '[', ']', '{', '}', '\\', '^', '-', '=', '$', '!', '|', '.', '+' };

		// Each whitespace-separated word becomes one pattern, e.g. "uart*0 tx" yields "uart.*0"
		// and "tx".
		for (@NonNull String part : UtilsText.safeString(searchExpression).split("\\s+")) {
			Pattern pattern = null;
			part = UtilsText.safeString(part);
			String regExPart = UtilsText.escapeCharacters(part, specialCharacters);

			// wildcards: '?' matches one character, '*' any sequence
			regExPart = regExPart.replace("?", ".").replace("*", ".*");

			try {
				// The regex is lower-cased, so text containing upper-case letters must be
				// lower-cased by the caller to match.
				pattern = Pattern.compile(regExPart.toLowerCase());
			} catch (PatternSyntaxException exc) {
				// If the escaped form is still not a valid regex, the word is matched literally,
				// wildcards included.
				regExPart = Pattern.quote(part.toLowerCase());
				pattern = Pattern.compile(regExPart);
			}
			result.add(pattern);
		}

		return result;
	}

	public static boolean textMatches(@NonNull String text, @NonNull List<@NonNull Pattern> patterns) {
		for (Pattern pattern : patterns) {
			// find() looks for the pattern anywhere in the text. Every pattern must occur, and an
			// empty list matches any text.
			if (!pattern.matcher(text).find()) {
				return false;
			}
		}
		return true;
	}

}
