package com.ralvelor.swtools.utils.report;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * The Class CssStyle.
 */
public class CssStyle {

	/**
	 * Constants
	 */

	/** The Constant FONT_WEIGHT. */
	@NonNull
	public static final String FONT_WEIGHT = "font-weight";

	/** The Constant FONT_STYLE. */
	@NonNull
	public static final String FONT_STYLE = "font-style";

	/** The Constant BACKGROUND_COLOR. */
	@NonNull
	public static final String BACKGROUND_COLOR = "background-color";

	/** The Constant TEXT_COLOR. */
	@NonNull
	public static final String TEXT_COLOR = "color";

	/** The Constant TEXT_DECORATION. */
	@NonNull
	public static final String TEXT_DECORATION = "text-decoration";

	/** The Constant TEXT_BOLD. */
	@NonNull
	public static final String TEXT_BOLD = "bold";

	/** The Constant TEXT_ITALIC. */
	@NonNull
	public static final String TEXT_ITALIC = "italic";

	/** The Constant LINE_THROUGH. */
	@NonNull
	public static final String LINE_THROUGH = "line-through";

	/** The Constant UNDERLINE. */
	@NonNull
	public static final String UNDERLINE = "underline";

	/** The attribute. */
	@NonNull
	private String attribute;

	/** The value. */
	@NonNull
	private String value;

	/**
	 * Instantiates a new css style.
	 *
	 * @param attribute
	 *            the attribute, f.e. "font-weight"
	 * @param value
	 *            the value, f.e. "bold"
	 */
	public CssStyle(@NonNull String attribute, @NonNull String value) {
		this.attribute = attribute;
		this.value = value;
	}

	/**
	 * Gets the css style.
	 *
	 * @return the css style
	 */
	@NonNull
	public String getCssStyle() {
		// Produces one declaration with no trailing semicolon, for example "font-weight: bold".
		// HtmlBuilder.buildCss inserts the ";" between declarations, so adding one here would
		// double it. Attribute and value are joined as given, without checks or escaping.
		return this.attribute + ": " + this.value;

	}

}
