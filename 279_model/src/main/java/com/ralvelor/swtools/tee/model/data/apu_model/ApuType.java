package com.ralvelor.swtools.tee.model.data.apu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

/** Types of APU. */
public enum ApuType {
    /** APC. */
    APC("apc", "APC"),
    /** All. */
    ALL("_all_", "ALL"),
    /** None. */
    NONE("_none_", "NONE");

    private final String id;
    private final String name;

    ApuType(final String id, final String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Finds ApuType with the specified checker type.
     *
     * @param checkerType
     *            the checker type to find
     * @return the ApuType, or {@link #NONE} if not found
     */
    public static ApuType fromCheckerType(final CheckerType checkerType) {
        // Compares ids only. An unknown checker id yields NONE, never null, unlike fromId.
        for (final ApuType type : values()) {
            if (type.id.equals(checkerType.getId())) {
                return type;
            }
        }
        return NONE;
    }

    /**
     * Finds ApuType with the specified id.
     *
     * @param id
     *            the id to find
     * @return the ApuType, or {@code null} if not found
     */
    public static @Nullable ApuType fromId(final String id) {
        // Returns null for an unknown id. ApuModel.commit relies on this to keep its NONE default.
        for (final ApuType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
