/*
 * Declares a script-facing interface for list-type entries of a component inspector. It adds a
 * single item count on top of the group item contract it extends. Its annotations carry the
 * description, keywords and JavaScript example that the documentation tooling reads, and file the
 * interface under the inspector items subtopic.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * The example shows how scripts find list entries: walk the full property collection by index and
 * keep the entries that are instances of this interface.
 */
@ClassDocumentation(description = "API to access list component inspector items. "
		+ "The API extends group item interface with list-specific features.", example = "<code>var allPropertiesAPI = PExComponent.getAllProperties();<br/>"
				+ "for (var i = 0; i &lt; allPropertiesAPI.count(); i++) {<br/>"
				+ "&nbsp;&nbsp;if (allPropertiesAPI.getItem(i) instanceof IPExInspectorListItemAPI) {<br/>"
				+ "&nbsp;&nbsp;&nbsp;&nbsp;var listProperty = allPropertiesAPI.getItem(i); // list property<br/>"
				+ "&nbsp;&nbsp;}<br/>}</code>", keywords = {"component inspector", "list"}, since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC)
@SubtopicOf(topicUUID = "INSP-ITEMS")
public interface IPExInspectorListItemAPI extends IPExInspectorGroupItemAPI {

	// The count is zero for an empty list, so a loop bounded by it does not run; the example pairs
	// it with indexed access to the children collection.
	@MethodDocumentation(description = "Returns number of items in the list.", paramDescriptions = {}, paramNames = {}, exceptionDescription = {}, example = "<code>for (var i = 0; i &lt; listItem.getItemsCount(); i++) {"
													+ "<br/>&nbsp;&nbsp;PExOut.gen(listProperty.getChildren().getItem(i).getName()); // generate names properties of all properties in the list "
													+ "<br/>}</code>", since = "RT7", returnDescription = "Number of items in the list. Returns zero(0) if list is empty.", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
	int getItemsCount();

}
