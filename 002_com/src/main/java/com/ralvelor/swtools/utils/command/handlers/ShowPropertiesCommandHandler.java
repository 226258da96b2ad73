/*
 * Opens the properties dialog for the function manager behind the functions toolbar, then sends
 * the shared controller a ToolEvent whose originator is this handler. execute does nothing when
 * the toolbar has no content provider. isEnabled allows the command only when an MCU is selected,
 * a content provider exists and its function manager has an enabled storage tool.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.dialog.ToolFunctionDialog;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.toolbar.FunctionsToolBarManager;
import com.ralvelor.swtools.utils.toolbar.IFunctionManager;
import com.ralvelor.swtools.utils.toolbar.IToolbarContentProvider;

import java.util.Objects;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;

public class ShowPropertiesCommandHandler extends AbstractHandler {

	/**
	 * @throws ExecutionException
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// open the properties dialog of the current function manager
		IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
		if (contentProviderLoc != null) {
			IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
			// Display.getCurrent() is null off the UI thread, so requireNonNull throws there.
			ToolFunctionDialog.openProperties(functionManager, Objects.requireNonNull(Display.getCurrent()).getActiveShell()).open();
			// notify the shared controller after the properties dialog was closed
			SharedController.getInstance().handleEvent(new ToolEvent.Builder(1).setOriginator(this).build());
		}

		return null;
	}

	/**
	 * Checks run in order, and the first one that fails returns false: an empty MCU selection,
	 * then a missing content provider, then a null or disabled storage tool.
	 */
	@Override
	public boolean isEnabled() {
		if (SWToolsPlatform.getMcuSelection().getMcu().isEmpty()) {
			return false;
		}
		IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
		if (contentProviderLoc != null) {
			IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
			StorageTool tool = functionManager.getStorageTool();
			if (tool != null && tool.isEnabled()) {
				return true;
			}
			return false;
		}
		return false;
	}

}
