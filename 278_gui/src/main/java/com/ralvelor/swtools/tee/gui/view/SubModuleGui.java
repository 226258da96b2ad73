package com.ralvelor.swtools.tee.gui.view;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.gui.security_peripheral.ISecurityPeripheralConfigGui;
import com.ralvelor.swtools.tee.gui.security_peripheral.SecurityPeripheralConfigGuiFactory;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.SecurityType;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

/**
 * Helper class to contain all tabs covering one security peripheral. Offers way to create and destroy the security peripheral configuration
 * tab, as well as the tabs of its domain sub-configurations.
 */
public class SubModuleGui implements ISecurityPeripheralConfigGui {//NOSONAR

	private ISecurityPeripheralConfigGui peripheralConfigGui;
	private List<SubModuleGui> subModuleGuis = new ArrayList<>();

	@Nullable
	private CTabItem mainTab;

	@Nullable
	private CTabFolder subFolder;

	/**
	 * @param securityPeripheralConfig the config for the security peripheral to handle
	 * @param tabFolder the TabFolder in which we should place our CTabItems
	 * @param sacView the view itself (for convenience, to avoid having to pass many individual parameters)
	 * @param tabIdx wanted position of the top CTabItem of the generated set of CTabItems (which might be a secondary level CTabFolder)
	 * @param flatten True if hierarchy must be completely flattened. In this case all SPCs will be placed in the main folder
	 */
	public SubModuleGui(final ISecurityPeripheralConfig securityPeripheralConfig, final CTabFolder tabFolder, final SecurityAccessConfigurationView sacView, //NOSONAR
			int tabIdx, final boolean flatten) {
		// Children go straight into the given folder unless an intermediate folder is created
		// below; this is always the case in flatten mode and for a ROOT config.
		CTabFolder childrenFolder = tabFolder;
		int childrenTabIdx = tabIdx;
		if (!flatten) {
			// If we are not in flatten mode and are not a root, then start by adding intermediate CTabFolder
			if (securityPeripheralConfig.getTrustModel().getSecurityType() != SecurityType.ROOT) {
				// The main tab takes position tabIdx, and the increment makes the domain
				// sub-configurations that follow land after it in the outer folder.
				this.mainTab = new CTabItem(tabFolder, SWT.NONE, tabIdx++);
				childrenFolder = new CTabFolder(tabFolder, SWT.NONE);
				this.subFolder = childrenFolder;
				this.mainTab.setControl(childrenFolder);
				this.mainTab.setText(UtilsText.safeString(securityPeripheralConfig.getName()));
				// Inside the new sub-folder the peripheral's own tabs start again from position 0.
				childrenTabIdx = 0;
			}
		}
		this.peripheralConfigGui = SecurityPeripheralConfigGuiFactory.create(securityPeripheralConfig, childrenFolder, childrenTabIdx );
		if (this.mainTab == null) {
			tabIdx += this.peripheralConfigGui.getTabCount();
		}
		// Domain sub-configurations become siblings in the outer tabFolder, not children of
		// subFolder. Null entries are skipped, so subModuleGuis can hold fewer entries than
		// getDomainsCount().
		for (int i = 0; i < securityPeripheralConfig.getDomainsCount(); i++) {
			final ISecurityPeripheralConfig domainSubConfig = securityPeripheralConfig.getDomainSubConfig(i);
			if (domainSubConfig != null) {
				final SubModuleGui subModuleGui = new SubModuleGui(domainSubConfig, tabFolder, sacView, tabIdx, flatten);
				this.subModuleGuis.add(subModuleGui);
				tabIdx += subModuleGui.getTabCount();
			}
		}
		// Select the first tab so that a populated folder does not open with nothing selected.
		if (childrenFolder.getItemCount() > 0) {
			childrenFolder.setSelection(0);
		}
	}

	@Override
	public void dispose() {
		// Disposes the peripheral GUI and the sub-modules before the tab. subFolder is disposed on
		// its own below, because disposing mainTab is not relied on to dispose its control.
		this.peripheralConfigGui.dispose();
		for (final SubModuleGui gui : this.subModuleGuis) {
			gui.dispose();
		}
		if (this.mainTab != null) {
			this.mainTab.dispose();
		}
		if (this.subFolder != null) {
			this.subFolder.dispose();
		}
	}

	@Override
	public void softRefresh() {
		this.peripheralConfigGui.softRefresh();
		for (final SubModuleGui gui : this.subModuleGuis) {
			gui.softRefresh();
		}
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		// Worst severity of this peripheral and its direct sub-modules; each sub-module includes
		// its own nested sub-modules.
		return ProblemUtils.getHighestSeverityProblemLevel(
				Stream.of(Stream.of(this.peripheralConfigGui), this.subModuleGuis.stream()).flatMap(s -> s).mapToInt(IConfigGui::getHighestProblemSeverityLevel));
	}

	// The main tab counts as one single tab, since the sub configuration is handled in a sub level CTabFolder.
	@Override
	public int getTabCount() {
		// Sub-module tabs are counted in both cases, because they always sit in the outer folder.
		return (this.mainTab == null ? this.peripheralConfigGui.getTabCount() : 1) + this.subModuleGuis.stream().mapToInt(IConfigGui::getTabCount).sum();
	}

	/**
	 * Highlight problematic tabs
	 */
	@Override
	public void decorateTabs() {
		
		// The main tab icon shows the worst problem of the whole subtree, not only this
		// peripheral's own tabs.
		int highestSeverityProblemLevel = ProblemUtils.getHighestSeverityProblemLevel(//
				Stream.of(Stream.of(this.peripheralConfigGui), this.subModuleGuis.stream()).flatMap(s -> s)//
						.mapToInt(IConfigGui::getHighestProblemSeverityLevel));

		if (this.mainTab != null) {
			this.mainTab.setImage(TeeImages.getDecoratorImage(highestSeverityProblemLevel));
		}

		this.peripheralConfigGui.decorateTabs();

		for (final SubModuleGui gui : this.subModuleGuis) {
			gui.decorateTabs();
		}
	}

	@Override
	public boolean isInputApplicable(final ISecurityPeripheralConfig securityPeripheralConfig) {
		// The input is applicable only when the whole structure matches: this GUI accepts it and
		// every sub-module accepts its domain sub-config at the same index.
		if (!this.peripheralConfigGui.isInputApplicable(securityPeripheralConfig)) {
			return false;
		}

		final List<ISecurityPeripheralConfig> domainSubConfigs = securityPeripheralConfig.getDomainSubConfigs();

		// A count mismatch means sub-configs were added or removed, or a null sub-config was
		// skipped at construction, so the existing tabs cannot be reused.
		if (domainSubConfigs.size() != this.subModuleGuis.size()) {
			return false;
		}

		for (int i = 0; i < this.subModuleGuis.size(); i++) {
			if (!this.subModuleGuis.get(i).isInputApplicable(domainSubConfigs.get(i))) {
				return false;
			}
		}
		return true;
	}


	@Override
	public void setInput(final ISecurityPeripheralConfig securityPeripheralConfig) {
		assertValidInput(securityPeripheralConfig);
		this.peripheralConfigGui.setInput(securityPeripheralConfig);
		final List<ISecurityPeripheralConfig> domainSubConfigs = securityPeripheralConfig.getDomainSubConfigs();
		// Math.min keeps the indices inside both lists even if the sizes differ.
		for (int i = 0; i < Math.min(this.subModuleGuis.size(), domainSubConfigs.size()); i++) {
			this.subModuleGuis.get(i).setInput(domainSubConfigs.get(i));
		}
		// Update the GUI text
		if (this.mainTab != null) {
			// Keeps the tab title in sync with the renamed config. As in the constructor, the
			// name is passed through safeString here.
			this.mainTab.setText(UtilsText.safeString(securityPeripheralConfig.getName()));
		}

	}

	/**
	 * Checks the configuration GUI of this object and, recursively, the GUIs of its sub-modules.
	 *
	 * @param config to search for
	 *
	 * @return true if the config passed in parameter is managed by the current GUI or by one of its sub-module GUIs
	 */
	@Override
	public boolean contains(final IProblematicConfig config) {
		if (findConfigGui(config) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Bring into focus the CTabItem corresponding given config GUI. And select if inside list
	 *
	 * @param config the {@link IProblematicConfig} to select
	 */
	@Override
	public void select(final IProblematicConfig config) {

		final ISecurityPeripheralConfigGui guiOfConfig = findConfigGui(config);

		if (guiOfConfig != null) {
			final CTabItem tab = this.mainTab;
			// Only a config owned by this peripheral needs mainTab brought forward in the outer
			// folder. A sub-module selects its own tab in its select call.
			if (guiOfConfig == this.peripheralConfigGui && tab != null) {
				tab.getParent().setSelection(tab);
			}
			guiOfConfig.select(config);
		}
	}

	/**
	 * Looks in the configuration GUI of this object first, then in the sub-module GUIs (which search their own sub-modules).
	 *
	 * @param config snippet looking for
	 * @return if found, the GUI where the config is to be found (the sub-module GUI for nested configs), null otherwise
	 */
	private @Nullable ISecurityPeripheralConfigGui findConfigGui(final IProblematicConfig config) {
		// This peripheral's GUI is checked first, so it wins if a sub-module also reports the same
		// config.
		if (this.peripheralConfigGui.contains(config)) {
			return this.peripheralConfigGui;
		} else {
			for (final SubModuleGui gui : this.subModuleGuis) {
				if (gui.contains(config)) {
					return gui;
				}
			}
			return null;
		}
	}

}
