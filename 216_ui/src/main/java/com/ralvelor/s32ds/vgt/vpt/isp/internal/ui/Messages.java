/*
 * Supplies the localized user-interface strings of the ISP wizards, pages and validators as static
 * fields. The static initializer hands the class to NLS, which fills each public static String
 * field from the entry with the same key in the bundle named by BUNDLE_NAME; a key absent from the
 * bundle leaves a placeholder message in its field rather than null. Callers read the fields
 * directly, and fields with numbered parts in their names are formatted with NLS.bind, where {0}
 * and {1} take the bound arguments in order.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle, resolved like a class name; it must match the package
	 * path of the bundle file, or every field keeps its placeholder.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.messages"; //$NON-NLS-1$
	/**
	 * Each field name is its lookup key, so renaming a field without renaming its bundle entry
	 * loses that string; this one is bound with a source path and then a target folder.
	 */
	public static String IspImportModelWizard_cannot_copy_file_0_into_1;
	public static String IspImportModelWizard_create_project;
	public static String IspImportModelWizard_create_project_0;
	public static String IspImportModelWizard_error;
	public static String IspImportModelWizard_error_during_scaning_0_directory;
	public static String IspImportModelWizard_import_from_old_model;
	public static String IspImportModelWizard_isp_graph_tool_project;
	public static String IspImportModelWizard_loading;
	public static String IspImportModelWizard_open_project;
	public static String IspImportNewProjectCreationWizardPage_is_not_regular_file;
	public static String IspImportNewProjectCreationWizardPage_should_have_ext;
	public static String IspImportWizardPage_a_project_with_that_name_already_exists_in_the_workspace;
	public static String IspImportWizardPage_cannot_read_the_diagram_file;
	public static String IspImportWizardPage_choose_another;
	public static String IspImportWizardPage_diagram_file_must_be_specified;
	public static String IspImportWizardPage_enter_diagram_name_prefix_or_pattern;
	public static String IspImportWizardPage_host_project_must_be_specified;
	public static String IspImportWizardPage_import_sources_if_exist;
	public static String IspImportWizardPage_invalid_project_name;
	public static String IspImportWizardPage_isp_diagrams_scaner;
	public static String IspImportWizardPage_isp_error_dialog;
	public static String IspImportWizardPage_isp_import_wizard;
	public static String IspImportWizardPage_isp_import_wizard_desc;
	public static String IspImportWizardPage_path;
	public static String IspImportWizardPage_path_host_project;
	public static String IspImportWizardPage_project_name;
	public static String IspImportWizardPage_project_name_must_be_specified;
	public static String IspImportWizardPage_project_where_sources_generated;
	public static String IspImportWizardPage_select_host_project;
	public static String IspImportWizardPage_select_diagram;
	public static String IspImportWizardPage_select_diagram_dialog;
	public static String IspImportWizardPage_select_project;
	public static String IspImportWizardPage_use_model_project;
	public static String IspImportWizardPage_workspace_projects;
	public static String IspProjectWizardPage_emit_static_sequencer;
	public static String IspUiValidator_empty_value;
	public static String IspUiValidator_header_already_has_been_added;
	public static String IspUiValidator_path_to_header_not_defined;
	public static String IspUiValidator_the_key_0_already_exists;
	public static String IspUiValidator_the_key_is_empty;
	public static String IspUiValidator_value_should_be_integer;
	public static String IspProjectWizard_title;
	public static String IspProjectWizard_projectPage_title;
	public static String IspProjectWizard_projectPage_description;
	public static String IspProjectWizard_modelPage_title;
	public static String IspProjectWizard_modelPage_description;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class serves only as a holder of static strings.
	 */
	private Messages() {
	}
}
