package com.ralvelor.s32ds.cle.s32v.s32v234.app.core.handlers;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Creates and removes the error markers raised when the VSDK path variable is missing for a build
 * configuration.
 */
public class MarkerHandler {

	/** The Constant MARKER_VSDK_PATH_NOT_DEF. */
	public static final String MARKER_VSDK_PATH_NOT_DEF = "com.ralvelor.s32ds.cle.s32v234.markers.vsdk"; //$NON-NLS-1$
	
	/** The Constant IMARKER_BUILD_CONFIG_ATTRIBUTE. */
	public static final String IMARKER_BUILD_CONFIG_ATTRIBUTE = "configuration"; //$NON-NLS-1$
	
	/**
	 * Create marker for variable VSDK path is not defined.
	 *
	 * @param project
	 *            the project
	 * @param configName
	 *            the build configuration name
	 * @param status
	 *            the status whose message is used for the marker
	 * @return the i status
	 */
	public static IStatus createMarkerVSDKPathNotDef(final IResource project, String configName, final IStatus status) {
		try {
			final IMarker marker = project.createMarker(MARKER_VSDK_PATH_NOT_DEF);
			// Attributes are set only on a marker that exists, so a failed creation leaves nothing
			// half-filled.
			if (marker.exists()) {
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
				marker.setAttribute(IMarker.MESSAGE, status.getMessage());
				marker.setAttribute(IMarker.LOCATION, project.getName());
				// This attribute is what lets removeMarkerVSDKPathNotDef delete the markers of one
				// configuration and keep the others.
				marker.setAttribute(IMARKER_BUILD_CONFIG_ATTRIBUTE, configName);
			}
		} catch (CoreException e) {
			// Failures are returned as a status, not thrown.
			return e.getStatus();
		}
		return Status.OK_STATUS;
	}
	
	/**
	 * Removes the marker vsdk path not def.
	 *
	 * @param project
	 *            the project
	 * @param configName
	 *            the build configuration name, or null to remove all markers
	 */
	public static void removeMarkerVSDKPathNotDef(final IProject project, String configName) {
		try {
			if (configName != null) {
				IMarker[] markers = project.findMarkers(MARKER_VSDK_PATH_NOT_DEF, false, IResource.DEPTH_INFINITE);
				for (IMarker marker : markers) {
					// A marker without this attribute yields null and never equals configName, so
					// it is kept.
					String configMarkerAttribute = (String) marker.getAttribute(IMARKER_BUILD_CONFIG_ATTRIBUTE);		
					if (configName.equals(configMarkerAttribute)) {
						marker.delete();
					}
				}	
			} else {
				// With a null configName, every marker of this type on the project and its members
				// goes, whatever its configuration.
				project.deleteMarkers(MARKER_VSDK_PATH_NOT_DEF, false, IResource.DEPTH_INFINITE);
			}
		} catch (CoreException e) {
			// Failures are only logged, so some markers may remain.
			ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
		}
	}
}
