/*
 * Holds the localized strings for the flash element dialog. When the class loads, NLS fills each
 * public static String field from the properties bundle named by BUNDLE_NAME, matching each field
 * to the key with the same name.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui;

import org.eclipse.osgi.util.NLS;

public class S32DebuggerFlashElementDialogMessages extends NLS {
	/**
	 * Loaded as a properties resource from the class path. A field whose key is missing from the
	 * bundle gets a placeholder message from NLS.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.s32_debugger_flash_element_dialog_messages"; //$NON-NLS-1$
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
		// Initialize resource bundle.
		NLS.initializeMessages(BUNDLE_NAME, S32DebuggerFlashElementDialogMessages.class);
	}

	/**
	 * Private, because the class is used only through its static fields.
	 */
	private S32DebuggerFlashElementDialogMessages() {
	}
}
