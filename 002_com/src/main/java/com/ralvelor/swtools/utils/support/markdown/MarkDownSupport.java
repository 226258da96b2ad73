/*
 * Renders a Markdown string to an HTML fragment with the Mylyn WikiText parser, writing into an
 * in-memory buffer and returning its contents. Each link first goes through the builder's default
 * absolutizing and then, if a urlMaker is given, through that function.
 */
package com.ralvelor.swtools.utils.support.markdown;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.StringWriter;
import java.util.function.Function;

import org.eclipse.mylyn.wikitext.markdown.MarkdownLanguage;
import org.eclipse.mylyn.wikitext.parser.MarkupParser;
import org.eclipse.mylyn.wikitext.parser.builder.HtmlDocumentBuilder;

public class MarkDownSupport {

    /**
     * Holds only a static method and is never instantiated.
     */
    private MarkDownSupport() {
    }

    /** Converts markdown to HTML. The provided urlMaker function may be used to adjust links after the default handling.
     */
    public static @NonNull String markDownToHtml(@NonNull String markDown,
            @Nullable final Function<@NonNull String, @NonNull String> urlMaker) {

        StringWriter sw = new StringWriter();
        MarkupParser parser = new MarkupParser();
        parser.setMarkupLanguage(new MarkdownLanguage());
        // Formatting is off, so no pretty-printing whitespace is added to the output.
        HtmlDocumentBuilder builder = new HtmlDocumentBuilder(sw, /*formatting=*/false) {
            @Override
            protected String makeUrlAbsolute(String url) {
                // urlMaker receives the url after the default handling, so it works on the already
                // adjusted form.
                url = UtilsText.safeString(super.makeUrlAbsolute(url)); // still uses the default handling

                if (urlMaker != null) {
                    url = urlMaker.apply(url);
                }

                return url;
            }
        };
        // Emitting a fragment leaves out the html, head and body wrapper, so the result can be
        // embedded in another page.
        builder.setEmitAsDocument(false);
        parser.setBuilder(builder);
        parser.parse(markDown);
        return sw.toString();
    }
}
