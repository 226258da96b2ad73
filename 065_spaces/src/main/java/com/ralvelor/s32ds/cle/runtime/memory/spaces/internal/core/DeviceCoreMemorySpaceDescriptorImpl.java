/*
 * Holds one memory space built from extension attribute strings. Each missing attribute becomes a
 * default: text fields become empty, the addressable size becomes 1, the row width is derived from
 * the size, the max address becomes 2^32 - 1, and the prefix and recognition descriptor come from
 * the interface defaults. All parsing happens once, in the constructor, and the getters only
 * return the stored fields.
 */
package com.ralvelor.s32ds.cle.runtime.memory.spaces.internal.core;

import com.ralvelor.s32ds.cle.runtime.memory.spaces.core.DeviceCoreMemorySpaceDescriptor;
import com.ralvelor.s32ds.cle.runtime.memory.spaces.core.DeviceCoreMemorySpaceRecognitionDescriptor;

import java.math.BigInteger;

public class DeviceCoreMemorySpaceDescriptorImpl implements DeviceCoreMemorySpaceDescriptor {
	
	private static final String DEFAULT_EMPTY_VALUE = "";
	
	private static final Integer DEFAULT_BYTES_ADDRESS_SIZE = 1;
	private static final Integer DEFAULT_BYTES_PER_ROW = 16;
	private static final BigInteger DEFAULT_MAX_ADDRESS = BigInteger.ONE.shiftLeft(32).subtract(BigInteger.ONE);

	private final String id;
	private final String name;
	private final String device;
	private final String core;
	
	/**
	 * Addressable unit size in bytes, as reported by getAddressBytes.
	 */
	private final Integer addressiableSize;
	private final Integer bytesPerRow;
	private final BigInteger maxAddress;
	private final int prefix;
	private final String memoryExpression;
	
	private final DeviceCoreMemorySpaceRecognitionDescriptor memorySpaceRecognitionDescriptor;

	public DeviceCoreMemorySpaceDescriptorImpl(String id, String name, String device, String core, String addressiableSize, String bytesPerRow,
			String maxAddress, String prefix, String memoryExpression, DeviceCoreMemorySpaceRecognitionDescriptor recognitionDescriptor) {
		this.id = id == null ? DEFAULT_EMPTY_VALUE : id;

		this.name = name == null ? DEFAULT_EMPTY_VALUE : name;
		
		this.device = device == null ? DEFAULT_EMPTY_VALUE : device;
		this.core = core == null ? DEFAULT_EMPTY_VALUE : core;
		
		this.memoryExpression = memoryExpression == null ? DEFAULT_EMPTY_VALUE : memoryExpression;

		// Parsed as a decimal number. Non-numeric text throws NumberFormatException and the object
		// is not built.
		this.addressiableSize = addressiableSize == null ? DEFAULT_BYTES_ADDRESS_SIZE : Integer.valueOf(addressiableSize);
		// This must run after the addressable size is set. With no explicit value, the row width
		// is 16 divided by that size using integer division: size 2 gives 8, size 4 gives 4, size
		// 3 gives 5, and size 0 throws ArithmeticException.
		this.bytesPerRow = bytesPerRow == null ? DEFAULT_BYTES_PER_ROW / this.addressiableSize : Integer.valueOf(bytesPerRow);
		// Read as base-16 digits, so "FFFF" gives 65535 and text with a "0x" prefix fails to
		// parse.
		this.maxAddress = maxAddress == null ? DEFAULT_MAX_ADDRESS : new BigInteger(maxAddress, 16);
		// Calls the interface default explicitly, so a missing prefix becomes -1.
		this.prefix = prefix == null ? DeviceCoreMemorySpaceDescriptor.super.getPrefix() : Integer.parseInt(prefix);
		
		// A null argument resolves through the interface default to a registry lookup made now.
		// The result is then fixed for this object's lifetime, even if the registry changes later.
		this.memorySpaceRecognitionDescriptor = recognitionDescriptor == null ? DeviceCoreMemorySpaceDescriptor.super.getMemorySpaceRecognitionDescriptor() : recognitionDescriptor;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getDevice() {
		return device;
	}

	@Override
	public String getCore() {
		return core;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Integer getAddressBytes() {
		return addressiableSize;
	}

	@Override
	public Integer getBytesPerRow() {
		return bytesPerRow;
	}

	@Override
	public BigInteger getMaxAddress() {
		return maxAddress;
	}

	@Override
	public int getPrefix() {
		return prefix;
	}

	@Override
	public DeviceCoreMemorySpaceRecognitionDescriptor getMemorySpaceRecognitionDescriptor() {
		return this.memorySpaceRecognitionDescriptor;
	}

	@Override
	public String getMemoryExpression() {
		return memoryExpression;
	}

}
