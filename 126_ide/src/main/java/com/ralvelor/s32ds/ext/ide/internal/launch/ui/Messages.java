/*
 * Holds the localized strings for the session dialog; the static initializer fills each public
 * field from the properties bundle named by BUNDLE_NAME.
 */
package com.ralvelor.s32ds.ext.ide.internal.launch.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.ide.internal.launch.ui.messages"; //$NON-NLS-1$

	public static String SessionAction_CommonMessage;
	public static String SessionAction_WarningTitle;
	public static String SessionAction_Yes;
	public static String SessionAction_No;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
