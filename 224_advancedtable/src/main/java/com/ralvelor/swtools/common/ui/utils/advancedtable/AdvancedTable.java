package com.ralvelor.swtools.common.ui.utils.advancedtable;

import com.ralvelor.swtools.common.ui.utils.swt.IMouseWheelScrolledListener;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.SWTUtils;
import com.ralvelor.swtools.common.ui.utils.tables.InvertableTableSorter;
import com.ralvelor.swtools.common.ui.utils.tables.TableSortSelectionListener;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;

/**
 * An advanced table viewer with additional features:
 * <ul>
 *     <li>Allows to dynamically move table columns to a fixed table that is drawn on the left side (<code>STYLE_FIXABLE_COLUMNS</code>)</li>
 *     <li>Allows to dynamically move table columns to a pinned table that is drawn on the left side (<code>STYLE_PINNABLE_COLLUMNS</code>)</li>
 * </ul>
 *
 */
public class AdvancedTable {
    static final Logger LOGGER = LogManager.getLogger(AdvancedTable.class);
    /**
     * Test id for the fixed table composite
     */
    public static final String TEST_ID_ADVANCED_TABLE_FIXED = "advanced_table_fixed";
    /**
     * Test id for the pinned table composite
     */
    public static final String TEST_ID_ADVANCED_TABLE_PINNED = "advanced_table_pinnned";
    /**
     * Test id for the separator composite
     */
    public static final String TEST_ID_ADVANCED_TABLE_SEPARATOR = "advanced_table_separator";
    /**
     * Test id for the table composite
     */
    public static final String TEST_ID_ADVANCED_TABLE_OTHER = "advanced_table_other";
    /**
     * Enables fixed columns
     */
    public static final int STYLE_FIXABLE_COLUMNS = 1;
    /**
     * Enables pinned columns
     */
    public static final int STYLE_PINNABLE_COLLUMNS = 2;
    /**
     * Enables moveable colums via mouse drag
     */
    public static final int STYLE_MOVEABLE_COLLUMNS = 4;

    /**
     * Enables HTML tooltips.
     */
    public static final int STYLE_HTML_TOOLTIPS = 8;

    private static final String DEFAULT_FIXED_COLUMN = "__default_fixed_column__";
    private static final String DEFAULT_PINNED_COLUMN = "__default_pinned_column__";
    private static final String DEFAULT_OTHER_COLUMN = "__default_other_column__";

    private static final int DEFAULT_COLUMN_WIDTH = 80;
    @Nullable TableViewer fixedTableViewer;
    @Nullable TableViewer pinnedTableViewer;
    TableViewer otherTableViewer;
    Map<String, ColumnSetting> columnsSettings = new HashMap<>();
    Composite mainComposite;
    Label separator;
    Consumer<Boolean> showFixedTable = (show) -> {};
    Consumer<Boolean> showPinnedTable = (show) -> {};
    Consumer<Boolean> showToolBar = (show) -> {};

    @Nullable
    private Object input;
    private @Nullable Composite toolBarComposite = null;
    private static final int ADD_AS_LAST_COLUMN = -1;

    /**
     * Lamda function that create a column label provider for a given column.<br>
     * Example use: <pre>
     *
     * table.addColumn("column name", (String columnName) -&gt; new ColumnLabelProvider() {&#64;Override
     *		public String getText(Object element) {
     *
     *			return "your label text";
     *		}
     *
     *		&#64;Override
     *		public Image getImage(Object element) {
     *
     *			return image or null;
     *		}
     *
     *		&#64;Override
     *		public String getToolTipText(Object element) {
     *
     *			return tooltip or null;
     *		}
     *	});
     * </pre>
     */
    public interface IColumnLabelProviderFactory {
        /**
         * Creates a column label provider for the given column.
         *
         * @param columnName
         *            Column name.
         * @return Column label provider.
         */
        ColumnLabelProvider create(final String columnName);
    }

    /**
     * Abstract class alowing to easily register editing support for a column.<br>
     * Example use:<pre>
     * advancedTable.addColumn("Table A", new IColumnLabelProviderFactory() {
     *
     *   @Override
     *   public ColumnLabelProvider create(final String columnName) {
     *     return new ColumnLabelProvider() {
     *       @Override
     *       public String getText(final Object element) {
     *         return columnName + ":" + String.valueOf(element);
     *       }
     *     };
     *   }
     * }, new EditingSupportFactory() {
     *   public EditingSupport create(final TableViewerColumn viewerColumn, final TableViewer v) {
     *     return new EditingSupport(v) {
     *       CellEditor editor = new TextCellEditor((Composite) v.getControl());
     *
     *       @Override
     *       protected void setValue(final Object element, final Object value) {
     *         //TODO: do something
     *         v.refresh(element);
     *       }
     *
     *       @Override
     *       protected Object getValue(final Object element) {
     *         //TODO: do something
     *         return "" + element;
     *       }
     *
     *       @Override
     *       protected CellEditor getCellEditor(final Object element) {
     *         //TODO: do something
     *         return editor;
     *       }
     *
     *       @Override
     *       protected boolean canEdit(final Object element) {
     *         //TODO: do something
     *         return true;
     *       }
     *     };
     *   }
     * });
     * </pre>
     *
     */
    public abstract static class EditingSupportFactory {

        /**
         * Gets the editing support for a given viewer column and a viewer.<br>
         * The method allows to avoid invoking
         * <code>TableViewerColumn.getViewer()</code> that may return <code>null</code> if the column is disposed.
         *
         * @param viewerColumn
         *            Viewer column to create the {@link EditingSupport} for
         * @param viewer Viewer that contains the {@link TableViewerColumn}
         * @return Editing support
         *         instance.
         */
        public abstract EditingSupport create(final TableViewerColumn viewerColumn, final TableViewer viewer);
    }

    private static final Object DUMMY_COLUMN_DATA = "dummy column";
    private int extendedStyle = 0;

    private boolean htmlToolTipsEnabled = false;

    /**
     * Creates an advanced table viewer.
     *
     * @param parent Parent composite.
     * @param style  Table style bitmask.
     * @param extendedStyle Custom extended style bitmask.
     */
    public AdvancedTable(final Composite parent, final int style, final int extendedStyle) {
        this.extendedStyle = extendedStyle;

        int compositeStyle = 0;
        int actualStyle = style;
        // The border is drawn once around the whole group. It goes on the main composite and is
        // removed from the style passed to every table.
        if ((actualStyle & SWT.BORDER) > 0) {
            compositeStyle |= SWT.BORDER;
            // remove the flags
            actualStyle &= ~SWT.BORDER;
        }
        // Must be set before any createTableViewer call, which reads it to enable HTML tooltips.
        if ((extendedStyle & STYLE_HTML_TOOLTIPS) != 0) {
            this.htmlToolTipsEnabled = true;
        }
        mainComposite = new Composite(parent, compositeStyle);
        mainComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
                true));
        // The grid has one column per table plus the separator. The creation order below (fixed,
        // pinned, separator, other) is therefore the left-to-right order.
        mainComposite.setLayout(createLayout(extendedStyle));

        // Tool bar on top
        createToolBarComposite(mainComposite);

        // Tables
        if ((extendedStyle & STYLE_FIXABLE_COLUMNS) != 0) {
           // Side tables get SWT.NO_SCROLL. Only the other table scrolls, and synchronizeScrolling
           // keeps their top rows in step with it.
           fixedTableViewer = createTableViewer(mainComposite, actualStyle | SWT.NO_SCROLL);
           GridData gridData = new GridData(SWT.LEFT, GridData.FILL, false, true);
           fixedTableViewer.getTable().setLayoutData(gridData);
           showFixedTable = AdvancedTable.createShowFunction(fixedTableViewer.getTable());
           // Side tables start hidden and excluded from the grid. updateControlsVisibility shows
           // them once they hold a column.
           AdvancedTable.showTable(fixedTableViewer.getTable(), false);
           SWTFactoryProxy.INSTANCE.setTestId(fixedTableViewer.getTable(), AdvancedTable.TEST_ID_ADVANCED_TABLE_FIXED);
        }

        // Tables
        if ((extendedStyle & STYLE_PINNABLE_COLLUMNS) != 0) {
           pinnedTableViewer = createTableViewer(mainComposite, actualStyle | SWT.NO_SCROLL);
           GridData gridData = new GridData(SWT.LEFT, GridData.FILL, false, true);
           pinnedTableViewer.getTable().setLayoutData(gridData);
           showPinnedTable = AdvancedTable.createShowFunction(pinnedTableViewer.getTable());
           AdvancedTable.showTable(pinnedTableViewer.getTable(), false);
           SWTFactoryProxy.INSTANCE.setTestId(pinnedTableViewer.getTable(), AdvancedTable.TEST_ID_ADVANCED_TABLE_PINNED);
        }
        // Separator
        separator = new Label(mainComposite, SWT.SEPARATOR | SWT.VERTICAL);
        GridData separatorData = new GridData(GridData.FILL_VERTICAL);
        separatorData.exclude = !isFixableColumnsStyle() && !isPinnableColumnsStyle();
        separator.setLayoutData(separatorData);
        SWTFactoryProxy.INSTANCE.setTestId(separator, TEST_ID_ADVANCED_TABLE_SEPARATOR);

        // Table other
        otherTableViewer = createTableViewer(mainComposite, actualStyle);
        otherTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        SWTFactoryProxy.INSTANCE.setTestId(otherTableViewer.getTable(), TEST_ID_ADVANCED_TABLE_OTHER);

        // with full selection the selection is copied between all tables
        if ((style & SWT.FULL_SELECTION) > 0) {
            // Tests the original style: selection is mirrored between tables only with
            // SWT.FULL_SELECTION.
            createFullSelectionListeners();
        }

        // Runs after all tables exist, because the listeners capture the table references present
        // at this point.
        synchronizeScrolling();

        // Must run before the first column is added, since applyDefaults reads this setting for
        // every new column in the other area.
        setColumnsDefaults(extendedStyle);
    }

    /**
     * @return <code>true</code> if the {@link #STYLE_PINNABLE_COLLUMNS} style is set
     */
    protected boolean isPinnableColumnsStyle() {
        if ((extendedStyle & STYLE_PINNABLE_COLLUMNS) != 0) {
            return true;
        }
        return false;
    }

    /**
     * @return <code>true</code> if the {@link #STYLE_FIXABLE_COLUMNS} style is set
     */
    protected boolean isFixableColumnsStyle() {
        if ((extendedStyle & STYLE_FIXABLE_COLUMNS) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Keeps a dummy column in the other table while it has no real column and removes it once real columns exist.
     */
    private void dummyColumnWorkaround() {
        // Plain tables, with neither fixed nor pinned columns, never get a dummy column.
        if (!isPinnableColumnsStyle() && !isFixableColumnsStyle()) {
            return;
        }
        Table table = otherTableViewer.getTable();
        int columnCount = table.getColumnCount();

        // With no column left, add a 15 pixel, non-resizable, blank column tagged with
        // DUMMY_COLUMN_DATA. isDummyColumn finds it by that tag, and callers skip it.
        if (columnCount == 0) {
            // add dummy column
            TableViewerColumn viewerColumn = new TableViewerColumn(otherTableViewer, SWT.NONE);
            viewerColumn.setLabelProvider(new ColumnLabelProvider() {
                @Override
                public @Nullable String getText(Object element) {
                    return "";
                }
            });
            TableColumn column = viewerColumn.getColumn();
            column.setWidth(15);
            column.setResizable(false);
            column.setData(DUMMY_COLUMN_DATA);
            column.setText("");
        } else if (columnCount > 1) {
            // remove dummy column
            for (int i = 0; i < table.getColumnCount(); i++) {
                // More than one column means at least one real column sits beside the dummy. The
                // dummy is only added at count zero, so at most one exists and the first match is
                // the only one.
                TableColumn column = table.getColumn(i);
                if (isDummyColumn(column)) {
                    column.dispose();
                    return;
                }
            }
        }
    }

    private static boolean isDummyColumn(final @Nullable TableColumn column) {
        // Identified only by the data tag; a null column counts as a real one.
        if (column != null && DUMMY_COLUMN_DATA.equals(column.getData())) {
            return true;
        }
        return false;
    }

    private void createToolBarComposite(final Composite parent) {
        Composite toolBarCompositeLoc;
        Layout layout = parent.getLayout();
        if (layout instanceof GridLayout) {
            GridLayout gridLayout = (GridLayout)layout;
            GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
            // The tool bar row starts excluded and appears on the first createToolBar call.
            showToolBar = (show) -> gridData.exclude = !show.booleanValue();
            showToolBar.accept(false);
            // Spans every grid column so the tool bar runs across all tables. It is created before
            // the tables, so it takes the first row.
            gridData.horizontalSpan = gridLayout.numColumns;
            toolBarCompositeLoc = toolBarComposite = new Composite(parent, SWT.NONE);
            toolBarCompositeLoc.setLayoutData(gridData);
        } else {
            LOGGER.severe("Grid layout is expected for AdvancedTable");
            assert(false);
            toolBarCompositeLoc = toolBarComposite = new Composite(parent, SWT.NONE);
        }

        GridLayout toolBarLayout = new GridLayout(1, false);
        toolBarLayout.marginHeight = 0;
        toolBarLayout.marginWidth = 0;
        toolBarCompositeLoc.setLayout(toolBarLayout);
    }

    /**
     * Creates a toolbar composite to be placed on top of the table.<br>
     * The tool bar has a <code>null</code> layout, so its items are positioned absolutely.
     *
     * @param style Toolbar style.
     * @return The tool bar created.
     */
    public ToolBar createToolBar(final int style) {
        // Each call adds another tool bar below the earlier ones, because the tool bar composite
        // has a single-column grid.
        showToolBar.accept(true);
        ToolBar toolBar = new ToolBar(toolBarComposite, style);
        GridData toolBarLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        toolBar.setLayoutData(toolBarLayoutData);
        toolBar.setLayout(null);
        return toolBar;
    }

    /**
     * Gets the currently selected element.
     *
     * @return The currently selected element.
     */
    public @Nullable IStructuredSelection getSelection() {
        // The other table is asked first. When it is empty, the fixed table is used if it exists,
        // and the pinned table only when there is no fixed table.
        IStructuredSelection selection = otherTableViewer.getStructuredSelection();
        if (selection.isEmpty() && fixedTableViewer != null) {
            selection = fixedTableViewer.getStructuredSelection();
        } else if (selection.isEmpty() && pinnedTableViewer != null) {
            selection = pinnedTableViewer.getStructuredSelection();
        }
        return selection;
    }

    /**
     * Get selection index
     *
     * @return table selection index
     */
    public int getSelectionIndex() {
        // Same order as getSelection. -1 comes back only when every table consulted has no
        // selection.
        int index = otherTableViewer.getTable().getSelectionIndex();
        if (index == -1 && fixedTableViewer != null) {
            index = fixedTableViewer.getTable().getSelectionIndex();
        } else if (index == -1 && pinnedTableViewer != null) {
            index = pinnedTableViewer.getTable().getSelectionIndex();
        }
        return index;
    }

    /**
     * Set Selection
     *
     * @param index index
     */
    public void setSelectionIndex(final int index) {
        if (fixedTableViewer != null) {
            fixedTableViewer.getTable().setSelection(index);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.getTable().setSelection(index);
        }
        otherTableViewer.getTable().setSelection(index);
    }

    /**
     * Creates a context menu for all tables of this advanced table.
     *
     * @param menuConsumer
     *            Consumer to be invoked during menu creation.
     */
     public void createMenu(final Consumer<MenuHelper> menuConsumer) {
        MenuHelper menuHelper = new MenuHelper(menuConsumer);
        if (fixedTableViewer != null) {
            createMenu(fixedTableViewer, TableArea.FIXED, menuHelper);
        }
        if (pinnedTableViewer != null) {
            createMenu(pinnedTableViewer, TableArea.PINNED, menuHelper);
        }
        createMenu(otherTableViewer, TableArea.OTHER, menuHelper);
    }

    /**
     * Gets the advanced table parent composite.
     * This is necessary to obtain information about
     * the context where the advanced table is placed (dialog, main window, etc).
     *
     * @return Top level composite.
     */
    public @Nullable Composite getParent() {
        return mainComposite.getParent();
    }

    /**
     * Each table gets its own menu manager, but all share one MenuHelper. The consumer empties and
     * rebuilds the menu each time it is shown.
     */
    private void createMenu(final TableViewer tableViewer, final TableArea area, MenuHelper menuHelper) {
        Table table = tableViewer.getTable();

        MenuManager menuManager = new MenuManager();
        menuManager.setRemoveAllWhenShown(true);
        Menu contextMenu = menuManager.createContextMenu(table);
        table.setMenu(contextMenu);
        menuHelper.setMenuManager(area, menuManager);

        menuManager.addMenuListener(m -> {
            Consumer<MenuHelper> menuConsumer = menuHelper.getMenuConsumer();
            menuConsumer.accept(menuHelper);
        });

        // SWT.MenuDetect fires before the menu is shown, so the click details are already in the
        // helper when the consumer runs.
        table.addListener(SWT.MenuDetect, new Listener() {
            @Override
            public void handleEvent(final Event event) {
                // Clear the previous click first. Otherwise a click on empty space or on the dummy
                // column would reuse the last column and element.
                menuHelper.clearCellInfo();
                Display display = mainComposite.getDisplay();
                // Event coordinates are in display space and must be mapped into the table.
                Point coordinates = display.map(null, table, new Point(event.x, event.y));
                TableColumn column = SWTUtils.getColumn(table, coordinates.x);
                if (!isDummyColumn(column)) {
                    if (column != null) {
                        menuHelper.setColumn(column.getText());
                    }
                    ViewerCell cell = tableViewer.getCell(coordinates);
                    if (cell != null) {
                        menuHelper.setElement(cell.getElement());
                    }
                }
                menuHelper.setArea(area);
                Rectangle clientArea = table.getClientArea();
                // The point is in the header when it lies in the first header-height pixels of the
                // client area: with client y 0 and header 25, y from 0 to 24 counts.
                menuHelper.setIsHeader(clientArea.y <= coordinates.y && coordinates.y < (clientArea.y + table.getHeaderHeight()));

                menuHelper.setSelection(tableViewer.getStructuredSelection());
            }
        });
    }

    private static Consumer<Boolean> createShowFunction(final Table table) {
        return (show) -> {
            // Acts only when the state changes, so repeated calls with the same value do nothing.
            if (!show.equals(table.getVisible())) {
                showTable(table, show);
            }
        };
    }

    private static void showTable(final Table table, final Boolean show) {
        Object layoutData = table.getLayoutData();
        // exclude takes the hidden table out of the grid; setVisible alone would still reserve its
        // space.
        if (layoutData instanceof GridData) {
            ((GridData)layoutData).exclude = !show.booleanValue();
        }
        table.setVisible(show);
    }

    private void setColumnsDefaults(final int extendedStyle) {
        ColumnSetting otherDefaults = new ColumnSetting(DEFAULT_OTHER_COLUMN, new IColumnLabelProviderFactory() {

            @Override
            public ColumnLabelProvider create(String columnName) {
                return new ColumnLabelProvider();
            }
        }, TableArea.OTHER);
        if ((extendedStyle & STYLE_MOVEABLE_COLLUMNS) > 0) {
            otherDefaults.setMoveable(true);
        }
        columnsSettings.put(DEFAULT_OTHER_COLUMN, otherDefaults);
    }

    private void synchronizeScrolling() {
        @Nullable TableViewer fixedTableViewerLoc = fixedTableViewer;
        @Nullable Table fixedTable;
        if (fixedTableViewerLoc != null) {
            fixedTable = fixedTableViewerLoc.getTable();
        } else {
            fixedTable = null;
        }
        @Nullable TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        @Nullable Table pinnedTable;
        if (pinnedTableViewerLoc != null) {
            pinnedTable = pinnedTableViewerLoc.getTable();
        } else {
            pinnedTable = null;
        }
        Table otherTable = otherTableViewer.getTable();

        if (fixedTable != null) {
            // The fixed table is built with SWT.NO_SCROLL, so a wheel turn over it is applied to
            // the other table instead. A positive count moves the top up: top index 10 with count
            // 3 becomes 7. The scroll only happens while all shown tables already share one top
            // index. Otherwise the turn just realigns the side tables to the other table.
            IMouseWheelScrolledListener fixedWheelListener = (final MouseEvent e) -> {
                if (otherTable.getTopIndex() == fixedTable.getTopIndex()
                    && (pinnedTable == null || otherTable.getTopIndex() == pinnedTable.getTopIndex()) ) {
                    // Read the top index back from the other table instead of using the requested
                    // value, so all tables follow the row it really shows.
                    otherTable.setTopIndex(otherTable.getTopIndex() - e.count);
                    fixedTable.setTopIndex(otherTable.getTopIndex());
                if (pinnedTable != null) {
                    pinnedTable.setTopIndex(otherTable.getTopIndex());
                }
                } else {
                    fixedTable.setTopIndex(otherTable.getTopIndex());
                    if (pinnedTable != null) {
                        pinnedTable.setTopIndex(otherTable.getTopIndex());
                    }
                }
            };
            SWTFactoryProxy.INSTANCE.createMouseWheelListener(fixedWheelListener, fixedTable);
        }

        if (pinnedTable != null) {
            // Same rule as the fixed table's wheel listener, with the fixed and pinned roles
            // swapped.
            IMouseWheelScrolledListener pinnedWheelListener = (final MouseEvent e) -> {
                if (otherTable.getTopIndex() == pinnedTable.getTopIndex()
                    && (fixedTable == null || otherTable.getTopIndex() == fixedTable.getTopIndex()) ) {
                    otherTable.setTopIndex(otherTable.getTopIndex() - e.count);
                    pinnedTable.setTopIndex(otherTable.getTopIndex());
                    if (fixedTable != null) {
                        fixedTable.setTopIndex(otherTable.getTopIndex());
                    }
                } else {
                    pinnedTable.setTopIndex(otherTable.getTopIndex());
                    if (fixedTable != null) {
                        fixedTable.setTopIndex(otherTable.getTopIndex());
                    }
                }
            };
            SWTFactoryProxy.INSTANCE.createMouseWheelListener(pinnedWheelListener, pinnedTable);
        }

        // Scrolling the other table with its own bar is mirrored to the side tables, which have no
        // bar of their own.
        otherTable.getVerticalBar().addListener(SWT.Selection, (Event event) -> {
            if (fixedTable != null) {
                fixedTable.setTopIndex(otherTable.getTopIndex());
            }
            if (pinnedTable != null) {
                pinnedTable.setTopIndex(otherTable.getTopIndex());
            }
        });
    }

    /**
     * Synchronize selection between the fixed, pinned and main table viewers.
     * Used when the table has the FULL_SELECTION bit set.
     */
    private void createFullSelectionListeners() {
        final @Nullable TableViewer fixedTableViewerLoc = fixedTableViewer;
        final @Nullable TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        // Selection is copied between tables by row index. That only lines up because every table
        // gets the same content provider, input, filters and sorter. Setting any of those on one
        // viewer alone would select different elements. Table.setSelection sends no SWT.Selection
        // event, so these listeners never trigger each other in a loop.
        if (fixedTableViewerLoc != null) {
            fixedTableViewerLoc.getTable().addListener(SWT.Selection, event -> {
                int[] indices = fixedTableViewerLoc.getTable().getSelectionIndices();
                if (pinnedTableViewerLoc != null) {
                    pinnedTableViewerLoc.getTable().setSelection(indices);
                }
                otherTableViewer.getTable().setSelection(indices);
            });
        }
        if (pinnedTableViewerLoc != null) {
            pinnedTableViewerLoc.getTable().addListener(SWT.Selection, event -> {
                int[] indices = pinnedTableViewerLoc.getTable().getSelectionIndices();
                if (fixedTableViewerLoc != null) {
                    fixedTableViewerLoc.getTable().setSelection(indices);
                }
                otherTableViewer.getTable().setSelection(indices);
            });
        }

        otherTableViewer.getTable().addListener(SWT.Selection, event -> {
            int[] indices = otherTableViewer.getTable().getSelectionIndices();
            if (fixedTableViewerLoc != null) {
                fixedTableViewerLoc.getTable().setSelection(indices);
            }
            if (pinnedTableViewerLoc != null) {
                pinnedTableViewerLoc.getTable().setSelection(indices);
            }
        });
    }

    /**
     * Example: fixed and pinned styles both set give 3 tables plus the separator, so 4 grid
     * columns. One side style gives 3, and neither gives 1.
     */
    private static Layout createLayout(final int extendedStyle) {
        int columnsCount = 1;
        if ((extendedStyle & STYLE_FIXABLE_COLUMNS) != 0) {
            columnsCount += 1;
        }
        if ((extendedStyle & STYLE_PINNABLE_COLLUMNS) != 0) {
            columnsCount += 1;
        }
        if (columnsCount > 1) {
            columnsCount += 1; // plus separator
        }
        GridLayout layout = new GridLayout(columnsCount, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        // Zero spacing lets the tables touch, leaving the separator as the only divider.
        layout.horizontalSpacing = 0;
        return layout;
    }

    /**
     * Creates a table column.
     *
     * @param columnName
     *            Column name.
     * @param width Column width.
     * @param labelProviderFactory
     *            Label provider factory.
     * @param edditingSupport
     *            Editing support factory.
     * @param columnIndex Insert index (0 is first column)
     */
    public void addColumn(final String columnName, final @Nullable Integer width, final IColumnLabelProviderFactory labelProviderFactory, final @Nullable EditingSupportFactory edditingSupport, int columnIndex) {
        addColumn(columnName, width, labelProviderFactory, edditingSupport, null, columnIndex);
    }

    /**
     * Creates a table column.
     *
     * @param columnName
     *            Column name.
     * @param width Column width.
     * @param labelProviderFactory
     *            Label provider factory.
     * @param edditingSupport
     *            Editing support factory.
     * @param sorter
     *            Table sorter.
     */
    public void addColumn(final String columnName, final @Nullable Integer width, final IColumnLabelProviderFactory labelProviderFactory, final @Nullable EditingSupportFactory edditingSupport, final @Nullable InvertableTableSorter sorter) {
        addColumn(columnName, width, labelProviderFactory, edditingSupport, sorter, ADD_AS_LAST_COLUMN);
    }

    /**
     * Creates a table column.
     *
     * @param columnName
     *            Column name.
     * @param width Column width.
     * @param labelProviderFactory
     *            Label provider factory.
     * @param edditingSupport
     *            Editing support factory.
     * @param sorter
     *            Table sorter.
     * @param columnIndex Insert index (0 is first column)
     */
    public void addColumn(final String columnName, final @Nullable Integer width, final IColumnLabelProviderFactory labelProviderFactory, final @Nullable EditingSupportFactory edditingSupport, final @Nullable InvertableTableSorter sorter, int columnIndex) {
        ColumnSetting columnSetting = new ColumnSetting(columnName, labelProviderFactory, TableArea.OTHER);
        columnSetting.setEditingSupportFactory(edditingSupport);
        columnSetting.setWidth(width);
        columnSetting.setSorter(sorter);
        // Column names are unique keys. A second column with an existing name is logged and
        // ignored, and the first keeps its setting. The default setting keys share this map, so
        // those names are taken as well.
        if (columnsSettings.get(columnName) == null) {
            columnsSettings.put(columnName, columnSetting);
            // create new table viewer column
            moveColumn(columnSetting, otherTableViewer, TableArea.OTHER, columnIndex);

        } else {
            LOGGER.severe((MessageFormat.format("Cannot create column {0}. It already exists", columnName)));
        }
    }

    /**
     * Creates a table column.
     *
     * @param columnName
     *            Column name.
     * @param labelProviderFactory
     *            Label provider factory.
     * @param edditingSupport
     *            Editing support factory.
     */
    public void addColumn(final String columnName, final IColumnLabelProviderFactory labelProviderFactory, final @Nullable EditingSupportFactory edditingSupport) {
        addColumn(columnName, null, labelProviderFactory, edditingSupport, ADD_AS_LAST_COLUMN);
    }

    /**
     * Creates a table column.
     *
     * @param columnName
     *            Column name.
     * @param labelProviderFactory
     *            Label provider factory.
     * @param edditingSupport
     *            Editing support factory.
     * @param columnIndex Insert index (0 is first column)
     */
    public void addColumn(final String columnName, final IColumnLabelProviderFactory labelProviderFactory, final @Nullable EditingSupportFactory edditingSupport, int columnIndex) {
        addColumn(columnName, null, labelProviderFactory, edditingSupport, columnIndex);
    }

    /**
     * Creates a table column.
     *
     * @param columnName
     *            Column name.
     * @param labelProviderFactory
     *            Label provider factory.
     * @param edditingSupport
     *            Editing support factory.
     * @param sorter
     *            Table sorter.
     */
    public void addColumn(final String columnName, final IColumnLabelProviderFactory labelProviderFactory, final @Nullable EditingSupportFactory edditingSupport, final @Nullable InvertableTableSorter sorter) {
        addColumn(columnName, null, labelProviderFactory, edditingSupport, sorter, ADD_AS_LAST_COLUMN);
    }

    /**
     * Creates a table column.
     *
     * @param columnName
     *            Column name.
     * @param labelProviderFactory
     *            Label provider factory.
     * @param edditingSupport
     *            Editing support factory.
     * @param sorter
     *            Table sorter.
     * @param columnIndex Insert index (0 is first column)
     */
    public void addColumn(final String columnName, final IColumnLabelProviderFactory labelProviderFactory, final @Nullable EditingSupportFactory edditingSupport,
            final @Nullable InvertableTableSorter sorter, int columnIndex) {
        addColumn(columnName, null, labelProviderFactory, edditingSupport, sorter, columnIndex);
    }

    private TableViewerColumn moveColumn(final ColumnSetting columnSetting, final TableViewer newTableViewer, final TableArea newLocation) {
        return moveColumn(columnSetting, newTableViewer, newLocation, -1);
    }
    /**
     * Moving a column disposes its TableColumn and builds a new one in the target viewer.
     * Everything on the column is therefore reapplied from the ColumnSetting: text, defaults,
     * label provider, editing support, listeners, sorter and width. Anything set directly on the
     * old TableColumn is lost.
     */
    private TableViewerColumn moveColumn(final ColumnSetting columnSetting, final TableViewer newTableViewer, final TableArea newLocation, int columnIndex) {
        TableViewerColumn newViewerColumn;
        try {
            // Redraw stays off on the target table while the column is rebuilt. The finally block
            // turns it back on even if a step throws.
            newTableViewer.getTable().setRedraw(false);
            TableViewerColumn oldViewerColumn = columnSetting.getViewerColumn();
            if (oldViewerColumn != null) {
                ColumnViewer oldViewer = oldViewerColumn.getViewer();
                if (oldViewer != null) {
                    columnSetting.getDoubleClickListener().forEach(oldViewer::removeDoubleClickListener);
                }
                oldViewerColumn.getColumn().dispose();
            }
            columnSetting.setLocation(newLocation);
            // A negative index, such as ADD_AS_LAST_COLUMN, appends. An index equal to the column
            // count also appends; a larger one is logged and then appended. Indexes count the
            // dummy column: with only the dummy present, index 0 inserts before it.
            if (columnIndex < 0) {
                newViewerColumn = new TableViewerColumn(newTableViewer, SWT.NONE);
            } else {
                int existingColumnsCount = newTableViewer.getTable().getColumnCount();
                if (columnIndex > existingColumnsCount) {
                    LOGGER.severe(MessageFormat.format("Trying to move column ({0}) to position ({1}) that is out of bounds ({2})", columnSetting.getName(), columnIndex, existingColumnsCount));
                    newViewerColumn = new TableViewerColumn(newTableViewer, SWT.NONE);
                } else {
                    newViewerColumn = new TableViewerColumn(newTableViewer, SWT.NONE, columnIndex);
                }
            }
            TableColumn column = newViewerColumn.getColumn();
            column.setText(columnSetting.getName());
            // Sets width 80 and the area defaults first. A width stored in the setting overrides
            // this below, while a null width keeps 80.
            applyDefaults(newViewerColumn, newLocation);
            newViewerColumn.setLabelProvider(columnSetting.getLabelProvider());
            columnSetting.setViewerColumn(newViewerColumn);
            newViewerColumn.setEditingSupport(columnSetting.getEditingSupport(newTableViewer));
            setListeners(newViewerColumn, columnSetting);
            Integer width = columnSetting.getWidth();
            if (width != null) {
                column.setWidth(width);
            }

            // Visibility is updated before the dummy column is handled, so the input check sees
            // the count after the move but before the dummy is added or removed.
            updateControlsVisibility();
            mainComposite.layout();

            // create or remove dummy column
            dummyColumnWorkaround();

        } finally {
            newTableViewer.getTable().setRedraw(true);
        }
        return newViewerColumn;
    }

    /**
     * Returns the index of the column by name.
     *
     * @param columnName Column name
     * @return Column index
     */
    public int getColumnIndex(final String columnName) {
        // Only the other table is searched. The result is the creation index, not the visual
        // position after a drag, and the dummy column counts toward it. A column in a side table
        // gives -1.
        TableColumn[] columns = otherTableViewer.getTable().getColumns();
        for (int i = 0; i < columns.length; i++) {
            if (columnName.equals(columns[i].getText())) {
                return i;
            }
        }
        return -1;
    }

    private void setListeners(final TableViewerColumn viewerColumn, final ColumnSetting columnSetting) {
        TableColumn column = viewerColumn.getColumn();
        columnSetting.getColumnListeners().forEach(column::addListener);
        ColumnViewer columnViewer = viewerColumn.getViewer();
        if (columnViewer != null) {
            columnSetting.getDoubleClickListener().forEach(((StructuredViewer)columnViewer)::addDoubleClickListener);
        }
        InvertableTableSorter sorter = columnSetting.getSorter();
        // The sort listener is attached for every viewer, so one header click sorts all tables the
        // same way and their rows stay aligned.
        if (sorter != null) {
            if (fixedTableViewer != null) {
                column.addSelectionListener(new TableSortSelectionListener<>(fixedTableViewer, column, sorter, SWT.UP));
            }
            if (pinnedTableViewer != null) {
                column.addSelectionListener(new TableSortSelectionListener<>(pinnedTableViewer, column, sorter, SWT.UP));
            }
            column.addSelectionListener(new TableSortSelectionListener<>(otherTableViewer, column, sorter, SWT.UP));
        }
    }

    private void applyDefaults(final TableViewerColumn columnViewer, final TableArea location) {
        final TableColumn column = columnViewer.getColumn();
        // Side tables take their width from their columns and do not grab space, so a column
        // resize must relayout the main composite.
        column.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(final @Nullable ControlEvent e) {
                super.controlResized(e);
                mainComposite.layout();
            }
        });
        column.setWidth(DEFAULT_COLUMN_WIDTH);
        ColumnSetting defaultSetting = getDefaultColumnSetting(location);

        // Only DEFAULT_OTHER_COLUMN is registered by this class. Columns in the fixed or pinned
        // area therefore get no default moveability and no default listeners.
        if (defaultSetting != null) {
            column.setMoveable(defaultSetting.isMoveable());
            defaultSetting.getColumnListeners().forEach((type, listener) ->
            {
                column.addListener(type, listener);
            });
        }
    }

    private @Nullable ColumnSetting getDefaultColumnSetting(final TableArea location) {
        @Nullable ColumnSetting defaultSetting = null;
        if (location.equals(TableArea.FIXED)) {
            defaultSetting = columnsSettings.get(DEFAULT_FIXED_COLUMN);
        } else if (location.equals(TableArea.PINNED)) {
            defaultSetting = columnsSettings.get(DEFAULT_PINNED_COLUMN);
        } else {
            defaultSetting = columnsSettings.get(DEFAULT_OTHER_COLUMN);
        }
        return defaultSetting;
    }

    /**
     * Adds listener for event type.
     *
     * @param location
     *            Location.
     * @param type
     *            Event type.
     * @param listener
     *            Listener.
     */
    public void addColumnsListener(final TableArea location, final int type, final Listener listener) {
        // Stored on the area default so that columns created there later receive it in
        // applyDefaults, and also added to columns already there. Only the other area has a
        // default setting, so a fixed or pinned listener reaches existing columns only.
        @Nullable ColumnSetting defaultSetting = getDefaultColumnSetting(location);
        if (defaultSetting != null) {
            defaultSetting.addColumnListener(type, listener);
        }
        for (ColumnSetting columnSetting : columnsSettings.values()) {
            if (columnSetting.getLocation().equals(location)) {
                TableViewerColumn viewerColumn = columnSetting.getViewerColumn();
                if (viewerColumn != null) {
                    viewerColumn.getColumn().addListener(type, listener);
                }
            }
        }
    }

    /**
    * Adds listener for event type.
    *
    * @param eventType
    *            Event type.
    * @param listener
    *            Listener.
    */
    public void addListener(final int eventType, final Listener listener) {
        if (fixedTableViewer != null) {
            fixedTableViewer.getTable().addListener(eventType, listener);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.getTable().addListener(eventType, listener);
        }
        otherTableViewer.getTable().addListener(eventType, listener);
    }

    /**
     * Adds a double click listener to the viewer of the given column. It is kept on the column setting, so it is
     * added again when the column moves to another table area.
     *
     * @param columnName
     *            Column name.
     * @param listener
     *            Listener.
     */
    public void addDoubleClickListener(final String columnName, final IDoubleClickListener listener) {
        ColumnSetting columnSetting = columnsSettings.get(columnName);
        if (columnSetting != null) {
            columnSetting.addDoubleClickListener(listener);
            TableViewerColumn viewerColumn = columnSetting.getViewerColumn();
            if (viewerColumn != null) {
                ColumnViewer columnViewer = viewerColumn.getViewer();
                if (columnViewer != null) {
                    columnViewer.addDoubleClickListener(listener);
                }
            }
        }
    }

    /**
     * Adds the move listener for the columns of the other (not fixed, not pinned) table area.
     *
     * @param listener
     *            Listener.
     */
    public void addColumnsMoveListener(final Listener listener) {
        addColumnsListener(TableArea.OTHER, SWT.Move, listener);
    }

    /**
     * Gets all table column names in their order in the layout.
     *
     * @return Column names.
     */
    public List<String> getColumnNames() {
        // Fixed names come first, then pinned, then other. Each table is read in its visual order,
        // which dragging can change, and the dummy column is left out.
        List<TableColumn> columns = getColumnNames(fixedTableViewer);
        columns.addAll(columns.size(), getColumnNames(pinnedTableViewer));
        columns.addAll(columns.size(), getColumnNames(otherTableViewer));
        return columns.stream().map(Item::getText).collect(Collectors.toList());
    }

    /**
     *
     * @return amount of columns in fixed table viewer
     */
    public int getFixedColumnsCount() {
        @Nullable TableViewer fixedTableViewerLoc = fixedTableViewer;
        return fixedTableViewerLoc == null ? 0 : fixedTableViewerLoc.getTable().getColumnCount();
    }

    /**
     *
     * @return amount of columns in pinned table viewer
     */
    public int getPinnedColumnsCount() {
        @Nullable TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        return pinnedTableViewerLoc == null ? 0 : pinnedTableViewerLoc.getTable().getColumnCount();
    }

    /*
     * Get all table columns for a table viewer
     *
     * @param tableViewer
     *            table viewer.
     * @return List<TableColumn>.
     */
    static List<TableColumn> getColumnNames(final @Nullable TableViewer tableViewer) {
        List<TableColumn> columns = new ArrayList<>();
        if (tableViewer != null) {
            Table table = tableViewer.getTable();
            // getColumnOrder maps each visual position to a creation index.
            List<Integer> visualColumnOrder = Arrays.stream(table.getColumnOrder()) .boxed().collect(Collectors.toList());
            visualColumnOrder.forEach(visualIndex -> {
                TableColumn column = table.getColumn(visualIndex);
                if (!isDummyColumn(column)) {
                    columns.add(column);
                }
            });
        }
        return columns;
    }

    private void updateControlsVisibility() {
        boolean showSeparator = false;
        @Nullable TableViewer fixedTableViewerLoc = fixedTableViewer;
        if (fixedTableViewerLoc != null) {
            Table table = fixedTableViewerLoc.getTable();
            if (table.getColumnCount() > 0) {
                showSeparator = true;
                showFixedTable.accept(true);
            } else {
                showFixedTable.accept(false);
            }
        }

        @Nullable TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        if (pinnedTableViewerLoc != null) {
            Table table = pinnedTableViewerLoc.getTable();
            if (table.getColumnCount() > 0) {
                showSeparator = true;
                showPinnedTable.accept(true);
            } else {
                showPinnedTable.accept(false);
            }
        }
        // The separator shows when either side table holds a column.
        separator.setVisible(showSeparator);
        Table table = otherTableViewer.getTable();
        // While the other table holds only the dummy column its input is cleared, so rows appear
        // only beside a real column.
        if (table.getColumnCount() == 1 && isDummyColumn(table.getColumn(0))) {
            otherTableViewer.setInput(null);
        } else {
            otherTableViewer.setInput(input);
        }
    }

    private TableViewer createTableViewer(final Composite composite, final int style) {
        TableViewer tableViewer = new TableViewer(composite, style);
        Table table = tableViewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        if(htmlToolTipsEnabled) {
            SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);
        }
        return tableViewer;
    }

    /**
     * Sets the table content provider.
     *
     * @param provider
     *            Table content provider.
     */
    public void setContentProvider(final IContentProvider provider) {
        if (fixedTableViewer != null) {
            fixedTableViewer.setContentProvider(provider);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.setContentProvider(provider);
        }
        otherTableViewer.setContentProvider(provider);
    }

    /**
     * Sets the table input.
     *
     * @param input Input.
     */
    public void setInput(final Object input) {
        // Kept so updateControlsVisibility can attach the input again once the other table gets a
        // real column.
        this.input = input;

        // Side tables receive the input even while hidden, so all tables hold the same rows for
        // the index-based selection and scrolling.
        if (fixedTableViewer != null) {
            fixedTableViewer.setInput(input);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.setInput(input);
        }

        if (otherTableViewer.getTable().getColumnCount() > 0) {
            otherTableViewer.setInput(input);
        }
    }

    /**
     * Gets the input.
     *
     * @return Input.
     */
    public @Nullable Object getInput() {
        return this.input;
    }

    /**
     * Refreshes the table.
     */
    public void refresh() {
        if (fixedTableViewer != null) {
            fixedTableViewer.refresh();
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.refresh();
        }
        otherTableViewer.refresh();
    }

    /**
     * Update the elements in the table.
     *
     * @param elements Elements to be updated
     */
    public void update(final Object[] elements) {
        if (fixedTableViewer != null) {
            // A null property list asks each viewer to update all labels of the elements.
            fixedTableViewer.update(elements, null);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.update(elements, null);
        }
        otherTableViewer.update(elements, null);
    }

    /**
     * Update the element in the table.
     *
     * @param element Element to be updated
     */
    public void update(final Object element) {
        if (fixedTableViewer != null) {
            fixedTableViewer.update(element, null);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.update(element, null);
        }
        otherTableViewer.update(element, null);
    }

    private ColumnSetting getColumnSetting(final String columnName) {
        ColumnSetting columnSetting = columnsSettings.get(columnName);
        // An unknown name falls back to the other-area default and logs an entry. That is why the
        // methods that move columns check containsKey first.
        if (columnSetting == null) {
            LOGGER.severe(MessageFormat.format("Settings for column {0} not found", columnName));
            columnSetting = columnsSettings.get(DEFAULT_OTHER_COLUMN);
            assert columnSetting != null;
        }
        return columnSetting;
    }

    /**
     * Changes the state of a column to mark it as being always fixed on the left hand side of the table.<br>
     * A fixed column can be set back to non fixed by calling this method with <code>fixed</code> parameter set to <code>false</code>.
     *
     * @param columnName
     *            Column name.
     * @param fixed Column fixed state.
     */
    public void setColumnFixed(final String columnName, final boolean fixed) {
        @Nullable TableViewer fixedTableViewerLoc = fixedTableViewer;
        if (fixedTableViewerLoc != null) {
            if (columnsSettings.containsKey(columnName)) {
                ColumnSetting columnSetting = getColumnSetting(columnName);
                // Both branches recreate the column at the end of the target table. Unfixing does
                // not restore the earlier position, and fixing a column that is already fixed
                // moves it to the last place.
                if (fixed) {
                    moveColumn(columnSetting, fixedTableViewerLoc, TableArea.FIXED);
                } else {
                    moveColumn(columnSetting, otherTableViewer, TableArea.OTHER);
                }
                // Listeners added through addColumnsMoveListener are also told when a column
                // changes area.
                triggerMoveListener(columnName);
            }
        } else {
            LOGGER.severe(MessageFormat.format("Cannot fix column {0}. The table was not created with fixed columns enabled", columnName));
        }
    }

    /**
     * Changes the state of a column to mark it as being always pinned on the left hand side of the table.<br>
     * A pinned column can be set back to non pinned by calling this method with <code>pinned</code> parameter set to <code>false</code>.
     *
     * @param columnName
     *            Column name.
     * @param pinned Column pinned state.
     */
    public void setColumnPinned(final String columnName, final boolean pinned) {
        @Nullable TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        if (pinnedTableViewerLoc != null) {
            if (columnsSettings.containsKey(columnName)) {
                ColumnSetting columnSetting = getColumnSetting(columnName);
                // Same placement rule as setColumnFixed: the column always goes to the end of the
                // target table.
                if (pinned) {
                    moveColumn(columnSetting, pinnedTableViewerLoc, TableArea.PINNED);
                } else {
                    moveColumn(columnSetting, otherTableViewer, TableArea.OTHER);
                }
                triggerMoveListener(columnName);
            }
        } else {
            LOGGER.severe(MessageFormat.format("Cannot pinn column {0}. The table was not created with pinned columns enabled", columnName));
        }
    }

    private void triggerMoveListener(final String columnName) {
        // Only the Move listener on the other-area default is called, whatever area the column
        // went to. The synthetic event carries just the widget; every other field keeps its Event
        // default.
        Listener listener = getColumnSetting(DEFAULT_OTHER_COLUMN).getColumnListeners().get(SWT.Move);
        if (listener != null) {
            TableViewerColumn columnViewer = getColumnSetting(columnName).getViewerColumn();
            if (columnViewer != null) {
                TableColumn column = columnViewer.getColumn();
                Event event = new Event();
                event.widget = column;
                listener.handleEvent(event);
            } else {
                LOGGER.severe(MessageFormat.format("TableViewerColumn not defined for column {0}", columnName));
            }
        }
    }

    /**
     * Removes column.
     *
     * @param name Column name.
     */
    public void removeColumn(final String name) {
        ColumnSetting columnSetting = columnsSettings.get(name);
        // Unknown names are ignored.
        if (columnSetting == null) {
            return;
        }
        TableViewerColumn columnViewer = columnSetting.getViewerColumn();
        if (columnViewer != null) {
            columnViewer.getColumn().dispose();
        }
        columnsSettings.remove(name);
        // After disposal a side table may be empty and get hidden, and the other table may need
        // the dummy column back.
        updateControlsVisibility();
        dummyColumnWorkaround();
    }

    /**
     * Renames column.
     *
     * @param oldColumnName
     *            Column old name.
     * @param newColumnName
     *            Column new name.
     */
    public void renameColumn(final String oldColumnName, final String newColumnName) {
        ColumnSetting columnSetting = columnsSettings.get(oldColumnName);
        if (columnSetting != null) {
            columnsSettings.remove(oldColumnName);
            columnsSettings.put(newColumnName, columnSetting);

            columnSetting.setName(newColumnName);
            TableViewerColumn viewerColumn = columnSetting.getViewerColumn();
            if (viewerColumn != null) {
                viewerColumn.getColumn().setText(newColumnName);
                // The factory builds label providers from the column name, so a new one is created
                // for the new name.
                viewerColumn.setLabelProvider(columnSetting.getLabelProvider());
            }
        }
    }

    /**
     * Sets test id.
     *
     * @param testId Test id
     */
    public void setTestId(final String testId) {
      SWTFactoryProxy.INSTANCE.setTestId(mainComposite, testId);
    }

    /**
     * Disposes all widgets related to this advanced table.
     */
    public void dispose() {
        // Disposing the main composite also disposes every table, the separator and the tool bar.
        mainComposite.dispose();
    }

    /**
     * Sets a viewer filter.
     *
     * @param filters Filters to be applied.
     */
    public void setFilter(final ViewerFilter... filters) {
        if (fixedTableViewer != null) {
            fixedTableViewer.setFilters(filters);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.setFilters(filters);
        }
        otherTableViewer.setFilters(filters);
    }

    /**
     * Gets the table actual width.
     *
     * @return Width.
     */
    public int getWidth() {
        int width = 0;
        @Nullable TableViewer fixedTableViewerLoc = fixedTableViewer;
        if (fixedTableViewerLoc != null) {
            Table table = fixedTableViewerLoc.getTable();
            // Side tables and the separator count only while visible. The other table counts
            // whenever it is not disposed.
            if (!table.isDisposed() && table.isVisible()) {
                width += table.getClientArea().width;
            }
        }
        @Nullable TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        if (pinnedTableViewerLoc != null) {
            Table table = pinnedTableViewerLoc.getTable();
            if (!table.isDisposed() && table.isVisible()) {
                width += table.getClientArea().width;
            }
        }
        if (!separator.isDisposed() && separator.isVisible()) {
            width += separator.getSize().x;
        }
        Table table = otherTableViewer.getTable();
        if (!table.isDisposed() ) {
            width += otherTableViewer.getTable().getClientArea().width;
        }
        return width;
    }

    /**
     * Gets the display.
     *
     * @return Display.
     */
    public Display getDisplay() {
        return otherTableViewer.getTable().getDisplay();
    }

    /**
     * Calls setRedraw on all {@link Table} instances part of this {@link AdvancedTable}.
     *
     * @param redraw Flag.
     */
    public void setRedraw(final boolean redraw) {
        // Calls with false and true are expected in pairs so that all tables resume drawing
        // together.
        if (fixedTableViewer != null) {
            fixedTableViewer.getTable().setRedraw(redraw);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.getTable().setRedraw(redraw);
        }
        otherTableViewer.getTable().setRedraw(redraw);
    }
}
