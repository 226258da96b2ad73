/*
 * Lists the core roles, each pairing the string id written to XML with a flag telling whether that
 * role can be generated.
 */
package com.ralvelor.swtools.provider.configuration.storage.common;

import com.ralvelor.swtools.common.utils.NonNull;

import org.simpleframework.xml.Attribute;

public enum CoreRole {
	PRIMARY("primary", true),
	SECONDARY("secondary", true),
	UNUSED("unused", false),
	UNSPECIFIED("unspecified", false);
	
	private final @NonNull String roleId;
	private final boolean canBeGenerated;
	
	private CoreRole(@Attribute(name="role") @NonNull String roleName, boolean canBegenerated) {
		this.roleId = roleName;
		this.canBeGenerated = canBegenerated;
	}
	
	public @NonNull String getRoleId() {
		return this.roleId;
	}
	
	public boolean canBeGenerated() {
		return this.canBeGenerated;
	}
	
	/**
	 * Matches by exact, case-sensitive id over values(). An unknown id such as "Primary" trips the
	 * assertion when assertions are on, and otherwise yields UNSPECIFIED.
	 */
	public static @NonNull CoreRole fromString(@NonNull String roleName) {
		for (CoreRole role : CoreRole.values()) {
			if (role.getRoleId().equals(roleName)) {
				return role;
			}
		}
		assert false;
		return UNSPECIFIED;
	}
}
