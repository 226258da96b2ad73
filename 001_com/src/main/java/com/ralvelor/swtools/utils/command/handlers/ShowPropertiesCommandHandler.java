package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.controller.shared.SharedController;
import com.ralvelor.swtools.utils.controller.shared.SharedEventTypes;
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

/**
 * Show properties of the specific tool function
 * 
 * 
 */
public class ShowPropertiesCommandHandler extends AbstractHandler {

	/**
	 * Opens the function properties dialog and then fires TYPE_FUNCTIONS_UPDATED once open()
	 * returns. The event is fired whatever the dialog returns.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// With no toolbar content provider the command does nothing and still returns null.
		IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
		if (contentProviderLoc != null) {
			// get manager for functions
			IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
			// open properties dialog
			ToolFunctionDialog.openProperties(functionManager, Objects.requireNonNull(Display.getCurrent()).getActiveShell()).open();
			// notify tools about change of the tool functions
			SharedController.getInstance().handleEvent(new ToolEvent.Builder(SharedEventTypes.TYPE_FUNCTIONS_UPDATED).setOriginator(this).build());
		}
		return null;
	}

	/**
	 * Enabled only when a content provider exists and its storage tool is present and enabled.
	 */
	@Override
	public boolean isEnabled() {
		// check if toolbar content provider exists
		IToolbarContentProvider contentProviderLoc = FunctionsToolBarManager.getInstance().getContentProvider();
		if (contentProviderLoc != null) {
			IFunctionManager functionManager = contentProviderLoc.getFunctionManager();
			// if storage tool exists and is enabled => button will be enabled
			StorageTool tool = functionManager.getStorageTool();
			return tool != null && tool.isEnabled() ? true : false;
		}

		return false;
	}

}
