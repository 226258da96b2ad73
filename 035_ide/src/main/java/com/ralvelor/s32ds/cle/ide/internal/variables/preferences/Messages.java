/*
 * Holds the localized strings used by the activator and the preference UI. When the class loads,
 * each public static field is filled from the messages properties bundle by matching the field
 * name to a key.
 */
package com.ralvelor.s32ds.cle.ide.internal.variables.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name passed to NLS.initializeMessages; the properties file has to sit at this package
	 * path.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.internal.variables.preferences.messages"; //$NON-NLS-1$

	public static String CleIdePreferencesActivator_trying_to_add_unknown_variable;

	public static String CleIdeStringVariablePreferencePage_variable_header;
	public static String CleIdeStringVariablePreferencePage_value_header;
	public static String CleIdeStringVariablePreferencePage_description_header;
	public static String CleIdeStringVariablePreferencePage_contributed_by;
	public static String CleIdeStringVariablePreferencePage_page_description;
	public static String CleIdeStringVariablePreferencePage_page_edit;
	public static String CleIdeStringVariablePreferencePage_page_button_edit_text;

	public static String CleIdeMultipleInputDialog_value_label;
	public static String CleIdeMultipleInputDialog_description_label;
	public static String CleIdeMultipleInputDialog_browse;
	public static String CleIdeMultipleInputDialog_select_file;

	public static String VariablesRegistry_category_is_null;
	public static String CleIdeVariableLabelProvider_variable_manager_is_null;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is only used through its static fields.
	 */
	private Messages() {}
}
