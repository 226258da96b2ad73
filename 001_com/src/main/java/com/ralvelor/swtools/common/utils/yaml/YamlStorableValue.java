/*
 * Leaf item of the yaml tree that holds one id and its string value, read or written by Simple XML
 * as attributes of a "value" element. It reports a simple state with no children or structure, so
 * readers use getYamlValue. YamlStorableList keeps these items in its inline "value" list.
 */
package com.ralvelor.swtools.common.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="value")
public class YamlStorableValue implements IYamlStorable {
    @NonNull
    @Attribute
    private String id;

    @NonNull
    @Attribute
    private String value;

    /**
     * Empty constructor used by serializer. Do not use it.
     */
    YamlStorableValue() {
        // The serializer fills id and value from the XML attributes after this; the empty defaults
        // keep the non-null fields valid until then.
        id = "";
        value = "";
    }

    /**
     * Creates an Yaml object with given value
     *
     * @param id Name of the value
     * @param value string which follows the ':' character
     */
    public YamlStorableValue(final @NonNull String id, final @NonNull String value) {
        // Only checked when assertions are enabled.
        assert !id.isEmpty();
        this.id = id;
        this.value = value;
    }

    @Override
    public boolean hasYamlState() {
        return true;
    }

    @Override
    public String getYamlId() {
        return id;
    }

    @Override
    public String getYamlValue() {
        return value;
    }

    @Override
    public boolean hasYamlChildrenStructure() {
        return false;
    }

    @Override
    public Collection<Collection<IYamlStorable>> getYamlChildrenStructure() {
        return null;
    }

    @Override
    public Collection<IYamlStorable> getYamlChildren() {
        return null;
    }

    @Override
    public boolean setYamlValue(final @NonNull String value, final @NonNull StringBuffer errorMessage) {
        // Always refuses and leaves errorMessage untouched, so the value is fixed once
        // constructed.
        return false;
    }

    @Override
    public Boolean getYamlFlowStyle() {
        // Null forces no flow style on the output.
        return null;
    }

    @Override
    public String toString() {
        return new StringBuilder("Yaml: ").append(id).append(":").append(value).toString();
    }
}
