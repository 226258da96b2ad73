/*
 * Fluent builder for ComponentInfo: each setter stores its argument and returns this so calls can
 * be chained, and build turns the collected values into a ComponentInfo once the required ones are
 * present.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.IComponentReference;

import java.util.Collection;
import java.util.Map;

class ComponentInfoBuilder {

    @Nullable String name;
    @Nullable String version;
    @Nullable Map<String, String> attributes;
    /**
     * Optional: build passes it through even when it is still null.
     */
    @Nullable Collection<IComponentReference> references;

    public ComponentInfoBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ComponentInfoBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public ComponentInfoBuilder setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
        return this;
    }

    public ComponentInfoBuilder setReferences(Collection<IComponentReference> references) {
        this.references = references;
        return this;
    }

    public ComponentInfoBuilder() {

    }

    /**
     * Throws IllegalStateException when name, version or attributes is null; references may be
     * left unset. The assert after the check cannot fail, because the check already rejected a
     * null attributes map.
     */
    public ComponentInfo build() {
        String nameL = this.name;
        String versionL = this.version;

        if (nameL == null || versionL == null || attributes == null)
            throw new IllegalStateException();

        assert (this.attributes != null);
        return new ComponentInfo(nameL, versionL, this.attributes, this.references);
    }
}
