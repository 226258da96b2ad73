package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.ui.IViewSite;

/**
 * Controller of the configurator external UI
 */
@NonNullByDefault
public abstract class APeriphsExternalViewHandler {

	/**
	 * Open/show the UI
	 * 
	 * @param viewSite the view site of the configurator
	 * @param uuid the configuration component UUID
	 */
	public void openViewFor(IViewSite viewSite, String uuid) {
		// Nothing to do here
	}
}
