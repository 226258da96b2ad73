/*
 * Holds the localized labels for the layout preference page. When the class loads, the static
 * block fills each public static field from the key with the same name in the messages bundle, so
 * field names and bundle keys must match.
 */
package com.ralvelor.s32ds.gte.isp.internal.layout;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.isp.internal.layout.messages"; //$NON-NLS-1$

	public static String IspLayoutPreferencesPage_isp_layout_direction;
	public static String IspLayoutPreferencesPage_isp_layout_direction_description;
	public static String IspLayoutPreferencesPage_left_right;
	public static String IspLayoutPreferencesPage_top_down;

	public static String IspLayoutPreferencesPage_align_bordered_nodes;
	
	public static String IspLayoutPreferencesPage_enable_style_configuration;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
