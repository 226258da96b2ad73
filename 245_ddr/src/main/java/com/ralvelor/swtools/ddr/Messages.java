/*
 * Holds the localized UI strings of the DDR tool as public static fields. The static block loads
 * the com.ralvelor.swtools.ddr.messages bundle through NLS, which assigns each field the bundle
 * value whose key matches the field name. Callers read the fields directly, for example as a
 * MessageFormat pattern.
 */
package com.ralvelor.swtools.ddr;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.ddr.messages"; //$NON-NLS-1$
	public static String ConfigurationTreeView_ConfigurationReloaded_Job;
	public static String ConfigurationTreeView_ExpandCollapse_ButtonTooltip;
	public static String ConfigurationTreeView_GenerateUISettings_Job;
	public static String ConfigurationTreeView_ModeLabel_Text;
	public static String ConfigurationTreeView_ModeLabel_GeneratedTypeId;
	public static String ConfigurationTreeView_UpdateDataModel_JobName;
	public static String DDRController_ControlMap_Init;
	public static String DDRController_ControlMap_InitJob;
	public static String DDRController_JobTitle_Prepare_Assigns;
	public static String DDRController_UpdateStorage;
	public static String DDRController_SetParameterError;
	public static String DefaultViewName;
	public static String RefreshJob;
	public static String Error_MixedConfigurations;
	public static String DDRController_ToolDisabled;
	public static String Help_Message_ToolTip;
	public static String ValidationProblemResource;
	/**
	 * These four fields start as empty strings. Their initializers run before the static block
	 * below, because static initialization follows source order, so any value the bundle assigns
	 * replaces the empty default.
	 */
	public static String DDRStartup_DisclaimerMessage = "";
	public static String DDRStartup_DisclaimerTitle = "";
	public static String DDRStartup_OkMessage = "";
	public static String DDRStartup_TermsAndConditionsLink = "";
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor keeps the class from being instantiated, since every message is
	 * reached through a static field.
	 */
	private Messages() {}
}
