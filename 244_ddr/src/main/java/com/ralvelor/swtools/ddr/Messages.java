/*
 * Holds the DDR tool's localized strings. The static block has Eclipse NLS fill each public static
 * String field from the com.ralvelor.swtools.ddr.messages bundle, matching each field name to a
 * key of the same name.
 */
package com.ralvelor.swtools.ddr;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ddr.messages"; //$NON-NLS-1$
	
	public static String ValidationProblemResource;
	public static String Help_Message_ToolTip;
	
	public static String DDRController_ControlMap_Init;
	public static String DDRController_ControlMap_InitJob;
	public static String DDRController_UpdateStorage;
	public static String DDRController_ToolDisabled;
	public static String DDRController_JobTitle_Prepare_Assigns;

	public static String DDRController_SetParameterError;
	
	/**
	 * These fields start as empty strings rather than null, unlike the others; bundle
	 * initialization can still overwrite them with values read from the bundle.
	 */
	public static String DDRStartup_DisclaimerMessage = ""; //$NON-NLS-1$
	public static String DDRStartup_DisclaimerTitle = ""; //$NON-NLS-1$
	public static String DDRStartup_TermsAndConditionsLink = ""; //$NON-NLS-1$
	
	public static String DDRController_Generate_Code_Tooltip = ""; //$NON-NLS-1$
	public static String DDRController_Advanced_Mode_Tooltip = ""; //$NON-NLS-1$
	
	public static String DDRController_Generate_Code_State_job;
	
	public static String ConfigurationTreeView_UpdateDataModel_JobName;
	public static String ConfigurationTreeView_GenerateUISettings_Job;
	public static String ConfigurationTreeView_ExpandCollapse_ButtonTooltip;
	public static String ConfigurationTreeView_ModeLabel_Text;
	public static String ConfigurationTreeView_ConfigurationReloaded_Job;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor keeps the class a holder of static fields only.
	 */
	private Messages() {
	}
}
