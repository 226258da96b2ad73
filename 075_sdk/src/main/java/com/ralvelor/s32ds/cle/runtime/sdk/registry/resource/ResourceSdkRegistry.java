package com.ralvelor.s32ds.cle.runtime.sdk.registry.resource;

import java.util.List;

/**
 * Registry of the resources declared by SDKs, searchable by resource id or by SDK id.
 */
public interface ResourceSdkRegistry {

	/**
	 * Gets all the resources of the registry.
	 * @return a new list of the descriptors
	 */
	public List<ResourceSdkDescriptor> getResourceSdkDescriptors();

	/**
	 * Gets the resources with the given resourceId.
	 * @return the descriptors, or an empty list
	 */
	public List<ResourceSdkDescriptor> getResourceSdkDescriptorsByResourceId(String resourceId);

	/**
	 * Gets the resources declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<ResourceSdkDescriptor> getResourceSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addResourceSdkDescriptor(ResourceSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removeResourceSdkDescriptor(ResourceSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removeResourceSdkDescriptorsBySdkId(String sdkId);
}
