package com.ralvelor.s32ds.tad.common.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Defines a command handler that opens the TAD view whose ID equals the command ID.
 */
public class ShowTadView extends AbstractHandler {

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Throws ExecutionException when the event has no active workbench window, so window is
		// never null below.
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		// The command ID doubles as the view ID, so every command bound to this handler must share
		// its ID with a registered view.
		String tadViewId = event.getCommand().getId();

		if (tadViewId != null) {
			try {
				IWorkbenchPage page = window.getActivePage();
				if (page != null) {
					page.showView(tadViewId);				
				}
			} catch (PartInitException e) {
				// The view could not be opened; report it to the command framework.
				throw new ExecutionException("Unable to open view " + tadViewId, e); //$NON-NLS-1$
			}
		}
		return null;
	}
}
