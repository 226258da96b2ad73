/*
 * Configures the XRDC2 MSC checker on the generic RDC sectors base class. It supplies plain,
 * unindexed checker slave configs, domain configs and storage entries. Unlike the MRC config it
 * passes no template provider and does not override the storage lookup or the pre-update hook, so
 * the base class behaviour applies.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2.msc;

import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2CheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2CheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.Xrdc2Checker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;

/**
 * XRDC2 MSC configuration model.
 */
public class MscConfig extends AGenericRdcSectorsConfig<Xrdc2CheckerSlaveConfig, CheckerSlaveDomainConfig, StorageTeeXrdc2CheckerSlaveConfig> {
	
	/**
	 * @param mcu           - The MCU on which the sectors checker is found
	 * @param accessChecker - Sectors checker
	 */
	public MscConfig(IMcu mcu, AccessChecker accessChecker) {
		// No template provider is passed, and storage entries are plain XRDC2 checker slave
		// configs that have no index.
		super(mcu, accessChecker, null, StorageTeeXrdc2CheckerSlaveConfig::new);
	}
	
	@Override
	public IAttributeChecker getAttributesChecker() {
		// Builds a new checker each time it is called.
		return new Xrdc2Checker();
	}
	
	@Override
	protected Xrdc2CheckerSlaveConfig createConfigFor(List<CheckerSlaveDomainConfig> slaveDomainConfigs, ISlave slave,
			RelativeMemRegionConfig regionConfig) {
		// The base class calls this factory to build one config per slave.
		return new Xrdc2CheckerSlaveConfig(slaveDomainConfigs, slave, regionConfig);
	}
	
	@Override
	protected CheckerSlaveDomainConfig createConfigFor(ISlaveConfig slaveConfig, int domainIdx) {
		return new CheckerSlaveDomainConfig(slaveConfig, domainIdx);
	}
	
	@Override
	public Class<Xrdc2CheckerSlaveConfig> getCheckerSlaveClass() {
		return Xrdc2CheckerSlaveConfig.class;
	}
}
