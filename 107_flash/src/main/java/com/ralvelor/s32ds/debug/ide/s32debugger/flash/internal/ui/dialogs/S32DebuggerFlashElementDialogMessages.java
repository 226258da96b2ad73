/*
 * Holds the localized strings used by the flash element dialog. At class load NLS fills each
 * public static String field from the properties bundle named below, matching keys to field names.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.dialogs;

import org.eclipse.osgi.util.NLS;

public class S32DebuggerFlashElementDialogMessages extends NLS {
	/**
	 * Base name of the properties bundle, resolved through the class loader.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.dialogs.s32_debugger_flash_element_dialog_messages"; //$NON-NLS-1$

	/**
	 * A field needs a key with the same name in the bundle; otherwise NLS stores a placeholder
	 * text noting the missing message, so rename both together.
	 */
	public static String S32DebuggerFlashElementDialog_title;
	public static String S32DebuggerFlashElementDialog_add_binary;
	public static String S32DebuggerFlashElementDialog_edit_binary;
	public static String S32DebuggerFlashElementDialog_project_label;
	public static String S32DebuggerFlashElementDialog_application_label;
	public static String S32DebuggerFlashElementDialog_base_address_label;
	public static String S32DebuggerFlashElementDialog_browse_button;
	public static String S32DebuggerFlashElementDialog_variables_button;
	public static String S32DebuggerFlashElementDialog_search_project_button;
	public static String S32DebuggerFlashElementDialog_cannot_perform_operation;
	public static String S32DebuggerFlashElementDialog_internal_c_error;
	public static String S32DebuggerFlashElementDialog_search_dialog_project_required_error;
	public static String S32DebuggerFlashElementDialog_search_dialog_enter_project;
	public static String S32DebuggerFlashElementDialog_search_dialog_choose_application;
	public static String S32DebuggerFlashElementDialog_search_dialog_application_selection;
	public static String S32DebuggerFlashElementDialog_search_dialog_application_binaries_colon;
	public static String S32DebuggerFlashElementDialog_search_dialog_application_qualifier_colon;
	public static String S32DebuggerFlashElementDialog_project_dialog_project_selection;
	public static String S32DebuggerFlashElementDialog_project_dialog_project_to_constrain;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, S32DebuggerFlashElementDialogMessages.class);
	}

	/**
	 * Only static fields are used, so no instances are made.
	 */
	private S32DebuggerFlashElementDialogMessages() {
	}
}
