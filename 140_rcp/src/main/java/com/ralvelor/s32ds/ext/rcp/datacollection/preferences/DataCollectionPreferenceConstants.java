/*
 * Names the preference node and keys that hold data collection settings, with their defaults and a
 * builder for the default log file path.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.preferences;

import java.io.File;

public class DataCollectionPreferenceConstants {
	
	public static final String NODE = "com.ralvelor.s32ds.ext.rcp.datacollection.ui"; //$NON-NLS-1$
	public static final String KEY_ENABLE = "s32ds.datacollection.enable";
	public static final String KEY_LOG_LOCATION = "s32ds.datacollection.log.location";
	public static final String KEY_HOST = "s32ds.datacollection.host";
	
	public static final String KEY_SYSTEM_PROPERTY_DELAY_TRANSFER_TIME = "s32ds.datacollection.system.property.delay.transfer.time"; //$NON-NLS-1$
	
	/**
	 * Stored as text; Boolean.valueOf turns "none" into false, so collection is off by default.
	 */
	public static final String DEFAULT_ENABLE = "none";
	private static final String DEFAULT_DATACOLLECTION_PATH = new StringBuilder(".nxp")
					.append(File.separator)
					.append("s32ds")
					.append(File.separator)
					.append("log.json")
					.toString();
	public static final String DEFAULT_ROOT = "user.home";
	public static final String DEFAULT_HOST = "localhost";
	
	public static final long DEFAULT_DELAY_TRANSFER_TIME = 3600L;

	private DataCollectionPreferenceConstants() {
		// preference constants holder should not be instantiated
	}

	/**
	 * Joins the user.home system property, the separator and the fixed relative path ending in
	 * log.json; if user.home is unset, the result begins with the text "null".
	 */
	public static String getDefaultLogLocation() {
		StringBuilder builder = new StringBuilder();
		builder.append(System.getProperty(DEFAULT_ROOT));
		builder.append(File.separator);
		builder.append(DEFAULT_DATACOLLECTION_PATH);
		return builder.toString();
	}
	
}
