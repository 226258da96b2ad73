package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.utils.ConfigurationUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The {@link SaveConfigurationHandler} class offers the handler for the "Save/Backup Configuration" commands
 *
 */
public class SaveConfigurationHandler extends AbstractHandler
{

	/**
	 * The save configuration command as defined in the plugin.xml
	 */
	private static final String SAVE_CONFIGURATION_COMMAND_ID = "org.eclipse.ui.file.save"; //$NON-NLS-1$

	/**
	 * The backup configuration command as defined in the plugin.xml
	 */
	private static final String BACKUP_CONFIGURATION_COMMAND_ID = "org.eclipse.ui.file.saveCopyAs"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core. commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{

		// Throws ExecutionException when there is no active window.
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		Shell shell = window.getShell();

		boolean isBackup;
		// One handler serves both commands; the command id alone decides between a backup and a
		// plain save.
		if (SaveConfigurationHandler.BACKUP_CONFIGURATION_COMMAND_ID.equals(event.getCommand()
			.getId()))
		{
			isBackup = true;
		} else if (SaveConfigurationHandler.SAVE_CONFIGURATION_COMMAND_ID.equals(event.getCommand()
			.getId()))
		{
			isBackup = false;
		} else
		{
			// Any other command id is unexpected. The assertion fails when assertions are enabled;
			// otherwise the command does nothing.
			assert false;
			return null;
		}

		// Without a shell, nothing is saved.
		if (shell != null)
		{
			ConfigurationUtils.saveConfiguration(shell, isBackup);
		}

		return null;
	}
}
