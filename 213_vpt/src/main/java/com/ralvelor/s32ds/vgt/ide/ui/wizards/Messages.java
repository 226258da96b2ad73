/*
 * Holds the translated texts of the wizards as public static strings. The static initializer has
 * NLS fill each field from the entry of the properties bundle whose key equals the field name, so
 * a field and its key must be renamed together.
 */
package com.ralvelor.s32ds.vgt.ide.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name of the properties bundle the fields are read from.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.vgt.ide.ui.wizards.messages"; //$NON-NLS-1$

	public static String ProjectNameMvc_project_name;
	public static String VgtProjectWizardPage_use_default_location;
	public static String VgtProjectWizardPage_location;
	public static String VgtProjectWizardPage_browse;
	public static String VgtProjectWizardPage_target_project;
	public static String VgtProjectWizardPage_project_name_must_be_specified;
	public static String VgtProjectWizardPage_project_exists;
	public static String VgtProjectWizardPage_location_must_be_specified;
	public static String VgtProjectWizardPage_target_project_does_not_exist;
	public static String VgtProjectWizardBase_creation_error;
	public static String VgtModelWizard_project;
	public static String VgtModelWizard_project_must_be_selected;
	public static String VgtModelWizard_model_exists;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, because the class only holds static fields.
	 */
	private Messages() {
	}
}
