/*
 * Creates low-priority info markers of one custom type on workspace resources and deletes them
 * again. messageCache is shared static state: each message text gets at most one marker while the
 * class is loaded, so repeated timeout or pack errors do not pile up.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core;

import java.util.HashSet;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class ModularInstallerMarker {
	private static HashSet<String> messageCache = new HashSet<String>();
	public static final String MARKER_ID = "com.ralvelor.s32ds.rcp.modular.core.manifests.marker";

	public static void createMarker(IResource resource, String message) {
		// add returns false for a message already seen, which skips creating the marker.
		if (messageCache.add(message)) {
			try {
				IMarker marker = resource.createMarker(MARKER_ID);
				marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO);
				marker.setAttribute(IMarker.MESSAGE, message);
				marker.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_LOW);
			} catch (CoreException e) {
				ModularInstallerActivator.getInstance().logError("Can't create problem marker", e);
			}
		}
	}

	public static void removeAllMarkers() {
		try {
			// Finds only markers of exactly this type, not its subtypes, on the workspace root and
			// its direct children.
			IMarker[] foundMarkers = ResourcesPlugin.getWorkspace().getRoot().findMarkers(MARKER_ID, false,
					IResource.DEPTH_ONE);
			if (foundMarkers != null && foundMarkers.length > 0) {
				for (IMarker marker : foundMarkers) {
					marker.delete();
				}
			}
		} catch (CoreException e) {
			ModularInstallerActivator.getInstance().logError("Can't delete problem marker", e);
		}
	}

}
