/*
 * Supplies the flash programmer tab's label and button texts: the static initializer has NLS fill
 * each public field from the properties key of the same name when the class first loads.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui;

import org.eclipse.osgi.util.NLS;

public class S32DebuggerFlashProgrammerTabMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.s32debugger_flash_programmer_tab_messages"; //$NON-NLS-1$

	public static String S32DebuggerFlashProgrammerTab_flash_name_label;
	public static String S32DebuggerFlashProgrammerTab_flash_type_label;
	public static String S32DebuggerFlashProgrammerTab_select_device_button;

	static {
		NLS.initializeMessages(BUNDLE_NAME, S32DebuggerFlashProgrammerTabMessages.class);
	}

	private S32DebuggerFlashProgrammerTabMessages() {}
}
