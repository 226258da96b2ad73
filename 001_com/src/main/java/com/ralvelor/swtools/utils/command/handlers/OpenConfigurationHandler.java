package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.WizardUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The {@link OpenConfigurationHandler} class offers the handler for the "Open Configuration" command
 */
public class OpenConfigurationHandler extends AbstractHandler {
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core. commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{

		// Throws ExecutionException when there is no active window, so window is non-null below.
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		Shell shell = window.getShell();

		/* If the active configuration has changed since last save, prompt the user to save it */
		if(!Rap.isActive()) {
			// The save prompt is skipped entirely when RAP is active, and also when there is no
			// shell.
			ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
			if ((configuration.isDirty()) && (shell != null))
			{
				int result = ConfigurationUtils.saveDirtyConfiguration(shell, null, null, true);
				// Only CANCEL aborts; any other result of the save prompt continues to the file
				// dialog.
				if (result == SWT.CANCEL)
				{
					// Abort opening a configuration
					return null;
				}
			}
		}

		/* Show the open configuration dialog. */
		FileDialog fd = new FileDialog(shell, SWT.OPEN);
		fd.setText(Messages.get().OpenConfigurationHandler_FileDialogText);
		SWTFactoryProxy.INSTANCE.setFilterExtensionNames(fd, WizardUtils.CONFIGURATION_FILTER_EXTS, WizardUtils.CONFIGURATION_FILTER_NAMES);
		// The dialog starts in the last saved folder. A successful choice below overwrites that
		// same preference.
		SWTFactoryProxy.INSTANCE.setFilterPath(fd, KEPreferences.getLastSaveFolderPath());

		String fileName = fd.open();
		// The dialog returns null when cancelled. An empty name or a missing shell also opens
		// nothing.
		if (((fileName != null) && (!fileName.isEmpty())) && (shell != null))
		{
			// Save the path of the selection in the preferences
			String filePath = UtilsFile.getFilePath(fileName);
			// Stored before opening, so the folder is remembered even if the open itself fails.
			KEPreferences.setLastSaveFolderPath(filePath);

			ConfigurationUtils.openConfiguration(shell, fileName, ConfigurationUtils.OpenAction.OPEN_CMD);
		}

		return null;
	}


}
