/*
 * Builds the tabs of the VLAB simulator launch dialog, which shows them in array order: main,
 * debugger, startup, source lookup, common.
 */
package com.ralvelor.s32ds.debug.ide.vlab.internal.ui;

import org.eclipse.cdt.launch.ui.CMainTab2;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;

/**
 * 
 * 
 * Tab group for debugging with  VLAB Simulator 
 *
 */
public class VLABSimulatorTabGroup extends AbstractLaunchConfigurationTabGroup {

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
			ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] {
			new CMainTab2(),
			new VLABSimulatorDebuggerTab(),
			new VLABSimulatorStartupTab(),
			new SourceLookupTab(),
			new CommonTab()
		};

		// Hands the tabs to the base class, which passes each dialog action, such as setting
		// defaults, loading and applying, on to them.
		setTabs(tabs);

	}

}
