/*
 * Wraps another IToolTipable and renders its description as HTML through MarkDownSupport when the
 * first non-blank character directly follows a line break. Any other description is returned
 * unconverted, and all other getters are forwarded by the base decorator.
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
	public @Nullable String getDescription() {
		String description = UtilsText.safeString(getDecorable().getDescription());
		String trimmedDescription = description.trim();
		if (trimmedDescription.length() > 0) {
			// trim removes only characters up to a space, so the first occurrence of this
			// character marks where the text starts. For example, with "\n# Title", '#' is at
			// index 1 and index 0 holds a newline, so the text is converted.
			int fstCharIdx = description.indexOf(trimmedDescription.charAt(0));
			// An index of 0 means there is no leading whitespace, so the text is not treated as
			// markdown.
			if (fstCharIdx > 0) {
				int charBeforeIdx = fstCharIdx - 1;
				// description starting with a line break is treated as markdown
				if (description.charAt(charBeforeIdx) == '\n' || description.charAt(charBeforeIdx) == '\r') {
					return MarkDownSupport.markDownToHtml(description, null);
				}
			}
		}

		return description;
	}

}
