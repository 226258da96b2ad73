package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.Messages;

import java.util.Objects;

/**
 * Formatter used for the tooltip in the GUI for an tooltipable object
 *
 */
public class ToolTipableFormatter {

	/**
	 * Returns a formatted tooltip text for an {@link IToolTipable} object.
	 *
	 * @param tooltipable the {@link IToolTipable} object for which a tooltip should be created
	 * @return the tooltip text for the {@link IToolTipable}, empty if the object has no text
	 */
	public static @NonNull String getToolTipText(@NonNull IToolTipable tooltipable) {
		// Output order is name and id, description, status, then value. The separating break is
		// added only if status or value has text.
		StringBuilder result = new StringBuilder();

		result.append(createIdentification(tooltipable));
		// A null message with level -1 merges no extra problem message into the status blocks.
		String status = createStatus(tooltipable, null, -1);
		String value = createValue(tooltipable);
		if (UtilsText.isEmpty(status) && UtilsText.isEmpty(value)) {
			/* nothing to display */
		} else {
			result.append("<br/>");
			result.append(status);
			result.append(value);
		}

		// Platform line ends in any part become breaks. Each part ends with a break, so only the
		// final one is trimmed.
		String resultString = result.toString();

		// fix new line
		return trimExcessBreakLine(UtilsText.safeString(resultString.replace(UtilsText.platformEOL, "<br/>")));
	}

	// Prevent extra break line in the end
	public static @NonNull String trimExcessBreakLine(@NonNull String stringForTrim) {
		// Only one trailing break is removed, so "a<br/><br/>" becomes "a<br/>".
		if (stringForTrim.endsWith("<br/>")) {
			return UtilsText.safeString(stringForTrim.substring(0, stringForTrim.length() - "<br/>".length()));
		} else {
			return stringForTrim;
		}
	}

	/**
	 * The break after the name and id line is added only if either is present. The description
	 * follows on its own line.
	 */
	private static final @NonNull String createIdentification(@NonNull IToolTipable tooltipable) {
		final StringBuilder result = new StringBuilder();

		String name = tooltipable.getUiName();
		if (!UtilsText.isEmpty(name)) {
			result.append(UtilsText.htmlB(name));
		}

		String idPart = createTypeAndId(tooltipable);
		if (!UtilsText.isEmpty(idPart)) {
			result.append(" ").append("[");
			result.append(idPart);
			result.append("]");
		}

		if (result.length() > 0) {
			result.append("<br/>");
		}

		String description = tooltipable.getDescription();
		if (!UtilsText.isEmpty(description)) {
			result.append(description).append("<br/>");
		}

		return UtilsText.safeToString(result);
	}

	/**
	 * Type "Pin" and id "P1" give the type label, "Pin, ", the id label, " P1". Either part alone
	 * appears without the comma.
	 */
	private static @NonNull String createTypeAndId(IToolTipable tooltipable) {
		StringBuilder idPart = new StringBuilder();
		String type = tooltipable.getTypeName();
		if (!UtilsText.isEmpty(type)) {
			idPart.append(Messages.get().ToolTipableFormater_Type).append(type);
		}
		String id = tooltipable.getIdForTooltip();
		if (!UtilsText.isEmpty(id)) {
			if (idPart.length() > 0) {
				idPart.append(", ");
			}
			idPart.append(Messages.get().ToolTipableFormater_Id).append(" ").append(id);
		}
		return idPart.toString();
	}

	/**
	 * Creates the status part for an tooltipable object. The additional problem message is added to the block of the
	 * given level.
	 *
	 * @param tooltipable the status which should be created from
	 * @param problemMsg additional message to add to the status block
	 * @param problemLevel 0=Info, 1=Warning, 2 or more=Error, other values ignore the problem message
	 * @return the formatter message for the status information
	 */
	public static final @NonNull String createStatus(@NonNull IToolTipable tooltipable, @Nullable String problemMsg,
			int problemLevel) {
		final StringBuilder result = new StringBuilder();

		String status = tooltipable.getState();
		if (!UtilsText.isEmpty(status)) {
			result.append(UtilsText.htmlB(Messages.get().ToolTipableFormater_StatusInfo)).append("<br/>").append(status)
					.append("<br/>");
			String statusDescription = tooltipable.getStateDescription();
			if (!UtilsText.isEmpty(statusDescription)) {
				assert (statusDescription != null);
				result.append(statusDescription.replace("\n", "<br/>")).append("<br/>");
			}
		}

		String errorMsg = tooltipable.getError();
		// A problem message of level 2 or higher counts as an error. It is joined below the
		// object's own error by a newline.
		String problemMsgError = !UtilsText.isEmpty(problemMsg) && problemLevel >= 2 ? problemMsg : null;

		if (!UtilsText.isEmpty(errorMsg)) {
			assert (errorMsg != null);
			// Error "A" and problem "B" give the red header, then "A<br/>B<br/>".
			String msg = !UtilsText.isEmpty(problemMsgError) ? String.join("\n", errorMsg, problemMsgError) : errorMsg;
			result.append(UtilsText.htmlB(colorize(Messages.get().ToolTipableFormater_Errors, "red"))).append("<br/>")
					.append(msg.replace("\n", "<br/>")).append("<br/>");
		} else if (!UtilsText.isEmpty(problemMsgError)) {
			assert (problemMsgError != null);
			result.append(UtilsText.htmlB(colorize(Messages.get().ToolTipableFormater_Errors, "red"))).append("<br/>")
					.append(problemMsgError.replace("\n", "<br/>")).append("<br/>");
		} else {
			/* Only append warnings if no errors created */
			String warningMsg = tooltipable.getWarning();
			// Reached only when there is no object error and no level 2+ problem message. A
			// level-1 message is dropped if an error exists.
			String problemMsgWarning = !UtilsText.isEmpty(problemMsg) && problemLevel == 1 ? problemMsg : null;

			if (!UtilsText.isEmpty(warningMsg)) {
				assert (warningMsg != null);
				String msg = !UtilsText.isEmpty(problemMsgWarning) ? String.join("\n", warningMsg, problemMsgWarning)
						: warningMsg;
				result.append(UtilsText.htmlB(colorize(Messages.get().ToolTipableFormater_Warnings, "orange")))
						.append("<br/>").append(msg.replace("\n", "<br/>")).append("<br/>");
			} else if (!UtilsText.isEmpty(problemMsgWarning)) {
				assert (problemMsgWarning != null);
				result.append(UtilsText.htmlB(colorize(Messages.get().ToolTipableFormater_Warnings, "orange")))
						.append("<br/>").append(problemMsgWarning.replace("\n", "<br/>")).append("<br/>");
			} else {
				/* Only append infos if no warning or error is created */
				String infoMsg = tooltipable.getInfo();
				// Reached only when no error or warning block was written. Levels below 0 never
				// add the problem message to any block.
				String problemMsgInfo = !UtilsText.isEmpty(problemMsg) && problemLevel == 0 ? problemMsg : null;

				if (!UtilsText.isEmpty(infoMsg)) {
					assert (infoMsg != null);
					String msg = !UtilsText.isEmpty(problemMsgInfo) ? String.join("\n", infoMsg, problemMsgInfo)
							: infoMsg;
					result.append(UtilsText.htmlB(colorize(Messages.get().ToolTipableFormater_Infos, "blue")))
							.append("<br/>").append(msg.replace("\n", "<br/>")).append("<br/>");
				} else if (!UtilsText.isEmpty(problemMsgInfo)) {
					assert (problemMsgInfo != null);
					result.append(UtilsText.htmlB(colorize(Messages.get().ToolTipableFormater_Infos, "blue")))
							.append("<br/>").append(problemMsgInfo.replace("\n", "<br/>")).append("<br/>");
				}
			}
		}
		return UtilsText.safeToString(result);
	}

	private static final @NonNull String createValue(@NonNull IToolTipable tooltipable) {
		final StringBuilder result = new StringBuilder();

		StringBuilder valueBld = new StringBuilder();

		String value = tooltipable.getValueName();
		if (!UtilsText.isEmpty(value)) {
			valueBld.append(UtilsText.htmlB(Messages.get().ToolTipableFormater_Value)).append("<br/>").append(value);
		}

		String valueDescription = tooltipable.getValueDescription();
		// A description equal to the value is skipped, so the same text is not shown twice.
		if (!UtilsText.isEmpty(valueDescription) && !Objects.equals(value, valueDescription)) {
			// Value "1" with description "Enabled" gives the value header, a break, "1 – Enabled",
			// then a break.
			valueBld.append(" ").append("\u2013").append(" ");
			valueBld.append(valueDescription);
		}

		if (valueBld.length() > 0) {
			valueBld.append("<br/>");
		}

		result.append(valueBld);
		return UtilsText.safeToString(result);
	}

	public static @NonNull String colorize(@Nullable String text, @NonNull String color) {
		if (Rap.isActive()) {
			return UtilsText.htmlSpan(text, color);
		} else {
			return UtilsText.htmlFont(text, color);
		}
	}
}
