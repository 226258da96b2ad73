/*
 * Holds the localized UI strings of this bundle as public static fields. On first use of the
 * class, the static initializer has NLS fill each field from the key of the same name in the
 * messages properties bundle of this package. Renaming a field therefore requires renaming its
 * key, or the field no longer gets its text.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.graph.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name of the properties bundle; NLS looks up messages.properties and its locale variants
	 * in this package.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.messages"; //$NON-NLS-1$

	public static String VGraphProjectWizard_title;
	public static String VGraphProjectWizard_projectPage_description;
	public static String VGraphProjectWizard_projectPage_title;
	public static String VGraphProjectWizard_modelPage_title;
	public static String VGraphProjectWizard_modelPage_description;
	public static String VGraphUI_error;
	public static String VGraphUI_enter_graph_name_prefix_or_pattern;
	public static String VGraphUI_select_graph;
	public static String CreateGraphFromKernelHandler_creation_error;
	public static String CreateGraphFromKernelHandler_should_open_diagram_title;
	public static String CreateGraphFromKernelHandler_should_open_diagram;
	public static String CreateGraphFromKernelHandler_should_select_kernel;
	public static String SaveKernelToExternalStorageHandler_duplicates_found;
	public static String SaveKernelToExternalStorageHandler_extracting_error;
	public static String SaveKernelToExternalStorageHandler_move_to_external_title;
	public static String SaveKernelToExternalStorageHandler_move_to_external_warning_message;
	public static String SaveKernelToExternalStorageHandler_extracting_error_title;
	public static String SaveKernelToExternalStorageHandler_no;
	public static String SaveKernelToExternalStorageHandler_project_deletion_error_msg;
	public static String SaveKernelToExternalStorageHandler_project_deletion_error_title;
	public static String SaveKernelToExternalStorageHandler_should_open_diagram;
	public static String SaveKernelToExternalStorageHandler_should_select_kernel;
	public static String SaveKernelToExternalStorageHandler_saveDialog_title;
	public static String SaveKernelToExternalStorageHandler_saveDialog_OK_message;
	public static String SaveKernelToExternalStorageHandler_saveDialog_Error;
	public static String SaveKernelToExternalStorageHandler_shell_is_null;
	public static String SaveKernelToExternalStorageHandler_yes;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static fields are used, so the class is never instantiated.
	 */
	private Messages() {
	}
}
