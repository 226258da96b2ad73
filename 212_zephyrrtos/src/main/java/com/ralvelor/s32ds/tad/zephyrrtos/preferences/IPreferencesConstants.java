/*
 * Keys share the "zephyr" prefix, so the timeout is stored as "zephyrRtosTimeout" with a default
 * of 4000.
 */
package com.ralvelor.s32ds.tad.zephyrrtos.preferences;

public interface IPreferencesConstants {
	public static final String  P_RTOS_PREFIX = "zephyr"; //$NON-NLS-1$
	public static final String  P_RTOS_OPERATION_TIMEOUT = P_RTOS_PREFIX + "RtosTimeout"; //$NON-NLS-1$
	public static final String  L_RTOS_OPERATION_TIMEOUT = Messages.ZephyrRtosOperationTimeout;
	public static final int V_RTOS_OPERATION_TIMEOUT = 4000;
	
}
