/*
 * Holds localized message strings as public static fields that Eclipse NLS fills from the named
 * resource bundle when the class is first loaded; callers read the fields directly, and the
 * private constructor keeps the class from being instantiated.
 */
package com.ralvelor.swtools.common.uct.utils;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/** The bundle name. */
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.common.uct.utils.messages"; //$NON-NLS-1$

	/**
	 * Each field name must match a key in the bundle's properties file, because NLS binds values
	 * by field name; renaming a field without also renaming its key leaves that message
	 * unresolved.
	 */
	public static String BinaryInvalidValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String BinaryInvalidWidthValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String DecimalHexadecimalInvalidValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String EmptyTextfield = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String ErrMsg_FileCannotBeFound = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String ErrMsg_InvalidHexString = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String ErrMsg_InvalidHexStringLength = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String HexadecimalInvalidValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String InvalidTextfieldValueZero = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String InvalidWidthValue = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String Msg_CorruptedMcuData = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String Msg_LoadingRegistersDb = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	public static String Msg_NoMcuSelected = "!!!MISSING MSG!!!"; //$NON-NLS-1$

	/**
	 * Instantiates a new messages.
	 * 
	 */
	private Messages() {
		// Hiding the constructor
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
