/*
 * Static helpers that drive the workbench status line. refreshStatusBar selects a toolbar content
 * provider, either for the given perspective or the default one. It reads the working function's
 * error and warning and writes one message, prefixed with the project name when running in the
 * Eclipse IDE. The three factory methods wrap caller Runnables as listeners for
 * shared-configuration changes, perspective activation and tool events, so callers can rerun the
 * refresh whenever one of these fires.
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

public class StatusBarHelper {
	
	@NonNull
	public static final String UPDATE_STATUS_BAR = "update status bar";
	
	private StatusBarHelper() {
		// to prevent instances
	}
	
	/**
	 * A null perspectiveID selects the default content provider. If no provider is found, the
	 * status line is left unchanged.
	 */
	public static void refreshStatusBar(@NonNull IStatusLineManager manager, @Nullable String perspectiveID) {
		IToolbarContentProvider contentProviderLoc = null;
		if (perspectiveID != null) {
			contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider(perspectiveID);
		} else {
			contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
		}
		if (contentProviderLoc!= null) {
			IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
			String errorMessage = functionManager.getWorkingFunction().getErrorStatus();
			String warningMessage = functionManager.getWorkingFunction().getWarning();

			// Outside the IDE the name stays empty, which selects the shorter message pattern
			// below.
			String projectName = ""; //$NON-NLS-1$			
			if (SWToolsPlatform.isRunningInEclipseIde())
			{
				ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
				if (configuration.isEmpty())
				{
					projectName = Messages.get().StatusBarHelper_EmptyConfiguration;
				}
				else
				{
					IProject ecliPrj = ConfigurationUtils.getEclipseProject(configuration);
					if (ecliPrj != null)
					{
						projectName = ecliPrj.getName();
					}
				}
			}

			// Both messages are cleared first, so an earlier error or warning does not linger
			// beside the new message.
			manager.setErrorMessage(null);
			manager.setMessage(null);
			
			// An error takes priority over a warning, and only one of the two is ever shown.
			if (errorMessage != null)
			{
				// Example: with project "demo", the pattern " {0} {1}: {2}" gives " <errors label>
				// demo: <text>". With an empty name, "{0} {2}" omits the name and the colon. Line
				// endings in the text become spaces so the message stays on one line.
				manager.setErrorMessage(MessageFormat.format(projectName.isEmpty() ? "{0} {2}" : " {0} {1}: {2}", Messages.get().ToolTipableFormater_Errors, projectName, UtilsText.convertLineEndings(errorMessage, " ")));
			}
			else if (warningMessage != null)
			{
				manager.setMessage(MessageFormat.format(projectName.isEmpty() ? "{0} {2}" : " {0} {1}: {2}", Messages.get().ToolTipableFormater_Warnings, projectName, UtilsText.convertLineEndings(warningMessage, " ")));
			}
			else
			{
				// With no error or warning, only the project name is shown, which may be empty.
				manager.setMessage(projectName);
			}
		}
	}
	
	public static @NonNull SharedConfigurationAdapter createSharedConfigAdapter(@NonNull Runnable refreshAction, Runnable resetAction) {
		// to know when to refresh the status bar
		return new SharedConfigurationAdapter() {
			
			@Override
			public void configurationChanged(@NonNull ISharedConfiguration sharedConfiguration, @NonNull IConfigChangeContext changeContext) {
				// Every configuration change triggers a refresh, whatever its context.
				refreshAction.run();
			}
			
			@Override
			public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig, @NonNull ConfigChangeReason reason) {
				// Only loading a configuration or creating a new one runs the reset action.
				// Reloads for any other reason are ignored.
				if (ConfigChangeReason.LOAD_CONFIG.equals(reason) || 
						ConfigChangeReason.NEW_CONFIG.equals(reason)) {
					// config has been changed -> update
					resetAction.run();
				}
			}
		};
	}
	
	public static @NonNull IPerspectiveListener createPerspectiveListener(@NonNull Runnable action) {
		return new IPerspectiveListener() {

			@Override
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				// Only activation triggers the action; perspectiveChanged does nothing.
				action.run();
			}

			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
				// the StatusBar don't need to be refresh
			}
		};
		
	}
	
	public static @NonNull IEventListener createSharedControllerListener(@NonNull Runnable action) {
		return new IEventListener() {

			@Override
			public void handle(@NonNull ToolEvent event) {
				// The action runs for every event, whatever its type or content.
				action.run();
			}
		};
		
	}

}
