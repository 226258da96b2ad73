/*
 * Choices of access permission. Each has display text, which serves as both id and name, and a
 * separate storage id that is looked up through fromReadOnlyStorageId.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

public enum AccessPermissions implements EnumUtils.IEnumWithIdAndName {
	/**
	 * The first argument is the storage id, so RW stores "false" and RO stores "true", matching
	 * fromBoolean.
	 */
	RW("false", "RW"),
	RO("true", "RO"),
	RW_PRIV_RO_USER("user_only", "RW_priv_RO_user"),
	NO_ACCESS("no_access", "no_access");
	
	final String text;
	final String storageId;
	
	private AccessPermissions(String storageId, String text) {
		this.text = text;
		this.storageId = storageId;
	}
	
	@Override
	public String getId() {
		return text;
	}
	
	@Override
	public String getName() {
		return text;
	}
	
	public String getReadOnlyStorageId() {
		return this.storageId;
	}
	
	/**
	 * Linear scan over the constants. It returns null for an unknown id, and also for a null id,
	 * because equals is called on each constant's own id.
	 */
	public @Nullable static AccessPermissions fromReadOnlyStorageId(String storageId) {
		for(AccessPermissions access : AccessPermissions.values()) {
			if(access.getReadOnlyStorageId().equals(storageId)) {
				return access;
			}
		}
		return null;
	}
	
	/**
	 * Only RO counts as read-only; RW_PRIV_RO_USER and NO_ACCESS return false.
	 */
	public boolean isReadOnly() {
		return this == RO;
	}
	
	@Override
	public String toString() {
		return text;
	}
	
	public static AccessPermissions fromBoolean(boolean readOnly) {
		return readOnly? AccessPermissions.RO: AccessPermissions.RW;
	}
	
	/**
	 * Matches on the id, which is the display text such as "RW_priv_RO_user", not the storage id.
	 */
	public @Nullable static AccessPermissions fromString(String text) {
		return EnumUtils.findById(AccessPermissions.values(), text);
	}
}
