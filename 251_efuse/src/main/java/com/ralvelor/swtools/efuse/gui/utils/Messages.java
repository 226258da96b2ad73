/*
 * Holds localized UI strings for the eFuse GUI utilities: Eclipse NLS loads the bundle named by
 * BUNDLE_NAME when the class initializes and assigns entries to the public static fields with
 * matching names. Callers such as the file dialogs, the overwrite prompt and the binary table
 * tooltips read those fields directly.
 */
package com.ralvelor.swtools.efuse.gui.utils;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {	
	/**
	 * Base name of the properties bundle; its keys must match the field names below exactly,
	 * because NLS matches entries by name.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.efuse.gui.utils.messages"; //$NON-NLS-1$
	
	/**
	 * These initial values are assigned first; the static block below runs afterwards in textual
	 * order, so bundle entries replace them.
	 */
	public static String Btn_Cancel = "!!!MISSING MSG!!!";	
	public static String SavePanelTitle = "!!!MISSING MSG!!!";
	public static String WarningMsg_LostSync = "!!!MISSING MSG!!!";
	public static String ErrorAlertTitle = "!!!MISSING MSG!!!";
	public static String ErrMsg_CreateNewFile = "!!!MISSING MSG!!!";
	public static String ErrMsg_WriteToFile = "!!!MISSING MSG!!!";
	public static String ExportConfiguration = "";
	public static String ExportConfigurationMessage = "";
	public static String ErrorMsg_FileDoesNotExist = "!!!MISSING MSG!!!";
	public static String Btn_Yes = "!!!MISSING MSG!!!";
	public static String Btn_No = "!!!MISSING MSG!!!";
	public static String BinaryFile = "!!!MISSING MSG!!!";
	public static String ELFFile = "!!!MISSING MSG!!!";
	public static String AllTypes = "!!!MISSING MSG!!!";
	public static String Btn_AddFuseWord = "!!!MISSING MSG!!!";
	public static String ErrorTitle_InvalidFile = "!!!MISSING MSG!!!";
	public static String ImportEfuseImage = "!!!MISSING MSG!!!";
	public static String ImportTitle_Confirmation = "!!!MISSING MSG!!!";
	public static String ImportMessage_DoYouWantToSaveConfig = "!!!MISSING MSG!!!";
	public static String Confirm_SaveAs = "!!!MISSING MSG!!!";
	public static String DefaultExportFileName = "!!!MISSING MSG!!!";
	/**
	 * Used as a MessageFormat pattern, with the file name supplied as argument {0}.
	 */
	public static String Overwrite_Message = "!!!MISSING MSG!!!";
	public static String ImportEfuseEmptyFile = "!!!MISSING MSG!!!";
	public static String ImportEfuseInvalidFile = "!!!MISSING MSG!!!";
	public static String ImportEfuseInvalidHeader = "!!!MISSING MSG!!!";
	public static String SerialBootTooltip = "!!!MISSING MSG!!!";
	public static String EfuseTooltip = "!!!MISSING MSG!!!";
	public static String ReservedTooltip = "!!!MISSING MSG!!!";
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
