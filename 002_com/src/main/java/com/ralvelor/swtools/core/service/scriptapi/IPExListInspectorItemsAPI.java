/*
 * Declares a read-only, index-based view over a collection of component inspector items for
 * scripts. The count and the positional lookup are meant to be used together in a loop from zero
 * to count minus one.
 */
package com.ralvelor.swtools.core.service.scriptapi;

import com.ralvelor.swtools.docannotations.documentation.ClassDocumentation;
import com.ralvelor.swtools.docannotations.documentation.MethodDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.documentation.Visibility;

/**
 * Scripts obtain an instance from the component's all-properties call, as the class example shows.
 */
@ClassDocumentation(description = "API to access component inspector groups of items.", example = "<code>var allPropertiesAPI = PExComponent.getAllProperties();</code>", keywords = {"component inspector"}, since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC)
@SubtopicOf(topicUUID = "INSP-ITEMS")
public interface IPExListInspectorItemsAPI {

    // Gives the exclusive upper bound for the indices that getItem accepts.
    @MethodDocumentation(description = "Returns number of inspector items in the list.", paramDescriptions = {}, paramNames = {}, exceptionDescription = {}, example = "<code>for (var i = 0; i &lt; allPropertiesAPI.count(); i++) {<br/>"
            + "{<br/>" + "&nbsp;&nbsp;var item = allPropertiesAPI.getItem(i); // get item&nbsp;&nbsp; // manipulate with item<br/>}</code>", returnDescription = "Number of inspector items in the list.", since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
    int count();

    // Indices are zero-based; an index outside 0 to count()-1 yields null rather than an
    // exception, e.g. with three items index 3 returns null.
    @MethodDocumentation(description = "Returns item on the specified index.", paramDescriptions = { "Item index from 0." }, paramNames = { "index" }, exceptionDescription = {}, example = "<code>item = allPropertiesAPI.getItem(i); // get item</code>", returnDescription = "Item at the specified index or <code>null</code> if the index is out of range.", since = "RT7", visibility = Visibility.VISIBILITY_PUBLIC, keywords = {})
    IPExInspectorItemAPI getItem(int index);

}
