/*
 * Holds the localized texts for the flash programmer. The static initializer fills each public
 * String field from the key with the same name in the properties bundle BUNDLE_NAME; the texts
 * feed progress task names and error statuses, and the flashing_file text is filled in with a file
 * name, an index and a count.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.core;

import org.eclipse.osgi.util.NLS;

public class S32DebuggerFlashProgrammerMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.core.s32_debugger_flash_programmer_messages"; //$NON-NLS-1$
	
	public static String S32DebuggerFlashProgrammer_board_initializing;
	public static String S32DebuggerFlashProgrammer_memory_erasing;
	public static String S32DebuggerFlashProgrammer_flashing_file;
	public static String S32DebuggerFlashProgrammer_flashing_finished;
	
	public static String S32DebuggerFlashProgrammerErasingMemory_error_message;
	public static String S32DebuggerFlashProgrammerFlashingProcess_error_message;
	public static String S32DebuggerFlashProgrammerClosingFlashProcess_error_message;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, S32DebuggerFlashProgrammerMessages.class);
	}

	/**
	 * The private constructor stops instances from being made; only the static fields are used.
	 */
	private S32DebuggerFlashProgrammerMessages() {
	}
}
