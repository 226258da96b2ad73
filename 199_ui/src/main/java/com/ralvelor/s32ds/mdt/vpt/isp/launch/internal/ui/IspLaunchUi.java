package com.ralvelor.s32ds.mdt.vpt.isp.launch.internal.ui;

/**
 * Provides ISP launch configuration UI constants
 */
public class IspLaunchUi {

	/** The name of this plugin's bundle.*/
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.mdt.vpt.isp.ui"; //$NON-NLS-1$
	
}
