package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.external;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;

public class Apex2ExternalKernelConstants {
	/**
	 * Archetype id that the external kernel loader reports from getArchetypeId.
	 */
	public static final String ARCHETYPE_ID = "apex_kernel_external_root";

	/** The internal protocol id of the external kernels. **/
	public static final String PROTOCOL_ID = "external_kernels";

	/**
	 * The variable pointing to the external kernels.
	 */
	public static final RcpVariable EXTERNAL_KERNELS_VARIABLE = new RcpVariable("S32DS_S32V234_EXTERNAL_KERNELS");
}
