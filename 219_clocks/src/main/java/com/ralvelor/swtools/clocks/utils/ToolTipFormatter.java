package com.ralvelor.swtools.clocks.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.StringTokenizer;

/**
 * Provides common formatting methods for tool tip texts.
 */
public final class ToolTipFormatter {
	// maximal tooltip line length, longer lines are split into shorter
	// lines at spaces
	public static final int MAX_LINE_LENGTH = 100;

	/**
	 * formats tool tip lines: isolate lines longer than max length, splits then at spaces by inserting HTML "new line"
	 * element: &lt;br/&gt;
	 * 
	 * @param title (not null)
	 * @return split lines without trailing HTML new line.
	 */
	public static @NonNull String format(final @NonNull String title) {
		return format(title, MAX_LINE_LENGTH);
	}

	/**
	 * formats tool tip lines: isolate lines longer than max length, splits then at spaces by inserting HTML "new line"
	 * element: &lt;br/&gt;
	 * 
	 * @param title (not null)
	 * @param lineMaxLen max length of single line
	 * @return split lines without trailing HTML new line.
	 */
	public static @NonNull String format(final @NonNull String title, final int lineMaxLen) {
		@NonNull
		String[] lines = UtilsText.splitLines(title, "<br/>");
		// Only pieces longer than lineMaxLen are rewrapped. Shorter ones are kept exactly as they
		// are.
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (line.length() > lineMaxLen) {
				line = splitLine(line, lineMaxLen);
			}
			lines[i] = line;
		}
		return UtilsText.safeString(String.join("<br/>", lines));
	}

	/**
	 * split single line to words and join words with new line (&lt;br/&gt;) to maximum length.
	 * 
	 * @param line line to split
	 * @return line joined to multiple lines with length but without trailing new line (&lt;br/&gt;)
	 */
	public static @NonNull String splitLine(final @NonNull String line) {
		return splitLine(line, MAX_LINE_LENGTH);
	}

	/**
	 * split single line to words and join words with new line (&lt;br/&gt;) to maximum length.
	 * 
	 * @param line line to split
	 * @param lineMaxLen max length of single line
	 * @return line joined to multiple lines with length but without trailing new line (&lt;br/&gt;)
	 */
	public static @NonNull String splitLine(final @NonNull String line, final int lineMaxLen) {
		StringBuilder resultBuilder = new StringBuilder();
		// The indent is removed before tokenizing and written again at the start of every output
		// line, so wrapped lines keep it.
		String leadingWhiteSpaces = getLeadingWhiteSpaces(line);
		String lineNoLeadingWS = line.substring(leadingWhiteSpaces.length());
		// Delimiters are returned as tokens so the spacing between words survives. '\n' is not a
		// delimiter and stays inside a word.
		StringTokenizer tokenizer = new StringTokenizer(lineNoLeadingWS, " \t\r\f", true);
		StringBuilder lineBuilder = new StringBuilder();
		int lineTokens = 0;
		while (tokenizer.hasMoreTokens()) {
			String nextWord = tokenizer.nextToken();
			// The repeated indent counts toward the limit because every output line starts with
			// it.
			int lineLength = (leadingWhiteSpaces.length() + lineBuilder.length() + nextWord.length());
			// A break needs at least one token on the current line, so a single word longer than
			// the limit stays whole on its own line. A whitespace token at the start of a new line
			// is dropped below.
			if ((lineLength > lineMaxLen) && (lineTokens != 0)) {
				// break when line over limit and line tokens insered
				String trimmedLine = lineBuilder.toString().trim();
				resultBuilder.append(leadingWhiteSpaces).append(trimmedLine).append("<br/>");
				lineBuilder = new StringBuilder();
				lineTokens = 0;
			}
			// omit leading white spaces
			if ((lineTokens <= 0) && nextWord.trim().isEmpty()) {
				continue; // omit leading white spaces
			}
			// word to word
			lineBuilder.append(nextWord);
			lineTokens++;
		}
		// The last line gets no trailing <br/>.
		String trimmedLine = lineBuilder.toString().trim();
		resultBuilder.append(leadingWhiteSpaces).append(trimmedLine);
		return UtilsText.safeString(resultBuilder.toString());
	}

	/**
	 * get leading white spaces consecutive white spaces from left side of text.
	 * 
	 * @param text (not null)
	 * @return leading white spaces or empty string (not null)
	 */
	public static @NonNull String getLeadingWhiteSpaces(final @NonNull String text) {
		int whiteSpacesIdx = 0;
		while (whiteSpacesIdx < text.length()) {
			// Every character up to and including ' ' counts as whitespace, including tab and
			// other control characters.
			if (text.charAt(whiteSpacesIdx) > ' ') {
				break;
			}
			whiteSpacesIdx++;
		}
		String result = "";
		if (whiteSpacesIdx > 0) {
			result = UtilsText.safeString(text.substring(0, whiteSpacesIdx));
		}
		return result;
	}

}
