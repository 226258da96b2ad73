/*
 * Loads the localized strings for the kernel root selection dialog. The static block gives NLS the
 * bundle name and this class, and NLS fills each public static String field from the properties
 * entry with the same key.
 */
package com.ralvelor.s32ds.mdt.icf.kernels.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.icf.kernels.internal.ui.messages"; //$NON-NLS-1$

    public static String IcfKernelRootSelectionDialog_cannot_resolve_path;
    public static String IcfKernelRootSelectionDialog_error;
    public static String IcfKernelRootSelectionDialog_browse_from_file_system;
    public static String IcfKernelRootSelectionDialog_browse_vsdk;
    public static String IcfKernelRootSelectionDialog_choose_folder_with_kernels;
    public static String IcfKernelRootSelectionDialog_kernel_root;
    public static String IcfKernelRootSelectionDialog_select_kernel_root;
    public static String IcfKernelRootSelectionDialog_select_kernel_root_from_file_system;
    public static String IcfKernelRootSelectionDialog_select_kernel_root_from_vsdk;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The constructor is private because the class only holds static fields, so no code outside it
     * can make an instance.
     */
    private Messages() {
    }
}
