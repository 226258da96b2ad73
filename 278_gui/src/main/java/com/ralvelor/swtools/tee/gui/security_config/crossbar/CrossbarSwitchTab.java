/*
 * Builds and keeps up the crossbar switch tab in a tab folder, showing it only while the profile's
 * crossbar switch config has master entries. refresh either builds the tab (options check box,
 * masters, slaves and priority grids) or disposes it, then loads each grid with the config's
 * current lists, updates the check box and sets the tab's problem image. softRefresh redraws the
 * existing grids with their current input. The tab image and the count from
 * getHighestProblemSeverityLevel reflect only problems on master priority entries, and select
 * shows the tab and hands the config to the priority grid.
 */
package com.ralvelor.swtools.tee.gui.security_config.crossbar;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.security_config.ConfigTabUtils;
import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.gui.widgets.CheckGroup;
import com.ralvelor.swtools.tee.model.config.ABaseSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarMasterPriorityConfig;
import com.ralvelor.swtools.tee.model.config.crossbar.CrossbarSwitchConfig;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This tab contains the crossbar switch options and the grids for masters, slaves and slave priorities.
 */
public class CrossbarSwitchTab implements IConfigGui {

  private CTabFolder tabFolder;

  private TeeProfile teeProfile;

  /**
   * Position where the tab item is inserted; it is read only when the tab is built, so changing it
   * later does not move an existing tab.
   */
  private int tabIndex;

  /**
   * Non-null exactly while the tab is shown; refresh uses it to tell whether the widgets already
   * exist.
   */
  @Nullable
  private CTabItem tabItem;

  /**
   * Also stays null while the tab is shown if the profile's peripheral config does not allow
   * enabling the crossbar switch.
   */
  @Nullable
  private CheckGroup optionsGroup;

  @Nullable
  private CrossbarMastersGrid mastersGrid;

  @Nullable
  private CrossbarSlavesGrid slavesGrid;

  @Nullable
  private CrossbarPriorityGrid priorityGrid;

  /**
   * teeProfile must be assigned before refresh, since refresh reads the config through it to
   * decide whether to build the tab.
   */
  public CrossbarSwitchTab(CTabFolder tabFolder, TeeProfile teeProfile, int tabIndex) {
    super();
    this.tabFolder = tabFolder;
    this.teeProfile = teeProfile;
    this.tabIndex = tabIndex;
    refresh();
  }

  /**
   * Create or dispose the tab's child after checking if crossbar switch config exists. It refreshes the tables and options.
   */
  public void refresh() {
    if (hasCrossbarConfiguration()) {
      // Makes repeated refresh calls build the widgets only once; later calls just reload inputs.
      if (tabItem == null) {

        final CTabItem tabItemLoc = new CTabItem(tabFolder, SWT.NONE, tabIndex);
        tabItemLoc.setText(Messages.get().CrossbarSwitchTab_TabName);

        final Composite tabComposite = ConfigTabUtils.createCompositeForTab(tabFolder);
        tabComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

        tabItemLoc.setControl(tabComposite);

        optionsGroup = createOptionGroup(tabComposite);

        // The grids get a first element at construction; the full lists are set right after by
        // refreshMastersGrid and refreshSlavesGrid.
        mastersGrid = new CrossbarMastersGrid(tabComposite,
            CollectionsUtils.first(getCrossbarSwitchConfig().getMasterConfigs()));
        slavesGrid = new CrossbarSlavesGrid(tabComposite,
            CollectionsUtils.first(getCrossbarSwitchConfig().getSlaveConfigs()));
        // The priority grid gets no input here; refreshPriorityGrid supplies it further down in
        // refresh.
        priorityGrid = new CrossbarPriorityGrid(tabComposite);
        tabItem = tabItemLoc;
      }
    } else {
      final CTabItem tabItemLoc = this.tabItem;
      if (tabItemLoc != null) {
        // The tab composite holds the options group and the grids, so they go with it.
        final Control tabControl = tabItemLoc.getControl();
        if (tabControl != null) {
          tabControl.dispose();
        }
        tabItemLoc.dispose();
        // Clearing every widget field lets the next refresh rebuild the tab and turns the grid and
        // options refresh calls into no-ops meanwhile.
        this.tabItem = null;
        this.optionsGroup = null;
        this.mastersGrid = null;
        this.slavesGrid = null;
        this.priorityGrid = null;
      }
    }
    // Runs on both paths; after disposal every field is null, so each of these calls does nothing.
    refreshMastersGrid();
    refreshSlavesGrid();
    refreshPriorityGrid();
    refreshOptions();
    decorateTab();
  }

  private void refreshOptions() {
    if (optionsGroup != null) {
      optionsGroup.updateCheckBoxes();
    }
  }

  public void refreshMastersGrid() {
    if (mastersGrid != null) {
      // Replaces the grid input with the config's current list, unlike softRefresh, which keeps
      // the old input.
      mastersGrid.setInput(getCrossbarSwitchConfig().getMasterConfigs());
    }
  }

  public void refreshSlavesGrid() {
    if (slavesGrid != null) {
      slavesGrid.setInput(getCrossbarSwitchConfig().getSlaveConfigs());
    }
  }

  public void refreshPriorityGrid() {
    final CrossbarPriorityGrid priorityGridLoc = this.priorityGrid;
    if (priorityGridLoc != null) {
      priorityGridLoc.setInput(getCrossbarSwitchConfig().getPrioritiesConfigurations());
    }
  }

  /**
   * Refreshes the existing grids without recreating them.
   */
  public void softRefresh() {
    // Use when entries changed in place but the lists themselves did not, since the existing
    // inputs are kept.
    if (mastersGrid != null) {
      mastersGrid.refresh();
    }

    if (slavesGrid != null) {
      slavesGrid.refresh();
    }

    if (priorityGrid != null) {
      priorityGrid.refresh();
    }
    refreshOptions();
    decorateTab();
  }

  /**
   * Returns null when the peripheral config is not an ABaseSecurityPeripheralConfig or does not
   * allow enabling, so the tab then has no options group.
   */
  private @Nullable CheckGroup createOptionGroup(final Composite parent) {
    @Nullable
    ISecurityPeripheralConfig securityPeripheralConfig = teeProfile.getSecurityPeripheralConfig();
    if (securityPeripheralConfig instanceof ABaseSecurityPeripheralConfig
        && ((ABaseSecurityPeripheralConfig) securityPeripheralConfig).isCrossbarSwitchConfigEnableable()) {
      CheckGroup optionGroup = ConfigTabUtils.createOptionsGroup(parent);
      // Check box changes go through the controller, and the updater reads the state back from the
      // profile, so the box follows the model rather than the click.
      final Consumer<Boolean> checkChangeListener = (newState) -> TeeController.getInstance()
          .setCrossbarSwitchConfigEnabled(newState);
      final Consumer<Button> checkBoxUpdater = (button) -> button.setSelection(isCrossbarSwitchConfigEnabled());

      final Button checkBox = optionGroup.addCheckBox(Messages.get().CrossbarSwitchTab_Enable_Label, checkChangeListener,
          checkBoxUpdater);
      SWTFactoryProxy.INSTANCE.setHtmlTooltip(checkBox, Messages.get().CrossbarSwitchTab_Enable_Tooltip);
      SWTFactoryProxy.INSTANCE.setTestId(checkBox, "com.ralvelor.swtools.tee.crossbarSwitchEnableButton");

      // Brings the new check box in line with the model's current enabled state.
      optionGroup.updateCheckBoxes();
      return optionGroup;
    }
    return null;
  }

  /**
   * Returns false when the option cannot be enabled, matching the case where no check box is
   * created.
   */
  private boolean isCrossbarSwitchConfigEnabled() {
    @Nullable
    ISecurityPeripheralConfig securityPeripheralConfig = teeProfile.getSecurityPeripheralConfig();
    if (securityPeripheralConfig instanceof ABaseSecurityPeripheralConfig
        && ((ABaseSecurityPeripheralConfig) securityPeripheralConfig).isCrossbarSwitchConfigEnableable()) {
      return ((ABaseSecurityPeripheralConfig) securityPeripheralConfig).isCrossbarSwitchConfigEnabled();
    }
    return false;
  }

  /**
   * Works with configurations of crossbar tab. It can't be null.
   *
   * @return Crossbar switch config.
   */
  private CrossbarSwitchConfig getCrossbarSwitchConfig() {
    return teeProfile.getSecurityPeripheralConfig().getCrossbarSwitchConfig();
  }

  /**
   * @return true if crossbar switch configuration exists.
   */
  private boolean hasCrossbarConfiguration() {
    // Only master entries count; slave and priority lists do not decide whether the tab is shown.
    return !getCrossbarSwitchConfig().getMasterConfigs().isEmpty();
  }

  /**
   * Iterates over all priority configs and returns the highest error level.
   *
   * @return - highest error level
   */
  @Override
  public int getHighestProblemSeverityLevel() {
    // Problems come from the controller's current profile, while the configs come from the
    // teeProfile field.
    TeeProblemsContainer problems = TeeController.getInstance().getProfile().getProblems();
    // Flattens every priority config's master entries; for example, two priority configs with 3
    // and 2 entries give a list of 5, and only problems on these entries count.
    List<CrossbarMasterPriorityConfig> priorityConfigs = getCrossbarSwitchConfig().getPrioritiesConfigurations().stream()
        .flatMap(pc -> pc.getMasterPriorityConfigs().stream())
        .collect(Collectors.toList());
    return ProblemUtils.getHighestSeverityLevel(problems.getProblemsForConfigs(priorityConfigs));
  }

  @Override
  public int getTabCount() {
    // Matches refresh: one tab while master entries exist, none otherwise.
    return hasCrossbarConfiguration() ? 1 : 0;
  }

  /**
   * Sets the tab image based on the highest error level.
   */
  public void decorateTab() {
    if (tabItem != null) {
      // The severity is recomputed on every call, so refresh and softRefresh both bring the image
      // up to date.
      tabItem.setImage(TeeImages.getDecoratorImage(getHighestProblemSeverityLevel()));
    }
  }

  /**
   * @return the tabFolder
   */
  public CTabFolder getTabFolder() {
    return tabFolder;
  }

  /**
   * @param tabFolder the tabFolder to set
   */
  public void setTabFolder(CTabFolder tabFolder) {
    // Setters only store the value; it takes effect the next time refresh builds the tab.
    this.tabFolder = tabFolder;
  }

  /**
   * @return the teeProfile
   */
  public TeeProfile getTeeProfile() {
    return teeProfile;
  }

  /**
   * @param teeProfile the teeProfile to set
   */
  public void setTeeProfile(TeeProfile teeProfile) {
    this.teeProfile = teeProfile;
  }

  /**
   * @return the tabIndex
   */
  public int getTabIndex() {
    return tabIndex;
  }

  /**
   * @param tabIndex the tabIndex to set
   */
  public void setTabIndex(int tabIndex) {
    this.tabIndex = tabIndex;
  }

  /**
   * @return the optionsGroup
   */
  public @Nullable CheckGroup getOptionsGroup() {
    return optionsGroup;
  }

  /**
   * @param optionsGroup the optionsGroup to set
   */
  public void setOptionsGroup(@Nullable CheckGroup optionsGroup) {
    this.optionsGroup = optionsGroup;
  }

  public void select(IProblematicConfig config) {
    CTabItem tabItemLoc = tabItem;
    if (tabItemLoc != null) {
      // Selects the tab through its own folder, so it works even if the tabFolder field has since
      // been replaced.
      tabItemLoc.getParent().setSelection(tabItemLoc);
    }
    if (priorityGrid != null) {
      // The config must be a CrossbarMasterPriorityConfig whenever the priority grid exists, or
      // the cast throws.
      priorityGrid.select((CrossbarMasterPriorityConfig) config);
    }
  }

}
