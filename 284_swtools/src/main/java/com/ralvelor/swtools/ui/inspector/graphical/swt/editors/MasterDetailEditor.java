/*
 * Builds the editing table for a group or list property: a label row with a row-count field and
 * add, delete and move buttons, then a JFace table whose columns come from the children of one
 * template row, and optionally a detail pane below it. createColumns and createColumnsWithFactory
 * store each column's IColumnPropertyProvider, source item and label provider as TableColumn data.
 * Sorting, painting, the popup menu, mouse handlers and hideShowColumns read those entries back
 * through the same keys. Model and project listeners record the row to scroll to in
 * lastModifyItemToScrollOn and schedule refreshTable or label updates as UI jobs. setInput must
 * run before createControl, because createControl reads component, and bindValues after it,
 * because it binds the count field and label that createControl creates.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.GraphUtils;
import com.ralvelor.swtools.common.ui.utils.swt.ListContentProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.SharedSWTResources;
import com.ralvelor.swtools.common.ui.utils.swt.WidgetDecorator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.logging.PerformanceLogger;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.IPEProjectObject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorIntegerItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPinRoutingParamItem;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.IInspItemChangeListener;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinPropertiesDialog;
import com.ralvelor.swtools.core.utils.PropertyProvider;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.ItemEnablement;
import com.ralvelor.swtools.databinding.util.ItemValueConverter;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;
import com.ralvelor.swtools.ui.inspector.graphical.api.IDetailEditorCreator;
import com.ralvelor.swtools.ui.inspector.graphical.api.IGraphicalPropertyEditor;
import com.ralvelor.swtools.ui.inspector.graphical.api.IMasterDetailEditor;
import com.ralvelor.swtools.ui.inspector.graphical.internal.WidgetPropertiesWorkaround;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.APasteRowHandler;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.CopyRowHandler;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.IEditingSupportEnabledInfoProvider;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.MasterColumnLabelProvider;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.MasterTableComparator;
import com.ralvelor.swtools.utils.dialog.ToolsProgressMonitorDialog;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.ValueDiff;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Editor listing the rows of a group or list property in a table viewer.<br>
 * <br>
 * The number of columns depends on the sub properties of the rows. Values are edited directly in the table unless a
 * detail pane is shown for the selected row.
 */
public class MasterDetailEditor
        extends AbstractSWTPropertyEditor<@Nullable Composite>
                implements IMasterDetailEditor<Composite>, IInspItemChangeListener, IPEBeanEventsListener, IEditingSupportEnabledInfoProvider, ILockingSupport {

    /**
     * Shared class logger; setWholeColumn uses it to record a failure of the progress-dialog run
     * before showing the error.
     */
    @NonNull
    final static Logger LOGGER = LogManager.getLogger( MasterDetailEditor.class );

    /**
     * Largest number of rows the count field adds in one step. A bigger request asks whether to
     * add only this many: with 10 rows, typing 100 offers to go to 60.
     */
    final static int LIMIT_ROW_ADDED_IN_ONE_STEP = 50;
    /**
     * createNewItem runs smaller increments under a busy cursor and larger ones in a progress
     * dialog: 4 new rows use the busy cursor, 5 or more open the dialog.
     */
    final static int NUMBER_OF_ROW_ADDED_WHITOUT_PROGRESS_DIALOG = 5;

    /**
     * Column data key that marks index columns; the width pass in createControl gives these
     * columns the MIN_COLUMN_INDEX_WIDTH floor instead of MIN_COLUMN_WIDTH.
     */
    @NonNull
    final static String KEY_INDEX_COLUMN = "column.index";

    /**
     * Column data key for the MasterTableComparator.CompareType used when the column is sorted;
     * setSortingColumn falls back to STRING when the key is absent.
     */
    @NonNull
    final static String KEY_SORT_COLUMN = "column.sort.type";

    /**
     * Rows shown when the property gives no row count; a non-list group with at most this many
     * children is instead sized to fit them exactly.
     */
    private final static int MIN_ROW_COUNT_VISIBLE = 6;
    final static int TABLE_HEIGHT_HINT = 120;
    /**
     * With no configured row count, a property with this many children or more gets a 12-row table
     * instead of the default 6.
     */
    final static int NR_OF_ROWS_MEANING_BIG_TABLE = 50;
    /**
     * Starting width of new data columns. The width pass in createControl raises packed columns to
     * this value, or to twice it when the table has at most three columns.
     */
    final static int COLUMN_WIDTH = 80;
    final static int MIN_COLUMN_WIDTH = COLUMN_WIDTH;
    /**
     * Minimum width of index columns after packing; pin route direction columns are also created
     * with this fixed width.
     */
    final static int MIN_COLUMN_INDEX_WIDTH = 40;

    /**
     * Column data key for the IColumnPropertyProvider that maps a row to its cell item. Columns
     * without it, such as the ellipsis column, are skipped by the painter, the mouse handler and
     * hideShowColumns.
     */
    @NonNull
    final static String COLUMN_PROPERTY_PROVIDER =  MasterDetailEditor.class.getCanonicalName() + ".columnPropertyProvider";

    /**
     * Column data key for the item a column was built from. Width persistence is keyed by its
     * symbol, and the width pass uses it to recognise the pin route direction column.
     */
    @NonNull
    final static String COLUMN_PROPERTY_ITEM =  MasterDetailEditor.class.getCanonicalName() + ".columnPropertyItem";

    /**
     * Prefix of the component data key that holds a user-set column width. The item symbol is
     * appended; ColumnResizeHandler writes the value and restoreColumnWidth reads it.
     */
    @NonNull
    final static String COLUMN_WIDTH_KEY_FOR_PERSISTENCY = MasterDetailEditor.class.getCanonicalName() + ".width.";

    /**
     * Prefix of the component data key that holds the symbol of the last selected row, with the
     * property symbol appended. updateDetailPane writes it and createControl reads it to restore
     * the selection.
     */
    @NonNull
    final static String LAST_SELEXCTION_KEY_FOR_PERSISTENCY = MasterDetailEditor.class.getCanonicalName() + ".selection.";

    /**
     * Column data key for the column's label provider; setSortingColumn hands that provider to the
     * comparator so rows sort by their displayed text.
     */
    @NonNull
    public final static String  COLUMN_LABEL_PROVIDER = "labelProvider";

    protected final static char SPACE = ' ';

    /**
     * Method name reported to the performance logger on entry to and exit from deleteSelectedItem.
     */
    @NonNull final static String DELETE_SELECTED_ITEM = "deleteSelectedItem";

    /**
     * Composite returned by createControl. It holds the table sub-group and, once
     * createEmptyDetailsPane has run, the help label and the detail pane.
     */
    Composite group;
    /**
     * Main table. Its input is the child list of the property, and its selection drives the
     * buttons, the detail pane and pin highlighting.
     */
    TableViewer masterTableViewer;
    /**
     * Optional second table for the index column. When it is set, its selection, scroll position,
     * filters and comparator are kept in step with the main table.
     */
    TableViewer indexTableViewer;
    /**
     * Holds the detail editors. It stays null until createEmptyDetailsPane runs, and while it is
     * null updateDetailPane only records the selection.
     */
    private Composite detailsPane;
    /**
     * Owning component, assigned in setInput; it provides the transactions and stores the
     * persisted widths and selection.
     */
    Comp component;
    /**
     * The add and delete buttons exist only for list properties, and the move buttons only when
     * reordering is enabled, so every use checks for null.
     */
    @Nullable Button btnNew;
    @Nullable Button btnDel;
    @Nullable Button btnMoveUp;
    @Nullable Button btnMoveDown;
    /**
     * Created only for list properties; bindValues ties it to the child count.
     */
    Text nbRows = null; // text field for entering the number of rows
    /**
     * Set while the count handler shows a dialog. The dialog takes focus, and the resulting
     * FocusOut must not run the handler again; the finally block clears the flag.
     */
    boolean isNbRowsDialogPending = false;
    private IDetailEditorCreator<Composite> detailEditorCreator;
    /**
     * updateDetailPane compares this by identity and skips rebuilding the pane when the same row
     * is selected again.
     */
    private InspItem focusedDetailItem; // the detailed item in details pane.
    /**
     * Editors currently in the detail pane. They are disposed through the renderer before new ones
     * are created and again in dispose.
     */
    private Collection<IGraphicalPropertyEditor<Composite>> detailEditors;

    /**
     * Binding from the count field to the list's child count; created in bindValues.
     */
    Binding spinnerBinding = null;
    /**
     * Child count last read by the binding converter; pressing ESC in the count field puts this
     * value back.
     */
    int savedValue;

    /**
     * Property label; bindValues binds its enabled state to the item and adds a status decoration.
     */
    private Control tableLabel = null;

    /**
     * Tracks the focused cell in editing mode and is null in detail pane mode. For that reason,
     * cell-specific popup entries and setWholeColumn are only reachable while editing.
     */
    TableViewerFocusCellManager focusCellManager;

    /**
     * Created once by createColumns and reused for every rebuilt column.
     */
    private ColumnSelectionHandler columnSelectionHandler;
    private ColumnResizeHandler columnResizeHandler;

    /**
     * While true, ColumnResizeHandler ignores width changes, so widths set by code when packing,
     * restoring or hiding columns are not stored as user widths.
     */
    public boolean resizeHandlerLocked;

    /**
     * Single comparator shared by both viewers. setSortingColumn reconfigures it for each sort,
     * and it is attached to the viewers only while sorting is on.
     */
    private MasterTableComparator comparator;

    /**
     * Set by the menu-detect listener: false when the right click lands on the header or below the
     * last row. Row-specific popup actions use it for their enablement.
     */
    boolean popupMenuOnRow;

    /**
     * Horizontal scroll bar visibility last seen by the painter. When it changes, the index table
     * height and the vertical scroll bar are adjusted.
     */
    boolean containsHorizontalBar = false;
    /**
     * Number of rows the table height is computed for; refreshTable and the painter also compare
     * the child count against it.
     */
    int numRows;

    /**
     * Kept so dispose can remove the same listener instance from both viewers.
     */
    private ISelectionChangedListener selectionChangedListenerMasterTable;

    /**
     * Switch for the index column feature, currently off.
     */
    final boolean SHOW_INDEX_COLUMN = false;

    /**
     * Current highlighting information.
     */
    @NonNull HighlightingEventInfo highlightingInfo = new HighlightingEventInfo();

    /**
     * Highlighting information saved when the mouse enters the delete button.
     */
    @NonNull HighlightingEventInfo prevHighlightingBtnDel = highlightingInfo;

    /**
     * Row to select and scroll to on the next table refresh.
     */
    @Nullable protected volatile Object lastModifyItemToScrollOn;

    /**
     * Builds the label row, the table, its columns, filters, menus and listeners, and returns
     * group, or null when the property is being destroyed or its component is deleted. The order
     * matters: columns exist before the input is set, the width pass needs that input, and
     * hookListeners runs before the initial selection so that selection already reaches
     * selectionChanged.
     */
    @Override
    public Object createControl(Composite parent) {
        if (property.getDestroying() || component.isComponentDeleted())
            return null;

        // Only group items that ask to grab vertical space let the table stretch; otherwise the
        // table gets a fixed height derived from numRows.
        boolean useAllVerticalSpace = (property instanceof IPEInspectorGroupPredItem) &&
                ((IPEInspectorGroupPredItem) property).getUI_GrabVerticalSpace();

        Composite compositeLabelTable = new Composite(parent, SWT.NONE);
        // Spans every column of the renderer grid so the table takes the full editor width.
        GridDataFactory.fillDefaults().grab(true, useAllVerticalSpace).span(SWTRenderer.getLayoutTotalColumnCount(), 1).applyTo(compositeLabelTable);
        GridLayoutFactory.swtDefaults().spacing(0, 0).margins(0, 0).applyTo(compositeLabelTable);

        // describe line and button
        Composite labelComposite = new Composite(compositeLabelTable, SWT.NONE);
        GridDataFactory.fillDefaults()
            .grab(true, false).applyTo(labelComposite);
        GridLayout labelLayout =
            new GridLayout(3, false);
        labelLayout.marginWidth = 0;
        labelLayout.marginTop = 2;
        labelLayout.marginBottom = 2;
        labelLayout.marginLeft = 4;
        labelLayout.marginHeight = 0;
        labelComposite.setLayout(labelLayout);

        tableLabel = createPropertyLabel(labelComposite);
        SWTFactoryProxy.INSTANCE.setTestId(tableLabel, "pinsRoutedPinsTableLabel");
        // Width hint of 200 pixels on non-Unix desktops and 300 on Unix or RAP.
        // createPropertyLabel shortens the label text to the same widths, so the text fits its
        // cell.
        GridDataFactory.fillDefaults().grab(false, false).align(SWT.LEFT, SWT.CENTER)
            .hint(!OSDetect.isUnix() && !Rap.isActive() ? 200 : 300, SWT.DEFAULT).applyTo(tableLabel);
        enableTooltip(tableLabel);
        labelComposite.setBackground(groupBackgroundColor);

        group = new Composite(compositeLabelTable, SWT.NONE);

        GridLayout groupGridLayout =
            new GridLayout(1, false);
        groupGridLayout.marginWidth = 0;
        groupGridLayout.marginRight = 2;
        groupGridLayout.marginLeft = 2;
        groupGridLayout.marginHeight = 0;
        groupGridLayout.marginBottom = 2;

        group.setLayout(groupGridLayout);
        group.setLayoutData(GridDataFactory.fillDefaults().grab(true, useAllVerticalSpace).create());

        // Only list properties get the count field and the row buttons; fixed groups show just the
        // label and the table.
        if (property instanceof IPEInspectorListItem) {
            IPEInspectorListItem li = (IPEInspectorListItem) property;

            // buttons line
            Composite buttonsPanel = new Composite(labelComposite, SWT.NONE);
            // Five columns for the count field and the add, delete, move up and move down buttons;
            // reduced to three below when reordering is off.
            GridLayout gl = new GridLayout(5, false);
            gl.marginHeight = 0;
            GridData gd = null;
            gl.marginLeft = 0;
            gl.marginRight = 5;

            // One square size shared by every button cell through gd, keeping the button row level
            // with the count field.
            int hint = !OSDetect.isUnix() && !Rap.isActive() ? 22 : 30; // on windows 24 is too big, 22 fits..
            // the buttons get a fixed size to keep the sizes of table and buttons comparable
            gd = GridDataFactory.swtDefaults().grab(false, true).align(SWT.CENTER, SWT.CENTER).hint(hint, hint).create();

            buttonsPanel.setLayout(gl);
            GridDataFactory.swtDefaults().align(SWT.END, SWT.CENTER).applyTo(buttonsPanel);

            {
                // spinner
                final Text nbRowsLoc = (nbRows = new Text(buttonsPanel, SWT.BORDER | SWT.CENTER));
                SWTFactoryProxy.INSTANCE.setTestId(nbRowsLoc, "setNumOfRowText");
                nbRowsLoc.setToolTipText(Messages.get().MasterDetailEditor_SpinnerTooltip);

                GridData nbRowsGD = GridDataFactory.swtDefaults()
                                                    .grab(false, true)
                                                    .align(SWT.FILL, SWT.FILL)
                                                    .hint(OSDetect.isWindows() && !Rap.isActive() ? 25 : 40, SWT.DEFAULT)
                                                    .create();

                nbRowsLoc.setLayoutData(nbRowsGD);

                // Shared by focus-out and the Enter key. It compares the typed number with the
                // current child count and adds or removes rows to match. Example: with 3 rows,
                // typing 7 calls createNewItem(4), and typing 1 asks for confirmation and then
                // runs DeleteLastItem(2).
                final TypedListener eventListener = new TypedListener((SelectionListener)null) {
                    @Override
                    public void handleEvent(Event event) {
                        String valueStr = nbRowsLoc.getText();
                        IPEInspectorListItem list = (IPEInspectorListItem) property;
                        int rowCount = list.getChildren().size();
                        String oldValue = String.valueOf(rowCount);
                        // Returning on an unchanged value avoids dialogs on every focus loss, and
                        // returning while a dialog is pending stops the dialog's own FocusOut from
                        // re-entering.
                        if (isNbRowsDialogPending || oldValue.equals(valueStr)) {
                            return;
                        }
                        try {
                            int value;
                            try {
                                value = Integer.parseInt(valueStr);
                            } catch (NumberFormatException e) {
                                // Raised before the dialog opens, because the dialog takes focus
                                // and fires FocusOut on this field again.
                                isNbRowsDialogPending = true;
                                MessageDialog.openError(nbRowsLoc.getShell(), Messages.get().MasterDetailEditor_ErrorDialog, Messages.get().MasterDetailEditor_ErrorDialogValueNotNumber);
                                nbRowsLoc.setText(oldValue);
                                return;
                            }
                            // Only negative numbers are rejected here; the minimum and maximum are
                            // checked by the value-change listener registered in bindValues.
                            if (value < 0) {
                                isNbRowsDialogPending = true;
                                MessageDialog.openError(
                                    nbRowsLoc.getShell(),
                                    Messages.get().MasterDetailEditor_ErrorDialog,
                                    Messages.get().MasterDetailEditor_ErrorDialogValueUnderMinimum + list.getMinItems() + "."); //$NON-NLS-1$
                                nbRowsLoc.setText(oldValue);
                                return;
                            }

                            // If 'value' is numerically above 'rowCount', append some number of additional rows using
                            // "createNewItem".
                            // If, on the other hand, 'value' is numerically below 'rowCount', delete the last rows using
                            // "DeleteLastItem".
                            if (value > rowCount) {
                                int countNewItems = value - rowCount;

                                // we can add only limited number of items together
                                isNbRowsDialogPending = true;
                                // Example: with 10 rows and 100 typed, 90 exceeds the limit of 50;
                                // confirming writes 60 into the field and adds 50 rows, while
                                // declining restores 10.
                                if (countNewItems > LIMIT_ROW_ADDED_IN_ONE_STEP) {
                                    boolean answer = MessageDialog.openQuestion(nbRowsLoc.getShell(), Messages.get().MasterDetailEditor_ConfirmDialogCreateLimitItemSizeInOneStep_header,
                                        MessageFormat.format(Messages.get().MasterDetailEditor_ConfirmDialogCreateLimitItemSizeInOneStep, LIMIT_ROW_ADDED_IN_ONE_STEP, (LIMIT_ROW_ADDED_IN_ONE_STEP + rowCount)));
                                    if (answer) {
                                        //we can add only to limit
                                        nbRowsLoc.setText(Integer.toString(LIMIT_ROW_ADDED_IN_ONE_STEP + rowCount));
                                        createNewItem(LIMIT_ROW_ADDED_IN_ONE_STEP);
                                    }else {
                                        nbRowsLoc.setText(oldValue);
                                    }
                                    return;
                                }
                                createNewItem(countNewItems);
                            }
                            else if (value < rowCount) {
                                isNbRowsDialogPending = true;
                                // When the silent-mode system property is true, the confirmation
                                // is skipped and the rows are removed directly.
                                boolean result = SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") ? true : MessageDialog.openConfirm( //$NON-NLS-1$
                                    nbRowsLoc.getShell(),
                                    Messages.get().MasterDetailEditor_ConfirmDialog,
                                    MessageFormat.format(Messages.get().MasterDetailEditor_ConfirmDialogLastItem, new Integer(rowCount - value)));
                                // The table can be disposed while the confirmation dialog is open;
                                // in that case nothing more is done.
                                if (!masterTableViewer.getTable().isDisposed()) {
                                    if (result) {
                                        // Runs under a busy cursor; DeleteLastItem writes the
                                        // reduced count to the list item and picks the row to
                                        // scroll to.
                                        BusyIndicator.showWhile(masterTableViewer.getTable().getDisplay(),
                                                new DeleteLastItem(rowCount - value));
                                    } else
                                        nbRowsLoc.setText(oldValue);
                                }
                            }
                        } finally {
                            // Always cleared, including on the early returns, so the next edit of
                            // the field is processed.
                            isNbRowsDialogPending = false;
                        }
                    }
                };

                // FocusOut commits the typed count; the key listener below routes Enter through
                // the same handler.
                nbRowsLoc.addListener(SWT.FocusOut, eventListener);
                nbRowsLoc.addKeyListener(new KeyAdapter() {

                    @Override
                    public void keyPressed(KeyEvent e) {
                        // ESC puts back the count last read by the binding and moves the caret to
                        // the end of the text.
                        if (e.character == SWT.ESC) {
                            // reset to original state if ESC is pressed
                            nbRowsLoc.setText(Integer.toString(savedValue));
                            nbRowsLoc.setSelection(nbRowsLoc.getText().length());
                        } else if ((e.character == SWT.CR) ||
                                   (e.character == SWT.LF) ||
                                   (e.keyCode == SWT.LF)) {
                            // make same as when loosing focus
                            // but work on local copy, not real event
                            eventListener.handleEvent(new Event());
                        }
                    }

                });
            }

            // add a row button
            Button btnNewLoc = btnNew = new Button(buttonsPanel, SWT.PUSH | SWT.FLAT);
            SWTFactoryProxy.INSTANCE.setTestId(btnNewLoc, "addingNumOfRowBtn");
            // The panel background is applied only on non-Unix desktops; elsewhere null keeps the
            // native button background.
            final Color btnBackgroundColor = !OSDetect.isUnix() && !Rap.isActive() ? groupBackgroundColor : null;
            btnNewLoc.setLayoutData(gd);
            btnNewLoc.setImage(ToolsImages.getImage("icons/add_circle.png")); //$NON-NLS-1$
            btnNewLoc.setToolTipText(Messages.get().MasterDetailEditor_AddTooltip);
            btnNewLoc.setBackground(btnBackgroundColor);
            btnNewLoc.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // One row is below the progress-dialog threshold, so it is added under a busy
                    // cursor.
                    createNewItem(1);
                }
            });

            // delete a row button
            Composite btnComposite = new Composite(buttonsPanel, SWT.NONE);
            GridLayoutFactory.fillDefaults().applyTo(btnComposite);
            btnComposite.setToolTipText(Messages.get().MasterDetailEditor_DeleteTooltip);

            Button btnDelLoc = btnDel = new Button(btnComposite, SWT.PUSH | SWT.FLAT);
            SWTFactoryProxy.INSTANCE.setTestId(btnDelLoc, "decreaseNumOfRowBtn");
            btnDelLoc.setLayoutData(gd);
            btnDelLoc.setImage(ToolsImages.getImage("icons/remove_cross_circle.png")); //$NON-NLS-1$
            btnDelLoc.setToolTipText(Messages.get().MasterDetailEditor_DeleteTooltip);
            btnDelLoc.setBackground(btnBackgroundColor);
            btnDelLoc.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    deleteSelectedItem();
                    return;
                }
            });

            // highlight the selected rows while the mouse is over the delete button
            btnDelLoc.addListener(SWT.MouseEnter, new Listener() {
                @Override
                public void handleEvent(Event event) {
                    // Saves the current highlighting so MouseExit can restore it, then highlights
                    // the selected rows to preview what a delete would remove.
                    prevHighlightingBtnDel = getHighlightingInformation();
                    List<InspItem> items = getPropertyFromSelection(masterTableViewer.getSelection());
                    // With nothing selected the highlighting is left as it was.
                    if (!items.isEmpty()) {
                        setHighlightingInformation(new HighlightingEventInfo(items.toArray(new InspItem[items.size()])));
                    }
                }
            });

            // restore the previous highlighting when the mouse leaves the delete button
            btnDelLoc.addListener(SWT.MouseExit, new Listener() {
                @Override
                public void handleEvent(Event event) {
                    setHighlightingInformation(prevHighlightingBtnDel);
                }
            });

            // Move buttons and their tooltip composites are created only when the list allows
            // reordering.
            if (li.getItemsReorderingEnabled()) {
                // move up button
                btnComposite = new Composite(buttonsPanel, SWT.NONE);
                GridLayoutFactory.fillDefaults().applyTo(btnComposite);
                btnComposite.setToolTipText(Messages.get().MasterDetailEditor_MoveUpTooltip);

                Button btnMoveUpLoc = btnMoveUp = new Button(btnComposite, SWT.PUSH | SWT.FLAT);
                SWTFactoryProxy.INSTANCE.setTestId(btnMoveUpLoc, "moveUpBtn");
                btnMoveUpLoc.setLayoutData(gd);
                btnMoveUpLoc.setImage(ToolsImages.getImage("icons/up.png")); //$NON-NLS-1$
                btnMoveUpLoc.setToolTipText(Messages.get().MasterDetailEditor_MoveUpTooltip);
                btnMoveUpLoc.setBackground(btnBackgroundColor);
                btnMoveUpLoc.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        moveItemUp();
                    }
                });

                // move down button
                btnComposite = new Composite(buttonsPanel, SWT.NONE);
                GridLayoutFactory.fillDefaults().applyTo(btnComposite);
                btnComposite.setToolTipText(Messages.get().MasterDetailEditor_MoveDownTooltip);

                Button btnMoveDownLoc = btnMoveDown = new Button(btnComposite, SWT.PUSH | SWT.FLAT);
                SWTFactoryProxy.INSTANCE.setTestId(btnMoveDownLoc, "moveDownBtn");
                btnMoveDownLoc.setLayoutData(gd);
                btnMoveDownLoc.setImage(ToolsImages.getImage("icons/down.png")); //$NON-NLS-1$
                btnMoveDownLoc.setToolTipText(Messages.get().MasterDetailEditor_MoveDownTooltip);
                btnMoveDownLoc.setBackground(btnBackgroundColor);
                btnMoveDownLoc.addSelectionListener(new SelectionAdapter() {

                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        moveItemDown();
                    }
                });
            } else {
                // Without move buttons only the count field, add and delete occupy the panel, so
                // the grid is narrowed to three columns.
                gl.numColumns = 3;
                buttonsPanel.setLayout(gl);
            }

            if (!li.getItemsReorderingEnabled()) {
                if (btnMoveDown != null)
                    btnMoveDown.setToolTipText(Messages.get().MasterDetailEditor_MoveDisableReason);
            }

        }

        // describe line
        extraTextLabel = createPropertyExtraTextLabel(labelComposite);

        // Two-column grid: the table sits in the first column, and the narrow composite in the
        // second reserves space equal to the horizontal scroll bar height.
        Composite subGroup = new Composite(group, SWT.NONE);
        GridLayout subGroupGridLayout =
            new GridLayout(2, false);
        subGroupGridLayout.marginWidth = 0;
        subGroupGridLayout.marginHeight = 0;
        subGroupGridLayout.horizontalSpacing = 0;
        subGroupGridLayout.marginTop = 0;
        subGroupGridLayout.marginBottom = 0;
        subGroupGridLayout.verticalSpacing = 0;
        subGroup.setLayout(subGroupGridLayout);
        subGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, useAllVerticalSpace).create());

        // create table
        masterTableViewer = new TableViewer(subGroup, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
        assert (masterTableViewer != null);

        Composite indexSpaceComposite = new Composite(subGroup, SWT.NONE);

        masterTableViewer.getTable().setLinesVisible(true);
        masterTableViewer.getTable().setHeaderVisible(true);

        SWTFactoryProxy.INSTANCE.setTestId(masterTableViewer.getTable(), property.getSymbol());

        // Mirrors selection and vertical scroll position between the two tables when an index
        // table exists.
        if (indexTableViewer != null) {
            masterTableViewer.getTable().addListener(SWT.Selection, new Listener() {
                @Override
                public void handleEvent(Event event) {
                    indexTableViewer.getTable().setSelection(masterTableViewer.getTable().getSelectionIndices());
                }
            });
            indexTableViewer.getTable().addListener(SWT.Selection, new Listener() {
                @Override
                public void handleEvent(Event event) {
                    masterTableViewer.getTable().setSelection(indexTableViewer.getTable().getSelectionIndices());
                }
            });

            ScrollBar vBarRight = masterTableViewer.getTable().getVerticalBar();
            vBarRight.addListener(SWT.Selection, new Listener() {
                @Override
                public void handleEvent(Event event) {
                    indexTableViewer.getTable().setTopIndex(masterTableViewer.getTable().getTopIndex());
                }
            });
        }

        comparator = new MasterTableComparator();
        // A value of 0 means the property leaves the row count unset; the block below then picks
        // one.
        numRows = ((IPEInspectorGroupPredItem) property).getUI_TableNumRowsDisplayed();

        // Example: a non-list group with 4 children shows 4 rows; any property with 60 children
        // shows 12; every other case, empty or not, shows MIN_ROW_COUNT_VISIBLE, which is 6.
        if (numRows == 0) {
            // it means number of rows was not specified
            if (!(property instanceof IPEInspectorListItem) && property.hasChildren() && (((IPEInspectorGroupPredItem) property).getChildren()
                .size() <= MIN_ROW_COUNT_VISIBLE)) {
                // if there are less or equal number of rows than minimum visible so we can fill them
                numRows = ((IPEInspectorGroupPredItem) property).getChildren().size();
            }
            else {
                if (property.hasChildren() && (((IPEInspectorGroupPredItem) property).getChildren().size() >= NR_OF_ROWS_MEANING_BIG_TABLE)) {
                    // force bigger rows number displayed because of many rows
                    numRows = 12;
                }
                else {
                    // default table size
                    if (property.hasChildren() && !((IPEInspectorGroupPredItem) property).getChildren().isEmpty()) {
                        // if there are some rows available
                        numRows = MIN_ROW_COUNT_VISIBLE;
                    }
                    else {
                        // minimum table size
                        numRows = MIN_ROW_COUNT_VISIBLE;
                    }
                }
            }
        }
        // A table that does not fill the vertical space shows numRows rows.
        int tableHeight = useAllVerticalSpace ? 0 : numRows * masterTableViewer.getTable().getItemHeight() + masterTableViewer.getTable().getHeaderHeight();
        // A height hint of 0 when grabbing vertical space leaves the height to the layout.
        // Otherwise the hint is numRows item heights plus the header, so with 6 rows of 18 pixels
        // and a 25-pixel header it is 133.
        GridData tableGridData = GridDataFactory.swtDefaults().grab(true, useAllVerticalSpace).align(SWT.FILL,
                useAllVerticalSpace ? SWT.FILL : SWT.TOP).hint(SWT.DEFAULT, tableHeight).span(1,2).create();
        masterTableViewer.getTable().setLayoutData(tableGridData);
        GridData indexTableGridData = GridDataFactory.swtDefaults().grab(false, useAllVerticalSpace).align(SWT.FILL,
                useAllVerticalSpace ? SWT.FILL : SWT.TOP).hint(SWT.DEFAULT, tableHeight).create();

        if (indexTableViewer != null)
            indexTableViewer.getTable().setLayoutData(indexTableGridData);

        // One pixel wide. Its height matches the horizontal scroll bar unless
        // containsHorizontalBar is already set, in which case it is 0.
        int indexSpaceCompositeWidth = 1;
        GridDataFactory.swtDefaults()
                       .hint(indexSpaceCompositeWidth, containsHorizontalBar ? 0 : masterTableViewer.getTable().getHorizontalBar().getSize().y)
                       .indent(0,0)
                       .applyTo(indexSpaceComposite);

        final ViewerFilter filter = (new ViewerFilter() {
            /**
             * Hides rows whose first visible property cannot be displayed in the graphical UI.<br>
             * All rows are shown on the raw items level.
             */
            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                if (PEApplication.getItemsLevel() == 3)
                    return true;
                if (element instanceof InspItem) {
                    InspItem item = (InspItem) element;
                    // A row is judged by its first visible property: it is hidden when that
                    // property cannot be shown in the graphical UI or is disabled by a condition
                    // group. Elements that are not InspItem always pass.
                    item = getPropertyProvider().getFirstVisibleProperty(item);
                    if (item.getVisibleIn().canBeDisplayedInGraphical() && !item.isDisabledByCondGroup(true))
                        return true;
                    return false;
                }
                return true;
            }
        });
        masterTableViewer.addFilter(filter);

        // One key handler instance serves both tables for the +, -, Insert, Delete and move
        // shortcuts.
        final KeyShortcuts keyShortcutsAdapter = new KeyShortcuts();
        if (indexTableViewer != null) {
            indexTableViewer.addFilter(filter);
            indexTableViewer.getTable().addKeyListener(keyShortcutsAdapter);
            createPopupMenu(indexTableViewer.getTable());
        }
        masterTableViewer.getTable().addKeyListener(keyShortcutsAdapter);
        // a popup menu
        createPopupMenu(masterTableViewer.getTable());
        if (indexTableViewer != null)
            createPopupMenu(indexTableViewer.getTable());

        ColumnViewerEditorActivationStrategy actSupport = null;

        // Editing mode, used when no detail pane is shown: traversal, a single left click, F2,
        // Enter, Space or a programmatic request opens a cell editor, and the focus cell manager
        // draws the focused cell.
        if (isEditingSupportEnabled()) {
            actSupport = new ColumnViewerEditorActivationStrategy(masterTableViewer) {
                @Override
                protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
                    if ((event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL) ||
                        (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION &&
                         ((MouseEvent) event.sourceEvent).button == 1) ||
                        (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED &&
                         (event.keyCode == SWT.F2 || event.keyCode == SWT.CR || event.keyCode == SWT.SPACE)) ||
                        (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC)) {
                        return true;
                    }
                    return false;
                }
            };

            focusCellManager = new TableViewerFocusCellManager(masterTableViewer, new FocusCellOwnerDrawHighlighter(
                masterTableViewer));
        }
        else {
            // Detail pane mode: only a left double click activates a cell, and the table gets the
            // inactive title background to mark it as read-only.
            actSupport = new ColumnViewerEditorActivationStrategy(masterTableViewer) {

                /**
                 * Method returns true only on left mouse button click
                 */
                @Override
                protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
                    if ((event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION) &&
                        (((MouseEvent) event.sourceEvent).button == 1)) {
                        return true;
                    }
                    return false;
                }
            };
            // the read-only table gets its own background color
            Display display = getControlDisplay();
            Color disabledGroupBackgroundColor = display.getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT);
            masterTableViewer.getTable().setBackground(disabledGroupBackgroundColor);
            if (indexTableViewer != null)
                indexTableViewer.getTable().setBackground(disabledGroupBackgroundColor);

            // Also apply RowHighlighter to customize Highlight colors.
            focusCellManager = null;
            // Paints selected rows in the list selection colors but keeps a cell's own background
            // when it differs from the table background. It then clears SELECTED so the native
            // highlight does not paint over that background.
            Listener MyRowHighlighter = new Listener() {

                @Override
                public void handleEvent(Event event) {
                    if ((event.detail & SWT.SELECTED) == 0) {
                        return; // item not selected
                    }

                    GC gc = event.gc;
                    gc.setForeground(getControlDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));

                    gc.setBackground(getControlDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION)); // override

                    // With no cell under the event point, the whole event area is filled instead.
                    ViewerCell cell = masterTableViewer.getCell(new Point(event.x, event.y));

                    if (cell != null) {
                        if ((cell.getBackground() != null) &&
                            (!cell.getBackground().equals(masterTableViewer.getTable().getBackground())))
                            gc.setBackground(cell.getBackground());
                        gc.fillRectangle(cell.getBounds());
                    } else {
                        gc.fillRectangle(event.getBounds());
                    }

                    event.detail &= ~SWT.SELECTED; // do not draw selected
                    return;
                }
            };

          // Custom erase painting is registered only outside RAP.
          if (!Rap.isActive()) {
            masterTableViewer.getTable().addListener(SWT.EraseItem, MyRowHighlighter);
            if (indexTableViewer != null)
              indexTableViewer.getTable().addListener(SWT.EraseItem, MyRowHighlighter);
          }

        }

        // Connects the activation strategy to the viewer; focusCellManager is null in detail pane
        // mode, so no cell focus is tracked there.
        TableViewerEditor.create(masterTableViewer, focusCellManager, actSupport, 58);

        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(masterTableViewer);

        // Both viewers share one content provider and receive the same child list as input.
        ListContentProvider listContentProvider = new ListContentProvider();
        masterTableViewer.setContentProvider(listContentProvider);
        if (indexTableViewer != null) {
            indexTableViewer.setContentProvider(listContentProvider);
        }
        // Columns are built before setInput, so the label providers exist when the rows are first
        // rendered.
        createColumns(false);
        if (property instanceof IPEInspectorGroupPredItem) {
            masterTableViewer.setInput(((IPEInspectorGroupPredItem) property).getChildren());
            if (indexTableViewer != null)
                indexTableViewer.setInput(((IPEInspectorGroupPredItem) property).getChildren());
        }

        // registers itself as paint listener of the table
        new CenteredCheckbocCellPaint(masterTableViewer.getTable());

        // Resize columns so headers fit in them.
        if (property.hasChildren()) {
            // Width pass over the freshly created columns.
            TableColumn[] tableColumns = masterTableViewer.getTable().getColumns();
            // Locked so that packing and minimum widths are not written as user widths by
            // ColumnResizeHandler.
            resizeHandlerLocked = true;
            for (TableColumn column : tableColumns) {
                // Skipped columns: hidden ones with width 0, non-resizable ones, and those with a
                // stored width, which restoreColumnWidth has just applied.
                if (column.getWidth() == 0 || !column.getResizable() || restoreColumnWidth(column))
                    continue;
                column.pack();

                if (column.getData(KEY_INDEX_COLUMN) == null) {
                    Object itm = column.getData(COLUMN_PROPERTY_ITEM);
                    if ((itm instanceof InspItem) &&
                        ("PinRouteDirectionAuxItem".equals(((InspItem) itm).getItemClassName()))) {
                        // skip Pin Properties column
                        continue;
                    }
                    // Example: in a table with at most three columns, a column packed to 100
                    // pixels is widened to 160; with five columns it is widened to 80.
                    if (tableColumns.length <= 3) {
                        if (column.getWidth() < MIN_COLUMN_WIDTH * 2) // two column table
                            column.setWidth(MIN_COLUMN_WIDTH * 2);
                    }
                    else {
                        if (column.getWidth() < MIN_COLUMN_WIDTH) // many column table
                            column.setWidth(MIN_COLUMN_WIDTH);
                    }
                }
                else { // index column
                    if (column.getWidth() < MIN_COLUMN_INDEX_WIDTH)
                        column.setWidth(MIN_COLUMN_INDEX_WIDTH);
                }
            }
            resizeHandlerLocked = false;
        }

        // optionally create details pane
        if (showDetailPane() && property.hasChildren()) {
            // composite for details pane.
            createEmptyDetailsPane();
        }

        // Draws the group decoration using the label row's background as its line color.
        WidgetDecorator decorator = new WidgetDecorator(group, 14);
        decorator.setLineWidth(1);
        decorator.setMarginBottom(1);
        decorator.setForeground(labelComposite.getBackground());

        // Selection listeners are registered before the initial selection below, so that selection
        // already updates the buttons and the detail pane.
        hookListeners();

        // With no selection yet, the row whose symbol was stored for this property is selected
        // again, falling back to the first row when none is stored or the stored symbol is not
        // found.
        ISelection selection = masterTableViewer.getSelection();
        if (selection == null || selection.isEmpty()) {
            if (masterTableViewer.getTable().getItemCount() > 0) {
                String lastSelectedRowSymbol = (String) component.getData(
                        LAST_SELEXCTION_KEY_FOR_PERSISTENCY + property.getSymbol());

                InspItem lastSelectedRowProperty = property.getList().findBySymbol(UtilsText.safeString(lastSelectedRowSymbol));

                if (lastSelectedRowProperty != null) {
                    selection = new StructuredSelection(lastSelectedRowProperty);
                }
                else {
                    selection = new StructuredSelection(masterTableViewer.getElementAt(0));
                }

                masterTableViewer.setSelection(selection);
                if (indexTableViewer != null)
                    indexTableViewer.setSelection(selection);

            }
        }

        if (!showDetailPane()) { // clicking the cell image toggles the automatic value
            // With a single selected row, a mouse down on the image part of a cell whose item
            // supports automatic values toggles the automatic flag of that item.
            masterTableViewer.getTable().addListener(SWT.MouseDown, new Listener() {

                @Override
                public void handleEvent(Event event) {
                    ISelection curSelection = masterTableViewer.getSelection();
                    List<InspItem> items = getPropertyFromSelection(curSelection);
                    // With several rows selected this is null, so the toggle acts only on a single
                    // row.
                    InspItem curGrpItem = items.size() == 1 ? items.get(0) : null;
                    Point pt = new Point(event.x, event.y);
                    ViewerCell selectedCell = masterTableViewer.getCell(pt);

                    if (curGrpItem != null && selectedCell != null) {
                        IColumnPropertyProvider columnPropertyProvider = (IColumnPropertyProvider) masterTableViewer.getTable().getColumn(
                            selectedCell.getColumnIndex()).getData(COLUMN_PROPERTY_PROVIDER);
                        InspItem selectedCellItem = columnPropertyProvider != null ? columnPropertyProvider.getColumnItem(
                            curGrpItem) : null;
                        Rectangle imageRect = selectedCell.getImageBounds();

                        if (selectedCellItem != null && imageRect != null && imageRect.contains(pt)) {

                            if (selectedCellItem.isAutomaticValueAssignable() &&
                                checkButtonChangeAutomatic(selectedCellItem)) {
                                // The observable is created for this one write and disposed right
                                // after, so no listener stays attached to the component.
                                IObservableValue modelAutomatic = PExProperties.automaticValue(
                                    selectedCellItem.getSymbol()).observe(selectedCellItem.getCompOwner());
                                modelAutomatic.setValue(!selectedCellItem.isAutomaticValueAssigned());
                                modelAutomatic.dispose();
                            }
                        }
                    }
                }
            });
        }

        // Sets the initial button state from the restored selection.
        enablementButtons(getPropertyFromSelection(masterTableViewer.getSelection()));

        AbstractSWTPropertyEditor.enableMouseWheelScroll(masterTableViewer.getTable());

        // refresh the table when the project is validated
        IPEProject project = getPeripheralsPinsConfiguration().getSelectedProject();
        if (project != null) {
            // After validation, the new children are compared with the viewer input position by
            // position. A different count or order resets the input and refreshes the whole table;
            // otherwise only the row labels are updated. Example: swapping two rows forces the
            // reset, while a changed value only updates labels.
            PEProjectEventsAdapter changeListener = new PEProjectSynchronousEventsAdapter() {
                @Override
                public void projectValidated(final IPEProject projectChanged) {
                    if( masterTableViewer == null )
                        return;
                    // The table is captured here and checked again inside the job, which may run
                    // after disposal.
                    final Table table = masterTableViewer.getTable();
                    if (table == null || table.isDisposed())
                        return;
                    UIJobHelper.runUIJobSystem(() -> {
                        if (masterTableViewer == null)
                            return;
                        if (table.isDisposed())
                            return;

                        Collection<InspItem> elements = getPropertyProvider().getChildren(property);

                        boolean listChanged = false;
                        if (elements.size() == table.getItemCount()) {
                            List<@NonNull IPEInspectorItem> currentList = (List<@NonNull IPEInspectorItem>) masterTableViewer
                                .getInput();
                            assert currentList != null;
                            for (int i = 0; i < elements.size(); i++) {
                                if (!CollectionsUtils.get(elements, i).equals(CollectionsUtils.get(currentList, i))) {
                                    listChanged = true;
                                    break;
                                }
                            }
                        }
                        else {
                            listChanged = true;
                        }

                        if (listChanged) {
                            masterTableViewer.setInput(((IPEInspectorGroupPredItem) property).getChildren());
                            refreshTable();
                        }
                        else
                            masterTableViewer.update(elements.toArray(), null);
                    }, table.getDisplay());
                }
            };

            // Removed again when the outer composite is disposed, so the project stops calling
            // this editor once its widgets are gone.
            project.addListener(changeListener);
            compositeLabelTable.addDisposeListener((disposeEv) -> {
                project.removeListener(changeListener);
            });
        }

        // Indices of columns where a left click does not highlight pins; the set used with an
        // index table is the other set shifted down by one position.
        int[] excludedIndices;
        if (indexTableViewer == null) {
            excludedIndices = new int[] { 1, 2, 4 };
        } else {
            excludedIndices = new int[] { 0, 1, 3 };
        }
        // A right click on any cell, or a left click outside the excluded columns, highlights the
        // pins of the selected rows.
        masterTableViewer.getTable().addMouseListener(new HighlightClickListener(excludedIndices));

        // On the index table, every column highlights.
        if (!Rap.isActive() && indexTableViewer != null)
            indexTableViewer.getTable().addMouseListener(new HighlightClickListener());

        // After keyboard navigation, the pins of the selected rows are highlighted in the device
        // views and the table's own highlighting information is reset.
        masterTableViewer.getTable().addListener(SWT.KeyUp, new Listener() {

            @Override
            public void handleEvent(Event event) {
                TableItem[] items = masterTableViewer.getTable().getSelection();
                if (items != null && items.length > 0) {
                    @NonNull InspItem[] selectItems = Arrays.stream(items)
                            .map(tIt -> tIt.getData())
                            .filter(d -> d instanceof InspItem)
                            .map(it -> PeripheralsPinsConfiguration.getChildItem((InspItem) it, PeripheralsPinsConfiguration.ItemType.PIN))
                            .filter(it -> it != null)
                            .toArray(i -> new InspItem[i]);
                    if (selectItems != null && !ArraysUtils.isEmpty(selectItems))
                        getPeripheralsPinsConfiguration().setDevicesHighlighting(selectItems);
                    clearHighlightingInformation();
                }
            }
        });

        // Records the data of each change on the property as the row to select and reveal on the
        // next refreshTable.
        IInspItemChangeListener addItemListenerToScroll = new IInspItemChangeListener() {
            @Override
            public void itemChanged(int type, InspItem sourceItem, Object data) {
                lastModifyItemToScrollOn = data;
            }
        };
        property.addListener(addItemListenerToScroll, 1);

        // On disposal, the table's identifier is marked as disposed and the scroll listener is
        // detached from the property.
        masterTableViewer.getTable().addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent event) {
                SWTFactoryProxy.INSTANCE.setTestId(masterTableViewer.getTable(), property.getSymbol()+"_disposed");
                property.removeListener(addItemListenerToScroll);

            }
        });
        return group;
    }

    /**
     * Highlights pins for clicks. On macOS button 3 is handled at mouse down and every other click
     * at mouse up, so each click is handled once.
     */
    private class HighlightClickListener extends MouseAdapter {

        private Set<Integer> excludedColumnIndices;

        public HighlightClickListener(int ... excludedColumnIndices) {
            // The excluded indices are boxed into a set for the lookup in highlight.
            this.excludedColumnIndices = Arrays.stream(excludedColumnIndices).boxed().collect(Collectors.toSet());
        }

        @Override
        public void mouseDown(@NonNull MouseEvent e) {
          if (OSDetect.isMac() && e.button == 3) {
                highlight(e);
            }
        }

        public void mouseUp(MouseEvent e) {
            if (!(OSDetect.isMac() && e.button == 3)) {
                highlight(e);
            }
        }

        /**
         * An empty selection or a click outside any cell clears both device highlighting and table
         * highlighting. Otherwise the pin children of the selected rows are highlighted, except
         * for left clicks in excluded columns.
         */
        private void highlight(MouseEvent e) {
            ISelection curSelection = masterTableViewer.getSelection();
            List<InspItem> curGrpItems = getPropertyFromSelection(curSelection);
            Point pt = new Point(e.x, e.y);
            ViewerCell selectedCell = masterTableViewer.getCell(pt);
            if (curGrpItems.isEmpty() || selectedCell == null) {
                getPeripheralsPinsConfiguration().clearDevicesHighlighting();
                clearHighlightingInformation();
            } else {
                Integer index = selectedCell.getColumnIndex();
                if (e.button != 1 || (!excludedColumnIndices.contains(index))) {
                    // Rows without a pin child are dropped, so the array can be empty.
                    @NonNull
                    InspItem[] pinItems = curGrpItems
                            .stream()
                            .map((cgIt) -> PeripheralsPinsConfiguration.getChildItem(cgIt, PeripheralsPinsConfiguration.ItemType.PIN))
                            .filter(it -> it != null)
                            .toArray(i -> new InspItem[i]);
                    if (pinItems != null && !ArraysUtils.isEmpty(pinItems)) {
                        getPeripheralsPinsConfiguration().setDevicesHighlighting(pinItems);
                    }
                    clearHighlightingInformation();
                }
            }
        }
    }

    /**
     * The label combines the item name with the component's function name, shortened to the same
     * pixel width as the layout hint. A listener on the FunctionName item rebuilds the text when
     * it reports change type 8 and is removed when the label is disposed.
     */
    @Override
    protected Control createPropertyLabel(final Composite parent) {
        final Label labItem = new Label(parent, SWT.NONE);
        // A GC is needed to measure the text for shortening, and it is disposed right after.
        GC gc = new GC(labItem);
        String text = MessageFormat.format(Messages.get().MasterDetailEditor_PinsForFunction, property.getItemName(),
                component.getFunctionName());
        text = GraphUtils.shortenTextEnd(gc, text, !OSDetect.isUnix() && !Rap.isActive() ? 200 : 300, SWT.NONE);
        gc.dispose();
        labItem.setText(UtilsText.safeString(text));

        InspItem funcNameItm = component.findBySymbol("FunctionName");

        if (funcNameItm != null) {
            final IInspItemChangeListener listener = new IInspItemChangeListener() {
                @Override
                public void itemChanged(int type, InspItem sourceItem, Object data) {
                    if (labItem.isDisposed()) {
                        return;
                    }

                    if (type == 8) {
                        // The update runs through UIJobHelper on the parent's display; the label
                        // is checked again because it may be disposed before the runnable
                        // executes.
                        UIJobHelper.runNowOrInJob(new Runnable() {
                            @Override
                            public void run() {
                                if (labItem.isDisposed()) {
                                    return;
                                }

                                GC gc2 = new GC(labItem);
                                String text2 = MessageFormat.format(Messages.get().MasterDetailEditor_PinsForFunction,
                                        property.getItemName(), component.getFunctionName());
                                text2 = GraphUtils.shortenTextEnd(gc2, text2, !OSDetect.isUnix() && !Rap.isActive() ? 200 : 300, SWT.NONE);
                                gc2.dispose();
                                labItem.setText(UtilsText.safeString(text2));
                                // Relayout lets the label row adopt the new text width.
                                if (parent != null)
                                    parent.layout();
                            }
                        }, "Update Routed Pins label", (parent != null ? parent.getDisplay() : null)); //$NON-NLS-1$
                    }
                }
            };
            funcNameItm.addListener(listener, -1);

            labItem.addDisposeListener(new DisposeListener() {
                @Override
                public void widgetDisposed(DisposeEvent e) {
                    funcNameItm.removeListener(listener);
                }
            });
        }
        return labItem;
    }

    /**
     * Sums the column widths; example: 80 + 80 + 40 gives 200. A sum of 0, with no columns or all
     * hidden, returns SWT.DEFAULT so the layout computes its own width.
     */
    private static int computeFixedTableWidth(Table table) {
        /* Sum of the column widths. */
        int result = 0;
        for (TableColumn column : table.getColumns()) {
            result += column.getWidth();
        }
        return result == 0 ? SWT.DEFAULT : result;
    }

    /**
     * Adds a help label and an empty composite to group. Once detailsPane is set, updateDetailPane
     * starts building editors into it.
     */
    private void createEmptyDetailsPane() {
        {
            Label labelDetailsPane = new Label( group, SWT.NONE );
            labelDetailsPane.setText( Messages.get().MasterDetailEditor_Help_info_label_for_detail_pane );
        }

        detailsPane = new Composite( group, SWT.NONE );
        detailsPane.setLayout( SWTRenderer.createDefaultLayout() );
        GridDataFactory.fillDefaults().grab( true, false ).applyTo( detailsPane );
    }

    /**
     * The menu is emptied and rebuilt each time it opens, so entries and their enablement follow
     * the current selection and focus cell.
     */
    private void createPopupMenu(Table table) {
        // This will create the context menu
        MenuManager popupMenu = new MenuManager();

        popupMenu.setRemoveAllWhenShown(true);
        popupMenu.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                IPEProject project = property.getProject();
                ISelection selection = masterTableViewer.getSelection();
                List<InspItem> items = getPropertyFromSelection(selection);
                // With no selection the statistics stay empty: count 0, min Integer.MAX_VALUE, max
                // Integer.MIN_VALUE. Example: selecting rows 2 and 5 gives min 2, max 5 and count
                // 2.
                IntSummaryStatistics index = new IntSummaryStatistics();
                if (!items.isEmpty() && property instanceof IPEInspectorGroupPredItem) {
                    // get range of selected indexes
                    index = items.stream().mapToInt(it -> ((IPEInspectorGroupPredItem) property).getChildren().indexOf(
                        it)).summaryStatistics();
                }

                // only for concrete cell
                if (focusCellManager != null && !items.isEmpty()) {
                    final ViewerCell focusCell = focusCellManager.getFocusCell();

                    // get properties for focus cell
                    IColumnPropertyProvider columnPropertyProvider = focusCell == null ? null
                        : (IColumnPropertyProvider) masterTableViewer.getTable().getColumn(focusCell.getColumnIndex()).getData(
                            COLUMN_PROPERTY_PROVIDER);

                    // Maps each selected row to its item in the focused column and drops rows that
                    // have none there.
                    List<InspItem> selectedCellItems = columnPropertyProvider != null ? items.stream().map(it -> columnPropertyProvider.getColumnItem(
                        it)).filter(it -> it != null).collect(Collectors.toList()) : CollectionsUtils.<InspItem> emptyList();

                    // multiple selection of items, but column is the same
                    final InspItem selectedOneCellItemOnly = selectedCellItems.size() == 1 ? CollectionsUtils.first(
                        selectedCellItems) : null;

                    if (selectedOneCellItemOnly != null && selectedOneCellItemOnly instanceof IPEInspectorIntegerItem) {
                        IPEInspectorIntegerItem integerItem = (IPEInspectorIntegerItem) selectedOneCellItemOnly;

                        // --- with that we'll define what radix are enabled for that item ---
                        int enabledRadixes = integerItem.getEnabledRadixes();

                        // Refreshes the label of the focused row after a radix change, so the
                        // value is shown in the new base.
                        final Runnable updateFocusedCell = new Runnable() {
                            @Override
                            public void run() {
                                if (focusCell != null)
                                    masterTableViewer.update(focusCell.getElement(), null);
                            }
                        };

                        // --- if binary is enabled and different from current ---
                        if (((enabledRadixes & 0x1) == 1) && (integerItem.getValueRadix() != Types.TIntgBase.radix2)) {
                            Action toBinary = new RadixAction(Types.TIntgBase.radix2, integerItem, updateFocusedCell);
                            toBinary.setText(Messages.get().RadixGraphicalEditor_ShowAsBIN);
                            manager.add(toBinary);
                        }

                        // --- if octal is enabled and different from current ---
                        if (((enabledRadixes & 0x2) == 2) && (integerItem.getValueRadix() != Types.TIntgBase.radix8)) {
                            Action toOctal = new RadixAction(Types.TIntgBase.radix8, integerItem, updateFocusedCell);
                            toOctal.setText(Messages.get().RadixGraphicalEditor_ShowAsOCT);
                            manager.add(toOctal);
                        }

                        // --- if decimal is enabled and different from current ---
                        if (((enabledRadixes & 0x4) == 4) && (integerItem.getValueRadix() != Types.TIntgBase.radix10)) {
                            Action toDecimal = new RadixAction(Types.TIntgBase.radix10, integerItem, updateFocusedCell);
                            toDecimal.setText(Messages.get().RadixGraphicalEditor_ShowAsDEC);
                            manager.add(toDecimal);
                        }

                        // --- if hexadecimal is enabled and different from current ---
                        if (((enabledRadixes & 0x8) == 8) && (integerItem.getValueRadix() != Types.TIntgBase.radix16)) {
                            Action toHexadecimal = new RadixAction(Types.TIntgBase.radix16, integerItem,
                                updateFocusedCell);
                            toHexadecimal.setText(Messages.get().RadixGraphicalEditor_ShowAsHex);
                            manager.add(toHexadecimal);
                        }
                        if (!manager.isEmpty())
                            manager.add(new Separator());
                    }

                    // if all of items can be automatically assignable
                    if (!selectedCellItems.isEmpty() &&
                        selectedCellItems.stream().allMatch(it -> it.isAutomaticValueAssignable())) {

                        // only column which contains value can be filled
                        if (selectedOneCellItemOnly != null &&
                            table.equals(masterTableViewer.getTable()) &&
                            popupMenuOnRow && !showDetailPane()) {
                            Action setColumn = new Action() {
                                @Override
                                public void run() {
                                    setWholeColumn();
                                }
                            };
                            setColumn.setEnabled(selectedOneCellItemOnly.isItemEnabled() && !selectedOneCellItemOnly.isReadOnly());
                            setColumn.setText(selectedOneCellItemOnly.isAutomaticValueAssigned() ? Messages.get().MasterDetailEditor_PopupMenuResetWholeColumn
                                    : Messages.get().MasterDetailEditor_PopupMenuSetWholeColumn);
                            manager.add(setColumn);
                        }

                    } else if (!selectedCellItems.isEmpty() &&
                               selectedCellItems.stream().allMatch(it -> it instanceof IPEInspectorPinRoutingParamItem) &&
                               popupMenuOnRow) {

                        List<IPEInspectorPinRoutingParamItem> routingParamItem = selectedCellItems.stream().map(it -> (IPEInspectorPinRoutingParamItem) it)
                                .collect(Collectors.toList());
                        Predicate<? super IPEInspectorPinRoutingParamItem> defaultConnectionAvailable = rIt -> rIt.isDefaultConnectionAvailable();
                        Predicate<? super IPEInspectorPinRoutingParamItem> defaultConnectionConfigured = rIt -> rIt.isDefaultConnectionConfigured();
                        // reset the routing to the default connection where it is available and not yet configured
                        Action actionResetRouting = new Action() {
                            @Override
                            public void run() {
                                routingParamItem.stream().filter(defaultConnectionAvailable).filter(defaultConnectionConfigured.negate()).forEach((rItem) -> {
                                    rItem.setDefaultConnection();
                                });
                            }
                        };
                        boolean isDefConnectionAvailable = routingParamItem.stream().anyMatch(defaultConnectionAvailable);
                        if (isDefConnectionAvailable)
                            actionResetRouting.setText(Messages.get().MasterDetailEditor_ResetPeripheralAndSignalOnPin);
                        else {
                            actionResetRouting.setText(Messages.get().MasterDetailEditor_ResetPeripheralAndSignalOnPinNotAvailable);
                        }
                        // Enabled when some item has a default available and some item is not
                        // configured.
                        actionResetRouting.setEnabled(isDefConnectionAvailable && routingParamItem.stream().anyMatch(defaultConnectionConfigured.negate()));
                        actionResetRouting.setToolTipText(Messages.get().MasterDetailEditor_ResetPeripheralAndSignalOnPinTooltip);
                        manager.add(actionResetRouting);
                    }

                    // Highlights the cell items of the focused column for all selected rows.
                    if (!selectedCellItems.isEmpty()) {
                        Action actionPinHighlight = new Action() {
                            @Override
                            public void run() {
                                setHighlightingInformation(new HighlightingEventInfo(
                                        selectedCellItems.toArray(new InspItem[selectedCellItems.size()])));
                            }
                        };
                        actionPinHighlight.setText(Messages.get().MasterDetailEditor_Highlighting);
                        actionPinHighlight.setEnabled(popupMenuOnRow);
                        manager.add(actionPinHighlight);
                    }

                    // pin properties of the pin linked to the selected row
                    if (selectedOneCellItemOnly != null && popupMenuOnRow) {

                        InspItem rowItem = CollectionsUtils.first(items);
                        assert (rowItem != null);

                        // The pin is found through the row's pin_signal sibling with the group
                        // suffix; its text is looked up as a default pin name in the project
                        // hardware proxy.
                        String pinSignalSymbol = "pin_signal" + rowItem.getCompleteGroupSuffix();
                        InspItem pinNumItem = rowItem.getList().findBySymbol(pinSignalSymbol);
                        String selectedPinId = pinNumItem != null ? pinNumItem.getText() : null;
                        ICpuPin pin = (project != null && selectedPinId != null) ?
                                    project.getHWProxy().getPinFromDefaultName(selectedPinId) : null;

                        // Opens the pin properties dialog. If a property was modified, the project
                        // is checked and invalidated so dependent results are recomputed.
                        Action actionPinProperties = new Action() {
                            @Override
                            public void run() {
                                if (pin != null) {
                                    PinPropertiesDialog dialog = new PinPropertiesDialog(table.getShell(), pin);
                                    dialog.open();
                                    if (dialog.isPropertyModified() && project instanceof ProjectPE) {
                                        project.checkProject();
                                        ((ProjectPE) project).invalidate(true);
                                    }
                                }
                            }
                        };
                        actionPinProperties.setText(Messages.get().MasterDetailEditor_PinProperties);
                        actionPinProperties.setEnabled(pin != null);
                        manager.add(actionPinProperties);

                        // Opens the same pin properties dialog under the comment label, with the
                        // same project update after a modification.
                        Action actionPinComment = new Action() {
                            @Override
                            public void run() {
                                if (pin != null) {
                                    PinPropertiesDialog dialog = new PinPropertiesDialog(table.getShell(), pin);
                                    dialog.open();
                                    if (dialog.isPropertyModified() && project instanceof ProjectPE) {
                                        project.checkProject();
                                        ((ProjectPE) project).invalidate(true);
                                    }
                                }
                            }
                        };
                        actionPinComment.setText(Messages.get().MasterDetailEditor_Comment);
                        actionPinComment.setEnabled(pin != null);
                        manager.add(actionPinComment);
                    }

                }

                if (!manager.isEmpty())
                    manager.add(new Separator());

                // copies whole rows, not only one cell
                Action actionCopy = new Action() {
                    @Override
                    public void run() {
                        // Serializes the selected rows of this property to the clipboard as YAML.
                        CopyRowHandler.copyYamlItemsToClipboard((IPEInspectorGroupPredItem)property, items, getControlDisplay());
                    }
                };
                actionCopy.setText(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_CopyItem);
                actionCopy.setActionDefinitionId(ActionFactory.COPY.getCommandId());
                actionCopy.setEnabled(popupMenuOnRow);
                manager.add(actionCopy);

                Action actionPaste = new Action() {
                    @Override
                    public void run() {
                        // Adds rows from the clipboard to the component that owns the property.
                        APasteRowHandler.addItemsfromClipboard(getControlDisplay(), (IPEProjectObject) property.getCompOwner());
                    }
                };
                actionPaste.setText(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_PasteItem);
                actionPaste.setActionDefinitionId(ActionFactory.PASTE.getCommandId());
                // Enabled purely by clipboard content, so paste is also offered from the header
                // area.
                actionPaste.setEnabled(APasteRowHandler.isCopiedContentAvailable());
                manager.add(actionPaste);

                // Reorder entries mirror the buttons and add index checks. Example: with 4 rows
                // and rows 0 and 2 selected, min 0 disables move up, while max 2 is not the last
                // row, so move down stays enabled.
                if (property instanceof IPEInspectorListItem && ((IPEInspectorListItem) property).getItemsReorderingEnabled()) {
                    if (!manager.isEmpty())
                        manager.add(new Separator());

                    Action actionMoveUp = new Action() {
                        @Override
                        public void run() {
                            moveItemUp();
                        }
                    };
                    actionMoveUp.setEnabled(popupMenuOnRow && btnMoveUp != null && btnMoveUp.isEnabled() && masterTableViewer.getTable().getItemCount() > 1 &&
                                            index.getMin() > 0);
                    actionMoveUp.setText(Messages.get().MasterDetailEditor_PopupMenuMoveItemUp);

                    // Accelerators are displayed in the menu; KeyShortcuts handles the actual
                    // keys.
                    actionMoveUp.setAccelerator(OSDetect.isMac() ? (SWT.COMMAND | SWT.ARROW_UP) : (SWT.CTRL | SWT.ARROW_UP));
                    manager.add(actionMoveUp);
                    Action actionMoveDown = new Action() {
                        @Override
                        public void run() {
                            moveItemDown();
                        }
                    };
                    actionMoveDown.setEnabled(popupMenuOnRow && btnMoveDown != null && btnMoveDown.isEnabled() && masterTableViewer.getTable().getItemCount() > 1 &&  masterTableViewer.getTable().getItemCount() != index.getMax() + 1);
                    actionMoveDown.setText(Messages.get().MasterDetailEditor_PopupMenuMoveItemDown);
                    actionMoveDown.setAccelerator(OSDetect.isMac() ? (SWT.COMMAND | SWT.ARROW_DOWN) : (SWT.CTRL | SWT.ARROW_DOWN));
                    manager.add(actionMoveDown);
                    Action actionInsertItem = new Action() {
                        @Override
                        public void run() {
                            insertItem();
                        }
                    };
                    actionInsertItem.setEnabled(btnNew != null && btnNew.isEnabled() && ((IPEInspectorListItem) property).getItemsReorderingEnabled());
                    actionInsertItem.setText(Messages.get().MasterDetailEditor_PopupMenuInsertItem);
                    actionInsertItem.setAccelerator(OSDetect.isMac() ? (SWT.COMMAND | SWT.CR) : SWT.INSERT);
                    manager.add(actionInsertItem);

                    Action actionDelete = new Action() {
                        @Override
                        public void run() {
                            deleteSelectedItem();
                        }
                    };
                    // Enabled when the remaining rows still meet the minimum: 5 rows with 2
                    // selected and a minimum of 3 leave 3, so delete is allowed.
                    actionDelete.setEnabled(popupMenuOnRow && btnDel != null && btnDel.isEnabled() && ((IPEInspectorListItem) property).getItemsReorderingEnabled() &&
                                            (masterTableViewer.getTable().getItemCount() - index.getCount())  >= ((IPEInspectorListItem) property).getMinItems());
                    actionDelete.setText(Messages.get().MasterDetailEditor_PopupMenuDeleteItem);
                    actionDelete.setActionDefinitionId("org.eclipse.ui.edit.delete"); //$NON-NLS-1$
                    // On RAP the Delete key is set as the accelerator directly.
                    if (Rap.isActive())
                        actionDelete.setAccelerator(SWT.DEL);
                    manager.add(actionDelete);
                }
            }
        });


        // The menu is attached only without a detail pane; in detail pane mode the table has no
        // context menu.
        if (!showDetailPane()) {
            // context menu of the table
            Menu menu = popupMenu.createContextMenu(table);
            table.setMenu(menu);

            table.addMenuDetectListener(new MenuDetectListener() {
                @Override
                public void menuDetected(MenuDetectEvent event) {
                    // Maps the display position to table coordinates. A point in the header strip
                    // at the top of the client area, or over no row, counts as header.
                    Point curLoc = table.getDisplay().map(null, table, new Point(event.x, event.y));
                    // verify if we are on the header only.
                    Rectangle clientArea = table.getClientArea();
                    boolean header = (clientArea.y <= curLoc.y && curLoc.y < (clientArea.y + table.getHeaderHeight())
                            && (clientArea.x <= curLoc.x && curLoc.x < (clientArea.x + clientArea.width)))
                            || ((Table) event.getSource()).getItem(curLoc) == null;

                    if (header) {
                        // deny opening of popup menu on header and empty fields
                        popupMenuOnRow = false;

                    } else {
                        popupMenuOnRow = true;
                    }
                }
            });
        }
    }

    private void hookListeners() {
        // A single listener forwards selection changes from both viewers to selectionChanged.
        selectionChangedListenerMasterTable = new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                MasterDetailEditor.this.selectionChanged(event.getSelection());
            }
        };
        masterTableViewer.addSelectionChangedListener(selectionChangedListenerMasterTable);
        if (indexTableViewer != null)
            indexTableViewer.addSelectionChangedListener(selectionChangedListenerMasterTable);
    }

    /**
     * Recomputes the buttons first. In the master-detail style, the pane is created on the first
     * single selection and shows that row; a multiple selection passes null, so the creator
     * receives no item.
     */
    void selectionChanged(ISelection selection) {
        enablementButtons(getPropertyFromSelection(selection));
        if (Types.GroupItemStyle.MASTER_DETAIL_TABLE.equals(property.getUI_StyleRaw())) {
            List<InspItem> items = getPropertyFromSelection(selection);
            InspItem selectedItem = items.size() == 1 ? items.get(0) : null;
            if (detailsPane == null && selectedItem != null) {
                createEmptyDetailsPane();
            }
            // pass always null if we have multiple selection
            updateDetailPane(selectedItem, false);
        }
    }

    /**
     * Update content of the detail pane for selected item.
     *
     * @param selectedItem currently selected item
     * @param force update even if the selected item has not changed
     */
    private void updateDetailPane(@Nullable InspItem selectedItem, boolean force) {
        // remember the last selected row
        component.setData(LAST_SELEXCTION_KEY_FOR_PERSISTENCY + property.getSymbol(), selectedItem != null ?
                selectedItem.getSymbol() : null);
        // The selection symbol is stored before this check, so it is kept even without a pane. A
        // rebuild happens only when forced or when another row is selected; reselecting the same
        // row keeps its editors.
        if (detailsPane == null || (!force && (focusedDetailItem == selectedItem)))
            return;
        focusedDetailItem = selectedItem;
        // The old widgets are disposed before the old editors are released through the renderer.
        Control[] children = detailsPane.getChildren();
        for (Control control : children) {
            control.dispose();
        }
        if (detailEditors != null) {
            ((SWTRenderer) getRenderer()).disposeEditors(detailEditors);
            detailEditors = null;
        }
        // Without a creator the pane stays empty until setDetailCreator, which forces an update.
        if (detailEditorCreator != null) {
            detailEditors = detailEditorCreator.createDetailEditor(this, detailsPane, selectedItem);
        }
    }

    /**
     * Computes every list button from the property state, the selected indices and whether the
     * active CPU has a variant. Without a selected CPU variant, all of them are disabled.
     */
    void enablementButtons(List<InspItem> selectedItems) {
        IPEProject project = property.getProject();
        boolean enablement = property.isItemEnabled() && !property.isReadOnly() && !property.getDestroying();

        if (property instanceof IPEInspectorListItem) {
            IPEInspectorListItem listItem = (IPEInspectorListItem)property;
            boolean itemSelection = !selectedItems.isEmpty();
            // Each selected row's position in the list; an empty selection gives empty statistics,
            // which itemSelection guards against.
            IntSummaryStatistics index = selectedItems.stream().mapToInt(item -> listItem.getChildren().indexOf(item)).summaryStatistics();
            CPU activeCpu = project == null ? null : project.getActiveCpu();
            boolean isCpuSelected = (activeCpu != null) && !UtilsText.isEmpty(activeCpu.getCpuVariant());

            // Move up needs at least two rows and no selected row at index 0.
            if (btnMoveUp != null)
                 btnMoveUp.setEnabled(enablement && itemSelection && masterTableViewer.getTable().getItemCount() > 1 &&  index.getMin() > 0 && isCpuSelected);

            // Move down is disabled when the last row is selected: with 4 rows and max index 3, 4
            // equals 3 + 1.
            if (btnMoveDown != null)
                 btnMoveDown.setEnabled(enablement && itemSelection && masterTableViewer.getTable().getItemCount() > 1 && masterTableViewer.getTable().getItemCount() != index.getMax() + 1 && isCpuSelected);
            // Add is allowed below the maximum. A maximum lower than the minimum, such as -1 with
            // minimum 0, leaves add enabled at any count.
            if (btnNew != null)
                btnNew.setEnabled(enablement && (listItem.getChildren().size() < listItem.getMaxItems() || listItem.getMaxItems() < listItem.getMinItems()) && isCpuSelected);

            Button btnDelLoc = btnDel;
            if (btnDelLoc != null) {
                // Delete needs the remaining count to stay at or above the minimum: 4 rows, 2
                // selected and minimum 2 is allowed, 3 selected is not.
                btnDelLoc.setEnabled(enablement && isCpuSelected && itemSelection && !listItem.getChildren().isEmpty() && (listItem.getChildren().size()  - selectedItems.size()) >= listItem.getMinItems());
                // The tooltip names the table references of the selected rows, joined with commas.
                String itemReference = itemSelection ?
                        CollectionsUtils.formatList(selectedItems, ", ", item -> item.getTableReference(item))
                            : "";
                String tooltip = !itemReference.isEmpty() ?
                        MessageFormat.format(Messages.get().MasterDetailEditor_DeleteTooltipWithRowId, itemReference) :
                        Messages.get().MasterDetailEditor_DeleteTooltip;
                btnDelLoc.setToolTipText(tooltip);
            }
            Button btnNewLoc = btnNew;
            if (nbRows != null && btnDelLoc != null && btnNewLoc != null) {
                // The count field is enabled when adding or deleting is currently possible.
                nbRows.setEnabled(enablement && (btnNewLoc.isEnabled() || btnDelLoc.isEnabled()) && isCpuSelected);
            }
        }
    }

    /**
     * Get InspItem from ISellection object
     *
     * @param selection from which item is extracted
     * @return items which the selection came from
     */
    public static @NonNull
    List<@NonNull InspItem> getPropertyFromSelection(ISelection selection) {
        // A null or empty selection, or one that is not structured, gives an empty list. Otherwise
        // the InspItem elements are returned in selection order and other elements are dropped.
        if (selection == null || selection.isEmpty())
            return CollectionsUtils.emptyList();
        if( selection instanceof IStructuredSelection) {
            IStructuredSelection strSel = (IStructuredSelection) selection;

            List<@NonNull InspItem> items = Arrays.stream(strSel.toArray())
              .filter(e -> e instanceof InspItem)
              .map(e -> (InspItem)e)
              .collect(Collectors.toList());

            assert items != null;
            return items;
        }
        return CollectionsUtils.emptyList();
    }



 /**
  * Call when down icon/button is click,
  * it moves selected item/items to down.
  */
  protected void moveItemDown() {
    // Manual moves are refused while a sort is active, because the displayed order then differs
    // from the list order.
    if (!checkSortingIsOff())
      return;

    if (!(property instanceof IPEInspectorListItem))
      return;

    IPEInspectorListItem listItem = (IPEInspectorListItem)property;
    ISelection selection = masterTableViewer.getSelection();
    List<InspItem> items = getPropertyFromSelection(selection);

    // sort them inversely to the currently displayed order
    items.sort((InspItem it1, InspItem it2) -> Integer.compare(listItem.getChildren().indexOf(it2), listItem.getChildren().indexOf(it1)));

    InspItem updateDetailItem = null;
    // One undo point covers all moves of this call.
    property.getProject().createUndoPoint(UtilsText.safeString(Messages.get().MasterDetailEditor_Undo_MoveDown));
    // Rows are moved bottom first. Example: moving rows 1 and 2 of 4 down moves 2 to 3 and then 1
    // to 2. Going top first would move 1 to 2 and then move the original row 2 back, ending where
    // it started.
    for (InspItem item : items) {
      if (item != null && item instanceof IPEInspectorGroupPredItem) {
        int index = listItem.getChildren().indexOf(item);
        // the last item cannot be moved any more
        if (index < (listItem.getChildren().size() - 1)) {
          if (listItem.moveItem(index, index + 1)) {
            updateDetailItem = item;
          }
        }
      }
    }

    // The detail pane is forced to rebuild only for a single moved row, since its position
    // changed.
    if (updateDetailItem != null && items.size() == 1) {
      updateDetailPane(updateDetailItem, true);
    }
  }


  /**
   * Call when up icon/button is click,
   * it moves selected item/items to up.
   */
  protected void moveItemUp() {
     // Refused while sorted, like moveItemDown.
     if (!checkSortingIsOff())
         return;

     if (!(property instanceof IPEInspectorListItem))
        return;

     IPEInspectorListItem listItem = (IPEInspectorListItem)property;
     ISelection selection = masterTableViewer.getSelection();
     List<InspItem> items = getPropertyFromSelection(selection);

     InspItem updateDetailItem = null;

     // sort them according to the currently displayed order
     items.sort((InspItem it1, InspItem it2) -> Integer.compare(listItem.getChildren().indexOf(it1), listItem.getChildren().indexOf(it2)));
        property.getProject().createUndoPoint(UtilsText.safeString(Messages.get().MasterDetailEditor_Undo_MoveUp));

     // Rows are moved top first so that selected neighbours keep their relative order, mirroring
     // moveItemDown.
     for (InspItem item : items) {
         if (item != null && item instanceof IPEInspectorGroupPredItem) {
           int index = listItem.getChildren().indexOf(item);
           // The first row is left in place.
           if (index > 0) {
             if (listItem.moveItem(index, index - 1))
                updateDetailItem = item;
           }
         }
     }
     if (updateDetailItem != null && items.size() == 1) {
          updateDetailPane(updateDetailItem, true);
     }
  }

  /**
   * Check if sorting is OFF; manual moving of items is not allowed
   * while the table is sorted.
   *
   * @return true if sorting is OFF, false otherwise
   */
  private boolean checkSortingIsOff() {
    // A non-null comparator means a column sort is active; setSortingColumn removes it on the
    // third click of the sorted column.
    if (masterTableViewer.getComparator() != null) {
      MessageDialog.openError(ShellProvider.getAnyShellParent(getControlDisplay()), Messages.get().MasterDetailEditor_ErrorMoveUpDownDialogTitle,
          Messages.get().MasterDetailEditor_ErrorMoveUpDownDialogText);
      return false;
    }
    return true;
  }


  /**
   * Inserts a new item before the first selected one,
   * or appends one if nothing is selected.
   */
  protected void insertItem() {
    // The undo point is created before any change, including the fallback append.
    property.getProject().createUndoPoint(UtilsText.safeString(Messages.get().MasterDetailEditor_Undo_Insert));

    ISelection selection = masterTableViewer.getSelection();
    List<InspItem> items = getPropertyFromSelection(selection);
    InspItem item = items.size() > 0 ? items.get(0) : null;

    //try to insert before selected item, if no item is selected add to the end of list
    if (item != null && item instanceof IPEInspectorGroupPredItem && property instanceof IPEInspectorListItem) {
        IPEInspectorListItem listItem = (IPEInspectorListItem) property;
        int index = listItem.getChildren().indexOf(item);
        // The new item is appended by newItem and then moved to the first selected row. Example:
        // with 5 rows and row 2 selected, the new item moves from index 5 to 2 and the old rows 2
        // to 4 shift down.
        if (index >= 0) {
            IPEInspectorItem newItem = listItem.newItem();
            int createdIndex = listItem.getChildren().indexOf(newItem);
            if (listItem.moveItem(createdIndex, index))
                updateDetailPane(item, true);
        }
    }
    else
        createNewItem(1);
  }


    /**
     * Delete selected rows.
     *
     */
    protected void deleteSelectedItem() {
        // The undo point comes first, and the deletions run inside a component transaction that
        // the finally block completes.
        property.getProject().createUndoPoint(UtilsText.safeString(Messages.get().MasterDetailEditor_Undo_Delete));
        // performance logging, don't remove !
        PerformanceLogger.getPerformanceLogger(getClass()).entering(getClass().getName(), DELETE_SELECTED_ITEM);
        boolean transactionStarted = false;
        try {
            Comp comp = component;

            // When the component is already in a transaction, nothing is deleted and the
            // transaction is left untouched.
            if (comp.isTransactionMode())
                return;

            comp.transactionBegin(Messages.get().MasterDetailEditor_Undo_Delete + ": " + comp.getName()); //$NON-NLS-1$
            transactionStarted = true;
            ISelection selection = masterTableViewer.getSelection();
            List<InspItem> items = getPropertyFromSelection(selection);
            int tableIndex = masterTableViewer.getTable().getSelectionIndex();
            boolean succes = false;
            // Each selected row is looked up in the children and deleted; success is true if any
            // deletion reported success, which clears all device highlighting.
            for (InspItem item : items) {
                if (item != null && item instanceof IPEInspectorGroupPredItem && property instanceof IPEInspectorGroupPredItem) {
                    int index = ((IPEInspectorGroupPredItem) property).getChildren().indexOf(item);
                    if (index >= 0) {
                        InspItem itemToDelete = (InspItem) ((IPEInspectorGroupPredItem) property).getChildren().get(index);
                        succes = ((IPEInspectorGroupPredItem) property).delItem(itemToDelete) || succes;
                    }
                }
            }
            if (succes) {
                getPeripheralsPinsConfiguration().clearDevicesHighlightingAll();
            }
            // Picks the row after the first selected index as the scroll target, or the one before
            // it when there is no next row. Example: 5 rows with index 2 selected targets element
            // 3, and with index 4 selected also targets element 3.
            final int rows = masterTableViewer.getTable().getItemCount();
            // if there is still some rows available
            if (rows > 1 && tableIndex != -1) {
                lastModifyItemToScrollOn = tableIndex + 1 < rows ? masterTableViewer.getElementAt(++tableIndex)
                        : masterTableViewer.getElementAt(--tableIndex);
            }
        } finally{
            // Only a transaction this call opened is completed, so the early return above leaves
            // an existing transaction alone.
            if (transactionStarted) {
                component.transactionCompleted();
            }
            PerformanceLogger.getPerformanceLogger(getClass()).exiting(getClass().getName(), DELETE_SELECTED_ITEM);
        }
    }

    /**
     * Fills the whole column of the focused cell with the value of the selected item.
     */
    protected void setWholeColumn() {
        // Reached only from the popup action, which is built only when focusCellManager is
        // non-null; it acts only with a single selected row.
        ISelection selection = masterTableViewer.getSelection();
        List<InspItem> items = getPropertyFromSelection(selection);
        InspItem item = items.size() == 1 ? items.get(0) : null;

        if (item != null && item instanceof IPEInspectorGroupPredItem && property instanceof IPEInspectorGroupPredItem) {
            int rowIndex = ((IPEInspectorGroupPredItem) property).getChildren().indexOf(item);
            if (rowIndex >= 0) {

                ViewerCell focusCell = focusCellManager.getFocusCell();

                // get properties for focus cell
                IColumnPropertyProvider columnPropertyProvider = focusCell == null ? null
                        : (IColumnPropertyProvider) masterTableViewer.getTable().getColumn(focusCell.getColumnIndex()).getData(
                        COLUMN_PROPERTY_PROVIDER);

                InspItem selectedCellItem = columnPropertyProvider != null ? columnPropertyProvider.getColumnItem(item) : null;
                if (selectedCellItem != null && columnPropertyProvider != null) {
                    // many rows are processed with a progress monitor
                    int numRows = ((IPEInspectorGroupPredItem) property).getChildren().size();

                    String actionText = selectedCellItem.isAutomaticValueAssigned() ? Messages.get().MasterDetailEditor_PopupMenuResetWholeColumn
                            : Messages.get().MasterDetailEditor_PopupMenuSetWholeColumn;
                    // The same action text is used for the transaction name.
                    final SetWholeColumn setWholeColumn = new SetWholeColumn(selectedCellItem, columnPropertyProvider, actionText);

                    // Below 25 rows the copy runs under a busy cursor; with more it runs forked in
                    // a progress dialog that cannot be cancelled.
                    if (numRows < 25)
                        BusyIndicator.showWhile(masterTableViewer.getTable().getDisplay(), setWholeColumn);
                    else {
                        ProgressMonitorDialog pmd = new ToolsProgressMonitorDialog(masterTableViewer.getTable().getShell());
                        pmd.create();
                        try {
                            pmd.run(true, false, setWholeColumn);
                        } catch (Exception e) {
                            // An InvocationTargetException is unwrapped so the log and the dialog
                            // show the real cause.
                            Throwable cause = (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
                            LOGGER.log(Level.SEVERE, cause.getMessage(), cause);
                            MessageDialog.openError(masterTableViewer.getTable().getShell(), Messages.get().MasterDetailEditor_ErrorDialog,
                                    cause.getMessage() != null ? cause.getMessage() : cause.toString());
                            assert (false); // ugly but this should not happen
                        }
                    }
                }
            }
        }
    }

    /**
     * The display of the main table; callers need createControl to have run.
     */
    @NonNull Display getControlDisplay() {
        assert masterTableViewer != null;
        Display display = masterTableViewer.getTable().getDisplay();
        assert display != null;
        return display;
    }

    static @NonNull PeripheralsPinsConfiguration getPeripheralsPinsConfiguration() {
        return PeripheralsPinsConfiguration.getInstance();
    }

    /**
     * Only lists can grow; the runner sets the new count on the list item and then refreshes the
     * table.
     */
    protected void createNewItem(int increment) {
        if (property instanceof IPEInspectorListItem) {

            final String moniorTaskName = Messages.get().MasterDetailEditor_AddingNewItemProgressDialog;
            final CreateNewItem newItemCreator = new CreateNewItem(increment, moniorTaskName);

            // small increments are added without a progress dialog
            if (increment < NUMBER_OF_ROW_ADDED_WHITOUT_PROGRESS_DIALOG)
                BusyIndicator.showWhile(getControlDisplay(), newItemCreator);
            else {
                ProgressMonitorDialog monitor = new ToolsProgressMonitorDialog(masterTableViewer.getTable().getShell());
                try {
                    // Runs in the UI thread (fork false) without cancel. On failure the count
                    // field is reset to the current row count.
                    monitor.run(false, false, newItemCreator);
                } catch (Exception e) {
                    assert false;
                    // on exception restore old number of items
                    if (nbRows != null) {
                        int oldRowCount = masterTableViewer.getTable().getItemCount();
                        nbRows.setText(Integer.toString(oldRowCount));
                    }
                }
            }
        }
    }

    /**
     * Registers this editor as a property listener and binds the extra text, the count field to
     * the child count, and the label's enabled state.
     */
    @Override
    public void bindValues() {
        super.bindValues();

        property.addListener(this, 3);

        if (extraTextLabel != null)
            bindDetailText(extraTextLabel, dataBindingContext);
        if (nbRows != null) {
          // The field is observed with a delay of Integer.MAX_VALUE, so keystrokes are not pushed
          // on a timer.
          IObservableValue<?> spinnerWidgetValue = (IObservableValue<?>) WidgetPropertiesWorkaround.text(SWT.Modify).observeDelayed(Integer.MAX_VALUE, nbRows);
            spinnerWidgetValue.addValueChangeListener(new IValueChangeListener<Object>() {
                @Override
                public void handleValueChange(ValueChangeEvent<?> event) {
                    // Checks a committed count against the list's minimum and maximum and puts
                    // back the old text when it is out of range.
                    if (event == null)
                        return;
                    ValueDiff<?> eventDiff = event.diff;
                    if (eventDiff == null)
                        return;
                    // set back original value if the number cannot be accepted
                    String oldValue = String.valueOf((Object) eventDiff.getOldValue());
                    if (oldValue == null)
                        oldValue = ""; //$NON-NLS-1$
                    int value = -1;
                    Object comp = property.getCompOwner();

                    @NonNull
                    PeripheralsPinsConfiguration pinsConfig = getPeripheralsPinsConfiguration();
                    IComponent activeComp = pinsConfig.getSelectedComponent();
                    // Only the editor of the component selected in the pins configuration reacts;
                    // the others ignore the change.
                    if (activeComp != null && !activeComp.equals(comp))
                        return;

                    // Changes arriving during a transaction, while the property is being
                    // destroyed, or after the table is disposed are ignored.
                    if (((comp instanceof Comp) && ((Comp) comp).isTransactionMode()) || property.getDestroying()
                            || masterTableViewer.getTable().isDisposed()) {
                        return;
                    }

                    IPEInspectorListItem list = (IPEInspectorListItem) property;
                    try {
                        Object val = eventDiff.getNewValue();
                        // Non-numeric text is ignored here; the focus-out handler already reports
                        // it.
                        value = Integer.parseInt(val != null ? val.toString() : "");
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (value >= 0) {
                        // A maximum of -1 means no upper limit. Example: with minimum 1 and
                        // maximum 8, typing 0 reports the minimum and typing 9 reports the
                        // maximum.
                        if (value < list.getMinItems()) {
                            MessageDialog.openError(nbRows.getShell(), Messages.get().MasterDetailEditor_ErrorDialog, Messages.get().MasterDetailEditor_ErrorDialogValueUnderMinimum
                                    + list.getMinItems() + "."); //$NON-NLS-1$
                            nbRows.setText(oldValue);
                        } else if (list.getMaxItems() != -1 && value > list.getMaxItems()) {
                            MessageDialog.openError(nbRows.getShell(), Messages.get().MasterDetailEditor_ErrorDialog, Messages.get().MasterDetailEditor_ErrorDialogValueAboveMaximum
                                    + list.getMaxItems() + "."); //$NON-NLS-1$
                            nbRows.setText(oldValue);
                        }
                    }
                }
            });

            // The model side only reads. setItemValue does nothing, and getItemValue returns the
            // child count, saving it in savedValue for ESC.
            IObservableValue spinnerModelValue =
                PExProperties.value(property.getSymbol(), new ItemValueConverter() {
                    @Override
                    public void setItemValue(InspItem property, Object value) {
                    }

                    @Override
                    public Object getItemValueType() {
                        return Integer.class;
                    }

                    @Override
                    public Object getItemValue(InspItem item) {
                        savedValue = ((IPEInspectorGroupPredItem) item).getChildren().size();
                        return new Integer(savedValue);
                    }
                }, true).observe(property.getCompOwner());

            spinnerBinding = dataBindingContext.bindValue(spinnerWidgetValue, spinnerModelValue);
        }

        // The label's enabled state follows ItemEnablement of the property, and the binding also
        // feeds the status decoration.
        if (tableLabel != null && tableLabel instanceof Label) {
            @SuppressWarnings("unchecked")
            IObservableValue<Boolean> tableLabelValue =
                (IObservableValue<Boolean>)WidgetPropertiesWorkaround.enabled().observe(tableLabel);

            IObservableValue propertyModelValue =
                PExProperties.value(property.getSymbol(), new ItemEnablement(), true).observe(property.getCompOwner());

            Binding labelBinding = dataBindingContext.bindValue(tableLabelValue, propertyModelValue);
            createPropertyStatusDecoration(labelBinding);
        }
    }

    @Override
    public void dispose() {
        // Undoes the listener registrations from bindValues and setInput, then releases the
        // selection listener and the detail editors.
        property.removeListener( this );
        if (component != null)
            component.removeListener(this);

        masterTableViewer.removeSelectionChangedListener(selectionChangedListenerMasterTable);
        if (indexTableViewer != null)
            indexTableViewer.removeSelectionChangedListener(selectionChangedListenerMasterTable);

        if (detailEditors != null) {
            ((SWTRenderer) getRenderer()).disposeEditors(detailEditors);
            detailEditors = null;
        }

        // to do not add any highlighting information
        clearHighlightingInformation();

        super.dispose();
    }

    /**
     * Schedules the refresh as a UI job; disposal and destruction are checked again inside,
     * because the job runs later.
     */
    protected void refreshTable() {
        if (masterTableViewer.getControl().isDisposed()) {
            return;
        }

        UIJobHelper.runUIJob(new Runnable() {
            @Override
            public void run() {
                if (masterTableViewer.getControl().isDisposed()) {
                    return;
                }

                if (property == null) {
                    return;
                }

                IYamlStorable yamlStorable = property.getItemForYaml();
                if (yamlStorable instanceof IPEInspectorItem && ((IPEInspectorItem) yamlStorable).getDestroying()) {
                    return;
                }

                // A table with no columns but with children gets its columns built now; otherwise
                // only column visibility is updated.
                if (masterTableViewer.getTable().getColumnCount() == 0 && property.hasChildren()) {
                    createColumns(false);
                }
                else {
                    hideShowColumns();
                }

                if (indexTableViewer != null)
                    indexTableViewer.refresh();
                // refresh(true) also updates labels of rows that are still present.
                masterTableViewer.refresh(true);

                // enable/disable buttons when the size have changed
                enablementButtons(getPropertyFromSelection(masterTableViewer.getSelection()));

                // compute correct highlight state for vertical scroll bar based on number of items in a table
                if (!containsHorizontalBar &&
                    ((IPEInspectorGroupPredItem) property).getChildren().size() == numRows) {
                    // disable vertical scroller, there is nowhere to scroll
                    masterTableViewer.getTable().getVerticalBar().setEnabled(false);
                } else {
                    // enable vertical scroller, as there are more items then table can cover
                    masterTableViewer.getTable().getVerticalBar().setEnabled(true);
                }

                // The pending row is selected, revealed and consumed, so it is used once.
                if (lastModifyItemToScrollOn != null) {
                    StructuredSelection rowSelection = new StructuredSelection(lastModifyItemToScrollOn);
                    masterTableViewer.setSelection(rowSelection, true);
                    if (indexTableViewer != null)
                        indexTableViewer.setSelection(rowSelection, true);

                    lastModifyItemToScrollOn = null;
                }

                // Aligns the top rows of both tables after the refresh.
                if (indexTableViewer != null) {
                    masterTableViewer.getTable().setTopIndex(indexTableViewer.getTable().getTopIndex());
                    indexTableViewer.getTable().setTopIndex(masterTableViewer.getTable().getTopIndex());
                }
            }
        }, (UtilsText.safeString(Messages.get().MasterDetailEditor_RefreshTables)), true, getControlDisplay());
    }

    @Override
    public void itemChanged(int type, InspItem sourceItem, Object data) {
        // Only records the changed row; the next refreshTable selects and reveals it.
        lastModifyItemToScrollOn = data;
    }

    /**
     * A column counts as visible if some row's item is not disabled by a condition group or is
     * hidden by an enum group. A row without an item makes it visible at once, and with no rows
     * the result is true.
     */
    private boolean isColumnVisible(IColumnPropertyProvider columnPropertyProvider, InspItem item) {
        boolean isSomethingVisible = true;
        for (InspItem rowProperty : getPropertyProvider().getChildren(property)) {

            InspItem columnItem = columnPropertyProvider.getColumnItem(rowProperty);
            // if we don't know nothing about property we'll try to show it:
            if (columnItem == null)
                return true;

            isSomethingVisible = !columnItem.isDisabledByCondGroup(true) || columnItem.isHiddenByEnumGroupInNewUI();

            if (isSomethingVisible)
                break;
        }
        return isSomethingVisible;
    }

    /**
     * For group columns, the trailing number is removed from the header when every row's item has
     * the same base name, ignoring case. Example: items named Channel 0 and Channel 1 give the
     * header Channel; a name without a trailing digit does not match and is compared whole.
     */
    private String createColumnLabel(IColumnPropertyProvider columnPropertyProvider, InspItem item) {
        String columnName = item.getItemName();
        if (item instanceof IPEInspectorGroupPredItem) {
            Pattern pattern = Pattern.compile("(.*[^\\s]+)(\\s*\\d+)"); //$NON-NLS-1$
            boolean foundPrefix = true;
            String nameWithoutSuffix = columnName;
            Matcher matcher = pattern.matcher(nameWithoutSuffix);
            if (matcher.matches()) {
                nameWithoutSuffix = matcher.group(1);
            }
            for (InspItem rowProperty : getPropertyProvider().getChildren(property)) {
                InspItem columnItem = columnPropertyProvider.getColumnItem(rowProperty);
                if (columnItem == null)
                    return columnName;
                String itemName = columnItem.getItemName();
                matcher = pattern.matcher(itemName);
                if (matcher.matches()) {
                    itemName = matcher.group(1);
                    assert (itemName != null);
                }
                if (!itemName.equalsIgnoreCase(nameWithoutSuffix)) {
                    foundPrefix = false;
                    break;
                }
            }
            if (foundPrefix)
                columnName = nameWithoutSuffix;
        }
        return columnName;
    }

    /**
     * Remembers the sorted column by its header text, disposes all columns, and rebuilds them by
     * the item class: one column for ListItem, symbol-based providers for ListItemForPins, and
     * name-based providers otherwise. The sort column is restored afterwards by matching header
     * text.
     */
    void createColumns(boolean createIndexColumn) {
        // Nine columns by default; editing mode and the pin list settings can raise the limit.
        int maxColumns = 9; // default for graphical part of Inspector
        final SharedSWTResources<Color> resources = ((SWTRenderer) getRenderer()).getSharedResources();

        // remember which column is sorted so we can restore it after build of columns
        final TableColumn sortedColumn = masterTableViewer.getTable().getSortColumn();
        String sortedColumnText = null;
        if (sortedColumn != null)
            sortedColumnText = sortedColumn.getText();

        for (TableColumn column : masterTableViewer.getTable().getColumns()) {
            // all columns, the index column included, are disposed
            boolean isIndexColumnInRAP = false;

            if (createIndexColumn || !isIndexColumnInRAP)
                column.dispose();
        }

        if (columnResizeHandler == null)
            columnResizeHandler = new ColumnResizeHandler();

        if (columnSelectionHandler == null)
            columnSelectionHandler = new ColumnSelectionHandler();

        // After disposal, a property being destroyed gets no new columns.
        if (property.getDestroying())
            return;

        if ("ListItem".equals(property.getItemClassName())) { //$NON-NLS-1$

            if (isIndexColumnRequired() && createIndexColumn) {
                // create table columns
                TableViewerColumn indexCol;

                // The index column goes into the index table when there is one, otherwise into the
                // main table, and sorts numerically.
                indexCol = createIndexColumn(indexTableViewer == null ? masterTableViewer : indexTableViewer, resources);
                indexCol.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.NUMBER);
            }

            IPEInspectorListItem listItem = (IPEInspectorListItem) property;

            // create table columns
            TableViewerColumn column = new TableViewerColumn(masterTableViewer, SWT.NONE);
            MasterColumnLabelProvider labelProvider =
                new MasterColumnLabelProvider(column.getViewer(), this,
                    resources, property.getProject());

            // The single list column reads each row's item through the list's item symbol.
            IColumnPropertyProvider columnPropertyProvider = new ColumnPropertyProvider(
                    listItem.getItemsSymbol());

            labelProvider.setPropertyProvider(columnPropertyProvider);

            column.setLabelProvider(labelProvider);

            TableColumn tableColumn = column.getColumn();
            tableColumn.setText(listItem.getItemsName());
            tableColumn.setWidth(COLUMN_WIDTH);

            tableColumn.setData(COLUMN_PROPERTY_PROVIDER, columnPropertyProvider);
            tableColumn.setData(COLUMN_LABEL_PROVIDER, labelProvider);

            // Editing mode gets real cell editors; detail pane mode gets the scroll-support
            // subclass.
            if (isEditingSupportEnabled())
                column.setEditingSupport(new TablePropertyEditingSupport(masterTableViewer,
                    columnPropertyProvider, column, this));
            else
                column.setEditingSupport(new TablePropertyEditorScrollSupport(masterTableViewer,
                        columnPropertyProvider, column, this));
        }
        else if ("ListItemForPins".equals(property.getItemClassName())) { //$NON-NLS-1$

            if (isIndexColumnRequired() && createIndexColumn) {
                // create table columns
                TableViewerColumn indexCol;

                indexCol = createIndexColumn(indexTableViewer == null ? masterTableViewer : indexTableViewer, resources);
                indexCol.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.NUMBER);
            }

            // special case for routing of peripherals to pins based on PinRouteItem tree
            IPEInspectorListItem liff = (IPEInspectorListItem) property;
            // a non-positive maximum disables the limit of columns showed in table
            maxColumns = liff.getUI_MaxTableColsInMasterDetail() > 0 && !isEditingSupportEnabled() ? liff
                    .getUI_MaxTableColsInMasterDetail() : Integer.MAX_VALUE;

            // Pin list columns read their cell item by the save symbol of the template item.
            createColumnsWithFactory(resources, maxColumns, new IColumnPropertyProviderFactory() {
                @Override
                public IColumnPropertyProvider getColumnProvider(InspItem item, int baseIndex) {
                    return new ColumnPropertyProvider(item.getSymbolForSave());
                }

            });
        }
        else {
            // if editing support will be enabled we will show all columns which we can
            if (isEditingSupportEnabled())
                maxColumns = Integer.MAX_VALUE;

            if (isIndexColumnRequired() && createIndexColumn) {
                // create table columns
                createIndexColumn(indexTableViewer == null ? masterTableViewer : indexTableViewer, resources);
            }

            // Other groups use name-based providers that also get the column's position in the
            // template row.
            createColumnsWithFactory(resources, maxColumns, new IColumnPropertyProviderFactory() {
                @Override
                public IColumnPropertyProvider getColumnProvider(InspItem item, int baseIndex) {
                    return new ColumnPropertyItemNameProvider(item.getSymbolForSave(), item.getItemName(), baseIndex,
                        getPropertyProvider());
                }

            });
        }

        // restore the sort column after the columns were rebuilt
        if (sortedColumnText != null) {
            for (TableColumn column : masterTableViewer.getTable().getColumns()) {
                if (sortedColumnText.equals(column.getText())) {
                    masterTableViewer.getTable().setSortColumn(column);
                    break;
                }
            }
        }

    }

    /**
     * Method disabled sorting in case that a particular column was selected for edit mode.
     */
    @Override
    public void lockSortingColumn(ViewerColumn column) {
        // Once a cell of the sorted column is edited, the comparator locks so that rows do not
        // re-sort during editing; setSortingColumn unlocks it.
        if (column instanceof TableViewerColumn) {
            TableViewerColumn columnViewer = (TableViewerColumn) column;
            TableColumn editingColumn = columnViewer.getColumn();

            comparator.setLocked(comparator.isLocked() || masterTableViewer.getTable().getSortColumn() == editingColumn);
        }
    }

    /**
     * Creates at most maxColumns columns for the children of the first visible row, using the factory for the column
     * property providers. An ellipsis column is added when columns were left out.
     */
    private void createColumnsWithFactory(SharedSWTResources<Color> resources, int maxColumns,
            IColumnPropertyProviderFactory factory) {
        // An ellipsis column is added when column symbols are configured or when the column limit
        // is reached.
        boolean createEllipsisColumn = !UtilsText.isEmpty(((IPEInspectorGroupPredItem) property).getUI_TableColumnSymbols());
        List<IPEInspectorItem> childrenProperties = ((IPEInspectorGroupPredItem) property).getChildren();
        InspItem dumpItem = null;

        // An empty pin list gets a temporary group item from the active CPU's items factory, so
        // the column layout is known before any row exists.
        if ((childrenProperties.isEmpty()) && (property.getItemClassName().equals("ListItemForPins")) && (property.getCompOwner() instanceof Comp)) { //$NON-NLS-1$
            // empty list item -> might dynamically add items via building
            childrenProperties = new ArrayList<IPEInspectorItem>();

            // should dynamically add items to arraylist
            Comp comp = (Comp) property.getCompOwner();

            assert (comp != null);
            CPU cpu = (property.getProject().getActiveCpu());

            if (cpu != null) {
                // add "dumping" current IPEInspectorGroupPredItem to get array list of Children
                dumpItem = ((ProcessorForPinsTool) cpu).getItemsFactory().createGroupPinItem(comp, childrenProperties);

                if (dumpItem != null) {
                    childrenProperties = ((IPEInspectorGroupPredItem) dumpItem).getChildren();
                }
            }
        }

        if (!childrenProperties.isEmpty()) {
            PropertyProvider propProvider = getPropertyProvider();
            InspItem firstChild = propProvider.getFirstVisibleProperty((InspItem) childrenProperties.get(0));
            // For fixed groups, the row with the most recursive children becomes the template.
            // Example: rows with 3, 5 and 4 children pick the second row.
            if (!(property instanceof IPEInspectorListItem)) {
                // search for the row with the most children, because not all rows of a group
                // offer the same level of details
                int count = propProvider.getChildrenRecursive(firstChild, new PropertyChildrenFilter()).size();
                for (IPEInspectorItem child : childrenProperties) {
                    InspItem cChild = propProvider.getFirstVisibleProperty((InspItem) child);
                    int cnt2 = propProvider.getChildrenRecursive(cChild, new PropertyChildrenFilter()).size();
                    if (cnt2 > count) {
                        firstChild = cChild;
                        count = cnt2;
                    }
                }
            }

            // The template item and its recursive children; indexInChildren counts every entry,
            // including skipped ones, and is the n matched by #n symbols.
            Collection<InspItem> limitedChildrenList = new ArrayList<InspItem>();
            limitedChildrenList.add(firstChild);
            limitedChildrenList.addAll(propProvider.getChildrenRecursive(firstChild, new PropertyChildrenFilter()));
            int index = 0;
            int indexInChildren = -1;

            for (InspItem itm : limitedChildrenList) {
                indexInChildren++;

                if (!showColumn(itm, indexInChildren))
                    continue;

                // create table columns
                TableViewerColumn column = new TableViewerColumn(masterTableViewer, SWT.NONE);
                MasterColumnLabelProvider labelProvider;
                // The first created column becomes the index column. It sorts by pin number for
                // PinCoordsItem and numerically otherwise.
                if (masterTableViewer.getTable().getColumnCount() == 1) { //if it is first column which contains as the index
                    labelProvider = new IndexColumnLabelProvider(column.getViewer(), this, resources, property.getProject());
                    column.getColumn().setData(KEY_INDEX_COLUMN, Boolean.TRUE);
                    if (itm.getItemClassName().equals("PinCoordsItem")) //$NON-NLS-1$
                        column.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.PIN_NUMBER);
                    else
                        column.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.NUMBER);
                }else
                    labelProvider = new MasterColumnLabelProvider(column.getViewer(), this, resources, property.getProject());

                // Pin, label, identifier and routing items sort as signal names, which also
                // replaces the index type when such an item is first.
                if ("PinNumItem".equals(itm.getItemClassName()) || "PinLabelItem".equals(itm.getItemClassName()) || itm instanceof IPEInspectorPinRoutingParamItem || "PinIdentifierItem".equals(itm.getItemClassName())){ //$NON-NLS-1$
                    column.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.SIGNAL_NAME);
                }

                IColumnPropertyProvider columnPropertyProvider = factory.getColumnProvider(itm, indexInChildren);

                labelProvider.setPropertyProvider(columnPropertyProvider);

                column.setLabelProvider(labelProvider);

                TableColumn tableColumn = column.getColumn();
                tableColumn.setText(createColumnLabel(columnPropertyProvider, itm));
                tableColumn.setToolTipText(getColumnTooltip(itm, tableColumn.getText()));
                // Pin route direction columns are narrow; with a limit of one column, the single
                // column gets double width.
                if( "PinRouteDirectionAuxItem".equals(itm.getItemClassName())){
                    tableColumn.setWidth(MIN_COLUMN_INDEX_WIDTH);
                }
                else
                    tableColumn.setWidth(maxColumns == 1 ? 2*MIN_COLUMN_WIDTH : MIN_COLUMN_WIDTH);

                // Columns with no visible cell are hidden at width 0 and made non-resizable;
                // hideShowColumns can reveal them later.
                if (!isColumnVisible(columnPropertyProvider, itm)) {
                    tableColumn.setResizable(false);
                    tableColumn.setWidth(0);

                }

                tableColumn.setData(COLUMN_PROPERTY_PROVIDER, columnPropertyProvider);
                tableColumn.setData(COLUMN_PROPERTY_ITEM, itm);
                tableColumn.setData(COLUMN_LABEL_PROVIDER, labelProvider);

                if (isEditingSupportEnabled())
                    column.setEditingSupport(new TablePropertyEditingSupport(masterTableViewer,
                        columnPropertyProvider, column, this));
                else
                    column.setEditingSupport(new TablePropertyEditorScrollSupport(masterTableViewer,
                        columnPropertyProvider, column, this));

                // Only data columns get the resize and sort handlers; the ellipsis column gets
                // neither.
                tableColumn.addControlListener(columnResizeHandler);
                tableColumn.addSelectionListener(columnSelectionHandler);

                // Counts created columns only. Reaching maxColumns stops the loop and requests the
                // ellipsis column.
                index++;
                if (index >= maxColumns) {
                    createEllipsisColumn = true;
                    break;
                }
            }

        }

        if (createEllipsisColumn) {
            // means there are more columns, next keys for getting column symbols should be read
            createColumnEllipsis(masterTableViewer);
        }

    }

    /**
     * Depending of user predefined requirements create visible for this qualified column.<br>
     * For column which return true is created column which can be edited and sorted.
     *
     * @param itm item in current column
     * @param columnIndex index of column for which we query state
     * @return true - create this column
     *         false - skip creation of this column
     */
    private boolean showColumn(InspItem itm, int columnIndex) {
        // With a comma-separated symbol list configured, an item is shown when the list contains
        // #n for its index or its save symbol; example: #0,#2,Speed. Without a list, GroupItem
        // entries are skipped.
        String columnSymbols = ((IPEInspectorGroupPredItem) property).getUI_TableColumnSymbols();
        if (!UtilsText.isEmpty(columnSymbols)) {
            String[] values = columnSymbols.split(",");
            if ((UtilsText.indexOfString(values, '#' + String.valueOf(columnIndex)) == -1) &&
                (UtilsText.indexOfString(values, itm.getSymbolForSave()) == -1)) {
                return false;
            }
        } else if (itm.getItemClassName().equals("GroupItem")) { //$NON-NLS-1$
            return false;
        }

        return true;
    }

    /**
     * Uses the item's hint as plain text when there is one. Otherwise it prefixes visible ancestor
     * names with slashes, stopping below the row. Example: property, row R, group G, item X gives
     * G/X.
     */
    private String getColumnTooltip(InspItem item, String columnName) {
        String tooltip = item.getHintDefault();
        if (!UtilsText.isEmpty(tooltip)) {
            return UtilsText.html2Text(tooltip);
        }
        // create tooltip based on group-item hierarchy
        item = getPropertyProvider().getParentVisibleProperty(item);
        StringBuffer sb = new StringBuffer(columnName);
        while (item != null && item != property && getPropertyProvider().getParentVisibleProperty(item) != property) {
            if (sb.length() > 0)
                sb.insert(0, "/");
            sb.insert(0, item.getItemName());
            item = getPropertyProvider().getParentVisibleProperty(item);
        }
        return sb.toString();
    }

    /**
     * Verify if column should be shown or rather hidden
     *
     */
    protected void hideShowColumns() {
        // Locked so that packing and restoring are not saved as user widths. Only columns whose
        // visibility changed are touched; revealed ones get their stored width or are packed.
        resizeHandlerLocked = true;
        for (TableColumn column : masterTableViewer.getTable().getColumns()) {
            IColumnPropertyProvider columnPropertyProvider = (IColumnPropertyProvider) column.getData(
                COLUMN_PROPERTY_PROVIDER);
            InspItem item = (InspItem) column.getData(COLUMN_PROPERTY_ITEM);

            if (columnPropertyProvider == null || item == null)
                continue;

            boolean columnVisible = isColumnVisible(columnPropertyProvider, item);

            // Skips columns that are already in the right state, hidden at width 0 or visible with
            // a width.
            if (!columnVisible && column.getWidth() == 0 || columnVisible && column.getWidth() != 0)
                continue;

            if (columnVisible) {
                column.setResizable(true);
                if (!restoreColumnWidth(column))
                    column.pack();
            }
            else {
                column.setResizable(false);
                column.setWidth(0);
            }
        }
        resizeHandlerLocked = false;

    }

    @Override
    public Composite getContainer() {
        // The detail pane, which is null until it is created.
        return detailsPane;
    }

    @Override
    public int computeEditorMinWidth() {
        // A fixed-width table reports the sum of its columns plus the preferred width of the index
        // table, if any.
        if (((IPEInspectorGroupPredItem) property).getUI_TableWidthIsFixed()) {
            int reqWidth = computeFixedTableWidth(masterTableViewer.getTable());
            if (indexTableViewer != null)
                reqWidth += indexTableViewer.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
            return reqWidth;
        }
        return super.computeEditorMinWidth();
    }

    private boolean isIndexColumnRequired() {
        // A negative start index means no index column is wanted.
        if (((IPEInspectorGroupPredItem) property).getUI_TableRowStartIndex() >= 0)
            return true;
        return false;
    }

    /**
     * The ellipsis column shows ... in every row, is 22 pixels wide and cannot be resized. Having
     * no property provider or selection listener, it is ignored by the painter and the menu, and
     * clicking its header does not sort.
     */
    private static void createColumnEllipsis(TableViewer table) {
        TableViewerColumn column;

        // create table columns
        column = new TableViewerColumn(table, SWT.NONE);

        ColumnLabelProvider labelProvider = new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return "...";//$NON-NLS-1$
            }

            @Override
            public String getToolTipText(Object element) {
                return Messages.get().MasterDetailEditor_EllipsisTooltip;
            }
        };
        column.setLabelProvider(labelProvider);

        column.getColumn().setText("...");
        column.getColumn().setWidth(22);

        column.getColumn().setData(COLUMN_LABEL_PROVIDER, labelProvider);
        column.getColumn().setToolTipText(Messages.get().MasterDetailEditor_EllipsisTooltip);
        column.getColumn().setResizable(false);

    }

    /**
     * Label provider of the index column, showing the status of the row in its image and tooltip.
     */
    class IndexColumnLabelProvider extends MasterColumnLabelProvider {

        public IndexColumnLabelProvider(ColumnViewer viewer, IEditingSupportEnabledInfoProvider infoProvider,
                SharedSWTResources<Color> resources, IPEProject project) {
            super(viewer, infoProvider, resources, project);
        }

        /**
         * Checks whether the item or any of its children has the given status.
         */
        private boolean containsStatus(InspItem item, byte status) {
            // Searches depth first: true if any descendant, or the item itself, has the status
            // while visible and enabled.
            for (InspItem child : MasterDetailEditor.this.getPropertyProvider().getChildrenRecursive(item,
                    new PropertyChildrenFilter())) {
                if (containsStatus(child, status))
                    return true;
            }
            return item.getExtendedStatus() == status && item.isVisible() && item.isItemEnabled();
        }

        @Override
        public String getText(Object element) {
            // Rows that are not direct children of a list show the name of their first visible
            // property; list rows use the default text.
            if (element instanceof InspItem) {
                InspItem item = (InspItem) element;
                if (!(item.getParent() instanceof IPEInspectorListItem))
                    return MasterDetailEditor.this.getPropertyProvider().getFirstVisibleProperty(item).getItemName();
            }
            return super.getText(element);
        }

        @Override
        public Image getImage(Object element) {
            // A child with status 1 returns status icon 2 at once. Otherwise status 2 sets icon 1,
            // and status 3 sets icon 0 only while nothing is set. Example: children with statuses
            // 3 then 2 end with icon 1.
            Image decorator = null;
            if (element instanceof IPEInspectorGroupPredItem) {
                for (IPEInspectorItem item : ((IPEInspectorGroupPredItem) element).getChildren()) {
                    if (containsStatus((InspItem) item, (byte) 1))
                        return ToolsImages.getStatusIcon(2);
                    if (containsStatus((InspItem) item, (byte) 2))
                        decorator = ToolsImages.getStatusIcon(1);
                    else if (decorator == null && containsStatus((InspItem) item, (byte) 3))
                        decorator = ToolsImages.getStatusIcon(0);
                }
            }
            return decorator;
        }

        @Override
        public String getToolTipText(Object element) {
            // When a child has status 1, a blue hint is appended, separated by a line break when
            // text already exists.
            String text = super.getToolTipText(element);
            if (element instanceof IPEInspectorGroupPredItem) {
                for (IPEInspectorItem item : ((IPEInspectorGroupPredItem) element).getChildren()) {
                    if (containsStatus((InspItem) item, (byte) 1)) {
                        StringBuilder indexHint = new StringBuilder(UtilsText.safeString(text));
                        if (!UtilsText.isEmpty(text))
                            indexHint.append("<br/>");
                        indexHint.append(PeripheralsPinsUtils.htmlColorize(
                                Messages.get().MasterDetailEditor_indexColumn_tooltip, "blue"));
                        return indexHint.toString();
                    }
                }
            }
            return text;
        }

        @Override
        public Color getBackground(Object element) {
            // On RAP, a null or disposed selected item means no background is given. Otherwise
            // selected rows get the list selection color in this column.
            if (Rap.isActive() && Arrays.stream(masterTableViewer.getTable().getSelection())
                    .anyMatch(i -> i == null || i.isDisposed()))
                return null;
            if (MasterDetailEditor.getPropertyFromSelection(masterTableViewer.getSelection()).contains(element))
                return masterTableViewer.getControl().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
            return null;
        }
    }

    @Override
    public boolean isEditingSupportEnabled() {
        // Cells are edited in place exactly when no detail pane is shown.
        return !showDetailPane();
    }

    /**
     * Special case for automatic value assignment used in Pin routing table.
     *
     */
    private class SetWholeColumn implements Runnable, IRunnableWithProgress {
        @NonNull InspItem selectedItem;
        @NonNull IColumnPropertyProvider columnPropertyProvider;
        @Nullable IProgressMonitor progressMonitor = null;
        @Nullable String taskName = null;

        SetWholeColumn(@NonNull InspItem selectedItem, @NonNull IColumnPropertyProvider columnPropertyProvider,
                @Nullable String monitorTaskName) {
            this.selectedItem = selectedItem;
            this.columnPropertyProvider = columnPropertyProvider;
            this.taskName = monitorTaskName;
        }

        /**
         * Copies the selected cell's UI text to the same column item of every row, inside one
         * component transaction. It does nothing when a transaction is already open; the finally
         * block completes the transaction and fires a project change.
         */
        @Override
        public void run() {
            Comp comp = null;
            List<IPEInspectorItem> children = ((IPEInspectorGroupPredItem) property).getChildren();
            if (children != null) {
                try {
                    Object owner = selectedItem.getCompOwner();
                    if (owner != null && (owner instanceof Comp)) {
                        if (((Comp) owner).isTransactionMode())
                            return;

                        comp = (Comp) owner;
                    }

                    if (comp != null)
                        comp.transactionBegin(taskName + " - " + comp.getName() + ":" + selectedItem.getItemName()); //$NON-NLS-1$ //$NON-NLS-2$

                    if (progressMonitor != null)
                        progressMonitor.beginTask(UtilsText.safeString(taskName), children.size());
                    for (IPEInspectorItem curGrp : children) {
                        InspItem item = columnPropertyProvider.getColumnItem((InspItem) curGrp);
                        if (item != null) {
                            item.setTextOnBackground(selectedItem.getUI_Text());
                            // A row without an item in this column is skipped without a progress
                            // tick.
                            if (progressMonitor != null)
                              progressMonitor.worked(1);
                        }
                    }
                } finally {
                    if (comp != null) {
                        comp.transactionCompleted();
                        IPEProject proj = comp.getProject();
                        if (proj != null) {
                            proj.fireProjectChanged();
                        }
                    }
                }
            }
        }

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            // Stores the monitor so that run() reports one tick per row.
            progressMonitor = monitor;
            run();
            monitor.done();
        }
    }

    private class CreateNewItem implements Runnable, IRunnableWithProgress {

        int increment;
        @Nullable String taskName = null;

        CreateNewItem(int increment, @Nullable String moniorTaskName) {
            this.increment = increment;
            this.taskName = moniorTaskName;
        }

        @Override
        public void run() {
            // Grows the list by writing the target count as the list item's text. Example: 3 rows
            // and increment 2 write 5. Columns are built when the table was empty, and the project
            // is revalidated before the refresh.
            IPEInspectorGroupPredItem liff = (IPEInspectorGroupPredItem) property;

            ((InspItem)liff).setTextOnBackground(String.valueOf(liff.getChildren().size() + increment));
            if (masterTableViewer.getTable().getItemCount() == 0) {
                createColumns(false);
            }

            // revalidate the project, this could be a heavy task
            ProjectPE project = getPeripheralsPinsConfiguration().getSelectedProject();

            if (project != null) {
              project.invalidate(true);
              // Waits for validation to finish, so the refresh sees the new rows.
              project.waitUntilValidated();
            }

            masterTableViewer.refresh();
            if (indexTableViewer != null)
                indexTableViewer.refresh();
            // Selects and reveals the last child, which is a newly added row.
            List<InspItem> childs = property.getChildrenCopy();
            Object element = childs.size() > 0 ? childs.get(childs.size() - 1) : null;
            if (element != null) {
                StructuredSelection selection = new StructuredSelection(element);
                masterTableViewer.setSelection(selection, true);
                if (indexTableViewer != null)
                    indexTableViewer.setSelection(selection, true);
            }
        }

        @Override
        public void run(IProgressMonitor monitor) {
            // Three units of work: one before the run and two after it.
            monitor.beginTask(UtilsText.safeString(taskName), 3);
            monitor.worked(1);
            run();
            monitor.worked(2);
        }
    }

    private class DeleteLastItem implements Runnable {
        int decrement;

        DeleteLastItem(int decrement) {
            this.decrement = decrement;
        }

        @Override
        public void run() {
            // Shrinks the list by writing the reduced count. Example: 5 rows with decrement 2
            // write 3 and target element 2, the new last row, for scrolling.
            IPEInspectorGroupPredItem liff = (IPEInspectorGroupPredItem) property;
            if (!liff.getChildren().isEmpty()) {

                ((InspItem)liff).setTextOnBackground(String.valueOf(liff.getChildren().size() - decrement));
                int rows = masterTableViewer.getTable().getItemCount();
                if (rows > 1)
                    lastModifyItemToScrollOn = masterTableViewer.getElementAt(rows - decrement - 1);


                getPeripheralsPinsConfiguration().clearDevicesHighlightingAll();
            }
        }
    }

    /**
     * Handle the resize of column.<br>
     * When column size is changed the value is saved in {@link MasterDetailEditor#COLUMN_WIDTH_KEY_FOR_PERSISTENCY}
     * key.<br>
     * Size value is restored when the creation of column is performed.
     *
     */
    private class ColumnResizeHandler extends ControlAdapter {

        public ColumnResizeHandler() {
        }

        @Override
        public void controlResized(ControlEvent e) {
            // Widths changed by code while the lock is set are not stored.
            if (resizeHandlerLocked)
                return;

            if (e.getSource() instanceof TableColumn) {
                TableColumn column = (TableColumn) e.widget;

                InspItem itm = (InspItem) column.getData(COLUMN_PROPERTY_ITEM);
                IComponent componentOwner = (IComponent) property.getCompOwner();
                // Stored per item symbol in the owning component, so a rebuilt column can restore
                // it.
                if (componentOwner != null && itm != null)
                    componentOwner.setData(COLUMN_WIDTH_KEY_FOR_PERSISTENCY + itm.getSymbol(), new Integer(
                            column.getWidth()));
            }
        }
    }

    /**
     * Adds nothing to its base; it is used for cells in detail pane mode, where editing support is
     * off.
     */
    class TablePropertyEditorScrollSupport extends TablePropertyEditingSupport {
        public TablePropertyEditorScrollSupport(ColumnViewer viewer,
                IColumnPropertyProvider columnPropertyProvider, ViewerColumn column,
                ILockingSupport lockingSupport) {
            super(viewer, columnPropertyProvider, column, lockingSupport);
        }
    }

    @Override
    public void setFilter(ViewerFilter filter) {
        // Ignored before createControl or after disposal.
        if (masterTableViewer == null || masterTableViewer.getTable().isDisposed())
            return;

        // Removes every filter whose class the new filter is an instance of from both viewers,
        // then adds the new filter.
        for (ViewerFilter innerfilter : masterTableViewer.getFilters())
            if (innerfilter.getClass().isInstance(filter)) {
                masterTableViewer.removeFilter(innerfilter);
                if (indexTableViewer != null)
                    indexTableViewer.removeFilter(innerfilter);
            }

        masterTableViewer.addFilter(filter);
        if (indexTableViewer != null)
            indexTableViewer.addFilter(filter);
    }

    /**
     * Resets to empty information.
     *
     */
    public void clearHighlightingInformation() {
        // Passes empty information, which deselects nothing and updates the row labels.
        setHighlightingInformation(new HighlightingEventInfo());
    }

    @Override
    public void setHighlightingInformation(HighlightingEventInfo highlightingInfo) {
        // Stores the information, then in a UI job selects every row whose group index matches one
        // of the highlighted items and updates all labels. The job uses the passed information.
        this.highlightingInfo = highlightingInfo;

        if (masterTableViewer.getTable().isDisposed())
            return;

        UIJobHelper.runUIJobSystem(new Runnable() {

            @Override
            public void run() {
                if (!masterTableViewer.getTable().isDisposed()) {
                    InspItem[] itemToSelect = highlightingInfo.getItems();
                    if (itemToSelect != null) {
                        Collection<String> groupIndexItemToSelect = Arrays.stream(itemToSelect).map((it) -> it.getGroupIndex()).collect(Collectors.toSet());
                        // the rows are collected into an Object[] for the selection
                        Object @NonNull [] selectionRowItems = Arrays.stream(masterTableViewer.getTable().getItems())
                                .map((tIt) -> (tIt.getData() instanceof InspItem) ? (InspItem) tIt.getData() : null)
                                .filter((it) -> it != null && groupIndexItemToSelect.contains(it.getGroupIndex()))
                                .toArray();
                        StructuredSelection selection = new StructuredSelection(selectionRowItems);
                        masterTableViewer.setSelection(selection, true);
                        if (indexTableViewer != null)
                            indexTableViewer.setSelection(selection, true);
                    }
                    Collection<InspItem> elements = getPropertyProvider().getChildren(property);
                    masterTableViewer.update(elements.toArray(), null);
                }
            }
        }, masterTableViewer.getTable().getDisplay());
    }

    @Override
    public HighlightingEventInfo getHighlightingInformation() {
        // Read when the mouse enters the delete button, so it can be restored on exit.
        return highlightingInfo;
    }

    @Override
    public void setDetailCreator(IDetailEditorCreator<Composite> detailEditorCreator) {
        // Forces the pane to rebuild for the current item with the new creator.
        this.detailEditorCreator = detailEditorCreator;
        updateDetailPane(focusedDetailItem, true);
    }

    /**
     * Handle the change of beans.
     */
    @Override
    public void beanChanged(IComponent compnt, int changeType) {
        // Ignored before createControl or after disposal of the table.
        if (masterTableViewer == null || masterTableViewer.getControl().isDisposed())
            return;

        if (changeType == 3) {
            // remove itself from listeners after delete of component
            Comp peWinComp = (Comp) compnt;
            peWinComp.removeListener(this);
            return;
        }
        // Deleted components are otherwise ignored.
        if (compnt.isComponentDeleted())
            return;

        // update the table values of the changed component
        UIJobHelper.runUIJob(new Runnable() {

            @Override
            public void run() {
                // The job updates all row labels, refreshes the index table and recomputes the
                // buttons.
                if (masterTableViewer.getControl().isDisposed())
                    return;

                Collection<InspItem> elements = getPropertyProvider().getChildren(property);
                masterTableViewer.update(elements.toArray(), null);
                if (indexTableViewer != null)
                    indexTableViewer.refresh();

                enablementButtons(getPropertyFromSelection(masterTableViewer.getSelection()));
            }
        }, (UtilsText.safeString(Messages.get().MasterDetailEditor_UpdateValuesInTable)), true, getControlDisplay());
    }

    protected class CenteredCheckbocCellPaint implements Listener {
        /**
         * Registers itself for both erase and paint events of the table, but only outside RAP.
         */
        public CenteredCheckbocCellPaint(Table table) {
            // custom painting is not used on RAP
	        if (!Rap.isActive()) {
	            table.addListener(SWT.EraseItem, this);
	            table.addListener(SWT.PaintItem, this);
	        }
        }

        @Override
        public void handleEvent(Event event) {

            // On Windows the erase event fills the cell background first.
            if (OSDetect.isWindows() && (event.type == SWT.EraseItem)) {
                event.gc.fillRectangle(event.x, event.y, event.width, event.height);
            }
            TableItem tableItem = (TableItem) event.item;

            InspItem groupItem = (InspItem) tableItem.getData();

            // Events for column indices the table does not have are ignored.
            if( masterTableViewer.getTable().getColumnCount() <= event.index )
                return;

            TableColumn column = masterTableViewer.getTable().getColumn(event.index);

            if( column == null )
                return;

            IColumnPropertyProvider columnPropertyProvider = null;
            columnPropertyProvider = (IColumnPropertyProvider) column.getData(COLUMN_PROPERTY_PROVIDER);
            if( columnPropertyProvider == null )
                return;

            InspItem cellItem = (groupItem != null) ? columnPropertyProvider.getColumnItem( groupItem ): null;
            if( cellItem != null ){

                Image cellImage = tableItem.getImage(event.index);
                int cellImageWidth = (cellImage != null ) ?  cellImage.getBounds().width : 0;
                Image img = null;
                // Checkbox cells replace their text with a checkbox image centered in the
                // remaining cell width.
                if( MasterColumnLabelProvider.showedAsCheckBox( cellItem ) ){

                    if( event.type == SWT.EraseItem ) {
                        // the checkbox image is painted instead of the foreground
                        event.detail &= ~SWT.FOREGROUND & Integer.MAX_VALUE;
                    }
                    else if( event.type == SWT.PaintItem ) {
                        if (cellImage != null)
                            event.gc.drawImage(cellImage, event.x, event.y);

                        String text = cellItem.isAutomaticValueAssigned() ? cellItem.getAutoSelectedText() :
                            cellItem.getText();
                        img = MasterColumnLabelProvider.getCheckBoxImage(UtilsText.safeString(text), cellItem);
                        if( img != null ){
                          Rectangle size = img.getBounds();

                          //compute the center position for the images
                          Table tbl = (Table)event.widget;
                          // Example: an 80-pixel column with a 16-pixel checkbox and no cell image
                          // draws at x plus 32.
                          int imgPosX =  event.x + cellImageWidth +
                                        (tbl.getColumn(event.index).getWidth() - size.width - cellImageWidth) / 2;
                          int imgPosY =  event.y + (tableItem.getBounds().height - size.height) / 2;
                          event.gc.drawImage(img, imgPosX, imgPosY);
                        }
                    }
                }

                if( event.type == SWT.PaintItem) {
                    // Status decorators are drawn after the cell image, except in the first
                    // column.
                    if (event.index != 0) {
                        img = MasterColumnLabelProvider.getStatusDecoratorImage(cellItem);
                        if (img != null)
                            event.gc.drawImage(img, event.x + cellImageWidth, event.y);
                    }

                    // When the horizontal bar disappears, the vertical bar is disabled if the
                    // child count equals numRows. The index table grows by one item height, or
                    // shrinks by one when the bar appears.
                    boolean currentHorizontalBarVisibility = masterTableViewer.getTable().getHorizontalBar().isVisible();
                    if( containsHorizontalBar != currentHorizontalBarVisibility ){
                        if( containsHorizontalBar ){
                            // disable vertical scroller, there is nowhere to scroll
                            if( (((IPEInspectorGroupPredItem) property).getChildren().size()) == numRows )
                               masterTableViewer.getTable().getVerticalBar().setEnabled(false);
                        }
                        else{
                            // enable vertical scroller, as there are more items then table can cover
                            masterTableViewer.getTable().getVerticalBar().setEnabled(true);
                        }

                        if( indexTableViewer != null ){
                            GridData layoutData = (GridData)indexTableViewer.getTable().getLayoutData();
                            assert( layoutData != null );
                            if( containsHorizontalBar ) // we know that now the horizontal will be hidden
                                layoutData.heightHint += masterTableViewer.getTable().getItemHeight();
                            else
                                layoutData.heightHint -= masterTableViewer.getTable().getItemHeight();
                            indexTableViewer.getTable().setLayoutData( layoutData );
                            Objects.requireNonNull(indexTableViewer.getTable().getParent()).layout();
                        }
                        containsHorizontalBar = currentHorizontalBarVisibility;
                    }
                }
            }
       }
    }

    class KeyShortcuts extends KeyAdapter {

        @Override
        public void keyPressed(KeyEvent e) {
            // Each shortcut acts only when its button exists and is enabled; doit false stops the
            // table's own handling. macOS uses Command+Enter and Command+arrows in place of Insert
            // and Ctrl+arrows.
            if (e.character == '+' && btnNew != null && btnNew.isEnabled()) {
                createNewItem(1);
                e.doit = false;
            }else if (e.character == '-' && btnDel != null && btnDel.isEnabled()) {
                deleteSelectedItem();
                e.doit = false;
            }else if ((!OSDetect.isMac() && e.keyCode == SWT.INSERT && btnNew != null && btnNew.isEnabled()) ||
                      (OSDetect.isMac() && (e.stateMask & SWT.COMMAND) == SWT.COMMAND && e.character == SWT.CR && btnNew!= null && btnNew.isEnabled())) {

                insertItem();
                e.doit = false;
            }else if (e.keyCode == SWT.DEL && btnDel !=null && btnDel.isEnabled()) {
                deleteSelectedItem();
                e.doit = false;
            } else if ((!OSDetect.isMac() && e.keyCode == SWT.ARROW_UP && (e.stateMask & SWT.CTRL) == SWT.CTRL && btnMoveUp != null && btnMoveUp.isEnabled()) ||
                       (OSDetect.isMac() && (e.keyCode ==  SWT.ARROW_UP) && (e.stateMask & SWT.COMMAND) == SWT.COMMAND && btnMoveUp != null && btnMoveUp.isEnabled())) {
                moveItemUp();
                e.doit = false;
            }else if ((!OSDetect.isMac() && e.keyCode == SWT.ARROW_DOWN && (e.stateMask & SWT.CTRL) == SWT.CTRL && btnMoveDown != null && btnMoveDown.isEnabled()) ||
                      (OSDetect.isMac() && (e.keyCode ==  SWT.ARROW_DOWN) && (e.stateMask & SWT.COMMAND) == SWT.COMMAND && btnMoveDown != null && btnMoveDown.isEnabled())) {
                moveItemDown();
                e.doit = false;
            }
        }
    }

    @Override
    public Collection<IGraphicalPropertyEditor<Composite>> getDetailEditors() {
        // Null while no detail editors have been created.
        return detailEditors;
    }

    private TableViewerColumn createIndexColumn(TableViewer table, SharedSWTResources<Color> resources) {
        TableViewerColumn column;

        // create table columns
        column = new TableViewerColumn(table, SWT.NONE);

        // The index column reads the property itself and is not given the editing-support info
        // provider.
        IndexColumnLabelProvider labelProvider = new IndexColumnLabelProvider(table , null, resources, property.getProject());
        labelProvider.setPropertyProvider(new ColumnPropertyProvider(property.getSymbolForSave()));
        column.setLabelProvider(labelProvider);

        String indexColumnName = ((IPEInspectorGroupPredItem) property).getUI_TableFirstColumnLabel();
        if(!UtilsText.isEmpty(indexColumnName))
            column.getColumn().setText(indexColumnName);
        else
            column.getColumn().setText(!(property instanceof IPEInspectorListItem) ? Messages.get().MasterDetailEditor_IndexColumnNameForGroup
                                : Messages.get().MasterDetailEditor_IndexColumnName);

        // auto resize
        if (property instanceof IPEInspectorListItem)
          column.getColumn().setWidth(OSDetect.isWindows() && ! Rap.isActive() ? 40 : 50);
        else {
            GC gc = new GC(indexTableViewer == null ? masterTableViewer.getTable() : indexTableViewer.getTable());
            FontMetrics fm = gc.getFontMetrics();
            // Group index columns fit the longer of the first row name and the header, plus 20.
            // Example: a 7-pixel average character, a 10-character name and a 5-character header
            // give 90.
            int propertyWidth = fm.getAverageCharWidth()
                    * getPropertyProvider().getFirstVisibleProperty(
                            (InspItem) ((IPEInspectorGroupPredItem) property).getChildren().get(0)).getItemName().length();
            int columWidth = fm.getAverageCharWidth() * column.getColumn().getText().length();
            column.getColumn().setWidth(Math.max(propertyWidth, columWidth) + 20);
            gc.dispose();
        }
        // Resizable only on RAP.
        column.getColumn().setResizable(Rap.isActive());

        column.getColumn().setData(KEY_INDEX_COLUMN, Boolean.TRUE);
        column.getColumn().setData(COLUMN_LABEL_PROVIDER, labelProvider);
        column.getColumn().addSelectionListener(columnSelectionHandler);
        return column;
    }

    @Override
    public boolean showDetailPane() {
        // The detail pane is used only for the master-detail group style.
        IPEInspectorGroupPredItem groupItem = (IPEInspectorGroupPredItem) property;
        if ( groupItem.getUI_GroupStyle() == Types.GroupItemStyle.MASTER_DETAIL_TABLE )
            return true;
        return false;
    }

    @Override
    public void setInput(InspItem property) {
        super.setInput(property);
        // The component is registered as a bean listener here; dispose removes it, as does
        // beanChanged with change type 3.
        Object propertyOwner = property.getCompOwner();
        if (propertyOwner instanceof Comp) {
            component = (Comp) propertyOwner;
            component.addListener(this);
        }
    }

    /**
     * Sorts the table when a column header is selected.
     *
     */
    private class ColumnSelectionHandler extends SelectionAdapter {

        public ColumnSelectionHandler() {
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            // A header click forwards to setSortingColumn.
            if (e.getSource() instanceof TableColumn) {
                TableColumn column = (TableColumn) e.widget;

                setSortingColumn(column);
            }
        }

    }


    /**
     * Sorts the table by the given column. Selecting the sorted column again switches the direction from up to down,
     * and the next time turns sorting off.
     *
     * @param column the selected column
     */
    void setSortingColumn(TableColumn column) {
        // Three clicks on the same column cycle through ascending, descending and unsorted;
        // clicking another column starts ascending. The comparator is attached while sorting and
        // reset to unlocked on each call.
        int direction = SWT.UP;

        if(masterTableViewer.getTable().getSortColumn() == column) {
            direction = masterTableViewer.getTable().getSortDirection();
            if (direction == SWT.UP)
                direction = SWT.DOWN;
            else {
                direction = SWT.NONE;
                // Removing the comparator restores the list order, which allows manual moves
                // again.
                masterTableViewer.setComparator(null);
                if (indexTableViewer != null)
                  indexTableViewer.setComparator(null);
            }
        } else {
            masterTableViewer.setComparator(comparator);
            if (indexTableViewer != null)
              indexTableViewer.setComparator(comparator);
        }

        // without sorting no sort column is shown
        masterTableViewer.getTable().setSortColumn(direction == SWT.NONE ? null : column);
        masterTableViewer.getTable().setSortDirection(direction);

        comparator.setLabelProvider((ColumnLabelProvider) column.getData(COLUMN_LABEL_PROVIDER));
        comparator.setDirection(direction);
        // Columns without a stored compare type sort as strings.
        comparator.setCompareType(column.getData(KEY_SORT_COLUMN) == null ? MasterTableComparator.CompareType.STRING : (MasterTableComparator.CompareType) column.getData(KEY_SORT_COLUMN));
        comparator.setLocked(false);
        masterTableViewer.refresh();
        if (indexTableViewer != null)
          indexTableViewer.refresh();
    }

    /**
     * Restore column width if stored, return true if width was restored, false otherwise
     *
     * @param column column to restore the width of
     * @return true = width restored; false = width NOT restored
     */
    private boolean restoreColumnWidth(TableColumn column) {
        // Columns without a source item, such as the list column, the index column and the
        // ellipsis column, are never restored.
        IComponent compnt = (IComponent) property.getCompOwner();
        InspItem itm = (InspItem) column.getData(COLUMN_PROPERTY_ITEM);

        if ((compnt != null) && (itm != null)) {
            Object widthData = compnt.getData(COLUMN_WIDTH_KEY_FOR_PERSISTENCY + itm.getSymbol());
            if (widthData instanceof Integer) {
                Integer widthValue = (Integer) widthData;
                column.setWidth(widthValue.intValue());
                return true;
            }
        }

        return false;
    }

    @Override
    public Object getEditControl() { return masterTableViewer; }
}
