/*
 * Places a SearchContributionItem in the workbench window toolbar by giving it its own
 * ToolBarManager and creating that manager's ToolBar under the given parent.
 */
package com.ralvelor.swtools.clocks.ui.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public class SearchToolbarContribution extends WorkbenchWindowControlContribution {

	private ToolBarManager manager;

	@NonNull
	private SearchContributionItem searchItem = new SearchContributionItem(getId() + "item"); //$NON-NLS-1$

	@Override
	protected Control createControl(Composite parent) {
		manager = new ToolBarManager();
		// Uses the item that is set when the control is built, so setSearchItem only takes effect
		// if it is called before createControl.
		manager.add(getSearchItem());
		ToolBar toolBar = manager.createControl(parent);
		manager.update(true);
		return toolBar;
	}

	@Override
	public String getId() {
		return "diagramSearchToolbar"; //$NON-NLS-1$
	}

	public @NonNull SearchContributionItem getSearchItem() {
		return searchItem;
	}

	public void setSearchItem(@NonNull SearchContributionItem searchItem) {
		this.searchItem = searchItem;
	}
}
