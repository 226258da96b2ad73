package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.util.List;

/**
 * MemoryConfig with special treatment according to the TRDC requirements.
 * <p>
 * Region successors are joined both on construction and in {@link #setMemRegionConfigs(List)}.
 */
public class TrdcMemConfig extends GenericRdcMemConfig {

	public TrdcMemConfig(List<RelativeMemRegionConfig> memRegionConfigs, List<IRegionValidator> regionValidators,
			IAttributeChecker attributeChecker) {
		super(RegionConfigUtils.joinSuccessors(memRegionConfigs), regionValidators, attributeChecker);
	}

	@Override
	public void setMemRegionConfigs(List<RelativeMemRegionConfig> memRegionConfigs) {
		// Joining must be repeated here, or regions set after construction would skip the joining
		// done in the constructor.
		super.setMemRegionConfigs(RegionConfigUtils.joinSuccessors(memRegionConfigs));
	}
}
