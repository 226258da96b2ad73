/*
 * Holds a bit field's name, description, offset, width, access mode and enumerated values, and
 * supplies a comparator that orders fields by numeric offset, highest first. Offset and width are
 * kept as text, so the comparator parses the offsets itself.
 */
package com.ralvelor.swtools.dcd.model.data;

import com.ralvelor.swtools.common.uct.svd.utils.EnumeratedValuesInfo;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class BitFieldInfo {
    @NonNull
    private String name;
    @NonNull
    private String description;
    @NonNull
    private String offset;
    @NonNull
    private String width;
    @NonNull
    private ContentProvider.AccessMode access;
    @NonNull
    private Map<@NonNull String, @NonNull EnumeratedValuesInfo> enumeratedValues;

    /**
     * Strings start empty and access starts as MODE_UNITIALIZED, so an instance that has not been
     * filled in has no offset the comparator can parse.
     */
    public BitFieldInfo() {
        name = "";
        description = "";
        offset = "";
        width="";
        access = ContentProvider.AccessMode.MODE_UNITIALIZED;
        enumeratedValues = new HashMap<>();
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    public void setDescription(@NonNull String description) {
        this.description = description;
    }

    @NonNull
    public String getOffset() {
        return offset;
    }

    public void setOffset(@NonNull String offset) {
        this.offset = offset;
    }

    public ContentProvider.@NonNull AccessMode getAccess() {
        return access;
    }

    public void setAccess(ContentProvider.@NonNull AccessMode access) {
        this.access = access;
    }

    @NonNull
    public String getWidth() {
        return width;
    }

    public void setWidth(@NonNull String width) {
        this.width = width;
    }

    /**
     * Returns the stored map itself, so callers add enumerated values through it; there is no
     * setter.
     */
    @NonNull
    public Map<@NonNull String, @NonNull EnumeratedValuesInfo> getEnumeratedValues() {
        return enumeratedValues;
    }
    @NonNull
    public static final Comparator<@NonNull BitFieldInfo> compareByOffsetDescending = new Comparator<@NonNull BitFieldInfo>() {
        @Override
        public int compare(@NonNull BitFieldInfo left, @NonNull BitFieldInfo right) {
            // An offset with a 0x prefix parses as hex and any other as decimal, and each side
            // picks its own radix. For example, left "0x10" and right "8" give 8 - 16 = -8, which
            // puts 16 before 8. An empty or non-numeric offset makes parseInt throw
            // NumberFormatException.
            String leftString = left.getOffset();
            String rightString = right.getOffset();
            int leftRadix = 10;
            int rightRadix = 10;
            if (leftString.startsWith("0x")) {
                leftString = leftString.substring(2);
                leftRadix = 16;
            }
            if (rightString.startsWith("0x")) {
                rightString = rightString.substring(2);
                rightRadix = 16;
            }
            return Integer.parseInt(rightString, rightRadix) - Integer.parseInt(leftString, leftRadix);
        }
    };
}
