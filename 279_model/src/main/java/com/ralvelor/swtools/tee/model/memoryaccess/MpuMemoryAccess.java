/*
 * Models one MPU as a memory-access column on top of the attribution-unit base, combining the
 * resolved MPU region configuration, the unresolved original configuration and the MPU model.
 * Validation runs the base checks first and only then requires an MPU region at the region's start
 * address for transactions whose security level matches the MPU's secure flag. When access is
 * insufficient, the resolution maps the resolved region back to the original region by index and
 * proposes the weakest permission setting that still grants the expected access, or else asks to
 * make the region executable. The handlesTemplates flag switches cell text and tooltips between
 * template-based output and read-only/executable details.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.stream.StreamsUtils;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MpuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.UserCheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.UserMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.mpu.MpuMemConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.MpuModelExtender;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.MpuChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.Shareability;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuAccessPermissionsAndPrivileges;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuExtendedPermissions;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuNormalMemoryAttr;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.problems.ITeeProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.tee.model.tooltip.TeeSlaveTooltipCreator;
import com.ralvelor.swtools.tee.model.tooltip.TeeToolTipableFormatter;
import com.ralvelor.swtools.tee.model.tooltip.TeeToolTipableImpl;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.List;

/**
 * Implementation of memory access for an MPU
 */
public class MpuMemoryAccess extends AttrUnitMemoryAccess {

    /**
     * When null, isApplicable accepts every security level; otherwise a level that handles the
     * SECURE attribute is applicable only if having SECURE equals this value.
     */
    @Nullable
    private final Boolean secure;
    /**
     * Selects template-based cell text and tooltips (true) versus the security level name and
     * read-only/executable details (false).
     */
    private final boolean handlesTemplates;
    private final MpuModelExtender mpuModelExtender;
    /**
     * Used only by getRegionAccessProblemResolution, so that resolutions target the original
     * region config found by index rather than the resolved one.
     */
    private final MpuMemConfig originalMemConfig;

    /**
     * Constructor
     *
     * @param title                Column title
     * @param tooltip              Column tooltip text
     * @param resultingMpuConfig   Current valid configuration for this MPU, for all regions, including non-configurable ones
     * @param originalMemConfig    original (unresolved) MPU config, containing also non-applicable regions
     * @param mpuModelExtender     MPU model
     * @param secure               Identifies if this MPU is treated as secure or non-secure by the other attribution units
     * @param problems             Problems associated to this column
     * @param handlesTemplates     Identifies if this access handles the templates
     */
    public MpuMemoryAccess(String title, String tooltip, MemConfig<MpuMemRegionConfig> resultingMpuConfig,
                           MpuMemConfig originalMemConfig, MpuModelExtender mpuModelExtender, @Nullable Boolean secure,
                           boolean handlesTemplates, TeeProblemsContainer problems) {
        super(SecurityUnitTypeDebugTrace.MPU, resultingMpuConfig, title, tooltip, new MpuChecker(),
                null, Messages.get().MpuMemoryAccess_ToolTip_NoRegion, problems);

        this.secure = secure;
        this.handlesTemplates = handlesTemplates;
        this.mpuModelExtender = mpuModelExtender;
        this.originalMemConfig = originalMemConfig;
    }

    @Override
    public @Nullable TeeGenericProblem validateRegionSecurityAccessAndBoundaries(IMcu mcu, BigIntRegion region, UserMemRegionConfig regionCfg, @Nullable UserCheckerSlaveDomainConfig slaveDomainConfig, int[] domainIdxs) {
        TeeGenericProblem problem = super.validateRegionSecurityAccessAndBoundaries(mcu, region, regionCfg, slaveDomainConfig, domainIdxs);

        // The MPU-specific check runs only when the base validation found no problem, so at most
        // one problem is returned.
        if (problem == null) {
            // Check if the MPU secure/non-secure is consistent with the transaction security
            if ( isApplicable(regionCfg.getSecurityLevel())) {
                // A slave domain whose template grants no access needs no MPU region, so the
                // missing-region check is skipped for it; with no slave domain config the check
                // always runs.
                if (slaveDomainConfig == null || StreamsUtils.getOrFalse(slaveDomainConfig.getSlaveConfig().getTemplateConfig(), template -> template.getTemplate().hasAnyAccess())) {
                    // Only the region's start address is looked up, so a region is judged by the
                    // MPU region that covers its first address.
                    MemRegionConfig mpuRegionConfig = getMemoryRegionConfig(region.getStart(), regionCfg.getRegionWithAddressSpace().getAddressSpace());
                    if (mpuRegionConfig == null) {
                        String msg = MessageFormat.format(Messages.get().MemoryProblem_Descr_MpuAccessNotAllowed, getTitle(), RegionConfigUtils.regionToHex(region));
                        // problem level: 2 when configurable, 1 otherwise
                        int level = isConfigurable() ? 2 : 1;
                        problem = new TeeMemoryProblem(regionCfg.getOriginMemRegionConfig(), level, TeeGenericProblem.TeeProblemType.MEMORY_SEC_LEVEL, msg, null);
                    }
                }
            }
        }
        return problem;
    }

    @Override
    protected @Nullable ITeeProblemResolution getRegionAccessProblemResolution(IMemRegionConfig regionCfg, BigIntRegion region, TemplateConfig expected) {
        // The resolved region at the start address only supplies the index used to find the
        // matching original region.
        MemRegionConfig memoryRegionConfig = getMemoryRegionConfig(region.getStart(), regionCfg.getRegionWithAddressSpace().getAddressSpace());
        if (memoryRegionConfig != null) {
            int index = memoryRegionConfig.getIndex();
            // find original MPU region config at the same index
            memoryRegionConfig = CollectionsUtils.findAny(originalMemConfig.getRegionConfigs(), mrc -> mrc.getIndex() == index);
            if (memoryRegionConfig != null) {
                // The cast relies on the original configuration's region configs being
                // MpuMemRegionConfig instances.
                List<MpuExtendedPermissions> extendedPermissions = ((MpuMemRegionConfig)memoryRegionConfig).getMpuModel().getRegions().getExtendedPermissions();
                MpuAccessPermissionsAndPrivileges[] permAndPrivs = MpuAccessPermissionsAndPrivileges.valuesFromExtendedPermissions(extendedPermissions);
                TemplateConfig templateToUse = null; // the lowest template still granting the expected access
                MpuAccessPermissionsAndPrivileges permAndPrivToUse = null;

                // Keeps the lowest permission that still covers the expected access. For an
                // expected read-only access with the options read-write and read-only in either
                // order, read-write never wins over read-only. Because the comparison is
                // higher-or-equal, among equal options the last one in the array is kept.
                for (MpuAccessPermissionsAndPrivileges permAndPriv : permAndPrivs) {
                    TemplateConfig template = MpuMemRegionConfig.createTemplateFromPrivilegesAndPermissions(permAndPriv.getAccessPrivileges(), permAndPriv.getAccessPermissions(), true);

                    // while cycling chose only the access that is accessible AND that has the least number of access available
                    if (TemplateConfig.isHigherOrEqualAccess(getTemplate(template), getTemplate(expected)) &&
                            (templateToUse == null || TemplateConfig.isHigherOrEqualAccess(getTemplate(templateToUse), getTemplate(template)))) {
                        templateToUse = template;
                        permAndPrivToUse = permAndPriv;
                    }
                }
                // A permission change is preferred over the executable resolution whenever some
                // permission grants the expected access.
                if (permAndPrivToUse != null) {
                    String message = MessageFormat.format(Messages.get().MpuMemoryAccess_ProblemResolution_SetAccessPermissionsTo, permAndPrivToUse.getName());
                    return new TeeMemoryProblemResolution(message, null, permAndPrivToUse, TeeGenericProblem.TeeProblemType.ACCESS_PERMISSIONS, memoryRegionConfig);
                }

                // check that the required template is executable
                if (getTemplate(expected).getAllAccesses().stream().anyMatch(rwx -> rwx.getExecuteAccess() == AccessType.ALLOW)) {
                    String message = MessageFormat.format(Messages.get().MpuMemoryAccess_ProblemResolution_SetExecutableTo, Boolean.TRUE);
                    return new TeeMemoryProblemResolution(message, null, Boolean.TRUE, TeeGenericProblem.TeeProblemType.EXECUTABLE, memoryRegionConfig);
                }
            }
        }
        // Fallback when no resolved or original region is found, or when neither MPU-specific
        // resolution applies.
        return super.getRegionAccessProblemResolution(regionCfg, region, expected);
    }

    @Override
    protected @Nullable String getCellText(ISecurityLevel securityLevel, @Nullable MemRegionConfig regionCfg, @Nullable IMasterConfig masterConfig, BigInteger address) {
        TemplateConfig templateConfig = regionCfg == null ? null : regionCfg.getTemplateConfig();
        // A template that grants no access is shown as template text even when templates are not
        // handled; every other case uses the base cell text.
        if (templateConfig != null && (handlesTemplates || !getTemplate(templateConfig).hasAnyAccess())) {
            return GenericRdcMemoryAccess.getCellTextForMasterLevel(templateConfig, masterConfig, null);
        }
        else {
            return super.getCellText(securityLevel, regionCfg, masterConfig, address);
        }
    }

    @Override
    public void appendHtmlSettingsTooltip(StringBuilder htmlTooltip, ISlave slave, BigInteger address, IMasterConfig masterConfig) {
        // Without a slave config the tooltip reports the not-applicable security level.
        ISlaveConfig slaveConfig = getSlaveConfig(slave, address);
        if (slaveConfig != null) {
            if (handlesTemplates) {
                appendHtmlSettingsTooltip(htmlTooltip, Messages.get().MemMapCell_Description_AttrUnitConfig,
                        GenericRdcMemoryAccess.getTemplateConfigTooltip(slaveConfig, -1));
            }
            else {
                appendHtmlSettingsTooltip(htmlTooltip, Messages.get().MemMapCell_Description_AttrUnitConfig,
                        slaveConfig.getSecurityLevel().getName());
            }
        } else {
            appendHtmlSettingsTooltip(htmlTooltip, Messages.get().MemMapCell_Description_AttrUnitConfig,
                    Messages.get().MemMapCell_SecLevel_NotApplicable);
        }
    }


    @Override
    protected void addMemoryAccessSpecificTooltip(StringBuilder cellTooltipBuilder, BigInteger address, IMemRegionConfig memRegionConfig) {
        // Only MPU region configs get extra lines; for other configs the builder is left
        // untouched.
        if (memRegionConfig instanceof MpuMemRegionConfig mpuMemRegionConfig) {
            if (handlesTemplates) {
                // The builder is cleared so the template tooltip replaces whatever the base added;
                // the shareability and attribute lines below are still appended after it.
                cellTooltipBuilder.setLength(0);
                // Conform TeeSlaveTooltipCreator
                TeeToolTipableImpl accessTemplateToolTipableImpl = new TeeToolTipableImpl();
                TeeSlaveTooltipCreator.addAccessTemplate(accessTemplateToolTipableImpl, memRegionConfig);

                cellTooltipBuilder.append(TeeToolTipableFormatter.getTeeToolTipText(accessTemplateToolTipableImpl));
            }
            else {
                Boolean readOnly = mpuMemRegionConfig.getAccessPermissions().isReadOnly();
                Boolean executable = mpuMemRegionConfig.isExecutable();

                String readOnlyMsg = MessageFormat.format(Messages.get().MpuMemoryAccess_ReadOnly, "<b>" + readOnly + "</b>");
                String executableMsg = MessageFormat.format(Messages.get().MpuMemoryAccess_Executable, "<b>" + executable + "</b>");
                cellTooltipBuilder.append("<br/>")
								  .append(readOnlyMsg)
								  .append("<br/>")
								  .append(executableMsg);
            }
            // Shareability is shown only when the MPU model lists SHAREABILITY among its
            // normal-memory attributes.
            if (mpuModelExtender.getMpuModel().getAttributes().getNormalMemory().contains(MpuNormalMemoryAttr.SHAREABILITY)) {
                Shareability shareability = mpuMemRegionConfig.getShareability();
                String shareabilityMsg = MessageFormat.format(Messages.get().MpuMemoryAccess_Shareability, "<b>" + shareability + "</b>");
                cellTooltipBuilder.append("<br/>")
								  .append(shareabilityMsg);
            }

            // The selected memory attribute line is added for every MPU region, in both modes.
            String memoryAttributeLabel = mpuMemRegionConfig.getSelectedAttrConfig().getLabel();
            String memoryAttributeMsg = MessageFormat.format(Messages.get().MpuMemoryAccess_SelectedMemoryAttribtue, "<b>" + memoryAttributeLabel + "</b>");
            cellTooltipBuilder.append("<br/>")
							  .append(memoryAttributeMsg);
        }
    }

    @Override
    public boolean isApplicableForSecurityAttributeType(AttributionUnitType type) {
        // Only the TrustZone SAU/IDAU and MDAC attribution types are handled; every other type is
        // rejected.
        if (!AttributionUnitType.TZ_SAU_IDAU.equalsId(type) && !AttributionUnitType.MDAC.equalsId(type))
            return false;
        return true;
    }

    @Override
    public boolean isApplicableForMasterState(MasterBase master, ISecurityLevel masterSecurity) {
        // Both the master id, checked through the model extender, and the master's security level
        // must be accepted.
        if (isApplicableForMaster(master) && isApplicable(masterSecurity)) {
            return true;
        }
        return false;
    }

    private boolean isApplicableForMaster(MasterBase master) {
        return  mpuModelExtender.isApplicableFor(master.getId());
    }

    /**
     * Example: with secure TRUE, a level that handles SECURE but lacks it returns false; a level
     * that does not handle SECURE at all returns true whatever secure is.
     */
    private boolean isApplicable(ISecurityLevel securityLevel) {
        if ( securityLevel.handlesAttribute(Attribute.SECURE)) {
            if(secure != null && secure != securityLevel.hasAttribute(Attribute.SECURE)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

}
