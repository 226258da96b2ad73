/*
 * NLS message holder whose static initializer fills each public static String field from the
 * messages properties bundle, matching keys to field names.
 */
package com.ralvelor.s32ds.ext.rcp.runtime.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class ProductPreferenceMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.rcp.runtime.ui.preferences.messages"; //$NON-NLS-1$
	
	public static String ProductPreferences_Text;
	public static String ProductPreferences_Show_additional_menu;
	public static String ProductPreferences_Exprort_project_configuration;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ProductPreferenceMessages.class);
	}
}
