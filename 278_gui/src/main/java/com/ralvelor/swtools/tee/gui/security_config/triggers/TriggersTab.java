/*
 * Shows a profile's trigger sources as one tab in a CTabFolder, with a grid and, where the config
 * allows it, an enable checkbox. refresh creates the tab item, its composite, the options group
 * and the grid when the trigger sources config has at least one output config. It disposes all of
 * them when there are none. Either way it then feeds the grid fresh rows and syncs the checkbox.
 * softRefresh only redraws the existing grid and checkbox. New values from setTeeProfile and
 * setTabIndex are used from the next refresh on.
 */
package com.ralvelor.swtools.tee.gui.security_config.triggers;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.ConfigTabUtils;
import com.ralvelor.swtools.tee.gui.security_config.IConfigGui;
import com.ralvelor.swtools.tee.gui.widgets.CheckGroup;
import com.ralvelor.swtools.tee.model.config.ABaseSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.config.trigger.TriggerOutputConfig;
import com.ralvelor.swtools.tee.model.config.trigger.TriggerSourcesConfig;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TriggersTab implements IConfigGui {
    private CTabFolder tabFolder;
    private TeeProfile teeProfile;
    private int tabIndex;
    /**
     * These three fields are null while the tab is hidden; refresh sets them together and clears
     * them together.
     */
    private @Nullable CTabItem tabItem;
    private @Nullable TriggersGrid triggersGrid;
    private @Nullable CheckGroup optionsGroup;

    /**
     * Calling refresh here makes the tab appear at once when the profile already has output
     * configs.
     */
    public TriggersTab(CTabFolder tabFolder, TeeProfile teeProfile, int tabIndex) {
        this.tabFolder = tabFolder;
        this.teeProfile = teeProfile;
        setTabIndex(tabIndex);
        refresh();
    }

    public void refresh() {
        // The tab exists exactly when output configs are present, the same test getTabCount uses.
        if (!getTriggersConfig().getOutputConfigs().isEmpty()) {
            // An existing tab is kept as is, so its text is not updated until the tab is removed
            // and built again.
            if (tabItem == null) {
                // SWT rejects an index outside 0 to the folder's current item count, so tabIndex
                // must fit the tabs already present.
                CTabItem newTabItem = new CTabItem(tabFolder, SWT.NONE, tabIndex);
                String triggerSourceName = getTriggersConfig().getName();
                String tabName = triggerSourceName != null ? triggerSourceName : Messages.get().TriggersTab_TabName;
                newTabItem.setText(tabName);

                Composite tabComposite = ConfigTabUtils.createCompositeForTab(tabFolder);
                tabComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
                newTabItem.setControl(tabComposite);
                // This is null when the peripheral config does not offer enabling, and later calls
                // check for that.
                optionsGroup = createOptionGroup(tabComposite);
                triggersGrid = new TriggersGrid(tabComposite, "com.ralvelor.swtools.tee.triggerSourcesTable", Messages.get().TriggersTab_TabTitle);
                tabItem = newTabItem;
            }
        } else {
            CTabItem currentTabItem = tabItem;
            if (currentTabItem != null) {
                Control tabControl = currentTabItem.getControl();
                // Disposing the item does not dispose its control, hence the separate disposal
                // below.
                currentTabItem.dispose();
                // the tab composite holds the options group and the grid
                if (tabControl != null && !tabControl.isDisposed()) {
                    tabControl.dispose();
                }

                // Clearing the fields makes refreshGrid and refreshOptions do nothing and lets a
                // later non-empty refresh rebuild the tab.
                tabItem = null;
                optionsGroup = null;
                triggersGrid = null;
            }
        }
        // This runs even when no tab exists, in which case both calls do nothing.
        refreshGrid(createInput());
        refreshOptions();
    }

    private Collection<TriggersGridRow> createInput() {
        // LinkedHashMap keeps rows in trigger input order; a repeated input name replaces the
        // earlier row but keeps its first position.
        Map<String, TriggersGridRow> rows = new LinkedHashMap();
        TriggerSourcesConfig triggersConfig = getTriggersConfig();
        // Only the first output config decides which rows exist; if none comes back, the grid gets
        // an empty collection.
        TriggerOutputConfig outConfig = CollectionsUtils.firstOrNull(triggersConfig.getOutputConfigs());
        if (outConfig != null) {
            outConfig.getTriggerInputs().forEach(input -> {
                String name = input.getName();
                rows.put(name, new TriggersGridRow(name));
            });
            // An input config whose name matches no row is dropped; a matching one is filed under
            // its output model in that row.
            triggersConfig.getInputConfigs()
                    .forEach(input -> {
                        TriggersGridRow row = rows.get(input.getName());
                        if (row != null) {
                            row.addConfig(input.getOutputModel(), input);
                        }
                    });
        }

        return rows.values();
    }

    private @Nullable CheckGroup createOptionGroup(Composite parent) {
        ISecurityPeripheralConfig securityPeripheralConfig = getSecurityPeripheralConfig();
        // The checkbox is offered only for an ABaseSecurityPeripheralConfig that reports the
        // trigger sources config as enableable.
        if (((securityPeripheralConfig instanceof ABaseSecurityPeripheralConfig)) && ((ABaseSecurityPeripheralConfig)securityPeripheralConfig).isTriggerSourcesConfigEnableable()) {
            CheckGroup optionGroup = ConfigTabUtils.createOptionsGroup(parent);
            // A toggle goes through the controller singleton instead of changing the profile here.
            Consumer<Boolean> checkChangeListener = (state) -> {
                TeeController.getInstance().setTriggerSourcesConfigEnabled(state);
            };
            // The updater reads the state back from the model, so updateCheckBoxes brings the
            // checkbox in line with the config.
            Consumer<Button> checkBoxUpdater = (button) -> {
                button.setSelection(isTriggerSourcesConfigEnabled());
            };
            Button triggersEnableCheckBox = optionGroup.addCheckBox(Messages.get().TriggersTab_Enable_Label, checkChangeListener, checkBoxUpdater);
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(triggersEnableCheckBox, Messages.get().TriggersTab_Enable_Tooltip);
            SWTFactoryProxy.INSTANCE.setTestId(triggersEnableCheckBox, "com.ralvelor.swtools.tee.triggerSourcesEnableButton");
            // This sets the initial checked state before the group is returned.
            optionGroup.updateCheckBoxes();
            return optionGroup;
        } else {
            return null;
        }
    }

    private boolean isTriggerSourcesConfigEnabled() {
        ISecurityPeripheralConfig securityPeripheralConfig = getSecurityPeripheralConfig();
        // This gives false for other config types or when enabling is not offered, matching when
        // the checkbox exists.
        return (securityPeripheralConfig instanceof ABaseSecurityPeripheralConfig) && ((ABaseSecurityPeripheralConfig)securityPeripheralConfig).isTriggerSourcesConfigEnableable() ? ((ABaseSecurityPeripheralConfig)securityPeripheralConfig).isTriggerSourcesConfigEnabled() : false;
    }

    private void refreshOptions() {
        if (optionsGroup != null) {
            optionsGroup.updateCheckBoxes();
        }
    }

    public void refreshGrid(Collection<TriggersGridRow> input) {
        if (triggersGrid != null) {
            triggersGrid.setInput(input);
        }

    }

    /**
     * This keeps the current rows, so it suits changes inside rows but not added or removed
     * trigger inputs.
     */
    public void softRefresh() {
        if (triggersGrid != null) {
            triggersGrid.refresh();
        }

        refreshOptions();
    }

    private TriggerSourcesConfig getTriggersConfig() {
        return teeProfile.getSecurityPeripheralConfig().getTriggerSourcesConfig();
    }

    private ISecurityPeripheralConfig getSecurityPeripheralConfig() {
        return teeProfile.getSecurityPeripheralConfig();
    }

    /**
     * This does not refresh; the next refresh or softRefresh reads the new profile.
     */
    public void setTeeProfile(TeeProfile teeProfile) {
        this.teeProfile = teeProfile;
    }

    /**
     * The index is used only when the tab item is created, so an existing tab does not move.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public int getHighestProblemSeverityLevel() {
        // This reports 0 whatever the config holds.
        return 0;
    }

    @Override
    public int getTabCount() {
        TriggerSourcesConfig triggersConfig = getTriggersConfig();
        return !triggersConfig.getOutputConfigs().isEmpty() ? 1 : 0;
    }
}
