package com.ralvelor.s32ds.cle.runtime.hardware.launch.configuration.service.internal;

import java.util.Map;

/**
 * This mapper serves for finding Hardware Registry material for specific LC type and selected Target info.
 *
 */
public class LaunchConfigurationHardwareDataMapper {
	private String lcType;

	private String targetCoreId;

	private String targetDeviceId;
	
	private String s32dsDeviceCoreId;

	private boolean defaultMapper;

	/**
	 * Constructor.
	 * 
	 * @param hwData hardware model values keyed by their extension attribute names
	 */
	public LaunchConfigurationHardwareDataMapper(Map<String, String> hwData) {
		lcType = hwData.get(ServiceContants.LC_TYPE);
		// A null core id makes this mapper match any core when a descriptor is looked up.
		this.targetCoreId = hwData.get(ServiceContants.TARGET_CORE_ID);
		this.targetDeviceId = hwData.get(ServiceContants.TARGET_DEVICE_ID);
		this.s32dsDeviceCoreId = hwData.get(ServiceContants.S32DS_DEVICE_CORE_ID);
		// Absent means false. Boolean.valueOf is true only for "true" in any case, so any other
		// text also gives false.
		if (hwData.containsKey(ServiceContants.DEFAULT_ATTRIBUTE)) {
			this.defaultMapper = Boolean.valueOf(hwData.get(ServiceContants.DEFAULT_ATTRIBUTE));
		}
	}

	String getLcTypeId() {
		return lcType;
	}

	String getCoreId() {
		return this.targetCoreId;
	}

	String getDeviceId() {
		return this.targetDeviceId;
	}

	String getDeviceCoreId() {
		return s32dsDeviceCoreId;
	}
	
	boolean isDefault() {
		return this.defaultMapper;
	}
}
