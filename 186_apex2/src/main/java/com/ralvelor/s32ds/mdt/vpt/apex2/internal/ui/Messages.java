/*
 * Holds the localized UI texts for the apex2 main tab and launch shortcut. When the class
 * initializes, NLS assigns each public static String field the value of the key with the same name
 * from the properties bundle named below. Field names must therefore stay identical to the keys.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Resolves to a messages properties file in this package.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.vpt.apex2.internal.ui.messages"; //$NON-NLS-1$

	public static String Apex2MainTab_name;
	public static String Apex2MainTab_select_a_file_to_process;
	public static String Apex2MainTab_select_valid_file;
	public static String Apex2MainTab_select_file;
	public static String Apex2MainTab_select_folder;
	public static String Apex2MainTab_select_0_file;

	public static String Apex2MainTab_source_graph;
	public static String Apex2MainTab_source_program;
	public static String Apex2MainTab_source_type;
	public static String Apex2MainTab_error_loading_image;
	public static String Apex2MainTab_output;
	public static String Apex2MainTab_program;

	public static String Apex2MainTab_browse_filesystem;
	public static String Apex2MainTab_browse_workspace;
	public static String Apex2MainTab_variables;

	public static String Apex2MainTab_emit_kernel;
	public static String Apex2MainTab_emit_host;
	public static String Apex2MainTab_emit_graph;
	public static String Apex2MainTab_emit_test;

	public static String Apex2MainTab_error_reading_configuration;
	public static String Apex2MainTab_error_creating_configuration;
	public static String Apex2MainTab_error_getting_program;
	public static String Apex2MainTab_ignore_validation_results;
	public static String Apex2MainTab_there_is_no_file_to_process;
	public static String Apex2MainTab_unknown_source_type;
	public static String Apex2MainTab_validate;

	/**
	 * Contains a {0} placeholder that the launch shortcut fills with NLS.bind and the target
	 * project name.
	 */
	public static String Apex2LaunchShortcut_cannot_find_the_project_0;

	public static String Apex2LaunchShortcut_editor_empty_message;

	public static String Apex2LaunchShortcut_selection_empty_message;

	public static String Apex2LaunchShortcut_type_selection_title;

	public static String Apex2LaunchShortcut_type_selection_message;
		
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is never instantiated; its texts are read only through the static
	 * fields.
	 */
	private Messages() {
	}

	
}
