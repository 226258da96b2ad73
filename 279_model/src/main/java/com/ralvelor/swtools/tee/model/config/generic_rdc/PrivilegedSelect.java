/*
 * Lists the privilege choices, each with an id and a display name, and each governing the
 * PRIVILEGED attribute.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;

public enum PrivilegedSelect implements ISecurityLevelAttributeConfig {
	USER("user", "User"), PRIV("priv", "Priv"), BYPASS("bypass", "Bypass");

	private final String name;
	private final String id;

	private PrivilegedSelect(String id, String name) {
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
		return Attribute.PRIVILEGED;
	}

	@Override
	public AttributeConfig getHandledAttributeConfig() {
		// PRIV needs the attribute present, USER needs it absent and BYPASS accepts both. The
		// default branch is reached only by constants beyond these three, and it also yields BOTH.
		switch (this) {
		case BYPASS:
			return AttributeConfig.BOTH;
		case PRIV:
			return AttributeConfig.STATE_PRESENT;
		case USER:
			return AttributeConfig.STATE_NOT_PRESENNT;
		default:
			return AttributeConfig.BOTH;
		}
	}
}
