package com.ralvelor.swtools.tee.model.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.tee.model.config.AMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TrdcMrcMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryAreaAlias;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * This class contains useful functions around memory region configurations (RegionConfig objects)
 * 
 */
public final class RegionConfigUtils {

	/** Comparator allowing to sort IMemRegionConfig using their start address */
	public static final Comparator<IMemRegionConfig> MEM_REGION_COMPARATOR = (a, b) -> a.getStartAddr().compareTo(b.getStartAddr());
	
	/** Number of hex digits to be printed */
    private static final int NUM_HEX_DIGITS = 8;
    
	private RegionConfigUtils() {
		// Throwing here also blocks instantiation through reflection.
		throw new IllegalStateException("Should not be instantiated");
	}
	
	/**
	 * Transforms a list of {@link RelativeMemRegionConfig} into a list of {@link MemRegionConfig}
	 * 
	 * If relMemRegionConfigs is empty, the function returns an empty list
	 * 
	 * @param relMemRegionConfigs
	 * @param includeMirroredAreas if true: take into account any mirror/alias defined for the memories
	 * @return list of memory regions configurations
	 */
    public static List<MemRegionConfig> convertToMemRegionConfigs(List<RelativeMemRegionConfig> relMemRegionConfigs, boolean includeMirroredAreas) {
        // Results are concatenated in input order, each relative config expanding to one or more
        // configs.
        List<MemRegionConfig> memRegionConfigs = new ArrayList<>();

        for (RelativeMemRegionConfig relMemRegionConfig : relMemRegionConfigs) {
            memRegionConfigs.addAll(convertToMemRegionConfigs(relMemRegionConfig, includeMirroredAreas));
        }
        return memRegionConfigs;
    }
    
	/**
	 * Transforms a {@link RelativeMemRegionConfig} into a list of {@link MemRegionConfig}
	 * 
	 * @param relMemRegionConfig
	 * @param includeMirroredAreas if true: take into account any mirror/alias defined for the memories
	 * @return list of memory regions configurations
	 */
	public static List<MemRegionConfig> convertToMemRegionConfigs(RelativeMemRegionConfig relMemRegionConfig, 
			boolean includeMirroredAreas) {
        List<MemRegionConfig> memRegionConfigs = new ArrayList<>();

		List<IMemoryArea> memoryAreas = relMemRegionConfig.getMemoryAreas();
		List<BigIntRegion> regions = new ArrayList<>();
		
		// Ares case
		regions.addAll(convertAresToAbsoluteRegions(relMemRegionConfig.getRegion(), memoryAreas, includeMirroredAreas));
		// The fallback uses the single memory when the ares produce no region, for example when
		// the memory area list is empty.
		if (regions.isEmpty()) {
			// no ares, or failed to create region from ares
			regions.addAll(convertToAbsoluteRegions(relMemRegionConfig.getRegion(), relMemRegionConfig.getMemory(), 
					includeMirroredAreas));
		}
		
		// Join possible regions (when multiple ares are defined)
		List<BigIntRegion> joinedRegions = BigIntRegion.joinSuccessors(regions);
		
		for (BigIntRegion region : joinedRegions) {
			if (relMemRegionConfig.getMemRegionConfig() instanceof DisableableMemRegionConfig) {
				DisableableMemRegionConfig memRegionConfig = (DisableableMemRegionConfig) relMemRegionConfig.getMemRegionConfig();
				DisableableMemRegionConfig newMemRegionConfig;
				// The TrdcMrcMemRegionConfig check comes first because it is the more specific
				// type; swapping the order would drop the domain id.
				if (memRegionConfig instanceof TrdcMrcMemRegionConfig) {
					int domainId = ((TrdcMrcMemRegionConfig) memRegionConfig).getDomainId();
					newMemRegionConfig = new TrdcMrcMemRegionConfig(relMemRegionConfig.getAttrUnitType(),
							region, relMemRegionConfig.getSecurityLevel(), relMemRegionConfig.getSlave(), relMemRegionConfig.getTemplateConfig(), 
							memRegionConfig.isEnabled(), relMemRegionConfig.getIndex(), domainId);
				} else {
					newMemRegionConfig = new DisableableMemRegionConfig(relMemRegionConfig.getAttrUnitType(),
							region, relMemRegionConfig.getSecurityLevel(), relMemRegionConfig.getSlave(), relMemRegionConfig.getTemplateConfig(), 
							memRegionConfig.isEnabled(), relMemRegionConfig.getIndex());
				}
				// Every region produced from one relative config carries the same index and the
				// same disable, code, lock and ghost settings.
				newMemRegionConfig.setCodeRegionAvailable(memRegionConfig.isCodeRegionAvailable());
				newMemRegionConfig.setCodeRegion(memRegionConfig.isCodeRegion());
				newMemRegionConfig.setExclusiveAccessLock(memRegionConfig.getExclusiveAccessLock());
				// The new list holds the same ghost config objects as the source config.
				newMemRegionConfig.getGhostConfigs().addAll(memRegionConfig.getGhostConfigs());
				newMemRegionConfig.setOrigin(relMemRegionConfig.getOrigin());
				newMemRegionConfig.setDomainTemplates(memRegionConfig.getDomainTemplates());
				memRegionConfigs.add(newMemRegionConfig);
            } else {
                MemRegionConfig mrc = new MemRegionConfig(relMemRegionConfig.getAttrUnitType(), region, relMemRegionConfig.getSecurityLevel(),
                		relMemRegionConfig.getSlave(), relMemRegionConfig.getTemplateConfig(), relMemRegionConfig.getIndex());
                mrc.setOrigin(relMemRegionConfig.getOrigin());
                mrc.setDomainTemplates(relMemRegionConfig.getMemRegionConfig().getDomainTemplates());
                memRegionConfigs.add(mrc);
            }
		}
		return memRegionConfigs;
	}
	

	
    /**
     * Transforms relative region defined inside one given memory area to absolute one
     * 
     * @param relativeRegion relative region to convert
     * @param memoryArea memory used
     * @param includeMirroredAreas if true: take into account any mirror/alias defined for the memories
     * @return absolute region covering the relative region in the memory area
     */
    public static List<BigIntRegion> convertToAbsoluteRegions(BigIntRegion relativeRegion, IMemoryArea memoryArea, 
    		boolean includeMirroredAreas) {
    	List<BigIntRegion> result = new ArrayList<>();
    	// With mirrors enabled there is one result per memory region, base and aliases; otherwise
    	// only the base region is used.
    	List<BigIntRegion> memoryRegions = includeMirroredAreas ? memoryArea.getRegions() : 
    		Arrays.asList(memoryArea.getRegion());
    	for (BigIntRegion region: memoryRegions) {
    		result.add(relativeRegion.move(region.getStart()));
    	}
    	return result;
    }

    /** 
	 * Region is defined as the concatenation of multiple areas
	 * 
	 * @param relativeRegion relative region to convert
	 * @param memoryAreas memories used through ARES
	 * @param includeMirroredAreas if true: take into account any mirror/alias defined for the memories
	 * @return absolute region covering the relative region in the list of memories
	 */
    public static List<BigIntRegion> convertAresToAbsoluteRegions(BigIntRegion relativeRegion, List<IMemoryArea> memoryAreas, 
    		boolean includeMirroredAreas) {
    	List<BigIntRegion> result = new ArrayList<>();
        // This is a working copy of the relative region, re-expressed relative to each successive
        // area as the loop advances.
        BigIntRegion sectorRelRegion = BigIntRegion.create(relativeRegion.getStart(), relativeRegion.getSize());
        // Go through each memory area used by the region
		for (IMemoryArea memoryArea : memoryAreas) {
			BigIntRegion absoluteRegion = null;

			// Region relative to area
			BigIntRegion areaRelRegion = BigIntRegion.create(BigInteger.ZERO, memoryArea.getSize());
			BigInteger areaSize = areaRelRegion.getSize();

			// If the area is entirely located before the considered sector, proceed
			if (areaRelRegion.getEnd().compareTo(sectorRelRegion.getStart()) < 0) {
			    sectorRelRegion = new BigIntRegion(sectorRelRegion.getStart().subtract(areaSize),
			            sectorRelRegion.getEnd().subtract(areaSize));
			    continue;
			}
			List<BigIntRegion> memoryRegions = includeMirroredAreas ? memoryArea.getRegions() : 
				Arrays.asList(memoryArea.getRegion());
			for (BigIntRegion region: memoryRegions) {
	            absoluteRegion = sectorRelRegion.move(region.getStart());
	            // A region that runs past the area is clipped at the area's last address; the part
	            // beyond it is carried to the next area by the shift below.
	            if (absoluteRegion.getEnd().compareTo(region.getEnd()) > 0) {
	                absoluteRegion = new BigIntRegion(absoluteRegion.getStart(), region.getEnd());
	            }
				result.add(absoluteRegion);
			}
			// After an area is used, the rest of the region restarts at offset 0 of the next area,
			// and its end drops by the area size. For example, region [0x800, 0x17FF] over areas
			// of size 0x1000 gives [B+0x800, B+0xFFF] in the first area and [C, C+0x7FF] in the
			// second.
			sectorRelRegion = new BigIntRegion(BigInteger.ZERO, sectorRelRegion.getEnd().subtract(areaSize));
			// The region ends in this area, so the areas after it get no part of it.
			if (sectorRelRegion.getEnd().signum() < 0) {
				break;
			}
		}
		return result;
	}

    /**
     * Transform an absolute address located in a region to an address relative to the memory it belongs to
     * 
     * @param absAddr absolute address to transform
     * @param relMemRegionConfig region config where absAddr is located
     * @param includeMirroredAreas if true: take into account any mirror/alias defined for the memories
     * @return the relative address to the memory
     */
    public static BigInteger convertFromAbsoluteRegionAddr(BigInteger absAddr, RelativeMemRegionConfig relMemRegionConfig, 
    		boolean includeMirroredAreas) {
    	// The slave area's regions are searched first, and the first one containing absAddr wins.
    	// If there is no slave, or no slave region contains absAddr, the memory's base address is
    	// used instead.
    	Area areaLoc = relMemRegionConfig.getSlave();
    	if (areaLoc != null) {
    		// This is a region using an area location : find internal absolute address of the area
    		List<BigIntRegion> memoryRegions = includeMirroredAreas ? areaLoc.getMemoryArea().getRegions() : 
    			Arrays.asList(areaLoc.getMemoryArea().getRegion());
    		for (BigIntRegion region: memoryRegions) {
	            if (region.contains(absAddr)) {
	                return absAddr.subtract(region.getStart());
	            }
    		}
    	}
    	return absAddr.subtract(relMemRegionConfig.getMemory().getAddress());
	}

    /**
     * Makes sure that memory regions overlap fully the given address space
     * 
     * e.g. the given address space goes from 0 to 0x1fffff and the configurations
     * contains only two configurations (OCRAM0 from 0 to 0x7ffff and OCRAM1 from
     * 0x80000 to 0xfffff), therefore a new region is created from 0x100000 to 0x1fffff
     * 
     * NOTE: the given configurations must not overlap !
     * 
     * @param <T> type of region config
     * @param <R> type of region config created to fill address space
     * @param configs
     * @param boundaries
     * @param regionConfigCreator creates a new region config for region
     * @return the list of available configurations
     */
    public static <T extends @NonNull R, R extends MemRegionConfig> List<R> fillAddressSpace(Collection<T> configs, 
    		Collection<BigIntRegion> boundaries, Function<BigIntRegion, R> regionConfigCreator) {
    	List<BigIntRegion> configRegions = configs.stream().map(AMemRegionConfig::getRegion)
    			.collect(Collectors.toList());
		MemConfig<T> memConfig = new MemConfig<>(configs);
		List<BigIntRegion> split = BigIntRegion.merge(boundaries, configRegions);
		List<R> result = new ArrayList<>();
		MemRegionConfig lastHandledConfig = null;
		// Identity comparison against the last emitted config suppresses repeats only across
		// consecutive pieces, which holds because the configs do not overlap.
		for (BigIntRegion region: split) {
			@Nullable T regionConfig = memConfig.findMemRegionConfigAt(region.getStart());
			// Pieces of the address space that no config covers get a new config from
			// regionConfigCreator.
			if (regionConfig == null) {
				// This is an 'added' region
				result.add(regionConfigCreator.apply(region));
			} else if (lastHandledConfig != regionConfig) {
				// This is a previous config, only add it once (more than one region means config is on multiple regions)
				result.add(regionConfig);
				lastHandledConfig = regionConfig;
			}
		}
		return result;
	}
    
    /**
     * Prints 32-bits address in hexadecimal followed by its decimal value
     * 
     * @param addr address to render as String
     * @return a String containing the hexa and decimal representations of addr
     */
    public static String addressToHexAndDecimal(BigInteger addr) {
        return String.format("%s [%s]", addressToHex(addr), addr);
    }

    /**
     * Prints 32-bits address in hexadecimal
     * 
     * @param addr address to render as String
     * @return the hexa representation of addr
     */
    public static String addressToHex(BigInteger addr) {
        // Addresses always use 8 hex digits, unlike sizes.
        return NumberFormatter.formatHexadecimalWithHexaPrefix(addr, NUM_HEX_DIGITS, "_");
    }
    
    /**
	 * Render a region as a String
	 * 
	 * @param region region to print
	 * @return String representation of the region using hexadecimal values
	 */
    public static String regionToHex(BigIntRegion region) {
		// Produces "start - end" with both ends inclusive.
		StringBuilder regionStringBuilder = new StringBuilder();
		regionStringBuilder.append(addressToHex(region.getStart()));
		regionStringBuilder.append(" ");

		regionStringBuilder.append("-");
		regionStringBuilder.append(" ");
		regionStringBuilder.append(addressToHex(region.getEnd()));
		return regionStringBuilder.toString();
	}

    /**
     * Prints 32-bits size in hexadecimal followed by its decimal value
     * 
     * @param size size to render as String
     * @return a String containing the hexa and decimal representations of size
     */
    public static String sizeToHexAndDecimal(BigInteger size) {
        return String.format("%s [%s]", sizeToHex(size), size);
    }

    /**
     * Prints 32-bits size in hexadecimal
     * 
     * @param size size to render as String
     * @return the hexa representation of size
     */
    public static String sizeToHex(BigInteger size) {
        // The width is the number of hex digits size needs, capped at 8, so small sizes are not
        // padded to 32 bits.
        int numDigits = Math.min(NUM_HEX_DIGITS, NumberFormatter.numberOfHexadecimalDigits(size));
        return NumberFormatter.formatHexadecimalWithHexaPrefix(size, numDigits, "_");
    }

    /**
     * Joins successors config regions of a sorted list of {@link RelativeMemRegionConfig} when it makes sense ie. returns
     * a compacted list of {@link RelativeMemRegionConfig}.
     * A merged configuration has the same memory areas.
     * 
     * Uses a default predicate: same security level, memory, slave and template configuration
     * 
     * @param regionConfigs sorted list of configurations
     * @return the compacted list of configurations
     */
    public static List<RelativeMemRegionConfig> joinSuccessors(List<RelativeMemRegionConfig> regionConfigs) {
    	// Security level and memory are compared with equals on config1, so they must be non-null;
    	// slave and template may be null.
    	BiPredicate<RelativeMemRegionConfig, RelativeMemRegionConfig> mergablePredicate = (config1, config2) -> 
				// SecurityLevel and memories must be the same to be merged
				   config1.getSecurityLevel().equals(config2.getSecurityLevel())
				&& config1.getMemory().equals(config2.getMemory())
				&& Objects.equals(config1.getSlave(), config2.getSlave())
				&& Objects.equals(config1.getTemplateConfig(), config2.getTemplateConfig());
		return joinSuccessors(regionConfigs, mergablePredicate);
    }
    
    /**
     * Joins successors config regions of a sorted list of {@link RelativeMemRegionConfig} when it makes sense ie. returns
     * a compacted list of {@link RelativeMemRegionConfig}.
     * Configurations are grouped by memory before being joined.
     * 
     * @param regionConfigs
     * @param mergablePredicate predicate that determines whether two configs are mergable (start address of the second must
     * 		equal end of the first + 1)
     * @return the compacted list of configurations
     */
    public static List<RelativeMemRegionConfig> joinSuccessors(List<RelativeMemRegionConfig> regionConfigs, 
    		BiPredicate<RelativeMemRegionConfig, RelativeMemRegionConfig> mergablePredicate) {
    	List<RelativeMemRegionConfig> result = new ArrayList<>();
        // Each memory's configs are joined on their own, so configs in different memories are
        // never merged.
        Map<IMemoryArea, List<RelativeMemRegionConfig>> regionsByMemories = RelativeMemRegionConfig.getRegionsByMemories(regionConfigs);
        for (Map.Entry<IMemoryArea, List<RelativeMemRegionConfig>> entry : regionsByMemories.entrySet()) {
        	List<RelativeMemRegionConfig> memAreaConfigs = entry.getValue();
        	result.addAll(joinSuccessors(memAreaConfigs, mergablePredicate, RelativeMemRegionConfig::new));
        }
        return result;
    }
    
    /**
     * Finds a {@link RelativeMemRegionConfig} in a collection that contains an {@link IMemoryArea} with memAreaId 
     * and a {@link BigIntRegion} containing offset
     * @param memConfigs region configurations
     * @param memAreaId the memory id to use for search 
     * @param offset offset to check against region configurations to use during the search
     * @return the first Region Configuration respecting the search criteria
     */
    public static @Nullable RelativeMemRegionConfig findRelativeMemRegionConfig(Collection<RelativeMemRegionConfig> memConfigs, String memAreaId, BigInteger offset) {
    	// Returns null when no config has this memory id with offset inside its relative region.
    	return CollectionsUtils.findAny(
    			memConfigs, 
    			regionConfig -> regionConfig.getMemory().getId().equals(memAreaId)
    				&& regionConfig.getRegion().contains(offset)
			);
    }

	/**
	 * Returns a list of {@link MemoryRegionWithAddressSpace} that have been built
	 * from the given list by moving their start and end addresses.
	 * <p>
	 * Each {@link MemoryRegionWithAddressSpace} that has been located in a memory or
	 * alias is moved to its base {@link IMemoryArea}, others are ignored.
	 * <p>
	 * NOTE: The returned list can be shorter than the original if a given region is
	 * not in a base memory or alias.
	 * 
	 * @param regions     list of regions in address space view
	 * @param memoryAreas the list of memories having a link on the given regions
	 * @return a new list of MemoryRegionWithAddressSpace for which start and end has
	 *         been updated to match addresses in their base area
	 */
	public static List<MemoryRegionWithAddressSpace> moveRegionsToBaseAreas(Iterable<MemoryRegionWithAddressSpace> regions,
			List<IMemoryArea> memoryAreas) {
		List<MemoryRegionWithAddressSpace> regionsMovedIntoBaseAreas = new ArrayList<>();
		for (MemoryRegionWithAddressSpace region : regions) {
			// A memory matches only when its first address space equals the region's; regions with
			// no match are left out of the result.
			IMemoryArea memArea = CollectionsUtils.findAny(memoryAreas,
					memoryArea -> Objects.equals(region.getAddressSpace(), CollectionsUtils.firstOrNull(memoryArea.getAddressSpaces()))
							&& memoryArea.findRegionContaining(region.getStart()) != null);

			if (memArea != null) {
				BigIntRegion findRegionContaining = memArea.findRegionContaining(region.getStart());
				// The search predicate already required a containing region, so this lookup finds
				// one.
				assert findRegionContaining != null;

				// The region is shifted by the distance between the matched region of the memory
				// and the memory's base address. For example, an alias at 0x2000_0000 of a memory
				// at 0x1000_0000 moves 0x2000_0100 to 0x1000_0100.
				MemoryRegionWithAddressSpace newRegion = new MemoryRegionWithAddressSpace(
						region.move(memArea.getAddress().subtract(findRegionContaining.getStart())),
						region.getAddressSpace());
				regionsMovedIntoBaseAreas.add(newRegion);
			}
		}
		return regionsMovedIntoBaseAreas;
	}

	/**
	 * For each region, build a list with the region itself followed by a copy at each alias of its
	 * memory. The copy has the same size, at alias address plus the offset inside the memory.
	 * Regions whose memory is not a MemoryArea, or that match no memory, give a one-element list.
	 */
	public static List<List<MemoryRegionWithAddressSpace>> createRegionsIncludingAliases(
			Iterable<MemoryRegionWithAddressSpace> regionsInBaseAreas, List<IMemoryArea> memoryAreas) {
		List<List<MemoryRegionWithAddressSpace>> regionsWithAliases = new ArrayList<>();
		for (MemoryRegionWithAddressSpace region : regionsInBaseAreas) {
			IMemoryArea memArea = CollectionsUtils.findAny(memoryAreas, // list of all memories
					// Take only memory with same address space and memory contains the current region
					memoryArea -> Objects.equals(region.getAddressSpace(), CollectionsUtils.firstOrNull(memoryArea.getAddressSpaces()))
							&& memoryArea.findRegionContaining(region.getStart()) != null);
			if (memArea instanceof MemoryArea) {
				List<MemoryAreaAlias> aliases = ((MemoryArea) memArea).getAliases();
				BigInteger relativeAddress = memArea.getRelativeAddress(region.getStart());
				// The region start was checked to lie in memArea, so a relative address is
				// expected here.
				assert relativeAddress != null;
				List<MemoryRegionWithAddressSpace> regionWithAliases = new ArrayList<>();
				regionWithAliases.add(region);
				for (MemoryAreaAlias alias : aliases) {
					regionWithAliases.add(new MemoryRegionWithAddressSpace(
							BigIntRegion.create(relativeAddress.add(alias.getAddress()), region.getSize()),
							region.getAddressSpace()));
				}
				regionsWithAliases.add(regionWithAliases);
			} else {
				regionsWithAliases.add(CollectionsUtils.asList(region));
			}
		}
		return regionsWithAliases;
	}

	/**
	 * Merges given list of configurations into a simplified minimum list of
	 * configurations with all addresses used once
	 * <p>
	 * When where are intersections between multiple configuration, we first create
	 * one config for each non-intersection then we pick one region configuration
	 * (the one starting at smallest start address) for the next created region(s)
	 * </p>
	 * 
	 * @param configs          list of configurations to merge
	 * @param configCloner     to duplicate a configuration
	 * @param mergedConfigCreator creates a new config merging two overlapping configurations
	 * @return a simplified list of configurations merged together
	 */
	public static <T extends IMemRegionConfig> List<T> merge(Collection<T> configs, UnaryOperator<T> configCloner, BinaryOperator<T> mergedConfigCreator) {
		
		// The input collection is left unsorted; a sorted copy drives the sweep. An empty input
		// returns an empty list, and a single config returns one clone of it.
		List<T> sorted = new ArrayList<>(configs);
		sorted.sort(MEM_REGION_COMPARATOR);
		List<T> result = new ArrayList<>();

		LinkedList<T> configsToInspect = new LinkedList<>(sorted);

		// Pop first memory config to inspect
		@Nullable T lastConfig = configsToInspect.poll();
		while (!configsToInspect.isEmpty()) {
			// search for intersections
			@Nullable T config = configsToInspect.poll();
			assert lastConfig != null && config != null;
			// split returns the part of the lower config before the overlap, the merged overlap,
			// and the part after it, each possibly null.
			Triplet<@Nullable T, @Nullable T, @Nullable T> split = split(lastConfig, config, configCloner, mergedConfigCreator);
			
			T lowerRegion = split.getFirst();
			T overlapRegion = split.getSecond();
			T higherRegion = split.getThird();
			
			// The lower part ends before the next queued start, and the queue is ordered by start,
			// so no later config can overlap it and it is final.
			if (lowerRegion != null) {
				result.add(configCloner.apply(lowerRegion));
			}
			if (overlapRegion != null) {
				// The overlap stays as the current config because further queued configs may still
				// intersect it.
				lastConfig = overlapRegion;
				// higher Region can be associated to last mem config that was used
				if (higherRegion != null) {
					configsToInspect.addFirst(higherRegion);
					// The higher part can start after other queued configs, so the queue is
					// re-sorted to keep comparing in start order.
					configsToInspect.sort(MEM_REGION_COMPARATOR);
				}
			} else {
				// With no overlap, the higher part is the second config's clone, so it is never
				// null and the next iteration's assert holds.
				lastConfig = higherRegion;
			}
		}

		// finally add last mem config
		if (lastConfig != null) {
			result.add(configCloner.apply(lastConfig));
		}
		return result;
	}

	
	/**
	 * Takes two configurations. If they don't overlap returns them sorted by their
	 * lower address, otherwise this is a bit more tricky
	 * 
	 * e.g. A and B overlap : [Addresses : ABBBA]
	 * 
	 * Returns: A-B | B | B-A ([Addresses : AB | B | BA])
	 * 
	 * e.g. A and B don't overlap :
	 * 
	 * Returns: A | null | B (A and B must be sorted according to their lower
	 * address)
	 * 
	 * NOTE: applies only to overlapping sub regions
	 * 
	 * @param configA
	 * @param configB
	 * @return lower, overlapping and higher parts of the configurations
	 */
	@SuppressWarnings("null")
	private static <T extends IMemRegionConfig> Triplet<@Nullable T, @Nullable T, @Nullable T> split(T configA, T configB, UnaryOperator<T> configCloner, BinaryOperator<T> mergedConfigCreator) {
		T config1 = configA;
		T config2 = configB;
		// After this swap config1 never starts above config2, which the lower/overlap/higher
		// arithmetic below relies on.
		if (configB.getStartAddr().compareTo(configA.getStartAddr()) < 0) {
			// we want first config to be the one with a lower start adress
			config1 = configB;
			config2 = configA;
		}
		// Ends are inclusive, so touching configs such as [0, 0xFF] and [0x100, 0x1FF] count as
		// not overlapping.
		if (config1.getEndAddr().compareTo(config2.getStartAddr()) < 0) {
			/*-   +----|----+
			 *   A|          | B
			 *    +----|-----+
			 */
			// no overlapping regions
			return new Triplet(configCloner.apply(config1),
					null,
					configCloner.apply(config2));
		}
		// NOTE: replacement configurations may have different security Level
		// so we must remove the intersection and add it

		// Set low/high Region max address to one before smallest end address
		BigInteger highRegionStart = config2.getStartAddr(); // start of the higher config is the start of the overlap
		// The overlap ends at the smaller of the two ends, and the higher part belongs to
		// whichever config ends later. For example, A [0, 0x1FF] containing B [0x80, 0xFF] gives A
		// [0, 0x7F], merged [0x80, 0xFF], A [0x100, 0x1FF].
		BigInteger lowerEndAddr = config1.getEndAddr();
		T highConfig = config2;
		if (config1.getEndAddr().compareTo(config2.getEndAddr()) > 0) {
			highConfig = config1;
			lowerEndAddr = config2.getEndAddr();
		} 
		T lowLowerRegion = configCloner.apply(config1);
		lowLowerRegion.setEndAddr(highRegionStart.subtract(BigInteger.ONE));

		// create overlapping region
		/*- 
		 *    +--------+
		 *    |        |
		 *    |        | A
		 *   B|        |
		 *    +--------+
		 */
		T overlapRegion = mergedConfigCreator.apply(config1, config2);
		overlapRegion.setRegion(new BigIntRegion(highRegionStart, lowerEndAddr));

		// set higher Config start Address to lower endConfig address + 1
		T highHigherRegion = configCloner.apply(highConfig);
		highHigherRegion.setRegion(new BigIntRegion(lowerEndAddr.add(BigInteger.ONE), highConfig.getEndAddr()));
		
		if (!lowLowerRegion.isValid()) {
			// both configs start at the same address
			lowLowerRegion = null;
		}
		
		if (!highHigherRegion.isValid()) {
			// both configs end at the same address
			highHigherRegion = null;
		}
		return new Triplet(lowLowerRegion, overlapRegion, highHigherRegion);
	}

	/**
     * Joins successors config regions of list of different regions configs.
     * Two successive configurations are merged when they are adjacent and accepted by mergablePredicate.
     * 
     * @param regionConfigs
     * @param mergablePredicate predicate that determines whether two adjacent configs are mergable
     * @param configCloner to duplicate a configuration
     * @return the compacted list of configurations
     */
    public static <T extends IMemRegionConfig> List<T> joinSuccessors(Iterable<T> regionConfigs, 
    		BiPredicate<T, T> mergablePredicate, UnaryOperator<T> configCloner) {
    	List<T> result = new ArrayList<>();
    	@Nullable T lastConfig = null;
		for (T config : regionConfigs) {
			if (lastConfig != null) {
				// Only consecutive entries with inclusive ends touching are joined, e.g. [0, 0xFF]
				// then [0x100, 0x1FF] become [0, 0x1FF]. The joined config is a clone of the
				// first, so its attributes win over the second's.
				if (lastConfig.getEndAddr().equals(config.getStartAddr().subtract(BigInteger.ONE))
				&& mergablePredicate.test(lastConfig, config)) {
					// We join successors regions and lastConfig will be overwritten by next config
					BigInteger newEnd = config.getEndAddr();
					config = configCloner.apply(lastConfig);
					config.setEndAddr(newEnd);
				} else {
					result.add(configCloner.apply(lastConfig));
				}
			}
			// The pending config is emitted only when the next one cannot be joined, or after the
			// loop, so every entry in the result is a clone.
			lastConfig = config;
		}
		if (lastConfig != null) {
			result.add(configCloner.apply(lastConfig));
		}
        return result;

    }

    /**
     * Returns overlapping regions from the given list of regions.
     * <p>
     * If the region_i overlaps with region_j, `overlappingRegions[i]` will contain `j`
     * and `overlappingRegions[j]` will contain `i`.
     * 
     * @param regions               the list of regions
     * @return a CollectionMap a map of overlapping regions : for each valid index we have the list of regions indexes that overlaps with it
     */
    public static CollectionMap<Integer, Integer> getOverlappingRegions(List<BigIntRegion> regions) {
        CollectionMap<Integer, Integer> overlappingRegionsMap = new CollectionMap<>();
        int size = regions.size();
        // Each pair is tested once and recorded both ways. Indexes of regions that overlap nothing
        // get no entry.
        for (int i = 0; i < size; i++) {
            BigIntRegion regionToInspect = regions.get(i);
            for (int j = i + 1; j < size; j++) {
                BigIntRegion testedRegion = regions.get(j);
                if (regionToInspect.intersection(testedRegion).isValid()) {
					overlappingRegionsMap.add(i, j);
					overlappingRegionsMap.add(j, i);
                }
            }
        }
        return overlappingRegionsMap;
    }

	/**
	 * Groups configs by the memory they are relative to.
	 */
	public static <T extends RelativeMemRegionConfig> CollectionMap<IMemoryArea, T> groupByMemory(Collection<T> regionConfigs) {
		return CollectionsUtils.toMapOfCollections(regionConfigs, r -> r.getMemory());
	}

	/**
	 * Get code region information from given slave config if its slave config is
	 * defined as a configuration with code region set
	 * 
	 * NOTE: A null return result means that the code region info is not available
	 * from this region.
	 * 
	 * @param slaveCfg        the slave configuration to retrieve code region
	 *                        information from
	 * @return the code region information or null otherwise
	 */
	public static @Nullable Boolean getCodeRegionFromConfig(@Nullable ISlaveConfig slaveCfg) {
		Boolean codeRegion = null; // null unknown code/data info returned by default
		if (slaveCfg instanceof MemRegionConfig) {
			// Get the original memory region config which has the code region information
			MemRegionConfig regionCfg = (MemRegionConfig) slaveCfg;
			// The checks run in order: the inner config of a relative origin, then a disableable
			// origin, then the first ghost config. The first one that applies decides the result.
			IMemRegionConfig originRegionCfg = regionCfg.getOriginMemRegionConfig();
			if (originRegionCfg instanceof RelativeMemRegionConfig) {
				MemRegionConfig memRegionCfg = ((RelativeMemRegionConfig) originRegionCfg).getMemRegionConfig();
				codeRegion = isCodeRegion(memRegionCfg);
			} else if (originRegionCfg instanceof DisableableMemRegionConfig) {
				codeRegion = isCodeRegion(originRegionCfg);
			} else if (!regionCfg.getGhostConfigs().isEmpty()) {
				// Check if ghost config has defined code region ie. take first ghost for that
				IMemRegionConfig tempRegionCfg = regionCfg.getGhostConfigs().get(0);
				codeRegion = isCodeRegion(tempRegionCfg);
			}
		}
		return codeRegion;
	}

	/**
	 * Returns null unless the config is disableable and marks the code region information as
	 * available.
	 */
	private static @Nullable Boolean isCodeRegion(IMemRegionConfig tempRegionCfg) {
		Boolean codeRegion = null; // null by default provided that info is not available
		if (tempRegionCfg instanceof DisableableMemRegionConfig) {
			DisableableMemRegionConfig disableableMemRegionCfg = (DisableableMemRegionConfig) tempRegionCfg;
			codeRegion = disableableMemRegionCfg.isCodeRegionAvailable() ? Boolean.valueOf(disableableMemRegionCfg.isCodeRegion()) : null;
		}
		return codeRegion;
	}

	/**
	 * Transform given region into an absolute region
	 * 
	 * @param absolute the region starting address
	 * @param relative the region to add to the start address
	 * @return the absolute region
	 */
	public static BigIntRegion convertRelativeToAbsoluteRegion(BigIntRegion absolute, BigIntRegion relative) {
		// Only the start of absolute is used; its end plays no part. For example, start
		// 0x2000_0000 with relative [0x100, 0x1FF] gives [0x2000_0100, 0x2000_01FF].
		BigInteger absoluteStartAddr = absolute.getStart();
		BigInteger start = absoluteStartAddr.add(relative.getStart());
		BigInteger end = absoluteStartAddr.add(relative.getEnd());
		return new BigIntRegion(start, end);
	}
}
