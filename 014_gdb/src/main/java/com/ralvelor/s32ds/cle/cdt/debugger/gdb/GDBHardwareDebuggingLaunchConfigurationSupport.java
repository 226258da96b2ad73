package com.ralvelor.s32ds.cle.cdt.debugger.gdb;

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
 * Creates and fills GDB hardware debugging (JTAG) launch configurations that connect over TCP to a
 * GDB server on this machine.
 */
public class GDBHardwareDebuggingLaunchConfigurationSupport implements LaunchConfigurationCreator {
	/**
	 * The bundle id for the plug-in.
	 */
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.cle.cdt.debugger.gdb"; //$NON-NLS-1$

	/**
	 * The id of the debugger.
	 */
	private static final String DEBUGGER_ID = "gdb"; //$NON-NLS-1$

	/**
	 * The id of the JTAG launch configuration type to be created.
	 */
	private static final String JTAG_LAUNCH_CONFIGURATION_TYPE_ID = "org.eclipse.cdt.debug.gdbjtag.launchConfigurationType"; //$NON-NLS-1$

	/**
	 * String attribute (value <code>org.eclipse.cdt.debug.gdbjtag.core.jtagDevice</code>) identifying the JTAG device.
	 */
	private static final String ATTR_GDB_JTAG_DEVICE = "org.eclipse.cdt.debug.gdbjtag.core.jtagDevice"; //$NON-NLS-1$

	/**
	 * String attribute (value <code>org.eclipse.cdt.debug.gdbjtag.core.ipAddress</code>) identifying the IP address.
	 */
	private static final String ATTR_GDB_JTAG_IP_ADDRESS = "org.eclipse.cdt.debug.gdbjtag.core.ipAddress"; //$NON-NLS-1$

	/**
	 * Integer attribute (value <code>org.eclipse.cdt.debug.gdbjtag.core.portNumber</code>) identifying the TCP port number.
	 */
	private static final String ATTR_GDB_JTAG_PORT_NUMBER = "org.eclipse.cdt.debug.gdbjtag.core.portNumber"; //$NON-NLS-1$

	/**
	 * String attribute identifying the debug client to load.
	 * @see ILaunchConfiguration
	 */
	private static final String ATTR_DSF_GDB_DEBUG_NAME = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME";

	/**
	 * Port used when the core is unknown to the device registry or its descriptor gives no port.
	 */
	private static final int SERVER_DEFAULT_PORT = 10000;

	/**
	 * Gets the GDB Server port number from descriptor.
	 * If port number is empty, then default is returned.
	 * <p>
	 *
	 * @param coreId
	 *            The id of the core.
	 * @return port number
	 */
	private int getGDBServerPort(String coreId) {
		DeviceCoreDescriptor deviceCore = DeviceDescriptors.getDeviceRegistry().getDeviceCoreDescriptor(coreId);

		// Use getServerPort by passing the gdb debugger id.
		String debuggerId = DEBUGGER_ID;
		String serverPort = "";
		// An unknown core id yields null and skips the lookup, leaving the empty string that
		// selects the default port.
		if (deviceCore != null) {
			serverPort = DeviceCoreDebuggerDescriptors.getServerPort(deviceCore.getId(), debuggerId);
		}

		if (serverPort.isEmpty()) {
			return SERVER_DEFAULT_PORT;
		}

		// Must be a decimal integer: "2331" gives 2331, while non-numeric text throws
		// NumberFormatException out through setup.
		return Integer.valueOf(serverPort);
	}

	/**
	 * Creates a launch configuration of the component's name: used to create and set the parameters of the JTAG launch configuration for a
	 * given {@link IResource}.
	 *
	 * @param attributes
	 *        a Map containing the attributes to set
	 * @return launch configuration associated with the {@link IResource}
	 * @throws CoreException
	 */
	@Override
	public ILaunchConfigurationWorkingCopy createLaunchConfigurationWorkingCopy(Map<String, Object> attributes) throws CoreException {
		IProject project = LaunchConfigurationUtil.extractProject(attributes);
		String component = LaunchConfigurationUtil.extractComponent(attributes);

		// A null type means no installed plug-in provides the JTAG launch type; creation stops
		// with an error status.
		ILaunchConfigurationType debugerLaunchType = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(JTAG_LAUNCH_CONFIGURATION_TYPE_ID);
		if (debugerLaunchType == null) {
			IStatus errorStatus = LaunchConfigurationUtil.getUndefinedLaunchConfigurationTypeErrorStatus();
			throw new CoreException(errorStatus);
		}

		ILaunchConfigurationWorkingCopy workingCopy = null;

		// try location Project_Settings/Debugger first
		IContainer container = project.getFolder("Project_Settings/Debugger"); //$NON-NLS-1$

		// failed, try location on project root
		if (container == null || !container.isAccessible()) {
			container = project;
		}

		IResource launchResource = project.findMember(component + ".launch"); //$NON-NLS-1$
		// Refuses to overwrite: an accessible <component>.launch already at the project root, where
		// setup stores the configuration, raises an error.
		if (launchResource != null && launchResource.isAccessible()) {
			IStatus errorStatus = LaunchConfigurationUtil.getLaunchConfigurationExistsErrorStatus();
			throw new CoreException(errorStatus);
		}

		// Only an unsaved working copy is made; nothing is written until the caller saves it.
		workingCopy = debugerLaunchType.newInstance(container, component);
		workingCopy.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", component + ".elf"); //$NON-NLS-1$ //$NON-NLS-2$
		workingCopy.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName()); //$NON-NLS-1$
		// Runs last, so the container becomes the project root.
		setupLaunchConfigurationWorkingCopy(workingCopy, attributes);

		return workingCopy;
	}

	@Override
	public void setupLaunchConfigurationWorkingCopy(ILaunchConfigurationWorkingCopy workConfig, Map<String, Object> attributes) throws CoreException {
		IProject project = LaunchConfigurationUtil.extractProject(attributes);
		String component = LaunchConfigurationUtil.extractComponent(attributes);
		String coreId = LaunchConfigurationUtil.extractHardwareCoreId(attributes);

		// Applied on every setup, also for existing copies, so the configuration is always stored
		// at the project root.
		workConfig.setContainer(project);

		IResource[] res = new IResource[1];
		res[0] = project;

		// Maps the configuration to the project alone, so launch filtering and project deletion
		// tie it to that project.
		workConfig.setMappedResources(res);
		workConfig.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", project.getName()); //$NON-NLS-1$
		workConfig.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", component + ".elf"); //$NON-NLS-1$ //$NON-NLS-2$
		workConfig.setAttribute(ATTR_DSF_GDB_DEBUG_NAME, LaunchConfigurationUtil.getGDBClientValue(coreId, DEBUGGER_ID));

		int portNumber = getGDBServerPort(coreId);
		// Stored as an int because the port is an integer attribute; a string value would not be
		// read as the port.
		workConfig.setAttribute(ATTR_GDB_JTAG_PORT_NUMBER, portNumber);
		// Generic TCP/IP with localhost makes the debugger connect to a server already listening
		// on this machine at portNumber.
		workConfig.setAttribute(ATTR_GDB_JTAG_DEVICE, "Generic TCP/IP"); //$NON-NLS-1$
		workConfig.setAttribute(ATTR_GDB_JTAG_IP_ADDRESS, "localhost"); //$NON-NLS-1$
	}

}
