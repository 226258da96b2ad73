/*
 * Builds the launch dialog's tabs for apex2 configurations: the main tab, a refresh tab and the
 * common MDT tab.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.ui;

import com.ralvelor.s32ds.mdt.ide.launch.ui.MdtCommonLaunchTab;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.RefreshTab;

public class Apex2TabGroup extends AbstractLaunchConfigurationTabGroup {

	@Override
	public void createTabs(ILaunchConfigurationDialog dlg, String mode) {
		RefreshTab refresh = new RefreshTab();
		MdtCommonLaunchTab common = new MdtCommonLaunchTab();
		Apex2MainTab apex2Main = new Apex2MainTab();
		// Array order is the order in which the dialog shows the tabs, so the apex2 main tab
		// appears first.
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] { apex2Main, refresh, common};
		setTabs(tabs);
	}

}
