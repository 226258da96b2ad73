/*
 * Master configuration for TRDC masters: hands the master, its security level, configurable states
 * and peripheral config to the shared base, and narrows getMaster to TrdcMasterBase, matching the
 * only master type the constructor accepts.
 */
package com.ralvelor.swtools.tee.model.config.trdc;

import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MasterConfigBase;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.trdc.TrdcMasterBase;

import java.util.List;

public class TrdcMasterDomainConfig extends MasterConfigBase {
  public TrdcMasterDomainConfig(final TrdcMasterBase<?> master,
                                final ISecurityLevel securityLevel,
                                final List<ISecurityLevel> configurableStates,
                                final ISecurityPeripheralConfig securityPeripheralConfig) {
    super(master, securityLevel, configurableStates, securityPeripheralConfig);
  }

  @Override
  public TrdcMasterBase<?> getMaster() {
    return (TrdcMasterBase<?>) super.getMaster();
  }
}
