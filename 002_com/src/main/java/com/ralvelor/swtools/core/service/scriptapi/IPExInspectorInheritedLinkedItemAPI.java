package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Inspector item linking an inherited component.
 */
@SubtopicOf(topicUUID = "INSP-ITEMS")
@ClassDocumentation(description = "API to access component inspector items linking an inherited component.",
		example = "<code>var item = PExComponent.findItemBySymbol(&quot;ItemName&quot;);</code>",
		keywords = {"inherited", "link"},
		since = "RT7",
		visibility = Visibility.VISIBILITY_PUBLIC)
public interface IPExInspectorInheritedLinkedItemAPI extends IPExInspectorItemAPI {
}
