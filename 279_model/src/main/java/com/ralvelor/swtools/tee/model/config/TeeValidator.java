/*
 * Finds configuration problems in a functional group's memory security setup. It checks SAU
 * regions against the IDAU, the MPC/MBC sector security and the MPUs. It checks user memory
 * regions against the attribution-unit access of each enabled domain, and linker memory maps
 * against the resulting SAU/IDAU security. collectProblems is the entry point: it runs the
 * integration, security-requirement and linker collectors in that order and joins their lists.
 * Every check reads its configuration from the FunctionalGroup given at construction, so a call
 * reflects the group's state at that moment; the validator holds no other state.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.Range;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.mpu.MpuConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.SauIdauChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.SecurityType;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.linker.LinkerMemMap;
import com.ralvelor.swtools.tee.model.linker.LinkerMemRegion;
import com.ralvelor.swtools.tee.model.memoryaccess.AttrUnitMemoryAccess;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryAccessUtils;
import com.ralvelor.swtools.tee.model.problems.ITeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeMultiProblemsResolution;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TeeValidator {

	/**
	 * Source of every configuration read (SAU, IDAU, MPU, security peripheral, user regions, MCU
	 * data); the validator caches nothing from it between calls.
	 */
	private FunctionalGroup fnGroup;

	public TeeValidator(FunctionalGroup fnGroup) {
		this.fnGroup = fnGroup;
	}

	/**
	 * Returns a new list on each call, with integration problems first, then security-requirement
	 * problems, then linker problems. Either memory map may be null, in which case that map is
	 * just not checked.
	 */
	public Collection<TeeProblemWithResource> collectProblems(@Nullable LinkerMemMap toolchainMemMap,
			IToolchainProjectWithSdk.SecureProjectType toolchainProjectSecurity, @Nullable LinkerMemMap associatedMemMap,
			IToolchainProjectWithSdk.SecureProjectType associatedProjectSecurity) {
		Collection<TeeProblemWithResource> problemList = new ArrayList<>();

		problemList.addAll(collectIntegrationProblems());
		problemList.addAll(collectSecurityRequirementsProblems());
		problemList.addAll(collectLinkerProblems(toolchainMemMap, toolchainProjectSecurity, associatedMemMap,
				associatedProjectSecurity));

		return problemList;
	}

	private Collection<TeeProblemWithResource> collectIntegrationProblems() {
		Collection<TeeProblemWithResource> problemList = new ArrayList<>();

		// Without an SAU configuration none of the SAU-based checks can apply, so the result is
		// empty.
		SauConfig sauConfig = fnGroup.getSauConfig(null);
		if (sauConfig == null) {
			return problemList;
		}

		// Each SAU region goes through four independent checks. The single-result checks may yield
		// null, and addIfNonNull drops those, so one region can add zero to several problems.
		for (MemRegionConfig sauMrc : sauConfig.getMemConfig().getRegionConfigs()) {
			// SAU vs IDAU
			// -- non-secure SAU regions inside secure IDAU regions
			@Nullable TeeProblemWithResource sauIdauProblem = validateSauIdauSNs(sauMrc);
			CollectionsUtils.addIfNonNull(sauIdauProblem, problemList);

			// -- non-secure callable regions' configuration
			@Nullable TeeProblemWithResource sauIdauNscProblem = validateSauIdauNsc(sauMrc);
			CollectionsUtils.addIfNonNull(sauIdauNscProblem, problemList);

			// SAU vs MPC
			// -- non-secure callable (NSC) regions vs security levels of MPC
			problemList.addAll(validateSauMpcNsc(sauMrc));

			// SAU vs MPU
			// -- non-secure callable (NSC) regions must be executable in all MPUs
			@Nullable TeeProblemWithResource sauMpuNscNotExecutable = validateSauMpu(sauMrc);
			CollectionsUtils.addIfNonNull(sauMpuNscNotExecutable, problemList);
		}

		return problemList;
	}

	private Collection<TeeProblemWithResource> collectLinkerProblems(@Nullable LinkerMemMap toolchainMemMap,
			IToolchainProjectWithSdk.SecureProjectType toolchainProjectSecurity, @Nullable LinkerMemMap associatedMemMap,
			IToolchainProjectWithSdk.SecureProjectType associatedProjectSecurity) {

		Collection<TeeProblemWithResource> problemList = new ArrayList<>();

		// Linker maps are compared only when the toolchain project is SECURE. The associated map
		// is then judged against its own project's security type, not the toolchain project's.
		if (toolchainProjectSecurity == IToolchainProjectWithSdk.SecureProjectType.SECURE) {
			if (toolchainMemMap != null) {
				problemList.addAll(validateLinkerSecurityAndProtection(toolchainMemMap, toolchainProjectSecurity));
			}
			if (associatedMemMap != null) {
				problemList.addAll(validateLinkerSecurityAndProtection(associatedMemMap, associatedProjectSecurity));
			}
		}

		return problemList;
	}

	private Collection<TeeProblemWithResource> collectSecurityRequirementsProblems() {
		Collection<TeeProblemWithResource> problemList = new ArrayList<>();
		// Each domain is identified by an index array from the trust model. Disabled domains are
		// skipped, and for an enabled one every user region is validated, so a region can be
		// reported once per domain.
		Iterator<int[]> domainsIterator = fnGroup.getMcu().getTrustModel().getDomainsIterator();
		while (domainsIterator.hasNext()) {
			int[] domainIdxs = domainsIterator.next();
			if (fnGroup.isDomainEnabled(domainIdxs)) {
				for (UserMemRegionConfig regionCfg : fnGroup.getUserMemConfig().getRegionConfigs()) {
					problemList.addAll(validateRegionSecurityAndAccess(regionCfg, domainIdxs));
				}
			}
		}

		return problemList;
	}

	private Collection<TeeProblemWithResource> validateRegionSecurityAndAccess(UserMemRegionConfig regionCfg,
			int[] domainIdxs) {
		final BigIntRegion wholeRegion = regionCfg.getRegion();

		// A user region with an invalid range is not validated at all.
		if (!wholeRegion.isValid()) {
			return Collections.emptyList();
		}

		Collection<TeeProblemWithResource> problemList = new ArrayList<>();
		final UserCheckerSlaveDomainConfig access = regionCfg.getAccess(domainIdxs);
		// Every attribution-unit access of the domain is checked. splitRegions combines that
		// unit's regions with the user region, and each resulting piece that still intersects the
		// user region is validated separately. Each problem is attached to the user region config.
		for (AttrUnitMemoryAccess memAccess : fnGroup.getAllAttrUnitMemoryAccesses(domainIdxs)) {
			List<BigIntRegion> regions = MemoryAccessUtils.splitRegions(memAccess.getRegions(), Arrays.asList(wholeRegion));
			for (BigIntRegion region : regions) {
				if (wholeRegion.intersection(region).isValid()) {
					TeeGenericProblem problem = memAccess.validateRegionSecurityAccessAndBoundaries(fnGroup.getMcu(), region,
							regionCfg, access, domainIdxs);
					if (problem != null) {
						problemList.add(new TeeProblemWithResource(regionCfg, problem));
					}
				}
			}
		}
		return problemList;
	}

	private Collection<TeeProblemWithResource> validateLinkerSecurityAndProtection(LinkerMemMap memMap,
			IToolchainProjectWithSdk.SecureProjectType projectSecurity) {
		Collection<TeeProblemWithResource> problemsLoc = new ArrayList<>();
		// Only SECURE and NON_SECURE projects are compared. Any other project type, or a missing
		// resulting SAU/IDAU configuration, gives an empty list.
		boolean projectSecure = projectSecurity == IToolchainProjectWithSdk.SecureProjectType.SECURE;

		MemConfig<? extends MemRegionConfig> resultingSauIdauConfig = fnGroup.getResultingSauIdauConfig();
		if (resultingSauIdauConfig == null || (!projectSecure && projectSecurity != IToolchainProjectWithSdk.SecureProjectType.NON_SECURE)) {
			return problemsLoc;
		}

		// Merging the SAU/IDAU regions with the linker regions yields pieces whose start addresses
		// can be looked up in both maps. A piece found in only one of them is skipped.
		List<BigIntRegion> mergedRegions = BigIntRegion.merge(resultingSauIdauConfig.getRegions(),
				memMap.getBigIntRegions());
		for (BigIntRegion mergedRegion : mergedRegions) {
			BigInteger start = mergedRegion.getStart();

			MemRegionConfig sauIdauMrc = resultingSauIdauConfig.findMemRegionConfigAt(start);
			if (sauIdauMrc != null) {
				boolean sauIdauSecure = sauIdauMrc.getSecurityLevel().hasAttribute(Attribute.SECURE);
				LinkerMemRegion linkerMr = memMap.findMemRegionAt(start);
				if (linkerMr != null) {
					if (projectSecure != sauIdauSecure) {
						// The level depends on which side is secure. For example, a non-secure
						// project whose linker region starts inside a SAU/IDAU region with the
						// SECURE attribute gives projectSecure false and sauIdauSecure true, so
						// level 2. A secure project placed in non-secure memory gives level 1.
						int problemLevel = projectSecure ? 1 : 2;
						problemsLoc.add(TeeProblemsContainer.createMemRegionProblem(sauIdauMrc, problemLevel,
								TeeGenericProblem.TeeProblemType.MEMORY_SEC_LEVEL,
								MessageFormat.format(Messages.get().MemoryProblem_Descr_RegionSecurityMismatch, RegionConfigUtils.regionToHex(mergedRegion),
										sauIdauMrc.getSecurityLevel().getAbbreviation(), memMap.getProjectName()),
								null));
					}
				}
			}
		}
		return problemsLoc;
	}

	/**
	 * Reports a non-secure SAU region that starts inside a secure IDAU region. The IDAU region is
	 * found only by the SAU start address.
	 */
	private @Nullable TeeProblemWithResource validateSauIdauSNs(MemRegionConfig sauRegionCfg) {
		MemConfig<? extends MemRegionConfig> idauMemConfig = fnGroup
				.getAttrUnitMemConfig(AttributionUnitType.TZ_IDAU);
		MemRegionConfig idauRegionConfig = idauMemConfig != null
				? idauMemConfig.findMemRegionConfigAt(sauRegionCfg.getStartAddr())
				: null;

		if (idauRegionConfig != null) {
			boolean idauSecure = idauRegionConfig.getSecurityLevel().hasAttribute(Attribute.SECURE);
			boolean sauNonSecure = sauRegionCfg.getSecurityLevel().equals(SauIdauChecker.NS);
			BigIntRegion sauRegion = sauRegionCfg.getRegion();
			if (idauSecure && sauNonSecure) {
				// Only an SAU region wholly contained in the secure IDAU region is reported. One
				// that starts inside but extends beyond it produces no problem here.
				if (idauRegionConfig.getRegion().contains(sauRegion)) {
					return TeeProblemsContainer.createMemRegionProblem(sauRegionCfg, 1,
							TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS,
							MessageFormat.format(Messages.get().MemoryProblem_Descr_SauRegionIgnored, RegionConfigUtils.regionToHex(sauRegion)), null);
				}
			}
		}
		return null;
	}

	/**
	 * Applies only to NSC SAU regions. The region is reported when the IDAU region at its start
	 * address has the SECURE attribute. The rest of the SAU region is not examined.
	 */
	private @Nullable TeeProblemWithResource validateSauIdauNsc(MemRegionConfig sauRegionCfg) {
		if (!sauRegionCfg.getSecurityLevel().equals(SauIdauChecker.NSC)) {
			return null;
		}
		BigIntRegion sauRegion = sauRegionCfg.getRegion();

		MemConfig<? extends MemRegionConfig> idauMemConfig = fnGroup
				.getAttrUnitMemConfig(AttributionUnitType.TZ_IDAU);
		MemRegionConfig idauRegionConfig = idauMemConfig != null
				? idauMemConfig.findMemRegionConfigAt(sauRegionCfg.getStartAddr())
				: null;

		if (idauRegionConfig != null && idauRegionConfig.getSecurityLevel().hasAttribute(Attribute.SECURE)) {
			String msg = MessageFormat.format(Messages.get().MemoryProblem_Descr_NscWithSecureIdau, RegionConfigUtils.regionToHex(sauRegion));
			return TeeProblemsContainer.createMemRegionProblem(sauRegionCfg, 1,
					TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS, msg, null);
		}

		return null;
	}

	private @Nullable TeeProblemWithResource validateSauMpu(MemRegionConfig sauRegionCfg) {
		// Stops at the first MPU configuration in which the NSC region's start address is not
		// executable in all MPUs, so at most one problem is returned. With no MPU configurations,
		// or a region that is not NSC, the result is null.
		for (MpuConfig mpusConfig : fnGroup.getMpuConfigs()) {
			if (sauRegionCfg.getSecurityLevel().equals(SauIdauChecker.NSC)
					&& !mpusConfig.areAllMpusExecutableAt(sauRegionCfg.getStartAddr())) {

				// The problem is attached to the origin config that the SAU region came from,
				// rather than to the SAU region config itself.
				IMemRegionConfig origin = sauRegionCfg.getOriginMemRegionConfig();
				TeeMemoryProblem teeMemoryProblem = new TeeMemoryProblem(origin, 1,
						TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS, Messages.get().MemoryProblem_Descr_NscRegionOutsideMemory);
				return new TeeProblemWithResource(origin,
						teeMemoryProblem);
			}
		}
		return null;
	}

	private Collection<TeeProblemWithResource> validateSauMpcNsc(MemRegionConfig sauRegionCfg) {
		if (!sauRegionCfg.getSecurityLevel().equals(SauIdauChecker.NSC)) {
			return Collections.emptyList();
		}

		List<TeeProblemWithResource> problems = new ArrayList<>();
		BigIntRegion sauRegion = sauRegionCfg.getRegion();

		IMcu mcu = fnGroup.getMcu();
		TrustModel trustModel = mcu.getTrustModel();

		// Each security-peripheral domain is examined. Only domains with at least one master using
		// the combined SAU/IDAU attribution unit are checked, and each such domain adds at most
		// one problem.
		for (int domainIdx = 0; domainIdx < fnGroup.getSecurityPeripheralConfig().getDomainsCount(); domainIdx++) {
			ISecurityPeripheralConfig securityPeripheralConfig = fnGroup.getSecurityPeripheralConfig();
			List<IMasterConfig> masterConfigs = securityPeripheralConfig.getMasterConfigs(domainIdx);
			if (masterConfigs.stream().anyMatch(masterConfig -> AttributionUnitType.TZ_SAU_IDAU.equalsId(masterConfig.getSecAttrUnitType()))) {
				// here and later: sectors configuration's regions ~= memory regions in this context

				MemoryMap memoryMap = mcu.getMemoryMap();
				// relative regions are used to find out into which memory regions relative to the base area
				// we'll get some problem
				List<RelativeMemRegionConfig> mpcSectorConfig = securityPeripheralConfig.getMemConfig(domainIdx).getMemRegionConfigsForSectors(trustModel, memoryMap);
				// absolute are used to check intersections
				List<MemRegionConfig> ahbMemRegConfigs = RegionConfigUtils.convertToMemRegionConfigs(
						mpcSectorConfig,
						true
				);
				// A set is used so that a relative sector reached through several absolute sectors
				// is reported and fixed only once.
				Set<RelativeMemRegionConfig> memConfigWithProblems = new HashSet<>();
				// Each absolute sector config applied to the SAU region is mapped back to its
				// relative config. The offset is taken from the memory area at the sector's start;
				// for example, a sector at 0x10008000 in an area at 0x10000000 has offset 0x8000.
				// The relative config is then looked up by the area's base-area id and that
				// offset.
				for (MemRegionConfig absMemConfig : FunctionalGroup.getRegionConfigsAppliedForSauRegion(sauRegion, ahbMemRegConfigs)) {
					IMemoryArea areaAtStart = memoryMap.getArea(absMemConfig.getStartAddr());
					// The code relies on every applied sector start lying in a mapped memory area.
					// The assert checks this only when assertions are enabled; otherwise a null
					// area fails on the next line.
					assert areaAtStart != null;
					BigInteger offsetInArea = absMemConfig.getStartAddr().subtract(areaAtStart.getAddress());
					RelativeMemRegionConfig relativeRegionConfig = RegionConfigUtils.findRelativeMemRegionConfig(mpcSectorConfig, areaAtStart.getBaseArea().getId(), offsetInArea);
					if (relativeRegionConfig != null && !relativeRegionConfig.getSecurityLevel().hasAttribute(Attribute.SECURE))
						memConfigWithProblems.add(relativeRegionConfig);
				}

				if (!memConfigWithProblems.isEmpty()) {
					Integer fixDomain = domainIdx;
					// The checker name shown in messages follows the trust model: MPC for AHBSC,
					// MBC for any other security type.
					String checkerName = trustModel.getSecurityType() == SecurityType.AHBSC ? "MPC" : "MBC";

					List<ITeeMemoryProblemResolution> subSteps = new ArrayList<>();
					for (RelativeMemRegionConfig mpcRegionConfig : memConfigWithProblems) {
						// Each proposed fix is the closest checker state containing the SECURE
						// attribute, chosen from the checker states the peripheral offers. A
						// sector with no such state gets no resolution step but still counts
						// toward the problem.
						ISecurityLevel fixedState = mpcRegionConfig.getSecurityLevel().findClosestContaining(Attribute.SECURE, securityPeripheralConfig.getCheckerStates());
						if (fixedState != null) {
							String msg = MessageFormat.format(Messages.get().MemoryProblem_Resolution_SetSecLevelIn, fixedState.getName(), checkerName, mpcRegionConfig);
							subSteps.add(new TeeMemoryProblemResolution(msg, fixDomain, fixedState, TeeGenericProblem.TeeProblemType.MEMORY_SEC_LEVEL, mpcRegionConfig));
						}
					}

					String label = MessageFormat.format(Messages.get().MemoryProblem_Resolution_SetSecLevelInCorrespondingRegions, Integer.toString(subSteps.size()), checkerName);
					// When no sector could be given a fix, the problem is created without a
					// resolution. Otherwise one multi-step resolution, owned by the SAU region
					// config, carries every step for this domain.
					TeeMultiProblemsResolution multiResolution =
							subSteps.isEmpty() ? null : new TeeMultiProblemsResolution(sauRegionCfg, label, subSteps);
					String msg = MessageFormat.format(Messages.get().MemoryProblem_Descr_NscWithUnsecureRegion, RegionConfigUtils.regionToHex(sauRegion), checkerName);
					problems.add(TeeProblemsContainer.createMemRegionProblem(sauRegionCfg, 1,
							TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS, msg, multiResolution));
				}

			}
		}
		return problems;
	}
}
