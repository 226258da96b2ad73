/*
 * Wraps an IToolTipable and rewrites its description for HTML tooltips. If the first non-blank
 * character directly follows a line break, the text is converted from Markdown to HTML. Otherwise
 * each line break is replaced by a double "<br/>".
 */
package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.support.markdown.MarkDownSupport;

public class ToolTipableMarkdownDescriptionDecorator extends AToolTipableDecorator {

	public ToolTipableMarkdownDescriptionDecorator(@NonNull IToolTipable decorable) {
		super(decorable);
	}

	@Override
	@SuppressWarnings("null")
	public @Nullable String getDescription() {
		String description = UtilsText.safeString(getDecorable().getDescription());
		String trimmedDescription = description.trim();
		if (!trimmedDescription.isEmpty()) {
			// indexOf finds where the leading whitespace ends. For example, "\n# Title" gives
			// index 1, the character before it is '\n', and the text goes through Markdown. "\n  #
			// Title" gives index 3, the character before is a space, so it does not. Text with no
			// leading whitespace gives index 0 and skips the check.
			int fstCharIdx = description.indexOf(trimmedDescription.charAt(0));
			if (fstCharIdx > 0) {
				int charBeforeIdx = fstCharIdx - 1;
				// If description around trimmedDescription contains \r or \n then mark down to html translation is used
				if (description.charAt(charBeforeIdx) == '\n' || description.charAt(charBeforeIdx) == '\r') {
					return MarkDownSupport.markDownToHtml(description, null);
				}
			}
		}

		// Only "\r\n" and "\n" are replaced, so a lone "\r" stays. For example, "a\nb" gives
		// "a<br/><br/>b".
		return description.replaceAll("\\r\\n|\\n", "<br/><br/>");
	}
}
