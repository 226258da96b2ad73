/*
 * Localized error texts of the debugger core, read by ErrorStatuses and DebuggerUtils; some carry
 * a placeholder that NLS.bind fills.
 */
package com.ralvelor.s32ds.debug.ide.core;

import org.eclipse.osgi.util.NLS;

public class ErrorMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.core.error_messages"; //$NON-NLS-1$

	/**
	 * NLS fills each field from the bundle key of the same name, so renaming a field means
	 * renaming its key too.
	 */
	public static String ErrorStatus_launch_configuration_type_undefined;
	public static String ErrorStatus_launch_configuration_exists;
	public static String ErrorStatus_gdb_server_start_failed;
	public static String ErrorStatus_gdb_no_backend;
	public static String ErrorStatus_gdb_no_control;
	public static String ErrorStatus_gdb_no_status_processor;
	public static String ErrorStatus_attributes_reading_failed;
	public static String ErrorStatus_no_build_information;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ErrorMessages.class);
	}

	private ErrorMessages() {}
}
