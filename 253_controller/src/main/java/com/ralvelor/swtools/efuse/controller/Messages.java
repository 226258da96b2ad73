/*
 * Holds the eFUSE controller's localized strings, which NLS assigns from the messages bundle when
 * the class is loaded. Each public static field receives the bundle entry whose key matches its
 * name.
 */
package com.ralvelor.swtools.efuse.controller;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties files that NLS.initializeMessages reads in the static block.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.efuse.controller.messages"; //$NON-NLS-1$
	
	public static String Msg_AddressLimit = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String Msg_ChangedEfuseConfig = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * Used as the action label for the dirty configuration change made by a reset to processor
	 * defaults.
	 */
	public static String Controller_Action_ResetToProcessorDefaults = ""; //$NON-NLS-1$
	
	public static String Msg_EmptyFieldValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String Msg_EmptyTextfield = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String Msg_FieldValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	/**
	 * Message of the empty MCU shown when the tool is disabled without a parse failure.
	 */
	public static String Msg_ToolDisabled = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ResetToProcessorDefaultsDialog_ConfirmButton = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	
	public static String ResetToProcessorDefaultsDialog_DeclineButton = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ResetToProcessorDefaultsDialog_Text = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	public static String ResetToProcessorDefaultsDialog_Title = "!!!MISSING MSG!!!"; //$NON-NLS-1$
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	/**
	 * Private because only the static fields are used.
	 */
	private Messages() {
	}
}
