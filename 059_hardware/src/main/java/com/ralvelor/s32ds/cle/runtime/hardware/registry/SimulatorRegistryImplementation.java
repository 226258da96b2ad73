/*
 * Keeps simulator descriptors keyed by id as an OSGi component; additions go through the inherited
 * addEntityDescriptor into the one map that both reads use.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * OSGi component holding the simulators by id, in the order they were added.
 */
@Component
public class SimulatorRegistryImplementation extends BaseRegistry implements SimulatorRegistry {

	/**
	 * LinkedHashMap keeps ids in the order they were first put.
	 */
	private final Map<String, SimulatorDescriptor> simulators = new LinkedHashMap<>();

	@Override
	public List<SimulatorDescriptor> getSimulatorDescriptors() {
		// Copied, so editing the returned list leaves the stored simulators unchanged.
		return new ArrayList<>(simulators.values());
	}

	@Override
	public SimulatorDescriptor getSimulatorDescriptor(String simulatorId) {
		// Returns null for an id with no simulator.
		return simulators.get(simulatorId);
	}

	@Override
	public void addSimulatorDescriptor(SimulatorDescriptor simulatorDescriptor) {
		addEntityDescriptor(simulatorDescriptor, simulators, SimulatorDescriptor.class);
	}
}
