package com.ralvelor.s32ds.cle.cdt.memory.spaces.base;

import java.math.BigInteger;

/**
 * A memory space of a device core, as shown by the memory spaces view: its identity, its address
 * layout and the memory block currently rendered for it.
 */
public interface MemorySpace {

	String getId();

	String getDevice();

	String getCore();

	String getName();

	BigInteger getBaseAddress();

	void setBaseAddress(BigInteger baseAddress);

	void setDataSize(long memoryBlockSize);

	long getDataSize();

	/**
	 * Returns a new memory space with the same identity and layout, without the base address and
	 * data size of this one.
	 */
	MemorySpace getWorkingCopy();

	boolean isEnabled();

	void setEnabled(boolean isEnabled);

	int getBytesPerAddress();

	int getBytesPerRow();

	BigInteger getMaxAddress();

	/**
	 * Returns the string that identifies this memory space in the model: device, core, memory
	 * expression and id.
	 */
	String toModelString();

	String getMemoryExpression();

	void setMemoryExpression(String memoryExpression);
}
