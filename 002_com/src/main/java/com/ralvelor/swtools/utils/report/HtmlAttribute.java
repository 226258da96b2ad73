package com.ralvelor.swtools.utils.report;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;

/**
 * The Class HtmlAttribute.
 */
public class HtmlAttribute {

	/**
	 * Constants
	 */
	/** The Constant ROWSPAN. */
	@NonNull
	public static final String ROWSPAN = "rowspan";

	/** The attribute. */
	@NonNull
	private String attribute;

	/** The value. */
	@NonNull
	private String value;

	/**
	 * Instantiates a new htmlAttribute.
	 *
	 * @param attribute
	 *            the attribute, f.e. "rowspan"
	 * @param value
	 *            the value, f.e. "7"
	 */
	public HtmlAttribute(@NonNull String attribute, @NonNull String value) {
		this.attribute = attribute;
		this.value = value;
	}

	/**
	 * Gets the HTML attribute.
	 *
	 * @return the html attribute
	 */
	@NonNull
	public String getHtmlAttribute() {
		// Builds a single name="value" pair, for example rowspan="7". The value is wrapped in
		// double quotes, so it can sit inside a tag that uses single quotes elsewhere.
		return UtilsText.safeString(this.attribute + "=\"" + this.value + "\"");
	}
}
