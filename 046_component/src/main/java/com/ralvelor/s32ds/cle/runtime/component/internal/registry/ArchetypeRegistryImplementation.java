/*
 * Keeps archetype descriptors in a single map keyed by id and publishes them as an OSGi
 * Declarative Services component behind the ArchetypeRegistry interface. Adds and removes go
 * through the inherited entity helpers, which receive the map and the descriptor type. The two
 * lookups read the map directly.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry;

import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

@Component
public class ArchetypeRegistryImplementation extends BaseRegistry implements ArchetypeRegistry {

    /**
     * Contains the archetype descriptors from the registry.
     */
    private final Map<String, ArchetypeDescriptor> archetypeDescriptors = new HashMap<>();

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry#getArchetypeDescriptors()
     */
    @Override
    public List<ArchetypeDescriptor> getArchetypeDescriptors() {
        // Copies the map's values into a new list, so a caller can change the list without
        // changing the registry. The order follows HashMap iteration and is unspecified.
        return new ArrayList<>(this.archetypeDescriptors.values());
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry#getArchetypeDescriptor(java.lang.String)
     */
    @Override
    public ArchetypeDescriptor getArchetypeDescriptor(String archetypeId) {
        // A plain map lookup: an id with no entry yields null rather than an exception.
        return this.archetypeDescriptors.get(archetypeId);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry#addArchetypeDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor)
     */
    @Override
    public void addArchetypeDescriptor(ArchetypeDescriptor archetypeDescriptor) {
        // The key and the handling of a repeated id are left to the inherited helper. This method
        // only supplies its map and the descriptor type.
        addEntityDescriptor(archetypeDescriptor, this.archetypeDescriptors, ArchetypeDescriptor.class);
    }

    /**
     * @see com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry#removeArchetypeDescriptor(com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor)
     */
    @Override
    public void removeArchetypeDescriptor(ArchetypeDescriptor archetypeDescriptor) {
        // Removal goes through the inherited helper with the same map and type as adding, so the
        // two operations act on the same entries.
        removeEntityDescriptor(archetypeDescriptor, this.archetypeDescriptors, ArchetypeDescriptor.class);
    }
}
