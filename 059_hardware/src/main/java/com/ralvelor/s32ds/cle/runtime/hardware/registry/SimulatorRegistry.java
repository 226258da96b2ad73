package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of simulators.
 */
public interface SimulatorRegistry {

	/**
	 * Gets the simulators of the registry.
	 */
	public List<SimulatorDescriptor> getSimulatorDescriptors();

	/**
	 * Gets a simulator by id, or null if no such simulator was found.
	 */
	public SimulatorDescriptor getSimulatorDescriptor(String simulatorId);

	/**
	 * Adds a simulator to the registry.
	 */
	public void addSimulatorDescriptor(SimulatorDescriptor simulatorDescriptor);
}
