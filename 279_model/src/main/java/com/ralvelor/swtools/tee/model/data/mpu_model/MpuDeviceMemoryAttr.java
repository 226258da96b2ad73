/*
 * Lists the three device memory attributes an MPU may support and uses each id as its name.
 * Through EnumUtils lookup, join and split, it converts between these constants and the id string
 * that MpuAttributes stores in the device_memory XML attribute.
 */
package com.ralvelor.swtools.tee.model.data.mpu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

import java.util.List;

/**
 * Enum describing the MPU device memory attributes
 */
public enum MpuDeviceMemoryAttr implements EnumUtils.IEnumWithIdAndName {
	GATHERING("gathering"),                 /**< Gathering */
	REORDERING("reordering"),               /**< Reordering */
	EARLY_ACKNOWLEDGEMENT("early_acknowledgement"); /**< Early acknowledgement */
	
	private final String id;

	private MpuDeviceMemoryAttr(String id) {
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
    public static @Nullable MpuDeviceMemoryAttr fromString(String id) {
        return EnumUtils.findById(MpuDeviceMemoryAttr.values(), id);
    }
    
    public static String join(MpuDeviceMemoryAttr... values) {
		return EnumUtils.joinIds(values);
	}

	
	public static List<MpuDeviceMemoryAttr> split(String values) {
		return EnumUtils.split(values, MpuDeviceMemoryAttr.values());
	}

}
