/*
 * Base for the info builders. It holds the name, sub-family, family, version and attribute fields
 * that the subclasses' build methods check and pass to the constructors.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;

import java.util.Map;

abstract class InfoBuilder {

    @Nullable String name;
    @Nullable String subFamily;
    @Nullable String family;
    @Nullable String version;
    @Nullable Map<String, String> attributes;

    /**
     * Each setter returns the builder typed as InfoBuilder. A chained call therefore needs a cast,
     * or must end, before it can reach a subclass method such as build.
     */
    public InfoBuilder setName(final String name) {
        this.name = name;
        return this;
    }

    public InfoBuilder setSubFamily(final String subFamily) {
        this.subFamily = subFamily;
        return this;
    }

    public InfoBuilder setFamily(final String family) {
        this.family = family;
        return this;
    }

    public InfoBuilder setVersion(final String version) {
        this.version = version;
        return this;
    }

    public InfoBuilder setAttributes(final Map<String, String> attributes) {
        this.attributes = attributes;
        return this;
    }

}
