package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.number.BigIntRegion;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Provide some operations with memory regions.
 * 
 */
public final class MemoryAccessUtils {
	
	/**
	 * Not instantiable. With assertions enabled, reflective construction fails.
	 */
	private MemoryAccessUtils() {
		assert(false);
	}
	
	/**
	 * Splits n sorted regions and return smallest sub regions so that each returned region is completely 
	 * included in the set of all inputRegions and /or regions.
	 */
	public static List<BigIntRegion> splitRegions(List<BigIntRegion> inputRegions, List<BigIntRegion> regions) {
        // Every merged region must have a positive size.
        List<BigIntRegion> result = BigIntRegion.merge(inputRegions, regions);
        result.forEach(r -> {
        	assert(r.getSize().compareTo(BigInteger.ZERO) > 0);
        });
        return result;
	}

	/**
	 * Regions in different address spaces are kept apart even when their ranges overlap.
	 */
	public static List<MemoryRegionWithAddressSpace> splitRegionsWithAddressSpace(List<MemoryRegionWithAddressSpace> inputRegions, List<MemoryRegionWithAddressSpace> regions) {
		return MemoryRegionWithAddressSpace.mergeRegions(inputRegions, regions);
	}
	
	/**
	 * Alter given {@code regions} input list by splitting regions so that each region's start address is distinct from 
	 * each other or corresponds to the given {@code address} parameter. 
	 * @param regions list to process
	 * @param addr start address to insert into regions if missing
	 */
	static void splitRegionsByAddr(List<BigIntRegion> regions, BigInteger addr) {
		// The loop walks backwards, so the two pieces inserted at i do not shift regions that are
		// still unvisited. A region is split only when addr falls strictly inside it. For example,
		// [0x0,0xFF] with addr 0x80 becomes [0x0,0x7F] and [0x80,0xFF].
		for(int i = regions.size(); i-- > 0; ) {
			BigIntRegion region = regions.get(i);
			if (region.contains(addr) && !addr.equals(region.getStart()) && !addr.equals(region.getEnd().add(BigInteger.ONE))) {
				regions.remove(i);
				regions.add(i, new BigIntRegion(addr, region.getEnd()));
				// Inserting at the same index pushes the upper half to i+1, so the lower half
				// comes first.
				regions.add(i, new BigIntRegion(region.getStart(), addr.subtract(BigInteger.ONE)));
			}
		}
	}

	/**
	 * Alter given {@code regions} input list by splitting regions so that each region's start address is distinct from 
	 * each other or corresponds to the given {@code address} parameter. 
	 * @param regions list to process
	 * @param address start address (with its address space) to insert into regions if missing
	 * @param globalAddressSpace whether the address applies to regions of any address space
	 */
	static void splitRegionsByAddrAndSpace(List<MemoryRegionWithAddressSpace> regions, MemoryAddressWithAddressSpace address, boolean globalAddressSpace) {
		// A region is split only if it is in the same address space as the address, unless
		// globalAddressSpace is set.
		for(int i = regions.size(); i-- > 0; ) {
			MemoryRegionWithAddressSpace regionWithAddressSpace = regions.get(i);
			BigInteger addr = address.getAddress();
			String area =  regionWithAddressSpace.getAddressSpace();
			if (regionWithAddressSpace.contains(addr) && !addr.equals(regionWithAddressSpace.getStart())
					&& !addr.equals(regionWithAddressSpace.getEnd().add(BigInteger.ONE))
					&& (globalAddressSpace || Objects.equals(area, address.getAddressSpace()))
					 ) {
				regions.remove(i);
				regions.add(i,
						new MemoryRegionWithAddressSpace(new BigIntRegion(addr, regionWithAddressSpace.getEnd()), area));
				regions.add(i,
						new MemoryRegionWithAddressSpace(new BigIntRegion(regionWithAddressSpace.getStart(), addr.subtract(BigInteger.ONE)),
								area));
			}
		}
	}
	
	static void splitRegionsByBoundaries(List<BigIntRegion> regions, List<BigIntRegion> boundaries) {
		// Each boundary contributes its start and its end plus one as split points. For example,
		// [0x100,0x1FF] yields 0x100 and 0x200. distinct() avoids repeating a pass for the same
		// point.
		boundaries.stream()
				.flatMap(r -> Arrays.asList(r.getStart(), r.getEnd().add(BigInteger.ONE)).stream())
				.distinct()
				.forEach(a -> splitRegionsByAddr(regions, a));
	}

	static void splitRegionsByBoundariesAndAddressSpace(List<MemoryRegionWithAddressSpace> regionWithAddressSpace,
			List<MemoryRegionWithAddressSpace> boundariesWithAddressSpace, boolean globalAddressSpace) {
		
		// distinct() relies on value equality. The same address in two address spaces stays as two
		// split points.
		List<MemoryAddressWithAddressSpace> boundsWithAS = boundariesWithAddressSpace.stream().flatMap(bound -> Arrays
				.asList(new MemoryAddressWithAddressSpace(bound.getStart(), bound.getAddressSpace()), 
						new MemoryAddressWithAddressSpace(bound.getEnd().add(BigInteger.ONE), bound.getAddressSpace())).stream())
				.distinct().collect(Collectors.toList());

		boundsWithAS.forEach(a -> splitRegionsByAddrAndSpace(regionWithAddressSpace, a, globalAddressSpace));
	}

}
