/*
 * Holds flashes by id, flash-protocol references, and flash algorithms, which are both entities
 * keyed by id and references between a flash and a device. Adds go through BaseRegistry helpers.
 * List reads copy insertion-ordered map values, and the per-key reads use the source-side helper
 * for flash ids and the target-side helper for protocol and device ids.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * OSGi component holding the flashes by id, the flash-protocol references indexed from both ends,
 * and the flash algorithms by id, by flash id and by device id; HardwareRegistryCoreActivator fills
 * it from the flashes extension point and its contributors.
 */
@Component
public class FlashRegistryImplementation extends BaseRegistry implements FlashRegistry {

	private final Map<String, FlashDescriptor> flashes = new LinkedHashMap<>();
	private final Map<String, Collection<FlashProtocolDescriptor>> flash2flashProtocols = new HashMap<>();
	private final Map<String, Collection<FlashProtocolDescriptor>> protocol2flashProtocols = new HashMap<>();
	/**
	 * Flash algorithms are kept here for direct lookup by their own id and again in the two index
	 * maps below.
	 */
	private final Map<String, FlashAlgorithmDescriptor> flashAlgorithms = new LinkedHashMap<>();
	private final Map<String, Collection<FlashAlgorithmDescriptor>> flash2flashAlgorithms = new HashMap<>();
	private final Map<String, Collection<FlashAlgorithmDescriptor>> device2flashAlgorithms = new HashMap<>();

	@Override
	public List<FlashDescriptor> getFlashDescriptors() {
		return new ArrayList<>(flashes.values());
	}

	@Override
	public FlashDescriptor getFlashDescriptor(String flashId) {
		return flashes.get(flashId);
	}

	@Override
	public void addFlashDescriptor(FlashDescriptor flashDescriptor) {
		addEntityDescriptor(flashDescriptor, flashes, FlashDescriptor.class);
	}

	@Override
	public List<FlashProtocolDescriptor> getFlashProtocolDescriptorsByFlashId(String flashId) {
		return getReferenceDescriptorsBySourceId(flashId, flash2flashProtocols, FlashProtocolDescriptor.class);
	}

	@Override
	public List<FlashProtocolDescriptor> getFlashProtocolDescriptorsByProtocolId(String protocolId) {
		return getReferenceDescriptorsByTargetId(protocolId, protocol2flashProtocols, FlashProtocolDescriptor.class);
	}

	@Override
	public void addFlashProtocolDescriptor(FlashProtocolDescriptor flashProtocolDescriptor) {
		// The protocol-side map is passed second, matching the target-side read by protocol id.
		addReferenceDescriptor(flashProtocolDescriptor, flash2flashProtocols, protocol2flashProtocols, FlashProtocolDescriptor.class);
	}

	@Override
	public List<FlashAlgorithmDescriptor> getFlashAlgorithmDescriptors() {
		// A new list on each call, in the order algorithm ids first entered the map.
		return new ArrayList<>(flashAlgorithms.values());
	}

	@Override
	public FlashAlgorithmDescriptor getFlashAlgorithmDescriptor(String flashAlgorithmId) {
		// Returns null for an unknown id. This reads only the entity map, not the reference
		// indexes.
		return flashAlgorithms.get(flashAlgorithmId);
	}

	@Override
	public List<FlashAlgorithmDescriptor> getFlashAlgorithmDescriptorsByFlashId(String flashId) {
		return getReferenceDescriptorsBySourceId(flashId, flash2flashAlgorithms, FlashAlgorithmDescriptor.class);
	}

	@Override
	public List<FlashAlgorithmDescriptor> getFlashAlgorithmDescriptorsByDeviceId(String deviceId) {
		// Indexed by device id, the target side of each flash algorithm. Flashes and protocols are
		// not consulted here.
		return getReferenceDescriptorsByTargetId(deviceId, device2flashAlgorithms, FlashAlgorithmDescriptor.class);
	}

	@Override
	public void addFlashAlgorithmDescriptor(FlashAlgorithmDescriptor flashAlgorithmDescriptor) {
		addEntityDescriptor(flashAlgorithmDescriptor, flashAlgorithms, FlashAlgorithmDescriptor.class);
		// Both calls are needed: the entity call backs the id lookup and the full list, and the
		// reference call backs the by-flash and by-device reads.
		addReferenceDescriptor(flashAlgorithmDescriptor, flash2flashAlgorithms, device2flashAlgorithms, FlashAlgorithmDescriptor.class);
	}
}
