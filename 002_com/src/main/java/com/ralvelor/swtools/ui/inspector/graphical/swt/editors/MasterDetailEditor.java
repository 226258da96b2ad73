/*
 * Shows a group or list inspector item as an SWT master table, optionally with an index table
 * beside it, a header row holding a row-count field and add, delete and move buttons, and, in
 * master-detail style, a detail pane rebuilt for the one selected row. setInput must run first to
 * set the owning component, then createControl builds the widgets and columns, bindValues ties the
 * count field and label to the model, and dispose detaches the listeners. Row edits go through the
 * list model under undo points or component transactions, and model or project events refresh the
 * table in UI jobs.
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
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.runtime.JobsHelper;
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
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.core.defs.RoutingConfigurationInfo;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.items.IInspItemChangeListener;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsUtils;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinPropertiesDialog;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.items.TGrupItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinIdentifierItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinNumItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionAuxItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRouteDirectionItem;
import com.ralvelor.swtools.core.service.inspector.items.TPinRoutingParamItem;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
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
import org.eclipse.jface.viewers.ColumnViewerEditor;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Registered as an item listener by bindValues and as a component listener by setInput, so
 * itemChanged and beanChanged both feed the refresh and scroll logic; it also supplies the
 * editing-enabled flag and the sort-locking hook to the column label providers and editing
 * supports it creates.
 */
public class MasterDetailEditor extends AbstractSWTPropertyEditor<@Nullable Composite>
  implements IMasterDetailEditor<Composite>, IInspItemChangeListener, IPEBeanEventsListener,
  IEditingSupportEnabledInfoProvider, ILockingSupport {

  @NonNull
  final static Logger LOGGER = LogManager.getLogger(MasterDetailEditor.class);

  /**
   * Upper bound on rows added by one entry in the row-count field; with 10 rows and 100 typed, the
   * user is asked, the field is set to 60 and exactly 50 rows are created.
   */
  final static int LIMIT_ROW_ADDED_IN_ONE_STEP = 50;
  /**
   * createNewItem runs under a busy cursor for fewer rows than this (1 to 4) and under a progress
   * dialog from 5 rows on.
   */
  final static int NUMBER_OF_ROW_ADDED_WHITOUT_PROGRESS_DIALOG = 5;

  /**
   * TableColumn data key set to Boolean.TRUE on index columns; the width pass in createControl
   * uses it to pick MIN_COLUMN_INDEX_WIDTH instead of MIN_COLUMN_WIDTH.
   */
  @NonNull
  final static String KEY_INDEX_COLUMN = "column.index";
  /**
   * TableColumn data key holding a MasterTableComparator.CompareType; setSortingColumn falls back
   * to STRING when a column has none.
   */
  @NonNull
  final static String KEY_SORT_COLUMN = "column.sort.type";

  /** minimal number of rows, which will be visible in MasterDetail table always */
  private static final int MIN_ROW_COUNT_VISIBLE = 6;
  final static int TABLE_HEIGHT_HINT = 120;
  /**
   * A table with at least this many rows gets 12 visible rows by default instead of 6.
   */
  final static int NR_OF_ROWS_MEANING_BIG_TABLE = 50;
  /**
   * Initial width given to the single column created for a plain list item.
   */
  final static int COLUMN_WIDTH = 80;
  /**
   * Floor applied after packing a column; when the table has three columns or fewer, the floor is
   * doubled to 160 px.
   */
  final static int MIN_COLUMN_WIDTH = 80;
  /**
   * Floor for index columns, also the fixed width of pin direction columns; createIndexColumn uses
   * it, or 10 px more, for list items.
   */
  final static int MIN_COLUMN_INDEX_WIDTH = 40;

  /**
   * TableColumn data key for the IColumnPropertyProvider that maps a row item to the item shown in
   * that column's cell; the popup menu, click handlers and cell painter all read it.
   */
  @NonNull
  final static String COLUMN_PROPERTY_PROVIDER = MasterDetailEditor.class.getCanonicalName()
    + ".columnPropertyProvider";

  /**
   * TableColumn data key for the item a column was built from; width persistence and the
   * visibility pass use it, so columns without it are neither persisted nor hidden.
   */
  @NonNull
  final static String COLUMN_PROPERTY_ITEM = MasterDetailEditor.class.getCanonicalName()
    + ".columnPropertyItem";

  /**
   * Prefix joined with a column item's symbol to store that column's width as an Integer in the
   * owning component's data.
   */
  @NonNull
  final static String COLUMN_WIDTH_KEY_FOR_PERSISTENCY = MasterDetailEditor.class.getCanonicalName()
    + ".width.";

  /**
   * Prefix joined with the property symbol to store, in component data, the symbol of the last
   * selected row, read back when the table is first filled.
   */
  @NonNull
  final static String LAST_SELEXCTION_KEY_FOR_PERSISTENCY = MasterDetailEditor.class
    .getCanonicalName()
    + ".selection.";

  /**
   * TableColumn data key for the label provider; setSortingColumn hands it to the comparator so
   * sorting uses the displayed text.
   */
  @NonNull
  public static final String COLUMN_LABEL_PROVIDER = "labelProvider";

  protected static final char SPACE = ' ';

  /**
   * Method name reported to the performance logger when a deletion starts and ends.
   */
  @NonNull
  final static String DELETE_SELECTED_ITEM = "deleteSelectedItem";

  /**
   * Returned by createControl; holds the table subgroup and, in master-detail style, the detail
   * label and pane.
   */
  Composite group;
  /**
   * Created once in createControl and read by almost every other method, which therefore must not
   * run before it.
   */
  TableViewer masterTableViewer;
  /**
   * Every access checks for null; when set, its selection, filters, comparator, input and top
   * index are mirrored from the master table.
   */
  TableViewer indexTableViewer; // may be null

  // detail pane - can be empty or with elements
  private Composite detailsPane;
  /**
   * Set by setInput only when the property's owner is a Comp; holds transactions, persisted widths
   * and the last selection.
   */
  Comp component;

  @Nullable
  Button btnNew;
  @Nullable
  Button btnDel;
  @Nullable
  Button btnMoveUp;

  @Nullable
  Button btnMoveDown;
  /**
   * Row-count field; stays null unless the property is a list item, and enablementButtons and
   * bindValues skip it then.
   */
  Text nbRows = null;

  /**
   * Set while an error or confirm dialog from the row-count handler is open, so a focus loss
   * caused by the dialog does not run the handler again; cleared in the handler's finally block.
   */
  boolean isNbRowsDialogPending = false;

  /**
   * Builds the widgets of the detail pane for the focused row; when it is null the pane stays
   * empty.
   */
  private IDetailEditorCreator<Composite> detailEditorCreator;
  /**
   * Row whose editors the detail pane currently shows; compared by identity to skip needless
   * rebuilds.
   */
  private InspItem focusedDetailItem;
  /**
   * Editors created for the detail pane; disposed through the renderer before each rebuild and on
   * dispose.
   */
  private Collection<IGraphicalPropertyEditor<Composite>> detailEditors;

  Binding spinnerBinding = null;

  // last row count reported by the model, restored on <escape> in the row count field
  int savedValue;
  /**
   * Title label created by createPropertyLabel; bindValues binds its enabled state only when it is
   * a Label.
   */
  private Control tableLabel = null;

  /**
   * Set only when editing support is on and null otherwise; the popup menu checks it, and
   * setWholeColumn is only offered under the same no-detail-pane condition that turns editing on.
   */
  TableViewerFocusCellManager focusCellManager;

  /**
   * Created once by createColumns and attached to each generated column and the index column so a
   * header click changes the sort.
   */
  private ColumnSelectionHandler columnSelectionHandler;

  /**
   * We can resize columns either by user action, or programmatically. Only user action is dealt as
   * real column resize and persisted.
   */
  private ColumnResizeHandler columnResizeHandler;

  /**
   * Used to lock column resize handler while columns sizes are changed programatically and not by
   * user.
   */
  boolean resizeHandlerLocked;

  /**
   * One comparator shared by the master and index viewers; it is installed only while a column is
   * sorted, which move operations refuse to work under.
   */
  private MasterTableComparator comparator;

  /**
   * Written by the menu-detect listener just before the menu opens; false when the menu was
   * requested on the header or below the last row, which disables row actions.
   */
  boolean popupMenuOnRow;

  /*
   * Whether the horizontal scrollbar of the master table was visible at the last paint of an item.
   */
  boolean containsHorizontalBar = false;
  // number of rows displayed in the table
  int numRows;

  /**
   * Kept in a field so dispose can remove the same instance from both viewers.
   */
  private ISelectionChangedListener selectionChangedListenerMasterTable;

  final static boolean SHOW_INDEX_COLUMN = false;

  // this parameter is used to update highlighting info as we could not transfer it from the model
  // as "Strings"
  @NonNull
  HighlightingEventInfo highlightingInfo = new HighlightingEventInfo();
  // store the highlighting information on hovering the delete button
  @NonNull
  HighlightingEventInfo prevHighlightingBtnDel = highlightingInfo;

  /**
   * store the last modify item which needed to scroll on it
   */
  protected volatile @Nullable Object lastModifyItemToScrollOn;

  /**
   * Builds the full widget tree, fills the table and hooks every listener; the returned group is
   * null when the property is being destroyed or its component was deleted.
   */
  @Override
  public Object createControl(Composite parent) {

    // No widgets are created for an item being torn down, so callers receive null instead of a
    // control.
    if (property.getDestroying() || component.isComponentDeleted()) {
      return null;
    }

    // Only a group item that asks for it grabs spare vertical space; this flag also selects the
    // table height hint and fill alignment below.
    boolean useAllVerticalSpace = ((property instanceof IPEInspectorGroupPredItem)
      && ((IPEInspectorGroupPredItem) property).getUI_GrabVerticalSpace());

    // Outer composite stacked in two rows: the label-and-buttons row on top and the table group
    // below.
    Composite compositeLabelTable = new Composite(parent, SWT.NONE);

    // Spans all columns of the renderer's grid so the table gets the full row width.
    GridDataFactory.fillDefaults()
      .grab(true, useAllVerticalSpace)
      .span(SWTRenderer.getLayoutTotalColumnCount(), 1)
      .applyTo(compositeLabelTable);
    GridLayoutFactory.swtDefaults().spacing(0, 0).margins(0, 0).applyTo(compositeLabelTable);

    // Label (extra) + buttons
    Composite labelComposite = new Composite(compositeLabelTable, SWT.NONE);
    GridDataFactory
      .fillDefaults()
      .grab(true, false)
      .applyTo(labelComposite);
    // Three columns: the title label, the buttons panel for list items, and the extra text label
    // created later by createPropertyExtraTextLabel.
    GridLayout labelLayout = new GridLayout(3, false);

    labelLayout.marginWidth = 0;
    labelLayout.marginTop = 2;
    labelLayout.marginBottom = 2;
    labelLayout.marginLeft = 4;

    labelLayout.marginHeight = 0;
    labelComposite.setLayout(labelLayout);

    tableLabel = createPropertyLabel(labelComposite);
    // make id for title - pinsconfiguration tool
    SWTFactoryProxy.INSTANCE.setTestId(tableLabel, "pinsRoutedPinsTableLabel");
    // The 200 or 300 px width hint matches the width createPropertyLabel shortens the title to on
    // each platform.
    GridDataFactory.fillDefaults()
      .grab(false, false)
      .align(SWT.LEFT, SWT.CENTER)
      .hint((!OSDetect.isUnix() && !Rap.isActive()) ? 200 : 300, -1)
      .applyTo(tableLabel);
    enableTooltip(tableLabel);

    labelComposite.setBackground(groupBackgroundColor);

    group = new Composite(compositeLabelTable, SWT.NONE);
    GridLayout groupGridLayout = new GridLayout(1, false);
    groupGridLayout.marginWidth = 0;
    groupGridLayout.marginRight = 2;
    groupGridLayout.marginLeft = 2;
    groupGridLayout.marginHeight = 0;
    groupGridLayout.marginBottom = 2;
    group.setLayout(groupGridLayout);
    group.setLayoutData(
      GridDataFactory.fillDefaults().grab(true, useAllVerticalSpace).create());

    // Row-count field and row buttons exist only for list items; for other groups the count field
    // and all buttons stay null.
    if (property instanceof IPEInspectorListItem) {

      IPEInspectorListItem listItem = (IPEInspectorListItem) property;

      Composite buttonsPanel = new Composite(labelComposite, SWT.NONE);

      // Five columns for the count field, add button, delete composite and the two move
      // composites; cut to three when reordering is off.
      GridLayout gridLayout = new GridLayout(5, false);

      gridLayout.marginHeight = 0;
      GridData gd = null;

      gridLayout.marginLeft = 0;
      gridLayout.marginRight = 5;

      // 22 px
      int hint = (!OSDetect.isUnix() && !Rap.isActive()) ? 22 : 30;
      gd = GridDataFactory.swtDefaults().grab(false, true).align(SWT.CENTER, SWT.CENTER)
        .hint(hint, hint).create();

      buttonsPanel.setLayout(gridLayout);

      GridDataFactory.swtDefaults().align(SWT.END, SWT.CENTER).applyTo(buttonsPanel);

      // Assigned to both the field and a final local so the anonymous listeners below can use it.
      final Text nbRowsLoc = nbRows = new Text(buttonsPanel, SWT.CENTER | SWT.BORDER);
      SWTFactoryProxy.INSTANCE.setTestId(nbRowsLoc, "setNumOfRowText");
      nbRowsLoc.setToolTipText(Messages.get().MasterDetailEditor_SpinnerTooltip);
      GridData nbRowsGD = GridDataFactory.swtDefaults()
        .grab(false, true).align(SWT.FILL, SWT.FILL)
        .hint((OSDetect.isWindows() && !Rap.isActive()) ? 25 : 40, -1)
        .create();

      nbRowsLoc.setLayoutData(nbRowsGD);

      // Used as a plain Listener: registered for focus loss and called directly with an empty
      // Event on Enter, so both paths share one handler.
      final TypedListener eventListener = new TypedListener(null) {

        @Override
        public void handleEvent(Event event) {

          String valueStr = nbRowsLoc.getText();
          IPEInspectorListItem list = (IPEInspectorListItem) property;

          // Compares the typed text with the current number of children as text; nothing happens
          // when they match or while a dialog from an earlier run is still open.
          int rowCount = list.getChildren().size();
          String oldValue = String.valueOf(rowCount);

          if (isNbRowsDialogPending || oldValue.equals(valueStr)) {
            return;
          }

          try {
            int value;

            try {
              // A non-numeric entry shows an error and puts the previous count back into the
              // field.
              value = Integer.parseInt(valueStr);
            } catch (NumberFormatException e) {

              isNbRowsDialogPending = true;
              MessageDialog.openError(nbRowsLoc.getShell(),
                Messages.get().MasterDetailEditor_ErrorDialog,
                Messages.get().MasterDetailEditor_ErrorDialogValueNotNumber);
              nbRowsLoc.setText(oldValue);
              return;
            }

            // Only negative counts are rejected here, with a message quoting getMinItems; the
            // listener bound in bindValues checks the minimum and maximum.
            if (value < 0) {

              isNbRowsDialogPending = true;
              MessageDialog.openError(nbRowsLoc.getShell(),
                Messages.get().MasterDetailEditor_ErrorDialog,
                Messages.get().MasterDetailEditor_ErrorDialogValueUnderMinimum
                  + list.getMinItems() + ".");
              nbRowsLoc.setText(oldValue);
              return;
            }

            // A larger count adds the difference; 7 typed over 4 rows creates 3 rows.
            if (value > rowCount) {
              int countNewItems = value - rowCount;
              isNbRowsDialogPending = true;
              // Above the step limit the user must confirm; declining restores the old count,
              // accepting caps the batch at 50 rows and writes the capped total back into the
              // field.
              if (countNewItems > LIMIT_ROW_ADDED_IN_ONE_STEP) {
                boolean answer = MessageDialog.openQuestion(nbRowsLoc.getShell(),
                  Messages.get().MasterDetailEditor_ConfirmDialogCreateLimitItemSizeInOneStep_header,
                  MessageFormat.format(
                    Messages.get().MasterDetailEditor_ConfirmDialogCreateLimitItemSizeInOneStep,
                    LIMIT_ROW_ADDED_IN_ONE_STEP,
                    LIMIT_ROW_ADDED_IN_ONE_STEP + rowCount));

                if (!answer) {
                  nbRowsLoc.setText(oldValue);
                  return;
                }

                nbRowsLoc.setText(Integer.toString(LIMIT_ROW_ADDED_IN_ONE_STEP + rowCount));
                countNewItems = LIMIT_ROW_ADDED_IN_ONE_STEP;
              }

              createNewItem(countNewItems);

            } else if (value < rowCount) {

              // A smaller count removes rows from the end after a confirmation naming how many go;
              // with 8 rows and 5 typed, 3 are removed.
              boolean result;

              isNbRowsDialogPending = true;

              // When the silent-mode property is true the confirmation is skipped and treated as
              // accepted.
              if (!SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode")) {
                result = MessageDialog.openConfirm(nbRowsLoc.getShell(),
                  Messages.get().MasterDetailEditor_ConfirmDialog,
                  MessageFormat.format(Messages.get().MasterDetailEditor_ConfirmDialogLastItem,
                    new Integer(rowCount - value)));
              } else {
                result = true;
              }

              // The modal dialog can outlive the table, so it is checked before the table's
              // display is used.
              if (masterTableViewer.getTable().isDisposed()) {
                return;
              }

              // Declining puts the old count back; accepting removes the last rows under a busy
              // cursor.
              if (result) {
                BusyIndicator.showWhile(masterTableViewer.getTable().getDisplay(),
                  new DeleteLastItem(rowCount - value));
              } else {
                nbRowsLoc.setText(oldValue);
              }
            }

          } finally {
            // Runs on every exit path, including the early returns after error dialogs.
            isNbRowsDialogPending = false;
          }
        }
      };
      // Focus loss commits the typed count; Enter below commits it too.
      nbRowsLoc.addListener(SWT.FocusOut, eventListener);
      nbRowsLoc.addKeyListener(new KeyAdapter() {

        @Override
        public void keyPressed(KeyEvent e) {
          // on key <escape> set old value for number rows
          if (e.character == SWT.ESC) {
            // Escape restores the count last read from the model by the bindValues converter and
            // puts the caret at the end.
            nbRowsLoc.setText(Integer.toString(savedValue));
            nbRowsLoc.setSelection(nbRowsLoc.getText().length());
          } else
          // on key <enter> confirm entered value in number rows
          if (e.character == SWT.CR || e.character == SWT.LF || e.keyCode == SWT.LF) {
            // Enter is recognised by carriage return or line feed, in either the character or the
            // key code.
            eventListener.handleEvent(new Event());
          }
        }
      });

      // Adds exactly one row per click through createNewItem.
      final Button btnNewLoc = btnNew = new Button(buttonsPanel, SWT.PUSH | SWT.FLAT);
      SWTFactoryProxy.INSTANCE.setTestId(btnNewLoc, "addingNumOfRowBtn");

      // Buttons take the group background only off Unix and outside Rap; a null background keeps
      // the platform default.
      Color btnBackgroundColor = (!OSDetect.isUnix() && !Rap.isActive()) ? groupBackgroundColor
        : null;
      btnNewLoc.setLayoutData(gd);
      btnNewLoc.setImage(ToolsImages.getImage("icons/add_circle.png"));
      btnNewLoc.setToolTipText(Messages.get().MasterDetailEditor_AddTooltip);
      btnNewLoc.setBackground(btnBackgroundColor);

      btnNewLoc.addSelectionListener(new SelectionAdapter() {

        @Override
        public void widgetSelected(SelectionEvent e) {

          createNewItem(1);
        }
      });

      // The delete button sits in its own composite that carries the same tooltip as the button.
      Composite btnComposite = new Composite(buttonsPanel, SWT.NONE);
      GridLayoutFactory.fillDefaults().applyTo(btnComposite);
      btnComposite.setToolTipText(Messages.get().MasterDetailEditor_DeleteTooltip);

      final Button btnDelLoc = btnDel = new Button(btnComposite, SWT.PUSH | SWT.FLAT);
      SWTFactoryProxy.INSTANCE.setTestId(btnDelLoc, "decreaseNumOfRowBtn");

      btnDelLoc.setLayoutData(gd);
      btnDelLoc.setImage(ToolsImages.getImage("icons/remove_cross_circle.png"));
      btnDelLoc.setToolTipText(Messages.get().MasterDetailEditor_DeleteTooltip);
      btnDelLoc.setBackground(btnBackgroundColor);
      btnDelLoc.addSelectionListener(new SelectionAdapter() {

        @Override
        public void widgetSelected(SelectionEvent e) {

          // Deletes every selected row, not only the last one.
          deleteSelectedItem();
        }
      });
      // Hovering previews which pins the delete would affect by highlighting the selected rows;
      // the current highlighting is saved first so the exit listener can put it back.
      btnDelLoc.addListener(SWT.MouseEnter, new Listener() {
        @Override
        public void handleEvent(Event event) {
          // store the current highlighting info to restore it on mouse exit
          prevHighlightingBtnDel = getHighlightingInformation();

          // get the pins from rows selection in table
          List<InspItem> items = getPropertyFromSelection(masterTableViewer.getSelection());
          if (!items.isEmpty()) {
            setHighlightingInformation(new HighlightingEventInfo(items.toArray(new InspItem[items.size()])));
          }
        }
      });
      // Restores the highlighting saved on mouse enter, whether or not the button was clicked in
      // between.
      btnDelLoc.addListener(SWT.MouseExit, new Listener() {
        @Override
        public void handleEvent(Event event) {
          setHighlightingInformation(prevHighlightingBtnDel);
        }
      });

      // The move buttons exist only for lists that allow reordering; otherwise btnMoveUp and
      // btnMoveDown stay null and every check on them fails.
      if (listItem.getItemsReorderingEnabled()) {
        btnComposite = new Composite(buttonsPanel, SWT.NONE);
        GridLayoutFactory.fillDefaults().applyTo(btnComposite);
        btnComposite.setToolTipText(Messages.get().MasterDetailEditor_MoveUpTooltip);

        final Button btnMoveUpLoc = btnMoveUp = new Button(btnComposite, SWT.PUSH | SWT.FLAT);
        SWTFactoryProxy.INSTANCE.setTestId(btnMoveUpLoc, "moveUpBtn");

        btnMoveUpLoc.setLayoutData(gd);
        btnMoveUpLoc.setImage(ToolsImages.getImage("icons/up.png"));
        btnMoveUpLoc.setToolTipText(Messages.get().MasterDetailEditor_MoveUpTooltip);
        btnMoveUpLoc.setBackground(btnBackgroundColor);

        btnMoveUpLoc.addSelectionListener(new SelectionAdapter() {

          @Override
          public void widgetSelected(SelectionEvent e) {

            moveItemUp();
          }
        });

        btnComposite = new Composite(buttonsPanel, SWT.NONE);
        GridLayoutFactory.fillDefaults().applyTo(btnComposite);
        btnComposite.setToolTipText(Messages.get().MasterDetailEditor_MoveDownTooltip);

        final Button btnMoveDownLoc = btnMoveDown = new Button(btnComposite, SWT.PUSH | SWT.FLAT);
        SWTFactoryProxy.INSTANCE.setTestId(btnMoveDownLoc, "moveDownBtn");

        btnMoveDownLoc.setLayoutData(gd);
        btnMoveDownLoc.setImage(ToolsImages.getImage("icons/down.png"));
        btnMoveDownLoc.setToolTipText(Messages.get().MasterDetailEditor_MoveDownTooltip);
        btnMoveDownLoc.setBackground(btnBackgroundColor);

        btnMoveDownLoc.addSelectionListener(new SelectionAdapter() {

          @Override
          public void widgetSelected(SelectionEvent e) {

            moveItemDown();
          }
        });
      } else {

        // Without move buttons the panel needs only the count field, the add button and the delete
        // composite.
        gridLayout.numColumns = 3;
        buttonsPanel.setLayout(gridLayout);
      }

      if (!listItem.getItemsReorderingEnabled() && btnMoveDown != null) {
        btnMoveDown.setToolTipText(Messages.get().MasterDetailEditor_MoveDisableReason);
      }
    }

    // Placed after the buttons panel so it lands in the third column of the label row.
    extraTextLabel = createPropertyExtraTextLabel(labelComposite);

    // Two columns: the master table spanning two rows, and a thin composite that reserves the
    // height of its horizontal scrollbar.
    Composite subGroup = new Composite(group, SWT.NONE);
    // add layout support
    GridLayout subGroupGridLayout = new GridLayout(2, false);
    subGroupGridLayout.marginWidth = 0;
    subGroupGridLayout.marginHeight = 0;
    subGroupGridLayout.horizontalSpacing = 0;
    subGroupGridLayout.marginTop = 0;
    subGroupGridLayout.marginBottom = 0;
    subGroupGridLayout.verticalSpacing = 0;
    subGroup.setLayout(subGroupGridLayout);
    subGroup
      .setLayoutData(GridDataFactory.fillDefaults().grab(true, useAllVerticalSpace).create());

    // Multi-row selection is what lets delete, move, copy and highlight act on several rows at
    // once.
    masterTableViewer = new TableViewer(subGroup,
      SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
    assert masterTableViewer != null;

    Composite indexSpaceComposite = new Composite(subGroup, SWT.NONE);

    masterTableViewer.getTable().setLinesVisible(true);
    masterTableViewer.getTable().setHeaderVisible(true);
    // Gives the table the property symbol as test id; the dispose listener later appends a suffix
    // to it.
    SWTFactoryProxy.INSTANCE.setTestId(masterTableViewer.getTable(), property.getSymbol());

    // With an index table, selection made in either table is copied to the other, and vertical
    // scrolling of the master table moves the index table to the same top row.
    if (indexTableViewer != null) {

      // keep selection and scrolling of both tables in sync
      masterTableViewer.getTable().addListener(SWT.Selection, new Listener() {

        @Override
        public void handleEvent(Event event) {

          indexTableViewer.getTable()
            .setSelection(masterTableViewer.getTable().getSelectionIndices());

        }
      });

      indexTableViewer.getTable().addListener(SWT.Selection, new Listener() {

        @Override
        public void handleEvent(Event event) {

          masterTableViewer.getTable()
            .setSelection(indexTableViewer.getTable().getSelectionIndices());

        }
      });

      ScrollBar vBarRight = masterTableViewer.getTable().getVerticalBar();
      vBarRight.addListener(SWT.Selection, new Listener() {
        @Override
        public void handleEvent(Event event) {
          indexTableViewer.getTable()
            .setTopIndex(masterTableViewer.getTable().getTopIndex());
        }
      });

    }

    comparator = new MasterTableComparator();

    // A configured row count wins; 0 means compute it from the number of children.
    numRows = ((IPEInspectorGroupPredItem)property).getUI_TableNumRowsDisplayed();
    // A non-list group with 4 children shows 4 rows; any item with 50 or more children shows 12;
    // other items with children show 6; an item without children also shows 6.
    if (numRows == 0) { // computation for default number of rows displayed
      if (!(property instanceof IPEInspectorListItem) && property.hasChildren() && 
        ((IPEInspectorGroupPredItem)property).getChildren().size() <= MIN_ROW_COUNT_VISIBLE) {
        numRows = ((IPEInspectorGroupPredItem)property).getChildren().size();
      } else if (property.hasChildren() && ((IPEInspectorGroupPredItem)property).getChildren().size() >= NR_OF_ROWS_MEANING_BIG_TABLE) {
        numRows = (MIN_ROW_COUNT_VISIBLE * 2); // 12
      } else if (property.hasChildren() && !((IPEInspectorGroupPredItem)property).getChildren().isEmpty()) {
        numRows = (MIN_ROW_COUNT_VISIBLE); // 6
      } else { // has no children
        numRows = MIN_ROW_COUNT_VISIBLE;
      }
    }

    // When grabbing vertical space, a height hint of 0 keeps the table's preferred height from
    // depending on its item count. Otherwise the hint fits the computed number of displayed rows.
    int tableHeightHint = useAllVerticalSpace ? 0
      : numRows * masterTableViewer.getTable().getItemHeight()
        + masterTableViewer.getTable().getHeaderHeight();
    // Example: 6 rows at 20 px item height plus a 24 px header gives a 144 px hint; when grabbing
    // vertical space the hint is 0 and the table fills the cell.
    GridData tableGridData = GridDataFactory.swtDefaults()
      .grab(true, useAllVerticalSpace)
      .align(SWT.FILL, useAllVerticalSpace ? SWT.FILL : SWT.TOP)
      .hint(SWT.DEFAULT, tableHeightHint)
      .span(1, 2).create();

    masterTableViewer.getTable().setLayoutData(
      tableGridData);

    // Same height hint as the master table so both tables line up row by row.
    GridData indexTableGridData = GridDataFactory.swtDefaults()
      .grab(false, useAllVerticalSpace)
      .align(SWT.FILL, useAllVerticalSpace ? SWT.FILL : SWT.TOP)
      .hint(SWT.DEFAULT, tableHeightHint)
      .create();
    if (indexTableViewer != null) {
      indexTableViewer.getTable().setLayoutData(
        indexTableGridData);
    }

    /* 
     * Reserve space of the height of the master table's horizontal scrollbar.
     */
    GridDataFactory.swtDefaults().hint(1, containsHorizontalBar ? 0 : masterTableViewer.getTable().getHorizontalBar().getSize().y).indent(0, 0).applyTo(indexSpaceComposite);

    // Hides rows whose first visible property cannot appear in the graphical view or is disabled
    // by a conditional group; when getItemsLevel returns 3, every row passes.
    ViewerFilter filter = new ViewerFilter() {

      // hide items which can't be displayed in the graphical view
      @Override
      public boolean select(Viewer viewer, Object parentElement, Object element) {
        if (PEApplication.getItemsLevel() == 3) {
          return true;
        }

        if (element instanceof InspItem) {

          InspItem item = (InspItem) element;

          // Decides on the first visible property of the row rather than the row item itself.
          item = getPropertyProvider().getFirstVisibleProperty(item);

          if (item.getVisibleIn().canBeDisplayedInGraphical() == false
            || item.isDisabledByCondGroup(true)) {
            return false;
          }
        }

        return true;
      }
    };
    // Applied to the master table and, when present, to the index table so both show the same
    // rows.
    masterTableViewer.addFilter(filter);

    // Add (+) delete (-) and all other shortcut keys to the master table viewer
    KeyShortcuts keyShortcutsAdapter = new KeyShortcuts();
    if (indexTableViewer != null) {
      indexTableViewer.addFilter(filter);
      indexTableViewer.getTable().addKeyListener(keyShortcutsAdapter);
      createPopupMenu(indexTableViewer.getTable());
    }
    masterTableViewer.getTable().addKeyListener(keyShortcutsAdapter);
    createPopupMenu(masterTableViewer.getTable());
    if (indexTableViewer != null) {
      createPopupMenu(indexTableViewer.getTable());
    }

    ColumnViewerEditorActivationStrategy actSupport = null;

    // Editing support is on exactly when there is no detail pane, so a master-detail table is
    // never edited in place.
    if (isEditingSupportEnabled()) {
      actSupport = new ColumnViewerEditorActivationStrategy(masterTableViewer) {

        @Override
        protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
          // Returns true only for event type 5, type 2 with mouse button 1, type 1 with F2, Enter
          // or Space as key code, or type 4; everything else leaves the cell editor closed.
          if (event.eventType != 5
            && ((event.eventType != 2)
              || ((MouseEvent) event.sourceEvent).button != 1)
            &&
            ((event.eventType != 1) ||
              (event.keyCode != SWT.F2
                && event.keyCode != SWT.CR && event.keyCode != SWT.SPACE))
            &&
            (event.eventType != 4)) {
            return false;
          }
          return true;
        }
      };

      // Paints the focused cell so keyboard navigation and the cell-based popup actions know which
      // column is meant.
      focusCellManager = new TableViewerFocusCellManager(masterTableViewer,
        new FocusCellOwnerDrawHighlighter(masterTableViewer));
    } else {

      actSupport = new ColumnViewerEditorActivationStrategy(masterTableViewer) {
        @Override
        protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
          // When editing is off, only a double click with mouse button 1 activates the
          // editor. The remaining cell behaviour comes from TablePropertyEditorScrollSupport.
          if ((event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
            && ((MouseEvent) event.sourceEvent).button == 1)) {
            return true;
          }
          return false;
        }
      };

      // for case when editing is not enabled we have to paint it specially
      
      Color disabledGroupBackgroundColor = getControlDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT);
      // Marks a non-editable table with a distinct background colour.
      masterTableViewer.getTable().setBackground(disabledGroupBackgroundColor);
      if (indexTableViewer != null) {
        indexTableViewer.getTable().setBackground(disabledGroupBackgroundColor);
      }
      // when editing on row is not supported, just draw row as selected and do
      // not draw selection of columns/cells
      focusCellManager = null;

      // Paints a selected row in the list selection colours, keeping a cell's own background where
      // it differs from the table's, then clears the SELECTED bit so the native selection is not
      // drawn over it.
      Listener MyRowHighlighter = new Listener() {
        @Override
        public void handleEvent(Event event) {

          if ((event.detail & SWT.SELECTED) == 0) {
            return;
          }

          GC gc = event.gc;
          gc.setForeground(getControlDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
          gc.setBackground(getControlDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));

          ViewerCell cell = masterTableViewer.getCell(new Point(event.x, event.y));
          if (cell != null) {
            if (cell.getBackground() != null && !cell.getBackground()
                .equals(masterTableViewer.getTable().getBackground())) {
              gc.setBackground(cell.getBackground());
            }
            gc.fillRectangle(cell.getBounds());
          } else {
            gc.fillRectangle(event.getBounds());
          }

          event.detail &= ~SWT.SELECTED;
        }
      };

      // not registered in RAP
      if (!Rap.isActive()) {
        masterTableViewer.getTable().addListener(SWT.EraseItem, MyRowHighlighter);
        if (indexTableViewer != null) {
          indexTableViewer.getTable().addListener(SWT.EraseItem, MyRowHighlighter);
        }
      }
    }

    // Tabbing moves across a row, wraps within it and moves vertically; focusCellManager is null
    // here when editing is off.
    TableViewerEditor.create(masterTableViewer, focusCellManager, actSupport,
      ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_CYCLE_IN_ROW
        | ColumnViewerEditor.TABBING_VERTICAL
        | ColumnViewerEditor.KEYBOARD_ACTIVATION);

    SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(masterTableViewer);

    // One content provider instance serves both tables, which both get the group's children as
    // input.
    ListContentProvider listContentProvider = new ListContentProvider();
    masterTableViewer.setContentProvider(listContentProvider);
    if (indexTableViewer != null) {
      indexTableViewer.setContentProvider(listContentProvider);
    }

    // The index column is not created here because createIndexColumn is only called when true is
    // passed.
    createColumns(false);

    // table ready - load a value to table...
    if (property instanceof IPEInspectorGroupPredItem) {

      // The children list itself becomes the input, so the table shows rows in model order until a
      // comparator is installed.
      masterTableViewer.setInput(((IPEInspectorGroupPredItem) property).getChildren());
      if (indexTableViewer != null) {
        indexTableViewer.setInput(((IPEInspectorGroupPredItem) property).getChildren());
      }
    }

    // The constructor registers the painter on the table; no reference is kept.
    new CenteredCheckbocCellPaint(masterTableViewer.getTable());

    // resize columns to their preferred widths
    if (property.hasChildren()) {

      // Locks the resize handler so packing and widening columns here is not stored as a
      // user-chosen width.
      TableColumn[] tableColumns = masterTableViewer.getTable().getColumns();
      resizeHandlerLocked = true;
      for (TableColumn column : tableColumns) {
        // Hidden columns (width 0) and non-resizable ones are skipped, and a stored width wins
        // over packing; example: in a three-column table a column packed to 100 px is widened to
        // 160 px, in a five-column table only to 80 px.
        if (column.getWidth() != 0 && column.getResizable() && !restoreColumnWidth(column)) {
          column.pack();
          if (column.getData(KEY_INDEX_COLUMN) == null) {
            Object itm = column.getData(COLUMN_PROPERTY_ITEM);
            if (itm instanceof InspItem
              && "PinRouteDirectionAuxItem".equals(((InspItem) itm).getItemClassName())) {
              // the direction column keeps its width
            } else if (tableColumns.length <= 3) {
              if (column.getWidth() < (MIN_COLUMN_WIDTH * 2)) {
                column.setWidth(MIN_COLUMN_WIDTH * 2); // 160 px
              }
            } else {
              if (column.getWidth() < MIN_COLUMN_WIDTH) {
                column.setWidth(MIN_COLUMN_WIDTH);
              }
            }
          } else {
            // Index columns only get the smaller 40 px floor.
            if (column.getWidth() < MIN_COLUMN_INDEX_WIDTH) {
              column.setWidth(MIN_COLUMN_INDEX_WIDTH);
            }
          }
        }
      }
      // Unlocks only after every column is sized; user resizes from now on are persisted.
      resizeHandlerLocked = false;
    }

    // The detail pane exists only in master-detail style and only when there are rows;
    // selectionChanged creates it later if rows appear.
    if (showDetailPane() && property.hasChildren()) {

      createEmptyDetailsPane();
    }

    WidgetDecorator decorator = new WidgetDecorator(group, 14);
    decorator.setLineWidth(1);
    decorator.setMarginBottom(1);
    decorator.setForeground(labelComposite.getBackground());
    // Hooked before the initial selection below, so selecting a row already runs selectionChanged,
    // which fills the detail pane and stores the selected symbol.
    hookListeners();

    ISelection selection = masterTableViewer.getSelection();
    // With rows but no selection, the row stored under the persistence key is reselected by
    // symbol; if it is gone, the first displayed row is selected.
    if ((selection == null || selection.isEmpty())
      && masterTableViewer.getTable().getItemCount() > 0) {
      // select last visible selection
        String lastSelectedRowSymbol = (String) component
          .getData(LAST_SELEXCTION_KEY_FOR_PERSISTENCY + property.getSymbol());
        InspItem lastSelectedRowProperty = property.getList()
          .findBySymbol(UtilsText.safeString(lastSelectedRowSymbol));
        if (lastSelectedRowProperty != null) {
          selection = new StructuredSelection(lastSelectedRowProperty);
        } else {
          selection = new StructuredSelection(masterTableViewer.getElementAt(0));
        }
        masterTableViewer.setSelection(selection);
        if (indexTableViewer != null) {
          indexTableViewer.setSelection(selection);
        }
    }

    // The automatic-value toggle on a cell image is installed only when there is no detail pane;
    // it needs exactly one selected row and a click inside the cell's image bounds.
    if (!showDetailPane()) {
      // a single left click on the automatic image of a cell toggles its AUTOMATIC state
      masterTableViewer.getTable().addListener(SWT.MouseDown, new Listener() {

        public void handleEvent(Event event) {
          // here we detect when user clicks on automatic image
          ISelection curSelection = masterTableViewer.getSelection();
          List<InspItem> items = getPropertyFromSelection(curSelection);
          // works only if one row is selected
          InspItem curGrpItem = items.size() == 1 ? items.get(0) : null;

          Point pt = new Point(event.x, event.y);
          ViewerCell selectedCell = masterTableViewer.getCell(pt);

          if (curGrpItem == null || selectedCell == null) {
            return;
          }

          // The column's provider maps the selected row to the item shown in the clicked cell.
          IColumnPropertyProvider columnPropertyProvider = (IColumnPropertyProvider) masterTableViewer
            .getTable().getColumn(selectedCell.getColumnIndex())
            .getData(COLUMN_PROPERTY_PROVIDER);

          InspItem selectedCellItem = columnPropertyProvider != null
            ? columnPropertyProvider.getColumnItem(curGrpItem)
            : null;

          Rectangle imageRect = selectedCell.getImageBounds();
          // imageRect is not null only if cell has image
          if (selectedCellItem != null && imageRect != null && imageRect.contains(pt)
            && selectedCellItem.isAutomaticValueAssignable()) {
            // Toggling also requires checkButtonChangeAutomatic to allow it for that item.
            if (checkButtonChangeAutomatic(selectedCellItem)) {
              // create from clicked cell item its automatic value model
              IObservableValue modelAutomatic = PExProperties
                .automaticValue(selectedCellItem.getSymbol())
                .observe(selectedCellItem.getCompOwner());
              // toggle it's value
              modelAutomatic.setValue(!selectedCellItem.isAutomaticValueAssigned());
              
              // The observable is created for this click only and disposed right after writing the
              // inverted value.
              modelAutomatic.dispose();
            }
          }
        }
      });

    }

    // Enable/ Disable buttons if permitted
    ISelection newSelection = masterTableViewer.getSelection();
    // Sets the initial button state from the selection made above.
    List<InspItem> items = getPropertyFromSelection(newSelection);
    enablementButtons(items);

    enableMouseWheelScroll(masterTableViewer.getTable());

    // Only when a project is selected is the table kept in step with project validation; the
    // listener is removed when the outer composite is disposed.
    IPEProject project = getPeripheralsPinsConfiguration().getSelectedProject();
    if (project != null) {
      // Update the table content when the project is validated
      final PEProjectEventsAdapter changeListener = new PEProjectSynchronousEventsAdapter() {
        @Override
        public void projectValidated(IPEProject projectChanged) {
          if (masterTableViewer == null)
            return;
          Table table = masterTableViewer.getTable();
          if (table == null || table.isDisposed())
            return;
          // The event may arrive off the UI thread, so the work runs in a UI job that checks the
          // table again.
          UIJobHelper.runUIJobSystem(() -> {
            if (masterTableViewer == null)
              return;

            if (table.isDisposed())
              return;

            Collection<InspItem> elements = getPropertyProvider()
              .getChildren(property);

            boolean listChanged = false;

            // Compares the provider's children with the viewer input position by position; a
            // different count or any differing element resets the input and rebuilds columns
            // through refreshTable, otherwise only the labels of the existing rows are updated.
            if (elements.size() == table.getItemCount()) {
              @Nullable
              List<@NonNull IPEInspectorItem> currentList = (List<@NonNull IPEInspectorItem>) masterTableViewer
                .getInput();
              assert currentList != null;
              for (int i = 0; i < elements.size(); i++) {
                if (!CollectionsUtils.get(elements, i)
                  .equals(CollectionsUtils.get(currentList, i))) {
                  listChanged = true;
                  break;
                }
              }
            } else {
              listChanged = true;
            }

            if (listChanged) {
              masterTableViewer.setInput(((IPEInspectorGroupPredItem) property).getChildren());
              // items in table changed - re-create columns..
              refreshTable();
            } else {
              masterTableViewer.update(elements.toArray(), null);

            }

          }, table.getDisplay());
        }
      };
      project.addListener(changeListener);
      compositeLabelTable.addDisposeListener(e -> project.removeListener(changeListener));

    }

    // Columns in which a left click doesn't highlight the pins
    int[] excludedColumnIndices;
    // Left clicks in these column positions do not highlight pins; without an index table they are
    // 1, 2 and 4, with one the array holds 0, 1 and 3.
    if (indexTableViewer == null) {
      excludedColumnIndices = new int[] { 1, 2, 4 };
    } else {
      excludedColumnIndices = new int[3];
      excludedColumnIndices[1] = 1;
      excludedColumnIndices[2] = 3;
    }
    masterTableViewer.getTable().
      addMouseListener(new HighlightClickListener(excludedColumnIndices));
    // The index table's listener has no excluded columns, and it is not installed under Rap.
    if (!Rap.isActive() && indexTableViewer != null) {
      indexTableViewer.getTable().
        addMouseListener(new HighlightClickListener());
    }

    // On key release, highlight the pins of the selected rows
    masterTableViewer.getTable().addListener(SWT.KeyUp, new Listener() {
      @Override
      public void handleEvent(Event event) {
        // Highlights the pins of all selected rows after keyboard navigation; rows with no pin
        // child are skipped.
        TableItem[] items = masterTableViewer.getTable().getSelection();

        if (items != null && items.length > 0) {
          @NonNull
          InspItem[] selectItems = Arrays.stream(items)
            .map(tIt -> tIt.getData())
            .filter(d -> d instanceof InspItem)
            // map row item data to the pin item
            .map(it -> PeripheralsPinsConfiguration.getChildItem((InspItem) it,
              PeripheralsPinsConfiguration.ItemType.PIN))
            .filter(it -> it != null)
            .toArray(i -> new InspItem[i]);

          if (selectItems != null && !ArraysUtils.isEmpty(selectItems)) {
            getPeripheralsPinsConfiguration().setDevicesHighlighting(selectItems);
          }

          // Clears the table's local highlighting even when no pin item was found.
          clearHighlightingInformation();
        }
      }
    });

    // Added listener just to save last added item for scroll it
    IInspItemChangeListener addItemListenerToScroll = new IInspItemChangeListener() {

      // Remembers the changed data so the next refreshTable scrolls to it.
      @Override
      public void itemChanged(int type, InspItem sourceItem, Object data) {
        lastModifyItemToScrollOn = data;
      }
    };

    // Registered with 1 as its second argument and removed again when the table is disposed.
    property.addListener(addItemListenerToScroll, 1);

    masterTableViewer.getTable().addDisposeListener(new DisposeListener() {
      // Renames the test id so test scripts can tell this pins table is gone, then drops the
      // scroll listener.
      @Override
      public void widgetDisposed(DisposeEvent event) {
        // to be able determine in test scripts that this specific pins table is disposed
        SWTFactoryProxy.INSTANCE.setTestId(masterTableViewer.getTable(),
          property.getSymbol() + "_disposed");
        property.removeListener(addItemListenerToScroll);
      }
    });

    return group;
  }

  /**
   * Highlights the pins of the selected rows when the table is clicked; a Mac right click acts on
   * mouse down, every other click on mouse up, so each click is handled once.
   */
  private class HighlightClickListener extends MouseAdapter {

    private Set<Integer> excludedColumnIndices;

    /**
     * Varargs; called with no arguments it excludes no column.
     */
    public HighlightClickListener(int... excludedColumnIndices) {
      this.excludedColumnIndices = Arrays.stream(excludedColumnIndices)
        .boxed().collect(Collectors.toSet());
    }

    @Override
    public void mouseDown(@NonNull MouseEvent e) {
      if (isMacRightClick(e)) {
        highlight(e);
      }
    }

    @Override
    public void mouseUp(MouseEvent e) {
      if (!isMacRightClick(e)) {
        highlight(e);
      }
    }

    private boolean isMacRightClick(MouseEvent event) {
      // Mac with button 3 is the only case treated as a Mac right click.
      if (OSDetect.isMac() && event.button == 3) {
        return true;
      }

      return false;
    }

    /**
     * Uses the viewer selection, not the clicked row; a click outside any cell or with nothing
     * selected clears all device highlighting.
     */
    private void highlight(MouseEvent e) {
      ISelection curSelection = masterTableViewer.getSelection();
      List<InspItem> curGrpItems = getPropertyFromSelection(curSelection);

      Point pt = new Point(e.x, e.y);
      ViewerCell selectedCell = masterTableViewer.getCell(pt);

      if (!curGrpItems.isEmpty() && selectedCell != null) {
        Integer index = selectedCell.getColumnIndex();
        boolean isExculdedColumn =
          index != null && excludedColumnIndices.contains(index);
        // Any button other than the left one highlights in every column; a left click only outside
        // the excluded columns.
        if (e.button != 1 || !isExculdedColumn) {
          @NonNull
          InspItem[] pinItems = curGrpItems.stream()
            .map(cgIt -> PeripheralsPinsConfiguration.getChildItem(cgIt,
              PeripheralsPinsConfiguration.ItemType.PIN))
            .filter(it -> it != null)
            .toArray(i -> new InspItem[i]);

          if (pinItems != null && !ArraysUtils.isEmpty(pinItems)) {
            getPeripheralsPinsConfiguration().setDevicesHighlighting(pinItems);
          }
          clearHighlightingInformation();
        }
      } else {
        getPeripheralsPinsConfiguration().clearDevicesHighlighting();
        clearHighlightingInformation();
      }
    }
  }

  /**
   * Builds the title from the item name and the component's function name and keeps it current: a
   * type 8 change of the FunctionName item rebuilds the text in a UI job and lays out the parent
   * again.
   */
  @Override
  protected Control createPropertyLabel(Composite parent) {
    Label labItem = new Label(parent, SWT.NONE);

    // A GC on the label measures the text; it is disposed right after shortening.
    GC gc = new GC(labItem);

    // Pins for {function type}
    String text = MessageFormat.format(Messages.get().MasterDetailEditor_PinsForFunction,
      property.getItemName(), component.getFunctionName());

    // Cuts the end of the text to 300 px on Unix or Rap and 200 px elsewhere, the same widths as
    // the label's layout hint.
    text = GraphUtils.shortenTextEnd(gc, text,
      (OSDetect.isUnix() || Rap.isActive()) ? 300 : 200, 0);

    gc.dispose();
    labItem.setText(UtilsText.safeString(text));

    // Without a FunctionName item the label is never updated after creation.
    InspItem funcNameItm = component.findBySymbol("FunctionName");
    if (funcNameItm != null) {

      IInspItemChangeListener listener = new IInspItemChangeListener() {
        @Override
        public void itemChanged(int type, InspItem sourceItem, Object data) {

          if (labItem.isDisposed()) {
            return;
          }

          // Only change type 8 updates the label; other changes of the item are ignored.
          if (type == 8) {

            UIJobHelper.runNowOrInJob(new Runnable() {
              public void run() {

                if (labItem.isDisposed()) {
                  return;
                }

                GC gc = new GC(labItem);

                // Pins for {function type}
                String text = MessageFormat.format(
                  Messages.get().MasterDetailEditor_PinsForFunction,
                  property.getItemName(), component.getFunctionName());

                text = GraphUtils.shortenTextEnd(gc, text,
                  (OSDetect.isUnix() || Rap.isActive()) ? 300 : 200,
                  0);

                gc.dispose();
                labItem.setText(UtilsText.safeString(text));

                if (parent != null) {
                  parent.layout();
                }

              }
            }, "Update Routed Pins label", (parent != null ? parent.getDisplay() : null));

          }
        }
      };

      // Registered with -1 as its second argument and removed when the label is disposed, so a
      // disposed label is never touched.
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
   * Sums the column widths; 40 + 80 + 80 gives 200, and a table whose widths add up to 0 yields
   * -1.
   */
  private static int computeFixedTableWidth(Table table) {
    int result = 0;
    for (TableColumn column : table.getColumns()) {
      result += column.getWidth();
    }

    return (result == 0) ? -1 : result;
  }

  /**
   * Puts a help label and an empty pane below the table in the group; updateDetailPane fills the
   * pane later.
   */
  private void createEmptyDetailsPane() {

    Label labelDetailsPane = new Label(group, SWT.NONE);

    labelDetailsPane.setText(Messages.get().MasterDetailEditor_Help_info_label_for_detail_pane);

    detailsPane = new Composite(group, SWT.NONE);
    detailsPane.setLayout(SWTRenderer.createDefaultLayout());

    GridDataFactory.fillDefaults().grab(true, false).applyTo(detailsPane);
  }

  /**
   * @param table can be master or index table
   */
  private void createPopupMenu(Table table) {
    // Builds a context menu for the master or index table; its contents are computed from the
    // selection and focused cell each time it opens, but it is installed only when there is no
    // detail pane.
    MenuManager popupMenu = new MenuManager();
    // Clearing on show is what allows menuAboutToShow to rebuild every entry from the current
    // state.
    popupMenu.setRemoveAllWhenShown(true);
    popupMenu.addMenuListener(new IMenuListener() {

      @Override
      public void menuAboutToShow(IMenuManager manager) {
        IPEProject project = property.getProject();

        // get selected item(s) in table
        ISelection selection = masterTableViewer.getSelection();
        List<InspItem> items = getPropertyFromSelection(selection);

        // Positions of the selected rows in the children list; rows 2 and 5 give min 2, max 5,
        // count 2, while an empty selection keeps the empty statistics (min Integer.MAX_VALUE, max
        // Integer.MIN_VALUE, count 0).
        IntSummaryStatistics index = new IntSummaryStatistics();
        if (!items.isEmpty() && property instanceof IPEInspectorGroupPredItem) {
          index = items.stream()
            .mapToInt(it -> ((IPEInspectorGroupPredItem) property).getChildren().indexOf(it))
            .summaryStatistics();
        }

        // Cell-specific entries need both a focus cell manager, which exists only with editing on,
        // and a selection.
        if (focusCellManager != null && !items.isEmpty()) {

          // get focused cell
          ViewerCell focusCell = focusCellManager != null ? focusCellManager.getFocusCell() : null;

          // The focused cell picks the column; the selected rows then yield that column's item for
          // each row, skipping rows without one.
          IColumnPropertyProvider columnPropertyProvider =
            focusCell == null
              ? null
              : (IColumnPropertyProvider) masterTableViewer.getTable()
                .getColumn(focusCell.getColumnIndex())
                .getData(COLUMN_PROPERTY_PROVIDER);

          // Get focused cell value items of all selected rows
          @NonNull
          List<InspItem> selectedCellItems = (columnPropertyProvider != null
            ? items.stream().map(it -> columnPropertyProvider.getColumnItem(it))
              .filter(it -> it != null)
              .collect(Collectors.toList())
            : CollectionsUtils.emptyList());

          // prepare case, when just one cell is selected
          InspItem selectedOneCellItemOnly = selectedCellItems.size() == 1
            ? CollectionsUtils.first(selectedCellItems)
            : null;

          // Menu items to change the radix for integer values
          if (selectedOneCellItemOnly != null
            && selectedOneCellItemOnly instanceof IPEInspectorIntegerItem) {

            // Radix entries appear only for a single selected integer cell, offering each radix
            // enabled in its bit mask (1 binary, 2 octal, 4 decimal, 8 hexadecimal) except the one
            // already shown.
            IPEInspectorIntegerItem integerItem = (IPEInspectorIntegerItem) selectedOneCellItemOnly;

            // Show radix options enabled for integer item in the selected cell
            int enabledRadixes = integerItem.getEnabledRadixes();

            // Redraws just the focused row after a radix change.
            Runnable updateFocusedCell = new Runnable() {
              @Override
              public void run() {
                if (focusCell != null) {
                  masterTableViewer.update(focusCell.getElement(), null);
                }
              }
            };

            if ((enabledRadixes & 1) == 1 &&
              integerItem.getValueRadix() != Types.TIntgBase.radix2) {
              Action toBinary = new RadixAction(Types.TIntgBase.radix2, integerItem, updateFocusedCell);
              toBinary.setText(Messages.get().RadixGraphicalEditor_ShowAsBIN);
              manager.add(toBinary);

            }

            if ((enabledRadixes & 2) == 2 &&
              integerItem.getValueRadix() != Types.TIntgBase.radix8) {
              Action toOctal = new RadixAction(Types.TIntgBase.radix8, integerItem, updateFocusedCell);
              toOctal.setText(Messages.get().RadixGraphicalEditor_ShowAsOCT);
              manager.add(toOctal);
            }

            if ((enabledRadixes & 4) == 4 &&
              integerItem.getValueRadix() != Types.TIntgBase.radix10) {
              Action toDecimal = new RadixAction(Types.TIntgBase.radix10, integerItem, updateFocusedCell);
              toDecimal.setText(Messages.get().RadixGraphicalEditor_ShowAsDEC);
              manager.add(toDecimal);
            }

            if ((enabledRadixes & 8) == 8 &&
              integerItem.getValueRadix() != Types.TIntgBase.radix16) {
              Action toHexadecimal =
                new RadixAction(Types.TIntgBase.radix16, integerItem, updateFocusedCell);
              toHexadecimal.setText(Messages.get().RadixGraphicalEditor_ShowAsHex);
              manager.add(toHexadecimal);
            }

            // Adds a separator only when a radix entry was added.
            if (!manager.isEmpty()) {
              manager.add(new Separator());
            }
          }

          // Menu items to change values in selected column
          if (!selectedCellItems.isEmpty() && selectedCellItems.stream()
            .allMatch(it -> it.isAutomaticValueAssignable())) {

            // Set or reset of the whole column needs one cell, the master table, a menu opened on
            // a row and no detail pane; the entry is disabled for a disabled or read-only cell.
            if (selectedOneCellItemOnly != null) {

              if (table.equals(masterTableViewer.getTable())
                && popupMenuOnRow
                && !showDetailPane()) {

                Action setColumn = new Action() {
                  @Override
                  public void run() {
                    // set the value of the selected cell to the whole column
                    MasterDetailEditor.this.setWholeColumn();
                  }
                };
                setColumn.setEnabled(
                  selectedOneCellItemOnly.isItemEnabled()
                    && !selectedOneCellItemOnly.isReadOnly());

                // The text says reset when the cell currently holds its automatic value and set
                // otherwise, matching setWholeColumn.
                setColumn.setText(selectedOneCellItemOnly.isAutomaticValueAssigned()
                  ? Messages.get().MasterDetailEditor_PopupMenuResetWholeColumn
                  : Messages.get().MasterDetailEditor_PopupMenuSetWholeColumn);
                manager.add(setColumn);
              }
            }
          } else if (!selectedCellItems.isEmpty()
              && selectedCellItems.stream().allMatch(it -> it instanceof IPEInspectorPinRoutingParamItem)
              && popupMenuOnRow) {

            // Reset routing is offered when all selected cells are pin routing parameters; it is
            // enabled if some have a default connection and some are not already on it, and
            // running it resets only cells that satisfy both.
            List<IPEInspectorPinRoutingParamItem> routingParamItem = selectedCellItems.stream()
                .map(it -> (IPEInspectorPinRoutingParamItem) it).collect(Collectors.toList());

            Predicate<? super IPEInspectorPinRoutingParamItem> defaultConnectionAvailable = 
                rIt -> rIt.isDefaultConnectionAvailable();
            Predicate<? super IPEInspectorPinRoutingParamItem> defaultConnectionConfigured = 
                rIt -> rIt.isDefaultConnectionConfigured();

            Action actionResetRouting = new Action() {
              @Override
              public void run() {
                routingParamItem.stream()
                    .filter(defaultConnectionAvailable)
                    .filter(defaultConnectionConfigured.negate())
                    .forEach(rItem -> rItem.setDefaultConnection());
              }
            };

            // When no cell has a default connection the entry is still shown, with a text saying
            // the reset is not available.
            boolean isDefConnectionAvailable = routingParamItem.stream().anyMatch(defaultConnectionAvailable);
            if (isDefConnectionAvailable) {
              actionResetRouting.setText(Messages.get().MasterDetailEditor_ResetPeripheralAndSignalOnPin);
            } else {
              actionResetRouting.setText(Messages.get().MasterDetailEditor_ResetPeripheralAndSignalOnPinNotAvailable);
            }
            actionResetRouting.setEnabled(isDefConnectionAvailable && routingParamItem.stream().anyMatch(defaultConnectionConfigured.negate()));

            actionResetRouting.setToolTipText(Messages.get().MasterDetailEditor_ResetPeripheralAndSignalOnPinTooltip);
            manager.add(actionResetRouting);
          }

          // Highlights the focused column's cells of all selected rows; disabled when the menu was
          // not opened on a row.
          if (!selectedCellItems.isEmpty()) {
            Action actionPinHighlight = new Action() {
              @Override
              public void run() {
                setHighlightingInformation(
                  new HighlightingEventInfo(
                    selectedCellItems.toArray(new InspItem[selectedCellItems.size()])));
              }
            };
            actionPinHighlight.setText(Messages.get().MasterDetailEditor_Highlighting);
            actionPinHighlight.setEnabled(popupMenuOnRow);

            manager.add(actionPinHighlight);
          }

          // Selected one cell's item. Show always to allow putting some comments
          if (selectedOneCellItemOnly != null && popupMenuOnRow) {

            // Finds the pin through the first selected row's pin_signal item, by symbol plus the
            // row's group suffix, and looks it up by default name in the project's hardware proxy;
            // no project or text leaves the entries disabled.
            InspItem rowItem = CollectionsUtils.first(items);
            assert rowItem != null;
            String pinSignalSymbol = "pin_signal" + rowItem.getCompleteGroupSuffix();
            InspItem pinNumItem = rowItem.getList().findBySymbol(pinSignalSymbol);
            String selectedPinId = pinNumItem != null ? pinNumItem.getText() : null;
            final ICpuPin pin;
            if (project == null || selectedPinId == null) {
              pin = null;
            } else {
              pin = project.getHWProxy().getPinFromDefaultName(selectedPinId);
            }

            // Opens the pin properties dialog; after a modification the identifier may be filled
            // in, the project is checked and, for ProjectPE, invalidated.
            Action actionPinProperties = new Action() {
              @Override
              public void run() {
                if (pin != null) {
                  PinPropertiesDialog dialog = new PinPropertiesDialog(table.getShell(), pin);
                  dialog.open();
                  if (dialog.isPropertyModified() && project instanceof ProjectPE) {
                    updateIdentifier(dialog.firstIdentifierCreated(), items, pin);
                    project.checkProject();
                    ((ProjectPE) project).invalidate(true);
                  }
                }
              }
            };
            actionPinProperties.setText(Messages.get().MasterDetailEditor_PinProperties);
            actionPinProperties.setEnabled(pin != null);
            manager.add(actionPinProperties);

            // Same dialog and follow-up as the properties entry, under the comment label.
            Action actionPinComment = new Action() {
              @Override
              public void run() {
                if (pin != null) {
                  PinPropertiesDialog dialog = new PinPropertiesDialog(table.getShell(), pin);
                  dialog.open();
                  if (dialog.isPropertyModified() && project instanceof ProjectPE) {
                    updateIdentifier(dialog.firstIdentifierCreated(), items, pin);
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
        if (!manager.isEmpty()) {
          manager.add(new Separator());
        }

        // Copies the rows captured when the menu opened, not the selection at run time.
        Action actionCopy = new Action() {
          @Override
          public void run() {
            CopyRowHandler.copyYamlItemsToClipboard(
              (IPEInspectorGroupPredItem) property,
              items,
              getControlDisplay());
          }
        };
        actionCopy.setText(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_CopyItem);
        actionCopy.setActionDefinitionId(ActionFactory.COPY.getCommandId());
        actionCopy.setEnabled(popupMenuOnRow);
        manager.add(actionCopy);

        // Pastes into the property's owner; enabled whenever copied content is available, even if
        // the menu was opened off a row.
        Action actionPaste = new Action() {
          @Override
          public void run() {
            APasteRowHandler.addItemsfromClipboard(getControlDisplay(),
              (IPEProjectObject) property.getCompOwner());
          }
        };
        actionPaste.setText(com.ralvelor.swtools.common.ui.utils.Messages.get().Label_PasteItem);
        actionPaste.setActionDefinitionId(ActionFactory.PASTE.getCommandId());
        actionPaste.setEnabled(APasteRowHandler.isCopiedContentAvailable());

        manager.add(actionPaste);
        // Reordering entries appear only for list items that allow reordering, under the same
        // conditions as the buttons and shortcuts.
        if (property instanceof IPEInspectorListItem) {
          if (((IPEInspectorListItem) property).getItemsReorderingEnabled()) {
            if (!manager.isEmpty()) {
              manager.add(new Separator());
            }
            Action actionMoveUp = new Action() {
              @Override
              public void run() {
                moveItemUp();
              }
            };
            // Example: 5 rows with rows 0 and 3 selected gives min 0, so moving up is disabled
            // because the first row cannot go higher.
            actionMoveUp.setEnabled(popupMenuOnRow
              && btnMoveUp != null
              && btnMoveUp.isEnabled()
              && masterTableViewer.getTable().getItemCount() > 1
              && index.getMin() > 0);
            // Move up
            actionMoveUp.setText(Messages.get().MasterDetailEditor_PopupMenuMoveItemUp);
            actionMoveUp.setAccelerator(OSDetect.isMac() ? SWT.COMMAND | SWT.ARROW_UP : SWT.CTRL | SWT.ARROW_UP);
            manager.add(actionMoveUp);
            Action actionMoveDown = new Action() {
              @Override
              public void run() {
                moveItemDown();
              }
            };
            // Disabled when the last row is selected; with 5 rows and rows 1 and 4 selected, max 4
            // plus 1 equals the count.
            actionMoveDown.setEnabled(popupMenuOnRow
              && btnMoveDown != null
              && btnMoveDown.isEnabled()
              && masterTableViewer.getTable().getItemCount() > 1
              && masterTableViewer.getTable().getItemCount() != index.getMax() + 1);
            // Move down
            actionMoveDown.setText(Messages.get().MasterDetailEditor_PopupMenuMoveItemDown);
            actionMoveDown.setAccelerator(OSDetect.isMac() ? SWT.COMMAND | SWT.ARROW_DOWN : SWT.CTRL | SWT.ARROW_DOWN);
            manager.add(actionMoveDown);
            // Insert row
            Action actionInsertItem = new Action() {
              @Override
              public void run() {
                insertItem();
              }
            };
            // Insert does not require a row-opened menu; with no selection insertItem appends a
            // row instead.
            actionInsertItem.setEnabled(btnNew != null
              && btnNew.isEnabled()
              && ((IPEInspectorListItem) property).getItemsReorderingEnabled());
            actionInsertItem.setText(Messages.get().MasterDetailEditor_PopupMenuInsertItem);
            actionInsertItem.setAccelerator(OSDetect.isMac() ? SWT.COMMAND | SWT.CR
              : SWT.INSERT);
            manager.add(actionInsertItem);
            // Delete row
            Action actionDelete = new Action() {
              @Override
              public void run() {
                deleteSelectedItem();
              }
            };
            // Enabled only if enough rows remain; with 5 rows, 3 selected and a minimum of 3, only
            // 2 would remain, so delete is disabled.
            actionDelete.setEnabled(popupMenuOnRow
              && btnDel != null
              && btnDel.isEnabled()
              && ((IPEInspectorListItem) property).getItemsReorderingEnabled()
              && masterTableViewer.getTable().getItemCount() - index.getCount() >= ((IPEInspectorListItem) property)
                .getMinItems());
            actionDelete.setText(Messages.get().MasterDetailEditor_PopupMenuDeleteItem);
            actionDelete.setActionDefinitionId("org.eclipse.ui.edit.delete");
            // Only under Rap does delete get an explicit Delete accelerator; elsewhere the command
            // id carries the key binding.
            if (Rap.isActive()) {
              actionDelete.setAccelerator(SWT.DEL);
            }
            manager.add(actionDelete);
          }
        }
      }
    });

    // The menu is attached to the table only when there is no detail pane; in master-detail style
    // the table has no context menu.
    if (!showDetailPane()) {
      Menu menu = popupMenu.createContextMenu(table);
      table.setMenu(menu);

      table.addMenuDetectListener(new MenuDetectListener() {

        @Override
        public void menuDetected(MenuDetectEvent event) {
          // Maps the event's display coordinates into table coordinates before testing header and
          // rows.
          Point curLoc = table.getDisplay().map(null, table, new Point(event.x, event.y));
          Rectangle clientArea = table.getClientArea();
          // A point inside the header strip, or any point with no row under it, counts as off-row;
          // otherwise the menu is on a row.
          if (clientArea.y <= curLoc.y
            && curLoc.y < (clientArea.y + table.getHeaderHeight())
            && clientArea.x <= curLoc.x
            && curLoc.x < (clientArea.x + clientArea.width)
            || (((Table) event.getSource()).getItem(curLoc) == null)) {
            // Menu requested inside the table's header or under the rows
            popupMenuOnRow = false;
          } else {
            // Menu requested inside one of the rows
            popupMenuOnRow = true;
          }
        }

      });
    }
  }

  /**
   * Copies a pin's new label identifier into the first selected row's identifier item, but only
   * when the flag from the dialog is true, the identifier has no semicolon and that item is a
   * TPinIdentifierItem.
   */
  protected void updateIdentifier(boolean wasEmpty, @NonNull List<@NonNull InspItem> selectedRowsItems, @NonNull ICpuPin pin) {
    if (!wasEmpty) {
      return;
    }

    String identifier = pin.getLabelIdentifier();
    // An identifier containing a semicolon is left out of the row.
    if (identifier.contains(";")) {
      return;
    }

    InspItem rowItem = CollectionsUtils.first(selectedRowsItems);
    assert rowItem != null;

    String identifierSymbol = "identifier" + rowItem.getCompleteGroupSuffix();
    InspItem item = rowItem.getList().findBySymbol(identifierSymbol);
    if (item instanceof TPinIdentifierItem) {
      ((TPinIdentifierItem) item).setText(identifier);
    }
  }

  /**
   * One listener instance serves both viewers so dispose can remove it from each.
   */
  private void hookListeners() {
    selectionChangedListenerMasterTable = new ISelectionChangedListener() {

      @Override
      public void selectionChanged(SelectionChangedEvent event) {
        MasterDetailEditor.this.selectionChanged(event.getSelection());
      }

    };
    masterTableViewer.addSelectionChangedListener(selectionChangedListenerMasterTable);
    if (indexTableViewer != null) {
      indexTableViewer.addSelectionChangedListener(selectionChangedListenerMasterTable);
    }
  }

  /**
   * Updates the buttons for the new selection and, in master-detail style, shows the selected
   * row's editors; zero or several selected rows empty the pane.
   */
  void selectionChanged(ISelection selection) {

    List<InspItem> items = getPropertyFromSelection(selection);

    // Enable/ Disable buttons if permitted
    enablementButtons(items);
    if (Types.GroupItemStyle.MASTER_DETAIL_TABLE
      .equals(property.getUI_StyleRaw())) {
      InspItem selectedItem = items.size() == 1 ? items.get(0) : null;

      // Creates the pane on demand when the table had no rows at creation time.
      if (detailsPane == null && selectedItem != null) {

        createEmptyDetailsPane();
      }

      updateDetailPane(selectedItem, false);
    }
  }

  /**
   * Stores the selected row's symbol, or null, for restoring later, then rebuilds the pane only
   * when it exists and the row differs by identity or force is set.
   */
  private void updateDetailPane(@Nullable InspItem selectedItem, boolean force) {
    component.setData(
      LAST_SELEXCTION_KEY_FOR_PERSISTENCY + property.getSymbol(),
      (selectedItem != null
        ? selectedItem.getSymbol()
        : null));

    if (detailsPane != null && (force || focusedDetailItem != selectedItem)) {

      focusedDetailItem = selectedItem;

      // Disposes old widgets and editors before the creator builds new ones into the same pane.
      for (Control control : detailsPane.getChildren()) {
        control.dispose();
      }

      if (detailEditors != null) {

        ((SWTRenderer) getRenderer()).disposeEditors(detailEditors);
        detailEditors = null;
      }

      // A null creator leaves the pane empty; a null row is passed on to the creator as is.
      if (detailEditorCreator != null) {
        detailEditors = detailEditorCreator.createDetailEditor(this, detailsPane,
          selectedItem);
      }
    }
  }

  /**
   * Every button needs an enabled, writable item that is not being destroyed and an active
   * processor with a non-empty variant; the rules below add row-specific limits.
   */
  void enablementButtons(List<InspItem> selectedItems) {
    IPEProject project = property.getProject();
    boolean enablement = property.isItemEnabled() && !property.isReadOnly()
        && !property.getDestroying();
    if (property instanceof IPEInspectorListItem) {
      IPEInspectorListItem listItem = (IPEInspectorListItem) property;

      boolean itemSelection = !selectedItems.isEmpty();
      // Positions of the selected rows in the list; the min and max decide whether moving up or
      // down is possible.
      IntSummaryStatistics index = itemSelection
        ? selectedItems.stream()
          .mapToInt(item -> listItem.getChildren().indexOf(item))
          .summaryStatistics()
        : new IntSummaryStatistics();

      // No add/delete/down/up options without a selected processor
      CPU activeCpu = project == null ? null : project.getActiveCpu();
      // Without a selected processor variant, adding, deleting and moving are all disabled.
      boolean isCpuSelected = activeCpu != null && !UtilsText.isEmpty(activeCpu.getCpuVariant());

      if (btnMoveUp != null) {
        btnMoveUp.setEnabled(enablement
          && itemSelection
          && masterTableViewer.getTable().getItemCount() > 1
          && index.getMin() > 0
          && isCpuSelected);
      }
      if (btnMoveDown != null) {
        btnMoveDown.setEnabled(enablement
          && itemSelection
          && masterTableViewer.getTable().getItemCount() > 1
          && masterTableViewer.getTable().getItemCount() != index.getMax() + 1
          && isCpuSelected);
      }

      // Adding is allowed below the maximum, or whenever the maximum is below the minimum; a
      // maximum of -1 with a minimum of 0 therefore allows unlimited rows.
      if (btnNew != null) {
        btnNew.setEnabled(enablement
          && ((listItem.getChildren().size() < listItem.getMaxItems())
            || listItem.getMaxItems() < listItem.getMinItems())
          && isCpuSelected);
      }

      Button btnDelLoc = btnDel;
      if (btnDelLoc != null) {

        // Deleting must leave at least the minimum; 6 rows, 2 selected and a minimum of 5 leaves
        // 4, so the button is disabled.
        btnDelLoc.setEnabled(enablement
          && isCpuSelected
          && itemSelection
          && !listItem.getChildren().isEmpty()
          && (listItem.getChildren().size()
            - selectedItems.size() >= listItem.getMinItems()));
        // The tooltip names the selected rows' table references joined by ", ", falling back to
        // the plain text when nothing is selected.
        String itemReference = !itemSelection ? ""
          : CollectionsUtils.formatList(selectedItems, ", ",
            item -> item.getTableReference(item));
        String tooltip = !itemReference.isEmpty()
          ? MessageFormat.format(
            Messages.get().MasterDetailEditor_DeleteTooltipWithRowId,
            itemReference)
          : Messages.get().MasterDetailEditor_DeleteTooltip;
        btnDelLoc.setToolTipText(tooltip);
      }

      // The count field follows the buttons: it is enabled when adding or deleting is possible,
      // and left as is if either button is missing.
      if (nbRows != null) {
        Button btnNewLoc = btnNew;
        if (btnDelLoc != null && btnNewLoc != null) {
          nbRows.setEnabled(enablement
            && (btnNewLoc.isEnabled() || btnDelLoc.isEnabled())
            && isCpuSelected);
        }
      }

    }
  }

  /**
   * Returns the InspItem elements of a structured selection in selection order, dropping other
   * elements; null, empty or non-structured selections give an empty list.
   */
  public static @NonNull List<@NonNull InspItem> getPropertyFromSelection(@Nullable ISelection selection) {
    if (selection == null || selection.isEmpty()) {
      return CollectionsUtils.emptyList();
    }

    if (selection instanceof IStructuredSelection) {
      IStructuredSelection strSel = (IStructuredSelection) selection;

      List<@NonNull InspItem> items = Arrays.stream(strSel.toArray())
        .filter(e -> e instanceof InspItem)
        .map(e -> (InspItem) e)
        .collect(Collectors.toList());
      assert items != null;
      return items;
    }

    return CollectionsUtils.emptyList();
  }

  /**
   * Moves each selected row down by one under one undo point; it refuses while the table is
   * sorted, because view order then differs from model order.
   */
  protected void moveItemDown() {
    if (!checkSortingIsOff()) {
      return;
    }

    if (!(property instanceof IPEInspectorListItem)) {
      return;
    }

    IPEInspectorListItem listItem = (IPEInspectorListItem) property;

    // get selected item(s) in table
    ISelection selection = masterTableViewer.getSelection();
    List<InspItem> items = getPropertyFromSelection(selection);

    InspItem updateDetailItem = null;

    // move the items from the last one, so they don't overtake each other
    items.sort((it1, it2) -> Integer.compare(listItem.getChildren().indexOf(it2),
      listItem.getChildren().indexOf(it1)));

    // One undo point covers the whole multi-row move.
    property.getProject().createUndoPoint(UtilsText.safeString(Messages.get().MasterDetailEditor_Undo_MoveDown));

    // Rows are processed bottom first, so with rows 1 and 2 selected, 2 moves to 3 and then 1
    // moves to 2, keeping their order; the last row is left in place.
    for (InspItem item : items) {

      if (item != null && item instanceof IPEInspectorGroupPredItem) {

        int index = listItem.getChildren().indexOf(item);
        if (index < listItem.getChildren().size() - 1) {
          if (listItem
            .moveItem(index,
              index + 1)) {
            updateDetailItem = item;
          }
        }
      }
    }

    // The detail pane is forced to refresh only for a single moved row.
    if (updateDetailItem != null && items.size() == 1) {
      updateDetailPane(updateDetailItem, true);
    }
  }

  /**
   * Mirror of moveItemDown: rows are processed top first, so rows 2 and 3 go to 1 and 2, and the
   * first row stays put.
   */
  protected void moveItemUp() {
    if (!checkSortingIsOff()) {
      return;
    }

    if (!(property instanceof IPEInspectorListItem)) {
      return;
    }

    IPEInspectorListItem listItem = (IPEInspectorListItem) property;

    // get selected item(s) in table
    ISelection selection = masterTableViewer.getSelection();
    List<InspItem> items = getPropertyFromSelection(selection);

    InspItem updateDetailItem = null;

    // move the items from the first one, so they don't overtake each other
    items.sort((it1, it2) -> Integer.compare(listItem.getChildren().indexOf(it1),
      listItem.getChildren().indexOf(it2)));

    property.getProject().createUndoPoint(UtilsText.safeString(Messages.get().MasterDetailEditor_Undo_MoveUp));
    for (InspItem item : items) {

      if (item != null && item instanceof IPEInspectorGroupPredItem) {

        int index = listItem.getChildren().indexOf(item);

        if (index > 0
          && listItem.moveItem(index, index - 1)) {

          updateDetailItem = item;
        }
      }
    }

    if (updateDetailItem != null && items.size() == 1) {
      updateDetailPane(updateDetailItem, true);
    }
  }

  /**
   * Returns false and shows an error when a comparator is installed, since moving rows in a sorted
   * view would not match the positions shown.
   */
  private boolean checkSortingIsOff() {

    if (masterTableViewer.getComparator() != null) {

      MessageDialog.openError(ShellProvider.getAnyShellParent(getControlDisplay()),
        Messages.get().MasterDetailEditor_ErrorMoveUpDownDialogTitle,
        Messages.get().MasterDetailEditor_ErrorMoveUpDownDialogText);
      return false;
    }

    return true;
  }

  /**
   * Inserts a new row at the first selected row's position, under one undo point; without a usable
   * selection, or for a non-list item, one row is appended instead.
   */
  protected void insertItem() {
    property.getProject().createUndoPoint(UtilsText.safeString(Messages.get().MasterDetailEditor_Undo_Insert));
    // get selected item(s) in table
    ISelection selection = masterTableViewer.getSelection();
    List<InspItem> items = getPropertyFromSelection(selection);

    // the new item is inserted at the first selected item
    InspItem item = items.size() > 0 ? items.get(0) : null;

    if (item != null && item instanceof IPEInspectorGroupPredItem
      && property instanceof IPEInspectorListItem) {

      IPEInspectorListItem listItem = (IPEInspectorListItem) property;

      // newItem appends at the end, then the new row is moved to the selected position; with row 2
      // selected in 5 rows, the new row goes from 5 to 2 and the old row 2 becomes 3.
      int index = listItem.getChildren().indexOf(item);
      if (index >= 0) {
        IPEInspectorItem newItem = listItem.newItem();
        int createdIndex = listItem.getChildren().indexOf(newItem);
        // Move created item at createdIndex (at end of list) to the selected index position
        if (listItem.moveItem(createdIndex, index)) {
          // The pane is refreshed for the previously selected row, which has shifted down by one.
          updateDetailPane(item, true);
        }
      }

    } else {
      // just add a row //
      createNewItem(1);
    }
  }

  /**
   * Deletes all selected rows inside one component transaction and undo point, then picks a
   * neighbouring row to scroll to and starts the parallel routing check for the removed signals.
   */
  protected void deleteSelectedItem() {
    property.getProject().createUndoPoint(UtilsText.safeString(Messages.get().MasterDetailEditor_Undo_Delete));
    PerformanceLogger
      .getPerformanceLogger(MasterDetailEditor.this.getClass())
      .entering(MasterDetailEditor.this.getClass().getName(), DELETE_SELECTED_ITEM);

    boolean transactionStarted = false;
    try {
      Comp comp = component;

      // no changes while a transaction is in progress
      if (comp.isTransactionMode()) {
        // Returns without deleting while another transaction runs; the finally block still logs
        // the exit but does not complete a transaction it never began.
        return;
      }

      comp.transactionBegin(Messages.get().MasterDetailEditor_Undo_Delete
        + ": " + comp.getName());
      transactionStarted = true;

      // get selected item(s) in table
      ISelection selection = masterTableViewer.getSelection();
      List<InspItem> items = getPropertyFromSelection(selection);

      // First selected index, read before deleting, used to choose the neighbour to scroll to.
      int tableIndex = masterTableViewer.getTable().getSelectionIndex();
      boolean succes = false;

      // store the routed signals of the removed rows to check their parallel routing
      Collection<@NonNull Triplet<@NonNull IProcessorRoutableDevice, @NonNull String, @Nullable String>> removedDevices = mapToDevices(items);

      // Each row is deleted by model index; succes becomes true if any deletion succeeded.
      for (InspItem item : items) {

        if (item != null && item instanceof IPEInspectorGroupPredItem &&
          property instanceof IPEInspectorGroupPredItem) {

          int index = ((IPEInspectorGroupPredItem) property).getChildren().indexOf(item);
          if (index >= 0) {
            IPEInspectorItem itemToDelete = ((IPEInspectorGroupPredItem) property).getChildren()
              .get(index);

            succes = ((IPEInspectorGroupPredItem) property).delItem((InspItem) itemToDelete)
              || succes;
          }
        }
      }
      // Device highlighting is cleared only if at least one row was deleted.
      if (succes) {
        getPeripheralsPinsConfiguration().clearDevicesHighlightingAll();
      }

      // After removing the item the neighbour item is scrolled to
      int rows = this.masterTableViewer.getTable().getItemCount();
      // With the first selected index 2 and 5 rows, row 3 becomes the scroll target; with index 4
      // of 5, row 3 is chosen instead.
      if (rows > 1 && tableIndex != -1) {
        lastModifyItemToScrollOn = this.masterTableViewer.getElementAt(tableIndex + 1 < rows ? ++tableIndex : --tableIndex);
      }

      // Uses the devices collected before deletion, since the rows no longer exist afterwards.
      removeParalleRouting(removedDevices);

    } finally {
      // Completes the transaction only if this call began it.
      if (transactionStarted) {
        component.transactionCompleted();
      }

      PerformanceLogger.getPerformanceLogger(MasterDetailEditor.this.getClass())
        .exiting(MasterDetailEditor.this.getClass().getName(), DELETE_SELECTED_ITEM);
    }
  }

  /**
   * set the value of the focused cell to all cells in this column
   */
  protected void setWholeColumn() {

    // Copies the focused cell's text to that column in every row; it acts only when exactly one
    // row is selected.
    ISelection selection = masterTableViewer.getSelection();
    List<InspItem> items = getPropertyFromSelection(selection);

    // works only for one item group now...
    InspItem item = items.size() == 1 ? items.get(0) : null;

    if (item != null && item instanceof IPEInspectorGroupPredItem &&
      property instanceof IPEInspectorGroupPredItem) {

      int rowIndex = ((IPEInspectorGroupPredItem) property).getChildren().indexOf(item);
      if (rowIndex >= 0) {

        // Dereferences the focus cell manager without a check; the menu only offers this action
        // when there is no detail pane, which is the case where the manager exists.
        ViewerCell focusCell = focusCellManager.getFocusCell();

        IColumnPropertyProvider columnPropertyProvider =
          (focusCell == null)
            ? null
            : (IColumnPropertyProvider) masterTableViewer.getTable()
              .getColumn(focusCell.getColumnIndex())
              .getData(COLUMN_PROPERTY_PROVIDER);

        // get selected column item, which is associated with this rowItem
        InspItem selectedCellItem =
          columnPropertyProvider != null ? columnPropertyProvider.getColumnItem(item) : null;

        if (selectedCellItem != null && columnPropertyProvider != null) {

          // This local count of all children shadows the numRows field.
          int numRows = ((IPEInspectorGroupPredItem) property).getChildren().size();

          String actionText = selectedCellItem.isAutomaticValueAssigned()
            ? Messages.get().MasterDetailEditor_PopupMenuResetWholeColumn
            : Messages.get().MasterDetailEditor_PopupMenuSetWholeColumn;
          SetWholeColumn setWholeColumn =
            new SetWholeColumn(selectedCellItem, columnPropertyProvider, actionText);

          // Fewer than 25 rows run under a busy cursor; more use a progress dialog with a forked
          // thread and no cancel button.
          if (numRows < 25) {

            BusyIndicator.showWhile(masterTableViewer.getTable().getDisplay(), setWholeColumn);

          } else {
            ProgressMonitorDialog pmd =
              new ToolsProgressMonitorDialog(masterTableViewer.getTable().getShell());
            pmd.create();
            try {
              pmd.run(true, false, setWholeColumn);
            } catch (Exception e) {
              // The real error is unwrapped from InvocationTargetException before logging and
              // showing it.
              Throwable cause = (e instanceof InvocationTargetException && e.getCause() != null)
                ? e.getCause()
                : e;
              LOGGER.log(Level.SEVERE, cause.getMessage(), cause);
              MessageDialog.openError(masterTableViewer.getTable().getShell(),
                Messages.get().MasterDetailEditor_ErrorDialog,
                cause.getMessage() != null ? cause.getMessage() : cause.toString());
              assert false; // should never be here
            }
          }
        }
      }
    }
  }

  /**
   * @return table display
   */
  @NonNull
  Display getControlDisplay() {
    // Valid only after createControl has created the table.
    assert masterTableViewer != null;
    Display display = masterTableViewer.getTable().getDisplay();
    assert display != null;
    return display;
  }

  static @NonNull PeripheralsPinsConfiguration getPeripheralsPinsConfiguration() {
    return PeripheralsPinsConfiguration.getInstance();
  }

  /**
   * Create new item in client
   */
  protected void createNewItem(int increment) {

    // Only list items can grow; for other groups nothing happens.
    if (property instanceof IPEInspectorListItem) {

      String moniorTaskName = Messages.get().MasterDetailEditor_AddingNewItemProgressDialog;
      CreateNewItem newItemCreator = new CreateNewItem(increment, moniorTaskName);
      // 1 to 4 rows run under a busy cursor; 5 or more under a non-forked, non-cancelable progress
      // dialog.
      if (increment < NUMBER_OF_ROW_ADDED_WHITOUT_PROGRESS_DIALOG) {

        BusyIndicator.showWhile(masterTableViewer.getTable().getDisplay(), newItemCreator);

      } else {

        ProgressMonitorDialog monitor =
          new ToolsProgressMonitorDialog(masterTableViewer.getTable().getShell());
        try {
          monitor.run(false, false, newItemCreator);
        } catch (Exception e) {
          assert false; // should never be here
          // With assertions off, the count field is reset to the number of rows the table shows.
          if (nbRows != null) {
            // restore original rows count
            int oldRowCount = masterTableViewer.getTable().getItemCount();
            nbRows.setText(Integer.toString(oldRowCount));
          }
        }
      }
    }
  }

  /**
   * Registers this editor as item listener with 3 as the second argument, binds the count field to
   * the number of children and the title label's enabled state to the item.
   */
  @Override
  public void bindValues() {

    super.bindValues();

    property.addListener(this, 3);

    if (extraTextLabel != null) {
      bindDetailText(extraTextLabel, dataBindingContext);
    }

    if (nbRows != null) {
      // With a delay of Integer.MAX_VALUE, typing does not update the observable; the value is
      // only propagated when the delayed observable flushes, such as on focus loss.
      IObservableValue<?> spinnerWidgetValue = WidgetPropertiesWorkaround.text(SWT.Modify)
        .observeDelayed(Integer.MAX_VALUE, nbRows);

      // check the entered row count against the limits of the list
      spinnerWidgetValue.addValueChangeListener(new IValueChangeListener<Object>() {

        // Checks a committed count against the list limits; it ignores changes when another
        // component is selected, during a transaction, while destroying, after disposal, and for
        // non-numbers.
        public void handleValueChange(ValueChangeEvent<?> event) {

          if (event == null) {
            return;
          }

          ValueDiff<?> eventDiff = event.diff;
          if (eventDiff == null) {
            return;
          }

          String oldValue = String.valueOf(eventDiff.getOldValue());
          if (oldValue == null) {
            oldValue = "";
          }
          int value = -1;
          Object comp = property.getCompOwner();
          @NonNull
          PeripheralsPinsConfiguration pinsConfig = getPeripheralsPinsConfiguration();
          IComponent activeComp = pinsConfig.getSelectedComponent();
          if (activeComp != null && !activeComp.equals(comp)) {
            return;
          }
          if ((comp instanceof Comp && ((Comp) comp).isTransactionMode())
            || property.getDestroying() || masterTableViewer.getTable().isDisposed()) {
            return;
          }

          IPEInspectorListItem list = (IPEInspectorListItem) property;
          try {
            Object val = eventDiff.getNewValue();
            value = Integer.parseInt(val != null ? val.toString() : "");
          } catch (NumberFormatException e) {
            return;
          }

          // Example: with a minimum of 1 and a maximum of 8, typing 10 shows the maximum error and
          // restores the old text; a maximum of -1 means no upper check.
          if (value >= 0) {
            if (value < list.getMinItems()) {

              MessageDialog.openError(
                nbRows.getShell(),
                Messages.get().MasterDetailEditor_ErrorDialog,
                Messages.get().MasterDetailEditor_ErrorDialogValueUnderMinimum
                  + list.getMinItems()
                  + ".");
              nbRows.setText(oldValue);

            } else if (list.getMaxItems() != -1) {
              if (value > list.getMaxItems()) {

                MessageDialog.openError(
                  nbRows.getShell(),
                  Messages.get().MasterDetailEditor_ErrorDialog,
                  Messages.get().MasterDetailEditor_ErrorDialogValueAboveMaximum
                    + list.getMaxItems()
                    + ".");
                nbRows.setText(oldValue);

              }
            }
          }
        }
      });

      // Model side of the count binding: reading the value stores the children count in savedValue
      // for Escape; writing does nothing, so row changes come only from the field's focus and
      // Enter handler.
      IObservableValue spinnerModelValue = PExProperties.value(property.getSymbol(),
        new ItemValueConverter() {

          @Override
          public void setItemValue(InspItem item, Object value) {
          }

          @Override
          public Object getItemValueType() {
            return IPEInspectorListItem.class;
          }

          @Override
          public Object getItemValue(InspItem item) {
            savedValue = ((IPEInspectorGroupPredItem) item).getChildren().size();
            return new Integer(savedValue);
          }

        }, true).observe(property.getCompOwner());
      spinnerBinding = dataBindingContext.bindValue(spinnerWidgetValue, spinnerModelValue);
    }

    // enable/ disable label with table
    if (tableLabel != null && tableLabel instanceof Label) {
      IObservableValue tableLabelValue = WidgetPropertiesWorkaround.enabled()
        .observe(tableLabel);
      IObservableValue propertyModelValue = PExProperties
        .value(property.getSymbol(), new ItemEnablement(), true)
        .observe(property.getCompOwner());

      Binding labelBinding = dataBindingContext.bindValue(tableLabelValue, propertyModelValue);

      createPropertyStatusDecoration(labelBinding);
    }

  }

  @Override
  public void dispose() {
    // Undoes the listener registrations of bindValues and setInput before disposing detail
    // editors.
    property.removeListener(this);
    if (component != null) {
      component.removeListener(this);
    }
    masterTableViewer.removeSelectionChangedListener(selectionChangedListenerMasterTable);
    if (indexTableViewer != null) {
      indexTableViewer.removeSelectionChangedListener(selectionChangedListenerMasterTable);
    }

    if (detailEditors != null) {

      ((SWTRenderer) getRenderer()).disposeEditors(detailEditors);
      detailEditors = null;
    }

    // Resets the stored highlighting so no stale rows are selected through it.
    clearHighlightingInformation();

    super.dispose();
  }

  /**
   * refresh all tables - is used and when number of item is changed
   */
  protected void refreshTable() {
    // Runs the refresh in a UI job and checks disposal and destruction again inside it, because
    // the item may be torn down before the job runs.
    if (masterTableViewer.getControl().isDisposed()) {
      return;
    }
    UIJobHelper.runUIJob(new Runnable() {
      public void run() {
        if (masterTableViewer.getControl().isDisposed()) {
          return;
        }
        if (property == null) {
          return;
        }
        IYamlStorable yamlStorable = property.getItemForYaml();
        if (yamlStorable instanceof IPEInspectorItem
          && ((IPEInspectorItem) yamlStorable).getDestroying()) {
          return;
        }
        // An empty table with rows gets its columns created; otherwise only column visibility is
        // updated.
        if (masterTableViewer.getTable().getColumnCount() == 0 && property.hasChildren()) {
          createColumns(false);
        } else {
          hideShowColumns();
        }
        if (indexTableViewer != null) {
          indexTableViewer.refresh();
        }
        masterTableViewer.refresh(true);
        List<InspItem> items = getPropertyFromSelection(masterTableViewer.getSelection());
        enablementButtons(items);
        // With no horizontal bar and as many children as displayed rows, the vertical scrollbar is
        // disabled; other cases enable it.
        if (!containsHorizontalBar && ((IPEInspectorGroupPredItem)property).getChildren().size() == numRows) {
          // No horizontal bar and all rows displayed => disable the vertical scrollbar
          masterTableViewer.getTable().getVerticalBar().setEnabled(false);
        } else {
          masterTableViewer.getTable().getVerticalBar().setEnabled(true);
        }
        // scroll to the last modified item
        if (lastModifyItemToScrollOn != null) {
          StructuredSelection rowSelection = new StructuredSelection(lastModifyItemToScrollOn);
          masterTableViewer.setSelection(rowSelection, true);
          if (indexTableViewer != null) {
            indexTableViewer.setSelection(rowSelection, true);
          }
          lastModifyItemToScrollOn = null;
        }
        // Aligns the two tables' first visible rows after the refresh.
        if (indexTableViewer != null) {
          masterTableViewer.getTable().setTopIndex(indexTableViewer.getTable().getTopIndex());
          indexTableViewer.getTable().setTopIndex(masterTableViewer.getTable().getTopIndex());
        }
      }
    }, UtilsText.safeString(Messages.get().MasterDetailEditor_RefreshTables), true, getControlDisplay());
  }

  /**
   * Remember the changed item to scroll to it
   */
  public void itemChanged(int type, InspItem sourceItem, Object data) {
    // Called from model change events; refreshTable consumes the value later.
    lastModifyItemToScrollOn = data;
  }

  /**
   * A column counts as visible if any row's column item is not disabled by a conditional group, or
   * is hidden by an enum group; a row without a column item, or no rows at all, also makes it
   * visible.
   */
  private boolean isColumnVisible(IColumnPropertyProvider columnPropertyProvider, InspItem item) {

    boolean isSomethingVisible = true;

    for (InspItem rowProperty : getPropertyProvider().getChildren(property)) {

      InspItem columnItem = columnPropertyProvider.getColumnItem(rowProperty);

      if (columnItem == null) {
        return true;
      }

      isSomethingVisible = !columnItem.isDisabledByCondGroup(true) || columnItem.isHiddenByEnumGroupInNewUI();

      if (isSomethingVisible) {
        break;
      }
    }

    return isSomethingVisible;
  }

  /**
   * Drops a trailing number from the header when every row's item for this column has the same
   * base name, ignoring case; rows "Pin 1" and "Pin 2" give the header "Pin".
   */
  private String createColumnLabel(IColumnPropertyProvider columnPropertyProvider, InspItem item) {
    String columnName = item.getItemName();
    if (item instanceof IPEInspectorGroupPredItem) {
      // The greedy first group keeps all but the last digit after a non-space: "Pin 12" splits
      // into "Pin 1" and "2".
      Pattern pattern = Pattern.compile("(.*[^\\s]+)(\\s*\\d+)");
      String nameWithoutSuffix = columnName;
      Matcher matcher = pattern.matcher(nameWithoutSuffix);
      if (matcher.matches()) {
        nameWithoutSuffix = matcher.group(1);
      }

      boolean foundPrefix = true;

      for (InspItem rowProperty : getPropertyProvider().getChildren(property)) {

        InspItem columnItem = columnPropertyProvider.getColumnItem(rowProperty);

        // If any row lacks an item for this column, the item's full name is kept.
        if (columnItem == null) {
          return columnName;
        }
        String itemName = columnItem.getItemName();
        matcher = pattern.matcher(itemName);

        if (matcher.matches()) {
          itemName = matcher.group(1);
          assert itemName != null;
        }
        if (!itemName.equalsIgnoreCase(nameWithoutSuffix)) {
          foundPrefix = false;
          break;
        }
      }
      if (foundPrefix) {
        columnName = nameWithoutSuffix;
      }
    }

    return columnName;
  }

  /**
   * Disposes every existing column, then rebuilds them according to the property's item class and
   * restores the sort column by header text.
   */
  void createColumns(boolean createIndexColumn) {

    // Plain groups without editing show at most 9 columns before the ellipsis column.
    int maxColumns = 9;

    SharedSWTResources<Color> resources = ((SWTRenderer) getRenderer()).getSharedResources();

    // remember the sorted column to restore it after the columns are re-created
    TableColumn sortedColumn = masterTableViewer.getTable().getSortColumn();
    String sortedColumnText = null;
    if (sortedColumn != null) {
      sortedColumnText = sortedColumn.getText();
    }
    for (TableColumn column : masterTableViewer.getTable().getColumns()) {
      if (Rap.isActive()) {
        boolean isIndexColumn = Boolean.TRUE.equals(column.getData(KEY_INDEX_COLUMN));
        if (isIndexColumn) {
        }
      }
      boolean isIndexColumnInRAP = false;
      if (createIndexColumn || isIndexColumnInRAP == false) {
        column.dispose();
      }
    }

    // The handlers are created once and reused by all rebuilt columns.
    if (columnResizeHandler == null) {
      columnResizeHandler = new ColumnResizeHandler();
    }
    if (columnSelectionHandler == null) {
      columnSelectionHandler = new ColumnSelectionHandler();
    }

    // Returns after disposing the columns, so a destroyed item leaves an empty table.
    if (property.getDestroying()) {
      return;
    }

    // A plain list item gets one column showing each row's value through the list's items symbol.
    if ("ListItem".equals(property.getItemClassName())) {

      if (isIndexColumnRequired() && createIndexColumn) {
        TableViewerColumn indexCol = createIndexColumn(
          indexTableViewer == null ? masterTableViewer : indexTableViewer);
        indexCol.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.NUMBER);
      }

      IPEInspectorListItem listItem = (IPEInspectorListItem) property;

      // one column for the list items
      TableViewerColumn column = new TableViewerColumn(masterTableViewer, SWT.NONE);

      MasterColumnLabelProvider labelProvider = new MasterColumnLabelProvider(
        column.getViewer(), this, property.getProject());

      IColumnPropertyProvider columnPropertyProvider = new ColumnPropertyProvider(
        listItem.getItemsSymbol());
      labelProvider.setPropertyProvider(columnPropertyProvider);

      column.setLabelProvider(labelProvider);

      TableColumn tableColumn = column.getColumn();

      tableColumn.setText(listItem.getItemsName());
      tableColumn.setWidth(COLUMN_WIDTH);

      tableColumn.setData(COLUMN_PROPERTY_PROVIDER, columnPropertyProvider);

      tableColumn.setData(COLUMN_LABEL_PROVIDER, labelProvider);

      // Editable tables get full editing support; otherwise a subclass is used, and only a left
      // double click activates it.
      if (isEditingSupportEnabled()) {
        column.setEditingSupport(new TablePropertyEditingSupport(
          masterTableViewer,
          columnPropertyProvider,
          column, this, this::itemUpdated));
      } else {

        column.setEditingSupport(new TablePropertyEditorScrollSupport(
          masterTableViewer,
          columnPropertyProvider,
          column, this, this::itemUpdated));
      }
    } else if ("ListItemForPins".equals(property.getItemClassName())) {

      if (isIndexColumnRequired() && createIndexColumn) {
        TableViewerColumn indexCol = createIndexColumn(
          indexTableViewer == null ? masterTableViewer : indexTableViewer);
        indexCol.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.NUMBER);
      }

      IPEInspectorListItem listItem = (IPEInspectorListItem) property;
      maxColumns = listItem.getUI_MaxTableColsInMasterDetail();
      if (maxColumns <= 0 || isEditingSupportEnabled()) {
        maxColumns = Integer.MAX_VALUE;
      }
      createColumnsWithFactory(resources, maxColumns, new IColumnPropertyProviderFactory() {

        @Override
        public IColumnPropertyProvider getColumnProvider(InspItem item, int baseIndex) {
          return new ColumnPropertyProvider(item.getSymbolForSave());
        }

      });
    } else {

      if (isEditingSupportEnabled()) {
        maxColumns = Integer.MAX_VALUE;
      }
      if (isIndexColumnRequired()) {
        if (createIndexColumn) {
          createIndexColumn(indexTableViewer == null ? masterTableViewer : indexTableViewer);
        }
      }

      createColumnsWithFactory(resources, maxColumns, new IColumnPropertyProviderFactory() {

        @Override
        public IColumnPropertyProvider getColumnProvider(InspItem item,
          final int baseindex) {
          return new ColumnPropertyItemNameProvider(item.getSymbolForSave(), item.getItemName(),
            baseindex,
            getPropertyProvider());
        }

      });

    }

    // Columns are new objects, so the sort column is found again by its header text; the
    // comparator's settings stay as they were.
    if (sortedColumnText != null) {

      // Let's re-set sorting column
      for (TableColumn currentColumn : masterTableViewer.getTable().getColumns()) {

        if (sortedColumnText.equals(currentColumn.getText())) {
          masterTableViewer.getTable().setSortColumn(currentColumn);
          break;
        }
      }
    }

  }

  /**
   * Locks the comparator while a cell in the sorted column is being edited, so rows do not jump
   * during the edit; an existing lock is kept, and setSortingColumn clears it.
   */
  @Override
  public void lockSortingColumn(ViewerColumn column) {
    if (column instanceof TableViewerColumn) {
      TableViewerColumn columnViewer = (TableViewerColumn) column;
      TableColumn editingColumn = columnViewer.getColumn();
      comparator.setLocked(
        comparator.isLocked() || masterTableViewer.getTable().getSortColumn() == editingColumn);
    }
  }

  /**
   * columnProviderFactory creates a columndProvider per column ...
   * 
   * @param resources - not used atm ...
   * @param maxColumns
   * @param columnProviderFactory
   */
  private void createColumnsWithFactory(SharedSWTResources<Color> resources, int maxColumns,
    IColumnPropertyProviderFactory columnProviderFactory) {
    // Configured column symbols always end with an ellipsis column, as does reaching the column
    // limit.
    boolean createEllipsisColumn = !UtilsText
      .isEmpty(((IPEInspectorGroupPredItem) property).getUI_TableColumnSymbols());
    // A pin list without rows borrows a temporary group item from the active processor's factory,
    // so columns can still be built.
    List<IPEInspectorItem> childrenProperties = ((IPEInspectorGroupPredItem) property).getChildren();
    InspItem dumpItem = null;
    // without rows, a temporary group item provides the columns
    if (childrenProperties.isEmpty() &&
        property.getItemClassName().equals("ListItemForPins")) {
      if (property.getCompOwner() instanceof Comp) {
        childrenProperties = new ArrayList<IPEInspectorItem>();
        Comp comp = (Comp) property.getCompOwner();
        assert comp != null;
        CPU cpu = property.getProject().getActiveCpu();
        if (cpu != null) {
          dumpItem = ((ProcessorForPinsTool) cpu)
            .getItemsFactory().createGroupPinItem(comp,
              childrenProperties);
          if (dumpItem != null) {
            childrenProperties = ((IPEInspectorGroupPredItem) dumpItem).getChildren();
          }

        }
      }
    }
    // Columns come from one template row: the first row for lists, otherwise the row with the most
    // recursively filtered children; ties keep the earlier row.
    if (!childrenProperties.isEmpty()) {
      PropertyProvider propProvider = getPropertyProvider();
      InspItem firstChild = propProvider
        .getFirstVisibleProperty((InspItem) childrenProperties.get(0));

      // the columns are created from the row with most contents
      if (property instanceof IPEInspectorListItem) {
        // list items use the first row
      } else {
        int count = propProvider.getChildrenRecursive(firstChild, new PropertyChildrenFilter())
          .size();
        for (IPEInspectorItem child : childrenProperties) {
          InspItem firstVisibleProperty = propProvider.getFirstVisibleProperty((InspItem) child);
          int childCount = propProvider
            .getChildrenRecursive(firstVisibleProperty, new PropertyChildrenFilter()).size();
          if (childCount > count) {
            count = childCount;
            firstChild = firstVisibleProperty;
          }
        }
      }
      // The template row itself is the first column candidate, followed by its filtered
      // descendants in order.
      Collection<InspItem> limitedChildrenList = new ArrayList<InspItem>();
      limitedChildrenList.add(firstChild);
      limitedChildrenList.addAll(
        propProvider.getChildrenRecursive(firstChild, new PropertyChildrenFilter()));

      int index = 0;
      int indexInChildren = -1;
      // indexInChildren counts every candidate, shown or not, so "#n" entries in showColumn refer
      // to positions in this full list.
      for (InspItem itm : limitedChildrenList) {
        indexInChildren++;
        if (!showColumn(itm, indexInChildren)) {
          continue;
        }
        TableViewerColumn column = new TableViewerColumn(masterTableViewer, SWT.NONE);

        MasterColumnLabelProvider labelProvider;
        // A count of 1 right after creation means this is the first column; it gets the index
        // label provider and numeric or pin-number sorting.
        if ((masterTableViewer.getTable().getColumnCount() == 1)) {
          labelProvider = new IndexColumnLabelProvider(column.getViewer(), this,
            property.getProject());
          column.getColumn().setData(KEY_INDEX_COLUMN, Boolean.TRUE);
          // pin coordinates are sorted as pin numbers
          if (itm.getItemClassName().equals("PinCoordsItem")) {
            column.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.PIN_NUMBER);
          } else {
            column.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.NUMBER);
          }
        } else {
          labelProvider = new MasterColumnLabelProvider(column.getViewer(), this,
            property.getProject());
        }

        // add compare for Pins tool.
        if ("PinNumItem".equals(itm.getItemClassName())
          || "PinLabelItem".equals(itm.getItemClassName())
          || itm instanceof IPEInspectorPinRoutingParamItem
          || "PinIdentifierItem".equals(itm.getItemClassName())) {
          column.getColumn().setData(KEY_SORT_COLUMN, MasterTableComparator.CompareType.SIGNAL_NAME);
        }

        IColumnPropertyProvider columnPropertyProvider = columnProviderFactory
          .getColumnProvider(itm, indexInChildren);
        labelProvider.setPropertyProvider(columnPropertyProvider);

        column.setLabelProvider(labelProvider);

        TableColumn tableColumn = column.getColumn();

        tableColumn.setText(createColumnLabel(columnPropertyProvider, itm));
        tableColumn.setToolTipText(getColumnTooltip(itm, tableColumn.getText()));

        // Direction columns get 40 px; when the limit is one column it gets 160 px, others 80 px.
        if ("PinRouteDirectionAuxItem".equals(itm.getItemClassName())) {
          tableColumn.setWidth(MIN_COLUMN_INDEX_WIDTH);
        } else {
          tableColumn.setWidth(maxColumns == 1 ? (MIN_COLUMN_WIDTH * 2) : MIN_COLUMN_WIDTH);
        }

        // Columns with nothing visible in any row get width 0 and cannot be resized, so
        // hideShowColumns can show them again.
        if (isColumnVisible(columnPropertyProvider, itm) == false) {
          tableColumn.setResizable(false);
          tableColumn.setWidth(0);
        }

        tableColumn.setData(COLUMN_PROPERTY_PROVIDER, columnPropertyProvider);

        tableColumn.setData(COLUMN_PROPERTY_ITEM, itm);

        tableColumn.setData(COLUMN_LABEL_PROVIDER, labelProvider);
        if (isEditingSupportEnabled()) {
          column.setEditingSupport(new TablePropertyEditingSupport(
            masterTableViewer,
            columnPropertyProvider,
            column, this, this::itemUpdated));
        } else {
          column.setEditingSupport(new TablePropertyEditorScrollSupport(
            masterTableViewer,
            columnPropertyProvider,
            column, this, this::itemUpdated));
        }

        tableColumn.addControlListener(columnResizeHandler);
        tableColumn.addSelectionListener(columnSelectionHandler);

        // index counts created columns; with a limit of 9 the loop stops after the ninth and adds
        // the ellipsis column.
        index++;
        if (index >= maxColumns) {
          createEllipsisColumn = true;
          break;
        }
      }
    }

    if (createEllipsisColumn) {
      createColumnEllipsis(masterTableViewer);
    }
  }

  /**
   * With configured column symbols, a candidate is shown if its position as "#n" or its symbol for
   * save is listed; "#0,#3,speed" shows positions 0 and 3 and the item whose symbol is speed.
   * Without a list, only GroupItem candidates are hidden.
   */
  private boolean showColumn(InspItem itm, int columnIndex) {
    String columnSymbols = ((IPEInspectorGroupPredItem) property).getUI_TableColumnSymbols();
    if (!UtilsText.isEmpty(columnSymbols)) {
      String[] values = columnSymbols.split(",");
      if (UtilsText.indexOfString(values, "#" + String.valueOf(columnIndex)) != -1
        || UtilsText.indexOfString(values, itm.getSymbolForSave()) != -1) {
        return true;
      }
      return false;
    }
    return (!itm.getItemClassName().equals("GroupItem"));
  }

  /**
   * Prefers the item's default hint as plain text; otherwise builds a path from ancestor names,
   * stopping below the row, so a column "Mode" inside "Config" inside a row gives "Config/Mode".
   */
  private String getColumnTooltip(InspItem item, String columnName) {
    String tooltip = item.getHintDefault();
    if (!UtilsText.isEmpty(tooltip)) {
      return UtilsText.html2Text(tooltip);
    }

    item = getPropertyProvider().getParentVisibleProperty(item);
    StringBuffer sb = new StringBuffer(columnName);
    while (item != null && item != property
        && getPropertyProvider().getParentVisibleProperty(item) != property) {
      if (sb.length() > 0) {
        sb.insert(0, "/");
      }
      sb.insert(0, item.getItemName());
      item = getPropertyProvider().getParentVisibleProperty(item);
    }
    return sb.toString();
  }

  /**
   * Shows or hides existing columns as row contents change, under the resize lock so these changes
   * are not persisted.
   */
  protected void hideShowColumns() {
    resizeHandlerLocked = true;
    for (TableColumn column : masterTableViewer.getTable().getColumns()) {
      IColumnPropertyProvider columnPropertyProvider =
        (IColumnPropertyProvider) column.getData(COLUMN_PROPERTY_PROVIDER);

      InspItem item = (InspItem) column.getData(COLUMN_PROPERTY_ITEM);

      if (columnPropertyProvider != null && item != null) {
        boolean columnVisible = isColumnVisible(columnPropertyProvider, item);
        // do not change visibility if is not needed - this allows show columns persistent width
        if ((columnVisible && column.getWidth() != 0)
          || (!columnVisible && column.getWidth() == 0)) {
          // do nothing
        } else if (columnVisible) {
          // A column becoming visible gets its stored width, or its packed width if none was
          // stored.
          column.setResizable(true);
          if (!restoreColumnWidth(column)) {
            column.pack();
          }
        } else {
          column.setResizable(false);
          column.setWidth(0);
        }
      }

    }
    resizeHandlerLocked = false;
  }

  @Override
  public Composite getContainer() {
    // Null until a detail pane has been created.
    return detailsPane;
  }

  @Override
  public int computeEditorMinWidth() {
    // Tables with a fixed width ask for the sum of their column widths plus the index table's
    // preferred width; others use the inherited rule.
    if (((IPEInspectorGroupPredItem) property).getUI_TableWidthIsFixed()) {
      int reqWidth = computeFixedTableWidth(masterTableViewer.getTable());
      if (indexTableViewer != null) {
        reqWidth += indexTableViewer.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
      }
      return reqWidth;
    }
    return super.computeEditorMinWidth();
  }

  private boolean isIndexColumnRequired() {
    // A row start index of 0 or more asks for an index column.
    if (((IPEInspectorGroupPredItem) property).getUI_TableRowStartIndex() >= 0) {
      return true;
    }
    return false;
  }

  /**
   * Adds a 22 px, non-resizable "..." column that tells the user more columns exist; it has no
   * property provider, so the cell painter skips it.
   */
  private static void createColumnEllipsis(TableViewer table) {
    TableViewerColumn column = new TableViewerColumn(table, SWT.NONE);

    ColumnLabelProvider labelProvider = new ColumnLabelProvider() {
      @Override
      public String getText(Object element) {
        return "...";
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
   * Label provider for the first column: it shows the row name, marks rows whose children carry a
   * status, and paints selected rows in the selection colour.
   */
  class IndexColumnLabelProvider extends MasterColumnLabelProvider {

    public IndexColumnLabelProvider(ColumnViewer viewer, IEditingSupportEnabledInfoProvider infoProvider,
      IPEProject project) {
      super(viewer, infoProvider, project);
    }

    /**
     * return true, if the item or one of its children has the given status and is visible and
     * enabled
     * 
     * @param item
     * @param status
     */
    private boolean containsStatus(InspItem item, byte status) {

      // Children are checked depth first and any match returns true; the item itself matches only
      // if its status equals status and it is visible and enabled.
      boolean childrenContainsError = false;
      for (InspItem child : getPropertyProvider().getChildrenRecursive(item, new PropertyChildrenFilter())) {
        if (containsStatus(child, status)) {
          childrenContainsError = true;
          break;
        }
      }

      if (childrenContainsError) {
        return true;
      } else if (item.getExtendedStatus() != status) {
        return false;
      } else if (!item.isVisible()) {
        return false;
      } else if (!item.isItemEnabled()) {
        return false;
      }
      return true;
    }

    @Override
    public String getText(Object element) {
      String text;

      // Rows not directly under a list show the name of their first visible property; list rows
      // use the inherited text.
      if ((element instanceof InspItem)
        && !(((InspItem) element).getParent() instanceof IPEInspectorListItem)) {
        InspItem item = (InspItem) element;
        item = getPropertyProvider().getFirstVisibleProperty(item);
        text = item.getItemName();
      } else {
        text = super.getText(element);
      }

      return text;
    }

    @Override
    public Image getImage(Object element) {

      Image decorator = null;

      // group entries with error
      if (element instanceof IPEInspectorGroupPredItem) {

        IPEInspectorGroupPredItem item = (IPEInspectorGroupPredItem) element;

        // A child with status 1 ends the scan with icon 2; status 2 sets icon 1, replacing an
        // earlier icon 0; status 3 sets icon 0 only when nothing was set yet.
        for (IPEInspectorItem child : item.getChildren()) {
          // first scan for error status
          if (containsStatus((InspItem) child, (byte) 1)) {
            return ToolsImages.getStatusIcon(2);
          }
          // if not found, look for warning status image
          if (containsStatus((InspItem) child, (byte) 2)) {
            decorator = ToolsImages.getStatusIcon(1);
          } else {
            // if not found, look for info status image
            if (decorator == null
              && containsStatus((InspItem) child, (byte) 3)) {
              decorator = ToolsImages.getStatusIcon(0);
            }
          }
        }

        return decorator;
      }

      return decorator;
    }

    @Override
    public String getToolTipText(Object element) {
      // Adds the index column hint in blue, after a line break, when any child of the row carries
      // status 1.
      String text = super.getToolTipText(element);

      // add the index column hint when a child has the error status
      if (element instanceof IPEInspectorGroupPredItem) {

        IPEInspectorGroupPredItem item = (IPEInspectorGroupPredItem) element;

        for (IPEInspectorItem child : item.getChildren()) {
          if (containsStatus((InspItem) child, (byte) 1)) {
            StringBuilder indexHint = new StringBuilder(UtilsText.safeString(text));
            if (!UtilsText.isEmpty(text)) {
              indexHint.append("<br/>");
            }
            indexHint.append(PeripheralsPinsUtils.htmlColorize(
              Messages.get().MasterDetailEditor_indexColumn_tooltip,
              "blue"));

            return indexHint.toString();
          }
        }
      }

      return text;
    }

    @Override
    public Color getBackground(Object element) {
      // Under Rap a selection holding disposed items yields the default background.
      if (Rap.isActive() && Arrays.stream(masterTableViewer.getTable().getSelection())
        .anyMatch(i -> i == null || i.isDisposed())) {
        return null;
      }
      // Selected rows get the list selection colour in this column.
      if (getPropertyFromSelection(masterTableViewer.getSelection()).contains(element)) {
        return masterTableViewer.getControl().getDisplay()
          .getSystemColor(SWT.COLOR_LIST_SELECTION);
      }

      return null;
    }
  }

  /**
   * Creates the index column in the given table; list items get 40 px on Windows outside Rap and
   * 50 px elsewhere, groups a width measured from text.
   */
  private TableViewerColumn createIndexColumn(TableViewer table) {
    TableViewerColumn column = new TableViewerColumn(table, SWT.NONE);

    IndexColumnLabelProvider labelProvider = new IndexColumnLabelProvider(
      table, null,
      property.getProject());
    labelProvider.setPropertyProvider(new ColumnPropertyProvider(property.getSymbolForSave()));
    column.setLabelProvider(labelProvider);

    String indexColumnName = ((IPEInspectorGroupPredItem) property)
      .getUI_TableFirstColumnLabel();
    if (!UtilsText.isEmpty(indexColumnName)) {
      column.getColumn().setText(indexColumnName);
    } else {
      column.getColumn().setText((!(property instanceof IPEInspectorListItem)
        ? Messages.get().MasterDetailEditor_IndexColumnNameForGroup
        : Messages.get().MasterDetailEditor_IndexColumnName));
    }

    if (property instanceof IPEInspectorListItem) {
      column.getColumn().setWidth((OSDetect.isWindows() && !Rap.isActive()) ? MIN_COLUMN_INDEX_WIDTH : (MIN_COLUMN_INDEX_WIDTH + 10));
    } else {
      // Width is average char width times the longer of the first row's name and the header text,
      // plus 20; 7 px chars, 10 and 5 characters give 90 px.
      GC gc = new GC(indexTableViewer == null ? masterTableViewer.getTable() : indexTableViewer.getTable());
      FontMetrics fm = gc.getFontMetrics();
      int propertyWidth = fm.getAverageCharWidth() * getPropertyProvider()
        .getFirstVisibleProperty((InspItem) ((IPEInspectorGroupPredItem) property).getChildren().get(0))
        .getItemName().length();
      int columWidth = fm.getAverageCharWidth() * (column.getColumn().getText().length());
      column.getColumn().setWidth(Math.max(propertyWidth, columWidth) + 20);
      gc.dispose();
    }
    // the index column is resizable only in RAP
    column.getColumn().setResizable(Rap.isActive());

    // The index column gets the sort listener but not the resize handler, so its width is not
    // persisted.
    column.getColumn().setData(KEY_INDEX_COLUMN, Boolean.TRUE);
    column.getColumn().setData(COLUMN_LABEL_PROVIDER, labelProvider);

    column.getColumn().addSelectionListener(columnSelectionHandler);
    return column;
  }

  @Override
  public boolean showDetailPane() {
    IPEInspectorGroupPredItem groupItem = (IPEInspectorGroupPredItem) property;
    // Only the master-detail group style has a detail pane; every other style edits in the table.
    if (groupItem.getUI_GroupStyle() == Types.GroupItemStyle.MASTER_DETAIL_TABLE) {
      return true;
    }
    return false;
  }

  @Override
  public void setInput(InspItem property) {

    super.setInput(property);

    // Only a Comp owner sets component and receives this editor as a listener; other owners leave
    // component unset.
    Object propertyOwner = property.getCompOwner();
    if (propertyOwner instanceof Comp) {
      component = (Comp) propertyOwner;
      component.addListener(this);
    }
  }

  /**
   * Change type 3 unregisters the editor; other changes of a live component refresh row labels,
   * the index table and the buttons in a UI job.
   */
  public void beanChanged(IComponent compnt, int changeType) {

    if (masterTableViewer != null && !masterTableViewer.getControl().isDisposed()) {
      if (changeType == 3) {
        ((Comp) compnt).removeListener(this);
      } else {
        // A deleted component is not refreshed.
        if (compnt.isComponentDeleted()) {
          return;
        }
        UIJobHelper.runUIJob(new Runnable() {
          @Override
          public void run() {
            if (masterTableViewer.getControl().isDisposed()) {
              return;
            }
            Collection<InspItem> elements = getPropertyProvider()
              .getChildren(property);
            masterTableViewer.update(elements.toArray(), null);
            if (indexTableViewer != null) {
              indexTableViewer.refresh();
            }
            List<InspItem> items = getPropertyFromSelection(masterTableViewer.getSelection());
            // Enable/ Disable buttons if permitted
            enablementButtons(items);
          }
        }, UtilsText.safeString(Messages.get().MasterDetailEditor_UpdateValuesInTable), true, getControlDisplay());
      }
    }
  }

  @Override
  public void setDetailCreator(IDetailEditorCreator<Composite> detailEditorCreator) {

    // Forces a rebuild so the new creator fills the pane for the row already focused.
    this.detailEditorCreator = detailEditorCreator;
    updateDetailPane(focusedDetailItem, true);
  }

  /**
   * Removes rows from the end by writing the reduced count as the list's text in the background.
   */
  private class DeleteLastItem implements Runnable {

    int decrement;

    DeleteLastItem(int decrement) {
      this.decrement = decrement;
    }

    @Override
    public void run() {
      IPEInspectorGroupPredItem groupItem = ((IPEInspectorGroupPredItem) property);

      // With 10 rows and decrement 3, the count written is 7 and row 6 becomes the scroll target,
      // the new last row.
      if (!groupItem.getChildren().isEmpty()) {
        // setting the decreased row count removes the last rows
        ((InspItem) groupItem)
          .setTextOnBackground(
            String.valueOf(groupItem.getChildren().size() - decrement));
        // scroll to the new last item
        int rows = masterTableViewer.getTable().getItemCount();
        if (rows > 1) {
          lastModifyItemToScrollOn = masterTableViewer.getElementAt(rows - decrement - 1);
        }
        getPeripheralsPinsConfiguration().clearDevicesHighlightingAll();
      }
    }
  }

  /**
   * Writes one cell's text into the same column of every row; run as a plain Runnable or with a
   * progress monitor.
   */
  private class SetWholeColumn implements Runnable, IRunnableWithProgress {

    @NonNull
    InspItem selectedItem;
    @NonNull
    IColumnPropertyProvider columnPropertyProvider;
    @Nullable
    IProgressMonitor progressMonitor = null;
    @Nullable
    String taskName = null;

    SetWholeColumn(@NonNull InspItem selectedItem, @NonNull IColumnPropertyProvider columnPropertyProvider,
      @Nullable String monitorTaskName) {
      this.selectedItem = selectedItem;
      this.columnPropertyProvider = columnPropertyProvider;
      this.taskName = monitorTaskName;
    }

    @Override
    public void run() {

      Comp comp = null;

      // get children elements (rows)
      List<IPEInspectorItem> children =
        ((IPEInspectorGroupPredItem) property).getChildren();

      // Skips the work when the owner is already in a transaction; otherwise the whole copy runs
      // in one transaction named after the task, component and item.
      if (children != null) {

        try {
          Object owner = selectedItem.getCompOwner();
          if (owner != null && owner instanceof Comp) {
            if (((Comp) owner).isTransactionMode()) {
              return;
            }
            comp = (Comp) owner;
          }
          if (comp != null) {
            comp.transactionBegin(taskName + " - " + comp.getName() + ":" + selectedItem.getItemName());
          }
          if (progressMonitor != null) {
            progressMonitor.beginTask(
              UtilsText.safeString(taskName),
              children.size());
          }
          // Rows without an item for this column are skipped and do not advance the progress.
          for (IPEInspectorItem curGrp : children) {
            // update correct item for this row...
            InspItem item = columnPropertyProvider != null ? columnPropertyProvider
              .getColumnItem((InspItem) curGrp)
              : null;

            if (item != null) {

              // set the cell to the text of the selected cell
              item.setTextOnBackground(selectedItem.getUI_Text());
              if (progressMonitor != null) {
                progressMonitor.worked(1);
              }
            }
          }
        } finally {
          // Completes the transaction and notifies the project even if a row update throws.
          if (comp != null) {
            comp.transactionCompleted();
            IPEProject changedProject = comp.getProject();
            if (changedProject != null) {
              changedProject.fireProjectChanged();
            }
          }
        }
      }
    }

    @Override
    public void run(IProgressMonitor monitor)
    throws InvocationTargetException, InterruptedException {
      // Stores the monitor first so run() reports progress, then marks it done.
      progressMonitor = monitor;
      run();
      monitor.done();
    }

  }

  /**
   * Grows the list by setting its count text, waits for project validation so the new rows exist,
   * refreshes both tables and selects the last row.
   */
  private class CreateNewItem implements Runnable, IRunnableWithProgress {

    int increment;
    @Nullable
    String taskName = null;

    CreateNewItem(int increment, @Nullable String moniorTaskName) {
      this.increment = increment;
      this.taskName = moniorTaskName;
    }

    @Override
    public void run() {

      IPEInspectorGroupPredItem groupItem = ((IPEInspectorGroupPredItem) property);
      ((InspItem) groupItem).setTextOnBackground(
        String.valueOf(groupItem.getChildren().size() + increment));

      // An empty table has no columns yet, so they are built before new rows appear.
      if (masterTableViewer.getTable().getItemCount() == 0) {
        createColumns(false);
      }
      ProjectPE project = getPeripheralsPinsConfiguration().getSelectedProject();

      if (project != null) {

        // Wait until the project is validated, so the new rows exist before the refresh
        project.invalidate(true);
        project.waitUntilValidated();
      }
      // Refreshes after validation so the new rows are already in the children list.
      masterTableViewer.refresh();
      if (indexTableViewer != null) {
        indexTableViewer.refresh();
      }
      // The last child is taken as the newest row and selected and revealed.
      List<InspItem> childs = property.getChildrenCopy();
      Object element = childs.size() > 0 ? childs.get(childs.size() - 1) : null;

      if (element != null) {

        StructuredSelection selection = new StructuredSelection(element);

        masterTableViewer.setSelection(selection, true);
        if (indexTableViewer != null) {
          indexTableViewer.setSelection(selection, true);
        }

      }
    }

    public void run(IProgressMonitor monitor) {

      // Reports 3 units: 1 before the work and 2 after it.
      monitor.beginTask(
        UtilsText.safeString(taskName), 3);
      monitor.worked(1);
      run();
      monitor.worked(2);
    }
  }

  @Override
  public boolean isEditingSupportEnabled() {
    // In-place editing is the opposite of master-detail style.
    return !showDetailPane();
  }

  @Override
  public Object getEditControl() {
    // The viewer, not the table widget, is returned as the edit control.
    return masterTableViewer;
  }

  /**
   * Stores a column's width in the owning component's data under the item's symbol, but only for
   * user resizes: programmatic resizes run while resizeHandlerLocked is true and are ignored.
   */
  private class ColumnResizeHandler extends ControlAdapter {

    public ColumnResizeHandler() {
    }

    @Override
    public void controlResized(ControlEvent e) {
      // check if user resized a column or not
      if (resizeHandlerLocked) {
        return;
      }

      if (e.getSource() instanceof TableColumn) {
        TableColumn column = (TableColumn) e.widget;
        // get InspItem from table column Data
        InspItem itm = (InspItem) column.getData(COLUMN_PROPERTY_ITEM);
        // get Componet InspItem owner
        IComponent componentOwner = (IComponent) property.getCompOwner();
        // Columns without a stored item, such as the ellipsis column, are not persisted.
        if (componentOwner != null && itm != null) {
          // Store the column's width to data value of component's InspItem
          componentOwner.setData(COLUMN_WIDTH_KEY_FOR_PERSISTENCY + itm.getSymbol(),
            new Integer(column.getWidth()));
        }
      }
    }

  }

  /**
   * Turns a header click into a sort step through setSortingColumn.
   */
  private class ColumnSelectionHandler extends SelectionAdapter {

    public ColumnSelectionHandler() {
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      if (e.getSource() instanceof TableColumn) {
        TableColumn column = (TableColumn) e.widget;
        setSortingColumn(column);
      }
    }
  }

  /**
   * A header click cycles the sort: another column starts ascending, the same column goes from up
   * to down and then to unsorted, which removes the comparator from both viewers.
   */
  void setSortingColumn(TableColumn column) {
    // a new column is sorted up; the same column switches up -> down -> unsorted

    int direction = SWT.UP;
    if (masterTableViewer.getTable().getSortColumn() == column) {
      // get direction from SORT indicator
      direction = masterTableViewer.getTable().getSortDirection();
      if (direction == SWT.UP) {
        direction = SWT.DOWN;
      } else {
        direction = SWT.NONE;
        masterTableViewer.setComparator(null);
        if (indexTableViewer != null) {
          indexTableViewer.setComparator(null);
        }
      }
    } else {
      masterTableViewer.setComparator(comparator);
      if (indexTableViewer != null) {
        indexTableViewer.setComparator(comparator);
      }
    }

    // In the unsorted state the table shows no sort column; the comparator is updated but not
    // installed.
    masterTableViewer.getTable().setSortColumn(direction == SWT.NONE ? null : column);
    masterTableViewer.getTable().setSortDirection(direction);

    // Sorting uses the column's label provider text and, unless the column names one, string
    // comparison.
    comparator.setLabelProvider((ColumnLabelProvider) column.getData(COLUMN_LABEL_PROVIDER));

    comparator.setDirection(direction);

    comparator
      .setCompareType(
        column.getData(KEY_SORT_COLUMN) == null
          ? MasterTableComparator.CompareType.STRING
          : (MasterTableComparator.CompareType) column.getData(KEY_SORT_COLUMN));
    // A new sort order clears any lock set while editing.
    comparator.setLocked(false);
    masterTableViewer.refresh();
    if (indexTableViewer != null) {
      indexTableViewer.refresh();
    }
  }

  /**
   * restore persistent column width
   * 
   * @param column
   * @return true, if column width has been restored
   */
  private boolean restoreColumnWidth(TableColumn column) {
    // Reads the Integer stored by the resize handler; other values or a missing item return false
    // so the caller packs the column.
    IComponent compnt = (IComponent) property.getCompOwner();
    InspItem itm = (InspItem) column.getData(COLUMN_PROPERTY_ITEM);
    if (compnt != null && itm != null) {
      Object widthData = compnt.getData(
        COLUMN_WIDTH_KEY_FOR_PERSISTENCY + itm.getSymbol());
      if (widthData instanceof Integer) {
        Integer widthValue = (Integer) widthData;
        column.setWidth(widthValue.intValue());
        return true;
      }
    }
    return false;
  }

  /**
   * Paints checkbox cells centred in their column, adds status decorators and tracks the
   * horizontal scrollbar; nothing is registered under Rap.
   */
  protected class CenteredCheckbocCellPaint implements Listener {

    public CenteredCheckbocCellPaint(Table table) { // paints check boxes centered in the table cells
      if (!Rap.isActive()) {

        table.addListener(SWT.EraseItem, this);
        table.addListener(SWT.PaintItem, this);
      }
    }

    public void handleEvent(Event event) {

      // On Windows the whole cell is filled with the current background during erase.
      if (OSDetect.isWindows() && event.type == SWT.EraseItem) {
        // default selection paint
        event.gc.fillRectangle(event.x, event.y, event.width, event.height);
      }

      TableItem tableItem = (TableItem) event.item;
      InspItem groupItem = (InspItem) tableItem.getData();

      // Columns removed due to invisibility
      if (masterTableViewer.getTable().getColumnCount() <= event.index) {
        return;
      }

      TableColumn column = masterTableViewer.getTable().getColumn(event.index);

      if (column == null) {
        return;
      }

      IColumnPropertyProvider columnPropertyProvider = null;

      columnPropertyProvider =
        (IColumnPropertyProvider) column.getData(COLUMN_PROPERTY_PROVIDER);
      // Columns without a provider, such as the ellipsis column, are not painted here.
      if (columnPropertyProvider == null) {
        return;
      }

      InspItem cellItem = (groupItem != null ? columnPropertyProvider.getColumnItem(groupItem)
        : null);
      if (cellItem != null) {

        Image cellImage = tableItem.getImage(event.index);
        int cellImageWidth = (cellImage != null ? cellImage.getBounds().width : 0);

        Image img = null;

        if (MasterColumnLabelProvider.showedAsCheckBox(cellItem)) {
          if (event.type == SWT.EraseItem) {
            // Clears bit 0x10 of detail for checkbox cells during erase.
            event.detail &= 0x7fffffef;
          } else if (event.type == SWT.PaintItem) {

            if (cellImage != null) {
              event.gc.drawImage(cellImage, event.x, event.y);
            }

            // The checkbox shows the automatic value's text when the automatic value is assigned.
            String text = (cellItem.isAutomaticValueAssigned()) ? cellItem.getAutoSelectedText()
              : cellItem.getText();
            img = MasterColumnLabelProvider.getCheckBoxImage(UtilsText.safeString(text), cellItem);
            if (img != null) {
              Rectangle size = img.getBounds();

              Table tbl = (Table) event.widget;
              // Centres the checkbox in the space right of the cell image; an 80 px column, a 16
              // px image and a 13 px checkbox put it at x + 16 + 25.
              int imgPosX = event.x + cellImageWidth
                + (tbl.getColumn(event.index).getWidth() - size.width - cellImageWidth) / 2;
              int imgPosY = event.y + (tableItem.getBounds().height - size.height) / 2;
              event.gc.drawImage(img, imgPosX, imgPosY);
            }
          }
        }

        if (event.type == SWT.PaintItem) {

          // Every column except the first gets the status decorator, drawn right after the cell
          // image.
          if (event.index != 0) {
            img = MasterColumnLabelProvider.getStatusDecoratorImage(cellItem);
            if (img != null) {
              event.gc.drawImage(img, event.x + cellImageWidth, event.y);
            }
          }

          // On Unix, selected rows get their cell image drawn again 2 px lower.
          if (OSDetect.isUnix() && (event.detail & SWT.SELECTED) != 0) {
            Image image = tableItem.getImage(event.index);
            if (image != null) {
              Rectangle rectangle = tableItem.getImageBounds(event.index);
              event.gc.drawImage(image, rectangle.x, rectangle.y + 2);
            }
          }

          /* 
           * containsHorizontalBar is the previous state, currentHorizontalBarVisibility is the state
           * at that moment; the layout is changed only when the visibility changed.
           */
          boolean currentHorizontalBarVisibility = masterTableViewer.getTable().getHorizontalBar().isVisible();
          // Acts only when the horizontal bar's visibility changed since the last paint, then
          // adjusts vertical bar enablement and grows or shrinks the index table by one item
          // height.
          if (containsHorizontalBar != currentHorizontalBarVisibility) {
            // When the bar has just disappeared and every child is displayed, the vertical bar is
            // disabled; when it appears, it is enabled.
            if (containsHorizontalBar) { // when the bar was visible
              if (((IPEInspectorGroupPredItem) property).getChildren().size() == numRows) {
                // No horizontal bar and all rows displayed => disable the vertical scrollbar
                masterTableViewer.getTable().getVerticalBar().setEnabled(false);
              }
            } else {
              masterTableViewer.getTable().getVerticalBar().setEnabled(true);
            }
            if (indexTableViewer != null) {
              GridData layoutData = (GridData) indexTableViewer.getTable().getLayoutData();
              assert layoutData != null;
              if (containsHorizontalBar) {
                layoutData.heightHint += masterTableViewer.getTable().getItemHeight();
              } else {
                layoutData.heightHint -= masterTableViewer.getTable().getItemHeight();
              }
              indexTableViewer.getTable().setLayoutData(layoutData);
              
              Objects.requireNonNull(indexTableViewer.getTable().getParent()).layout();
            }

            // Set the state for the next time that a PaintItem event occurs
            containsHorizontalBar = currentHorizontalBarVisibility;
          }
        }
      }
    }
  }

  // Add (+) delete (-) and all other shortcut keys to the master table viewer
  class KeyShortcuts extends KeyAdapter {

    /**
     * Keyboard shortcuts mirror the buttons and act only while the matching button exists and is
     * enabled: + adds, - and Delete delete, Insert (Command+Enter on Mac) inserts, and Ctrl or
     * Command with the up or down arrow moves rows.
     */
    public void keyPressed(KeyEvent e) {
      if (e.character == '+'
        && btnNew != null
        && btnNew.isEnabled()) {
        createNewItem(1);
        // Consuming the key keeps the table from also handling it.
        e.doit = false;
      } else if (e.character == '-'
        && btnDel != null
        && btnDel.isEnabled()) {
        deleteSelectedItem();
        e.doit = false;
      } else if ((!OSDetect.isMac()) && (e.keyCode == SWT.INSERT)
        && btnNew != null
        && btnNew.isEnabled()
        || (OSDetect.isMac())
          && ((e.stateMask & SWT.COMMAND) == SWT.COMMAND)
          && (e.character == SWT.CR)
          && btnNew != null
          && btnNew.isEnabled()) {
        insertItem();
        e.doit = false;
      } else if ((e.keyCode == SWT.DEL)
        && btnDel != null
        && btnDel.isEnabled()) {
        deleteSelectedItem();
        e.doit = false;
      } else if ((!OSDetect.isMac()) && (e.keyCode == SWT.ARROW_UP)
        && ((e.stateMask & SWT.CTRL) == SWT.CTRL)
        && btnMoveUp != null
        && btnMoveUp.isEnabled()
        || (OSDetect.isMac())
          && (e.keyCode == SWT.ARROW_UP)
          && ((e.stateMask & SWT.COMMAND) == SWT.COMMAND)
          && btnMoveUp != null
          && btnMoveUp.isEnabled()) {
        moveItemUp();
        e.doit = false;
      } else if ((!OSDetect.isMac())
        && (e.keyCode == SWT.ARROW_DOWN)
        && ((e.stateMask & SWT.CTRL) == SWT.CTRL)
        && btnMoveDown != null
        && btnMoveDown.isEnabled()
        || (OSDetect.isMac())
          && (e.keyCode == SWT.ARROW_DOWN)
          && ((e.stateMask & SWT.COMMAND) == SWT.COMMAND)
          && btnMoveDown != null
          && btnMoveDown.isEnabled()) {
        moveItemDown();
        e.doit = false;
      }
    }
  }

  @Override
  public Collection<IGraphicalPropertyEditor<Composite>> getDetailEditors() {
    return detailEditors;
  }

  /**
   * Adds no behaviour of its own; it is used for columns when editing is off, where only a left
   * double click activates the editor.
   */
  class TablePropertyEditorScrollSupport extends TablePropertyEditingSupport {
    public TablePropertyEditorScrollSupport(ColumnViewer viewer,
      IColumnPropertyProvider columnPropertyProvider, ViewerColumn column,
      ILockingSupport lockingSupport,
      Consumer<CollectionsUtils.@NonNull Pair<@NonNull InspItem, @Nullable String>> updateNotifier) {
      super(viewer, columnPropertyProvider, column, lockingSupport, updateNotifier);
    }
  }

  @Override
  public void setFilter(ViewerFilter filter) {
    // A filter already on the viewer is removed when the new filter is an instance of its class,
    // so setting the same filter type again replaces rather than stacks it; filters of other
    // classes stay.
    if (masterTableViewer != null && !masterTableViewer.getTable().isDisposed()) {
      for (ViewerFilter innerfilter : masterTableViewer.getFilters()) {
        if (innerfilter.getClass().isInstance(filter)) {
          masterTableViewer.removeFilter(innerfilter);
          if (indexTableViewer != null) {
            indexTableViewer.removeFilter(innerfilter);
          }
        }
      }
      masterTableViewer.addFilter(filter);
      if (indexTableViewer != null) {
        indexTableViewer.addFilter(filter);
      }
    }
  }

  /**
   * Clear highlighting info in MasterDetail table
   */
  public void clearHighlightingInformation() {
    // An empty HighlightingEventInfo clears the selection-based highlighting.
    setHighlightingInformation(new HighlightingEventInfo());
  }

  @Override
  public void setHighlightingInformation(HighlightingEventInfo highlightingInfo) {
    // The info is stored at once, so getHighlightingInformation returns it before the UI job runs.
    this.highlightingInfo = highlightingInfo;

    // Update table selection asynchronously
    if (masterTableViewer.getTable().isDisposed()) {
      return;
    }
    UIJobHelper.runUIJobSystem(new Runnable() {

      @Override
      public void run() {
        if (!masterTableViewer.getTable().isDisposed()) {
          // Table update
          InspItem[] itemToSelect = highlightingInfo.getItems();
          // Rows are matched by group index, so every row sharing a group index with a highlighted
          // item is selected and revealed in both tables.
          if (itemToSelect != null) {
            // collect the group indexes of the items to select
            Collection<String> groupIndexItemToSelect = Arrays.stream(itemToSelect)
              .map(it -> it.getGroupIndex())
              .collect(Collectors.toSet());

            // the rows are matched by their group index
            @NonNull
            Object[] selectionRowItems = Arrays.stream(masterTableViewer.getTable().getItems())
              .map(tIt -> (tIt.getData() instanceof InspItem ? (InspItem) tIt.getData() : null))
              .filter(it -> groupIndexItemToSelect.contains(it.getGroupIndex()))
              .toArray();
            // The new selection replaces the previous one; row labels are then updated so colours
            // follow the highlighting.
            StructuredSelection selection = new StructuredSelection(selectionRowItems);

            masterTableViewer.setSelection(selection, true);
            if (indexTableViewer != null) {
              indexTableViewer.setSelection(selection, true);
            }
          }

          Collection<InspItem> elements = getPropertyProvider()
            .getChildren(property);

          masterTableViewer.update(elements.toArray(), null);
        }
      }
    }, masterTableViewer.getTable().getDisplay());
  }

  @Override
  public HighlightingEventInfo getHighlightingInformation() {
    // The stored info, which may still be waiting for the UI job that applies it.
    return highlightingInfo;
  }

  private @Nullable IPinsModel getPinsModel() {
    IPEProject peProject = component.getProject();
    // Only a ProjectPEclient project with a target processor has a pins model; otherwise null, and
    // getRoutingInfo then returns null.
    if (peProject instanceof ProjectPEclient) {
      TCpu tcpu = ((ProjectPEclient) peProject).getServiceProject().getTargetProcessor();
      if (tcpu != null) {
        return tcpu.getPinsModel();
      }
    }
    return null;
  }

  // Collect the routed signals of the given rows for later processing
  private @NonNull Collection<@NonNull Triplet<@NonNull IProcessorRoutableDevice, @NonNull String, @Nullable String>> mapToDevices(
      List<InspItem> items) {
    // Collects, for each TGrupItem row, the routable signal with the pin signal and direction from
    // the first child group; rows without complete routing info are skipped, and the set drops
    // repeats.
    PeripheralsPinsConfiguration pinsConfiguration = PeripheralsPinsConfiguration.getInstance();
    Collection<@NonNull Triplet<@NonNull IProcessorRoutableDevice, @NonNull String, @Nullable String>> devices;

    devices = new HashSet<>();
    for (InspItem item : items) {
      if (item instanceof TGrupItem) {
        RoutingConfigurationInfo routingInfo = null;
        List<IPEInspectorItem> children = ((TGrupItem) item).getChildren();
        if (!children.isEmpty()) {
          IPEInspectorItem pinGroup = children.get(0);
          if (pinGroup instanceof TGrupItem) {
            // Signal routing configuration info from children of the pin group
            routingInfo = getRoutingInfo(((TGrupItem) pinGroup).getChildren());
          }
        }
        if (routingInfo != null) {
          // Find IProcessorRoutableDevice to interact with parallel route check later
          ICPUDeviceWithImage routableSignal = pinsConfiguration.getDeviceByName(
              routingInfo.getSignalChannelUiId(),
              routingInfo.getPeripheralInstanceId(),
              PeripheralsPinsConfiguration.ItemType.SIGNAL);
          if (routableSignal instanceof IProcessorRoutableDevice) {
            devices.add(new Triplet<@NonNull IProcessorRoutableDevice, @NonNull String, @Nullable String>(
                (IProcessorRoutableDevice) routableSignal,
                routingInfo.getPinSignal(),
                routingInfo.getDirection()));
          }
        }
      }
    }
    return devices;
  }

  // Check the parallel routing of the removed signals
  private void removeParalleRouting(
      @NonNull Collection<@NonNull Triplet<@NonNull IProcessorRoutableDevice, @NonNull String, @Nullable String>> removedSignals) {
    // Nothing is checked when no removed row carried a routable signal.
    if (removedSignals.isEmpty()) {
      return;
    }

    PeripheralsPinsConfiguration pinsConfiguration = PeripheralsPinsConfiguration.getInstance();

    // run in a job, waiting for the component update
    JobsHelper.runjob("Wait for component update", () -> {
        // The job waits up to 5000 ms for the selected component to update, then runs the check on
        // the UI thread, showing the checked devices list.
        IComponent selectedComponent = PeripheralsPinsConfiguration.getInstance().getSelectedComponent();
        if (selectedComponent != null) {
          Display display = getControlDisplay();
          selectedComponent.waitForUpdated(
              false, 
              5000);

          display.syncExec(() -> pinsConfiguration.checkParallelRouting(getControlDisplay().getActiveShell(),
              removedSignals,
              Collections.emptyList(),
              true));
        }
      });
  }

  /**
   * Reads routing data from a row's pin group by symbol substring; all three of peripheral, signal
   * and pin signal must be non-empty, and the signal text is split into name and channel.
   */
  private @Nullable RoutingConfigurationInfo getRoutingInfo(@NonNull Collection<IPEInspectorItem> items) {
    IPinsModel pinsModel = this.getPinsModel();
    if (pinsModel == null) {
      return null;
    }
    String peripheral = "";
    String signal = "";
    String pinSignal = "";
    String direction = null;
    for (IPEInspectorItem item : items) {
      String symbol = item.getIdSymbol();
      // "pin_signal" also contains "signal", so the signal branch excludes it explicitly and the
      // pin signal branch picks it up.
      if (symbol.contains("peripheral") && item instanceof TPinRoutingParamItem) {
        TPinRoutingParamItem peripheralItem = (TPinRoutingParamItem) item;
        peripheral = peripheralItem.getTextValue();
      } else if (symbol.contains("signal")
          && !symbol.contains("pin_signal")
          && item instanceof TPinRoutingParamItem) {
        signal = item.getText();
      } else if (symbol.contains("pin_signal")
          && item instanceof TPinNumItem) {
        pinSignal = item.getText();
      } else if (symbol.contains("direction")) {
        // A direction of "n/a" or the automatic value leaves the direction null.
        String text = item.getText();
        if (!"n/a".equals(text)
            && !CommonStrings.AUTOMATIC_ITEM_VALUE.equals(text)) {
          direction = text;
        }
      }
    }

    if (peripheral.isEmpty() || signal.isEmpty() || pinSignal.isEmpty()) {
      return null;
    }
    CollectionsUtils.Pair<@NonNull String, @Nullable String> parsedSignal = parseSignal(signal);
    String signalName = parsedSignal.getFirst();
    String channel = parsedSignal.getSecond();
    return new RoutingConfigurationInfo(
        peripheral,
        signalName,
        channel,
        null,
        pinSignal,
        direction);
  }

  /**
   * Notify parallel routed pins when the updated item has any.
   * Call in separate thread due to interacting with dialog.
   * @param update - pin signal parameter item and its value before update
   */
  private void itemUpdated(CollectionsUtils.@NonNull Pair<@NonNull InspItem, @Nullable String> update) {
    // Runs after a cell edit of a routing parameter, pin number or non-auxiliary direction item,
    // checking parallel routes for the old and the new configuration.
    InspItem updatedItem = update.getFirst();
    String originalValue = update.getSecond();

    if (!(updatedItem instanceof TPinRoutingParamItem)
        && !(updatedItem instanceof TPinNumItem)
        && (!(updatedItem instanceof TPinRouteDirectionItem)
            || updatedItem instanceof TPinRouteDirectionAuxItem)) {
      return;
    }

    Display display = getControlDisplay();
    // The shell is read on the UI thread before the job starts, because the job runs off it.
    final Shell shell = display.getActiveShell();

    // run in a job, waiting for the component update
    JobsHelper.runjob("Wait for component update", () -> {
      // Waits up to 5000 ms for the component update so the routing info reflects the new value.
      IComponent selectedComponent = PeripheralsPinsConfiguration.getInstance().getSelectedComponent();

      int validationTimeout = 5000;
      if (selectedComponent != null) {
        selectedComponent.waitForUpdated(false, validationTimeout);
      }
      
      IPEInspectorGroupPredItem parent = updatedItem.getParent();
      
      RoutingConfigurationInfo routingInfo = null;
      if (parent != null) {
        routingInfo = getRoutingInfo(parent.getChildren());
      }

      if (routingInfo == null) {
        return;
      }
      String newPeripheral = routingInfo.getPeripheralInstanceId();
      String newSignal = routingInfo.getPeripheralSignalId();
      String newSignalId = routingInfo.getSignalChannelUiId();
      String newChannel = routingInfo.getChannelId();
      String newPinSignal = routingInfo.getPinSignal();
      String newDirection = routingInfo.getDirection();

      // Create original configuration info
      String peripheralTmp = newPeripheral;
      // The original configuration equals the new one except for the edited field, which takes the
      // value before the edit.
      String signalTmp = newSignal;
      String channelTmp = newChannel;
      String pinSignalTmp = newPinSignal;
      String directionTmp = newDirection;

      String symbol = updatedItem.getIdSymbol();
      if (symbol.contains("peripheral") && updatedItem instanceof TPinRoutingParamItem) {
        peripheralTmp = originalValue;
      } else if (symbol.contains("signal")
          && !symbol.contains("pin_signal")
          && updatedItem instanceof TPinRoutingParamItem) {
        // A null original signal clears both signal and channel.
        if (originalValue != null) {
          CollectionsUtils.Pair<@NonNull String, @Nullable String> parsedSignal = parseSignal(originalValue);
          signalTmp = parsedSignal.getFirst();
          channelTmp = parsedSignal.getSecond();
        } else {
          signalTmp = null;
          channelTmp = null;
        }
      } else if (symbol.contains("pin_signal")
          && updatedItem instanceof TPinNumItem) {
        pinSignalTmp = originalValue;
      } else if (symbol.contains("direction")
          && updatedItem instanceof TPinRouteDirectionItem) {
        if (!"n/a".equals(originalValue)
            && !CommonStrings.AUTOMATIC_ITEM_VALUE.equals(originalValue)) {
          directionTmp = originalValue;
        }
      }
      String originalPeripheral = peripheralTmp;
      String originalSignal = signalTmp;
      String originalChannel = channelTmp;
      // Rejoins name and channel the way parseSignal splits them: "SIG" and "3" give "SIG, 3".
      String originalSignalId = (originalChannel != null)
          ? originalSignal + ", " + originalChannel
          : originalSignal;
      String originalPinSignal = pinSignalTmp;
      String originalDirection = directionTmp;

      PeripheralsPinsConfiguration pinsConfiguration = PeripheralsPinsConfiguration.getInstance();
      ICPUDeviceWithImage newRoutableSignal = pinsConfiguration.getDeviceByName(
        newSignalId,
        newPeripheral,
        PeripheralsPinsConfiguration.ItemType.SIGNAL);
      // When the new signal is not a routable device there is nothing to check.
      if (!(newRoutableSignal instanceof IProcessorRoutableDevice)) {
        return;
      }

      ICPUDeviceWithImage originalRoutableSignal;
      if (originalSignalId != null && originalPeripheral != null) {
        originalRoutableSignal = pinsConfiguration.getDeviceByName(
          originalSignalId,
          originalPeripheral,
          PeripheralsPinsConfiguration.ItemType.SIGNAL);
      } else {
        originalRoutableSignal = null;
      }

      if (selectedComponent == null) {
        return;
      }

      List<RoutingConfigurationInfo> exclude = new ArrayList<>();
      PeripheralsPinsConfiguration configuration = PeripheralsPinsConfiguration.getInstance();

      // The first check looks at routes parallel to the original signal, excluding the new
      // configuration, and shows the checked devices list.
      if (originalRoutableSignal instanceof IProcessorRoutableDevice && originalPinSignal != null
          && originalPeripheral != null && originalSignal != null) {
        exclude.add(new RoutingConfigurationInfo(
            newPeripheral,
            newSignal,
            newChannel,
            null,
            newPinSignal,
            newDirection));

        display.syncExec(() -> configuration.checkParallelRouting(
          shell,
          (IProcessorRoutableDevice) originalRoutableSignal,
          originalPinSignal,
          originalDirection,
          true, //show checked devices list
          exclude));
      }

      // Second call by new values
      selectedComponent.waitForUpdated(false, validationTimeout);
      // The exclusion list is reused for the second check, which excludes the original
      // configuration only when its channel is known.
      exclude.clear();
      if (originalPeripheral != null && originalSignal != null && originalChannel != null
          && originalPinSignal != null) {
        exclude.add(new RoutingConfigurationInfo(
            originalPeripheral,
            originalSignal,
            originalChannel,
            null,
            originalPinSignal,
            originalDirection));
      }

      selectedComponent.waitForUpdated(false, validationTimeout);

      // The second check covers the new signal without showing the list.
      display.syncExec(() -> configuration.checkParallelRouting(
        shell,
        (IProcessorRoutableDevice) newRoutableSignal,
        newPinSignal,
        newDirection,
        false, // don't show checked devices list
        exclude));
      });    
  }

  // Parse MCU signal combo box item content. Composed of signal name and DMA channel, separated by
  // ", " (without channel it is not available).
  // @param signal - selected value string in the MCU signal combo box and in peripheral's table
  // cell
  // @return pairs signal name and DMA channel string
  private static CollectionsUtils.Pair<@NonNull String, @Nullable String> parseSignal(
      @NonNull String signal) {
    // "TX, 5" gives name "TX" and channel "5"; "TX" gives channel null; ", 5" has the separator at
    // 0, so the whole text stays the name.
    String channel = null;
    final String signalSeparator = ", ";

    int signalEnd = signal.indexOf(signalSeparator);
    if (signalEnd > 0) {
      int channelStart = signalEnd + signalSeparator.length();
      channel = signal.substring(channelStart);
      signal = signal.substring(0, signalEnd);
    }
    return new CollectionsUtils.Pair<@NonNull String, @Nullable String>(signal, channel);
  }
  
}
