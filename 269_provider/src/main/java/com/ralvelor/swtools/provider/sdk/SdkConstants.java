package com.ralvelor.swtools.provider.sdk;

import com.ralvelor.swtools.common.utils.NonNull;

public class SdkConstants {

	/**
	 * Component type value that marks RTOS components.
	 */
	public @NonNull static final String SDK_RTOS_COMPNT_TYPE = "OS"; //$NON-NLS-1$

	/**
	 * SDK standard subfolder for development boards projects
	 */
	@NonNull
	public static final String EXAMPLE_BOARD_SUBDIR = "board"; //$NON-NLS-1$

	/**
	 * SDK version value denoting Zephyr
	 */
	public @NonNull static final String SDK_VERSION_ZEPHYR = "Zephyr";

}
