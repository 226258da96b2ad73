/*
 * Lists the security choices, each with an id and a display name, and each governing the SECURE
 * attribute.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;

public enum SecureSelect implements ISecurityLevelAttributeConfig {
	NS("ns", "NS"), S("s", "S"), BYPASS("bypass", "Bypass");

	private final String name;
	private final String id;

	private SecureSelect(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Attribute getHandledAttribute() {
		return Attribute.SECURE;
	}

	@Override
	public AttributeConfig getHandledAttributeConfig() {
		// S needs the attribute present, NS needs it absent and BYPASS accepts both. The default
		// branch is reached only by constants beyond these three, and it also yields BOTH.
		switch (this) {
		case BYPASS:
			return AttributeConfig.BOTH;
		case S:
			return AttributeConfig.STATE_PRESENT;
		case NS:
			return AttributeConfig.STATE_NOT_PRESENNT;
		default:
			return AttributeConfig.BOTH;
		}
	}
}
