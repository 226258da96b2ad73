/*
 * Supplies the simulator's localized error texts as static String fields. When the class loads,
 * NLS.initializeMessages fills each field from the vlab_error_messages properties bundle by
 * matching the field name to a key, and the private constructor keeps the class from being
 * instantiated.
 */
package com.ralvelor.s32ds.debug.ide.vlab.core;

import org.eclipse.osgi.util.NLS;

public class VLABErrorMessages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.vlab.core.vlab_error_messages"; //$NON-NLS-1$

	public static String VLABStatus_wrong_path_to_simulator;
	public static String VLABStatus_can_not_create_server;
	public static String VLABStatus_error_no_licence;
	public static String VLABStatus_error_see_log;
	public static String VLABStatus_error_port_is_busy;
	public static String VLABStatus_error_cannot_run;

	static {
		NLS.initializeMessages(BUNDLE_NAME, VLABErrorMessages.class);
	}

	private VLABErrorMessages() {}
}
