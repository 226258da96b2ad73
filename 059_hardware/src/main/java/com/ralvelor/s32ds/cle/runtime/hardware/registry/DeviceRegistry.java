package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.Collection;
import java.util.List;

/**
 * This interface encapsulates a registry of devices, of their cores and of clusters.
 */
public interface DeviceRegistry {

	/**
	 * Gets the devices of the registry.
	 */
	public List<DeviceDescriptor> getDeviceDescriptors();

	/**
	 * Gets a device by id, or null if no such device was found.
	 */
	public DeviceDescriptor getDeviceDescriptor(String deviceId);

	/**
	 * Adds a device to the registry.
	 */
	public void addDeviceDescriptor(DeviceDescriptor deviceDescriptor);

	/**
	 * Gets the revisions known for a device, or an empty collection.
	 */
	public Collection<String> getRevisionByDevice(String deviceId);

	/**
	 * Gets the device cores of the registry.
	 */
	public List<DeviceCoreDescriptor> getDeviceCoreDescriptors();

	/**
	 * Gets a device core by id, or by the id a substitution maps it to; null if no such device core was found.
	 */
	public DeviceCoreDescriptor getDeviceCoreDescriptor(String deviceCoreId);

	/**
	 * Gets the device cores of a device, or an empty list.
	 */
	public List<DeviceCoreDescriptor> getDeviceCoreDescriptorsByDeviceId(String deviceId);

	/**
	 * Gets the device cores of a core, or an empty list.
	 */
	public List<DeviceCoreDescriptor> getDeviceCoreDescriptorsByCoreId(String coreId);

	/**
	 * Adds a device core to the registry.
	 */
	public void addDeviceCoreDescriptor(DeviceCoreDescriptor deviceCoreDescriptor);

	/**
	 * Makes a device core id stand for the device core of another id.
	 */
	public void addDeviceCoreSubstitution(String deviceCoreId, String substituteId);

	/**
	 * Gets the clusters of the registry.
	 */
	public List<ClusterDescriptor> getClusterDescriptors();

	/**
	 * Gets a cluster by name, or null if no such cluster was found.
	 */
	public ClusterDescriptor getClusterDescriptorByName(String clusterName);

	/**
	 * Adds a cluster to the registry.
	 */
	public void addClusterDescriptor(ClusterDescriptor clusterDescriptor);
}
