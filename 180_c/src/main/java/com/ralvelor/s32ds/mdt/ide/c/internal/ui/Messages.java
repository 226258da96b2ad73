/*
 * Binds the string fields below to entries of a properties bundle, so the dialogs in this package
 * read their titles, prompts and error texts as plain static fields. NLS.initializeMessages runs
 * once, when the class loads, and fills each public static String whose name matches a bundle key;
 * reading any field first triggers that static initializer, so no field is ever seen unfilled.
 */
package com.ralvelor.s32ds.mdt.ide.c.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the bundle; the properties file is found from this name plus locale suffixes.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.ide.c.internal.ui.messages"; //$NON-NLS-1$
	public static String CDefineEditorDialog_add_define;
	public static String CDefineEditorDialog_continue_anyway;
	public static String CDefineEditorDialog_edit_define;
	public static String CDefineEditorDialogValidator_0;
	public static String CIncludeSelectionDialog_all_files_filter_name;
	public static String CIncludeSelectionDialog_browse_file_system;
	public static String CIncludeSelectionDialog_browse_workspace;
	public static String CIncludeSelectionDialog_add_include_file;
	public static String CIncludeSelectionDialog_cannot_resolve_path;
	public static String CIncludeSelectionDialog_error;
	public static String CIncludeSelectionDialog_includes_filter_name;
	public static String CIncludeSelectionDialog_no_file_to_select;
	public static String CIncludeSelectionDialog_select_a_file;
	public static String CIncludeSelectionDialog_select_include;
	public static String CIncludeSelectionDialog_select_include_from_file_system;
	public static String CIncludeSelectionDialog_select_include_from_workspace;
	public static String CIncludeSelectionDialog_select_include_to_add;
	public static String CIncludeSelectionDialogValidator_graph_already_references_to_the_file_0;
	public static String CDefineSelectionDialog_define_label_0_1;
	public static String CDefineSelectionDialog_enter_define_nameprefix_or_pattern;
	public static String CDefineSelectionDialog_select_define;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
