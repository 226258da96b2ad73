/*
 * Holds the localized strings for the data collection preference page; the static block fills the
 * public String fields from the resource bundle named by BUNDLE_NAME when the class loads.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.ui.internal;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class DataCollectionMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.rcp.datacollection.ui.internal.DataCollectionMessages";

	static {
		NLS.initializeMessages(BUNDLE_NAME, DataCollectionMessages.class);
	}

	/**
	 * NLS assigns each field by matching its name to a bundle key.
	 */
	public static String DataCollectionPreferences_Title;
	public static String DataCollectionPreferences_Label_enable;
	public static String DataCollectionPreferences_Label_log_location;
	public static String DataCollectionPreferences_Label_host;
	
}
