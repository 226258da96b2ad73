package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry;

import java.util.Set;

/**
 * Represents an already registered {@link CompatibilitiesDataRegistry} in the internal registry.
 */
public interface CompatibilitiesDataRegistry {

    /**
     * Returns an unmodifiable view of all archetypes.
     *
     * @return unmodifiable set of all archetypes.
     */
    Set<Archetype> getAllArchetypes();

    /**
     * Returns an unmodifiable view of all compatibilities data descriptor for the specified archetype.
     *
     * @param archetype the archetype of the compatibilities data descriptor.
     * @return unmodifiable view of all compatibilities data descriptor for the specified archetype.
     */
    Set<CompatibilitiesDataDescriptor> getCompatibilitiesDataDescriptorForArchetype(Archetype archetype);

    /**
     * Adds a compatibility data descriptor for an archetype.
     *
     * @param archetype the archetype for which to add the descriptor.
     * @param compatibilitiesDataDescriptor the compatibility data descriptor to add.
     */
    void addCompatibilitiesDataDescriptorForArchetype(Archetype archetype,
            CompatibilitiesDataDescriptor compatibilitiesDataDescriptor);

    /**
     * Removes a compatibility data descriptor for the specified archetype.
     *
     * @param archetype the archetype for which to remove the descriptor
     * @param compatibilitiesDataDescriptor the compatibility data descriptor to remove.
     */
    void removeCompatibilitiesDataDescriptorForArchetype(Archetype archetype,
            CompatibilitiesDataDescriptor compatibilitiesDataDescriptor);

    /**
     * Adds an archetype to the registry.
     *
     * @param archetype the archetype to add.
     */
    void addArchetype(Archetype archetype);

    /**
     * Removes an archetype from the registry.
     *
     * @param archetype the archetype to remove.
     */
    void removeArchetype(Archetype archetype);
}
