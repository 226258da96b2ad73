/*
 * Holds the localized message and label strings for the service plug-in as public static fields.
 * Eclipse NLS fills them in once, when the class is first loaded, from the properties bundle named
 * by BUNDLE_NAME. Callers read a field such as Messages2.PE_API_PEApplication_Error directly.
 * There is no lookup method and no instance.
 */
package com.ralvelor.swtools.core.service;

import org.eclipse.osgi.util.NLS;

public class Messages2 extends NLS{
	/**
	 * Base name of the properties bundle. NLS resolves it through the class loader of Messages2
	 * and also looks for locale-suffixed variants of the same base name, so translations sit
	 * beside the default file.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.service.messages2"; //$NON-NLS-1$
	/**
	 * NLS matches fields to keys by exact name, so renaming a field here without renaming its key
	 * in the bundle leaves the field without its text. The order of the fields does not matter.
	 */
	public static String PE_API_PEApplication_assert_AttemptCallFinalization;
	public static String PE_API_PEApplication_assert_PEAppAlreadyInited;
	public static String PE_API_PEApplication_dontShowAgain;
	public static String PE_API_PEApplication_Info_UsingLicenseFileFromEnviVar;
	public static String PExInspectorItemAPI_Error_NoElement;
	public static String PExInspectorItemAPI_Error_NoItem;
	public static String PExInspectorItemAPI_Error_NoProject;
	public static String PExInspectorItemAPI_LoadStateFailedDueToRequiredValue;
	public static String PE_API_PEApplication_Error;
	public static String PE_API_PEApplication_error_CantShowConfigurationPage;
	public static String PE_API_PEApplication_error_CouldNotFindLicenseFile;
	public static String PE_API_PEApplication_error_CouldNotOpenProjectPExNotInited;
	public static String PE_API_PEApplication_error_FAILURE_FAILURE;
	public static String PE_API_PEApplication_error_PExCfgNotFoundCorrupted;
	public static String PE_API_PEApplication_error_PExCriticalError;
	public static String PE_API_PEApplication_error_PExIDEversionMismatch;
	public static String PE_API_PEApplication_error_PExInitNoMSXML;
	public static String PE_API_PEApplication_error_PExRegistrationFailed;
	public static String PE_API_PEApplication_error_PExUnableInitService;
	public static String PE_API_PEApplication_error_StartPExFailed;
	public static String PE_API_PEApplication_error_UpdateCDBFailed;
	public static String PE_API_PEApplication_Error_PEdirNotFound;
	public static String PE_API_PEApplication_Label_Service;
	public static String PE_API_PEApplication_locatoin_PExService;
	public static String PE_API_PEApplication_message_Configure3rdPartyTools;
	public static String PE_API_PEApplication_message_SuccessStart;
	public static String PE_API_PEApplication_message_updateCDB;
	public static String PE_API_PEApplication_message_UpdateFinished;
	public static String PE_API_PEApplication_message_WaitForPExStartup;
	public static String PE_API_PEApplication_OpenPreferences;
	public static String PE_API_PEApplication_performance_StartPExService;
	public static String PE_API_PEApplication_performance_UpdateCDBaction;
	public static String PE_API_PEApplication_task_Initialization;
	public static String PE_API_PEApplication_task_InitLicenseManager;
	public static String PE_API_PEApplication_task_StartingPExService;
	public static String PE_API_PEApplication_task_UpdateCDB;
	public static String PE_API_PEApplication_task_UpdatingCategories;
	public static String PE_API_PEApplication_title_Configure3rdPartyTools;

	public static String PE_API_PEApplication_Error_Ignore;
	public static String PE_API_PEApplication_Error_Exit;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages2.class);
	}

	/**
	 * The constructor is private because the class only holds static fields and is never
	 * instantiated.
	 */
	private Messages2() {
	}
}
