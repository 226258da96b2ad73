/*
 * Groups static helpers for keeping the workbench status line current. refreshStatusBar looks up
 * the toolbar content provider, for a given perspective or the default one, and reads the error
 * and warning of its working function. It then writes to the status line an error, a warning, or
 * just the project name, in that order of precedence. The other methods wrap a caller-supplied
 * Runnable in a shared-configuration adapter, a perspective listener or an event listener, so
 * callers can rerun the refresh on those events.
 */
package com.ralvelor.swtools.utils.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.IConfigChangeContext;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

import java.text.MessageFormat;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Helper class for handling the status bar.
 */
public class StatusBarHelper {

	/**
	 * Default name of status-bar contribution
	 */
	public static final @NonNull String UPDATE_STATUS_BAR = "update status bar";

	/**
	 * Default constructor
	 */
	private StatusBarHelper() {
		// do nothing
	}

	/**
	 * Refresh status bar
	 */
	public static void refreshStatusBar(@NonNull IStatusLineManager manager, @Nullable String perspectiveID) {
		IToolbarContentProvider contentProviderLoc = null;

		// A null perspective id falls back to the manager's default content provider.
		if (perspectiveID != null) {
			contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider(perspectiveID);
		} else {
			contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
		}

		// Without a provider, the status line is left untouched, including any previous messages.
		if (contentProviderLoc != null) {
			IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
			String errorMessage = functionManager.getWorkingFunction().getError();
			String warningMessage = functionManager.getWorkingFunction().getWarning();

			// Remains empty outside the Eclipse IDE, or when the configuration maps to no Eclipse
			// project.
			String projectName = "";  //$NON-NLS-1$
			if (SWToolsPlatform.isRunningInEclipseIde()) {
				ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
				if (configuration.isEmpty()) {
					projectName = Messages.get().StatusBarHelper_EmptyConfiguration;
				} else {
					final IProject ecliPrj = ConfigurationUtils.getEclipseProject(configuration);
					if (ecliPrj != null) {
						projectName = ecliPrj.getName();
					}
				}
			}

			// Clear the previous messages
			manager.setErrorMessage(null);
			// Both slots are cleared first, so only the one message chosen below remains visible.
			manager.setMessage(null);

			// An error takes precedence over a warning. Example: for project "demo" and error
			// "a\nb", the pattern " {0} {1}: {2}" gives a leading space, the Errors label, "demo:
			// ", and the error with its line ending converted using a space. With an empty project
			// name, "{0} {2}" drops the name and colon.
			if (errorMessage != null) {
				manager.setErrorMessage(
						MessageFormat.format(projectName.isEmpty() ? "{0} {2}" : " {0} {1}: {2}", Messages.get().ToolTipableFormater_Errors, projectName, UtilsText.convertLineEndings(errorMessage, " "))); //$NON-NLS-1$
			} else if (warningMessage != null) {
				manager.setMessage(
						MessageFormat.format(projectName.isEmpty() ? "{0} {2}" : " {0} {1}: {2}", Messages.get().ToolTipableFormater_Warnings, projectName, UtilsText.convertLineEndings(warningMessage, " "))); //$NON-NLS-1$
			} else {
				// With neither an error nor a warning, only the project name is shown; outside the
				// IDE this is empty.
				manager.setMessage(projectName);
			}
		}
	}

	/**
	 * Create shared config adapter
	 */
	public static @NonNull SharedConfigurationAdapter createSharedConfigAdapter(@NonNull Runnable refreshAction, Runnable resetAction) {
		// Any content change runs refreshAction, but a reload runs resetAction only for
		// LOAD_CONFIG or NEW_CONFIG; other reload reasons do nothing.
		final SharedConfigurationAdapter sharedConfAdapter = new SharedConfigurationAdapter() {
			@Override
			public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration, @NonNull IConfigChangeContext changeContext) {
				refreshAction.run();
			}

			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig, @NonNull ConfigChangeReason reason) {
				if (ConfigChangeReason.LOAD_CONFIG.equals(reason)  || ConfigChangeReason.NEW_CONFIG.equals(reason)) {
					resetAction.run();
				}
			}

		};

		return sharedConfAdapter;
	}

	/**
	 * Create perspective listener
	 */
	public static @NonNull IPerspectiveListener createPerspectiveListener(@NonNull Runnable action) {
		// Only activation runs the action; perspective changes within the same perspective are
		// ignored.
		IPerspectiveListener perspectiveListener = new IPerspectiveListener() {

			@Override
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				action.run();
			}

			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
				// Nothing to do

			}

		};
		return perspectiveListener;
	}

	/**
	 * Create shared controller listener
	 */
	public static @NonNull IEventListener createSharedControllerListener(@NonNull Runnable action) {

		// Runs the action for every event, whatever its type or content.
		IEventListener sharedControllerListener = new IEventListener() {

			@Override
			public void handle(@NonNull ToolEvent event) {
				action.run();
			}
		};

		return sharedControllerListener;
	}

}
