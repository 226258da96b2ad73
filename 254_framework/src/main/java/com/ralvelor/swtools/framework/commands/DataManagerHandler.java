/*
 * Opens the data manager dialog as a child of the shell that was active when the command ran, and
 * returns once it closes.
 */
package com.ralvelor.swtools.framework.commands;

import com.ralvelor.swtools.framework.ui.downloadmanager.DataManager;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class DataManagerHandler extends AbstractHandler {

	public DataManagerHandler() {
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		DataManager dlg = new DataManager(HandlerUtil.getActiveShell(event));
		// Blocks until the user closes the dialog.
		dlg.open();
		return null;
	}

}
