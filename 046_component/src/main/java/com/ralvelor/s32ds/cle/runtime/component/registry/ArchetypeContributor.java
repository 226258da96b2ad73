package com.ralvelor.s32ds.cle.runtime.component.registry;

/**
 * Service interface used to publish an archetype descriptor
 * in an {@link ArchetypeRegistry}.
 */
public interface ArchetypeContributor {

	/**
	 * Fills the given archetype registry with archetype descriptors.
	 * @param archetypeRegistry archetype registry to fill.
	 */
	void contribute(ArchetypeRegistry archetypeRegistry);
}
