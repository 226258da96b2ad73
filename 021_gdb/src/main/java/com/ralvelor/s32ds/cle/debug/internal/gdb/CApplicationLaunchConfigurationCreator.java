package com.ralvelor.s32ds.cle.debug.internal.gdb;

import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;

import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Creates CDT local C/C++ application launch configurations for one project component, stored as a
 * "<component>.launch" file in the project.
 */
public class CApplicationLaunchConfigurationCreator implements LaunchConfigurationCreator
{
	/**
	 * Debugger id passed to getGDBClientValue to select the GDB client; each creator passes its
	 * own id.
	 */
	private static final String DEBUGGER_ID = "gdb_app";
	private static final String C_APPLICATION_LAUNCH_CONFIGURATION_TYPE_ID = "org.eclipse.cdt.launch.applicationLaunchType";
	// GDB LaunchConfiguration attribute used for putting in the DEBUG_NAME attribute
	private static final String ATTR_DSF_GDB_DEBUG_NAME = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator#createLaunchConfigurationWorkingCopy(java.util.Map)
	 */
	@Override
	public ILaunchConfigurationWorkingCopy createLaunchConfigurationWorkingCopy
	(
			Map<String, Object> attributes
	)
			throws CoreException
	{
		// Retrieve a launch configuration type for creating the working copy using the GDB launch configuration type id
		ILaunchConfigurationType debuggerLaunchType =
				DebugPlugin.
				getDefault().
				getLaunchManager().
				getLaunchConfigurationType(C_APPLICATION_LAUNCH_CONFIGURATION_TYPE_ID);
		// getLaunchConfigurationType returns null when no type with this id is registered; fail
		// here instead of creating nothing.
		if(debuggerLaunchType == null)
		{
			IStatus errorStatus = LaunchConfigurationUtil.getUndefinedLaunchConfigurationTypeErrorStatus();
			throw new CoreException(errorStatus);
		}
		
		IProject project = LaunchConfigurationUtil.extractProject(attributes);
		// Prefer Project_Settings/Debugger. Fall back to the project root when that folder is not
		// accessible, for example when it does not exist.
		IContainer container = project.getFolder("Project_Settings/Debugger"); //$NON-NLS-1$
		if(container == null || container.isAccessible() == false)
		{
			container = project;
		}		
		// The component name is both the configuration name and the file name, e.g. component
		// "main" gives "main.launch".
		String launchConfigurationName = LaunchConfigurationUtil.extractComponent(attributes);
		IResource launchConfigurationFile =
				container.findMember(launchConfigurationName + ".launch"); //$NON-NLS-1$
		// The check must use the same container that newInstance writes to, so an existing file
		// with this name is reported and not replaced.
		if((launchConfigurationFile != null) && launchConfigurationFile.isAccessible())
		{
			IStatus errorStatus = LaunchConfigurationUtil.getLaunchConfigurationExistsErrorStatus();
			throw new CoreException(errorStatus);
		}
		
		// Create launch configuration working copy and set the common default parameters
		ILaunchConfigurationWorkingCopy workConfig = debuggerLaunchType.newInstance(container, launchConfigurationName);
		// The working copy is only built here; nothing is written to disk until a caller saves it.
		setupLaunchConfigurationWorkingCopy(workConfig, attributes);

		return workConfig;
	}

	/**
	 * Setup the specified launch configuration working copy using the attributes map
	 * @param workConfig - the specified launch configuration working copy
	 * @param attributes - additional attributes to be put on this launch configuration working copy
	 * @throws CoreException - launch configuration failure
	 */
	public void setupLaunchConfigurationWorkingCopy(ILaunchConfigurationWorkingCopy workConfig, Map<String, Object> attributes) throws CoreException
	{
		// Set the mapped resources: normally these are the project where executable is built
		IProject project = LaunchConfigurationUtil.extractProject(attributes);
		workConfig.setMappedResources(new IResource[] { project });
		String exePath = LaunchConfigurationUtil.extractProjectExecutable(attributes);
		
		// Set the project name
		workConfig.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName()); //$NON-NLS-1$
		// Set the executable path
		workConfig.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", exePath); //$NON-NLS-1$
		
		// The GDB session launcher is selected based on the GDB service selected from DSF-GDB
		String processorId = LaunchConfigurationUtil.extractHardwareCoreId(attributes);
		// This creator reads the core id with extractHardwareCoreId, while the hardware and remote
		// creators use extractHardwareDeviceCoreId.
		String toolChainId = LaunchConfigurationUtil.extractHardwareToolchainId(attributes);
		// The GDB client is chosen from the core, the debugger id and the toolchain together.
		String gdbServicePath = LaunchConfigurationUtil.getGDBClientValue(processorId, DEBUGGER_ID, toolChainId);
		workConfig.setAttribute(ATTR_DSF_GDB_DEBUG_NAME, gdbServicePath);
	}
}
