package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * Tab group of the flash programmer launch configurations: the flash programmer's debugger tab
 * and the common tab.
 */
public class S32DebuggerFlashProgrammerTabGroup extends AbstractLaunchConfigurationTabGroup {

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		setTabs(new ILaunchConfigurationTab[] { new S32DebuggerFlashProgrammerTab(), new CommonTab() });
	}
}
