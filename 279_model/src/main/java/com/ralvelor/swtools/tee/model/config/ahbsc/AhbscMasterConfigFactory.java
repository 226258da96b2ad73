/*
 * Builds the master configuration for an AHBSC master. It returns the fixed derived variant when
 * the master reports derived security and the editable variant otherwise, both with
 * MASTER_SEC_LEVELS as configurable levels.
 */
package com.ralvelor.swtools.tee.model.config.ahbsc;

import com.ralvelor.swtools.tee.model.config.AMasterConfigFactoryBase;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.AhbscMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;

public class AhbscMasterConfigFactory extends AMasterConfigFactoryBase {
	@Override
	public IMasterConfig createMasterConfig(final MasterBase master, final ISecurityLevel security, ISecurityPeripheralConfig securityPeripheralConfig) {
		// Any other master type is rejected with an IllegalArgumentException naming the received
		// class.
		if (!(master instanceof AhbscMaster ahbMaster)) {
			throw new IllegalArgumentException(AhbscMaster.class.getSimpleName() + " expected, but got " + master.getClass().getSimpleName());
		}

		if (ahbMaster.hasDerivedSecurity()) {
			// The security peripheral config is not passed here; only the editable variant uses it
			// for its strict-mode check.
			return new AhbscMasterConfigDerived(ahbMaster, security, MASTER_SEC_LEVELS);
		} else {
			return new AhbscMasterConfig(ahbMaster, security, MASTER_SEC_LEVELS, securityPeripheralConfig);
		}
	}

}
