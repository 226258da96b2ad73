package com.ralvelor.s32ds.cle.runtime.component.registry;

/**
 * Service interface used to publish a component descriptor
 * in a {@link ComponentRegistry}.
 */
public interface ComponentContributor {

	/**
	 * Fills the given component registry with component descriptors.
	 * @param componentRegistry component registry to fill.
	 */
	void contribute(ComponentRegistry componentRegistry);
}
