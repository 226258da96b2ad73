/*
 * Holds localized strings as public static fields that NLS fills from the messages bundle when the
 * class loads. The static initializer must load the bundle before it builds FUZZY_RECURRENCE. The
 * array copies the current field values, so building it earlier would leave it holding nulls.
 * FUZZY_RECURRENCE lists the once-a-day, once-a-week and once-a-month startup choices in that
 * order.
 */
package com.ralvelor.s32ds.rcp.modular.installer.core;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS lets NLS.initializeMessages assign each public static String field from the bundle
 * key that matches its name exactly.
 */
public class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.rcp.modular.installer.core.messages"; //$NON-NLS-1$

    public static String Proccess_step_installing;

    public static String Proccess_step_get_available;

    public static String Proccess_step_check_available;

    public static String Proccess_step_get_update;

    /**
     * Field names must keep their exact spelling, because NLS looks up bundle keys by field name.
     */
    public static String Proccess_step_get_intalled;

    public static String Proccess_step_uninstalling;

    public static String Proccess_step_reinstalling;

    public static String Proccess_step_updating;

    public static String Proccess_step_proceeding;

    public static String ModularInstaller_StartupOnceADay;

    public static String ModularInstaller_StartupOnceAWeek;

    public static String ModularInstaller_StartupOnceAMonth;

    public static String ModularInstaller_UpdatesPreferencePage_GenericProductName;

    public static String ModularInstaller_ShowOnStartUp;

    public static String MIPackAgregatorRegistry_UpdatePackNotFound;

    public static String MIPackAgregatorRegistry_DuplicatePack;

    public static String MIPackAgregatorRegistry_duplicate_packs_found_while_sorting;

    public static String MIPackAgregatorRegistry_Package_comparator_is_not_consistent;

    public static String ModularInstallerUtils_UninstallInterrupted;

    public static String ModularInstallerUtils_InstallInterrupted;
    
    public static String ModularInstallerUtils_CycleDependencies;

    /**
     * Recurrence type possible.
     */
    public static final String[] FUZZY_RECURRENCE;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
        // filled only after the messages are loaded
        FUZZY_RECURRENCE = new String[] { ModularInstaller_StartupOnceADay,
                ModularInstaller_StartupOnceAWeek, ModularInstaller_StartupOnceAMonth };
    }

    /**
     * The class is only used through its static fields.
     */
    private Messages() {
    }

}
