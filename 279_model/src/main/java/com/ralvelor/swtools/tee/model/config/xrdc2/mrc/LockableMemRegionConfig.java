/*
 * Describes a memory region that can be switched on or off and also carries a lock setting read
 * and written through the lockable-config interface. Region, index, security level, template and
 * enabled state live in the superclass. The lock field is added on top of them in hashing,
 * equality and the text form.
 */
package com.ralvelor.swtools.tee.model.config.xrdc2.mrc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.DisableableMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.GenericRdcLocks;
import com.ralvelor.swtools.tee.model.config.IMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.IXrdc2LockableConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.utils.RegionConfigUtils;

import java.math.BigInteger;
import java.util.Objects;

/**
 * A disableable memory region config that also can have a {@link GenericRdcLocks}.
 */
public class LockableMemRegionConfig extends DisableableMemRegionConfig implements IXrdc2LockableConfig {
	
	/**
	 * Starts as DISABLED, and the copy constructor never sets it, so a copy made from another
	 * region config always begins unlocked.
	 */
	private GenericRdcLocks lock = GenericRdcLocks.DISABLED;
	
	public LockableMemRegionConfig(IMemRegionConfig config, int index) {
		super(config, index);
	}
	
	public LockableMemRegionConfig(AttributionUnitType securityType, BigInteger startAddr, BigInteger size,
			ISecurityLevel securityLevel, @Nullable TemplateConfig templateConfig, boolean enabled, int index,
			GenericRdcLocks lock) {
		super(securityType, startAddr, size, securityLevel, templateConfig, enabled, index);
		this.lock = lock;
	}
	
	@Override
	public GenericRdcLocks getLock() {
		return this.lock;
	}
	
	@Override
	public void setLock(GenericRdcLocks lock) {
		this.lock = lock;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Mixes the lock into the superclass hash, so configs that differ only in lock usually
		// hash differently.
		result = prime * result + Objects.hash(lock);
		return result;
	}
	
	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		// The superclass fields must match before the lock is looked at, and the class check below
		// keeps subclasses from equalling this type.
		if (obj == null || !super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		LockableMemRegionConfig other = (LockableMemRegionConfig) obj;
		// Locks are compared by reference, so two configs are equal only when they hold the same
		// lock instance.
		if (this.lock == other.lock)
			return true;
		return false;
	}
	
	@SuppressWarnings("nls")
	@Override
	public String toString() {
		@Nullable TemplateConfig templateConfigLoc = getTemplateConfig();
		return String.format(
				"%s [region=%s, index=%s, securityLevel=%s, template=%s, enabled=%s, locked=%s]",
				getClass().getSimpleName(),
				RegionConfigUtils.regionToHex(this.region),
				Integer.valueOf(this.index),
				getSecurityLevel().getAttributesMap().isEmpty() ? "" : getSecurityLevel().getId(),
				templateConfigLoc != null ? templateConfigLoc.getTemplate(isCodeRegion()).toRwxString() : null,
				Boolean.valueOf(isEnabled()), this.lock);
	}
}
