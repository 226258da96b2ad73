/*
 * Implements the SAU column of the memory map on top of the shared attribution-unit access logic.
 * The constructors hand the base class a resulting memory configuration, a title, a tooltip and a
 * SauIdauChecker, and keep the SAU configuration for later edits. Tooltips report the security
 * level the base class gives for a block, and the unit applies only to the TZ_SAU_IDAU attribute
 * type. When a region's requested security level is not met and the base class offers no fix, it
 * picks one SAU region and proposes a combined change to its address, size, security state and
 * enabled flag.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.Range;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.SauMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauMemConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.checker.SauIdauChecker;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.problems.ITeeProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeMemoryProblemResolution;
import com.ralvelor.swtools.tee.model.problems.TeeMultiProblemsResolution;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * {@link AttrUnitMemoryAccess} for SAU
 */
public class SauMemoryAccess extends AttrUnitMemoryAccess {

    /**
     * Source of the SAU region configs searched when proposing a reconfiguration; the memory
     * config passed to the base class is held there separately.
     */
    private final SauConfig sauConfig;

    public SauMemoryAccess(SauConfig sauConfig, MemoryMap memMap, TeeProblemsContainer problems) {
        // Derives the resulting memory config from the SAU config and the memory map, then wraps
        // it in a new MemConfig.
        this(sauConfig, new MemConfig<>(sauConfig.getResultingMemConfig(memMap)), problems);
    }

    public SauMemoryAccess(SauConfig sauConfig, MemConfig<? extends MemRegionConfig> resultingMemConfig, TeeProblemsContainer problems) {
        super(SecurityUnitTypeDebugTrace.SAU, resultingMemConfig, Messages.get().MemMapColumn_Sau_Title, Messages.get().MemMapColumn_Sau_Tooltip, new SauIdauChecker(), problems);
        this.sauConfig = sauConfig;
    }

    protected SauMemoryAccess(SauConfig sauConfig, SecurityUnitTypeDebugTrace type, MemConfig<? extends MemRegionConfig> memConfig, String title, String tooltip, TeeProblemsContainer problems) {
        // Subclasses choose their own type, title and tooltip, but the checker is still a
        // SauIdauChecker.
        super(type, memConfig, title, tooltip, new SauIdauChecker(), problems);
        this.sauConfig = sauConfig;
    }

    @Override
    public void appendHtmlSettingsTooltip(StringBuilder tooltip, ISlave slave, BigInteger blockAddr, IMasterConfig masterCfg) {
        // The block is looked up in the slave's first address space, or with null if it has none;
        // requireNonNull throws a NullPointerException when no security level state is found.
        ISecurityLevel sauSecLevel = Objects.requireNonNull(getSecurityLevelState(blockAddr, CollectionsUtils.firstOrNull(slave.getAddressSpaces())));
        appendHtmlSettingsTooltip(tooltip, Messages.get().MemMapCell_Description_AttrUnitConfig, sauSecLevel.getName());
    }

    @Override
    public boolean isApplicableForSecurityAttributeType(AttributionUnitType attrUnitType) {
        // Matching is by id, so only the TZ_SAU_IDAU attribute type qualifies.
        return AttributionUnitType.TZ_SAU_IDAU.equalsId(attrUnitType);
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    protected @Nullable ITeeProblemResolution getRegionSecurityProblemResolution(IMcu mcu, BigIntRegion region, IMemRegionConfig regionCfg) {
        // A resolution from the base class takes priority over the SAU-specific one below.
        ITeeProblemResolution result = super.getRegionSecurityProblemResolution(mcu, region, regionCfg);
        if (result != null) {
            return result;
        }
        ISecurityLevel reqState = regionCfg.getSecurityLevel();
        if (getUnsatisfiedSecAttrsForRegion(region, reqState, regionCfg.getRegionWithAddressSpace().getAddressSpace()).isEmpty()) {
            return null; // the requested security state is satisfied => no problem resolution
        }
        // A level that handles SECURE without having it asks for a non-secure SAU region, and
        // otherwise NS_CALLABLE asks for NSC. A plain secure request, or one handling neither
        // attribute, falls through to null.
        if (reqState.handlesAttribute(Attribute.SECURE) && !reqState.hasAttribute(Attribute.SECURE)) {
            return resolveSauConfig(regionCfg, SauIdauChecker.NS);
        } else if (reqState.hasAttribute(Attribute.NS_CALLABLE)) {
            return resolveSauConfig(regionCfg, SauIdauChecker.NSC);
        }
        return null;
    }

    /**
     * Search order: an enabled region overlapping the requested one, then a disabled overlapping
     * one, then any region whose size equals the default, then any disabled region. An enabled SAU
     * region overlapping the request is therefore reused before an unused region is taken; null
     * means the SAU has no candidate.
     */
    private @Nullable SauMemRegionConfig findSauMemRegionConfigToReconfigure(BigIntRegion region) {
        List<SauMemRegionConfig> sauConfigs = sauConfig.getMemConfig().getRegionConfigs();
        // The region is cast to Range for the intersection, and a valid intersection is taken as
        // an overlap.
        SauMemRegionConfig result = CollectionsUtils.findAny(sauConfigs, c -> c.isEnabled() && c.getRegion().intersection((Range) region).isValid());
        if (result == null) {
            result = CollectionsUtils.findAny(sauConfigs, c -> !c.isEnabled() && c.getRegion().intersection((Range) region).isValid());
            if (result == null) {
                result = CollectionsUtils.findAny(sauConfigs, c -> c.getSize().equals(SauMemConfig.DEFAULT_SIZE));
                if (result == null) {
                    result = CollectionsUtils.findAny(sauConfigs, c -> !c.isEnabled());
                }
            }
        }
        return result;
    }

    private @Nullable ITeeProblemResolution resolveSauConfig(IMemRegionConfig regionCfg, ISecurityLevel state) {
        SauMemRegionConfig sauMemConfig = findSauMemRegionConfigToReconfigure(regionCfg.getRegion());
        // No candidate SAU region means no resolution is offered.
        if (sauMemConfig == null) {
            return null;
        }
        // All four parts target the same SAU region config: the requested region's start address
        // and size, the chosen security state, then enabled set to true.
        TeeMemoryProblemResolution setAddress = new TeeMemoryProblemResolution(null, regionCfg.getStartAddr(), Messages.get().MemoryProblem_Source_Address,
            TeeGenericProblem.TeeProblemType.MEMORY_ADDRESS, sauMemConfig);
        TeeMemoryProblemResolution setSize = new TeeMemoryProblemResolution(null, regionCfg.getSize(), Messages.get().MemoryProblem_Source_Size,
            TeeGenericProblem.TeeProblemType.MEMORY_SIZE, sauMemConfig);
        TeeMemoryProblemResolution setSecurity = new TeeMemoryProblemResolution(
            Messages.get().MemoryProblem_Resolution_SetSecInSauRegion, null, state, TeeGenericProblem.TeeProblemType.MEMORY_SEC_LEVEL, sauMemConfig);
        TeeMemoryProblemResolution enable = new TeeMemoryProblemResolution(Messages.get().MemoryProblem_Resolution_EnableSauRegion, null,
            true, TeeGenericProblem.TeeProblemType.MEMORY_ENABLED, sauMemConfig);
        // The message names the chosen SAU region by its index.
        String msg = MessageFormat.format(Messages.get().MemoryProblem_Resolution_AutoConfigSauRegion, String.valueOf(sauMemConfig.getIndex()));
        return new TeeMultiProblemsResolution(sauMemConfig, msg, Arrays.asList(setAddress, setSize, setSecurity, enable));
    }
}
