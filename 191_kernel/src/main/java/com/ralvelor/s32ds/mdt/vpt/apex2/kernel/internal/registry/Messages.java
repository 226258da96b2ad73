/*
 * Localized strings for the registry jobs. When the class loads, the static block fills each
 * public static field from the messages bundle entry whose key matches the field name.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry.messages"; //$NON-NLS-1$

    public static String Apex2KernelBlocksSavingJob_error_saving_to_block_registry;

    public static String Apex2KernelBlocksSavingJob_saving_to_block_registry;

    public static String Apex2KernelBlocksSavingJob_saving_to_block_registry_title;

    public static String Apex2KernelScannerJob_error_loading;

    public static String Apex2KernelScannerJob_name;

    public static String Apex2KernelScannerJob_scanning_of;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * The class only supplies static fields, so it is never instantiated.
     */
    private Messages() {
    }

}
