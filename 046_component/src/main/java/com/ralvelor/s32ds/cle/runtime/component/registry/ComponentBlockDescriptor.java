package com.ralvelor.s32ds.cle.runtime.component.registry;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between a component and a block.
 */
public interface ComponentBlockDescriptor extends ReferenceDescriptor {
	/**
	 * @return the component id
	 */
	public String getComponentId();
	/**
	 * @return the block id
	 */
	public String getBlockId();
}
