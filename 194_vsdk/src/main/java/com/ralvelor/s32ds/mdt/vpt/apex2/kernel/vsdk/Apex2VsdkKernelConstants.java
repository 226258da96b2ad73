package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.vsdk;

public class Apex2VsdkKernelConstants {

	/**
	 * Apex2VsdkKernelLoader returns these two IDs from getArchetypeId and getProtocolId.
	 */
	public final static String ARCHETYPE_ID = "apex_kernel_vsdk_root"; //$NON-NLS-1$

	public final static String PROTOCOL_ID = "vsdk_kernels"; //$NON-NLS-1$
	/**
	 * Origin ID of the kernels.
	 */
	public final static String ORIGIN_ID = "s32v234"; //$NON-NLS-1$
}
