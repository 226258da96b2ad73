package com.ralvelor.s32ds.cle.runtime.environment.registry.core;

import com.ralvelor.s32ds.cle.runtime.environment.internal.registry.core.EnvironmentRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.environment.registry.EnvironmentDescriptor;
import com.ralvelor.s32ds.cle.runtime.environment.registry.EnvironmentRegistry;

import java.util.List;

/**
 * Utility class for ease of use.
 *
 */
public class EnvironmentDescriptors {

	/**
	 * @return {@link EnvironmentRegistry} implementation
	 */
	public static EnvironmentRegistry getEnvironmentRegistry() {
		// Works only while the bundle is started and the registry service was found at start.
		// Otherwise getInstance() or its registry is null, and this call or the delegating calls
		// below throw NullPointerException.
		return EnvironmentRegistryCoreActivator.getInstance().getEnvironmentRegistry();
	}
	
	/**
	 * Add {@link EnvironmentDescriptor} to {@link EnvironmentRegistry} implementation.
	 * 
	 * @param descriptor descriptor to be added
	 */
	public static void addEnvironmentDescriptor(EnvironmentDescriptor descriptor) {
		// All helpers re-read the registry on each call instead of caching it, so they follow a
		// restart of the bundle.
		getEnvironmentRegistry().addEnvironmentDescriptor(descriptor);
	}
	
	/**
	 * Get all {@link EnvironmentDescriptor}s from {@link EnvironmentRegistry} implementation.
	 * 
	 * @return list of descriptors
	 */
	public static List<EnvironmentDescriptor> getEnvironmentDescriptors() {
		return getEnvironmentRegistry().getEnvironmentDescriptors();
	}
	
	/**
	 * Remove {@link EnvironmentDescriptor} from {@link EnvironmentRegistry} implementation.
	 * 
	 * @param descriptor descriptor to be removed
	 */
	public static void removeEnvironmentDescriptor(EnvironmentDescriptor descriptor) {
		getEnvironmentRegistry().removeEnvironmentDescriptor(descriptor);
	}
	
	/**
	 * Get {@link EnvironmentDescriptor} by id.
	 * 
	 * @param envId id of an environment
	 * @return environment descriptor
	 */
	public static EnvironmentDescriptor getEnvironmentDescriptor(String envId) {
		return getEnvironmentRegistry().getEnvironmentDescriptor(envId);
	}
}
