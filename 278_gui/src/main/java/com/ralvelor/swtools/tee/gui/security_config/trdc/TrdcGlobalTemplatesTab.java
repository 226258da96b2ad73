/*
 * Puts a `TemplatesConfigGui` into a fixed tab of the folder and sends input, refresh, severity
 * and selection through to it. A config counts as contained only when it is a template config that
 * belongs to the current input's template list.
 */
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.AConfigTab;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;

import org.eclipse.swt.custom.CTabFolder;

public class TrdcGlobalTemplatesTab extends AConfigTab {

	private final TemplatesConfigGui templatesConfigGui;

	public TrdcGlobalTemplatesTab(final CTabFolder tabFolder, final int tabIndex) {
		super(tabFolder, tabIndex);
		setText(Messages.get().SecurityAccessConfigurationView_TabItemTitle_TemplatesConfig);
		// The GUI is created on the folder and set as this tab's control, so it is shown when the
		// tab is selected.
		templatesConfigGui = new TemplatesConfigGui(tabFolder, true);
		setControl(templatesConfigGui.getControl());
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		return templatesConfigGui.getHighestProblemSeverityLevel();
	}

	public void setInput(final ITemplateProvidable input) {
		templatesConfigGui.setInput(input);
	}

	@Override
	public void refresh() {
		// Both `refresh` and `softRefresh` perform the same soft refresh of the templates GUI.
		templatesConfigGui.softRefresh();
	}

	@Override
	public boolean select(final IProblematicConfig config) {
		// The `contains` check ensures the config is a `TemplateConfig` before the cast below.
		if(contains(config)) {
			getParent().setSelection(this);
			final TemplateConfig templateConfig = (TemplateConfig) config;
			templatesConfigGui.select(templateConfig);
			return true;
		}
		return false;
	}

	@Override
	public boolean contains(final IProblematicConfig config) {
		if(config instanceof TemplateConfig) {
			final TemplateConfig templateConfig = (TemplateConfig) config;
			final ITemplateProvidable input = templatesConfigGui.getInput();
			// With no input set, nothing is contained.
			if (input!=null && input.getTemplateConfigs().contains(templateConfig)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void softRefresh() {
		templatesConfigGui.softRefresh();

	}
}
