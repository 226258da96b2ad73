package com.ralvelor.s32ds.cle.runtime.component.registry;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between an component and an archetype.
 */
public interface ComponentArchetypeDescriptor extends ReferenceDescriptor {
	/**
	 * @return the component id
	 */
	public String getComponentId();
	/**
	 * @return the archetype id
	 */
	public String getArchetypeId();
}
