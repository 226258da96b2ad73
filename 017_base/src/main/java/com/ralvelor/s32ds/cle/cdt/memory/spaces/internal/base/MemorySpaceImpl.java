/*
 * Holds one memory space's identity (id, device, core, name), its layout (bytes per address, bytes
 * per row, maximum address) and the expression used to locate it, plus three mutable values: an
 * enabled flag, a base address and a data size. It is built either from explicit values or from a
 * runtime descriptor. Working copies reproduce only the constructor values, so the mutable state
 * starts fresh in each copy.
 */
package com.ralvelor.s32ds.cle.cdt.memory.spaces.internal.base;

import com.ralvelor.s32ds.cle.cdt.memory.spaces.base.MemorySpace;
import com.ralvelor.s32ds.cle.runtime.memory.spaces.core.DeviceCoreMemorySpaceDescriptor;

import java.math.BigInteger;

public class MemorySpaceImpl implements MemorySpace {

	private String id;
	private String device;
	private String core;
	
	private String name;
	
	private int bytesPerAddress;
	private int bytesPerRow;
	private BigInteger maxAddress;
	
	private String memoryExpression;
	
	private BigInteger baseAddress;
	
	private boolean enabled;
	private long memoryBlockSize;
	
	/**
	 * The descriptor's address-byte and row-byte numbers are narrowed with intValue, so values
	 * beyond int range would be truncated.
	 */
	public MemorySpaceImpl(DeviceCoreMemorySpaceDescriptor memorySpace) {
		this(memorySpace.getId(), 
				memorySpace.getName(), 
				memorySpace.getDevice(), 
				memorySpace.getCore(), 
				memorySpace.getAddressBytes().intValue(), 
				memorySpace.getBytesPerRow().intValue(), 
				memorySpace.getMemoryExpression(),
				memorySpace.getMaxAddress());
		
	}
	
	/**
	 * Every new instance starts enabled with a data size of 0, and the base address stays null
	 * until setBaseAddress is called.
	 */
	public MemorySpaceImpl(String id, String name, String device, String core, int bytesPerAddress, int bytesPerRow, String memoryExpression, BigInteger maxAddress) {
		this.id = id;
		this.name = name;
		this.device = device;
		this.core = core;
		this.enabled = true;
		this.memoryBlockSize = 0;
		this.bytesPerAddress = bytesPerAddress;
		this.bytesPerRow = bytesPerRow;
		this.memoryExpression = memoryExpression;
		this.maxAddress = maxAddress;
	}

	public String getId() {
		return id;
	}

	public String getDevice() {
		return device;
	}

	public String getCore() {
		return core;
	}

	public String getName() {
		return name;
	}

	public BigInteger getBaseAddress() {
		return baseAddress;
	}
	
	public void setBaseAddress(BigInteger baseAddress) {
		this.baseAddress = baseAddress;
	}
	
	public void setDataSize(long memoryBlockSize) {
		this.memoryBlockSize = memoryBlockSize;
	}
	
	public long getDataSize() {
		return memoryBlockSize;
	}
	
	/**
	 * Only the constructor arguments are carried over, so the copy gets enabled true, data size 0
	 * and a null base address, whatever this instance holds.
	 */
	public MemorySpace getWorkingCopy() {
		MemorySpace wc = new MemorySpaceImpl(id, name, device, core, bytesPerAddress, bytesPerRow, memoryExpression, maxAddress);
		return wc;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		this.enabled = isEnabled;
	}

	@Override
	public int getBytesPerAddress() {
		return bytesPerAddress;
	}

	@Override
	public int getBytesPerRow() {
		return bytesPerRow;
	}
	
	@Override
	public BigInteger getMaxAddress() {
		return maxAddress;
	}
	
	@Override
	public String toModelString() {
		return device + "." + core + "." + memoryExpression + "." + id;
	}

	@Override
	public String getMemoryExpression() {
		return memoryExpression;
	}
	
	/**
	 * Changing the expression also changes the toModelString result.
	 */
	public void setMemoryExpression(String memoryExpression) {
			this.memoryExpression = memoryExpression;
	}

}
