/*
 * Static pass-throughs to the simulator registry of the shared activator instance, fetched again
 * on every call.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.SimulatorDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.SimulatorRegistry;

import java.util.List;

public class SimulatorDescriptors {

	public static SimulatorRegistry getSimulatorRegistry() {
		return HardwareRegistryCoreActivator.getDefault().getSimulatorRegistry();
	}

	public static List<SimulatorDescriptor> getSimulatorDescriptors() {
		return getSimulatorRegistry().getSimulatorDescriptors();
	}

	/**
	 * Lookup by simulatorId is left wholly to the registry, so its handling of unknown IDs applies
	 * here unchanged.
	 */
	public static SimulatorDescriptor getSimulatorDescriptor(String simulatorId) {
		return getSimulatorRegistry().getSimulatorDescriptor(simulatorId);
	}
}
