/*
 * Builds an HTML tooltip from an IToolTipable in three sections. Identification has the bold UI
 * name, the bracketed type and id, and the description. Status has the state and colored error,
 * warning and info blocks. Value has the value name and its description. Each section ends its
 * content with "<br/>", and getToolTipText removes one trailing "<br/>" from the joined text.
 * createStatus can also merge an extra problem message into one block, which getToolTipText leaves
 * out by passing null and -1.
 */
package com.ralvelor.swtools.utils.tooltip;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.Messages;

import java.util.Objects;

public class ToolTipableFormatter {
	public static @NonNull String getToolTipText(@NonNull IToolTipable tooltipable) {
		StringBuilder result = new StringBuilder();

		result.append(createIdentification(tooltipable));

		String status = createStatus(tooltipable, null, -1);
		String value = createValue(tooltipable);
		// The separator after identification is added only when status or value has content, which
		// avoids an empty line.
		if (!UtilsText.isEmpty(status) || !UtilsText.isEmpty(value)) {
			result.append("<br/>");
			result.append(status);
			result.append(value);
		}

		return trimExcessBreakLine(UtilsText.safeToString(result));
	}

	/**
	 * Removes one trailing "<br/>" only. For example, "a<br/><br/>" becomes "a<br/>".
	 */
	public static @NonNull String trimExcessBreakLine(@NonNull String stringForTrim) {
		final String breakLineText = "<br/>";

		// at the end of string is only '<br/>' expected
		if (stringForTrim.endsWith(breakLineText)) {
			return UtilsText
					.safeString(stringForTrim.substring(0, stringForTrim.length() - breakLineText.length()));
		}

		return stringForTrim;
	}

	/**
	 * With a name or id but no description, a "<br/>" closes the line. When all three are empty,
	 * the result is empty.
	 */
	protected static @NonNull String createIdentification(@NonNull IToolTipable tooltipable) {
		StringBuilder result = new StringBuilder();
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

		String description = tooltipable.getDescription();
		if (result.length() > 0 && (description == null || description.isEmpty())) {
			result.append("<br/>");
		}

		// A description is always followed by "<br/>".
		if (description != null && !description.isEmpty()) {
			// All of the given strings contains valid HTML code,
			// we do not want to extend them by leading new line.
			if (!description.startsWith("<br/>") && //
					!description.startsWith("<p>")) {
				result.append("<br/>");
			}
			result.append(description).append("<br/>");
		}

		return UtilsText.safeToString(result);
	}

	/**
	 * Joins the type label and type with the id label, a space and the id, separated by ", ".
	 * Either part is left out when it is empty, so the result is empty when both are empty.
	 */
	protected static @NonNull String createTypeAndId(IToolTipable tooltipable) {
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
	 * problemMsg goes only into the block whose level equals problemLevel, so any other level,
	 * such as -1, hides it. The state description is included only when the state itself is
	 * non-empty.
	 */
	public static final @NonNull String createStatus( //
			@NonNull IToolTipable tooltipable, //
			@Nullable String problemMsg, int problemLevel) {
		StringBuilder result = new StringBuilder();
		String status = tooltipable.getState();

		if (!UtilsText.isEmpty(status)) {
			result.append(UtilsText.htmlB(Messages.get().ToolTipableFormater_StatusInfo))//
					.append("<br/>").append(status).append("<br/>");

			String statusDescription = tooltipable.getStateDescription();
			if (!UtilsText.isEmpty(statusDescription)) {
				assert statusDescription != null;
				// Plain newlines in the state description become "<br/>", so multi-line text keeps
				// its lines in HTML.
				result.append(statusDescription.replace("\n", "<br/>")).append("<br/>");
			}
		}

		String msg;

		// problem levels: 2 = error, 1 = warning, 0 = info
		msg = tooltipable.getError();
		appendStatus(result, msg, problemMsg, problemLevel, 2, Messages.get().ToolTipableFormater_Errors,
				"red");

		msg = tooltipable.getWarning();
		appendStatus(result, msg, problemMsg, problemLevel, 1,
				Messages.get().ToolTipableFormater_Warnings, "orange");

		msg = tooltipable.getInfo();
		appendStatus(result, msg, problemMsg, problemLevel, 0, Messages.get().ToolTipableFormater_Infos,
				"blue");

		return UtilsText.safeToString(result);
	}

	/**
	 * When msg and a matching problemMsg both exist, they are joined with a newline under one
	 * heading. If only one exists, it is shown alone, and with neither nothing is appended.
	 * Newlines become "<br/>".
	 */
	private static final void appendStatus( //
			@NonNull StringBuilder status, //
			@Nullable String msg, //
			@Nullable String problemMsg, int problemLevel, int errorLevel, //
			@NonNull String tooltipMsg, @NonNull String tooltipColor) {

		String condProblemMsg = !UtilsText.isEmpty(problemMsg) && problemLevel == errorLevel ? problemMsg : null;

		if (!UtilsText.isEmpty(msg)) {
			assert msg != null;
			String condMsg = !UtilsText.isEmpty(condProblemMsg)
					? String.join("\n", msg, condProblemMsg)// Merge both errors
					: msg;

			status.append(UtilsText.htmlB(colorize(tooltipMsg, tooltipColor)))//
					.append("<br/>")//
					.append(condMsg.replace("\n", "<br/>")).append("<br/>");
		} else if (!UtilsText.isEmpty(condProblemMsg)) {
			assert condProblemMsg != null;

			status.append(UtilsText.htmlB(colorize(tooltipMsg, tooltipColor))).append("<br/>")//
					.append(condProblemMsg.replace("\n", "<br/>")).append("<br/>");
		}
	}

	/**
	 * The value description follows the value name after an en dash and is skipped when it equals
	 * the name. For example, name "5" with description "five" gives the heading, then "<br/>5 –
	 * five<br/>".
	 */
	protected static @NonNull String createValue(@NonNull IToolTipable tooltipable) {
		StringBuilder result = new StringBuilder();
		StringBuilder valueBld = new StringBuilder();

		String value = tooltipable.getValueName();
		if (!UtilsText.isEmpty(value)) {
			valueBld.append(UtilsText.htmlB(Messages.get().ToolTipableFormater_Value))//
					.append("<br/>")//
					.append(value);
		}

		String valueDescription = tooltipable.getValueDescription();
		if (!UtilsText.isEmpty(valueDescription) && !Objects.equals(value, valueDescription)) {

			valueBld.append(" ").append("\u2013").append(" ");
			valueBld.append(valueDescription);
		}

		// The closing "<br/>" is added only when something was written, so a tooltip with no value
		// adds nothing.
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
