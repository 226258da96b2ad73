package com.ralvelor.s32ds.cle.runtime.component.registry;

/**
 * Service interface used to publish artifact descriptors
 * in an {@link ArtifactRegistry}.
 */
public interface ArtifactContributor {

	/**
	 * Fills the given artifact registry with artifact descriptors.
	 * @param artifactRegistry artifact registry to fill.
	 */
	void contribute(ArtifactRegistry artifactRegistry);
}
