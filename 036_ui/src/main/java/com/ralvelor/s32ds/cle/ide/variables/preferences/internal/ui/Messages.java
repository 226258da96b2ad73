/*
 * Holds the localized strings for the variables preference page, tree and edit dialog. The Eclipse
 * NLS mechanism fills these public static fields from the messages properties bundle when the
 * class loads.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    /**
     * Base name of the properties bundle; each public String field below is looked up by its own
     * field name as the key.
     */
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui.messages"; //$NON-NLS-1$

    public static String S32DSVariablesTreeViewer_name;

    public static String S32DSVariablesTreeViewer_value;

    public static String S32DSVariablesTreeViewer_description;

    public static String S32DSVariablesTreeViewer_contributed_by;

    public static String S32DSVariablesPreferencePage_configure_s32ds_variables;

    public static String S32DSVariableEditDialog_edit_variable_0;

    public static String S32DSVariablesPreferencePage_edit;

    public static String S32DSVariablesTreeViewer_copy;

    public static String S32DSVariableEditDialog_name;

    public static String S32DSVariableEditDialog_value;

    public static String S32DSVariableEditDialog_description;

    public static String S32DSVariableEditDialog_browse;

    public static String S32DSVariableEditDialog_reset_to_default_value;

    /**
     * Pattern for NLS.bind with four arguments: name, value, description and contributing plug-in
     * id, in that order.
     */
    public static String S32DSVariable_0_1_2_3;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
