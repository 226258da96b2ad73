package com.ralvelor.swtools.tee.model.data.mpu_model;

import com.ralvelor.swtools.common.utils.lang.EnumUtils;

/**
 * Access permissions an MPU supports beyond the plain read-only and read/write ones. The ids are
 * the space-separated values of the extended_permissions attribute of the regions.
 */
public enum MpuExtendedPermissions implements EnumUtils.IEnumWithIdAndName {
	NO_ACCESS("no_access", "No access"),
	RW_PRIV_RO_USER("rw_priv_ro_user", "RW priv, RO user");

	private final String id;
	private final String name;

	private MpuExtendedPermissions(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}
}
