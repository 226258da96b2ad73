package com.ralvelor.swtools.common.uct.svd.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to hold data for each bitfield of SVD file.
 */
@NonNullByDefault
public class BitFieldInfo {
    /** Name of bitfield */
    private String name = "";
    /** Description provided for bitfield */
    private String description = "";
    /** bit offset of bitfield in the parent register */
    private String offset = "";
    /** width of bitfield */
    private String width = "";
    /** Access mode of bitfield */
    private AccessMode access = AccessMode.MODE_UNITIALIZED;
    /** Names of enumerations with their associated values */
    private Map<String, EnumeratedValuesInfo> enumeratedValues = new HashMap<>();
    /** default value for bitfield */
    private long resetValue = 0;
    /** flag to mark if bitfield is reserved */
    private boolean reserved = false;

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

    public String getOffset() {
        return offset;
    }

    public void setOffset(final String offset) {
        this.offset = offset;
    }

    public AccessMode getAccess() {
        return access;
    }

    public void setAccess(final AccessMode access) {
        this.access = access;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(final String width) {
        this.width = width;
    }

    public long getResetValue() {
        return resetValue;
    }

    public void setResetValue(final long resetValue) {
        this.resetValue = resetValue;
    }

    /**
     * Returns the live map with no setter beside it, so callers fill enumerations through this
     * reference.
     */
    public Map<String, EnumeratedValuesInfo> getEnumeratedValues() {
        return enumeratedValues;
    }

    public boolean isReserved() {
        return reserved;
    }

    public void setReserved(final boolean reserved) {
        this.reserved = reserved;
    }

    /**
     * Orders bitfields from highest to lowest offset. Offsets may be decimal or "0x"-prefixed hex,
     * so "0x10" (16) sorts before "8". An empty or non-numeric offset makes the comparison throw
     * NumberFormatException.
     */
    public static final Comparator<BitFieldInfo> compareByOffsetDescending = new Comparator<BitFieldInfo>() {
        @Override
        public int compare(@NonNull final BitFieldInfo left, @NonNull final BitFieldInfo right) {
            // Get offsets of bitfields
            String leftString = left.getOffset();
            String rightString = right.getOffset();
            int leftRadix = 10;
            int rightRadix = 10;

            // Remove "0x" prefix from hexadecimal offsets
            if (leftString.startsWith("0x")) {leftString = leftString.substring(2); leftRadix = 16;}
            if (rightString.startsWith("0x")) {rightString = rightString.substring(2); rightRadix = 16;}

            // Right minus left puts the larger offset first, which gives the descending order.
            return Integer.parseInt(rightString, rightRadix) - Integer.parseInt(leftString, leftRadix);
        }
    };

}
