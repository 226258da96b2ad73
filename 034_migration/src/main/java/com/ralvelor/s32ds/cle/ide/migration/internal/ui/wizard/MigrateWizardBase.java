/*
 * Base wizard for migrations that runs an optional backup and then the subclass's migration inside
 * the wizard container's progress dialog. init stores the workbench and selection, sets the title
 * and turns on the progress monitor that finish needs. addPage accepts only
 * MigrationWizardPageBase pages, so the cast in getMigrationPages holds for every page.
 * performFinish saves dirty editors, runs finish, and only when that succeeds asks each page to
 * store its widget state. A failed operation is logged and shown in an error dialog, and the
 * wizard stays open.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.MigrationUiActivator;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public abstract class MigrateWizardBase extends Wizard implements IWorkbenchWizard {

	protected IWorkbench workbench;
	protected IStructuredSelection selection;

	private final String windowTitle;

	protected abstract IRunnableWithProgress getMigrationOperation();
	protected abstract BackupComposite getBackupComposite();

	public MigrateWizardBase(String windowTitle) {
		this.windowTitle = windowTitle;
		// The settings section is chosen by the concrete subclass, so each migration wizard keeps
		// its own remembered values.
		setDialogSettings(MigrationUiActivator.getInstance().getDialogSettingsSection(this.getClass()));
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
		setWindowTitle(this.windowTitle);
		// Without this the container has no progress part for the run call in finish to report
		// into.
		setNeedsProgressMonitor(true);
	}

	@Override
	public void addPage(IWizardPage page) {
		// Keeps every page a MigrationWizardPageBase so getMigrationPages can cast without
		// failing.
		if (!(page instanceof MigrationWizardPageBase)) {
			throw new IllegalArgumentException("Page must be instance of MigrationWizardPageBase");//$NON-NLS-1$
		}
		super.addPage(page);
	}

	public List<MigrationWizardPageBase> getMigrationPages() {
		return Arrays.asList(getPages()).stream()
				.map(p -> (MigrationWizardPageBase) p)
				.collect(Collectors.toList());
	}

	@Override
	public boolean performFinish() {
		// With true the user is prompted to save; if the user cancels, the wizard stays open and
		// nothing runs.
		if (!this.workbench.saveAllEditors(true)) {
			return false;
		}

		// Widget state is stored only after a successful migration, so a failed or cancelled
		// attempt leaves the saved values unchanged.
		if (finish()) {
			for (MigrationWizardPageBase page : getMigrationPages()) {
				page.saveWidgetState();
			}

			return true;
		}

		return false;
	}

	private boolean finish() {

		IRunnableWithProgress backupOperation;

		BackupComposite backupComposite = getBackupComposite();
		// If a backup is requested but continueIfExist returns false, finish stops before any
		// operation starts.
		if (backupComposite.createBackup()) {
			if (!backupComposite.continueIfExist()) {
				return false;
			}
			backupOperation = backupComposite.getBackupOperation();
		} else {
			backupOperation = null;
		}

		IRunnableWithProgress migrationOperation = getMigrationOperation();

		try {
			// Runs forked and cancelable; with a backup the monitor is split into two equal units,
			// backup first and migration second, and the migration starts only if the backup
			// returns normally.
			getContainer().run(true, true, m -> {
				if (backupOperation != null) {
					SubMonitor subMonitor = SubMonitor.convert(m, 2);

					backupOperation.run(subMonitor.split(1));
					migrationOperation.run(subMonitor.split(1));
				} else {
					migrationOperation.run(m);
				}
			});

			return true;
		} catch (InterruptedException ex) {
			// Cancellation closes nothing and shows no dialog; returning false keeps the wizard
			// open.
			return false;
		} catch (InvocationTargetException ex) {
			MigrationUiActivator.getInstance().logError("The error occurred while performing the migration.", ex);	//$NON-NLS-1$

			Throwable targetException = ex.getTargetException();
			if (targetException instanceof CoreException) {
				IStatus orignStatus = ((CoreException) targetException).getStatus();
				IStatus status;
				// A status with WARNING or INFO severity is rebuilt as an error carrying the same
				// message and exception, so the dialog reports it as a failure.
				if (orignStatus.getSeverity() != IStatus.ERROR) {
					status = MigrationUiActivator.getInstance().createError(orignStatus.getMessage(),
							orignStatus.getException());
				} else {
					status = orignStatus;
				}
				// Title and message are null, so the dialog takes its text from the status.
				ErrorDialog.openError(getContainer().getShell(), null, null, status);
			} else {
				ErrorDialog.openError(
					getContainer().getShell(),
					null,
					targetException.getMessage(),
					MigrationUiActivator.getInstance().createError(Messages.MigrateWizardBase_internal_error, targetException));
			}

			return false;
		}

	}
}
