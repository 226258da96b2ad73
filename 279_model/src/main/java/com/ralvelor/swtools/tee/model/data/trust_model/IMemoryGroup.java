/*
 * Describes a named group of memory regions. It tests whether an address falls inside the group,
 * and reports the group's lowest address, regions and displayed regions with respect to a given
 * MemoryMap.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;

import java.math.BigInteger;
import java.util.List;

public interface IMemoryGroup {

	boolean contains(BigInteger addr);

	String getGroupName();

	BigInteger getLowestAddress(MemoryMap memMap);

	List<BigIntRegion> getRegions(MemoryMap memMap);

	List<BigIntRegion> getDisplayedRegions(MemoryMap memMap);
}
