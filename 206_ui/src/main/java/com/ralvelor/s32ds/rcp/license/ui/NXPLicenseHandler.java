/*
 * Handles the license command by scheduling a UI job on the workbench display. When the shared
 * flag from StartupVerification says a window is needed, the job opens the blocking license
 * window. Otherwise it only sets the flag back to true, so the next call opens the window. Any
 * exception is logged and ends the job with a cancel status.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import com.ralvelor.s32ds.rcp.license.core.LicenseCoreActivator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class NXPLicenseHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		UIJob job = new UIJob("License window") {

			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				try {
					// The flag starts true and is cleared once the startup license window closes.
					// The first command after that only re-arms it.
					if (StartupVerification.getCllMutex().isNeedWindow()) {
						LicenseWindow.block();
					} else {
						StartupVerification.getCllMutex().setWindowNeeded(true);
					}
				} catch (Exception e) {
					LicenseCoreActivator.log(IStatus.ERROR, e.getMessage());
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};

		job.setDisplay(PlatformUI.getWorkbench().getDisplay());
		job.schedule();
		
		return null;
	}
}
