/*
 * Builds the tabs the launch dialog shows for ISP configurations: the main ISP tab, the standard
 * refresh tab and MdtCommonLaunchTab, in that order. The mode argument is ignored, so every mode
 * gets the same tabs.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.launch.internal.ui;

import com.ralvelor.s32ds.mdt.ide.launch.ui.MdtCommonLaunchTab;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.RefreshTab;

public class IspLaunchTabGroup extends AbstractLaunchConfigurationTabGroup {

  @Override
  public void createTabs(ILaunchConfigurationDialog dlg, String mode) {
    IspLaunchMainTab ispMain = new IspLaunchMainTab();
    RefreshTab refresh = new RefreshTab();
    MdtCommonLaunchTab common = new MdtCommonLaunchTab();

    ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] { ispMain,
        refresh, common };
    setTabs(tabs);
  }

}
