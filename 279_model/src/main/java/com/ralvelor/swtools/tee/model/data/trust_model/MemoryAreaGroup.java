/*
 * Adapts a single IMemoryArea to IMemoryGroup by delegating the name, address and regions to it.
 * None of the methods use their MemoryMap argument.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;

import java.math.BigInteger;
import java.util.List;

public class MemoryAreaGroup implements IMemoryGroup {
	private IMemoryArea memoryArea;

	public MemoryAreaGroup(IMemoryArea memoryArea) {
		this.memoryArea = memoryArea;
	}

	public IMemoryArea getMemoryArea() {
		return memoryArea;
	}

	@Override
	public boolean contains(BigInteger addr) {
		// The address is in the group when any region of the area contains it, as found by
		// CollectionsUtils.findAny.
		if (CollectionsUtils.findAny(memoryArea.getRegions(), s -> s.contains(addr)) != null) {
			return true;
		}
		return false;
	}

	@Override
	public String getGroupName() {
		return memoryArea.getName();
	}

	@Override
	public BigInteger getLowestAddress(MemoryMap memMap) {
		// The area's own address serves as the lowest address; the regions are not scanned.
		return memoryArea.getAddress();
	}

	@Override
	public List<BigIntRegion> getRegions(MemoryMap memMap) {	
		return memoryArea.getRegions();
	}

	@Override
	public List<BigIntRegion> getDisplayedRegions(MemoryMap memMap) {
		// Displayed regions are the same list as the full regions.
		return getRegions(memMap);
	}
}
