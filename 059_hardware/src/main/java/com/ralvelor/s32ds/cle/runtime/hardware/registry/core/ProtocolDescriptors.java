package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashProtocolDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This is a helper class for {@link ProtocolRegistry}
 */
public class ProtocolDescriptors {

	public static ProtocolRegistry getProtocolRegistry() {
		return HardwareRegistryCoreActivator.getDefault().getProtocolRegistry();
	}

	/**
	 * Retrieves the protocol descriptors for {@link ProtocolRegistry}
	 * 
	 * @return the protocol descriptors
	 */
	public static List<ProtocolDescriptor> getProtocolDescriptors() {
		ProtocolRegistry protocolRegistry = HardwareRegistryCoreActivator.getDefault().getProtocolRegistry();
		return protocolRegistry.getProtocolDescriptors();
	}

	/**
	 * Retrieves the protocol descriptor for {@link ProtocolRegistry} by family
	 * ID
	 * 
	 * @param familyId - the family ID
	 * @return the protocol descriptor
	 */
	public static ProtocolDescriptor getProtocolDescriptor(String familyId) {
		ProtocolRegistry protocolRegistry = HardwareRegistryCoreActivator.getDefault().getProtocolRegistry();
		return protocolRegistry.getProtocolDescriptor(familyId);
	}

	/**
	 * Retrieves the flash descriptors linked to a protocol ID, without
	 * duplicates and skipping unknown flash IDs
	 * 
	 * @param protocolId - the protocol ID
	 * @return the flash descriptors
	 */
	public static List<FlashDescriptor> getFlashDescriptors(String protocolId) {
		// Only the flash registry is used here. The protocol id serves just to find the
		// flash-protocol links.
		HardwareRegistryCoreActivator activator = HardwareRegistryCoreActivator.getDefault();
		FlashRegistry flashRegistry = activator.getFlashRegistry();
		List<FlashProtocolDescriptor> flashProtocolDescriptors = flashRegistry
				.getFlashProtocolDescriptorsByProtocolId(protocolId);
		// Drops repeated flash ids but keeps the order in which each first appears. For example,
		// links A, B, A give A, B.
		Set<String> flashIds = new LinkedHashSet<>();
		for (FlashProtocolDescriptor flashProtocolDescriptor : flashProtocolDescriptors) {
			String flashId = flashProtocolDescriptor.getFlashId();
			flashIds.add(flashId);
		}
		List<FlashDescriptor> result = new ArrayList<>();
		for (String flashId : flashIds) {
			FlashDescriptor flashDescriptor = flashRegistry.getFlashDescriptor(flashId);
			// Ids with no registered flash descriptor are skipped. The result can be shorter than
			// the id set, and is empty when the protocol has no links.
			if (flashDescriptor != null) {
				result.add(flashDescriptor);
			}
		}
		return result;
	}

	/**
	 * A null descriptor gives a null label instead of throwing, so the result of a failed lookup
	 * can be passed straight in.
	 */
	public static String getProtocolLabel(ProtocolDescriptor protocolDescriptor) {
		if (protocolDescriptor == null) {
			return null;
		}
		return protocolDescriptor.getName();
	}
}
