/*
 * Merges problem messages into a tooltip's error, warning and info texts, keeping one text per
 * severity. addProblemsForTooltipable picks the target tooltip, then sends each problem by its
 * level to addError, addWarning or addInfo. Each of these joins the new message onto the current
 * text through joinMessages. A first message stays plain text; from the second on, the text
 * becomes an HTML list that later joins extend.
 */
package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;
import com.ralvelor.swtools.utils.tooltip.ToolTipableImplementation;

import java.util.stream.Stream;

/**
 * Utilities for handling/storing problems
 */
public final class TeeProblemsUtils {

	/**
	 * Not meant to be instantiated; the assertion flags any call when assertions are enabled.
	 */
	private TeeProblemsUtils() {
		assert false;
	}

	/**
	 * Example: joining null and "A" gives "A"; joining "B" gives "<ul><li>A</li><li>B</li></ul>";
	 * joining "C" then cuts the trailing "</ul>" and appends "<li>C</li></ul>".
	 */
	private static String joinMessages(@Nullable final String curMessages, final String message) {

		if (curMessages == null) {
			return message;
		}
		final StringBuilder result;

		// A text not ending in </ul> is taken as one plain message and becomes the list's first
		// item.
		if (!curMessages.endsWith("</ul>")) { //$NON-NLS-1$
			result = new StringBuilder("<ul>"); //$NON-NLS-1$
			result.append("<li>"); //$NON-NLS-1$
			result.append(curMessages);
			result.append("</li>"); //$NON-NLS-1$

		} else {
			result = new StringBuilder(curMessages.substring(0, curMessages.length() - "</ul>".length())); //$NON-NLS-1$
		}
		result.append("<li>"); //$NON-NLS-1$
		result.append(message);
		result.append("</li>"); //$NON-NLS-1$
		result.append("</ul>"); //$NON-NLS-1$

		return result.toString();
	}

	private static void addError(final ToolTipableImplementation result, final String message) {
		result.setError(joinMessages(result.getError(), message));
	}

	private static void addWarning(final ToolTipableImplementation result, final String message) {
		result.setWarning(joinMessages(result.getWarning(), message));
	}

	private static void addInfo(final ToolTipableImplementation result, final String message) {
		result.setInfo(joinMessages(result.getInfo(), message));
	}

	/**
	 * Add problems to a Tooltipable
	 * 
	 * @param problems
	 * @param tooltipable
	 * @return the given tooltipable if it is a ToolTipableImplementation, otherwise a new one wrapping it, with the
	 *         problems added
	 */
	public static ToolTipableImplementation addProblemsForTooltipable(final Stream<ITeeGenericProblem> problems,
			final IToolTipable tooltipable) {
		// A ToolTipableImplementation is changed in place, so the caller's object gains the
		// messages; any other tooltipable is wrapped in a new one.
		final ToolTipableImplementation result = (tooltipable instanceof ToolTipableImplementation ? (ToolTipableImplementation) tooltipable
				: new ToolTipableImplementation(tooltipable));

		problems.forEach(p -> {
			switch (p.getProblemLevel()) {
				case 0:
					addInfo(result, p.getMessage());
					break;
				case 1:
					addWarning(result, p.getMessage());
					break;
				// A level outside 0 to 3 trips the assertion when assertions are on; otherwise it
				// falls through and is reported as an error.
				default:
					assert false;
					//$FALL-THROUGH$
				case 2:
				case 3:
					addError(result, p.getMessage());
					break;
			}
		});
		return result;
	}
}
