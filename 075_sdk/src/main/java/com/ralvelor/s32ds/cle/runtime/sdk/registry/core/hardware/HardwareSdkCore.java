/*
 * Holds XML attribute names and a colon-joined format for three hardware parameters, along with
 * constants giving each part's index.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core.hardware;

public class HardwareSdkCore {

	public static final String HARDWARE_SDK_CORES_ATTRIBUTE = "cores"; //$NON-NLS-1$

	public static final String HARDWARE_SDK_HARDWARE_PARAMS_DELIMITER = ":"; //$NON-NLS-1$

	/**
	 * Formatting with a, b and c gives a:b:c; splitting that text on the delimiter gives the parts
	 * at the indexes 0, 1 and 2 defined below.
	 */
	public static final String HARDWARE_SDK_HARDWARE_PARAMS_TEMPLATE = "%s" + HARDWARE_SDK_HARDWARE_PARAMS_DELIMITER //$NON-NLS-1$
			+ "%s" + HARDWARE_SDK_HARDWARE_PARAMS_DELIMITER + "%s"; //$NON-NLS-1$ //$NON-NLS-2$
	
	public static final String HARDWARE_SDK_DEVICE_REVISION_ATTRIBUTE = "deviceRevisionId"; //$NON-NLS-1$

	public static final int DEVICE_SDK_ID_PARAMETER_POSITION = 0;
	public static final int DEVICE_CORE_SDK_ID_PARAMETER_POSITION = 1;
	public static final int CORE_SDK_ID_PARAMETER_POSITION = 2;

	private HardwareSdkCore() {
	}
	
}
