package com.ralvelor.swtools.sdkproject;

import org.eclipse.ui.IStartup;

/**
 * Startup hook of the toolchain project plugin; performs no work on startup.
 */
public class ToolchainProjectStartup implements IStartup {
	/**
	 * A public no-argument constructor lets the platform instantiate this startup extension.
	 */
	public ToolchainProjectStartup() {
		// NOP
	}
	
    @Override
    public void earlyStartup() {
    	// NOP
    }
}
