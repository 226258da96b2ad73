/*
 * Supplies the localized texts of the debugger tab's labels, buttons, groups, dialogs and tooltips
 * as public static String fields of an NLS subclass. The static initializer loads them from the
 * debugger_tab_messages properties bundle when the class is first used. Each field's name has to
 * match a key in that bundle, and a field without a key gets NLS's missing-message text instead of
 * a real translation.
 */
package com.ralvelor.s32ds.debug.ide.ui;

import org.eclipse.osgi.util.NLS;

public class DebuggerTabMessages extends NLS {

	/**
	 * Base name of the properties file inside this plug-in; NLS prefers locale-specific variants
	 * of it when they exist.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.ui.debugger_tab_messages"; //$NON-NLS-1$

	/**
	 * NLS assigns these fields by reflection, so they must stay public, static and non-final, and
	 * renaming one needs the same rename of its key in the properties file.
	 */
	public static String DebuggerTab_browse_button;
	public static String DebuggerTab_browse_gdb_client_title;
	public static String DebuggerTab_browse_initialization_script_title;
	public static String DebuggerTab_commands_label;
	public static String DebuggerTab_debug_probe_connection_group;
	public static String DebuggerTab_delay_unit_of_measure_label;
	public static String DebuggerTab_device_label;
	public static String DebuggerTab_enable_log;
	public static String DebuggerTab_executable_label;
	public static String DebuggerTab_gdb_client_group;
	public static String DebuggerTab_gdb_server_group;
	public static String DebuggerTab_hardware_group;
	public static String DebuggerTab_hostname_or_ip_label;
	public static String DebuggerTab_initialization_script_label;
	public static String DebuggerTab_interface_label;
	public static String DebuggerTab_jtag_speed_label;
	public static String DebuggerTab_launch_server_button;
	public static String DebuggerTab_not_specified_label;
	public static String DebuggerTab_refresh_button;
	public static String DebuggerTab_reset_and_delay_button;
	public static String DebuggerTab_secure_debugging_C_R;
	public static String DebuggerTab_secure_debugging_PwD;
	public static String DebuggerTab_secure_debugging_button;
	public static String DebuggerTab_secure_debugging_clear_lc_data;
	public static String DebuggerTab_secure_debugging_group;
	public static String DebuggerTab_secure_debugging_type;
	public static String DebuggerTab_select_executable;
	public static String DebuggerTab_select_executable_dialog;
	public static String DebuggerTab_select_target_device_and_core_dialog;
	public static String DebuggerTab_selection_dialog_text_hint;
	public static String DebuggerTab_server_port_number_label;
	public static String DebuggerTab_server_port_tooltip;
	public static String DebuggerTab_target_communication_speed_group;
	public static String DebuggerTab_test_connection_button;
	public static String DebuggerTab_timeout_label;
	public static String DebuggerTab_timeout_unit_of_measure_label;
	public static String DebuggerTab_usb_device;
	public static String DebuggerTab_variable_button;

	static {
		// Fills each public static String field from the bundle's properties file, matching field
		// names to keys.
		NLS.initializeMessages(BUNDLE_NAME, DebuggerTabMessages.class);
	}

	/**
	 * Holds static message fields only and is never instantiated.
	 */
	private DebuggerTabMessages() {}
}
