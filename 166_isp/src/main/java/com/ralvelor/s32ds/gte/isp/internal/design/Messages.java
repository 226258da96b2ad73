/*
 * Holds the plug-in's externalized UI strings. When the class is first initialized, Eclipse NLS
 * fills each public static String field from the properties bundle named by BUNDLE_NAME, matching
 * field names to keys.
 */
package com.ralvelor.s32ds.gte.isp.internal.design;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings
 */
public class Messages extends NLS {
    /**
     * The dotted base name resolves to a messages properties file in this package, with locale
     * variants chosen by NLS.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.isp.internal.design.messages"; //$NON-NLS-1$
    /**
     * A field's name must equal its key in the bundle, so renaming a field also requires renaming
     * the key.
     */
    public static String IspDataFlowRepresenter_creates_new_isp_data_flow_model;
    public static String IspDataFlowRepresenter_isp_data_flow;
    public static String IspDesignDefaultNameProvider_FDMA_name;
    public static String IspDesignDefaultNameProvider_IPUS_name;
    public static String IspDesignDefaultNameProvider_IPUV_name;
    public static String IspDesignDefaultNameProvider_MIPI_name;
    public static String IspDesignDefaultNameProvider_VIU_name;
    public static String IspProgramModelDescriptor_e_invalid_source_folder;
    public static String IspProgramModelDescriptor_e_invalid_target_project;
    public static String IspProgramModelDescriptor_folder_name_label;
    public static String IspProgramModelDescriptor_project_name_label;
    public static String IspProgramModelDescriptor_DDR_buffer_name;
	public static String IspProgramModelDescriptor_SRAM_buffer_name;
    
    public static String IspDialogService_error;
    public static String IspDialogService_cannot_resolve_project_for_graph;
    public static String IspDialogService_value_should_be_number;
    public static String IspSessionManagerListener_model_changed;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The private constructor means the class is used only through its static fields.
     */
    private Messages() {}
}
