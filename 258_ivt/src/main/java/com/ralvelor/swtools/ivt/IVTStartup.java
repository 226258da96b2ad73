/*
 * Calls IVTController.getInstance() from Eclipse's early-startup hook and discards the result, so
 * the controller is obtained at workbench start.
 */
package com.ralvelor.swtools.ivt;

import com.ralvelor.swtools.ivt.controller.IVTController;

import org.eclipse.ui.IStartup;

/**
 * IVT Startup class
 */
public class IVTStartup implements IStartup {
	
	@Override
	public void earlyStartup() {
		IVTController.getInstance();
	}
}
