package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Since RT8
 */
@SubtopicOf(topicUUID = "INSP-ITEMS")
@ClassDocumentation(description = "API to access drop down values.",
	example = "<code>var dropDownList = property.getDropDownValuesWithStatus();</code>",
	keywords = {"drop-down"},
	since = "RT8",
	visibility = Visibility.VISIBILITY_PUBLIC)
public interface IPExInspectorDropDownItemAPI extends IPExInspectorItemAPI {

	/** Since RT8 */
	@MethodDocumentation(description = "Returns array of drop down values available for the property.",
	example = "<code>var dropDownList = property.getDropDownValuesWithStatus();</code>",
	keywords = {"drop-down"},
	paramDescriptions = {},
	paramNames = {},
	exceptionDescription = {},
	since = "RT8",
	visibility = Visibility.VISIBILITY_PUBLIC,
	returnDescription = "Array of objects that holds (read-only) information about drop down values.")
	@NonNull
	IPExInspectorDropDownValueWithStatus[] getDropDownValuesWithStatus();

}
