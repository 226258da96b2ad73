package com.ralvelor.swtools.utils.report;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * The Class CssStyle.
 */
public class CssStyle {

    /** CSS attribute FONT. */
    @NonNull
    public static final String FONT_WEIGHT = "font-weight"; //$NON-NLS-N$

    /** CSS attribute FONT. */
    @NonNull
    public static final String FONT_STYLE = "font-style"; //$NON-NLS-N$

    /** CSS attribute BACKGROUND COLOR. */
    @NonNull
    public static final String BACKGROUND_COLOR = "background-color"; //$NON-NLS-N$

    /** CSS attribute TEXT COLOR. */
    @NonNull
    public static final String TEXT_COLOR = "color"; //$NON-NLS-N$

    /** CSS attribute TEXT DECORATION. */
    @NonNull
    public static final String TEXT_DECORATION = "text-decoration"; //$NON-NLS-N$

    /** CSS attribute TEXT BOLD. */
    @NonNull
    public static final String TEXT_BOLD = "bold"; //$NON-NLS-N$

    /** CSS attribute TEXT ITALIC. */
    @NonNull
    public static final String TEXT_ITALIC = "italic"; //$NON-NLS-N$

    /** CSS attribute LINE-THROUGH. */
    @NonNull
    public static final String LINE_THROUGH = "line-through"; //$NON-NLS-N$

    /** CSS attribute UNDERLINE. */
    @NonNull
    public static final String UNDERLINE = "underline"; //$NON-NLS-N$


    /** Attribute name. */
    @NonNull private String attribute;

    /** Attribute value. */
    @NonNull private String value;

    /**
     * Instantiates a new css style.
     *
     * @param attribute the attribute
     * @param value the value
     */
    public CssStyle(@NonNull String attribute, @NonNull String value) {
        // Both parts are stored as given; nothing here checks that the name is a real CSS
        // property, so the constants above and free strings are equally accepted.
        super();
        this.attribute = attribute;
        this.value = value;
    }

    /**
     * Get the css styles in formatted format {@code attribute: value}.
     *
     * @return the css style
     */
    public @NonNull String getCssStyle() {
        // Produces one declaration with no trailing semicolon, because HtmlBuilder.buildCss puts
        // ';' between entries. For example, FONT_WEIGHT with TEXT_BOLD gives "font-weight: bold".
        return this.attribute + ": " + this.value; //$NON-NLS-N$
    }
}
