/*
 * Quick-fix resolution for project hardware-settings markers. Running it opens
 * HardwareSettingsProjectFixDialog on the marker's project and, if the user confirms, deletes the
 * hardware-settings markers on that resource. findOtherMarkers picks out, from a given array, the
 * other hardware-settings markers that belong to the same project as the marker this fix was built
 * for.
 */
package com.ralvelor.s32ds.cle.cdt.validation.ui;

import com.ralvelor.s32ds.cle.cdt.ui.internal.CdtUiActivator;
import com.ralvelor.s32ds.cle.cdt.validation.internal.ui.Messages;
import com.ralvelor.s32ds.ext.ide.validation.core.HardwareSettingsProjectMarker;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMarkerResolution2;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class HardwareSettingsProjectQuickFix implements IMarkerResolution2 {

	/***********************************************************
	 * FIELDS
	 ***********************************************************/

	private final String label;

	/**
	 * Used only by findOtherMarkers; run works on the marker it is passed.
	 */
	private final IMarker selectedMarker;

	/***********************************************************
	 * CONSTRUCTORS
	 ***********************************************************/

	public HardwareSettingsProjectQuickFix(final String label, final IMarker marker) {
		this.label = label;
		this.selectedMarker = marker;
	}

	/***********************************************************
	 * OVERRIDE FUNCTIONS
	 ***********************************************************/

	@Override
	public String getDescription() {
		return Messages.HardwareSettingsProjectQuickFix_description_message;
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
	public void run(final IMarker marker) {
		// The marker's resource must be an IProject, or this cast throws ClassCastException.
		HardwareSettingsProjectFixDialog dialog = new HardwareSettingsProjectFixDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
																						(IProject) marker.getResource());

		// Markers are removed only when the dialog returns OK. Cancelling leaves them in place.
		if (dialog.open() == Window.OK) {
			HardwareSettingsProjectMarker.delete(marker.getResource());
		}
	}

	/**
	 * Collecting into a HashSet drops duplicate markers, so the returned array may be shorter than
	 * the input even before filtering.
	 */
	public IMarker[] findOtherMarkers(final IMarker[] markers) {
		Collection<IMarker> colMarkers = new HashSet<IMarker>();
		IProject selectedProject = selectedMarker.getResource().getProject();

		for (IMarker it : markers) {
			try {
				// A marker is kept only if it still exists, is not the selected marker and is of
				// the hardware-settings marker type or a subtype of it. exists() is checked first
				// because the type query can throw for a marker that is gone.
				if (it.exists() && !it.equals(selectedMarker)
						&& it.isSubtypeOf("com.ralvelor.s32ds.ext.ide.validation.core.hardware.settings.project.marker")) { //$NON-NLS-1$
					IProject curProject = it.getResource().getProject();
					// A marker whose resource has no project is skipped.
					if (curProject != null && curProject.equals(selectedProject)) {
						colMarkers.add(it);
					}
				}
			} catch (CoreException ex) {
				// A marker whose type check fails is logged and left out; the loop goes on with
				// the rest.
				CdtUiActivator.getInstance().logError("An exception was thrown during marker type verification process", ex);//$NON-NLS-1$
			}
		}

		return colMarkers.toArray(new IMarker[colMarkers.size()]);
	}

}
