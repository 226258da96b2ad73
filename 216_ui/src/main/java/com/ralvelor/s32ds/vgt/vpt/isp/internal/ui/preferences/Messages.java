/*
 * Holds the two localized labels of the camera-type preference page, filled by NLS from the bundle
 * named by BUNDLE_NAME when the class loads.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.preferences.messages"; //$NON-NLS-1$
	public static String IspPreferencesPage_mipi_camera_types;
	public static String IspPreferencesPage_viu_camera_types;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
