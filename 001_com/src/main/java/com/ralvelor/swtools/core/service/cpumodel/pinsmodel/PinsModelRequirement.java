/*
 * Holds the owner item and optional configuration strategy that identify a routing or
 * signal-direction requirement; equals and hashCode combine both fields, so requirements with the
 * same owner object and strategy act as one key in hash-based collections.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

/**
 * Immutable requirement for usage of the routing or signal direction.
 * 
 */
public abstract class PinsModelRequirement implements IPinsModelRequirement {
	@NonNull
	private IReqOwner ownerItem;
	@Nullable
	private String cfgStrategy;
	
	protected PinsModelRequirement(@NonNull IReqOwner ownerItem,
			@Nullable String cfgStrategy) {
		// hashCode calls ownerItem.hashCode() without a null check, so a null owner has to be
		// rejected here.
		assert ownerItem != null;
		this.ownerItem = ownerItem;
		this.cfgStrategy = cfgStrategy;
	}
	
	@Override
	public IReqOwner getOwner() {
		return ownerItem;
	}

	@Override
	public String getCfgStrategy() {
		return cfgStrategy;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((cfgStrategy == null) ? 0 : cfgStrategy.hashCode());
		result = prime * result + ownerItem.hashCode();
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof PinsModelRequirement))
			return false;
		PinsModelRequirement other = (PinsModelRequirement) obj;
		if (cfgStrategy == null) {
			if (other.cfgStrategy != null)
				return false;
		} else if (!cfgStrategy.equals(other.cfgStrategy))
			return false;
		// Owners are compared by reference, not by equals; the same owner object always yields the
		// same hash, which keeps hashCode consistent with this check.
		if (ownerItem != other.ownerItem) {
			return false;
		}
		return true;
	}
}
