/*
 * Names shared by the activator, which reads extension points, and the two mappers, which read the
 * maps it builds. Each attribute constant serves both as the extension attribute name and as the
 * map key. This lets values move from extension elements into the mappers without renaming.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal;

/**
 * This class contains constants used for this service internal implementation like
 * extension points id or attributes names.
 * 
 *
 */
public class ServiceContants {
	private ServiceContants() {
	}
	
	/**
	 * Extension point ids are relative; the activator combines them with this bundle's id as the
	 * namespace.
	 */
	public static final String ATTRIBUTES_EXTENSION_POINT = "launchConfigurationAttributes";

	public static final String LC_MODEL_EXTENSION_POINT = "launchConfigurationHardwareModel";

	public static final String ATTRIBUTES_ELEMENT_NAME = "attributeNames";
	
	public static final String HW_MODEL_ELEMENT_NAME = "hardwareModel";
			
	public static final String LC_TYPE = "lcType";

	public static final String TARGET_DEVICE_ATTRIBUTE = "lcTargetDeviceAttribute";
	
	public static final String TARGET_DEVICE_ATTRIBUTE_TYPE = "lcTargetDeviceAttributeType";
	
	public static final String TARGET_CORE_ATTRIBUTE = "lcTargetCoreAttribute";

	public static final String TARGET_CORE_ATTRIBUTE_TYPE = "lcTargetCoreAttributeType";
	
	public static final String TARGET_DEVICE_CORE_ID_ATTRIBUTE = "lcTargetDeviceCoreIdAttribute";
	
	public static final String TARGET_DEVICE_CORE_ID = "lcTargetDeviceCoreId";
	
	public static final String TARGET_DEVICE_ID = "lcTargetDeviceId";
	
	public static final String TARGET_CORE_ID = "lcTargetCoreId";
	
	public static final String S32DS_DEVICE_CORE_ID = "s32dsDeviceCoreId";
	
	/**
	 * Parsed with Boolean.valueOf, so only "true", in any letter case, marks a mapper as default.
	 */
	public static final String DEFAULT_ATTRIBUTE = "default";
}
