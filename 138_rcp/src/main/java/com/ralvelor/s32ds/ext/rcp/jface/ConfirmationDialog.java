package com.ralvelor.s32ds.ext.rcp.jface;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Asks the user whether to go on despite a problem.
 */
public class ConfirmationDialog {

	private ConfirmationDialog() {
	}

	/**
	 * Shows the status message followed by the question, with an icon matching the status
	 * severity, on the active shell.
	 *
	 * @return true when the user chooses to continue
	 */
	public static boolean confirmContinuation(IStatus status, String question) {
		int kind;
		switch (status.getSeverity()) {
		case IStatus.ERROR:
			kind = MessageDialog.ERROR;
			break;
		case IStatus.WARNING:
			kind = MessageDialog.WARNING;
			break;
		default:
			kind = MessageDialog.QUESTION;
			break;
		}
		String message = status.getMessage() + System.lineSeparator() + System.lineSeparator() + question;
		MessageDialog dialog = new MessageDialog(Display.getCurrent().getActiveShell(), null, null, message, kind, 0,
				IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL);
		return dialog.open() == 0;
	}
}
