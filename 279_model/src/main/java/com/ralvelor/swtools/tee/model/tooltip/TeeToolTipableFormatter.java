package com.ralvelor.swtools.tee.model.tooltip;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;

import java.text.MessageFormat;
import java.util.Collection;

/**
 * This class provides utility methods for formatting tool tip texts.
 */
public class TeeToolTipableFormatter extends ToolTipableFormatter {

	/**
	 * Gets a string representing the tooltip content for the given {@link ITeeToolTipable} instance. The tooltip content
	 * will be formatted according to #documentation of
	 * {@link ToolTipableFormatter#getToolTipText(IToolTipable)}
	 *
	 * @param tooltipable - an instance of a tooltipable object that provides the information to be surfaced.
	 * @return a string representation of the tool tip text.
	 */
	public static String getTeeToolTipText(ITeeToolTipable tooltipable) {
		// Sections are appended in this order: base tooltip text, format description, access
		// template. The description gets one break before it and the template two, each only when
		// something precedes it.
		StringBuilder result = new StringBuilder();
		
		result.append(getToolTipText(tooltipable));

		String description = createFormatDescription( tooltipable);
		if (!UtilsText.isEmpty( description)) {
			if (!result.toString().isEmpty()) {
				result.append("<br/>");
			}
			result.append(description);			
		}
		
		String template = createAccessTemplate( tooltipable);
		if (!UtilsText.isEmpty( template)) {
			if (!result.toString().isEmpty()) {
				result.append("<br/>");				
				result.append("<br/>");				
			}

			result.append(template);	
		}


		String resultString = result.toString();
		// Both CRLF and LF newlines from any section become <br/> here, after the emptiness checks
		// above. The result is then trimmed of excess breaks.
		return  trimExcessBreakLine(resultString.replaceAll("\\r\\n|\\n", "<br/>"));
	}

	private static final String createFormatDescription( ITeeToolTipable tooltipable) {
		StringBuilder result = new StringBuilder();
		String formatDescription = tooltipable.getFormatDescription();
		if (!UtilsText.isEmpty( formatDescription)) {					
			result.append(UtilsText.htmlB( Messages.get().TeeToolTipableFormatter_FormatDescriptionId))
				.append("<br/>").append(formatDescription);
		}
		
		return UtilsText.safeToString( result);
	}
	
	private static final String createAccessTemplate( ITeeToolTipable tooltipable) {
		StringBuilder result = new StringBuilder();
		String templateId = tooltipable.getAccessTemplateId();
		if (!UtilsText.isEmpty(templateId)) {

			// Argument {0} is the template ID, followed by label/value pairs for NS-User, NS-Priv,
			// S-User and S-Priv. MessageFormat renders a null rwx value as the text "null".
			result.append(UtilsText.htmlB( Messages.get().TeeToolTipableFormatter_AccessTemplateId))
					.append("<br/>")
					.append(MessageFormat.format(Messages.get().TeeToolTipableFormatter_AccessTemplate,
							templateId,
							"NS-User", tooltipable.getAccessRwxNsUser(),
							"NS-Priv", tooltipable.getAccessRwxNsPriv(),
							"S-User",  tooltipable.getAccessRwxSuser(),
							"S-Priv",  tooltipable.getAccessRwxSpriv()));
		}

		return UtilsText.safeToString( result);
	}

	/**
	 * Joins the provided strings into one having the elements separated by HTML line breaks.
	 *
	 * @param stringList list of strings to join
	 * @return the joined string
	 */
	public static String joinStrings(Collection<String> stringList) {
		return UtilsText.join(stringList, "<br/>");
	}
}
