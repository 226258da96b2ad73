package com.ralvelor.s32ds.cle.debug.internal.gdb;

import com.ralvelor.s32ds.cle.ide.debugger.registry.LaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.launch.core.LaunchConfigurationUtil;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceCoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;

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
 * Creates CDT GDB hardware (JTAG) launch configurations that connect GDB over TCP/IP to a server
 * on localhost, on the port registered for the device core.
 */
public class GDBHardwareDebuggingLaunchConfigurationCreator implements LaunchConfigurationCreator
{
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
				getLaunchConfigurationType(JTAG_LAUNCH_CONFIGURATION_TYPE_ID);
		// getLaunchConfigurationType returns null when no type with this id is registered.
		if(debuggerLaunchType == null)
		{
			IStatus errorStatus = LaunchConfigurationUtil.getUndefinedLaunchConfigurationTypeErrorStatus();
			throw new CoreException(errorStatus);
		}
		
		IProject project = LaunchConfigurationUtil.extractProject(attributes);
		// Use Project_Settings/Debugger when it is accessible, else the project root. The
		// existence check below must look in this same container.
		IContainer container = project.getFolder("Project_Settings/Debugger"); //$NON-NLS-1$
		if(container == null || container.isAccessible() == false)
		{
			container = project;
		}		
		String launchConfigurationName = LaunchConfigurationUtil.extractComponent(attributes);
		IResource launchConfigurationFile =
				container.findMember(launchConfigurationName + ".launch"); //$NON-NLS-1$
		// Refuse to replace an existing "<component>.launch" file in the chosen container.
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
		// Set the mapped resources: normally these are the project where executable is built
		IProject project = LaunchConfigurationUtil.extractProject(attributes);
		workConfig.setMappedResources(new IResource[] { project });
		String exePath = LaunchConfigurationUtil.extractProjectExecutable(attributes);
		
		// Set the project name
		workConfig.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName()); //$NON-NLS-1$
		// Set the executable path
		workConfig.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", exePath); //$NON-NLS-1$
		// The GDB session launcher is selected based on the GDB service selected from DSF-GDB
		String toolChainId = LaunchConfigurationUtil.extractHardwareToolchainId(attributes);
		String processorId = LaunchConfigurationUtil.extractHardwareDeviceCoreId(attributes);
		String gdbServicePath = LaunchConfigurationUtil.getGDBClientValue(processorId, DEBUGGER_ID, toolChainId);
		workConfig.setAttribute(ATTR_DSF_GDB_DEBUG_NAME, gdbServicePath);

		// The port lookup uses the same core id as the client lookup above. The result is written
		// with no range check.
		int portNumber = getGDBServerPort(processorId);
		workConfig.setAttribute(ATTR_GDB_JTAG_PORT_NUMBER, portNumber);
		// Together with the address and port, this gives a remote target such as localhost:10000
		// when no port is registered.
		workConfig.setAttribute(ATTR_GDB_JTAG_DEVICE, "Generic TCP/IP");
		workConfig.setAttribute(ATTR_GDB_JTAG_IP_ADDRESS, "localhost");
	}

	/**
	 * Used for both the GDB client lookup and the server port lookup, so both resolve against the
	 * same debugger registration.
	 */
	private static final String DEBUGGER_ID = "gdb_hw";
	private static final String JTAG_LAUNCH_CONFIGURATION_TYPE_ID = "org.eclipse.cdt.debug.gdbjtag.launchConfigurationType";
	// GDB JTAG LaunchConfiguration attributes
	private static final String ATTR_GDB_JTAG_DEVICE = "org.eclipse.cdt.debug.gdbjtag.core.jtagDevice";
	private static final String ATTR_GDB_JTAG_IP_ADDRESS = "org.eclipse.cdt.debug.gdbjtag.core.ipAddress";
	private static final String ATTR_GDB_JTAG_PORT_NUMBER = "org.eclipse.cdt.debug.gdbjtag.core.portNumber";
	// GDB LaunchConfiguration attributes is used for putting in the DEBUG_NAME attribute
	private static final String ATTR_DSF_GDB_DEBUG_NAME = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME"; //$NON-NLS-1$
	/**
	 * Used when the core has no registered server port, and also when the core id is unknown to
	 * the device registry.
	 */
	private static final int SERVER_DEFAULT_PORT = 10000;

	// Returns the GDB server port registered for the core, or the default port when none is registered
	private static int getGDBServerPort(String hardwareCoreId)
	{
		int port = SERVER_DEFAULT_PORT;

		// Starts empty so that an unknown core (null descriptor) falls through to the default
		// port.
		String portStr = "";
		DeviceCoreDescriptor coreDescriptor = DeviceDescriptors.getDeviceRegistry().getDeviceCoreDescriptor(hardwareCoreId);
		String debuggerId = DEBUGGER_ID;
		if (coreDescriptor != null)
		{
			portStr = DeviceCoreDebuggerDescriptors.getServerPort(coreDescriptor.getId(), debuggerId);
		}

		// A non-empty value must be a decimal integer, e.g. "2331" gives 2331. A non-numeric
		// string throws NumberFormatException, which passes out of
		// setupLaunchConfigurationWorkingCopy unchecked.
		if (portStr.isEmpty())
			return port;
		else
			return Integer.valueOf(portStr);
	}
}
