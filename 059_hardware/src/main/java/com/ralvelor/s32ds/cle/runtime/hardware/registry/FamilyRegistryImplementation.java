/*
 * Keeps families in an insertion-ordered map along with two independent reference kinds,
 * family-device and family-flash, each held in a pair of hash maps of collections. Every add
 * method makes one BaseRegistry helper call with the maps of its kind. The by-family reads use the
 * source-side helper, and the by-device and by-flash reads use the target-side helper on the
 * matching map.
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
 * OSGi component holding the families by id and their family-device and family-flash references,
 * each indexed from both ends; HardwareRegistryCoreActivator fills it from the families extension
 * point and its contributors.
 */
@Component
public class FamilyRegistryImplementation extends BaseRegistry implements FamilyRegistry {

	private final Map<String, FamilyDescriptor> families = new LinkedHashMap<>();
	/**
	 * Family-device and family-flash references never share a map, so a device id and a flash id
	 * that are equal strings do not mix.
	 */
	private final Map<String, Collection<FamilyDeviceDescriptor>> family2familyDevices = new HashMap<>();
	private final Map<String, Collection<FamilyDeviceDescriptor>> device2familyDevices = new HashMap<>();
	private final Map<String, Collection<FamilyFlashDescriptor>> family2familyFlashes = new HashMap<>();
	private final Map<String, Collection<FamilyFlashDescriptor>> flash2familyFlashes = new HashMap<>();

	@Override
	public List<FamilyDescriptor> getFamilyDescriptors() {
		// Returns a new list in the order family ids first entered the map.
		return new ArrayList<>(families.values());
	}

	@Override
	public FamilyDescriptor getFamilyDescriptor(String familyId) {
		return families.get(familyId);
	}

	@Override
	public void addFamilyDescriptor(FamilyDescriptor familyDescriptor) {
		addEntityDescriptor(familyDescriptor, families, FamilyDescriptor.class);
	}

	@Override
	public List<FamilyDeviceDescriptor> getFamilyDeviceDescriptorsByFamilyId(String familyId) {
		return getReferenceDescriptorsBySourceId(familyId, family2familyDevices, FamilyDeviceDescriptor.class);
	}

	@Override
	public List<FamilyDeviceDescriptor> getFamilyDeviceDescriptorsByDeviceId(String deviceId) {
		return getReferenceDescriptorsByTargetId(deviceId, device2familyDevices, FamilyDeviceDescriptor.class);
	}

	@Override
	public void addFamilyDeviceDescriptor(FamilyDeviceDescriptor familyDeviceDescriptor) {
		// The by-family map goes first and the by-device map second, matching the source-side and
		// target-side reads above.
		addReferenceDescriptor(familyDeviceDescriptor, family2familyDevices, device2familyDevices, FamilyDeviceDescriptor.class);
	}

	@Override
	public List<FamilyFlashDescriptor> getFamilyFlashDescriptorsByFamilyId(String familyId) {
		return getReferenceDescriptorsBySourceId(familyId, family2familyFlashes, FamilyFlashDescriptor.class);
	}

	@Override
	public List<FamilyFlashDescriptor> getFamilyFlashDescriptorsByFlashId(String flashId) {
		return getReferenceDescriptorsByTargetId(flashId, flash2familyFlashes, FamilyFlashDescriptor.class);
	}

	@Override
	public void addFamilyFlashDescriptor(FamilyFlashDescriptor familyFlashDescriptor) {
		// Uses the same pairing as the family-device add: the by-family map first and the by-flash
		// map second.
		addReferenceDescriptor(familyFlashDescriptor, family2familyFlashes, flash2familyFlashes, FamilyFlashDescriptor.class);
	}
}
