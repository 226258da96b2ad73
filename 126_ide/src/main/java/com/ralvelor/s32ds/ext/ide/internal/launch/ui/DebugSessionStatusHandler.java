/*
 * Asks the user, in a modal warning dialog with Yes and No buttons, how to proceed with a debug
 * session, and returns the index of the pressed button as the handler's result.
 */
package com.ralvelor.s32ds.ext.ide.internal.launch.ui;

import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DebugSessionStatusHandler implements RcpStatusHandler {
	private String[] labels = new String[] { Messages.SessionAction_Yes, Messages.SessionAction_No };
	/**
	 * Index into labels, so the No button is the default.
	 */
	private int defaultAction = 1;

	@Override
	public Object handleStatus(IStatus status, Object source) throws CoreException {
		// A one-element array lets the lambda pass its result out, because captured locals must be
		// effectively final.
		final int[] result = new int[1];
		// syncExec runs the dialog on the UI thread and blocks the caller until it closes, so
		// result[0] is set before the return.
		getDisplay().syncExec(() -> {
			MessageDialog dialog = new MessageDialog(getShell(), Messages.SessionAction_WarningTitle, null,
					Messages.SessionAction_CommonMessage, MessageDialog.WARNING, labels, defaultAction);
			result[0] = dialog.open();
		});
		return result[0];
	}

	private static Display getDisplay() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	private static Shell getShell() {
		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Null when no workbench window is active, and the dialog then opens without a parent
		// shell.
		return activeWorkbenchWindow != null ? activeWorkbenchWindow.getShell() : null;
	}
}
