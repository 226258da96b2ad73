/*
 * Opens the package selection dialog from a command, using the active workbench window's shell as
 * parent.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.utils.command.SelectPackageDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Show switch part number dialog
 */
public class SwitchPartNumberHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Throws ExecutionException when no workbench window is active, so the dialog never opens
		// without a parent shell.
		Shell shell = HandlerUtil.getActiveWorkbenchWindowChecked(event).getShell();
		SelectPackageDialog.execute(shell);
		return null;
	}

}
