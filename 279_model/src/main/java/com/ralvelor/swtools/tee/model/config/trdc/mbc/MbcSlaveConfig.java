/*
 * Memory slave region config for MBC checkers that changes the generic memory slave config only by
 * returning false from isRegionRangeConfigurable, so these region ranges are not configurable.
 */
package com.ralvelor.swtools.tee.model.config.trdc.mbc;

import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.CheckerMemorySlaveConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.util.List;

/**
 *
 * MBC access configuration of a memory slave region.
 *
 */
public class MbcSlaveConfig extends CheckerMemorySlaveConfig<MbcSlaveDomainConfig> {


  public MbcSlaveConfig(final List<MbcSlaveDomainConfig> slaveDomains,
                        final ISlave slave,
                        final RelativeMemRegionConfig regionConfig) {
    super(slaveDomains, slave, regionConfig);
  }

  @Override
  protected boolean isRegionRangeConfigurable() {
    return false;
  }

}
