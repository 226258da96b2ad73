/*
 * Opens the modular installer wizard when its command runs. If a job in the SearchUpdateJob family
 * is already running and the command was not triggered by an UpdateEvent, it only shows a progress
 * dialog focused on that job. Otherwise it builds an MIWizard and initializes it with the
 * workbench, the current selection, a background flag and a progress monitor. It then hands the
 * wizard and a parent shell to a system UI job.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui;

import com.ralvelor.s32ds.rcp.modular.installer.ui.dialogs.S32DSProgressMonitorFocusJobDialog;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizard;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.SearchUpdateJob;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.SearchUpdateJob.UpdateEvent;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.progress.UIJob;

public class MIHandlerOpen extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// The shell picked by extractShell is used both for the progress dialog and as the parent
		// handed to the UI job, so with no shell nothing opens.
		Shell shell = extractShell(event);
		if (shell == null) {
			return null;
		}
		Job[] jobs = Job.getJobManager().find(SearchUpdateJob.getJobFamily());
		// An UpdateEvent trigger skips this check, so the wizard is built even while search jobs
		// run. Of several running jobs, only the first one found is shown.
		if (!(event.getTrigger() instanceof UpdateEvent)  && jobs.length > 0) {
			S32DSProgressMonitorFocusJobDialog dialog = 
					new S32DSProgressMonitorFocusJobDialog(shell,"initJobRunInBackground");
			dialog.show(jobs[0], shell);
			return null;
		}
		MIWizard wizard = new MIWizard();
		IWorkbenchWindow wWindow = HandlerUtil.getActiveWorkbenchWindow(event);
		IStructuredSelection selection = HandlerUtil.getCurrentStructuredSelection(event);
		boolean background = event.getTrigger() instanceof UpdateEvent;
		// In background mode, progress goes to the monitor the UpdateEvent carries. Otherwise a
		// NullProgressMonitor takes the reports and drops them.
		IProgressMonitor progressMonitor = background ? ((UpdateEvent) event.getTrigger()).getProgressMonitor() : new NullProgressMonitor();
		wizard.init(wWindow.getWorkbench(), selection, background, progressMonitor);
		UIJob updateSelectionJob = getUpdateSelectionUIJob(shell, wizard);
		// As a system job it is kept out of the user-visible progress views.
		updateSelectionJob.setSystem(true);
		updateSelectionJob.schedule();
		return null;
	}

	private UIJob getUpdateSelectionUIJob(Shell shell, MIWizard wizard) {
		return new S32DSExtensionAndUpdatesJob(MIMessages.Extensions_title, wizard, shell);
	}

	private static Shell extractShell(ExecutionEvent event) {
		// The parent of the active shell is preferred: when a dialog is active, its owner's shell
		// is returned. A parentless active shell, or none, falls back to the handler's active
		// shell.
		Shell activeShell = Display.getDefault().getActiveShell();
		if (activeShell != null) {
			Composite parent = activeShell.getParent();
			if (parent != null)
				return parent.getShell();
		}

		Shell shell = HandlerUtil.getActiveShell(event);
		if (shell != null)
			return shell;
		return null;
	}
}
