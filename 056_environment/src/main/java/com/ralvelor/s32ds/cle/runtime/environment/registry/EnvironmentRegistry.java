/*
 * Contract for adding, listing, looking up by id and removing environment descriptors, implemented
 * by EnvironmentRegistryImplementation.
 */
package com.ralvelor.s32ds.cle.runtime.environment.registry;

import java.util.List;

public interface EnvironmentRegistry {
	List<EnvironmentDescriptor> getEnvironmentDescriptors();

	EnvironmentDescriptor getEnvironmentDescriptor(String id);

	void addEnvironmentDescriptor(EnvironmentDescriptor descriptor);

	void removeEnvironmentDescriptor(EnvironmentDescriptor descriptor);

}
