package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Boolean inspector item. Allows access to value of the Item as a boolean. Note that the
 * Bool item concept internally represents multiple types of bool item (e.g. bool property or bool group
 * of properties), using different bool value represenation (e.g. <code>true</code>/<code>false</code>, <code>yes</code>/<code>no</code> or
 * <code>enabled</code>/<code>disabled</code>). The Bool item API abstracts from these different implementations and provides
 * unified access for them.
 *
 */
@SubtopicOf(topicUUID = "INSP-ITEMS")
@ClassDocumentation(description = ("API to access component inspector boolean items. Processor Expert supports multiple types of bool items (e.g. bool property or bool group of properties)"
		+ " which may use different bool value represenation (e.g. <code>true</code>/<code>false</code>, <code>yes</code>/<code>no</code> or <code>enabled</code>/<code>disabled</code>)."
		+ " This API abstracts from different bool item implementations and provides unified access to them."),
		example = "<code>var allPropertiesAPI = PExComponent.getAllProperties();<br/>"
		+ "for (var i = 0; i &lt; allPropertiesAPI.count(); i++) {<br/>"
		+ "&nbsp;&nbsp;if (allPropertiesAPI.getItem(i) instanceof PExInspectorBoolItemAPI) {<br/>"
		+ "&nbsp;&nbsp;&nbsp;&nbsp;var boolItem = allPropertiesAPI.getItem(i); // bool item<br/>&nbsp;&nbsp;}<br/>}</code>",
		keywords = {"boolean property", "bool property"},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC)
public interface IPExInspectorBoolItemAPI extends IPExInspectorItemAPI {

	/**
	 * Returns bool representation of Inspector item value.
	 *
	 * @return Returns boolean representation of the value.
	 */
	@MethodDocumentation(description = "Returns boolean representation of inspector bool item state."
		+ " The returned boolean value may not correspond to the value visible in the UI (i.e. value returned by <code>getText()</code> function)"
		+ " - the item may have use an inverted logic.",
		example = "<code>if (boolItem.getBool()) {<br/>"
			+ "&nbsp;&nbsp;// property is &quot;enabled&quot;<br/>"
			+ "} else {<br/>"
			+ "&nbsp;&nbsp;// property is &quot;disabled&quot;<br/>}</code>",
		keywords = {},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Boolean representation of bool item.")
	boolean getBool();

	/** Since RT8 */
	@MethodDocumentation(description = "Returns array of drop down values available for the property.",
		example = "<code>var dropDownList = enumProperty.getDropDownValuesWithStatus();</code>",
		keywords = {"enumeration", "drop-down"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT8",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Array of objects that holds information about drop down values. Objects allows to modify status.")
	@NonNull
	IPExInspectorDropDownValueWithModifiableStatus[] getDropDownValuesWithStatus();
}
