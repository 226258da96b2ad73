/*
 * Holds, for one launch configuration type, the names of the launch configuration attributes that
 * carry the selected target. Either a single device-core id attribute name is set, or separate
 * device and core attribute names with optional value class names. The service picks the first
 * mapper whose type matches and uses these names to read or write attribute values.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal;

import java.util.Map;

/**
 * This class holds the attribute names used in the {@link ILaunchConfiguration} that
 * are used for the user selected target connection.
 *
 */
public class LaunchConfigurationAttributesMapper {

	private String lcType;

	/**
	 * When non-null, the service reads and writes only this attribute and ignores the device and
	 * core names.
	 */
	private String lcDeviceCoreIdAttribute;
	
	private String lcCoreAttribute;

	/**
	 * Fully qualified class name; the service builds the value through that class's String
	 * constructor, and the attribute is not added when this fails.
	 */
	private String lcCoreAttributeType;
	
	private String lcDeviceAttribute;
	
	private String lcDeviceAttributeType;
	
	/**
	 * Constructor.
	 * 
	 * @param hwData attribute names keyed by their extension attribute names
	 */
	public LaunchConfigurationAttributesMapper(Map<String, String> hwData) {
		lcType = hwData.get(ServiceContants.LC_TYPE);
		// getOrDefault with a null default behaves like get here: a missing key gives null.
		lcDeviceCoreIdAttribute = hwData.getOrDefault(ServiceContants.TARGET_DEVICE_CORE_ID_ATTRIBUTE, null);
		lcCoreAttribute = hwData.getOrDefault(ServiceContants.TARGET_CORE_ATTRIBUTE, null);
		lcCoreAttributeType = hwData.getOrDefault(ServiceContants.TARGET_CORE_ATTRIBUTE_TYPE, null);
		lcDeviceAttribute = hwData.getOrDefault(ServiceContants.TARGET_DEVICE_ATTRIBUTE, null);
		lcDeviceAttributeType = hwData.getOrDefault(ServiceContants.TARGET_DEVICE_ATTRIBUTE_TYPE, null);
	}

	String getLaunchConfigurationType() {
		return this.lcType;
	}
	
	String getLaunchConfigurationDeviceCoreIdAttribute() {
		return this.lcDeviceCoreIdAttribute;
	}
	
	String getLaunchConfigurationCoreAttribute() {
		return this.lcCoreAttribute;
	}
	
	String getLaunchConfigurationCoreAttributeType() {
		return this.lcCoreAttributeType;
	}
	
	String getLaunchConfigurationDeviceAttribute() {
		return this.lcDeviceAttribute;
	}
	
	String getLaunchConfigurationDeviceAttributeType() {
		return this.lcDeviceAttributeType;
	}
	
}
