/*
 * Defines the two secure-flag states, each with a display name, and converts them one-to-one to
 * and from MaskedFlag, where MASKED pairs with SECURE and NON_MASKED pairs with NON_SECURE.
 */
package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Defines secure flag for master/peripheral.
 *
 */
public enum SecureFlag {
    /**
     * Value represents secure flag: <code>true</code> value.
     */
    SECURE("Secure"),

    /**
     * Value represents secure flag: <code>false</code> value.
     */
    NON_SECURE("Non-secure");

    public String getName() {
        return this.name;
    }

    /**
     * Scans the constants in order and compares against the display name, not the constant name,
     * and the match is case-sensitive: "Non-secure" returns NON_SECURE, but "NON_SECURE" or null
     * returns null.
     */
    @Nullable
    public static SecureFlag byName(String name) {
        SecureFlag[] flags = values();
        int length = flags.length;

        for(int i = 0; i < length; ++i) {
            SecureFlag secureFlag = flags[i];
            if (secureFlag.name.equals(name)) {
                return secureFlag;
            }
        }

        return null;
    }

    /**
     * Maps in the opposite direction to toMaskedFlag, so byMasked(flag.toMaskedFlag()) gives back
     * the same flag.
     */
    public static SecureFlag byMasked(MaskedFlag maskedFlag) {
        switch (maskedFlag) {
            case MASKED:
                return SECURE;
            case NON_MASKED:
                return NON_SECURE;
            default:
                throw new IllegalStateException("Unknown masked flag: " + maskedFlag.getName());
        }
    }

    public MaskedFlag toMaskedFlag() {
        switch (this) {
            case SECURE:
                return MaskedFlag.MASKED;
            case NON_SECURE:
                return MaskedFlag.NON_MASKED;
            default:
                throw new IllegalStateException("Unknown secure flag: " + getName());
        }
    }

    private final String name;

    private SecureFlag(final String name) {
        this.name = name;
    }
}
