/*
 * Keeps one shared registry of device core memory space descriptors and of recognition descriptors
 * keyed by id. Memory space descriptors are held in a list without nulls or duplicates.
 * Recognition lookups never return null, because unknown ids resolve to a built-in fallback with
 * shift 0 and a zero mask.
 */
package com.ralvelor.s32ds.cle.runtime.memory.spaces.internal.core;

import com.ralvelor.s32ds.cle.runtime.memory.spaces.core.DeviceCoreMemorySpaceDescriptor;
import com.ralvelor.s32ds.cle.runtime.memory.spaces.core.DeviceCoreMemorySpaceRecognitionDescriptor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class MemorySpacesRegistry {
	
	/**
	 * Created on the first call to getInstance and reused afterwards.
	 */
	private static MemorySpacesRegistry INSTANCE;

	private final Collection<DeviceCoreMemorySpaceDescriptor> memorySpaces;
	private final HashMap<String, DeviceCoreMemorySpaceRecognitionDescriptor> id2memSpaceRecognitionDescriptor;
	/**
	 * Fallback descriptor, returned by getMemorySpaceRecognitionDescriptor whenever an id has no
	 * entry.
	 */
	private final DeviceCoreMemorySpaceRecognitionDescriptor deviceCoreMemorySpaceRecognitionDescriptor = new DeviceCoreMemorySpaceRecognitionDescriptor() {

		@Override
		public int getShift() {
			return 0;
		}

		@Override
		public BigInteger getMask() {
			return BigInteger.ZERO;
		}

		@Override
		public String getId() {
			return MemorySpaceActivator.DEFAULT_MEMORY_SPACE_RECOGNITION_DESCRIPTOR_ID;
		}
		
	};
	
	private MemorySpacesRegistry() {
		super();
		this.memorySpaces = new ArrayList<DeviceCoreMemorySpaceDescriptor>();
		this.id2memSpaceRecognitionDescriptor = new HashMap<String, DeviceCoreMemorySpaceRecognitionDescriptor>();
		
		// Stores the fallback under its own id, so a later add with that id replaces it in the
		// map.
		addDeviceCoreMemorySpaceRecognitionDescriptor(deviceCoreMemorySpaceRecognitionDescriptor);
	}
	
	
	public static MemorySpacesRegistry getInstance() {
		if ( INSTANCE == null ) {
			INSTANCE = new MemorySpacesRegistry();
		}
		
		return INSTANCE;
	}
	
	public Collection<DeviceCoreMemorySpaceDescriptor> getMemoryDescriptors() {
		// Returns the live list, so callers' changes alter the registry's contents.
		return memorySpaces;
	}
	
	public void addDeviceMemorySpaceDescriptor(DeviceCoreMemorySpaceDescriptor descriptor) {
		// Duplicates are judged by equals, so an equal descriptor is not added twice.
		if (descriptor != null && ! memorySpaces.contains(descriptor)) {
			memorySpaces.add(descriptor);
		}
	}
	
	public void removeDeviceMemorySpaceDescriptor(DeviceCoreMemorySpaceDescriptor descriptor) {
		if (descriptor != null && memorySpaces.contains(descriptor)) {
			memorySpaces.remove(descriptor);
		}
	}

	public void removeAllDeviceMemorySpaceDescriptors() {
		memorySpaces.clear();
	}
	
	public void addDeviceCoreMemorySpaceRecognitionDescriptor(DeviceCoreMemorySpaceRecognitionDescriptor descriptor) {
		// A descriptor with an id already present replaces the earlier one.
		this.id2memSpaceRecognitionDescriptor.put(descriptor.getId(), descriptor);
	}

	public DeviceCoreMemorySpaceRecognitionDescriptor getMemorySpaceRecognitionDescriptor(String id) {
		return this.id2memSpaceRecognitionDescriptor.getOrDefault(id, deviceCoreMemorySpaceRecognitionDescriptor);
	}
		
}
