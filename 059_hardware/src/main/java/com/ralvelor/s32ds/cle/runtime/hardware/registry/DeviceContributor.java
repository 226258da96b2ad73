package com.ralvelor.s32ds.cle.runtime.hardware.registry;

/**
 * Service interface used to publish descriptors
 * in a {@link DeviceRegistry}.
 */
public interface DeviceContributor {

	/**
	 * Fills the given registry with descriptors.
	 * @param registry registry to fill.
	 */
	void contribute(DeviceRegistry registry);
}
