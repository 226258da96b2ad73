/*
 * Holds the launch configuration type ID and the simulator key used by the simulator plug-in.
 */
package com.ralvelor.s32ds.debug.ide.vlab.core;

public class VLABSimulator {
	
	public static final String VLAB_SIMULATOR_CONFIG_TYPE = "com.ralvelor.s32ds.debug.ide.vlab.core.vLABSimulatorLaunchConfigurationType"; 
	public static final String VLAB_SIMULATOR = "vlabSimulator";
	
}
