package com.ralvelor.swtools.common.utils.text;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class UtilsText {

    private static final String HTML_HREF_ATTRIBUTE = "href";
    private static final String HTML_ANCHOR_TAG = "a";

    public static final @NonNull String EQUALS_STRING = "=";
    public static final @NonNull String MISSING_MSG = "!!!MISSING MSG!!!";
    public static final @NonNull String FILE_PARENT = "..";
    public static final @NonNull String OPENING_BRACE = "{";
    public static final @NonNull String CLOSING_BRACE = "}";
    public static final @NonNull String HTML_EXT = ".html";
    public static final @NonNull String CSV_EXT = ".csv";
    public static final @NonNull String CRLF = "\r\n";
    public static final @NonNull String LF = "\n";
    /**
     * LF_ESCAPED holds a backslash and 'n', which as a regex matches a real newline.
     * LF_DOUBLE_ESCAPED holds two backslashes and 'n', which as a regex matches the two-character
     * text backslash-n. The TAB variants follow the same scheme.
     */
    public static final @NonNull String LF_DOUBLE_ESCAPED = "\\\\n";
    public static final @NonNull String LF_ESCAPED = "\\n";
    public static final @NonNull String CR = "\r";
    public static final String platformEOL;
    static {
        String platformEOLTemp = System.getProperty("line.separator");
        // Falls back to CRLF when the line.separator property is not set.
        platformEOL = platformEOLTemp == null ? CRLF : platformEOLTemp;
    }
    public static final @NonNull String EMPTY_STRING = "";
    public static final @NonNull String ECLIPSE_PATH_SEPARATOR = UtilsText.safeString(String.valueOf('/'));
    public static final @NonNull String TEMP_FOLDER_NAME = "tmp";
    public static final @NonNull String SLASH_STRING = "/";
    public static final @NonNull String BACKSLASH_STRING = "\\";
    @Deprecated
    public static final @NonNull String UTF8_STRING = "UTF-8";
    public static final char DOT_CHAR = '.';
    public static final @NonNull String DOT = ".";
    public static final @NonNull String DOT_SPACE = ". ";
    public static final @NonNull String REGULAR_DOT = "\\.";
    public static final @NonNull String ASTERISK = "*";
    public static final @NonNull String AMPERSAND = "&";
    public static final @NonNull String REGULAR_EVERYTHING_STRING = "(.*)";
    public static final @NonNull String REGULAR_DOT_HTML_STRING = "[.]html";
    public static final @NonNull String REGULAR_ANY_EOL = "\\r\\n|\\n";
    /**
     * Matches an LF with no CR right before it, so CRLF pairs are left alone.
     */
    public static final @NonNull String REGULAR_LF_NOT_CR = "(?<!\r)\n";
    public static final @NonNull String DOT_HTML_STRING = ".html";
    public static final @NonNull String REGULAR_QUESTION_MARK_STRING = "[?]";
    public static final @NonNull String VERSIONS_FOLDER_STRING = "Items";
    public static final @NonNull String SPACE = " ";
    public static final @NonNull String COMMA = ",";
    public static final @NonNull String COMMA_SPACE = ", ";
    public static final @NonNull String SEMICOLON = ";";
    public static final @NonNull String SEMICOLON_SPACE = "; ";
    public static final @NonNull String COLON_SPACE = ": ";
    public static final @NonNull String COLON = ":";
    public static final @NonNull String QUOTE_STR = "'";
    public static final @NonNull String BACKTICK = "`";
    public static final @NonNull String DOUBLE_QUOTE_STR = "\"";
    public static final @NonNull String EM_DASH = "—"; // "\u2014"
    public static final @NonNull String EN_DASH = "–"; // "\u2013"
    public static final @NonNull String RIGHT_DOUBLE_ANGLE_QUOTES = "»"; // "\u00BB"
    public static final @NonNull String LEFT_DOUBLE_ANGLE_QUOTES = "«"; // "\u00AB"
    public static final @NonNull String RIGHT_ARROW = "->";
    public static final @NonNull String LEFT_ARROW = "<-";
    public static final @NonNull String LEFT_RIGHT_ARROW = "<->";
    public static final @NonNull String UNDERSCORE = "_";
    public static final @NonNull String DASH = "-";
    public static final @NonNull String AT_SIGN = "@";
    public static final @NonNull String LEFT_BRACKET = "[";
    public static final @NonNull String RIGHT_BRACKET = "]";
    public static final @NonNull String LEFT_ANGLE_BRACKET = "<";
    public static final @NonNull String RIGHT_ANGLE_BRACKET = ">";
    public static final @NonNull String LEFT_PARENTHESIS = "(";
    public static final @NonNull String RIGHT_PARENTHESIS = ")";
    public static final @NonNull String DOLLAR = "$";
    public static final @NonNull String MICRO = "µ";
    public static final @NonNull String QUESTION_MARK = "?";
    public static final @NonNull String TAB = "\t";
    public static final @NonNull String TAB_ESCAPED = "\\t";
    public static final @NonNull String TAB_DOUBLE_ESCAPED = "\\\\t";
    public static final @NonNull String HASH = "#";
    public static final @NonNull String HASH_DEFINE = "#define";
    public static final @NonNull String XHTML_BR = "<br/>";
    public static final @NonNull String XHTML_P = "<p>";
    public static final @NonNull String COMMENT_SLASH = "//";
    public static final @NonNull String COMMENT_START = "/*";
    public static final @NonNull String COMMENT_END = "*/";
    public static final @NonNull String TRUE = "true";

    public static final @NonNull String ELLIPSIS = "…";
    public static final @NonNull String MINUS_STRING = "-";
    public static final @NonNull String REGEX_WHITE_SPACE_CHARS = "\\s+";
    /**
     * A regex for the literal "../".
     */
    public static final @NonNull String FILE_PATH_DELIMITER = "\\.\\./";

    public static final @NonNull String REGEX_COMMENT_LINE = "//.*";
    public static final @NonNull String REGEX_CHARS = "[>\"]";
    public static final @NonNull String REGEX_ANY_SPACE = "[\\s|\\t|\\r]+";
    /**
     * Matches runs of anything but hex digits and whitespace. The '*' also lets it match empty
     * text at every position.
     */
    public static final @NonNull String REGEX_HEX_DIGITS = "[^\\p{XDigit}\\s\\t]*";
    public static final @NonNull String REGEX_PUNCTUATION = "#.*$";

    public static final @NonNull String C_IDENTIFIER_REG_EXPR_STRING = "[a-zA-Z_][a-zA-Z0-9_]*";
    public static final @NonNull Pattern C_IDENTIFIER_REG_EXPR_PATTERN = Pattern.compile(C_IDENTIFIER_REG_EXPR_STRING);
    static final @NonNull Pattern C_BLOCK_COMMENT_REGEX = Pattern.compile(
        Pattern.quote(COMMENT_START) + "[\\s\\S]*?" + Pattern.quote(COMMENT_END)
    );

    public static @NonNull String[] SENTENCE_ENDS = {".", DOT_SPACE, ".\r", ".\n", ".\r\n"};

    public static final @NonNull String CONTEXT_ID_PREFIX = "HREF_CONTEXT_PREFIX";

    public static final @NonNull String LOREM_IPSUM = new String(
        "Lorem ipsum dolor sit amet, consectetur adipiscing elit. "
            + "Donec malesuada tempor diam, eu varius purus. Integer suscipit, augue non porta dignissim, "
            + "sapien nisi euismod sem, non rutrum nunc diam quis augue. Donec molestie ipsum ut tortor vehicula, "
            + "in luctus orci accumsan. Integer tincidunt nec dui nec ullamcorper. "
            + "Ut sodales nibh a semper lobortis. "
            + " Morbi eget nisl nec elit varius vulputate. "
            + " Quisque eget tempor sapien, nec ullamcorper nulla.");

    public static final @NonNull String MCUXCON_GEN_FILE_COMMENT =
    "/***********************************************************************************************************************\r\n" +
     " * This file was generated by the MCUXpresso Config Tools. Any manual edits made to this file\r\n" +
     " * will be overwritten if the respective MCUXpresso Config Tools is used to update this file.\r\n" +
     " **********************************************************************************************************************/";

    /**
     * The mark starts a line of its own after the kept text.
     */
    private static final String TEXT_CUTOFF_MARK = LF + ELLIPSIS;
    private static final int DEFAULT_MAX_COLUMNS = 120;
    public static final @NonNull Map<String, String> PAIR_HTML_TAGS;
    static {
        PAIR_HTML_TAGS = new TreeMap<>();
        PAIR_HTML_TAGS.put("<li>", "</li>");
        PAIR_HTML_TAGS.put("<b>", "</b>");
        PAIR_HTML_TAGS.put("<i>", "</i>");
        PAIR_HTML_TAGS.put("<code>", "</code>");
        PAIR_HTML_TAGS.put("<ul>", "</ul>");
        PAIR_HTML_TAGS.put("<li>", "</li>");
        PAIR_HTML_TAGS.put("<tr>", "</tr>");
        PAIR_HTML_TAGS.put("<tt>", "</tt>");
        PAIR_HTML_TAGS.put("<th>", "</th>");
        PAIR_HTML_TAGS.put("<td>", "</td>");
        PAIR_HTML_TAGS.put("<u>", "</u>");
        PAIR_HTML_TAGS.put("<table>", "</table>");
        PAIR_HTML_TAGS.put("<dd>", "</dd>");
        PAIR_HTML_TAGS.put("<div>", "</div>");
        PAIR_HTML_TAGS.put("<html>", "</html>");
        PAIR_HTML_TAGS.put("<head>", "</head>");
        PAIR_HTML_TAGS.put("<footer>", "</footer>");
        PAIR_HTML_TAGS.put("<h1>", "</h1>");
        PAIR_HTML_TAGS.put("<h2>", "</h2>");
        PAIR_HTML_TAGS.put("<h3>", "</h3>");
        PAIR_HTML_TAGS.put("<body>", "</body>");
        PAIR_HTML_TAGS.put("<p>", "</p>");
        PAIR_HTML_TAGS.put("<font>", "</font>");
        PAIR_HTML_TAGS.put("<s>", "</s>");
        PAIR_HTML_TAGS.put("<script>", "</script>");
    }

    public static final @NonNull List<String> UNPAIR_HTML_TAGS;
    static {
        UNPAIR_HTML_TAGS = new ArrayList<>();
        UNPAIR_HTML_TAGS.add("<br/>");
        UNPAIR_HTML_TAGS.add("<hr/>");
    }

    public static final @NonNull List<String> FIXME_TAGS;
    static {
        FIXME_TAGS = new ArrayList<>();
        FIXME_TAGS.add("fixme");
        FIXME_TAGS.add("tbd");
    }

    /**
     * Matched case-insensitively. Group 1 is the attribute name, group 2 its double-quoted value,
     * and group 3 the link text.
     */
    public static final @NonNull String HTML_LINK_PATTERN = "(?i)<a\\s(.*?)=\\s*\"(.*?)\">(.*?)</a>";
    /**
     * html2Text maps entities back through getKey, so both keys and values must stay unique.
     */
    public static final @NonNull CollectionsUtils.BiMap<String, String> NON_HTML_TO_HTML_CHAR;
    static {
        NON_HTML_TO_HTML_CHAR = new CollectionsUtils.BiHashMap<>();
        NON_HTML_TO_HTML_CHAR.put(ELLIPSIS, "&hellip;");
        NON_HTML_TO_HTML_CHAR.put("<", "&lt;");
        NON_HTML_TO_HTML_CHAR.put(">", "&gt;");
        NON_HTML_TO_HTML_CHAR.put("\"", "&quot;");
        NON_HTML_TO_HTML_CHAR.put("'", "&apos;");
        NON_HTML_TO_HTML_CHAR.put("–", "&ndash;");
        NON_HTML_TO_HTML_CHAR.put("“", "&ldquo;");
        NON_HTML_TO_HTML_CHAR.put("”", "&rdquo;");
        NON_HTML_TO_HTML_CHAR.put(" ", "&nbsp;");
        NON_HTML_TO_HTML_CHAR.put(AMPERSAND, "&amp;");
        NON_HTML_TO_HTML_CHAR.put("(c)", "&copy;");
        NON_HTML_TO_HTML_CHAR.put("±", "&plusmn;");
        NON_HTML_TO_HTML_CHAR.put(MICRO, "&micro;");
        NON_HTML_TO_HTML_CHAR.put("°", "&deg;");
        NON_HTML_TO_HTML_CHAR.put("~", "&tilde;");
    }


    public static boolean isEmpty(@Nullable String str) {
        return str == null || str.isEmpty();
    }

    public static boolean nonEmpty(@Nullable String str) {
        return !isEmpty(str);
    }

    /**
     * Tests whether the text contains the searched string, ignoring case. An empty searched string is always found.
     *
     * @param text text to search in
     * @param searched string to find
     * @return true if searched occurs in text
     */
    public static boolean containsIgnoreCase(@NonNull String text, @NonNull String searched) {
        final int length = searched.length();
        for (int pos = 0; pos <= (text.length() - length); pos++) {
            if (text.regionMatches(true, pos, searched, 0, length)) {
                return true;
            }
        }
        return false;
    }

    public static @NonNull String removeBeginning(@NonNull String text, @NonNull String regex) {
        if (text.startsWith(regex)) {
            return text.substring(regex.length());
        } else {
            return text;
        }
    }

    /**
     * Returns the { @code String } from given list that is not empty.
     *
     * @param strings the list of strings to search for.
     * @return First non empty string from the list or { @code null } if there is no non empty.
     */
    public static @Nullable String getFirstNonEmptyString(@Nullable String... strings) {
        // Null and empty entries are skipped. Null is returned only when every entry is null or
        // empty.
        for (String str : strings) {
            if (!isEmpty(str)) {
                return str;
            }
        }
        return null;
    }

    /**
     * Converts line endings to the requested line endings.
     *
     * @param input the input string.
     * @param requestedEOL the line ending to use.
     * @return String with converted line endings.
     */
    public static @NonNull String convertLineEndings(@NonNull String input, @NonNull String requestedEOL) {
        final StringJoiner result = new StringJoiner(requestedEOL);

        int prevLfIdx = -1;
        for (int lfIdx = -1; (lfIdx = input.indexOf('\n', lfIdx + 1)) >= 0; ) {
            // The end index steps back over a '\r' directly before the '\n', so CRLF and LF both
            // become requestedEOL, while a lone '\r' is kept. The lfIdx > 0 check keeps charAt
            // from reading index -1 when the text starts with '\n'. For example, "a\r\nb\nc" with
            // "\n" gives "a\nb\nc".
            result.add(input.substring(prevLfIdx + 1, (lfIdx > 0) && (input.charAt(lfIdx - 1) == '\r') ? lfIdx - 1 : lfIdx));
            prevLfIdx = lfIdx;
        }
        // The tail after the last '\n' is always added. A trailing newline therefore ends the
        // result with requestedEOL, and text without any '\n' comes back unchanged.
        result.add(input.substring(prevLfIdx + 1, input.length()));
        return result.toString();
    }

    /**
     * Checks if given array of Strings is empty.
     * <p>
     * The method returns <code>true</code> in case if the array is <code>null</code> or its length is 0.
     *
     * @param strArray - array of Strings to be checked
     * @return <code>true</code> if array is empty or set to <code>null</code>
     */
    public static boolean isArrayEmpty(String @Nullable [] strArray) {
        return strArray == null || strArray.length == 0;
    }


    /**
     * Returns <code>true</code> if the specified character array contains the specified character.
     *
     * @param chars
     *            the character array
     * @param charToFind
     *            the specified character
     * @return <code>true</code> if an occurrence the specified character is found in the specified character array;
     *         <code>false</code> otherwise.
     */
    public static boolean arrayContains(final char @NonNull [] chars, final char charToFind) {
        for (char ch : chars) {
            if (ch == charToFind) {
                return true;
            }
        }
        return false;
    }

    /**
     * Escapes all the specified characters in the input string.
     *
     * @param str
     *            the input string
     * @param escapeChars
     *            the characters to be escaped
     * @return the escaped characters
     */
    public static @NonNull String escapeCharacters(@NonNull String str, final char @NonNull [] escapeChars) {
        if (!str.isEmpty()) {
            int currentIndex = 0;
            final int len = str.length();
            // In the worst case every character is escaped, so twice the input length always
            // suffices. Only the filled prefix becomes the result.
            final char[] resultChars = new char[len * 2];
            for (int i = 0; i < len; i++) {
                final char ch = str.charAt(i);
                if (arrayContains(escapeChars, ch)) {
                    resultChars[currentIndex++] = '\\';
                    resultChars[currentIndex++] = ch;
                } else {
                    resultChars[currentIndex++] = ch;
                }
            }
            str = new String(resultChars, 0, currentIndex);
        }
        return str;
    }

    public static @NonNull String saveRegex(final @Nullable String regex) {
        String newRegex = regex;

        if (null == newRegex) {
            newRegex = EMPTY_STRING;
        } else {
            // Only brackets, parentheses, '?' and '$' get a backslash. A null regex gives "".
            newRegex = newRegex.replace("[", "\\[");
            newRegex = newRegex.replace("]", "\\]");
            newRegex = newRegex.replace("(", "\\(");
            newRegex = newRegex.replace(")", "\\)");
            newRegex = newRegex.replace(QUESTION_MARK, "\\" + QUESTION_MARK);
            newRegex = newRegex.replace(DOLLAR, "\\" + DOLLAR);
        }
        return newRegex;
    }

    public static @NonNull String safeString(@Nullable String value) {
        return value == null ? EMPTY_STRING : value;
    }

    public static @NonNull String safeToString(@NonNull Object object) {
        // The assert only fires with assertions enabled. String.valueOf itself would turn null
        // into "null".
        assert object != null;
        return String.valueOf(object);
    }

    @Deprecated
    public static @NonNull String safeSubString(@NonNull String text, int index) {
        return text.substring(index);
    }

    @Deprecated
    public static @NonNull String safeTrim(@NonNull String text) {
        return text.trim();
    }

    @Deprecated
    public static @NonNull String safeReplaceAll(@NonNull String text, @NonNull String regEx, @NonNull String replacement) {
        return text.replaceAll(regEx, replacement);
    }

    @Deprecated
    public static @NonNull String safeReplace(@NonNull String text, @NonNull CharSequence target, @NonNull CharSequence replacement) {
        return text.replace(target, replacement);
    }

    /**
     * Joins a list of strings using a delimiter.
     *
     * @param strArr
     *            the list of strings to join
     * @param delim
     *            the delimiter
     * @return the joined strings
     */
    public static @NonNull String join(String[] strArr, @NonNull String delim) {
        if (strArr == null) {
            throw new NullPointerException();
        }

        if (strArr.length == 0) {
            return EMPTY_STRING;
        }

        // The first element has no delimiter before it. Later null elements are appended as the
        // text "null".
        final StringBuilder buffer = new StringBuilder(strArr[0]);
        int i = 1;
        while (i < strArr.length) {
            buffer.append(delim);
            buffer.append(strArr[i++]);
        }

        return safeToString(buffer); // return String
    }

    /**
     * Joins a stream of elements using a delimiter after converting every element to String.
     *
     * @param stream
     *            the stream of elements to join
     * @param delim
     *            the delimiter
     * @param <T>
     * @return the joined strings
     */
    public static <T> @NonNull String join(@Nullable Stream<T> stream, @NonNull String delim) {
        if (stream == null) {
            return EMPTY_STRING;
        }

        // A null stream gives "". A null element makes Object::toString throw
        // NullPointerException.
        final @NonNull String result = stream.map(Object::toString).collect(Collectors.joining(delim));
        assert result != null;
        return result;
    }

    /**
     * Joins a list of elements using a delimiter after converting every element to String.
     *
     * @param collection
     *            the list of elements to join
     * @param delim
     *            the delimiter
     * @param <T>
     * @return the joined strings
     */
    public static <T> @NonNull String join(@NonNull Collection<T> collection, @NonNull String delim) {
        final @NonNull Stream<T> s = collection.stream();
        assert s != null;
        return join(s, delim);
    }

    public static int indexOfString(final String @NonNull [] stringArray, final @Nullable String value) {
        for (int i = 0; i < stringArray.length; i++) {
            final String arrValue = stringArray[i];
            // Two nulls count as equal, so a null value finds the first null slot.
            if (arrValue == null && value == null) {
                return i;
            }
            if (arrValue != null && arrValue.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isIdentifier(final @Nullable CharSequence name) {
        if (name == null) {
            return false;
        }
        final String id = name.toString();

        if (id.length() == 0) {
            return false;
        }
        return C_IDENTIFIER_REG_EXPR_PATTERN.matcher(id).matches();
    }

    /**
     * @deprecated Migrate all usages to toCIdentifier().
     */
    @Deprecated
    public static @NonNull String fixIdentifier(@NonNull String id) {
        return toCIdentifier(id);
    }

    public static @NonNull String toCIdentifier(@NonNull String id) {
        return toIdentifier(id, false);
    }

    public static @NonNull String toIdentifier(@NonNull String id, boolean allowStartingDigit) {
        if (id.isEmpty()) {
            return "_"; // Avoid trowing an exception on empty string.
        } else {
            // Each invalid character becomes its own underscore, non-ASCII letters included. "3 dB
            // é" gives "_3_dB__", with the leading underscore added because of the starting digit.
            id = id.replaceAll("[^A-Za-z0-9_]", "_"); // Replace all invalid characters with '_'.
            if (!allowStartingDigit && Character.isDigit(id.charAt(0))) {
                return "_" + id; // Prepend '_' if the first char is digit.
            } else {
                return id;
            }
        }
    }

    public static boolean isIdentifierAllowStartNumber(final CharSequence name) {
        final String id = name.toString();

        if (id.length() == 0) {
            return false;
        }
        // Unlike isIdentifier, this applies Java identifier rules to code points, so Unicode
        // letters and '$' pass, and it also accepts a leading digit. The loop steps by the char
        // count of the code point just read, so a surrogate pair is checked as one character.
        int cp = id.codePointAt(0);
        if (!Character.isJavaIdentifierStart(cp) && !Character.isDigit(cp)) {
            return false;
        }
        for (int i = Character.charCount(cp); i < id.length(); i += Character.charCount(cp)) {
            cp = id.codePointAt(i);
            if (!Character.isJavaIdentifierPart(cp)) {
                return false;
            }
        }
        return true;
    }

    // / <summary>
    // / Converts a simple HTML string to a human readable text.
    // / </summary>
    // / <param name="text">The HTML string.</param>
    // / <returns>The text representation.</returns>
    public static @NonNull String html2Text(@NonNull String text, int maxLineLength) {
        // Break-producing tags become newlines before the generic tag strip, which would otherwise
        // delete them without a trace. Only these exact lower- and upper-case spellings are
        // recognised. "<p>" or "<Br/>" is simply removed with no newline.
        text = text.replaceAll("\\<p/\\>", "\n");
        text = text.replaceAll("\\<P/\\>", "\n");
        text = text.replaceAll("\\<br/\\>", "\n");
        text = text.replaceAll("\\<BR/\\>", "\n");
        text = text.replaceAll("\\<br /\\>", "\n");
        text = text.replaceAll("\\<BR /\\>", "\n");
        text = text.replaceAll("\\<li\\>", "\n -");
        text = text.replaceAll("\\<LI\\>", "\n -");
        // remove all the remaining tags
        text = text.replaceAll("\\<.*?\\>", "");

        // Entities are decoded only after tags are stripped, so a decoded "<" or ">" is not taken
        // for a tag. Each entity maps back through the BiMap's getKey.
        // The ampersand entity is decoded last, so escaped entity text stays literal.
        final String ampEntity = Objects.requireNonNull(NON_HTML_TO_HTML_CHAR.get(AMPERSAND));
        for (final String value : NON_HTML_TO_HTML_CHAR.values()) {
            if (value.equals(ampEntity)) {
                continue;
            }
            text = text.replaceAll(value, UtilsText.safeString(NON_HTML_TO_HTML_CHAR.getKey(value)));
        }
        text = text.replace(ampEntity, AMPERSAND);
        // Runs of newlines collapse to one, so blank lines from consecutive breaks disappear.
        text = text.replaceAll("[\n]+", "\n");

        // A negative maxLineLength skips wrapping. A value of 0 means DEFAULT_MAX_COLUMNS (120).
        if (maxLineLength >= 0) {
            text = wrapText(text, maxLineLength == 0 ? DEFAULT_MAX_COLUMNS : maxLineLength);
        }
        return text;
    }

    public static @Nullable String html2Text(@Nullable String text) {
        if (text == null) {
            return null;
        }
        return html2Text(text, 0);
    }

    // / <summary>
    // / Converts a string (normal text) into a HTML-string, replacing several (maybe although not all) characters in the origin.
    // / Important: this should only be used for simple strings designed to be viewed, in UI, as HTML strings. The ampersand
    // / is only replaced when it is not followed by a sequence of non-whitespace characters terminated by ';'.
    // / </summary>
    // / <param name="text">String to be converted.</param>
    // / <returns>String with replaced characters</returns>
    public static @Nullable String text2Html(@Nullable String text) {

        if (text == null) {
            return null;
        }

        // Ampersand is handled after the loop. The map order is unspecified, and escaping '&' once
        // "<" had become "&lt;" would give "&amp;lt;". The later pass escapes '&' only when no ';'
        // ends the following non-space run. So every entity made here is kept, and so is one
        // already present like "&copy;". "a & b" gives "a &amp; b", and "R&D" gives "R&amp;D".
        final String ampr = AMPERSAND;

        // replace any character in map excepting ampersand
        for (final Map.Entry<String, String> entry : NON_HTML_TO_HTML_CHAR.entrySet()) {
            final String key = entry.getKey();
            if (key.contains(ampr)) {
                continue;
            }
            // The space key is skipped, so plain spaces never become &nbsp;.
            if (key.contains(" ")) {
                continue;
            }
            text = text.replace(key, Objects.requireNonNull(entry.getValue()));
        }

        // replace ampersand when it is a string not followed by ';'
        text = text.replaceAll("&(?![^\\s]*;)", Objects.requireNonNull(NON_HTML_TO_HTML_CHAR.get(ampr)));

        return text;
    }

    public static @NonNull String HTML_ANCHORN_PATTERN(String anchorName) {
        // Matched case-insensitively. Group 1 is "name" or "id", and group 2 is the anchor text.
        return "(?i)<a (name|id)\\s*=\\s*\"" + anchorName + "\">(.*?)</a>";
    }

    public static @NonNull String htmlB(final @Nullable String str) {
        return "<b>" + safeString(str) + "</b>";
    }

    public static @NonNull String htmlI(final @Nullable String str) {
        return "<i>" + safeString(str) + "</i>";
    }

    public static @NonNull String htmlU(final @Nullable String str) {
        return "<u>" + safeString(str) + "</u>";
    }

    public static @NonNull String htmlUl(final @Nullable String str) {
        return "<ul>" + safeString(str) + "</ul>";
    }

    public static @NonNull String htmlLi(final @Nullable String str) {
        return "<li>" + safeString(str) + "</li>";
    }

    public static @NonNull String htmlSpan(final @Nullable String str, final @NonNull String color) {
        return "<span style=\"color:" + color + "\">" + safeString(str) + "</span>";
    }

    /**
     * @param str
     *            input string
     * @param color
     *            any valid color in hex RGB format: e.g. "ff00ff"
     * @return HTML font with color
     */
    public static @NonNull String htmlFont(final @Nullable String str, final @NonNull String color) {
        return "<font color=\"" + color + "\">" + safeString(str) + "</font>";
    }

    public static @NonNull String htmlP(final @Nullable String str) {
        return "<p>" + safeString(str) + "</p>";
    }

    public static @NonNull String htmlCode(final @Nullable String str) {
        return "<code>" + safeString(str) + "</code>";
    }

    /**
     * Returns given text as C comment.
     *
     * @param str
     *            the C comment content.
     * @return the processed comment.
     */
    public static @NonNull String cBlockComment(final @Nullable String str) {
        return "/* " + safeString(str) + " " + COMMENT_END;
    }

    /**
     * Returns the list of C block comments in the given string.
     *
     * @param str
     *            the given string which may contain C block comments.
     * @return the list of C block comments in the given string
     */
    public static @NonNull List<@NonNull String> getCBlockComments(final @NonNull String str) {
        final Matcher matcher = C_BLOCK_COMMENT_REGEX.matcher(str);
        final List<@NonNull String> comments = new ArrayList<>();
        while (matcher.find()) {
            comments.add(matcher.group());
        }
        return comments;
    }

    /**
     * Inserts line-breaks into the given potentially long text in order to wrap it at the given maximum width.
     *
     * @param text
     *            the text to wrap.
     * @param maxColumns
     *            the maximal width before wrapping is used.
     * @return the wrapped text.
     */
    public static String wrapText(final String text, final int maxColumns) {
        // Check if text really needs to be wrapped.
        if ((text == null) || (text.length() < maxColumns))
         {
            // Text shorter than maxColumns is returned as is, and null stays null.
            return text;
        }

        // use stringbuffer to avoid implicit usage in loop
        final StringBuffer newText = new StringBuffer(text);
        // Position where a potential line-break should be inserted / where the currently used "line-window" starts.
        int index = 0;
        // Number of currently used columns in current "line-window".
        int column = 0;
        // Index of last (biggest value) space character in current "line-window".
        int lastSpace = -1;

        // Wrap from left to right, so loop until last insertion point.
        while (index < newText.length()) {
            final char ch = newText.charAt(index);
            index++;
            column++;

            // Remember possible split on space and proceed.
            if (ch == ' ') {
                // lastSpace is stored as a column within the window, not as a buffer index. The
                // insert position is rebuilt from index, column and lastSpace.
                lastSpace = column;
            }

            // If line-break to format the text was used, reset "line-window parameters".
            if (ch == '\n') {
                lastSpace = -1;
                column = 0;
                continue;
            }

            // Split text if "line-window" is full and we have a space, or the line is just generally too long (break the line).
            if (column > maxColumns) {

                if (lastSpace != -1) {
                    // The break goes right after the last space seen in this window, so the space
                    // stays at the end of the previous line. That position lies behind index, so
                    // the new newline is not read again. Instead, column is reduced by the part
                    // left on the previous line.
                    newText.insert(index - column + lastSpace, '\n');
                    index++;
                    column -= lastSpace;
                    lastSpace = -1;
                } else {
                    // With no space in the window, the line is broken hard right after the current
                    // character. The loop reads that newline next and resets the window there.
                    newText.insert(index, '\n');
                    lastSpace = -1;
                    column = 0;
                }
            }
        }

        return newText.toString();
    }

    /**
     * Encloses the given value in angle brackets.
     *
     * @param enumEditorTextValue:
     *            the value to convert.
     * @return convertedValue:
     *         the value enclosed in angle brackets, or the value itself if it is null or empty.
     */
    public static String convertFromValueToAutomaticValuePreSufFix(final String enumEditorTextValue) {
        // Null and empty values come back unchanged, so null stays null.
        if (isEmpty(enumEditorTextValue)) {
            return enumEditorTextValue;
        } else {
            return "<" + enumEditorTextValue + ">";
        }
    }

    // MessageFormat-style formatting; a null pattern gives an empty string.
    public static @NonNull String format(@Nullable String pattern, Object... args) {
        // MessageFormat treats a single quote as the start of quoted text, so a literal apostrophe
        // in the pattern must be written as two.
        return pattern == null ? EMPTY_STRING : safeString(MessageFormat.format(pattern, args));
    }

    @Deprecated
    public static @NonNull String intToString(int value) {
        return Integer.toString(value);
    }

    @Deprecated
    public static @NonNull String longToString(long value) {
        return Long.toString(value);
    }

    @Deprecated
    public static @NonNull String bigIntToString(BigInteger value) {
        return value.toString();
    }

    /**
     * Escapes the mnemonic indicator character in the given text string.
     *
     * @param text
     *            the text string to process.
     * @return the processed string.
     */
    public static @NonNull String escapeMnemonicIndicatorCharacter(final String text) {
        // '&' is not special in a regex or its replacement, so each '&' simply doubles: "Save &
        // Exit" gives "Save && Exit".
        return safeString(text.replaceAll(AMPERSAND, AMPERSAND + AMPERSAND));
    }

    /**
     * Removes parameters from text of HTML tags(UNPAIR_HTML_TAGS and PAIR_HTML_TAGS) and returns result.
     *
     * @param text
     *            the text to process.
     * @return the processed text.
     */
    public static @NonNull StringBuilder removeHTMLTagParams(final @NonNull String text) {
        final StringBuilder builder = new StringBuilder(text);

        final List<String> allTags = new ArrayList<>(UNPAIR_HTML_TAGS);
        allTags.addAll(PAIR_HTML_TAGS.keySet());

        for (final String tag : allTags) {
            // Self-closing tags lose "/>" and the others lose ">", leaving the bare opening:
            // "<br/>" becomes "<br" and "<p>" becomes "<p". The pattern then requires a space
            // after that name, so "<b" never hits "<body ...>" or "<br ...>".
            final int endPos = tag.charAt(tag.length() - 2) == '/' ? tag.length() - 2 : tag.length() - 1;

            final String pattern = "(?i)" + tag.substring(0, endPos) + " [^>]*>";
            final Matcher matcher = Pattern.compile(pattern).matcher(builder);

            int index = 0;
            while (matcher.find(index)) {
                // A case-insensitive match is replaced by the canonical lower-case tag, so "<P
                // align=\"left\">" becomes "<p>". Resuming right after the inserted tag keeps the
                // search from rescanning it.
                builder.replace(matcher.start(), matcher.end(), tag);
                index = matcher.start() + tag.length();
            }
        }
        return builder;
    }

    public static @NonNull String @NonNull [] splitLines(final @NonNull String lines, final @NonNull String regEx) {
        // Limit -1 keeps trailing empty strings: "a\nb\n" split on "\n" gives ["a", "b", ""].
        @NonNull final String @NonNull [] result = lines.split(regEx, -1);
        return result;
    }

    public static @NonNull String @NonNull [] splitLength(final int length, final @NonNull String str) {
        if (length <= 0) {
            throw new IllegalArgumentException("length must be positive");
        }

        // The remainder goes into the first part, and all later parts are full length. Length 3 on
        // "abcdefgh" gives "ab", "cde", "fgh". An empty string gives an empty array.
        final int firstPartLength = str.length() % length;
        final int parts = str.length() / length + (firstPartLength != 0 ? 1 : 0);

        @NonNull final String @NonNull [] result = new String[parts];

        int beginIndex = 0;
        int endIndex = firstPartLength != 0 ? firstPartLength : length;
        for (int i = 0; i < parts; i++) {
            result[i] = str.substring(beginIndex, endIndex);
            beginIndex = endIndex;
            endIndex += length;
        }

        return result;
    }

    public static boolean isAlphaNumeric(final @NonNull String s) {
        final String pattern = "^[a-zA-Z0-9]*$";
        // The '*' makes an empty string count as alphanumeric, and only ASCII letters and digits
        // pass.
        return s.matches(pattern);

    }

    public static @NonNull String toSentenceCase(final @NonNull String input) {

        final char @NonNull [] inputChars = input.toCharArray();

        boolean isFirstAlphaNumeric = true;
        // Only the first alphabetic character is upper-cased. Everything else stays as is,
        // including later capitals: "  hello World" gives "  Hello World".
        for (int i = 0; i < inputChars.length; i++) {
            final char character = inputChars[i];
            // Character is alphabetic
            if (isFirstAlphaNumeric && Character.isAlphabetic(character)) {
                inputChars[i] = Character.toUpperCase(character);
                isFirstAlphaNumeric = false;
            }
        }
        final String result = new String(inputChars);

        return result;
    }

    /** Returns input converted to snake case (uppercase, underscore separated). */
    public static @NonNull String toSnakeCase(final @NonNull String input) {
        // Convert to upper case and replace anything else than upper case letter or number by a single underscore.
        return input.toUpperCase().replaceAll("[^A-Z0-9_]+", "_");
    }

    /**
     * Creates unique name.
     *
     * Name is prefix or prefix+postfix from existing names, e.g. items => items1
     *
     * @param prefix:
     *            name prefix, must be from 0-9, a-z, A-Z, I, _
     * @param existingNames:
     *            non-null stream of existing names
     * @param addUnderscore:
     *            if true underscore is added after prefix, otherwise not
     * @return string based on prefix & post-fix
     */
    public static @NonNull String createUniqueName(final @Nullable String prefix, final @Nullable Stream<String> existingNames, final boolean addUnderscore) {
        // The cast picks the Collection overload, since a bare null would be ambiguous among the
        // overloads.
        return existingNames == null ? createUniqueName(prefix, (Collection<String>) null, addUnderscore)
            : createUniqueName(prefix, existingNames.collect(CollectorsUtils.toSet()), addUnderscore);
    }

    /**
     * Creates unique name.
     *
     * Name is prefix or prefix+postfix from existing names, e.g. items => items1
     *
     * @param prefix:
     *            name prefix, must be from 0-9, a-z, A-Z, I, _
     * @param existingNames:
     *            existing names array
     * @param addUnderscore:
     *            if true underscore is added after prefix, otherwise not
     * @return string based on prefix & post-fix
     */
    public static @NonNull String createUniqueName(final @Nullable String prefix, final String @Nullable [] existingNames, final boolean addUnderscore) {
        // Convert array to set before comparison.
        final Set<String> namesSet = new HashSet<>();
        if (existingNames != null) {
            for (final String existingName : existingNames) {
                namesSet.add(existingName);
            }
        }
        return createUniqueName(prefix, namesSet, addUnderscore);
    }

    /**
     * Creates unique name.
     *
     * Name is prefix or prefix+postfix from existing names, e.g. items => items1
     *
     * @param prefix:
     *            name prefix, must be from 0-9, a-z, A-Z, I, _
     * @param existingNames:
     *            existing names collection
     * @param addUnderscore:
     *            if true underscore is added after prefix, otherwise not
     * @return string based on prefix & post-fix
     */
    public static @NonNull String createUniqueName(final @Nullable String prefix, final @Nullable Collection<String> existingNames, final boolean addUnderscore) {
        return createUniqueName(prefix, existingNames, addUnderscore, true);
    }

    /**
     * Creates unique name.
     *
     * Name is prefix or prefix+postfix from existing names, e.g. items => items1
     *
     * @param prefix:
     *            name prefix, must be from 0-9, a-z, A-Z, I, _
     * @param existingNames:
     *            existing names collection
     * @param addUnderscore:
     *            if true underscore is added after prefix, otherwise not
     * @param generateFirstSuffix:
     *            if true then the first suffix (e.g. '1') is generated within the prefix
     * @return string based on prefix & post-fix
     */
    public static @NonNull String createUniqueName(final @Nullable String prefix, final @Nullable Collection<String> existingNames, final boolean addUnderscore,
        final boolean generateFirstSuffix) {
        // A null prefix counts as empty.
        String nonNullPrefix = safeString(prefix);
        if (addUnderscore) {
            nonNullPrefix += UNDERSCORE;
        }

        // With n elements in the set, the n+1 is always an usable value. E.g. 0 elements -> then 1 is
        // always usable.
        final int numOfTries = existingNames == null ? 1 : existingNames.size() + 1;
        // Candidates are tried in order from 1 to n+1. A collection of n names can block at most n
        // of them, so one is always free. For example, prefix "items" with addUnderscore true and
        // existing {"items_1", "items_2"} gives "items_3". A null collection returns the first
        // candidate at once.
        for (int i = 1; i <= numOfTries; i++) {
            String funcGroupName = nonNullPrefix + i;

            // Candidate 1 always has a single digit, so dropping 2 characters (underscore and
            // digit) or 1 leaves the bare prefix: "items_1" becomes "items". A null prefix with
            // addUnderscore false then yields an empty string.
            if (!generateFirstSuffix && (i == 1)) {
                // Cut-off the suffix and the possible underscore symbol.
                funcGroupName = funcGroupName.substring(0, funcGroupName.length() - (addUnderscore ? 2 : 1));
            }

            if ((existingNames == null) || !existingNames.contains(funcGroupName)) {
                return funcGroupName;
            }
        }
        // Reached only if every candidate was taken. With assertions off, the random UUID still
        // gives the prefix a distinct suffix.
        assert false : "This can happen only in case of integer overflow";
        return nonNullPrefix + UUID.randomUUID();
    }

    public static int ordinalIndexOf(final String str, final String substr, int n) {
        // Occurrences are counted from 1 and may overlap, because the next search starts one
        // character after the previous hit: ("aaa", "aa", 2) gives 1. An n of 1 or less returns
        // the first occurrence, and the result is -1 if there are fewer than n.
        int pos = str.indexOf(substr);
        while ((--n > 0) && (pos != -1)) {
            pos = str.indexOf(substr, pos + 1);
        }
        return pos;
    }

    /**
     * Returns the string presenting provided binary as HEX dump (the usual HEX dump we know from embedded area).
     *
     * Does not end with a new line.
     *
     * @param binary
     *            the binary to be formatted as the HEX dump
     * @param lineEndings
     *            ending sequence to be inserted after each line of 16 bytes.
     * @return the HEX dump
     */
    public static @NonNull String binaryToHexDump(final byte @NonNull [] binary, final @NonNull String lineEndings) {
        final StringBuilder content = new StringBuilder();

        int hexAddress = 0;
        for (final byte byteBinary : binary) {
            // A new line with its address label starts every 16 bytes. The line ending goes before
            // each label except the first, so the dump never ends with one, and an empty array
            // gives "".
            if ((hexAddress % 16) == 0) {
                if (hexAddress != 0) {
                    content.append(lineEndings);
                }
                // add address
                String hexString = NumberFormatter.formatHexadecimal(hexAddress, 8);
                // The underscore goes after the fourth address digit, so an 8-digit address
                // 00000010 is written as 0x0000_0010:.
                hexString = new StringBuilder(hexString).insert(4, UNDERSCORE).toString(); // put _ in the address
                content.append("0x" + hexString + ":");
            }
            // Masking turns the signed byte into 0..255, so -1 is formatted as 255 rather than as
            // a negative value.
            final String oneByte = NumberFormatter.formatHexadecimal(byteBinary & 0xFF, 2);
            content.append(SPACE + oneByte);

            hexAddress += 1;
        }

        return content.toString();
    }


    public static @NonNull String @NonNull [] splitBySpace(@NonNull String text) {
        // String.split drops trailing empty strings but keeps inner ones: "a  b " gives ["a", "",
        // "b"].
        return text.split(SPACE);
    }
    
    /**
     * @param label
     *         Can be any text (including html code) used to display the link in the widget.
     * @param link
     *         Can be any type of location that is supported by links. i.e. a web link or a
     *         file link. Can also be null for no link. For example "www.google.com". 
     * @return
     *         returns the HTML link string that allows TW widgets to open the provided link. 
     */
    public static @NonNull String createHyperLinkString(@NonNull String label, @Nullable String link) {
        StringBuilder builder = new StringBuilder();
        builder.append(LEFT_ANGLE_BRACKET);
        builder.append(HTML_ANCHOR_TAG);
        if (link != null) {
            builder.append(SPACE);
            builder.append(HTML_HREF_ATTRIBUTE);
            // The link is single-quoted. A null link gives a bare "<a>label</a>".
            builder.append("=\'");
            builder.append(link);
            builder.append("\'");
        }
        builder.append(RIGHT_ANGLE_BRACKET);
        builder.append(label);
        builder.append(LEFT_ANGLE_BRACKET);
        builder.append(SLASH_STRING);
        builder.append(HTML_ANCHOR_TAG);
        builder.append(RIGHT_ANGLE_BRACKET);;
        return builder.toString();
    }
    
    public static String openSentence(String s) {
        // Removes one trailing "..." or one trailing '.', '!' or '?'. "Done..." gives "Done",
        // "Why?!" gives "Why?", and "Wait.." gives "Wait.".
        return s.replaceFirst("[\\.]{3}$|[\\.\\!\\?]$", EMPTY_STRING);
    }


    /**
     * Cuts off the rest of the text after given number of lines. Adds a cut-off mark when the text is cut.
     * 
     * @param text
     *            the text to be cut off.
     * @param lines
     *            the number of lines to keep.
     * @return the text with the number of lines, and an additional ellipsis when the text was cut off.
     */
    public static @Nullable String cutOffAfter(final @Nullable String text, final int lines) {
        if (text == null) {
            return text;
        }
        // ordinalIndexOf finds the LF that ends line number 'lines'. The text is cut there and the
        // mark appended: "a\nb\nc" with 2 gives "a\nb\n…". Fewer lines, or an LF only at index 0,
        // leave the text unchanged. A lines value of 0 or less acts like 1.
        int pos = ordinalIndexOf(text, LF, lines);
        return pos > 0 ? text.substring(0, pos) + TEXT_CUTOFF_MARK : text;
    }

    /**
     * Encloses the passed text in double quotes.
     */
    public static String dblQuote(final String text) {
        return DOUBLE_QUOTE_STR + text + DOUBLE_QUOTE_STR;
    }

    /**
     * Removes all trailing numeric digits (0-9) from the given string
     * @param original The string to modify
     * @return Modified string
     */
    public static @NonNull String trimTrailingNumbers(final @NonNull String original) {
        int endIndex = original.length() - 1;
        while ((endIndex >= 0) && Character.isDigit(original.charAt(endIndex)))
         {
            endIndex -= 1;
        }
        // All-digit input such as "123" gives "", and "item12" gives "item".
        return endIndex < 0 ? EMPTY_STRING : original.substring(0, endIndex + 1);
    }

    /**
     * Naive getter for finding all lines that match given regex pattern.
     * Uses most common LF and CRLF separators to split an input string into lines.
     */
    public static @NonNull List<String> getLinesThatMatchRegex(String inputString, Pattern regex) {
        ArrayList<String> result = new ArrayList<>();

        // Lines are split on CRLF or LF only, and split drops trailing empty lines. find() accepts
        // a match anywhere in the line.
        @NonNull final String @NonNull [] lines = inputString.split(UtilsText.REGULAR_ANY_EOL);
        for (String line : lines) {
            Matcher matcher = regex.matcher(line);
            if (matcher.find()) {
                result.add(line);
            }
        }
        return result;
    }

    /**
     * Checks if a string contains characters that are not allowed in an XML string.
     *
     * Use this method after forming an XML string to make sure it is valid.
     *
     * @param value The XML string to validate
     * @return True when the parameter string is a valid XML string; false if it is not.
     */
    public static boolean isValidXmlString(@NonNull String value)
    {
        // Char	::=	#x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
        // Note: Font-, color- and text style characters not tested for
        for (int c : value.codePoints().toArray()) {
            // Only tab, CR and LF are allowed below 0x20, and 0xFFFE and 0xFFFF are rejected as
            // well.
            if ((c != '\t') && (c != '\r')  && (c != '\n') && ((c < ' ') || (c > 0xD7FF)) && ((c < 0xE000) || (c > 0xFFFD)) && (c < 0x10000))
            {
                return false;
            }
        }
        return true;
    }
}
