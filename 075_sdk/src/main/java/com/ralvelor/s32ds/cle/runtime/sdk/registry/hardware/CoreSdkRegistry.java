package com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware;

import java.util.List;

/**
 * Registry of the core links declared by SDKs, searchable by core id or by SDK id.
 */
public interface CoreSdkRegistry {

	/**
	 * Gets all the core links of the registry.
	 * @return a new list of the descriptors
	 */
	public List<CoreSdkDescriptor> getCoreSdkDescriptors();

	/**
	 * Gets the core links with the given coreId.
	 * @return the descriptors, or an empty list
	 */
	public List<CoreSdkDescriptor> getCoreSdkDescriptorsByCoreId(String coreId);

	/**
	 * Gets the core links declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<CoreSdkDescriptor> getCoreSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addCoreSdkDescriptor(CoreSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removeCoreSdkDescriptor(CoreSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removeCoreSdkDescriptorsBySdkId(String sdkId);
}
