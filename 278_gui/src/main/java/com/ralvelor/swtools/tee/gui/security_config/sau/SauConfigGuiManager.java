/*
 * Creates and coordinates one SauConfigGui per SAU config known to the controller. With a single
 * config, its tab goes straight into the given folder and doubles as sauMainTab. With several, a
 * main tab at tabIdx hosts a nested folder holding one tab per core, sorted by core name. Refresh,
 * decoration, selection and disposal are fanned out to the child GUIs, and setInput rebinds
 * children to new configs without rebuilding tabs.
 */
package com.ralvelor.swtools.tee.gui.security_config.sau;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_peripheral.ISecurityPeripheralConfigGui;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.SauMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Control;

public class SauConfigGuiManager implements ISecurityPeripheralConfigGui {
	private final TeeController controller = TeeController.getInstance();
	/**
	 * Null until createSauTab runs, and stays null when the controller has no SAU configs.
	 */
	private @Nullable CTabItem sauMainTab;
	ISecurityPeripheralConfig rootSecurityPeripheralConfig;
	private List<SauConfigGui> sauConfigGuis = new ArrayList<>();

	public SauConfigGuiManager(ISecurityPeripheralConfig rootSecurityPeripheralConfig) {
		this.rootSecurityPeripheralConfig = rootSecurityPeripheralConfig;
	}

	public void createSauTab(CTabFolder tabFolder, int tabIdx) {
		CTabFolder parentFolder = tabFolder;
		Collection<SauConfig> sauConfigs = controller.getSauConfigs();
		// Nesting happens only for more than one SAU; e.g. with two configs the main tab sits at
		// tabIdx and the two core tabs at 0 and 1 inside the new folder.
		if (sauConfigs.size() > 1) {
			CTabItem mainTabLoc = sauMainTab = new CTabItem(tabFolder, SWT.NONE, tabIdx);
			parentFolder = new CTabFolder(tabFolder, SWT.NONE);
			mainTabLoc.setControl(parentFolder);

			mainTabLoc.setText(Messages.get().SecurityAccessConfigurationView_TabItemTitle_SauConfig);
		}
		
		CTabFolder folder = parentFolder;

		// AtomicInteger lets the lambda advance the index; it starts at 0 in the nested folder, or
		// at tabIdx in the caller's folder.
		AtomicInteger tabIndex = new AtomicInteger(sauConfigs.size() > 1 ? 0 : tabIdx);
		List<SauConfig> sortedList = new ArrayList<>(sauConfigs);
		// Sorting by core name with null names last gives a tab order independent of the
		// controller's collection order.
		sortedList.sort(Comparator.comparing(SauConfig::getCoreName, Comparator.nullsLast(Comparator.naturalOrder())));
		sortedList.forEach(sau -> {
			CTabItem sauConfigTabItemLoc = new CTabItem(folder, SWT.NONE, tabIndex.get());
			if (sortedList.size() == 1) {
				sauMainTab = sauConfigTabItemLoc;
			}

			String title = Messages.get().SecurityAccessConfigurationView_TabItemTitle_SauConfig;
			String coreName = sau.getCoreName();
			// Falls back to the core id when there is no display name; the resulting label feeds
			// both the tab title and the grid title prefix.
			String core  = (coreName != null) ? coreName : sau.getCore();
			// A single SAU keeps the plain title; with several, a core labelled "A" gets "(A) "
			// followed by the title.
			if (sortedList.size() > 1) {
				title = String.format("(%s) %s", core, title); //$NON-NLS-1$
			}
			sauConfigTabItemLoc.setText(title);

			SauConfigGui sauConfigGui = new SauConfigGui(sau, folder, core, sauConfigTabItemLoc);
			sauConfigTabItemLoc.setControl(sauConfigGui.getControl());
			sauConfigGuis.add(sauConfigGui);
			tabIndex.addAndGet(sauConfigGui.getTabCount());
		});

		// Selects index 0 of parentFolder: the first sorted core tab in the nested case, or the
		// caller folder's first item when there is one SAU.
		if (sauMainTab != null) {
			parentFolder.setSelection(0);
		}
	}

	@Override
	public int getHighestProblemSeverityLevel() {
		return ProblemUtils.getHighestSeverityProblemLevel(
				sauConfigGuis.stream().mapToInt(SauConfigGui::getHighestProblemSeverityLevel));
	}

	@Override
	public int getTabCount() {
		// The whole SAU area counts as one tab of the outer folder, whether it holds one core or
		// many.
		return sauConfigGuis.isEmpty() ? 0 : 1;
	}

	@Override
	public void dispose() {
		// The nested folder is captured while the main tab is still alive and disposed last, after
		// each child has disposed its own tab item and composite.
		Control nestedFolder = null;
		if (sauMainTab != null) {
			if (sauConfigGuis.size() > 1 && !sauMainTab.isDisposed()) {
				nestedFolder = sauMainTab.getControl();
			}
			sauMainTab.dispose();
		}
		sauConfigGuis.forEach(SauConfigGui::dispose);
		if (nestedFolder != null) {
			nestedFolder.dispose();
		}
	}

	@Override
	public void softRefresh() {
		for (SauConfigGui sauConfigGui : sauConfigGuis) {
			sauConfigGui.softRefresh();
		}
	}

	@Override
	public void decorateTabs() {
		if (sauMainTab != null) {
			sauMainTab.setImage(TeeImages.getDecoratorImage(getHighestProblemSeverityLevel()));
		}

		sauConfigGuis.forEach(SauConfigGui::decorateTab);
	}

	@Override
	public void select(IProblematicConfig config) {
		// Brings the main tab forward in its parent folder first; then every child, not only the
		// one owning config, is asked to select it, and config types other than the two below are
		// ignored.
		CTabItem mainTabLoc = sauMainTab;
		if (mainTabLoc != null) {
			mainTabLoc.getParent().setSelection(mainTabLoc);
		}

		sauConfigGuis.forEach(s -> {
			if (config instanceof SauMemRegionConfig) {
				s.select((SauMemRegionConfig) config);
			} else if (config instanceof SauConfig) {
				s.select((SauConfig) config);
			}
		});
	}

	@Override
	public boolean contains(IProblematicConfig config) {
		return sauConfigGuis.stream().anyMatch(s -> s.contains(config));
	}

	@Override
	public boolean isInputApplicable(ISecurityPeripheralConfig securityPeripheralConfig) {
		// True exactly when the controller's SAU config count equals the number of child GUIs,
		// which is the case setInput handles without creating tabs.
		if (getAllSauConfigs().size() == sauConfigGuis.size()) {
			return true;
		}
		return false;
	}

	@Override
	public void setInput(ISecurityPeripheralConfig securityPeripheralConfig) {
		this.rootSecurityPeripheralConfig = securityPeripheralConfig;

		List<SauConfig> sauConfigs = TeeController.getInstance().getFnGroup().getSauConfigs();
		// In the one-to-one case the single child is rebound directly even if the cores differ;
		// otherwise each config goes to the children whose core is equal, and Objects.equals lets
		// two null cores match.
		if (sauConfigs.size() == 1 && sauConfigGuis.size() == 1) {
			sauConfigGuis.get(0).setSauConfig(sauConfigs.get(0));
		}
		else {
			for (SauConfig sauConfig : sauConfigs) {
				for (SauConfigGui sauConfigGui : sauConfigGuis) {
					if (Objects.equals(sauConfig.getCore(), sauConfigGui.getSauConfig().getCore())) {
						sauConfigGui.setSauConfig(sauConfig);
					}
				}
			}
		}
	}

	private static Collection<SauConfig> getAllSauConfigs() {
		return TeeController.getInstance().getSauConfigs();
	}

	public @Nullable CTabItem getMainTab() {
		return sauMainTab;
	}
}
