/*
 * Shows the IDAU security unit as a memory-map column that cannot be configured. It relies on the
 * base class for cell data, and when checking regions it treats non-secure callable as non-secure.
 * When a region's required attributes are not met, it looks for an alias of the region's memory
 * area where they would be met, and offers the moved address as a problem resolution.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.IdauChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.problems.ITeeProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.utils.IdauUtils;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

public class IdauMemoryAccess extends AttrUnitMemoryAccess {

	/**
	 * With no default security state, accessible uncovered IDAU addresses show as not affected,
	 * and the not-affected message is used as the configurable-region tooltip.
	 */
	public IdauMemoryAccess(final MemConfig<? extends MemRegionConfig> idauMemConfig,
			TeeProblemsContainer problems) {
		super(SecurityUnitTypeDebugTrace.IDAU, idauMemConfig, Messages.get().MemMapColumn_Idau_Title,
				Messages.get().MemMapColumn_Idau_Tooltip, new IdauChecker(), //
				null, //
				Messages.get().MemMapCell_SelSecLevelNotAffected_Tooltip, problems);
	}

	@Override
	public void appendHtmlSettingsTooltip(StringBuilder tooltipBuilder, ISlave slave, BigInteger address,
			IMasterConfig masterConfig) {
		// Only the slave's first address space is used, and a missing state shows as an empty
		// level name.
		final ISecurityLevel securityLevelState = getSecurityLevelState(address,
				CollectionsUtils.firstOrNull(slave.getAddressSpaces()));
		final String idauSecLevel = securityLevelState == null ? "" : securityLevelState.getName(); //$NON-NLS-1$
		appendHtmlSettingsTooltip(tooltipBuilder, Messages.get().MemMapCell_Description_AttrUnitConfig, idauSecLevel);
	}

	@Override
	public boolean isApplicableForSecurityAttributeType(AttributionUnitType type) {
		// Of all attribution unit types, this unit applies only to TZ_SAU_IDAU.
		return AttributionUnitType.TZ_SAU_IDAU.equalsId(type); // applicable only for IDAU
	}

	@Override
	public boolean isConfigurable() {
		return false;
	}

	/**
	 * A region that requires non-secure callable is checked as if it required non-secure.
	 */
	@Override
	protected List<Attribute> getUnsatisfiedSecAttrsForRegion(BigIntRegion region, ISecurityLevel requiredState, @Nullable String addressSpace) {
		// non-secure callable state is checked as non-secure
		return super.getUnsatisfiedSecAttrsForRegion(region, //
				IdauUtils.convertNscToNonSecureState(requiredState), addressSpace);
	}

	/**
	 * Moves the region to the same offset inside aliasMemArea and returns a resolution at the new
	 * address only if the moved region has no unsatisfied attributes there; otherwise it returns
	 * null.
	 */
	private @Nullable TeeMemoryProblemResolution getRegionSecurityProblemResolution(IMemoryArea memArea, // area containing the region
			IMemoryArea aliasMemArea, // area the region is moved to
			BigIntRegion region, IMemRegionConfig regionCfg) {
		// For example, a region at 0x10000100 in an area at 0x10000000, moved to an alias at
		// 0x30000000, starts at 0x30000100 and keeps its size.
		final BigInteger newAddr = region.getStart().subtract(memArea.getAddress()).add(aliasMemArea.getAddress());
		final BigIntRegion newRegion = BigIntRegion.create(newAddr, region.getSize());
		final UserMemRegionConfig newUserReg = new UserMemRegionConfig(
				newRegion,
				"testId", //$NON-NLS-1$
				null, null, regionCfg.getSecurityLevel().getId(), Collections.emptyMap());
		// The required state for the moved region is derived from the copied security level id,
		// with non-secure callable mapped to non-secure.
		final ISecurityLevel reqState = IdauUtils.convertNscToNonSecureState(newUserReg.getSecurityLevel());
		final List<Attribute> unsatisfiedSecAttrsForRegion = getUnsatisfiedSecAttrsForRegion(
				newRegion,
				reqState,
				CollectionsUtils.firstOrNull(memArea.getAddressSpaces()));
		return unsatisfiedSecAttrsForRegion.isEmpty() ? new TeeMemoryProblemResolution(null, //
				newAddr, Messages.get().MemoryProblem_Source_Address, TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS) : null;
	}

	@Override
	protected @Nullable ITeeProblemResolution getRegionSecurityProblemResolution(IMcu mcu, BigIntRegion region,
			IMemRegionConfig regionCfg) {
		// The base class is expected to offer no resolution for this unit; this is only checked
		// when assertions are enabled.
		assert super.getRegionSecurityProblemResolution(mcu, region, regionCfg) == null;
		// A resolution is looked for only when the region's current placement leaves some
		// attributes unsatisfied.
		if (!getUnsatisfiedSecAttrsForRegion(region, //
				regionCfg.getSecurityLevel(),
				regionCfg.getRegionWithAddressSpace().getAddressSpace()).isEmpty()) {
			final IMemoryArea memArea = mcu.getMemoryMap().getArea(region.getStart());
			if (memArea != null) {
				// For an alias area only its base area is tried; for a base area each of its
				// aliases is tried.
				if (memArea.getBaseArea() != memArea) {
					return getRegionSecurityProblemResolution(memArea, //
							memArea.getBaseArea(), region, regionCfg);
				}
				final Stream<@Nullable TeeMemoryProblemResolution> resolutions = //
						memArea.getBaseArea().getAliases().stream()
								.map(alias -> getRegionSecurityProblemResolution(memArea, //
										alias, region, regionCfg));
				// Any non-null resolution may be returned; none found gives null.
				return CollectionsUtils.findAny(resolutions, Objects::nonNull);
			}
		}

		return null;
	}
}
