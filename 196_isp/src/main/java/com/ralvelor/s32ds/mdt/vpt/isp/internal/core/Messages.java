/*
 * Holds the ISP core's user-facing message texts as static String fields. The static initializer
 * has NLS fill each field from the properties bundle named by BUNDLE_NAME, matching field name to
 * key.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.core;

import org.eclipse.osgi.util.NLS;

/** 
 * Class that contain nls message keys to  display
 */
public class Messages extends NLS {
    /**
     * Base name of the bundle, resolved to a messages properties file in this package; it must
     * match that file's location, or no field gets its text.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.vpt.isp.internal.core.messages"; //$NON-NLS-1$

    /**
     * Private so the class is never instantiated; all access goes through the static fields.
     */
    private Messages() {
    }

    /**
     * Each field name must equal a key in the bundle exactly; NLS gives a field with no matching
     * key a missing-message text instead of the real one.
     */
    public static String IspConstantValidator_constant_empty;
    public static String IspConstantValidator_constant_unknown_define;

    public static String IspCameraContributor_file_not_exists_in_vsdk_by_path_0;

    public static String IspCommonResolver_environment_variable_0_is_undefined;
    public static String IspCommonResolver_vision_sdk_not_found_for_path_0;

    public static String IspKernelRegistry_0_name_to_type_1;
    public static String IspKernelRegistry_graph_not_found_in_resource_0;
    public static String IspKernelRegistry_isp_job_scan_constants_from_kernel;
    public static String IspKernelRegistry_kernel_0_not_found_in_kernels_list_for_graph_1;
    public static String IspKernelRegistry_kernel_0_not_found_in_vision_sdk_for_the_path_1;
    public static String IspKernelRegistry_kernel_name_is_empty;
    public static String IspKernelRegistry_kernel_name_is_undefined;
    public static String IspKernelRegistry_kernels_list_not_found_for_graph_0;
    public static String IspKernelScaner_error_in_line_0;
    public static String IspKernelScaner_failed_to_extract_kernel;
    public static String IspKernelScaner_kernels_root_not_exists;
    public static String IspKernelScaner_scan_kernels;
    public static String IspKernelScaner_scan_kernels_failed_for_path_0;

    public static String IspConstantContributor_constants_evaluation_faled_0;
    public static String IspConstantContributor_constants_evaluation_faled_result_undefined_0;

    public static String IspConstantRegistry_file_not_found_for_path_0;
    public static String IspConstantRegistry_import_path_is_empty;
    public static String IspConstantRegistry_isp_job_scan_constants_from_header;
    public static String IspConstantRegistry_PATTERN_CMB_VIEW;


    public static String IspDiagramScaner_failed_to_extract_diagram;
    public static String IspDiagramScaner_scan_diagram_failed_for_path_0;

    public static String EvaluationHelper_script_engine_not_found;

    public static String SequencerData_0_graph_not_found;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
