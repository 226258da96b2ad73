/*
 * Shows one logical table as up to three JFace table viewers side by side: an optional fixed area,
 * an optional pinned area, a vertical separator and a main scrolling area on the right. Each
 * column is described by a ColumnSetting kept in a map by name. Moving a column to another area
 * disposes its SWT column and rebuilds it in the target viewer from that setting. Content
 * provider, input, filters, refresh and update calls go to every viewer that exists, and
 * scrolling, wheel moves and full-row selection are copied between tables so their rows stay
 * aligned. Context menus first record the area, column, element and header hit under the pointer
 * in a shared MenuHelper, then let the caller's consumer fill the menu.
 */
package com.ralvelor.swtools.common.ui.utils.advancedtable;

import com.ralvelor.swtools.common.ui.utils.swt.IMouseWheelScrolledListener;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;

public class AdvancedTable {

    static final Logger LOGGER = LogManager.getLogger(AdvancedTable.class);
    /**
     * Test ids that the constructor attaches through SWTFactoryProxy to the fixed table, the
     * pinned table, the separator and the main table.
     */
    public static final String TEST_ID_ADVANCED_TABLE_FIXED = "advanced_table_fixed"; //$NON-NLS-1$
    public static final String TEST_ID_ADVANCED_TABLE_PINNED = "advanced_table_pinnned"; //$NON-NLS-1$
    public static final String TEST_ID_ADVANCED_TABLE_SEPARATOR = "advanced_table_separator"; //$NON-NLS-1$
    public static final String TEST_ID_ADVANCED_TABLE_OTHER = "advanced_table_other"; //$NON-NLS-1$
    /**
     * Bit flags for the extendedStyle argument; they are separate from SWT style bits and are
     * combined with '|'.
     */
    public static final int STYLE_FIXABLE_COLUMNS = 1;
    public static final int STYLE_PINNABLE_COLLUMNS = 1 << 1;
    public static final int STYLE_MOVEABLE_COLLUMNS = 1 << 2;
    /**
     * When set, every viewer made by createTableViewer gets HTML tooltips enabled through
     * SWTFactoryProxy.
     */
    public static final int STYLE_HTML_TOOLTIPS = 1 << 3;

    /**
     * Non-null only when STYLE_FIXABLE_COLUMNS was given; each method that uses it checks for null
     * first.
     */
    @SuppressWarnings("null")
    @Nullable
    TableViewer fixedTableViewer;
    /**
     * Non-null only when STYLE_PINNABLE_COLLUMNS was given, with the same null checks as the fixed
     * viewer.
     */
    @SuppressWarnings("null")
    @Nullable
    TableViewer pinnedTableViewer;
    /**
     * Always created by the constructor. It holds the OTHER-area columns and is the only table
     * built without NO_SCROLL, so its position drives the side tables.
     */
    @SuppressWarnings("null")
    TableViewer otherTableViewer;
    /**
     * Keys for per-area default settings stored in columnsSettings. setColumnsDefaults puts only
     * the OTHER key, so lookups of the fixed and pinned keys return null.
     */
    private static final String DEFAULT_FIXED_COLUMN = "__default_fixed_column__"; //$NON-NLS-1$
    private static final String DEFAULT_PINNED_COLUMN = "__default_pinned_column__"; //$NON-NLS-1$
    private static final String DEFAULT_OTHER_COLUMN = "__default_other_column__"; //$NON-NLS-1$
    /**
     * Width given to every new column in applyDefaults; a width stored in the column's own setting
     * is applied afterwards and overrides it.
     */
    private static final int DEFAULT_COLUMN_WIDTH = 80;

    /**
     * Column name to setting, plus the default OTHER entry. Because that entry is present,
     * addColumn rejects its key as a duplicate name.
     */
    Map<String, ColumnSetting> columnsSettings = new HashMap<>();
    Composite mainComposite;

    Label separator;
    /**
     * No-op placeholders, replaced in the constructor or in createToolBarComposite only when the
     * matching control exists. Callers can invoke them without checking.
     */
    Consumer<Boolean> showFixedTable = show -> {
        ;
    };
    Consumer<Boolean> showPinnedTable = show -> {
        ;
    };
    Consumer<Boolean> showToolBar = show -> {
        ;
    };
    /**
     * Last input passed to setInput. It is kept so updateControlsVisibility can hand it to the
     * main viewer once that viewer has at least one column.
     */
    private @Nullable Object input;
    private @Nullable Composite toolBarComposite = null;
    private boolean htmlToolTipsEnabled = false;

    // NOTE As the TableViewer sends events for the current selected item of the current table, we need
    // to handle the events for the other tables. This is done by the setSelection
    public AdvancedTable(Composite parent, int style, int extendedStyle) {
        // SWT.BORDER moves from the tables to the outer composite, so the group gets one border.
        // For example, BORDER|FULL_SELECTION gives a bordered composite and tables with only
        // FULL_SELECTION.
        int compositeStyle = 0;
        if ((style & SWT.BORDER) > 0) {
            compositeStyle |= SWT.BORDER;
            style &= ~SWT.BORDER;
        }

        if ((extendedStyle & STYLE_HTML_TOOLTIPS) != 0) {
            htmlToolTipsEnabled = true;
        }

        // The layout is set before createToolBarComposite runs, because that method reads
        // numColumns from it so the tool bar row spans every column.
        mainComposite = new Composite(parent, compositeStyle);
        mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        mainComposite.setLayout(createLayout(extendedStyle));
        createToolBarComposite(mainComposite);

        if ((extendedStyle & STYLE_FIXABLE_COLUMNS) != 0) {
            // Side tables get NO_SCROLL; their vertical position is copied from the main table by
            // synchronizeScrolling.
            TableViewer fixedTableViewerLoc = fixedTableViewer = createTableViewer(mainComposite, style | SWT.NO_SCROLL);
            GridData data = new GridData(SWT.LEFT, SWT.FILL, false, true);
            fixedTableViewerLoc.getTable().setLayoutData(data);

            showFixedTable = createShowFunction(fixedTableViewerLoc.getTable());
            // The side table starts hidden and excluded from layout until updateControlsVisibility
            // finds a column in it.
            showFixedTable.accept(false);
            SWTFactoryProxy.INSTANCE.setTestId(fixedTableViewerLoc.getTable(), TEST_ID_ADVANCED_TABLE_FIXED);
        }

        if ((extendedStyle & STYLE_PINNABLE_COLLUMNS) != 0) {
            TableViewer pinnedTableViewerLoc = pinnedTableViewer = createTableViewer(mainComposite, style | SWT.NO_SCROLL);
            GridData data = new GridData(SWT.LEFT, SWT.FILL, false, true);
            pinnedTableViewerLoc.getTable().setLayoutData(data);

            showPinnedTable = createShowFunction(pinnedTableViewerLoc.getTable());
            showPinnedTable.accept(false);
            SWTFactoryProxy.INSTANCE.setTestId(pinnedTableViewerLoc.getTable(), TEST_ID_ADVANCED_TABLE_PINNED);
        }

        // The separator is always created. It is excluded from layout when neither side area is
        // enabled, matching the one-column layout that createLayout returns in that case.
        separator = new Label(mainComposite, SWT.VERTICAL | SWT.SEPARATOR);
        GridData separatorData = new GridData(GridData.FILL_VERTICAL);
        separatorData.exclude = (extendedStyle & (STYLE_FIXABLE_COLUMNS | STYLE_PINNABLE_COLLUMNS)) == 0;
        separator.setLayoutData(separatorData);
        SWTFactoryProxy.INSTANCE.setTestId(separator, TEST_ID_ADVANCED_TABLE_SEPARATOR);

        // The main table is created last, so it takes the right-most grid cell, and it grabs the
        // remaining horizontal space.
        otherTableViewer = createTableViewer(mainComposite, style);
        otherTableViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        SWTFactoryProxy.INSTANCE.setTestId(otherTableViewer.getTable(), TEST_ID_ADVANCED_TABLE_OTHER);

        // Row selection is copied between tables only for full-row selection, where a click
        // selects the whole logical row.
        if ((style & SWT.FULL_SELECTION) != 0) {
            createFullSelectionListeners();
        }

        // Both calls must come after every table exists: the scrolling listeners capture the
        // tables, and the default OTHER setting must be in place before addColumn reaches
        // applyDefaults.
        synchronizeScrolling();
        setColumnsDefaults(extendedStyle);
    }

    /**
     * Creates the composite that holds tool bars, spanning the full width above the tables, and
     * installs a showToolBar that toggles its layout exclusion.
     */
    private void createToolBarComposite(Composite parent) {
        Composite toolBarCompositeLoc;
        Layout layout = parent.getLayout();
        if (layout instanceof GridLayout) {
            GridLayout gridLayout = (GridLayout)layout;
            GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
            // Only GridData.exclude changes, so showing or hiding takes effect at the next layout
            // of the parent.
            showToolBar = show -> {
                gridData.exclude = !show;
            };
            showToolBar.accept(false);
            // numColumns comes from the parent's layout, so that layout must already be set when
            // this runs.
            gridData.horizontalSpan = gridLayout.numColumns;
            toolBarCompositeLoc = toolBarComposite = new Composite(parent, SWT.NONE);
            toolBarCompositeLoc.setLayoutData(gridData);
        }else {
            LOGGER.severe("Grid layout is expected for AdvancedTable"); //$NON-NLS-1$
            assert false;
            toolBarCompositeLoc = toolBarComposite = new Composite(parent, SWT.NONE);
        }

        // A single-column layout with no margins, so tool bars added by createToolBar fill the
        // composite and stack vertically.
        GridLayout toolBarLayout = new GridLayout(1,false);
        toolBarLayout.marginHeight = 0;
        toolBarLayout.marginWidth = 0;
        toolBarCompositeLoc.setLayout(toolBarLayout);

    }

    /**
     * Marks the tool bar row for inclusion in layout, then adds a new ToolBar to it. No layout
     * pass happens here; the change shows at the next layout of mainComposite.
     */
    public ToolBar createToolBar(int style) {
        showToolBar.accept(true);

        ToolBar toolBar = new ToolBar(toolBarComposite, style);
        GridData toolBarLayoutData = new GridData(SWT.FILL,SWT.FILL,true,true);
        toolBar.setLayoutData(toolBarLayoutData);
        toolBar.setLayout(null);

        return toolBar;
    }


    /**
     * Checks the main table first, then the fixed one. Because of the else-if, the pinned table is
     * consulted only when there is no fixed table. The result may be an empty selection.
     */
    public @Nullable IStructuredSelection getSelection() {
        IStructuredSelection selection = otherTableViewer.getStructuredSelection();
        if (selection.isEmpty() && fixedTableViewer != null) {
            selection = fixedTableViewer.getStructuredSelection();
        }else if (selection.isEmpty() && pinnedTableViewer != null) {
            selection = pinnedTableViewer.getStructuredSelection();
        }
        return selection;
    }

    /**
     * Same lookup order as getSelection; -1 means no row is selected in the tables that were
     * checked.
     */
    public int getSelectionIndex() {
        int index = otherTableViewer.getTable().getSelectionIndex();

        if (index == -1 && fixedTableViewer != null) {
            index = fixedTableViewer.getTable().getSelectionIndex();
        }else if (index == -1 && pinnedTableViewer != null) {
            index = pinnedTableViewer.getTable().getSelectionIndex();
        }
        return index;
    }

    /**
     * Sets the same row index in every table directly, so all areas highlight the same logical
     * row.
     */
    public void setSelectionIndex(int index) {
        if (fixedTableViewer != null) {
            fixedTableViewer.getTable().setSelection(index);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.getTable().setSelection(index);
        }
        otherTableViewer.getTable().setSelection(index);
    }

    /**
     * One MenuHelper is shared by every area's menu, so the cell, column and area it holds are
     * those of the most recent MenuDetect on any table.
     */
    public void createMenu(Consumer<MenuHelper> menuConsumer) {
        final MenuHelper menuHelper = new MenuHelper(menuConsumer);

        if (fixedTableViewer != null) {
            createMenu(fixedTableViewer, TableArea.FIXED, menuHelper);
        }
        if (pinnedTableViewer != null) {
            createMenu(pinnedTableViewer, TableArea.PINNED, menuHelper);
        }

        createMenu(otherTableViewer, TableArea.OTHER, menuHelper);
    }

    public @Nullable Composite getParent() {
        return mainComposite.getParent();
    }

    /**
     * With remove-all-when-shown, the menu is emptied before each display, and the consumer
     * rebuilds it on every opening. SWT sends MenuDetect before the menu opens, so the helper's
     * cell info is current when the consumer runs.
     */
    private void createMenu(final TableViewer tableViewer,final TableArea area,final MenuHelper menuHelper) {
        final Table table = tableViewer.getTable();
        MenuManager menuManager = new MenuManager();
        menuManager.setRemoveAllWhenShown(true);
        Menu contextMenu = menuManager.createContextMenu(table);
        table.setMenu(contextMenu);

        menuHelper.setMenuManager(area, menuManager);

        menuManager.addMenuListener(m -> {
            Consumer<MenuHelper> menuConsumer = menuHelper.getMenuConsumer();
            menuConsumer.accept(menuHelper);
        });

        table.addListener(SWT.MenuDetect, new Listener() {
            @Override
            public void handleEvent(Event event) {

                menuHelper.clearCellInfo();
                Display display = AdvancedTable.this.mainComposite.getDisplay();
                // MenuDetect coordinates are in display space; mapping them to the table gives the
                // point used for the cell lookup and the column hit test.
                Point pt = display.map(null, table, new Point(event.x, event.y));
                ViewerCell cell = tableViewer.getCell(pt);
                if (cell != null) {
                    menuHelper.setElement(cell.getElement());
                }

                // Finds the column under the pointer by adding column widths in visual order,
                // starting at the negative horizontal scroll offset. For example, with scroll 30
                // and widths 80 and 100, a point at x=60 gives ends of 50 and then 150, so the
                // second column is chosen. If nothing matches, the column stays as cleared.
                int i = 0;
                List<TableColumn> columns = getColumnNames(tableViewer);

                Rectangle clientArea = table.getClientArea();
                ScrollBar horizontalBar = table.getHorizontalBar();
                int currentColumnEnd = horizontalBar != null ? -horizontalBar.getSelection() : 0;
                for (i = 0; i < columns.size(); i++) {
                    TableColumn column = columns.get(i);
                    currentColumnEnd += column.getWidth();
                    if ((clientArea.x < pt.x) && (currentColumnEnd > pt.x)) {
                        menuHelper.setColumn(column.getText());
                        break;
                    }

                }

                menuHelper.setArea(area);

                // The click counts as a header hit when its y lies in the header band, from
                // clientArea.y up to, but not including, clientArea.y plus the header height.
                menuHelper.setIsHeader((clientArea.y <= pt.y) && (pt.y < clientArea.y + table.getHeaderHeight()));

                menuHelper.setSelection(tableViewer.getStructuredSelection());
            }

        });


    }





    /**
     * Acts only when the requested state differs from the current visibility. It sets exclude and
     * visibility together, so a hidden table also gives up its grid cell; the caller must lay out
     * the parent.
     */
    private static Consumer<Boolean> createShowFunction(Table table) {
        return show -> {
            if (!show.equals(Boolean.valueOf(table.getVisible()))) {
                Object layoutData = table.getLayoutData();
                if (layoutData instanceof GridData) {
                    GridData gridData = (GridData)layoutData;
                    gridData.exclude = !show;
                }
                table.setVisible(show);
            }
        };
    }

    /**
     * Registers only the OTHER-area default: a plain ColumnLabelProvider factory, plus the
     * moveable flag that applyDefaults copies onto each new OTHER column.
     */
    private void setColumnsDefaults(int extendedStyle) {

        ColumnSetting otherDefaults = new ColumnSetting(DEFAULT_OTHER_COLUMN, new ColumnLabelProviderFactory() {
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

    /**
     * The tables are copied into locals before the lambdas capture them. Each listener therefore
     * works on the set of tables that existed at construction.
     */
    private void synchronizeScrolling() {
        TableViewer fixedTableViewerLoc = fixedTableViewer;
        @Nullable Table fixedTable;
        if (fixedTableViewerLoc != null) {
            fixedTable = fixedTableViewerLoc.getTable();
        }else {
            fixedTable = null;
        }

        TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        @Nullable Table pinnedTable;
        if (pinnedTableViewerLoc != null) {
            pinnedTable = pinnedTableViewerLoc.getTable();
        }else {
            pinnedTable = null;
        }

        Table otherTable = otherTableViewer.getTable();
        if (fixedTable != null) {
            // A wheel move over the fixed table scrolls the main table by -event.count rows, then
            // copies the main table's resulting top index to the side tables. The read-back
            // matters because SWT may clamp the value. For example, top 10 and count 3 gives 7
            // everywhere. If the tables were already out of step, they are only realigned, not
            // scrolled.
            IMouseWheelScrolledListener fixedWheelListener = (event) -> {
                if ((otherTable.getTopIndex() == fixedTable.getTopIndex())
                        && (pinnedTable == null || (otherTable.getTopIndex() == pinnedTable.getTopIndex()))) {
                    otherTable.setTopIndex(otherTable.getTopIndex() - event.count);
                    fixedTable.setTopIndex(otherTable.getTopIndex());
                    if (pinnedTable != null) {
                        pinnedTable.setTopIndex(otherTable.getTopIndex());
                    }
                }else {
                    fixedTable.setTopIndex(otherTable.getTopIndex());
                    if (pinnedTable != null) {
                        pinnedTable.setTopIndex(otherTable.getTopIndex());
                    }
                }
            };

            SWTFactoryProxy.INSTANCE.createMouseWheelListener(fixedWheelListener, fixedTable);
        }

        if (pinnedTable != null) {

            // Mirror of the fixed-table wheel handler for the pinned table: scroll the main table
            // when all tables are aligned, otherwise only realign.
            IMouseWheelScrolledListener pinnedWheelListener = (event) -> {
                if ((otherTable.getTopIndex() == pinnedTable.getTopIndex())
                        && (fixedTable == null || (otherTable.getTopIndex() == fixedTable.getTopIndex()))) {
                    otherTable.setTopIndex(otherTable.getTopIndex() - event.count);
                    pinnedTable.setTopIndex(otherTable.getTopIndex());
                    if (fixedTable != null) {
                        fixedTable.setTopIndex(otherTable.getTopIndex());
                    }
                }else {
                    pinnedTable.setTopIndex(otherTable.getTopIndex());
                    if (fixedTable != null) {
                        fixedTable.setTopIndex(otherTable.getTopIndex());
                    }
                }
            };

            SWTFactoryProxy.INSTANCE.createMouseWheelListener(pinnedWheelListener, pinnedTable);
        }

        // Dragging or clicking the main table's vertical scroll bar copies its top index to the
        // side tables, which have no scroll bars of their own.
        ScrollBar verticalBar = otherTable.getVerticalBar();
        verticalBar.addListener(SWT.Selection, (event) -> {
            if (fixedTable != null) {
                fixedTable.setTopIndex(otherTable.getTopIndex());
            }
            if (pinnedTable != null) {
                pinnedTable.setTopIndex(otherTable.getTopIndex());
            }

        });

    }


    /**
     * Copies selected row indices from whichever table was clicked to the others. This assumes
     * every table shows the same rows in the same order, which holds only while they share content
     * provider, input, filters and sorting.
     */
    private void createFullSelectionListeners() {
        TableViewer fixedTableViewerLoc = fixedTableViewer;
        TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        if (fixedTableViewerLoc != null) {
            fixedTableViewerLoc.getTable().addListener(SWT.Selection, (event) -> {
                int[] selection = fixedTableViewerLoc.getTable().getSelectionIndices();
                if (pinnedTableViewerLoc != null) {
                    pinnedTableViewerLoc.getTable().setSelection(selection);
                }
                otherTableViewer.getTable().setSelection(selection);
            });
        }
        if (pinnedTableViewerLoc != null) {
            pinnedTableViewerLoc.getTable().addListener(SWT.Selection, (event) -> {
                int[] selection = pinnedTableViewerLoc.getTable().getSelectionIndices();
                if (fixedTableViewerLoc != null) {
                    fixedTableViewerLoc.getTable().setSelection(selection);
                }
                otherTableViewer.getTable().setSelection(selection);
            });
        }

        otherTableViewer.getTable().addListener(SWT.Selection, (event) -> {
            int[] selection = otherTableViewer.getTable().getSelectionIndices();
            if (fixedTableViewerLoc != null) {
                fixedTableViewerLoc.getTable().setSelection(selection);
            }
            if (pinnedTableViewerLoc != null) {
                pinnedTableViewerLoc.getTable().setSelection(selection);
            }
        });

    }

    /**
     * One grid column per table, plus one for the separator when any side area exists. For
     * example, fixed and pinned together give 1+1+1+1 = 4; neither gives 1. Zero spacing keeps the
     * tables touching.
     */
    private static Layout createLayout(int extendedStyle) {
        int columnsCount = 1;

        if ((extendedStyle & STYLE_FIXABLE_COLUMNS) != 0) {
            columnsCount++;
        }
        if ((extendedStyle & STYLE_PINNABLE_COLLUMNS) != 0) {
            columnsCount++;
        }

        if (columnsCount > 1) {
            columnsCount++;
        }

        GridLayout layout = new GridLayout(columnsCount, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;

        return layout;

    }

    public void addColumn(String columnName,@Nullable Integer width,ColumnLabelProviderFactory labelProviderFactory,
            @Nullable EditingSupportFactory edditingSupport) {
        addColumn(columnName, width, labelProviderFactory, edditingSupport, null);
    }

    /**
     * New columns always start in the OTHER area. A duplicate name is logged and ignored, and the
     * existing setting is kept.
     */
    public void addColumn(String columnName,@Nullable Integer width,ColumnLabelProviderFactory labelProviderFactory,
            @Nullable EditingSupportFactory edditingSupport,final @Nullable InvertableTableSorter sorter) {
        ColumnSetting columnSetting = new ColumnSetting(columnName, labelProviderFactory, TableArea.OTHER);
        columnSetting.setEditingSupportFactory(edditingSupport);
        columnSetting.setWidth(width);
        columnSetting.setSorter(sorter);

        if (columnsSettings.get(columnName) == null) {
            columnsSettings.put(columnName, columnSetting);
            moveColumn(columnSetting, otherTableViewer, TableArea.OTHER);
        }else {
            LOGGER.severe(MessageFormat.format("Cannot create column {0}. It already exists", columnName)); //$NON-NLS-1$
        }

    }

    /**
     * Overloads without a width leave only DEFAULT_COLUMN_WIDTH in effect.
     */
    public void addColumn(String columnName,ColumnLabelProviderFactory labelProviderFactory,
            @Nullable EditingSupportFactory edditingSupport) {
        addColumn(columnName, null, labelProviderFactory, edditingSupport);
    }


    public void addColumn(String columnName,
            ColumnLabelProviderFactory labelProviderFactory,
            @Nullable EditingSupportFactory edditingSupport,final @Nullable InvertableTableSorter sorter) {
        addColumn(columnName, null, labelProviderFactory, edditingSupport, sorter);
    }


    /**
     * Detaches the column's double-click listeners from its old viewer and disposes the old SWT
     * column. It then appends a fresh column to the target viewer, with style 0, built from the
     * stored setting. Default width is applied first, so an explicit width in the setting wins.
     * Afterwards, visibility and layout are refreshed so side tables appear or disappear.
     */
    private TableViewerColumn moveColumn(ColumnSetting columnSetting,TableViewer newTableViewer,
            TableArea newLocation) {
        TableViewerColumn oldViewerColumn = columnSetting.getViewerColumn();
        if (oldViewerColumn != null) {
            ColumnViewer oldViewer = oldViewerColumn.getViewer();
            if (oldViewer != null) {
                columnSetting.getDoubleClickListener().forEach(oldViewer::removeDoubleClickListener);
            }
            oldViewerColumn.getColumn().dispose();
        }
        columnSetting.setLocation(newLocation);
        TableViewerColumn newViewerColumn = new TableViewerColumn(newTableViewer, 0);

        applyDefaults(newViewerColumn, newLocation);

        newViewerColumn.setLabelProvider(columnSetting.getLabelProvider());
        columnSetting.setViewerColumn(newViewerColumn);
        newViewerColumn.setEditingSupport(columnSetting.getEditingSupport(newTableViewer));

        setListeners(newViewerColumn, columnSetting);

        TableColumn column = newViewerColumn.getColumn();
        column.setText(columnSetting.getName());

        Integer width = columnSetting.getWidth();
        if (width != null) {
            column.setWidth(width);
        }

        updateControlsVisibility();

        mainComposite.layout();

        return newViewerColumn;
    }

    /**
     * Reapplies the setting's per-column listeners to the new SWT column. Double-click listeners
     * go on the whole viewer, so they fire for double clicks anywhere in the table that currently
     * holds the column.
     */
    private void setListeners(TableViewerColumn viewerColumn,ColumnSetting columnSetting) {
        final TableColumn column = viewerColumn.getColumn();

        Map<Integer,Listener> columnListeneres = columnSetting.getColumnListeners();
        columnListeneres.forEach(column::addListener);

        ColumnViewer columnViewer = viewerColumn.getViewer();
        if (columnViewer != null) {
            List<IDoubleClickListener> doubleClickListener = columnSetting.getDoubleClickListener();

            doubleClickListener.forEach(((StructuredViewer)columnViewer)::
                    addDoubleClickListener);
        }

        // Registers one sort listener per existing viewer, so clicking this header sorts every
        // table with the same sorter and keeps their rows aligned.
        final InvertableTableSorter sorter = columnSetting.getSorter();
        if (sorter != null) {
            if (fixedTableViewer != null) {
                column.addSelectionListener( // add a selection listener
                        new TableSortSelectionListener<TableViewer>(fixedTableViewer, column, sorter, SWT.UP));
            }
            if (pinnedTableViewer != null) {
                column.addSelectionListener( // add a selection listener
                        new TableSortSelectionListener<TableViewer>(pinnedTableViewer, column, sorter, SWT.UP));
            }
            column.addSelectionListener( // add a selection listener
                    new TableSortSelectionListener<TableViewer>(otherTableViewer, column, sorter, SWT.UP));
        }

    }

    /**
     * Any column resize triggers a relayout, because the side tables do not grab space and their
     * width follows their columns.
     */
    private void applyDefaults(TableViewerColumn columnViewer,final TableArea location) {
        TableColumn column = columnViewer.getColumn();

        column.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(@Nullable ControlEvent e) {
                super.controlResized(e);
                mainComposite.layout();
            }
        });

        column.setWidth(DEFAULT_COLUMN_WIDTH);

        ColumnSetting defaultSetting = getDefaultColumnSetting(location);

        if (defaultSetting != null) {
            column.setMoveable(defaultSetting.isMoveable());

            Map<Integer, Listener> listeners = defaultSetting.getColumnListeners();
            listeners.forEach( (type, listener) -> {
                column.addListener(type, listener);
            });
        }

    }


    /**
     * Maps an area to its default setting. With only the OTHER default registered, FIXED and
     * PINNED resolve to null.
     */
    private @Nullable ColumnSetting getDefaultColumnSetting(final TableArea location) {
        @Nullable
        ColumnSetting defaultSetting = (ColumnSetting) null;
        if (location.equals(TableArea.FIXED)) {
            defaultSetting = columnsSettings.get(DEFAULT_FIXED_COLUMN);
        }else if (location.equals(TableArea.PINNED)) {
            defaultSetting = columnsSettings.get(DEFAULT_PINNED_COLUMN);
        }else {
            defaultSetting = columnsSettings.get(DEFAULT_OTHER_COLUMN);
        }
        return defaultSetting;
    }

    /**
     * Adds the listener to the area's default setting, which applyDefaults applies to future
     * columns there, and to each column currently in that area. For FIXED and PINNED there is no
     * default setting, so only existing columns get it.
     */
    public void addColumnsListener(TableArea location,int type,Listener listener) {
        ColumnSetting defaultSetting = getDefaultColumnSetting(location);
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
     * Unknown names are ignored. The listener is stored in the setting so moveColumn can move it
     * with the column, and it is added to the viewer that holds the column now.
     */
    public void addDoubleClickListener(String columnName,IDoubleClickListener listener) {
        ColumnSetting columnSetting = columnsSettings.get(columnName);
        if (columnSetting != null) {
            columnSetting.addDoubleClickListener(listener);

            TableViewerColumn viewerColumn = columnSetting.getViewerColumn();
            if (viewerColumn != null) {
                ColumnViewer columnViewer = viewerColumn.getViewer();
                if (columnViewer!=null){
                    columnViewer.addDoubleClickListener(listener);
                }
            }
        }
    }

    /**
     * The same listener is added to every table, so it may receive events from any of them;
     * event.widget tells them apart.
     */
    public void addListener(int eventType,Listener listener) {
        if (fixedTableViewer != null) {
            fixedTableViewer.getTable().addListener(eventType, listener);
        }
        if (pinnedTableViewer != null){
            pinnedTableViewer.getTable().addListener(eventType, listener);
        }
        otherTableViewer.getTable().addListener(eventType, listener);
    }

    /**
     * SWT.Move on a TableColumn reports a change of its position. The listener is registered for
     * OTHER columns and also called by triggerMoveListener after a column changes area.
     */
    public void addColumnsMoveListener(Listener listener) {
        addColumnsListener(TableArea.OTHER, SWT.Move, listener);
    }

    /**
     * Returns header texts in visual order: fixed, then pinned, then main. A missing area adds
     * nothing, because the helper returns an empty list for null.
     */
    public List<String> getColumnNames() {
        List<TableColumn> columns = getColumnNames(fixedTableViewer);
        columns.addAll(columns.size(), getColumnNames(pinnedTableViewer));
        columns.addAll(columns.size(), getColumnNames(otherTableViewer));

        return columns.stream().map(c -> c.getText()).collect(Collectors.toList());
    }


    /**
     * Returns the viewer's TableColumn objects in display order, not creation order. For example,
     * a column order of [2,0,1] yields columns 2, 0, 1. It returns an empty list for null.
     */
    static List<TableColumn> getColumnNames(@Nullable TableViewer tableViewer) {
        List<TableColumn> columns = new ArrayList<>();

        if (tableViewer != null) {
            Table table = tableViewer.getTable();

            // columns in their visual order
            List<Integer> visualColumnOrder = Arrays.stream(table.getColumnOrder()).boxed()
                    .collect(Collectors.toList());
            visualColumnOrder.forEach(visualIndex -> columns.add(table.getColumn(visualIndex)));

        }

        return columns;
    }

    /**
     * A side table is shown only while it has columns, and the separator is visible if either one
     * is. The main viewer gets null input while it has no columns and the stored input otherwise,
     * so each call also resets its input.
     */
    private void updateControlsVisibility() {
        boolean showSeparator = false;

        TableViewer fixedTableViewerLoc = fixedTableViewer;
        if (fixedTableViewerLoc != null) {
            Table table = fixedTableViewerLoc.getTable();
            if (table.getColumnCount() > 0) {
                showSeparator = true;
                showFixedTable.accept(true);
            }else {
                showFixedTable.accept(false);
            }
        }
        TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        if (pinnedTableViewerLoc != null) {
            Table table = pinnedTableViewerLoc.getTable();
            if (table.getColumnCount() > 0) {
                showSeparator = true;
                showPinnedTable.accept(true);
            }else {
                showPinnedTable.accept(false);
            }
        }
        separator.setVisible(showSeparator);

        Table table = otherTableViewer.getTable();
        if (table.getColumnCount() > 0) {
            otherTableViewer.setInput(input);
        }else {
            otherTableViewer.setInput(null);
        }

    }

    /**
     * Every table shows headers and grid lines. Their first rows therefore start at the same
     * height, which the index-based scroll and selection copying rely on.
     */
    private TableViewer createTableViewer(Composite composite, int style) {
        TableViewer tableViewer = new TableViewer(composite, style);
        Table table = tableViewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        if (htmlToolTipsEnabled) {
            SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(tableViewer);
        }

        return tableViewer;
    }



    /**
     * The same provider instance goes to every viewer. JFace requires it to be set before
     * setInput, which asserts that a content provider is present.
     */
    public void setContentProvider(IContentProvider provider) {
        if (fixedTableViewer != null) {
            fixedTableViewer.setContentProvider(provider);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.setContentProvider(provider);
        }

        otherTableViewer.setContentProvider(provider);
    }

    /**
     * Side viewers always receive the input. The main viewer receives it only if it has columns;
     * otherwise updateControlsVisibility applies it once the first column arrives.
     */
    public void setInput(Object input) {
        this.input = input;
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

    public @Nullable Object getInput() {
        return input;
    }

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
     * A null properties argument asks each viewer to update all labels of the given elements.
     */
    public void update(Object[] elements) {
        if (fixedTableViewer != null) {
            fixedTableViewer.update(elements, null);
        }
        if (pinnedTableViewer != null){
            pinnedTableViewer.update(elements, null);
        }

        otherTableViewer.update(elements, null);
    }

    public void update(Object element) {
        if (fixedTableViewer != null) {
            fixedTableViewer.update(element, null);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.update(element, null);
        }
        otherTableViewer.update(element, null);
    }

    /**
     * An unknown name is logged, and the default OTHER setting is returned in its place. The
     * assertion expects that default to exist, which setColumnsDefaults guarantees.
     */
    private ColumnSetting getColumnSetting(final String columnName) {
        ColumnSetting columnSetting = columnsSettings.get(columnName);
        if (columnSetting == null) {
            LOGGER.severe(MessageFormat.format("Settings for column {0} not found", columnName)); //$NON-NLS-1$
            columnSetting = columnsSettings.get(DEFAULT_OTHER_COLUMN);
            assert columnSetting != null;
        }
        return columnSetting;
    }

    /**
     * Names not in the map are ignored without a log. Unfixing sends the column back to the main
     * table, where it is appended at the end. Either way, the OTHER-area move listener is then
     * told about the column.
     */
    public void setColumnFixed(final String columnName,boolean fixed) {
        TableViewer fixedTableViewerLoc = fixedTableViewer;
        if (fixedTableViewerLoc != null) {
            if (columnsSettings.containsKey(columnName)) {
                ColumnSetting columnSetting = getColumnSetting(columnName);

                if (fixed) {
                    moveColumn(columnSetting, fixedTableViewerLoc, TableArea.FIXED);
                }else {
                    moveColumn(columnSetting, otherTableViewer, TableArea.OTHER);
                }
                triggerMoveListener(columnName);
            }
        }else {
            LOGGER.severe(MessageFormat
                    .format("Cannot fix column {0}. The table was not created with fixed columns enabled", //$NON-NLS-1$
                            columnName));
        }
    }

    /**
     * Same flow as setColumnFixed, for the pinned area.
     */
    public void setColumnPinned(final String columnName,boolean pinned) {
        TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        if (pinnedTableViewerLoc != null) {
            if (columnsSettings.containsKey(columnName)) {
                ColumnSetting columnSetting = getColumnSetting(columnName);

                if (pinned) {
                    moveColumn(columnSetting, pinnedTableViewerLoc, TableArea.PINNED);
                }else {
                    moveColumn(columnSetting, otherTableViewer, TableArea.OTHER);
                }
                triggerMoveListener(columnName);
            }
        }else {
            LOGGER.severe(MessageFormat
                    .format("Cannot pinn column {0}. The table was not created with pinned columns enabled", //$NON-NLS-1$
                            columnName));
        }
    }

    /**
     * Calls the OTHER-area SWT.Move listener directly with a synthetic Event. Only its widget
     * field is set, to the column's new TableColumn, so listeners must not rely on any other event
     * field.
     */
    private void triggerMoveListener(final String columnName) {
        Listener listener = getColumnSetting(DEFAULT_OTHER_COLUMN).getColumnListeners().get(SWT.Move);
        if (listener != null) {
            TableViewerColumn columnViewer = getColumnSetting(columnName).getViewerColumn();
            if (columnViewer != null) {
                TableColumn column = columnViewer.getColumn();
                Event e = new Event();
                e.widget = column;
                listener.handleEvent(e);
            }else {
                LOGGER.severe(MessageFormat.format("TableViewerColumn not defined for column {0}", columnName)); //$NON-NLS-1$
            }
        }
    }

    /**
     * Unknown names are ignored. The SWT column is disposed and its setting dropped, then
     * visibility is recomputed so an emptied side table hides.
     */
    public void removeColumn(String name) {
        final ColumnSetting columnSetting = columnsSettings.get(name);
        if (columnSetting == null) {
            return;
        }

        final TableViewerColumn columnViewer = columnSetting.getViewerColumn();
        if (columnViewer != null) {
            columnViewer.getColumn().dispose();
        }
        columnsSettings.remove(name);

        updateControlsVisibility();
    }

    /**
     * Re-keys the setting under the new name, updates the header text and sets the setting's label
     * provider again after the rename. An existing setting under the new name would be replaced in
     * the map.
     */
    public void renameColumn(String oldColumnName,String newColumnName) {
        final ColumnSetting columnSetting = columnsSettings.get(oldColumnName);
        if (columnSetting != null) {
            columnsSettings.remove(oldColumnName);
            columnsSettings.put(newColumnName, columnSetting);

            columnSetting.setName(newColumnName);

            TableViewerColumn viewerColumn = columnSetting.getViewerColumn();
            if (viewerColumn != null) {
                viewerColumn.getColumn().setText(newColumnName);
                viewerColumn.setLabelProvider(columnSetting.getLabelProvider());
            }
        }
    }

    /**
     * The test id goes on the outer composite, separate from the per-table ids set in the
     * constructor.
     */
    public void setTestId(final String testId) {
        SWTFactoryProxy.INSTANCE.setTestId(mainComposite, testId);
    }


    /**
     * Disposing the outer composite also disposes the tables, separator and tool bar composite,
     * which are its children.
     */
    public void dispose() {
        mainComposite.dispose();
    }



    /**
     * Builds EditingSupport for a specific column and viewer. moveColumn asks for editing support
     * each time it creates a column, so one factory serves whichever table holds the column.
     */
    public static abstract class EditingSupportFactory {
        public abstract EditingSupport create(final TableViewerColumn viewerColumn,final TableViewer tableViewer);

    }

    /**
     * Receives the column name, so one factory can produce providers that depend on the column.
     */
    public static abstract class ColumnLabelProviderFactory {
        public abstract ColumnLabelProvider create(final String columnName);
    }

    /**
     * The same filters go to every table so they keep the same visible rows, which the index-based
     * selection copying needs.
     */
    public void setFilter(ViewerFilter... filters) {
        if (fixedTableViewer != null) {
            fixedTableViewer.setFilters(filters);
        }
        if (pinnedTableViewer != null) {
            pinnedTableViewer.setFilters(filters);
        }

        otherTableViewer.setFilters(filters);
    }



    /**
     * Adds the client-area widths of the visible tables and the separator's width when it is
     * visible. Client areas leave out trim such as borders and the main table's scroll bar.
     */
    public int getWidth() {
        int width = 0;

        TableViewer fixedTableViewerLoc = fixedTableViewer;
        if (fixedTableViewerLoc != null && fixedTableViewerLoc.getTable().isVisible()) {
            width += fixedTableViewerLoc.getTable().getClientArea().width;
        }

        TableViewer pinnedTableViewerLoc = pinnedTableViewer;
        if (pinnedTableViewerLoc != null && pinnedTableViewerLoc.getTable().isVisible()) {
            width += pinnedTableViewerLoc.getTable().getClientArea().width;
        }

        if (separator.isVisible()) {
            width += separator.getSize().x;
        }
        width += otherTableViewer.getTable().getClientArea().width;
        return width;
    }

    /**
     * The display is taken from the main table, which always exists.
     */
    public Display getDisplay() {
        return otherTableViewer.getTable().getDisplay();
    }
}
