/*
 * Describes a generic checker's configuration as the rest of the model sees it: slave instances
 * per domain, the checker's slave configs, the attributes checker and the areas it covers, plus
 * its templates through ITemplateProvidable.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.checker.IAttributeChecker;

import java.util.List;

public interface IGenericRdcCheckerConfig extends ITemplateProvidable {

	/** Get configured slave instances assigned to current domain. */
	List<ISlaveConfig> getDomainSlaves(int domainId);

	List<? extends CheckerItemConfigBase<?>> getCheckerSlaveConfigs();

	IAttributeChecker getAttributesChecker();

	/**
	 * The type is derived on each call from the attributes checker's type, so it changes only if
	 * that checker does.
	 */
	default AttributionUnitType getCheckerAttributionUnitType() {
		return AttributionUnitType.fromCheckerType(getAttributesChecker().getType());
	}

	List<Area> getCheckerAreas();

	List<Area> getCheckerRegionAreas();

}
