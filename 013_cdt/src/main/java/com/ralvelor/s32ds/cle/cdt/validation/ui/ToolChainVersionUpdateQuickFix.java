/*
 * Resolves a toolchain-version marker by running one migration sequence on the project of the
 * marker it was built for. When the migration reports success, it shows an information dialog and
 * deletes the toolchain-version marker from the project. getLabel returns the sequence name, so
 * each sequence the generator finds appears as its own entry. findOtherMarkers picks other
 * toolchain-version markers on the same project.
 */
package com.ralvelor.s32ds.cle.cdt.validation.ui;

import com.ralvelor.s32ds.cle.cdt.ui.internal.CdtUiActivator;
import com.ralvelor.s32ds.cle.cdt.validation.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.migration.ui.MigrationsUI;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.ext.ide.validation.core.ToolChainVersionValidationMarker;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMarkerResolution2;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ToolChainVersionUpdateQuickFix implements IMarkerResolution2 {

	/***********************************************************
	 * FIELDS
	 ***********************************************************/

	private final IMarker selectedMarker;

	/**
	 * The sequence that run executes and whose name getLabel shows.
	 */
	private final MigrationSequenceDescriptor migrationSequenceDescriptor;

	/***********************************************************
	 * CONSTRUCTORS
	 ***********************************************************/

	public ToolChainVersionUpdateQuickFix(final IMarker marker, final MigrationSequenceDescriptor migrationSequenceDescriptor) {
		this.selectedMarker = marker;
		this.migrationSequenceDescriptor = migrationSequenceDescriptor;
	}

	/***********************************************************
	 * OVERRIDE FUNCTIONS
	 ***********************************************************/

	@Override
	public String getDescription() {
		return Messages.ToolChainVersionUpdateQuickFix_description_message;
	}

	@Override
	public Image getImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_BACK);
	}

	@Override
	public String getLabel() {
		return migrationSequenceDescriptor.getName();
	}

	@Override
	public void run(final IMarker marker) {
		// Uses selectedMarker rather than the argument; the marker's resource must be a project
		// for this cast.
		IProject project = (IProject) selectedMarker.getResource();
		boolean isMigrated = MigrationsUI.migrate(project, migrationSequenceDescriptor);

		// If the migration returns false, no message is shown here and the marker remains.
		if (isMigrated) {
			MessageDialog.openInformation(PlatformUI.getWorkbench().getModalDialogShellProvider().getShell(),
																	  Messages.ToolChainVersionUpdateDialog_title_message,
																	  Messages.ToolChainVersionUpdateDialog_migration_succeed_status_message);

			ToolChainVersionValidationMarker.delete(project);
		}
	}

	/**
	 * Keeps markers that exist, differ from the selected one, are of the toolchain-version marker
	 * type or a subtype, and belong to the same project. A marker whose resource has no project
	 * fails the equals test. A marker whose type check throws is logged and skipped. The HashSet
	 * drops duplicates.
	 */
	public IMarker[] findOtherMarkers(final IMarker[] markers) {
		Collection<IMarker> colMarkers = new HashSet<IMarker>();
		IProject selectedProject = selectedMarker.getResource().getProject();

		for (IMarker it : markers) {
			try {
				if (it.exists() && !it.equals(selectedMarker) && it.isSubtypeOf("com.ralvelor.s32ds.ext.ide.validation.core.toolchain.version.validation.marker") //$NON-NLS-1$
						&& selectedProject.equals(it.getResource().getProject())) {
					colMarkers.add(it);
				}
			} catch (CoreException ex) {
				CdtUiActivator.getInstance().logError("An exception was thrown during marker type verification process", ex);//$NON-NLS-1$
			}
		}

		return colMarkers.toArray(new IMarker[colMarkers.size()]);
	}

}
