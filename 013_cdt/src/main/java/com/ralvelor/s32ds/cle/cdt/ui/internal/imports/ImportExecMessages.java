/*
 * Holds the localized texts used during executable import, including the messages the import
 * validator reports, loaded from a properties bundle through Eclipse NLS. The static block passes
 * the class to NLS.initializeMessages, which fills each public static String field from the bundle
 * key with exactly the same name. Texts with placeholders are completed where they are used
 * through NLS.bind, as ImportValidator does for the unsupported-architecture message.
 */
package com.ralvelor.s32ds.cle.cdt.ui.internal.imports;

import org.eclipse.osgi.util.NLS;

/**
 * The class represents a container for messages displayed during exe import.
 */
public class ImportExecMessages extends NLS {

    /**
     * This is the base name of the bundle, resolved as messages.properties plus any locale
     * variants in this package. If the file moves, this string must change with it.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.cdt.ui.internal.imports.messages"; //$NON-NLS-1$

    /**
     * Each field name is also its key in the bundle, so renaming a field without renaming the key
     * leaves the field without its text.
     */
    public static String ImportExePage2_browse;

    public static String ImportExePage2_clear;

    public static String ImportExePage2_enter_prj_name;

    public static String ImportExePage2_folder_select;

    public static String ImportExePage2_launch_cfg_exists;

    public static String ImportExePage2_prj_exists;

    public static String ImportExePage2_source_path;

    public static String ImportExePage2_new_project_name;

    public static String ImportExePage2_existing_project;

    public static String ImportExePage2_search;

    public static String ImportExePage2_create_launch_configuration;

    public static String ImportExePage2_launch_configuration_name;

    public static String ImportExePage2_tool_chain_name;

    public static String ImportExePage2_tool_chain_must_be_set;

    public static String ImportExePage2_specify_src_folder;

    /**
     * Bound with one argument, the CPU name that the validator read from the ELF attributes.
     */
    public static String ImportExePage3_Unsupported_Architecture;

    public static String ImportExePage3_bad_debug;

    public static String ImportExePage3_bad_processor;

    public static String ImportExePage3_browse;

    public static String ImportExePage3_browse_binary;

    public static String ImportExePage3_choose_executable;

    public static String ImportExePage3_description;

    /**
     * Returned by the validator when the chosen path does not exist. ImportExePage3_not_an_exe
     * covers files that the binary parser does not report as executables.
     */
    public static String ImportExePage3_does_not_exist;

    public static String ImportExePage3_no_access;

    public static String ImportExePage3_not_an_exe;

    public static String ImportExePage3_select_executable;

    public static String ImportExePage3_select_processor;

    public static String ImportExeWizard_NeitherArmNorPower;

    public static String ImportExeWizard_UnknownArm;

    public static String ImportExeWizard_ArmIsNotInTheLingvo;

    public static String ImportExeWizard_cannot_add_children;

    public static String ImportExeWizard_cannot_import;

    public static String ImportExeWizard_choose_exe;

    public static String ImportExeWizard_error_import;

    public static String ImportExeWizard_exe_files;

    public static String ImportExeWizard_import_exe_files;

    public static String ImportExeWizard_no_processor;

    public static String ImportExeWizard_select_file_or_dir_to_search;

    public static String ImportExeWizard_import_exe_page_wizard_title;

    public static String ImportExeWizard_import_exe_page_one_title;

    public static String ImportExeWizard_import_exe_page_two_title;

    public static String ImportExeWizard_Hardware_page;

    public static String ImportExeWizard_HardwareSpecification_Error;

    public static String ImportExeWizard_ExecutableFile_Error;

    public static String ImportWizard_ProjectDoesNotExist_Error;

    public static String ImportWizard_ElementListSelectionDialog_Title;

    public static String ImportWizard_ElementListSelectionDialog_Message;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, ImportExecMessages.class);
    }

    /**
     * Although it is declared after the static block, this field is still filled, because a field
     * without an initializer is not reassigned after initializeMessages has run.
     */
    public static String ImportExecConfigurationPage_launch_type_not_specified;
}
