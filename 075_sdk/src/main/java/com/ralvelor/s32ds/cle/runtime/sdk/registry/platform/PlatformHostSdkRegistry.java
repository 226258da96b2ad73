package com.ralvelor.s32ds.cle.runtime.sdk.registry.platform;

import java.util.List;

/**
 * Registry of the host platforms declared by SDKs, searchable by host id or by SDK id.
 */
public interface PlatformHostSdkRegistry {

	/**
	 * Gets all the host platforms of the registry.
	 * @return a new list of the descriptors
	 */
	public List<PlatformHostSdkDescriptor> getPlatformHostSdkDescriptors();

	/**
	 * Gets the host platforms with the given hostId.
	 * @return the descriptors, or an empty list
	 */
	public List<PlatformHostSdkDescriptor> getPlatformHostSdkDescriptorsByHostId(String hostId);

	/**
	 * Gets the host platforms declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<PlatformHostSdkDescriptor> getPlatformHostSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addPlatformHostSdkDescriptor(PlatformHostSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removePlatformHostSdkDescriptor(PlatformHostSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removePlatformHostSdkDescriptorsBySdkId(String sdkId);
}
