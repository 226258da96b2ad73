package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.EnumSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Boot role of a core in a multicore device, identified by its manifest attribute string.
 */
public enum CoreBootRole {
    /** Primary core in a BiCore configuration.
     * ONLY for this processor core can be chosen the Primary bootable image. */
    PRIMARY         ("primary"),
    /** Secondary core in a multicore configuration */
    SECONDARY       ("secondary"),
    ;
    
    @NonNull
    protected static final Logger LOGGER = LogManager.getLogger(CoreBootRole.class);

    @NonNull
    private final String id;
    
    CoreBootRole(@NonNull String id) {
        this.id = id;
    }

    public @NonNull String getId() {
        return id;
    }
    
    /**
     * Exact, case-sensitive match on a single id. The combined "primary_secondary" form and
     * unknown ids give null.
     */
    public static @Nullable CoreBootRole getRole(@NonNull String id) {
        for (CoreBootRole value : CoreBootRole.values()) {
            if (value.id.equals(id)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Parses the boot role attribute value:
     * {primary, secondary, primary_secondary}.
     * @param attrValue - the boot role attribute value
     * @return - a singleton with either Primary or Secondary value, or both.
     * In case of undefined, an empty set.
     */
    public static @NonNull Set<@NonNull CoreBootRole> loadBootRoles(@NonNull String attrValue) {
        // The combined form is checked first and yields both roles.
        if (attrValue.equals(PRIMARY.id + '_' + SECONDARY.id)) {
            return EnumSet.of(PRIMARY, SECONDARY);
        }
        for (CoreBootRole coreBootRoleValue : values()) {
            if (attrValue.equals(coreBootRoleValue.id))
                return EnumSet.of(coreBootRoleValue);
        }
        // Unknown or empty values give an empty set, never null.
        return EnumSet.noneOf(CoreBootRole.class);
    }
}
