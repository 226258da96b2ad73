/*
 * Root of the global_options XML element, holding an optional list of ignore_predefined_option ids
 * and an optional list of top-level option groups. Both lists stay null when absent, and the
 * getters hand out empty lists instead. getFlattenGlobalOptionsGroups expands every top-level
 * group, together with its nested groups, in pre-order. Two checks report whether specific
 * predefined options are suppressed by the ignore list.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "global_options", strict = false)
public class GlobalOptions {

    @ElementList(type = ElementWithId.class, entry = "ignore_predefined_option", required = false, inline = true)
    private @Nullable List<ElementWithId> ignoreList;

    /** list of group in global options */
    @ElementList(type = GlobalOptionGroup.class, entry = "group", required = false, inline = true)
    private @Nullable List<GlobalOptionGroup> globalOptionsGroups;

    /** Get a flatten list of {@link GlobalOptionGroup} */
    public List<GlobalOptionGroup> getFlattenGlobalOptionsGroups() {
        if (globalOptionsGroups != null) {
            // Each top-level group is followed by its descendants, so top-level A with child B,
            // followed by top-level C, gives A, B, C.
            return globalOptionsGroups.stream().flatMap(GlobalOptionGroup::getAllChildrenGroups).collect(Collectors.toList());
        }
        // Collections.emptyList is immutable, so callers cannot add to the returned list.
        return Collections.emptyList();
    }

    public List<GlobalOptionGroup> getGlobalOptionsGroups() {
        // The fallback list is immutable, while a real list is returned as is, so changes to it
        // reach this object.
        return globalOptionsGroups != null ? globalOptionsGroups : Collections.emptyList();
    }

    public void setGlobalOptionsGroups(@Nullable List<GlobalOptionGroup> globalOptionsGroups) {
        this.globalOptionsGroups = globalOptionsGroups;
    }

    public List<ElementWithId> getIgnoreList() {
        return ignoreList != null ? ignoreList : Collections.emptyList();
    }

    public void setIgnoreList(List<ElementWithId> ignoreList) {
        this.ignoreList = ignoreList;
    }

    public boolean isLegacySourceNameOptionAllowed() {
        if (ignoreList != null) {
            // Allowed unless some ignore entry has the id "_legacy_source_names_"; an absent
            // ignore list allows it.
            return ignoreList.stream().noneMatch(x -> x.getId().equals("_legacy_source_names_"));
        }
        return true;
    }

    public boolean isOutputTypeOptionAllowed() {
        if (ignoreList != null) {
            // Follows the same rule for the "_output_type_" id.
            return ignoreList.stream().noneMatch(x -> x.getId().equals("_output_type_"));
        }
        return true;
    }

    /*************************************************************************************
     * Default hashCode, equals
     *************************************************************************************/

    @Override
    public int hashCode() {
        return Objects.hash(globalOptionsGroups, ignoreList);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof, so a subclass instance can equal a GlobalOptions that holds the same
        // lists.
        if (!(obj instanceof GlobalOptions other)) {
            return false;
        }
        // A null list and an empty list are not equal here, although their getters return the same
        // empty result.
        return Objects.equals(globalOptionsGroups, other.globalOptionsGroups)
                && Objects.equals(ignoreList, other.ignoreList);
    }

}
