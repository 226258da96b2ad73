package com.ralvelor.s32ds.cle.cdt.memory.spaces.base;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.base.MemorySpaceImpl;

import java.math.BigInteger;

/**
 * Creates {@link MemorySpace} instances.
 */
public final class MemorySpaces {

	private MemorySpaces() {
	}

	/**
	 * Creates an enabled memory space with the given identity and layout, starting at the given
	 * base address.
	 */
	public static MemorySpace createMemorySpace(String id, String name, String device, String core,
			BigInteger baseAddress, int bytesPerAddress, int bytesPerRow, String memoryExpression,
			BigInteger maxAddress) {
		MemorySpace memorySpace = new MemorySpaceImpl(id, name, device, core, bytesPerAddress, bytesPerRow,
				memoryExpression, maxAddress);
		memorySpace.setBaseAddress(baseAddress);
		return memorySpace;
	}
}
