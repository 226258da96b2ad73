package com.ralvelor.s32ds.cle.runtime.hardware.registry;

/**
 * Service interface used to publish descriptors
 * in a {@link BoardRegistry}.
 */
public interface BoardContributor {

	/**
	 * Fills the given registry with descriptors.
	 * @param registry registry to fill.
	 */
	void contribute(BoardRegistry registry);
}
