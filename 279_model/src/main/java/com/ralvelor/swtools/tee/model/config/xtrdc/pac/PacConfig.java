/*
 * Configures one checker of type PAC on the same generic sector-based base class and type
 * parameters as the MSC config. Its overrides give the slave class token, a fresh XtrdcChecker
 * typed PAC, and factories that build per-region slave configs and per-domain configs.
 */
package com.ralvelor.swtools.tee.model.config.xtrdc.pac;

import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeXrdc2CheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcSectorsConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerSlaveDomainConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2CheckerSlaveConfig;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.data.checker.XtrdcChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;

public class PacConfig
		extends AGenericRdcSectorsConfig<Xrdc2CheckerSlaveConfig, CheckerSlaveDomainConfig, StorageTeeXrdc2CheckerSlaveConfig> {
	public PacConfig(IMcu mcu, AccessChecker pacChecker) {
		// Gives null as the third base argument and the storage constructor reference as the
		// storage factory.
		super(mcu, pacChecker, null, StorageTeeXrdc2CheckerSlaveConfig::new);
		// Evaluated only with assertions enabled, so in normal runs a mismatched checker type is
		// not caught here.
		assert pacChecker.getType() == CheckerType.PAC;
	}

	@Override
	public IAttributeChecker getAttributesChecker() {
		return new XtrdcChecker(CheckerType.PAC);
	}

	@Override
	public Class<Xrdc2CheckerSlaveConfig> getCheckerSlaveClass() {
		return Xrdc2CheckerSlaveConfig.class;
	}

	@Override
	protected Xrdc2CheckerSlaveConfig createConfigFor(List<CheckerSlaveDomainConfig> slaveDomainConfigs,
			ISlave containingArea, RelativeMemRegionConfig regionConfig) {
		return new Xrdc2CheckerSlaveConfig(slaveDomainConfigs, containingArea, regionConfig);
	}

	@Override
	protected CheckerSlaveDomainConfig createConfigFor(ISlaveConfig parent, int domainIdx) {
		// Ties the new domain config to its parent slave config and its domain index.
		return new CheckerSlaveDomainConfig(parent, domainIdx);
	}
}
