package com.ralvelor.s32ds.ext.ide.launch.core;

/**
 * Keys of the attribute maps from which launch configurations are created.
 */
public final class LaunchConfigurationSupportConstants {

	/**
	 * The project the launch configuration is made for; its value is an IProject. It sits beside
	 * the "projectExecutable" key of the project binary.
	 */
	public static final String PROJECT_KEY = "project"; //$NON-NLS-1$

	private LaunchConfigurationSupportConstants() {
	}
}
