/*
 * Asks the MemorySpacesRegistry singleton for a recognition id that nothing registers and expects
 * the default descriptor, with shift 0 and a zero mask.
 */
package com.ralvelor.s32ds.cle.runtime.memory.spaces.internal.core;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.runtime.memory.spaces.core.DeviceCoreMemorySpaceRecognitionDescriptor;

import java.math.BigInteger;

import org.junit.Test;

/**
 * A memory space whose recognition id is not registered gets the built-in default descriptor.
 */
public class MemorySpacesRegistryTest {

	@Test
	public void anUnknownRecognitionIdGetsTheDefaultDescriptor() {
		DeviceCoreMemorySpaceRecognitionDescriptor descriptor = MemorySpacesRegistry.getInstance()
				.getMemorySpaceRecognitionDescriptor("DEMO1.unknown");
		// The id is compared rather than the instance, so any descriptor carrying the default id
		// passes.
		assertEquals(MemorySpaceActivator.DEFAULT_MEMORY_SPACE_RECOGNITION_DESCRIPTOR_ID, descriptor.getId());
		assertEquals(0, descriptor.getShift());
		assertEquals(BigInteger.ZERO, descriptor.getMask());
	}
}
