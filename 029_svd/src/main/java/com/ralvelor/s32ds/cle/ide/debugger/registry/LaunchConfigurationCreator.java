package com.ralvelor.s32ds.cle.ide.debugger.registry;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Creates the launch configuration of one debugger for a project. The attributes carry what the
 * caller knows of the project, e.g. the project itself, its binary and its device core.
 */
public interface LaunchConfigurationCreator {

	/**
	 * Creates a new working copy of the debugger's launch configuration type and sets it up from
	 * the attributes.
	 */
	public ILaunchConfigurationWorkingCopy createLaunchConfigurationWorkingCopy(Map<String, Object> attributes)
			throws CoreException;

	/**
	 * Sets the debugger's attributes on an existing working copy.
	 */
	public void setupLaunchConfigurationWorkingCopy(ILaunchConfigurationWorkingCopy workConfig,
			Map<String, Object> attributes) throws CoreException;
}
