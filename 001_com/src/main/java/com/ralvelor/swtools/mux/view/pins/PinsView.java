/*
 * Builds the pins table view: one row per CPU pin of the selected project, with columns for pin
 * coordinates, name, label and identifier, then one column per routable peripheral type and an
 * 'Other' column for the merged types. createPartControl builds the tables through createPinsView,
 * then registers project, component-selection and preference listeners that call refresh. A
 * structural refresh rebuilds the peripheral columns; a plain refresh only updates rows, and both
 * run on the UI thread. Mouse clicks and the context menu toggle a signal routing through the
 * configuration helper, or open a dialog when a cell offers several signals. On Windows outside
 * RAP a second, non-scrolling table holds the first two columns, kept in step with the main table
 * by selection, scroll and erase listeners. Each Table stores its last clicked item and column as
 * widget data, and a background PinSearchingJob applies the search filter and hides peripheral
 * columns that show no signal.
 */
package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.ui.utils.swt.IMouseWheelScrolledListener;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tables.AbstractInvertableTableSorter;
import com.ralvelor.swtools.common.ui.utils.tables.InvertableSorter;
import com.ralvelor.swtools.common.ui.utils.tables.TableSortSelectionListener;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.FilterRoutingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinPeripheralSignalsDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinPropertiesDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.UiEvent;
import com.ralvelor.swtools.core.service.client.CpuDeviceAllocable;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.mux.view.MuxUtils;
import com.ralvelor.swtools.mux.view.searchbar.PinsSearchBar;
import com.ralvelor.swtools.utils.preferences.IKEPreferenceListener;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.view.ToolView;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Eclipse view part whose fields are shared by the many anonymous listeners created in
 * createPinsView: the two viewers, the search filter state and the peripheral column layout
 * (peripheralTypes, mergedPeripheralTypes, peripheralFirstColumnIndex).
 */
public class PinsView extends ToolView {

    /**
     * Used only to report an IOException while the CSV routing table is written.
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(PinsView.class);

    /**
     * View identifier, also used as the help context id of the view panel.
     */
    @NonNull
    public static final String ID = "com.ralvelor.swtools.mux.PinsView"; //$NON-NLS-1$
    
    /**
     * Whether the first columns are shown in a separate fixed table. Used only on Windows outside of RAP.
     */
    static boolean isFixedColsWorkaround;
    
    /**
     * Scrolling table with the label, identifier and peripheral columns; it also holds the number
     * and name columns when no fixed table exists. Most helpers treat it as the primary viewer,
     * and it is assigned before the fixed table's columns are created.
     */
    TableViewer mainViewer;
    
    /**
     * Non-scrolling table with the pin number and name columns; it is created only when
     * isFixedColsWorkaround is true and stays null otherwise.
     */
    TableViewer fixedViewer;
    
    /**
     * Last seen visibility of the main table's horizontal scrollbar; the erase listener compares
     * against it so that the spacer under the fixed table is resized only when the visibility
     * flips.
     */
    boolean containsHorizontalBar;
    
    /**
     * Pin number column of whichever viewer createColumnPinNumber built last.
     */
    TableViewerColumn numberCol;

    /*
     * index of first RouteToPeriperalColumn: Five columns : COL_NUMBER, COL_NAME, COL_PIN_LABEL, COL_PIN_IDENTIFIER,
     * FIRST_PRPH_COLUMN.
     */
    int peripheralFirstColumnIndex = 4;  
    /**
     * Mirrors the label/identifier visibility preference; createViewerPrphTypeColumns reads it to
     * hide or size those two columns after a rebuild.
     */
    protected boolean isPinLableVisible = true;
    /**
     * Set by togglePinsConfiguration so that the next row-only refresh re-applies highlighting of
     * the current selection exactly once; that refresh then clears it.
     */
    private boolean doHighlighOnPinsViewRefresh;
    
    /**
     * Set when a mouse button other than the left one is pressed over a table cell.
     */
    protected boolean isTablePupupMenuEnabled; 
    
    /**
     * Created in createPinsView, so it is null before createPartControl. When its signal filter is
     * set it narrows the signals shown in peripheral cells, their colors and the context menu.
     */
    @Nullable
    PinsSearchBar searchBar;

    // pin filtering members
    @NonNull
    PinFilter pinFilter = new PinFilter();

    /**
     * Filter sets start as copies of the search bar's 'all' sets, so nothing is excluded until the
     * user narrows them.
     */
    @NonNull
    Set<@NonNull IStatusForPinsTool> pinsStatusToShow = new HashSet<>(PinsSearchBar.allDevicesFilter);

    @NonNull
    Set<@NonNull SignalMode> modesToShow = new HashSet<>(PinsSearchBar.allModesFilter);

    @NonNull
    Set<@NonNull SignalDirection> directionsToShow = new HashSet<>(PinsSearchBar.allDirectionsFilter);

    /**
     * Starts empty, with no feature filter applied.
     */
    @NonNull
    Set<@NonNull String> featuresToFilter = new HashSet<>();

    /**
     * Passed to the PinsSearchBar constructor together with the callback that schedules the search
     * job.
     */
    @NonNull
    StringBuilder textToSearch = new StringBuilder();

    /**
     * Column keys after the fixed columns, in column order: index i maps to table column
     * peripheralFirstColumnIndex + i, and "Other" stands for every merged type. It is null when
     * there are no pins or no pin has a routable peripheral signal, and in that case no peripheral
     * columns exist.
     */
    @Nullable
    List<String> peripheralTypes = null;

    /*
     * Peripheral types with too few routable pins for an own column. Peripheral types of this group are merged and
     * shown in one 'Other' column.
     */
    @NonNull
    List<String> mergedPeripheralTypes = new ArrayList<>();

    /**
     * Field separator of the CSV export; the first output line 'sep=;' declares it, and separators
     * inside labels and identifiers are replaced by commas so that the columns stay aligned.
     */
    @NonNull
    private static final String CSV_SEPARATOR = ";"; //$NON-NLS-1$
    
    /*
     * colors to refresh the peripheral and used signal name cells background
     */
    @NonNull
    private static Map<RGB, Color> cashedStateColors = new HashMap<>();

    /**
     * Internal key of the merged column in peripheralTypes; column headers and the CSV show the
     * localized 'Other' text instead of this key.
     */
    @NonNull
    private static final String MERGED_PRPH_TYPES_NAME = "Other"; //$NON-NLS-1$
    
    /*
     * Keys of the data stored on the menu items and tables
     */
    private static final String MENU_ITEM_PIN_TO_CONFIGURE = "pin"; //$NON-NLS-1$
    /**
     * Keys under which menuShown stores the signals and pin on the routing menu item, for its
     * selection handler to read back.
     */
    private static final String MENU_ITEM_SIGNALS_TO_CONFIGURE = "signals"; //$NON-NLS-1$
    /**
     * Table data keys: each table, main and fixed, remembers its own last clicked row and column
     * index.
     */
    private static final String TABLE_LAST_CLICKED_ITEM = "lastClickedItem"; //$NON-NLS-1$
    private static final String TABLE_LAST_CLICKED_COLUMN_INDEX = "lastClickedColumnIndex"; //$NON-NLS-1$
    /**
     * Width cap in pixels for packed columns, and under RAP the fixed width of every column except
     * the first.
     */
    private static int MAX_COLUMN_WIDTH = 110;

    private static final char SPACE = ' ';

    /**
     * Listener references kept so that dispose can unregister exactly these instances.
     */
    @Nullable
    PEProjectEventsAdapter projectListener;
    @Nullable
    private IListener compSelectedListener;
    @Nullable
    private IKEPreferenceListener preferencesListener;
    /**
     * Lazily created bold font, one point smaller than the item font; it is created once, shared
     * by all bold cells and disposed in dispose.
     */
    @Nullable
    private Font boldStyleFont;
    
    static {
        /*
         * Fixed columns do not work in RAP, so they are used only on Windows; a JVM property can disable them.
         */
        if (!SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.fixed.columns.disable") && OSDetect.isWindows() //$NON-NLS-1$
                && !Rap.isActive()) {
            // Evaluated once when the class loads, so a later change of the system property does
            // not affect views opened afterwards.
            isFixedColsWorkaround = true;
        } else {
            isFixedColsWorkaround = false;
        }
    }

    /**
     * Order matters here: createPinsView creates mainViewer and searchBar before
     * registerListeners, whose initial refresh(false) and listeners depend on both.
     */
    @Override
    public void createPartControl(final Composite parent) {
        Composite defaultComposite = createDefaultComposite(parent);
        // FillLayout lets the single panel take the whole view area.
        defaultComposite.setLayout(new FillLayout());
        final Composite panel = new Composite(defaultComposite, SWT.NONE);
        // One-column grid so the search bar sits above the table area.
        GridLayout gridLayout = new GridLayout(1, false);
        panel.setLayout(gridLayout);
        // Binds the panel to the help context registered under the view id.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(panel, PinsView.ID);
        SWTFactoryProxy.INSTANCE.setTestId(panel, "pinsPinsView"); //$NON-NLS-1$
        createPinsView(panel);
        registerListeners();
    }

    @Override
    public void setFocus() {
        // mainViewer is null until createPartControl has run.
        if (mainViewer != null) {
            Table table = mainViewer.getTable();
            if (table != null) {
                table.setFocus();
            }
        	// Re-applies highlighting for the main table's current selection each time the view
        	// gets focus.
        	PeripheralsPinsUtils.highlight(mainViewer.getSelection(), null);
        }
    }

    /**
     * Releases the bold font and unregisters the listeners before the part itself is disposed.
     */
    @Override
    public void dispose() {
        Font font = boldStyleFont;
        if (font != null) {
            font.dispose();
        }
        uregisterListeners();
        super.dispose();
    }

    /**
     * Clears the search-bar events cached in the configuration helper and the search bar's own
     * state, then reschedules the search job so that the row filter and the column visibility are
     * recomputed for the empty search.
     */
    @Override
    protected void resetView() {
        FoldableMUXViewCreator.getInstance().getConfigurationHelper().clearCachedSearchBarEvents();
        if (searchBar != null) {
            searchBar.resetSearchBar();
        }
        createPinSearchingJob();
    }

    /**
     * Registration depends on the project selected at this moment: without one, no project
     * listener is added and no initial refresh happens, but the component-selection listener is
     * still registered.
     */
    private void registerListeners() {

        ProjectPE selProjectToPreventNPE = FoldableMUXViewCreator.getInstance().getSelectedProject();

        if (!Objects.isNull(selProjectToPreventNPE)) {
            // Between cpuPackageChangeStart and cpuPackageChangeEnd the flag suppresses validation
            // refreshes; the end event triggers one structural refresh that rebuilds the
            // peripheral columns for the new package.
            projectListener = new PEProjectSynchronousEventsAdapter() {
                boolean isCpuPackageChanging;

                @Override
                public void cpuPackageChangeStart(IPEProject project) {
                    isCpuPackageChanging = true;
                }

                @Override
                public void projectReloaded(IPEProject project) {
                	// A reload can change the pin set, so the columns are rebuilt rather than the
                	// rows just updated.
                	refresh(true);
                }
                
                @Override
                public void cpuPackageChangeEnd(IPEProject project) {
                	refresh(true);
                    // Cleared only after the rebuild has been scheduled, so validations arriving
                    // during the change stay ignored.
                    isCpuPackageChanging = false;
                }

                @Override
                public void projectValidated(IPEProject project) {
					// Only a validation outside a package change, project creation and project
					// loading triggers a row-only update.
					if (!isCpuPackageChanging && !selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
						refresh(false);
					}
                }
            };
            // The listener is added to the project captured above; uregisterListeners removes it
            // from the project selected at dispose time.
            selProjectToPreventNPE.addListener(projectListener);

            // Initial fill of the rows once the listener is in place.
            refresh(false);
        }

        // Every UI event from the configuration helper causes a row-only refresh; rebuilding
        // columns is left to the project events.
        IListener compListener = new IListener() {
            @Override
            public void handle(@NonNull UiEvent event) {
            	refresh(false);
            }
        };
        compSelectedListener = compListener;
        FoldableMUXViewCreator.getInstance().getConfigurationHelper().addListener(1, compListener);
    }

    private void uregisterListeners() {
        // Each listener is removed only if it was created; the project listener also needs a
        // selected project.
        ProjectPE selProjectToPreventNPE = FoldableMUXViewCreator.getInstance().getSelectedProject();

        if (this.projectListener != null) {
            if (!Objects.isNull(selProjectToPreventNPE)) {
                selProjectToPreventNPE.removeListener(this.projectListener);
            }
        }
        IListener compSelListener = compSelectedListener;
        if (compSelListener != null) {
            FoldableMUXViewCreator.getInstance().getConfigurationHelper().removeListener(compSelListener);
        }
        if (preferencesListener != null) {
            KEPreferences.removeListener(preferencesListener);
        }
    }

    /**
     * Returns a new list of the selected project's pins sorted by PinsBGACoordsComparator, or null
     * when there is no project, no hardware proxy or no pin list. Because the list is a new
     * ArrayList, sorting it leaves the proxy's collection unchanged.
     */
    private static @Nullable Collection<ICpuPin> getInput() {
        List<ICpuPin> pins = null;
        ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
        if (selProject == null) {
            return null;
        }
        ICpuHWProxy proxy = selProject.getHWProxy();
        pins = proxy != null && proxy.getPins(0) != null ? new ArrayList<>(proxy.getPins(0)) : null;
        if (pins != null) {
            // sort by pin coordinate
            Comparator<ICpuPin> pinsComparator = new PinsBGACoordsComparator();
            Collections.sort(pins, pinsComparator);
        }
        return pins;
    }
    
	/**
	 * Schedules the refresh on the table's display thread through UIJobHelper. With
	 * cpuVariantChanged the pins are reloaded and the columns rebuilt, fixed columns for the fixed
	 * viewer and peripheral columns for the main one; otherwise the rows of the existing columns
	 * are refreshed.
	 */
	private void refresh(@Nullable TableViewer viewer, boolean isFixedViewer, boolean cpuVariantChanged) {
		if (viewer != null && !viewer.getTable().isDisposed()) {
			UIJobHelper.runUIJobSystem(() -> {
				// Checked again inside the job because the table can be disposed between
				// scheduling and running.
				if (!viewer.getTable().isDisposed()) {
					if (cpuVariantChanged) {
						Collection<ICpuPin> pins = getInput();
						if (searchBar != null) {
							// The search bar receives the new pins so that its buttons match what
							// the package offers.
							searchBar.updateButtonsState((Collection) pins);
						}
						if (isFixedViewer) {
							setFixedViewerColumns(viewer, pins);
						} else {
							createViewerPrphTypeColumns(viewer, pins);
						}
						// Reloads the labels after the columns and the input have been replaced.
						viewer.refresh();

					}
					if (!cpuVariantChanged) {
						Collection<ICpuPin> pins = getInput();
						// No pins means nothing to update; this return also skips
						// setCustomLookToPinsTable.
						if (pins == null) {
							return;
						}
						// With an active search or a sorter, row membership and order can change,
						// so a full refresh is needed; otherwise updating the labels of the known
						// pins in place is enough.
						if ((searchBar != null && searchBar.isSearchBarSet()) || viewer.getComparator() != null) {
							viewer.refresh();
						} else {
							// update only changed items
							viewer.update(pins.toArray(), null);

						}
						// One-shot highlight requested by togglePinsConfiguration, consumed by the
						// first row refresh that follows.
						if (doHighlighOnPinsViewRefresh) {
							PeripheralsPinsUtils.highlight(viewer.getSelection(), null);
							doHighlighOnPinsViewRefresh = false;
						}
					}
					// New TableItems can appear on refresh, so every item is tagged with the
					// custom look again.
					setCustomLookToPinsTable();
				}
			}, viewer.getTable().getDisplay());
		}
	}

    /**
     * Refreshes the main table and, when it exists, the fixed table with the same mode.
     */
    void refresh(boolean cpuVariantChanged) {
		refresh(mainViewer, false, cpuVariantChanged);
		if (isFixedColsWorkaround) {
			refresh(fixedViewer, true, cpuVariantChanged);
		}
	}
    
    /**
     * Builds the search bar, the optional fixed table, the main table and all columns. Main table
     * column order is number, name, label, identifier, then peripheral types; with the fixed table
     * the first two move there, so peripheralFirstColumnIndex drops from 4 to 2, and every later
     * index check depends on that value.
     */
    private void createPinsView(@NonNull Composite parent) {
        // Each change in the search bar schedules a new search job.
        searchBar = new PinsSearchBar(parent, textToSearch, () -> createPinSearchingJob(),
                UtilsText.safeString(Messages.get().PinsView_pins));
        // Hands the helper's cached search-bar events to the new bar; resetView clears that cache.
        searchBar.setCachedSearchBarEvents(
                FoldableMUXViewCreator.getInstance().getConfigurationHelper().getCachedSearchBarEvents());
        Composite pinsTableComposite = parent;
        if (isFixedColsWorkaround) {
            // Two-column grid with fixed table left and main table right; zero margins and spacing
            // keep the rows of both tables aligned.
            pinsTableComposite = new Composite(parent, SWT.NONE);
            GridLayout pinsTableCompositeLayout = new GridLayout(2, false);
            pinsTableCompositeLayout.horizontalSpacing = 1;
            pinsTableCompositeLayout.marginWidth = 0;
            pinsTableCompositeLayout.marginHeight = 0;
            pinsTableCompositeLayout.marginTop = 0;
            pinsTableCompositeLayout.marginBottom = 0;
            pinsTableCompositeLayout.verticalSpacing = 0;
            pinsTableComposite.setLayout(pinsTableCompositeLayout);
            pinsTableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            // NO_SCROLL: the fixed table has no scrollbars of its own, and its top index is driven
            // from the main table below.
            fixedViewer = new TableViewer(pinsTableComposite, SWT.MULTI | SWT.FULL_SELECTION | SWT.NO_SCROLL);
            peripheralFirstColumnIndex = 2;
        }

        // Local copy so that the listeners below can capture the fixed viewer.
        TableViewer fixedTableViewer = (fixedViewer != null ? fixedViewer : null);
        /*
         * - main viewer - to won't have to pronounce @NonNull.
         */
        @NonNull
        TableViewer tableViewer = this.mainViewer = new TableViewer(pinsTableComposite,
                SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);

        // The input is a collection of ICpuPin, one per row; pinFilter removes rows that fail the
        // current search.
        tableViewer.setContentProvider(ArrayContentProvider.getInstance());
        tableViewer.addFilter(pinFilter);

        Table table = tableViewer.getTable();
        SWTFactoryProxy.INSTANCE.setTestId(table, "pinsPinViewTable"); //$NON-NLS-1$
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        table.setLayout(new GridLayout());
        // Installs the cell editor activation rules and focus cell handling shared by both tables.
        createTableViewerEditor(tableViewer);
        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);

        if (isFixedColsWorkaround && fixedTableViewer != null) {
            // Initial state for the scrollbar spacer logic below.
            containsHorizontalBar = tableViewer.getTable().getHorizontalBar().isVisible();
            // Spacer below the fixed table, as tall as the main table's horizontal scrollbar (or 0
            // without one), so that the bottom rows of both tables stay level.
            final Composite fixedSpaceComposite = new Composite(pinsTableComposite, SWT.NONE);
            GridDataFactory.swtDefaults()
                    .hint(1, containsHorizontalBar ? table.getHorizontalBar().getSize().y : 0).indent(0, 0)
                    .applyTo(fixedSpaceComposite);

            GridData mainTableGridData = (GridData) table.getLayoutData();
            assert mainTableGridData != null;
            // The main table spans both grid rows so that it sits beside the fixed table and the
            // spacer.
            mainTableGridData.verticalSpan = 2;
            table.setLayoutData(mainTableGridData);

            // EraseItem fires on every paint, so it serves as a hook to notice scrollbar
            // visibility changes; the parent is laid out again only when the visibility actually
            // differs from containsHorizontalBar.
            table.addListener(SWT.EraseItem, new Listener() {

                @Override
                public void handleEvent(Event event) {
                    boolean horizontalScrollbarVisible = tableViewer.getTable().getHorizontalBar().isVisible();
                    if (horizontalScrollbarVisible != containsHorizontalBar) {
                        GridData layoutData = (GridData) fixedSpaceComposite.getLayoutData();
                        assert layoutData != null;
                        if (horizontalScrollbarVisible) {
                            layoutData.heightHint = table.getHorizontalBar().getSize().y;
                        } else {
                            layoutData.heightHint = 0;
                        }
                        fixedSpaceComposite.setLayoutData(layoutData);
                        Objects.requireNonNull(fixedSpaceComposite.getParent()).layout();
                        containsHorizontalBar = horizontalScrollbarVisible;
                    }
                }
            });

            SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(fixedTableViewer);
            SWTFactoryProxy.INSTANCE.setTestId(fixedTableViewer.getTable(), "pinsPinViewFixedTable"); //$NON-NLS-1$
            // The fixed table keeps its own width on the left and does not grab horizontal space.
            fixedTableViewer.getTable().setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true));

            fixedTableViewer.getTable().setLayout(new GridLayout());
            fixedTableViewer.getTable().setHeaderVisible(true);
            fixedTableViewer.getTable().setLinesVisible(true);
            fixedTableViewer.setContentProvider(ArrayContentProvider.getInstance());
            fixedTableViewer.addFilter(pinFilter);
            createTableViewerEditor(fixedTableViewer);
            // mainViewer is already set at this point, so the header listeners added inside these
            // methods also sort the main viewer.
            createColumnPinNumber(fixedTableViewer);
            createColumnPinName(fixedTableViewer);
            Collection<ICpuPin> pins = getInput();
            // Sets the fixed table input and sizes its number column to the longest coordinate
            // text.
            setFixedViewerColumns(fixedTableViewer, pins);
            // Keyboard selection changes in the fixed table also update the highlighting.
            fixedTableViewer.getTable().addListener(SWT.KeyUp, new Listener() {

                @Override
                public void handleEvent(Event event) {
                    PeripheralsPinsUtils.highlight(fixedTableViewer.getSelection(), null);
                }
            });

            createMouseHandling(fixedTableViewer);
        } else {
            // Without a fixed table these columns go first in the main table, keeping indices 0
            // and 1.
            createColumnPinNumber(tableViewer);
            createColumnPinName(tableViewer);
        }

        // column pin label
        TableViewerColumn pinLabelCol = new TableViewerColumn(tableViewer, SWT.NONE);
        pinLabelCol.getColumn().setText(Messages.get().PinsView_PinLabel);
        pinLabelCol.getColumn().setWidth(MAX_COLUMN_WIDTH);
        // The 128-character limit in the tooltip matches the limit the label validator enforces.
        String pinLabelTooltipMsg = MessageFormat.format(Messages.get().PinsView_PinLabelTooltip,
                Integer.toString(128));
        pinLabelCol.getColumn().setToolTipText(pinLabelTooltipMsg);
        pinLabelCol.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                if (element instanceof ICpuPin) {
                    ICpuPin pin = (ICpuPin) element;
                    return pin.getLabel();
                }
                return super.getText(element);
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof ICpuPin) {
                    // no pin extended hint here
                    return MessageFormat.format(Messages.get().PinsView_PinLabelTooltip,
                            Integer.toString(128));
                }
                return super.getToolTipText(element);
            }

        });
        // false selects label editing; the identifier column below passes true.
        pinLabelCol.setEditingSupport(new pinLabelEditingSupport(tableViewer, false));
        // sorting
        AbstractInvertableTableSorter labelSorter = new AbstractInvertableTableSorter() {
            /*
             * - the pins comparator.
             */
            private Comparator<ICpuPin> pinsComparator = new PinsBGACoordsComparator();
            // Sort direction used only to choose the sign for labeled versus unlabeled pairs;
            // sort() resets it to UP and getInverseSorter sets DOWN before the inverse sorter is
            // returned.
            private int direction = SWT.UP;

            @Override
            public InvertableSorter getInverseSorter() {
                direction = SWT.DOWN;
                return super.getInverseSorter();
            }

            @Override
            public void sort(Viewer sortViewer, Object[] elements) {
                direction = SWT.UP;
                super.sort(sortViewer, elements);
            }

            // Pins without a label are ordered by coordinates among themselves; a
            // labeled/unlabeled pair returns -1 with UP and 1 with DOWN, e.g. 'LED' against an
            // empty label gives -1 with UP; two labels are compared with compareSignalNames.
            @Override
            public int compare(Viewer sortViewer, Object e1, Object e2) {
                if (e1 instanceof ICpuPin && e2 instanceof ICpuPin) {
                    ICpuPin pin1 = (ICpuPin) e1;
                    ICpuPin pin2 = (ICpuPin) e2;
                    String pin1Label = pin1.getLabel();
                    String pin2Label = pin2.getLabel();
                    boolean isPin1LabelDefined = !pin1Label.isEmpty();
                    boolean isPin2LabelDefined = !pin2Label.isEmpty();

                    if (!isPin1LabelDefined && !isPin2LabelDefined) {
                        return this.pinsComparator.compare(pin1, pin2);
                    }
                    if (isPin1LabelDefined && !isPin2LabelDefined) {
                        return direction == SWT.UP ? -1 : 1;
                    }
                    if (!isPin1LabelDefined && isPin2LabelDefined) {
                        return direction == SWT.UP ? 1 : -1;
                    }

                    return ComparatorHelpers.compareSignalNames(pin1Label, pin2Label);
                }
                return 0;
            }
        };
        // A header click installs labelSorter on the main viewer through
        // TableSortSelectionListener.
        pinLabelCol.getColumn().addSelectionListener(new TableSortSelectionListener(tableViewer, pinLabelCol.getColumn(),
                labelSorter, SWT.UP));

        // column pin identifier
        TableViewerColumn pinIdentifierCol = new TableViewerColumn(tableViewer, SWT.NONE);
        pinIdentifierCol.getColumn().setText(Messages.get().PinsView_PinIdentifier);
        // The tooltip names the C macro form and the same 128-character limit the identifier
        // validator checks.
        String pinIdentifierTooltipMsg = MessageFormat.format(Messages.get().PinsView_PinIdentifierTooltip, "#define", //$NON-NLS-1$
                Integer.toString(128));
        pinIdentifierCol.getColumn().setToolTipText(pinIdentifierTooltipMsg);
        pinIdentifierCol.getColumn().setWidth(MAX_COLUMN_WIDTH);
        pinIdentifierCol.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                if (element instanceof ICpuPin) {
                    ICpuPin pin = (ICpuPin) element;
                    return pin.getLabelIdentifier();
                }
                return super.getText(element);
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof ICpuPin) {
                    // no pin extended hint here
                    return MessageFormat.format(Messages.get().PinsView_PinIdentifierTooltip, "#define", //$NON-NLS-1$
                            Integer.toString(128));
                }
                return super.getToolTipText(element);
            }
        });
        // true makes this editor read and write the label identifier and validate it as a C
        // identifier.
        pinIdentifierCol.setEditingSupport(new pinLabelEditingSupport(tableViewer, true));
        // sorting
        AbstractInvertableTableSorter identifierSorter = new AbstractInvertableTableSorter() {
            /*
             * - the pins comparator.
             */
            private Comparator<ICpuPin> pinsComparator = new PinsBGACoordsComparator();
            // Same direction handling as in labelSorter: reset to UP by sort(), set to DOWN by
            // getInverseSorter().
            private int direction = SWT.UP;

            @Override
            public InvertableSorter getInverseSorter() {
                direction = SWT.DOWN;
                return super.getInverseSorter();
            }

            @Override
            public void sort(Viewer sortViewer, Object[] elements) {
                direction = SWT.UP;
                super.sort(sortViewer, elements);
            }

            // Same ordering as for labels, applied to the label identifier: both empty fall back
            // to coordinates, a defined/empty pair is decided by direction, two identifiers go
            // through compareSignalNames.
            @Override
            public int compare(Viewer sortViewer, Object e1, Object e2) {
                if (e1 instanceof ICpuPin && e2 instanceof ICpuPin) {
                    ICpuPin pin1 = (ICpuPin) e1;
                    ICpuPin pin2 = (ICpuPin) e2;
                    String pin1Identifier = pin1.getLabelIdentifier();
                    String pin2Identifier = pin2.getLabelIdentifier();
                    boolean isPin1IdentifierDefined = !pin1Identifier.isEmpty();
                    boolean isPin2IdentifierDefined = !pin2Identifier.isEmpty();

                    if (!isPin1IdentifierDefined && !isPin2IdentifierDefined) {
                        return this.pinsComparator.compare(pin1, pin2);
                    }
                    if (isPin1IdentifierDefined && !isPin2IdentifierDefined) {
                        return direction == SWT.UP ? -1 : 1;
                    }
                    if (!isPin1IdentifierDefined && isPin2IdentifierDefined) {
                        return direction == SWT.UP ? 1 : -1;
                    }

                    return ComparatorHelpers.compareSignalNames(pin1Identifier, pin2Identifier);
                }
                return 0;
            }
        };
        pinIdentifierCol.getColumn().addSelectionListener(new TableSortSelectionListener(tableViewer,
                pinIdentifierCol.getColumn(), identifierSorter, SWT.UP));

        // With the fixed table, clicking these headers sorts both tables with the same sorter
        // instance, so the row order of the two tables stays identical.
        if (isFixedColsWorkaround && fixedTableViewer != null) {
            pinLabelCol.getColumn().addSelectionListener(new TableSortSelectionListener(fixedTableViewer,
                    pinLabelCol.getColumn(), labelSorter, SWT.UP));
            pinIdentifierCol.getColumn()
                    .addSelectionListener(new TableSortSelectionListener(fixedTableViewer, pinIdentifierCol.getColumn(),
                            identifierSorter, SWT.UP));
        }

        // Read before the peripheral columns are created, because createViewerPrphTypeColumns uses
        // it to show or hide the label and identifier columns.
        isPinLableVisible = KEPreferences.isLabelIdentifierVisible();
        // getInput builds a new sorted list of the selected project's pins, or null when none are
        // available.
        Collection<ICpuPin> pins = getInput();

        // Create peripherals columns
        createViewerPrphTypeColumns(tableViewer, pins);

        // Enables the search bar buttons according to the pins just loaded.
        if (searchBar != null) {
            searchBar.updateButtonsState((Collection) pins);
        }

        // Reacts only to the label/identifier visibility preference, toggling both columns
        // together and repainting the table.
        preferencesListener = new IKEPreferenceListener() {

            @Override
            public void preferenceChange(PropertyChangeEvent event) {
                if (KEPreferences.LABEL_IDENTIFIER_PREFERENCE_CHANGED.equals(event.getProperty())) {
                    isPinLableVisible = KEPreferences.isLabelIdentifierVisible();
                    setTableColumnVisible(pinLabelCol.getColumn(), isPinLableVisible);
                    setTableColumnVisible(pinIdentifierCol.getColumn(), isPinLableVisible);
                    tableViewer.getTable().redraw();
                }
            }
        };
        KEPreferences.addListener(preferencesListener);

        // key event and mouse handling highlight the selected pins
        tableViewer.getTable().addListener(SWT.KeyUp, new Listener() {

            @Override
            public void handleEvent(Event event) {
                PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
            }
        });
        // Installs the click-to-route handling on the main table; the fixed table received its own
        // handler above.
        createMouseHandling(tableViewer);

        // Custom selection painting is installed only outside RAP.
        if (!Rap.isActive()) {

            // EraseItem handler shared by both tables. An unselected hot row gets its background
            // filled with the colors restored afterwards. For a selected row the background is
            // painted here according to the last clicked cell, and SWT.SELECTED is then cleared
            // from event.detail so that the native selection highlight is not drawn over it.
            Listener colorSelection = new Listener() {

                @Override
                public void handleEvent(Event event) {
                    if ((event.detail & SWT.SELECTED) == 0) { // item not selected
                    	/*
                    	 * - Paint a gradient background for the hot item.
                    	 */
                        if ((event.detail & SWT.HOT) != 0) {
                            // Each EraseItem event is raised for one cell, but the fill covers the
                            // full client width at that row's height.
                            int clientWidth = ((Composite) event.widget).getClientArea().width;
                            GC gc = event.gc;
                            Color oldForeground = gc.getForeground();
                            Color oldBackground = gc.getBackground();
                            // The foreground is set to the background color before filling, and
                            // both colors are restored afterwards so that the item text paints
                            // with its own colors.
                            gc.setForeground(oldBackground);
                            gc.fillGradientRectangle(0, event.y, clientWidth, event.height, true);
                            gc.setForeground(oldForeground);
                            gc.setBackground(oldBackground);
                        }
                    } else { // item selected
                        // Read from the data of the table being painted, so each table uses its
                        // own last click.
                        TableItem lastClickedItm = getLastClickedItem((Table) event.widget);
                        List<String> periphTypes = peripheralTypes;
                        if (lastClickedItm != null) {
                            if (lastClickedItm.isDisposed()) {
                                return;
                            }
                            Object source = lastClickedItm.getData();
                            if (source instanceof ICpuPin) {
                                @NonNull
                                ICpuPin pin = (ICpuPin) source;
                                /*
                                 * - Highlight peripheral cells or allocated signal name cell on highlight action in
                                 * context menu or simple mouse selection
                                 */
                                if (periphTypes != null) {
                                    // A column index at or above peripheralFirstColumnIndex maps
                                    // to periphTypes; e.g. with the fixed table, index 3 maps to
                                    // periphTypes.get(1).
                                    int lastClickedColumnIndex = getLastClickedColumnIndex((Table) event.widget);
                                    if (lastClickedColumnIndex >= peripheralFirstColumnIndex) {
                                        String prphType = periphTypes
                                                .get(lastClickedColumnIndex - peripheralFirstColumnIndex);
                                        assert prphType != null;
                                        @NonNull
                                        List<String> prphTypes = CollectionsUtils.asList(prphType);

                                        // Signals are filtered by the search bar, the same way the
                                        // cell text and background are.
                                        Collection<@NonNull IProcessorRoutableDevice> pinPrphSignals = getPeriperalSignals(
                                                pin, prphTypes, mergedPeripheralTypes, searchBar);
                                        if (pinPrphSignals != null && !pinPrphSignals.isEmpty()) {
                                            RGB rgb = MuxUtils.getDevicesColor(pinPrphSignals);
                                            Color lastClickedItemColor = getCachedColor(table, rgb);
                                            Rectangle lastClickedBounds = lastClickedItm
                                                    .getBounds(lastClickedColumnIndex);
                                            // The cell being erased is compared with the clicked
                                            // cell: only the clicked cell's erase fills with the
                                            // device color, the others fill with transparent
                                            // system colors.
                                            boolean isCurrLastClicked = lastClickedBounds.contains(event.x, event.y);
                                            int clientWidth = ((Composite) event.widget).getClientArea().width;
                                            GC gc = event.gc;
                                            if (lastClickedItemColor != null && isCurrLastClicked) {
                                                gc.setBackground(lastClickedItemColor);
                                            } else {
                                                Display display = table.getDisplay();
                                                if (display != null) {
                                                    gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
                                                    gc.setBackground(display.getSystemColor(SWT.COLOR_TRANSPARENT));
                                                }
                                            }
                                            gc.fillRectangle(0, event.y, clientWidth, event.height);
                                        }
                                    }
                                    /*
                                     * - Allocated signal name column is selected
                                     */
                                    else if (lastClickedColumnIndex >= 0) {
                                        // Telling the two tables apart matters because index 1
                                        // means the name column in the fixed table but the
                                        // identifier column in the main table when the fixed table
                                        // exists.
                                        boolean isMainTable = lastClickedItm.getParent() == mainViewer.getTable();
                                        GC gc = event.gc;
                                        Display display = table.getDisplay();
                                        if (display != null) {
                                            Color fgColor = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
                                            Color bgColor = display.getSystemColor(SWT.COLOR_TRANSPARENT);
                                            // True either without a fixed table, or for the fixed
                                            // table itself; in both cases index 1 is the pin name
                                            // column.
                                            if ((isFixedColsWorkaround && !isMainTable) || !isFixedColsWorkaround) {
                                                if (lastClickedColumnIndex == 1) {
                                                    // Pins at or below UNUSED get gray text; for other
                                                    // pins the clicked name cell gets the same device
                                                    // color the name column uses as its background.
                                                    IStatusForPinsTool pinStatus = pin.getStatus(-1);
                                                    if (pinStatus.compareTo(IStatusForPinsTool.UNUSED) <= 0) {
                                                        fgColor = display.getSystemColor(SWT.COLOR_GRAY);
                                                    } else {
                                                        Rectangle lastClickedBounds = lastClickedItm
                                                                .getBounds(lastClickedColumnIndex);
                                                        boolean isCurrLastClicked = lastClickedBounds.contains(event.x,
                                                                event.y);
                                                        if (isCurrLastClicked) {
                                                            // set to the signal names cell background the same
                                                            // color as it is used on highlight action.
                                                            bgColor = getCachedColor(table,
                                                                    MuxUtils.getDevicesColor(
                                                                            CollectionsUtils.asList(pin)));
                                                            // Falls back to transparent when no color could be
                                                            // created for the pin's RGB.
                                                            if (bgColor == null) {
                                                                bgColor = display
                                                                        .getSystemColor(SWT.COLOR_TRANSPARENT);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            gc.setForeground(fgColor);
                                            gc.setBackground(bgColor);
                                        }
                                        int clientWidth = ((Composite) event.widget).getClientArea().width;
                                        // The whole row width is filled with the colors chosen
                                        // above.
                                        gc.fillRectangle(0, event.y, clientWidth, event.height);
                                    }
                                }
                            }
                        }
                        /*
                         * - Disable the default highlighting
                         */
                        event.detail &= ~SWT.SELECTED;
                    }
                }
            };

            // The same painter serves both tables because it reads everything from event.widget.
            table.addListener(SWT.EraseItem, colorSelection);
            if (isFixedColsWorkaround) {
                fixedViewer.getTable().addListener(SWT.EraseItem, colorSelection);
            }
        }

        if (Rap.isActive()) {
            // Number of columns continuously visible while scrolling horizontally
            final int fixedColumnsCount = 2;
            // RAP's own fixed-column support keeps the number and name columns in view instead of
            // a second table.
            table.setData("org.eclipse.rap.rwt.fixedColumns", new Integer(fixedColumnsCount)); //$NON-NLS-1$
        }

        // Each table gets its own context menu, since the menu handlers read the last click stored
        // on their table.
        createPinsTableContextMenu(tableViewer);
        if (isFixedColsWorkaround && fixedTableViewer != null) {
            Table fixedTable = fixedTableViewer.getTable();
            createPinsTableContextMenu(fixedTableViewer);
            // Row erase height is forced to the fixed table's item height so that rows in both
            // tables have equal height and stay aligned.
            table.addListener(SWT.EraseItem, new Listener() {

                @Override
                public void handleEvent(Event event) {
                    event.height = fixedTable.getItemHeight();
                }
            });
            // Selections are mirrored by row index, which works because both tables share the
            // input, pinFilter and the header sorters.
            fixedTable.addListener(SWT.Selection, event -> table.setSelection(fixedTable.getSelectionIndices()));
            table.addListener(SWT.Selection, event -> fixedTable.setSelection(table.getSelectionIndices()));
            // Dragging the main scrollbar moves the fixed table to the same top row.
            table.getVerticalBar().addListener(SWT.Selection, event -> fixedTable.setTopIndex(table.getTopIndex()));

            // The fixed table has no scrollbar, so a wheel turn over it scrolls the main table by
            // event.count rows and copies the top index; e.g. both at row 10 with count 3 gives
            // row 7 in both. When they already differ, only the fixed table is realigned.
            IMouseWheelScrolledListener wheelListener = new IMouseWheelScrolledListener() {

                @Override
                public void mouseScrolledEvent(@NonNull MouseEvent event) {
                    /*
                     * Scrolls the fixed table with the equal number of lines
                     */
                    if (table.getTopIndex() == fixedTable.getTopIndex()) {
                        table.setTopIndex(table.getTopIndex() - event.count);
                        fixedTable.setTopIndex(table.getTopIndex());
                    } else {
                        fixedTable.setTopIndex(table.getTopIndex());
                    }
                }
            };
            SWTFactoryProxy.INSTANCE.createMouseWheelListener(wheelListener, fixedTable);

            // Mouse movement over either table realigns the fixed table with the main one,
            // covering scrolls that the other listeners miss.
            MouseMoveListener mouseMoveTablesSynchronizer = new MouseMoveListener() {

                @Override
                public void mouseMove(MouseEvent e) {
                    if (table.getTopIndex() != fixedTable.getTopIndex()) {
                        fixedTable.setTopIndex(table.getTopIndex());
                    }
                }
            };

            SWTFactoryProxy.INSTANCE.addMouseMoveListener(fixedTable, mouseMoveTablesSynchronizer);
            SWTFactoryProxy.INSTANCE.addMouseMoveListener(table, mouseMoveTablesSynchronizer);
        }
        // Tags the initial items with the custom look.
        setCustomLookToPinsTable();
    }
    
    /**
     * Callback handed to togglePinsConfiguration: after a toggle it makes the clicked cell bold,
     * but only when the project reports isUpdated. The font is created from the item's font height
     * minus one, e.g. a 9-point item font gives 8-point bold.
     */
    void setItemBoldStyle(@NonNull TableItem item, int columnIndex, @NonNull PeripheralsPinsConfiguration configuration) {
        // Items are disposed when columns or rows are rebuilt, so a stale item is ignored.
        if (item.isDisposed()) {
            return;
        }
        IPEProject prj = configuration.getSelectedProject();
        if (prj != null && prj.isUpdated()) {
            Font font = boldStyleFont;
            if (font == null) {
                FontData fontData = item.getFont().getFontData()[0];
                font = boldStyleFont = new Font(item.getDisplay(),
                        new FontData(fontData.getName(), fontData.getHeight() - 1, SWT.BOLD));
            }
            item.setFont(columnIndex, font);
        }
    }

    /**
     * Builds the three-item menu: a routing action, highlight, and label/identifier properties.
     * menuShown prepares the routing item's text, enabled state, pin and signals from the last
     * clicked cell, and its selection handler reads them back, so it relies on menuShown having
     * run for the same click.
     */
    private void createPinsTableContextMenu(TableViewer tableViewer) {
        final Table table = tableViewer.getTable();
        final Menu menu = new Menu(table);
        table.setMenu(menu);
        // "..." menu item
        final MenuItem item = new MenuItem(menu, SWT.NONE);
        // Placeholder text, disabled until menuShown finds signals in a peripheral cell.
        item.setText("..."); //$NON-NLS-1$
        item.setEnabled(false);
        item.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                TableItem clickedItem = getLastClickedItem(table);
                boolean isConfigurationAdded = false;
                Object dataPin = item.getData(MENU_ITEM_PIN_TO_CONFIGURE);
                ICpuPin pin = null;
                // Acts only when menuShown stored a pin and a row has been clicked.
                if (dataPin != null && dataPin instanceof ICpuPin && clickedItem != null) {
                    pin = (ICpuPin) dataPin;
                    Object dataSignals = item.getData(MENU_ITEM_SIGNALS_TO_CONFIGURE);
                    if (dataSignals != null && dataSignals instanceof Collection<?>) {
                        List<String> periphTypes = peripheralTypes;
                        if (periphTypes == null) {
                            return;
                        }
                        int lastClickedColumnIndex = getLastClickedColumnIndex(table);
                        // prphType stays null when the click was outside the peripheral columns.
                        String prphType = lastClickedColumnIndex >= peripheralFirstColumnIndex ?
                                periphTypes.get(lastClickedColumnIndex - peripheralFirstColumnIndex) : null;
                        Collection<IProcessorRoutableDevice> pinPrphSignals = new ArrayList<>();
                        for (Object data : (Collection<?>) dataSignals) {
                            if (data instanceof IProcessorRoutableDevice) {
                                pinPrphSignals.add((IProcessorRoutableDevice) data);
                            }
                        }
                        if (!pinPrphSignals.isEmpty()) {
                            FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
                            // A single signal is toggled directly, and the clicked cell becomes
                            // bold afterwards.
                            if (pinPrphSignals.size() == 1) {
                                IProcessorRoutableDevice pinPrphSignal = pinPrphSignals.iterator().next();
                                if (pinPrphSignal != null) {
                                    isConfigurationAdded = true;
                                    togglePinsConfiguration(pin, pinPrphSignal,
                                            () -> setItemBoldStyle(clickedItem, lastClickedColumnIndex,
                                                    muxView.getConfigurationHelper()));
                                }
                                // Only peripheral cells need the row refreshed to show the new
                                // routing.
                                if (lastClickedColumnIndex >= PinsView.this.peripheralFirstColumnIndex) {
                                    tableViewer.refresh(clickedItem);
                                }
                            } else {
                                // multiple signals need to be allocated, show list to user
                                PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
                                Shell shell = e.display.getActiveShell();
                                if (shell != null) {
                                    // Sets the routed-pins filter expression before the dialog
                                    // opens, the same call togglePinsConfiguration makes.
                                    muxView.setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", //$NON-NLS-1$
                                            "pin_signal")); //$NON-NLS-1$
                                    List<@NonNull String> prphTypes = prphType != null
                                            ? CollectionsUtils.asList(prphType) : null;
                                    // Signals without the search filter, used to tell the dialog
                                    // whether its list was narrowed; e.g. 5 signals in total but 2
                                    // after filtering gives isSigListFiltered true.
                                    Collection<IProcessorRoutableDevice> allPinPrphSignals = getPeriperalSignals(pin,
                                            prphTypes, mergedPeripheralTypes, null);
                                    boolean isSigListFiltered = allPinPrphSignals != null
                                            && pinPrphSignals.size() != allPinPrphSignals.size();
                                    PinPeripheralSignalsDialog pinPerphSignalDialog = new PinPeripheralSignalsDialog(shell, pin, prphType,
                                            pinPrphSignals, isSigListFiltered, muxView.getConfigurationHelper());
                                    pinPerphSignalDialog.open();
                                }
                            }
                        }
                    }
                    // When nothing was toggled directly (a dialog or no signal), the current
                    // selection is highlighted instead.
                    if (!isConfigurationAdded) {
                        PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
                    }
                }

            }
        });
        // highlight action
        final MenuItem highlight = new MenuItem(menu, SWT.NONE);
        highlight.setText(Messages.get().PinsView_HighlightAction);
        highlight.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                TableItem clickedItem = getLastClickedItem(table);

                if (clickedItem != null) {

                    // Highlighting applies only to rows whose data is an allocable CPU device.
                    Object o = clickedItem.getData();
                    if (o instanceof ICPUDeviceAllocable) {
                        PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
                    }
                }
            }
        });

        final MenuItem properties = new MenuItem(menu, SWT.NONE);
        properties.setText(Messages.get().PinsView_LabelAndIdentifier);
        properties.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                TableItem clickedItem = getLastClickedItem(table);
                if (clickedItem != null) {
                    Object source = clickedItem.getData();
                    if (source instanceof ICpuPin) {
                        @NonNull
                        ICpuPin pin = (ICpuPin) source;
                        Shell shell = e.display.getActiveShell();
                        if (shell != null) {
                            // Modal dialog for the pin label and identifier.
                            PinPropertiesDialog dialog = new PinPropertiesDialog(shell, pin);
                            dialog.open();
                            // After a change the project is checked and invalidated, the same as
                            // after inline cell editing.
                            if (dialog.isPropertyModified()) {
                                IPEProject project = pin.getProject();
                                if (project instanceof ProjectPE) {
                                    project.checkProject();
                                    ((ProjectPE) project).invalidate(true);
                                }
                            }
                        }
                    }
                }
            }
        });

        menu.addMenuListener(new MenuAdapter() {

            // Editor instance owned by this menu listener and disposed when a disabled row is
            // selected.
            TableEditor localEditor = new TableEditor(table);

            @Override
            public void menuShown(MenuEvent event) {
                // An open inline text editor is escaped so that cell editing cannot continue while
                // the menu is shown.
                Control focusControl = table.getDisplay().getFocusControl();
                if (focusControl != null && focusControl instanceof Text) {
                    /*
                     * Do not allow editing tables cell when this contextual menu is visible
                     */
                    ((Text) focusControl).traverse(SWT.TRAVERSE_ESCAPE);
                }
                // Scans the selection for a disabled row and stops at the first one found.
                TableItem[] selection = tableViewer.getTable().getSelection();
                int n = 0;
                while (n < selection.length) {
                    if (!selection[n].getEnabled()) {
                        localEditor.dispose();
                        break;
                    }
                    n++;
                }
                TableItem clickedItem = getLastClickedItem(table);
                /*
                 * setting items of menu depending on status of selected signal
                 */
                int lastClickedColumnIndex = getLastClickedColumnIndex(table);
                // The routing item is set up only for peripheral columns; every other click resets
                // it to the disabled placeholder.
                if (clickedItem != null && lastClickedColumnIndex >= peripheralFirstColumnIndex) {
                    Object source = clickedItem.getData();
                    if (source instanceof ICpuPin) {
                        @NonNull
                        ICpuPin pin = (ICpuPin) source;
                        // Maps the clicked column to its peripheral type, using the same offset as
                        // the painter and the mouse handler.
                        String prphType = peripheralTypes.get(lastClickedColumnIndex - peripheralFirstColumnIndex);
                        assert prphType != null;
                        // Uses the search-filtered signals, so the menu offers what the cell
                        // shows.
                        Collection<IProcessorRoutableDevice> pinPrphSignals = getPeriperalSignals(pin,
                                CollectionsUtils.asList(prphType), mergedPeripheralTypes, searchBar);
                        if (pinPrphSignals != null) {
                            // One signal puts its part name into the menu text; several switch to
                            // the text that leads to the selection dialog.
                            if (pinPrphSignals.size() == 1) {
                                item.setText(Messages.get().PinsView_TransferAction + SPACE
                                        + pinPrphSignals.iterator().next().getPartName());
                                // used in Event Loop to get the signal for toggling
                                item.setData(MENU_ITEM_SIGNALS_TO_CONFIGURE, pinPrphSignals);
                                item.setData(MENU_ITEM_PIN_TO_CONFIGURE, pin);
                                item.setEnabled(true);
                            } else {
                                item.setText(Messages.get().PinsView_TransferMoreAction);
                                item.setData(MENU_ITEM_SIGNALS_TO_CONFIGURE, pinPrphSignals);
                                item.setData(MENU_ITEM_PIN_TO_CONFIGURE, pin);
                                item.setEnabled(true);
                            }
                        } else {
                            // No signal in this cell leaves the routing item disabled.
                            item.setEnabled(false);
                            item.setText("..."); //$NON-NLS-1$
                        }
                        highlight.setEnabled(true);
                        properties.setEnabled(true);
                        return;
                    }
                } else {
                    item.setEnabled(false);
                    item.setText("..."); //$NON-NLS-1$
                    highlight.setEnabled(true);
                    properties.setEnabled(true);
                }
            }
        });
    }

    /**
     * Configures when the cell editor opens: keyboard traversal, a left-button click selection,
     * F2, Enter or Space, and programmatic activation; any other event returns false.
     */
    private static void createTableViewerEditor(TableViewer tableViewer) {
        /*
         * Cell editing with a focus cell manager for the full selection table viewer.
         */
        TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(tableViewer,
                new FocusCellOwnerDrawHighlighter(tableViewer));
        /*
         * - Decide which events activate the cell editor.
         */
        ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(tableViewer) {

            @Override
            protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
                if (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL) {
                    return true;
                }
                if ((event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION)
                        && (((MouseEvent) event.sourceEvent).button == 1)) {
                    return true;
                }
                if (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED) {
                    if (event.keyCode == SWT.F2 || event.keyCode == SWT.CR || event.keyCode == SWT.SPACE) {
                        return true;
                    }
                }
                if (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC) {
                    return true;
                }

                return false;
            }
        };
        int features = 58;
        TableViewerEditor.create(tableViewer, focusCellManager, actSupport, features);
    }

    private void createColumnPinNumber(@NonNull TableViewer tableViewer) {
        /* PIN NUMBER COLUMN */
        numberCol = new TableViewerColumn(tableViewer, SWT.NONE);
        // Shows the pin coordinates, with a device status icon and the pin's extended hint as
        // tooltip.
        numberCol.getColumn().setText(Messages.get().PinsView_FirstColumnName);
        numberCol.getColumn().setToolTipText(com.ralvelor.swtools.core.Messages.get().PinsItemsFactory_ItemToolTip_PinCoords);
        numberCol.getColumn().setWidth(100);
        // number cell
        numberCol.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                if (element instanceof ICpuPin) {
                    ICpuPin pin = (ICpuPin) element;
                    return pin.getCoords();
                }
                return super.getText(element);
            }

            @Override
            public Image getImage(Object element) {
                // The icon depends on the configuration helper's current state for the device.
                if (element instanceof ICPUDeviceWithImage) {
                    return PeripheralsPinsUtils.getDeviceIcon((ICPUDeviceWithImage) element,
                            FoldableMUXViewCreator.getInstance().getConfigurationHelper());
                }
                return super.getImage(element);
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof ICpuPin) {
                    return ((ICpuPin) element).getExtendedHint();
                }
                return super.getToolTipText(element);
            }
        });
        // sorting
        AbstractInvertableTableSorter sorter = new AbstractInvertableTableSorter() {
            /*
             * - the pins comparator.
             */
            private Comparator<ICpuPin> pinsComparator = new PinsBGACoordsComparator();

            // Sorting is by BGA coordinates only, the same order getInput uses.
            @Override
            public int compare(Viewer sortViewer, Object e1, Object e2) {
                if (e1 instanceof ICpuPin && e2 instanceof ICpuPin) {
                    ICpuPin pin1 = (ICpuPin) e1;
                    ICpuPin pin2 = (ICpuPin) e2;

                    return this.pinsComparator.compare(pin1, pin2);
                }
                return 0;
            }
        };
        numberCol.getColumn().addSelectionListener(new TableSortSelectionListener(tableViewer, numberCol.getColumn(),
                sorter, SWT.UP));
        // When this column lives in the fixed table, a header click also sorts the main viewer, so
        // the rows of both tables keep the same order.
        if (isFixedColsWorkaround && mainViewer != null) {
            @NonNull
            TableViewer viewer = mainViewer;
            numberCol.getColumn().addSelectionListener(new TableSortSelectionListener(viewer, numberCol.getColumn(),
                    sorter, SWT.UP));
        }
    }

    /**
     * Mouse-down handler for one table. It stores the clicked row and column on the table, ignores
     * double clicks and non-left buttons past that point, and then routes by column: column 0's
     * icon area routes any of the pin's signals, a peripheral column routes that type's signals.
     * One signal is toggled directly; several open PinPeripheralSignalsDialog.
     */
    private void createMouseHandling(@NonNull TableViewer tableViewer) {
        final Table table = tableViewer.getTable();
        // Fixed when the handler is created; with the fixed table, column 0 of the main table is
        // the label column and not the pin number.
        final boolean isMainTable = tableViewer == mainViewer;
        tableViewer.getTable().addMouseListener(new MouseAdapter() {

            // Resolves the row at the event point again, stores it as the last clicked item, and
            // toggles the signal for that row's pin.
            private void configure(@NonNull MouseEvent e, @NonNull IProcessorRoutableDevice pinPrphSignal, Runnable itemUpdate) {
                TableItem item = ((Table) e.widget).getItem(new Point(e.x, e.y));
                PinsView.setLastClickedItem(((Table) e.widget), item);
                if (item != null) {
                    Object source = item.getData();
                    if (source instanceof ICpuPin) {
                        togglePinsConfiguration((ICpuPin) source, pinPrphSignal, itemUpdate);
                    }
                }
            }

            @Override
            public void mouseDown(MouseEvent e) {
                Point pt = new Point(e.x, e.y);
                TableItem item = ((Table) e.widget).getItem(pt);
                PinsView.setLastClickedItem(((Table) e.widget), item);
                // Only buttons 1 to 3 are handled; any other button, or a click outside a row,
                // resets the stored column index.
                if (item != null && e.button <= 3) {
                    Rectangle rect = null;
                    int clickedColumnIndex = -1;
                    int n = table.getColumnCount();

                    // Hit test over all columns; clickedColumnIndex stays -1 when the point lies
                    // in no cell.
                    for (int i = 0; i < n; i++) {
                        rect = item.getBounds(i);
                        if (rect.contains(pt)) {
                            clickedColumnIndex = i;
                            break;
                        }
                    }
                    int lastClickedColumnIndex = clickedColumnIndex;
                    PinsView.setLastClickedColumnIndex(((Table) e.widget), lastClickedColumnIndex);
                    if (lastClickedColumnIndex == -1 || rect == null) {
                        return;
                    }
                    /*
                     * - context menu open on right click at the same time as left click for configuration by setting up
                     * flag to trigger menu on left click release
                     */
                    if (e.button != 1) {
                        // A non-left button only records this flag, so the context menu opens
                        // without triggering a routing toggle.
                        isTablePupupMenuEnabled = true;
                        return;
                    }
                    /*
                     * - consume double click events, to avoid reconfiguration of same signal
                     */
                    if (e.count > 1) {
                        // e.count above 1 marks a double click, which is ignored so the same
                        // signal is not toggled twice.
                        return;
                    }

                    Object source = item.getData();
                    if (source instanceof ICpuPin) {
                        @NonNull
                        ICpuPin pin = (ICpuPin) source;

                        // The icon width defines the clickable zone at the left of the number
                        // cell; e.g. a 16 px icon in a cell starting at x=4 accepts clicks from
                        // x=4 to x=20.
                        Image image = ToolsImages.getImage("icons/unrouted_pins.png"); //$NON-NLS-1$
                        int imageWidth = image == null ? 0 : image.getBounds().width;
                        boolean isConfigurationAdded = false;
                        FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
                        if (lastClickedColumnIndex == 0) {
                            // In the main table with the fixed table present, column 0 is the
                            // label column, so the click only highlights.
                            if (isFixedColsWorkaround && isMainTable) {
                                PeripheralsPinsUtils.highlight(tableViewer.getSelection(), pin);
                                return;
                            }
                            if (e.x <= rect.x + imageWidth && e.x >= rect.x) {
                                IComponent pinConnect = muxView.getSelectedComponent();
                                // Component id 0 is used when no component is selected.
                                int compId = pinConnect == null ? 0 : pinConnect.getIDInt();
                                IStatusForPinsTool status = pin.getStatus(compId);
                                // Unusable pins and views without peripheral columns do not route
                                // from the icon.
                                if (status != IStatusForPinsTool.UNUSABLE && peripheralTypes != null) {
                                    // Null types ask for all routable signals of the pin, narrowed
                                    // by the search bar.
                                    Collection<IProcessorRoutableDevice> pinPrphSignals = PinsView.getPeriperalSignals(pin,
                                            null, mergedPeripheralTypes, searchBar);
                                    PeripheralsPinsUtils.highlight(tableViewer.getSelection(), pin);

                                    Shell shell = e.display.getActiveShell();
                                    if (shell != null && pinPrphSignals != null) {

                                        FoldableMUXViewCreator.getInstance()
                                                .setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", //$NON-NLS-1$
                                                        "pin_signal")); //$NON-NLS-1$

                                        if (pinPrphSignals.size() == 1) {
                                            IProcessorRoutableDevice pinPrphSignal = pinPrphSignals.iterator().next();
                                            if (pinPrphSignal != null) {
                                                isConfigurationAdded = true;
                                                // For the icon click, the callback updates the row's
                                                // status icon instead of making a cell bold.
                                                configure(e, pinPrphSignal, () -> PeripheralsPinsUtils.updateItemStatusIcon(item, muxView.getConfigurationHelper(), pinPrphSignal));
                                            }
                                            // Refreshes the clicked row to show the changed
                                            // routing.
                                            tableViewer.refresh(item);
                                        } else {
                                            // multiple signals need to be allocated, show list to user
                                            Collection<IProcessorRoutableDevice> allPinPrphSignals = getPeriperalSignals(pin,
                                                    null, mergedPeripheralTypes, null);
                                            // True when the search bar hid some of the pin's
                                            // signals, so the dialog can say so.
                                            boolean isSigListFiltered = allPinPrphSignals != null
                                                    && pinPrphSignals.size() != allPinPrphSignals.size();
                                            PinPeripheralSignalsDialog pinPerphSignalDialog = new PinPeripheralSignalsDialog(shell,
                                                    pin, null, pinPrphSignals, isSigListFiltered, muxView.getConfigurationHelper());
                                            pinPerphSignalDialog.open();
                                        }
                                    }
                                }
                            }
                        } else if (lastClickedColumnIndex >= peripheralFirstColumnIndex
                                && peripheralTypes != null) {
                            // Column-to-type mapping, e.g. without the fixed table column 4 maps
                            // to peripheralTypes.get(0).
                            String prphType = peripheralTypes.get(lastClickedColumnIndex - peripheralFirstColumnIndex);
                            assert prphType != null;
                            @NonNull
                            List<String> prphTypes = CollectionsUtils.asList(prphType);
                            Collection<IProcessorRoutableDevice> pinPrphSignals = PinsView.getPeriperalSignals(pin,
                                    prphTypes, mergedPeripheralTypes, searchBar);
                            if (pinPrphSignals != null && !pinPrphSignals.isEmpty()) {
                                if (pinPrphSignals.size() == 1) {
                                    IProcessorRoutableDevice pinPrphSignal = pinPrphSignals.iterator().next();
                                    if (pinPrphSignal != null) {
                                        isConfigurationAdded = true;
                                        // The bold style callback targets the clicked cell of this
                                        // table.
                                        configure(e, pinPrphSignal,
                                                () -> setItemBoldStyle(item, lastClickedColumnIndex,
                                                        muxView.getConfigurationHelper()));
                                    }
                                    tableViewer.refresh(item);  
									/*
                                     * - Refresh the other viewer too, to keep both tables in sync
                                     */
                                    if (isFixedColsWorkaround) {
                                        // The other table is refreshed in full so that both show
                                        // the same state after the toggle.
                                        if (isMainTable) {
                                            fixedViewer.refresh();
                                        } else {
                                            mainViewer.refresh();
                                        }
                                    }
                                } else {
                                    // multiple signals need to be allocated, show list to user
                                    PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
                                    Shell shell = e.display.getActiveShell();
                                    if (shell != null) {
                                        FoldableMUXViewCreator.getInstance()
                                                .setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", //$NON-NLS-1$
                                                        "pin_signal")); //$NON-NLS-1$
                                        Collection<IProcessorRoutableDevice> allPinPrphSignals = getPeriperalSignals(
                                                pin, prphTypes, mergedPeripheralTypes, null);
                                        boolean isSigListFiltered = allPinPrphSignals != null
                                                && pinPrphSignals.size() != allPinPrphSignals.size();
                                        PinPeripheralSignalsDialog pinPerphSignalDialog = new PinPeripheralSignalsDialog(shell,
                                                pin, prphType, pinPrphSignals, isSigListFiltered, muxView.getConfigurationHelper());
                                        pinPerphSignalDialog.open();
                                    }
                                }
                            }
                        }
                        // When no signal was toggled directly, the click still highlights the pin.
                        if (!isConfigurationAdded) {
                            PeripheralsPinsUtils.highlight(tableViewer.getSelection(), pin);
                        }
                    } else {
                        // Rows that do not hold a pin clear the highlight.
                        PeripheralsPinsUtils.highlight(null, null);
                    }
                } else {
                    // The last clicked item was already stored above, possibly as null.
                    PinsView.setLastClickedColumnIndex(((Table) e.widget), -1);
                }
            }
        });
    }

    /**
     * Builds the pin name column; the shown name and the sort order depend on the component
     * selected in the MUX view, and the cell colors depend on the pin's status.
     */
    private void createColumnPinName(@NonNull TableViewer tableViewer) {
        final Table table = tableViewer.getTable();
        // column pin name
        TableViewerColumn pinNameCol = new TableViewerColumn(tableViewer, SWT.NONE);
        pinNameCol.getColumn().setWidth(MAX_COLUMN_WIDTH);
        pinNameCol.getColumn().setText(Messages.get().PinsView_SecondColumnName);
        pinNameCol.getColumn().setToolTipText(Messages.get().PinsView_PinNameTooltip);

        pinNameCol.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                if (element instanceof ICpuPin) {
                    ICpuPin pin = (ICpuPin) element;
                    FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
                    IComponent pinConnect = muxView.getSelectedComponent();
                    if (pinConnect != null) {
                        // The name is resolved for the selected component's id, and the plain name
                        // is used when no component is selected.
                        return pin.getName(pinConnect.getIDInt());
                    }
                    return pin.getName();
                }
                return super.getText(element);
            }

            @Override
            public String getToolTipText(Object element) {
                if (element instanceof ICpuPin) {
                    return ((ICpuPin) element).getExtendedHint();
                }
                return super.getToolTipText(element);
            }

            @Override
            public Color getForeground(Object element) {
                if (element instanceof ICpuPin) {
                    ICpuPin pin = (ICpuPin) element;
                    IStatusForPinsTool pinStatus = pin.getStatus(-1);
                    // Statuses that compare at or below UNUSED are drawn in dark gray.
                    if (pinStatus.compareTo(IStatusForPinsTool.UNUSED) <= 0) {
                        return table.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
                    }
                }
                return super.getForeground(element);
            }

            @Override
            public Color getBackground(Object element) {
                if (element instanceof ICpuPin) {
                    ICpuPin pin = (ICpuPin) element;
                    /*
                     * - Set the color to the signal name cell in same color as for table diagram with highlight
                     * pin on device/signal selection.
                     */
                    RGB rgb = MuxUtils.getDevicesColor(CollectionsUtils.asList(pin));
                    // Same device color as the pin highlight in the diagram, taken from the static
                    // color cache.
                    return getCachedColor(table, rgb);
                }
                return super.getBackground(element);
            }
        });
        // sorting
        AbstractInvertableTableSorter sorter = new AbstractInvertableTableSorter() {
            // Allocated pins, those with status above UNUSED, always come before unallocated ones;
            // names are read and compared only when both pins share the allocation state, and
            // otherwise -1 or 1 is returned before the empty names matter.
            @Override
            public int compare(Viewer sortViewer, Object e1, Object e2) {
                if (e1 instanceof ICpuPin && e2 instanceof ICpuPin) {
                    String pin1Name = "", pin2Name = ""; //$NON-NLS-1$ //$NON-NLS-2$
                    ICpuPin pin1 = (ICpuPin) e1;
                    ICpuPin pin2 = (ICpuPin) e2;
                    boolean isPin1Allocated = pin1.getStatus(-1).compareTo(IStatusForPinsTool.UNUSED) > 0;
                    boolean isPin2Allocated = pin2.getStatus(-1).compareTo(IStatusForPinsTool.UNUSED) > 0;
                    // names are compared only for pins of the same allocation state, allocated pins come first
                    if (isPin1Allocated == isPin2Allocated) {
                        FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
                        IComponent pinConnect = muxView.getSelectedComponent();
                        if (pinConnect != null) {
                            pin1Name = pin1.getName(pinConnect.getIDInt());
                            pin2Name = pin2.getName(pinConnect.getIDInt());

                        } else {
                            pin1Name = pin1.getName();
                            pin2Name = pin2.getName();
                        }
                    }
                    if (!isPin1Allocated && !isPin2Allocated) {
                        return ComparatorHelpers.compareSignalNames(pin1Name, pin2Name);
                    }
                    if (isPin1Allocated && !isPin2Allocated) {
                        return -1;
                    }
                    if (!isPin1Allocated && isPin2Allocated) {
                        return 1;
                    }
                    return ComparatorHelpers.compareSignalNames(pin1Name, pin2Name);
                }
                return 0;
            }
        };
        pinNameCol.getColumn().addSelectionListener(new TableSortSelectionListener(tableViewer, pinNameCol.getColumn(),
                sorter, SWT.UP));
        // Header clicks in the fixed table also sort the main viewer.
        if (isFixedColsWorkaround && mainViewer != null) {
            @NonNull
            TableViewer viewer = mainViewer;
            pinNameCol.getColumn().addSelectionListener(new TableSortSelectionListener(viewer, pinNameCol.getColumn(),
                    sorter, SWT.UP));
        }
    }

    /**
     * Builds a peripheral type tooltip from the type's instances in the selected project: instance
     * ids are sorted and joined with ", ", and the description comes from the first instance in
     * the proxy's order. buildOneLine gives the short form used inside the 'Other' tooltip;
     * without any instance the text falls back to the localized type label followed by the id.
     */
    private static @NonNull String getPrphTypeTooltip(@NonNull String prphTypeId, boolean buildOneLine) {
        StringBuilder result = new StringBuilder();
        ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
        ICpuHWProxy proxy = selProject.getHWProxy();
        if (proxy != null) {
            Collection<ICPUPeripheral> prphs = proxy.getPeripheries(0);
            if (prphs != null) {
                List<ICPUPeripheral> typeInstances = prphs.stream()
                        .filter(p -> p.getPeripheralTypeId().equals(prphTypeId)).collect(Collectors.toList());
                // No instances of this type leaves result empty, which selects the fallback below.
                if (!typeInstances.isEmpty()) {
                    Collection<String> instanceIds = typeInstances.stream().map(t -> t.getId()).sorted()
                            .collect(Collectors.toList());
                    if (buildOneLine) {
                        result.append(prphTypeId).append(":").append(SPACE) //$NON-NLS-1$
                                .append(typeInstances.get(0).getDescription()).append(SPACE).append(
                                        MessageFormat.format(Messages.get().PinsView_TextInBrackets, String.join(", ", instanceIds))); //$NON-NLS-1$
                    } else {
                        result.append(Messages.get().PinsView_PeripheralType).append(SPACE).append(prphTypeId)
                                .append(":").append(SPACE).append(typeInstances.get(0).getDescription()).append("\n") //$NON-NLS-1$ //$NON-NLS-2$
                                .append(Messages.get().PinsView_Instances).append(String.join(", ", instanceIds)); //$NON-NLS-1$
                    }

                }
            }
        }
        if (result.length() == 0) {
            result.append(Messages.get().PinsView_PeripheralType);
            result.append(SPACE);
            result.append(prphTypeId);
        }
        return UtilsText.safeString(result.toString());
    }

    /**
     * The 'Other' column lists a common text and then one line per merged type; any other column
     * gets the two-line description of its own type.
     */
    private @NonNull String getPrphTypeHeaderTooltip(@NonNull String prphTypeId) {
        if (MERGED_PRPH_TYPES_NAME.equals(prphTypeId)) {
            List<String> tooltips = new ArrayList<>();
            for (String mergedPeripheralType : mergedPeripheralTypes) {
                tooltips.add(getPrphTypeTooltip(UtilsText.safeString(mergedPeripheralType), true));

            }
            StringBuilder result = new StringBuilder();
            result.append(Messages.get().PinsView_CommonColumnTooltip);
            result.append("\n"); //$NON-NLS-1$
            result.append(String.join("\n", tooltips)); //$NON-NLS-1$
            return UtilsText.safeString(result.toString());
        }
        return getPrphTypeTooltip(prphTypeId, false);
    }

    /**
     * Rebuilds the peripheral columns for a new pin set: the old columns are disposed,
     * peripheralTypes and mergedPeripheralTypes are recomputed, one column with label provider and
     * sorter is created per type, then the input is set and every column sized. Painting stays off
     * throughout to avoid flicker.
     */
    private void createViewerPrphTypeColumns(@NonNull final TableViewer viewer, @Nullable Collection<ICpuPin> pins) {
        Table table = viewer.getTable();
        /*
         * - Avoid selection of the whole table and editing cell after columns have been recreated
         */
        table.setRedraw(false);
        // Selection and the stored click are reset, because old column indices would point to the
        // wrong types after the rebuild.
        table.deselectAll();
        setLastClickedColumnIndex(table, -1);
        setLastClickedItem(table, null);
        // remove the existing peripheral columns before re-creating them
        int columnCount = table.getColumnCount();

        // Disposed from the last column back to peripheralFirstColumnIndex, so the indices of the
        // remaining columns do not shift during the loop.
        for (int y = columnCount - 1; y >= peripheralFirstColumnIndex; y--) {
            table.getColumn(y).dispose();
        }
        // getPeripheralTypes also refills mergedPeripheralTypes when pins is non-null.
        peripheralTypes = getPeripheralTypes(pins, mergedPeripheralTypes);
        // if there are no pins or no routable peripheral types, only the fixed columns stay.
        // The peripheralTypes is null
        if (peripheralTypes != null) {
            for (String prphType : peripheralTypes) {
                assert prphType != null;
                TableViewerColumn peripheralTypeCol = new TableViewerColumn(viewer, SWT.NONE);
                peripheralTypeCol.getColumn()
                        .setText(MERGED_PRPH_TYPES_NAME.equals(prphType) ? Messages.get().PinsView_Other : prphType);
                peripheralTypeCol.getColumn().setToolTipText(getPrphTypeHeaderTooltip(prphType));
                peripheralTypeCol.setLabelProvider(new ColumnLabelProvider() {
                    @Override
                    public String getText(Object element) {
                        if (element instanceof ICpuPin) {
                            ICpuPin pin = (ICpuPin) element;
                            // Each label provider captures its own prphType, so the column keeps
                            // showing its type regardless of later changes to peripheralTypes.
                            return getPeriperalSignalName(pin, prphType, mergedPeripheralTypes, searchBar);
                        }
                        return super.getText(element);
                    }

                    @Override
                    public String getToolTipText(Object element) {
                        if (element instanceof ICpuPin) {
                            @NonNull
                            ICpuPin pin = (ICpuPin) element;
                            return getPinPeriperalTooltip(pin, prphType, mergedPeripheralTypes, searchBar);
                        }
                        return null;
                    }

					@Override
					public Color getBackground(Object element) {

						if (element instanceof ICpuPin) {
							ICpuPin pin = (ICpuPin) element;
							@NonNull
							List<String> prphTypes = CollectionsUtils.asList(prphType);
							// Background color is derived from the same search-filtered signals as
							// the cell text.
							Collection<@NonNull IProcessorRoutableDevice> prphSignals = getPeriperalSignals(pin,
									prphTypes, mergedPeripheralTypes, searchBar);
							if (prphSignals != null) {
								RGB rgb = MuxUtils.getDevicesColor(prphSignals);
								return getCachedColor(table, rgb);
							}
						}
						return super.getBackground(element);
					}
                });
                // sorting
                AbstractInvertableTableSorter prphSorter = new AbstractInvertableTableSorter() {
                    /*
                     * - INTERNAL - direction type.
                     */
                    private int direction = SWT.UP;

                    // Same direction handling as the label sorter, used so that the sign for empty
                    // cells depends on the sort direction.
                    @Override
                    public InvertableSorter getInverseSorter() {
                        direction = SWT.DOWN;
                        return super.getInverseSorter();
                    }

                    @Override
                    public void sort(Viewer sortViewer, Object[] elements) {
                        direction = SWT.UP;
                        super.sort(sortViewer, elements);
                    }

                    // Compares unfiltered signal names (searchBar null), so the order does not
                    // depend on the current search; equal names, including two empty cells, give
                    // 0, and an empty cell against a named one gives 1 or -1 depending on
                    // direction, e.g. '' against 'TX' with UP gives 1.
                    @Override
                    public int compare(Viewer sortViewer, Object e1, Object e2) {
                        if (e1 instanceof ICpuPin && e2 instanceof ICpuPin) {
                            ICpuPin e1Pin = (ICpuPin) e1;
                            ICpuPin e2Pin = (ICpuPin) e2;
                            String e1SignalName = UtilsText.safeString(getPeriperalSignalName(e1Pin, prphType,
                                    mergedPeripheralTypes, null));
                            String e2SignalName = UtilsText.safeString(getPeriperalSignalName(e2Pin, prphType,
                                    mergedPeripheralTypes, null));
                            if (e1SignalName.equals(e2SignalName)) {
                                // same signal name or empty signal name
                                return 0;
                            }
                            // put the not used signals at the end
                            if (e1SignalName.isEmpty()) {
                                return direction == SWT.UP ? 1 : -1;
                            }
                            if (e2SignalName.isEmpty()) {
                                return direction == SWT.UP ? -1 : 1;
                            }

                            return ComparatorHelpers.compareSignalNames(e1SignalName, e2SignalName);
                        }
                        return 0;
                    }
                };
                peripheralTypeCol.getColumn()
                        .addSelectionListener(new TableSortSelectionListener(viewer,
                                peripheralTypeCol.getColumn(), prphSorter,
                                SWT.UP));
                // With the fixed table, sorting a peripheral column also sorts the fixed table.
                if (isFixedColsWorkaround && fixedViewer != null) {
                    @NonNull
                    TableViewer fixedTableViewer = fixedViewer;
                    peripheralTypeCol.getColumn()
                            .addSelectionListener(new TableSortSelectionListener(fixedTableViewer,
                                    peripheralTypeCol.getColumn(), prphSorter,
                                    SWT.UP));
                }
            }
        }
        /*
         * - set table input
         */
        boolean isSearchBarSet = searchBar != null && searchBar.isSearchBarSet();
        // With an active search, the pending search job is cancelled (its canceling() clears the
        // filter) and the filter is removed so that setInput loads every pin.
        if (isSearchBarSet) {
            // find(null) returns all jobs; only the first PinSearchingJob found is cancelled.
            Job[] jobs = Job.getJobManager().find(null);
            for (Job j : jobs) {
                if (j instanceof PinSearchingJob) {
                    ((Job) j).cancel();
                    break;
                }
            }
            viewer.removeFilter(pinFilter);
        }
        viewer.setInput(pins);
        int numColumns = viewer.getTable().getColumnCount();
        TableColumn columns[] = viewer.getTable().getColumns();
        for (int columnIndex = 0; columnIndex < numColumns; columnIndex++) {

            TableColumn column = columns[columnIndex];
            assert column != null;
            // The two columns just before the peripheral ones are label and identifier (indices 2
            // and 3 without the fixed table, 0 and 1 with it) and follow the preference.
            if (columnIndex == peripheralFirstColumnIndex - 2 || columnIndex == peripheralFirstColumnIndex - 1) {
                setTableColumnVisible(column, isPinLableVisible);
            } else {
                // because in RAP case the auto-layout functionality is not supported
                // we need to handle the maximum width of all columns, except the first one
                // to avoid a big spreading column that pushes the other columns to the right
                if (Rap.isActive() && columnIndex > 0) {
                    column.setWidth(MAX_COLUMN_WIDTH);
                } else {
                    column.pack();
                    int colWidth = column.getWidth();
                    if (colWidth > MAX_COLUMN_WIDTH) {
                        column.setWidth(MAX_COLUMN_WIDTH);
                    }
                }
            }

        }
        // Filter restored and a new search job scheduled after 50 ms to reapply the search on the
        // new columns.
        if (isSearchBarSet) {
            viewer.addFilter(pinFilter);
            PinSearchingJob job = new PinSearchingJob(searchBar);
            job.setUser(false);
            job.schedule(50L);
        }
        /*
         * - Resume table painting.
         */
        table.setRedraw(true);
    }

    /**
     * Sets the fixed table's input and widths. The number column is as wide as the widest
     * coordinate text plus the unrouted icon width plus 10 px, capped at MAX_COLUMN_WIDTH; e.g. 40
     * px text and a 16 px icon give 66 px. The search filter is handled the same way as for the
     * main table.
     */
    private void setFixedViewerColumns(@NonNull TableViewer viewer, @Nullable Collection<ICpuPin> pins) {
        Table table = viewer.getTable();
        table.setRedraw(false);
        table.deselectAll();
        setLastClickedColumnIndex(table, -1);
        setLastClickedItem(table, null);
        boolean isSearchBarSet = searchBar != null && searchBar.isSearchBarSet();
        if (isSearchBarSet) {
            Job[] jobs = Job.getJobManager().find(null);
            for (Job j : jobs) {
                if (j instanceof PinSearchingJob) {
                    ((Job) j).cancel();
                    break;
                }
            }
            viewer.removeFilter(pinFilter);
        }
        viewer.setInput(pins);
        TableColumn pinNumberCol = table.getColumn(0);

        if (pinNumberCol != null) {
            int longestCellWidth = 0;
            // GC used only to measure text, and disposed in the finally block.
            GC gc = new GC(table);
            try {
                for (int i = 0; i < table.getItemCount(); i++) {
                    String cellText = table.getItem(i).getText(0);
                    int cellWidth = gc.stringExtent(cellText).x;
                    if (cellWidth > longestCellWidth) {
                        longestCellWidth = cellWidth;
                    }
                }
            } finally {
                gc.dispose();
            }
            Image unroutedPinImage = ToolsImages.getImage("icons/unrouted_pins.png"); //$NON-NLS-1$
            int unroutedPinImageWidth = unroutedPinImage != null ? unroutedPinImage.getBounds().width : 0;
            int columnWidth = unroutedPinImageWidth + longestCellWidth + 10;
            // Resizing is enabled just long enough to set the width, then locked so that the user
            // cannot break the alignment.
            pinNumberCol.setResizable(true);
            pinNumberCol.setWidth(columnWidth < MAX_COLUMN_WIDTH ? columnWidth : MAX_COLUMN_WIDTH);
            pinNumberCol.setResizable(false);
        }
        TableColumn pinNameCol = table.getColumn(1);
        if (pinNameCol != null) {
            // The name column is always shown in the fixed table and cannot be resized.
            setTableColumnVisible(pinNameCol, true);
            pinNameCol.setResizable(false);
        }
        if (isSearchBarSet) {
            viewer.addFilter(pinFilter);
            PinSearchingJob job = new PinSearchingJob(searchBar);
            job.setUser(false);
            job.schedule(50L);
        }
        table.setRedraw(true);
        // The parent is laid out again because the fixed table's width changed.
        Objects.requireNonNull(table.getParent()).layout();
    }
    
	/**
	 * Shared route toggle for clicks and the menu: it arms the one-shot highlight for the next row
	 * refresh, sets the routed-pins filter expression, asks the configuration helper to toggle the
	 * signal on the pin's id with itemUpdate as callback, and highlights the main table's
	 * selection.
	 */
	void togglePinsConfiguration(@NonNull ICpuPin pin, @NonNull IProcessorRoutableDevice pinPrphSignal,
			Runnable itemUpdate) {
		doHighlighOnPinsViewRefresh = true;
        FoldableMUXViewCreator.getInstance().setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", "pin_signal")); //$NON-NLS-1$ //$NON-NLS-2$
        FoldableMUXViewCreator.getInstance().getConfigurationHelper().togglePinSignalConfiguration(pinPrphSignal,
                pin.getId(), null, itemUpdate);
        PeripheralsPinsUtils.highlight(mainViewer.getSelection(), null);
    }
    
	/**
	 * Tags every item of both tables with the RAP custom variant "pinTable"; it is called after
	 * refreshes because items may be recreated.
	 */
	private void setCustomLookToPinsTable() {
		if (mainViewer != null) {
			Table table = mainViewer.getTable();
			if (table != null && !table.isDisposed()) {
				for (TableItem t : table.getItems()) {
					t.setData("org.eclipse.rap.rwt.customVariant", "pinTable"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				if (isFixedColsWorkaround) {
					Table fixedTable = fixedViewer.getTable();
					if (fixedTable != null && !fixedTable.isDisposed()) {
						for (TableItem t : fixedTable.getItems()) {
							t.setData("org.eclipse.rap.rwt.customVariant", "pinTable"); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
				}
			}
		}
	}

    /**
     * Counts, per peripheral type, the pins that have at least one signal of that type, and sorts
     * the types by count, largest first, with ties kept in HashMap iteration order. With more than
     * 20 types, a type needs more than list.size()/6 - 2 pins for its own column, e.g. 30 types
     * give 30/6 - 2 = 3, so types routable on 3 or fewer pins are merged; with 20 or fewer the
     * threshold is 0 and every counted type gets a column. 'n/a' is removed first and always
     * merged, and "Other" is appended when anything was merged.
     */
    private static @Nullable List<String> getPeripheralTypes(@Nullable Collection<ICpuPin> pins,
            @NonNull List<String> mergedPeripheralTypes) {
        if (pins != null) {
            // Cleared only when pins is non-null; with null pins the previous merged list is left
            // as it was.
            mergedPeripheralTypes.clear();

            Map<String, Integer> peripheralTypesMap = new HashMap<>();
            for (ICpuPin pin : pins) {
                assert pin != null;
                Collection<String> prphTypes = pin.getRoutablePeriperalTypes();
                if (prphTypes == null) {
                    continue;
                }
                for (String prphType : prphTypes) {
                    assert prphType != null;
                    Collection<IProcessorRoutableDevice> prphSignals = pin.getPeriperalSignals(prphType);
                    // Types listed for a pin but without signals on it are not counted.
                    if (!prphSignals.isEmpty()) {
                        Integer numOfPins = peripheralTypesMap.get(prphType);
                        if (numOfPins == null) {
                            numOfPins = Integer.valueOf(0);
                        }
                        int value = numOfPins.intValue();
                        value++;
                        numOfPins = Integer.valueOf(value);
                        peripheralTypesMap.put(prphType, numOfPins);
                    }
                }
            }

            // No pin has any routable signal, so no peripheral columns are made.
            if (peripheralTypesMap.isEmpty()) {
                return null;
            }
            // Removed before sorting, so 'n/a' neither counts towards the 20-type limit nor gets
            // its own column; a map holding only 'n/a' yields just the "Other" column.
            Integer naPeripheral = peripheralTypesMap.remove("n/a"); //$NON-NLS-1$

            List<Map.Entry<String, Integer>> list = new ArrayList<>(peripheralTypesMap.entrySet());
            /*
             * - Sort the map entries depending on number of pin routed (routable) for each signal types
             */
            final class ValueComparator implements Comparator<Map.Entry<String, Integer>> {

                @Override
                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {

                    // Reversed arguments give descending order by pin count.
                    return o2.getValue().compareTo(o1.getValue());
                }
            }

            Collections.sort(list, new ValueComparator());
            List<String> peripheralTypes = new ArrayList<>();
            // With many peripheral types, only the types routable on enough pins get their own column,
            // the others are merged into the 'Other' column.
            int minNumRoutablePinsForPrphColumn = 0;
            if (list.size() > 20) {
                minNumRoutablePinsForPrphColumn = (list.size() / 6) - 2;
            }
            for (Map.Entry<String, Integer> item : list) {
                if (item.getValue() > minNumRoutablePinsForPrphColumn) {
                    peripheralTypes.add(item.getKey());
                } else {
                    mergedPeripheralTypes.add(item.getKey());
                }
            }
            // if signals of some pin are not from any peripheral types - 'n/a'
            if (naPeripheral != null) {
                mergedPeripheralTypes.add("n/a"); //$NON-NLS-1$
            }
            if (!mergedPeripheralTypes.isEmpty()) {
                peripheralTypes.add(MERGED_PRPH_TYPES_NAME);
            }
            return peripheralTypes;
        }
        return null;
    }

    /**
     * Collects a pin's signals by mode: null types gives all routable signals; a single "Other"
     * gives the union over mergedPeripheralTypes; a single regular type gives that type's signals;
     * several types give the union of the listed types plus all merged types. E.g. ["Other"] with
     * merged [ADC, n/a] returns the ADC and n/a signals. An empty result, or one the search filter
     * empties, returns null.
     */
    static @Nullable Collection<@NonNull IProcessorRoutableDevice> getPeriperalSignals(@NonNull ICpuPin pin,
            @Nullable List<String> peripheralTypes, @NonNull List<String> mergedPeripheralTypes,
            @Nullable PinsSearchBar searchBar) {
        String prphType = null;
        Collection<@NonNull IProcessorRoutableDevice> prphSignals;
        if (peripheralTypes == null) {
            prphSignals = pin.getRoutableSignals();
        } else {
            if (peripheralTypes.size() == 1) {
                prphType = peripheralTypes.get(0);
            }
            if (MERGED_PRPH_TYPES_NAME.equals(prphType)) {
                prphSignals = new ArrayList<>();
                for (String mergedPeripheralType : mergedPeripheralTypes) {
                    assert mergedPeripheralType != null;
                    prphSignals.addAll(pin.getPeriperalSignals(mergedPeripheralType));
                }
            } else if (prphType == null) {
                prphSignals = new ArrayList<>();
                for (String periphType : peripheralTypes) {
                    assert periphType != null;
                    prphSignals.addAll(pin.getPeriperalSignals(periphType));
                }
                for (String mergedPeripheralType : mergedPeripheralTypes) {
                    assert mergedPeripheralType != null;
                    prphSignals.addAll(pin.getPeriperalSignals(mergedPeripheralType));
                }
            } else {
                prphSignals = pin.getPeriperalSignals(prphType);
            }
        }
        if (!prphSignals.isEmpty()) {
            // The search bar's signal filter applies only when it is set; callers pass null to get
            // unfiltered signals.
            if (searchBar != null && searchBar.isSignalFilterSet()) {
                List<@NonNull IProcessorRoutableDevice> filteredSignals = prphSignals.stream()
                        .filter(s -> searchBar.signalMatches(s)).collect(Collectors.toList());
                // A filter that removes every signal yields null, so callers treat the cell as
                // empty.
                return (filteredSignals == null || filteredSignals.isEmpty()) ? null : filteredSignals;
            }
            return prphSignals;
        }
        return null;
    }

    /**
     * Cell text of a peripheral column: one signal shows its part name, or its name with
     * peripheral id when the part name is empty. Several signals show the deduplicated names of
     * those used by the selected component, at least USED_WITHOUT_PROBLEM, joined with "/", or the
     * first signal's name when none is used, followed by the 'more signals' text; e.g. TX used and
     * RX unused shows TX plus that suffix.
     */
    static @Nullable String getPeriperalSignalName(@NonNull ICpuPin pin,
            @NonNull String prphType, @NonNull List<String> mergedPeripheralTypes, @Nullable PinsSearchBar searchBar) {
        @NonNull
        List<String> prphTypes = CollectionsUtils.asList(prphType);
        Collection<IProcessorRoutableDevice> prphSignals = getPeriperalSignals(pin, prphTypes, mergedPeripheralTypes,
                searchBar);

        if (prphSignals != null && !prphSignals.isEmpty()) {
            IProcessorRoutableDevice firstPrphSignal = prphSignals.iterator().next();
            String firstSignalName = null;
            if (firstPrphSignal != null) {
                firstSignalName = firstPrphSignal.getPartName();
                if (firstSignalName.isEmpty()) {
                    firstSignalName = firstPrphSignal.getNameWithPeripheralId();
                }
            }
            if (prphSignals.size() == 1) {
                return firstSignalName;
            }
            StringBuffer usedSignalsName = new StringBuffer();
            usedSignalsName.setLength(0);
            List<String> usedSignalsNames = new ArrayList<>();
            FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
            IComponent pinConnect = muxView.getSelectedComponent();
            // Without a selected component no used names are collected, so the first signal's name
            // is shown.
            if (pinConnect != null) {
                for (IProcessorRoutableDevice device : prphSignals) {
                    IStatusForPinsTool status = device.getStatus(pinConnect.getIDInt());
                    if (status.compareTo(IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0) {
                        String signalName = device.getPartName();
                        if (signalName.isEmpty()) {
                            signalName = device.getNameWithPeripheralId();
                        }
                        if (!usedSignalsNames.contains(signalName)) {
                            usedSignalsNames.add(signalName);
                        }
                    }
                }

                for (String usedSignalName : usedSignalsNames) {
                    if (usedSignalsName.length() != 0) {
                        usedSignalsName.append("/"); //$NON-NLS-1$
                    }
                    usedSignalsName.append(usedSignalName);
                }
            }
            if (usedSignalsName.length() == 0) {
                return firstSignalName + Messages.get().PinsView_MoreSignals;
            }
            return usedSignalsName.toString() + Messages.get().PinsView_MoreSignals;
        }
        return null;
    }

    /*
     * Returns the HTML tooltip with the routed and unrouted signals of the given peripheral type on the pin.
     */
    static @Nullable String getPinPeriperalTooltip(@NonNull ICpuPin pin, @NonNull String prphType,
            @NonNull List<String> mergedPeripheralTypes, @Nullable PinsSearchBar searchBar) {
        // No tooltip is produced without a selected component.
        FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
        IComponent selectedComp = muxView.getSelectedComponent();
        if (selectedComp == null) {
            return null;
        }
        @NonNull
        List<String> prphTypes = CollectionsUtils.asList(prphType);
        Collection<IProcessorRoutableDevice> prphSignals = getPeriperalSignals(pin, prphTypes, mergedPeripheralTypes,
                searchBar);
        if (prphSignals == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();

        List<@NonNull String> routedSignalsNames = new ArrayList<>();
        List<@NonNull String> unroutedSignalsNames = new ArrayList<>();

        List<@NonNull String> errors = new ArrayList<>();
        List<@NonNull String> warnings = new ArrayList<>();
        List<@NonNull String> infos = new ArrayList<>();
        StringBuffer signalName = new StringBuffer();
        String lineSep = "<br/>"; //$NON-NLS-1$
        // Each signal's hint goes to the routed list when its status is at least
        // USED_WITHOUT_PROBLEM, otherwise to the unrouted list; error, warning and info messages
        // are collected only for statuses at or above USED_WITH_INFO.
        for (IProcessorRoutableDevice signal : prphSignals) {
            signalName.setLength(0);
            signalName.append(UtilsText.safeString(signal.getHint()));
            IStatusForPinsTool status = signal.getStatus(-1);
            if (status.compareTo(IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0) {
                routedSignalsNames.add(UtilsText.safeToString(signalName));
                if (status.compareTo(IStatusForPinsTool.USED_WITH_INFO) >= 0) {
                    errors.addAll(signal.getStatusMessages(IStatusForPinsTool.USED_WITH_ERROR, -1));
                    warnings.addAll(signal.getStatusMessages(IStatusForPinsTool.USED_WITH_WARNING, -1));
                    infos.addAll(signal.getStatusMessages(IStatusForPinsTool.USED_WITH_INFO, -1));
                }
                continue;
            } else {
                unroutedSignalsNames.add(UtilsText.safeToString(signalName));
            }
        }
        // Bold header line naming the peripheral type and the pin coordinates.
        result.append(UtilsText.htmlB(
                MessageFormat.format(Messages.get().PinsView_PinPeripheralType, prphType, pin.getCoords())));
        result.append(lineSep);

        if (!routedSignalsNames.isEmpty()) {
            Collections.sort(routedSignalsNames);
            result.append(lineSep);
            result.append(UtilsText.htmlB(Messages.get().PinsView_RoutedSignals));
            result.append(lineSep);
            result.append(String.join(lineSep, routedSignalsNames));
        }
        if (!unroutedSignalsNames.isEmpty()) {
            Collections.sort(unroutedSignalsNames);
            result.append(lineSep);
            result.append(UtilsText.htmlB(Messages.get().PinsView_UnroutedSignals));
            result.append(lineSep);
            result.append(String.join(lineSep, unroutedSignalsNames));
        }
        Set<@NonNull String> allocatedFuncNames = new HashSet<>();
        // The set removes duplicate function names across the signals; their order in the text
        // follows HashSet iteration.
        prphSignals.forEach(s -> allocatedFuncNames.addAll(s.getAllocatedFunctions()));

        if (!allocatedFuncNames.isEmpty()) {
            String namesText = String.join("; ", allocatedFuncNames); //$NON-NLS-1$
            result.append(lineSep);
            result.append(
                    UtilsText.htmlB(routedSignalsNames.size() > 1 ? Messages.get().PinsView_SignalsAreRoutedInFunctions
                            : Messages.get().PinsView_SignalIsRoutedInFunctions));
            result.append(lineSep).append(namesText);
        }
        result.append(CpuDeviceAllocable.buildStatusMessagesTooltip(errors, warnings, infos, com.ralvelor.swtools.core.service.Messages.get()));
        // The header is always appended above, so the method returns text at this point.
        if (result.length() > 0) {
            // RAP needs its own HTML format for the tooltip.
            return Rap.isActive() ? HtmlStyledText.convertToRapHtmlFormat(result.toString()) : result.toString();
        }
        return null;
    }

    /**
     * Builds the CSV routing table: a 'sep=;' line, a header with the four pin columns, one column
     * per peripheral type and one 'Routing for' column per non-CPU component, then one row per pin
     * sorted by coordinates. Each row holds coordinates, plain name, label, identifier, all
     * signals of each type, and for each component the signals it routes. Returns null when
     * writing fails.
     */
    public static @Nullable String generatePinsTable() {
        ProjectPE selectedProject = FoldableMUXViewCreator.getInstance().getSelectedProject();
        List<ICpuPin> pins = null;
        ICpuHWProxy proxy = selectedProject.getHWProxy();
        pins = proxy != null && proxy.getPins(0) != null ? new ArrayList<>(proxy.getPins(0)) : null;
        List<String> mergedPeripheralTypes = new ArrayList<>();
        // A local merged-types list keeps the export independent of the view's own column state.
        List<String> peripheralTypes = getPeripheralTypes(pins, mergedPeripheralTypes);

        FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
        // The same component collection supplies both the header and the per-row columns, so they
        // stay in one order.
        Collection<? extends @NonNull IComponent> components = muxView.getSelectedProject().getBeansCopy();
        // Line endings follow the user's preference.
        String EOL = KEPreferences.getLineEnding();
        String content = null;
        try (StringWriter writer = new StringWriter(); BufferedWriter indexWriter = new BufferedWriter(writer);) {
            indexWriter.write("sep=" + CSV_SEPARATOR); //$NON-NLS-1$
            indexWriter.write(EOL);

            indexWriter.write(Messages.get().PinsView_FirstColumnName + CSV_SEPARATOR + Messages.get().PinsView_SecondColumnName
                    + CSV_SEPARATOR + Messages.get().PinsView_PinLabel + CSV_SEPARATOR + Messages.get().PinsView_PinIdentifier);
            if (peripheralTypes != null) {
                for (String peripheralType : peripheralTypes) {
                    peripheralType = MERGED_PRPH_TYPES_NAME.equals(peripheralType) ? Messages.get().PinsView_Other
                            : peripheralType;
                    indexWriter.write(CSV_SEPARATOR + peripheralType);

                }
            }

            for (IComponent component : components) {
                if (component instanceof CPU) {
                    continue;
                }
                String funcName;
                // The header uses the component's FunctionName property when present, and the
                // component name otherwise.
                InspItem funcNameItem = component.findBySymbol("FunctionName"); //$NON-NLS-1$
                if (funcNameItem != null) {
                    funcName = funcNameItem.getText();
                } else {
                    funcName = component.getName();
                }
                indexWriter.write(CSV_SEPARATOR + Messages.get().PinsView_RoutingFor + funcName);
            }
            indexWriter.write(EOL);
            if (pins != null) {
                Comparator<ICpuPin> pinsComp = new PinsBGACoordsComparator();
                Collections.sort(pins, pinsComp);
                for (ICpuPin pin : pins) {
                    indexWriter.write(pin.getCoords() + CSV_SEPARATOR);

                    // Uses the plain pin name, not the per-component name shown in the table.
                    indexWriter.write(pin.getName() + CSV_SEPARATOR);

                    // Semicolons inside labels would split the cell, so they become commas.
                    String labelWithComma = pin.getLabel().replace(CSV_SEPARATOR, ",");
                    indexWriter.write(labelWithComma + CSV_SEPARATOR);

                    String identifierWithComma = pin.getLabelIdentifier().replace(CSV_SEPARATOR, ",");
                    indexWriter.write(identifierWithComma);

                    // all signals of any peripheral type, available for pin
                    if (peripheralTypes != null) {
                        for (String peripheralType : peripheralTypes) {
                            assert peripheralType != null;
                            // All signals of the column's type, without search filtering.
                            String signalName = getAllPeriperalSignalsName(pin, peripheralType, mergedPeripheralTypes);
                            indexWriter.write(CSV_SEPARATOR + UtilsText.safeString(signalName));
                        }
                    }
                    // all routable signals for all peripherals, available for pin
                    List<IProcessorRoutableDevice> prphSignals = new ArrayList<>();
                    if (peripheralTypes != null) {
                        for (String peripheralType : peripheralTypes) {
                            assert peripheralType != null;
                            @NonNull
                            List<String> prphTypes = CollectionsUtils.asList(peripheralType);
                            Collection<IProcessorRoutableDevice> signals = getPeriperalSignals(pin, prphTypes,
                                    mergedPeripheralTypes, null);
                            if (signals != null) {
                                prphSignals.addAll(signals);
                            }
                        }
                    }
                    // signals routed by each component
                    for (IComponent component : components) {
                        if (component instanceof CPU) {
                            continue;
                        }
                        // Only signals at least USED_WITHOUT_PROBLEM for this component's id are
                        // written.
                        String usedSignalsName = getUsedPeriperalSignalsName(prphSignals, component.getIDInt());
                        indexWriter.write(CSV_SEPARATOR + UtilsText.safeString(usedSignalsName));
                    }
                    indexWriter.write(EOL);
                }
            }
            // Flushes the buffered writer into the StringWriter before its content is read.
            indexWriter.flush();
            content = writer.toString();
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Could not generate routing table in csv format.", e); //$NON-NLS-1$
        }
        return content;
    }

    /*
     * - return all signals (per peripheral type) available for pin
     */
    private static @Nullable String getAllPeriperalSignalsName(@NonNull ICpuPin pin, @NonNull String prphType,
            @NonNull List<String> mergedPeripheralTypes) {
        @NonNull
        List<String> prphTypes = CollectionsUtils.asList(prphType);
        Collection<IProcessorRoutableDevice> prphSignals = getPeriperalSignals(pin, prphTypes, mergedPeripheralTypes,
                null);
        // Each signal is written as its part name followed by the bracket message with the
        // name-with-peripheral-id, and entries are joined with "/".
        if (prphSignals != null && !prphSignals.isEmpty()) {
            StringBuffer allSignalsName = new StringBuffer();
            allSignalsName.setLength(0);
            for (IProcessorRoutableDevice device : prphSignals) {
                if (allSignalsName.length() != 0) {
                    allSignalsName.append("/"); //$NON-NLS-1$
                }
                allSignalsName.append(device.getPartName());
                allSignalsName.append(MessageFormat.format(Messages.get().PinsView_TextInBrackets,
                        device.getNameWithPeripheralId()));
            }
            return allSignalsName.toString();
        }
        return null;
    }

    /**
     * Joins, with "/", the signals whose status for componentId is at least USED_WITHOUT_PROBLEM,
     * each as part name plus the bracket message; returns null when none qualify.
     */
    private static @Nullable String getUsedPeriperalSignalsName(@NonNull List<IProcessorRoutableDevice> prphSignals,
            int componentId) {
        StringBuffer usedSignalsName = new StringBuffer();
        usedSignalsName.setLength(0);
        for (IProcessorRoutableDevice device : prphSignals) {
            IStatusForPinsTool status = device.getStatus(componentId);
            if (status.compareTo(IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0) {
                if (usedSignalsName.length() != 0) {
                    usedSignalsName.append("/"); //$NON-NLS-1$
                }
                usedSignalsName.append(device.getPartName());
                usedSignalsName.append(MessageFormat.format(Messages.get().PinsView_TextInBrackets,
                        device.getNameWithPeripheralId()));
            }
        }
        if (usedSignalsName.length() == 0) {
            return null;
        }
        return usedSignalsName.toString();
    }

    /**
     * Reads the item stored by the mouse handler; a null table or data that is not a TableItem
     * yields null. The item may already be disposed, so callers check.
     */
    static @Nullable TableItem getLastClickedItem(@Nullable Table table) {
        Object data = (table != null ? table.getData(TABLE_LAST_CLICKED_ITEM) : null);
        return (data instanceof TableItem) ? (TableItem) data : null;
    }

    static void setLastClickedItem(@Nullable Table table, @Nullable TableItem item) {
        if (table != null) {
            table.setData(TABLE_LAST_CLICKED_ITEM, item);
        }
    }

    /**
     * Returns -1 when nothing is stored, the same value the mouse handler stores for clicks
     * outside cells.
     */
    static int getLastClickedColumnIndex(@Nullable Table table) {
        Object data = (table != null ? table.getData(TABLE_LAST_CLICKED_COLUMN_INDEX) : null);
        return data instanceof Integer ? ((Integer) data).intValue() : -1;
    }

    static void setLastClickedColumnIndex(@Nullable Table table, int index) {
        if (table != null) {
            table.setData(TABLE_LAST_CLICKED_COLUMN_INDEX, index);
        }
    }

    /**
     * Static cache shared by every view, keyed by RGB; a color is created on first use with the
     * table's display. A null RGB or a null table returns null unless a color is already cached
     * for that key.
     */
    static @Nullable Color getCachedColor(@Nullable Table table, @Nullable RGB rgb) {
    	Color color = cashedStateColors.get(rgb);
        if (color == null) {
            Display display = table != null ? table.getDisplay() : null;
            if (display != null && rgb != null) {
                color = new Color(display, rgb);
                cashedStateColors.put(rgb, color);
            }
        }
        return color;
    }

    /**
     * Hides a column by width 0 and locks its size; showing it packs the column and caps the
     * width, and under RAP always uses MAX_COLUMN_WIDTH.
     */
    static void setTableColumnVisible(@NonNull TableColumn column, boolean isVisible) {
        if (!isVisible) {
            column.setWidth(0);
            column.setResizable(false);
        } else {
            column.setResizable(true);
            column.pack();
            int colWidth = column.getWidth();
            if (Rap.isActive()) {
                column.setWidth(MAX_COLUMN_WIDTH);
            } else if (colWidth > MAX_COLUMN_WIDTH) {
                column.setWidth(MAX_COLUMN_WIDTH);
            }
        }
    }

    /**
     * Cancels the first PinSearchingJob found and schedules a new one 50 ms later, so a run of
     * quick search changes replaces pending jobs instead of piling them up.
     */
    void createPinSearchingJob() {
        for (Job j : Job.getJobManager().find(null)) {
            if (j instanceof PinSearchingJob) {
                j.cancel();
                break;
            }
        }
        Job job = new PinSearchingJob(searchBar);
        job.setUser(false);
        job.schedule(50L); // start job after 50 ms
    }

    /**
     * Background job that passes the search bar to pinFilter, then on the UI thread refreshes both
     * tables and shows only the peripheral columns with a non-empty cell among the rows left after
     * filtering.
     */
    class PinSearchingJob extends Job {
        @Nullable
        private PinsSearchBar jobSearchBar;

        public PinSearchingJob(@Nullable PinsSearchBar jobSearchBar) {
            super(Messages.get().PinsView_PinsSearchingJob);
            this.jobSearchBar = jobSearchBar;
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            setFilter(this.jobSearchBar);
            return Status.OK_STATUS;
        }

        private void setFilter(@Nullable PinsSearchBar searchBar) {
            if (mainViewer != null && !mainViewer.getTable().isDisposed()) {
                // The filter is updated from the job thread before the UI refresh is scheduled.
                pinFilter.setSearchBar(searchBar);
                UIJobHelper.runUIJobSystem(new Runnable() {

                    @Override
                    public void run() {
                        // The table may be disposed before the UI job runs.
                        if (mainViewer.getTable().isDisposed()) {
                            return;
                        }
                        /*
                         * - Suspend painting of the table to avoid GUI flickering
                         */
                        mainViewer.getTable().setRedraw(false);
                        /*
                         * - Refresh the main viewer to fill the matching rows that otherwise will be with empty cells
                         */
                        mainViewer.refresh();
                        if (isFixedColsWorkaround) {
                            fixedViewer.getTable().setRedraw(false);
                            fixedViewer.refresh();
                        }
                        // Scans the visible rows of the main table; cell n +
                        // peripheralFirstColumnIndex belongs to periphTypes.get(n).
                        TableItem[] items = mainViewer.getTable().getItems();
                        List<String> periphTypes = peripheralTypes;
                        Set<String> prphsWithSignal = new HashSet<>();
                        if (periphTypes != null) {
                            for (TableItem i : items) {
                                for (int n = 0; n < periphTypes.size(); n++) {
                                    // A non-empty cell means the type has at least one visible
                                    // signal on some remaining pin.
                                    if (!("").equals(i.getText(n + peripheralFirstColumnIndex))) { //$NON-NLS-1$
                                        String periphType = periphTypes.get(n);
                                        prphsWithSignal.add(periphType);
                                    }
                                }
                            }
                        }

                        int numColumns = mainViewer.getTable().getColumnCount();
                        TableColumn columns[] = mainViewer.getTable().getColumns();
                        /*
                         * - Iterate through table columns to see if there are signals to show
                         */
                        for (int columnIndex = peripheralFirstColumnIndex; columnIndex < numColumns; columnIndex++) {

                            // Each peripheral column is shown or hidden by matching its header
                            // text against the collected type keys.
                            TableColumn column = columns[columnIndex];
                            if (column != null) {
                                String colName = column.getText();
                                setTableColumnVisible(column, prphsWithSignal.contains(colName));
                            }
                        }
                        /*
                         * - Resume table painting
                         */
                        mainViewer.getTable().setRedraw(true);
                        if (isFixedColsWorkaround) {
                            fixedViewer.getTable().setRedraw(true);
                        }
                    }
                }, mainViewer.getTable().getDisplay());
            }
        }

        // clear filter on cancellation of the job
        @Override
        protected void canceling() {
            // A cancelled job clears the filter and refreshes, so all rows show until the
            // replacing job runs.
            setFilter(null);
            super.canceling();
        }
    }

    /**
     * Inline editing of the pin label or label identifier. Identifiers may be empty, otherwise at
     * most 128 characters and a valid C identifier; labels are only length-checked, and not at all
     * under RAP. A changed value is stored on the pin, and the project is then checked and
     * invalidated.
     */
    static class pinLabelEditingSupport extends EditingSupport {

        @NonNull
        final Pattern C_IDENTIFIER_REG_EXPR_PATTERN = Pattern.compile("[a-zA-Z_][a-zA-Z0-9_]*");
        @NonNull
        final Pattern PIN_LABEL_NON_REG_EXPR_PATTERN = Pattern.compile("\\s+");
        private final TableViewer pinsViewer;
        private final CellEditor editor;
        private boolean isIdentifierEditor;
        @NonNull
        private ICellEditorValidator editorValidator;

        public pinLabelEditingSupport(TableViewer viewer, boolean isIdentifierEditor) {
            super(viewer);
            this.pinsViewer = viewer;
            // One TextCellEditor serves every row of its column.
            this.editor = new TextCellEditor(viewer.getTable());
            this.isIdentifierEditor = isIdentifierEditor;

            // create a validator for the pin Label or Label Identifier editors.
            this.editor.setValidator(this.editorValidator = new ICellEditorValidator() {

                @Override
                public String isValid(Object value) {
                    // labels are not validated in RAP
                    if (!isIdentifierEditor && Rap.isActive()) {
                        return null;
                    }
                    if (!(value instanceof String)) {
                        return null;
                    }
                    String str = (String) value;
                    String message = null;
                    if (isIdentifierEditor) {
                        if (str.isEmpty()) {
                            return null;
                        }
                        // check the size of the string
                        if (str.length() > 128) {
                            // The 128-character limit matches the number quoted in the column
                            // tooltips.
                            message = MessageFormat.format(com.ralvelor.swtools.core.Messages.get().InvalidInputDialog_InputTooLongMessage, 128);
                        }
                        // check if is a valid C identifier
                        else if (!pinLabelEditingSupport.this.C_IDENTIFIER_REG_EXPR_PATTERN.matcher(str).matches()) {
                            message = "\'" //$NON-NLS-1$
                                    + str
                                    + "\' is not a valid C identifier. Valid characters: letters, digit and '_', not starting with a digit.";
                        }
                    } else {
                        if (str.length() > 128) {
                            message = MessageFormat.format(com.ralvelor.swtools.core.Messages.get().InvalidInputDialog_InputTooLongMessage, 128);
                        }
                    }
                    return message;
                }
            });
        }

        @Override
        protected CellEditor getCellEditor(Object element) {
            return this.editor;
        }

        @Override
        protected boolean canEdit(Object element) {
            // Every row is editable; the validator limits the values.
            return true;
        }

        @Override
        protected Object getValue(Object element) {
            if (element instanceof ICpuPin) {
                if (isIdentifierEditor) {
                    return ((ICpuPin) element).getLabelIdentifier();
                }
                return ((ICpuPin) element).getLabel();
            }
            return null;

        }

        @Override
        protected void setValue(Object element, Object userValue) {
            if (userValue != null && element instanceof ICpuPin) {
                // in RAP, an invalid value cancels the editing
                if (Rap.isActive() && !UtilsText.isEmpty(this.editorValidator.isValid(userValue))) {
                    return;
                }
                ICpuPin pin = (ICpuPin) element;
                String oldValue;
                if (this.isIdentifierEditor) {
                    oldValue = pin.getLabelIdentifier();
                } else
                    oldValue = pin.getLabel();
                String newValue = String.valueOf(userValue);
                // store only a changed value
                if (!oldValue.equals(newValue)) {
                    if (isIdentifierEditor) {
                        pin.setLabelIdentifier(newValue);
                    } else
                        pin.setLabel(newValue);

                    IPEProject project = pin.getProject();
                    if (project instanceof ProjectPE) {
                        // The project is checked and invalidated after the change, the same as
                        // after the properties dialog.
                        project.checkProject();
                        ((ProjectPE) project).invalidate(true);
                    }
                    // Refreshes only the edited row.
                    this.pinsViewer.refresh(element);
                }
            }
        }
    }
}
