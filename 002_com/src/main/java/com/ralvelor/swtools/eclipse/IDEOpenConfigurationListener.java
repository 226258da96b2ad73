/*
 * Runs after a configuration has been opened. When the UI is present and the configuration maps to
 * an Eclipse project, it queues OpenMexForProject.checkForDifferentPackage on the UI thread of the
 * chosen shell's display. That queued task runs only if a tool perspective is active when it
 * executes.
 */
package com.ralvelor.swtools.eclipse;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.eclipse.handlers.OpenMexForProject;
import com.ralvelor.swtools.framework.Application;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.IOpenConfigurationExtension;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

/**
 * Implement interface {@link IOpenConfigurationExtension} - called right after config is opened
 */
public class IDEOpenConfigurationListener implements IOpenConfigurationExtension {

	@Override
	public void afterConfigurationOpened(@Nullable Shell shell, @NonNull ISharedConfiguration configuration,
			ConfigurationUtils.@NonNull OpenAction action, @NonNull IProgressMonitor monitor) {
		// In headless mode the method returns before any project lookup or UI work is scheduled.
		if (SWToolsProperties.isHeadlessOn()) {
			return;
		}
		IProject prj = ConfigurationUtils.getEclipseProject(configuration);
		if (prj != null) {
			// A null caller shell falls back to any available parent shell. That shell supplies
			// both the display that runs the task and the parent passed to the check.
			final Shell shellLoc = (shell != null) ? shell : ShellProvider.getAnyShellParent();
			/* Check the package of the project asynchronously in the UI thread */
			shellLoc.getDisplay().asyncExec(() -> {
				// The perspective test runs inside the deferred task. It therefore sees the
				// perspective state at the time the UI thread executes the task, not at the time
				// the configuration was opened.
				if (!Application.isAnyToolPerspectiveActive()) {
					return;
				}
				OpenMexForProject.checkForDifferentPackage(prj, shellLoc);
			});
		}
	}

}
