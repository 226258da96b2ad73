/*
 * Static string helpers for emptiness checks, identifier checks and repair, escaping, joining,
 * HTML-to-text and text-to-HTML conversion, line wrapping, unique-name generation and hex dumps.
 * Most methods are independent and keep no state. The shared state is a few static tables filled
 * by static initializers when the class loads. NON_HTML_TO_HTML_CHAR is read in both directions:
 * text2Html maps characters to entities, and html2Text maps entities back through getKey.
 * PAIR_HTML_TAGS and UNPAIR_HTML_TAGS drive removeHTMLTagParams, and html2Text passes
 * DEFAULT_MAX_COLUMNS to wrapText. These tables are public and not final, so any change made to
 * them elsewhere affects every later call.
 */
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
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class UtilsText {

    //@formatter:off

    public static boolean isEmpty(@Nullable String value) {
        if (value == null || value.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean nonEmpty(@Nullable String value) {
        return !isEmpty(value);
    }


    /**
     * The second argument is matched as a literal prefix with startsWith, not as a regular
     * expression. Only one leading occurrence is removed, so ("abcabc", "abc") gives "abc".
     */
    public static @NonNull String removeBeginning(final @NonNull String text, final @NonNull String regex) {
        if (text.startsWith(regex)) {
            return text.substring(regex.length());
        }
        return text;
    }

    /**
     * Returns the first argument that is neither null nor empty, or null when there is none. The
     * varargs array itself must not be null, because the for-each loop dereferences it.
     */
    public static @Nullable String getFirstNonEmptyString(@Nullable String ... strings) {
        for (String s : strings) {
            if (!isEmpty(s)) {
                return s;
            }
        }
        return null;
    }

    /** Convert text's EOL characters to requested EOL.
     * For example, if text contains mixed CRLF (Windows) and LF (Linux) EOL, and requestedEOL is CRLF,
     * then all line endings will be CRLF */
    public static @NonNull String convertLineEndings(final @NonNull String input, final @NonNull String requestedEOL) {
        // REGULAR_ANY_EOL tries CRLF before LF, so a CRLF pair is replaced as one unit rather than
        // leaving a stray CR. A lone CR is not matched and stays as it is. For example,
        // "a\r\nb\nc" with "\r\n" becomes "a\r\nb\r\nc".
        return input.replaceAll(UtilsText.REGULAR_ANY_EOL, requestedEOL);
    }

    public static boolean isArrayEmpty(String @Nullable [] value) {
        if (value == null || value.length == 0) {
            return true;
        }
        return false;
    }

    public static boolean arrayContains(char @NonNull [] chars, char c) {
        for (char tmpC : chars) {
            if (tmpC == c) {
                return true;
            }
        }
        return false;
    }

    public static @NonNull String escapeCharacters(@NonNull String text, final char @NonNull [] chars) {
        if (!text.isEmpty()) {
            int currentIndex = 0;
            final int length = text.length();
            // The worst case is that every character is escaped, which needs twice the input
            // length. Only the first currentIndex slots are turned into the result string.
            final char[] result = new char[length * 2];

            for (int i = 0; i < length; i++) {
                char c = text.charAt(i);
                if (arrayContains(chars, c)) {
                    result[currentIndex++] = '\\';
                    result[currentIndex++] = c;
                    continue;
                } else {
                    result[currentIndex++] = c;
                }
            }
            // For example, "a.b" with chars ['.'] yields a, backslash, '.', b, so currentIndex
            // ends at 4.
            return new String(result, 0, currentIndex);
        }
        return text;
    }

    /**
     * Prefixes a backslash only to [ ] ( ) ? and $. Other regex metacharacters such as '.', '*' or
     * '+' pass through unchanged. A null argument gives an empty string.
     */
    public static @NonNull String saveRegex(@Nullable String regex) {
        String newRegex = regex;
        if (newRegex == null) {
            newRegex = "";
        } else {
            newRegex = newRegex.replace("[", "\\[");
            newRegex = newRegex.replace("]", "\\]");
            newRegex = newRegex.replace("(", "\\(");
            newRegex = newRegex.replace(")", "\\)");
            newRegex = newRegex.replace("?", "\\?");
            newRegex = newRegex.replace("$", "\\$");
        }
        return newRegex;
    }

    public static@NonNull String safeString(@Nullable String value) {
        return value == null ? "" : value;
    }


    /** Returns object.toString() but if parameter object is null then ASSERTION occur !!!  */
    public static@NonNull String safeToString(@NonNull Object object) {
        assert object != null;
        // When assertions are disabled, a null argument reaches String.valueOf and yields the text
        // "null".
        return String.valueOf(object);
    }

    /** @see String#substring(int) */
    @Deprecated // use substring()
    public static @NonNull String safeSubString(@NonNull String text, int index) {
        return text.substring(index);
    }


    /** @see String#trim() */
    @Deprecated // use trim()
    public static @NonNull String safeTrim(@NonNull String text) {
        return text.trim();
    }

    /** @see String#replaceAll(String, String) */
    @Deprecated // use replaceAll()
    public static @NonNull String safeReplaceAll(@NonNull String text, @NonNull String regEx, @NonNull String replacement) {
        return text.replaceAll(regEx, replacement);
    }

    /** @see String#replace(CharSequence, CharSequence) */
    @Deprecated // use replace()
    public static @NonNull String safeReplace(@NonNull String text, @NonNull CharSequence target, @NonNull CharSequence replacement){
        return text.replace(target, replacement);
    }

    /**
     * A null array throws at once, and an empty array gives "". Otherwise the first element seeds
     * the builder and each later element is preceded by the delimiter. For example, ["a","b","c"]
     * with ", " gives "a, b, c".
     */
    public static @NonNull String join(String[] strArr, @NonNull String delimiter) {
        if (strArr == null) {
            throw new NullPointerException();
        }
        if (strArr.length == 0) {
            return "";
        }
        StringBuilder buffer = new StringBuilder(strArr[0]);
        for (int i = 1; i < strArr.length; ) {
            buffer.append(delimiter);
            // The loop counter is advanced here, inside the body, after the element is appended.
            buffer.append(strArr[i++]);
        }
        return safeToString(buffer);
    }

    public static <T> @NonNull String join(@Nullable Stream<@NonNull T> stream, @NonNull String delimiter) {
        // A null stream is treated like an empty one and gives "". Each element is converted with
        // its own toString before joining.
        if (stream == null) {
            return "";
        }
        String result = stream.map(Object::toString).collect(Collectors.joining(delimiter));
        assert result != null;
        return result;
    }

    public static <T> @NonNull String join(@NonNull Collection<@NonNull T> objects, @NonNull String delimiter) {
        return join(objects.stream(), delimiter);
    }

    /**
     * Uses null-aware equality, so a null value matches the first null slot. Returns the first
     * matching index, or -1 when there is no match.
     */
    public static int indexOfString(String @NonNull [] stringArray, @Nullable String value) {
        for (int i = 0; i < stringArray.length; i++) {
            String arrValue = stringArray[i];
            if ((arrValue == null) && (value == null)) {
                return i;
            }
            if (arrValue != null && arrValue.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Deprecated // use Integer.toString()
    public static @NonNull String intToString(int value) {
        return Integer.toString(value);
    }

    @Deprecated // use Long.toString()
    public static @NonNull String longToString(long value) {
        return Long.toString(value);
    }

    @Deprecated // use BigInteger.toString()
    public static @NonNull String bigIntToString(BigInteger value) {
        return value.toString();
    }

    /**
     * Accepts only ASCII C-style identifiers: a letter or underscore first, then letters, digits
     * or underscores.
     */
    static final @NonNull Pattern C_IDENTIFIER_REG_EXPR_PATTERN = Pattern.compile("[a-zA-Z_][a-zA-Z0-9_]*");

    public static boolean isIdentifier(final CharSequence name) {
        if (name == null) {
            return false;
        }
        final String id = name.toString();
        if (id.length() == 0) {
            return false;
        }
        final Matcher match = C_IDENTIFIER_REG_EXPR_PATTERN.matcher(id);
        // matches() requires the whole string to fit the pattern, so "a b" fails even though "a"
        // alone would match.
        return match.matches();
    }

    public static @NonNull String fixIdentifier(final @NonNull String value) {
        String id = value;
        if (id.isEmpty()) {
            return "_";
        }
        // Every character outside ASCII letters, digits and underscore becomes '_'. The result
        // therefore passes isIdentifier once a leading digit has been prefixed. For example, "9
        // lives" becomes "9_lives" here and "_9_lives" after the next step.
        id = id.replaceAll("[^A-Za-z0-9_]", "_");
        if (Character.isDigit(id.charAt(0))) {
            return '_' + id;
        }
        return id;
    }

    /**
     * Checks whether the name is a Java identifier, but also allows it to start with a digit.
     */
    public static boolean isIdentifierAllowStartNumber(final CharSequence name) {
        // Unlike isIdentifier, this check uses Java's Unicode identifier rules, and it walks the
        // string by code point. The argument must not be null.
        final String id = name.toString();
        if (id.length() == 0) {
            return false;
        }
        int cp = id.codePointAt(0);
        if (!Character.isJavaIdentifierStart(cp) && !Character.isDigit(cp)) {
            return false;
        }
        // The step size is the char count of the code point just read, so a supplementary
        // character that takes two chars is skipped as one unit.
        for (int i = Character.charCount(cp); i < id.length(); i += Character.charCount(cp)) {
            cp = id.codePointAt(i);
            if (!Character.isJavaIdentifierPart(cp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Line width that html2Text uses when it is asked for the default wrap (maxLineLength 0).
     */
    private static final int DEFAULT_MAX_COLUMNS = 120;

    public static final @NonNull String REGULAR_EVERYTHING_STRING = "(.*)";

    public static final @NonNull String REGULAR_DOT_HTML_STRING = "[.]html";

    public static final @NonNull String REGULAR_ANY_EOL = "\\r\\n|\\n";
    /**
     * The lookbehind holds an actual CR character, not a regex escape. It matches an LF that is
     * not part of a CRLF pair.
     */
    public static final @NonNull String REGULAR_LF_NOT_CR = "(?<!\r)\n";

    public static final @NonNull String DOT_HTML_STRING = ".html";
    public static final @NonNull String REGULAR_QUESTION_MARK_STRING = "[?]";

    public static final @NonNull String ECLIPSE_PATH_SEPARATOR = UtilsText.safeString(String.valueOf('/'));

    public static final @NonNull String VERSIONS_FOLDER_STRING = "Items";

    public static final @NonNull String SPACE = " ";
    public static final @NonNull String COMMA = ",";
    public static final @NonNull String COMMA_SPACE = ", ";
    public static final @NonNull String SEMICOLON = ";";
    public static final @NonNull String SEMICOLON_SPACE = "; ";
    public static final @NonNull String COLON_SPACE = ": ";
    public static final @NonNull String COLON = ":";
    public static final @NonNull String QUOTE_STR = "\'";
    public static final @NonNull String DOUBLE_QUOTE_STR = "\"";
    public static final @NonNull String EM_DASH = "\u2014";
    public static final @NonNull String EN_DASH = "\u2013";
    public static final @NonNull String RIGHT_DOUBLE_ANGLE_QUOTES = "\u00BB";
    public static final @NonNull String UNDERSCORE = "_";
    public static final @NonNull String DASH = "-";
    public static final @NonNull String AT_SIGN = "@";
    public static final @NonNull String LEFT_BRACKET = "[";
    public static final @NonNull String RIGHT_BRACKET = "]";
    public static final @NonNull String LEFT_PARENTHESIS = "(";
    public static final @NonNull String RIGHT_PARENTHESIS = ")";
    public static final @NonNull String MICRO = "\u00b5";
    public static final @NonNull String QUESTION_MARK = "?";
    public static final @NonNull String TAB = "\t";
    public static final @NonNull String HASH = "#";
    public static final @NonNull String HASH_DEFINE = "#define";

    public static final @NonNull String OPENING_BRACE = "{";
    public static final @NonNull String CLOSING_BRACE = "}";

    public static final @NonNull String XHTML_BR = "<br/>";

    public static final @NonNull String COMMENT_SLASH = "//";
    public static final @NonNull String COMMENT_START = "/*";
    public static final @NonNull String COMMENT_END = "*/";

    public static final @NonNull String EMPTY_STRING = "";

    public static final @NonNull String LF = "\n";
    public static final @NonNull String CR = "\r";
    public static final @NonNull String CRLF = "\r\n";
    /**
     * Set by the static block below from the line.separator system property, with CRLF as the
     * fallback when the property is absent.
     */
    public static final String platformEOL;

    static {
        String platformEOLTemp = System.getProperty("line.separator");
        platformEOL = platformEOLTemp == null ? CRLF : platformEOLTemp;
    }

    public static final @NonNull String LOREM_IPSUM = new String("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec malesuada tempor diam, eu varius purus. Integer suscipit, augue non porta dignissim, "
            + "sapien nisi euismod sem, non rutrum nunc diam quis augue. Donec molestie ipsum ut tortor vehicula, in luctus orci accumsan. "
            + "Integer tincidunt nec dui nec ullamcorper. Ut sodales nibh a semper lobortis.  Morbi eget nisl nec elit varius vulputate.  Quisque eget tempor sapien, nec ullamcorper nulla.");

    @NonNull
    public static String html2Text(@NonNull String text, int maxLineLength) {
        // Break and list tags are turned into newlines before the generic tag strip further down,
        // because that strip would otherwise delete them without a trace.
        text = text.replaceAll("\\<p/\\>", LF);
        text = text.replaceAll("\\<P/\\>", LF);
        text = text.replaceAll("\\<br/\\>", LF);
        text = text.replaceAll("\\<BR/\\>", LF);
        text = text.replaceAll("\\<br /\\>", LF);
        text = text.replaceAll("\\<BR /\\>", LF);
        text = text.replaceAll("\\<li\\>", LF + " -");
        text = text.replaceAll("\\<LI\\>", LF + " -");
        // The lazy match removes each remaining tag from '<' to the nearest '>'. Because entities
        // are decoded only after this step, a decoded "&lt;" survives as a literal '<'.
        text = text.replaceAll("\\<.*?\\>", "");
        for (String value : NON_HTML_TO_HTML_CHAR.values()) {
            if (!value.equals("&amp;")) {
                // Each entity is used as a regex pattern and replaced by its key through the
                // bimap's reverse lookup. The entities contain only letters, '&' and ';', so they
                // match literally. "&nbsp;" turns back into a plain space.
                text = text.replaceAll(value, safeString(NON_HTML_TO_HTML_CHAR.getKey(value)));
            }
        }
        // The ampersand entity is decoded last, so escaped entity text stays literal.
        text = text.replace("&amp;", "&");
        // Runs of newlines collapse to one, so blank lines left by removed tags, such as
        // "<p/><br/>", disappear.
        text = text.replaceAll("[\n]+", LF);
        // A negative maxLineLength skips wrapping, 0 wraps at DEFAULT_MAX_COLUMNS (120), and a
        // positive value wraps at that width.
        if (maxLineLength >= 0) {
            //0 = default wrap
            text = wrapText(text, maxLineLength == 0 ? DEFAULT_MAX_COLUMNS : maxLineLength);
        }

        return text;
    }

    /**
     * Returns null for null input. Otherwise it wraps at the default width of 120 columns.
     */
    public static @Nullable String html2Text(@Nullable String text) {
        if (text == null) {
            return null;
        }
        return html2Text(text, 0);
    }

    @Nullable
    public static String text2Html(@Nullable String text) {
        if (text == null) {
            return null;
        }
        String ampr = "&";
        // The skip rule below leaves only keys whose entities hold letters, '&' and ';' and none
        // of the replaced key characters, so the order in which the map is iterated does not
        // change the result.
        for (Map.Entry<String, String> entry : NON_HTML_TO_HTML_CHAR.entrySet()) {
            String key = entry.getKey();
            // The '&' key is handled by the lookahead step below. The space key is skipped so that
            // ordinary spaces are not turned into "&nbsp;". Any other key, including "(c)", is
            // replaced literally.
            if (key.contains(ampr) ||
                    key.contains(" ")) {
                continue;
            }
            text = text.replace(key, Objects.requireNonNull(entry.getValue()));
        }
        // escape every '&' that does not already start an entity
        text = text.replaceAll("&(?![^\\s]*;)", Objects.requireNonNull(NON_HTML_TO_HTML_CHAR.get(ampr)));
        return text;
    }

    /**
     * anchorName is inserted without escaping, so any regex metacharacters in it act as regex
     * syntax. Group 1 captures "name" or "id", and group 2 captures the anchor text, matched
     * case-insensitively.
     */
    public static final @NonNull String HTML_ANCHORN_PATTERN(String anchorName) {
        return "(?i)<a (name|id)\\s*=\\s*\"" + anchorName + "\">(.*?)</a>";
    }

    /**
     * Group 1 is the attribute name, group 2 its quoted value and group 3 the link text, all
     * matched case-insensitively and lazily.
     */
    public static final @NonNull String HTML_LINK_PATTERN = "(?i)<a\\s(.*?)=\\s*\"(.*?)\">(.*?)</a>";

    public static @NonNull String htmlB(@Nullable String str) {
        return "<b>" + safeString(str) + "</b>";
    }

    public static @NonNull String htmlI(@Nullable String str) {
        return "<i>" + safeString(str) + "</i>";
    }

    public static @NonNull String htmlU(@Nullable String str) {
        return "<u>" + safeString(str) + "</u>";
    }

    public static @NonNull String htmlUl(@Nullable String str) {
        return "<ul>" + safeString(str) + "</ul>";
    }

    public static @NonNull String htmlLi(@Nullable String str) {
        return "<li>" + safeString(str) + "</li>";
    }

    /**
     * A null str gives an empty span. The color text is inserted into the style attribute exactly
     * as given.
     */
    public static @NonNull String htmlSpan(@Nullable String str, @NonNull String color) {
        return "<span style=\"color:" + color + "\">" + safeString(str) + "</span>";
    }

    public static @NonNull String htmlFont(@Nullable String str, @NonNull String color) {
        return "<font color=\"" + color + "\">" + safeString(str) + "</font>";
    }

    public static @NonNull String htmlP(@Nullable String str) {
        return "<p>" + safeString(str) + "</p>";
    }

    public static @NonNull String cBlockComment(@Nullable String str) {
        return "/* " + safeString(str) + " " + COMMENT_END;
    }

    public static final @NonNull String HTML_EXT = ".html";
    public static final @NonNull String CSV_EXT = ".csv";
    public static final @NonNull String TEMP_FOLDER_NAME = "tmp";
    public static final @NonNull String SLASH_STRING = "/";
    public static final @NonNull String BACKSLASH_STRING = "\\";
    public static final @NonNull String ASTERISK = "*";
    public static final @NonNull String DOT = ".";
    @Deprecated
    public static final @NonNull String UTF8_STRING = "UTF-8";
    public static final char DOT_CHAR = '.';
    public static final @NonNull String MISSING_MSG = "!!!MISSING MSG!!!";
    public static final @NonNull String FILE_PARENT = "..";

    /**
     * Input shorter than maxColumns, or null, is returned as is. Otherwise it breaks lines at the
     * last space seen, or hard-breaks when the current line holds no space. An existing '\n'
     * resets the column count.
     */
    public static String wrapText(String text, int maxColumns) {
        if ((text == null) || (text.length() < maxColumns)) {
            return text;
        }
        StringBuffer newText = new StringBuffer(text);
        int i = 0, column = 0, lastSpace = -1;
        while (i < newText.length()) {
            char ch = newText.charAt(i);
            i++;
            column++;
            if (ch == ' ') {
                // lastSpace holds the 1-based column of the most recent space on the current line.
                lastSpace = column;
            }
            if (ch == '\n') {
                column = 0;
                lastSpace = -1;
            } else if (column > maxColumns) {
                if (lastSpace != -1) {
                    // i - column is the index where the current line starts, so the newline goes
                    // right after the last space and the space stays at the end of the line. For
                    // example, with maxColumns 5, "ab cdefg" reaches column 6 at 'e' with
                    // lastSpace 3. The newline goes in at index 3, which gives "ab \ncdefg".
                    newText.insert(i - column + lastSpace, '\n');
                    // Skips the inserted newline. column then counts the characters after the
                    // space: in the example, 'c', 'd' and 'e' give 3.
                    i++;
                    column -= lastSpace;
                    lastSpace = -1;
                } else {
                    // The newline goes after the character that overflowed, so a line without
                    // spaces holds maxColumns + 1 characters. For example, "aaaaaaaa" with
                    // maxColumns 5 gives "aaaaaa\naa". The inserted newline is read next and
                    // resets the count.
                    newText.insert(i, '\n');
                    column = 0;
                    lastSpace = -1;
                }
            }
        }
        return newText.toString();
    }

    public static String convertFromValueToAutomaticValuePreSufFix(String textValue) {
        // Null or empty input is returned unchanged. Any other value is wrapped in angle brackets,
        // for example "x" becomes "<x>".
        if (UtilsText.isEmpty(textValue)) {
            return textValue;
        }
        return "<" + textValue + ">";
    }

    public static @NonNull String format(@Nullable String pattern, Object... arguments) {
        if (pattern == null) {
            return "";
        }
        // MessageFormat treats single quotes as quoting characters, so a literal apostrophe in the
        // pattern must be written twice.
        return UtilsText.safeString(MessageFormat.format(pattern, arguments));
    }

    public static @NonNull String escapeMnemonicIndicatorCharacter(String text) {
        // Doubles every '&', for example "Save & Exit" becomes "Save && Exit". The argument must
        // not be null.
        return UtilsText.safeString(text.replaceAll("&", "&&"));
  }

    // remove parameters from HTML tags
    @NonNull
    public static StringBuilder removeHTMLTagParams(@NonNull String text) {
        StringBuilder outputString = new StringBuilder(text);

        // The self-closing tags are handled first, then the paired tags in the TreeMap's sorted
        // key order.
        List<String> allTags = new ArrayList<String>(UNPAIR_HTML_TAGS);
        allTags.addAll(PAIR_HTML_TAGS.keySet());
        for (String tag : allTags) {
            int lastCharacterPosition = tag.length()-1;
            // For "<br/>", position 3 holds '/', so the tag name becomes "<br". For "<b>", the
            // name is "<b".
            if (tag.charAt(lastCharacterPosition-1) == '/') {
                // don't take '/' character in accounts for tags with slash (i.e '/>')
                lastCharacterPosition--;
            }
            String tagName = tag.substring(0, lastCharacterPosition);
            // The required space after the tag name stops "<b" from matching "<body ...>". The
            // whole tag is then rewritten to its plain form, so "<B class=x>" becomes "<b>".
            String pattern = "(?i)" + tagName + " [^>]*>";
            Matcher matcher = Pattern.compile(pattern).matcher(outputString);
            int index = 0;
            // find(int) resets the matcher, so it sees the builder's new length after each
            // in-place replace. Searching resumes just past the tag that was inserted.
            while (matcher.find(index)) {
                outputString = outputString.replace(matcher.start(), matcher.end(), tag);
                index = matcher.start() + tag.length();
            }
        }

        return outputString;
    }

    /**
     * Splits string lines according to specified regular expression. Trailing empty strings are kept.
     **/
    public static @NonNull String @NonNull [] splitLines(@NonNull String lines, @NonNull String regex) {
        // A limit of -1 keeps trailing empty strings, so "a\n\n" split on "\n" gives ["a", "",
        // ""], and "" gives [""].
        @NonNull String @NonNull [] result = lines.split(regex, -1);
        return result;
    }

    /**
     * Returns TRUE if string contains only alphanumeric characters (a-z, A-Z and 0-9).
     *
     * @param s string that should be checked for alphanumeric characters
     * @return TRUE if string contains only alphanumeric characters
     */
    public static boolean isAlphaNumeric(@NonNull String s) {
        String pattern= "^[a-zA-Z0-9]*$";
        // The star quantifier makes an empty string count as alphanumeric. Only ASCII letters and
        // digits pass.
        return s.matches(pattern);
    }

    /**
     * Sentence case - Capitalize the first letter
     *
     * @param input text
     * @return formatted text
     */
    public static @NonNull String toSentenceCase(@NonNull String input) {
        char[] inputChars = input.toCharArray();
        char character;
        // Only the first alphabetic character is uppercased, and leading digits or punctuation are
        // skipped, so "3 apples" becomes "3 Apples". No other character is lowercased.
        boolean isFirstAlphaNumeric = true;   // capitalize only first letter
        for (int i = 0; i < inputChars.length; i++) {
            character = inputChars[i];
            if (isFirstAlphaNumeric && Character.isAlphabetic(character)) {
                inputChars[i] = Character.toUpperCase(character);
                isFirstAlphaNumeric = false;
            }
        }
        return new String(inputChars);
    }

    /**
     * @return Return {@code prefix} string or {@code prefix+'_'} string + int number.<br>
     *         Useful when new unique name need to be created
     */
    public static @NonNull String createUniqueName(@Nullable final String prefix, @Nullable final Stream<String> existingNames, final boolean addUnderscoreAfterPrefix) {
        // The cast to Collection selects the collection overload for a null stream. A non-null
        // stream is consumed into a set.
        return existingNames == null ? createUniqueName(prefix, (Collection) null, addUnderscoreAfterPrefix) //
                : createUniqueName(prefix, existingNames.collect(CollectorsUtils.toSet()), addUnderscoreAfterPrefix);
    }


    public static @NonNull String createUniqueName(@Nullable final String prefix, final String @Nullable [] existingNames, final boolean addUnderscoreAfterPrefix) {
        final Set<String> namesSet = new HashSet<>();
        if (existingNames != null) {
            for (final String existingName : existingNames) {
                // Duplicate names collapse in the set, which does not change the result because
                // only membership is checked.
                namesSet.add(existingName);
            }
        }
        return createUniqueName(prefix, namesSet, addUnderscoreAfterPrefix);
    }

    /**
     * @param existingNames - If {@code null} is passed, the returned name is {@code prefix + "1"} (or {@code prefix + "_1"})
     * @return Return {@code prefix + X} string or {@code prefix + '_' + X} string + int number.<br>
     *         Useful when new unique name need to be created
     */
    public static @NonNull String createUniqueName(@Nullable final String prefix, @Nullable final Collection<String> existingNames, final boolean addUnderscoreAfterPrefix) {
        @NonNull String nonNullPrefix = UtilsText.safeString(prefix);
        if (addUnderscoreAfterPrefix) {
            nonNullPrefix += '_';
        }
        // The collection holds at most size distinct names, so at least one of the size + 1
        // candidates is free. For example, prefix "grp" with the underscore flag and existing
        // {"grp_1", "grp_2"} gives "grp_3". A null prefix produces "1", "2" and so on.
        final int numOfTries = existingNames == null ? 1 : existingNames.size() + 1; //+1 as 1 is the first number to try
        for (int i = 1; i <= numOfTries; i++) {
            final String funcGroupName = nonNullPrefix + String.valueOf(i);
            if (existingNames == null || !existingNames.contains(funcGroupName)) {
                return funcGroupName;
            }
        }
        assert false : "This can happen only in case of integer overflow";
        // Reached only if size + 1 overflows to a negative value, in which case the loop never
        // runs.
        return nonNullPrefix + UUID.randomUUID();
    }

    /**
     * Returns the index of the nth occurrence, counting from 1, or -1 when there are fewer than n
     * occurrences. Any n of 1 or less gives the first occurrence. Each search starts one character
     * after the previous hit, so overlapping matches count: ("aaa", "aa", 2) gives 1.
     */
    public static int ordinalIndexOf(String str, String substr, int n) {
        int pos = str.indexOf(substr);
        while (--n > 0 && pos != -1)
            pos = str.indexOf(substr, pos + 1);
        return pos;
    }

    public static @NonNull String binaryToHexDump(final byte[] binary, final String  lineEndings) {
        StringBuilder content = new StringBuilder();
        // indexForHexLimit counts the bytes on the current row, and hexAddress counts all bytes
        // written so far, which is the offset that starts each new row.
        int indexForHexLimit = 0;
        int hexAddress = 0;
        content.append("Address (Hex)\t\t Hexadecimal " + lineEndings);
        String hexString = NumberFormatter.formatHexadecimal(hexAddress, 8);
        content.append(hexString + "\t\t\t");
        for (byte byteBinary : binary) {
            // Starts a new row every 16 bytes, so the second row is labelled with address 16. An
            // empty array gives only the header and the first address.
            if (indexForHexLimit == 16) {
                content.append(lineEndings);
                hexString = NumberFormatter.formatHexadecimal(hexAddress, 8);
                content.append(hexString + "\t\t\t");
                indexForHexLimit = 0;
            }
            String oneByte = NumberFormatter.formatHexadecimalWithHexaPrefix(byteBinary);
            content.append(oneByte);
            indexForHexLimit++;
            hexAddress++;
        }
        // Every "0x" in the built text becomes a space. The whole text, header included, is then
        // uppercased with the English locale, so the output does not depend on the default locale.
        content = new StringBuilder(content.toString().replace("0x", " "));
        content = new StringBuilder(content.toString().toUpperCase(Locale.ENGLISH));
        return content.toString();
    }

    
    // map containing pairs of opening-closing HTML tags
    public static @NonNull Map<String, String> PAIR_HTML_TAGS = new TreeMap<String, String>();
    static {
        // Only the keys, the opening tags, are read in this class, by removeHTMLTagParams. A
        // TreeMap keeps them sorted and ignores repeated puts of the same key.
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
    
    // list of HTML tags that don't require opening-closing pair
    public static @NonNull List<String> UNPAIR_HTML_TAGS = new ArrayList<String>();
    static {
        // These entries keep the "/>" ending that removeHTMLTagParams checks for when it extracts
        // the tag name.
        UNPAIR_HTML_TAGS.add("<br/>");
        UNPAIR_HTML_TAGS.add("<hr/>");
    }
    
    public static @NonNull List<String> FIXME_TAGS = new ArrayList<String>();
    static {
        FIXME_TAGS.add("fixme");
        FIXME_TAGS.add("tbd");      // tbd = to be defined (not implemented yet)
    } 

    //@formatter:on
    
    
    public static @NonNull CollectionsUtils.BiMap<String, String> NON_HTML_TO_HTML_CHAR = new CollectionsUtils.BiHashMap<>();
    static {
        // Both directions are used: text2Html maps keys to entities, and html2Text maps entities
        // back to keys. Keys and values must therefore stay one-to-one.
        NON_HTML_TO_HTML_CHAR.put("\u2026", "&hellip;");
        NON_HTML_TO_HTML_CHAR.put("<", "&lt;");
        NON_HTML_TO_HTML_CHAR.put(">", "&gt;");
        NON_HTML_TO_HTML_CHAR.put("\"", "&quot;");
        NON_HTML_TO_HTML_CHAR.put("\'", "&apos;");
        NON_HTML_TO_HTML_CHAR.put("\u2013", "&ndash;"); //EN_DASH
        NON_HTML_TO_HTML_CHAR.put("\u201c", "&ldquo;");
        NON_HTML_TO_HTML_CHAR.put("\u201d", "&rdquo;");
        NON_HTML_TO_HTML_CHAR.put(SPACE, "&nbsp;");
        NON_HTML_TO_HTML_CHAR.put("&", "&amp;");
        NON_HTML_TO_HTML_CHAR.put("(c)", "&copy;");
        NON_HTML_TO_HTML_CHAR.put("\u00B1", "&plusmn;");//±
        NON_HTML_TO_HTML_CHAR.put(UtilsText.MICRO, "&micro;");
        NON_HTML_TO_HTML_CHAR.put("\u00B0", "&deg;");
        NON_HTML_TO_HTML_CHAR.put("~", "&tilde;");
    }
}
