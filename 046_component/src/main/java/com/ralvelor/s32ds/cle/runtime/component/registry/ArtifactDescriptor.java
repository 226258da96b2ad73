package com.ralvelor.s32ds.cle.runtime.component.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 * Interface for a descriptor which defines an artifact.
 * 
 */
public interface ArtifactDescriptor extends EntityDescriptor {

	/**
	 * @return the path of the artifact.
	 */
	public String getPath();
}
