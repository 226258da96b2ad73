package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareToolsDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareToolsRegistry;

import java.util.List;

/**
 * This is a helper class for {@link HardwareToolsRegistry}
 */
public class HardwareToolsDescriptors {

	/**
	 * Each lookup below fetches the registry from the activator at call time, so it sees whatever
	 * registry the activator currently holds.
	 */
	public static HardwareToolsRegistry getHardwareToolsRegistry() {
		return HardwareRegistryCoreActivator.getDefault().getHardwareToolsRegistry();
	}

	/**
	 * Retrieves the hardware tools descriptors for {@link HardwareToolsRegistry}
	 * 
	 * @return the hardware tools descriptors
	 */
	public static List<HardwareToolsDescriptor> getHardwareToolsDescriptors() {
		return getHardwareToolsRegistry().getHardwareToolsDescriptors();
	}

	/**
	 * Retrieves the hardware tools descriptor for a specific core identifier
	 * 
	 * @param coreId - the core identifier
	 * @return the hardware tools descriptor
	 */
	public static HardwareToolsDescriptor getHardwareToolsCoreDescriptor(String coreId) {
		// Looks up by core id alone. Device id and device core id each use their own registry
		// method below.
		return getHardwareToolsRegistry().getHardwareToolsDescriptorsByCoreId(coreId);
	}

	/**
	 * Identifies the hardware tools descriptor of a specific device
	 * identifier based on the deviceId
	 * 
	 * @param deviceId - the hardware device id navigation
	 * @return the hardware tools descriptor
	 */
	public static HardwareToolsDescriptor getHardwareToolsDeviceDescriptor(String deviceId) {
		// Looks up by device id only. For a lookup by device core id, use
		// getHardwareToolsDeviceCoreDescriptor.
		return getHardwareToolsRegistry().getHardwareToolsDescriptorsByDeviceId(deviceId);
	}

	/**
	 * Identifies the hardware tools descriptor of a specific device
	 * identifier based on the deviceCoreId
	 * 
	 * @param deviceCoreId - the hardware device core id navigation
	 * @return the hardware tools descriptor
	 */
	public static HardwareToolsDescriptor getHardwareToolsDeviceCoreDescriptor(String deviceCoreId) {
		// Looks up by device core id, which goes to a different registry method than the device id
		// lookup.
		return getHardwareToolsRegistry().getHardwareToolsDescriptorsByDeviceCoreId(deviceCoreId);
	}
}
