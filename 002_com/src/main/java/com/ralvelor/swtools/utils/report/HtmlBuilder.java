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

	/** The Constant CSS_DELIMETER. */
	@NonNull
	public static final String CSS_DELIMETER = ";";

	/** The Constant HTML_DELIMETER. */
	@NonNull
	public static final String HTML_DELIMETER = " ";

	/**
	 * Builds the CSS into HTML style string from the list of CSS style entities.
	 *
	 * @param styles
	 *            the styles
	 * @return the CSS style string
	 */
	@NonNull
	public static String buildCss(@Nullable List<CssStyle> styles) {
		StringBuilder result = new StringBuilder("");

		// A null list gives an empty string with no style attribute at all. An empty list still
		// gives style="".
		if (styles != null) {
			result.append("style=\"");
			// Joins with ";" only between entries, for example style="font-weight: bold;color:
			// #FF0000".
			result.append(styles.stream().map(x -> x.getCssStyle()).collect(CollectorsUtils.joining(CSS_DELIMETER)));
			result.append("\"");
		}

		return UtilsText.safeString(result.toString());
	}

	/**
	 * Builds the HTML style string from the list of HTML style entities.
	 *
	 * @param attributes
	 *            the html attributes
	 * @return the HTML style string
	 */
	@NonNull
	public static String buildHtml(@Nullable List<HtmlAttribute> attributes) {
		StringBuilder result = new StringBuilder("");

		if (attributes != null) {
			// Pairs are separated by single spaces, with no leading space. A null or empty list
			// gives an empty string, so callers supply the space before it.
			result.append(attributes.stream().map(x -> x.getHtmlAttribute())
					.collect(CollectorsUtils.joining(HTML_DELIMETER)));
		}

		return UtilsText.safeString(result.toString());
	}

}
