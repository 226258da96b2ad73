/*
 * Static lookups over the operation-mode descriptors held by the shared activator's registry: each
 * query reads the whole descriptor list afresh, then filters it by device and by primary core or
 * cluster.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.OperationModeDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.OperationModeRegistry;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * This is a helper class for {@link OperationModeRegistry}
 */
public class OperationModeDescriptors {

	public static OperationModeRegistry getOperationModeRegistry() {
		return HardwareRegistryCoreActivator.getDefault().getClusterRegistry();
	}

	public static List<OperationModeDescriptor> getOpModeDescriptors() {
		return getOperationModeRegistry().getDescriptors();
	}

	/**
	 * Matches on device equality and on primaryCore being a key of the primary-to-secondary map;
	 * findAny gives no order, so with several matches any one may be returned, and none gives an
	 * empty Optional.
	 */
	public static Optional<OperationModeDescriptor> getOperationModeDescriptor(String device, String primaryCore) {
		return getOpModeDescriptors()
				.stream()
				.filter(descriptor -> descriptor.getDevice().equals(device))
				.filter(descriptor -> descriptor.getPrimary2Secondary().containsKey(primaryCore))
				.findAny();
	}

	/**
	 * Returns every descriptor matching both device and cluster, in list order; an empty list when
	 * none match.
	 */
	public static List<OperationModeDescriptor> getOperationModeDescriptorByCluster(String device, String cluster) {
		return getOpModeDescriptors()
				.stream()
				.filter(descriptor -> descriptor.getDevice().equals(device))
				.filter(descriptor -> descriptor.getCluster().equals(cluster))
				.collect(Collectors.toList());
	}
}
