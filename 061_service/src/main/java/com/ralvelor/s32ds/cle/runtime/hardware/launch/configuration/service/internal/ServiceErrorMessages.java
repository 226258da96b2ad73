/*
 * NLS fills these public static fields when the class is first used, matching each field name to a
 * key in the message bundle named below.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal;

import org.eclipse.osgi.util.NLS;

/**
 * This class contains translated error messages for launch configuration service error log messages.
 * 
 *
 */
public class ServiceErrorMessages extends NLS {

	private ServiceErrorMessages() {
	}

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal.service_error_messages"; //$NON-NLS-1$

	public static String ServiceError_no_attribute_mapper_found;
	public static String ServiceError_no_deviceCoreId_found;
	public static String ServiceError_no_DeviceCoreDescriptor_found;
	public static String ServiceError_no_device_core_values_found;
	/**
	 * Bound with the exception message as its argument.
	 */
	public static String ServiceError_cannot_parse_lc_parameter_type;
	/**
	 * Bound with the service class name as its argument.
	 */
	public static String Service_error_initialisation;
	
	static {
		// init application messages
		NLS.initializeMessages(BUNDLE_NAME, ServiceErrorMessages.class);
	}
}
