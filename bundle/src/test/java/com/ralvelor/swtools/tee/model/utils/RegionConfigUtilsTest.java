/*
 * Checks the conversion of a region, given as an offset into a chain of 0x1000-byte memory areas,
 * into absolute addresses inside the matching area. The helper area builds such an area at a given
 * base address.
 */
package com.ralvelor.swtools.tee.model.utils;

import static org.junit.Assert.assertEquals;

import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemAreaType;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryArea;

import java.math.BigInteger;
import java.util.List;

import org.junit.Test;

/**
 * A region relative to memory areas that a checker joins one after another (as a TRDC region
 * checker's areas are), made absolute.
 */
public class RegionConfigUtilsTest {

	private static IMemoryArea area(String id, long address) {
		return new MemoryArea(id, id, BigInteger.valueOf(address), BigInteger.valueOf(0x1000), MemAreaType.MEMORY, false, true, List.of());
	}

	@Test
	public void regionInTheThirdOfFourAreasLiesInTheThirdArea() {
		List<IMemoryArea> areas = List.of(area("A", 0x10000000), area("B", 0x20000000), area("C", 0x30000000),
				area("D", 0x40000000));
		// Offset 0x2100 is past A (0x0000–0x0FFF) and B (0x1000–0x1FFF), so it lies 0x100 into C:
		// 0x30000000 + 0x100 = 0x30000100, ending at 0x300001FF.
		assertEquals(List.of(new BigIntRegion(0x30000100, 0x300001FF)), RegionConfigUtils
				.convertAresToAbsoluteRegions(new BigIntRegion(0x2100, 0x21FF), areas, false));
	}

	@Test
	public void regionAtTheSecondAreasStartLiesInTheSecondArea() {
		List<IMemoryArea> areas = List.of(area("A", 0x10000000), area("B", 0x20000000));
		// Offset 0x1000 equals A's length, so it lands on B's first byte, 0x20000000, and not
		// inside A.
		assertEquals(List.of(new BigIntRegion(0x20000000, 0x200000FF)), RegionConfigUtils
				.convertAresToAbsoluteRegions(new BigIntRegion(0x1000, 0x10FF), areas, false));
	}
}
