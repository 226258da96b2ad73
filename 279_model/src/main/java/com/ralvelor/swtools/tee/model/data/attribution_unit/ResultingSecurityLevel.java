/*
 * Outcome of a security check for one level: the level, an optional TemplateRwxAccess, whether
 * access is allowed, and an optional reason when it is not. The level and access are fixed at
 * construction, while the allowed flag and the reason stay mutable through setters.
 */
package com.ralvelor.swtools.tee.model.data.attribution_unit;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;

import java.util.Objects;

public class ResultingSecurityLevel implements IResultingSecurity {
	final ISecurityLevel state;
	@Nullable
	final TemplateRwxAccess rwxAccess;
	boolean accessAllowed;
	/**
	 * Reason if access is not allowed.
	 */
	@Nullable
	String reasonBlocked;

	/**
	 * Leaves reasonBlocked null whatever accessAllowed is.
	 */
	public ResultingSecurityLevel(ISecurityLevel state, @Nullable TemplateRwxAccess rwxAccess, boolean accessAllowed) {
		this.state = state;
		this.accessAllowed = accessAllowed;
		this.rwxAccess = rwxAccess;
	}

	public ResultingSecurityLevel(ISecurityLevel state, @Nullable TemplateRwxAccess rwxAccess, boolean accessAllowed, @Nullable String reasonBlocked) {
		this.state = state;
		this.reasonBlocked = reasonBlocked;
		this.accessAllowed = accessAllowed;
		this.rwxAccess = rwxAccess;
	}

	public ResultingSecurityLevel(ISecurityLevel state, boolean allowed) {
		this(state, null, allowed);
	}

	/**
	 * Derives the allowed flag from the reason: a null reason means allowed, and any non-null
	 * reason, even an empty one, means blocked.
	 */
	public ResultingSecurityLevel(ISecurityLevel state, @Nullable TemplateRwxAccess rwxAccess, @Nullable String reasonBlocked) {
		this.state = state;
		this.reasonBlocked = reasonBlocked;
		this.accessAllowed = (reasonBlocked == null);
		this.rwxAccess = rwxAccess;
	}

	public ResultingSecurityLevel(ISecurityLevel state, @Nullable String reasonBlocked) {
		this(state, null, reasonBlocked);
	}

	@Override
	public boolean isAccessAllowed() {
		return this.accessAllowed;
	}

	@Override
	public void setAccessAllowed(boolean value) {
		this.accessAllowed = value;
	}

	@Override
	public ISecurityLevel getSecurityLevel() {
		return state;
	}

	@Override
	public @Nullable TemplateRwxAccess getRwxAccess() {
		return rwxAccess;
	}

	@Override
	public int hashCode() {
		// Leaves out accessAllowed, which equals does compare; results differing only in that flag
		// hash alike but are not equal, which keeps the hash contract.
		return Objects.hash(rwxAccess, state);
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResultingSecurityLevel other = (ResultingSecurityLevel) obj;
		return accessAllowed == other.accessAllowed && Objects.equals(rwxAccess, other.rwxAccess) && Objects.equals(state, other.state);
	}

	@Override
	public @Nullable String getBlockReason() {
		return reasonBlocked;
	}

	@Override
	public void setBlockReason(@Nullable String reason) {
		// Only the reason changes; accessAllowed keeps its value, so callers set both when
		// blocking or unblocking.
		this.reasonBlocked = reason;
	}
}
