/*
 * Resets the current functional group to processor defaults after the user confirms a dialog. The
 * dialog receives the group's name and whether the controller has processor MEX data. On OK the
 * chosen method selects MEX defaults or reset defaults, and any other dialog result changes
 * nothing.
 */
package com.ralvelor.swtools.tee.controller.handler;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.model.config.IFunctionalGroup;
import com.ralvelor.swtools.utils.command.ProcessorResetDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * handler for resetting processor default values
 *
 */
public class ResetToProcessorDefaultsHandler extends AbstractHandler
{

	@Override
	public @Nullable Object execute(@Nullable ExecutionEvent aEvent) throws ExecutionException
	{
		final TeeController controller = TeeController.getInstance();
		final IFunctionalGroup fnGroup = controller.getFnGroup();
		final Shell activeShell = ShellProvider.getAnyShellParent();

		final ProcessorResetDialog dlg = new ProcessorResetDialog(activeShell, fnGroup.getProperties().getName(), controller.hasProcessorMex());
		final int result = dlg.open();

		if (result == Dialog.OK)
		{
			// Every method other than MEX_VALUES falls through to the reset-value defaults.
			if (dlg.getResetMethod() == ProcessorResetDialog.ResetMethod.MEX_VALUES)
			{
				controller.resetToProcessorMexDefaults(fnGroup);
			}
			else
			{
				controller.resetToProcessorResetDefaults(fnGroup);
			}
		}

		return null;
	}
}
