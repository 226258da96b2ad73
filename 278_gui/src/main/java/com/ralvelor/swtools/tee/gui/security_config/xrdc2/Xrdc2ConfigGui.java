/*
 * Combines five sub-GUIs (domains, masters, MSC, MRC and PAC) that sit side by side in one tab
 * folder into the configuration GUI for an Xrdc2Config. The constructor places each child's tabs
 * directly after the previous child's tabs, then loads the config. Lifecycle calls (input,
 * refresh, soft refresh, decoration, dispose) go to all five children in that same order. Queries
 * either route to the first child that claims a config or combine the answers of every child.
 */
package com.ralvelor.swtools.tee.gui.security_config.xrdc2;

import com.ralvelor.swtools.tee.gui.security_config.DomainsGui;
import com.ralvelor.swtools.tee.gui.security_peripheral.ISecurityPeripheralConfigGui;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2Config;

import java.util.Arrays;
import java.util.Collections;

import org.eclipse.swt.custom.CTabFolder;

public class Xrdc2ConfigGui implements ISecurityPeripheralConfigGui {
	private final Xrdc2MastersGui mastersTab;
	private final PacConfigGui pacConfigGui;
	private final MscConfigGui mscConfigGui;
	private final MrcConfigGui mrcConfigGui;
	private final DomainsGui domainsGui;

	public Xrdc2ConfigGui(CTabFolder tabFolder, Xrdc2Config xrdc2Config, int tabsIndex) {
		// The running index reserves contiguous tab ranges. For example, with tabsIndex 3, one
		// domains tab and two masters tabs, MSC starts at 6. Reordering these constructions
		// reorders the tabs.
		int tabIdx = tabsIndex;
		domainsGui = new DomainsGui(tabFolder, tabIdx);
		tabIdx += domainsGui.getTabCount();
		mastersTab = new Xrdc2MastersGui(tabFolder, tabIdx);
		tabIdx += mastersTab.getTabCount();
		mscConfigGui = new MscConfigGui(tabFolder, tabIdx);
		tabIdx += mscConfigGui.getTabCount();
		mrcConfigGui = new MrcConfigGui(tabFolder, tabIdx);
		tabIdx += mrcConfigGui.getTabCount();
		pacConfigGui = new PacConfigGui(tabFolder, tabIdx);
		// Runs only after all five children exist, because setInput dereferences every one of
		// them.
		setInput(xrdc2Config);
	}

	@Override
	public void softRefresh() {
		domainsGui.softRefresh();
		mastersTab.softRefresh();
		mscConfigGui.softRefresh();
		mrcConfigGui.softRefresh();
		pacConfigGui.softRefresh();
	}

	public void setInput(Xrdc2Config xrdc2Config) {
		domainsGui.setInput(xrdc2Config);
		// The masters tab receives the config viewed as AGenericRdcSecurityPeripheralConfig. The
		// other children take the Xrdc2Config directly.
		mastersTab.setInput((AGenericRdcSecurityPeripheralConfig) xrdc2Config);
		mscConfigGui.setInput(xrdc2Config);
		mrcConfigGui.setInput(xrdc2Config);
		pacConfigGui.setInput(xrdc2Config);
	}

	public void refresh() {
		domainsGui.refresh();
		mastersTab.refresh();
		mscConfigGui.refresh();
		mrcConfigGui.refresh();
		pacConfigGui.refresh();
	}

	@Override
	public void decorateTabs() {
		// Domains and masters expose decorate(), while the three checker GUIs expose
		// decorateTabs().
		domainsGui.decorate();
		mastersTab.decorate();
		mscConfigGui.decorateTabs();
		mrcConfigGui.decorateTabs();
		pacConfigGui.decorateTabs();
	}

	@Override
	public void dispose() {
		domainsGui.dispose();
		mastersTab.dispose();
		mscConfigGui.dispose();
		mrcConfigGui.dispose();
		pacConfigGui.dispose();
	}

	@Override
	public void select(IProblematicConfig config) {
		// Masters gets the first chance. If it declines, a TemplateConfig goes only to PAC, and an
		// ISlaveConfig tries MSC, then MRC, then PAC, stopping at the first that returns true.
		// Other config types reach no checker tab.
		if (!mastersTab.select(config)) {
			if (config instanceof TemplateConfig) {
				pacConfigGui.select(config);
			} else if (config instanceof ISlaveConfig) {
				if (!mscConfigGui.select(config)) {
					if (!mrcConfigGui.select(config)) {
						pacConfigGui.select(config);
					}
				}
			}
		}
		// Domains receives every config, whether or not another child handled it.
		domainsGui.select(config);
	}

	@Override
	public boolean contains(IProblematicConfig config) {
		return (mastersTab.contains(config) || mscConfigGui.contains(config) || mrcConfigGui.contains(config)
				|| pacConfigGui.contains(config) || domainsGui.contains(config));
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		// The list always holds five boxed values, so Collections.max never sees an empty
		// collection.
		return Collections
				.max(Arrays.asList(domainsGui.getHighestProblemSeverityLevel(), mastersTab.getHighestProblemSeverityLevel(),
						mscConfigGui.getHighestProblemSeverityLevel(), mrcConfigGui.getHighestProblemSeverityLevel(),
						pacConfigGui.getHighestProblemSeverityLevel()));
	}

	@Override
	public int getTabCount() {
		// Matches the span of tabs reserved in the constructor, starting at tabsIndex.
		return domainsGui.getTabCount() + mastersTab.getTabCount() + mscConfigGui.getTabCount() + mrcConfigGui.getTabCount()
				+ pacConfigGui.getTabCount();
	}

	@Override
	public boolean isInputApplicable(ISecurityPeripheralConfig securityPeripheralConfig) {
		return securityPeripheralConfig instanceof Xrdc2Config;
	}

	@Override
	public void setInput(ISecurityPeripheralConfig securityPeripheralConfig) {
		// Runs assertValidInput before the cast. A config that is not an Xrdc2Config would
		// otherwise fail the cast with a ClassCastException.
		assertValidInput(securityPeripheralConfig);
		setInput((Xrdc2Config) securityPeripheralConfig);
	}
}
