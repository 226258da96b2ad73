/*
 * Shows the global templates in one tab of a CTabFolder. The tab appears only while the provider
 * has template configs and is disposed once they are gone. refresh adds or removes the tab, passes
 * the provider to the embedded TemplatesConfigGui and sets a decorator image from the highest
 * problem severity. The GUI is created once and reused whenever the tab is recreated.
 */
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

/**
 * Global templates tab.
 */
public class GlobalTemplatesTab implements IConfigGui {

	private CTabFolder tabFolder;
	private ITemplateProvidable templateProvidable;
	private @Nullable TemplatesConfigGui templatesConfigGui;
	private @Nullable CTabItem tabItem;


	public GlobalTemplatesTab(final CTabFolder tabFolder, final ITemplateProvidable templateProvidable) {
		this.tabFolder = tabFolder;
		this.templateProvidable = templateProvidable;
	}

	public void decorateTab() {
		if (tabItem != null) {
			tabItem.setImage(TeeImages.getDecoratorImage(getHighestProblemSeverityLevel()));
		}
	}

	public void refresh() {
		//only enable Global Templates tab if some templates are present
		if (!templateProvidable.getTemplateConfigs().isEmpty()) {
			if (tabItem == null) {
				final CTabItem tabItemLoc = new CTabItem(tabFolder, SWT.NONE);
				tabItemLoc.setText(Messages.get().SecurityAccessConfigurationView_TabItemTitle_TemplatesConfig);
				// An existing GUI is reused rather than built again, so its control is attached to
				// the new tab item.
				final TemplatesConfigGui templatesConfigGuiLoc = templatesConfigGui != null ? templatesConfigGui : new TemplatesConfigGui(tabFolder, true);
				tabItemLoc.setControl(templatesConfigGuiLoc.getControl());
				templatesConfigGuiLoc.setInput(templateProvidable);
				templatesConfigGui = templatesConfigGuiLoc;
				tabItem = tabItemLoc;
			}
		} else if (tabItem != null) {
			tabItem.dispose();
			tabItem = null;
		}
		// This runs even when the tab was just disposed, so a GUI that was created earlier still
		// gets the current provider and is refreshed.
		final TemplatesConfigGui templatesConfigGuiLoc = templatesConfigGui;
		if (templatesConfigGuiLoc != null) {
			templatesConfigGuiLoc.setInput(templateProvidable);
			templatesConfigGuiLoc.softRefresh();

		}
		decorateTab();
	}

	/**
	 * The cast means callers must pass a TemplateConfig, or a ClassCastException is thrown once
	 * the GUI exists.
	 */
	public void select(final IProblematicConfig config) {
		final CTabItem tabItemLoc = tabItem;
		if (tabItemLoc != null) {
			tabItemLoc.getParent().setSelection(tabItemLoc);
		}
		if (templatesConfigGui != null) {
			templatesConfigGui.select((TemplateConfig) config);
		}

	}

	public void softRefresh() {
		if (templatesConfigGui != null) {
			templatesConfigGui.softRefresh();
		}
		decorateTab();
	}

	/**
	 * Only stores the provider; the tab and GUI see it on the next refresh.
	 */
	public void setInput(final ITemplateProvidable templateProvidable) {
		this.templateProvidable = templateProvidable;
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		if (templatesConfigGui != null) {
			return templatesConfigGui.getHighestProblemSeverityLevel();
		}
		// Until the first non-empty refresh creates the GUI, -1 is reported and passed to the
		// decorator image lookup.
		return -1;
	}

	@Override
	public int getTabCount() {
		if(templatesConfigGui != null) {
			return templatesConfigGui.getTabCount();
		}
		return 0;
	}
}
