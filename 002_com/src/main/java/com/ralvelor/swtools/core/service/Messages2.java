/*
 * Defines localized message texts for this package: the static initializer hands the class to
 * Eclipse NLS, which loads the messages2 properties bundle and assigns each public static String
 * field the value whose key matches the field name. Callers only read the fields, so the class
 * must be loaded before any text is used.
 */
package com.ralvelor.swtools.core.service;

import org.eclipse.osgi.util.NLS;

public class Messages2 extends NLS{

	/**
	 * Base name of the properties bundle, resolved relative to the classpath in this package.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.service.messages2"; //$NON-NLS-1$

	/**
	 * Private so the class works only as a holder of static fields.
	 */
	private Messages2() {
	}

	/**
	 * Fields stay non-final because NLS assigns them reflectively at class initialization;
	 * renaming one requires renaming its key in the bundle.
	 */
	public static String PE_API_PEApplication_assert_AttemptCallFinalization;
	public static String PE_API_PEApplication_assert_PEAppAlreadyInited;
	public static String PE_API_PEApplication_dontShowAgain;

	public static String PE_API_PEApplication_Error;

	public static String PE_API_PEApplication_error_CantShowConfigurationPage;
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
	public static String PE_API_PEApplication_Error_Ignore;
	public static String PE_API_PEApplication_Error_Exit;
	public static String PE_API_PEApplication_Label_Service;
	public static String PE_API_PEApplication_locatoin_PExService;
	public static String PE_API_PEApplication_message_Configure3rdPartyTools;
	public static String PE_API_PEApplication_message_SuccessStart;
	public static String PE_API_PEApplication_message_WaitForPExStartup;
	public static String PE_API_PEApplication_performance_StartPExService;
	public static String PE_API_PEApplication_task_Initialization;
	public static String PE_API_PEApplication_task_StartingPExService;
	public static String PE_API_PEApplication_title_Configure3rdPartyTools;

	static {
		// Runs once when the class loads, filling every field declared above.
		NLS.initializeMessages(BUNDLE_NAME, Messages2.class);
	}

}
