/*
 * Wraps a DomainsGrid in one tab of a CTabFolder and forwards input, refresh, problem queries and
 * selection to the grid. The tab image shows the grid's highest problem severity. The grid's
 * storage key prefix is this class's simple name, and its title matches the tab text.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

public class DomainsGui extends AConfigTab {
	private DomainsGrid domainsTable;
	
	public DomainsGui(CTabFolder tabFolder, int tabIdx) {
		super(tabFolder, tabIdx);
		String title = Messages.get().SecurityAccessConfigurationView_TabItemTitle_Domains;
		setText(title);
		Composite tableComposite = ATableWithToolbar.createTableComposite(tabFolder);
		setControl(tableComposite);				
		domainsTable = new DomainsGrid(tableComposite, getClass().getSimpleName(), "com.ralvelor.swtools.tee.DomainsConfigurationTable", title);
	}
	
	@Override
	public int getHighestProblemSeverityLevel() {
		return domainsTable.getHighestProblemSeverityLevel();
	}

	public void setInput(ISecurityPeripheralConfig securityPeripheralConfig) {
		domainsTable.setInput(securityPeripheralConfig);
	}

	@Override
	public void refresh() {
		domainsTable.refresh();
		// Refreshing the rows alone would leave add and delete enablement stale after the domain
		// count changes.
		domainsTable.updateButtonsEnabledState();
	}

	@Override
	public void softRefresh() {
		refresh();
	}

	@Override
	public void decorate() {
		setImage(TeeImages.getDecoratorImage(getHighestProblemSeverityLevel()));
	}

	@Override
	public boolean select(IProblematicConfig config) {
		if (contains(config)) {
			// Brings this tab to the front first, so the row selection is visible.
			getParent().setSelection(this);
			return domainsTable.select(config);
		} else {
			return false;
		}
	}

	@Override
	public boolean contains(IProblematicConfig config) {
		return domainsTable.contains(config);
	}
}
