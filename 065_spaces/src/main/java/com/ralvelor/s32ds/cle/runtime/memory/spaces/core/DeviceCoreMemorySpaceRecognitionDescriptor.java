/*
 * Declares a recognition descriptor made of an id, a mask and a shift, with space checking off by
 * default.
 */
package com.ralvelor.s32ds.cle.runtime.memory.spaces.core;

import java.math.BigInteger;

public interface DeviceCoreMemorySpaceRecognitionDescriptor {
	
	String getId();
	
	BigInteger getMask();
	
	int getShift();
	
	default boolean needSpaceCheck() {
		return false;
	}

}
