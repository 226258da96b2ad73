/*
 * Carries the UI bundle's error texts; NLS fills each public field from the error_messages
 * properties when the class loads.
 */
package com.ralvelor.s32ds.debug.ide.ui;

import org.eclipse.osgi.util.NLS;

public class ErrorMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.ui.error_messages"; //$NON-NLS-1$

	public static String CannotResetLCStorageData_error_message;
	public static String S32DebuggerHWDialog_unexpected_null_result_error_message;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ErrorMessages.class);
	}

	private ErrorMessages() {}
}
