/*
 * Binds the generic RDC sectors configuration to the MRC case: slaves are
 * RdcIndexedCheckerSlaveConfig, per-domain settings are CheckerSlaveDomainConfig, and stored
 * entries are StorageTeeRdcIndexedCheckerSlaveConfig. The protected overrides are hooks for the
 * generic base. They build the slave and domain configs, find the stored entry for a model slave,
 * and run a preparation step before slaves are restored from storage. Stored slaves are matched by
 * slave id together with index, so several indexed entries for the same slave stay distinct.
 * Attribute checks use an RdcMrcChecker.
 */
package com.ralvelor.swtools.tee.model.config.rdc.mrc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcSectorsConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcIndexedCheckerSlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeRdcMrcConfig;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.RdcMrcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;

/**
 * Class which contains the configuration of RDC/MRC.
 * 
 */
public class RdcMrcConfig extends
        AGenericRdcSectorsConfig<RdcIndexedCheckerSlaveConfig, CheckerSlaveDomainConfig, StorageTeeRdcIndexedCheckerSlaveConfig> {

    /**
     * 
     * @param mcu the MCU
     * @param accessChecker the access checker of type MRC
     */
    public RdcMrcConfig(final IMcu mcu, final AccessChecker accessChecker) {
        // Templates come from the access checker, and the constructor reference lets the base
        // create new storage entries of the indexed type.
        super(mcu, accessChecker, accessChecker.getTemplatesProvider(), StorageTeeRdcIndexedCheckerSlaveConfig::new);
        // Placed after super because Java requires the super call first; it is only evaluated when
        // assertions are enabled.
        assert accessChecker.getType() == CheckerType.MRC;
    }

    @Override
    public IAttributeChecker getAttributesChecker() {
        // A new checker object is returned on every call.
        return new RdcMrcChecker();
    }

    @Override
    public Class<RdcIndexedCheckerSlaveConfig> getCheckerSlaveClass() {
        return RdcIndexedCheckerSlaveConfig.class;
    }

    @Override
    protected RdcIndexedCheckerSlaveConfig createConfigFor(final List<CheckerSlaveDomainConfig> slaveDomainConfigs,
            final ISlave slave,
            final RelativeMemRegionConfig regionConfig) {
        return new RdcIndexedCheckerSlaveConfig(slaveDomainConfigs, slave, regionConfig);
    }

    @Override
    protected CheckerSlaveDomainConfig createConfigFor(final ISlaveConfig slaveConfig, final int domainIdx) {
        return new CheckerSlaveDomainConfig(slaveConfig, domainIdx);
    }

    @Override
    protected @Nullable StorageTeeRdcIndexedCheckerSlaveConfig findSlaveStorage(final RdcIndexedCheckerSlaveConfig slave,
            final AStorageTeeGenericRdcSectorsConfig<StorageTeeRdcIndexedCheckerSlaveConfig> storage) {
        assert storage instanceof StorageTeeRdcMrcConfig : "RDC MRC storage is expected here";
        final StorageTeeRdcMrcConfig mrcStorage = (StorageTeeRdcMrcConfig) storage;
        // Looks up by the pair of slave id and index; the result is null when no stored entry has
        // both, which the base must handle.
        return mrcStorage.findSlave(slave.getSlaveId(), slave.getIndex());
    }

    @Override
    protected void beforeUpdateSlavesFromStorage(final AStorageTeeGenericRdcSectorsConfig<StorageTeeRdcIndexedCheckerSlaveConfig> storage,
            final TrustModelExtender trustModelExtender,
            final DomainsConfig domainsConfig) {
        // Runs the base's region config preparation against storage before any slave is updated
        // from it.
        this.prepareRegionConfigsToApplyStorage(storage, trustModelExtender, domainsConfig);
    }

}
