package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNullByDefault;

/**
 * ACTION_PROJECT_NEW has the same value as IAnalyticsConstantsPower.ACTION_PROJECT_NEW. Change
 * both together or the two will record different IDs for a new project.
 */
@NonNullByDefault
public class IAnalyticsConstants {
	/* Product and action IDs */
	public static final String ACTION_PROJECT_NEW = "project_new"; // force analytics log for new project	    //$NON-NLS-1$
	public static final String ACTION_PROJECT_CLONE = "project_clone"; // force analytics log for project clone //$NON-NLS-1$
	public static final String PROJECT_ACTION_CLI = "cli"; 		//$NON-NLS-1$
	public static final String PROJECT_ACTION_CLI_GLOBAL = "global"; // for global switched off analytics	//$NON-NLS-1$

	public static final String ACTION_SESSION_START = "session_start";	//$NON-NLS-1$
	public static final String ACTION_SESSION_RESTART = "session_restart";	//$NON-NLS-1$
	/**
	 * DesktopAnalytics.logSessionStop writes these session values as literals rather than through
	 * these constants. Keep "session_end", "session_statistics" and "session_length" identical in
	 * both places.
	 */
	public static final String ACTION_SESSION_END = "session_end";	//$NON-NLS-1$
	public static final String ACTION_ERROR = "error";	//$NON-NLS-1$
	public static final String ACTION_NOT_SUPPORTED_MCU = "not_supported_mcu";	//$NON-NLS-1$

	public static final String DESKTOP_SESSION_STATS = "desktop_statistics"; //$NON-NLS-1$
	public static final String SESSION_DATA_STATS = "session_statistics"; 	//$NON-NLS-1$
	public static final String SESSION_DATA_STATS_LENGTH = "session_length";//$NON-NLS-1$

	/* User actions actionDetail */
	public static final String ACTION_WIZARD = "wizard";  //$NON-NLS-1$
	public static final String ACTION_BUTTON = "button";  //$NON-NLS-1$

	public static final String WIDGET_KEY_TEST_ID = "test-id";  //$NON-NLS-1$
	public static final String WIDGET_KEY_DETAIL = "analytics-detail"; //$NON-NLS-1$

	public static final String ACTION_DOWNLOAD_FILE = "download_file"; //$NON-NLS-1$
	public static final String ACTION_DOWNLOAD_DIR = "download_dir"; //$NON-NLS-1$
	public static final String ACTION_PROJECT_STORAGE = "restapi_storage";  //$NON-NLS-1$
	public static final String ACTION_ANALYTICS_UPLOAD = "analytics_upload";  //$NON-NLS-1$

	/*
	 * Common statistics constants
	 */
	public static final String ACTION_EXPORT_DATA = "export_data";  //$NON-NLS-1$


}
