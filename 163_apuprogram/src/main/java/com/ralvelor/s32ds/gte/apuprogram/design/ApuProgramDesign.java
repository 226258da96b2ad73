package com.ralvelor.s32ds.gte.apuprogram.design;

/**
 * Holds the identifier of the APU program design viewpoint.
 */
public class ApuProgramDesign {

	/**
	 * The APU program design viewpoint.
	 */
	public static String APU_PROGRAM_DESIGN_VIEWPOINT = "apuprogram_design"; //$NON-NLS-1$
}
