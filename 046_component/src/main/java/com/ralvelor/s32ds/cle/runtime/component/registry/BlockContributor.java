package com.ralvelor.s32ds.cle.runtime.component.registry;

/**
 * Service interface used to publish block descriptors
 * in a {@link BlockRegistry}.
 */
public interface BlockContributor {

	/**
	 * Fills the given block registry with block descriptors.
	 * @param blockRegistry block registry to fill.
	 */
	void contribute(BlockRegistry blockRegistry);
}
