package com.ralvelor.swtools.efuse.controller.handler;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.efuse.controller.EfuseController;
import com.ralvelor.swtools.efuse.controller.Messages;

import java.text.MessageFormat;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Handler to reset the IEfuseXmlConfig from the configuration selected to
 * the original from the Processor selected.
 *
 */
public class ResetToProcessorDefaultHandler extends AbstractHandler {
	
	/**
	 * Resets the configuration only when the confirm button is chosen; always returns null.
	 */
	@Override
	public @Nullable Object execute(final @Nullable ExecutionEvent event) throws ExecutionException {
		
		int result = openDialog();
		
		// open() returns the index of the pressed button. The confirm button is index 0, which
		// equals OK_ID, so any other result, including the decline button, leaves the
		// configuration unchanged.
		if(result == IDialogConstants.OK_ID) {
			EfuseController.getInstance().resetToProcessorDefaults();
		}
		
		return null;
	}
	
	/**
	 * Opens a dialog asking for a confirmation to reset the configuration to
	 * processor default.
	 * 
	 * @return the ID of the button that was pressed to close the dialog
	 */
	private static int openDialog() {
		
		// getCurrent() is null when called outside the UI thread; then nothing is shown and
		// nothing is reset. The dialog's default button is index 0, the confirm button.
		Display currentDisplay = Display.getCurrent();
		if (currentDisplay != null) {
			// Create modal dialog, centered in active shell
			MessageDialog dialog = new MessageDialog(currentDisplay.getActiveShell(),
					Messages.ResetToProcessorDefaultsDialog_Title,
					null,
					MessageFormat.format(UtilsText.safeString(Messages.ResetToProcessorDefaultsDialog_Text), "eFUSE"),
					MessageDialog.WARNING,
					
					new String[] { 
							Messages.ResetToProcessorDefaultsDialog_ConfirmButton,
							Messages.ResetToProcessorDefaultsDialog_DeclineButton
					},
					MessageDialog.OK);
			
			// Show dialog and return index of selected button
			return dialog.open();
		}
		
		// If there is no display, return 'Cancel' so nothing is reset
		return IDialogConstants.CANCEL_ID;
	}
	
}
