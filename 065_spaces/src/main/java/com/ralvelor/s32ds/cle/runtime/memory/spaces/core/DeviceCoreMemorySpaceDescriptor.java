/*
 * Declares the read-only view of one memory space tied to a device and core. Its defaults give a
 * 32-bit address limit, a prefix of -1 and the registry's default recognition descriptor.
 */
package com.ralvelor.s32ds.cle.runtime.memory.spaces.core;

import com.ralvelor.s32ds.cle.runtime.memory.spaces.internal.core.MemorySpaceActivator;
import com.ralvelor.s32ds.cle.runtime.memory.spaces.internal.core.MemorySpacesRegistry;

import java.math.BigInteger;

public interface DeviceCoreMemorySpaceDescriptor {
	
	String getId();
	
	String getDevice();
	
	String getCore();
	
	String getName();
	
	Integer getAddressBytes();
	
	Integer getBytesPerRow();
	
	/**
	 * 2^32 - 1, that is 4294967295 or 0xFFFFFFFF.
	 */
	default BigInteger getMaxAddress() {
		return BigInteger.ONE.shiftLeft(32).subtract(BigInteger.ONE);
	}
	
	default int getPrefix() {
		return -1;
	}
	
	/**
	 * The registry returns its built-in descriptor for this id, and also for any id it lacks.
	 */
	default DeviceCoreMemorySpaceRecognitionDescriptor getMemorySpaceRecognitionDescriptor() {
		return MemorySpacesRegistry.getInstance().getMemorySpaceRecognitionDescriptor(MemorySpaceActivator.DEFAULT_MEMORY_SPACE_RECOGNITION_DESCRIPTOR_ID);
	}
	
	String getMemoryExpression();

}
