/*
 * Models memory access for the APU TrustZone attribution unit. The region configs come from the
 * ApuConfig's resulting memory config for a memory map. Tooltips add each region's encrypt and
 * lock flags, and the cell text is the index of the region config at the address.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.ApuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.apu.ApuConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.ApuChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;

import java.math.BigInteger;
import java.text.MessageFormat;

/**
 * Implementation of {@link IMemoryAccess} for APU TrustZone attribution unit.
 */
public class ApuMemoryAccess extends AttrUnitMemoryAccess {

	/**
	 * Constructor.
	 */
	public ApuMemoryAccess(ApuConfig apuConfig, MemoryMap memMap, TeeProblemsContainer problems) {
		// Builds the resulting memory config from the memory map, then delegates to the second
		// constructor.
		this(apuConfig, new MemConfig<>(apuConfig.getResultingMemConfig(memMap)), problems);
	}

	/**
	 * Constructor with a given resulting mem config.
	 *
	 * @see #ApuMemoryAccess(ApuConfig, MemoryMap, TeeProblemsContainer)
	 */
	public ApuMemoryAccess(ApuConfig apuConfig, MemConfig<? extends MemRegionConfig> resultingMemConfig,
			TeeProblemsContainer problems) {
		// The APU model's name and description are passed where the AHB class passes its column
		// title and tooltip.
		super(SecurityUnitTypeDebugTrace.APU, resultingMemConfig, apuConfig.getApuModel().getName(),
				apuConfig.getApuModel().getDescription(), new ApuChecker(), problems);
	}

	@Override
	public void appendHtmlSettingsTooltip(StringBuilder htmlTooltip, ISlave slave, BigInteger address, IMasterConfig masterConfig) {
		MemRegionConfig memoryRegionConfig = getMemoryRegionConfig(
				address, CollectionsUtils.firstOrNull(slave.getAddressSpaces())
		);
		if (memoryRegionConfig != null) {
			// The cast requires every region config here to be an ApuMemRegionConfig; any other
			// type throws ClassCastException.
			ApuMemRegionConfig config = (ApuMemRegionConfig) memoryRegionConfig;

			appendHtmlSettingsTooltip(htmlTooltip,
					Messages.get().MemMapCell_Description_ApuRegionEncryptEnabled, Boolean.toString(config.isEncryptEnabled()));
		}
	}

	@Override
	protected void addMemoryAccessSpecificTooltip(StringBuilder cellTooltipBuilder, BigInteger address, IMemRegionConfig memRegionConfig) {
		// The lookup uses the address space of the given region config rather than reading flags
		// from that config directly.
		MemRegionConfig memoryRegionConfig = getMemoryRegionConfig(
				address, memRegionConfig.getRegionWithAddressSpace().getAddressSpace()
		);
		if (memoryRegionConfig != null) {
			ApuMemRegionConfig config = (ApuMemRegionConfig) memoryRegionConfig;

			// The inherited title is the first format argument, and a break tag separates the
			// encrypt line from the lock line.
			cellTooltipBuilder.append(MessageFormat.format(Messages.get().MemMapCell_Description_ApuRegionEncryptEnabled, title, Boolean.toString(config.isEncryptEnabled())));
			cellTooltipBuilder.append("<br/>"); //$NON-NLS-1$

			cellTooltipBuilder.append(MessageFormat.format(Messages.get().MemMapCell_Description_ApuRegionLocked, title, Boolean.toString(config.isLocked())));
		}
	}

	@Override
	protected @Nullable String getCellText(ISecurityLevel securityLevel, @Nullable MemRegionConfig regionCfg,
			@Nullable IMasterConfig masterConfig, BigInteger address) {
		// A null region config means the lookup uses a null address space. The result is null when
		// no region config covers the address.
		String addressSpace = (regionCfg == null) ? null : regionCfg.getRegionWithAddressSpace().getAddressSpace();
		MemRegionConfig memoryRegionConfig = getMemoryRegionConfig(address, addressSpace);
		return memoryRegionConfig != null ? Integer.toString(memoryRegionConfig.getIndex()) : null;
	}

	@Override
	public boolean isApplicableForSecurityAttributeType(AttributionUnitType type) {
		return true;
	}

	@Override
	public boolean isConfigurable() {
		// always configurable
		return true;
	}

}
