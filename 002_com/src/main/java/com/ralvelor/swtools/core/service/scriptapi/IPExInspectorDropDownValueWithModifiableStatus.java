package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Interface to access and modify drop down value status.
 *
 * Since RT8
 */
@SubtopicOf(topicUUID = "INSP-ITEMS")
@ClassDocumentation(description = "API to access drop down value and modify its status.",
	example = "<code>var dropDownList = enumProperty.getDropDownValuesWithStatus();<br/>"
		+ "dropDownList[0].clearStatus();<br/>"
		+ "dropDownList[0].setStatus(com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithStatus.STATUS_ERROR, &quot;Not compatible with component MODE&quot;);</code>",
	keywords = {"enumeration", "drop-down"},
	since = "RT8",
	visibility = Visibility.VISIBILITY_PUBLIC)
public interface IPExInspectorDropDownValueWithModifiableStatus extends IPExInspectorDropDownValueWithStatus {

	/** Since RT8 */
	@MethodDocumentation(description = "Removes all status messages and sets status to <code>STATUS_OK</code>.",
		example = "<code>var dropDownList = enumProperty.getDropDownValuesWithStatus();<br/>"
			+ "dropDownList[0].clearStatus();</code>",
		keywords = {"drop-down"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "")
	void clearStatus();

	/** Since RT8 */
	@MethodDocumentation(description = "Assign status to the drop down value. Removes all status messages and sets "
		+ "status to <code>STATUS_OK</code>.",
		example = "<code>var dropDownList = enumProperty.getDropDownValuesWithStatus();<br/>"
			+ "dropDownList[0].clearStatus();</code>",
		keywords = {"drop-down"},
		paramNames = {"status", "message"},
		paramDescriptions = {"<code>com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithStatus.STATUS_ERROR</code> "
				+ "or <code>com.ralvelor.swtools.core.service.scriptapi.IPExInspectorDropDownValueWithStatus.STATUS_WARNING</code>",
			"Status message, non empty, never <code>null</code>"},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "")
	void setStatus(int status, @Nullable String message);
}
