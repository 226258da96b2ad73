package com.ralvelor.swtools.utils.report;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.List;

/**
 * The Class HtmlBuilder.
 */
public class HtmlBuilder {

    /** The Constant CSS_DELIMETER used for formatting of CSS style. */
    @NonNull public static final String CSS_DELIMETER = ";"; //$NON-NLS-N$

    /** The Constant HTML_DELIMETER used for separation of html modifiers. */
    @NonNull public static final String HTML_DELIMETER = " "; //$NON-NLS-N$

    /**
     * Builds the css style from CSS attributes.
     *
     * @param styles the list of CSS attributes
     * @return the css (style) ready for usage in HTML modifier
     */
    public static @NonNull String buildCss(@Nullable List<CssStyle> styles) {
        StringBuilder result = new StringBuilder(""); //$NON-NLS-N$
        // A null list gives an empty string, so callers can concatenate the result
        // unconditionally. An empty list still gives style="".
        if (styles != null) {
            result.append("style=\""); //$NON-NLS-N$
            // Entries are joined with ';' and no trailing delimiter. For example, a color and a
            // bold entry give style="color: #FF0000;font-weight: bold".
            result.append(styles.stream().map(x -> x.getCssStyle()).collect(CollectorsUtils.joining(CSS_DELIMETER)));
            result.append("\""); //$NON-NLS-N$
        }
        return UtilsText.safeString(result.toString());
    }

    /**
     * Builds the html modifiers formatted in HTML code.
     *
     * @param attributes the html modifiers
     * @return the string with the formatted attributes
     */
    public static @NonNull String buildHtml(@Nullable List<HtmlAttribute> attributes) {
        StringBuilder result = new StringBuilder(""); //$NON-NLS-N$
        if (attributes != null) {
            // Null or empty input gives an empty string. The result has no leading space, so the
            // caller separates it from the tag name.
            result.append(
                    attributes.stream().map(x -> x.getHtmlAttribute()).collect(CollectorsUtils.joining(HTML_DELIMETER)));
        }
        return UtilsText.safeString(result.toString());
    }
}
