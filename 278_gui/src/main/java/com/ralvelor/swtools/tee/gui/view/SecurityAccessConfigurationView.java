/*
 * Eclipse view that shows the security access configuration as tabs in one CTabFolder. The tabs
 * are ordered APU tabs first, then SAU, MPU and sub-module tabs, then the common tab last. Each
 * part is placed at a running tab index that is advanced by that part's getTabCount(). The SAU,
 * MPU and sub-module parts exist only while the controller's security peripheral config is not an
 * EmptySecurityPeripheralConfig; otherwise their fields stay null and every use checks for that.
 * Controller event 1 triggers a full refresh and event 2 a deferred one, and every refresh path
 * ends in decorateTabs, which merges each part's highest problem severity into the view's title
 * image.
 */
package com.ralvelor.swtools.tee.gui.view;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.CommonConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.apu.ApuConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.mpu.MpuConfigGuiManager;
import com.ralvelor.swtools.tee.gui.security_config.sau.SauConfigGuiManager;
import com.ralvelor.swtools.tee.gui.view.problems.ITeeProblemLocator;
import com.ralvelor.swtools.tee.model.config.AGlobalOptionConfigBase;
import com.ralvelor.swtools.tee.model.config.ApuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.EmptySecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.MemRegionConfig;
import com.ralvelor.swtools.tee.model.config.MpuMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.SauMemRegionConfig;
import com.ralvelor.swtools.tee.model.config.apu.ApuConfig;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarMasterPriorityConfig;
import com.ralvelor.swtools.tee.model.config.interrupt.InterruptConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinMaskConfig;
import com.ralvelor.swtools.tee.model.config.sau.SauConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.AttributionUnitType;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.view.RefreshableToolView;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Eclipse view for security access configuration
 */
public class SecurityAccessConfigurationView extends RefreshableToolView<Integer> implements ITeeProblemLocator {
	/**
	 * Identifier returned by getViewId.
	 */
	public static final String ID = "com.ralvelor.swtools.tee.gui.view.securityAccessConfigurationView"; //$NON-NLS-1$
	
	/**
	 * Instance of the controller
	 */
	protected final TeeController controller = TeeController.getInstance();

	/**
	 * Event listeners set on this view
	 */
	private IEventListener
		modelChangeListener = e -> refresh(),
		settingChangeListener = e -> askForRefresh(2);
		
	/**
	 * Main tab folder that contains all tab items
	 */
	private @Nullable CTabFolder tabFolder;

	/**
	 * Common configuration GUI
	 */
	private @Nullable CommonConfigGui commonConfigGui;

	/**
	 * APU configuration tab items
	 */
	private Map<CTabItem, ApuConfigGui> apuConfigTabItemGuis = new HashMap<>();

	/**
	 * SAU configuration GUI manager
	 */
	private @Nullable SauConfigGuiManager sauConfigGuiManager;

	/**
	 * MPU configuration GUI manager
	 */
	private @Nullable MpuConfigGuiManager mpuConfigGuiManager;
	
	/**
	 * Sub module configuration GUI
	 */
	private @Nullable SubModuleGui subModuleGui;
	
	/**
	 * A null parent trips the assertion and returns before any tab is built or any listener is
	 * registered.
	 */
	@Override
	public void createPartControl(@Nullable Composite parent) {
		if (parent == null) {
			assert false;
			return;
		}
		
		super.createPartControl(parent);

		// FillLayout lets the single tab folder take the whole area of the view.
		Composite mainComposite = createDefaultComposite(parent);
		mainComposite.setLayout(new FillLayout());
		
		final CTabFolder tabFolderLoc = new CTabFolder(mainComposite, SWT.NONE);
		SWTFactoryProxy.INSTANCE.setTestId(tabFolderLoc, "com.ralvelor.swtools.tee.SecurityAccessConfigTabs");
		
		{
			// The field is set before tabs are built because refresh and updateTabsVisibility
			// later read the folder only through this field.
			this.tabFolder = tabFolderLoc;
			// Manage tab items
			createTabItems(tabFolderLoc);
		}
		
		// Listeners are added last, so any event that leads to refresh finds tabFolder and the
		// part GUIs already created. Event 1 refreshes at once; event 2 goes through askForRefresh
		// and ends in refreshWhenHidden or refreshWhenShown.
		controller.addListener(1, this.modelChangeListener);
		controller.addListener(2, this.settingChangeListener);
	}
	
	/**
	 * Builds the initial tabs in a fixed order. Example: two APU configs with one tab each give
	 * APU tabs at 0 and 1. An SAU part with one tab then starts at 2, an MPU part with one tab at
	 * 3, and so on, with the common tab after the last part.
	 */
	private void createTabItems(CTabFolder tabFolderLoc) {
		ISecurityPeripheralConfig securityPeripheralConfig = controller.getSecurityPeripheralConfig();

		// Create APU tabs
		int tabIdx = 0;
		List<ApuConfig> apuConfigs = controller.getApuConfigs();
		for (final ApuConfig config : apuConfigs) {
			tabIdx = createApuTab(tabFolderLoc, config, tabIdx);
		}

		// For an empty security peripheral config, only the APU tabs and the common tab are
		// created.
		if (!(securityPeripheralConfig instanceof EmptySecurityPeripheralConfig)) {
			// Create main SAU tab
			final SauConfigGuiManager sauConfigGuiManagerLoc = this.sauConfigGuiManager = new SauConfigGuiManager(securityPeripheralConfig);
			sauConfigGuiManagerLoc.createSauTab(tabFolderLoc, tabIdx);
			tabIdx += sauConfigGuiManagerLoc.getTabCount();
			
			// Create MPU tab
			final MpuConfigGuiManager mpuConfigGuiManagerLoc = this.mpuConfigGuiManager = new MpuConfigGuiManager(securityPeripheralConfig);
			mpuConfigGuiManagerLoc.createMpuTab(tabFolderLoc, tabIdx);
			tabIdx += mpuConfigGuiManagerLoc.getTabCount();
			
			// Create sub tabs
			final SubModuleGui subModuleGuiLoc;
			// The last argument flattens the sub-module tabs when the config has no domain sub
			// config at index 0.
			subModuleGui = subModuleGuiLoc = new SubModuleGui(securityPeripheralConfig, tabFolderLoc, this, tabIdx, securityPeripheralConfig.getDomainSubConfig(0) == null);
			tabIdx += subModuleGuiLoc.getTabCount();
			
		}
		// Create the common items tab
		commonConfigGui = new CommonConfigGui(tabFolderLoc, controller.getProfile(), controller.getFnGroup(), tabIdx);
		// Runs after commonConfigGui is assigned, because decorateTabs requires it to be non-null.
		decorateTabs();
		tabFolderLoc.setSelection(0);
	}

	/**
	 * Create an APU tab for the provided configuration and add it to the provided tab folder
	 *
	 * @param tabFolderLoc folder to add the new tab to
	 * @param apuConfig configuration to display in the tab
	 * @param tabIdx index of the first displayed tab
	 *
	 * @return index of the first tab after the group of created APU GUI tabs
	 */
	private int createApuTab(final CTabFolder tabFolderLoc, final ApuConfig apuConfig, final int tabIdx) {
		// Inserts the tab at tabIdx. The returned next index is the tab's actual position plus the
		// GUI's own tab count. Example: inserted at 0 with getTabCount() 1, the method returns 1.
		CTabItem apuConfigTabItemLoc = new CTabItem(tabFolderLoc, SWT.NONE, tabIdx);
		apuConfigTabItemLoc.setText(apuConfig.getApuModel().getName());
		ApuConfigGui apuConfigGuiLoc = new ApuConfigGui(apuConfig, tabFolderLoc, SWT.NONE);
		apuConfigTabItemLoc.setControl(apuConfigGuiLoc.getControl());
		// The tab item is the key. HashMap iteration order is unspecified, so the loops over this
		// map must not depend on APU order.
		apuConfigTabItemGuis.put(apuConfigTabItemLoc, apuConfigGuiLoc);
		return tabFolderLoc.indexOf(apuConfigTabItemLoc) + apuConfigGuiLoc.getTabCount();
	}

	/**
	 * Decorate the tabs with problem levels
	 */
	private void decorateTabs() {
		// Collects one severity per part: the common part, the sub-module part if present, each
		// APU tab, SAU and MPU. APU tabs get their decorator image here; the other parts decorate
		// their own tabs.
		List<Integer> severityLevels = new ArrayList<>();

		// Throws NullPointerException if called before the common GUI exists.
		final CommonConfigGui commonConfigGuiLoc = Objects.requireNonNull(commonConfigGui);
		final int commonProblemLevel = commonConfigGuiLoc.getHighestProblemSeverityLevel();
		commonConfigGuiLoc.decorateTabs();
		severityLevels.add(commonProblemLevel);
		
		// Sub tabs
		{
			final SubModuleGui subModuleGuiLoc = subModuleGui;
			if (subModuleGuiLoc != null) {
				final int subModuleProblemLevel = subModuleGuiLoc.getHighestProblemSeverityLevel();
				subModuleGuiLoc.decorateTabs();					
				severityLevels.add(subModuleProblemLevel);
			}
		}

		// APU tabs
		apuConfigTabItemGuis.entrySet().forEach(entry -> {
			CTabItem tab = entry.getKey();
			ApuConfigGui gui = entry.getValue();
			int apuProblemLevel = gui.getHighestProblemSeverityLevel();
			severityLevels.add(apuProblemLevel);
			// Each APU tab carries the image for its own highest problem level.
			tab.setImage(TeeImages.getDecoratorImage(apuProblemLevel));
		});

		{
			final SauConfigGuiManager sauConfigGuiManagerLoc = sauConfigGuiManager;
			if (sauConfigGuiManagerLoc != null) {
				sauConfigGuiManagerLoc.decorateTabs();
				severityLevels.add(sauConfigGuiManagerLoc.getHighestProblemSeverityLevel());
			}
		}
		{
			final MpuConfigGuiManager mpuConfigGuiManagerLoc = mpuConfigGuiManager;
			if (mpuConfigGuiManagerLoc != null) {
				mpuConfigGuiManagerLoc.decorateTabs();
				severityLevels.add(mpuConfigGuiManagerLoc.getHighestProblemSeverityLevel());
			}
		}

		// Decorate this view in Eclipse
		this.setTitleImage(TeeImages.getDecoratedSacImage(ProblemUtils.getHighestSeverityProblemLevel(severityLevels.stream())));
	}

	/**
	 * Lighter refresh used for event 2 while the view is shown. Tabs are neither added nor
	 * removed. The SAU, MPU, sub-module and common parts refresh themselves, and each APU GUI gets
	 * the controller's current config for its model id. An id with no config leaves that GUI
	 * unchanged.
	 */
	private void softRefresh() {
		// Refresh sub GUIs
		if (subModuleGui != null) {
			subModuleGui.softRefresh();
		}
		if (commonConfigGui != null) {
			commonConfigGui.softRefresh();
		}
		if (sauConfigGuiManager != null) {
			sauConfigGuiManager.softRefresh();
		}
		if (mpuConfigGuiManager != null) {
			mpuConfigGuiManager.softRefresh();
		}
		apuConfigTabItemGuis.entrySet().forEach(entry -> {
			ApuConfigGui gui = entry.getValue();
			ApuConfig apuConfig = controller.getApuConfig(gui.getApuConfig().getApuModel().getId());
			if (apuConfig != null) {
				gui.setApuConfig(apuConfig);
			}
		});
		
		// Refresh decorations
		decorateTabs();
	}

	/**
	 * Listeners are removed first, so no refresh can run against parts that are being disposed.
	 */
	@Override
	public void dispose() {
		controller.removeListener(this.modelChangeListener);
		controller.removeListener(this.settingChangeListener);
		if (sauConfigGuiManager != null) {
			sauConfigGuiManager.dispose();
		}
		if (mpuConfigGuiManager != null) {
			mpuConfigGuiManager.dispose();
		}
		super.dispose();
	}

	/**
	 * Full refresh. It remembers the selected tab and the tab count, freezes redraw, and adds or
	 * removes tabs through updateTabsVisibility. It then pushes fresh inputs into every part and
	 * recomputes the common tab index. The finally block re-enables redraw even when an exception
	 * escapes.
	 */
	public void refresh() {
		CTabFolder tabFolderLoc = this.tabFolder;

		CTabItem selection = null;
		if (tabFolderLoc != null) {
			// Captured before updateTabsVisibility changes the folder, so the test that restores
			// the selection uses the old count.
			final int tabCount = tabFolderLoc.getItemCount();
			selection = tabFolderLoc.getSelection();
			try {
				tabFolderLoc.setRedraw(false);

				updateTabsVisibility();
				// Recomputes the index in the same order the tabs are laid out (APU, SAU, MPU,
				// sub-module), so the common tab is placed after all of them.
				int tabIdx = 0;
				for (final Entry<CTabItem, ApuConfigGui> entry : apuConfigTabItemGuis.entrySet()) {
					ApuConfigGui gui = entry.getValue();
					ApuConfig apuConfig = controller.getApuConfig(gui.getApuConfig().getApuModel().getId());
					if (apuConfig != null) {
						gui.setApuConfig(apuConfig);
					}
					tabIdx += gui.getTabCount();
				}
				ISecurityPeripheralConfig securityPeripheralConfig = controller.getSecurityPeripheralConfig();
				if (sauConfigGuiManager != null) {
					sauConfigGuiManager.setInput(securityPeripheralConfig);
					tabIdx += sauConfigGuiManager.getTabCount();
				}
				if (this.mpuConfigGuiManager != null) {
					this.mpuConfigGuiManager.setInput(securityPeripheralConfig);
					tabIdx += this.mpuConfigGuiManager.getTabCount();
				}
				if (subModuleGui != null) {
					subModuleGui.setInput(securityPeripheralConfig);
					tabIdx += subModuleGui.getTabCount();
				}
				if (commonConfigGui != null) {
					commonConfigGui.setTeeProfile(controller.getProfile(), controller.getFnGroup());
					commonConfigGui.setTabIndex(tabIdx);
					commonConfigGui.refresh();
				}
				// Restore the previously selected tab if it still exists
				if (null != selection && !selection.isDisposed() && tabCount > 1) {
					// Restores the previous tab only if it survived updateTabsVisibility and the
					// folder had more than one tab before; otherwise the first tab is selected.
					tabFolderLoc.setSelection(selection);
				} else {
					tabFolderLoc.setSelection(0);
				}
			} finally {
				tabFolderLoc.setRedraw(true);
			}
		}

		// Decorations are recomputed after the new inputs are set, so the severities reflect the
		// refreshed data.
		decorateTabs();

		// Redraw the control of the first tab
		if ((tabFolderLoc != null) && (tabFolderLoc.getItemCount() > 0)) {
			// Only the control of the first tab is redrawn explicitly.
			Control control = tabFolderLoc.getItem(0).getControl();
			if (null != control) {
				control.redraw();
			}
		}
	}
	
	protected boolean isDisablingForbidden() {
		return true;
	}
	
	/**
	 * Event 2 while hidden only updates the tab and title decorations; any other event rebuilds
	 * the tabs through refresh.
	 */
	@Override
	protected void refreshWhenHidden(Integer event) {
		switch(event.intValue()) {
			case 2: {
				this.decorateTabs();
			} break;
			default: {
				this.refresh();
			}
		}
	}
	
	/**
	 * When shown, the lowest pending event id wins. Example: pending {1, 2} gives 1, so a full
	 * refresh runs; pending {2} runs softRefresh. Collections.min throws NoSuchElementException on
	 * an empty set.
	 */
	protected void refreshWhenShown(final Set<Integer> events) {
		final Integer eventToHandle = Collections.min(events);
		switch(eventToHandle.intValue()) {
			case 2: {
				this.softRefresh();
			} break;
			default: {
				this.refresh();
			}
		}
	}

	/**
	 * Update the tabs visibility depending on profile (and others) settings
	 */
	private void updateTabsVisibility() {
		// Without a tab folder nothing can be added or removed, so the problem is logged and the
		// method returns.
		CTabFolder tabFolderLoc = this.tabFolder;
		if (tabFolderLoc == null) {
			LOGGER.severe("Tab folder does not exist, cannot update tabs visibility");
			return;
		}

		// Disable Apu GUIs which are not needed anymore
		List<Entry<CTabItem, ApuConfigGui>> apuGuisToRemove = new ArrayList<>();
		// An APU GUI whose model id no longer maps to a controller config has its tab and control
		// disposed. Entries are collected first and removed from the map afterwards, so the map is
		// not changed while it is being iterated.
		apuConfigTabItemGuis.entrySet().forEach(entry -> {
			CTabItem tab = entry.getKey();
			ApuConfigGui gui = entry.getValue();
			ApuConfig apuConfig = controller.getApuConfig(gui.getApuConfig().getApuModel().getId());
			if (apuConfig == null) {
				tab.dispose();
				gui.getControl().dispose();
				apuGuisToRemove.add(entry);
			}
		});
		apuGuisToRemove.forEach(entry -> apuConfigTabItemGuis.remove(entry.getKey()));

		ISecurityPeripheralConfig securityPeripheralConfig = controller.getSecurityPeripheralConfig();
		// Remove SAU tab
		SauConfigGuiManager sauConfigGuiManagerLoc = sauConfigGuiManager;
		if (sauConfigGuiManagerLoc != null) {
			// Parts whose input no longer applies are disposed and nulled. The blocks further down
			// recreate a part when the config is non-empty and its field is null.
			if (!sauConfigGuiManagerLoc.isInputApplicable(securityPeripheralConfig)) {
				sauConfigGuiManagerLoc.dispose();
				sauConfigGuiManager = null;
			}
		}
		// Remove MPU tab
		MpuConfigGuiManager mpuConfigGuiManagerLoc = mpuConfigGuiManager;
		if (mpuConfigGuiManagerLoc != null) {
			if (!mpuConfigGuiManagerLoc.isInputApplicable(securityPeripheralConfig)) {
				mpuConfigGuiManagerLoc.dispose();
				mpuConfigGuiManager = null;
			}
		}
		{
			final SubModuleGui subModuleGuiLoc = subModuleGui;
			if ((subModuleGuiLoc != null) && (!subModuleGuiLoc.isInputApplicable(securityPeripheralConfig))) {
				subModuleGuiLoc.dispose();
				subModuleGui = null;
			}
		}

		// Add APU tab
		int tabIdx = apuConfigTabItemGuis.size();
		// New APU tabs are inserted starting at the number of surviving APU entries. An APU config
		// counts as new when no existing GUI has an equal APU model.
		List<ApuConfig> apuConfigs = controller.getApuConfigs();
		for (final ApuConfig config : apuConfigs) {
			if (apuConfigTabItemGuis.entrySet().stream().noneMatch(entry -> entry.getValue().getApuConfig().getApuModel().equals(config.getApuModel()))) {
				tabIdx = createApuTab(tabFolderLoc, config, tabIdx);
			}
		}

		// Add SAU tab
		if (!(securityPeripheralConfig instanceof EmptySecurityPeripheralConfig) && sauConfigGuiManager == null) {
			// A newly created part is placed at the running index. An existing part only advances
			// the index past its tabs, keeping the following positions in step.
			sauConfigGuiManagerLoc = sauConfigGuiManager = new SauConfigGuiManager(securityPeripheralConfig);
			sauConfigGuiManagerLoc.createSauTab(tabFolderLoc, tabIdx);
			tabIdx += sauConfigGuiManagerLoc.getTabCount();
		} else if (sauConfigGuiManager != null) {
			tabIdx += sauConfigGuiManager.getTabCount();
		}

		// Add MPU tab
		if (!(securityPeripheralConfig instanceof EmptySecurityPeripheralConfig) && this.mpuConfigGuiManager == null) {
			mpuConfigGuiManagerLoc = this.mpuConfigGuiManager = new MpuConfigGuiManager(securityPeripheralConfig);
			mpuConfigGuiManagerLoc.createMpuTab(tabFolderLoc, tabIdx);
			tabIdx += mpuConfigGuiManagerLoc.getTabCount();
		} else if (this.mpuConfigGuiManager != null) {
			tabIdx += this.mpuConfigGuiManager.getTabCount();
		}
		
		// Add sub tabs
		if (!(securityPeripheralConfig instanceof EmptySecurityPeripheralConfig) && subModuleGui == null) {
			// Flattens the sub-module tabs when the config's list of domain sub configs is empty.
			final boolean flatten = securityPeripheralConfig.getDomainSubConfigs().isEmpty();
			final SubModuleGui subModuleGuiLoc = subModuleGui = new SubModuleGui(securityPeripheralConfig, tabFolderLoc, this, tabIdx, flatten);
			tabIdx += subModuleGuiLoc.getTabCount();
		} else if (subModuleGui != null) {
			tabIdx += subModuleGui.getTabCount();
		}
		
		// Update common configuration tab index
		if (commonConfigGui != null) {
			// Moves the common tab index past all the other parts; refresh sets it again after the
			// inputs are updated.
			commonConfigGui.setTabIndex(tabIdx);
		}
	}

	/**
	 * Returns the tab whose APU GUI holds a config equal to the given one, or null if there is
	 * none.
	 */
	@Nullable
	private CTabItem findApuTabItem(ApuConfig config) {
		for (Entry<CTabItem, ApuConfigGui> entry : apuConfigTabItemGuis.entrySet()) {
			if (entry.getValue().getApuConfig().equals(config)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Returns the tab whose APU config's memory region list contains the region, or null if no APU
	 * tab has it.
	 */
	@Nullable
	private CTabItem findApuTabItem(ApuMemRegionConfig config) {
		for (Entry<CTabItem, ApuConfigGui> entry : apuConfigTabItemGuis.entrySet()) {
			if (entry.getValue().getApuConfig().getApuMemConfig().getRegionConfigs().contains(config)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Routes a problematic config to the part that displays it, by testing the concrete types in
	 * order; the first match wins. Each branch that uses requireNonNull throws when its part is
	 * absent. Configs that no branch matches and that do not belong to the sub-module part are
	 * handled only through a memory region's attribution unit; anything else is ignored.
	 */
	@Override
	public void highlight(IProblematicConfig config) {
		SubModuleGui subModuleGuiLoc = subModuleGui;
		final AttributionUnitType attrUnit;
		// The attribution unit is used only in the last branch, as a fallback for memory regions
		// no earlier branch handled.
		if (config instanceof MemRegionConfig) {
			MemRegionConfig regionConfig =  (MemRegionConfig) config;
			attrUnit = regionConfig.getAttrUnitType();
		} else {
			attrUnit = null;
		}

		// Throws if the tab folder was never created.
		CTabFolder tabFolderLoc = Objects.requireNonNull(this.tabFolder);
		if (config instanceof ApuConfig) {
			CTabItem apuConfigTabItem = findApuTabItem((ApuConfig) config);
			// Throws when no APU tab displays the config; otherwise the tab is selected before its
			// GUI selects the item.
			tabFolderLoc.setSelection(Objects.requireNonNull(apuConfigTabItem));
			Objects.requireNonNull(apuConfigTabItemGuis.get(apuConfigTabItem)).select(config);
		} else if (config instanceof ApuMemRegionConfig) {
			CTabItem apuConfigTabItem = findApuTabItem((ApuMemRegionConfig) config);
			tabFolderLoc.setSelection(Objects.requireNonNull(apuConfigTabItem));
			Objects.requireNonNull(apuConfigTabItemGuis.get(apuConfigTabItem)).select(config);
		} else if (config instanceof AGlobalOptionConfigBase) {
			Objects.requireNonNull(commonConfigGui).select(config);
		} else if (config instanceof SauConfig) {
			Objects.requireNonNull(sauConfigGuiManager).select(config);
		} else if (config instanceof InterruptConfig) {
			Objects.requireNonNull(commonConfigGui).select(config);
		} else if (config instanceof PinMaskConfig) {
			Objects.requireNonNull(commonConfigGui).select(config);
		} else if (config instanceof CrossbarMasterPriorityConfig) {
			Objects.requireNonNull(commonConfigGui).select(config);
		} else if (config instanceof SauMemRegionConfig) {
			Objects.requireNonNull(sauConfigGuiManager).select(config);
		} else if (config instanceof MpuMemRegionConfig) {
			Objects.requireNonNull(mpuConfigGuiManager).select(config);
		} else if ((subModuleGuiLoc != null) && (subModuleGuiLoc.contains(config))) {
			// Reached only when the sub-module part exists and reports that it contains the
			// config.
			subModuleGuiLoc.select(config);
		} else if (attrUnit != null) {
			// SAU-type attribution units select the SAU main tab, or the first tab when there is
			// no SAU part or main tab. An IDAU unit selects the IDAU enable options in the common
			// part.
			if (AttributionUnitType.TZ_SAU.equalsId(attrUnit) || AttributionUnitType.TZ_SAU_IDAU.equalsId(attrUnit)) {
				CTabItem mainTab = sauConfigGuiManager != null ? sauConfigGuiManager.getMainTab() : null;
				if (mainTab != null) {
					tabFolderLoc.setSelection(mainTab);
				} else {
					tabFolderLoc.setSelection(0);
				}
			} else if (AttributionUnitType.TZ_IDAU.equalsId(attrUnit)) {
				// For IDAU enablement register highlight
				Objects.requireNonNull(this.commonConfigGui).selectOption("AHB_MISC_CTRL_REG_IDAU_ALL_NS", "TRDC_IDAU_CR_VLD"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * Supplies this view's identifier, the ID constant.
	 */
	protected String getViewId() {
		return ID;
	}
}
