/*
 * Its public static strings are filled by NLS from the messages bundle, matched by field name,
 * when the class first loads.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.tad.zephyrrtos.preferences.messages"; //$NON-NLS-1$
	public static String ZephyrRtosPreferencesPageTitle;
	public static String ZephyrRtosPreferencesPageDescription;
	public static String ZephyrRtosOperationTimeout;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
