/*
 * Holds the launch package's localized strings. When the class loads, NLS fills each public static
 * String field with the value under the same key in the properties bundle named by BUNDLE_NAME.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.launch;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.launch.messages"; //$NON-NLS-1$

	public static String Apex2GenLaunchDelegate_invalid_launch_cfg;

	public static String codeNotEmitted;

	public static String cancelled;

	public static String validationFailed;

	public static String notModified;

	public static String Apex2LaunchParams_unknown_apex2_source_type;
	public static String Apex2VsdkHelper_cannotReadFile;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
		// Prevent instantiation.
	}

}
