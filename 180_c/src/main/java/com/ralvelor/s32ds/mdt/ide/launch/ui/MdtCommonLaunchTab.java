package com.ralvelor.s32ds.mdt.ide.launch.ui;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.IDebugUIConstants;

/**
 * The common tab of the code generation launch configurations. A new configuration runs the
 * generator in the background, with its output shown in the console.
 */
public class MdtCommonLaunchTab extends CommonTab {

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		super.setDefaults(configuration);
		configuration.setAttribute(IDebugUIConstants.ATTR_LAUNCH_IN_BACKGROUND, true);
		configuration.setAttribute(IDebugUIConstants.ATTR_CAPTURE_IN_CONSOLE, true);
		configuration.setAttribute(DebugPlugin.ATTR_CAPTURE_OUTPUT, true);
	}
}
