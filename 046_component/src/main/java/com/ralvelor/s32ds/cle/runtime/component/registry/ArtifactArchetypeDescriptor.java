package com.ralvelor.s32ds.cle.runtime.component.registry;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between an archetype and an artifact.
 */
public interface ArtifactArchetypeDescriptor extends ReferenceDescriptor {
	/**
	 * @return the artifact id
	 */
	public String getArtifactId();
	/**
	 * @return the archetype id
	 */
	public String getArchetypeId();
}
