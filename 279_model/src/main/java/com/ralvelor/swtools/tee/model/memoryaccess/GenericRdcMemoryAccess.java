/*
 * Turns one domain's settings of a generic RDC security peripheral into the memory-map regions
 * used by the attribute-unit base class, and answers which slave config, template and access
 * rights apply at an address. The constructor builds the region list once through toMemConfig: it
 * resolves overlapping relative regions per memory and then appends the regions of enabled
 * peripherals. Later lookups go through getSlaveConfig, which tries sector checker slave configs
 * first, then the checker configs' domain slaves, then the base class. Tooltip and cell-text
 * methods read the template chosen for domainIdx. The problem-resolution overrides propose either
 * a closer checker template or enabling a disabled region. All of these share the config,
 * domainIdx, strictAccess and mcu fields set in the constructor.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.AMasterConfigFactoryBase;
import com.ralvelor.swtools.tee.model.config.DefaultTemplate;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IDisableableConfig;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplate;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.PeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.ACheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;
import com.ralvelor.swtools.tee.model.config.trdc.mrc.TrdcMrcConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.Peripheral;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.IMemoryArea;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AreaModel;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.SecurityType;
import com.ralvelor.swtools.tee.model.problems.ITeeProblemResolution;
import com.ralvelor.swtools.tee.model.problems.ProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.tooltip.TeeSlaveTooltipCreator;
import com.ralvelor.swtools.tee.model.tooltip.TeeToolTipableFormatter;
import com.ralvelor.swtools.tee.model.tooltip.TeeToolTipableImpl;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.function.BiPredicate;
import java.util.function.BinaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Memory Access for generic RDC security units. Based on {@link AttrUnitMemoryAccess}, uses domainIdx together with config to match {@link AGenericRdcSecurityPeripheralConfig} and get
 * attribute from it.
 */
public class GenericRdcMemoryAccess extends AttrUnitMemoryAccess {

	/** @see AGenericRdcSecurityPeripheralConfig */
	private AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> config;
	/**
	 * Domain whose templates, regions and slaves every lookup reads; it is also stored in each
	 * problem resolution this class creates.
	 */
	private int domainIdx;
	/** Whether templates are validated and replaced with strict access (XRDC2) */
	private boolean strictAccess;
	/** MCU used to look up slaves by address */
	private IMcu mcu;

	/**
	 * @param mcu mcu
	 * @param config config
	 * @param domainIdx domainIdx
	 * @param checker checker
	 * @param columnTitle columnTitle
	 * @param columnTooltip columnTooltip
	 * @param problems problems container to collect validation problems into
	 */
	public GenericRdcMemoryAccess(IMcu mcu, AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> config, int domainIdx, IAttributeChecker checker, String columnTitle,
			String columnTooltip, TeeProblemsContainer problems) {
		// The region list comes from the static toMemConfig, which runs before any field is
		// assigned, so it depends only on the constructor arguments; the debug-trace unit type is
		// derived from the checker's type.
		super(SecurityUnitTypeDebugTrace.fromCheckerType(checker.getType()), toMemConfig(mcu, config, domainIdx), columnTitle, columnTooltip, checker,
				null, Messages.get().AGenericRdcChecker_AreaNotCoveredAcccessDenied,
				Messages.get().MemMapCell_SelSecLevelNotAffected_Tooltip, problems);
		// True only for an XRDC2 trust model; the flag is passed on to template validation and to
		// the replaceability filter for quick fixes.
		this.strictAccess = config.getTrustModel().getSecurityType() == SecurityType.XRDC2;
		this.config = config;
		this.domainIdx = domainIdx;
		this.mcu = mcu;
	}

	/**
	 * Builds the settings text as "; "-joined parts: the security level at the address when it has
	 * attributes, or failing that a peripheral config's own level, then the template summary for
	 * domainIdx; when no part was added, the not-applicable message is used instead.
	 */
	@Override
	public void appendHtmlSettingsTooltip(StringBuilder htmlTooltip, ISlave slave, BigInteger address, IMasterConfig masterConfig) {
		StringJoiner tooltipPartSecurityRwx = new StringJoiner("; ");
		// Only the slave's first address space is used to find the security level.
		final ISecurityLevel secLevel = getSecurityLevelState(address, CollectionsUtils.firstOrNull(slave.getAddressSpaces()));
		if (secLevel != null && !secLevel.getAttributesMap().isEmpty()) {
			tooltipPartSecurityRwx.add(secLevel.getName());
		}
		final ISlaveConfig slaveConfig = getSlaveConfig(slave, address);
		// A peripheral config's own level is consulted only when no level was found for the
		// address, so both levels never appear together.
		if (secLevel == null && slaveConfig instanceof PeripheralConfig) {
			final PeripheralConfig periphConfig = (PeripheralConfig) slaveConfig;
			final ISecurityLevel periphSecLevel = periphConfig.getSecurityLevel();
			if (!periphSecLevel.getAttributesMap().isEmpty()) {
				tooltipPartSecurityRwx.add(periphSecLevel.getName());
			}
		}
		if (slaveConfig != null) {
			// A template summary that comes back empty is skipped so that no empty part gets
			// joined into the text.
			final String templateConfigTooltip = getTemplateConfigTooltip(slaveConfig, domainIdx);
			if (!UtilsText.isEmpty(templateConfigTooltip)) {
				tooltipPartSecurityRwx.add(templateConfigTooltip);
			}
		}
		if (tooltipPartSecurityRwx.length() == 0) {
			tooltipPartSecurityRwx.add(Messages.get().MemMapCell_SecLevel_NotApplicable);
		}

		appendHtmlSettingsTooltip(htmlTooltip, Messages.get().MemMapCell_Description_AttrUnitConfig, tooltipPartSecurityRwx.toString());
	}

	/**
	 * Appends the access-template description of the region config for domainIdx, followed by an
	 * HTML line break that separates it from later tooltip text.
	 */
	@Override
	protected void addMemoryAccessSpecificTooltip(StringBuilder cellTooltipBuilder, BigInteger address, IMemRegionConfig memRegionConfig) {
		ISlaveConfig slaveConfig = memRegionConfig;
		final TeeToolTipableImpl accessTemplateToolTipableImpl = new TeeToolTipableImpl();
		TeeSlaveTooltipCreator.addAccessTemplate(accessTemplateToolTipableImpl, slaveConfig, domainIdx);
		cellTooltipBuilder.append(TeeToolTipableFormatter.getTeeToolTipText(accessTemplateToolTipableImpl));
		cellTooltipBuilder.append("<br/>");
	}

	/** @return tooltip with all the data about template configuration */
	public static final String getTemplateConfigTooltip(ISlaveConfig slaveConfig, int domainIdxOrMinusOne) {
		StringBuilder tooltipBuilder = new StringBuilder();
		TemplateConfig localTemplateConfig = slaveConfig.getTemplateConfig();
		TemplateConfig templateConfig;
		// -1 means no domain, so the slave's own template config is used; for a real domain the
		// domain template wins and the own template is the fallback.
		if (domainIdxOrMinusOne != -1) {
			TemplateConfig domainTemplateConfig = slaveConfig.getTemplateConfig(domainIdxOrMinusOne);
			templateConfig = domainTemplateConfig != null ? domainTemplateConfig : localTemplateConfig;
		} else {
			templateConfig = localTemplateConfig;
		}

		if (templateConfig != null) {
			tooltipBuilder.append(templateConfig.getId());
			tooltipBuilder.append(" ");
			tooltipBuilder.append("[");
			ISecurityLevel securityLevel = slaveConfig.getSecurityLevel();
			// handlesSecurity says whether the level decides the SECURE attribute at all; isSecure
			// says whether it is set, and only matters when it is handled.
			boolean handlesSecurity = securityLevel.handlesAttribute(Attribute.SECURE);
			boolean isSecure = securityLevel.hasAttribute(Attribute.SECURE);

			ITemplate template;
			// A non-null code-region flag selects the code or data variant of the template; null
			// takes the default template.
			Boolean codeRegion = RegionConfigUtils.getCodeRegionFromConfig(slaveConfig);
			if (codeRegion != null) {
				template = templateConfig.getTemplate(codeRegion);
			} else {
				template = templateConfig.getTemplate();
			}
			// Non-secure entries are shown unless the level both handles and has SECURE.
			if (!handlesSecurity || !isSecure) {
				tooltipBuilder.append("NS-User");
				tooltipBuilder.append(": ");
				tooltipBuilder.append(template.getNonSecureUserAccess().toRwxString());
				tooltipBuilder.append(", ");
				tooltipBuilder.append("NS-Priv");
				tooltipBuilder.append(": ");
				tooltipBuilder.append(template.getNonSecurePrivilegedAccess().toRwxString());
			}
			// The separator is needed only when both pairs are written, which happens exactly when
			// SECURE is not handled.
			if (!handlesSecurity) {
				tooltipBuilder.append(", ");
			}
			// Secure entries are shown when SECURE is unhandled or set, so a handled level always
			// shows exactly one pair.
			if (!handlesSecurity || isSecure) {
				tooltipBuilder.append("S-User");
				tooltipBuilder.append(": ");
				tooltipBuilder.append(template.getSecureUserAccess().toRwxString());
				tooltipBuilder.append(", ");
				tooltipBuilder.append("S-Priv");
				tooltipBuilder.append(": ");
				tooltipBuilder.append(template.getSecurePrivilegedAccess().toRwxString());
			}
			tooltipBuilder.append("]");
		}
		return tooltipBuilder.toString();
	}

	@Override
	protected @Nullable TeeGenericProblem validateTemplates(TemplateConfig expected, TemplateConfig actual, IMemRegionConfig regionCfg, BigIntRegion region) {
		// Adds the XRDC2 strictness flag to the base validation.
		return validateTemplates(expected, actual, regionCfg, region, strictAccess);
	}

	/**
	 * Walks from the region start to the slave's memory-region config, then to that slave's config
	 * for this domain, and then to the checker config that contains it. It proposes the
	 * replaceable checker template that is closest to the expected one. Falls back to the base
	 * resolution when any step finds nothing.
	 */
	@Override
	protected @Nullable ITeeProblemResolution getRegionAccessProblemResolution(IMemRegionConfig regionCfg, BigIntRegion region, TemplateConfig expected) {
		ISlaveConfig memRegionCfgConfig = getMemoryRegionConfig(region.getStart(), regionCfg.getRegionWithAddressSpace().getAddressSpace());
		ISlave slave = memRegionCfgConfig == null ? null : memRegionCfgConfig.getSlave();

		ISlaveConfig originalConfig = slave == null ? null : getSlaveConfig(slave, region.getStart());
		if (originalConfig != null) {
			AGenericRdcCheckerConfig checkerConfig = CollectionsUtils.findFirst(config.getCheckerConfigs().stream(),
					cc -> cc.containsConfig(originalConfig));
			if (checkerConfig != null) {
				List<TemplateConfig> checkerTemplates = new ArrayList<>(checkerConfig.getTemplateConfigs());
				// Drops candidates that cannot stand in for the expected template under the
				// current strictness.
				checkerTemplates.removeIf(template -> !isTemplateReplaceable(expected, template, strictAccess));
				// Sorts the remaining candidates by how many register bits differ from the expected
				// template, computed from their register values with XOR and bitCount. For
				// example, 0b0110 and 0b0011 differ in 2 bits.
				checkerTemplates.sort(Comparator.comparingInt((TemplateConfig t) -> t.getTemplate().getRegisterValue()
						.xor(expected.getTemplate().getRegisterValue()).bitCount()));
				TemplateConfig templateToUse = CollectionsUtils.safeGet(checkerTemplates, 0);
				// When no candidate template was picked, the base class resolution is used.
				if (templateToUse != null) {
					String message = MessageFormat.format(Messages.get().GenericRdcCheckerConfig_QuickFix_SetTemplateTo, templateToUse.getName());
					return new ProblemResolution(message, templateToUse, TeeGenericProblem.TeeProblemType.TEMPLATE_REF, originalConfig, domainIdx);
				}
			}
		}
		return super.getRegionAccessProblemResolution(regionCfg, region, expected);
	}

	/**
	 * When the sector checker slave config at the region start exists but is disabled, proposes
	 * enabling it (value TRUE, type ENABLED). The label names the peripheral for peripherals, or
	 * the region in hex plus the slave name for memory. Otherwise the base resolution applies.
	 */
	@Override
	protected @Nullable ITeeProblemResolution getMissingRegionConfigProblemResolution(IMemRegionConfig regionCfg, BigIntRegion region, TemplateConfig expected) {
		// enabledOnly is false here so that a disabled config can still be found and offered for
		// enabling.
		final ACheckerSlaveConfig<?> checkerSlaveConfig = getCheckerSlaveConfig(null, region.getStart(), false);
		if (checkerSlaveConfig instanceof IDisableableConfig && !((IDisableableConfig) checkerSlaveConfig).isEnabled()) {
			final ISlave slave = checkerSlaveConfig.getSlave();
			final String resolutionLabel;
			if (slave instanceof Peripheral) {
				String unformated = Messages.get().GenericRdcMemoryAccess_ProblemResolution_EnablePeripheral;
				resolutionLabel = MessageFormat.format(unformated, title, slave.getName());
			} else {
				final RelativeMemRegionConfig relativeMemRegionConfig = checkerSlaveConfig.getRelativeMemRegionConfig(domainIdx);
				// The label shows the config's own region for this domain when it has one, else
				// the region of the problem.
				BigIntRegion regionForLabel = relativeMemRegionConfig == null ? region : relativeMemRegionConfig.getRegion();
				String unformated = Messages.get().GenericRdcMemoryAccess_ProblemResolution_EnableMemoryRegion;
				resolutionLabel = MessageFormat.format(unformated, title, RegionConfigUtils.regionToHex(regionForLabel), slave.getName());
			}
			return new ProblemResolution(resolutionLabel, Boolean.TRUE, TeeGenericProblem.TeeProblemType.ENABLED, checkerSlaveConfig, domainIdx);
		}
		return super.getMissingRegionConfigProblemResolution(regionCfg, region, expected);
	}

	/**
	 * Regions with domain templates use the template for domainIdx and honour the code/data flag;
	 * other regions use their own template with no code-region flag. When no template config is
	 * found, the base cell text is used.
	 */
	@Override
	protected @Nullable String getCellText(ISecurityLevel securityLevel, @Nullable MemRegionConfig regionCfg, @Nullable IMasterConfig masterConfig, BigInteger address) {
		if (regionCfg != null) {
			TemplateConfig templateConfig = regionCfg.getTemplateConfig();
			Boolean codeRegion = null;
			if (!regionCfg.getDomainTemplates().isEmpty()) {
				templateConfig = regionCfg.getTemplateConfig(domainIdx);
				codeRegion = RegionConfigUtils.getCodeRegionFromConfig(regionCfg);
			}
			if (templateConfig != null) {
				return getCellTextForMasterLevel(templateConfig, masterConfig, codeRegion);
			}
		}
		return super.getCellText(securityLevel, regionCfg, masterConfig, address);
	}

	/**
	 * For a master with exactly one security level, only that level's access is shown; otherwise
	 * the whole template's rwx string, and with no master the whole template is shown too.
	 */
	public static @Nullable String getCellTextForMasterLevel(TemplateConfig templateConfig, @Nullable IMasterConfig masterConfig, @Nullable Boolean codeRegion) {
		ITemplate template;
		if (codeRegion != null) {
			template = templateConfig.getTemplate(codeRegion);
		} else {
			template = templateConfig.getTemplate();
		}
		if (masterConfig != null && masterConfig.getSecurityLevels().size() == 1) {
			ISecurityLevel masterSecurityLevel = masterConfig.getSecurityLevel();
			return template.getAccessFor(masterSecurityLevel).toRwxString();
		}
		return template.toRwxString();
	}

	/**
	 * Accepts every attribution unit type.
	 */
	@Override
	public boolean isApplicableForSecurityAttributeType(AttributionUnitType type) {
		return true;
	}

	/**
	 * Tightens the base check for slaves that map to a trust-model slave. Such a slave needs a
	 * checker id, and when that checker is known its type must have its check switched on. Slaves
	 * without a mapped trust-model slave pass whenever the base check passes.
	 */
	@Override
	protected boolean isCheckerApplicable(ISlave slave, CheckerType checkerType) {
		if (super.isCheckerApplicable(slave, checkerType)) {
			final ISlave slaveForTheAttributionUnit = getSlaveForTheAttributionUnit(slave);
			if (slaveForTheAttributionUnit != null) {
				final String checkerId = config.getTrustModelExtender().getCheckerId(slaveForTheAttributionUnit);
				if (checkerId == null) {
					return false;
				}
				final AccessChecker accessChecker = config.getTrustModel().getAccessChecker(checkerId);
				if (accessChecker != null) {
					final CheckerType type = accessChecker.getType();
					// && binds tighter than ||, so each clause pairs one disabled switch with its
					// checker types: block check with TRDC_MBC and MSC, region check with MRC,
					// peripheral check with PAC.
					if (!config.isBlockCheckEnabled() && (type == CheckerType.TRDC_MBC || type == CheckerType.MSC) ||
							!config.isRegionCheckEnabled() && type == CheckerType.MRC ||
							!config.isPeriphCheckEnabled() && type == CheckerType.PAC) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean isConfigurable() {
		return true;
	}

	/**
	 * Lookup order: an enabled sector checker slave config that has an entry for this domain, then
	 * an enabled checker domain slave covering the address, then the base class.
	 */
	@Override
	public @Nullable ISlaveConfig getSlaveConfig(ISlave slave, BigInteger address) {
		final ACheckerSlaveConfig<?> checkerSlaveConfig = getCheckerSlaveConfig(getSlaveForTheAttributionUnit(slave), address, true);
		if (checkerSlaveConfig != null) {
			// A sector match without an entry for this domain does not end the search; the
			// checker-config lookup still runs.
			final CheckerSlaveDomainConfig checkerSlaveDomainConfig = checkerSlaveConfig.getItemDomain(domainIdx);
			if (checkerSlaveDomainConfig != null) {
				return checkerSlaveDomainConfig.getSlaveConfig();
			}
		}
		final ISlaveConfig checkerConfig = getCheckerConfig(getSlaveForTheAttributionUnit(slave), address, true);
		if (checkerConfig != null) {
			return checkerConfig;
		}
		return super.getSlaveConfig(slave, address);
	}

	/**
	 * First tries the memory region config at the address. Next it tries the origin of the sector
	 * checker slave config's region for this domain, including disabled configs. When no sector
	 * config matches, it searches the TRDC MRC region configs for this domain: a region starting
	 * exactly at the address is preferred over one that merely contains it.
	 */
	@Override
	public @Nullable IProblematicConfig getProblematicConfig(BigInteger address, @Nullable String addressSpace) {
		IProblematicConfig problematicConfig = getMemoryRegionConfig(address, addressSpace);
		if (problematicConfig == null) {
			// If a sector config matches but has no region for this domain, null is returned
			// without searching the MRC configs.
			final ACheckerSlaveConfig<?> checkerSlaveConfig = getCheckerSlaveConfig(null, address, false);
			if (checkerSlaveConfig != null) {
				final RelativeMemRegionConfig relativeMemRegionConfig = checkerSlaveConfig.getRelativeMemRegionConfig(domainIdx);
				if (relativeMemRegionConfig != null) {
					return relativeMemRegionConfig.getOrigin();
				}
			} else {
				final List<DisableableMemRegionConfig> configs = config.getCheckerConfigs()
						.stream()
						.filter(TrdcMrcConfig.class::isInstance)
						.map(TrdcMrcConfig.class::cast)
						.map(x -> x.getMemRegionConfigs(domainIdx))
						.flatMap(Collection::stream)
						.collect(Collectors.toList());
				problematicConfig = CollectionsUtils.nullableOptionalGet(configs.stream()
						.filter(c -> c.getStartAddr().equals(address))
						.findFirst());
				if (problematicConfig == null) {
					problematicConfig = CollectionsUtils.nullableOptionalGet(configs.stream()
							.filter(c -> c.getRegion().contains(address))
							.findFirst());
				}
			}
		}
		return problematicConfig;
	}

	/**
	 * Scans sector checker configs in order and each one's slave configs from last to first, so
	 * later entries win within a checker. With a null slave, only configs that have a region for
	 * this domain containing the address can match.
	 */
	private @Nullable ACheckerSlaveConfig<?> getCheckerSlaveConfig(@Nullable ISlave slave, BigInteger address, boolean enabledOnly) {
		Stream<ACheckerSlaveConfig<?>> checkerSlaveConfigs = this.config.getSectorCheckerConfigs()
				.stream()
				.flatMap(cc -> {
					List<ACheckerSlaveConfig<?>> configs = new ArrayList<>(cc.getCheckerSlaveConfigs());
					Collections.reverse(configs);
					return configs.stream();
				});

		return CollectionsUtils.findFirst(checkerSlaveConfigs, slaveConfig -> {
			if (enabledOnly && slaveConfig instanceof IDisableableConfig && !((IDisableableConfig) slaveConfig).isEnabled()) {
				return false;
			}

			final RelativeMemRegionConfig slaveRegion = slaveConfig.getRelativeMemRegionConfig(domainIdx);
			// With neither a region nor a slave there is nothing to match against.
			if (slaveRegion == null && slave == null) {
				return false;
			}

			// A candidate fails if the given slave matches neither its slave id nor, through a
			// bridge, its peripheral, or if its region misses the address.
			if (slave != null && !slave.getId().equals(slaveConfig.getSlaveId()) && !isSlaveBridgePeripheral(slave, slaveConfig) ||
					(slaveRegion != null && !slaveRegion.contains(address))) {
				return false;
			}
			return true;
		});
	}

	/**
	 * In some checkers, area/bridge is used to describe bridge peripherals instead of slave.
	 *
	 * @param slave slave
	 * @param checkerSlaveConfig checker slave config
	 */
	private static boolean isSlaveBridgePeripheral(ISlave slave, ACheckerSlaveConfig<?> checkerSlaveConfig) {
		final ISlave checkerSlave = checkerSlaveConfig.getSlave();
		if (slave instanceof AreaModel && checkerSlave instanceof Peripheral) {
			AreaModel areaModel = (AreaModel) slave;
			if (areaModel.getType() == AreaModel.AreaType.BRIDGE) {
				return areaModel.getPeripherals().contains(((Peripheral) checkerSlave).getModel());
			}
		}
		return false;
	}

	/**
	 * Collects this domain's slaves from all checker configs. For XTRDC with a slave given, one
	 * covering config is returned as is, while several are merged into a copy carrying the most
	 * restrictive template. For TRDC, a slave whose checker is an MRC resolves to its memory
	 * region config. Otherwise the last-listed covering config is returned.
	 */
	private @Nullable ISlaveConfig getCheckerConfig(@Nullable ISlave slave, BigInteger address, boolean enabledOnly) {
		List<ISlaveConfig> allSlaves = new ArrayList<>();
		for (AGenericRdcCheckerConfig checkerConfig : this.config.getCheckerConfigs()) {
			allSlaves.addAll(checkerConfig.getDomainSlaves(domainIdx));
		}

		if (config instanceof XtrdcConfig) {
			List<ISlaveConfig> overlapSlaves = new ArrayList<>();

			for (ISlaveConfig slaveConfig : allSlaves) {
				if (checkRegion(address, enabledOnly, slaveConfig)) {
					overlapSlaves.add(slaveConfig);
				}
			}

			// With no slave given, or nothing covering the address, the XTRDC branch falls through
			// to the generic search at the end.
			if (!overlapSlaves.isEmpty() && slave != null) {
				if (overlapSlaves.size() > 1) {
					TemplateConfig templateConfig = new TemplateConfig("Merged template", "Merged template");
					// The merged template takes the access for each of the four master levels from
					// all overlapping configs.
					templateConfig.addTemplate(new DefaultTemplate(templateConfig,
							mergeAccess(overlapSlaves, AMasterConfigFactoryBase.NS_NP),
							mergeAccess(overlapSlaves, AMasterConfigFactoryBase.NS_P),
							mergeAccess(overlapSlaves, AMasterConfigFactoryBase.S_NP),
							mergeAccess(overlapSlaves, AMasterConfigFactoryBase.S_P)));
					// The merged template is set on a copy made by createDeepCopy rather than on
					// the first overlapping config itself.
					ISlaveConfig mergedCopy = overlapSlaves.get(0).createDeepCopy();
					mergedCopy.setTemplateConfig(templateConfig);
					return mergedCopy;
				} else {
					return overlapSlaves.get(0);
				}
			}

		} else if (config instanceof TrdcConfig) {
			Collection<AGenericRdcCheckerConfig> mrcConfigs = ((TrdcConfig) config).getMrcConfigs().values();
			for (AGenericRdcCheckerConfig mrcConfig : mrcConfigs) {
				if (slave != null && mrcConfig.getAccessChecker().getId().equals(slave.getCheckerId())) {
					// The MRC case uses the slave's first address space for the region lookup.
					return getMemoryRegionConfig(address, CollectionsUtils.firstOrNull(slave.getAddressSpaces()));
				}
			}
		}
		// Reversing the list gives precedence to slaves from later checker configs and to later
		// slaves within each one.
		Collections.reverse(allSlaves);
		return CollectionsUtils.findFirst(allSlaves, slaveConfig -> checkRegion(address, enabledOnly, slaveConfig));
	}

	/**
	 * Matches only memory region configs whose region contains the address, skipping disabled ones
	 * when enabledOnly is set.
	 */
	private static boolean checkRegion(BigInteger address, boolean enabledOnly, ISlaveConfig slaveConfig) {
		if ((enabledOnly && slaveConfig instanceof IDisableableConfig && !((IDisableableConfig) slaveConfig).isEnabled()) ||
				!(slaveConfig instanceof IMemRegionConfig) ||
				!((IMemRegionConfig) slaveConfig).getRegion().contains(address)) {
			return false;
		}
		return true;
	}

	/**
	 * Starts from allow for read, write and execute and folds in each overlapping config's access
	 * for the level with mergeAsMostRestrictive. Each config uses its domain template when
	 * present, else its own, in the code or data variant. Configs without any template leave the
	 * result unchanged.
	 */
	private TemplateRwxAccess mergeAccess(List<ISlaveConfig> overlapSlaves, ISecurityLevel secLevel) {
		TemplateRwxAccess allow = new TemplateRwxAccess(AccessType.ALLOW, AccessType.ALLOW, AccessType.ALLOW);
		TemplateRwxAccess mergedAccess = new TemplateRwxAccess(allow);
		for (ISlaveConfig slaveConfig : overlapSlaves) {
			Boolean codeRegion = RegionConfigUtils.getCodeRegionFromConfig(slaveConfig);

			TemplateConfig templateConfigLoc = slaveConfig.getTemplateConfig(domainIdx);
			if (templateConfigLoc == null) {
				templateConfigLoc = slaveConfig.getTemplateConfig();
			}
			if (templateConfigLoc != null) {
				mergedAccess = TemplateRwxAccess.mergeAsMostRestrictive(mergedAccess,
						codeRegion != null ? templateConfigLoc.getTemplate(codeRegion).getAccessFor(secLevel)
								: templateConfigLoc.getTemplate().getAccessFor(secLevel));
			}
		}
		return mergedAccess != null ? mergedAccess : allow;
	}

	/**
	 * Groups this domain's relative regions by memory area and resolves overlaps inside each
	 * group. TRDC uses the restrictive solver, while other types keep the region with the higher
	 * index and then join adjacent successors. The result is converted to memory region configs,
	 * and the regions of this domain's enabled peripherals are appended after them.
	 */
	private static MemConfig<MemRegionConfig> toMemConfig(IMcu mcu, ISecurityPeripheralConfig config, int domainIdx) {
		List<RelativeMemRegionConfig> relativeRegions = config.getMemConfig(domainIdx).getRegionConfigs();
		final CollectionMap<IMemoryArea, RelativeMemRegionConfig> regionsByMemories = RegionConfigUtils.groupByMemory(relativeRegions);
		relativeRegions = new ArrayList<>();
		for (Collection<RelativeMemRegionConfig> regionsForMemory : regionsByMemories.values()) {
			final Collection<RelativeMemRegionConfig> safeRegionsForMemory = CollectionsUtils.safeCollection(regionsForMemory);
			if (config.getTrustModel().getSecurityType() == SecurityType.TRDC) {
				relativeRegions.addAll(getMemRegionConfigsWithRestrictiveOverlaps(safeRegionsForMemory));
			} else {
				// Example: overlapping regions with indexes 1 and 3 take region 3's settings in
				// the overlap; on equal indexes the second one wins.
				BinaryOperator<RelativeMemRegionConfig> overlapSolver = (c1, c2) -> new RelativeMemRegionConfig(c1.getIndex() > c2.getIndex() ? c1 : c2);
				relativeRegions.addAll(RegionConfigUtils.joinSuccessors(new ArrayList<>(
						RegionConfigUtils.merge(safeRegionsForMemory,
								RelativeMemRegionConfig::new,
								overlapSolver))));
			}
		}
		final List<PeripheralConfig> peripherals = config.getEnabledPeripheralConfigs(domainIdx);
		List<MemRegionConfig> regions = RegionConfigUtils.convertToMemRegionConfigs(relativeRegions, true);
		for (PeripheralConfig periphConfig : peripherals) {
			regions.addAll(periphConfig.toMemRegionConfigs(mcu));
		}
		return new MemConfig<>(regions);
	}

	/**
	 * For TRDC there may be multiple MRCs on a single slave. Overlapping regions are resolved as follows:
	 *
	 * <ol>
	 * <li>Regions with equal handled security attributes and different templates get a template merged from both</li>
	 * <li>Otherwise the security level decides which region is kept</li>
	 * </ol>
	 *
	 * @param regionsForMemory regionsForMemory
	 *
	 * @return configuration with resolved overlaps
	 */
	private static List<RelativeMemRegionConfig> getMemRegionConfigsWithRestrictiveOverlaps(Collection<RelativeMemRegionConfig> regionsForMemory) {
		BinaryOperator<RelativeMemRegionConfig> overlapSolver = (c1, c2) -> {
			if (c1.getSecurityLevel().areHandledAttributesEqual(c2.getSecurityLevel())) {
				final TemplateConfig templateConfig1 = c1.getTemplateConfig();
				final TemplateConfig templateConfig2 = c2.getTemplateConfig();
				// A merged template is built only when both templates exist and differ; otherwise
				// the security level decides.
				if (templateConfig1 != null && templateConfig2 != null && !templateConfig1.equals(templateConfig2)) {
					final ITemplate template1 = templateConfig1.getTemplate();
					final ITemplate template2 = templateConfig2.getTemplate();
					// The merged config copies the lower-access side: if template1 is higher or
					// equal, the result is based on c2 and its template config, with the single
					// merged template replacing its templates.
					final boolean isFirstConfigHigher = TemplateConfig.isHigherOrEqualAccess(template1, template2);
					final TemplateConfig mergedTemplateConfig = new TemplateConfig(isFirstConfigHigher ? templateConfig2 : templateConfig1);
					mergedTemplateConfig.setTemplates(List.of(template1.merge(template2)));
					final RelativeMemRegionConfig result = new RelativeMemRegionConfig(isFirstConfigHigher ? c2 : c1);
					result.setTemplateConfig(mergedTemplateConfig);
					return result;
				}
			}
			// Keeps c1 when it is not secure and c2 otherwise, so a non-secure first region wins
			// the overlap.
			return new RelativeMemRegionConfig(c1.getSecurityLevel().hasAttribute(Attribute.SECURE) ? c2 : c1);
		};
		BiPredicate<RelativeMemRegionConfig, RelativeMemRegionConfig> mergablePredicate = (config1, config2) -> {
			final TemplateConfig templateConfig1 = config1.getTemplateConfig();
			final TemplateConfig templateConfig2 = config2.getTemplateConfig();
			final ITemplate template1 = templateConfig1 != null ? templateConfig1.getTemplate() : null;
			final ITemplate template2 = templateConfig2 != null ? templateConfig2.getTemplate() : null;
			if (config1.getSecurityLevel().equals(config2.getSecurityLevel()) &&
					config1.getMemory().equals(config2.getMemory()) &&
					Objects.equals(config1.getSlave(), config2.getSlave()) &&
					Objects.equals(template1, template2)) {
				return true;
			}
			return false;
		};
		return RegionConfigUtils.joinSuccessors(new ArrayList<>(
				RegionConfigUtils.merge(regionsForMemory, RelativeMemRegionConfig::new, overlapSolver)),
				mergablePredicate);
	}

	/**
	 * Returns the trust model's slave with the same id when it has a checker or when the slave is
	 * not an Area; that result may be null. For an Area, it picks among trust-model areas at the
	 * same memory address, preferring the first bound to a checker, then the first found, else
	 * null.
	 */
	@Override
	protected @Nullable ISlave getSlaveForTheAttributionUnit(ISlave slave) {
		String slaveId = slave.getId();
		ISlave directAreaSlave = this.config.getTrustModel().getSlave(slaveId);
		if (directAreaSlave != null && directAreaSlave.getCheckerId() != null || !(slave instanceof Area)) {
			return directAreaSlave;
		}
		// map the area to an area at the same address known to the trust model, preferring one bound to a checker
		Area area = (Area) slave;
		List<Area> areas = this.config.getTrustModelExtender()
				.getAreasFor(area.getMemoryArea().getAddress())
				.filter(x -> this.config.getTrustModel().getSlave(x.getId()) != null)
				.collect(Collectors.toList());
		Area alias = CollectionsUtils.findFirst(areas, x -> x.getCheckerId() != null);
		ISlave iSlave = !areas.isEmpty() ? areas.get(0) : null;
		return alias != null ? alias : iSlave;
	}

	/**
	 * Finds the slave at the address for the master and address space, then applies the
	 * checker-applicability rules with this access's checker type; with no slave found, the
	 * address is not handled.
	 */
	@Override
	protected boolean isHandledByAttributionUnit(BigInteger address, @Nullable IMasterConfig masterConfig, @Nullable String addressSpace) {
		MasterBase masterBase = masterConfig != null ? masterConfig.getMaster() : null;
		ISlave slave = mcu.getSlaveAt(address, masterBase, addressSpace);
		if (slave != null) {
			return isCheckerApplicable(slave, checker.getType());
		} else {
			return false;
		}
	}

	/**
	 * Addresses are always resolved within an address space instead of one global space.
	 */
	@Override
	protected boolean hasGlobalAddressSpace() {
		return false;
	}

}
