package com.ralvelor.s32ds.debug.ide.core;

import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionAccessor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnectionDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DebuggerConnections;
import com.ralvelor.s32ds.cle.runtime.debugger.connections.registry.DeviceConnection;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.CoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.DeviceCoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.osgi.util.NLS;

/**
 * Helpers shared by the debugger launches and their tabs.
 */
public class DebuggerUtils {

	/** Four dot-separated numbers from 0 to 255, e.g. 192.168.0.1. */
	private static final Pattern IPV4_PATTERN = Pattern
			.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$"); //$NON-NLS-1$

	/** Dot-separated labels of letters, digits and inner hyphens, e.g. my-board.local. */
	private static final Pattern HOSTNAME_PATTERN = Pattern
			.compile("^(?=.{1,253}$)([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*$"); //$NON-NLS-1$

	/**
	 * The index of the last path separator in path, '/' or the platform's own, or -1 when there is
	 * none.
	 */
	public static int lastSeparatorIndex(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
	}

	/**
	 * Resolves the workspace variables in the expression, e.g. ${workspace_loc}. A null expression
	 * gives null; one that cannot be resolved is logged and given back unchanged.
	 */
	public static String substitute(String expression) {
		if (expression == null) {
			return null;
		}
		try {
			return VariablesPlugin.getDefault().getStringVariableManager().performStringSubstitution(expression);
		} catch (CoreException e) {
			DebuggerCoreActivator.log(e.getStatus());
			return expression;
		}
	}

	/**
	 * True for an IPv4 address or a host name that is well formed. Nothing is looked up on the
	 * network, so the check can run on every edit.
	 */
	public static boolean validateIpOrHost(String address) {
		if (address == null) {
			return false;
		}
		String trimmed = address.trim();
		if (trimmed.isEmpty()) {
			return false;
		}
		if (IPV4_PATTERN.matcher(trimmed).matches()) {
			return true;
		}
		// A name made only of digits and dots is a malformed address, not a host name.
		if (trimmed.matches("[\\d.]+")) { //$NON-NLS-1$
			return false;
		}
		return HOSTNAME_PATTERN.matcher(trimmed).matches();
	}

	/**
	 * Resolves the binary path, after variable substitution, against the location of the named
	 * project unless it is already absolute. Null when the path is null, or when it is relative and
	 * the project does not exist or has no local location.
	 */
	public static String getAbsoluteBinaryPathByProjectName(String projectName, String binaryPath) {
		String resolved = substitute(binaryPath);
		if (resolved == null) {
			return null;
		}
		if (new File(resolved).isAbsolute()) {
			return resolved;
		}
		if (projectName == null || projectName.isEmpty()) {
			return null;
		}
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists()) {
			return null;
		}
		IPath location = project.getLocation();
		if (location == null) {
			return null;
		}
		return location.append(resolved).toOSString();
	}

	/**
	 * The project-relative path of the binary the active build configuration produces: the
	 * configuration's output folder and the project-named artifact with the build's extension,
	 * e.g. "Debug/app.elf" for project "app".
	 * @throws CModelException when the project has no managed build information
	 */
	public static String getProjectBinary(ICProject cProject) throws CModelException {
		IProject project = cProject.getProject();
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if (buildInfo == null || buildInfo.getConfigurationName() == null) {
			throw new CModelException(new Status(IStatus.ERROR, DebuggerCoreActivator.BUNDLE_ID,
					NLS.bind(ErrorMessages.ErrorStatus_no_build_information, project.getName())));
		}
		String extension = buildInfo.getBuildArtifactExtension();
		String artifact = project.getName();
		if (extension != null && !extension.isEmpty()) {
			artifact = artifact + '.' + extension;
		}
		return buildInfo.getConfigurationName() + '/' + artifact;
	}

	/**
	 * Turns a full device connection string (connection name, connection data and display name, as
	 * DeviceConnection writes it) into the connection string the debugger is given, through the
	 * accessor registered for that connection. Null when the string or its connection is unknown.
	 */
	public static String getConnectionStringForDeviceConnection(String fullConnectionString) {
		DeviceConnection deviceConnection = DeviceConnection.createFromFullConnectionString(fullConnectionString);
		if (deviceConnection == null) {
			return null;
		}
		String connectionName = deviceConnection.getDeviceConnectionId();
		DebuggerConnectionDescriptor descriptor = DebuggerConnections
				.getDebuggerConnectionDescriptorByConnectionName(connectionName);
		DebuggerConnectionAccessor accessor = DebuggerConnections
				.getDebuggerConnectionAccessorByConnectionName(connectionName);
		if (descriptor == null || accessor == null) {
			return null;
		}
		return accessor.getConnectionString(descriptor, deviceConnection);
	}

	/**
	 * The device cores the debugger has a reference to, skipping ids the device registry does not
	 * know.
	 */
	public static DeviceCoreDescriptor[] retrieveDeviceCoreDebuggerDescriptors(String debuggerId) {
		List<DeviceCoreDescriptor> deviceCores = new ArrayList<>();
		for (String deviceCoreId : DeviceCoreDebuggerDescriptors.getDeviceCoreIds(debuggerId)) {
			DeviceCoreDescriptor deviceCore = DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId);
			if (deviceCore != null) {
				deviceCores.add(deviceCore);
			}
		}
		return deviceCores.toArray(new DeviceCoreDescriptor[deviceCores.size()]);
	}

	/**
	 * The type of the core of the device core: the id of its core, e.g. one core id shared by every
	 * device with that core.
	 */
	public static String retrieveCoreType(DeviceCoreDescriptor deviceCoreDescriptor) {
		return deviceCoreDescriptor.getCoreId();
	}

	/**
	 * The GDB client path the debugger uses for the core type, empty when the debugger has no
	 * reference to the core or the reference gives no path.
	 */
	public static String retrieveGdbClientVariable(String coreType, String debuggerId) {
		String clientPath = CoreDebuggerDescriptors.getClientPath(coreType, debuggerId);
		return clientPath != null ? clientPath : ""; //$NON-NLS-1$
	}

	/**
	 * The initialization script the debugger uses for the device core, empty when none is given.
	 */
	public static String retrieveInitializationScriptPath(DeviceCoreDescriptor deviceCoreDescriptor, String debuggerId) {
		return DeviceCoreDebuggerDescriptors.getInitScript(deviceCoreDescriptor.getId(), debuggerId);
	}
}
