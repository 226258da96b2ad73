/*
 * Holds the localized strings used by the global variables dialog, actions, view and error
 * messages. When the class first loads, NLS fills each public static field from the properties
 * bundle named by BUNDLE_NAME.
 */
package com.ralvelor.s32ds.debug.ide.global.variables;

import org.eclipse.osgi.util.NLS;

public class S32GlobalVariablesMessages extends NLS {
	
	// The plug-in resource bundle name
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.global.variables.s32_global_variables_messages"; //$NON-NLS-1$
	
	/**
	 * Each field is set from the bundle key with the same name, so renaming a field also means
	 * renaming its key in the properties file.
	 */
	public static String AddGlobalVariableDialog_Title;
	public static String AddGlobalVariableDialog_Path_tooltip;
	public static String AddGlobalVariableDialog_Select_all;
	public static String AddGlobalVariableDialog_Select_none;
	public static String AddGlobalVariableDialog_Collapse_all;
	public static String AddGlobalVariableDialog_Expand_all;
	public static String AddGlobalVariableDialog_Variable_format;
	public static String GlobalVariableServices_There_no_mapped_launch_for_dsf_session;
	public static String GlobalVariablesDMVMNode_GlobalVariables_service_is_null;
	public static String GlobalVariablesDMVMNode_Cant_get_expression_size;
	public static String AddGlobalVariableAction_Name;
	public static String RemoveAllGlobalVariablesAction_Name;
	public static String RemoveAllGlobalVariables_message;
	public static String RemoveAllGlobalVariables_title;
	public static String RemoveSelectedGlobalVariableAction_Name;
	public static String ShowPathInNameAction_Name;
	public static String GlobalVar_Exception;
	public static String GlobalVariableView_Debugger_is_not_supported;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, S32GlobalVariablesMessages.class);
	}

	/**
	 * The private constructor blocks instances, because the messages are read only through the
	 * static fields.
	 */
	private S32GlobalVariablesMessages() {}

}
