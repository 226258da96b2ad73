/*
 * Builds the memory-map cells for one attribution or security unit from its memory configuration.
 * getCellData is the main path: it finds the region config at an address, then either shows that
 * region's security level, the problems recorded for it and a lazily built tooltip, or explains
 * why the address is not configured. The unit's checker supplies an uncovered-area strategy, which
 * decides whether an unconfigured address is accessible or blocked. Subclasses supply the settings
 * tooltip and can override the hooks for address handling, extra tooltip text and cell text.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevelRwxState;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.MissingConfigReason;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.memorymap.IMemoryMapColumnProvider;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellData;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellData.AccessType;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellData.MemoryMapCellDataStyle;
import com.ralvelor.swtools.tee.model.memorymap.MemoryMapCellSecLevels;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public abstract class AttrUnitMemoryAccess extends AttrUnitBaseMemoryAccess implements IMemoryMapColumnProvider {

	/**
	 * Problems are looked up per cell by config object, so this container must already hold the
	 * problems for the configs in memConfig.
	 */
	protected final TeeProblemsContainer problems;

	/**
	 * Each constructor forwards to the base class and only differs in which tooltips and default
	 * security state it passes on.
	 */
	AttrUnitMemoryAccess(SecurityUnitTypeDebugTrace type, MemConfig<? extends MemRegionConfig> memConfig, String title,
			String tooltip, IAttributeChecker checker, @Nullable ISecurityLevel defaultSecState,
			String configurableRegionStateTooltip, String nonConfigurableRegionStateTooltip,
			TeeProblemsContainer problems) {
		super(type, memConfig, title, tooltip, checker, defaultSecState, configurableRegionStateTooltip,
				nonConfigurableRegionStateTooltip);
		this.problems = problems;
	}

	AttrUnitMemoryAccess(SecurityUnitTypeDebugTrace type, MemConfig<? extends MemRegionConfig> memConfig, String title,
			String tooltip, IAttributeChecker checker, @Nullable ISecurityLevel defaultSecState,
			String configurableRegionStateTooltip, TeeProblemsContainer problems) {
		super(type, memConfig, title, tooltip, checker, defaultSecState, configurableRegionStateTooltip);
		this.problems = problems;
	}

	AttrUnitMemoryAccess(SecurityUnitTypeDebugTrace type, MemConfig<? extends MemRegionConfig> memConfig, String title,
			String tooltip, IAttributeChecker checker, TeeProblemsContainer problems) {
		super(type, memConfig, title, tooltip, checker);
		this.problems = problems;
	}

	@Override
	public String getId() {
		return securityUnitType.getId();
	}

	/**
	 * @return the title identifying this AU in UI
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * @return the tooltip identifying this AU in UI
	 */
	@Override
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * @return regions defined for this access unit
	 */
	@Override
	public List<BigIntRegion> getRegions() {
		// Invalid regions are dropped here but not by getMemoryRegionsWithAddressSpace, so the two
		// lists can differ in length.
		return memConfig.getRegionConfigs()
				.stream().map(IMemRegionConfig::getRegion).filter(BigIntRegion::isValid)
				.collect(CollectorsUtils.toList());
	}

	/**
	 * @return memory regions along with associated address space for current memory access
	 */
	@Override
	public List<MemoryRegionWithAddressSpace> getMemoryRegionsWithAddressSpace() {
		// Only the first address space of each config is kept; a config with no address spaces
		// yields a null address space.
		return memConfig.getRegionConfigs().stream().map(
				config -> new MemoryRegionWithAddressSpace(config.getRegion(), CollectionsUtils.firstOrNull(config.getAddressSpaces())))
				.collect(Collectors.toList());
	}

	/**
	 * Every master state is accepted at this level.
	 */
	@Override
	public boolean isApplicableForMasterState(MasterBase master, ISecurityLevel masterSecurity) {
		return true;
	}

	/**
	 * Finds sector configured for given address for this security unit type
	 * 
	 * @param address
	 * @return memory region configuration
	 */
	public @Nullable MemRegionConfig getMemoryRegionSector(BigInteger address) {
		// A disabled configuration and an address no region covers both return null.
		if (!isConfigurationEnabled()) {
			return null;
		}
		return memConfig.findMemRegionConfigAt(address);
	}

	/**
	 * Produces one of three cases: a configured region (full access, problem severity, region
	 * tooltip), a disabled configuration (not affected, with the disabled reason as tooltip) or an
	 * uncovered address decided by the checker's strategy.
	 */
	@Override
	public MemoryMapCellData getCellData(BigInteger address, @Nullable IMasterConfig masterConfig,
			@Nullable String addressSpace) {
		Supplier<String> tooltipSupplier;
		String cellText = null; // default is no text
		AccessType accessType;
		final MemRegionConfig regionCfg = getMemoryRegionConfig(address, addressSpace);
		final int problemLevel;
		final ISecurityLevel secLevelState;
		if (regionCfg != null) {
			// A problematic config, when present, takes the place of the region config as the key
			// for finding problems.
			final IProblematicConfig problematicConfig = getProblematicConfig(address, addressSpace);
			List<ITeeGenericProblem> regionProbs;
			if (problematicConfig != null) {
				regionProbs = problems.getProblemsFor(problematicConfig);
			} else {
				regionProbs = problems.getProblemsFor(regionCfg);
			}
			problemLevel = ProblemUtils.getHighestSeverityLevel(regionProbs.stream());
			secLevelState = regionCfg.getSecurityLevel();
			// The tooltip is built only when asked for; it captures the region config, its
			// problems and the address, so it reflects them as they were when the cell was made.
			tooltipSupplier = () -> {
				final StringBuilder cellTooltip = new StringBuilder();
				// Levels with no attributes get no level line; their tooltip starts with the
				// subclass text and the region range.
				if (!secLevelState.getAttributesMap().isEmpty()) {
					cellTooltip.append(Messages.get().MemMapCell_SelSecLevel_Tooltip).append(" ")
							.append("<b>").append(secLevelState.getName()).append("</b>").append("<br/>");
				}
				addMemoryAccessSpecificTooltip(cellTooltip, address, regionCfg);
				addRegionRangeTooltip(regionCfg, cellTooltip);
				final String probs = TeeProblemsContainer.formatProblemsForTooltip(regionProbs); // add problems
																									// description
				if (!probs.isEmpty()) {
					cellTooltip.append("<br/>").append(probs);
				}
				return cellTooltip.toString();
			};
			accessType = AccessType.FULL_ACCESS; // access affected, displaying security level of sector
		} else {
			// -1 marks the absence of any problem severity, because no region config exists to
			// carry problems.
			problemLevel = -1; // no region, so no problems
			// Region not found
			final String reasonConfigDisabled = getConfigurationDisabledReason();
			if (reasonConfigDisabled != null) { // reason why given security unit access config is not available
				secLevelState = null;
				tooltipSupplier = () -> reasonConfigDisabled;
				accessType = AccessType.ACCESS_NOT_AFFECTED;
			} else {
				// With a null default state, an accessible uncovered address is shown as not
				// affected rather than as full access.
				secLevelState = defaultSecState;
				final boolean handledByAttributionUnit = isHandledByAttributionUnit(address, masterConfig, addressSpace);
				// isHandledByAttributionUnit returns true unless overridden, so the strategy then
				// sees HANDLED_NO_CONFIG_CREATED.
				final MissingConfigReason uncoveredReason = handledByAttributionUnit//
						? MissingConfigReason.HANDLED_NO_CONFIG_CREATED//
						: MissingConfigReason.NOT_HANDLED;
				// For example, with DenyUncoveredAreaStrategy every uncovered address ends up here
				// as blocked with the "-" text.
				if (checker.getUncoveredAreaStrategy().isAccessible(uncoveredReason)) {
					tooltipSupplier = () -> nonConfigurableRegionStateTooltip;
					accessType = secLevelState == null ? AccessType.ACCESS_NOT_AFFECTED : AccessType.FULL_ACCESS;
				} else {
					tooltipSupplier = () -> configurableRegionStateTooltip;
					accessType = AccessType.ACCESS_BLOCKED;
					cellText = "-"; //$NON-NLS-1$
				}
			}
		}

		MemoryMapCellSecLevels secState = null;
		// When a default state exists, the text from getCellText replaces the "-" of a blocked
		// cell, possibly with null.
		if (secLevelState != null) {
			secState = new MemoryMapCellSecLevels(new SecurityLevelRwxState(secLevelState, null));
			cellText = getCellText(secLevelState, regionCfg, masterConfig, address);
		}
		return new MemoryMapCellData(MemoryMapCellDataStyle.HORIZONTAL_GRID_STYLE, cellText, secState, accessType,
				tooltipSupplier, problemLevel, null);
	}

	/**
	 * @return true if attribution unit manages given address
	 */
	protected boolean isHandledByAttributionUnit(BigInteger address, @Nullable IMasterConfig masterConfig,
			@Nullable String addressSpace) {
		// Hook for subclasses; by default every address counts as managed by this unit.
		return true;
	}

	/**
	 * For example, a level with attributes shows its abbreviation, while an attribute-less level
	 * with a template shows the template's RWX string, and shows null without a region config or
	 * template.
	 */
	protected @Nullable String getCellText(ISecurityLevel securityLevel, @Nullable MemRegionConfig regionCfg,
			@Nullable IMasterConfig masterConfig, BigInteger address) {
		if (securityLevel.getAttributesMap().isEmpty()) { // for empty security states display configured permissions
			final TemplateConfig template = regionCfg == null ? null : regionCfg.getTemplateConfig();
			return template == null ? null : template.getTemplate().toRwxString();
		} // otherwise display security level abbreviation
		return securityLevel.getAbbreviation();
	}

	/**
	 * @param memRegionConfig
	 * @param cellTooltipBuilder
	 */
	protected void addRegionRangeTooltip(MemRegionConfig memRegionConfig, StringBuilder cellTooltipBuilder) {
		// The message gets the unit type name as its first argument and the region in hex as its
		// second.
		final String rangeTxt = MessageFormat.format(Messages.get().MemMapCell_RegionAddrRange_Tooltip, getType().getName(),
				RegionConfigUtils.regionToHex(memRegionConfig.getRegion()));
		cellTooltipBuilder.append("<p/>").append(rangeTxt);
	}
	
	/**
	 * No-op hook, called inside the region tooltip between the level line and the range line.
	 */
	protected void addMemoryAccessSpecificTooltip(StringBuilder cellTooltipBuilder, BigInteger address,
			IMemRegionConfig memRegionConfig) {
		// override if needed
	}

	/**
	 * Formats header with this unit's title as argument {0} and stateDescr as argument {1},
	 * wrapped as one HTML list item.
	 */
	protected void appendHtmlSettingsTooltip(StringBuilder tooltipBuilder, String header, String stateDescr) {
		tooltipBuilder.append("<li>");
		tooltipBuilder.append(MessageFormat.format(header, this.getTitle(), stateDescr));
		tooltipBuilder.append("</li>");
	}

	/**
	 * Each subclass appends its own settings line for the given slave, address and master.
	 */
	public abstract void appendHtmlSettingsTooltip(StringBuilder tooltipBuilder, ISlave slave, BigInteger address,
			IMasterConfig masterConfig);

}
