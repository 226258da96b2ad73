package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.ArrayList;
import java.util.List;

import org.osgi.service.component.annotations.Component;

/**
 * OSGi component holding the device operation modes in the order they were added;
 * OperationModeDescriptors filters them by device, primary core and cluster.
 */
@Component
public class OperationModeRegistryImplementation implements OperationModeRegistry {

	private final List<OperationModeDescriptor> operationModes = new ArrayList<>();

	@Override
	public List<OperationModeDescriptor> getDescriptors() {
		return new ArrayList<>(operationModes);
	}

	@Override
	public void addOperationModeDescriptor(OperationModeDescriptor operationModeDescriptor) {
		operationModes.add(operationModeDescriptor);
	}
}
