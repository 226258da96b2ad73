/*
 * Attribution unit over the single SECURE attribute with two shared static levels, NS and S, of
 * which NS at index 0 is the default. Its type and an optional core name are stored per instance
 * and may be left unset.
 */
package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Arrays;
import java.util.List;

public class SauIdauAttributionUnit implements IAttributionUnit {
	private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE));
	public static final ISecurityLevel NS = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
	public static final ISecurityLevel S = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));
	private static final List<ISecurityLevel> STATES = CollectionsUtils.unmodifiableList(Arrays.asList(NS, S));
	/**
	 * Null when built with the no-argument constructor; getType then falls back to TZ_SAU_IDAU.
	 */
	@Nullable
	private AttributionUnitType type;
	@Nullable
	private String coreName;

	public SauIdauAttributionUnit(AttributionUnitType type) {
		this.type = type;
	}

	public SauIdauAttributionUnit() {

	}

	/**
	 * A null coreName here is the same as never setting it.
	 */
	public SauIdauAttributionUnit(AttributionUnitType type, @Nullable String coreName) {
		this.type = type;
		this.coreName = coreName;
	}

	@Override
	public List<Attribute> getAttributes() {
		return ATTRS;
	}

	@Override
	public List<ISecurityLevel> getSecurityLevels() {
		return STATES;
	}

	@Override
	public ISecurityLevel getDefaultLevel() {
		return STATES.get(0);
	}

	@Override
	public AttributionUnitType getType() {
		if (type != null) {
			return type;
		}
		return AttributionUnitType.TZ_SAU_IDAU;
	}

	@Override
	public void setType(AttributionUnitType type) {
		this.type = type;
	}

	public @Nullable String getCoreName() {
		return coreName;
	}

	public void setCoreName(@Nullable String coreName) {
		this.coreName = coreName;

	}

	@Override
	public List<Region> getPreConfiguredRegions() {
		// Always returns an empty unmodifiable list, so callers must not add to it.
		return CollectionsUtils.emptyUnmodifiableList();
	}

}
