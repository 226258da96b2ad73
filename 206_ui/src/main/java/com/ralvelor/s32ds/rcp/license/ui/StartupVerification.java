/*
 * At workbench startup, schedules a background job that fetches every expected feature's status.
 * If any feature is not enabled, it opens the blocking license window on the UI thread. Otherwise,
 * if an evaluation license is near its end and the warning preference is on, it asks whether to
 * open that window. The job runs under a shared scheduling rule, which also carries the needWindow
 * flag that NXPLicenseHandler reads and sets.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import com.ralvelor.s32ds.rcp.license.core.LicenseException;
import com.ralvelor.s32ds.rcp.license.core.LicenseStatus;
import com.ralvelor.s32ds.rcp.license.ui.internal.ExpectedLicenses;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * License verification after startup
 */
public class StartupVerification implements IStartup {
	private static final CLLMutext cllMutex = new CLLMutext();

	public static final String JOB_NAME = "Licenses verification";

	/**
	 * The rule conflicts with and contains only itself, so jobs using this instance run one at a
	 * time. The flag is volatile so that a write from one thread is seen by readers on another.
	 */
	public static class CLLMutext implements ISchedulingRule {
		private volatile boolean needWindow = true;

		@Override
		public boolean isConflicting(ISchedulingRule rule) {
			if (rule == this) {
				return true;
			}
			return false;
		}

		@Override
		public boolean contains(ISchedulingRule rule) {
			if (rule == this) {
				return true;
			}
			return false;
		}

		public void setWindowNeeded(boolean need) {
			needWindow = need;
		}

		public boolean isNeedWindow() {
			return needWindow;
		}
	}

	public static CLLMutext getCllMutex() {
		return cllMutex;
	}

	@Override
	public void earlyStartup() {
		Job job = new Job(JOB_NAME) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				execute(monitor);
				return Status.OK_STATUS;
			}

			@Override
			public boolean belongsTo(Object family) {
				// Lets callers find or join this job by the JOB_NAME family, as well as by the
				// default families.
				if (family.equals(JOB_NAME) || super.belongsTo(family)) {
					return true;
				}
				return false;
			}
		};

		job.setRule(cllMutex);
		job.schedule();
	}

	/**
	 * The warning threshold is the default of intNumberOfDays, unless choiceDelayType is "custom",
	 * in which case the stored value is used. With a threshold of 10, 9 days left returns true and
	 * 10 days left returns false.
	 */
	private static boolean isEvaluationEnding(LicenseStatus status) {
		IPreferenceStore store = LicenseUiUtils.getStore();
		String delayType = store.getString("choiceDelayType");
		int days = status.getDaysLeft();
		int numberOfDays = store.getInt("intNumberOfDays");
		int evaluationWarning = store.getDefaultInt("intNumberOfDays");
		if (delayType.equals("custom")) {
			evaluationWarning = numberOfDays;
		}
		if (days < evaluationWarning) {
			return true;
		}
		return false;
	}

	public void execute(IProgressMonitor monitor) {
		boolean licenseMissing = false;
		boolean evaluationEnding = false;

		LicenseStatus status = null;
		for (ExpectedFeature feature : ExpectedLicenses.list()) {
			try {
				status = LicenseUIActivator.getService().fetchLicenseFeature(feature).getStatus();
			} catch (LicenseException e) {
				status = LicenseStatus.error(e);
			}
			// A disabled feature marks the license as missing and skips the evaluation check for
			// that feature.
			if (!status.isEnabled()) {
				licenseMissing = true;
				continue;
			}
			if (status.getType() == LicenseStatus.LicenseStatusType.EVALUATION) {
				if (isEvaluationEnding(status)) {
					evaluationEnding = true;
				}
			}
		}

		// A missing license takes precedence. The evaluation warning appears only when every
		// feature is enabled.
		if (licenseMissing) {
			runInUI(new Runnable() {
				@Override
				public void run() {
					LicenseWindow.block();
					// Runs after the blocking window closes, and clears the flag so the next
					// command only re-arms it.
					cllMutex.setWindowNeeded(false);
				}
			});
		} else if (evaluationEnding) {
			if (LicenseUiUtils.getStore().getBoolean("booleanDisplayWarningWindow")) {
				displayEndingDialog();
			}
		}
	}

	/**
	 * syncExec holds the job thread until the runnable finishes. Nothing runs once the display is
	 * disposed.
	 */
	private static void runInUI(Runnable runnable) {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench.getDisplay().isDisposed()) {
			// workbench is closing
			return;
		}
		workbench.getDisplay().syncExec(runnable);
	}

	private static void displayEndingDialog() {
		runInUI(new Runnable() {
			@Override
			public void run() {
				String[] buttons = new String[] { Messages.getString("StartupVerification_Yes", null), Messages.getString("StartupVerification_No", null), };
				WarningMessageDialog dialog = new WarningMessageDialog("booleanDisplayWarningWindow",
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						Messages.getString("StartupVerification_licensedProd", null), null,
						Messages.getString("StartupVerification_licenseEnding", null), MessageDialog.QUESTION, buttons,
						0);
				int returnCode = dialog.open();
				// MessageDialog.OK is 0, the index of the Yes button, so choosing Yes opens the
				// license window.
				if (returnCode == MessageDialog.OK) {
					LicenseWindow.block();
				}
			}
		});
	}
}
