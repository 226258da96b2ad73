/*
 * Base for the GTM HTTP handlers, adding a helper that switches the active workbench window to the
 * GTM perspective.
 */
package com.ralvelor.swtools.gtm.gui.handler;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.utils.httpserver.AHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

public abstract class AHttpGtmHandler extends AHandler {

	private static final Logger LOGGER = LogManager.getLogger(AHttpGtmHandler.class);

	/**
	 * Returns true only when an active workbench window exists and showPerspective succeeds; a
	 * WorkbenchException is logged as severe and gives false, as does having no active window.
	 */
	public boolean openGtmPerspective() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow win = workbench.getActiveWorkbenchWindow();

		if (win != null) {
			try {
				workbench.showPerspective("com.ralvelor.swtools.gtm.gui.perspective", win); //$NON-NLS-1$

				return true;
			} catch (WorkbenchException e1) {
				LOGGER.log(Level.SEVERE, "[TOOL] Error when opening GTM tool perspective: {0}", e1.getLocalizedMessage()); //$NON-NLS-1$
				return false;
			}
		}

		return false;
	}
}
