package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Searches the repositories for packs and updates in the background: it runs the open installer
 * command with an {@link UpdateEvent} as trigger, so the wizard fills its pack registry under
 * this job's progress monitor. All jobs of this class share one family object; while one runs, a
 * direct open of the installer shows its progress instead of a second wizard.
 */
public class SearchUpdateJob extends Job {

	private static final String PLUGIN_ID = "com.ralvelor.s32ds.rcp.modular.installer.ui"; //$NON-NLS-1$
	private static final String OPEN_INSTALLER_COMMAND_ID = "com.ralvelor.s32ds.cle.modular.installer.open.command"; //$NON-NLS-1$
	private static final Object family = new Object();

	public SearchUpdateJob(String name) {
		super(name);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		IStatus[] result = { Status.OK_STATUS };
		// Handlers run on the UI thread; the monitor travels with the trigger event.
		Display.getDefault().syncExec(() -> {
			IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
			try {
				handlerService.executeCommand(OPEN_INSTALLER_COMMAND_ID, new UpdateEvent(monitor));
			} catch (ExecutionException | NotDefinedException | NotEnabledException | NotHandledException e) {
				result[0] = new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e);
			}
		});
		return result[0];
	}

	@Override
	public boolean belongsTo(Object familyObject) {
		return family.equals(familyObject);
	}

	public static Object getJobFamily() {
		return family;
	}

	/**
	 * Trigger of an open installer command started by a background search. It carries the
	 * search job's progress monitor.
	 */
	public static class UpdateEvent extends Event {

		private final IProgressMonitor progressMonitor;

		public UpdateEvent(IProgressMonitor progressMonitor) {
			this.progressMonitor = progressMonitor;
		}

		public IProgressMonitor getProgressMonitor() {
			return progressMonitor;
		}
	}
}
