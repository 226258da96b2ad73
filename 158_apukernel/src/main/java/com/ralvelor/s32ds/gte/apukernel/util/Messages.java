/*
 * Holds localized texts as static fields that NLS fills from the named properties bundle when the
 * class loads; ApuKernelHelper passes them to NLS.bind to build its null-input and range error
 * messages.
 */
package com.ralvelor.s32ds.gte.apukernel.util;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.apukernel.util.messages"; //$NON-NLS-1$

	public static String ApuKernelHelper_NullApuKernelInfo;

	public static String ApuKernelValidator_apostrophe_0_apostrophe;
	/**
	 * Joins a quoted attribute name and an error text into the full range message built by
	 * getRangeErrorMessage.
	 */
	public static String ApuKernelValidator_0_dash_1;
	public static String ApuKernelValidator_value_should_be_in_the_range_from_0_to_1;
	public static String ApuKernelValidator_e0_size_X;
	public static String ApuKernelValidator_e0_size_Y;
	public static String ApuKernelValidator_ek_size_X;
	public static String ApuKernelValidator_ek_size_Y;
	public static String ApuKernelValidator_Spatial_Depth_Bottom;
	public static String ApuKernelValidator_Spatial_Depth_Top;
	public static String ApuKernelValidator_Spatial_Depth_Left;
	public static String ApuKernelValidator_Spatial_Depth_Right;

	private Messages() {
	}

	static {
		// Each field name must match a key in the bundle for NLS to assign its text.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
