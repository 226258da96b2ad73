/*
 * Holds the core bundle's error message texts: when the class loads, NLS fills each public static
 * field from the properties bundle named by BUNDLE_NAME, matching keys to field names.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import org.eclipse.osgi.util.NLS;

public class S32DebuggerErrorMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.s32debugger.core.s32debugger_error_messages"; //$NON-NLS-1$

	public static String S32DebuggerFlashProgrammer_config_message;
	public static String S32DebuggerFlashProgrammer_config_launch_message;
	public static String S32DebuggerFlashProgrammer_config_default_message;
	public static String S32DebuggerCannotHandleStatusCall_message;

	static {
		NLS.initializeMessages(BUNDLE_NAME, S32DebuggerErrorMessages.class);
	}

	private S32DebuggerErrorMessages() {}
}
