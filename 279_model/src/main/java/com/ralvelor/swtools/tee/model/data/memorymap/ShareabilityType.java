/*
 * Names the two ways shareability can be chosen, which Shareability.getValues maps to their
 * allowed values.
 */
package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

public enum ShareabilityType implements EnumUtils.IEnumWithIdAndName {
    INNER_OUTER_NO("inner_outer_no", "Inner/Outer/No"),
    YES_NO("yes_no", "Yes/No");

    String id;
    String text;

    ShareabilityType(final String id, final String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return text;
    }

    /**
     * Returns the display text, the same string fromString looks up by name.
     */
    @Override
    public String toString() {
        return text;
    }

    public static @Nullable ShareabilityType fromString(final String text) {
        return EnumUtils.findByName(ShareabilityType.values(), text);
    }

    public static @Nullable ShareabilityType fromId(final String id) {
        return EnumUtils.findById(ShareabilityType.values(), id);
    }

}
