/*
 * Describes a component by the name, version and attributes it inherits from BaseInfo, plus a
 * collection of component references, all of which toString prints.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.IComponentInfo;
import com.ralvelor.swtools.kex.api.IComponentReference;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class ComponentInfo extends BaseInfo implements IComponentInfo {

    Collection<IComponentReference> references;

    public ComponentInfo(String name, String version, Map<String, String> attributes,
            @Nullable Collection<IComponentReference> references) {
        super(name, version, attributes);
        // A null collection becomes an immutable empty list, so getReferences never returns null.
        // A given collection is kept as passed, not copied.
        if (references == null)
            this.references = Collections.emptyList();
        else
            this.references = references;
    }

    @Override
    public Collection<IComponentReference> getReferences() {
        return references;
    }

    @Override
    public String toString() {
        return "ComponentInfo [name=" + name + ", version=" + version + ", attributes=" + attributes
                + ", references=" + references + "]";
    }

}
