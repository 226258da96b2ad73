package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Enumerated type inspector item.
 *
 */
@SubtopicOf(topicUUID = "INSP-ITEMS")
@ClassDocumentation(description = "API to access component inspector enumeration items.",
		example = "<code>var allPropertiesAPI = PExComponent.getAllProperties();<br/>"
				+ "for (var i = 0; i &lt; allPropertiesAPI.count(); i++) {<br/>"
				+ "&nbsp;&nbsp;if (allPropertiesAPI.getItem(i) instanceof PExInspectorEnumItemAPI) {<br/>"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;var enumProperty = allPropertiesAPI.getItem(i); // enum property<br/>&nbsp;&nbsp;}<br/>}</code>",
		keywords = {"enumeration", "property", "enum"},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC)
public interface IPExInspectorEnumItemAPI extends IPExInspectorDropDownItemAPI {

	/**
	 * Get index of value selected in the enumeration.
	 *
	 * @return Index of the selected item, <code>-1</code> if no item selected
	 */
	@MethodDocumentation(description = "Returns index of the selected item, <code>-1</code> is no item selected.",
		example = "<code>var index = enumProperty.getIndex();</code>",
		keywords = {"enumeration", "index"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Index of the selected item, <code>-1</code> is no item selected")
	int getIndex();

	/**
	 * Set index of value selected in the enumeration.
	 *
	 * @param index
	 *		Index of the selected item. index can be from 0 to maximal index of enumeration values.
	 */
	@MethodDocumentation(description = "Sets inspector item value by its index in enumeration.",
		example = "<code>enumProperty.setIndex(1);</code>",
		keywords = {"enumeration", "index"},
		paramNames = {"index"},
		paramDescriptions = {"Enumeration index from 0."},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "",
		usageRestriction = "This method can be used only from CHG type of scripts. See IPExScriptContextAPI.getScriptType() for details about script types.")
	void setIndex(int index);

	/**
	 * Set error to enumeration item with specified index. Error is displayed if the enumeration item
	 * is selected.
	 *
	 * @param index
	 *		Enumeration index from 0.
	 * @param error
	 *		Error message for selected index
	 */
	@MethodDocumentation(description = "Sets selected enumeration item into error state. Error is shown when this enumeration item is selected.",
		example = "<code>enumProperty.setIndexError(1, &quot;Error!&quot;);</code>",
		keywords = {"enumeration", "error"},
		paramNames = {"index", "error"},
		paramDescriptions = {"Enumeration index from 0.", "Error message for selected index"},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "",
		usageRestriction = "This method can be used only from CHG type of scripts. See IPExScriptContextAPI.getScriptType() for details about script types.")
	void setIndexError(int index, @NonNull String error);

	/**
	 * Set warning to enumeration item with specified index. Warning is displayed if the enumeration item
	 * is selected.
	 *
	 * @param index
	 *		Enumeration index from 0.
	 * @param warning
	 *		Warning message for selected index
	 */
	@MethodDocumentation(description = "Adds warning to enumeration item. Warning is shown when this enumeration item is selected. ",
		example = "<code>enumProperty.setIndexWarning(1, &quot;Warning!&quot;);</code>",
		keywords = {"enumeration", "warning"},
		paramNames = {"index", "warning"},
		paramDescriptions = {"Enumeration index from 0.", "Warning message for selected index"},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "",
		usageRestriction = "This method can be used only from CHG type of scripts. See IPExScriptContextAPI.getScriptType() for details about script types.")
	void setIndexWarning(int index, @NonNull String warning);

	/**
	 * Get number of items in the enumeration.
	 *
	 * @return Number of items in the enumeration
	 */
	@MethodDocumentation(description = "Returns number of items in current enumeration. ",
		example = "<code>var maxIndex = enumProperty.getItemsCount();</code>",
		keywords = {"enumeration", "count"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Number of items in current enumeration.")
	int getItemsCount();

	/** Since RT8 */
	@Override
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
	IPExInspectorDropDownValueWithModifiableStatus @NonNull[] getDropDownValuesWithStatus();

}
