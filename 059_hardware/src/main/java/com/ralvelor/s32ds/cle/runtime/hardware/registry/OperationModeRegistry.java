package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of device operation modes.
 */
public interface OperationModeRegistry {

	/**
	 * Gets the operation modes of the registry.
	 */
	public List<OperationModeDescriptor> getDescriptors();

	/**
	 * Adds an operation mode to the registry.
	 */
	public void addOperationModeDescriptor(OperationModeDescriptor operationModeDescriptor);
}
