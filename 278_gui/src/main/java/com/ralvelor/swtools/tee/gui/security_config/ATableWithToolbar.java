/*
 * A base class for a titled table panel, built on a Nebula grid viewer, with optional add and
 * remove buttons in its header and sort state remembered between sessions. The constructor builds
 * the header composite, then the viewer and its columns through createTableViewer, restores the
 * saved sort, sets the input and adds the toolbar. Subclasses describe columns as
 * IGridVerticalItem lists, whose columns pass through setupTableColumn, and they implement addItem
 * and removeItems. Header clicks route through switchSortColumn, changeColumnSort and saveSort,
 * and storageKeyPrefix keeps the storage keys of each table apart.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.ui.utils.GcUtils;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.widgets.CompositeWithHeader;
import com.ralvelor.swtools.utils.storage.StorageHelper;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.jface.gridviewer.GridColumnLayout;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridColumnGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

public abstract class ATableWithToolbar {

	protected static final String STORAGE_SORT_DIR = "_sort_dir";
	protected static final String STORAGE_SORT_COLUMN = "_sort_column";
	protected static final String USER_COL_TYPE = "col_type";

	private static final String MEMORY_REGION = Messages.get().TableWithToolbar_Tooltip_Memory_Region;

	protected final StorageHelper storageHelper = new StorageHelper(7);

	final String storageKeyPrefix;

	/**
	 * Columns keyed by type in enum order, filled once by createTableViewer; when two vertical
	 * items return the same type, the later column wins.
	 */
	Map<ColumnType, GridViewerColumn> columns;

	/**
	 * Em width cached on first use by computeColumnWidthUnitSize, so every column minimum of this
	 * table uses the same unit.
	 */
	@Nullable
	private Integer emWidth;

	/**
	 * Whether clicking a column header changes and saves the sort
	 */
	private final boolean sortable;

	private final CompositeWithHeader mainComposite;

	private final GridTableViewer tableViewer;

	protected ATableWithToolbar(Composite parent, String storageKeyPrefix, String testId, String title,
			List<IGridVerticalItem> verticalItem, boolean showToolbar, boolean sortable, int style,
			@Nullable Object input) {
		// Both fields must be assigned before createTableViewer runs, because column setup reads
		// sortable and sort restoration reads storageKeyPrefix. createTableViewer and
		// createHeaderToolbar can be overridden and run inside this constructor, so subclass
		// overrides execute before subclass fields are initialized.
		this.sortable = sortable;
		this.storageKeyPrefix = storageKeyPrefix;
		// Horizontal scrolling is always added to whatever style the caller passes.
		style |= SWT.H_SCROLL;

		mainComposite = new CompositeWithHeader(parent, title);

		CollectionsUtils.Pair<GridTableViewer, Map<ColumnType, GridViewerColumn>> tableAndColumns = createTableViewer(
				mainComposite.getContentComposite(), verticalItem, style);

		tableViewer = tableAndColumns.getFirst();
		columns = tableAndColumns.getSecond();

		// The input is set after the saved comparator is installed, so the first display is
		// already in the restored order.
		tableViewer.setInput(input);

		if (showToolbar) {
			createHeaderToolbar();
		}
		SWTFactoryProxy.INSTANCE.setTestId(tableViewer.getGrid(), testId);

	}

	public GridTableViewer getTableViewer() {
		return tableViewer;
	}

	public Grid getGrid() {
		return tableViewer.getGrid();
	}

	public static Composite createTableComposite(Composite parent) {
		Composite tableComposite = new Composite(parent, 4);
		tableComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		tableComposite.setLayout(GridLayoutFactory.fillDefaults().margins(0, 0).spacing(0, 0).create());

		return tableComposite;
	}

	/**
	 * Class can provide Own EdittingSupport for columns.
	 */
	protected @Nullable EditingSupport createEdditingSupport(ColumnType colType, ColumnViewer columnViewer,
			GridTableViewer curTableViewer) {
		// The default delegates to the column type; returning null leaves the column read-only.
		return colType.createEditingSupport(columnViewer, curTableViewer.getGrid());
	}

	protected GridViewerColumn createTableColumn(GridColumnGroup group, GridTableViewer gridViewer, ColumnType colType) {

		// The grid column is created inside the group so that its header sits under the group
		// title.
		GridColumn column = new GridColumn(group, SWT.NONE);
		GridViewerColumn tableViewerColumn = new GridViewerColumn(gridViewer, column);

		return setupTableColumn(gridViewer, tableViewerColumn, colType);
	}

	protected GridViewerColumn createTableColumn(GridTableViewer gridViewer, ColumnType colType) {

		return setupTableColumn(gridViewer, new GridViewerColumn(gridViewer, SWT.NONE), colType);
	}

	/**
	 * Is assumed that column has Grid column
	 */
	private GridViewerColumn setupTableColumn(GridTableViewer curTableViewer, GridViewerColumn tableViewerColumn,
			ColumnType colType) {

		GridColumn column = tableViewerColumn.getColumn();

		// The column type is stored on the widget so that createTableViewer can recover it from a
		// bare grid index when restoring the sort.
		column.setData(USER_COL_TYPE, colType);
		column.setText(colType.getTitle());
		column.setHeaderTooltip(colType.getDescription());
		column.setMoveable(true);

		Integer minSize = colType.getMinSize();
		if (minSize != null) {
			// The minimum width is counted in em units, for example a minimum size of 10 with an
			// em width of 8 pixels gives 80 pixels.
			column.setMinimumWidth(minSize * computeColumnWidthUnitSize(curTableViewer.getGrid()));
		}
		// The column is packed before the layout data is built, because both branches below derive
		// their sizes from the packed width.
		column.pack();
		// The same label provider instance feeds both the cell text and the sort comparator, so
		// sorting follows the getSortString values of the displayed provider.
		GridColumnsHelper.SortableColumnLabelProvider labelProvider = colType.createLabelProvider();
		if (sortable) {
			// The listener is registered only for sortable tables, so header clicks on other
			// tables neither sort nor write to storage.
			column.addListener(SWT.Selection, event -> {
				Grid table = curTableViewer.getGrid();

				int dir = switchSortColumn(table, column);
				changeColumnSort(dir, colType, curTableViewer, labelProvider);

				// The new direction is applied after switchSortColumn has read the old state,
				// because that method decides the next direction from the current sort marker.
				column.setSort(dir);

				// save the selection...
				saveSort(storageHelper, storageKeyPrefix, table.indexOf(column), dir);

			});
		}
		tableViewerColumn.setLabelProvider(labelProvider);
		ColumnViewer columnViewer = tableViewerColumn.getViewer();
		assert columnViewer != null;

		tableViewerColumn.setEditingSupport(createEdditingSupport(colType, columnViewer, curTableViewer));
		Composite parent = curTableViewer.getGrid().getParent();
		assert parent != null;

		Layout layout = parent.getLayout();
		// Layout data applies only when the grid's parent uses GridColumnLayout; other layouts
		// keep the packed width.
		if (layout instanceof GridColumnLayout) {

			// For a packed width of 60, a resizable column gets weight 60 with a minimum of 65,
			// and a fixed column gets 65 pixels.
			ColumnLayoutData data = colType.isAutoResizable() //
					? new ColumnWeightData(column.getWidth(), 5 + column.getWidth()) //
					: new ColumnPixelData(5 + column.getWidth()) //
			;
			((GridColumnLayout) layout).setColumnData(column, data);
		}
		return tableViewerColumn;
	}

	protected int computeColumnWidthUnitSize(Composite control) {
		// The value is read into a local so that the null check and the return act on one reading
		// of the field.
		Integer emWidthLoc = emWidth;
		if (emWidthLoc == null) {
			emWidthLoc = GcUtils.getEmWidth(control, true);
			emWidth = emWidthLoc;
		}
		return emWidthLoc.intValue();
	}

	/**
	 * Repeated clicks on the current sort column step DOWN to UP to NONE. A click on any other
	 * column clears every column's marker and starts at DOWN. Because getSortColumn ignores
	 * unsorted columns, a column whose sort went back to NONE counts as new, so a fourth click
	 * gives DOWN again.
	 */
	public static int switchSortColumn(Grid table, GridColumn selectedColumn) {
		int dir;
		if (selectedColumn == getSortColumn(table)) {
			switch (selectedColumn.getSort()) {
			case SWT.NONE:
				dir = SWT.DOWN;
				break;
			case SWT.DOWN:
				dir = SWT.UP;
				break;
			default:
				/* Up goes to none */
				dir = SWT.NONE;
				break;
			}
		} else {
			for (int i = 0; i < table.getColumnCount(); i++) {
				table.getColumn(i).setSort(SWT.NONE);
			}
			dir = SWT.DOWN;
		}
		return dir;
	}

	protected static void changeColumnSort(int dir, ColumnType colType, GridTableViewer tableViewer,
			GridColumnsHelper.SortableColumnLabelProvider labelProvider) {
		// DOWN installs an ascending comparator and UP a descending one, each using natural or
		// plain string order according to the column type.
		if (dir == SWT.DOWN) {
			if (colType.isSortedNaturally()) {
				tableViewer.setComparator(new ViewerComparator() {
					@Override
					public int compare(@Nullable Viewer viewer, Object e1, Object e2) {
						return ComparatorHelpers.compareAscendingNatural(UtilsText.safeString(labelProvider.getSortString(e1)),
								UtilsText.safeString(labelProvider.getSortString(e2)));
					}
				});
			} else {
				tableViewer.setComparator(new ViewerComparator() {
					@Override
					public int compare(@Nullable Viewer viewer, Object e1, Object e2) {
						return ComparatorHelpers.compareAscending(UtilsText.safeString(labelProvider.getSortString(e1)),
								UtilsText.safeString(labelProvider.getSortString(e2)));
					}
				});
			}
		} else if (dir == SWT.UP) {
			if (colType.isSortedNaturally()) {
				tableViewer.setComparator(new ViewerComparator() {
					@Override
					public int compare(@Nullable Viewer viewer, Object e1, Object e2) {
						return ComparatorHelpers.compareDescendingNatural(UtilsText.safeString(labelProvider.getSortString(e1)),
								UtilsText.safeString(labelProvider.getSortString(e2)));
					}
				});
			} else {
				tableViewer.setComparator(new ViewerComparator() {
					@Override
					public int compare(@Nullable Viewer viewer, Object e1, Object e2) {
						return ComparatorHelpers.compareDescending(UtilsText.safeString(labelProvider.getSortString(e1)),
								UtilsText.safeString(labelProvider.getSortString(e2)));
					}
				});
			}
		} else {
			// Any direction other than DOWN or UP is treated as no sort; removing the comparator
			// returns the viewer to input order.
			assert dir == SWT.NONE;
			tableViewer.setComparator(null);
		}

	}

	protected abstract void addItem(SelectionEvent e);

	protected abstract void removeItems(SelectionEvent e);

	protected void createHeaderToolbar() {

		SelectionListener btnAddSelectionAdapter = createBtnAddSelectionListener();

		SelectionListener btnDelSelectionAdapter = createBtnDelSelectionListener();

		createButtons(mainComposite, btnAddSelectionAdapter, btnDelSelectionAdapter);

	}

	protected void createButtons(CompositeWithHeader header, SelectionListener btnAddSelectionListener,
			SelectionListener btnDelSelectionListener) {

		TeeTables.createCommonHeaderButtons(header, tableViewer, btnAddSelectionListener, MEMORY_REGION,
				btnDelSelectionListener, MEMORY_REGION);
	}

	/**
	 * The add and remove adapters only forward the event, so subclasses change button behaviour
	 * through addItem and removeItems.
	 */
	protected SelectionListener createBtnAddSelectionListener() {
		return new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				addItem(e);
			}
		};
	}

	protected SelectionListener createBtnDelSelectionListener() {
		return new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				removeItems(e);
			}
		};
	}

	protected CollectionsUtils.Pair<GridTableViewer, Map<ColumnType, GridViewerColumn>> createTableViewer(Composite parent,
			List<IGridVerticalItem> verticalItems, int style) {
		GridTableViewer tableViewerLoc = TeeTables.createGridTableViewer(parent, style, true);

		final Map<ColumnType, GridViewerColumn> newColumns = new EnumMap<>(ColumnType.class);

		// Each vertical item builds its own columns against this table.
		verticalItems.forEach(verticalItem -> newColumns.putAll(verticalItem.create(this, tableViewerLoc)));

		if (!newColumns.isEmpty()) {
			// The saved index is reset to 0 when it is at or beyond the column count, for example
			// after columns were removed. The saved direction defaults to 0, which is SWT.NONE, so
			// a table with no stored sort starts unsorted.
			int col = storageHelper.loadInt(storageKeyPrefix + STORAGE_SORT_COLUMN, 0);
			if (col >= newColumns.size()) {
				col = 0;
			}
			int dir = storageHelper.loadInt(storageKeyPrefix + STORAGE_SORT_DIR, 0);

			GridColumn column = tableViewerLoc.getGrid().getColumn(col);
			// The stored column type and a sortable label provider must be present on the restored
			// column; requireNonNull fails fast if a column was built without setupTableColumn.
			final ColumnType colType = (ColumnType) Objects.requireNonNull(column.getData(USER_COL_TYPE));
			changeColumnSort(dir, colType, tableViewerLoc,
					(GridColumnsHelper.SortableColumnLabelProvider) Objects.requireNonNull(tableViewerLoc.getLabelProvider(col)));
			column.setSort(dir);
		}
		// The default color scheme is applied after the columns exist.
		DefaultColorSchemeSetter.setDefaultColorScheme(tableViewerLoc.getGrid());
		return new CollectionsUtils.Pair<>(tableViewerLoc, newColumns);
	}

	/**
	 * create GridColumnGroup that groups number of columns in it
	 */
	public Map<ColumnType, GridViewerColumn> createColumnGroup(String name, List<ColumnType> groupColumns,
			GridTableViewer gridViewer) {
		// The columns go into an EnumMap, so a type listed twice gives two grid columns but only
		// the later one is kept in the map.
		final Map<ColumnType, GridViewerColumn> columnsMap = new EnumMap<>(ColumnType.class);

		GridColumnGroup columnGroup = new GridColumnGroup(gridViewer.getGrid(), SWT.NONE);
		columnGroup.setText(name);

		for (ColumnType column : groupColumns) {
			columnsMap.put(column, createTableColumn(columnGroup, gridViewer, column));
		}

		return columnsMap;
	}

	/**
	 * The index is the grid's own column index from indexOf, which is the same index
	 * createTableViewer reads back with getColumn.
	 */
	public static void saveSort(StorageHelper storageHelper, String storageKeyPrefix, int indexOf, int dir) {
		storageHelper.saveInt(storageKeyPrefix + STORAGE_SORT_COLUMN, indexOf);
		storageHelper.saveInt(storageKeyPrefix + STORAGE_SORT_DIR, dir);
	}

	/**
	 * Returns the first column whose sort marker is not SWT.NONE, or null when none is sorted;
	 * switchSortColumn relies on there being at most one.
	 */
	public static @Nullable GridColumn getSortColumn(Grid table) {
		GridColumn sortColumn = null;
		for (int i = 0; i < table.getColumnCount(); i++) {
			GridColumn column = table.getColumn(i);
			if (column.getSort() != SWT.NONE) {
				sortColumn = column;
				break;
			}
		}
		return sortColumn;
	}

	public void refresh() {
		tableViewer.refresh();
	}

	protected CompositeWithHeader getMainComposite() {
		return mainComposite;
	}

	public void dispose() {
		// Only the content composite is disposed; the header composite and its buttons are not
		// touched here.
		mainComposite.getContentComposite().dispose();
	}
}
