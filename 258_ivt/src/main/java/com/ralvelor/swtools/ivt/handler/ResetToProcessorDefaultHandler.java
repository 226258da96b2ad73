package com.ralvelor.swtools.ivt.handler;

import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;

import java.text.MessageFormat;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Project hander attached to the 'Reset to Processor Defaults' command
 *
 */
public class ResetToProcessorDefaultHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		int result = openDialog();
		// The confirm button is at index 0, which equals Window.OK. Pressing decline, at index 1,
		// leaves the configuration unchanged.
		if (result == Window.OK) {
			IVTController.getInstance().resetToProcessorDefaults();
		}
		return null;
	}

	/**
	 * Opens dialog to receive user confirmation
	 * 
	 * @return index of the pressed button, or {@link Window#CANCEL} when there is no current display
	 */
	private static int openDialog() {
		// There is no current display off the UI thread. In that case no dialog opens, CANCEL is
		// returned and nothing is reset.
		Display currentDisplay = Display.getCurrent();
		if (currentDisplay != null) {
			// The confirm button is listed first and is also the default button, so Enter confirms
			// the reset.
			MessageDialog dialog = new MessageDialog(currentDisplay.getActiveShell(),
					Messages.ResetToProcessorDefaultsDialog_Title,
					null, // no title image
					MessageFormat.format(UtilsText.safeString(
							Messages.ResetToProcessorDefaultsDialog_Text),
							"IVT"), //$NON-NLS-1$
					MessageDialog.WARNING, new String[] { Messages.ResetToProcessorDefaultsDialog_ConfirmButton,
							Messages.ResetToProcessorDefaultsDialog_DeclineButton },
					0);
			return dialog.open();
		}
		return Window.CANCEL;
	}

}
