/*
 * Runs the Find Text command. When the active workbench part is a SourcesView that already has a
 * window, it opens that window's find dialog. Any other active part is logged as severe.
 */
package com.ralvelor.swtools.utils.sources;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for Find Text command.
 * 
 */
@NonNullByDefault
public class FindTextHandler extends AbstractHandler {

    /** Reporting */
    protected static final Logger LOGGER = LogManager.getLogger(FindTextHandler.class);

	@Override
	public @Nullable Object execute(ExecutionEvent event) throws ExecutionException {
		// Get active part
		final IWorkbenchPart ap = HandlerUtil.getActivePart(event);
		if (ap instanceof SourcesView) {
			SourcesView dv = (SourcesView) ap;
			SourcesWindow dw = dv.getSourceWindow();
			// sourcesWindow is assigned only in SourcesView.createControl, so a view whose
			// controls were never built skips the dialog silently.
			if (dw != null) {
				dw.openFindDialog();
			}
		} else {
            LOGGER.log(Level.SEVERE, "Could not find Source View");
		}
		// The command returns no result value.
		return null;
	}

}
