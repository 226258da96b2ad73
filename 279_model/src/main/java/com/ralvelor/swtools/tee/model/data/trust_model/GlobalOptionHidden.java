/*
 * An option kind that holds one integer, parsed from a required value attribute, and is neither
 * saved nor displayed.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import org.simpleframework.xml.Attribute;

public class GlobalOptionHidden extends AGlobalOption {

    /**
     * Kept as an int; SimpleXML reads and writes it through the string accessor pair below.
     */
    private int value;

    @Attribute(name = "value", required = true)
    public String getValueString() {
        // Written back in plain decimal, without any underscores the input had.
        return Integer.toString(value);
    }

    @Attribute(name = "value", required = true)
    public void setValueString(String valueString) {
        // Underscores are dropped before parsing, so "1_000" is read as 1000; intValue keeps only
        // the low 32 bits of a larger number.
        this.value = NumberFormatter.getBigInteger(valueString.replace("_", "")).intValue();
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean isSavable() {
        return false;
    }

    @Override
    public boolean isDisplayable() {
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + Integer.hashCode(value);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        assert obj != null;
        GlobalOptionHidden other = (GlobalOptionHidden) obj;
        if (value == other.value)
            return true;
        return false;
    }
}
