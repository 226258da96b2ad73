/*
 * Lists the memory spaces that apply to a launch. The hardware launch service turns the launch
 * configuration into a device and core pair, and the registry's descriptors are kept only when
 * both ids match exactly. Descriptors declared without a device or core are stored with empty ids,
 * so they never match a non-empty id.
 */
package com.ralvelor.s32ds.cle.runtime.memory.spaces.core;

import com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.HardwareLaunchConfigurationActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.memory.spaces.internal.core.MemorySpacesRegistry;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.debug.core.ILaunchConfiguration;

public class MemorySpaces {
	
	public static List<DeviceCoreMemorySpaceDescriptor> getDeviceCoreMemorySpaceDescriptors(ILaunchConfiguration lc) {
		// get the launch device/core
		DeviceCoreDescriptor descriptor = HardwareLaunchConfigurationActivator.getInstance().getService().getDeviceCoreDescriptor(lc);
		// A launch with no device or core gets an immutable empty list, not null.
		if (descriptor == null) {
			return Collections.emptyList();
		}
		
		String deviceId = descriptor.getDeviceId();
		String coreId = descriptor.getCoreId();
		
		// get the list of memory spaces available for the device/core
		return MemorySpacesRegistry.getInstance().getMemoryDescriptors().stream()
			.filter(desc -> deviceId.equals(desc.getDevice()) && coreId.equals(desc.getCore()))
			.collect(Collectors.toList());
	}

}
