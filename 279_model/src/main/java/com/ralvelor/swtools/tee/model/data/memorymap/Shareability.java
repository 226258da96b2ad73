/*
 * Lists the shareability settings of a memory area and, through getValues, which of them are
 * offered for each ShareabilityType.
 */
package com.ralvelor.swtools.tee.model.data.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

public enum Shareability implements EnumUtils.IEnumWithIdAndName {
    NON_SHAREABLE("non_shareable", "No"), SHAREABLE("shareable", "Yes"),
    OUTER_SHAREABLE("outer", "Outer"), INNER_SHAREABLE("inner", "Inner");

    /**
     * The inner/outer choice offers No, Outer and Inner; the yes/no choice offers No and Yes, so
     * SHAREABLE appears only in the latter.
     */
    private static final Shareability[] S_INNER_OUTER_NO = new Shareability[] { NON_SHAREABLE, OUTER_SHAREABLE,
            INNER_SHAREABLE };
    private static final Shareability[] S_YES_NO = new Shareability[] { NON_SHAREABLE, SHAREABLE };
    private static final Shareability[] S_EMPTY = {};
    String id;
    String text;

    Shareability(final String id, final String text) {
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
     * The same static arrays are returned on every call, so a write into a returned array changes
     * later results; a type without a case gets the empty array.
     */
    public static Shareability[] getValues(ShareabilityType type) {
        switch (type) {
            case INNER_OUTER_NO:
                return S_INNER_OUTER_NO;
            case YES_NO:
                return S_YES_NO;
            default:
                return S_EMPTY;
        }
    }

    /**
     * Returns the display text, which fromString matches by name, so the two round-trip.
     */
    @Override
    public String toString() {
        return text;
    }

    public static @Nullable Shareability fromString(final String text) {
        return EnumUtils.findByName(Shareability.values(), text);
    }

    public static @Nullable Shareability fromId(final String id) {
        return EnumUtils.findById(Shareability.values(), id);
    }

}
