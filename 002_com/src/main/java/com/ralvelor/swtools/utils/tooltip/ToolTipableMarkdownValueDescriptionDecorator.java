/*
 * Wraps an IToolTipable and converts its value description from Markdown to HTML when the first
 * non-blank character directly follows a line break. Otherwise the text from UtilsText.safeString
 * is returned unchanged, without the line-break rewriting done for descriptions.
 */
package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.support.markdown.MarkDownSupport;

public class ToolTipableMarkdownValueDescriptionDecorator extends AToolTipableDecorator {

	public ToolTipableMarkdownValueDescriptionDecorator(@NonNull IToolTipable decorable) {
		super(decorable);
	}

	@Override
	@SuppressWarnings("null")
	public @Nullable String getValueDescription() {
		String description = UtilsText.safeString(getDecorable().getValueDescription());
		String trimmedDescription = description.trim();

		if (!trimmedDescription.isEmpty()) {
			// For example, "\r\nValue" gives index 2, the character before it is '\n', and
			// Markdown is used. "Value" gives index 0, so the text is returned as is.
			int fstCharIdx = description.indexOf(trimmedDescription.charAt(0));
			if (fstCharIdx > 0) {
				int charBeforeIdx = fstCharIdx - 1;
				// If description around trimmedDescription contains \r or \n then mark down to html translation is used
				if (description.charAt(charBeforeIdx) == '\n' || description.charAt(charBeforeIdx) == '\r') {
					return MarkDownSupport.markDownToHtml(description, null);
				}
			}
		}

		// Line breaks are left as they are here, and ToolTipableFormatter.createValue appends the
		// value description without converting them either.
		return description;
	}
}
