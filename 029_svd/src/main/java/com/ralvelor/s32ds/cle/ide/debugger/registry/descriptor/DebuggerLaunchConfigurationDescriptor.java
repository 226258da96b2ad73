package com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor;

import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;

/**
 * A launch configuration type contributed for a debugger, with the creator that makes its launch
 * configurations.
 */
public interface DebuggerLaunchConfigurationDescriptor {

	/**
	 * The id of the debugger the launch configuration type starts, e.g. "s32debugger".
	 */
	public String getDebuggerId();

	/**
	 * The identifier of the launch configuration type.
	 */
	public String getLaunchConfigurationTypeIdentifier();

	/**
	 * The creator of the type's launch configurations; null when it cannot be created.
	 */
	public LaunchConfigurationCreator getLaunchConfigurationCreator();
}
