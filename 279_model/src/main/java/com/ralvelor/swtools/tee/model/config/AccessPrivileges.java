/*
 * Choices of access privilege, with one text serving as id, name and string form. The choice can
 * be derived from a security level.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;

public enum AccessPrivileges implements EnumUtils.IEnumWithIdAndName {
	PRIVILEGED_ONLY("Priv only"),
	ANY("any");
	
	final String text;
	
	private AccessPrivileges(String text) {
		this.text = text;
	}
	
	@Override
	public String getId() {
		return text;
	}
	
	@Override
	public String getName() {
		return text;
	}
	
	public boolean isPrivOnly() {
		return this == PRIVILEGED_ONLY;
	}
	
	@Override
	public String toString() {
		return text;
	}
	
	public static AccessPrivileges fromSecurityLevel(ISecurityLevel secLevel) {
		// A level holding the PRIVILEGED attribute maps to PRIVILEGED_ONLY; any other level maps
		// to ANY. For example, the factory's NS_P gives PRIVILEGED_ONLY.
		var priv = secLevel.hasAttribute(Attribute.PRIVILEGED);
		return priv? AccessPrivileges.PRIVILEGED_ONLY: AccessPrivileges.ANY;
	}
	
	/**
	 * Matches the display text "Priv only" or "any"; it may return null, as the annotation marks.
	 */
	public @Nullable static AccessPrivileges fromString(String text) {
		return EnumUtils.findById(AccessPrivileges.values(), text);
	}
}
