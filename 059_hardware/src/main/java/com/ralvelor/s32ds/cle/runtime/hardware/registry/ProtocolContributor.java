package com.ralvelor.s32ds.cle.runtime.hardware.registry;

/**
 * Service interface used to publish descriptors
 * in a {@link ProtocolRegistry}.
 */
public interface ProtocolContributor {

	/**
	 * Fills the given registry with descriptors.
	 * @param registry registry to fill.
	 */
	void contribute(ProtocolRegistry registry);
}
