package com.ralvelor.s32ds.cle.runtime.component.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

/**
 * Interface for a descriptor which defines a block.
 * 
 */
public interface BlockDescriptor extends EntityDescriptor {

	/**
	 * Returns the URI fragment of the block.
	 */
	public String getUriFragment();

	/**
	 * Returns the URI of the block.
	 */
	public String getUri();

}
