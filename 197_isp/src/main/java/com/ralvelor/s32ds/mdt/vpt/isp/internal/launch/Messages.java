/*
 * Holds the localized message texts for the ISP launch code as public static strings. When the
 * class loads, Eclipse NLS reads the properties bundle named by BUNDLE_NAME and assigns each value
 * to the field with the same name as its key. The fields cannot be final, because NLS sets them by
 * reflection. Callers read the fields directly, and no instance is ever made.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.launch;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the bundle, a messages properties file in this package. A key in that file must
     * match its field's name exactly, so renaming a field means renaming its key too.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.vpt.isp.internal.launch.messages"; //$NON-NLS-1$

    /**
     * A field with no matching key in the bundle is still filled, with NLS's missing-message text
     * and not null, so a misspelt key shows up at run time and not at compile time.
     */
    public static String IspCore_e_missed_graph;

    public static String IspEmitter_e_graph_not_found;
    public static String IspEmitter_e_output_should_be_a_directory;
    public static String IspEmitter_e_source_should_be_a_directory;

    public static String IspEmitter_name_pattern;
    public static String IspEmitter_host_project_pattern_0_1_2;
    public static String IspEmitter_model_project_pattern_0_1;

    public static String IspLaunch_model_file_not_found;

    public static String IspLaunchDelegateUtil_cannot_convert_kernel_path_0_relative_to_1_path_variable;
    public static String IspLaunchDelegateUtil_removing_kmem_file;
    public static String IspLaunchDelegateUtil_removing_static_sequencer_files;

    public static String IspLaunchUtil_cannot_build_path_0_caused_by_1;
    public static String IspLaunchUtil_location_is_empty;
    public static String IspLaunchUtil_location_is_null;
    public static String IspLaunchUtil_path_to_graph_is_not_defined;
    public static String IspLaunchUtil_path_to_output_folder_is_not_defined;
    public static String IspLaunchUtil_the_file_does_not_exist_0;

    public static String IspGenLaunchDelegateUtil_failed_to_create_launch_config_support;
    public static String IspGenLaunchDelegateUtil_resource_0_should_be_a_folder;
    public static String IspGenLaunchDelegateUtil_cannot_delete_file_;
    public static String IspGenLaunchDelegateUtil_cannot_find_file_for_kernel_0;
    public static String IspGenLaunchDelegateUtil_Cannot_process_generation_templates;
    public static String IspGenLaunchDelegateUtil_Clear_resources;
    public static String IspGenLaunchDelegateUtil_Copy_resources;
    public static String IspGenLaunchDelegateUtil_Copy_user_resources;
    public static String IspGenLaunchDelegateUtil_Copying_kernels_file;
    public static String IspGenLaunchDelegateUtil_Copying_user_define_files;
    public static String IspGenLaunchDelegateUtil_Generating_c_and_h_files;
    public static String IspGenLaunchDelegateUtil_Generating_main_cpp;
    public static String IspGenLaunchDelegateUtil_Operation_was_interrupted_by_user;
    public static String IspGenLaunchDelegateUtil_Refreshing_local_project;
    public static String IspGenLaunchDelegateUtil_Removing_kernels_file;
    public static String IspGenLaunchDelegateUtil_Resolve_path_for_model_elements;
    public static String IspGenLaunchDelegateUtil_Path_have_no_model_elements;
    public static String IspGenLaunchDelegateUtil_Project_not_accessible;
    public static String IspGenLaunchDelegate_cannot_load_isp_graph_from_0;
    public static String IspGenLaunchDelegateUtil_cannot_find_folder_0_in_project_1;
    public static String IspGenLaunchDelegateUtil_delete_dat_files;
    public static String IspGenLaunchDelegateUtil_error_reading_a_container_of_a_launch_configuration;
    public static String IspGenLaunchDelegateUtil_isp_graph_validation_dialog_handler_not_defined;
    public static String IspGenLaunchDelegateUtil_isp_graph_validation_failed;
    public static String IspGenLaunchDelegateUtil_isp_graph_validation_handler_not_defined;
    public static String IspGenLaunchDelegateUtil_Preparing_data_for_creating_launch_file;
    public static String IspGenLaunchDelegateUtil_Processing_creating_launch_file;

    static {
        // Runs once, when the class is first used; this is the only place where values are loaded
        // into the fields.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The private constructor keeps the class from being instantiated; every field is static.
     */
    private Messages() {}
}
