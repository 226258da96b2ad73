/*
 * Holds a security peripheral's memory region configs, each relative to a memory area, together
 * with the attribute checker that supplies the checker type and the default level. It expands the
 * trust model's memory sector groups into sector-sized configs and copies level and area onto them
 * from matching stored regions. When source configs arrive, it rebuilds the configs of each memory
 * those sources touch. For each such memory it regenerates one config per sector, applies levels
 * from the current configs and then from the sources, and joins successors. Static helpers select
 * sector groups by checker type, address space and checker area.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.Range;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.config.generic_rdc.IGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.MpcPpcChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.AvailableMultipleSectors;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MemorySectorGroup;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SecurityPeripheralMemConfig extends MemConfig<RelativeMemRegionConfig> {

	protected static final Logger LOGGER = LogManager.getLogger(SecurityPeripheralMemConfig.class);
	
	/**
	 * Its type chooses which sector groups are used and the attribution unit of regenerated
	 * configs, and its default level seeds them.
	 */
	private final IAttributeChecker checker;

	public SecurityPeripheralMemConfig(Collection<RelativeMemRegionConfig> memRegionConfigs, List<IRegionValidator> regionValidators, IAttributeChecker checker) {
		super(memRegionConfigs, regionValidators);
		this.checker = checker;
	}
	
	@Override
	public List<RelativeMemRegionConfig> getRegionConfigs() {
		return CollectionsUtils.unmodifiableList(memRegionConfigs);
	}
	
	
	/**
	 * Get regions of all sectors in all memories. Divides to regions by sector size and synchronize them with 
	 * currently configured region configs.  
	 * 
	 * If there is region config specified for particular regions, security level is set by region config.
	 * Otherwise security level is set with default {@link MpcPpcChecker checker}.
	 * 
	 * @return all sectors of all memories with synchronized security configuration 
	 */
	public List<RelativeMemRegionConfig> getMemRegionConfigsForSectors(TrustModel trustModel, MemoryMap memoryMap) {
		// Groups with no checker type come first, then groups for this checker's type; groups
		// without available sectors are already removed by getMemSectorGroups.
		List<MemorySectorGroup> memGroups = getMemSectorGroups(CheckerType.NONE, trustModel, memoryMap);
		memGroups.addAll(getMemSectorGroups(checker.getType(), trustModel, memoryMap));
		List<RelativeMemRegionConfig> result = new ArrayList<>();
		
		for (MemorySectorGroup group : memGroups) {
			group.getAvailableMultipleSectors(memoryMap, group.getAddressSpaces()).forEach(sectors -> {
				BigInteger curStartAddr = sectors.getStartAddr();
				BigInteger sectorSize = sectors.getSectorSize();
				// End addresses are inclusive. With start 0x1000, sector size 0x400 and group end
				// 0x1BFF, the loop emits 0x1000-0x13FF, 0x1400-0x17FF and 0x1800-0x1BFF, then
				// stops at end 0x1FFF. If the group ended at 0x1AFF, the third sector would not
				// fit, and the trailing partial sector would not be emitted.
				BigInteger curEndAddr = curStartAddr.add(sectorSize).subtract(BigInteger.ONE);
				while (curEndAddr.compareTo(sectors.getEndAddr()) <= 0) {
					IMemoryArea baseArea = sectors.getMemoryArea();
					// The offset is taken from the memory area base, so a sector at 0x1400 in an
					// area based at 0x1000 gets offset 0x400.
					BigInteger offset = curStartAddr.subtract(baseArea.getAddress());
					// Create RelativeMemRegionConfig with AHBSC_MPC attr. unit
					RelativeMemRegionConfig regionCfg = new RelativeMemRegionConfig(
							AttributionUnitType.AHBSC_MPC,
							baseArea, null, offset, sectorSize,
							new MpcPpcChecker().getDefaultLevel(),
							null);
					// Each sector starts with no area and the MPC/PPC default level, whatever this
					// config's checker is. applyConfigToSectorsConfig overwrites both wherever a
					// stored region matches.
					result.add(regionCfg);
					curStartAddr = curStartAddr.add(sectorSize);
					curEndAddr = curEndAddr.add(sectorSize);
				}
			});
		}

		// Configured values are applied only after every sector exists. Sectors with no matching
		// stored region keep the defaults set above.
		applyConfigToSectorsConfig(result.stream());
		
		return result;
	}
	
	/**
	 * Propagate security configuration to new region since RelativeMemRegionConfig has also information about area.
	 */
	public void applyConfigToSectorsConfig(Stream<RelativeMemRegionConfig> inputSectors) {
		inputSectors.forEach(sector-> {
					// Matching uses the sector's memory id and start address against the stored
					// configs; what counts as a match is decided by RegionConfigUtils.
					RelativeMemRegionConfig configuredMemRegion = RegionConfigUtils.findRelativeMemRegionConfig(getRegionConfigs(),
							sector.getMemory().getId(), sector.getStartAddr());
					if (configuredMemRegion != null) {
						sector.setSecurityLevel(configuredMemRegion.getSecurityLevel());
						// The area is copied as well as the level, because sectors from
						// getMemRegionConfigsForSectors are built without one.
						sector.setArea(configuredMemRegion.getSlave());
					}
				}
		);
	}

	public static List<MemorySectorGroup> getMemSectorGroups(CheckerType type, TrustModel trustModel, MemoryMap memoryMap) {
		// Keeps only groups that have available sectors in this memory map, so callers never
		// iterate a group that yields no regions.
		return trustModel.getMemorySectorGroups(type).stream()
				.filter(g -> !g.getAvailableMultipleSectors(memoryMap).isEmpty())
				.collect(CollectorsUtils.toList());
	}

	public static List<MemorySectorGroup> getMemSectorGroups(CheckerType type, TrustModel trustModel,
			MemoryMap memoryMap, Collection<String> addressSpaces) {
		Stream<MemorySectorGroup> memorySectorGroupsStream = trustModel.getMemorySectorGroups(type).stream();
		// An empty address-space collection means no restriction. Otherwise a group passes if it
		// declares no address spaces or shares at least one with the filter. For example, the
		// filter {S} keeps groups {} and {S, NS} but drops {NS}.
		if (!addressSpaces.isEmpty()) {
			memorySectorGroupsStream = memorySectorGroupsStream.filter(m ->
					m.getAddressSpaces().isEmpty() || !Collections.disjoint(addressSpaces, m.getAddressSpaces()));
		}
		return memorySectorGroupsStream.filter(g -> !g.getAvailableMultipleSectors(memoryMap, addressSpaces).isEmpty())
				.collect(CollectorsUtils.toList());
	}

	public static List<MemorySectorGroup> getMemSectorGroupsForChecker(IGenericRdcCheckerConfig checkerConfig,
																		TrustModel trustModel, MemoryMap memoryMap,
																		Collection<String> addressSpaces) {
		CheckerType checkerType = checkerConfig.getAttributesChecker().getType();
		List<Area> checkerAreas = checkerConfig.getCheckerAreas();

		List<MemorySectorGroup> memorySectorGroups;
		// Only TRDC MBC checkers narrow to their own type's groups that have available sectors.
		// Every other checker starts from all sector groups in the trust model.
		if (checkerType == CheckerType.TRDC_MBC) {
			memorySectorGroups = getMemSectorGroups(checkerType, trustModel, memoryMap, addressSpaces);
		} else {
			memorySectorGroups = trustModel.getAllMemorySectorGroups();
		}

		Predicate<MemorySectorGroup> hasSameAddressSpace = msg ->
				msg.getAddressSpaces().isEmpty() || !Collections.disjoint(addressSpaces, msg.getAddressSpaces());
		// A group is kept when its lowest address in the memory map lies in the memory area of at
		// least one checker area. With no checker areas, anyMatch is false and nothing is kept.
		Predicate<MemorySectorGroup> isInArea = msg ->
				checkerAreas.stream().anyMatch(area -> area.getMemoryArea().contains(msg.getLowestAddress(memoryMap)));

		// Unlike getMemSectorGroups, the address-space test applies even when addressSpaces is
		// empty. Collections.disjoint is then true, so only groups with no address spaces pass.
		return memorySectorGroups.stream().filter(hasSameAddressSpace.and(isInArea)).collect(Collectors.toList());
	}

	public static List<AvailableMultipleSectors> getMemSectors(CheckerType type, TrustModel trustModel, MemoryMap memoryMap) {
		List<AvailableMultipleSectors> result = new ArrayList<>();
		// Groups are not pre-filtered here; a group without available sectors simply adds nothing.
		trustModel.getMemorySectorGroups(type).forEach(g -> result.addAll(g.getAvailableMultipleSectors(memoryMap)));
		return result;
	}
	
	/**
	 * Flattens every sector block of the given type into absolute address regions.
	 */
	public static List<BigIntRegion> getRegionsForMemSectors(CheckerType type, TrustModel trustModel, MemoryMap memoryMap) {
		List<BigIntRegion> result = new ArrayList<>();
		getMemSectors(type, trustModel, memoryMap).forEach(s -> result.addAll(s.getRegions()));
		return result; 
	}


	@Override
	public RelativeMemRegionConfig addNewEmptyMemRegionConfig() {
		// Regions here come from sector expansion and updates, so adding an arbitrary empty one
		// throws IllegalStateException.
		throw new IllegalStateException("Unsupported operation: addNewEmptyMemRegionConfig into AHB config");
	}
	
	public Map<IMemoryArea, List<RelativeMemRegionConfig>> getRegionsForMemories() {
		return RelativeMemRegionConfig.getRegionsByMemories(memRegionConfigs);
	}
	
	public void updateFromMemRegionConfigs(Collection<CheckerType> additionalTypes, TrustModel trustModel, MemoryMap memoryMap, Collection<RelativeMemRegionConfig> sourceConfigs) {
		// With no source configs, the stored list is left as it is and not rejoined.
		if (sourceConfigs.isEmpty()) {
			return;
		}
		// Absolute sector regions are gathered for no-checker groups, this checker's type and each
		// additional type. Duplicates across types are not removed.
		List<BigIntRegion> sectors = getRegionsForMemSectors(CheckerType.NONE, trustModel, memoryMap);
		sectors.addAll(getRegionsForMemSectors(checker.getType(), trustModel, memoryMap));
		additionalTypes.forEach(t -> sectors.addAll(getRegionsForMemSectors(t, trustModel, memoryMap)));
		updateFromMemRegionConfigs(sectors, sourceConfigs);
	}
	
	public void updateFromMemRegionConfigs(List<BigIntRegion> sectors, Collection<RelativeMemRegionConfig> sourceConfigs) {
		List<RelativeMemRegionConfig> newConfigs = new ArrayList<>();
		
		Map<IMemoryArea, List<RelativeMemRegionConfig>> regionsForMemories = getRegionsForMemories();
		
		for (Map.Entry<IMemoryArea, List<RelativeMemRegionConfig>> regionsForMemory : regionsForMemories.entrySet()) {
			IMemoryArea memoryArea = regionsForMemory.getKey();
			List<RelativeMemRegionConfig> regionsInMemory = regionsForMemory.getValue();
			// A memory whose list is empty adds nothing to the rebuilt list.
			if (regionsInMemory.isEmpty()) {
				continue;
			}
			// A memory is regenerated only when at least one source config targets it; every other
			// memory keeps its current configs as they are.
			boolean isMemoryAreaAffected = sourceConfigs.stream().anyMatch(configFromSource -> configFromSource.getMemory().equals(memoryArea));
			RelativeMemRegionConfig firstRegion = regionsInMemory.get(0);
			// The first region's area stands for the whole memory during regeneration. It must be
			// non-null, because getUpdatedConfigsForMemory dereferences it.
			Area area = firstRegion.getSlave();
			if (isMemoryAreaAffected) {
				assert (area != null);
				List<RelativeMemRegionConfig> configsForMem = getUpdatedConfigsForMemory(sectors, area, regionsInMemory, sourceConfigs);
				// Joined per memory here, and the whole list is joined again in
				// setMemRegionConfigs.
				List<RelativeMemRegionConfig> joinedConfigs = RegionConfigUtils.joinSuccessors(configsForMem);
				newConfigs.addAll(joinedConfigs);
			} else {
				newConfigs.addAll(regionsInMemory);
			}
		}
		
		setMemRegionConfigs(newConfigs);
	}

	/**
	 * Sets the configured regions with join process to optimize count of regions.
	 * @param memRegionConfigs list of configured regions
	 */
	@Override
	public void setMemRegionConfigs(List<RelativeMemRegionConfig> memRegionConfigs) {
		// The joined list, not the argument, is what gets stored.
		List<RelativeMemRegionConfig> joinedRegions = RegionConfigUtils.joinSuccessors(memRegionConfigs);
		super.setMemRegionConfigs(joinedRegions);
	}

	private List<RelativeMemRegionConfig> getUpdatedConfigsForMemory(List<BigIntRegion> sectors, Area area, Collection<RelativeMemRegionConfig> configsInMemory, Collection<RelativeMemRegionConfig> sourceConfigs) {
		// configs for source memory
		List<RelativeMemRegionConfig> configsForMemoryFromSource = sourceConfigs.stream()
			.filter(configFromSource -> configFromSource.getMemory().equals(area.getMemoryArea()))
			.collect(CollectorsUtils.toList());
		
		// connect sectors to regions
		List<RelativeMemRegionConfig> newConfigsForMemory = createConfigsFromAbsoluteRegions(sectors, area);
		
		// copy security config from the same regions
		applySecurityConfiguration(newConfigsForMemory, configsInMemory);
		// Order matters: current configs are applied first and source configs second. Where both
		// cover a sector's start, the source level and template win, and sectors covered by
		// neither keep the checker default.
		applySecurityConfiguration(newConfigsForMemory, configsForMemoryFromSource);
		
		return newConfigsForMemory;
	}
	
	private static void applySecurityConfiguration(Collection<RelativeMemRegionConfig> destinationConfigs, 
			Collection<RelativeMemRegionConfig> sourceConfigs) {
		for (RelativeMemRegionConfig configInDestination : destinationConfigs) {
			// Only the destination's start address is tested. A source region that covers part of
			// a sector but not its first address leaves that sector unchanged.
			List<RelativeMemRegionConfig> sourceConfigsCoveringAddress = sourceConfigs.stream()
				.filter(sourceConfig -> sourceConfig.getRegion().contains(configInDestination.getStartAddr()))
				.collect(CollectorsUtils.toList());
			if (!sourceConfigsCoveringAddress.isEmpty()) {
				if (sourceConfigsCoveringAddress.size() > 1) {
					LOGGER.warning(() ->
						"More regions configure security level for the same address: " + configInDestination.getStartAddrHex() + ". "
						+ "Applying security configuration from the first region." + "\r\n"
						+ "Regions: " + CollectionsUtils.formatList(sourceConfigsCoveringAddress, "; ", null)
					);
				}
				// When several regions match, the first in the source collection's iteration order
				// is used, after the warning above.
				IMemRegionConfig configFromSource = sourceConfigsCoveringAddress.get(0);
				configInDestination.setSecurityLevel(configFromSource.getSecurityLevel());
				configInDestination.setTemplateConfig(configFromSource.getTemplateConfig());
			}
		}
	}
	
	protected List<RelativeMemRegionConfig> createConfigsFromAbsoluteRegions(List<BigIntRegion> regions, Area area) {
		// The attribution unit follows this config's checker, unlike sector expansion, which
		// always uses AHBSC_MPC.
		AttributionUnitType attrUnitType = AttributionUnitType.fromCheckerType(checker.getType());
		IMemoryArea memoryArea = area.getMemoryArea();
		// Regions that do not intersect the memory area are dropped. Kept regions are shifted to
		// offsets from the area base but keep their full size. For example, absolute 0x2100 with
		// size 0x100 in an area based at 0x2000 becomes offset 0x100 with size 0x100.
		return regions.stream()
			.filter(r -> r.intersection((Range) memoryArea.getRegion()).isValid())
			// TODO this does not support slave areas - we should create intersection also with slaves (and have configs divided by slaves)
			.map(r -> BigIntRegion.create(r.getStart().subtract(memoryArea.getAddress()), r.getSize()))
			.map(r -> new RelativeMemRegionConfig(attrUnitType, memoryArea, area, r, checker.getDefaultLevel(), null))
			.collect(CollectorsUtils.toList());
	}
	
	public IAttributeChecker getChecker() {
		return checker;
	}

}
