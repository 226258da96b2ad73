package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.ISlave;

import java.math.BigInteger;

/**
 * Disableable memory region of a TRDC MRC. Each domain has its own set of regions, so the region
 * also keeps the index of the domain it belongs to.
 */
public class TrdcMrcMemRegionConfig extends DisableableMemRegionConfig {

	private final int domainId;

	/**
	 * Copies the settings the source type supports, see DisableableMemRegionConfig.
	 */
	public TrdcMrcMemRegionConfig(IMemRegionConfig config, int index, int domainId) {
		super(config, index);
		this.domainId = domainId;
	}

	public TrdcMrcMemRegionConfig(AttributionUnitType attUnitType, BigIntRegion region,
								  ISecurityLevel securityLevel, @Nullable ISlave slave,
								  @Nullable TemplateConfig templateConfig, boolean enabled, int index, int domainId) {
		super(attUnitType, region, securityLevel, slave, templateConfig, enabled, index);
		this.domainId = domainId;
	}

	public TrdcMrcMemRegionConfig(AttributionUnitType attUnitType, BigInteger startAddr, BigInteger size,
								  ISecurityLevel securityLevel, @Nullable TemplateConfig templateConfig, boolean enabled,
								  int index, int domainId) {
		super(attUnitType, startAddr, size, securityLevel, templateConfig, enabled, index);
		this.domainId = domainId;
	}

	/**
	 * @return index of the domain the region belongs to
	 */
	public int getDomainId() {
		return domainId;
	}

	@Override
	public int hashCode() {
		return super.hashCode() + Integer.hashCode(domainId);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (!super.equals(obj))
			return false;
		assert obj != null;
		return domainId == ((TrdcMrcMemRegionConfig) obj).domainId;
	}
}
