/*
 * Defines the preference keys (P_), the display labels taken from Messages (L_) and the stored
 * values (V_) for where RTOS logs are written, plus a label/value table for a radio group.
 */
package com.ralvelor.s32ds.tad.common.preferences;

import com.ralvelor.s32ds.tad.common.messages.Messages;

/**
 * Holds constants used in preferences subsystem by the Task Aware Debugger.
 */
public interface IPreferencesConstants {

	/**
	 * TadPreferences adds its getPreferencesPrefix result in front of these keys; that prefix is
	 * empty unless a subclass overrides it.
	 */
	public final static String P_RTOS_LOGGING_LOCATION = "rtosLoggingLocation";
	public final static String P_RTOS_LOGGING_LOCATION_CUSTOM_PATH = "rtosLoggingLocationCustomPath";

	public final static String L_RTOS_LOGGING_LOCATION = Messages.Log_LocationDescription;
	public final static String L_RTOS_LOGGING_OMIT = Messages.Log_DontSave;
	public final static String L_RTOS_LOGGING_WORKSPACE = Messages.Log_Workspace;
	public final static String L_RTOS_LOGGING_CUSTOM = Messages.Log_Custom;
	public final static String L_RTOS_LOGGING_LOCATION_CUSTOM_PATH = Messages.Log_CustomPath;

	public final static String V_RTOS_LOGGING_OMIT = "rtosLoggingOmit";
	public final static String V_RTOS_LOGGING_WORKSPACE = "rtosLoggingWorkspace";
	public final static String V_RTOS_LOGGING_CUSTOM = "rtosLoggingCustom";

	/**
	 * Each row is {label, value}, and the row order is the button order. TadPreferences also
	 * passes the row count, here 3, as the radio group's column count, so the buttons sit on one
	 * line.
	 */
	public final static String[][] LV_RTOS_LOGGING_LOCATION = {
			{ L_RTOS_LOGGING_OMIT, V_RTOS_LOGGING_OMIT },
			{ L_RTOS_LOGGING_WORKSPACE, V_RTOS_LOGGING_WORKSPACE },
			{ L_RTOS_LOGGING_CUSTOM, V_RTOS_LOGGING_CUSTOM }
	};
}
