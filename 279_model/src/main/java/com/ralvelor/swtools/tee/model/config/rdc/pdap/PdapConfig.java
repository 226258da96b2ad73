/*
 * Binds the generic RDC sectors configuration to the PDAP case: slaves are PdapSlaveConfig,
 * per-domain settings are CheckerSlaveDomainConfig, and stored entries are
 * StorageTeeRdcCheckerSlaveConfig. Unlike the MRC variant, it passes no templates provider and
 * keeps the base's own way of matching slaves to storage. Attribute checks use an RdcChecker.
 */
package com.ralvelor.swtools.tee.model.config.rdc.pdap;

import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcCheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.RdcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;

/**
 * Class which contains the configuration of RDC/PDAP.
 * 
 */
public class PdapConfig
        extends AGenericRdcSectorsConfig<PdapSlaveConfig, CheckerSlaveDomainConfig, StorageTeeRdcCheckerSlaveConfig> {

    /**
     * 
     * @param mcu the MCU
     * @param accessChecker the access checker
     */
    public PdapConfig(final IMcu mcu, final AccessChecker accessChecker) {
        // Null is passed where the MRC variant supplies the access checker's templates provider;
        // stored entries are created with the plain RDC storage constructor.
        super(mcu, accessChecker, null, StorageTeeRdcCheckerSlaveConfig::new);
    }

    @Override
    public IAttributeChecker getAttributesChecker() {
        return new RdcChecker();
    }

    @Override
    protected PdapSlaveConfig createConfigFor(final List<CheckerSlaveDomainConfig> slaveDomainConfigs,
            final ISlave slave,
            final RelativeMemRegionConfig regionConfig) {
        // Factory hook used by the base to build one slave config from its domain configs and
        // region config.
        return new PdapSlaveConfig(slaveDomainConfigs, slave, regionConfig);
    }

    @Override
    protected CheckerSlaveDomainConfig createConfigFor(final ISlaveConfig slaveConfig, final int domainIdx) {
        return new CheckerSlaveDomainConfig(slaveConfig, domainIdx);
    }

    @Override
    public Class<PdapSlaveConfig> getCheckerSlaveClass() {
        // Class token the base can use to recognise slave configs of this variant.
        return PdapSlaveConfig.class;
    }

}
