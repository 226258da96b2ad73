/*
 * Hands region configs, region validators and the attribute checker unchanged to
 * SecurityPeripheralMemConfig, and adds no behaviour of its own.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.tee.model.config.RelativeMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.SecurityPeripheralMemConfig;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;
import com.ralvelor.swtools.tee.model.region.validation.IRegionValidator;

import java.util.List;

/** Base memory configuration which uses gen.rdc. checker agnostic to specific I/O mapped attributes configurations */
public class GenericRdcMemConfig extends SecurityPeripheralMemConfig {

	/**
	 * Subclasses may preprocess the regions before this call, as TrdcMemConfig does by joining
	 * successors.
	 */
	public GenericRdcMemConfig(List<RelativeMemRegionConfig> memRegionConfigs, List<IRegionValidator> regionValidators, IAttributeChecker attributeChecker) {
		super(memRegionConfigs, regionValidators, attributeChecker);
	}
}
