/*
 * Static factory that hands out IComponentReference instances backed by the internal
 * ComponentReference class, so callers depend only on the interface; the private constructor stops
 * anyone from creating an instance.
 */
package com.ralvelor.swtools.kex.api;

import com.ralvelor.swtools.kex.api.internal.ComponentReference;

public final class ComponentReferenceBuilder {

    private ComponentReferenceBuilder() {
        // No public constructor
    }

    public static IComponentReference buildComponentReference(String name, String version, String match,
            boolean required) {
        return new ComponentReference(name, version, match, required);
    }

    public static IComponentReference buildComponentReference(String name, String version, String match,
            boolean required, String[] revisions) {
        return new ComponentReference(name, version, match, required, revisions);
    }
}
