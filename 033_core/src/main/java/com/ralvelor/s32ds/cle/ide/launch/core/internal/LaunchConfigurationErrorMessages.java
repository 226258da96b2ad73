package com.ralvelor.s32ds.cle.ide.launch.core.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Declaration file for messages associated with the identifiers found in the
 * message properties file.
 */
public class LaunchConfigurationErrorMessages extends NLS {
	/**
	 * Base name for property file with error messages.
	 */
	public static final String BASE_NAME = "com.ralvelor.s32ds.cle.ide.launch.core.internal.messages"; //$NON-NLS-1$

	// Error message declarations
	public static String LaunchAttribute_project_undefined;
	/**
	 * NLS assigns each public static field from the properties file named by BASE_NAME, matching
	 * by field name. A field must be renamed together with its key, otherwise the lookup for that
	 * message breaks.
	 */
	public static String LaunchAttribute_project_executable_undefined;
	public static String LaunchAttribute_program_name_undefined;
	public static String LaunchAttribute_component_undefined;
	public static String LaunchAttribute_family_id_undefined;
	public static String LaunchAttribute_device_core_id_undefined;
	public static String LaunchAttribute_device_id_undefined;
	public static String LaunchAttribute_core_id_undefined;
	public static String LaunchAttribute_configuration_id_undefined;
	public static String LaunchConfigurationType_undefined;
	public static String LaunchConfiguration_exists;

	static {
		// Initialize message resources.
		NLS.initializeMessages(BASE_NAME, LaunchConfigurationErrorMessages.class);
	}

	/**
	 * Hides default constructor to disallow direct creation.
	 */
	private LaunchConfigurationErrorMessages() {
	}
}
