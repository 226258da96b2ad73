package com.ralvelor.s32ds.cle.runtime.hardware.registry;

/**
 * Service interface used to publish descriptors
 * in a {@link CoreRegistry}.
 */
public interface CoreContributor {

	/**
	 * Fills the given registry with descriptors.
	 * @param registry registry to fill.
	 */
	void contribute(CoreRegistry registry);
}
