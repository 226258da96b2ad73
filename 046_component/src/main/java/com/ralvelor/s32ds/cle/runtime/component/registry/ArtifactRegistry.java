package com.ralvelor.s32ds.cle.runtime.component.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of artifacts.
 *
 */
public interface ArtifactRegistry {

	/**
	 * Gets the artifacts of the registry.
	 * @return the artifacts.
	 */
	public List<ArtifactDescriptor> getArtifactDescriptors();

	/**
	 * Gets an artifact by a specified key.
	 * @param artifactKey artifact key
	 * @return the {@link ArtifactDescriptor} or null if no such descriptor was found
	 */
	public ArtifactDescriptor getArtifactDescriptor(String artifactKey);

	/**
	 * Adds an artifact to the registry.
	 * @param artifactDescriptor {@link ArtifactDescriptor} to be added.
	 */
	public void addArtifactDescriptor(ArtifactDescriptor artifactDescriptor);

	/**
	 * Removes an artifact from the registry.
	 * @param artifactDescriptor {@link ArtifactDescriptor} to be removed.
	 */
	public void removeArtifactDescriptor(ArtifactDescriptor artifactDescriptor);

	/**
	 * Given an artifact id, returns the ArtifactArchetypeDescriptor list
	 * of the artifact.
	 * @param artifactId
	 * @return if found association, returns the ArtifactArchetypeDescriptor list of the artifact.
	 * 		   if not found any association, returns the emtpty ArtifactArchetypeDescriptor list.
	 * @note id is used as key
	 */
	public List<ArtifactArchetypeDescriptor> getArtifactArchetypeDescriptorsByArtifactId(String artifactId);
	/**
	 * Given an archetype id, returns the ArtifactArchetypeDescriptor list
	 * of the archetype.
	 * @param archetypeId
	 * @return if found association, returns the ArtifactArchetypeDescriptor list of the archetype.
	 * 		   if not found any association, returns the emtpty ArtifactArchetypeDescriptor list.
	 * @note id is used as key
	 */
	public List<ArtifactArchetypeDescriptor> getArtifactArchetypeDescriptorsByArchetypeId(String archetypeId);
	/**
	 * Adds an artifact-archetype association to the registry
	 * @param artifactArchetypeDescriptor
	 */
	public void addArtifactArchetypeDescriptor(ArtifactArchetypeDescriptor artifactArchetypeDescriptor);
	/**
	 * Removes an artifact-archetype association from the registry
	 * @param artifactArchetypeDescriptor
	 */
	public void removeArtifactArchetypeDescriptor(ArtifactArchetypeDescriptor artifactArchetypeDescriptor);
}
