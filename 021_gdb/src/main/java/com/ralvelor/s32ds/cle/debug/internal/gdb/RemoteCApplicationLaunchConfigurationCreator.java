package com.ralvelor.s32ds.cle.debug.internal.gdb;

import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;

import java.nio.file.Paths;
import java.util.Map;

import org.eclipse.cdt.launch.remote.IRemoteConnectionConfigurationConstants;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Creates CDT remote application launch configurations. The remote path is /home plus the
 * executable's file name, e.g. build/Debug/app.elf gives /home/app.elf.
 */
public class RemoteCApplicationLaunchConfigurationCreator implements LaunchConfigurationCreator
{
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.cdt.debugger.gdb";
	/**
	 * Debugger id passed to getGDBClientValue, separate from the "gdb_app" and "gdb_hw" ids of the
	 * other creators.
	 */
	private static final String DEBUGGER_ID = "gdb";
	private static final String REMOTE_C_APPLICATION_LAUNCH_CONFIGURATION_TYPE_ID = "org.eclipse.cdt.launch.remoteApplicationLaunchType";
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
			DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(REMOTE_C_APPLICATION_LAUNCH_CONFIGURATION_TYPE_ID);
		// getLaunchConfigurationType returns null when no type with this id is registered, for
		// example when CDT remote launch support is not installed.
		if(debuggerLaunchType == null)
		{
			IStatus errorStatus = LaunchConfigurationUtil.getUndefinedLaunchConfigurationTypeErrorStatus();
			throw new CoreException(errorStatus);
		}
		
		IProject project = LaunchConfigurationUtil.extractProject(attributes);
		// Use Project_Settings/Debugger when it is accessible, else the project root. The
		// existence check and newInstance must use the same container.
		IContainer container = project.getFolder("Project_Settings/Debugger"); //$NON-NLS-1$
		if(container == null || container.isAccessible() == false)
		{
			container = project;
		}		
		String launchConfigurationName = LaunchConfigurationUtil.extractComponent(attributes);
		IResource launchConfigurationFile =
				container.findMember(launchConfigurationName + ".launch"); //$NON-NLS-1$
		// An existing "<component>.launch" file in that container is an error, never replaced.
		if((launchConfigurationFile != null) && launchConfigurationFile.isAccessible())
		{
			IStatus errorStatus = LaunchConfigurationUtil.getLaunchConfigurationExistsErrorStatus();
			throw new CoreException(errorStatus);
		}
		
		// Create launch configuration working copy and set the common default parameters
		ILaunchConfigurationWorkingCopy workConfig = debuggerLaunchType.newInstance(container, launchConfigurationName);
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
		//Get the attributes
		IProject project = LaunchConfigurationUtil.extractProject(attributes);
		// The project, toolchain and executable are read before anything is written to the working
		// copy.
		String toolChain = LaunchConfigurationUtil.extractHardwareToolchainId(attributes);
		String exePath = LaunchConfigurationUtil.extractProjectExecutable(attributes);
		
		// Set the mapped resources: normally these are the project where executable is built
		workConfig.setMappedResources(new IResource[] { project });
		// Set the project name
		workConfig.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName()); //$NON-NLS-1$
		// Set the executable path
		workConfig.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", exePath); //$NON-NLS-1$
		
		// The GDB session launcher is selected based on the GDB service selected from DSF-GDB
		String processorId = LaunchConfigurationUtil.extractHardwareDeviceCoreId(attributes);
		// The core id, the "gdb" debugger id and the toolchain together select the GDB client
		// stored as DEBUG_NAME.
		String gdbServicePath = LaunchConfigurationUtil.getGDBClientValue(processorId, DEBUGGER_ID, toolChain);
		workConfig.setAttribute(ATTR_DSF_GDB_DEBUG_NAME,gdbServicePath);
		// Set remote Path on the virtual machine where the application is deployed
		workConfig.setAttribute(IRemoteConnectionConfigurationConstants.ATTR_REMOTE_PATH, String.format("/home/%s",Paths.get(exePath).getFileName().toString())); 
		// Set run Command on the virtual machine where the application is deployed
		workConfig.setAttribute(IRemoteConnectionConfigurationConstants.ATTR_PRERUN_COMMANDS, String.format("cd /home", Paths.get(exePath).getFileName().toString()));
	}
}
