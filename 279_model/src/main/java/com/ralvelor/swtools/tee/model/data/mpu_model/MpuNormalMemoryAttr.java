/*
 * Lists the six normal memory attributes an MPU may support and uses each id as its name.
 * MpuAttributes stores a chosen set of them as one string in the normal_memory XML attribute
 * through join and split.
 */
package com.ralvelor.swtools.tee.model.data.mpu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

import java.util.List;

/**
 * Enum describing the MPU normal memory attributes
 */
public enum MpuNormalMemoryAttr implements EnumUtils.IEnumWithIdAndName {
	CACHEABILITY("cacheability"),	                /**< Cacheability */
	CACHE_WRITE_POLICY("cache_write_policy"),		/**< Cache write policy */
	SHAREABILITY("shareability"),					/**< Shareability */
	TRANSIENTNESS("transientness"),					/**< Transientness */
	ALLOCATION_HINTS("allocation_hints"),		    /**< Allocation hints */
	WRITE_ALLOCTION_HINT("write_allocation_hint");	/**< Write allocation hint */

	private final String id;

	private MpuNormalMemoryAttr(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getName() {
		return id;
	}
	
    /**
     * Returns null when no constant carries the given id, so callers must check.
     */
    public static @Nullable MpuNormalMemoryAttr fromString(String id) {
        return EnumUtils.findById(MpuNormalMemoryAttr.values(), id);
    }

	/**
	 * Ids appear in the order of the given values.
	 */
	public static String join(MpuNormalMemoryAttr... values) {
		return EnumUtils.joinIds(values);
	}

	
	/**
	 * MpuAttributes.getNormalMemory calls this on every read, so the list is rebuilt from the
	 * stored string each time.
	 */
	public static List<MpuNormalMemoryAttr> split(String values) {
		return EnumUtils.split(values, MpuNormalMemoryAttr.values());
	}
}
