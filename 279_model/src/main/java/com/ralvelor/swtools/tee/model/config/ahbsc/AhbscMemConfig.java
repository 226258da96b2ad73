/*
 * Manages AHBSC memory region settings, each tying a relative start and size within a named memory
 * area to a security level resolved by an MpcPpcChecker. Defaults come from configurable sectors
 * of the AHBSC checker types, applied to memories without their own checker. Stored entries are
 * turned back into configurations by looking up area ids in the MCU memory map and trust model,
 * and applyToStorage writes the current entries out. collectProblems combines MPC RAM validation
 * with the base class checks.
 */
package com.ralvelor.swtools.tee.model.config.ahbsc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeAhbsc;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRelativeMemoryRegionConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.SecurityPeripheralMemConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.MpcPpcChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.region.validation.MpcRamValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Standard AHBSC memory configuration
 */
public class AhbscMemConfig extends SecurityPeripheralMemConfig {
	/**
	 * Checker types handed to updateFromMemRegionConfigs when stored regions are loaded.
	 */
	private static final List<CheckerType> ADDITIONAL_TYPES = new ArrayList<>(Arrays.asList(CheckerType.AHBSC_MPC_PPC, CheckerType.AHBSC_PPC));

	public AhbscMemConfig(final Collection<RelativeMemRegionConfig> memRegionConfigs) {
		// Starts with the given regions, an empty list for the base class's second collection, and
		// a new MPC/PPC checker.
		super(memRegionConfigs, Collections.emptyList(), new MpcPpcChecker());
	}

	/**
	 * Returns an empty list when no memory qualifies; a qualifying memory whose sectors yield no
	 * configuration is skipped with a warning rather than failing the whole build.
	 */
	public List<RelativeMemRegionConfig> createDefaultRelativeMemRegionConfig(final TrustModel trustModel, final IMcu mcu) {
		List<RelativeMemRegionConfig> result = new ArrayList<>();

		// collect configurable memory sectors of all AHBSC checker types
		List<BigIntRegion> configurableSectors = getRegionsForMemSectors(CheckerType.NONE, trustModel, mcu.getMemoryMap());
		// Sectors of CheckerType.NONE and the three AHBSC types are pooled, so each memory is
		// matched against all of them in one call.
		configurableSectors.addAll(getRegionsForMemSectors(CheckerType.AHBSC_MPC, trustModel, mcu.getMemoryMap()));
		configurableSectors.addAll(getRegionsForMemSectors(CheckerType.AHBSC_MPC_PPC, trustModel, mcu.getMemoryMap()));
		configurableSectors.addAll(getRegionsForMemSectors(CheckerType.AHBSC_PPC, trustModel, mcu.getMemoryMap()));

		mcu.getTrustModelExtender().getMemories().forEach(memorySlave -> {
			// Only memories with no checker id of their own and for which AHBSC_MPC_PPC applies
			// get default entries.
			if (memorySlave.getModel().getCheckerId() == null && memorySlave.isCheckerApplicable(CheckerType.AHBSC_MPC_PPC)) {
				List<RelativeMemRegionConfig> configsForArea = createConfigsFromAbsoluteRegions(configurableSectors, memorySlave);
				if (configsForArea.isEmpty()) {
					LOGGER.warning("No AHB memory configuration for memory area: " + memorySlave.getId());

				} else {
					result.addAll(configsForArea);
				}
			}

		});

		return result;
	}

	public static @Nullable RelativeMemRegionConfig createRelativeMemRegionConfig(IMcu mcu, final String memAreaId, BigIntRegion memRelRegion, String securityId) {

		// An unknown security id does not abort: the checker's default level is used instead and
		// the substitution is logged as severe.
		MpcPpcChecker mpcPpcChecker = new MpcPpcChecker();
		ISecurityLevel state = mpcPpcChecker.findLevelById(securityId);
		if (state == null) { // unknown level -> fall back to the default one
			state = mpcPpcChecker.getDefaultLevel();
			LOGGER.severe(() -> "Invalid security level given: " + securityId + ". Using: " + mpcPpcChecker.getDefaultLevel() + " instead.");
		}

		return createRelativeMemRegionConfig(mcu, memAreaId, memRelRegion, state);
	}

	/**
	 * Returns null instead of throwing when the area id is absent from the memory map's base
	 * areas, when the trust model has no memory with that id, or when an IllegalArgumentException
	 * arises during lookup or construction.
	 */
	public static @Nullable RelativeMemRegionConfig createRelativeMemRegionConfig(IMcu mcu, final String memAreaId, BigIntRegion memRelRegion,
			ISecurityLevel secState) {
		TrustModelExtender trustModel = mcu.getTrustModelExtender();
		MemoryMap memMap = mcu.getMemoryMap();
		final IMemoryArea memory;
		try {
			memory = CollectionsUtils.findAny(memMap.getBaseAreas(), m -> m.getId().equals(memAreaId));
			if (memory == null) {
				LOGGER.warning(() -> "Could not create relative memory region configuration. Memory with name: " + memAreaId + " was not found");
				return null;
			}

			final Area slave = CollectionsUtils.findAny(trustModel.getMemories(), a -> a.getId().equals(memory.getId()));
			if (slave == null) {
				LOGGER.severe(() -> "Could not create relative memory region configuration. Memory with name: " + memAreaId + " was not found");
				return null;
			}
			// Start and size stay relative to the area, and the region is tagged AHBSC_MPC
			// whatever its security level.
			return new RelativeMemRegionConfig(AttributionUnitType.AHBSC_MPC, memory, slave, memRelRegion.getStart(), memRelRegion.getSize(), secState, null);
		} catch (IllegalArgumentException e) {
			LOGGER.severe("Cannot parse user input: " + e);
			return null;
		}
	}

	protected static List<RelativeMemRegionConfig> createRelativeMemRegionConfigs(IMcu mcu, List<StorageTeeRelativeMemoryRegionConfig> regionStorages) {
		// Entries whose area cannot be resolved come back as null and are dropped, so the result
		// may be shorter than the stored list.
		return StreamsUtils.filterNull(regionStorages.stream()
				.map(mrs -> AhbscMemConfig.createRelativeMemRegionConfig(mcu, mrs.getMemAreaId(), BigIntRegion.create(mrs.getStart(), mrs.getSize()), mrs.getSecurity())))
				.collect(CollectorsUtils.toList());
	}


	public void updateFromStorage(final StorageTeeAhbsc ahbStorage, TrustModelExtender trustModelExtender, IMcu mcu) {
		// Stored entries are converted with the MCU first, then merged through the base class
		// using the extender's trust model and memory map.
		final List<RelativeMemRegionConfig> configsFromStorage = createRelativeMemRegionConfigs(mcu, ahbStorage.getRelativeRegions());
		updateFromMemRegionConfigs(ADDITIONAL_TYPES, trustModelExtender.getTrustModel(), trustModelExtender.getMemoryMap(), configsFromStorage);
	}

	public void applyToStorage(final StorageTeeAhbsc ahbStorage) {
		ahbStorage.setRelativeRegions(createRelativeMemRegionStorages());
	}

	private List<StorageTeeRelativeMemoryRegionConfig> createRelativeMemRegionStorages() {
		// Each entry is written as area id, relative start, size and level id, the same fields
		// createRelativeMemRegionConfigs reads back.
		return memRegionConfigs.stream()
				.map(mrc -> new StorageTeeRelativeMemoryRegionConfig(mrc.getMemory().getId(), mrc.getStartAddr(), mrc.getSize(), mrc.getSecurityLevel().getId()))
				.collect(Collectors.toList());
	}



	@Override
	public Collection<TeeProblemWithResource> collectProblems() {
		Collection<TeeProblemWithResource> problems = new ArrayList<>();
		// MPC RAM problems come first, each wrapped with the config it concerns, followed by the
		// base class problems.
		problems.addAll(new MpcRamValidator().validate(memRegionConfigs).stream()
				.map(problem -> new TeeProblemWithResource(problem.getConfig(), problem))
				.collect(CollectorsUtils.toList()));
		problems.addAll(super.collectProblems());

		return problems;
	}
}
