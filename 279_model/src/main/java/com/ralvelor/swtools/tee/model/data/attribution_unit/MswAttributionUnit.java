/*
 * Fixed attribution unit over the two attributes SECURE and PRIVILEGED, exposing four shared,
 * static security levels built from them. All instances return the same unmodifiable lists and
 * report the AHBSC_MSW type no matter what setType receives.
 */
package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Arrays;
import java.util.List;

public class MswAttributionUnit implements IAttributionUnit {

	/**
	 * Shared by all four levels and returned directly by getAttributes, so callers cannot modify
	 * it.
	 */
	private static final List<Attribute> ATTRS = CollectionsUtils.unmodifiableList(Arrays.asList(Attribute.SECURE, Attribute.PRIVILEGED));
	public static final ISecurityLevel NS_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS));
	public static final ISecurityLevel NS_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.PRIVILEGED));
	public static final ISecurityLevel S_NP = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE));
	public static final ISecurityLevel S_P = new SecurityLevel(IAttributionUnit.createAttributesMap(ATTRS, Attribute.SECURE, Attribute.PRIVILEGED));
	/**
	 * Order matters: getDefaultLevel takes index 0, so NS_NP, the level created with no attribute
	 * passed to createAttributesMap, is the default.
	 */
	private static final List<ISecurityLevel> STATES = CollectionsUtils.unmodifiableList(Arrays.asList(NS_NP, NS_P, S_NP, S_P));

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
		return AttributionUnitType.AHBSC_MSW;
	}

	@Override
	public void setType(AttributionUnitType type) {
        // this is not possible
	}

	@Override
	public List<Region> getPreConfiguredRegions() {
        assert false;
		return CollectionsUtils.emptyUnmodifiableList();
	}

}
