/*
 * Holds the localized texts of the design plug-in. The static initializer has NLS load the
 * properties bundle named by BUNDLE_NAME and assign each value to the public static String field
 * whose name matches its key. The dialog and warning code reads these fields directly, so a field
 * that is renamed without its key gets no text from the bundle.
 */
package com.ralvelor.s32ds.gte.apugraph.design;

import org.eclipse.osgi.util.NLS;

public class DesignMessages extends NLS {

    /**
     * Base name of the properties bundle that every field below is filled from.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.apugraph.design.design_messages"; //$NON-NLS-1$

    public static String Apex2GraphSessionManagerListener_convert_question;

    public static String ApuGraphRepresenter_description;
    public static String ApuGraphRepresenter_label;

    public static String CreateKernelAction;
    public static String CreateKernelAction_do_not_show_message;
    public static String CreateKernelAction_duplicates_found;
    public static String CreateKernelAction_duplicates_warning_message;
    public static String CreateKernelAction_error;
    public static String CreateKernelAction_hidden_duplictes_found_on_diagram;
    public static String CreateKernelAction_kernel_loading_errors;
    public static String CreateKernelAction_kernel_number_exceeded;
    public static String CreateKernelAction_message;
    public static String CreateKernelAction_title;

    public static String KernelCreationError;

    public static String ReconcileKernelAction_kernel_not_found;
    public static String ReconcileKernelAction_kernel_is_null;
    public static String ReconcileKernelAction_kernel_from_registry;
    public static String ReconcileKernelAction_error;
    public static String ReconcileKernelAction_warning;
    public static String ReconcileKernelAction_warning_kernels_have_been_removed;

    public static String ApuGraphDesignService_warning;
    public static String ApuGraphDesignService_warning_paste_is_not_supported;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, DesignMessages.class);
    }

    /**
     * Private because the class is used only through its static fields.
     */
    private DesignMessages() {
    }
}
