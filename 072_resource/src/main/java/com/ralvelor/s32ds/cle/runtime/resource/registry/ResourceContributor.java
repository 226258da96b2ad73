/*
 * Callback that lets an implementer contribute entries to the given resource registry.
 */
package com.ralvelor.s32ds.cle.runtime.resource.registry;

public interface ResourceContributor {
	void contribute(ResourceRegistry reg);
}
