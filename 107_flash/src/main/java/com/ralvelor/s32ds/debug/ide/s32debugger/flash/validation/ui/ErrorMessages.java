package com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Error messages for S32 Design Studio 3.0 Flasher classes.
 */
public class ErrorMessages extends NLS
{
	private static final String BUNDLE_NAME =
			"com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.ui.error_messages";

	/**
	 * NLS.initializeMessages fills this from the bundle key with the same name, so the field must
	 * stay public static and non-final.
	 */
	public static String S32DebuggerFlashCapableLaunchConfiguration_no_file;

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ErrorMessages.class);
	}

	private ErrorMessages()
	{
	}
}
