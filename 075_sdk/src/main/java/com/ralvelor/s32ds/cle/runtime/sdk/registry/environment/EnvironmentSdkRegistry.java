package com.ralvelor.s32ds.cle.runtime.sdk.registry.environment;

import java.util.List;

/**
 * Registry of the environment variables declared by SDKs, searchable by name or by SDK id.
 */
public interface EnvironmentSdkRegistry {

	/**
	 * Gets all the environment variables of the registry.
	 * @return a new list of the descriptors
	 */
	public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptors();

	/**
	 * Gets the environment variables with the given name.
	 * @return the descriptors, or an empty list
	 */
	public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsByName(String name);

	/**
	 * Gets the environment variables declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<EnvironmentSdkDescriptor> getEnvironmentSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addEnvironmentSdkDescriptor(EnvironmentSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removeEnvironmentSdkDescriptor(EnvironmentSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removeEnvironmentSdkDescriptorsBySdkId(String sdkId);
}
