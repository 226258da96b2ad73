package com.ralvelor.s32ds.cle.runtime.hardware.registry.core;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyFlashDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyRegistry;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Granting access to Family related registries and descriptors information.
 * 
 * @see FamilyRegistry
 */
public class FamilyDescriptors {
	/**
	 * Returns the Family Registry.
	 * @return Family Registry
	 */
	public static FamilyRegistry getFamilyRegistry() {
		return HardwareRegistryCoreActivator.getDefault().getFamilyRegistry();
	}
	
	/**
	 * Returns list of FamilyDescriptor
	 * @return List of FamilyDescriptor
	 */
	public static List<FamilyDescriptor> getFamilyDescriptors() {
		FamilyRegistry familyRegistry = HardwareRegistryCoreActivator.getDefault().getFamilyRegistry();
		return familyRegistry.getFamilyDescriptors();
	}
	
	/**
	 * @param familyId
	 * @return Family Descriptor based on the id.
	 */
	public static FamilyDescriptor getFamilyDescriptor(String familyId) {
		FamilyRegistry familyRegistry = HardwareRegistryCoreActivator.getDefault().getFamilyRegistry();
		return familyRegistry.getFamilyDescriptor(familyId);
	}
	
	/**
	 * Return list of Device Descriptors for a family.
	 * 
	 * @param familyId Family ID
	 * @return Returns list of Device Descriptors for a family
	 */
	public static List<DeviceDescriptor> getDeviceDescriptors(String familyId) {
		// Devices appear in the order the family registry lists the family-device links.
		FamilyRegistry familyRegistry = HardwareRegistryCoreActivator.getDefault().getFamilyRegistry();
		List<DeviceDescriptor> result = new ArrayList<>();
		List<FamilyDeviceDescriptor> familyDevices = familyRegistry.getFamilyDeviceDescriptorsByFamilyId(familyId);
		DeviceRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getDeviceRegistry();
		for(FamilyDeviceDescriptor familyDevice:familyDevices) {
			DeviceDescriptor found = deviceRegistry.getDeviceDescriptor(familyDevice.getDeviceId());
			// The lookup result is added unchecked, so a link to an unregistered device puts null
			// in the list. The list has one entry per family-device link, duplicates included.
			result.add(found);
		}
		return result;
	}
	
	/**
	 * Returns list of all Flash descriptors for the specific family. 
	 * 
	 * @param familyId Family ID
	 * @return List of all Flash descriptors for the specific family
	 */
	public static List<FlashDescriptor> getFlashDescriptors(String familyId) {
		FamilyRegistry familyRegistry = HardwareRegistryCoreActivator.getDefault().getFamilyRegistry();
		List<FlashDescriptor> result = new ArrayList<>();
		List<FamilyFlashDescriptor> familyFlashes = familyRegistry.getFamilyFlashDescriptorsByFamilyId(familyId);
		FlashRegistry deviceRegistry = HardwareRegistryCoreActivator.getDefault().getFlashRegistry();
		for(FamilyFlashDescriptor familyFlash:familyFlashes) {
			FlashDescriptor found = deviceRegistry.getFlashDescriptor(familyFlash.getFlashId());
			// As for devices, there is one entry per family-flash link, and the entry is null when
			// the flash id is not registered. The local named deviceRegistry holds the flash
			// registry.
			result.add(found);
		}
		return result;
	}

	/**
	 * Returns the family name with no prefix, or null for a null descriptor.
	 */
	public static String getFamilyLabel(FamilyDescriptor familyDescriptor) {
		if (familyDescriptor == null) {
			return null;
		}
		return familyDescriptor.getName();
	}

}
