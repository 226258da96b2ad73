package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui;

/**
 * Holds shared constants for the ISP UI bundle and keeps no state.
 */
public class IspUiUtil {

	/**
	 * The plug-in identifier of the ISP UI bundle
	 */
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.vgt.vpt.isp.ui"; //$NON-NLS-1$

	
}
