package com.ralvelor.swtools.utils.report;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

/**
 * The Class HtmlAttribute.
 */
public class HtmlAttribute {

    /** HTML Attribute - number of rows spanned by a table cell. */
    @NonNull public static final String ROWSPAN = "rowspan"; //$NON-NLS-N$

    /** HTML Attribute - alternative text. */
    @NonNull public static final String ALT = "alt"; //$NON-NLS-N$

    /** HTML Attribute - title. */
    @NonNull public static final String TITLE = "title"; //$NON-NLS-N$

    /** Attribute name. */
    @NonNull private String attribute;

    /** Attribute value. */
    @NonNull private String value;

    /**
     * Instantiates a new html attribute.
     *
     * @param attribute the attribute
     * @param value the value
     */
    public HtmlAttribute(@NonNull String attribute, @NonNull String value) {
        super();
        this.attribute = attribute;
        this.value = value;
    }

    /**
     * Get the html modifier in formatted format {@code attribute="value"}.
     *
     * @return the html modifier
     */
    public @NonNull String getHtmlAttribute() {
        // The result has no leading space; HtmlBuilder.buildHtml puts a single space between
        // attributes. For example, TITLE with value Pins gives title="Pins".
        return UtilsText.safeString(this.attribute + "=\"" + this.value + "\""); //$NON-NLS-N$
    }
}
