/*
 * Workbench listener that asks the user to confirm closing while an installation job is flagged.
 * Once the workbench has shut down, it cancels every job of the extension-and-updates family.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.internal;

import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.S32DSExtensionAndUpdatesJob;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;

/**
 * Handles the closing event S32DS.
 */
public class S32DSCloseListener implements IWorkbenchListener {

	@Override
	public void postShutdown(IWorkbench workbench) {
		// cancel any package installation jobs still queued
		Job[] jobs = Job.getJobManager().find(S32DSExtensionAndUpdatesJob.getFamily());
		for (Job job : jobs) {
			job.cancel();
		}
	}

	@Override
	public boolean preShutdown(IWorkbench workbench, boolean forced) {
		// When the flag is not set, shutdown goes ahead with no prompt; otherwise the user's
		// answer to the question decides whether it proceeds.
		if (ModularInstallerUIActivator.getInstance().hasInstallationJob()) {
			return MessageDialog
					.openQuestion(Display.getDefault().getActiveShell(),
							MIMessages.InstalationJob_Close_dialog_title,
							MIMessages.InstalationJob_Close_dialog_text);
		}
		return true;
	}

}
