/*
 * Lists the four states of an exclusive-access lock setting. Each state pairs a numeric bit-field
 * value with an id, a display name and a description. The interface getters either return that
 * value or delegate to the stored IdNameAndDescription, and findById looks up a constant by its id
 * string.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

public enum XtrdcExclusiveAccessLocks implements EnumUtils.IEnumWithIdNameAndDescription, EnumUtils.IEnumWithIntValue {
    /**
     * The values 0x0 to 0x3 cover every combination of a two-bit field, so each constant's
     * getValue is distinct.
     */
    DISABLED(0x0, "disabled", "Disabled", "Lock disabled"),
    DISABLED_UNTIL_RESET(0x1, "disabled_until_reset", "Disabled until reset",
            "Lock disabled until the next reset"),
    ENABLED(0x2, "enabled", "Enabled", "Lock enabled, lock state = available"),
    ENABLED2(0x3, "enabled2", "Enabled2", "Lock enabled, lock state = not available");

    private final int bitFieldValue;
    private final IdNameAndDescription idNameAndDescription;

    XtrdcExclusiveAccessLocks(int bitFieldValue, String id, String name, String description) {
        this.bitFieldValue = bitFieldValue;
        idNameAndDescription = new IdNameAndDescription(id, name, description);
    }

    @Override
    public String getId() {
        return idNameAndDescription.getId();
    }

    @Override
    public String getName() {
        return idNameAndDescription.getName();
    }

    @Override
    public String getDescription() {
        return idNameAndDescription.getDescription();
    }

    @Override
    public int getValue() {
        return bitFieldValue;
    }

    /**
     * Delegates the search over all constants to EnumUtils; the result is nullable, so callers
     * must handle an id that matches none.
     */
    @Nullable
    public static XtrdcExclusiveAccessLocks findById(String id) {
        return EnumUtils.findById(values(), id);
    }
}
