/*
 * Builds the rows and columns shown in the memory map from the profile's memory map and the active
 * trust-model extender. createInput first finds the largest base area size for scaling and narrows
 * the inherited regionsWithoutSpaces with the filters. It can then clip those regions to the
 * extender's memory and peripheral areas, aliases included, and hands the result to
 * updateAllRegions. createRows reads the inherited allRegions, so it must run after that update,
 * and columns are built only when at least one row exists.
 */
package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.Range;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryAreaAlias;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.AreaModel;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;
import com.ralvelor.swtools.tee.model.memorymap.Filters;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Creates the input tables of the MemoryMap.
 *
 */
public class MemoryMapInputFactory extends MemoryMapColumnFactory {

	/**
	 * Starting heights handed to each row: gap rows get a negative height and no text lines,
	 * content rows get zero height and two text lines.
	 */
	private static final int EMPTY_ROW_HEIGHT = -5;
	private static final int DEFAULT_ROW_HEIGHT = 0;
	private static final int NUM_TEXT_LINES_IN_ROW = 2;
	static final int BLOCK_ROWS_MAX = 10;

	/**
	 * Size that maps to the smallest scale (1); the largest memory area maps to 10
	 */
	private static final double DOWNSCALE_COEFF = 0x1000;

	public enum AttrUnitsDetails {
		NONE, BASIC, ALL
	}

	/**
	 * Constructor
	 * @param profile
	 */
	public MemoryMapInputFactory(TeeProfile profile) {
		super(profile);
	}

	/**
	 * A helper to scale down the size relatively to the largest memory area
	 * 
	 * @param size the size to convert
	 * @param sizeMax the largest size
	 * @return the downscaled size
	 */
	private static double sizeToScale(double size, double sizeMax) {
		// Sizes below 1, including an empty area or an empty map, map to 0 instead of going
		// through the logarithms.
		if (size < 1 || sizeMax < 1) {
			return 0.0d;
		}
		// A logarithmic scale where a size equal to DOWNSCALE_COEFF gives 1 and sizeMax gives 10;
		// e.g. sizeMax 0x100000 and size 0x10000 give 9 * log(16) / log(256) + 1 = 5.5, and sizes
		// below 0x1000 fall under 1.
		return 9 * Math.log(size / DOWNSCALE_COEFF) / Math.log(sizeMax / DOWNSCALE_COEFF) + 1;
	}

	/**
	 * Create rows
	 * 
	 * @param largestMemoryArea the size of the largest memory area
	 * @return the list of rows
	 */
	private List<MemoryMapRow> createRows(BigInteger largestMemoryArea) {
		List<MemoryMapRow> rows = new ArrayList<>();
		for (MemoryRegionWithAddressSpace region : allRegions) {
			// A region counts as a gap row when no filtered region starts at its start address in
			// the same address space.
			boolean isItSpaceRow = MemoryRegionWithAddressSpace.findRegion(regionsWithoutSpaces, region.getStart(), region.getAddressSpace()) == null;
			int height = isItSpaceRow ? EMPTY_ROW_HEIGHT : DEFAULT_ROW_HEIGHT;
			int numLines = isItSpaceRow ? 0 : NUM_TEXT_LINES_IN_ROW;
			rows.add(new MemoryMapRow(
					region, region.getAddressSpace(), 
					height, numLines,
					sizeToScale(region.getSize().doubleValue(), largestMemoryArea.doubleValue()),
					isItSpaceRow));
		}
		return rows;
	}

	public MemoryMapInput createInput(AttrUnitsDetails details, Filters filters, MemoryMap memoryMap) {
		// The maximum is taken over all base areas of the memory map before any filtering, so row
		// scales are relative to the largest area overall.
		BigInteger largestMemoryArea = BigInteger.ZERO;
		for (MemoryArea area : getMemMap().getBaseAreas()) {
			if (largestMemoryArea.compareTo(area.getSize()) < 0) {
				largestMemoryArea = area.getSize();
			}
		}
		// The filtered list replaces the inherited field, so it feeds both the domain step and the
		// gap test in createRows.
		regionsWithoutSpaces = filters.filter(regionsWithoutSpaces, memoryMap);

		List<MemoryRegionWithAddressSpace> domain = applyDomainFilter(
				MemoryRegionWithAddressSpace.mergeRegions(collectMemoryAreas(), collectPeripheralAreas()), regionsWithoutSpaces,
				filters.isFilterDomains());

		// Refreshes allRegions from the domain-filtered regions; createRows below iterates that
		// field.
		updateAllRegions(domain);

		List<MemoryMapRow> rows = createRows(largestMemoryArea);

		// With no rows, createColumns is skipped and an empty unmodifiable list is used.
		List<IMemoryMapColumn> columns = rows.isEmpty() ? CollectionsUtils.emptyUnmodifiableList() : createColumns(details, filters);
		return new MemoryMapInput(rows, columns);
	}
	
	/**
	 * Collects regions of MEMORY-type areas and, for those backed by a MemoryArea, of each alias,
	 * then merges both lists.
	 */
	private List<MemoryRegionWithAddressSpace> collectMemoryAreas() {
		List<MemoryRegionWithAddressSpace> aliasRegionAreas = new ArrayList<>();
		for (Area area : getActiveExtender().getAllAreas()) {
			IMemoryArea memArea = area.getMemoryArea();
			if (area.getType() == AreaModel.AreaType.MEMORY && memArea instanceof MemoryArea) {
				for (MemoryAreaAlias alias : ((MemoryArea) memArea).getAliases()) {
					aliasRegionAreas.add(alias.getRegionWithAddressSpace());
				}
			}
		}
		final List<MemoryRegionWithAddressSpace> memoryRegionAreas = getActiveExtender().getAllAreas().stream().filter(a -> a.getType() == AreaModel.AreaType.MEMORY).map(Area::getMemoryArea)
				.map(IMemoryArea::getRegionWithAddressSpace).collect(CollectorsUtils.toList());
		return MemoryRegionWithAddressSpace.mergeRegions(memoryRegionAreas, aliasRegionAreas);
	}
	
	/**
	 * Same as collectMemoryAreas but for each area whose type is not MEMORY.
	 */
	private List<MemoryRegionWithAddressSpace> collectPeripheralAreas() {
		List<MemoryRegionWithAddressSpace> aliasRegionAreas = new ArrayList<>();
		for (Area area : getActiveExtender().getAllAreas()) {
			IMemoryArea memArea = area.getMemoryArea();
			if (area.getType() != AreaModel.AreaType.MEMORY && memArea instanceof MemoryArea) {
				for (MemoryAreaAlias alias : ((MemoryArea) memArea).getAliases()) {
					aliasRegionAreas.add(alias.getRegionWithAddressSpace());
				}
			}
		}
		final List<MemoryRegionWithAddressSpace> peripheralRegionAreas = getActiveExtender().getAllAreas().stream().filter(a -> a.getType() != AreaModel.AreaType.MEMORY).map(Area::getMemoryArea)
				.map(IMemoryArea::getRegionWithAddressSpace).collect(CollectorsUtils.toList());
		return MemoryRegionWithAddressSpace.mergeRegions(peripheralRegionAreas, aliasRegionAreas);
	}
	
	private final TrustModelExtender getActiveExtender() {
		// Uses only the first domain index, so domainIdxs must hold at least one entry.
		return TeeController.getInstance().getActiveExtender(profile.getFnGroup(), domainIdxs[0]);
	}

	private static List<MemoryRegionWithAddressSpace> applyDomainFilter(List<MemoryRegionWithAddressSpace> domainAreas, List<MemoryRegionWithAddressSpace> regionsWithoutSpaces,
			boolean filter) {
		// Without domain filtering the same list instance is returned unchanged.
		if (!filter) {
			return regionsWithoutSpaces;
		} else {
			LinkedHashSet<MemoryRegionWithAddressSpace> resultSet = new LinkedHashSet<>();
			for (MemoryRegionWithAddressSpace regionToFilter : regionsWithoutSpaces) {
				// Only domain areas in the same address space are compared; Objects.equals lets
				// two null address spaces match.
				List<MemoryRegionWithAddressSpace> domainAreasWithSameAs = domainAreas.stream()
						.filter(a -> Objects.equals(a.getAddressSpace(), regionToFilter.getAddressSpace())).collect(Collectors.toList());
				for (MemoryRegionWithAddressSpace filterRegion : domainAreasWithSameAs) {
					Range<BigInteger> intersection = filterRegion.intersection(regionToFilter);
					// Each valid overlap becomes its own region, e.g. region 0x0-0xFFF against
					// domain area 0x800-0x17FF yields 0x800-0xFFF; the LinkedHashSet drops
					// duplicate overlaps while keeping first-seen order.
					if (intersection.isValid()) {
						resultSet.add(new MemoryRegionWithAddressSpace(intersection.getMin(), intersection.getMax(), regionToFilter.getAddressSpace()));
					}
				}
			}
			return new ArrayList<>(resultSet);
		}
	}
}
