package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

public interface ICPUDeviceWithImage extends ICPUDeviceCommonName {

	/**
	 * Value of componentId that stands for all components instead of one.
	 */
	public static final int ALL_COMPONENTS_ID = -1;
	
	/**
	 * Statuses of a device in the Pins tool, from unusable to used with an error.
	 */
	public enum IStatusForPinsTool {
		
		UNUSABLE,
		UNUSED,
		RELEASE_REQUIRED,
		DEDICATED,
		USAGE_REQUIRED, // component is used by other component but has not determined used signal
		USED_WITHOUT_PROBLEM,
		USED_WITH_INFO,
		USED_WITH_WARNING,
		USED_WITH_ERROR;
	}
	
	/**
	 * Status for a single component, or for all of them when ALL_COMPONENTS_ID is passed.
	 */
	public @NonNull IStatusForPinsTool getStatus(int componentId);

	// return true, if device is dedicated (default function)
	public boolean isDedicated();

	// return the MCU resource id
	//TODO extract to ICpuHwResource as common operation
	public @NonNull String getId();

	// return the allocated functions
	public @NonNull Collection<@NonNull String> getAllocatedFunctions();

	// return name of device type as string
	// TODO extract to DeviceType enumerator and provide human readable String instead. 
	public @NonNull String getDeviceTypeLabel(boolean shortLabel);

	/**
	 * Messages that explain the given status for that component.
	 */
	public @NonNull Collection<@NonNull String> getStatusMessages(@NonNull IStatusForPinsTool status, int componentId);

}
