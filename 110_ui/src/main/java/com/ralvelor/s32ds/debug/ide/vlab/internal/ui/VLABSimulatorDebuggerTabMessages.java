/*
 * Holds the localized strings for the VLAB simulator Debugger tab. When the class loads, the
 * static block has NLS fill each public static String field from the properties bundle named by
 * BUNDLE_NAME, matching each key to a field name. The private constructor prevents instances.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.ui;

import org.eclipse.osgi.util.NLS;

public class VLABSimulatorDebuggerTabMessages extends NLS {
	/**
	 * Base name of the properties file. Renaming this value, or any field below, needs a matching
	 * change in that file so the keys still line up.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.vlab.internal.ui.vlab_simulator_debugger_tab_messages";

	public static String VLABSimulatorDebuggerTab_hardware_group;
	public static String VLABSimulatorDebuggerTab_device_label;
	public static String VLABSimulatorDebuggerTab_core_label;
	public static String VLABSimulatorDebuggerTab_select_device_and_core_button;
	public static String VLABSimulatorDebuggerTab_gdb_client_group;
	public static String VLABSimulatorDebuggerTab_launch_server_button;
	public static String VLABSimulatorDebuggerTab_client_executable_label;
	public static String VLABSimulatorDebuggerTab_browse_button;
	public static String VLABSimulatorDebuggerTab_choose_client_dialog;
	public static String VLABSimulatorDebuggerTab_variables_button;
	public static String VLABSimulatorDebuggerTab_vlab_simulator_group;
	public static String VLABSimulatorDebuggerTab_simulator_executable_label;
	public static String VLABSimulatorDebuggerTab_choose_simulator_dialog;
	public static String VLABSimulatorDebuggerTab_toolbox_script_name_label;
	public static String VLABSimulatorDebuggerTab_port_label;
	public static String VLABSimulatorDebuggerTab_hostname_or_ip_label;
	public static String VLABSimulatorDebuggerTab_delay_for_initialization_label;
	public static String VLABSimulatorDebuggerTab_delay_for_initialization_unit_of_measure;
	public static String VLABSimulatorDebuggerTab_force_thread_list_update_on_suspend;
	public static String VLABSimulatorDebuggerTab_select_target_device_and_core_dialog;
	public static String VLABSimulatorDebuggerTab_select_target_device_and_core_dialog_hint;
	public static String VLABSimulatorDebuggerTab_default_device_label;
	public static String VLABSimulatorDebuggerTab_default_core_label;
	public static String VLABSimulatorDebuggerTab_browse_script_title;
	static {
		// Runs once, at class load, before any tab code reads these fields.
		NLS.initializeMessages(BUNDLE_NAME, VLABSimulatorDebuggerTabMessages.class);
	}

	/**
	 * Only the static fields are used, so no instance is ever needed.
	 */
	private VLABSimulatorDebuggerTabMessages() {
	}
}
