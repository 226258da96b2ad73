package com.ralvelor.s32ds.debug.ide.core;

import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Error statuses shared by the debugger launch configurations, launch sequences and tabs. Each
 * call builds a new status; none is logged here.
 */
public class ErrorStatuses {

	public static IStatus getLaunchConfigurationTypeUndefinedStatus() {
		return createError(ErrorMessages.ErrorStatus_launch_configuration_type_undefined);
	}

	/**
	 * The location of the existing launch configuration file fills the message's placeholder.
	 */
	public static IStatus getLaunchConfigurationExistsStatus(IPath location) {
		return createError(NLS.bind(ErrorMessages.ErrorStatus_launch_configuration_exists,
				location != null ? location.toOSString() : null));
	}

	public static IStatus getGDBServerStartFailedStatus() {
		return createError(ErrorMessages.ErrorStatus_gdb_server_start_failed);
	}

	public static IStatus getGDBNoBackendStatus() {
		return createError(ErrorMessages.ErrorStatus_gdb_no_backend);
	}

	public static IStatus getGDBNoControlStatus() {
		return createError(ErrorMessages.ErrorStatus_gdb_no_control);
	}

	public static IStatus getGDBNoStatusProcessor() {
		return createError(ErrorMessages.ErrorStatus_gdb_no_status_processor);
	}

	/**
	 * Gathers the statuses of the attributes that could not be read under one error status.
	 */
	public static IStatus getAttributesReadingFailedStatus(List<IStatus> readErrors) {
		return new MultiStatus(DebuggerCoreActivator.BUNDLE_ID, IStatus.ERROR,
				readErrors.toArray(new IStatus[readErrors.size()]),
				ErrorMessages.ErrorStatus_attributes_reading_failed, null);
	}

	protected static IStatus createError(String message) {
		return new Status(IStatus.ERROR, DebuggerCoreActivator.BUNDLE_ID, message);
	}
}
