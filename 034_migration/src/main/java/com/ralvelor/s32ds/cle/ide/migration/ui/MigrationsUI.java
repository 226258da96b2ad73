package com.ralvelor.s32ds.cle.ide.migration.ui;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.MigrationUiActivator;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard.MigrationDescriptorsUtil;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Utility class for performing migrations in UI context.
 */
public class MigrationsUI {

	/**
	 * Migrate given project using given migration descriptor providing the progress
	 * dialog.
	 * 
	 * @param project    project to migrate
	 * @param descriptor descriptor to use
	 * @return true if the migration has completed, false if it has been cancelled
	 *         or has failed
	 */
	public static boolean migrate(IProject project, MigrationSequenceDescriptor descriptor) {
		try {
			IRunnableWithProgress operation = MigrationDescriptorsUtil
					.getMigrationOperation(Collections.singletonList(project), descriptor);
			
			// Forks the operation off the UI thread and lets the user cancel it; a cancel arrives
			// here as InterruptedException.
			PlatformUI.getWorkbench().getProgressService().run(true, true, operation);
			return true;
		} catch (InterruptedException e) {
			// Cancellation is not an error, so nothing is logged or shown.
			return false;
		} catch (InvocationTargetException e) {
			// The wrapper only carries the exception thrown inside the operation; log and report
			// that cause.
			Throwable targetException = e.getTargetException();
			MigrationUiActivator.getInstance().logError("The error occurred while performing the migration.",
					targetException);
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			if (targetException instanceof CoreException) {
				IStatus status = ((CoreException) targetException).getStatus();
				// Statuses of other severities are rebuilt through createError, keeping their
				// message and exception, so a failed migration always reports an error.
				if (status.getSeverity() != IStatus.ERROR) {
					status = MigrationUiActivator.getInstance().createError(status.getMessage(), status.getException());
				}
				ErrorDialog.openError(shell, null, null, status);
			} else {
				ErrorDialog.openError(shell, null, targetException.getMessage(),
						MigrationUiActivator.getInstance().createError(Messages.MigrateWizardBase_internal_error,
								targetException));
			}
		}
		// Reached only after a failure was logged and reported.
		return false;
	}
}
