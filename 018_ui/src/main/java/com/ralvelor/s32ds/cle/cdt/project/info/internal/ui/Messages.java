/*
 * Holds the localized texts of the project-info import and export wizards as public static fields
 * that the static initializer fills from the messages resource bundle through Eclipse NLS. Each
 * field is looked up by its own name as the key, so renaming a field without renaming its key
 * leaves it unresolved. Callers read the fields directly and insert arguments where a text has
 * placeholders.
 */
package com.ralvelor.s32ds.cle.cdt.project.info.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * Base name of the properties bundle that NLS loads through the class loader of Messages, so
     * it must match the messages file in this package.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.messages"; //$NON-NLS-1$
    public static String ProjectInfoPage_browse;

    public static String ImportProjectInfoPage_new_project_title;
    public static String ImportProjectInfoPage_analyzing;
    public static String ImportProjectInfoPage_xml_format_broken;
    public static String ImportProjectInfoPage_xml_format_error_unknown;
    public static String ImportProjectInfoPage_create_project_title;
    public static String ImportProjectInfoPage_create_project_description;
    public static String ImportProjectInfoPage_xml_file;
    public static String ImportProjectInfoPage_no_processor_pt_0;
    public static String ImportProjectInfoPage_no_project_type_found;
    public static String ImportProjectInfoPage_provide_file;
    public static String ImportProjectInfoPage_wrong_value_type;
    public static String ImportProjectInfoPage_select_file;
    public static String ImportProjectInfoPage_select_pt;
    public static String ImportProjectInfoPage_select_bc;
    public static String ImportProjectInfoPage_create_lc;

    /**
     * ExportProjectInfoPage_generate_pi_title is filled in with String.format while the
     * description goes through NLS.bind, so the two texts need different placeholder syntaxes, %s
     * versus {0}.
     */
    public static String ExportProjectInfoPage_generate_pi_title;
    public static String ExportProjectInfoPage_generate_pi_description;
    public static String ExportProjectInfoPage_use_absolute_paths;
    public static String ExportProjectInfoPage_use_default_paths;
    public static String ExportProjectInfoPage_cannot_export_link;
    public static String ExportProjectInfoPage_cannot_export_sdk;
    public static String ExportProjectInfoPage_linker_resource_error;
    public static String ExportProjectInfoPage_select;
    public static String ExportProjectInfoPage_set_output;
    public static String ExportProjectInfoPage_not_c_project;
    public static String ExportProjectInfoPage_no_project_0_config;
    public static String ExportProjectInfoPage_no_hardware_in_project;
    public static String ExportProjectInfoPage_no_valid_config_in_project;

    public static String ProjectInfoExporter_export_error_title;

    /**
     * ProjectInfoImportWizard_name_0_conflicts_existing is bound with NLS.bind to the project name
     * of the import settings.
     */
    public static String ProjectInfoImportWizard_wizard_title;
    public static String ProjectInfoImportWizard_name_0_conflicts_existing;
    public static String ProjectInfoImportWizard_error_project_creation;
    public static String ProjectInfoImportWizard_project_creation_interruptted;
    public static String ProjectInfoImportWizard_project_creation_title;

    /**
     * ProjectInfoExportWizard_export_error is both the default window title set in init and the
     * title of the error dialog in getStartingPage; the wizard title goes through String.format
     * with the project name.
     */
    public static String ProjectInfoExportWizard_wizard_title;
    public static String ProjectInfoExportWizard_export_error;
    public static String ProjectInfoExportWizard_no_project;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private constructor: the class only holds static fields filled in by NLS and is never
     * instantiated.
     */
    private Messages() {
    }
}
