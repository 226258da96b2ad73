/*
 * Models memory access through the AHB security controller. The constructor merges the
 * controller's first memory config and every peripheral config into one region list and hands it
 * to the parent; the stored AhbscConfig then answers the option, lookup and disabled-state
 * queries. Validation defers to the parent first, and checks region boundaries only when the
 * parent finds nothing. Resolution proposals gather one sub-step per AHB memory region that
 * overlaps the problem region. A peripheral slave resolves to its own peripheral config instead of
 * going through the parent's address lookup.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.Range;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.SecurityPeripheralMemConfig;
import com.ralvelor.swtools.tee.model.config.UserCheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckableDevice;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.MpcPpcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.sectors.MultipleSectors;
import com.ralvelor.swtools.tee.model.problems.ITeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.ITeeProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeMultiProblemsResolution;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.utils.IdauUtils;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implementation of {@link IMemoryAccess} for AHBSC_MPC_PPC.
 */
public class AhbMpcPpcMemoryAccess extends AttrUnitMemoryAccess {
    
    /**
     * Source for checker options, peripheral lookups and the disabled reason. The region list
     * given to the parent is derived from it once, in the constructor.
     */
    private final AhbscConfig ahbConfig;

	/**
	 * AHB security controller name
	 */
	private static final String AHB_SECURITY_CONTROLLER = "AHB"; //$NON-NLS-1$
    
	/**
     * Constructor.
     */
    public AhbMpcPpcMemoryAccess(IMcu mcu, AhbscConfig ahbConfig, TeeProblemsContainer problems) {
        // The static toMemConfig call runs before the field is assigned, so it takes ahbConfig as
        // a parameter rather than reading the field.
        super(SecurityUnitTypeDebugTrace.AHB, toMemConfig(mcu, ahbConfig),
                Messages.get().MemMapColumn_AhbMpcPpc_Title,
                Messages.get().MemMapColumn_AhbMpcPpc_Tooltip,
                new MpcPpcChecker(), null,
                Messages.get().MemMapCell_SelSecLevelNotAffected_Tooltip, problems);
        this.ahbConfig = ahbConfig;
    }

	@Override
	public void appendHtmlSettingsTooltip(StringBuilder tooltipBuilder, ISlave slave, BigInteger address, IMasterConfig masterConfig) {
		// When the configuration is disabled, the cell shows only the disabled text and no
		// security level is looked up.
		if (!isConfigurationEnabled()) {
			appendHtmlSettingsTooltip(tooltipBuilder, Messages.get().MemMapCell_Description_AttrUnitConfig,
					Messages.get().MemMapCell_Description_AttrUnitDisabled);
			return;
		}

		// Only the slave's first address space is used for the lookup.
		ISecurityLevel ahbSecLevel = getSecurityLevelState(
				address, CollectionsUtils.firstOrNull(slave.getAddressSpaces())
		);
		if (ahbSecLevel != null) {
			appendHtmlSettingsTooltip(tooltipBuilder,
					Messages.get().MemMapCell_Description_AttrUnitConfig, ahbSecLevel.getName());
		}
		else {
			// No security level at this address, so the cell reads as not applicable.
			appendHtmlSettingsTooltip(tooltipBuilder,
					Messages.get().MemMapCell_Description_AttrUnitConfig, Messages.get().MemMapCell_SecLevel_NotApplicable);
		}
	}

	/**
	 * Regions from memory config 0 come first, then each peripheral's regions in the order
	 * getPeripheralConfigs returns them. The converted list must accept addAll, because the
	 * peripheral regions are appended to it.
	 */
	private static MemConfig<MemRegionConfig> toMemConfig(IMcu mcu, AhbscConfig ahbConfig) {
		List<MemRegionConfig> regions = RegionConfigUtils
				.convertToMemRegionConfigs(
						ahbConfig.getMemConfig(0).getRegionConfigs(), true
				);

		for (PeripheralConfig periphConfig : ahbConfig.getPeripheralConfigs()) {
			regions.addAll(periphConfig.toMemRegionConfigs(mcu));
		}

		return new MemConfig<MemRegionConfig>(regions);
	}

	@Override
	public boolean isApplicableForSecurityAttributeType(AttributionUnitType type) {
		return true;
	}


    @Override
	public @Nullable ISlaveConfig getSlaveConfig(ISlave slave, BigInteger address) {
		// A peripheral resolves to the config whose slave equals it. If none matches, the assert
		// fails when assertions are enabled; otherwise control falls through to the parent lookup.
		if (slave instanceof Peripheral) {
			PeripheralConfig prphCfg = CollectionsUtils.findAny(ahbConfig.getPeripheralConfigs(),
					peripheralConfig -> peripheralConfig.getSlave().equals(slave));
			if (prphCfg != null) {
				return prphCfg;
			}
			assert (false) : "peripheral not found"; //$NON-NLS-1$
		}

		return super.getSlaveConfig(slave, address);
	}

	@Override
	protected IDevice getCheckerDevice(@Nullable MasterBase master, ISlave slave) {
		// handle global options (NB! must only write/read the handled options)
		CheckableDevice result = new CheckableDevice();
		// Each option is registered as handled before its value may be set. When its condition is
		// false, the option stays handled but unset.
		result.addHandledOption("check_security"); //$NON-NLS-1$
		if (ahbConfig.isSecureCheckingEnabled()) {
			result.setOptionValue("check_security"); //$NON-NLS-1$
		}

		// handle region options
		result.addHandledOption("check_S_privileged"); //$NON-NLS-1$
		// Both privileged checks are decided per slave, unlike the global security check above.
		if (ahbConfig.isSecurePrivilegedCheckingEnabled(slave)) {
			result.setOptionValue("check_S_privileged"); //$NON-NLS-1$
		}
		result.addHandledOption("check_NS_privileged"); //$NON-NLS-1$
		if (ahbConfig.isNonSecurePrivilegedCheckingEnabled(slave)) {
			result.setOptionValue("check_NS_privileged"); //$NON-NLS-1$
		}

		// handle master options
		result.addHandledOption("strict_transaction_check"); //$NON-NLS-1$
		// Without a master, strict transaction checking is always left unset.
		if ((master != null) && ahbConfig.isInStrictMode(master)) {
			result.setOptionValue("strict_transaction_check"); //$NON-NLS-1$
		}

		return result;
	}

	@Override
	protected CheckableDevice masterToCheckableDevice(MasterBase master) {
		CheckableDevice result = super.masterToCheckableDevice(master);

		// Adds this controller's strict-check setting on top of the device the parent builds for
		// the master.
		AttrUnitBaseMemoryAccess.configureStrictCheck(master, ahbConfig, result);

		return result;
	}

	@Override
	public @Nullable TeeGenericProblem validateRegionSecurityAccessAndBoundaries(IMcu mcu, BigIntRegion region,
																				 UserMemRegionConfig regionCfg, @Nullable UserCheckerSlaveDomainConfig slaveDomainConfig,
																				 int[] domainIdxs) {
		// The sector list below is built even when the parent already reports a problem; that
		// problem still takes precedence in the return.
		TeeGenericProblem result = super.validateRegionSecurityAccessAndBoundaries(mcu, region, regionCfg, slaveDomainConfig, domainIdxs);
		// Sectors of four checker types (NONE, AHBSC_MPC, AHBSC_MPC_PPC and AHBSC_PPC) are
		// flattened into one collection. The list from the first collector must accept the
		// following addAll calls.
		Collection<BigIntRegion> sectors = SecurityPeripheralMemConfig
				.getMemSectors(CheckerType.NONE, mcu.getTrustModel(), mcu.getMemoryMap()).stream()
				.map(MultipleSectors::getRegions)
				.flatMap(Collection::stream)
				.collect(CollectorsUtils.toList());
		sectors.addAll(SecurityPeripheralMemConfig
				.getMemSectors(CheckerType.AHBSC_MPC, mcu.getTrustModel(), mcu.getMemoryMap()).stream()
				.map(MultipleSectors::getRegions)
				.flatMap(Collection::stream)
				.collect(CollectorsUtils.toList())
		);
		sectors.addAll(SecurityPeripheralMemConfig
				.getMemSectors(CheckerType.AHBSC_MPC_PPC, mcu.getTrustModel(), mcu.getMemoryMap()).stream()
				.map(MultipleSectors::getRegions)
				.flatMap(Collection::stream)
				.collect(CollectorsUtils.toList())
		);
		sectors.addAll(SecurityPeripheralMemConfig
				.getMemSectors(CheckerType.AHBSC_PPC, mcu.getTrustModel(), mcu.getMemoryMap()).stream()
				.map(MultipleSectors::getRegions)
				.flatMap(Collection::stream)
				.collect(CollectorsUtils.toList())
		);
		// The boundary check runs only when the parent found no problem, and it is labelled with
		// the AHB controller name.
		return (result != null) ? result : validateRegionBoundaries(region, regionCfg, sectors, AHB_SECURITY_CONTROLLER);
	}

    @Override
    public boolean isConfigurable() {
        return true;
    }

	@Override
	protected List<Attribute> getUnsatisfiedSecAttrsForRegion(BigIntRegion region, ISecurityLevel requiredState, @Nullable String addressSpace) {
		// The required level passes through the same NSC-to-secure conversion used in the problem
		// resolution below, before the parent compares attributes.
		return super.getUnsatisfiedSecAttrsForRegion(region, IdauUtils.convertNscToSecureState(requiredState), addressSpace);
	}

	@Override
	protected @Nullable ITeeProblemResolution getRegionSecurityProblemResolution(IMcu mcu, BigIntRegion region,
																				 IMemRegionConfig regionCfg) {
		// sub-problems are shown only for the AHB areas intersecting the region,
		// so determine those regions ahead of time
		ISecurityLevel reqState = IdauUtils.convertNscToSecureState(regionCfg.getSecurityLevel());
		// The converted level is re-resolved by id to MpcPpcChecker's own level object, so
		// messages use that checker's level name. A null here would trip the assert.
		reqState = new MpcPpcChecker().findLevelById(reqState.getId());
		assert reqState != null; //cannot request a nonexistent security level

		List<ITeeMemoryProblemResolution> subSteps = new ArrayList<>();

		// Seeding min with the region end and max with the region start lets the first overlapping
		// memory region replace both. Example: problem region 0x1000-0x1FFF with AHB regions
		// 0x0800-0x17FF and 0x1800-0x27FF gives 0x0800-0x27FF. The span covers the whole
		// overlapping regions, not just their parts inside the problem region.
		BigInteger min = region.getEnd(); // flipped on purpose
		BigInteger max = region.getStart();
		for (RelativeMemRegionConfig relMemCfg :
				ahbConfig.getMemConfig(0) // mem config on AHB controller
						.getMemRegionConfigsForSectors(mcu.getTrustModel(), mcu.getMemoryMap())) {
			for (BigIntRegion areaRegion : relMemCfg.getMemory().getBaseArea().getRegions()) {
				// The absolute start is the base-area region start plus the config's start
				// address, and the region is sized by the config's size.
				BigInteger offset = relMemCfg.getStartAddr();
				BigIntRegion memRegion = BigIntRegion.create(areaRegion.getStart().add(offset), relMemCfg.getSize());
				// Only AHB regions that overlap the problem region contribute a sub-step and widen
				// the span.
				if (memRegion.intersection((Range) region).isValid()) {
					min = min.min(memRegion.getMin());
					max = max.max(memRegion.getMax());

					// Each sub-step names the AHBSC_MPC unit and the relative region config itself
					// as the place to change.
					String msg = MessageFormat.format(Messages.get().MemoryProblem_Resolution_SetSecLevelIn,
							reqState.getName(), AttributionUnitType.AHBSC_MPC.getName(), relMemCfg);
					subSteps.add(new TeeMemoryProblemResolution(msg, null,
							reqState, TeeGenericProblem.TeeProblemType.MEMORY_SEC_LEVEL, relMemCfg));
				}
			}
		}

		// When no AHB region overlaps, the parent's resolution is returned instead.
		if (!subSteps.isEmpty()) {
			BigIntRegion regionToFix = new BigIntRegion(min, max);
			// An invalid span gives an empty label rather than a hex range.
			String regionLabel = regionToFix.isValid() ? RegionConfigUtils.regionToHex(regionToFix) : ""; //$NON-NLS-1$
			String msg = MessageFormat.format(Messages.get().MemoryProblem_Resolution_SetSecLevelIn,
					reqState.getName(), AttributionUnitType.AHBSC_MPC.getName(), regionLabel);
			return new TeeMultiProblemsResolution(regionCfg, msg, subSteps);
		}

		return super.getRegionSecurityProblemResolution(mcu, region, regionCfg);
	}

	@Override
	protected void addRegionRangeTooltip(MemRegionConfig memRegionConfig, StringBuilder cellTooltipBuilder) {
		// do not add anything
	}

	/**
	 * Returns the AHB security configuration.
	 *
	 * @return The AHB security configuration.
	 */
    public AhbscConfig getAhbConfig() {
		return ahbConfig;
	}

	@Override
	protected @Nullable String getConfigurationDisabledReason() {
		// A reason is given only when secure checking is off; otherwise null is returned.
		if (!ahbConfig.isSecureCheckingEnabled()) {
			return Messages.get().AhbMemoryAccess_Description_SecCheckDisabled;
		}

		return null;
	}

	@Override
	public @Nullable IProblematicConfig getProblematicConfig(BigInteger address, @Nullable String addressSpace) {
		// The problematic config is simply the memory region config found at the address.
		return getMemoryRegionConfig(address, addressSpace);
	}

	@Override
	protected boolean hasGlobalAddressSpace() {
		return false;
	}

}
