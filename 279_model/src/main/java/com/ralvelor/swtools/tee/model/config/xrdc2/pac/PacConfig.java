/*
 * Configures a PAC access checker on top of the generic sector-based RDC configuration, fixing its
 * type parameters to the XRDC2 slave, domain and storage classes. The overrides supply the
 * XRDC2-specific pieces: the attribute checker, the slave config class, and builders for per-slave
 * and per-domain configs.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2.pac;

import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2CheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2CheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.Xrdc2Checker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;

public class PacConfig extends AGenericRdcSectorsConfig<Xrdc2CheckerSlaveConfig, CheckerSlaveDomainConfig, StorageTeeXrdc2CheckerSlaveConfig> {

    public PacConfig(IMcu mcu, AccessChecker pacChecker) {
        // The constructor reference gives the base class a way to create
        // StorageTeeXrdc2CheckerSlaveConfig storage objects. The PAC type check runs only after
        // super has finished, and only when assertions are enabled.
        super (mcu, pacChecker, null, StorageTeeXrdc2CheckerSlaveConfig::new);

        assert pacChecker.getType() == CheckerType.PAC;
    }

    @Override
    public IAttributeChecker getAttributesChecker() {
        // A new Xrdc2Checker is returned on every call, so callers never share a checker instance.
        return new Xrdc2Checker();
    }

    @Override
    public Class<Xrdc2CheckerSlaveConfig> getCheckerSlaveClass() {
        return Xrdc2CheckerSlaveConfig.class;
    }
    
    @Override
    protected Xrdc2CheckerSlaveConfig createConfigFor(List<CheckerSlaveDomainConfig> slaveDomainConfigs, ISlave slave, RelativeMemRegionConfig regionConfig) {
        return new Xrdc2CheckerSlaveConfig(slaveDomainConfigs, slave, regionConfig);
    }
    
    @Override
    protected CheckerSlaveDomainConfig createConfigFor(ISlaveConfig slaveConfig, int domainIdx) {
        return new CheckerSlaveDomainConfig(slaveConfig, domainIdx);
    }

}
