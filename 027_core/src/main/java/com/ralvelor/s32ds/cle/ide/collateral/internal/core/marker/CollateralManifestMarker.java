package com.ralvelor.s32ds.cle.ide.collateral.internal.core.marker;

import com.ralvelor.s32ds.cle.ide.collateral.internal.core.CollateralCoreActivator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Error markers telling that a collateral manifest could not be loaded. They are of the type that
 * the activator clears from the workspace root on start.
 */
public class CollateralManifestMarker {

	public static final String MARKER_TYPE = "com.ralvelor.s32ds.cle.ide.software.manager.collateral.marker"; //$NON-NLS-1$

	private CollateralManifestMarker() {
	}

	/**
	 * Puts an error marker with the message on the resource; a failure is only logged.
	 */
	public static IMarker createMarker(IResource resource, String message) {
		return createMarker(resource, null, message);
	}

	/**
	 * Puts an error marker with the message on the resource, with the path of the manifest as its
	 * location; a failure is only logged.
	 */
	public static IMarker createMarker(IResource resource, String manifestPath, String message) {
		try {
			IMarker marker = resource.createMarker(MARKER_TYPE);
			marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
			marker.setAttribute(IMarker.MESSAGE, message);
			if (manifestPath != null) {
				marker.setAttribute(IMarker.LOCATION, manifestPath);
			}
			return marker;
		} catch (CoreException e) {
			CollateralCoreActivator.getInstance().logError(e.getMessage());
			return null;
		}
	}
}
