package com.ralvelor.s32ds.gte.apukernel.design;

/**
 * Constants of the APU Kernel Ecore Project.
 */
public class ApuKernelDesign {

    /**
     * The associated <code>Viewpoint</code> of the APU Kernel project.
     */
    public static String APU_KERNEL_DESIGN_VIEWPOINT = "apukernel_design";

}
