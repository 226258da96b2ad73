package com.ralvelor.s32ds.ext.ide.validation.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;

/**
 * Problem marker of a project whose toolchain version does not match the one it was made with.
 */
public final class ToolChainVersionValidationMarker {

	public static final String MARKER_ID = "com.ralvelor.s32ds.ext.ide.validation.core.toolchain.version.validation.marker"; //$NON-NLS-1$

	private ToolChainVersionValidationMarker() {
	}

	/**
	 * Deletes the markers of this type, subtypes included, on the resource and below it. A
	 * failure is logged.
	 */
	public static void delete(IResource resource) {
		try {
			resource.deleteMarkers(MARKER_ID, true, IResource.DEPTH_INFINITE);
		} catch (CoreException e) {
			ILog.of(ToolChainVersionValidationMarker.class).log(e.getStatus());
		}
	}
}
