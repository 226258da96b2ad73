/*
 * NLS message holder: the static block fills each public String field from the bundle entry whose
 * key matches the field name.
 */
package com.ralvelor.swtools.configuration.preferences;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.osgi.util.NLS;

@NonNullByDefault
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.swtools.configuration.preferences.messages"; //$NON-NLS-1$
	public static String WorkbenchPreferencePage_JobTitle = "!!!MISSING MSG!!!";
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
