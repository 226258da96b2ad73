/*
 * Supplies the field names used in the launch settings validation messages and the text of the
 * missing connection string error, loaded by NLS from the properties bundle when the class loads.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.internal.validation;

import org.eclipse.osgi.util.NLS;

/**
 * Names of the S32 Debugger fields shown in the validation messages, and the messages of the
 * connection check.
 */
public class S32DebuggerParametersNamesMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.s32debugger.internal.validation.s32debugger_parameters_names_messages"; //$NON-NLS-1$

	public static String CommonFieldValidator_device;
	public static String CommonFieldValidator_client;
	public static String CommonFieldValidator_initialization_script;
	public static String CommonFieldValidator_gdb_server_port;
	public static String CommonFieldValidator_jtag_speed;
	public static String CommonFieldValidator_remote_timeout;
	public static String CommonFieldValidator_delay;
	public static String CommonFieldValidator_probe_hostname_or_ip;
	public static String CommonFieldValidator_debug_probe_connection;
	/**
	 * Passed through NLS.bind with the device port, so its text can place that port where a {0}
	 * placeholder stands.
	 */
	public static String S32DebuggerAttributesValidator_no_connection_string;

	static {
		// Runs once per class load; each field takes the text of the key with its name.
		NLS.initializeMessages(BUNDLE_NAME, S32DebuggerParametersNamesMessages.class);
	}

	private S32DebuggerParametersNamesMessages() {}
}
