/*
 * Eclipse command handler that asks the user to confirm resetting the QuadSPI settings to
 * processor defaults. It calls the controller's reset only when the confirm button, index 0, is
 * chosen. Any other result leaves the settings unchanged.
 */
package com.ralvelor.swtools.quadspi.handler;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;

import java.text.MessageFormat;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ResetToProcessorDefaultHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		int result = openDialog();

		// index 0 is the confirm button
		if (result == 0) {
			QuadSPIController.getInstance().resetToProcessorDefaults();
		}

		return null;
	}

	private static int openDialog() {
		Display currentDisplay = Display.getCurrent();
		// Display.getCurrent is null off the UI thread. Returning 1, the decline button's index,
		// then skips the reset without showing a dialog.
		if (currentDisplay != null) {
			// The dialog text has "QuadSPI" substituted into its message pattern, and the confirm
			// button, index 0, is the default button.
			MessageDialog dialog = new MessageDialog(currentDisplay.getActiveShell(), //
					Messages.ResetToProcessorDefaultsDialog_Title, //
					null, //
					MessageFormat.format(UtilsText.safeString(Messages.ResetToProcessorDefaultsDialog_Text),
							"QuadSPI"), //$NON-NLS-1$
					MessageDialog.WARNING, //
					new String[] { Messages.ResetToProcessorDefaultsDialog_ConfirmButton, //
							Messages.ResetToProcessorDefaultsDialog_DeclineButton }, //
					0);
			return dialog.open();
		}
		return 1;
	}

}
