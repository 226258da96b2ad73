/*
 * Combines the TRDC views, a masters tab plus the MBC and MRC checker GUIs, behind one security
 * peripheral GUI. The constructor places them in consecutive tab index ranges. Refresh, input,
 * decoration and dispose calls go to all three in the same order. Selection is tried part by part
 * until one handles it, and severity and tab count are combined across all three.
 */
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.tee.gui.security_peripheral.ISecurityPeripheralConfigGui;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.swt.custom.CTabFolder;

public class TrdcConfigGui implements ISecurityPeripheralConfigGui {

	private final TrdcMastersTab mastersTab;
	private final MbcConfigGui mbcConfigGui;
	private final MrcConfigGui mrcConfigGui;

	public TrdcConfigGui(final CTabFolder tabFolder, final TrdcConfig trdcConfig, final int tabsIndex) {
		// Each part starts where the previous one ends. For example, a start of 2 with 1 masters
		// tab puts MBC at 3, and 2 MBC tabs would put MRC at 5. The counts are read before any
		// input is set.
		int tabIdx = tabsIndex;
		mastersTab = new TrdcMastersTab(tabFolder, tabIdx);
		tabIdx += mastersTab.getTabCount();
		mbcConfigGui = new MbcConfigGui(tabFolder, tabIdx);
		tabIdx += mbcConfigGui.getTabCount();
		mrcConfigGui = new MrcConfigGui(tabFolder, tabIdx);

		// Input is set only after all three parts exist, because `setInput` uses each of them.
		setInput(trdcConfig);
	}

	@Override
	public void softRefresh() {
		mastersTab.softRefresh();
		mbcConfigGui.softRefresh();
		mrcConfigGui.softRefresh();
	}

	public void setInput(final TrdcConfig trdcConfig) {
		mastersTab.setInput((AGenericRdcSecurityPeripheralConfig) trdcConfig);
		mbcConfigGui.setInput(trdcConfig);
		mrcConfigGui.setInput(trdcConfig);
	}

	public void refresh() {
		mastersTab.refresh();
		mbcConfigGui.refresh();
		mrcConfigGui.refresh();
	}

	@Override
	public void decorateTabs() {
		mastersTab.decorate();
		mbcConfigGui.decorateTabs();
		mrcConfigGui.decorateTabs();
	}

	@Override
	public void dispose() {
		mastersTab.dispose();
		mbcConfigGui.dispose();
		mrcConfigGui.dispose();
	}

	@Override
	public void select(final IProblematicConfig config) {
		// The masters tab gets the first try. Template and slave configs then go to MBC, and to
		// MRC only if MBC did not select them. Any other config type stops after the masters tab.
		if (!mastersTab.select(config)) {
			if (config instanceof TemplateConfig) {
				if (!mbcConfigGui.select(config)) {
					mrcConfigGui.select(config);
				}
			} else if (config instanceof ISlaveConfig) {
				if (!mbcConfigGui.select(config)) {
					mrcConfigGui.select(config);
				}
			}
		}
	}

	@Override
	public boolean contains(final IProblematicConfig config) {
		// Stops at the first part that reports containing the config.
		return mastersTab.contains(config) || mrcConfigGui.contains(config) || mbcConfigGui.contains(config);
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		// Returns the highest of the three levels. For example, -1, 2 and 1 give 2.
		return Collections.max(Arrays.asList(mastersTab.getHighestProblemSeverityLevel(), mbcConfigGui.getHighestProblemSeverityLevel(), mrcConfigGui.getHighestProblemSeverityLevel()));
	}

	@Override
	public int getTabCount() {
		return mastersTab.getTabCount() + mbcConfigGui.getTabCount() + mrcConfigGui.getTabCount();
	}

	@Override
	public boolean isInputApplicable(final ISecurityPeripheralConfig securityPeripheralConfig) {
		return securityPeripheralConfig instanceof TrdcConfig;
	}

	@Override
	public void setInput(final ISecurityPeripheralConfig securityPeripheralConfig) {
		// The input is checked by `assertValidInput` before the cast to `TrdcConfig`.
		assertValidInput(securityPeripheralConfig);
		setInput((TrdcConfig) securityPeripheralConfig);
	}
}
