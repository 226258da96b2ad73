/*
 * Runs a p2 profile change chosen in the installer wizard and reports the outcome.
 * installSelectedUnit picks a progress label from the operation type and hands runMethod to
 * MIWizardUtil.runInBackground. It then calls showFinalDialog and, for installs, sends one data
 * collection event per pack. runMethod schedules the provisioning job, collects its result into a
 * shared MultiStatus through a job listener, and joins the job. showFinalDialog runs on the UI
 * thread and either records the installed packs and offers a restart, or shows the collected error
 * messages.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.ext.rcp.datacollection.core.DataCollections;
import com.ralvelor.s32ds.rcp.modular.ModularOperationStatus;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.internal.ModularInstallerUIActivator;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.equinox.p2.operations.InstallOperation;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.ProvisioningJob;
import org.eclipse.equinox.p2.operations.RemediationOperation;
import org.eclipse.equinox.p2.operations.UninstallOperation;
import org.eclipse.equinox.p2.operations.UpdateOperation;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class InstallationJob {

	private static final String ACTION_INSTALL = "Install";

	public static void installSelectedUnit(final ProfileChangeOperation operation,
			final RemediationOperation remediationOperation, final ModularOperationStatus resolutionStatus,
			final MIWizard miWizard) {
		// Without a resolution status nothing runs, and the installation-job flag is left as it
		// was.
		if (resolutionStatus == null) return;
		ModularInstallerUIActivator.getInstance().setHasInstallationJob(true);

		// Starts OK with an empty message. Each finished provisioning job adds its result, which
		// decides the final dialog.
		final MultiStatus installationStatus = new MultiStatus("com.ralvelor.s32ds.rcp.modular.installer.ui",
				IStatus.OK, "", null);

		String dialogStr = MIMessages.Proccess_step_proceeding;
		// The label stays at the generic proceeding text when the status is null or the operation
		// is none of the three types.
		if (resolutionStatus.getStatus() != null) {
			if (operation instanceof InstallOperation) {
				dialogStr = MIMessages.Proccess_step_installing;

			} else if (operation instanceof UninstallOperation) {
				dialogStr = MIMessages.Proccess_step_uninstalling;
			} else if (operation instanceof UpdateOperation) {
				dialogStr = MIMessages.Proccess_step_updating;
			}
		}

		final String toShow = dialogStr;
		IRunnableWithProgress iRunnableWithProgress = (monitor) -> {
			runMethod(toShow, operation, remediationOperation, resolutionStatus, installationStatus, monitor);
		};

		try {
			MIWizardUtil.runInBackground(iRunnableWithProgress, new NullProgressMonitor());
		} catch (InterruptedException | InvocationTargetException e) {
			ModularInstallerUIActivator.getInstance().logError(e.getMessage());
			// The flag is cleared on failure too, and no final dialog or event follows.
			ModularInstallerUIActivator.getInstance().setHasInstallationJob(false);
			return;
		}
		ModularInstallerUIActivator.getInstance().setHasInstallationJob(false);
		showFinalDialog(installationStatus);
		// Usage events go out only for install operations, one for each pack the wizard lists for
		// install or update.
		if (operation instanceof InstallOperation) {
			var list = miWizard.getInstallUpdatePacks();
			for (ModularPack pack : list)
				DataCollections.sendEventCollectMIAction(ACTION_INSTALL, pack.getId(), pack.getName(), pack.getVersion());
		}
	}

	private static void runMethod(String jobName, ProfileChangeOperation operation,
			RemediationOperation remediationOperation, ModularOperationStatus resolutionStatus,
			MultiStatus installationStatus, IProgressMonitor monitor) {
		ProvisioningJob provisioningJob;
		// A null status skips the job entirely, leaving installationStatus with no children and
		// therefore OK.
		if (resolutionStatus.getStatus() != null) {
			final SubMonitor convert = SubMonitor.convert(monitor);
			convert.beginTask(jobName, IProgressMonitor.UNKNOWN);
			provisioningJob = null;
			// Severity 4 is IStatus.ERROR. A resolved plan without an error runs as planned, while
			// a missing or failed resolution falls back to the remediation operation's job.
			if ((operation.getResolutionResult() != null) && (operation.getResolutionResult().getSeverity() != 4)) {
				provisioningJob = operation.getProvisioningJob(convert);

			} else {
				provisioningJob = remediationOperation.getProvisioningJob(convert);
			}

			if (provisioningJob != null) {
				// The listener runs when the job ends and adds its result, including a cancel or
				// error status, to the shared MultiStatus.
				provisioningJob.addJobChangeListener(new JobChangeAdapter() {
					@Override
					public void done(final IJobChangeEvent event) {
						installationStatus.add(event.getResult());
					}
				});
				resolutionStatus.getProvisioningSession().rememberJob(provisioningJob);
				provisioningJob.schedule();

				// join blocks this worker until the job ends, so the listener has added its result
				// before runMethod returns.
				try {
					provisioningJob.join();
				} catch (InterruptedException e) {
					// The interrupt flag is restored for the caller, and the monitor is closed
					// either way.
					Thread.currentThread().interrupt();
				} finally {
					convert.done();
				}
			}
		}
	}

	static void showFinalDialog(final MultiStatus installationStatus) {
		// Dialogs need the UI thread, so asyncExec queues the work and returns at once. Nothing is
		// shown if the workbench is already closing.
		Display.getDefault().asyncExec(() -> {

			final IProduct product = Platform.getProduct();

			if (PlatformUI.getWorkbench().isClosing()) {
				return;
			}

			if (installationStatus.isOK()) {
				// Only a fully OK status rewrites the installed-pack file before the restart
				// question.
				InstallationInfoWriter.storePackInstallationDetailsInFile(new NullProgressMonitor());

				// Falls back to a fixed message text when the product or its name is missing.
				String productName = (product != null && product.getName() != null) ?
						product.getName() : MIMessages.ApplicationInRestartDialogTxt;
				String text = NLS.bind(MIMessages.PlatformRestartMessage, productName);

				boolean result = MessageDialog.openQuestion(PlatformUI.getWorkbench()
						.getModalDialogShellProvider().getShell(), MIMessages.ApplicationInRestartDialog_title,
						text);
				if (result) {
					PlatformUI.getWorkbench().restart(true);
				}
			}
			else {

				String message = installationStatus.getMessage();
				// Non-empty child messages replace the top message and are appended back to back
				// with no separator. If every child message is empty, no error dialog appears.
				if (installationStatus.getChildren().length > 0) {
					final StringBuilder builder = new StringBuilder();
					for (final IStatus iStatus : installationStatus.getChildren()) {
						if(!iStatus.getMessage().isEmpty()) {
							builder.append(iStatus.getMessage());
						}
					}

					message = builder.toString();
				}

				if (!message.isEmpty())
					MessageDialog.openError(PlatformUI.getWorkbench()
							.getModalDialogShellProvider().getShell(), MIMessages.ApplicationInRestartErrorDialog_title,
							message);

			}
		});
	}
}
