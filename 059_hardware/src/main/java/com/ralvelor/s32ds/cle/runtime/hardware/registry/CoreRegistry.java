package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of cores.
 */
public interface CoreRegistry {

	/**
	 * Gets the cores of the registry.
	 */
	public List<CoreDescriptor> getCoreDescriptors();

	/**
	 * Gets a core by id, or null if no such core was found.
	 */
	public CoreDescriptor getCoreDescriptor(String coreId);

	/**
	 * Adds a core to the registry.
	 */
	public void addCoreDescriptor(CoreDescriptor coreDescriptor);
}
