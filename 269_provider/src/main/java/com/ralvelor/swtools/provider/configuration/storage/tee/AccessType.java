package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for the different access types supported by storage types.
 */
public enum  AccessType {
    /**
     * The abbreviations are used by findBy and toString. XML attributes use name() instead.
     */
    ALLOW("1"),
    BLOCK("0");

    /**
     * Enum constants are built before static initializers run, so values() is complete here.
     */
    private static final Map<String, AccessType> abbreviationMap = new HashMap<>(AccessType.values().length);
    static {
        for (AccessType each : AccessType.values()) {
            abbreviationMap.put(each.getAbbreviation(), each);
        }
    }

    private final String abbreviation;

    AccessType(String abbreviation)
    {
        this.abbreviation = abbreviation;
    }

    /**
     * Find {@link AccessType} by it's abbreviation
     * @param abbreviation the abbreviation
     * @return corresponding {@link AccessType} if available, {@code null} otherwise
     */
    public static @Nullable AccessType findBy(String abbreviation)
    {
        // An unknown abbreviation gives null.
        return abbreviationMap.get(abbreviation);
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }

    /**
     * @return the abbreviation of the access type
     */
    @Override
    public String toString()
    {
        // Returns "1" or "0", not the constant name, so valueOf(toString()) throws.
        return getAbbreviation();
    }

    /**
     * Get the less restrictive access type by combining two access types.
     * @param accessType1 the first access type
     * @param accessType2 the second access type
     * @return the less restrictive access type between accessType1 and accessType2
     */
    public static AccessType lessRestrictive(AccessType accessType1, AccessType accessType2)
    {
        // With only two values, the second decides unless the first is ALLOW: (BLOCK, ALLOW) gives
        // ALLOW, (BLOCK, BLOCK) gives BLOCK.
        return accessType1 == ALLOW ? ALLOW : accessType2;
    }

    /**
     * Get the less restrictive access type by combining two {@link Nullable} access types.
     * @param accessType1 the first access type
     * @param accessType2 the second access type
     * @return {@code null} if both {@code accessType1} and {@code accessType2} are {@code null}, else the less
     * restrictive of the non-null access types
     */
    public static @Nullable AccessType lessRestrictiveNullable(@Nullable AccessType accessType1, @Nullable AccessType accessType2)
    {
        // ALLOW wins and null acts as no value: (null, BLOCK) gives BLOCK, (BLOCK, ALLOW) gives
        // ALLOW.
        if (accessType1 == ALLOW || accessType2 == ALLOW) {
            return ALLOW;
        } else if (accessType1 == BLOCK || accessType2 == BLOCK) {
            return BLOCK;
        }
        else {
            return null;
        }
    }

    /**
     * Get the more restrictive access type by combining two {@link Nullable} access types.
     * @param accessType1 the first access type
     * @param accessType2 the second access type
     * @return {@code null} if both {@code accessType1} and {@code accessType2} are {@code null}, else the more
     * restrictive of the non-null access types
     */
    public static @Nullable AccessType moreRestrictiveNullable(@Nullable AccessType accessType1, @Nullable AccessType accessType2)
    {
        // BLOCK wins and null acts as no value: (null, ALLOW) gives ALLOW, (ALLOW, BLOCK) gives
        // BLOCK.
        if (accessType1 == BLOCK || accessType2 == BLOCK) {
            return BLOCK;
        } else if (accessType1 == ALLOW || accessType2 == ALLOW) {
            return ALLOW;
        }
        else {
            return null;
        }
    }

    /**
     * Get more restrictive access type by combining two access types.
     * @param accessType1 the first access type
     * @param accessType2 the second access type
     * @return the more restrictive access type of accessType1 and accessType2
     */
    public static AccessType moreRestrictive(AccessType accessType1, AccessType accessType2)
    {
        // (ALLOW, BLOCK) gives BLOCK, and (ALLOW, ALLOW) gives ALLOW.
        return accessType1 == BLOCK ? BLOCK : accessType2;
    }

}
