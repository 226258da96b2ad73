/*
 * Models one priority group read from XML: a required id and priority, an optional label and
 * description, and an inline list of components. InitializationPriorities holds these groups and
 * orders them by the priority value. Equality and hashing cover all five fields.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.resourcetables.model.data.Description;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = XMLConstants.GROUP, strict=false)
public class InitializationPrioritiesGroup {
    /**
     * Required attribute, so a group without an id makes the whole priorities file fail to load.
     */
    @Attribute(name=XMLConstants.ID)
    private String id = "";

    @Attribute(name=XMLConstants.LABEL, required=false)
    private @Nullable String label = null;

    /**
     * Required, and Simple XML converts the attribute text to a long; larger values sort earlier
     * in InitializationPriorities.getSortedGroups.
     */
    @Attribute(name=XMLConstants.PRIORITY)
    private long priority;

    @Element(type=Description.class, name=XMLConstants.DESCRIPTION, required=false)
    private @Nullable Description description;

    /**
     * Inline list, so component elements sit directly inside the group element.
     */
    @ElementList(inline=true, required=false)
    private List<InitializationPrioritiesComponent> components;

    /**
     * Starts the component list empty before Simple XML fills in the fields.
     */
    @Deprecated
    public InitializationPrioritiesGroup() {
        // for SimpleXML
        components = new ArrayList<>();
    }

    /**
     * Leaves label null and stores the given list as it is, without copying it.
     */
    public InitializationPrioritiesGroup(String id, long priority, @Nullable Description description, List<InitializationPrioritiesComponent> components) {
        this.id = id;
        this.priority = priority;
        this.description = description;
        this.components = components;
    }

    public InitializationPrioritiesGroup(String id, @Nullable String label, long priority, @Nullable Description description, List<InitializationPrioritiesComponent> components) {
        this.id = id;
        this.label = label;
        this.priority = priority;
        this.description = description;
        this.components = components;
    }

    public String getId() {
        return this.id;
    }

    public long getPriority() {
        return this.priority;
    }

    public @Nullable Description getDescription() {
        return this.description;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this group, including its
     * equality and hash.
     */
    public List<InitializationPrioritiesComponent> getComponents() {
        return this.components;
    }

    public @Nullable String getLabel() {
        return this.label;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        InitializationPrioritiesGroup other = (InitializationPrioritiesGroup) obj;

        if (!Objects.equals(id, other.id)) {
            return false;
        }
        if (!Objects.equals(label, other.label)) {
            return false;
        }
        if (priority != other.priority) {
            return false;
        }
        if (!Objects.equals(description, other.description)) {
            return false;
        }
        if (!Objects.equals(components, other.components)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Priority is kept out of Objects.hash and mixed in separately on the next step.
        result = prime * result + Objects.hash(id, label, description, components);
        // The cast keeps only the low 32 bits, so a priority of 2^32 + 7 contributes 7; equal
        // groups still get equal hashes.
        result = prime * result + (int)priority;
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id
                + ", label=" + label
                + ", priority=" + priority
                + ", description=" + description
                + ", components={" + components + "}]";
    }
}
