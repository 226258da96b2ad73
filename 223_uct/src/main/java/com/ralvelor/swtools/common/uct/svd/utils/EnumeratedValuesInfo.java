package com.ralvelor.swtools.common.uct.svd.utils;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

/**
 * Class to hold data for each enumerated value of a bitfield of SVD file.
 */
@NonNullByDefault
public class EnumeratedValuesInfo {
    /** Name of enumerated value */
    private String name = "";
    /** Description provided for enumerated value */
    private String description = "";
    /** Value of the bitfield, as written in the SVD file */
    private String value = "";

    /* GETTERS and SETTERS */

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
