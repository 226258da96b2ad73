package com.ralvelor.s32ds.ext.ide.validation.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;

/**
 * Problem marker of a project whose hardware settings need fixing.
 */
public final class HardwareSettingsProjectMarker {

	public static final String MARKER_ID = "com.ralvelor.s32ds.ext.ide.validation.core.hardware.settings.project.marker"; //$NON-NLS-1$

	private HardwareSettingsProjectMarker() {
	}

	/**
	 * Deletes the markers of this type, subtypes included, on the resource and below it. A
	 * failure is logged.
	 */
	public static void delete(IResource resource) {
		try {
			resource.deleteMarkers(MARKER_ID, true, IResource.DEPTH_INFINITE);
		} catch (CoreException e) {
			ILog.of(HardwareSettingsProjectMarker.class).log(e.getStatus());
		}
	}
}
