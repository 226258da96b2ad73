/*
 * Holds localized message strings in public static fields, which the bundle named by BUNDLE_NAME
 * fills once when the class is first loaded.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation;

import org.eclipse.osgi.util.NLS;

public class ErrorMessages extends NLS {
	private static final String BUNDLE_NAME= "com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.error_messages"; //$NON-NLS-1$
	public static String S32DebuggerFlashCapableLaunchConfigurationMarker_UserWarningMessage;
	public static String S32DebuggerFlashCapableLaunchConfigurationMarker_UserFixMessage;
	public static String S32DebuggerFlashCapableLaunchConfigurationMarker_MarkerAttFixMessage;
	public static String S32DebuggerFlashCapableLaunchConfigurationMarker_MarkerAttFileName;

	static {
		// NLS.initializeMessages sets each public static String field to the bundle value whose
		// key equals the field name.
		NLS.initializeMessages(BUNDLE_NAME, ErrorMessages.class);
	}
	private ErrorMessages() {
	}
}
