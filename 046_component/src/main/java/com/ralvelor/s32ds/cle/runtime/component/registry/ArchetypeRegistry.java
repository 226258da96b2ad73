package com.ralvelor.s32ds.cle.runtime.component.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of archetypes.
 *
 */
public interface ArchetypeRegistry {

	/**
	 * Gets the archetypes of the registry.
	 * @return the archetypes.
	 */
	public List<ArchetypeDescriptor> getArchetypeDescriptors();

	/**
	 * Gets an archetype by a specified key.
	 * @param archetypeKey archetype key
	 * @return the {@link ArchetypeDescriptor} or null if no such descriptor was found
	 */
	public ArchetypeDescriptor getArchetypeDescriptor(String archetypeKey);

	/**
	 * Adds an archetype to the registry.
	 * @param archetypeDescriptor {@link ArchetypeDescriptor} to be added.
	 */
	public void addArchetypeDescriptor(ArchetypeDescriptor archetypeDescriptor);

	/**
	 * Removes an archetype from the registry.
	 * @param archetypeDescriptor {@link ArchetypeDescriptor} to be removed.
	 */
	public void removeArchetypeDescriptor(ArchetypeDescriptor archetypeDescriptor);
}
