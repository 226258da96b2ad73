/*
 * Resets the configuration to processor defaults after a reset dialog. The dialog is told whether
 * the controller has processor mex data, and the chosen reset method decides which controller
 * reset runs.
 */
package com.ralvelor.swtools.dcdx.commands;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.utils.command.ProcessorResetDialog;
import com.ralvelor.swtools.utils.command.ProcessorResetDialog.ResetMethod;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;

/**
 * Handler for reset to defaults command
 * 
 */
public class ResetToProcDefaultsHandler extends AbstractHandler {

	@Override
	public @Nullable Object execute(@NonNull ExecutionEvent event) throws ExecutionException {
		Controller controller = Controller.getInstance();
		// The third argument reports whether mex defaults exist, so the dialog can offer that
		// option.
		ProcessorResetDialog dialog = new ProcessorResetDialog(ShellProvider.getAnyShellParent(), Messages.get().ResetToProcDefaultsHandler_DeviceConfigurationTool, controller.hasProcessorMex(), false);
		int result = dialog.open();
		// Any result other than OK, such as cancel or closing the dialog, leaves the configuration
		// unchanged.
		if (result == Window.OK) {
			// Only the MEX_VALUES method uses the mex defaults; every other method resets to plain
			// processor defaults.
			if (dialog.getResetMethod() == ResetMethod.MEX_VALUES) {
				controller.resetToProcessorMexDefault();
			} else {
				controller.resetToProcDefaults();
			}
		}
		return null;
	}

}
