/*
 * Builds HTML tooltip text for component settings from an IToolTipable: a bold name, an optional
 * bracketed type and ID, the description, and a "Value" section. Internal IDs and raw value names
 * appear only when the preference asks for them or verification mode is on; otherwise only the
 * value description is shown. Each part ends in "<br/>", and the inherited trimExcessBreakLine is
 * applied to the joined text.
 */
package com.ralvelor.swtools.periphs.gui;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.tooltip.IToolTipable;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;

import java.util.Objects;

/**
 * This is used to generate tooltiptexts for the ComponentSettingViews
 */
public class PeripheralsToolTippableFormatter extends ToolTipableFormatter {

	/**
	 * Create Tooltiptext for a given IToolTipable
	 * 
	 * @param tooltipable item to create the tooltip for
	 * @return formatted tooltip text
	 */
	public static String getToolTipText(IToolTipable tooltipable) {
		StringBuilder result = new StringBuilder();
		result.append(PeripheralsToolTippableFormatter.createIdentification(tooltipable));
		String status = PeripheralsToolTippableFormatter.createStatus(tooltipable, null, -1);
		String value = PeripheralsToolTippableFormatter.createValue(tooltipable);
		// Status and value get their own break after the identification only when at least one of
		// them is non-empty. An item with neither gets no extra break from here.
		if (!UtilsText.isEmpty(status) || !UtilsText.isEmpty(value)) {
			result.append("<br/>");
			result.append(status);
			result.append(value);
		}
		return trimExcessBreakLine(UtilsText.safeToString(result));
	}

	/**
	 * Creates the Identification Label including UI name, internal ID and description
	 * 
	 * @return Identification as string, e.g. 'name [ID]'
	 */
	protected static String createIdentification(IToolTipable tooltipable) {
		StringBuilder result = new StringBuilder();

		String name = tooltipable.getUiName();
		if (!UtilsText.isEmpty(name)) {
			result.append(UtilsText.htmlB(name));
		}

		// Brackets are added only when the type and ID part is non-empty.
		if (PeripheralsToolTippableFormatter.shouldShowInternalIds()) {
			String idPart = PeripheralsToolTippableFormatter.createTypeAndId(tooltipable);
			if (!UtilsText.isEmpty(idPart)) {
				result.append(" ").append("[");
				result.append(idPart);
				result.append("]");
			}
		}

		String description = tooltipable.getDescription();
		// A break follows the name only when there is no description. Otherwise the description
		// adds its own leading break unless it already starts with "<br/>" or "<p>". For example,
		// name "Clock" with description "Source clock" gives the bold name, then "<br/>Source
		// clock<br/>".
		if ((result.length() > 0) && ((description == null) || description.isEmpty())) {
			result.append("<br/>");
		}

		if ((description != null) && !description.isEmpty()) {
			if (!description.startsWith("<br/>") && !description.startsWith("<p>")) {
				result.append("<br/>");
			}
			result.append(description).append("<br/>");
		}
		return UtilsText.safeToString(result);
	}

	/**
	 * True when the user preference asks for internal IDs or verification mode is on.
	 */
	protected final static boolean shouldShowInternalIds() {
		if (KEPreferences.shouldInternalIdsBeShown() || SWToolsProperties.isVerificationOn()) {
			return true;
		}

		return false;
	}

	/**
	 * Create Value string including the value name and its description
	 * <p>
	 * If there is no value choosen the string is empty
	 * 
	 * @return Value String, e.g. 'Value name - description'
	 */
	protected static String createValue(IToolTipable tooltipable) {
		boolean showValue = false;
		boolean showValueDescription = false;

		// With internal IDs on, the value name is shown, and the description is added only if it
		// differs from the name. For example, name "kFast" with description "kFast" shows just
		// "kFast". With IDs off, only the description is used.
		if (PeripheralsToolTippableFormatter.shouldShowInternalIds()) {
			if (!UtilsText.isEmpty(tooltipable.getValueName())) {
				showValue = true;
			}

			if (!UtilsText.isEmpty(tooltipable.getValueDescription()) && !Objects.equals(tooltipable.getValueName(), tooltipable.getValueDescription())) {
				showValueDescription = true;
			}
		} else {
			if (!UtilsText.isEmpty(tooltipable.getValueDescription())) {
				showValueDescription = true;
			}
		}

		return PeripheralsToolTippableFormatter.createValueInternal(tooltipable, showValue, showValueDescription);
	}

	protected static String createValueInternal(IToolTipable tooltipable, boolean showValue, boolean showValueDescription) {
		StringBuilder result = new StringBuilder();
		// The bold "Value" heading is added only if something follows it. When both parts are
		// shown they are joined by " – ", so name "A" with description "Fast" gives the heading,
		// "<br/>A – Fast<br/>". With neither part shown, the result is empty.
		if (showValue || showValueDescription) {
			result.append(UtilsText.htmlB(com.ralvelor.swtools.utils.Messages.get().ToolTipableFormater_Value)).append("<br/>");
		}

		if (showValue) {
			result.append(tooltipable.getValueName());
		}

		if (showValue && showValueDescription) {
			result.append(" ").append("–").append(" ");
		}

		if (showValueDescription) {
			result.append(tooltipable.getValueDescription());
		}

		if (result.length() > 0) {
			result.append("<br/>");
		}

		return UtilsText.safeToString(result);
	}

}
