package com.ralvelor.s32ds.cle.runtime.component.registry;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between an archetype and a block.
 */
public interface BlockArchetypeDescriptor extends ReferenceDescriptor {
	/**
	 * @return the block id
	 */
	public String getBlockId();
	/**
	 * @return the archetype id
	 */
	public String getArchetypeId();
}
