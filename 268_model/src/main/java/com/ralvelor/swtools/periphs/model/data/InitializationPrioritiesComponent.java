/*
 * Maps one XML component element to its name attribute. Equality and the hash depend only on the
 * name, so two instances read from different elements with the same name are equal.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One component of an initialization priorities group, named by its component type.
 */
@Root(name = XMLConstants.COMPONENT, strict=false)
public class InitializationPrioritiesComponent {
    /**
     * This attribute is required when reading. The empty default stays only until the reader sets
     * it.
     */
    @Attribute(name=XMLConstants.NAME)
    private String name = "";

    /**
     * Leaves the name empty until SimpleXML fills the field.
     */
    @Deprecated
    public InitializationPrioritiesComponent() {
        // for SimpleXML
    }

    public InitializationPrioritiesComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so an instance of a subclass never equals an instance of
        // this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        InitializationPrioritiesComponent other = (InitializationPrioritiesComponent) obj;
        return Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // This matches equals, which also compares only the name.
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[name=" + name + "]";
    }
}
