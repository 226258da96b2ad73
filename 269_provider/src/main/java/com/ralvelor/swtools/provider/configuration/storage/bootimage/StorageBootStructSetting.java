package com.ralvelor.swtools.provider.configuration.storage.bootimage;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class is the data storage for a struct. It contains:
 * <ul>
 * <li> A list of child structs </li>
 * <li> A list of scalar settings </li>
 * <li> A list of array settings </li>
 * </ul>
 */
@Root(name = "struct", strict = false)
public class StorageBootStructSetting {

    /** XML attribute for the struct name */
    @Attribute(name = "name", required = false)
    private String name;

    /** XML element list for all scalar settings */
    @ElementList(name = "setting", required = false)
    private ArrayList<StorageBootScalarSetting> scalarSettings = new ArrayList<StorageBootScalarSetting>();

    /** XML element list for all array settings */
    @ElementList(name = "arrays", required = false)
    private ArrayList<StorageBootArraySetting> arraySettings = new ArrayList<StorageBootArraySetting>();

    /**
     * XML element list for all structs which was created inside the active struct.
     */
    @ElementList(name = "child_structs", required = false)
    private ArrayList<StorageBootStructSetting> childStructSettings = new ArrayList<StorageBootStructSetting>();

    /**
     * Simple constructor for the xml file generation.
     */
    public StorageBootStructSetting() {
        // The empty default matters because hashCode dereferences the name directly and would
        // throw on null.
        this.name = "";
    }

    /**
     * Constructor for struct creation.
     *
     * @param name The name of the struct
     */
    public StorageBootStructSetting(String name) {
        // Field initializers still run after super(), so a struct built here starts with three
        // empty lists. The name must be non-null for hashCode.
        super();
        this.name = name;
    }

    /**
     * Returns the name of the struct.
     *
     * @return The name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the name of the struct.
     *
     * @param structName The name
     */
    public void setName(String structName) {
        this.name = structName;
    }

    /**
     * Returns the list of struct setting items. To return this list is needed to get the list reference.
     *
     * @return The list of setting items.
     */
    public ArrayList<StorageBootScalarSetting> getScalarSettings() {
        // Returns the live list, so adding or removing through it changes this struct and what
        // gets serialized.
        return scalarSettings;
    }

    /**
     * Searches in a boot struct for a scalar setting value. The own scalar settings and the scalar settings of all
     * child structs will be processed in the search.
     *
     * @param name The name of the setting
     * @return The setting or null if setting not found
     */
    @Nullable
    public StorageBootScalarSetting getScalarSettingByName(String name) {
        // This struct's own settings are searched before any child. The first match in list order
        // wins.
        for (StorageBootScalarSetting item : this.scalarSettings) {
            if (item.getName().equals(name)) {
                return item;
            }
        }

        // Children are searched depth-first in list order, so a name found in an earlier child
        // hides the same name in a later one.
        for (StorageBootStructSetting childStruct : this.childStructSettings) {
            if (childStruct.getScalarSettingByName(name) != null) {
                return childStruct.getScalarSettingByName(name);
            }
        }

        return null;
    }

    /**
     * Returns the list of array items. To return this list is needed to get the list reference.
     *
     * @return The list
     */
    public ArrayList<StorageBootArraySetting> getArraySettings() {
        return this.arraySettings;
    }

    /**
     * Searches in the struct for an array setting with a given name
     *
     * @param name The name of the setting to search for.
     * @return The searched array or a null if the settings cannot be found.
     */
    @Nullable
    public StorageBootArraySetting getArraySettingByName(String name) {
        // Unlike the scalar lookup, this searches only this struct's own arrays, not child
        // structs.
        for (StorageBootArraySetting array : this.arraySettings) {
            if (array.getName().equals(name)) {
                return array;
            }
        }
        return null;
    }

    /**
     * Returns the list of child structs. To return this list is needed to get the list reference.
     *
     * @return The list
     */
    public ArrayList<StorageBootStructSetting> getChildStructSettings() {
        return this.childStructSettings;
    }

    @Nullable
    public StorageBootStructSetting getChildStructSettingByName(String name) {
        // Only direct children are searched. The first child with a matching name is returned.
        for (StorageBootStructSetting child : this.childStructSettings) {
            if (child.getName().equals(name)) {
                return child;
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
        StorageBootStructSetting other = (StorageBootStructSetting) obj;

        // Child structs take no part in equality, so two structs that differ only in their
        // children compare equal.
        if (Objects.equals(this.name, other.name) && Objects.equals(this.scalarSettings, other.scalarSettings)
            && Objects.equals(this.arraySettings, other.arraySettings)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Unlike equals, this does not guard against null, so the name must be non-null here.
        // Children are left out, matching equals.
        result = 31 * result + this.name.hashCode();
        result = 31 * result + Objects.hashCode(this.scalarSettings);
        result = 31 * result + Objects.hashCode(this.arraySettings);
        return result;
    }

}
