package com.ralvelor.swtools.tee.model.data.mpu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.EnumUtils;

/**
 * Enum describing the MPU configuration type: This select what type of attributes are
 * used by the regions. 
 */
public enum MpuConfigType implements EnumUtils.IEnumWithIdAndName {
	/**
	 * Name and id are the same string for every constant here.
	 */
	DIRECT("direct"),	/**< Only one attributes set is supported. The regions do not have a reference to an attribute set here, i.e., both attributes_num and the attribute_index is empty */
	BOUND_TO_REGION("bound_to_region"); /**< The regions make a reference to the single or more attributes via the attribute_index of each region. */
	
	private final String id;

	private MpuConfigType(String id) {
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
     * Returns null when no constant has this id. MpuAttributes.getConfigType substitutes its own
     * default in that case.
     */
    public static @Nullable MpuConfigType fromString(String id) {
        return EnumUtils.findById(MpuConfigType.values(), id);
    }
    
    @Override
    public String toString() {
    	return id;
    }
}
