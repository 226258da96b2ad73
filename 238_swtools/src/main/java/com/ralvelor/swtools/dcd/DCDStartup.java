package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcf.controller.DCFController;

import org.eclipse.ui.IStartup;

/**
 * DCD Startup class. Initializes the DCD and DCF controllers at startup.
 *
 */
public class DCDStartup implements IStartup {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	@Override
	public void earlyStartup() {

		// Initialize both controllers
		DCDController.getInstance();
		// The return values are discarded; the calls only make sure both controllers are created
		// during early startup.
		DCFController.getInstance();
	}
}
