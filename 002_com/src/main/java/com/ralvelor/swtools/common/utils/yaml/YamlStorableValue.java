/*
 * Leaf node of the YamlStorable tree: an id with a string value, stored by Simple XML as a value
 * element with both as attributes. It reports state, has no children, refuses added children and
 * value changes by returning false, and leaves the flow style unset.
 */
package com.ralvelor.swtools.common.utils.yaml;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "value")
public class YamlStorableValue implements IYamlStorable {
	
    @NonNull
    @Attribute
    private String id = "";

    @NonNull
    @Attribute
    private String value = "";

    /**
     * Leaves id and value as empty strings until Simple XML sets the attributes.
     */
    @SuppressWarnings("unused")
	YamlStorableValue() {
        // empty constructor for serialization
    }

    public YamlStorableValue(final @NonNull String id, final @NonNull String value) {
    	assert(!id.isEmpty());
        this.id = id;
        this.value = value;
    }

    @Override
    public boolean hasYamlState() {
        return true;
    }

    @Override
    public String getYamlId() {
        return this.id;
    }

    @Override
    public String getYamlValue() {
        return this.value;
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
        // Returns null rather than an empty collection, so callers iterating children must guard
        // for null.
        return null;
    }

    @Override
    public boolean addYamlChild(final IYamlStorable yaml) {
        return false;
    }

    @Override
    public Boolean getYamlFlowStyle() {
        return null;
    }

    @Override
    public boolean setYamlValue(final @NonNull String value, final @NonNull StringBuffer errorMessage) {
        return false;
    }

    @Override
    public String toString() {
        return "Yaml: " + id + ":" + value;
    }

	@Override
	public boolean forceSequence() {
		return false;
	}

}
