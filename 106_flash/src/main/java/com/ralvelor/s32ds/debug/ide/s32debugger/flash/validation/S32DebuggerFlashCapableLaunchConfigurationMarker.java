package com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class S32DebuggerFlashCapableLaunchConfigurationMarker {

	/**
	 * The marker ID for NXP Flash S32 Debugger launch compatibility
	 */
	private static final String MARKER_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.capable.launch.marker";	 //$NON-NLS-1$

	/**
	 * Creates a warning marker on the given launch file.
	 *
	 * @param launchFile the launch file for which a marker should be created
	 * @param project the project owning the launch file
	 * @return status code of the operation
	 */
	public static IStatus createMarker(IResource launchFile, IProject project) {
		try {
			IMarker marker= launchFile.createMarker(MARKER_ID);
			// Attributes are set only on a marker that exists; otherwise the method still returns
			// OK.
			if (marker.exists()) {
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
				String msg = NLS.bind(ErrorMessages.S32DebuggerFlashCapableLaunchConfigurationMarker_UserWarningMessage, launchFile.getName());
				marker.setAttribute(IMarker.MESSAGE, msg);
				marker.setAttribute(IMarker.LOCATION, project.getName());
				// The custom attribute keys are taken from the message bundle, so changing those
				// bundle values changes the attribute names stored on markers.
				marker.setAttribute(ErrorMessages.S32DebuggerFlashCapableLaunchConfigurationMarker_MarkerAttFileName, launchFile.getName());
				String fixMsg = NLS.bind(ErrorMessages.S32DebuggerFlashCapableLaunchConfigurationMarker_UserFixMessage, launchFile.getName());
				marker.setAttribute(ErrorMessages.S32DebuggerFlashCapableLaunchConfigurationMarker_MarkerAttFixMessage, fixMsg);
			}
		} catch (CoreException ce) {
			// The failure is logged and returned; delete returns its failure without logging.
			ResourcesPlugin.getPlugin().getLog().log(ce.getStatus());
			return ce.getStatus();
		}
		return Status.OK_STATUS;
	}

	/**
	 *	Delete markers of this kind
	 *
	 * @param resource the resource for which all markers should be deleted
	 * @return status code of the operation
	 */
	public static IStatus delete(IResource resource) {
		try {
			// With true, subtypes of this marker type are removed as well, and DEPTH_INFINITE
			// covers every member below the resource.
			resource.deleteMarkers(MARKER_ID, true, IResource.DEPTH_INFINITE);
		} catch (CoreException ce) {
			return ce.getStatus();
		}
		return Status.OK_STATUS;
	}

	/**
	 * Returns whether the given resource or any of its members has a marker of this kind.
	 *
	 * @param resource the resource for which the markers are looked up
	 * @return whether a marker of this kind exists for the given resource
	 */
	public static boolean containsMarker(IResource resource) {
		try {
			IMarker markers[]= resource.findMarkers(MARKER_ID, true, IResource.DEPTH_INFINITE);
			// At least one match, at any depth, counts as present.
			if (markers != null && markers.length > 0) {
				return true;
			}
		} catch (CoreException e) {
			// On a lookup failure the error is logged and the method reports no marker, so the
			// caller may then create one.
			ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
		}
		return false;
	}

}
