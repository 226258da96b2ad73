/*
 * Asks the active workbench window's command service to refresh the UI elements of three command
 * ids, so their menu and toolbar contributions can be redrawn.
 */
package com.ralvelor.swtools.sdkproject.updateprojectcode;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * Refreshes the UI elements of the 'Update Project Code' commands.
 */
public class UpdateProjectCodeRefresh extends DelayedActionExecutorAdapter {

	/**
	 * Refreshes the update project code commands.
	 */
	public void runAction() {
		// Under RAP the method returns at once and refreshes nothing.
		if (Rap.isActive()) {
			return;
		}
		// The refresh is handed to UIJobHelper together with a descriptive job name.
		UIJobHelper.runNowOrInJob(() -> {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			// With no active workbench window there is no command service, so nothing is
			// refreshed.
			ICommandService commandService = (window != null) ? window.getService(ICommandService.class) : null;
			if (commandService != null) {
				// A null filter refreshes every element contributed for the command id.
				commandService.refreshElements("com.ralvelor.swtools.framework.updateProjectCode", null);
				commandService.refreshElements("com.ralvelor.swtools.framework.openProjectUpdateDialogCmd", null);
				commandService.refreshElements("com.ralvelor.swtools.framework.updateProjectCodePullDown", null);
			}
		}, "Refresh 'Update Project Code' command", null);
	}
}
