package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.problems.ITeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.scripting.api.IScriptMemoryConfig;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class MemConfig<T extends IMemRegionConfig> implements IScriptMemoryConfig {

	protected List<T> memRegionConfigs;

	private List<IRegionValidator> regionValidators;

	public MemConfig(Collection<T> memRegionConfigs, List<IRegionValidator> regionValidators) {
		this.memRegionConfigs = new ArrayList<>(memRegionConfigs);
		this.regionValidators = regionValidators;
	}

	public MemConfig(Collection<T> memRegionConfigs) {
		this(memRegionConfigs, Collections.emptyList());
	}

	protected void setRegionValidators(List<IRegionValidator> regionValidators) {
		this.regionValidators = regionValidators;
	}

	protected List<IRegionValidator> getRegionValidators() {
		return regionValidators;
	}

	@Override
	public List<T> getRegionConfigs() {
		return CollectionsUtils.unmodifiableList(memRegionConfigs);
	}

	public void setMemRegionConfigs(List<T> memRegionConfigs) {
		this.memRegionConfigs = new ArrayList<>(memRegionConfigs);
	}

	public void addMemRegionConfig(T memRegionConfig) {
		memRegionConfigs.add(memRegionConfig);
	}

	public boolean removeMemRegionConfig(T memRegionConfig) {
		return memRegionConfigs.remove(memRegionConfig);
	}

	public int getMemRegionIndex(T regionConfig) {
		return memRegionConfigs.indexOf(regionConfig);
	}

	public @Nullable T findMemRegionConfigAt(BigInteger address) {
		// some memory regions may overlap with configured regions:
		final List<T> regionConfigs = memRegionConfigs.stream()
		        .filter(config -> config.contains(address) && config.getSlave() != null)
		        .collect(Collectors.toList());
		if (regionConfigs.size() > 1) {
			final Optional<T> firstStartingWithAddress = regionConfigs.stream()
			        .filter(x -> x.getStartAddr().equals(address)).findFirst();
			if (firstStartingWithAddress.isPresent()) {
				return firstStartingWithAddress.get();
			}
		}

		final Optional<T> firstContainingAddress = regionConfigs.stream().findFirst();
		if (firstContainingAddress.isPresent()) {
			return firstContainingAddress.get();
		}

		// fallback:
		return CollectionsUtils.nullableOptionalGet(
		            memRegionConfigs.stream().filter(config -> config.contains(address)).findFirst()
		);
	}

	/**
	 * Returns region config with specific address space at given address.
	 *
	 * <p>Only configs with an assigned slave that contain the given address and match the address space are considered.
	 * If there are multiple such configs, the first one starting at given address is preferred, otherwise the first one in the list is returned.
	 * If there is none, the first config containing the address with matching region address space is returned.
	 *
	 * @param address address contained in returned region
	 * @param addressSpace address space of target region
	 * @param globalAddressSpace if {@code true} then address space is ignored
	 * @return the region config or {@code null} if missing
	 */
	public @Nullable T findMemRegionWithAddressSpaceConfigAt(BigInteger address, @Nullable String addressSpace, boolean globalAddressSpace) {
		// some memory regions may overlap with configured regions:
		final List<T> regionConfigs = memRegionConfigs.stream()
		        .filter(config -> {
							// filter first regions overlapping with address:
		        	final @Nullable ISlave slave = config.getSlave();
		        	if (slave != null) {
			        	if (config.contains(address)) {
			        		return globalAddressSpace
			        				|| Objects.equals(addressSpace, CollectionsUtils.firstOrNull(slave.getAddressSpaces()));
			        	}
		        	}
		        	return false;
		        })
		        .collect(Collectors.toList());
		if (regionConfigs.size() > 1) {
			// many configs overlap with address => take START at address:
			final Optional<T> firstStartingWithAddress = regionConfigs.stream()
				        .filter(x -> x.getStartAddr().equals(address)).findFirst();
			if (firstStartingWithAddress.isPresent()) {
				return firstStartingWithAddress.get();
			}
		}

		final Optional<T> firstContainingAddress = regionConfigs.stream().findFirst();
		if (firstContainingAddress.isPresent()) {
			return firstContainingAddress.get();
		}

		// fallback:
		return CollectionsUtils.nullableOptionalGet(
		            memRegionConfigs.stream().filter(config -> {
		            	return config.contains(address)
		            			&& (globalAddressSpace || Objects.equals(addressSpace, config.getRegionWithAddressSpace().getAddressSpace()));
		            }).findFirst()
		);
	}

	public T addNewEmptyMemRegionConfig() throws IllegalStateException {
		throw new IllegalStateException("not supported");
	}

	/**
	 * Collects overlap problems for all region configs.
	 * @return A Collection with Region overlap problems.
	 */
	protected Collection<TeeProblemWithResource> collectRegionOverlapProblems() {
		return collectRegionOverlapProblems(getRegionConfigs());
	}

	protected List<T> sortedByAddress(List<T> regions) {
		return regions.stream()
				.sorted((a,b) -> {
					if (a.getStartAddr().equals(b.getStartAddr())) {
						return a.getSize().compareTo(b.getSize());
					} else {
						return a.getStartAddr().compareTo(b.getStartAddr());
					}
				})
				.collect(CollectorsUtils.toList());
	}

	protected Collection<TeeProblemWithResource> collectRegionOverlapProblems(List<T> regionsToCheck) {
		final Collection<TeeProblemWithResource> problems = new ArrayList<>();

		@Nullable T prevRegion = null;
		for (T memRegion : sortedByAddress(regionsToCheck)) {
			if (prevRegion != null && prevRegion.getEndAddr().compareTo(memRegion.getStartAddr()) >= 0) {
				final ITeeMemoryProblemResolution resolutionAddr = new TeeMemoryProblemResolution(null, prevRegion.getEndAddr().add(BigInteger.ONE), Messages.get().MemoryProblem_Source_Address);
				problems.add(TeeProblemsContainer.createMemRegionProblem(
						memRegion, 2
						, TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS
						, Messages.get().MemoryProblem_Descr_OverlapWithPrev, resolutionAddr
				));

				ITeeMemoryProblemResolution resolutionSize = null;
				if (prevRegion.getStartAddr().compareTo(memRegion.getStartAddr()) < 0) {
					resolutionSize = new TeeMemoryProblemResolution(null, memRegion.getStartAddr().subtract(BigInteger.ONE), Messages.get().MemoryProblem_Source_EndAddress);
				}
				problems.add(TeeProblemsContainer.createMemRegionProblem(
						prevRegion, 2
						, TeeGenericProblem.TeeProblemType.MEMORY_END_ADDRESS
						, Messages.get().MemoryProblem_Descr_OverlapWithNext, resolutionSize
				));
			}
			if (prevRegion == null || memRegion.getEndAddr().compareTo(prevRegion.getEndAddr()) > 0) {
				prevRegion = memRegion;
			}
		}
		return problems;
	}

	public Collection<TeeProblemWithResource> collectProblems() {
		final Collection<TeeProblemWithResource> problems = new ArrayList<>();

		// first go through all regions and check region-specific restrictions:
		getRegionConfigs().forEach(
				regionCfg -> {
					problems.addAll(regionValidators.stream()
							.flatMap(validator -> validator.validate(regionCfg).stream())
							// wrap problems with region/resource data:
							.map(problem -> new TeeProblemWithResource(regionCfg.getOrigin(), problem))
							.collect(CollectorsUtils.toList())
							);
				}
				);
		return problems;
	}

	public List<BigIntRegion> getRegions() {
		return getRegionConfigs().stream()
		        .map(IMemRegionConfig::getRegion)
		        .filter(BigIntRegion::isValid)
		        .collect(CollectorsUtils.toList());
	}

	@Override
	public String toString() {
		return String.format("%s [memRegionConfigs=%s]", getClass().getSimpleName(),
				CollectionsUtils.firstN(memRegionConfigs, 3)
		);
	}

}
