/*
 * Devices, device cores and clusters sit in insertion-ordered maps filled through BaseRegistry's
 * entity helper, and device cores also pass through the reference helper into a by-device and a
 * by-core index. Revisions are gathered per device id as devices are added. Substitutions redirect
 * a device core id only at lookup time.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * OSGi component holding the devices, the device cores (by id, by device id and by core id), the
 * device core substitutions and the clusters; HardwareRegistryCoreActivator fills it from the
 * devices extension point and its contributors.
 */
@Component
public class DeviceRegistryImplementation extends BaseRegistry implements DeviceRegistry {

	private final Map<String, DeviceDescriptor> devices = new LinkedHashMap<>();
	/**
	 * Holds one LinkedHashSet per device id, so a repeated revision is kept once and revisions
	 * keep the order they were first seen.
	 */
	private final Map<String, Collection<String>> device2revisions = new HashMap<>();
	private final Map<String, DeviceCoreDescriptor> deviceCores = new LinkedHashMap<>();
	private final Map<String, Collection<DeviceCoreDescriptor>> device2deviceCores = new HashMap<>();
	private final Map<String, Collection<DeviceCoreDescriptor>> core2deviceCores = new HashMap<>();
	private final Map<String, String> deviceCoreSubstitutions = new HashMap<>();
	private final Map<String, ClusterDescriptor> clusters = new LinkedHashMap<>();

	@Override
	public List<DeviceDescriptor> getDeviceDescriptors() {
		return new ArrayList<>(devices.values());
	}

	@Override
	public DeviceDescriptor getDeviceDescriptor(String deviceId) {
		return devices.get(deviceId);
	}

	/**
	 * A device that declares a revision adds it to the revisions of its id.
	 */
	@Override
	public void addDeviceDescriptor(DeviceDescriptor deviceDescriptor) {
		// A null descriptor, a null revision or an empty revision records nothing here. Example:
		// adding id X with revision A, then X with B, then X with A again gives
		// getRevisionByDevice(X) = [A, B].
		if (deviceDescriptor != null && deviceDescriptor.getRevision() != null && !deviceDescriptor.getRevision().isEmpty()) {
			device2revisions.computeIfAbsent(deviceDescriptor.getId(), id -> new LinkedHashSet<>()).add(deviceDescriptor.getRevision());
		}
		addEntityDescriptor(deviceDescriptor, devices, DeviceDescriptor.class);
	}

	@Override
	public Collection<String> getRevisionByDevice(String deviceId) {
		// An unknown id yields a new empty list rather than null.
		return new ArrayList<>(device2revisions.getOrDefault(deviceId, Collections.emptySet()));
	}

	@Override
	public List<DeviceCoreDescriptor> getDeviceCoreDescriptors() {
		return new ArrayList<>(deviceCores.values());
	}

	@Override
	public DeviceCoreDescriptor getDeviceCoreDescriptor(String deviceCoreId) {
		DeviceCoreDescriptor descriptor = deviceCores.get(deviceCoreId);
		// A stored id always wins over its substitute. Substitution is followed one step only:
		// with a->b and b->c, asking for a looks up b directly and returns null if b itself is not
		// stored.
		if (descriptor == null && deviceCoreSubstitutions.containsKey(deviceCoreId)) {
			descriptor = deviceCores.get(deviceCoreSubstitutions.get(deviceCoreId));
		}
		return descriptor;
	}

	@Override
	public List<DeviceCoreDescriptor> getDeviceCoreDescriptorsByDeviceId(String deviceId) {
		return getReferenceDescriptorsBySourceId(deviceId, device2deviceCores, DeviceCoreDescriptor.class);
	}

	@Override
	public List<DeviceCoreDescriptor> getDeviceCoreDescriptorsByCoreId(String coreId) {
		return getReferenceDescriptorsByTargetId(coreId, core2deviceCores, DeviceCoreDescriptor.class);
	}

	@Override
	public void addDeviceCoreDescriptor(DeviceCoreDescriptor deviceCoreDescriptor) {
		// The same object is stored as an entity and as a reference, so its own id and the device
		// and core index maps all lead to it.
		addEntityDescriptor(deviceCoreDescriptor, deviceCores, DeviceCoreDescriptor.class);
		addReferenceDescriptor(deviceCoreDescriptor, device2deviceCores, core2deviceCores, DeviceCoreDescriptor.class);
	}

	@Override
	public void addDeviceCoreSubstitution(String deviceCoreId, String substituteId) {
		// Replaces any earlier substitute for this id. The target need not be registered yet,
		// since it is resolved on every lookup.
		deviceCoreSubstitutions.put(deviceCoreId, substituteId);
	}

	@Override
	public List<ClusterDescriptor> getClusterDescriptors() {
		return new ArrayList<>(clusters.values());
	}

	@Override
	public ClusterDescriptor getClusterDescriptorByName(String clusterName) {
		// Scans clusters in insertion order and returns the first whose name equals the argument,
		// so the earliest wins on duplicate names. A null argument matches none.
		return clusters.values().stream().filter(cluster -> cluster.getName().equals(clusterName)).findFirst().orElse(null);
	}

	@Override
	public void addClusterDescriptor(ClusterDescriptor clusterDescriptor) {
		addEntityDescriptor(clusterDescriptor, clusters, ClusterDescriptor.class);
	}
}
