/*
 * Enumerates six combined MPU access settings. Each one pairs an AccessPermissions value with an
 * AccessPrivileges value and adds an id, a short name and a description for display.
 * fromPrivilegesAndPermissions maps a separate permission and privilege pair back onto one
 * constant. valuesFromExtendedPermissions narrows the full set to the choices an MPU supports by
 * dropping the two constants that depend on extended permissions.
 */
package com.ralvelor.swtools.tee.model.data.mpu_model;

import com.ralvelor.swtools.common.utils.lang.EnumUtils;
import com.ralvelor.swtools.tee.model.config.AccessPermissions;
import com.ralvelor.swtools.tee.model.config.AccessPrivileges;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum MpuAccessPermissionsAndPrivileges implements EnumUtils.IEnumWithIdNameAndDescription {
	/**
	 * NO_ACCESS and RW_PRIV_RO_USER store AccessPrivileges.ANY; fromPrivilegesAndPermissions
	 * returns these two without looking at the privilege argument.
	 */
	NO_ACCESS("no_access", "No access", "No access", AccessPermissions.NO_ACCESS, AccessPrivileges.ANY),
	RO_PRIV("ro_priv", "RO priv", "Read-only for priv-only", AccessPermissions.RO, AccessPrivileges.PRIVILEGED_ONLY),
	RO_ANY("ro_any", "RO all", "Read-only for all", AccessPermissions.RO, AccessPrivileges.ANY),
	RW_PRIV("rw_priv", "RW priv", "Read/write for priv-only", AccessPermissions.RW, AccessPrivileges.PRIVILEGED_ONLY),
	RW_PRIV_RO_USER("rw_priv_ro_user", "RW priv, RO user", "Rwad/write for priv, Read-only for user", AccessPermissions.RW_PRIV_RO_USER, AccessPrivileges.ANY),
	RW_ANY("rw_any", "RW all", "Read/write for all", AccessPermissions.RW, AccessPrivileges.ANY);
	
	private String id;
	private String name;
	private String description;
	private AccessPermissions accessPermissions;
	private AccessPrivileges accessPrivileges;

	private MpuAccessPermissionsAndPrivileges(String id, String name, String description, AccessPermissions accessPermissions, AccessPrivileges accessPrivileges) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.accessPermissions = accessPermissions;
		this.accessPrivileges = accessPrivileges;
	}
	
	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public AccessPermissions getAccessPermissions() {
		return accessPermissions;
	}
	
	public AccessPrivileges getAccessPrivileges() {
		return accessPrivileges;
	}
	
	/**
	 * Only RW and RO consult privileges, and any value other than ANY selects the _PRIV constant,
	 * so (PRIVILEGED_ONLY, RO) gives RO_PRIV and (ANY, RW) gives RW_ANY; a null permissions throws
	 * NullPointerException at the switch.
	 */
	public static MpuAccessPermissionsAndPrivileges fromPrivilegesAndPermissions(AccessPrivileges privileges, AccessPermissions permissions) {
		switch (permissions) {
			case RW:
				return privileges == AccessPrivileges.ANY ? RW_ANY: RW_PRIV;
			case RO:
				return privileges == AccessPrivileges.ANY ? RO_ANY: RO_PRIV;
			case RW_PRIV_RO_USER:
				return RW_PRIV_RO_USER;
			case NO_ACCESS:
				return NO_ACCESS;
		}
		// Fallback for any AccessPermissions constant the switch does not list.
		return NO_ACCESS;
	}
	
	public static MpuAccessPermissionsAndPrivileges[] valuesFromExtendedPermissions(List<MpuExtendedPermissions> extendedPermissions) {
		// The values are copied into an ArrayList because the fixed-size list from Arrays.asList
		// throws on remove.
		List<MpuAccessPermissionsAndPrivileges> list = new ArrayList<>(Arrays.asList(values()));
		
		// Example: a list holding only RW_PRIV_RO_USER drops NO_ACCESS and returns five constants
		// in declaration order, while an empty list returns four.
		if (!extendedPermissions.contains(MpuExtendedPermissions.NO_ACCESS)) {
			list.remove(NO_ACCESS);
		}

		if (!extendedPermissions.contains(MpuExtendedPermissions.RW_PRIV_RO_USER)) {
			list.remove(RW_PRIV_RO_USER);
		}

		return list.toArray(new MpuAccessPermissionsAndPrivileges[list.size()]);
	}

}
