/*
 * Constants naming the bundle and the attributes and elements read from the environment SDK
 * extension configuration.
 */
package com.ralvelor.s32ds.cle.runtime.environment.sdk.core;

/**
 * Core plug-in constants
 */
public class EnvironmentSdkCore {
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.environment.sdk.core"; // NOI18N
	
	/**
	 * The descriptor maps its source id to this attribute and its target id to sdkId.
	 */
	public static final String ENVIRONMENT_SDK_ID_ATTRIBUTE = "id"; // NOI18N
	public static final String ENVIRONMENT_SDK_SDK_ID_ATTRIBUTE = "sdkId"; // NOI18N
	public static final String ENVIRONMENT_SDK_PATH_ATTRIBUTE = "path"; // NOI18N
	/**
	 * Read with Boolean.parseBoolean, so any value other than true, ignoring case, means false.
	 */
	public static final String ENVIRONMENT_SDK_IS_SYSTEM_ATTRIBUTE = "isSystem"; // NOI18N
	
	public static final String CONTRIBUTOR_ELEMENT = "contributor"; // NOI18N
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class"; // NOI18N
}
