package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of hardware tools.
 */
public interface HardwareToolsRegistry {

	/**
	 * Gets the hardware tools of the registry.
	 */
	public List<HardwareToolsDescriptor> getHardwareToolsDescriptors();

	/**
	 * Gets the hardware tools of a core, or null if none was found.
	 */
	public HardwareToolsDescriptor getHardwareToolsDescriptorsByCoreId(String coreId);

	/**
	 * Gets the hardware tools of a device, or null if none was found.
	 */
	public HardwareToolsDescriptor getHardwareToolsDescriptorsByDeviceId(String deviceId);

	/**
	 * Gets the hardware tools of a device core, or null if none was found.
	 */
	public HardwareToolsDescriptor getHardwareToolsDescriptorsByDeviceCoreId(String deviceCoreId);

	/**
	 * Adds hardware tools to the registry.
	 */
	public void addHardwareToolsDescriptor(HardwareToolsDescriptor hardwareToolsDescriptor);
}
