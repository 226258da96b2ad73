package com.ralvelor.s32ds.cle.runtime.sdk.registry.platform;

import java.util.List;

/**
 * Registry of the target platforms declared by SDKs, searchable by target id or by SDK id.
 */
public interface PlatformTargetSdkRegistry {

	/**
	 * Gets all the target platforms of the registry.
	 * @return a new list of the descriptors
	 */
	public List<PlatformTargetSdkDescriptor> getPlatformTargetSdkDescriptors();

	/**
	 * Gets the target platforms with the given targetId.
	 * @return the descriptors, or an empty list
	 */
	public List<PlatformTargetSdkDescriptor> getPlatformTargetSdkDescriptorsByTargetId(String targetId);

	/**
	 * Gets the target platforms declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<PlatformTargetSdkDescriptor> getPlatformTargetSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addPlatformTargetSdkDescriptor(PlatformTargetSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removePlatformTargetSdkDescriptor(PlatformTargetSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removePlatformTargetSdkDescriptorsBySdkId(String sdkId);
}
