package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Masked flag of a slave, identified by its name.
 */
public enum MaskedFlag {
    /**
     * Display names are used both for lookup and for toString.
     */
    MASKED("Masked"),
    NON_MASKED("Non-masked");

    private static final Map<String, MaskedFlag> namesMap = new HashMap<>(MaskedFlag.values().length);
    static {
        for (MaskedFlag each : MaskedFlag.values()) {
            namesMap.put(each.getName(), each);
        }
    }

    private final String name;

    MaskedFlag(String name) {
        this.name = name;
    }

    /**
     * Find the masked flag by it's name
     * @return the {@link MaskedFlag} with specified name, or {@code null} if the name is invalid.
     */
    public static @Nullable MaskedFlag findByName(String name)
    {
        // Exact, case-sensitive match on the display name. Anything else gives null.
        return namesMap.get(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Returns the display name, not the constant name, so valueOf(toString()) throws.
        return getName();
    }
}
