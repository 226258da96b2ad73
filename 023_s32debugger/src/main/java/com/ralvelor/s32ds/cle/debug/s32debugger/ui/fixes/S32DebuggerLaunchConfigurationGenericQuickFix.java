/*
 * Base for marker quick fixes that repair a launch configuration file. run backs up the marker's
 * file and lets the subclass rewrite it through resolveLaunchConfiguration. It then deletes the
 * marker and the backup. findOtherMarkers offers the same fix for other markers of the subclass's
 * type in the same project. The marker given at construction only scopes that search and
 * getProject.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger.ui.fixes;

import com.ralvelor.s32ds.cle.debug.s32debugger.ResolverUtils;
import com.ralvelor.s32ds.cle.debug.s32debugger.S32DebuggerActivator;
import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.markers.WorkbenchMarkerResolution;

public abstract class S32DebuggerLaunchConfigurationGenericQuickFix extends WorkbenchMarkerResolution {

	private final IMarker selectedMarker;
	private final String label;

	public S32DebuggerLaunchConfigurationGenericQuickFix(String label, IMarker marker) {
		this.label = label;
		this.selectedMarker = marker;
	}

	@Override
	public Image getImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_BACK);
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public void run(IMarker marker) {
		if (marker.getResource() instanceof IFile) {
			IFile launchConfigFile = (IFile) marker.getResource();
			// A missing file is logged and skipped before any backup is made.
			if (!launchConfigFile.exists()) {
				S32DebuggerActivator.getInstance()
						.logError(NLS.bind(ResolverMessages.S32DebuggerLaunchConfigurationFix_no_file,
								launchConfigFile.getName()));
				return;
			}
			// The backup is removed only after the rewrite and marker deletion succeed. A
			// CoreException from either leaves the backup in place and is only logged.
			Path backupPath = ResolverUtils.createBackUpLaunchFile(launchConfigFile);
			try {
				if (getMarkerType().equals(marker.getType())) {
					resolveLaunchConfiguration(launchConfigFile);
					marker.delete();
					if (backupPath != null)
						ResourcesPlugin.getWorkspace().getRoot().getFile(backupPath)
								.delete(true, null);
				}
			} catch (CoreException ce) {
				S32DebuggerActivator.getInstance().log(ce.getStatus());
			}
		}
	}

	@Override
	public IMarker[] findOtherMarkers(IMarker[] markers) {
		List<IMarker> lstMarkers = new ArrayList<>();
		IProject selectedProject = selectedMarker.getResource().getProject();
		for (IMarker marker : markers) {
			try {
				// Skips stale markers and the selected marker itself. A marker whose type lookup
				// throws is logged and skipped.
				if (marker.exists() && !marker.equals(selectedMarker)) {
					if (getMarkerType().equals(marker.getType())) {
						IProject curProject = marker.getResource().getProject();
						// Markers on the workspace root have no project and are excluded.
						if (curProject != null) {
							if (curProject.equals(selectedProject)) {
								lstMarkers.add(marker);
							}
						}
					}
				}
			} catch (CoreException ce) {
				S32DebuggerActivator.getInstance().log(ce.getStatus());
			}
		}

		return lstMarkers.toArray(new IMarker[lstMarkers.size()]);
	}

	protected IProject getProject() {
		return selectedMarker.getResource().getProject();
	}

	/**
	 * Rewrites the file after the backup exists. Throwing keeps both the marker and the backup.
	 */
	protected abstract void resolveLaunchConfiguration(IFile launchConfigFile) throws CoreException;

	/**
	 * Compared exactly against IMarker.getType by run and findOtherMarkers.
	 */
	protected abstract String getMarkerType();
}
