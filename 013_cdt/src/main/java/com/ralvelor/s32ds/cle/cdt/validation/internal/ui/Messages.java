/*
 * Supplies the localized texts for the hardware-settings and toolchain-version dialogs and quick
 * fixes. NLS fills each field from the bundle named in BUNDLE_NAME when the class loads.
 */
package com.ralvelor.s32ds.cle.cdt.validation.internal.ui;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings( {"squid:S2113", "squid:ClassVariableVisibilityCheck"} )
public class Messages extends NLS {

    // Field names must match the keys in this bundle exactly, or the fields receive no text.
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.cdt.validation.internal.ui.messages"; //$NON-NLS-1$

    public static String HardwareSettingsProjectSetterDialog_title_message;

    public static String HardwareSettingsProjectSetterDialog_entire_title_message;

    public static String HardwareSettingsProjectSetterDialog_select_family_error_message;

    public static String HardwareSettingsProjectSetterDialog_select_device_error_message;

    public static String HardwareSettingsProjectSetterDialog_select_core_error_message;

    public static String HardwareSettingsProjectQuickFix_description_message;

    // ToolChainVersionUpdateDialog Strings
    public static String ToolChainVersionUpdateDialog_title_message;

    public static String ToolChainVersionUpdateDialog_migration_succeed_status_message;

    public static String ToolChainVersionUpdateQuickFix_description_message;

    public static String ToolChainVersionUpdateResolution_descriptor_not_found_error;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    // The constructor is private because the class only holds static strings and is not meant to
    // be instantiated from outside.
    private Messages() {}
}
