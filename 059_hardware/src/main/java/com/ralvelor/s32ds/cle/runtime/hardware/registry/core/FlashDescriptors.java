package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreMessages;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyFlashDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashAlgorithmDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashProtocolDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

/**
 * Granting access to Flash related registries and descriptors information.
 * 
 * 
 * @see FlashRegistry
 * 
 */
public class FlashDescriptors {

	/**
	 * Returns the Flash Registry.
	 * 
	 * @return Flash Registry
	 * @see FlashRegistry
	 */
	public static FlashRegistry getFlashRegistry() {
		// The registry is fetched from the activator on every call and never cached in this class.
		return HardwareRegistryCoreActivator.getDefault().getFlashRegistry();
	}

	/**
	 * Returns list of Flash descriptors.
	 * 
	 * @return List of Flash descriptors
	 * @see FlashDescriptor
	 */
	public static List<FlashDescriptor> getFlashDescriptors() {
		FlashRegistry flashRegistry = HardwareRegistryCoreActivator.getDefault().getFlashRegistry();
		return flashRegistry.getFlashDescriptors();
	}

	/**
	 * Returns Flash descriptor based on the id.
	 * 
	 * @param flashId Flash ID
	 * @return Flash descriptor based on the id
	 * 
	 * @see FlashDescriptor
	 */
	public static FlashDescriptor getFlashDescriptor(String flashId) {
		FlashRegistry flashRegistry = HardwareRegistryCoreActivator.getDefault().getFlashRegistry();
		return flashRegistry.getFlashDescriptor(flashId);
	}

	/**
	 * Returns list of Flash algorithm descriptors.
	 * 
	 * @return List of Flash algorithm descriptors
	 * @see FlashAlgorithmDescriptor
	 */
	public static List<FlashAlgorithmDescriptor> getFlashAlgorithmDescriptors() {
		FlashRegistry flashRegistry = HardwareRegistryCoreActivator.getDefault().getFlashRegistry();
		return flashRegistry.getFlashAlgorithmDescriptors();
	}

	/**
	 * Returns Flash algorithm descriptor based on the id.
	 * 
	 * @param flashAlgorithmId Flash Algorithm ID
	 * @return Flash algorithm descriptor based on the id
	 * 
	 * @see FlashAlgorithmDescriptor
	 */
	public static FlashAlgorithmDescriptor getFlashAlgorithmDescriptor(String flashAlgorithmId) {
		FlashRegistry flashRegistry = HardwareRegistryCoreActivator.getDefault().getFlashRegistry();
		return flashRegistry.getFlashAlgorithmDescriptor(flashAlgorithmId);
	}

	/**
	 * Return list of Protocol descriptors for specified Flash ID.
	 * 
	 * @param flashId Flash ID
	 * @return List of Protocol descriptors
	 * 
	 * @see ProtocolDescriptor
	 */
	public static List<ProtocolDescriptor> getProtocolDescriptors(String flashId) {
		HardwareRegistryCoreActivator activator = HardwareRegistryCoreActivator.getDefault();
		FlashRegistry flashRegistry = activator.getFlashRegistry();
		ProtocolRegistry protocolRegistry = activator.getProtocolRegistry();
		List<FlashProtocolDescriptor> flashProtocolDescriptors = flashRegistry
				.getFlashProtocolDescriptorsByFlashId(flashId);
		// Several links can name the same protocol. The set keeps each protocol id once in
		// first-seen order, and ids with no registered protocol are skipped.
		Set<String> protocolIds = new LinkedHashSet<String>();
		for (FlashProtocolDescriptor flashProtocolDescriptor : flashProtocolDescriptors) {
			String protocolId = flashProtocolDescriptor.getProtocolId();
			protocolIds.add(protocolId);
		}
		List<ProtocolDescriptor> result = new ArrayList<ProtocolDescriptor>();
		for (String protocolId : protocolIds) {
			ProtocolDescriptor protocolDescriptor = protocolRegistry.getProtocolDescriptor(protocolId);
			if (protocolDescriptor != null)
				result.add(protocolDescriptor);
		}
		return result;
	}

	/**
	 * Return list of Device descriptors for specified Flash ID.
	 * 
	 * @param flashId Flash ID
	 * @return List of Device descriptors
	 * 
	 * @see DeviceDescriptor
	 */
	public static List<DeviceDescriptor> getDeviceDescriptorsByFlashId(String flashId) {
		HardwareRegistryCoreActivator activator = HardwareRegistryCoreActivator.getDefault();
		FlashRegistry flashRegistry = activator.getFlashRegistry();
		DeviceRegistry deviceRegistry = activator.getDeviceRegistry();
		List<FlashAlgorithmDescriptor> flashAlgorithmDescriptors = flashRegistry
				.getFlashAlgorithmDescriptorsByFlashId(flashId);
		// A device can have several flash algorithms for this flash, so device ids are gathered
		// into a set. For example, two algorithms for the same device yield that device once, in
		// first-seen order.
		Set<String> deviceIds = new LinkedHashSet<String>();
		for (FlashAlgorithmDescriptor flashAlgorithmDescriptor : flashAlgorithmDescriptors) {
			String deviceCoreId = flashAlgorithmDescriptor.getDeviceId();
			deviceIds.add(deviceCoreId);
		}
		List<DeviceDescriptor> result = new ArrayList<DeviceDescriptor>();
		for (String deviceId : deviceIds) {
			DeviceDescriptor deviceDescriptor = deviceRegistry.getDeviceDescriptor(deviceId);
			// Device ids missing from the device registry are dropped rather than returned as
			// null.
			if (deviceDescriptor != null)
				result.add(deviceDescriptor);
		}
		return result;
	}

	/**
	 * Return list of family descriptors for specified Flash ID.
	 * 
	 * @param flashId Flash ID
	 * @return List of Family descriptors
	 * 
	 * @see FamilyDescriptor
	 */
	public static List<FamilyDescriptor> getFamilyDescriptors(String flashId) {
		HardwareRegistryCoreActivator activator = HardwareRegistryCoreActivator.getDefault();
		FamilyRegistry familyRegistry = activator.getFamilyRegistry();
		List<FamilyFlashDescriptor> familyFlashDescriptors = familyRegistry.getFamilyFlashDescriptorsByFlashId(flashId);
		// Family ids are kept once each in link order. Families that are not registered are
		// skipped.
		Set<String> familyIds = new LinkedHashSet<String>();
		for (FamilyFlashDescriptor familyFlashDescriptor : familyFlashDescriptors) {
			String familyId = familyFlashDescriptor.getFamilyId();
			familyIds.add(familyId);
		}
		List<FamilyDescriptor> result = new ArrayList<FamilyDescriptor>();
		for (String familyId : familyIds) {
			FamilyDescriptor familyDescriptor = familyRegistry.getFamilyDescriptor(familyId);
			if (familyDescriptor != null)
				result.add(familyDescriptor);
		}
		return result;
	}

	/**
	 * Returns a label representing the Flash descriptor.
	 * 
	 * @param flashDescriptor  the Flash descriptor
	 * @return the label
	 */
	public static String getFlashLabel(FlashDescriptor flashDescriptor) {
		// A null descriptor gives a null label.
		if (flashDescriptor == null) {
			return null;
		}
		// Families are found by the flash's own id through family-flash links, not through the
		// devices that use the flash.
		List<FamilyDescriptor> familyDescriptors = getFamilyDescriptors(flashDescriptor.getId());
		// The family prefix is used only when the flash belongs to exactly one family. With none
		// or several, the plain flash name is returned. For example, a flash shared by two
		// families gets no prefix.
		if (familyDescriptors.size() == 1) {
			FamilyDescriptor familyDescriptor = familyDescriptors.get(0);
			return NLS.bind(HardwareRegistryCoreMessages.FlashDescriptors_family_flash_label,
					familyDescriptor.getName(), flashDescriptor.getName());
		} 
		return flashDescriptor.getName();
	}

}
