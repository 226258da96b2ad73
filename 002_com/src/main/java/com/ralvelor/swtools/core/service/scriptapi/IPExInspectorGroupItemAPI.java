package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Group inspector item, i.e. container item in the inspector tree that contains or may contain children items.
 */
@SubtopicOf(topicUUID = "INSP-ITEMS")
@ClassDocumentation(description = "API to access component inspector group items, i.e. items containing children items.",
		example = "<code>var item = PExComponent.findItemBySymbol(&quot;GroupName&quot;);<br/>"
				+ "if (item instanceof IPExInspectorGroupItemAPI) {<br/>"
				+ "&nbsp;&nbsp;var children = item.getChildren();<br/>}</code>",
		keywords = {"group", "children"},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC)
public interface IPExInspectorGroupItemAPI extends IPExInspectorItemAPI {

	/**
	 * Returns children items of the group.
	 *
	 * @return children items, <code>null</code> if the group has no list of children
	 */
	@MethodDocumentation(description = "Returns children items of the group.",
		example = "<code>var children = item.getChildren();</code>",
		keywords = {"children"},
		paramDescriptions = {},
		paramNames = {},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "Children items of the group, <code>null</code> if the group has no list of children.")
	@Nullable
	IPExListInspectorItemsAPI getChildren();

	/**
	 * Finds a child item by its base symbol.
	 *
	 * @param baseSymbol base symbol of the child item
	 * @return the child item, <code>null</code> if not found
	 */
	@MethodDocumentation(description = "Finds a child item of the group by its base symbol.",
		example = "<code>var child = item.findChildByBaseSymbol(&quot;ChildName&quot;);</code>",
		keywords = {"children", "symbol"},
		paramDescriptions = {"Base symbol of the child item."},
		paramNames = {"baseSymbol"},
		exceptionDescription = {},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC,
		returnDescription = "The child item, <code>null</code> if not found.")
	@Nullable
	IPExInspectorItemAPI findChildByBaseSymbol(@NonNull String baseSymbol);
}
