package com.ralvelor.s32ds.gte.isp.design;

/**
 * IspDesign class defines constants identifiers for the NXP ISP
 * viewpoint and representations.
 * 
 */
public class IspDesign {
    /*
     * Model viewpoint identifier
     */
    public static String ISP_DESIGN_VIEWPOINT = "isp_design";

    /*
     * Program flow diagram identifier
     */
    public static String REPRESENTRATION_ISPPROGRAM_FLOW = "ispprogram_flow";
}
