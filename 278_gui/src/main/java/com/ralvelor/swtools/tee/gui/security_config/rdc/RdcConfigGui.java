/*
 * Combines three RDC sub-GUIs into one security-peripheral GUI: the masters tab, the PDAP checker
 * and the MRC checker. Input, refresh, soft refresh, decoration and dispose are forwarded to all
 * three, in that order. Queries merge the answers: selection stops at the first child that
 * accepts, containment is true if any child holds the config, severity is the maximum and the tab
 * count is the sum.
 */
package com.ralvelor.swtools.tee.gui.security_config.rdc;

import com.ralvelor.swtools.tee.gui.security_peripheral.ISecurityPeripheralConfigGui;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.rdc.RdcConfig;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.swt.custom.CTabFolder;

public class RdcConfigGui implements ISecurityPeripheralConfigGui {

  private final RdcMastersTab mastersTab;
  private final PdapConfigGui pdapConfigGui;
  private final MrcConfigGui mrcConfigGui;

  public RdcConfigGui(CTabFolder tabFolder, final RdcConfig rdcConfig, int tabsIndex) {
    // Tabs are laid out one after another; for example, a tabsIndex of 2 with a one-tab masters
    // GUI puts PDAP at 3, and MRC follows PDAP's tabs.
    int tabIdx = tabsIndex;
    mastersTab = new RdcMastersTab(tabFolder, tabIdx);
    tabIdx += mastersTab.getTabCount();

    pdapConfigGui = new PdapConfigGui(tabFolder, tabIdx);
    tabIdx += pdapConfigGui.getTabCount();

    mrcConfigGui = new MrcConfigGui(tabFolder, tabIdx);

    // Input is set only once all three children exist, because setInput forwards it to each of
    // them.
    setInput(rdcConfig);
  }

  @Override
  public void softRefresh() {
    mastersTab.softRefresh();
    pdapConfigGui.softRefresh();
    mrcConfigGui.softRefresh();
  }

  public void setInput(final RdcConfig rdcConfig) {
    mastersTab.setInput((AGenericRdcSecurityPeripheralConfig) rdcConfig);
    pdapConfigGui.setInput(rdcConfig);
    mrcConfigGui.setInput(rdcConfig);
  }

  public void refresh() {
    mastersTab.refresh();
    pdapConfigGui.refresh();
    mrcConfigGui.refresh();
  }

  @Override
  public void decorateTabs() {
    mastersTab.decorate();
    pdapConfigGui.decorateTabs();
    mrcConfigGui.decorateTabs();
  }

  @Override
  public void dispose() {
    mastersTab.dispose();
    pdapConfigGui.dispose();
    mrcConfigGui.dispose();
  }

  @Override
  public void select(final IProblematicConfig securityConfig) {
    // The check short-circuits: once a child selects the config, the later children are not asked.
    if (mastersTab.select(securityConfig)
        || pdapConfigGui.select(securityConfig)
        || mrcConfigGui.select(securityConfig)) {
      // NOOP
    }
  }

  @Override
  public boolean contains(final IProblematicConfig securityConfig) {
    return (mastersTab.contains(securityConfig)
        || mrcConfigGui.contains(securityConfig)
        || pdapConfigGui.contains(securityConfig));
  }

  @Override
  public int getHighestProblemSeverityLevel() {
    // For example, levels 0, 2 and 1 give 2.
    return Collections.max(
        Arrays.asList(
            mastersTab.getHighestProblemSeverityLevel(),
            pdapConfigGui.getHighestProblemSeverityLevel(),
            mrcConfigGui.getHighestProblemSeverityLevel()));
  }

  @Override
  public int getTabCount() {
    return mastersTab.getTabCount() + pdapConfigGui.getTabCount() + mrcConfigGui.getTabCount();
  }

  @Override
  public boolean isInputApplicable(ISecurityPeripheralConfig securityPeripheralConfig) {
    return securityPeripheralConfig instanceof RdcConfig;
  }

  @Override
  public void setInput(ISecurityPeripheralConfig securityPeripheralConfig) {
    // Rejects input that does not apply before the cast below.
    assertValidInput(securityPeripheralConfig);
    setInput((RdcConfig) securityPeripheralConfig);
  }
}
