/*
 * In-memory registry, published as an OSGi component, that maps each archetype to its own set of
 * compatibilities data descriptors. An archetype must first be registered with addArchetype before
 * descriptors can be added to it, removed from it or read for it. An unknown archetype, a
 * duplicate archetype or descriptor, or a missing descriptor is handled the same way: a message is
 * logged through the activator's shared instance, the map is left unchanged, and no exception is
 * thrown. Read methods return unmodifiable views over the live map and sets, so later changes show
 * through them.
 */
package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.internal;

import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.Archetype;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilitiesDataDescriptor;
import com.ralvelor.s32ds.ext.rcp.compatibility.data.registry.CompatibilitiesDataRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.osgi.util.NLS;
import org.osgi.service.component.annotations.Component;

/**
 * Implementation of the compatibilities data registry.
 */
@Component
public class CompatibilitiesDataRegistryImplementation extends BaseRegistry implements CompatibilitiesDataRegistry {

    /** Map containing archetype and compatibilities data descriptor mapping. */
    private Map<Archetype, Set<CompatibilitiesDataDescriptor>> archetype2CompatibilitiesDataDescriptors;

    public CompatibilitiesDataRegistryImplementation() {
        super();
        // The map starts empty, so every archetype has to be added before it can be used.
        this.archetype2CompatibilitiesDataDescriptors = new HashMap<>();
    }

    @Override
    public Set<Archetype> getAllArchetypes() {
        // This is a view of the key set, not a copy, so archetypes added or removed later appear
        // in it, and callers cannot change the registry through it.
        return Collections.unmodifiableSet(this.archetype2CompatibilitiesDataDescriptors.keySet());
    }

    @Override
    public Set<CompatibilitiesDataDescriptor> getCompatibilitiesDataDescriptorForArchetype(Archetype archetype) {
        Set<CompatibilitiesDataDescriptor> ids = this.archetype2CompatibilitiesDataDescriptors.get(archetype);
        // An archetype that is unknown or was removed gets an empty immutable set after logging.
        // Apart from the log, callers cannot tell this case from a registered archetype that has
        // no descriptors.
        if (ids == null) {
            CompatibilitiesDataRegistryActivator.getInstance()
                    .logError(NLS.bind(Messages.CompatibilitiesDataRegistryImplementation_NotExistArchetype, archetype));
            return Collections.emptySet();
        }
        return Collections.unmodifiableSet(ids);
    }

    @Override
    public void addCompatibilitiesDataDescriptorForArchetype(Archetype archetype,
            CompatibilitiesDataDescriptor compatibilitiesDataDescriptor) {
        // The archetype must already be registered, because only addArchetype creates the set that
        // receives descriptors.
        if (!this.archetype2CompatibilitiesDataDescriptors.containsKey(archetype)) {
            CompatibilitiesDataRegistryActivator.getInstance()
                    .logError(NLS.bind(Messages.CompatibilitiesDataRegistryImplementation_NotExistArchetype, archetype));
            return;
        }
        Set<CompatibilitiesDataDescriptor> set = this.archetype2CompatibilitiesDataDescriptors.get(archetype);
        // Set.add returns false when an equal descriptor (by equals and hashCode) is already
        // present. In that case the set is unchanged and only a message is logged.
        if (!set.add(compatibilitiesDataDescriptor)) {
            CompatibilitiesDataRegistryActivator.getInstance()
                    .logError(
                            NLS.bind(Messages.CompatibilitiesDataRegistryImplementation_ComponentIdForArchetypeAlreadyExist,
                                    compatibilitiesDataDescriptor, archetype));
        }
    }

    @Override
    public void removeCompatibilitiesDataDescriptorForArchetype(Archetype archetype,
            CompatibilitiesDataDescriptor compatibilitiesDataDescriptor) {
        if (!this.archetype2CompatibilitiesDataDescriptors.containsKey(archetype)) {
            CompatibilitiesDataRegistryActivator.getInstance()
                    .logError(NLS.bind(Messages.CompatibilitiesDataRegistryImplementation_NotExistArchetype, archetype));
            return;
        }
        Set<CompatibilitiesDataDescriptor> set = this.archetype2CompatibilitiesDataDescriptors.get(archetype);
        // The descriptor is checked first, so removing one that was never added is logged rather
        // than ignored silently.
        if (!set.contains(compatibilitiesDataDescriptor)) {
            CompatibilitiesDataRegistryActivator.getInstance()
                    .logError(
                            NLS.bind(Messages.CompatibilitiesDataRegistryImplementation_NotExistComponentIdForArchetype,
                                    compatibilitiesDataDescriptor, archetype));
            return;
        }
        set.remove(compatibilitiesDataDescriptor);
    }

    @Override
    public void addArchetype(Archetype archetype) {
        // Adding an existing archetype again is refused, because put would replace its descriptor
        // set with an empty one.
        if (this.archetype2CompatibilitiesDataDescriptors.containsKey(archetype)) {
            CompatibilitiesDataRegistryActivator.getInstance().logError(
                    NLS.bind(Messages.CompatibilitiesDataRegistryImplementation_ArchetypeAlreadyExist, archetype));
            return;
        }
        this.archetype2CompatibilitiesDataDescriptors.put(archetype, new HashSet<>());
    }

    @Override
    public void removeArchetype(Archetype archetype) {
        if (!this.archetype2CompatibilitiesDataDescriptors.containsKey(archetype)) {
            CompatibilitiesDataRegistryActivator.getInstance()
                    .logError(NLS.bind(Messages.CompatibilitiesDataRegistryImplementation_NotExistArchetype, archetype));
            return;
        }
        // Removing the key drops all of the archetype's descriptors with it. Views returned
        // earlier by getCompatibilitiesDataDescriptorForArchetype still show the detached set.
        this.archetype2CompatibilitiesDataDescriptors.remove(archetype);
    }
}
