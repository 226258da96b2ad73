package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplate;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.UserCheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscRwxConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;
import com.ralvelor.swtools.tee.model.config.trdc.mbc.MbcConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.CheckableDevice;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.EmptyCheckableDevice;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.MissingConfigReason;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.problems.ITeeProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem.TeeProblemType;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem.ViewKind;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * Base for the memory view of one attribution unit. It looks up region configs per address,
 * validates user memory regions against them, and folds its checker into the resulting security of
 * a transaction.
 */
public abstract class AttrUnitBaseMemoryAccess {
	
	protected final SecurityUnitTypeDebugTrace securityUnitType;
	
	/**
	 * Current memory configuration.
	 */
	protected final MemConfig<? extends MemRegionConfig> memConfig;
	
	/**
	 * The default security state, used where no region is configured. May be {@code null}.
	 */
	@Nullable
	protected final ISecurityLevel defaultSecState;
	/**
	 * Tooltip for a configurable region.
	 */
	protected final String configurableRegionStateTooltip;
	/**
	 * Tooltip for a non-configurable region.
	 */
	protected final String nonConfigurableRegionStateTooltip;
	/**
	 * The caption of the memory row. 
	 */
	protected final String title;
	/**
	 * The tooltip of the memory row.
	 */
	protected final String tooltip;
	/**
	 * The attribute checker for the misc checks.
	 */
	protected final IAttributeChecker checker;
	
	AttrUnitBaseMemoryAccess(final SecurityUnitTypeDebugTrace type, final MemConfig<? extends MemRegionConfig> memConfig, 
			final String title, final String tooltip, final IAttributeChecker checker, final @Nullable ISecurityLevel defaultSecState,
			final String configurableRegionStateTooltip, final String nonConfigurableRegionStateTooltip) {
		this.securityUnitType = type;
		this.memConfig = memConfig;
		this.checker = checker;
		this.defaultSecState = defaultSecState;
		this.configurableRegionStateTooltip = configurableRegionStateTooltip;
		this.nonConfigurableRegionStateTooltip = nonConfigurableRegionStateTooltip;
		this.title = title;
		this.tooltip = tooltip;
	}
	
	AttrUnitBaseMemoryAccess(final SecurityUnitTypeDebugTrace type, final MemConfig<? extends MemRegionConfig> memConfig, 
			final String title, final String tooltip, final IAttributeChecker checker, final @Nullable ISecurityLevel defaultSecState,
			final String configurableRegionStateTooltip) {
		// The non-configurable tooltip defaults to the configurable one.
		this(type, memConfig, title, tooltip, checker, defaultSecState, configurableRegionStateTooltip, configurableRegionStateTooltip);
	}
	
	AttrUnitBaseMemoryAccess(final SecurityUnitTypeDebugTrace type, final MemConfig<? extends MemRegionConfig> memConfig, 
			final String title, final String tooltip, final IAttributeChecker checker) {
		// The checker's default level must be non-null here, since its description becomes the
		// tooltip.
		this(type, memConfig, title, tooltip, checker, checker.getDefaultLevel(), checker.getDefaultLevel().getDescription());
	}
	
	public SecurityUnitTypeDebugTrace getType() {
		return securityUnitType;
	}
	
	public MemConfig<? extends MemRegionConfig> getMemConfig() {
		return memConfig;
	}
	
	/**
	 * Gives the memory region configuration at a concrete address.
	 * @param address The address to lookup.
	 * @param addressSpace The address space.
	 * @return The found configuration or {@code null}.
	 */
	public @Nullable MemRegionConfig getMemoryRegionConfig(final BigInteger address, final @Nullable String addressSpace) {
		// While disabled, every lookup yields null, so the security state falls back to
		// defaultSecState and no template is found.
		if (!isConfigurationEnabled()) {
			return null;
		}
		return memConfig.findMemRegionWithAddressSpaceConfigAt(address, addressSpace, hasGlobalAddressSpace());
	}
	
	public @Nullable IProblematicConfig getProblematicConfig(final BigInteger address, final @Nullable String addressSpace) {
		MemRegionConfig memoryRegionConfig = getMemoryRegionConfig(address, addressSpace);
		if (memoryRegionConfig != null) {
			return memoryRegionConfig.getOrigin();
		}
		return null;
	}
	
	/**
	 * Gives the security state at a concrete address for the configured region.
	 * @param address The address to lookup.
	 * @param addressSpace The address space.
	 * @return The security state of the configured region, or the default state if no region is configured.
	 */
	public @Nullable ISecurityLevel getSecurityLevelState(final BigInteger address, final @Nullable String addressSpace) {
		final MemRegionConfig regionCfg = getMemoryRegionConfig(address, addressSpace);
		return regionCfg != null ? regionCfg.getSecurityLevel() : defaultSecState;
	}
	
	/**
	 * Gives the template at a concrete address for the configured region. 
	 * @param address The address to lookup.
	 * @param addressSpace The address space.
	 * @return The found template. If no template is found, {@code null} is returned.
	 */
	public @Nullable TemplateConfig getTemplateConfig(final BigInteger address, final @Nullable String addressSpace) {
		final MemRegionConfig regionCfg = getMemoryRegionConfig(address, addressSpace);
		return regionCfg != null ? regionCfg.getTemplateConfig() : null;
	}
	
	List<ISecurityLevel> getConfigurableStates() {
		return checker.getSecurityLevels();
	}
	
	/**
	 * Validates if the boundaries of a given region are aligned to the given sectors.
	 * @param region The region to verify.
	 * @param regionCfg The user memory region.
	 * @param sectors The sectors the boundaries must be aligned to.
	 * @param unitName The name of the unit used in the problem message.
	 * @return The found problem or {@code null}. 
	 */
	protected @Nullable TeeMemoryProblem validateRegionBoundaries(final BigIntRegion region, final IMemRegionConfig regionCfg, final Collection<BigIntRegion> sectors, final String unitName) {
		// Verify the start address.
		BigIntRegion startSector = CollectionsUtils.findAny(sectors, s -> s.contains(region.getStart()));
		// The start must coincide with the start of the sector containing it. For sectors
		// 0x0-0xFFF and 0x1000-0x1FFF, a start of 0x800 is reported with 0x0. Addresses outside
		// every sector are not checked.
		if (startSector != null && !startSector.getStart().equals(region.getStart())) {
			String addrStr = RegionConfigUtils.addressToHex(startSector.getStart()); 
			return new TeeMemoryProblem(regionCfg.getOriginMemRegionConfig(), 0, TeeProblemType.MEMORY_ADDRESS,
					MessageFormat.format(Messages.get().MemoryProblem_Descr_StartAddrNotAligned, unitName, addrStr));
		}
		// Verify the end address.
		BigIntRegion endSector = CollectionsUtils.findAny(sectors, s -> s.contains(region.getEnd()));
		// Likewise, an end of 0x17FF is reported with the sector end 0x1FFF. The start is tested
		// first, so at most one problem is returned.
		if (endSector != null && !endSector.getEnd().equals(region.getEnd())) {
			String addrStr = RegionConfigUtils.addressToHex(endSector.getEnd());
			return new TeeMemoryProblem(regionCfg.getOriginMemRegionConfig(), 0, TeeProblemType.MEMORY_END_ADDRESS,
					MessageFormat.format(Messages.get().MemoryProblem_Descr_EndAddrNotAligned, unitName, addrStr));
		}
		return null;
	}
	
	protected List<Attribute> getUnsatisfiedSecAttrsForRegion(final BigIntRegion region, final ISecurityLevel requiredState, final @Nullable String addressSpace) {
		// Only the region start is looked up, so the whole region is judged by the configuration
		// found at its first address.
		final ISecurityLevel state = getSecurityLevelState(region.getStart(), addressSpace);
		// With no configured region and no default state there is nothing to compare, so no
		// attribute is reported as unsatisfied.
		if (state == null) {
			return CollectionsUtils.emptyUnmodifiableList(); 
		}
		return Arrays.stream(Attribute.values())
				.filter(attr -> state.handlesAttribute(attr) && requiredState.handlesAttribute(attr))
				.filter(attr -> state.hasAttribute(attr) ^ requiredState.hasAttribute(attr)) 
				.collect(CollectorsUtils.toList());
	}
	
	public @Nullable TeeGenericProblem validateRegionSecurityAccessAndBoundaries(final IMcu mcu, final BigIntRegion region, final UserMemRegionConfig regionCfg, final @Nullable UserCheckerSlaveDomainConfig slaveDomainConfig, final int[] domainIdxs) {
		// A user region whose level is ANY skips the security state comparison but still goes
		// through the slave domain checks.
		if (!regionCfg.getSecurityLevel().getId().equals(UserMemRegionConfig.ANY.getId())) {
			// Verify the security state.
			final List<Attribute> unsatisfiedAttrs = getUnsatisfiedSecAttrsForRegion(region, regionCfg.getSecurityLevel(), regionCfg.getRegionWithAddressSpace().getAddressSpace());
			if (!unsatisfiedAttrs.isEmpty()) {
				return createUnsatisfiedMemoryProblem(mcu, region, regionCfg, unsatisfiedAttrs);
			}
		}
		
		if (slaveDomainConfig != null) {
			final ISlaveConfig slaveConfig = slaveDomainConfig.getSlaveConfig();
			// A mismatch against the slave domain is reported as a user access problem on the
			// slave config, without a resolution.
			if (!slaveConfig.getSecurityLevel().getId().equals(UserMemRegionConfig.ANY.getId())) {
				// Verify the security state.
				final List<Attribute> unsatisfiedAttrs = getUnsatisfiedSecAttrsForRegion(region, slaveConfig.getSecurityLevel(), regionCfg.getRegionWithAddressSpace().getAddressSpace());
				if (!unsatisfiedAttrs.isEmpty()) {
					String msg = MessageFormat.format(Messages.get().MemoryProblem_Descr_UnsatisfiedSecFeatures, title, CollectionsUtils.formatList(unsatisfiedAttrs, ", ",Enum::name));
					return new TeeGenericProblem(isConfigurable() ? 2 : 1, TeeGenericProblem.TeeProblemType.USER_ACCESS, regionCfg.getOriginMemRegionConfig().getLabel(), msg, slaveConfig, ViewKind.USER_MEMORY_REGIONS);
				}
			}
			final TemplateConfig expectedTemplateConfig = slaveConfig.getTemplateConfig();
			if (expectedTemplateConfig != null) {
				final ISlave slave = slaveConfig.getSlave();
				// The template is looked up in the slave's first address space, or with a null
				// space when there is no slave.
				final String addressSpace = slave == null ? null : CollectionsUtils.firstOrNull(slave.getAddressSpaces());
				final TemplateConfig templateConfig = getTemplateConfig(region.getStart(), addressSpace);
				// SauIdauMemoryAccess never reports a missing template region. When it finds no
				// template, nothing is validated and the method returns null.
				if (!(this instanceof SauIdauMemoryAccess) && templateConfig == null) {
					// There is a slave domain config but no template region config!
					return createMissingRegionConfigProblem(region, expectedTemplateConfig, regionCfg);
				} else if (templateConfig != null) {
					// Check that the actual template grants at least the expected access
					return validateTemplates(expectedTemplateConfig, templateConfig, regionCfg, region);
				}
			}
		}
		return null;
	}
	
	private TeeGenericProblem createUnsatisfiedMemoryProblem(final IMcu mcu, final BigIntRegion region, final UserMemRegionConfig regionCfg, final List<Attribute> unsatifisedAttrs) {
		String msg = MessageFormat.format(Messages.get().MemoryProblem_Descr_UnsatisfiedSecFeatures, title, CollectionsUtils.formatList(unsatifisedAttrs, ", ",Enum::name));
		// The hex range is appended only when the checked region does not cover both ends of the
		// user region, so the message names the offending part.
		if (!region.contains(regionCfg.getStartAddr()) || !region.contains(regionCfg.getEndAddr())) {
			msg += " [" + RegionConfigUtils.regionToHex(region) + "]";
		}
		// Configurable units report at level 2, others at level 1.
		final int level = isConfigurable() ? 2 : 1; 
		return new TeeMemoryProblem(regionCfg.getOriginMemRegionConfig(), level, TeeGenericProblem.TeeProblemType.MEMORY_SEC_LEVEL, msg, getRegionSecurityProblemResolution(mcu, region, regionCfg));
	}
	
	protected @Nullable TeeGenericProblem createMissingRegionConfigProblem(final BigIntRegion region, final TemplateConfig expected, final IMemRegionConfig regionCfg) {
		// A missing region is a problem only if the expected template grants some access;
		// otherwise null is returned.
		if (getTemplate(expected).hasAnyAccess()) {
			ITeeProblemResolution resolution = getMissingRegionConfigProblemResolution(regionCfg, region, expected);
			String regionHex = RegionConfigUtils.regionToHex(region);
			String unformattedMessage = Messages.get().AttrUnitBaseMemoryAccess_ProblemMessage_NoConfigurationForRegion;
			String message = MessageFormat.format(unformattedMessage, title, regionHex);
			final ViewKind viewKind = regionCfg.getProblemViewKind();
			final String resource = regionCfg.getLabel();
			return new TeeGenericProblem(2, TeeProblemType.USER_ACCESS, resource, message, regionCfg, resolution, viewKind);
		}
		return null;
	}
	
	protected @Nullable ITeeProblemResolution getMissingRegionConfigProblemResolution(IMemRegionConfig regionCfg,
			BigIntRegion region, TemplateConfig expected) {
		Stream<@Nullable ITeeProblemResolution> resolutions = getSubMemoryAccesses()
				// Prefer non-configurable accesses
				.stream().sorted((a,b) -> a.isConfigurable() ? 1 : -1)
				.map(ma -> ma.getMissingRegionConfigProblemResolution(regionCfg, region, expected));
		// With the default empty list of sub accesses, this is always null.
		return CollectionsUtils.findAny(resolutions, Objects::nonNull);
	}
	
	protected @Nullable TeeGenericProblem validateTemplates(final TemplateConfig expected, final TemplateConfig actual, final IMemRegionConfig regionCfg, final BigIntRegion region) {
		return validateTemplates(expected, actual, regionCfg, region, false);
	}
	
	protected final @Nullable TeeGenericProblem validateTemplates(final TemplateConfig expected, final TemplateConfig actual, final IMemRegionConfig regionCfg, final BigIntRegion region, final boolean exact) {
		if (!isTemplateReplaceable(expected, actual, exact)) {
			ITeeProblemResolution resolution = getRegionAccessProblemResolution(regionCfg, region, expected);
			String regionHex = RegionConfigUtils.regionToHex(region);
			String unformattedMessage;
			if (exact) {
				unformattedMessage = Messages.get().AttrUnitBaseMemoryAccess_ProblemMessage_ExpectedAccessDiffersFromActual;
			} else {
				unformattedMessage = Messages.get().AttrUnitBaseMemoryAccess_ProblemMessage_ExpectedAccessLessRestricitveThanActual;
			}
			String message = MessageFormat.format(unformattedMessage, expected.getName(), actual.getName(), title, regionHex);
			
			final ViewKind viewKind = regionCfg.getProblemViewKind();
			final String resource = regionCfg.getLabel();
			return new TeeGenericProblem(2, TeeProblemType.USER_ACCESS, resource, message, regionCfg.getOriginMemRegionConfig(), resolution, viewKind);
		}
		return null;
	}
	
	protected @Nullable ITeeProblemResolution getRegionAccessProblemResolution(IMemRegionConfig regionCfg,
			BigIntRegion region, TemplateConfig expected) {
		Stream<@Nullable ITeeProblemResolution> resolutions = getSubMemoryAccesses()
				// Prefer non-configurable accesses
				.stream().sorted((a,b) -> a.isConfigurable() ? 1 : -1)
				.map(ma -> ma.getRegionAccessProblemResolution(regionCfg, region, expected));
		return CollectionsUtils.findAny(resolutions, Objects::nonNull);
	}
	
	protected static boolean isTemplateReplaceable(final TemplateConfig template, final TemplateConfig replacement, final boolean exact) {
		// The replacement is passed first. Without exact, the actual template must grant at least
		// the expected access; with exact, the access must be equal.
		return exact 
				? TemplateConfig.isEqualAccess(getTemplate(replacement), getTemplate(template)) 
				: TemplateConfig.isHigherOrEqualAccess(getTemplate(replacement), getTemplate(template));
	}
	
	
	
	public abstract String getTooltip();
	
	protected @Nullable ITeeProblemResolution getRegionSecurityProblemResolution(final IMcu mcu, final BigIntRegion region, final IMemRegionConfig regionCfg) {
		Stream<@Nullable ITeeProblemResolution> resolutions = getSubMemoryAccesses()
				// Prefer non-configurable accesses
				.stream().sorted((a,b) -> a.isConfigurable() ? 1 : -1)
				.map(ma -> ma.getRegionSecurityProblemResolution(mcu, region, regionCfg));
		return CollectionsUtils.findAny(resolutions, Objects::nonNull);
	}
	
	public Collection<AttrUnitMemoryAccess> getSubMemoryAccesses() {
		return CollectionsUtils.emptyUnmodifiableList();
	}
	
	/**
	 * Gives if this memory access applies to a given attribution unit type.
	 * @param attributionUnitType The attribution unit type to consider
	 * @return {@code true} if applicable, {@code false} otherwise.
	 */
	public abstract boolean isApplicableForSecurityAttributeType(AttributionUnitType attributionUnitType);
	
	/**
	 * Gives if this memory access applies to a given master and security level.
	 * @param master The master to consider
	 * @param securityLevel The security level to consider
	 * @return {@code true} if applicable, {@code false} otherwise.
	 */
	public abstract boolean isApplicableForMasterState(final MasterBase master, final ISecurityLevel securityLevel);
	
	protected CheckableDevice masterToCheckableDevice(final MasterBase master) {
		final CheckableDevice attributableDevice = new CheckableDevice();
		attributableDevice.addHandledOption("instruction_fetch");
		// The instruction_fetch option is always declared handled, but set only for masters doing
		// instruction fetches.
		if (master.isInstructionFetch()) {
			attributableDevice.setOptionValue("instruction_fetch");
		}
		return attributableDevice;
	}
	
	public @Nullable ISlaveConfig getSlaveConfig(final ISlave slave, final BigInteger address) {
		return getMemoryRegionConfig(address, CollectionsUtils.firstOrNull(slave.getAddressSpaces()));
	}
	
	/**
	 * Gives the resulting security attributes when applying the given master on this memory access.
	 * @param master  The master to consider.
	 * @param securityLevel The resulting security so far.
	 * @return The updated resulting security.
	 */
	IResultingSecurity getResultingSecurity(final MasterBase master, final @Nullable ISecurityPeripheralConfig securityConfig, final IResultingSecurity securityLevel, final @Nullable ISecurityLevel transactionSecurity, final ISlave slave, final BigInteger address) {
		// Returns unchanged only when configuration is disabled and the security so far handles no
		// attributes. With configuration disabled but attributes handled, the lookup below returns
		// null and the checker is told HANDLED_NO_CONFIG_CREATED instead.
		if (!isConfigurationEnabled() && securityLevel.getSecurityLevel().getHandledAttributes().isEmpty()) {
			return securityLevel;
		}
		
		// Applicability is tested before the region lookup, so NOT_HANDLED and
		// HANDLED_NO_CONFIG_CREATED stay distinct reasons.
		if (!isCheckerApplicable(slave, checker.getType())) {
			return checker.updateResultingSecurityForNoConfig(MissingConfigReason.NOT_HANDLED, securityLevel, getCheckerDevice(master, slave));
		}
		
		final ISlaveConfig slaveConfig = getSlaveConfig(slave, address);
		if (slaveConfig == null) {
			return checker.updateResultingSecurityForNoConfig(MissingConfigReason.HANDLED_NO_CONFIG_CREATED, securityLevel, getCheckerDevice(master, slave));
		}
		
		final CheckableDevice attributableDevice = masterToCheckableDevice(master);
		TemplateConfig templateConfig = slaveConfig.getTemplateConfig();
		
		final @Nullable String checkerId = getCheckerId(slaveConfig);
		// Tier mode becomes a handled option only when the checker's MBC config has it enabled.
		// The option value itself is never set here.
		if (checkerId != null && securityConfig != null) {
			MbcConfig mbcConfig = null;
			if (securityConfig instanceof TrdcConfig) {
				mbcConfig = ((TrdcConfig) securityConfig).getMbcConfig(checkerId);
			} else if (securityConfig instanceof AhbscRwxConfig) {
				mbcConfig = ((AhbscRwxConfig) securityConfig).getMbcConfig(checkerId);
			}
			if (mbcConfig != null && mbcConfig.getAccessChecker().isTierModeEnabled()) {
				attributableDevice.addHandledOption("tier_mode");
			}
		}
		
		// The template is rebuilt from only its code or data part, keeping id, name, lock and
		// editable. When the kind cannot be determined, the full template is used.
		if (slaveConfig instanceof MemRegionConfig && templateConfig != null) {
			// Use the part of the template that matches the region kind (code or data).
			final Boolean codeRegion = RegionConfigUtils.getCodeRegionFromConfig(slaveConfig);
			if (codeRegion != null) {
				ITemplate template = templateConfig.getTemplate(codeRegion);
				templateConfig = new TemplateConfig(
						template.getNonSecureUserAccess(),
						template.getNonSecurePrivilegedAccess(),
						template.getSecureUserAccess(),
						template.getSecurePrivilegedAccess(),
						templateConfig.getId(), templateConfig.getName(), templateConfig.getLock(), templateConfig.getEditable()
				);
			}
		} 
		final IResultingSecurity result = checker.getResultingSecurity(attributableDevice, securityLevel.getSecurityLevel(), transactionSecurity, securityLevel.getRwxAccess(), getCheckerDevice(master, slave), slaveConfig.getSecurityLevel(), templateConfig);
		// A block from an earlier stage always survives: even if this checker allows the access,
		// the result stays blocked with the earlier block reason.
		if (!securityLevel.isAccessAllowed()) {
			result.setAccessAllowed(false);
			result.setBlockReason(securityLevel.getBlockReason());
		}
		return result;
	}
	
	private static @Nullable String getCheckerId(ISlaveConfig slaveConfig) {
		final ISlave slave = slaveConfig.getSlave();
		return slave != null ? slave.getCheckerId() : null;
	}
	
	/**
	 * Subclasses may map the slave to the one of their own trust model. Null means there is none.
	 */
	protected @Nullable ISlave getSlaveForTheAttributionUnit(final ISlave slave) {
		return slave;
	}
	
	protected boolean isCheckerApplicable(final ISlave slave, final CheckerType checkerType) {
		final ISlave slaveFromCurrentTrustModel = getSlaveForTheAttributionUnit(slave);
		// A slave with no counterpart for this attribution unit makes the checker not applicable.
		if (slaveFromCurrentTrustModel == null) {
			return false;
		}
		return slaveFromCurrentTrustModel.isCheckerApplicable(checkerType);
	}
	
	/**
	 * Passed to every region lookup. The base class always uses the global address space.
	 */
	protected boolean hasGlobalAddressSpace() {
		return true;
	}
	
	/**
	 * Applies the access checker for a transaction security level.
	 * 
	 * @param transactionSecurity The transaction security level to update.
	 * @param master The master to consider.
	 * @param slave The accessed slave.
	 * @param address The accessed address.
	 * @return The applied security level.
	 */
	ISecurityLevel updateTransactionSecurity(final ISecurityLevel transactionSecurity, final MasterBase master, final ISlave slave, final BigInteger address) {
		// With configuration disabled, the checker not applicable or no region configured, the
		// transaction security passes through unchanged.
		if (isConfigurationEnabled() && isCheckerApplicable(slave, checker.getType())) {
			final ISlaveConfig slaveConfig = getSlaveConfig(slave, address);
			if (slaveConfig == null) {
				return transactionSecurity;
			}
			return checker.updateTransactionSecurity(transactionSecurity, slaveConfig.getSecurityLevel(), getCheckerDevice(master, slave));
		}
		return transactionSecurity;
		
	}
	
	protected IDevice getCheckerDevice(final @Nullable MasterBase master, final ISlave slave) {
		return EmptyCheckableDevice.INSTANCE;
	}
	
	public abstract boolean isConfigurable();
	
	/**
	 * Gives the reason if the configuration of this memory access is disabled.
	 * @return A user readable reason, or {@code null} if the configuration is enabled.
	 */
	protected @Nullable String getConfigurationDisabledReason() {
		// Any non-null reason disables all region lookups of this access.
		return null;
	}
	
	protected final boolean isConfigurationEnabled() {
		return getConfigurationDisabledReason() == null;
	}
	
	public static void configureStrictCheck(final MasterBase master, final ISecurityPeripheralConfig securityPeripheralConfig, final CheckableDevice checkableDevice) {
		// Instruction fetches use the strict check option, other transactions the strict transaction check.
		final String option = master.isInstructionFetch() ? "strict_check" : "strict_transaction_check";
		checkableDevice.addHandledOption(option);
		// The option is always declared handled, but its value is set only when the peripheral
		// config is in strict mode for this master.
		if (securityPeripheralConfig.isInStrictMode(master)) {
			checkableDevice.setOptionValue(option);
		}
	}
	
	public static ITemplate getTemplate(final TemplateConfig templateConfig) {
		return templateConfig.getTemplate();
	}
	
}
