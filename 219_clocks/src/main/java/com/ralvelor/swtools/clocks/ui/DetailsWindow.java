/*
 * Shows a titled settings table for the item the GUI controller reports as selected, which may be
 * a clock element, a global config element or an init module, and keeps it in step with controller
 * events. The constructor builds the title label and the SettingsTable, registers listeners and
 * fills both from the current selection. setContent reads the selected id into contentID, and
 * refreshTitle and refreshInput both read that field, so it must be set before they run. The
 * table's own selection listener reports selections back to the controller with the grid as
 * originator, and the controller listeners ignore events from that grid so they do not handle
 * their own echo.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.model.EmptyConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.ISettingNode;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.clocks.ui.table.SettingsFilter;
import com.ralvelor.swtools.clocks.ui.table.SettingsInput;
import com.ralvelor.swtools.clocks.ui.table.SettingsTable;
import com.ralvelor.swtools.clocks.utils.ClockElementUtils;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.utils.events.IEventListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DetailsWindow {
    /** Event masks passed to {@link GuiController#addListener} */
    private static final int EVENT_PROFILE_SWITCHED = 64;
    private static final int EVENT_LOCK_CHANGED = 16;
    private static final int EVENT_ELEMENT_OR_PATH_SELECTED = 12;
    private static final int EVENT_SETTING_CHANGED = 34;
    private static final int EVENT_CONFIG_UPDATED = 96;

    @NonNull
    private final SettingsTable detailsTable;
    @NonNull
    private final Label labelTitle;
    @NonNull
    private final GuiController guiController = GuiController.getInstance();
    @NonNull
    private final Set<@NonNull IEventListener> listeners = new HashSet<>();
    /**
     * Id of the item currently shown. While null, the title stays the processor title and the
     * input is created for a null id.
     */
    @Nullable
    private String contentID;
    /**
     * Assigned in attachSelectionChangeListener. setContent detaches and reattaches it, so it must
     * be assigned before setContent first runs.
     */
    @Nullable
    private ISelectionChangedListener tableSelectionListener;
    @NonNull
    private SettingsFilter settingsFilter = new SettingsFilter(new EmptyConfig(guiController.getProfile().getMcu(), ""));

    /**
     * Constructs the Details window GUI on the supplied parent.
     */
    public DetailsWindow(@NonNull Composite parent) {
        GridLayout layout = new GridLayout(1, false);
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        layout.marginHeight = 0;
        layout.marginWidth = 0;

        parent.setLayout(layout);
        this.labelTitle = WidgetFactory.createTitle(parent, "");
        labelTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // contentID is still null here, so the label shows the processor title until setContent
        // runs.
        refreshTitle();

        this.detailsTable = new SettingsTable(parent, "details", true, true,
                true, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);

        refreshInput();
        registerListeners();
        // This runs after registerListeners so that tableSelectionListener already exists when
        // setContent removes and re-adds it.
        setContent();
        SWTFactoryProxy.INSTANCE.setTestId(this.detailsTable.getGrid(), "nebulaGridDetails");
        SWTFactoryProxy.INSTANCE.setTestId(labelTitle, "clocksDetailsTitleLabel");

        // Disposing the title label removes every controller listener collected in the set. The
        // table's selection listener is not in that set.
        labelTitle.addDisposeListener(e -> listeners.forEach(guiController::removeModelListener));

    }


    private void registerListeners() {
        addConfigUpdateListener();
        registerValueChangeListeners();
        registerProfileListener();

        attachSelectedElementPathListener();
        attachSelectionChangeListener();
        attachLockChangeListener();
    }

    private void registerProfileListener() {
        IEventListener listener = e -> this.profileSwitched();
        guiController.addListener(EVENT_PROFILE_SWITCHED, listener);
        listeners.add(listener);
    }

    /**
     * The module column is shown only when an active config exists and the MCU supports modular
     * init. contentID is left unchanged, so the same item is reloaded for the new profile.
     */
    private void profileSwitched() {
        IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
        if (activeConfig != null) {
            detailsTable.setModuleColumnVisible(guiController.getProfile().getMcu().isModularInitSupported());
        } else {
            detailsTable.setModuleColumnVisible(false);
        }
        refreshInput();
    }

    private void attachLockChangeListener() {
        final IEventListener listener = e -> {
            // Events sent from this table's own grid are skipped because the table already
            // reflects them.
            if (e.originator != detailsTable.getGrid()) {
                final Object object = e.object;
                if (object instanceof ISetting) {
                    // A single changed setting refreshes only its row. Any other payload refreshes
                    // the whole table.
                    detailsTable.refreshSetting((ISetting) object);
                }else  {
                    detailsTable.refresh();
                }
            }
        };
        guiController.addListener(EVENT_LOCK_CHANGED, listener);
        listeners.add(listener);
    }

    private void attachSelectionChangeListener() {
        // Each selected setting node is highlighted and its element is reported to the controller.
        // The grid is passed as originator so that the element-selection listener ignores the
        // resulting event.
        tableSelectionListener = event -> {
            detailsTable.clearHighlight();
            ISelection selection = event.getSelection();
            if (selection instanceof StructuredSelection) {
                StructuredSelection ss = (StructuredSelection) selection;
                for (Object object : ss.toArray()) {
                    if (object instanceof ISettingNode) {
                        ISettingNode settingNode = (ISettingNode) object;
                        detailsTable.addHighlight(settingNode.getId());
                        IElement element = SettingEditorHelper.getElement(settingNode);
                        if (element != null) {
                            guiController.setSelectedElement(element.getID(), detailsTable.getGrid());
                        }
                    }
                }
            }
            // The refresh is skipped while a cell editor is open so the table is not refreshed
            // underneath an edit in progress.
            if (!detailsTable.getGridViewer().isCellEditorActive()) {
                detailsTable.refresh();
            }
        };
        detailsTable.getGridViewer().addSelectionChangedListener(tableSelectionListener);
    }

    private void attachSelectedElementPathListener() {
        IEventListener listener = e -> {
            // Selections made in this table were already handled by the table's selection
            // listener, so rebuilding here would be redundant.
            if (e.originator == detailsTable.getGrid()) {
                return;
            }
            setContent();
        };
        listeners.add(listener);
        guiController.addListener(EVENT_ELEMENT_OR_PATH_SELECTED, listener);
    }

    private void setContent() {
        // The listener is detached while the content is rebuilt so that the programmatic selection
        // below does not fire it and send the selection back to the controller.
        detailsTable.getGridViewer().removeSelectionChangedListener(tableSelectionListener);

        this.contentID = guiController.getSelectedElement();
        final String contentIDLoc = contentID;
        String idToSelect = null;
        detailsTable.clearHighlight();
        if (contentIDLoc != null) {
            final IMcu selectedMcu = guiController.getProfile().getMcu();
            // The id is looked up as a clock element first, then as a global config element, then
            // as an init module, and the first match wins. If nothing matches, idToSelect stays
            // null and no row is selected.
            IClockElement selectedElement = selectedMcu.getClockElement(contentIDLoc);
            if (selectedElement != null) {
                ISetting mainSetting = selectedElement.getMainSetting();
                // An element with a main setting selects that setting's row. Otherwise the row
                // with the element's own id is selected.
                idToSelect = mainSetting != null ? mainSetting.getId() : selectedElement.getID();
                detailsTable.addHighlight(idToSelect);
            } else {
                IConfigElement configElement = CollectionsUtils.findAny(selectedMcu.getAllGlobalConfigElements(), x -> x.getID().equals(contentIDLoc));
                if (configElement != null) {

                    idToSelect = configElement.getID();
                    detailsTable.addHighlight(idToSelect);
                } else {
                    final ClockInitModule clockInitModule = selectedMcu.getInitModules().get(contentIDLoc);
                    if (clockInitModule != null) {

                        idToSelect = clockInitModule.getId();
                        detailsTable.addHighlight(idToSelect);
                    }
                }
            }
        }
        // Title and input are rebuilt only after contentID holds the new id.
        refreshTitle();
        refreshInput();

        if (idToSelect != null) {
            detailsTable.setSelectedNodes(CollectionsUtils.asList(idToSelect));
        }

        detailsTable.getGridViewer().addSelectionChangedListener(tableSelectionListener);

    }

    /**
     * A ClockOutput gets the path title and any other clock element gets the element title. A
     * clock component is titled with its own id. A global config element is titled with the id of
     * the component that owns it, so an option of component X shows X's id rather than the
     * option's. An init module is titled with its name. Anything else, including a null id, keeps
     * the processor title.
     */
    void refreshTitle() {
        String activeElement = contentID;
        String title = Messages.get().DetailsWindow_ProcessorDetailsTitle;
        final IMcu mcu = guiController.getProfile().getMcu();
        if (activeElement != null) {
            final IClockElement clockElement = mcu.getClockElement(activeElement);
            if (clockElement != null) {
                if (clockElement instanceof ClockOutput) {
                    title = MessageFormat.format(Messages.get().DetailsWindow_PathDetailsTitle, activeElement);
                } else {
                    title = MessageFormat.format(Messages.get().DetailsWindow_ElementDetailsTitle, activeElement);
                }

            }else {
                final IClockComponent clockComponent = mcu.getClockComponent(activeElement);
                if (clockComponent == null) {
                    final IClockComponent globalOptionComponent = ClockElementUtils.getComponentOfGlobalConfigElement(mcu, activeElement);
                    if (globalOptionComponent != null) {
                        title = MessageFormat.format(Messages.get().DetailsWindow_ComponentDetailsTitle, globalOptionComponent.getID());
                    }else{
                        final ClockInitModule clockInitModule = mcu.getInitModules().get(activeElement);
                        if (clockInitModule != null) {
                            title = MessageFormat.format(Messages.get().DetailsWindow_InitModuleDetailsTitle, clockInitModule.getName());
                        }
                    }
                } else {
                    title = MessageFormat.format(Messages.get().DetailsWindow_ComponentDetailsTitle, activeElement);
                }
            }
        }
        labelTitle.setText(title);
    }


    /**
     * Without an active config the table gets an empty input, and the input created from contentID
     * is not used. Public callers can use this to reapply the current filter.
     */
    public void refreshInput() {
        IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
        SettingsInput settings = guiController.createSettingsInput(contentID, false);
        // without an active config the table shows no settings
        if (activeConfig != null) {
            // Filtered settings are removed from the input before it reaches the table.
            settings.removeSettings(settingsFilter);
            detailsTable.setInput(settings);
        } else {
            detailsTable.setInput(new SettingsInput(new ArrayList<>()));
        }

    }
    private void registerValueChangeListeners() {
        // Any setting-change event rebuilds the whole input, so values and filtered rows stay
        // current.
        IEventListener listener = e -> {
            refreshInput();
        };
        guiController.addListener(EVENT_SETTING_CHANGED, listener);
        listeners.add(listener);

        // Edits made in the table's cells go through a SettingValueChangeListener bound to this
        // grid.
        addValueChangeListener(detailsTable);
    }

    /**
     * This only swaps the filter. The table changes at the next refreshInput call.
     */
    public void setFilter(@NonNull SettingsFilter filter) {
        this.settingsFilter = filter;
    }

    private static void addValueChangeListener(@NonNull SettingsTable table) {
        table.setValueChangeListener(new SettingValueChangeListener(table.getGrid()));
    }

    private void addConfigUpdateListener() {
        // The current filter is updated from the active config only when one exists. The table is
        // not refreshed here. That happens on the next refreshInput.
        IEventListener listener = e -> {
            IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
            if (activeConfig != null) {
                settingsFilter.updateConfig(activeConfig);
            }
        };
        guiController.addListener(EVENT_CONFIG_UPDATED, listener);
        listeners.add(listener);
    }
}
