package com.ralvelor.swtools.kex.analytics;

import com.ralvelor.annotation.NonNull;

/**
 * Definition of constants exchanged in analytics module 
 */
public class IAnalyticsConstantsPower {
	/** Action to generate HTML report */
	public static @NonNull final String ACTION_HTML_REPORT = "html_report"; //$NON-NLS-1$
	/** Action to change MCU */
	public static @NonNull final String ACTION_MCU_SELECTED = "mcu_select"; //$NON-NLS-1$
	/** Action to select family */
	public static @NonNull final String  ACTION_FAMILY_SELECTED = "family_select"; //$NON-NLS-1$
	/** Action to change tab */
	public static @NonNull final String  ACTION_TAB_SELECTED = "tab_select"; //$NON-NLS-1$
	/** Create new power mode */
	public static @NonNull final String  ACTION_STEP_CREATED = "step_create"; //$NON-NLS-1$
	/** Duplicate power mode */
	public static @NonNull final String  ACTION_STEP_DUPLICATED = "step_duplicate"; //$NON-NLS-1$
	/** Delete power mode */
	public static @NonNull final String  ACTION_STEP_DELETED = "step_delete"; //$NON-NLS-1$
	/** Load project */
	public static @NonNull final String  ACTION_PROJECT_LOAD = "project_load"; //$NON-NLS-1$
	/** Save project */
	public static @NonNull final String  ACTION_PROJECT_SAVE = "project_save"; //$NON-NLS-1$
	/** Clear project */
	public static @NonNull final String  ACTION_PROJECT_CLEAR = "project_clear"; //$NON-NLS-1$
	/** New project */
	public static @NonNull final String  ACTION_PROJECT_NEW = "project_new"; //$NON-NLS-1$


	/**
	 * Battery setting action IDs, one per setting: selection, type, series, parallel, nominal and
	 * cutoff voltage, capacity, self-discharge and peak current. Each value is distinct, and none
	 * ends with the space that ACTION_STEP_VALUE_PREFIX carries.
	 */
	public static @NonNull final String ACTION_BATTERY_SELECTED = "battery_select"; //$NON-NLS-1$
	public static @NonNull final String ACTION_BATTERY_TYPE_SELECTED = "battery_type_select"; //$NON-NLS-1$
	public static @NonNull final String ACTION_BATTERY_SERIES = "battery_series"; //$NON-NLS-1$
	public static @NonNull final String ACTION_BATTERY_PARALLEL = "battery_parallel"; //$NON-NLS-1$
	public static @NonNull final String ACTION_BATTERY_NOMINAL_VOLTAGE = "battery_nominal_voltage"; //$NON-NLS-1$
	public static @NonNull final String ACTION_BATTERY_CUTOFF_VOLTAGE = "battery_cutoff_voltage"; //$NON-NLS-1$
	public static @NonNull final String ACTION_BATTERY_CAPACITY = "battery_capacity"; //$NON-NLS-1$
	public static @NonNull final String ACTION_BATTERY_SELF_DISCHARGE = "battery_self_discharge"; //$NON-NLS-1$
	public static @NonNull final String ACTION_BATTERY_PEAK_CURRENT = "battery_peak_current"; //$NON-NLS-1$

	/**
	 * Step import and export use the noun-first form of the other step_* IDs. The common
	 * ACTION_EXPORT_DATA in IAnalyticsConstants uses "export_data", so the two are different IDs.
	 */
	public static @NonNull final String ACTION_EXPORT_STEP = "step_export"; //$NON-NLS-1$
	public static @NonNull final String ACTION_IMPORT_STEP = "step_import"; //$NON-NLS-1$

	/**
	 * The value is "warnings_option", not a *_change form like ACTION_VARIABLE_CHANGE. Match it
	 * exactly when searching collected logs.
	 */
	public static @NonNull final String ACTION_WARNINGS_CHANGE = "warnings_option";  //$NON-NLS-1$
	
	/** Clock advisor set frequency */
	public static @NonNull final String ACTION_CLOCK_ADVISOR_SET = "advisor_clock_set";  //$NON-NLS-1$

	/**
	 *	ID of action in case of Power Mode step move up  within profile
	 */
	public static @NonNull final String ACTION_STEP_MOVE_UP = "step_move_up"; //$NON-NLS-1$
	/**
	 *	ID of action in case of Power Mode step move down within profile
	 */
	public static @NonNull final String ACTION_STEP_MOVE_DOWN = "step_move_down"; //$NON-NLS-1$

	/**
	 * 	ID prefix of action in case of setting Power Mode step value (anormal operation)
	 */
	public static @NonNull final String ACTION_STEP_VALUE_PREFIX = "step_value "; //$NON-NLS-1$

	/**
	 *	ID of action in case that value of variable has been changed
	 */
	public static @NonNull final String ACTION_VARIABLE_CHANGE = "variable_change"; //$NON-NLS-1$

	
	/** Periphery - component duty changed */
	public static final @NonNull String ACTION_PERIPHERY_DUTY = "peripheral_duty"; //$NON-NLS-1$
	/** Periphery - component global current changed */
	public static final @NonNull String ACTION_PERIPHERY_ADD_CURRENT = "peripheral_current"; //$NON-NLS-1$
	/** Periphery - component enabled (aka loads, advances mode) changed */
	public static final @NonNull String ACTION_PERIPHERY_ENABLE = "periphery_enable"; //$NON-NLS-1$
	/** Load example from example list */
	public static final @NonNull String ACTION_EXAMPLE_LOAD = "example_load"; //$NON-NLS-1$
	/** Transition times dialog */
	public static final @NonNull String ACTION_TRANSITION_TIMES_DIALOG = "transition_times_dialog"; //$NON-NLS-1$
}
