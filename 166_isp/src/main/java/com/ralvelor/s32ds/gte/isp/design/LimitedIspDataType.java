package com.ralvelor.s32ds.gte.isp.design;

import com.ralvelor.s32ds.gte.isp.IspDataType;

/**
 * Defines ISP data types supported in the modeling 
 * 
 *
 */
public interface LimitedIspDataType {
    /**
     * Only GENERIC_8 and GENERIC_16 are offered; other IspDataType values are left out.
     */
    IspDataType[] TYPES = { IspDataType.GENERIC_8, IspDataType.GENERIC_16};
}
