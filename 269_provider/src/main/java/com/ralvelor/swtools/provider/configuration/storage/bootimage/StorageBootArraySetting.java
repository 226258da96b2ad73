package com.ralvelor.swtools.provider.configuration.storage.bootimage;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class is the data storage for an array setting. Each array item is a struct named by the
 * item's index.
 */
@Root(name = "array", strict = false)
public class StorageBootArraySetting {

    /** XML attribute for the array name */
    @Attribute(name = "name", required = false)
    private String name;

    /** XML element list for the array items */
    @ElementList(name = "items", required = false)
    private ArrayList<StorageBootStructSetting> structSettings = new ArrayList<StorageBootStructSetting>();

    /**
     * Simple constructor for the xml file generation.
     */
    public StorageBootArraySetting() {
        this.name = "";
    }

    /**
     * Constructor for array creation.
     *
     * @param name The name of the array
     */
    public StorageBootArraySetting(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list of array items. To return this list is needed to get the list reference.
     *
     * @return The list
     */
    public ArrayList<StorageBootStructSetting> getStructSettings() {
        return this.structSettings;
    }

    /**
     * Searches the array items for one with the given name.
     *
     * @param name The name of the item
     * @return The first item with the name, or null
     */
    @Nullable
    public StorageBootStructSetting getStructSettingByName(String name) {
        for (StorageBootStructSetting item : this.structSettings) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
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
        StorageBootArraySetting other = (StorageBootArraySetting) obj;
        return Objects.equals(this.name, other.name) && Objects.equals(this.structSettings, other.structSettings);
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + this.name.hashCode();
        result = 31 * result + Objects.hashCode(this.structSettings);
        return result;
    }

}
