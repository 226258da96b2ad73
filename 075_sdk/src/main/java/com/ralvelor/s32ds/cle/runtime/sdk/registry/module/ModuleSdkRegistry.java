package com.ralvelor.s32ds.cle.runtime.sdk.registry.module;

import java.util.List;

/**
 * Registry of the modules declared by SDKs, searchable by module id or by SDK id.
 */
public interface ModuleSdkRegistry {

	/**
	 * Gets all the modules of the registry.
	 * @return a new list of the descriptors
	 */
	public List<ModuleSdkDescriptor> getModuleSdkDescriptors();

	/**
	 * Gets the modules with the given moduleId.
	 * @return the descriptors, or an empty list
	 */
	public List<ModuleSdkDescriptor> getModuleSdkDescriptorsByModuleId(String moduleId);

	/**
	 * Gets the modules declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<ModuleSdkDescriptor> getModuleSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addModuleSdkDescriptor(ModuleSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removeModuleSdkDescriptor(ModuleSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removeModuleSdkDescriptorsBySdkId(String sdkId);
}
