package com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware;

import java.util.List;

/**
 * Registry of the device core links declared by SDKs, searchable by devicecore id or by SDK id.
 */
public interface DeviceCoreSdkRegistry {

	/**
	 * Gets all the device core links of the registry.
	 * @return a new list of the descriptors
	 */
	public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptors();

	/**
	 * Gets the device core links with the given deviceCoreId.
	 * @return the descriptors, or an empty list
	 */
	public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsByDeviceCoreId(String deviceCoreId);

	/**
	 * Gets the device core links declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<DeviceCoreSdkDescriptor> getDeviceCoreSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addDeviceCoreSdkDescriptor(DeviceCoreSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removeDeviceCoreSdkDescriptor(DeviceCoreSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removeDeviceCoreSdkDescriptorsBySdkId(String sdkId);
}
