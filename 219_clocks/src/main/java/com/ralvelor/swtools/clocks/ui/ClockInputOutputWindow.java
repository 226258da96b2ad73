package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsDB;
import com.ralvelor.swtools.clocks.data.settings.ClockOutputSetting;
import com.ralvelor.swtools.clocks.data.settings.ClockSourceSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.ISettingNode;
import com.ralvelor.swtools.clocks.ui.table.SettingNode;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.clocks.ui.table.SettingsInput;
import com.ralvelor.swtools.clocks.ui.table.SettingsTable;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.storage.StorageHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Class ClockInputOutputWindow.
 */
public class ClockInputOutputWindow {

    /** Sash ratio preference name. */
    @NonNull
    private static final String PREFERENCE_SASH_WEIGHTS = "sources_outputs_ratio"; //$NON-NLS-1$

    /** Clock sources title text. */
    @NonNull
    private final String TITLE_CLOCK_SOURCES = Messages.get().ClockInputOutputWindow_ClockSources;

    /** Clock outputs title text. */
    @NonNull
    private final String TITLE_CLOCK_OUTPUTS = Messages.get().ClockInputOutputWindow_ClockOutputs;

    /** Input/output connection width. */
    private static final int CONNECTION_WIDTH = 30;

    /** Sources table instance. */
    @NonNull SettingsTable sourcesTable;

    /** Outputs table instance. */
    @NonNull SettingsTable outputsTable;

    /** Connection object. Used to draw the curves. */
    @NonNull Connection connection;

    /**
     * All model listeners go through this controller and are also recorded in listeners, so
     * disposing the window can remove every one.
     */
    @NonNull
    final GuiController guiController = GuiController.getInstance();

    @NonNull Set<@NonNull IEventListener> listeners = new HashSet<>();

    /**
     * Constructor.
     * @param parent - parent composite
     */
    public ClockInputOutputWindow(@NonNull Composite parent) {
        parent.setLayout(new FillLayout());
        // Make this a sashform so the user can adjust space distribution:
        final SashForm sashForm = new SashForm(parent, SWT.HORIZONTAL);

        // Create composites for sources, connection, and outputs
        Composite sourcesComposite = createTableComposite(sashForm, false);

        // Connection strip and outputs share one two-column composite, so the sash has only two
        // panes. The strip keeps its fixed CONNECTION_WIDTH of 30 px and cannot be dragged on its
        // own.
        Composite connectionOutputsComposite = new Composite(sashForm, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        WidgetFactory.setMarginAndSpacing(layout, 0);
        connectionOutputsComposite.setLayout(layout);

        Composite connectionComposite = createConnectionComposite(connectionOutputsComposite);
        Composite outputsComposite = createTableComposite(connectionOutputsComposite, true);

        // CREATE SOURCES TABLE:
        createTitle(sourcesComposite, TITLE_CLOCK_SOURCES, 1);
        sourcesTable = new SettingsTable(sourcesComposite, "sources", false, true);     //$NON-NLS-1$
        sourcesTable.setLooseSelection(true);
        // Root nodes keep their build order: internal before external sources, and the system
        // group first among outputs.
        sourcesTable.setSortRootNodes(false);

        // CREATE CONNECTION DRAWING AREA:
        createTitle(connectionComposite, " ", 1); //$NON-NLS-1$
        connection = createConnection(connectionComposite);

        // CREATE OUTPUTS TABLE
        createTitle(outputsComposite, TITLE_CLOCK_OUTPUTS, 1);
        outputsTable = new SettingsTable(outputsComposite, "outputs", true, false);     //$NON-NLS-1$
        outputsTable.setSortRootNodes(false);
        outputsTable.setNamesColumnSorting(SWT.DOWN);         // Names sorted in descending order by default

        // Add inputs to sources and outputs tables
        setInputs();

        // Set connection tables
        connection.setTables(sourcesTable, outputsTable);

        // --- Register listeners ---
        registerProfileListener();
        // Listeners are registered after the initial setInputs, so building the first input fires
        // none of them.
        registerValueChangeListeners();
        registerSelectionListeners();
        registerConnectionListeners();
        attachLockChangeListener();
        attachResizeListener();

        SWTFactoryProxy.INSTANCE.setTestId( parent, "nebulaGridInputOutput" );
        SWTFactoryProxy.INSTANCE.setTestId( sourcesTable.getGrid(), "nebulaGridSourcesWindow" );
        SWTFactoryProxy.INSTANCE.setTestId( outputsTable.getGrid(), "nebulaGridOutputWindow" );

        // Unregister all model listeners when the window is disposed
        sourcesComposite.addDisposeListener(__ev -> listeners.forEach(guiController::removeModelListener));

        // The current weights serve as the default when nothing is stored yet.
        int[] weights = storageHelper.loadIntArray(PREFERENCE_SASH_WEIGHTS, sashForm.getWeights());
        sashForm.setWeights(weights);

        // Automatically saves weight settings when the sash is moved.
        Listener listener = __ev -> storageHelper.saveIntArray(PREFERENCE_SASH_WEIGHTS, sashForm.getWeights());
        // Dragging the sash resizes both panes, so either resize event saves the new weights.
        sourcesComposite.addListener(SWT.Resize, listener);
        connectionOutputsComposite.addListener(SWT.Resize, listener);
    }

    private void attachResizeListener() {
        // Curves follow the grid rows, so a resized grid needs them redrawn.
        sourcesTable.getGrid().addListener(SWT.Resize, event -> {
            connection.redrawAsync();
        });
    }

    private void attachLockChangeListener() {
        IEventListener listener = event -> {
            // Each table skips events it originated itself. An event carrying an ISetting
            // refreshes only that setting; any other event refreshes the whole table.
            if (event.originator != sourcesTable.getGrid()) {
                Object object = event.object;
                if (object instanceof ISetting) {
                    sourcesTable.refreshSetting((ISetting) object);
                } else {
                    sourcesTable.refresh();
                }
            }
            if (event.originator != outputsTable.getGrid()) {
                Object object = event.object;
                if (object instanceof ISetting) {
                    outputsTable.refreshSetting((ISetting) object);
                } else {
                    outputsTable.refresh();
                }
            }
        };
        guiController.addListener(16, listener);
        listeners.add(listener);
    }

    private void registerConnectionListeners() {
        // Redraw the connection curves whenever either table is scrolled
        SelectionAdapter scrollListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                connection.redraw();
            }
        };
        // Scrolling, expanding, collapsing and re-sorting all move rows, so each one redraws the
        // curves.
        ScrollBar vBar = sourcesTable.getGrid().getVerticalBar();
        vBar.addSelectionListener(scrollListener);
        vBar = outputsTable.getGrid().getVerticalBar();
        vBar.addSelectionListener(scrollListener);

        Listener collapseListener = event -> connection.redraw();
        sourcesTable.getGrid().addListener(SWT.Expand, collapseListener);
        sourcesTable.getGrid().addListener(SWT.Collapse, collapseListener);
        outputsTable.getGrid().addListener(SWT.Expand, collapseListener);
        outputsTable.getGrid().addListener(SWT.Collapse, collapseListener);

        SettingsTable.ISortChangeListener sortChangeListener = () -> connection.redraw();
        sourcesTable.setSortChangeListener(sortChangeListener);
        outputsTable.setSortChangeListener(sortChangeListener);
    }

    private void registerSelectionListeners() {

        // The outputs grid is passed as originator so the path listener below leaves the outputs
        // table alone. The table is not refreshed while a cell editor is active.
        outputsTable.getGridViewer().addSelectionChangedListener(event -> {
            final ISettingNode selectedSettingNode = outputsTable.getSelectedSetting();
            if (selectedSettingNode != null) {
                ISetting selectedSetting = selectedSettingNode.getSetting();
                if (selectedSetting != null) {
                    outputsTable.clearHighlight();
                    outputsTable.addHighlight(selectedSetting.getId());
                    if (selectedSetting instanceof ClockOutputSetting) {
                        final ClockOutputSetting clockOutput = (ClockOutputSetting)selectedSetting;
                        final String clockOutputId = clockOutput.getClockOutput().getID();
                        guiController.setSelectedElement(clockOutputId, outputsTable.getGrid());
                    }
                    if (!outputsTable.getGridViewer().isCellEditorActive()) {
                        outputsTable.refresh();
                    }
                }
            }
        });

        // A source selection is published by element id, with the sources grid as originator.
        sourcesTable.getGridViewer().addSelectionChangedListener(event -> {
            final ISettingNode selectedSettingNode = sourcesTable.getSelectedSetting();
            if (selectedSettingNode != null) {
                final IElement selectedElement = selectedSettingNode.getClockElement();
                if (selectedElement != null) {
                    guiController.setSelectedElement(selectedElement.getID(), sourcesTable.getGrid());
                }
            }
        });

        registerPathSelectionChangeListener();
    }

    private void registerPathSelectionChangeListener() {
        IEventListener listener = event -> {
            // Highlights the source feeding the active output. If there is none, the highlight
            // stays cleared.
            if (event.originator != sourcesTable.getGrid()) {   // Check not to get into infinite ping-pong loop
                sourcesTable.clearHighlight();

                IClockElement activeSource = guiController.getSourceForActiveOutput();
                if (activeSource != null) {
                    sourcesTable.addHighlight(activeSource.getOutputFrequencySetting().getId());
                }
                // Refresh sources to get highlight even if active output changed via GUI element, not via
                // output table.
                setSourcesInput(guiController.getProfile().getMcu().getSettings());
            }

            if (event.originator != outputsTable.getGrid()) {   // Check not to get into infinite ping-pong loop
                outputsTable.clearHighlight();
                // The outputs selection is cleared and then set to the active output's frequency
                // setting. With no active output, or no matching element, nothing stays selected.
                outputsTable.getGrid().deselectAll();

                final String selectedOutputId = guiController.getActiveOutput();
                if (selectedOutputId != null) {
                    IMcu mcu = guiController.getProfile().getMcu();
                    IClockElement selectedOutput = mcu.getClockElement(selectedOutputId);
                    if (selectedOutput != null) {
                        ISetting outFreqSetting = selectedOutput.getOutputFrequencySetting();
                        outputsTable.addHighlight(outFreqSetting.getId());
                        outputsTable.selectSetting(outFreqSetting);
                    }
                }

                // Refresh outputs to get highlight even if active output changed from GUI element
                setOutputsInput(guiController.getProfile().getMcu().getSettings());

                // Scroll to selection if triggered by manual user selection of GUI element
                if (event.isType(4)) {
                    outputsTable.showSelection();
                }
            }

            // Curves are redrawn whatever the originator, since either table may have changed.
            connection.redraw();
        };
        guiController.addListener(38, listener);
        listeners.add(listener);
    }

    private void registerValueChangeListeners() {
        // Set value change listener to update all source and output values when there is a change in some of
        // them.
        addValueChangeListener(outputsTable);
        addValueChangeListener(sourcesTable);
    }

    /**
     * Query - registers profile listener which observes if the profile was changed.
     */
    private void registerProfileListener() {
        // Refresh sources and outputs input when new project is set.
        IEventListener listener = event -> {
            // On a profile change both tables are rebuilt from the new profile's settings.
            setInputs();
            connection.redrawAsync();
        };
        guiController.addListener(64, listener);
        listeners.add(listener);
    }

    /**
     * Add value change listener to the settings table.
     *
     * @param table - input table
     */
    private static void addValueChangeListener(@NonNull SettingsTable table) {
        // Each table gets its own listener bound to its own grid.
        table.setValueChangeListener(new SettingValueChangeListener(table.getGrid()));
    }

    void setInputs() {
        SettingsDB settingsDB = guiController.getProfile().getMcu().getSettings();
        setSourcesInput(settingsDB);
        setOutputsInput(settingsDB);
    }

    /**
     * Sources appear under two fixed root groups, internal and external. Both roots are always
     * added and stay empty when there is no active configuration.
     */
    private void setSourcesInput(@NonNull SettingsDB settingsDB) {
        Collection<@NonNull ClockSourceSetting> clockSources = settingsDB.getClockSources();
        Collection<@NonNull ISettingNode> rootNodes = new ArrayList<>();

        String internalSourceGroup = UtilsText.safeString(Messages.get().ClockInputOutputWindow_InternalClockSources);
        String externallSourceGroup = UtilsText.safeString(Messages.get().ClockInputOutputWindow_ExternalClockSources);

        SettingNode.Builder internalBuilder = new SettingNode.Builder(internalSourceGroup);
        SettingNode.Builder externalBuilder = new SettingNode.Builder(externallSourceGroup);
        // Expand every clock source to show each setting belonging to it
        IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
        if (activeConfig != null) {
            for (final ClockSourceSetting source : clockSources) {
                SettingNode.Builder sourceBuilder = new SettingNode.Builder(source);

                for (final ISetting setting : source.getElement().getSettings()) {
                    // The source's own setting is its node, so it is left out of its children.
                    // Only settings visible in the active configuration are listed.
                    if (setting != source && setting.isVisible(activeConfig)) {
                        sourceBuilder.addChild(new SettingNode(setting, null));
                    }
                }

                if (source.isInternal()) {
                    internalBuilder.addChild(sourceBuilder.build());
                } else {
                    externalBuilder.addChild(sourceBuilder.build());
                }
            }
        }

        rootNodes.add(internalBuilder.build());
        rootNodes.add(externalBuilder.build());

        sourcesTable.setInput(new SettingsInput(rootNodes));
    }

    private void setOutputsInput(@NonNull SettingsDB settingsDB) {
        Collection<@NonNull ClockOutputSetting> clockOutputs = settingsDB.getClockOutputs();
        List<@NonNull ISettingNode> rootNodes = new ArrayList<>();
        IClocksConfig activeConfig = guiController.getProfile().getActiveConfig();
        if (activeConfig != null) {
            // The grouping map gives no order guarantee, so only the system group has a fixed
            // place (moved first). The other groups may come in any order. With no active
            // configuration the outputs table gets an empty input.
            Map<String, List<@NonNull ClockOutputSetting>> groupedOutputs = clockOutputs
                    .stream()
                    .collect(Collectors.groupingBy(ClockOutputSetting::getGroup));

            groupedOutputs.forEach((k,v) -> {
                if (k != null) {
                    // group names are displayed in sentence case
                    SettingNode.Builder builder = new SettingNode.Builder(UtilsText.toSentenceCase(k));
                    v.forEach(x -> builder.addChild(new SettingNode.Builder(x).build()));
                    SettingNode build = builder.build();
                    // move system to first position
                    if (k.equalsIgnoreCase("system")) { //$NON-NLS-1$
                       rootNodes.add(0, build);
                    } else {
                    rootNodes.add(build);
                }
            }
        });
        }
        outputsTable.setInput(new SettingsInput(rootNodes));
    }

    /**
     * Query - creates connection widget.
     *
     * @param composite - parent composite
     * @return connection instance
     */
    private static @NonNull Connection createConnection(@NonNull Composite composite) {
        Connection connection = new Connection(composite, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
        connection.setLayoutData(new GridData(GridData.FILL_BOTH));

        return connection;
    }

    /**
     * Query - creates composite used to contain the connection widget.
     *
     * @param parent - parent composite
     * @return the created composite
     */
    private static @NonNull Composite createConnectionComposite(@NonNull Composite parent) {
        Composite sourcesComposite = new Composite(parent, SWT.NONE);
        GridData layoutData = new GridData();
        // Fixed 30 px width that fills the full height.
        layoutData.widthHint = CONNECTION_WIDTH;
        layoutData.grabExcessVerticalSpace = true;
        layoutData.verticalAlignment = GridData.FILL;
        sourcesComposite.setLayoutData(layoutData);
        sourcesComposite.setLayout(createSubLayout());

        return sourcesComposite;
    }

    /**
     * Query - creates composite used to contain input and output tables.
     *
     * @param parent - parent composite
     * @param setLayoutData - if set to true, layout data is applied to the created composite
     * @return the created composite
     */
    private static @NonNull Composite createTableComposite(@NonNull Composite parent, boolean setLayoutData) {
        Composite sourcesComposite = new Composite(parent, SWT.NONE);

        // Only the outputs composite sits in a GridLayout. The sources composite is a direct
        // SashForm child and gets no GridData.
        if (setLayoutData) {
            sourcesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        }
        sourcesComposite.setLayout(createSubLayout());

        return sourcesComposite;
    }

    /**
     * Query - used to create title header for the tables.
     *
     * @param composite - parent composite
     * @param text - title text
     * @param hSpan - horizontal grid span
     * @return the created title label
     */
    private static @NonNull Label createTitle(@NonNull Composite composite, @NonNull String text, int hSpan) {
        final Label title = WidgetFactory.createTitle(composite, text);
        SWTFactoryProxy.INSTANCE.setTestId( title, "nebulaGridLabel_" + text ); //$NON-NLS-1$
        // The title fills horizontally across hSpan columns and takes no extra height.
        title.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, hSpan, 1));

        return title;
    }

    /**
     * Query - used to create uniform layout for sources, connection and output widgets.
     *
     * @return the created layout
     */
    private static @NonNull GridLayout createSubLayout() {
        GridLayout layout = new GridLayout(1, false);
        WidgetFactory.setMarginAndSpacing(layout, 0);

        return layout;
    }

    /** Persistent storage management helper. */
    @NonNull
    private final StorageHelper storageHelper = new StorageHelper(3);
}
