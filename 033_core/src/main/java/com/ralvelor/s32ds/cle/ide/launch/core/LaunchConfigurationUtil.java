package com.ralvelor.s32ds.cle.ide.launch.core;

import com.ralvelor.s32ds.cle.ide.launch.core.internal.LaunchConfigurationActivator;
import com.ralvelor.s32ds.cle.ide.launch.core.internal.LaunchConfigurationErrorMessages;
import com.ralvelor.s32ds.cle.runtime.hardware.debugger.core.CoreDebuggerDescriptors;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.ext.ide.launch.core.LaunchConfigurationSupportConstants;

import java.io.File;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * Specific utility class for CLE debugger launch capabilities
 */
public class LaunchConfigurationUtil {

	/**
	 * Extension string, including the leading dot.
	 */
	public final static String DOT_ELF = ".elf";
	/** Container folder path in the project. */
	public final static String CONTAINER_PATH = "Project_Settings/Debugger"; //$NON-NLS-1$
	/** Launch file extension. */
	public final static String DOT_LAUNCH = ".launch"; //$NON-NLS-1$
	/** Character used to separate elements in a file name. */
	public static final String UNDERSCORE = "_"; //$NON-NLS-1$

	/**
	 * Value returned by getSeggerPathValue and extractConfigurationId when nothing is found, so
	 * these callers get an empty string rather than null.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Attribute key read by extractConfigurationId. Unlike the other keys in this class, it is a
	 * bare name rather than a qualified id, so it must match the key written into the attributes
	 * exactly.
	 */
	private static final String CONFIG_ID = "CONFIG_ID";

	/**
	 * Holds only static members and is not meant to be instantiated.
	 */
	private LaunchConfigurationUtil() {
	}

	/**
	 * Tries to extract the project associated with the given launch configuration
	 * attributes.
	 *
	 * @param attributes the launch configuration attribute
	 * @return the extracted project
	 * @throws CoreException if the project is missing in the given launch
	 *                       configuration attributes
	 */
	public static IProject extractProject(final Map<String, Object> attributes) throws CoreException {
		// The instanceof test also rejects null, meaning a missing key, and values of any other
		// type. Both cases raise the same CoreException instead of a NullPointerException or
		// ClassCastException.
		final Object projectValue = attributes.get(LaunchConfigurationSupportConstants.PROJECT_KEY);
		if (projectValue instanceof IProject) {
			return (IProject) projectValue;
		}
		final String message = LaunchConfigurationErrorMessages.LaunchAttribute_project_undefined;
		final IStatus error = LaunchConfigurationActivator.createErrorStatus(message);
		throw new CoreException(error);
	}

	/**
	 * Tries to extract the project executable associated with the given launch
	 * configuration attributes.
	 *
	 * @param attributes the launch configuration attribute
	 * @return the extracted project executable
	 * @throws CoreException if the project executable is missing in the given
	 *                       launch configuration attributes
	 */
	public static String extractProjectExecutable(final Map<String, Object> attributes) throws CoreException {
		// Same key as extractConfigurationName reads. Change both together or the two methods will
		// disagree.
		final Object executableValue = attributes.get("projectExecutable");
		if (executableValue instanceof String) {
			return (String) executableValue;
		}
		final String message = LaunchConfigurationErrorMessages.LaunchAttribute_project_executable_undefined;
		final IStatus error = LaunchConfigurationActivator.createErrorStatus(message);
		throw new CoreException(error);
	}

	/**
	 * Tries to extract the component ID associated with the given launch
	 * configuration attributes.
	 *
	 * @param attributes the launch configuration attribute
	 * @return the extracted component ID
	 * @throws CoreException if the component ID is missing in the given launch
	 *                       configuration attributes
	 */
	public static String extractComponent(final Map<String, Object> attributes) throws CoreException {
		final Object componentIdValue = attributes.get("com.ralvelor.s32ds.cle.runtime.component.registry.component.id");
		if (componentIdValue instanceof String) {
			return (String) componentIdValue;
		}
		final String message = LaunchConfigurationErrorMessages.LaunchAttribute_component_undefined;
		final IStatus error = LaunchConfigurationActivator.createErrorStatus(message);
		throw new CoreException(error);
	}

	/**
	 * Tries to extract the CLE runtime hardware family ID associated with the given
	 * launch configuration attributes.
	 *
	 * @param attributes the launch configuration attribute
	 * @return the extracted family ID
	 * @throws CoreException if the CLE runtime hardware family is missing in the
	 *                       given launch configuration attributes
	 */
	public static String extractHardwareFamilyId(final Map<String, Object> attributes) throws CoreException {
		final Object familyId = attributes.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.family.id");
		if (familyId instanceof String) {
			return (String) familyId;
		}
		final String message = LaunchConfigurationErrorMessages.LaunchAttribute_family_id_undefined;
		final IStatus error = LaunchConfigurationActivator.createErrorStatus(message);
		throw new CoreException(error);
	}

	/**
	 * Tries to extract the CLE runtime hardware device ID associated with the given
	 * launch configuration attributes.
	 *
	 * @param attributes the launch configuration attribute
	 * @return the extracted device ID
	 * @throws CoreException if the CLE runtime hardware device is missing in the
	 *                       given launch configuration attributes
	 */
	public static String extractHardwareDeviceId(final Map<String, Object> attributes) throws CoreException {
		final Object familyId = attributes.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.device.id");
		if (familyId instanceof String) {
			return (String) familyId;
		}
		final String message = LaunchConfigurationErrorMessages.LaunchAttribute_device_id_undefined;
		final IStatus error = LaunchConfigurationActivator.createErrorStatus(message);
		throw new CoreException(error);
	}

	/**
	 * Tries to extract the CLE runtime hardware core ID associated with the given
	 * launch configuration attributes.
	 *
	 * @param attributes the launch configuration attribute
	 * @return the extracted core ID
	 * @throws CoreException if the CLE runtime hardware core is missing in the
	 *                       given launch configuration attributes
	 */
	public static String extractHardwareCoreId(final Map<String, Object> attributes) throws CoreException {
		// "core.id" and "deviceCore.id" (extractHardwareDeviceCoreId) are separate attributes.
		// Swapping the keys would return the wrong identifier without any error.
		final Object coreId = attributes.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.core.id");
		if (coreId instanceof String) {
			return (String) coreId;
		}
		final String message = LaunchConfigurationErrorMessages.LaunchAttribute_core_id_undefined;
		final IStatus error = LaunchConfigurationActivator.createErrorStatus(message);
		throw new CoreException(error);
	}

	/**
	 * Tries to extract the CLE runtime hardware device core ID associated with the
	 * given launch configuration attributes.
	 *
	 * @param attributes the launch configuration attribute
	 * @return the extracted device core ID
	 * @throws CoreException if the CLE runtime hardware device core is missing in
	 *                       the given launch configuration attributes
	 */
	public static String extractHardwareDeviceCoreId(final Map<String, Object> attributes) throws CoreException {
		final Object deviceCoreId = attributes.get("com.ralvelor.s32ds.cle.runtime.hardware.registry.deviceCore.id");
		if (deviceCoreId instanceof String) {
			return (String) deviceCoreId;
		}
		final String message = LaunchConfigurationErrorMessages.LaunchAttribute_device_core_id_undefined;
		final IStatus error = LaunchConfigurationActivator.createErrorStatus(message);
		throw new CoreException(error);
	}

	/**
	 * Tries to extract the CLE runtime hardware toolchain ID associated with the
	 * given launch configuration attributes.
	 *
	 * @param attributes the launch configuration attribute
	 * @return the extracted toolchain ID, or {@code null} if not present
	 */
	public static String extractHardwareToolchainId(final Map<String, Object> attributes) {
		// getOrDefault with a null default behaves like get. A missing toolchain is not an error
		// here, unlike the mandatory attributes above, so callers must handle null.
		final Object toolchainId = attributes.getOrDefault("com.ralvelor.s32ds.cle.runtime.hardware.registry.toolchain.id",
				null);
		if (toolchainId instanceof String) {
			return (String) toolchainId;
		}
		return null;
	}

	/**
	 * Tries to extract silicon device revision from launch configurations.
	 *
	 * @param attributes the launch configuration attribute
	 * @return the silicon revision ID, or {@code null} if not present
	 */
	public static String extractHardwareDeviceRevision(final Map<String, Object> attributes) {
		// Optional like the toolchain id: a missing or non-String value yields null, not an
		// exception.
		final Object devRevision = attributes
				.getOrDefault("com.ralvelor.s32ds.cle.runtime.hardware.registry.device.revision.id", null);
		if (devRevision instanceof String) {
			return (String) devRevision;
		}
		return null;
	}

	/**
	 * Obtains the error status associated when no launch configuration type was
	 * found.
	 *
	 * @return the error status
	 */
	public static IStatus getUndefinedLaunchConfigurationTypeErrorStatus() {
		// Returns the status instead of throwing, so the caller chooses whether to wrap it in a
		// CoreException.
		final String message = LaunchConfigurationErrorMessages.LaunchConfigurationType_undefined;
		return LaunchConfigurationActivator.createErrorStatus(message);
	}

	/**
	 * Obtains the error status associated when a CLE launch configuration for the
	 * given session description already exist.
	 *
	 * @return the error status
	 */
	public static IStatus getLaunchConfigurationExistsErrorStatus() {
		final String message = LaunchConfigurationErrorMessages.LaunchConfiguration_exists;
		return LaunchConfigurationActivator.createErrorStatus(message);
	}

	/**
	 * Gets supported GDB client based on core
	 * 
	 * @param deviceCoreId the device core ID
	 * @param debuggerId   the debugger ID
	 * @param toolchain    the toolchain ID
	 * @return the client path for the core, or "gdb" if none is defined
	 */
	public static String getGDBClientValue(final String deviceCoreId, final String debuggerId,
			final String toolchain) {
		// The client path is looked up by the descriptor's core ID, not by the device core ID
		// passed in. An unknown device core skips the lookup.
		final DeviceCoreDescriptor deviceCoreDescriptor = DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId);
		if (deviceCoreDescriptor != null) {
			final String gdbClientVariable = CoreDebuggerDescriptors.getClientPath(deviceCoreDescriptor.getCoreId(),
					debuggerId, toolchain);
			// An empty path also falls back to "gdb". getSeggerPathValue, by contrast, returns an
			// empty path as is.
			if (gdbClientVariable != null && !gdbClientVariable.isEmpty()) {
				return gdbClientVariable;
			}
		}
		// Fallback when no descriptor exists or no client path is defined for this core, debugger
		// and toolchain.
		return "gdb";
	}

	/**
	 * Gets supported GDB client based on core, for any toolchain
	 * 
	 * @param deviceCoreId the device core ID
	 * @param debuggerId   the debugger ID
	 * @return the client path for the core, or "gdb" if none is defined
	 */
	public static String getGDBClientValue(final String deviceCoreId, final String debuggerId) {
		return getGDBClientValue(deviceCoreId, debuggerId, null);
	}

	/**
	 * Gets segger path value
	 * 
	 * @param deviceCoreId the device core ID
	 * @param debuggerId   the debugger ID
	 * @param toolchain    the toolchain ID
	 * @return the segger path, or an empty string if none is defined
	 */
	public static String getSeggerPathValue(final String deviceCoreId, final String debuggerId,
			final String toolchain) {
		final DeviceCoreDescriptor deviceCoreDescriptor = DeviceDescriptors.getDeviceCoreDescriptor(deviceCoreId);
		if (deviceCoreDescriptor != null) {
			final String seggerPathValue = CoreDebuggerDescriptors.getSeggerPath(deviceCoreDescriptor.getCoreId(),
					debuggerId, toolchain);
			// Only null falls back here, so an empty string from the descriptor is passed through
			// unchanged.
			if (seggerPathValue != null) {
				return seggerPathValue;
			}
		}
		return EMPTY_STRING;
	}

	/**
	 * Extracts configuration name from project executable attribute
	 * 
	 * @param attributes the launch configuration attribute
	 * @return the part of the executable path before its last separator, or an
	 *         empty string if there is no separator
	 * @throws CoreException if the project executable is missing in the given
	 *                       launch configuration attributes
	 */
	public static String extractConfigurationName(final Map<String, Object> attributes) throws CoreException {
		final Object executableValue = attributes.get("projectExecutable");
		if (executableValue instanceof String) {
			final String projectExecutable = (String) executableValue;
			// Uses the platform separator. With "/" as separator, "Debug/app.elf" gives "Debug"
			// and "a/b/app.elf" gives "a/b". On a platform whose separator is "\", a path written
			// with "/" has no match and yields "".
			final int lastIndexOfSeparator = projectExecutable.lastIndexOf(File.separator);
			if (lastIndexOfSeparator != -1) {
				return projectExecutable.substring(0, lastIndexOfSeparator);
			}
			return "";
		}
		final String message = LaunchConfigurationErrorMessages.LaunchAttribute_project_executable_undefined;
		final IStatus error = LaunchConfigurationActivator.createErrorStatus(message);
		throw new CoreException(error);
	}

	/**
	 * Creates launch resource name
	 * 
	 * @param attributes  the launch configuration attribute
	 * @param projectName the project name
	 * @return name of the launch resource
	 * @throws CoreException if the project executable is missing in the given
	 *                       launch configuration attributes
	 */
	public static String createLaunchResourceName(final Map<String, Object> attributes, final String projectName)
			throws CoreException {
		// A null projectName makes the StringBuilder constructor throw NullPointerException.
		final StringBuilder launchResourceName = new StringBuilder(projectName);
		// Example: project "demo" with executable "Debug/app.elf" gives "demo_Debug". An
		// executable with no separator gives "demo_", with a trailing underscore. A missing
		// executable throws before anything is returned.
		launchResourceName.append(UNDERSCORE).append(extractConfigurationName(attributes));
		return launchResourceName.toString();
	}

	/**
	 * Tries to extract the configuration ID associated with the given launch
	 * configuration attributes.
	 *
	 * @param attributes the launch configuration attribute
	 * @return the extracted configuration ID, or an empty string if not present
	 */
	public static String extractConfigurationId(final Map<String, Object> attributes) {
		// A missing or non-String id yields an empty string rather than a CoreException, unlike
		// the mandatory extract methods.
		final Object configId = attributes.get(CONFIG_ID);
		if (configId instanceof String) {
			return (String) configId;
		}
		return EMPTY_STRING;
	}
}
