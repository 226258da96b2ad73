/*
 * Models the MSW column of an AHB secure controller, whose behaviour depends on whether secure
 * checking is enabled in the AHB configuration. With checking disabled, the settings tooltip
 * reports the unit as disabled, a disabled reason is given and the resulting security is the
 * attribute-free EMPTY_ATTR_STATE. The checker device always declares a check_security option and
 * sets it only while secure checking is enabled, and master devices are given the strict-check
 * setup taken from the same AHB configuration. The unit applies only to the AHBSC_MSW attribution
 * type and is never configurable.
 */
package com.ralvelor.swtools.tee.model.memoryaccess;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MemConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IAttributionUnit;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IDevice;
import com.ralvelor.swtools.tee.model.data.attribution_unit.IResultingSecurity;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ResultingSecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.SecurityLevelExplicit;
import com.ralvelor.swtools.tee.model.data.checker.CheckableDevice;
import com.ralvelor.swtools.tee.model.data.checker.MswChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;

import java.math.BigInteger;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

/**
 * Implementation of memory access for an MSW
 */
public class MswMemoryAccess extends AttrUnitMemoryAccess {

    private static final Logger LOGGER = LogManager.getLogger(MswMemoryAccess.class);

    private final AhbscConfig ahbConfig;

    /**
     * Security level with an empty attribute map, returned as the resulting security while
     * configuration is disabled; it is public and shared by every instance.
     */
    public final static ISecurityLevel EMPTY_ATTR_STATE =
            new SecurityLevelExplicit("empty", "", SecurityLevel.EMPTY_LEVEL_LONGNAME,
                    SecurityLevel.EMPTY_LEVEL_LONGNAME, IAttributionUnit.createAttributesMap(CollectionsUtils.emptyUnmodifiableList()));

    /**
     * Constructor
     *
     * @param ahbConfig    AHB config containing MSW
     * @param mswMemConfig Current valid configuration for this MSW, for all regions, including non-configurable ones
     * @param problems     Problems associated to this column
     */
    public MswMemoryAccess(AhbscConfig ahbConfig, MemConfig<? extends MemRegionConfig> mswMemConfig, TeeProblemsContainer problems) {
        super(SecurityUnitTypeDebugTrace.MSW, mswMemConfig, Messages.get().MemMapColumn_Msw_Title, Messages.get().MemMapColumn_Msw_Tooltip, new MswChecker(), problems);
        this.ahbConfig = ahbConfig;
    }


    @Override
    public void appendHtmlSettingsTooltip(StringBuilder tooltipBuilder, ISlave slave, BigInteger address, IMasterConfig masterConfig) {
        if (!isConfigurationEnabled()) {
            appendHtmlSettingsTooltip(tooltipBuilder, Messages.get().MemMapCell_Description_AttrUnitConfig,
                    Messages.get().MemMapCell_Description_AttrUnitDisabled);
        } else {
            // Security level state for the first address space of the slave
            ISecurityLevel secLevel = Objects.requireNonNull(getSecurityLevelState(address, CollectionsUtils.firstOrNull(slave.getAddressSpaces())));
            appendHtmlSettingsTooltip(tooltipBuilder, Messages.get().MemMapCell_Description_AttrUnitConfig, secLevel.getName());
        }
    }

    @Override
    public boolean isApplicableForSecurityAttributeType(AttributionUnitType type) {
        return AttributionUnitType.AHBSC_MSW.equalsId(type);
    }

    @Override
    protected IDevice getCheckerDevice(@Nullable MasterBase master, ISlave slave) {
        // A master with another attribution type is only logged; the device is still built and
        // returned.
        if (master != null && !AttributionUnitType.AHBSC_MSW.equalsId(master.getSecAttrUnitType())) {
            LOGGER.severe("Security attribution type of master should be: " + AttributionUnitType.AHBSC_MSW
                    + " instead of: " + master.getSecAttrUnitType());
        }
        CheckableDevice result = new CheckableDevice();
        // The option is always declared, so the checker sees check_security as off, not unknown,
        // when secure checking is disabled.
        result.addHandledOption("check_security");

        if (ahbConfig.isSecureCheckingEnabled()) {
            result.setOptionValue("check_security");
        }
        return result;
    }

    @Override
    public boolean isConfigurable() {
        return false;
    }

    @Override
    protected List<Attribute> getUnsatisfiedSecAttrsForRegion(BigIntRegion region, ISecurityLevel requiredState, @Nullable String addressSpace) {
        // when the NSC attribute is required, no attribute is reported as unsatisfied
        if (requiredState.hasAttribute(Attribute.NS_CALLABLE)) {
            return CollectionsUtils.emptyUnmodifiableList();
        }
        return super.getUnsatisfiedSecAttrsForRegion(region, requiredState, addressSpace);
    }

    @Override
    protected CheckableDevice masterToCheckableDevice(MasterBase master) {
        CheckableDevice result = super.masterToCheckableDevice(master);
        // The base device for the master is extended with the strict-check setup derived from the
        // AHB configuration.
        AttrUnitBaseMemoryAccess.configureStrictCheck(master, ahbConfig, result);
        return result;
    }

    @Override
    protected @Nullable String getConfigurationDisabledReason() {
        // A non-null reason is returned only while secure checking is disabled in the AHB
        // configuration.
        if (!ahbConfig.isSecureCheckingEnabled()) {
            return Messages.get().AhbMemoryAccess_Description_SecCheckDisabled;
        }
        return null;
    }

    @Override
    IResultingSecurity getResultingSecurity(MasterBase master, @Nullable ISecurityPeripheralConfig trdcConfig, IResultingSecurity securityLevel, @Nullable ISecurityLevel transactionSecurity, ISlave slave, BigInteger address) {
        if (!isConfigurationEnabled()) {
            // While configuration is disabled, the MSW contributes the empty attribute state with
            // the flag true instead of computing a security result.
            return new ResultingSecurityLevel(EMPTY_ATTR_STATE, true);
        } else {
            return super.getResultingSecurity(master, trdcConfig, securityLevel, transactionSecurity, slave, address);
        }
    }
}
