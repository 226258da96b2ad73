/*
 * Eclipse command handler that asks the user to confirm resetting the controller's current
 * functional group to processor defaults, then resets it only on confirmation.
 */
package com.ralvelor.swtools.periphs.gui.handler;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.utils.command.ResetToProcessorDefaultsDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class ResetToProcessorDefaultHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The group is read once, so the group named in the dialog is the same one passed to the
		// reset.
		@NonNull IFunctionalGroup functionalGroup = Controller.getInstance().getFunctionalGroup();
		
		int result = ResetToProcessorDefaultsDialog.open(Display.getCurrent().getActiveShell(),
				functionalGroup.getName());
		// Cancelling or closing the dialog returns a value other than OK, which leaves the
		// configuration unchanged.
		if (result == Window.OK) {
			Controller.getInstance().resetToProcessorDefault(functionalGroup);
		}
		
		return null;
	}
}
