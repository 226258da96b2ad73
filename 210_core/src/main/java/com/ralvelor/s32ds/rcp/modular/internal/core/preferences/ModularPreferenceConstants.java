package com.ralvelor.s32ds.rcp.modular.internal.core.preferences;

/**
 * ModularPreferenceConstants holds the modular installation preference keys and values.
 */
public class ModularPreferenceConstants {
	
	/**
	 *	Defines the current state of Modular Installation. 
	 * 
	 */
	public static final String PREF_MI_ENABLED = "enabled";
	
	/**
	 *	Defines Modular Installation schedule. 
	 * 
	 */
	public static final String PREF_MI_SCHEDULE = "schedule";
	
	/**
	 *	Defines if the Unsuitable package dialog will be shown  
	 *  during the modular installation (when the automatic
	 * 	update/initialization runs).
	 */
	public static final String PREF_MI_SHOW_UNSUITABLE_PACKAGE_DIALOG = "showUnsuitablePacksDialod";	

	
	/**
	 *	Defines task performed on startup.
	 * 
	 */
	public static final String PREF_MI_ON_STARTUP = "on-startup";
	
	/**
	 *	Defines the next moment when the task will be performed. 
	 * 
	 */
	public static final String PREF_MI_ON_SCHEDULE = "on-schedule";
	
	/**
	 * Defines the scheduler options for updating packs.
	 * 
	 */
	public static final String PREF_MI_ON_FUZZY_SCHEDULE = "on-fuzzy-schedule"; 
	
	/**
	 *	Defines if automatic initialization task was done.
	 * 
	 */
	public static final String PREF_AUTO_MI_INIT = "autoUpdateInit";
	
	/**
	 * Defines delay time in a human readable fashion.
	 */
	public static final String PREF_DELAY_RECURRENCE = "p-delay-recurrence";
	
	/**
	 * Last time user started check for update
	 */
	public static final String PREF_LAST_CHECK_FOR_UPDATES = "lastAutoCheckForUpdates";
	
	/**
	 * Defaults to true, both in the default scope and after a reset through setDefault.
	 */
	public static final String PREF_MI_SHOW_ON_START_UP = "showOnStartUp";
	
	/**
	 * A reset through setDefault leaves this key untouched.
	 */
	public static final String PREF_MI_STORED_PACKS_ID_SET = "storedPacksIdSet";
	
	/**
	 * A reset copies this value from the default scope, or an empty string if none is set there.
	 */
	public static final String PREF_MI_STORED_REPOSITORIES = "storedRepositories";
	
	/**
	 * Indicate that update job is MI initialization job. Not MI auto update job.
	 */
	public static final String PREF_MI_IS_INIT = "is-initialization";
	
	/**
	 * Connection settings; by default overlapHttp is on, the timeout is off and its value is 0.
	 */
	public static final String PREF_MI_OVERLAP_HTTP = "overlapHttp";
	public static final String PREF_MI_USE_TIMEOUT = "useTimeout";
	public static final String PREF_MI_TIMEOUT_VALUE = "timeoutValue";
	/**
	 * Defines if the initialization job runs in background mode.
	 */
	public static final String PREF_MI_INIT_JOB_RUN_IN_BACKGROUND = "initJobRunInBackground";
	/**
	 * The stored string, not the constant's name, is the key saved in the preference store;
	 * changing it orphans values already saved.
	 */
	public static final String PREF_MI_SHOW_DUPLICATE_PACK_WITH_DIFF_ID = "duplicate_pack_diff_id_pref_store_key";
	
}
