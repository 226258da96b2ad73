/*
 * Holds the translated strings for the preference page, which NLS fills from a properties bundle
 * when the class is first loaded.
 */
package com.ralvelor.s32ds.rcp.collateral.server.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
    private static final String PATH_TO_MESSAGES = "com.ralvelor.s32ds.rcp.collateral.server.ui.messages";//$NON-NLS-1$

	private Messages() {
	}

	public static String DefaultPort;
	public static String AlternativePortsRange;

	static {
		// Fields declared below this block have no initializer, so the values NLS puts into them
		// here are not overwritten.
		NLS.initializeMessages(
				PATH_TO_MESSAGES, Messages.class);
	}
	
	public static String CollateralServerPreferencePage_DefaultPortIsInvalid;
	public static String CollateralServerPreferencePage_MinimalPortRangeIsInvalid;
	public static String CollateralServerPreferencePage_MaximalPortRangeIsInvalid;
	public static String CollateralServerPreferencePage_NotNullNumericField;
}
