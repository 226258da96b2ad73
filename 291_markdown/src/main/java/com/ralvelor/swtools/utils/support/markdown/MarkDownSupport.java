/*
 * Converts Markdown text to an HTML fragment with the Mylyn WikiText parser, optionally passing
 * every URL the builder resolves through a caller-supplied function before it is written.
 */
package com.ralvelor.swtools.utils.support.markdown;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.StringWriter;
import java.util.function.Function;

import org.eclipse.mylyn.wikitext.core.parser.MarkupParser;
import org.eclipse.mylyn.wikitext.core.parser.builder.HtmlDocumentBuilder;
import org.eclipse.mylyn.wikitext.markdown.core.MarkdownLanguage;

public class MarkDownSupport {
	public static @NonNull String markDownToHtml(@NonNull String markDown,
			@Nullable Function<@NonNull String, @NonNull String> urlMaker) {
		StringWriter sw = new StringWriter();
		MarkupParser parser = new MarkupParser();
		parser.setMarkupLanguage(new MarkdownLanguage());
		HtmlDocumentBuilder builder = new HtmlDocumentBuilder(sw, false) {
			@Override
			protected String makeUrlAbsolute(String url) {
				// The URL is first made absolute by the base builder and passed through
				// safeString, so urlMaker sees that form, not the raw Markdown link.
				url = UtilsText.safeString(super.makeUrlAbsolute(url));
				if (urlMaker != null) {
					@Nullable
					String link = urlMaker.apply(url);
					url = link;
				}
				return url;
			};
		};
		// Emits only the body content, without the enclosing html and body elements.
		builder.setEmitAsDocument(false);
		parser.setBuilder(builder);
		// Parsing writes into sw through the builder, so sw holds the HTML only after this
		// returns.
		parser.parse(markDown);
		return sw.toString();
	}
}
