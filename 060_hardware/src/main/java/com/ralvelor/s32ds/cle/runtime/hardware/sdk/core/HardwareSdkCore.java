package com.ralvelor.s32ds.cle.runtime.hardware.sdk.core;

/**
 * Defines constants of bundle, extension points and extensions used by
 * <code>com.ralvelor.s32ds.cle.runtime.hardware.sdk.core</code> bundle.
 */
public class HardwareSdkCore {

	/**
	 * Bundle symbolic name.
	 */
	public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.hardware.sdk.core"; //$NON-NLS-1$

	//
	// Common extension point elements
	//

	/**
	 * Contributor element.
	 */
	public static final String CONTRIBUTOR_ELEMENT = "contributor"; //$NON-NLS-1$

	/**
	 * Contributor executable element attribute.
	 */
	public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	//
	// Device core-to-sdk extension point elements
	//

	/**
	 * Device cores extension point.
	 */
	public static final String DEVICE_CORES_EXTENSION_POINT = "deviceCores"; //$NON-NLS-1$

	/**
	 * Device core sdk element.
	 */
	public static final String DEVICE_CORE_SDK_ELEMENT = "deviceCoreSDK"; //$NON-NLS-1$

	/**
	 * Device core sdk device core id attribute.
	 */
	public static final String DEVICE_CORE_SDK_DEVICE_CORE_ID_ATTRIBUTE = "deviceCoreId"; //$NON-NLS-1$

	/**
	 * Device core sdk sdk id attribute.
	 */
	public static final String DEVICE_CORE_SDK_SDK_ID_ATTRIBUTE = "sdkId"; //$NON-NLS-1$

	//
	// Device-to-sdk extension point elements
	//

	/**
	 * Devices extension point.
	 */
	public static final String DEVICES_EXTENSION_POINT = "devices"; //$NON-NLS-1$

	/**
	 * Device sdk element.
	 */
	public static final String DEVICE_SDK_ELEMENT = "deviceSDK"; //$NON-NLS-1$

	/**
	 * Device sdk device id attribute.
	 */
	public static final String DEVICE_SDK_DEVICE_ID_ATTRIBUTE = "deviceId"; //$NON-NLS-1$

	/**
	 * Device sdk sdk id attribute.
	 */
	public static final String DEVICE_SDK_SDK_ID_ATTRIBUTE = "sdkId"; //$NON-NLS-1$

	//
	// Core type-to-sdk extension point elements
	//

	/**
	 * Cores extension point.
	 */
	public static final String CORES_EXTENSION_POINT = "cores"; //$NON-NLS-1$

	/**
	 * Core SDK element.
	 */
	public static final String CORE_SDK_ELEMENT = "coreSDK"; //$NON-NLS-1$

	/**
	 * Core SDK core id attribute.
	 */
	public static final String CORE_SDK_CORE_ID_ATTRIBUTE = "coreId"; //$NON-NLS-1$

	/**
	 * Core SDK sdk id attribute.
	 */
	public static final String CORE_SDK_SDK_ID_ATTRIBUTE = "sdkId"; //$NON-NLS-1$

}
