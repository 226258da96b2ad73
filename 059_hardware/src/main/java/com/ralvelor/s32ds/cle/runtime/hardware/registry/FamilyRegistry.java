package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of device families.
 */
public interface FamilyRegistry {

	/**
	 * Gets the families of the registry.
	 */
	public List<FamilyDescriptor> getFamilyDescriptors();

	/**
	 * Gets a family by id, or null if no such family was found.
	 */
	public FamilyDescriptor getFamilyDescriptor(String familyId);

	/**
	 * Adds a family to the registry.
	 */
	public void addFamilyDescriptor(FamilyDescriptor familyDescriptor);

	/**
	 * Gets the family-device references of a family, or an empty list.
	 */
	public List<FamilyDeviceDescriptor> getFamilyDeviceDescriptorsByFamilyId(String familyId);

	/**
	 * Gets the family-device references of a device, or an empty list.
	 */
	public List<FamilyDeviceDescriptor> getFamilyDeviceDescriptorsByDeviceId(String deviceId);

	/**
	 * Adds a family-device reference to the registry.
	 */
	public void addFamilyDeviceDescriptor(FamilyDeviceDescriptor familyDeviceDescriptor);

	/**
	 * Gets the family-flash references of a family, or an empty list.
	 */
	public List<FamilyFlashDescriptor> getFamilyFlashDescriptorsByFamilyId(String familyId);

	/**
	 * Gets the family-flash references of a flash, or an empty list.
	 */
	public List<FamilyFlashDescriptor> getFamilyFlashDescriptorsByFlashId(String flashId);

	/**
	 * Adds a family-flash reference to the registry.
	 */
	public void addFamilyFlashDescriptor(FamilyFlashDescriptor familyFlashDescriptor);
}
