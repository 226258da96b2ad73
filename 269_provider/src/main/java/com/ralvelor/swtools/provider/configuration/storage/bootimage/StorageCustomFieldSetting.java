package com.ralvelor.swtools.provider.configuration.storage.bootimage;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * This class is the data storage for a custom field of an image or pointer: its name, its value
 * as text and whether it is disabled.
 */
@Root(name = "custom_field", strict = false)
public class StorageCustomFieldSetting {

    /** XML attribute for the field name */
    @Attribute(name = "name", required = false)
    private String name;

    /** XML attribute for the field value */
    @Attribute(name = "value", required = false)
    private String value;

    /** XML attribute for the disable state */
    @Attribute(name = "disabled", required = false)
    private boolean disabled = false;

    /**
     * Simple constructor for the xml file generation.
     */
    public StorageCustomFieldSetting() {
        this.name = "";
        this.value = "";
    }

    /**
     * Constructor for field creation.
     *
     * @param name The name of the field
     */
    public StorageCustomFieldSetting(String name) {
        this.name = name;
        this.value = "";
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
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
        StorageCustomFieldSetting other = (StorageCustomFieldSetting) obj;
        return Objects.equals(this.name, other.name) && Objects.equals(this.value, other.value)
            && this.disabled == other.disabled;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name, this.value, Boolean.valueOf(this.disabled));
    }

}
