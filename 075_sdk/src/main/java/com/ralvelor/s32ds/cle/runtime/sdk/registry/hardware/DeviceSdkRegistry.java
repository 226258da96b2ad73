package com.ralvelor.s32ds.cle.runtime.sdk.registry.hardware;

import java.util.List;

/**
 * Registry of the device links declared by SDKs, searchable by device id or by SDK id.
 */
public interface DeviceSdkRegistry {

	/**
	 * Gets all the device links of the registry.
	 * @return a new list of the descriptors
	 */
	public List<DeviceSdkDescriptor> getDeviceSdkDescriptors();

	/**
	 * Gets the device links with the given deviceId.
	 * @return the descriptors, or an empty list
	 */
	public List<DeviceSdkDescriptor> getDeviceSdkDescriptorsByDeviceId(String deviceId);

	/**
	 * Gets the device links declared by the SDK of the given id.
	 * @return the descriptors, or an empty list
	 */
	public List<DeviceSdkDescriptor> getDeviceSdkDescriptorsBySdkId(String sdkId);

	/**
	 * Adds a descriptor to the registry.
	 */
	public void addDeviceSdkDescriptor(DeviceSdkDescriptor descriptor);

	/**
	 * Removes a descriptor from the registry.
	 */
	public void removeDeviceSdkDescriptor(DeviceSdkDescriptor descriptor);

	/**
	 * Removes every descriptor declared by the SDK of the given id.
	 */
	public void removeDeviceSdkDescriptorsBySdkId(String sdkId);
}
