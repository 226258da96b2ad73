/*
 * Configures the XRDC2 MRC checker on top of the generic RDC sectors base class. Each checker
 * slave becomes an indexed slave config, and each storage entry is an indexed storage object. The
 * base class calls the factory and lookup methods here. It asks for slave and domain configs,
 * finds the storage entry for a slave by slave id and index, and uses a hook to prepare region
 * configs before slaves are reloaded from storage.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2.mrc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.tee.AStorageTeeGenericRdcSectorsConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2IndexedCheckerSlaveConfig;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2MrcConfig;
import com.ralvelor.swtools.tee.model.config.DomainsConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.TrustModelExtender;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.Xrdc2MrcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;
import java.util.stream.Collectors;

/**
 * XRDC2 MRCs configuration model.
 */
public class Xrdc2MrcConfig extends AGenericRdcSectorsConfig<Xrdc2IndexedCheckerSlaveConfig, CheckerSlaveDomainConfig, StorageTeeXrdc2IndexedCheckerSlaveConfig> {
	
	/**
	 * @param mcu           - The MCU on which the sectors checker is found
	 * @param accessChecker - Sectors checker
	 */
	public Xrdc2MrcConfig(IMcu mcu, AccessChecker accessChecker) {
		// Templates come from the access checker, and the method reference lets the base class
		// create indexed storage entries.
		super(mcu, accessChecker, accessChecker.getTemplatesProvider(), StorageTeeXrdc2IndexedCheckerSlaveConfig::new);
		// Only MRC checkers are expected, and this is checked only when assertions are enabled.
		assert accessChecker.getType() == CheckerType.MRC;
	}
	
	/**
	 * Gives one region config per checker slave config, in the order the base class keeps them.
	 */
	public List<RelativeMemRegionConfig> getRelativeMemRegionConfig() {
		return getCheckerSlaveConfigs().stream()
				.map(c -> c.getRelativeMemRegionConfig())
				.collect(Collectors.toList());
	}
	
	@Override
	public IAttributeChecker getAttributesChecker() {
		// Builds a new checker on every call.
		return new Xrdc2MrcChecker();
	}
	
	@Override
	protected Xrdc2IndexedCheckerSlaveConfig createConfigFor(List<CheckerSlaveDomainConfig> slaveDomainConfigs,
			ISlave slave, RelativeMemRegionConfig regionConfig) {
		return new Xrdc2IndexedCheckerSlaveConfig(slaveDomainConfigs, slave, regionConfig);
	}
	
	@Override
	public Class<Xrdc2IndexedCheckerSlaveConfig> getCheckerSlaveClass() {
		return Xrdc2IndexedCheckerSlaveConfig.class;
	}
	
	@Override
	protected CheckerSlaveDomainConfig createConfigFor(ISlaveConfig slaveConfig, int domainIdx) {
		return new CheckerSlaveDomainConfig(slaveConfig, domainIdx);
	}

	@Override
	protected @Nullable StorageTeeXrdc2IndexedCheckerSlaveConfig findSlaveStorage(Xrdc2IndexedCheckerSlaveConfig slave,
			AStorageTeeGenericRdcSectorsConfig<StorageTeeXrdc2IndexedCheckerSlaveConfig> storage) {
		// The cast goes through Object because the generic storage type is not statically related
		// to the MRC storage class.
		assert (Object) storage instanceof StorageTeeXrdc2MrcConfig : "XRDC2 MRC storage is expected here";
		StorageTeeXrdc2MrcConfig mrcStorage = (StorageTeeXrdc2MrcConfig) (Object) storage;

		// The lookup needs both slave id and index, since one slave may have several entries that
		// differ only by index; it can return null.
		return mrcStorage.findSlave(slave.getSlaveId(), slave.getIndex());
	}
	
	@Override
	protected void beforeUpdateSlavesFromStorage(
			AStorageTeeGenericRdcSectorsConfig<StorageTeeXrdc2IndexedCheckerSlaveConfig> storage,
			TrustModelExtender trustModelExtender, DomainsConfig domainsConfig) {
		// Region configs must be prepared from storage before the base class updates the slaves.
		prepareRegionConfigsToApplyStorage(storage, trustModelExtender, domainsConfig);
	}
}
