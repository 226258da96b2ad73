/*
 * Asks the workbench command service to refresh the UI elements of three command ids, such as the
 * menu and toolbar contributions. The refresh runs through UIJobHelper.runNowOrInJob and is
 * skipped entirely when Rap.isActive() is true.
 */
package com.ralvelor.swtools.sdkproject.updateprojectcode;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.runtime.DelayedActionExecutorAdapter;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;

/**
 * Refresh the Update Code command.
 */
public class UpdateCodeRefresh extends DelayedActionExecutorAdapter {
    public void runAction() {
        if (Rap.isActive()) {
            return;
        }
        UIJobHelper.runNowOrInJob(()-> {
                // Refresh the pull down and tool bar menu.
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                // getActiveWorkbenchWindow returns null when no workbench window is active, so the
                // service lookup is guarded and nothing is refreshed in that case.
                ICommandService commandService = window != null ? window.getService(ICommandService.class) : null;
                if (commandService != null) {
                    // A null filter map refreshes every element registered for the given command
                    // id.
                    commandService.refreshElements("com.ralvelor.swtools.framework.updateProjectCode", null);
                    commandService.refreshElements("com.ralvelor.swtools.framework.openProjectUpdateDialogCmd", null);
                    commandService.refreshElements("com.ralvelor.swtools.framework.updateProjectCodePullDown", null);
                }
        }, "Refresh 'Update Code' command", null);
    }
}
