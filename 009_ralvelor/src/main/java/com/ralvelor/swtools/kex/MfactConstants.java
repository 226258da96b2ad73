/*
 * Holds shared constants for the package: an attribute key, two separate sets of integer tool IDs
 * and server API version strings; the private constructor prevents instances.
 */
package com.ralvelor.swtools.kex;

import com.ralvelor.annotation.NonNullByDefault;

/**
 * KEx global constants
 *
 */
@NonNullByDefault
public final class MfactConstants {
	private MfactConstants() {
		super();
	}

	/**
	 * Built from the canonical class name, so the value is
	 * "com.ralvelor.swtools.kex.MfactConstants.sql".
	 */
	public static final String SQL_DATA_SOURCE_ATTR = MfactConstants.class.getCanonicalName() + ".sql";

	/**
	 * These REST API IDs are numbered apart from the TOOL_ IDs below, so a value such as 2 names a
	 * different tool in each set.
	 */
	public static final int REST_API_TOOL_POWER_ID = 1;
	public static final int REST_API_TOOL_MCUX_ID = 2;
	public static final int REST_API_TOOL_MCUXIDE_ID = 3;
	public static final int REST_API_TOOL_S32DS_ID = 4;

	public static final int TOOL_POWER_ID = 1;
	public static final int TOOL_PINS_ID = 2;
	public static final int TOOL_CLOCKS_ID = 3;
	public static final int TOOL_COMMON_FRAMEWORK_ID = 4;
	public static final int TOOL_PERIPHERALS_ID = 5;
	public static final int TOOL_DCDX_ID = 6;
	public static final int TOOL_TEE_ID = 7;
	public static final int TOOL_SYSTEM_MANAGER_ID = 8;

	/** Server API version */
	public static final String API_VERSION_1_0 = "1.0";
	public static final String API_VERSION_LATEST = "25.03";
}
