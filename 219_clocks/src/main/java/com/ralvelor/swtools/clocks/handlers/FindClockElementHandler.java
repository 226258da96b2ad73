/*
 * Eclipse command handler that opens the search list of the clocks diagram when the active
 * workbench part is the diagram view, and otherwise only logs a warning.
 */
package com.ralvelor.swtools.clocks.handlers;

import com.ralvelor.swtools.clocks.view.DiagramView;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class FindClockElementHandler extends AbstractHandler {

	@NonNull
    protected static final Logger LOGGER = LogManager.getLogger(FindClockElementHandler.class);
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		// instanceof is false for null, so a missing active part also takes the warning branch.
		if(part instanceof DiagramView) {
			((DiagramView)part).openSearchList();
		} else {
			LOGGER.warning("Could not find Diagram View");
		}
		// The command result is null on both paths.
		return null;
	}

}
