package com.ralvelor.s32ds.cle.runtime.component.registry;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between an component and an artifact.
 */
public interface ComponentArtifactDescriptor extends ReferenceDescriptor {
	/**
	 * @return the component id
	 */
	public String getComponentId();
	/**
	 * @return the artifact id
	 */
	public String getArtifactId();
}
