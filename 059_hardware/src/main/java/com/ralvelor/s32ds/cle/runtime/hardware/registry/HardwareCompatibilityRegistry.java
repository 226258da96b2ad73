package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of hardware compatible with other hardware, per component.
 */
public interface HardwareCompatibilityRegistry {

	/**
	 * Gets the hardware compatibilities of the registry.
	 */
	public List<HardwareCompatibilityDescriptor> getHardwareCompatibilityDescriptors();

	/**
	 * Gets the hardware compatibilities of a component, or an empty list.
	 */
	public List<HardwareCompatibilityDescriptor> getHardwareCompatibilityDescriptors(String component);

	/**
	 * Gets the hardware compatibility of a component for a source hardware, or null if none was found.
	 */
	public HardwareCompatibilityDescriptor getCompatibleHardwareByComponent(String component, String source);

	/**
	 * Adds a hardware compatibility to the registry.
	 */
	public void addHardwareCompatiblityDescriptor(HardwareCompatibilityDescriptor hardwareCompatibilityDescriptor);
}
