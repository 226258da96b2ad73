/*
 * Holds this package's localized texts as public static String fields, which
 * NLS.initializeMessages fills from the properties bundle named by BUNDLE_NAME when the class is
 * first loaded.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core;

import org.eclipse.osgi.util.NLS;

/**
 * Each public static field name must match a key in the properties bundle exactly, so renaming one
 * without the other breaks the link; if the bundle lacks a key, NLS assigns a placeholder text and
 * logs a warning rather than leaving the field null.
 */
public class Messages extends NLS {

	/**
	 * Bundle base name passed to NLS.initializeMessages; a matching properties file must exist
	 * under this name.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.vpt.apex2.internal.core.messages"; //$NON-NLS-1$

	/**
	 * Only the static initializer should assign these fields, even though they are not final.
	 */
	public static String Apex2Core_e_missed_apuprogram;
	public static String Apex2GenLaunchDelegate_target_project_empty;

public static String Apex2Emitter_name_pattern;
public static String Apex2Emitter_e_program_not_found;
public static String Apex2Emitter_e_output_should_be_a_directory;
public static String Apex2ExternalHelper_incorrect_category;
public static String Apex2LaunchDelegateUtil_error_reading_a_container_of_a_launch_configuration;
public static String Apex2Launch_cannot_initialize_apex2_launcher;
public static String Apex2Launch_model_file_not_found;

public static String Apex2LaunchDelegateUtil_apex2_program_validation_dialog_handler_not_defined;
public static String Apex2LaunchDelegateUtil_apex2_program_validation_failed;
public static String Apex2LaunchDelegateUtil_apex2_program_validation_handler_not_defined;
public static String Apex2LaunchDelegateUtil_cannot_load_apex2_program_from_0;
public static String Apex2LaunchDelegateUtil_cannot_load_graph;
public static String Apex2LaunchDelegateUtil_cannot_load_source;
public static String Apex2LaunchDelegateUtil_refreshing_project_0;

public static String Apex2LaunchUtil_cannot_build_path_0caused_by_1;
public static String Apex2LaunchUtil_location_is_empty;
public static String Apex2LaunchUtil_location_is_null;
public static String Apex2LaunchUtil_output_should_be_a_directory;
public static String Apex2LaunchUtil_path_to_output_folder_is_not_defined;
public static String Apex2LaunchUtil_path_to_program_is_not_defined;
public static String Apex2LaunchUtil_path_to_graph_is_not_defined;
public static String Apex2LaunchUtil_path_to_model_is_not_defined;
public static String Apex2LaunchUtil_program_not_found;
public static String Apex2LaunchUtil_graph_not_found;
public static String Apex2LaunchUtil_model_not_found;
public static String Apex2LaunchUtil_the_file_0_does_not_exist;

public static String Apex2GraphUsagesFinder_loading_workspace_resources;
public static String Apex2GraphUsagesFinder_reading_programs;
public static String Apex2GraphUsagesFinder_filtering_programs;

public static String Apex2KernelUsagesFinder_loading_origin;
public static String Apex2KernelUsagesFinder_filtering_graphs;

public static String Apex2StandaloneHelper_unknown_var_name;

/**
 * The graph and program package delegates use these three to build error statuses.
 */
public static String notApexGraph;
public static String notApexProgram;
public static String kernelURIsConversionNeeded;
public static String VsdkKernelNameExistsValidator_vsdk_contsains_the_same_name;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor, because the class only holds static fields and is never instantiated.
	 */
	private Messages() {
	}
}
