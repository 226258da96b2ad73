package com.ralvelor.s32ds.cle.runtime.hardware.registry;

/**
 * Service interface used to publish descriptors
 * in a {@link FamilyRegistry}.
 */
public interface FamilyContributor {

	/**
	 * Fills the given registry with descriptors.
	 * @param registry registry to fill.
	 */
	void contribute(FamilyRegistry registry);
}
