/*
 * Stores one recognition descriptor. It can be built from extension attribute strings, with
 * defaults for missing ones, or from values that are already typed.
 */
package com.ralvelor.s32ds.cle.runtime.memory.spaces.internal.core;

import com.ralvelor.s32ds.cle.runtime.memory.spaces.core.DeviceCoreMemorySpaceRecognitionDescriptor;

import java.math.BigInteger;

public class DeviceCoreMemorySpaceRecognitionDescriptorImpl implements DeviceCoreMemorySpaceRecognitionDescriptor {
	
	private final String id;
	private final boolean needCheck;
	private final BigInteger mask;
	private final int shift;
	
	public DeviceCoreMemorySpaceRecognitionDescriptorImpl(String id, String needCheck, String mask, String shift) {
		this.id = id;
		// Only the text "true", in any letter case, turns the check on; null or any other text
		// turns it off.
		this.needCheck = needCheck != null && Boolean.valueOf(needCheck);
		
		// The mask is read as hex digits. A missing mask becomes -1, which has every bit set in
		// two's complement, and a missing shift also becomes -1.
		this.mask = mask != null ? new BigInteger(mask, 16) : BigInteger.valueOf(-1);
		this.shift = shift != null ? Integer.parseInt(shift) : -1;
	}
	
	public DeviceCoreMemorySpaceRecognitionDescriptorImpl(String id, boolean needCheck, BigInteger mask, int shift, int prefix) {
		this.id = id;
		this.needCheck = needCheck;
		
		this.mask = mask;
		this.shift = shift;
	}

	@Override
	public BigInteger getMask() {
		return mask;
	}

	@Override
	public int getShift() {
		return shift;
	}
	
	@Override
	public boolean needSpaceCheck() {
		return needCheck;
	}

	@Override
	public String getId() {
		return id;
	}

}
