/*
 * Combines four XTRDC configuration views into one peripheral GUI over a shared tab folder: the
 * masters tab and the MSC, MRC and PAC GUIs. The constructor lays them out in consecutive tab
 * ranges. Every other operation forwards to all four in that same order, except select, which
 * stops at the first part that takes the config. Problem severity is the highest of the four
 * values, and the tab count is their sum.
 */
package com.ralvelor.swtools.tee.gui.security_config.xtrdc;

import com.ralvelor.swtools.tee.gui.security_config.xrdc2.MscConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.xrdc2.PacConfigGui;
import com.ralvelor.swtools.tee.gui.security_peripheral.ISecurityPeripheralConfigGui;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.swt.custom.CTabFolder;

public class XtrdcConfigGui implements ISecurityPeripheralConfigGui {
    private final XtrdcMastersTab mastersTab;
    private final MscConfigGui mscConfigGui;
    private final MrcConfigGui mrcConfigGui;
    private final PacConfigGui pacConfigGui;

    public XtrdcConfigGui(CTabFolder tabFolder, XtrdcConfig xtrdcConfig, int tabsIndex) {
        // Each part starts right after the tabs of the one before it. With tabsIndex 2, one
        // masters tab and three MSC tabs, MSC starts at 3 and MRC at 6, so construction order
        // fixes tab order.
        int tabIdx = tabsIndex;
        mastersTab = new XtrdcMastersTab(tabFolder, tabIdx);
        tabIdx += mastersTab.getTabCount();
        mscConfigGui = new MscConfigGui(tabFolder, tabIdx);
        tabIdx += mscConfigGui.getTabCount();
        mrcConfigGui = new MrcConfigGui(tabFolder, tabIdx);
        tabIdx += mrcConfigGui.getTabCount();
        pacConfigGui = new PacConfigGui(tabFolder, tabIdx);
        // Input is set only once all four parts exist.
        setInput(xtrdcConfig);
    }

    public void setInput(XtrdcConfig xtrdcConfig) {
        // The masters tab takes the config as an AGenericRdcSecurityPeripheralConfig; if the
        // XtrdcConfig is not one, this cast throws ClassCastException.
        mastersTab.setInput((AGenericRdcSecurityPeripheralConfig) xtrdcConfig);
        mscConfigGui.setInput(xtrdcConfig);
        mrcConfigGui.setInput(xtrdcConfig);
        pacConfigGui.setInput(xtrdcConfig);
    }

    public void refresh() {
        mastersTab.refresh();
        mscConfigGui.refresh();
        mrcConfigGui.refresh();
        pacConfigGui.refresh();
    }

    @Override
    public int getHighestProblemSeverityLevel() {
       // Takes the largest of the four severities; for example, 0, 2, 1 and 0 give 2.
       return Collections
            .max(Arrays.asList(mastersTab.getHighestProblemSeverityLevel(), mscConfigGui.getHighestProblemSeverityLevel(),
                mrcConfigGui.getHighestProblemSeverityLevel(), pacConfigGui.getHighestProblemSeverityLevel()));
   }

    @Override
    public int getTabCount() {
        return mastersTab.getTabCount() + mscConfigGui.getTabCount() + mrcConfigGui.getTabCount() + pacConfigGui.getTabCount();
    }

    @Override
    public void dispose() {
        mastersTab.dispose();
        mscConfigGui.dispose();
        mrcConfigGui.dispose();
        pacConfigGui.dispose();
    }

    @Override
    public void softRefresh() {
        mastersTab.softRefresh();
        mscConfigGui.softRefresh();
        mrcConfigGui.softRefresh();
        pacConfigGui.softRefresh();
    }

    @Override
    public void decorateTabs() {
        mastersTab.decorate();
        mscConfigGui.decorateTabs();
        mrcConfigGui.decorateTabs();
        pacConfigGui.decorateTabs();
    }

    @Override
    public void select(IProblematicConfig config) {
        // The masters tab is tried first. If it does not take the config, a TemplateConfig goes
        // straight to PAC. An ISlaveConfig is tried on MSC, then on MRC only if MSC declines, and
        // goes to PAC only if both decline. Any other config type is not selected.
        if (mastersTab.select(config)) {
            //It correctly selected 
        } else if (config instanceof TemplateConfig || (config instanceof ISlaveConfig && !(mscConfigGui.select(config) || mrcConfigGui.select(config)))) {
            pacConfigGui.select(config);
        }
    }

    @Override
    public boolean contains(IProblematicConfig config) {
        // Short-circuits at the first part that contains the config.
        if (mastersTab.contains(config) || mscConfigGui.contains(config) || mrcConfigGui.contains(config) || pacConfigGui.contains(config)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isInputApplicable(ISecurityPeripheralConfig securityPeripheralConfig) {
        return securityPeripheralConfig instanceof XtrdcConfig;
    }

    @Override
    public void setInput(ISecurityPeripheralConfig securityPeripheralConfig) {
        // The input is checked by assertValidInput before the narrowing cast.
        assertValidInput(securityPeripheralConfig);
        setInput((XtrdcConfig) securityPeripheralConfig);

    }

}
