package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.IMouseWheelScrolledListener;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.FilterRoutingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.IListener;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinPeripheralSignalsDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinPropertiesDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinToExpansionHeaderDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinToExternalUserSignalDialog;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinsBGACoordsComparator;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignals;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.mux.view.FoldableMUXViewCreator;
import com.ralvelor.swtools.mux.view.searchbar.PinsSearchBar;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.preferences.IKEPreferenceListener;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.view.ToolView;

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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * Pins tab.
 */
public class PinsView extends ToolView {

	public static final @NonNull String ID = "com.ralvelor.swtools.mux.PinsView";

	// Pins model, reset on project reload
	IPinsModel pinsModel = null;

	// Fixed columns are used only on Windows outside of RAP, unless disabled by property
	static boolean isFixedColumnsEnabled = false;
	/**
	 * This is static, so it is shared by all PinsView instances and reflects the last
	 * createExternalUserSignalsColumn call.
	 */
	private static boolean externalUserSignalsCreated = false;
	static {
		// Fixed columns stay off when the property disables them, outside Windows, or in RAP.
		if (SWToolsProperties.isPropertyTrue("com.ralvelor.swtools.pins.fixed.columns.disable")
				|| !OSDetect.isWindows() || Rap.isActive()) {
			isFixedColumnsEnabled = false;
		} else {
			isFixedColumnsEnabled = true;
		}
	}

	// Main definitions
	TableViewer mainViewer;
	TableViewer fixedViewer;

	// Label and identifier columns, their visibility follows the preferences
	private TableViewerColumn pinLabelCol;
	private TableViewerColumn pinIdentifierCol;

	// Definition of the pin identifier column index
	private static final int IDENTIFIER_COLUMN_INDEX = 3;
	private static final int IDENTIFIER_COLUMN_INDEX_FIXED = 1;

	// Whether the main table shows a horizontal scroll bar
	boolean containsHorizontalBar;

	// Fields needed for Expansion Header and Connected board table columns
	int expansionHeaderFirstColumnIndex = 4;

	// Fields needed for External User Signals columns
	int externalUserSignalsColumnIndex = 4;

	// Fields needed for Peripheral solving
	int peripheralFirstColumnIndex = 4;

	protected boolean isPinLableVisible = true;

	// set to true if you need to highlight pins associated with selected component.
	private boolean doHighlighOnPinsViewRefresh;

	// set to true if the table pop-up menu is enabled
	protected boolean isTablePupupMenuEnabled;

	@Nullable
	PinsSearchBar searchBar;

	@NonNull PinFilter pinFilter = new PinFilter();
	// Definitions for filters
	@NonNull Set<ICPUDeviceWithImage.@NonNull IStatusForPinsTool> pinsStatusToShow = new HashSet<>(PinsSearchBar.allDevicesFilter);
	@NonNull Set<@NonNull SignalMode> modesToShow = new HashSet<>(PinsSearchBar.allModesFilter);
	@NonNull Set<@NonNull SignalDirection> directionsToShow = new HashSet<>(PinsSearchBar.allDirectionsFilter);
	@NonNull Set<@NonNull String> featuresToFilter = new HashSet<>();
	@NonNull StringBuilder textToSearch = new StringBuilder();

	// List for peripheral types of columns.
	@Nullable List<@NonNull String> peripheralTypes = null;
	@NonNull List<@NonNull String> mergedPeripheralTypes = new ArrayList<>();
	/**
	 * The title of the merged column. getPeriperalSignals matches this name to expand it into
	 * mergedPeripheralTypes.
	 */
	@NonNull static final String MERGED_PRPH_TYPES_NAME = "Other";
	// KEYs used to store data in Table
	@NonNull private static final String TABLE_LAST_CLICKED_ITEM = "lastClickedItem";
	@NonNull private static final String TABLE_LAST_CLICKED_COLUMN_INDEX = "lastClickedColumnIndex";
	@NonNull private static final String TABLE_FIRST_PERIPHERAL_COLUMN_INDEX = "firstPeripheralColumnIndex";
	@NonNull private static final String TABLE_EXPANSION_HEADER_BOARD_LIST = "expansionHeadersBoardsList";
	private static final char SPACE = ' ';

	// Listeners
	@Nullable PEProjectEventsAdapter projectListener;
	@Nullable private IListener compSelectedListener;
	@Nullable private IListener highlightingListener;
	@NonNull private HighlightingEventInfo highlightingInfo = new HighlightingEventInfo();
	@Nullable private IKEPreferenceListener preferencesListener;

	// Definition needed for Bold text in table cells
	@Nullable private Font boldStyleFont;

	// Definition needed for Italic text in peripheral cells
	@Nullable Font italicStyleFont;

	// it holds the last pinInfo highlighted from another view or tool
	private HighlightingEventInfo lastHighlightedPinInfo;

	// flag to check if the last highlight from pins came from another view or tool
	private boolean highlightUpdatedFromOtherView = false;

	/** Supplier to retrieve the selected functional group core */
	@NonNull
	private Supplier<@NonNull String> functionalGroupCoreSupplier = () -> {
		IComponent selectedComponent = FoldableMUXViewCreator.getInstance().getSelectedComponent();
		// With no selected component the core ID is the empty string.
		return selectedComponent != null ? selectedComponent.getSelectedCoreID() : "";
	};
		
	@Override
	public void createPartControl(Composite parent) {

		Composite defaultComposite = createDefaultComposite(parent);

		defaultComposite.setLayout(new FillLayout());

		Composite panel = new Composite(defaultComposite, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, false);
		panel.setLayout(gridLayout);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(panel, ID);
		SWTFactoryProxy.INSTANCE.setTestId(panel, "pinsPinsView");

		createPinsView(panel);

		createFonts();

		registerListeners();
	}

	@Override
	public void setFocus() {
		TableViewer mainViewerLoc = mainViewer;
		if (mainViewerLoc != null) {
			mainViewerLoc.getTable().setFocus();
			PeripheralsPinsUtils.highlight(mainViewerLoc.getSelection(), null);
		}
	}

	@Override
	public void dispose() {
		// dispose fonts to avoid memory leaks
		Font font = boldStyleFont;
		// Both fonts were created by this view and are disposed here with it.
		if (font != null) {
			font.dispose();
		}
		font = italicStyleFont;
		if (font != null) {
			font.dispose();
		}
		unregisterListeners();
		super.dispose();
	}

	/**
	 * Resets the search bar and restarts the pins searching.
	 */
	@Override
	protected void resetView() {
		// clear cached search bar events before resetting the search bar
		FoldableMUXViewCreator.getInstance().getConfigurationHelper().clearCachedSearchBarEvents();
		if (searchBar != null) {
			searchBar.resetSearchBar();
		}
		createPinSearchingJob();
	}

	private void createFonts() {
		TableViewer tableViewer = mainViewer;
		if (tableViewer != null) {
			Table table = tableViewer.getTable();
			Font font = table.getFont();
			// create bold font for routed pins
			boldStyleFont = FontDescriptor.createFrom(font).setHeight(FontFactory.getFontHeight(table) - 1)
					.setStyle(SWT.BOLD).createFont(font.getDevice());
			// create italic font for peripherals
			italicStyleFont = FontFactory.changeStyle(font, SWT.ITALIC);
		} else {
			assert false: "mainViewer shall be initialized when creating fonts.";
		}
	}

	private void registerListeners() {
		// Without a selected project no project listener is registered. The other listeners are
		// still added.
		ProjectPE selProjectToPreventNPE = FoldableMUXViewCreator.getInstance().getSelectedProject();
		// listen for project changes
		if (!Objects.isNull(selProjectToPreventNPE)) {
			projectListener = new PEProjectSynchronousEventsAdapter() {
				boolean isCpuPackageChanging;

				@Override
				public void cpuPackageChangeStart(IPEProject project) {
					isCpuPackageChanging = true;
				}

				@Override
				public void projectReloaded(IPEProject project) {
					// A reload rebuilds all columns, drops the cached model and scrolls both
					// tables back to the top.
					refresh(true, isExternalUserSignalsColumnVisibilityChanged(selProjectToPreventNPE));
					pinsModel = null;
					if (mainViewer == null) {
						return;
					}
					UIJobHelper.runNowOrInJob(() -> {
						// reset scrollbar position on project reload
						Table table = mainViewer.getTable();
						if (!table.isDisposed()) {
							table.setTopIndex(0);
						}
						if (fixedViewer != null) {
							table = fixedViewer.getTable();
							if (!table.isDisposed()) {
								table.setTopIndex(0);
							}
						}
					}, "Resetting scrollbar position", mainViewer.getTable().getDisplay());
				}

				@Override
				public void cpuPackageChangeEnd(IPEProject project) {
					refresh(true, true);
					isCpuPackageChanging = false;
				};

				@Override
				public void projectValidated(IPEProject project) {
					// Validation events are ignored while the CPU package changes and while the
					// project is being created or loaded. cpuPackageChangeEnd then rebuilds all
					// columns.
					if (!isCpuPackageChanging && !selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
						refresh(false, isExternalUserSignalsColumnVisibilityChanged(selProjectToPreventNPE));
					}
				}
			};
			selProjectToPreventNPE.addListener(projectListener);
			refresh(false, isExternalUserSignalsColumnVisibilityChanged(selProjectToPreventNPE));
		}
		// listen for selected component changes
		PeripheralsPinsConfiguration pinsConfiguration = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
		compSelectedListener = e -> refresh(false);
		pinsConfiguration.addListener(1, compSelectedListener);
		// listen for pin highlighting changes
		highlightingListener = event -> {
			if (event.object instanceof HighlightingEventInfo) {
				HighlightingEventInfo highlightInfo = (HighlightingEventInfo) event.object;
				Object orig = event.originator;
				// if the highlighting was updated in this view, just reset it to an empty HighlightingEventInfo
				if (orig != null && orig == this) {
					// keep the highlighting that came from another view so it can be reset on the next change
					if (this.highlightUpdatedFromOtherView) {
						this.lastHighlightedPinInfo = this.highlightingInfo;
						this.highlightUpdatedFromOtherView = false;
					}
					setHighlightingInfo(new HighlightingEventInfo());
				} else {
					setHighlightingInfo(highlightInfo);
					this.highlightUpdatedFromOtherView = true;
				}
			}
		};
		pinsConfiguration.addListener(2, highlightingListener);
		// Listen to scroll bar changes on the table
		if (mainViewer != null) {
			// On the first scroll after such a reset, the kept highlight is applied again and
			// dropped, so it is restored only once.
			Listener scrollChangeListener = event -> {
				// restores the highlighting kept from another view when the table is scrolled
				if (this.lastHighlightedPinInfo != null) {
					setHighlightingInfo(this.lastHighlightedPinInfo);
					this.lastHighlightedPinInfo = null;
				}
			};
			if (mainViewer.getTable().getVerticalBar() != null) {
				mainViewer.getTable().getVerticalBar().addListener(SWT.Selection, scrollChangeListener);
			}
			if (mainViewer.getTable().getHorizontalBar() != null) {
				mainViewer.getTable().getHorizontalBar().addListener(SWT.Selection, scrollChangeListener);
			}
		}
		// listen for changes in visibility settings of pin labels and identifiers
		TableViewer mainTableViewer = mainViewer;
		TableViewerColumn pinLabelColumn = pinLabelCol;
		TableViewerColumn pinIdentifierColumn = pinIdentifierCol;
		if (mainTableViewer != null && pinLabelColumn != null && pinIdentifierColumn != null) {
			// Preference changes may arrive off the UI thread, so the columns are updated in a UI
			// job. Redraw is suspended while both columns change.
			preferencesListener = () -> UIJobHelper.runUIJobSystem(() -> {
				boolean isPinLableVisibleNew = KEPreferences.isLabelIdentifierVisible();
				if (isPinLableVisible != isPinLableVisibleNew) {
					isPinLableVisible = isPinLableVisibleNew;
					mainTableViewer.getTable().setRedraw(false);
					TableColumn label = pinLabelColumn.getColumn();
					TableColumn identifier = pinIdentifierColumn.getColumn();
					ColumnCreatorHelper.setTableColumnVisible(label, isPinLableVisible);
					ColumnCreatorHelper.setTableColumnVisible(identifier, isPinLableVisible);
					mainTableViewer.getTable().setRedraw(true);
				}
			}, mainTableViewer.getTable().getDisplay());
			KEPreferences.addListener(preferencesListener);
		}
	}

	/**
	 * Check if the presence of the external user signals column should change
	 */
	boolean isExternalUserSignalsColumnVisibilityChanged (@NonNull ProjectPE project) {
		boolean shouldBePresent = false;
		shouldBePresent = project.getExternalUserSignals().getAll().size() > 0;
		// XOR: true when the column's existence (externalUserSignalsCreated) differs from whether
		// the project now has signals, in either direction.
		return externalUserSignalsCreated ^ shouldBePresent;
	}

	/**
	 * Sets highlighting information and updates the previously and newly highlighted items
	 */
	protected void setHighlightingInfo(@NonNull HighlightingEventInfo highlightingInfo) {
		HighlightingEventInfo lastHighlight = this.highlightingInfo;
		this.highlightingInfo = highlightingInfo;
		// Equal infos cause no work. Otherwise old and new source devices are both updated, so the
		// old ones lose the highlight and the new ones gain it.
		if (!lastHighlight.equals(highlightingInfo)) {
			Object[] itemsToClear = lastHighlight.getSourceDevices().toArray();
			Object[] itemsToHighlight = highlightingInfo.getSourceDevices().toArray();
			mainViewer.update(itemsToClear, null);
			mainViewer.update(itemsToHighlight, null);
			TableViewer fixedViewerLoc = fixedViewer;
			if (fixedViewerLoc != null) {
				fixedViewerLoc.update(itemsToClear, null);
				fixedViewerLoc.update(itemsToHighlight, null);
			}
		}
	}

	@NonNull
	Supplier<@NonNull HighlightingEventInfo> getHighlightingInfoProvider() {
		// The supplier reads the field on each call, so column providers always see the current
		// highlight.
		return () -> this.highlightingInfo;
	}

	// Unregister all listeners
	private void unregisterListeners() {
		ProjectPE selProjectToPreventNPE = FoldableMUXViewCreator.getInstance().getSelectedProject();
		if (projectListener != null && !Objects.isNull(selProjectToPreventNPE)) {
			selProjectToPreventNPE.removeListener(projectListener);
		}
		PeripheralsPinsConfiguration pinsConfiguration = FoldableMUXViewCreator.getInstance().getConfigurationHelper();
		IListener compSelListener = compSelectedListener;
		if (compSelListener != null) {
			pinsConfiguration.removeListener(compSelListener);
		}
		IListener highlightListener = highlightingListener;
		if (highlightListener != null) {
			pinsConfiguration.removeListener(highlightListener);
		}
		if (preferencesListener != null) {
			KEPreferences.removeListener(preferencesListener);
		}
	}

	/**
	 * Loads all relevant elements for the pins table
	 *
	 * @return the pins collection, null if not available
	 */
	private static @Nullable Collection<@NonNull ICpuPin> getInput() {
		List<@NonNull ICpuPin> pins = null;
		ProjectPE selProject = FoldableMUXViewCreator.getInstance().getSelectedProject();

		// Use HW proxy from selected project in a model.
		ICpuHWProxy proxy = selProject.getHWProxy();
		// The pins are copied into a new list before sorting by BGA coordinates, so the proxy's
		// collection is not reordered.
		Collection<@NonNull ICpuPin> proxyPins = proxy.getPins(5);
		pins = proxyPins != null ? new ArrayList<>(proxyPins) : null;
		if (pins != null) {
			Comparator<@NonNull ICpuPin> pinsComparator = new PinsBGACoordsComparator();
			Collections.sort(pins, pinsComparator);
		}
		return pins;
	}

	/**
	 * Returns true if the expansion headers and boards stored in the given {@code table} differ from the current ones of the project
	 */
	boolean expansionHeadersChanged(@NonNull Table table) {
		Object obj = table.getData(TABLE_EXPANSION_HEADER_BOARD_LIST);
		String tableHeaderNames = obj != null ? UtilsText.safeToString(obj) : "";
		// A table without stored data compares "" with the project's string. That string is ""
		// only when there are no expansion headers.
		return !tableHeaderNames.equals(buildExpansionHeadersBoardsData());
	}

	/**
	 * Returns a string representation of the project expansion headers and their connected boards, including their storages
	 */
	private static @NonNull String buildExpansionHeadersBoardsData() {
		ProjectPE projectPE = FoldableMUXViewCreator.getInstance().getSelectedProject();
		List<String> expansionDevices = new ArrayList<>();
		for (ExpansionHeader expansionHeader: projectPE.getExpansionHeaders()) {
			// The identity hash of each storage is appended, so replacing a header's or board's
			// storage object also counts as a change even when the texts stay the same.
			expansionDevices.add(expansionHeader.toString() + System.identityHashCode(expansionHeader.getHeaderStorage()));
			ConnectedExpansionBoard connectedBoard = projectPE.getConnectedExpansionBoard(expansionHeader.getFullName());
			if (connectedBoard != null) {
				expansionDevices.add(connectedBoard.toString() + System.identityHashCode(connectedBoard.getConnectedBoardStorage()));
			}
		}
		return String.join("; ", expansionDevices);
	}

	/**
	 * Refresh pins, peripherals and used pins table. Updates the contents of tables; variant columns are
	 * re-created only when needed.
	 * @param viewer
	 * 			TableViewer to be refreshed
	 * @param isFixedViewer
	 * 			Table(s) belonging to this viewer are synchronized with the "main" (non-fixed) viewer i.e. selection and vertical scroll (if enabled), this takes care of this.
	 * @param cpuVariantChanged
	 *         {@code true} to create new variant columns (e.g. needed if CPU variant was changed)
	 */
	private void refresh(@Nullable TableViewer viewer, boolean isFixedViewer, boolean cpuVariantChanged, boolean refreshExternalUserSignals) {
		if (viewer != null && !viewer.getTable().isDisposed()) {
			UIJobHelper.runUIJobSystem(() -> {
				if (!viewer.getTable().isDisposed()) {
					Collection<@NonNull ICpuPin> pins = getInput();
					// The header/board snapshot is stored only on the main table, so the fixed
					// viewer skips this check and relies on the other two flags.
					if (cpuVariantChanged || (!isFixedViewer && expansionHeadersChanged(viewer.getTable())) || refreshExternalUserSignals) {
						if (searchBar != null) {
							searchBar.updateButtonsState((Collection) pins);
						}
						if (isFixedViewer) {
							setFirstTwoColumnsWidth(viewer, pins);
						} else {
							createVariantColumns(viewer, fixedViewer, pins, getHighlightingInfoProvider());
						}
						viewer.refresh();
						viewer.getTable().redraw();
					} else {
						// Without pins there is nothing to update, and the custom look is not
						// applied either.
						if (pins == null) {
							return;
						}
						// update model if an automatic job is not scheduled
						if ((searchBar != null && searchBar.isSearchBarSet()) || viewer.getComparator() != null) {
							viewer.refresh();
						} else {
							viewer.update(pins.toArray(), null);
						}

						viewer.getTable().redraw();
						// The flag is set by togglePinsConfiguration and consumed once here, so
						// the highlight follows only the refresh caused by a toggle.
						if (doHighlighOnPinsViewRefresh) {
							PeripheralsPinsUtils.highlight(viewer.getSelection(), null);
							doHighlighOnPinsViewRefresh = false;
						}
					}
					setCustomLookToPinsTable();
				}
			}, viewer.getTable().getDisplay());
		}
	}

	/**
	 * Refresh pins, peripherals and used pins table.
	 *
	 * @param cpuVariantChanged
	 *            {@code true} to create new variant columns.
	 */
	void refresh(boolean cpuVariantChanged, boolean refreshExternalUserSignals) {
		refresh(mainViewer, false, cpuVariantChanged, refreshExternalUserSignals);
		if (isFixedColumnsEnabled) {
			refresh(fixedViewer, true, cpuVariantChanged, refreshExternalUserSignals);
		}
	}

	/**
	 * Refresh pins, peripherals and user signals column.
	 *
	 * @param cpuVariantChanged
	 *            {@code true} to create new variant columns (e.g. needed if CPU variant was changed).
	 */
	void refresh(boolean cpuVariantChanged) {
		ProjectPE project = FoldableMUXViewCreator.getInstance().getSelectedProject();
		// Once the external user signals column exists, every refresh rebuilds the variant
		// columns, even when nothing about the signals changed.
		boolean refreshExternalUserSignals =
				externalUserSignalsCreated || isExternalUserSignalsColumnVisibilityChanged(project);
		refresh(mainViewer, false, cpuVariantChanged, refreshExternalUserSignals);
		if (isFixedColumnsEnabled) {
			refresh(fixedViewer, true, cpuVariantChanged, refreshExternalUserSignals);
		}
	}

	/**
	 * Create UI elements
	 *
	 * @param parent
	 *            Parent.
	 */
	private void createPinsView(@NonNull Composite parent) {
		// create Search Bar for Pins Table
		PinsSearchBar searchBarLoc = new PinsSearchBar(parent, this.textToSearch, this::createPinSearchingJob, UtilsText.safeString(Messages.get().PinsView_pins));
		this.searchBar = searchBarLoc;
		searchBarLoc.setCachedSearchBarEvents(FoldableMUXViewCreator.getInstance().getConfigurationHelper().getCachedSearchBarEvents());

		// *****************************************************************************************************
		// Create table
		Composite pinsTableComposite = isFixedColumnsEnabled ? new Composite(parent, SWT.NONE) : parent;
		// The fixed viewer must be created first so it takes the left column of the two-column
		// layout.
		TableViewer fixedTableViewer = this.fixedViewer = isFixedColumnsEnabled ? createFixedViewer(pinsTableComposite) : null;
		TableViewer mainTableViewer = this.mainViewer = createMainViewer(pinsTableComposite);
		// Column indexes are stored on the tables before any column exists, so the column creators
		// can read the first peripheral index.
		updateVariantColumnIndexes(mainTableViewer, fixedTableViewer);
		Table mainTable = mainTableViewer.getTable();
		@NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider = getHighlightingInfoProvider();

		Collection<@NonNull ICpuPin> pins = getInput();

		if (fixedTableViewer != null) {
			adjustTablesHeight(pinsTableComposite, mainTableViewer);
			// Create columns for the non-variant information
			ColumnCreatorHelper.createPinNumberColumn(fixedTableViewer, mainTableViewer, highlightProvider, functionalGroupCoreSupplier);
			ColumnCreatorHelper.createPinNameColumn(fixedTableViewer, mainTableViewer, highlightProvider, functionalGroupCoreSupplier);
			setFirstTwoColumnsWidth(fixedTableViewer, pins);
		} else {
			// Create columns for the non-variant information
			ColumnCreatorHelper.createPinNumberColumn(mainTableViewer, null, highlightProvider, functionalGroupCoreSupplier);
			ColumnCreatorHelper.createPinNameColumn(mainTableViewer, null, highlightProvider, functionalGroupCoreSupplier);
		}
		pinLabelCol = ColumnCreatorHelper.createPinLabelColumn(mainTableViewer, fixedTableViewer, highlightProvider, functionalGroupCoreSupplier);
		pinIdentifierCol = ColumnCreatorHelper.createPinIdentifierColumn(mainTableViewer, fixedTableViewer, highlightProvider, functionalGroupCoreSupplier);

		// Create columns for the variant information
		createVariantColumns(mainTableViewer, fixedTableViewer, pins, highlightProvider);

		// Add interface handlers for the fixed viewer if it exists, and for the main viewer
		if (fixedTableViewer != null) {
			createKeyHandler(fixedTableViewer);
			createMouseHandler(fixedTableViewer);
			createResizeHandler(fixedTableViewer, mainTableViewer);
		}
		createKeyHandler(mainTableViewer);
		createMouseHandler(mainTableViewer);

		// Create cell coloring and decorating listeners
		if (!Rap.isActive()) {
			Listener cellColorListener = createEraseItemListener(mainTable);
			Listener infoDecoratorListener = createPaintItemListener();
			mainTable.addListener(SWT.EraseItem, cellColorListener);
			if (fixedTableViewer != null) {
				fixedTableViewer.getTable().addListener(SWT.EraseItem, cellColorListener);
				fixedTableViewer.getTable().addListener(SWT.PaintItem, infoDecoratorListener);
			} else {
				mainTable.addListener(SWT.PaintItem, infoDecoratorListener);
			}
		} else {
			// in RAP freeze the first two columns
			mainTable.setData("org.eclipse.rap.rwt.fixedColumns", 2);
		}

		// Pop-up menu
		createTableContextMenu(mainTableViewer);
		if (fixedTableViewer != null) {
			createTableContextMenu(fixedTableViewer);
			synchronizeTables(mainTable, fixedTableViewer.getTable());
		}
		setCustomLookToPinsTable();
		searchBarLoc.updateButtonsState((Collection) pins);
		this.isPinLableVisible = KEPreferences.isLabelIdentifierVisible();
	}

	private static void createExpansionHeaderBoardColumns(@NonNull TableViewer mainTableViewer, @Nullable TableViewer fixedTableViewer, @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider) {
		Table mainTable = mainTableViewer.getTable();
		// Expansion header & connected boards
		ProjectPE projectPE = FoldableMUXViewCreator.getInstance().getSelectedProject();
		for (ExpansionHeader expansionHeader: projectPE.getExpansionHeaders()) {
			ColumnCreatorHelper.createExpansionHeaderColumn(mainTableViewer, fixedTableViewer, expansionHeader, highlightProvider);
			ConnectedExpansionBoard connectedBoard = projectPE.getConnectedExpansionBoard(expansionHeader.getFullName());
			if (connectedBoard != null) {
				ColumnCreatorHelper.createExpansionBoardColumn(mainTableViewer,fixedTableViewer, connectedBoard, highlightProvider);
			}
		}
		// Store relevant expansion headers and boards information to the table,
		// so the columns are re-created only if an expansion header / connected board is added or removed
		mainTable.setData(TABLE_EXPANSION_HEADER_BOARD_LIST, buildExpansionHeadersBoardsData());
	}

	/**
	 * Creates an external signal user column
	 *
	 * @param mainTableViewer
	 * 			Main table viewer.
	 * @param fixedTableViewer
	 * 			Fixed table viewer (if isFixedColumnsEnabled)
	 */
	private static void createExternalUserSignalsColumn(@NonNull TableViewer mainTableViewer, @Nullable TableViewer fixedTableViewer, @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider) {
		ProjectPE projectPE = FoldableMUXViewCreator.getInstance().getSelectedProject();
		ExternalUserSignals signals = projectPE.getExternalUserSignals();
		// create external user signals column (only if there are external user signals)
		if (signals.getAll().size() > 0) {
			externalUserSignalsCreated = true;
			ColumnCreatorHelper.createExternalUserSignalsColumn(mainTableViewer, fixedTableViewer, signals, highlightProvider);
		} else {
			externalUserSignalsCreated = false;
		}
	}

	/**
	 * Creates all variant columns. May be called multiple times on changing CPU variant and physical connection list (handled signals of expansion boards).
	 *
	 * @param mainTableViewer
	 *            Main table viewer.
	 * @param fixedTableViewer
	 * 			  Fixed table viewer (if isFixedColumnsEnabled)
	 */
	private void createVariantColumns(@NonNull TableViewer mainTableViewer, @Nullable TableViewer fixedTableViewer, Collection<@NonNull ICpuPin> pins, @NonNull Supplier<@NonNull HighlightingEventInfo> highlightProvider) {
		Table mainTable = mainTableViewer.getTable();
		mainTable.setRedraw(false);
		mainTable.deselectAll();
		PinsView.setLastClickedColumnIndex(mainTable, -1);
		PinsView.setLastClickedItem(mainTable, null);
		// Columns are removed from externalUserSignalsColumnIndex onward. That index depends only
		// on the fixed-columns mode, so it is still valid before updateVariantColumnIndexes
		// recomputes the rest.
		ColumnCreatorHelper.removeVariantColumns(mainTable, this.externalUserSignalsColumnIndex);
		updateVariantColumnIndexes(mainTableViewer, fixedTableViewer);

		// Create external user signals column (only if there are external user signals)
		// After creating external user signals, ensure that the very next to external user signal
		// is where expansion headers should go
		createExternalUserSignalsColumn(mainTableViewer, fixedTableViewer, highlightProvider);

		// Create Expansion Headers and boards
		createExpansionHeaderBoardColumns(mainTableViewer, fixedTableViewer, highlightProvider);

		// Also refills mergedPeripheralTypes, which the peripheral columns and getPeriperalSignals
		// read to resolve the merged column.
		this.peripheralTypes = getPeripheralTypes(pins, this.mergedPeripheralTypes);
		ColumnCreatorHelper.createPrphTypeColumns(mainTableViewer, fixedTableViewer, searchBar, this.italicStyleFont, this.peripheralTypes, this.mergedPeripheralTypes, highlightProvider, this.functionalGroupCoreSupplier);

		boolean isSearchBarSet = searchBar != null && searchBar.isSearchBarSet();
		// Set input
		if (isSearchBarSet) {
			// remove references to items that will be deleted
			// cancel search job in case column width is changed and a column is removed
			Job[] jobs = Job.getJobManager().find(null);
			for (Job j : jobs) {
				if (j instanceof PinsSearchingJob) {
					j.cancel();
					break;
				}
			}
			mainViewer.removeFilter(pinFilter);
		}
		mainViewer.setInput(pins);

		// Initialize colum now
		int numColumns = mainTable.getColumnCount();
		@NonNull TableColumn[] columns = mainTable.getColumns();

		for (int i = 0; i < numColumns; i++) {
			TableColumn column = columns[i];
			assert column != null;

			// The two columns just before externalUserSignalsColumnIndex take their visibility
			// from isPinLableVisible instead of being packed.
			if (i == this.externalUserSignalsColumnIndex - 2 || i == this.externalUserSignalsColumnIndex - 1) {
				ColumnCreatorHelper.setTableColumnVisible(column, this.isPinLableVisible);
			} else {
				// In RAP every column except the first gets a fixed width of 110 instead of being
				// packed to its content.
				if (Rap.isActive() && i > 0) { // in RAP all columns except the first one get a fixed width
					column.setWidth(110);
				} else {
					ColumnCreatorHelper.packCheckWidth(column);
				}
			}
		}
		// Add changed filter if there is search criteria available
		if (isSearchBarSet) {
			// The filter is re-added and a new search job is scheduled 50 ms later to re-apply the
			// active search to the new columns.
			mainViewer.addFilter(pinFilter);
			PinsSearchingJob job = new PinsSearchingJob(mainViewer, fixedViewer, searchBar, pinFilter, this.peripheralTypes);
			job.setUser(false);
			job.schedule(50L);
		}
		mainTable.setRedraw(true);
	}

	private void updateVariantColumnIndexes(@NonNull TableViewer mainTableViewer, @Nullable TableViewer fixedTableViewer) {
		ProjectPE projectPE = FoldableMUXViewCreator.getInstance().getSelectedProject();

		// update indexes for columns of the main table
		int signalsColumnIndex = 0;
		if (isFixedColumnsEnabled) {
			signalsColumnIndex = IDENTIFIER_COLUMN_INDEX_FIXED;
		} else {
			signalsColumnIndex = IDENTIFIER_COLUMN_INDEX;
		}
		// The external user signals column directly follows the identifier column: index 4 in a
		// single table, index 2 in the main table when the fixed table holds number and name.
		this.externalUserSignalsColumnIndex = signalsColumnIndex + 1;
		// This index is based on the project's current signals, so it must be computed with the
		// same rule createExternalUserSignalsColumn uses, or clicks map to the wrong column.
		if (projectPE.getExternalUserSignals().getAll().size() > 0) {
			this.expansionHeaderFirstColumnIndex = this.externalUserSignalsColumnIndex + 1;
		} else {
			this.expansionHeaderFirstColumnIndex = this.externalUserSignalsColumnIndex;
		}
		// Peripheral columns follow the external user signals column, one column per expansion
		// header and one per connected board. For example, without fixed columns and with external
		// signals, the signals column is at 4 and headers start at 5. With 2 headers and 1
		// connected board, peripherals then start at 8.
		this.peripheralFirstColumnIndex = this.expansionHeaderFirstColumnIndex + projectPE.getExpansionHeaders().size() + projectPE.getConnectedExpansionBoards().size();
		setFirstPeripheralColumnIndex(mainTableViewer.getTable(), this.peripheralFirstColumnIndex);

		// update indexes for columns of the fixed table
		if (fixedTableViewer != null) {
			setFirstPeripheralColumnIndex(fixedTableViewer.getTable(), this.peripheralFirstColumnIndex);
		}
	}

	private static void synchronizeTables(Table mainTable, Table fixedTable) {
		// Main table rows take the item height of the fixed table
		mainTable.addListener(SWT.EraseItem, event -> event.height = fixedTable.getItemHeight());

		// Synchronize selection of items between the two tables
		fixedTable.addListener(SWT.Selection, event -> mainTable.setSelection(fixedTable.getSelectionIndices()));
		mainTable.addListener(SWT.Selection, event -> fixedTable.setSelection(mainTable.getSelectionIndices()));

		// Listen to vertical scrollbar selection and synchronize main table with fixed table
		mainTable.getVerticalBar().addListener(SWT.Selection, event -> fixedTable.setTopIndex(mainTable.getTopIndex()));

		// Mouse wheel scrolling on fixed table synchronizes main table to fixed table
		IMouseWheelScrolledListener wheelListener = e -> {
			// When aligned, the wheel scrolls the main table by e.count rows (a positive count
			// moves up) and the fixed table copies it. When not aligned, the fixed table just
			// resyncs.
			if (mainTable.getTopIndex() == fixedTable.getTopIndex()) {
				mainTable.setTopIndex((mainTable.getTopIndex() - e.count));
				fixedTable.setTopIndex(mainTable.getTopIndex());
			} else {
				fixedTable.setTopIndex(mainTable.getTopIndex());
			}
		};
		SWTFactoryProxy.INSTANCE.createMouseWheelListener(wheelListener, fixedTable);

		// Mouse move over either table also synchronizes the top index
		MouseMoveListener mouseMoveTablesSynchronizer = e -> {
			if (mainTable.getTopIndex() != fixedTable.getTopIndex()) {
				fixedTable.setTopIndex(mainTable.getTopIndex());
			}
		};
		SWTFactoryProxy.INSTANCE.addMouseMoveListener(fixedTable, mouseMoveTablesSynchronizer);
		SWTFactoryProxy.INSTANCE.addMouseMoveListener(mainTable, mouseMoveTablesSynchronizer);
	}

	private static @NonNull Listener createPaintItemListener() {
		// Listener that paints an additional table item decorator if there is a comment for the pin.
		return event -> {
			// Column 1 is the pin name in the fixed table and in a single table. That is why this
			// listener is added to the main table only when there is no fixed table.
			if (event.index == IDENTIFIER_COLUMN_INDEX_FIXED && event.item instanceof TableItem) {
				TableItem tableItem = (TableItem) event.item;
				Object source = tableItem.getData();
				if (source instanceof ICpuPin && !((ICpuPin) source).getComment().isEmpty()) {
					Image img = ToolsImages.getStatusDecoratorImg(0);
					event.gc.drawImage(img, event.x, event.y);
				}
			}
			// On Unix, repaint the image of selected items
			if (OSDetect.isUnix()
					&& ((event.detail & SWT.SELECTED) != 0)
					&& event.item instanceof TableItem) {
				TableItem tableItem = (TableItem) event.item;
				Image image = tableItem.getImage(event.index);
				if (image != null) {
					Rectangle rectangle = tableItem.getImageBounds(event.index);
					// Unix only: the cell image of selected rows is drawn again, 2 pixels below
					// its image bounds.
					event.gc.drawImage(image, rectangle.x, rectangle.y + 2);
				}
			}
		};
	}

	private @NonNull Listener createEraseItemListener(Table mainTable) {
		// Listener that paints cell background that corresponds associated routing info with that cell.
		return event -> {
			// On Windows, pre paint the cell background
			if (OSDetect.isWindows()) {
				// On Windows the cell is filled with the current background before any custom
				// painting.
				event.gc.fillRectangle (event.x, event.y, event.width, event.height);
			}
			if ((event.detail & SWT.SELECTED) == 0) {
				if ((event.detail & SWT.HOT) != 0) {
					int clientWidth = ((Composite) event.widget).getClientArea().width;
					GC gc = event.gc;
					Color oldForeground = gc.getForeground();
					Color oldBackground = gc.getBackground();
					// With foreground set to the background, the gradient becomes a solid fill
					// across the whole row. The original colors are restored afterwards.
					gc.setForeground(oldBackground);
					gc.fillGradientRectangle(0, event.y, clientWidth, event.height, true);
					gc.setForeground(oldForeground);
					gc.setBackground(oldBackground);
				}
			} else {
				TableItem lastClickedItm = getLastClickedItem((Table) event.widget);
				List<@NonNull String> periphTypes = this.peripheralTypes;
				if (lastClickedItm != null) {
					if (lastClickedItm.isDisposed()) {
						// A disposed item can still be stored after columns were rebuilt, so
						// painting stops for it.
						return;
					}
					Object source = lastClickedItm.getData();
					if (source instanceof @NonNull ICpuPin && periphTypes != null) {
						@NonNull ICpuPin pin = (@NonNull ICpuPin) source;
						Display display = mainTable.getDisplay();
						Color transparentColor = OSDetect.isMac() ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_list_BG") :  display.getSystemColor(SWT.COLOR_TRANSPARENT);
						int lastClickedColumnIndex = getLastClickedColumnIndex((Table) event.widget);
						// Peripheral columns color the clicked cell with the color of its signals.
						// Other cells of a selected row get the default foreground and transparent
						// background.
						if (lastClickedColumnIndex >= this.peripheralFirstColumnIndex) {
							String prphType = periphTypes.get(lastClickedColumnIndex - this.peripheralFirstColumnIndex);
							@NonNull List<@NonNull String> prphTypes = CollectionsUtils.asList(prphType);
							Collection<@NonNull IProcessorRoutableDevice> pinPrphSignals = getPeriperalSignals(pin, prphTypes, this.mergedPeripheralTypes, this.searchBar);
							if (!pinPrphSignals.isEmpty()) {
								Color lastClickedItemColor = PeripheralsPinsUtils.getDevicesColor(pinPrphSignals);
								Rectangle lastClickedBounds = lastClickedItm.getBounds(lastClickedColumnIndex);
								boolean isCurrLastClicked = lastClickedBounds.contains(event.x, event.y);
								int clientWidth = ((Composite) event.widget).getClientArea().width;
								GC gc = event.gc;
								if ((lastClickedItemColor != null) && isCurrLastClicked) { // last clicked item shall be colored
									gc.setBackground(lastClickedItemColor);
								} else {
									gc.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG"));
									gc.setBackground(transparentColor);
								}
								gc.fillRectangle(0, event.y, clientWidth, event.height);
							}
						} else if (lastClickedColumnIndex >= 0) {
							boolean isMainTable = lastClickedItm.getParent() == this.mainViewer.getTable();
							GC gc = event.gc;
							Color fgColor = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_FG");
							Color bgColor = transparentColor;
							// Column 1 is the pin name only in the fixed table or in a single
							// table. In the main table with fixed columns it is the identifier and
							// keeps the default colors.
							if ((isFixedColumnsEnabled && !isMainTable) || !isFixedColumnsEnabled) {
								if (lastClickedColumnIndex == 1) {
									ICPUDeviceWithImage.IStatusForPinsTool pinStatus = pin.getStatus(-1);
									// Statuses up to UNUSED count as not used and are drawn in
									// gray.
									if (pinStatus.compareTo(ICPUDeviceWithImage.IStatusForPinsTool.UNUSED) <= 0) { // pin not used: draw its text in gray
										fgColor = display.getSystemColor(SWT.COLOR_GRAY);
									} else {
										Rectangle lastClickedBounds = lastClickedItm.getBounds(lastClickedColumnIndex);
										boolean isCurrLastClicked = lastClickedBounds.contains(event.x, event.y);
										if (isCurrLastClicked) {
											// A routed pin gets the color of its devices as background
											bgColor = PeripheralsPinsUtils.getDevicesColor(CollectionsUtils.asList(pin));
											// getDevicesColor may return null, and the transparent
											// color is used then.
											if (bgColor == null) {
												bgColor = transparentColor;
											}
										}
									}
								}
							}
							gc.setForeground(fgColor);
							gc.setBackground(bgColor);
							int clientWidth = ((Composite) event.widget).getClientArea().width;
							gc.fillRectangle(0, event.y, clientWidth, event.height);
						}
					}
				}
				// The cell background was painted above, so the selected bit is cleared to stop
				// the native selection drawing over it.
				event.detail &= ~SWT.SELECTED; // background was painted above, keep painted text even for selected table rows
			}
		};
	}

	/**
	 * Adjusts Pins view columns height based on horizontal scroll bar visibility.
	 *
	 * @param parent
	 *            Parent
	 * @param mainTableViewer
	 *            Main TableViewer
	 */
	private void adjustTablesHeight(@NonNull Composite parent, @NonNull TableViewer mainTableViewer) {
		Table mainTable = mainTableViewer.getTable();
		// Store information if the pins table contains horizontal scroll bar
		this.containsHorizontalBar = mainTableViewer.getTable().getHorizontalBar().isVisible();

		Composite fixedSpaceComposite = new Composite(parent, SWT.NONE);
		// The spacer under the fixed table has the height of the main table's horizontal bar, so
		// the last rows of both tables end at the same height. The main table spans both grid
		// rows.
		GridDataFactory.swtDefaults().hint(1, this.containsHorizontalBar ? mainTable.getHorizontalBar().getSize().y : 0).indent(0, 0).applyTo(fixedSpaceComposite);
		GridData mainTableGridData = (GridData) mainTable.getLayoutData();
		assert mainTableGridData != null; // Value set before
		mainTableGridData.verticalSpan = 2;
		mainTable.setLayoutData(mainTableGridData);

		// When the horizontal scroll bar visibility changes, adjust the height of the space below the fixed table
		mainTable.addListener(SWT.EraseItem, e -> {
			boolean horizontalScrollbarVisible = mainTableViewer.getTable().getHorizontalBar().isVisible();
			if (horizontalScrollbarVisible != this.containsHorizontalBar) {
				GridData layoutData = (GridData) fixedSpaceComposite.getLayoutData();
				assert layoutData != null; // Value set before
				if (horizontalScrollbarVisible) {
					layoutData.heightHint = mainTable.getHorizontalBar().getSize().y;
				} else {
					layoutData.heightHint = 0;
				}
				fixedSpaceComposite.setLayoutData(layoutData);
				Composite parentComposite = fixedSpaceComposite.getParent();
				if (parentComposite != null) {
					parentComposite.layout();
				}
				this.containsHorizontalBar = horizontalScrollbarVisible;
			}
		});
	}

	private @NonNull TableViewer createFixedViewer(@NonNull Composite parent) {
		// NO_SCROLL: the fixed table only scrolls through synchronizeTables.
		TableViewer viewer = new TableViewer(parent, SWT.MULTI | SWT.NO_SCROLL | SWT.FULL_SELECTION);
		Table table = viewer.getTable();
		// The shared composite gets two grid columns: the fixed table, created first, sits left
		// and the main table right. Spacing is 1 pixel.
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 1;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.verticalSpacing = 0;
		parent.setLayout(layout);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.verticalAlignment = SWT.FILL;
		parent.setLayoutData(gridData);
		table.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true));
		table.setLayout(new GridLayout());
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		SWTFactoryProxy.INSTANCE.setTestId(table, "pinsPinViewFixedTable");
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.addFilter(this.pinFilter);
		createTableViewerEditor(viewer);
		return viewer;
	}

	private @NonNull TableViewer createMainViewer(@NonNull Composite parent) {
		TableViewer viewer = new TableViewer(parent, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION);
		Table table = viewer.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setLayout(new GridLayout());
		SWTFactoryProxy.INSTANCE.setTestId(table, "pinsPinViewTable");
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.addFilter(this.pinFilter);
		createTableViewerEditor(viewer);
		return viewer;
	}

	/**
	 * Items can be disposed when search filters add or remove columns. No bold font is applied
	 * until the project is updated.
	 */
	void setItemBoldStyle(@NonNull TableItem item, int columnIndex, @NonNull PeripheralsPinsConfiguration configuration) {
		// check if the item is already disposed, typically it happens when adding/removing columns from search bar filters
		if (item.isDisposed()) {
			return;
		}
		IPEProject prj = configuration.getSelectedProject();
		if (prj == null || !prj.isUpdated()) {
			return;
		}
		// Set bold font for the given column
		assert this.boldStyleFont != null; // fonts are created together with the view
		item.setFont(columnIndex, this.boldStyleFont);
	}

	private void createTableContextMenu(TableViewer tableViewer) {
		MenuManager menuMgr = new MenuManager();
		Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
		
		menuMgr.addMenuListener(m -> {
			// The menu is filled only when a right click or menu-detect over a row enabled it. The
			// flag is reset at the end, so each showing needs a new enable.
			if (isTablePupupMenuEnabled && tableViewer.getSelection() instanceof IStructuredSelection) {
				ICPUDeviceWithImage device = PeripheralsPinsUtils.getDeviceFromSelection(tableViewer.getSelection());
				if (device instanceof ICpuPin) {
					@NonNull ICpuPin pin = (ICpuPin) device;
					Table table = tableViewer.getTable();
					Shell shell = table.getShell();
					FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
					PeripheralsPinsConfiguration config = muxView.getConfigurationHelper();
					String actionRouteText = Messages.get().PinsView_RouteAction + "/" + Messages.get().PinsView_UnrouteAction;
					Collection<@NonNull IProcessorRoutableDevice> prphSignals = CollectionsUtils.emptyList();
					List<@NonNull String> periphTypes = this.peripheralTypes;
					TableItem lastClickedItem = PinsView.getLastClickedItem(table);
					int lastClickedColumnIndex = PinsView.getLastClickedColumnIndex(table);
					// An AtomicBoolean is used so the action below can read a value set after its
					// declaration.
					AtomicBoolean routed = new AtomicBoolean(true);
					if (lastClickedItem != null && lastClickedColumnIndex != -1 && periphTypes != null) {
						IComponent comp = config.getSelectedComponent();
						int compId = comp == null ? 0 : comp.getIDInt();
						@Nullable List<@NonNull String> prphTypes;
						// Left of the peripheral columns, null types means all routable signals of
						// the pin.
						if (lastClickedColumnIndex < this.peripheralFirstColumnIndex) {
							prphTypes = null;
						} else {
							String prphType = periphTypes.get(lastClickedColumnIndex - this.peripheralFirstColumnIndex);
							prphTypes = CollectionsUtils.asList(prphType);
						}
						prphSignals = getPeriperalSignals(pin, prphTypes, this.mergedPeripheralTypes, this.searchBar);
						if (!prphSignals.isEmpty()) {
							if (lastClickedColumnIndex >= this.peripheralFirstColumnIndex) {
								tableViewer.refresh(lastClickedItem);
							}
							// The label depends on how many signals are allocated to the selected
							// component: none gives Route, all give Unroute, a mix keeps
							// "Route/Unroute".
							long numOfAllocatedSignals = PeripheralsPinsUtils.getNumOfAllocatedSignals(prphSignals, compId);
							if (numOfAllocatedSignals == 0) {
								actionRouteText = Messages.get().PinsView_RouteAction;
								routed.set(false);
							} else if (numOfAllocatedSignals == prphSignals.size()){
								actionRouteText = Messages.get().PinsView_UnrouteAction;	
							}
						}
					}
					// Route/Unroute action
					Collection<@NonNull IProcessorRoutableDevice> pinPrphSignals = prphSignals; // need an effectively final variable
					Action actionRoute = new Action() {
						@Override
						public void run() {
							// nothing to do if no peripheral type found
							List<@NonNull String> prphTypes = periphTypes;
							if (prphTypes == null || pinPrphSignals.isEmpty() || lastClickedItem == null) {
								return;
							}
							String prphType = lastClickedColumnIndex >= peripheralFirstColumnIndex ? prphTypes.get(lastClickedColumnIndex - peripheralFirstColumnIndex) : null;

							// One signal is toggled directly, keeping its original direction for
							// the parallel-routing check when it was routed.
							if (pinPrphSignals.size() == 1) {
								IProcessorRoutableDevice pinPrphSignal = CollectionsUtils.get(pinPrphSignals, 0);
								boolean wasRouted = routed.get();
								String originalDirection = wasRouted ? config.getSelectedDirection(pinPrphSignal) : null;
								String newDirection = togglePinsConfiguration(pin, pinPrphSignal, () -> setItemBoldStyle(lastClickedItem, lastClickedColumnIndex, config));
								if (lastClickedColumnIndex >= peripheralFirstColumnIndex) {
									tableViewer.refresh(lastClickedItem);
								}
								String direction = wasRouted ? originalDirection : newDirection;
								config.checkParallelRouting(shell, pinPrphSignal, pin, direction, wasRouted);
							} else {
								PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
								// reset filtered configurations in routed pins view.
								muxView.setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", "pin_signal"));
								// Open dialog
								List<@NonNull String> prphTypes2 = prphType != null ? CollectionsUtils.asList(prphType) : null;
								Collection<@NonNull IProcessorRoutableDevice> allPinPrphSignals = PinsView.getPeriperalSignals(pin, prphTypes2, PinsView.this.mergedPeripheralTypes, null);
								boolean isSigListFiltered = pinPrphSignals.size() != allPinPrphSignals.size();		
								PinPeripheralSignalsDialog pinPerphSignalDialog = new PinPeripheralSignalsDialog(shell, pin, prphType, pinPrphSignals, isSigListFiltered, config);
								pinPerphSignalDialog.open();
								PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
							}
						}
					};
					actionRoute.setText(actionRouteText);
					// The route action is disabled when no signal matches, including when the
					// search filter removed all of them.
					actionRoute.setEnabled(!pinPrphSignals.isEmpty());
					m.add(actionRoute);
					// Highlight action
					Action actionHighlight = new Action() {
						@Override
						public void run() {
							PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null, false, false);
						}
					};
					actionHighlight.setText(Messages.get().PinsView_HighlightAction);
					m.add(actionHighlight);
					Action actionPinLabelAndIdentifier = new Action() {
						@Override
						public void run() {
							PinPropertiesDialog dialog = new PinPropertiesDialog(shell, pin);
							dialog.open();
							if (dialog.isPropertyModified()) {
								IPEProject project = pin.getProject();
								if (project instanceof ProjectPE) {
									project.checkProject();
									((ProjectPE) project).invalidate(true);
								}
							}
						}
					};
					actionPinLabelAndIdentifier.setText(Messages.get().PinsView_LabelAndIdentifier);
					m.add(actionPinLabelAndIdentifier);

					Action actionPinComment = new Action() {
						@Override
						public void run() {
							PinPropertiesDialog dialog = new PinPropertiesDialog(shell, pin);
							dialog.open();
							if (dialog.isPropertyModified()) {
								IPEProject project = pin.getProject();
								if (project instanceof ProjectPE) {
									project.checkProject();
									((ProjectPE) project).invalidate(true);
								}
							}
						}
					};
					actionPinComment.setText(Messages.get().PinsView_Comment);
					m.add(actionPinComment);
					// Connect action for external signals
					if (externalUserSignalsCreated && lastClickedColumnIndex == this.externalUserSignalsColumnIndex) {
						Action actionInvokeConnectDialog = new Action() {
							@Override
							public void run() {
									PinToExternalUserSignalDialog dialog = new PinToExternalUserSignalDialog(shell, muxView.getSelectedProject(), pin);
									int result = dialog.open();
									if (result == 0) {
										IPEProject project = pin.getProject();
										if (project instanceof ProjectPE) {
											project.checkProject();
											((ProjectPE) project).invalidate(true);
										}
									}
							}
						};
						actionInvokeConnectDialog.setText(com.ralvelor.swtools.utils.Messages.get().CommonMessage_Connect);
						m.add(actionInvokeConnectDialog);
					}
					// Connect action for expansion header signals
					if (lastClickedColumnIndex >= this.expansionHeaderFirstColumnIndex && lastClickedColumnIndex < this.peripheralFirstColumnIndex) {
						String expansionHeaderName = table.getColumn(lastClickedColumnIndex).getText();
						ExpansionHeader header = muxView.getSelectedProject().getExpansionHeader(expansionHeaderName);
						if (header != null) {
							IAction actionInvokeConnectDialog = ActionAnalyticsBuilder.action(() -> {
								PinToExpansionHeaderDialog dialog = new PinToExpansionHeaderDialog(shell, header, pin);
								dialog.open();
							})
								.text(com.ralvelor.swtools.utils.Messages.get().CommonMessage_Connect)
								.id("pinsPinsViewExpansionHeaderColumnConnectMenuOption")
								.build();
							m.add(actionInvokeConnectDialog);
						}
					}
					// Actions of the peripheral signals for the pin
					PeripheralsPinsUtils.addSelectFunctionActions(m, pinPrphSignals, config);
				}
			}
			this.isTablePupupMenuEnabled = false;
		});
		// The menu is emptied and rebuilt on every showing from the current last clicked cell.
		menuMgr.setRemoveAllWhenShown(true);
		tableViewer.getTable().setMenu(menu);
	}

	private static void createTableViewerEditor(TableViewer tableViewer) {
		TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(tableViewer, new FocusCellOwnerDrawHighlighter(tableViewer));
		ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(tableViewer) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				if (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL) {
					return true;
				} else if (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION
							&& ((MouseEvent) (Object) event.sourceEvent).button == 1) {
					return true;
				} else if (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED
							&& (event.keyCode == SWT.F2 || event.keyCode == SWT.CR || event.keyCode == SWT.SPACE)) {
					return true;
				} else if (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC) {
					return true;
				} else {
					return false;
				}
			}
		};
		// Tab moves across cells and cycles within a row, vertical tabbing moves between rows, and
		// the keyboard can activate the editor.
		int features = ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_CYCLE_IN_ROW | ColumnViewerEditor.TABBING_VERTICAL | ColumnViewerEditor.KEYBOARD_ACTIVATION;
		TableViewerEditor.create(tableViewer, focusCellManager, actSupport, features);
	}

	private static void createKeyHandler(@NonNull TableViewer tableViewer) {
		// Key listener for highlighting when user moves focus and selection with the keyboard
		tableViewer.getTable().addListener(SWT.KeyUp, e -> PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null));
	}

	private void createMouseHandler(@NonNull TableViewer tableViewer) {
		Table table = tableViewer.getTable();
		boolean isMainTable = tableViewer == this.mainViewer;

		tableViewer.getTable().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent e) {
				Point pt = new Point(e.x, e.y);
				// check if the user clicked on the scrollbar part, if so don't continue otherwise we will get null for item and column
				TableItem item = ((Table) e.widget).getItem(pt);
				if (item == null) {
					return;
				}
				PinsView.setLastClickedItem((Table) e.widget, item);
				// For buttons above 3 the item is still stored, but the column is reset to -1 so
				// neither menu nor clicks act on a cell.
				if (e.button > 3) {
					PinsView.setLastClickedColumnIndex((Table) e.widget, -1);
					return; // unsupported mouse button
				}
				Rectangle rect = null;
				int clickedColumnIndex = -1;
				// rect keeps the bounds of the last column tested even when no column matched, so
				// the -1 check below is what decides.
				for (int i = 0, n = table.getColumnCount(); i < n; i++) {
					rect = item.getBounds(i);
					if (rect.contains(pt)) {
						clickedColumnIndex = i;
						break;
					}
				}
				int lastClickedColumnIndex = clickedColumnIndex;
				PinsView.setLastClickedColumnIndex((Table) e.widget, lastClickedColumnIndex);

				// Nothing to do if no cell was clicked.
				if (lastClickedColumnIndex == -1 || rect == null) {
					return;
				}

				// Right click
				if (e.button != 1) {
					PinsView.this.isTablePupupMenuEnabled = true;
					return;
				}

				// Avoid double clicks
				if (e.count > 1) {
					return;
				}

				Object source = item.getData();
				if (!(source instanceof @NonNull ICpuPin)) {
					PeripheralsPinsUtils.highlight(null, null);
					return;
				}
				@NonNull ICpuPin pin = (@NonNull ICpuPin) source;

				// Calculate dimensions of the status image
				Image image = ToolsImages.getImage("icons/unrouted_pins.png");
				// Only clicks within the status image width at the left edge of the first column
				// toggle routing.
				int imageWidth = image == null ? 0 : image.getBounds().width;

				boolean isConfigurationAdded = false;
				FoldableMUXViewCreator muxView = FoldableMUXViewCreator.getInstance();
				IComponent pinConnect = muxView.getSelectedComponent();
				int compId = pinConnect == null ? 0 : pinConnect.getIDInt();
				ICPUDeviceWithImage.IStatusForPinsTool status = pin.getStatus(compId);
				// Statuses from USED_WITHOUT_PROBLEM upward count as routed for the selected
				// component, or for component 0 when none is selected.
				boolean routed = status.compareTo(ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM) >= 0;

				// Toggle configuration or highlight pin.
				@NonNull PeripheralsPinsConfiguration configurationHelper = muxView.getConfigurationHelper();
				if (lastClickedColumnIndex == 0) {
					// With fixed columns, the first column of the main table is the label, so a
					// click there only highlights.
					if (isFixedColumnsEnabled && isMainTable) { // with fixed columns the first column of the main table only highlights
						PeripheralsPinsUtils.highlight(tableViewer.getSelection(), pin);
						return;
					} else {
						if (e.x <= rect.x + imageWidth && e.x >= rect.x) {
							// UNUSABLE pins and views without peripheral columns never toggle from
							// the status image.
							if (status != ICPUDeviceWithImage.IStatusForPinsTool.UNUSABLE && PinsView.this.peripheralTypes != null) {
								Collection<@NonNull IProcessorRoutableDevice> pinPrphSignals = getPeriperalSignals(pin, null, PinsView.this.mergedPeripheralTypes, PinsView.this.searchBar);
								PeripheralsPinsUtils.highlight(tableViewer.getSelection(), pin);
								Shell shell = e.display.getActiveShell();
								if (shell != null && !pinPrphSignals.isEmpty()) {
									FoldableMUXViewCreator.getInstance().setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", "pin_signal"));
									// A single matching signal is toggled at once. Several signals
									// open the selection dialog instead.
									if (pinPrphSignals.size() == 1) {
										IProcessorRoutableDevice pinPrphSignal = CollectionsUtils.get(pinPrphSignals, 0);
										isConfigurationAdded = true;
										// The direction is read before toggling. For a routed pin
										// this pre-toggle direction is what checkParallelRouting
										// gets.
										String originalDirection = routed ? configurationHelper.getSelectedDirection(pinPrphSignal) : null;
										// toggle the pin configuration and set the same direction saved before configuration change (if routed)
										String newDirection = configure(e, pinPrphSignal, () -> PeripheralsPinsUtils.updateItemStatusIcon(item, muxView.getConfigurationHelper(), pinPrphSignal));
										String direction = routed ? originalDirection : newDirection;
										tableViewer.refresh(item);
										configurationHelper.checkParallelRouting(shell, pinPrphSignal, pin, direction, routed);
									} else {
										// Open dialog
										Collection<IProcessorRoutableDevice> allPinPrphSignals = PinsView.getPeriperalSignals(pin, null, PinsView.this.mergedPeripheralTypes, null);
										// The list is reported as filtered when the search bar
										// removed any signal. This is found by comparing with the
										// unfiltered result (no search bar).
										boolean isSigListFiltered = pinPrphSignals.size() != allPinPrphSignals.size();
										PinPeripheralSignalsDialog pinPerphSignalDialog = new PinPeripheralSignalsDialog(shell, pin, null, pinPrphSignals, isSigListFiltered, configurationHelper);
										pinPerphSignalDialog.open();
									}
								}
							}
						}
					}
				} else if (lastClickedColumnIndex >= PinsView.this.peripheralFirstColumnIndex && PinsView.this.peripheralTypes != null) {
					String prphType = PinsView.this.peripheralTypes.get(lastClickedColumnIndex - PinsView.this.peripheralFirstColumnIndex);
					@NonNull List<@NonNull String> prphTypes = CollectionsUtils.asList(prphType);
					Collection<@NonNull IProcessorRoutableDevice> pinPrphSignals = getPeriperalSignals(pin, prphTypes, PinsView.this.mergedPeripheralTypes, PinsView.this.searchBar);
					Shell shell = e.display.getActiveShell();
					if (!pinPrphSignals.isEmpty()) {
						if (pinPrphSignals.size() == 1) {
							IProcessorRoutableDevice pinPrphSignal = CollectionsUtils.get(pinPrphSignals, 0);
							isConfigurationAdded = true;
							String originalDirection = routed ? configurationHelper.getSelectedDirection(pinPrphSignal) : null;
							// toggle the pin configuration and set the same direction saved before configuration change (if routed)
							String newDirection = configure(e, pinPrphSignal, () -> setItemBoldStyle(item, lastClickedColumnIndex, muxView.getConfigurationHelper()));
							String direction = routed ? originalDirection : newDirection;
							tableViewer.refresh(item);
							configurationHelper.checkParallelRouting(shell, pinPrphSignal, pin, direction, routed);
							// The other table also shows this pin, so it is refreshed to show the
							// new routing state.
							if (isFixedColumnsEnabled) {
								if (isMainTable) {				
									PinsView.this.fixedViewer.refresh();
								} else {
									PinsView.this.mainViewer.refresh();
								}
							}
						} else {
							PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
							// Open dialog
							if (shell != null) {
								FoldableMUXViewCreator.getInstance().setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", "pin_signal"));
								Collection<IProcessorRoutableDevice> allPinPrphSignals = PinsView.getPeriperalSignals(pin, prphTypes, PinsView.this.mergedPeripheralTypes, null);
								boolean isSigListFiltered = pinPrphSignals.size() != allPinPrphSignals.size();
								PinPeripheralSignalsDialog pinPerphSignalDialog = new PinPeripheralSignalsDialog(shell, pin, prphType, pinPrphSignals, isSigListFiltered, muxView.getConfigurationHelper());
								pinPerphSignalDialog.open();
							}
						}
					}
				}
				else if (isMainTable && PinsView.externalUserSignalsCreated && clickedColumnIndex == PinsView.this.externalUserSignalsColumnIndex) {
					Shell shell = e.display.getActiveShell();
					if (shell != null) {
						PinToExternalUserSignalDialog dialog = new PinToExternalUserSignalDialog(shell, muxView.getSelectedProject(), pin);
						dialog.open();
					}
				}

				// A single toggle already highlighted inside togglePinsConfiguration, so the pin
				// is highlighted here only otherwise.
				if (!isConfigurationAdded) {
					PeripheralsPinsUtils.highlight(tableViewer.getSelection(), pin);
				}
			}

			/**
			 * Toggles signal configuration.
			 */
			private @Nullable String configure(@NonNull MouseEvent e, @NonNull IProcessorRoutableDevice pinPrphSignal, Runnable itemUpdate) {
				// The item is looked up again at the event point and stored as the last clicked
				// item before toggling.
				TableItem item = ((Table) e.widget).getItem(new Point(e.x, e.y));
				PinsView.setLastClickedItem((Table) e.widget, item);
				if (item != null) {
					Object source = item.getData();
					if (source instanceof ICpuPin) {
						return PinsView.this.togglePinsConfiguration((ICpuPin) source, pinPrphSignal, itemUpdate);
					}
				}
				return null;
			}
		});

		tableViewer.getTable().addMenuDetectListener(e -> {
			// Menu-detect coordinates are display-relative and are mapped to the table before
			// hit-testing.
			Point curLoc = table.getDisplay().map(null, table, new Point(e.x, e.y));
			assert curLoc != null; // From parameters
			// The popup is enabled only when the menu was requested over a row.
			PinsView.this.isTablePupupMenuEnabled = ((Table) e.getSource()).getItem(curLoc) != null;
		});
	}

	private static void createResizeHandler(@NonNull TableViewer fixedTableViewer, @NonNull TableViewer mainTableViewer) {
		Table fixedTable = fixedTableViewer.getTable();
		Table mainTable = mainTableViewer.getTable();

		for (TableColumn c : fixedTable.getColumns()) {
			c.addControlListener(new ControlAdapter() {
				@Override
				public void controlResized(ControlEvent e) {
					// The fixed table shrinks to the sum of its column widths. The main table is
					// placed 1 pixel to its right, matching the horizontal spacing of the layout.
					int ftWidth = getColumnWidthsSum(fixedTable.getColumns());
					int ftHeight = fixedTable.getBounds().height;
					int mtWidth= mainTable.getBounds().width;
					int mtHeight = mainTable.getBounds().height;
					fixedTable.setBounds(new Rectangle(0, 0, ftWidth, ftHeight));
					mainTable.setBounds(new Rectangle(ftWidth + 1, 0, mtWidth, mtHeight));
				}
			});
		}
	}

	private static int getColumnWidthsSum(TableColumn[] cols) {
		int sum = 0;
		for (TableColumn col : cols) {
			sum += col.getWidth();
		}
		return sum;
	}

	// Packs the first column according to the length of the largest column entry, sets the second column to be visible
	public void setFirstTwoColumnsWidth(@NonNull TableViewer viewer, @Nullable Collection<@NonNull ICpuPin> pins) {
		Table table = viewer.getTable();
		table.setRedraw(false);
		table.deselectAll();
		PinsView.setLastClickedColumnIndex(table, -1);
		PinsView.setLastClickedItem(table, null);
		boolean isSearchBarSet = searchBar != null && searchBar.isSearchBarSet();
		// Set input
		if (isSearchBarSet) {
			// remove references to items that will be deleted
			// cancel search job in case column width is changed and a column is removed
			Job[] jobs = Job.getJobManager().find(null);
			for (Job j : jobs) {
				if (j instanceof PinsSearchingJob) {
					j.cancel();
					break;
				}
			}
			viewer.removeFilter(pinFilter);
		}
		// While a search is active, the filter is removed first, so every pin is measured, not
		// only the matches.
		viewer.setInput(pins);
		TableColumn pinNumberCol = table.getColumn(0);
		int longestCellWidth = 0;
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
		Image unroutedPinImage = ToolsImages.getImage("icons/unrouted_pins.png");
		int unroutedPinImageWidth = unroutedPinImage != null ? unroutedPinImage.getBounds().width : 0;
		// Width = status image + longest pin number text + 10, capped at 110. For example, 16 + 60
		// + 10 = 86, but text of 100 gives 126, which is capped to 110.
		int columnWidth = unroutedPinImageWidth + longestCellWidth + 10;
		pinNumberCol.setWidth(columnWidth < 110 ? columnWidth : 110); // 110 is max number column width
		TableColumn pinNameCol = table.getColumn(1);
		ColumnCreatorHelper.setTableColumnVisible(pinNameCol, true);

		if (isSearchBarSet) {
			// Add changed filter if there is search criteria available
			viewer.addFilter(pinFilter);
			PinsSearchingJob job = new PinsSearchingJob(mainViewer, fixedViewer, searchBar, pinFilter, this.peripheralTypes);
			job.setUser(false);
			job.schedule(50L);
		}

		table.setRedraw(true);
		Composite parentComposite = table.getParent();
		if (parentComposite != null) {
			parentComposite.layout();
		}
	}

	/** Toggles routing of the given signal on the given pin and returns the selected direction. */
	@Nullable
	String togglePinsConfiguration(@NonNull ICpuPin pin, @NonNull IProcessorRoutableDevice pinPrphSignal, Runnable itemUpdate) {
		// Highlight the selection on the next refresh of the view
		this.doHighlighOnPinsViewRefresh = true;

		// reset filtered configurations in routed pins view.
		FoldableMUXViewCreator.getInstance().setRoutedPinsFilterExpression(new FilterRoutingEventInfo("", "pin_signal"));

		// pass the pin from the row together with the signal
		String selectedDirection = FoldableMUXViewCreator.getInstance().getConfigurationHelper().togglePinSignalConfiguration(pinPrphSignal, pin.getId(), null, itemUpdate);

		// highlight pins if there is another currently selected pin.
		PeripheralsPinsUtils.highlight(this.mainViewer.getSelection(), null);
		
		// Returns whatever togglePinSignalConfiguration selected, null included.
		return selectedDirection;
	}

	/**
	 * Method to set specific look of tables
	 */
	private void setCustomLookToPinsTable() {
		if (this.mainViewer != null) {
			Table table = this.mainViewer.getTable();
			// Check if table is disposed
			if (table.isDisposed()) {
				return;
			}

			for (TableItem t : table.getItems()) {
				// The RAP custom variant is set on every item each time, since items can be
				// re-created by refreshes.
				t.setData(Objects.requireNonNull("org.eclipse.rap.rwt.customVariant"), "pinTable");
			}
			// Fixed columns being enabled means fixedViewer was created in createPinsView.
			if (isFixedColumnsEnabled == true) {
				Table fixedTable = this.fixedViewer.getTable();
				// Check if table is disposed
				if (fixedTable.isDisposed()) {
					return;
				}

				for (TableItem t : fixedTable.getItems()) {
					t.setData(Objects.requireNonNull("org.eclipse.rap.rwt.customVariant"), "pinTable");
				}
			}
		}
	}

	static @Nullable List<@NonNull String> getPeripheralTypes(@Nullable Collection<@NonNull ICpuPin> pins, @NonNull List<@NonNull String> mergedPeripheralTypes) {
		if (pins != null) {
			// mergedPeripheralTypes is an output parameter and is cleared and refilled here. When
			// pins is null it is left untouched.
			mergedPeripheralTypes.clear();
			// Count pins per peripheral type and sort descending by the count
			Map<@NonNull String, @NonNull Integer> peripheralTypesMap = new HashMap<>();
			for (ICpuPin pin : pins) {
				assert pin != null;
				Collection<@NonNull String> prphTypes = pin.getRoutablePeriperalTypes();
				if (prphTypes != null) {
					for (@NonNull String prphType : prphTypes) {
						Collection<IProcessorRoutableDevice> prphSignals = pin.getPeriperalSignals(prphType);
						// Types listed for a pin but without signals are not counted, so they
						// never produce an empty column.
						if (!prphSignals.isEmpty()) { // Report routable peripherals only.
							Integer numOfPins = peripheralTypesMap.get(prphType);
							if (numOfPins == null) {
								numOfPins = 0;
							}
							int value = numOfPins;
							value++;
							numOfPins = value;
							peripheralTypesMap.put(prphType, numOfPins);
						}
					}
				}
			}
			// No pin has any routable peripheral signal, so there are no peripheral columns. The
			// callers treat null peripheralTypes as "no peripheral actions".
			if (peripheralTypesMap.isEmpty()) {
				return null;
			}
			// "n/a" is taken out before ranking, so it never gets its own column. It is appended
			// after the other merged types, and its presence alone forces the merged column to
			// exist.
			@Nullable Integer naPeripheral = peripheralTypesMap.containsKey("n/a") ? peripheralTypesMap.remove("n/a") : null; // n/a peripherals shall be always the last ones
			List<Map.Entry<@NonNull String, @NonNull Integer>> list = new ArrayList<>(peripheralTypesMap.entrySet());
			//@formatter:off
			final class ValueComparator implements Comparator<Map.Entry<String, Integer>> { 
			    @Override
                public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
			        // Compares o2 to o1, so the most widely routable types come first. Ties keep
			        // the HashMap iteration order, which is not defined.
			        return o2.getValue().compareTo(Objects.requireNonNull(o1.getValue()));
			    }
			}
			final ValueComparator valueComparator = new ValueComparator();
			Collections.sort(list, valueComparator);
			//@formatter:on
			// Columns for peripherals which are used very rarely are not added.
			List<@NonNull String> peripheralTypes = new ArrayList<>();
			// A threshold of 0 keeps every counted type, because the map only holds types with at
			// least one pin.
			int minNumRoutablePinsForPrphColumn = 0;
			// Only if there are more than 20 peripheral types, the rarely used ones are merged into one column.
			if (list.size() > 20) {
				// With more than 20 peripheral types, a type needs more than size/6 - 2 pins to
				// get its own column. For example, 30 types give 30 / 6 - 2 = 3, so types routable
				// on 3 pins or fewer go into the merged column. 21 types give a threshold of 1.
				minNumRoutablePinsForPrphColumn = list.size() / 6 - 2;
			}
			for (Map.Entry<@NonNull String, @NonNull Integer> item : list) {
				// The comparison is strict, so a type whose count equals the threshold is merged
				// rather than given a column.
				if (item.getValue() > minNumRoutablePinsForPrphColumn) {
					peripheralTypes.add(item.getKey());
				} else {
					mergedPeripheralTypes.add(item.getKey());
				}
			}
			if (naPeripheral != null) {
				// Add n/a peripheral last
				mergedPeripheralTypes.add("n/a");
			}
			if (!mergedPeripheralTypes.isEmpty()) {
				// The merged column is always the last peripheral column. A column index maps to
				// its type as peripheralTypes.get(index - peripheralFirstColumnIndex).
				peripheralTypes.add(MERGED_PRPH_TYPES_NAME);
			}
			return peripheralTypes;
		}
		return null;
	}

	@NonNull
	static Collection<@NonNull IProcessorRoutableDevice> getPeriperalSignals(@NonNull ICpuPin pin, @Nullable List<@NonNull String> peripheralTypes, @NonNull List<@NonNull String> mergedPeripheralTypes, @Nullable PinsSearchBar searchBar) {
		Collection<@NonNull IProcessorRoutableDevice> prphSignals;
		String prphType = null;
		// null types: all routable signals of the pin. A single "Other": the union of all merged
		// types. Several types: their union plus all merged types. One ordinary type: that type
		// only.
		if (peripheralTypes == null) {
			prphSignals = pin.getRoutableSignals();
		} else {
			if (peripheralTypes.size() == 1) {
				prphType = peripheralTypes.get(0);
			}
			if (MERGED_PRPH_TYPES_NAME.equals(prphType)) {
				prphSignals = new ArrayList<>();
				for (@NonNull String mergedPeripheralType : mergedPeripheralTypes) {
					prphSignals.addAll(pin.getPeriperalSignals(mergedPeripheralType));
				}
			} else if (prphType == null) {
				prphSignals = new ArrayList<>();
				for (String periphType : peripheralTypes) {
					assert periphType != null;
					prphSignals.addAll(pin.getPeriperalSignals(periphType));
				}
				// also add merged ones, so no functions are lost when signals are filtered
				for (@NonNull String mergedPeripheralType : mergedPeripheralTypes) {
					prphSignals.addAll(pin.getPeriperalSignals(mergedPeripheralType));
				}
			}
			else {
				prphSignals = pin.getPeriperalSignals(prphType);
			}
		}

		// With no signals a shared empty list is returned. With an active signal filter a new
		// filtered list is returned.
		if (!prphSignals.isEmpty()) {
			// apply search bar Peripheral filter
			if (searchBar != null && searchBar.isSignalFilterSet()) {
				return prphSignals.stream().filter(searchBar::signalMatches).collect(Collectors.toList());
			} else {
				return prphSignals;
			}
		} else {
			return CollectionsUtils.emptyList();
		}
	}

	static @Nullable TableItem getLastClickedItem(@Nullable Table table) {
		Object data = table != null ? table.getData(TABLE_LAST_CLICKED_ITEM) : null;
		return data instanceof TableItem ? (TableItem) data : null;
	}

	static void setLastClickedItem(@Nullable Table table, @Nullable TableItem item) {
		if (table != null) {
			table.setData(TABLE_LAST_CLICKED_ITEM, item);
		}
	}

	static int getLastClickedColumnIndex(@Nullable Table table) {
		Object data = table != null ? table.getData(TABLE_LAST_CLICKED_COLUMN_INDEX) : null;
		// A missing or non-integer value reads as -1, meaning no column.
		return data instanceof Integer ? (int) data : -1;
	}

	static void setLastClickedColumnIndex(@Nullable Table table, int index) {
		if (table != null) {
			table.setData(TABLE_LAST_CLICKED_COLUMN_INDEX, index);
		}
	}

	static int getFirstPeripheralColumnIndex(@Nullable Table table) {
		Object data = table != null ? table.getData(TABLE_FIRST_PERIPHERAL_COLUMN_INDEX) : null;
		return data instanceof Integer ? (int) data : -1;
	}

	static void setFirstPeripheralColumnIndex(@Nullable Table table, int index) {
		if (table != null) {
			table.setData(TABLE_FIRST_PERIPHERAL_COLUMN_INDEX, index);
		}
	}

	/** Creates a new PinsSearchingJob and schedules it in 50 ms. */
	void createPinSearchingJob() {
		Job[] jobs = Job.getJobManager().find(null);
		// Only the first PinsSearchingJob found is cancelled. The 50 ms delay lets a quick
		// following call cancel this job before it runs.
		for (Job j : jobs) { // allow only one active search job for the view at one time.
			if (j instanceof PinsSearchingJob) {
				j.cancel();
				break;
			}
		}
		Job job = new PinsSearchingJob(this.mainViewer, this.fixedViewer, this.searchBar, this.pinFilter, this.peripheralTypes);
		job.setUser(false);
		job.schedule(50L);
	}

}
