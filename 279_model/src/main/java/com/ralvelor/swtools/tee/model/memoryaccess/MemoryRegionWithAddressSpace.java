package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.Range;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Class for memory region with some additional data 
 *
 */
public class MemoryRegionWithAddressSpace extends BigIntRegion {
	@Nullable
	private String addressSpace;

	public MemoryRegionWithAddressSpace(BigInteger start, BigInteger end, @Nullable String addressSpace) {
		super(start, end);
		this.addressSpace = addressSpace;
	}

	public MemoryRegionWithAddressSpace(BigIntRegion region, @Nullable String addressSpace) {
		this(region.getStart(), region.getEnd(), addressSpace);
	}

	/**
	 * Find region from given address and address space
	 * @param sortedRegions should be sorted
	 * @param address to find
	 * @param addressSpace to find
	 * @return found region or <code>null</code>
	 */
	public static @Nullable MemoryRegionWithAddressSpace findRegion(List<MemoryRegionWithAddressSpace> sortedRegions, BigInteger address, @Nullable String addressSpace) {
		// Only regions of the requested space are searched. These must be sorted by start address.
		List<MemoryRegionWithAddressSpace> sortedRegionsWithAddressSpace = sortedRegions.stream().filter(r -> Objects.equals(r.getAddressSpace(), addressSpace)).collect(Collectors.toList());
		int foundIdx = Collections.binarySearch(sortedRegionsWithAddressSpace, new BigIntRegion(address, address), START_COMPARATOR);
		
		// if no region starts exactly at the address, take the one starting before it
		if (foundIdx < 0) {
			// binarySearch returns -(insertion point) - 1, so this is the index of the last region
			// starting before the address. For example, with starts 0x0 and 0x100, searching 0x80
			// returns -2, which gives 0. An address below every start gives -1.
			foundIdx = -foundIdx - 2;
		}
		if (foundIdx >= 0) {
			MemoryRegionWithAddressSpace foundRegion = sortedRegionsWithAddressSpace.get(foundIdx);
			// The preceding region may end before the address and leave a gap.
			if (foundRegion.contains(address)) {
				return foundRegion;
			}
		}
		
		return null;
	}
	
	/**
	 * Merges received regions to new non-overlapping regions. 
	 * For each x on this regions, if r is the region starting before x, x and r belong to the same region if r follows x 
	 * (meaning r.getEnd() +1 == x.getStart()). Otherwise, they belongs to two different regions 
	 * The resulted list is sorted: from low to hight region's start address.
	 * 
	 * Regions with address space could has same range but different address space so they can not be merged
	 *
	 * @param inputRegions1 sorted regions
	 * @param inputRegions2 sorted regions
	 * @return A new list containing the merged regions.
	 */
	public static List<MemoryRegionWithAddressSpace> mergeRegions(final Collection<MemoryRegionWithAddressSpace> inputRegions1, final Collection<MemoryRegionWithAddressSpace> inputRegions2) {
		List<MemoryRegionWithAddressSpace> result = new ArrayList<>();

		List<MemoryRegionWithAddressSpace> configs = new ArrayList<>();
		configs.addAll(inputRegions1);
		configs.addAll(inputRegions2);

		// HashMap accepts a null key, so regions without an address space are grouped together.
		Map<@Nullable String, List<MemoryRegionWithAddressSpace>> regionsSplitedByAs = new HashMap<>();
		configs.forEach(region -> {
			@Nullable String addressSpace = region.getAddressSpace();
			List<MemoryRegionWithAddressSpace> regions = regionsSplitedByAs.get(addressSpace);
			if (regions != null) {
				regions.add(region);
			} else {
				regions = new ArrayList<>();
				regions.add(region);
				regionsSplitedByAs.put(addressSpace, regions);
			}
		});

		Map<@Nullable String, List<MemoryRegionWithAddressSpace>> mergedSplitedRegions = new HashMap<>();
		regionsSplitedByAs.forEach((as, regions) -> {
			// Each group is merged on its own. The result is re-wrapped so it carries the group's
			// address space again.
			List<MemoryRegionWithAddressSpace> mergerRegions = BigIntRegion.merge(regions.stream().map(BigIntRegion.class::cast).collect(Collectors.toList()), new ArrayList<BigIntRegion>())
					.stream()
					.map(region -> new MemoryRegionWithAddressSpace(region, as))
					.collect(Collectors.toList());

			mergedSplitedRegions.put(as, mergerRegions);
		});

		// Regions without an address space form the base list. Regions of named spaces are
		// inserted into it by start address.
		List<MemoryRegionWithAddressSpace> regionsWithoutAddressSpace = mergedSplitedRegions.get(null);
		if (regionsWithoutAddressSpace != null) {
			mergedSplitedRegions.remove(null);
			result.addAll(regionsWithoutAddressSpace);
		}
		mergedSplitedRegions.forEach((as, regions) -> {
			// A run of adjacent regions is inserted as one block, so it stays contiguous in
			// the result.
			getContinuousRegions(regions).forEach(crs -> {
				if ( !crs.isEmpty() ) {
					result.addAll(findIndexToInsert(result, CollectionsUtils.first(crs).getStart()), crs);
				}
			});
		});

		return result;
	}

	/**
	 * Returns the index of the first region starting at or after the address, or the list size if
	 * every start is lower.
	 */
	private static int findIndexToInsert(List<MemoryRegionWithAddressSpace> regions, BigInteger startAddress) {
		for (int i = 0; i < regions.size(); i++)
			if (regions.get(i).getStart().compareTo(startAddress) >= 0) {
				return i;
			}
		return regions.size();
	}

	/**
	 * Groups the sorted input into runs where each region starts right after the previous one
	 * ends. Empty input gives an empty list.
	 */
	private static List<List<MemoryRegionWithAddressSpace>> getContinuousRegions(List<MemoryRegionWithAddressSpace> regionsWithAs) {
		List<List<MemoryRegionWithAddressSpace>> result = new ArrayList<>();

		@Nullable List<MemoryRegionWithAddressSpace> cont = null;
		@Nullable MemoryRegionWithAddressSpace prev = null;
		for (MemoryRegionWithAddressSpace region : regionsWithAs) {
			if (prev == null || !region.follows(prev)) {
				cont = new ArrayList<>();
				result.add(cont);
			}
			// cont is set on the first iteration, because prev is null then.
			CollectionsUtils.safeList(cont).add(region);
			prev = region;
		}

		return result;
	}

	public boolean follows(BigIntRegion prev) {
		// For example, a region starting at 0x100 follows [0x0,0xFF].
		return prev.getEnd().add(BigInteger.ONE).equals(getStart());
	}

	/**
	 * Trims this region to the given boundaries
	 * 
	 * @param boundaries the boundaries
	 * @return trimmed region
	 */
	@Override
	public MemoryRegionWithAddressSpace trim(BigIntRegion boundaries) {
		// The trimmed region keeps this region's address space.
		return new MemoryRegionWithAddressSpace(
				getStart().compareTo(boundaries.getStart()) >= 0 ? getStart() : boundaries.getStart(),
				getEnd().compareTo(boundaries.getEnd()) <= 0 ? getEnd() : boundaries.getEnd(), addressSpace);
	}


	@Override
	public @NonNull MemoryRegionWithAddressSpace move(BigInteger offset) {
		return new MemoryRegionWithAddressSpace(getStart().add(offset), getEnd().add(offset), getAddressSpace());
	}

	@Override
	public @NonNull MemoryRegionWithAddressSpace intersection(Range<BigInteger> other) {
		// The intersection keeps this region's address space.
		Range<BigInteger> intersection = super.intersection(other);
		return new MemoryRegionWithAddressSpace(intersection.getMin(), intersection.getMax(), this.addressSpace);
	}

	@Nullable
	public String getAddressSpace() {
		return addressSpace;
	}

	public void setAddressSpace(@Nullable String addressSpace) {
		this.addressSpace = addressSpace;
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Same range with a different address space hashes differently, matching equals.
		result = prime * result + Objects.hash(addressSpace);
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// A plain BigIntRegion with the same range is not equal to this region.
		if (!(obj instanceof MemoryRegionWithAddressSpace)) {
			return false;
		}
		MemoryRegionWithAddressSpace other = (MemoryRegionWithAddressSpace) obj;
		return Objects.equals(addressSpace, other.addressSpace);
	}

	@Override
	public String toString() {
		return "MemoryRegionWithAddressSpace" + " [" + super.toString() + ", addressSpace=" + addressSpace + "]";
	}

}
