/*
 * Eclipse early-startup hook that touches the software manager activator as soon as the workbench
 * starts.
 */
package com.ralvelor.s32ds.cle.ide.ui.software.manager.startup;

import com.ralvelor.s32ds.cle.ide.software.manager.internal.registry.core.SoftwareManagerActivator;

import org.eclipse.ui.IStartup;

public class SoftwareManagerStartup implements IStartup {

	@Override
	public void earlyStartup() {
		// Called only for its side effect; the returned instance is discarded.
		SoftwareManagerActivator.getInstance();
	}

}
