/*
 * Lists four lock settings, each with the integer written to the bit field, an id, a display name
 * and a description. getValue returns the bit field integer rather than the ordinal, and the two
 * static finders hand the full values() array to EnumUtils to look a constant up by id or by name,
 * their result being nullable.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

public enum GenericRdcLocks implements EnumUtils.IEnumWithIdNameAndDescription, EnumUtils.IEnumWithIntValue {
    /**
     * The bit field values run from 0 to 3 in declaration order, so each constant's ordinal
     * happens to equal its value; getValue still reads the stored number.
     */
    DISABLED(0, "unlock", "Disabled", "Lock disabled, descriptor registers can be written"), //$NON-NLS-1$
    DISABLED_UNTIL_RESET(1, "unlock_until_reset", "Disabled until reset", "Lock disabled until the next reset, descriptor registers can be written"), //$NON-NLS-1$
    ENABLED_DOMAIN(2, "lock_domain", "Enabled, domain updates only itself", "Lock enabled, only domain \"x\" can only update the DxACP field; no other fields can be written"), //$NON-NLS-1$
	ENABLED(3, "lock_until_reset", "Lock enabled", "Lock enabled, descriptor registers are read-only until the next reset"); //$NON-NLS-1$
    
    private final int bitFieldValue;
    private final String id;
    private final String name;
    private final String description;
    
    private GenericRdcLocks(final int bitfieldValue, final String id, final String name, final String description) {
        this.bitFieldValue = bitfieldValue;
        this.id = id;
        this.name = name;
        this.description = description;
    }
    
    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public String getDescription() {
        return this.description;
    }

    public static @Nullable GenericRdcLocks findById(String id) {
        // Every constant is a candidate, since the whole values() array is passed to EnumUtils.
        return EnumUtils.findById(values(), id);
    }

    public static @Nullable GenericRdcLocks findByName(String name) {
        return EnumUtils.findByName(values(), name);
    }

    @Override
    public int getValue() {
        return this.bitFieldValue;
    }
    
}
