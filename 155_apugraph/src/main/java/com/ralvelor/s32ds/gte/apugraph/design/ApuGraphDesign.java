package com.ralvelor.s32ds.gte.apugraph.design;

/**
 * Holds the viewpoint name used both as the representer ID and as its only viewpoint.
 */
public class ApuGraphDesign {

    /**
     * The APU Graph design viewpoint
     */
    public static String APU_GRAPH_DESIGN_VIEWPOINT = "apugraph_design";

}
