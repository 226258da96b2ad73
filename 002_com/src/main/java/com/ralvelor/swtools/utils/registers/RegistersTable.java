/*
 * Builds an SWT panel that shows the registers of an IRegistersDataProvider in a filterable tree
 * with name, set-value and reset-value columns. The constructor stores the provider and calls
 * createView. createView lays out a peripheral combo, a "modified only" checkbox and a
 * FilteredTree, installs the comparator and two viewer filters, then calls createColumns and
 * setInput. registersChanged calls setInput again, which rebuilds the combo items and refills the
 * viewer's input collection in place. The viewer and combo fields are assigned in createView, and
 * later calls rely on them; column widths are saved through storageHelper.
 */
package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.storage.StorageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Stream;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
* Registers table abstraction
*/
public class RegistersTable implements IRegistersChangeListener {
  /**
   * Read by setInput for both the peripheral names and the register list; replacing it through
   * setDataProvider shows new data only at the next setInput, for example via registersChanged.
   */
  @NonNull
  private IRegistersDataProvider dataProvider;

  /**
   * Assigned in createView only after the FilteredTree returns a viewer; the listeners, filters,
   * setInput, createColumns and dispose all read it.
   */
  TreeViewer viewer;
  /**
   * Its current text is read by the peripheral filter each time an element is tested.
   */
  Combo comboPeripherals;

  /**
   * Holds each column width under WIDTHS_ID followed by the column index (0, 1 or 2).
   */
  @NonNull
  StorageHelper storageHelper = new StorageHelper(4);

  /**
   * First combo entry; when the combo text equals it, the peripheral filter lets every element
   * through.
   */
  @NonNull
  final String ALL_PERIPHERALS = UtilsText.safeString(Messages.get().RegistersView_AllRegisters);

  /**
   * Widths used when storageHelper has no saved value for a column.
   */
  private static final int DEFAULT_COLUMN_WIDTH = 125;
  private static final int DEFAULT_COLUMN_NAME_WIDTH = 150;

  @NonNull
  private static final String WIDTHS_ID = "registers_widths";

  /**
  * Constructor of the table.
  *
  * @param dataProvider
  * Provider of displayed data.
  * @param parentComposite
  * Parent composite.
  *
  */
  public RegistersTable(@NonNull IRegistersDataProvider dataProvider, @NonNull Composite parentComposite) {
    // Must be assigned before createView, because createView ends in setInput, which reads the
    // provider.
    this.dataProvider = dataProvider;
    createView(parentComposite);
  }

  /**
  * Assign new data provider.
  *
  * @param dataProvider
  */
  public void setDataProvider(@NonNull IRegistersDataProvider dataProvider) {
    this.dataProvider = dataProvider;
  }

  private void createView(@NonNull Composite parentComposite) {
    // FillLayout makes the single inner panel take the whole parent area.
    parentComposite.setLayout(new FillLayout());

    Composite panel = new Composite(parentComposite, SWT.NONE);
    GridLayout gridLayout = new GridLayout(1, false);
    panel.setLayout(gridLayout);

    Composite searchComp = new Composite(panel, SWT.NONE);
    SWTFactoryProxy.INSTANCE.setTestId(searchComp, "registersTopPanel");
    GridLayout layout = new GridLayout(2, false);
    layout.verticalSpacing = 1;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    searchComp.setLayout(layout);
    searchComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    comboPeripherals = new Combo(searchComp, SWT.READ_ONLY | SWT.DROP_DOWN);
    comboPeripherals.setToolTipText(Messages.get().RegistersView_FilterComboToolTip);
    SWTFactoryProxy.INSTANCE.setTestId(comboPeripherals, "RegistersViewFilterRegisterCombo");
    // Changing the peripheral refreshes the viewer so the filters run again with the new combo
    // text; redraw is off during the refresh to avoid painting partial states.
    comboPeripherals.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        if (!viewer.getTree().isDisposed()) {
          viewer.getTree().setRedraw(false);
          viewer.refresh();
          viewer.getTree().setRedraw(true);
        }
      }
    });
    // Gives the combo a first width from a sample string before any items exist; setInput resizes
    // it from the real items later.
    setComboWidth(comboPeripherals, new String[] { "DMAMUX123" }); //$NON-NLS 1$

    final Button showChangedValueCheckbox = new Button(searchComp, SWT.CHECK);
    SWTFactoryProxy.INSTANCE.setTestId(showChangedValueCheckbox, "registersCheckBox");
    showChangedValueCheckbox.setText(UtilsText.safeString(Messages.get().RegistersView_ShowModifiedRegistersOnly));
    showChangedValueCheckbox.setToolTipText(Messages.get().RegistersView_ShowModifiedRegistersTooltip);
    // Toggling the checkbox refreshes the viewer so the "configured only" filter is applied or
    // lifted.
    showChangedValueCheckbox.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        if (!viewer.getTree().isDisposed()) {
          viewer.getTree().setRedraw(false);
          viewer.refresh();
          viewer.getTree().setRedraw(true);
        }
      }
    });

    PatternFilter filter = new PatternFilter();
    // With a leading wildcard the typed text can match anywhere in a name, not only at its start.
    filter.setIncludeLeadingWildcard(true);
    FilteredTree registeresFT =
    new FilteredTree(panel, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, filter, true) {
      @Override
      protected TreeViewer doCreateTreeViewer(Composite compositeParent, int style) {
        // Adds multi-selection and a border to the style the FilteredTree passes in.
        return new TreeViewer(compositeParent, style | SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
      }
    };
    Text filterText = registeresFT.getFilterControl();
    if (filterText != null) {
      SWTFactoryProxy.INSTANCE.setTestId(filterText, "registersFilterText");
      filterText.setToolTipText(Messages.get().RegistersView_FilterTextTooltip);
    }

    registeresFT.setInitialText(Messages.get().RegistersView_TypeFilterText);
    TreeViewer registeresTV = registeresFT.getViewer();

    // Without a viewer the method stops here, so no filters, columns or input are set and the
    // viewer field stays unassigned.
    if (registeresTV == null) {
      return;
    }

    viewer = registeresTV;

    registeresTV.setContentProvider(new RegistersContentProvider());
    registeresTV.setLabelProvider(new LabelProvider() {
      @Override
      public String getText(Object element) {
        // Registers show their name; any other element, such as a group, gets empty text.
        return element instanceof IRegister ? ((IRegister) element).getName() : "";
      }
    });

    registeresTV.setComparator(new ViewerComparator() {
      @Override
      public int compare(Viewer viewer, Object e1, Object e2) {
        if (e1 instanceof IRegister && e2 instanceof IRegister) {
          IRegister reg1 = (IRegister) e1;
          IRegister reg2 = (IRegister) e2;

          // Two registers sort by compareSignalNames, two bitfields sort by offset in descending
          // order, and any mixed or non-register pair compares as equal.
          if (!reg1.isBitField() && !reg2.isBitField()) {
            // sort registers by name
            String reg1Name = reg1.getName();
            String reg2Name = reg2.getName();
            return ComparatorHelpers.compareSignalNames(reg1Name, reg2Name);
          } else if (reg1.isBitField() && reg2.isBitField()) {
            // sort bitfields by offset
            return reg2.getOffset() - reg1.getOffset();
          }
        }
        return 0;
      }
    });

    registeresTV.setAutoExpandLevel(1);
    registeresTV.getTree().setLinesVisible(true);
    registeresTV.getTree().setHeaderVisible(true);
    SWTFactoryProxy.INSTANCE.setTestId(registeresTV.getTree(), "registersTable");

    registeresTV.addFilter(new ViewerFilter() {
      @Override
      public boolean select(Viewer viewer, Object parentElement, Object element) {
        // Hides only unconfigured registers, and only while the checkbox is checked; groups and
        // other elements always pass. An element must pass both filters to be shown.
        if (showChangedValueCheckbox.getSelection() && element instanceof IRegister) {
          return ((IRegister) element).isConfigured();
        }
        return true;
      }
    });

    registeresTV.addFilter(new ViewerFilter() {
      @Override
      public boolean select(Viewer viewer, Object parentElement, Object element) {
        // Outside the "all" entry, a register is shown only when its parent peripheral string
        // equals the combo text exactly.
        String selPeriphName = UtilsText.safeString(comboPeripherals.getText());

        if (selPeriphName.equals(ALL_PERIPHERALS)) {
          return true;
        }

        if (element instanceof IRegister) {
          return selPeriphName.equals(((IRegister) element).getParentPeripheral());
        }

        return true; // in case not an instance of IRegister - display element

      }
    });

    final GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
    registeresTV.getTree().setLayoutData(layoutData);

    // Columns are created after the viewer is configured and before setInput, so the first fill
    // already renders into them.
    createColumns();

    // Enables the tooltips that the column label providers return from getToolTipText.
    SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(registeresTV);

    setInput();

    registeresTV.expandToLevel(1);
  }

  /**
  * Set width of the combo based on the width of its items
  *
  * @param combo
  * @param items
  * null is interpreted as empty array
  */
  private static void setComboWidth(@NonNull Combo combo, String @Nullable [] items) {
    // The width starts at the minimum (60 px on desktop Windows, 120 px otherwise) and grows to
    // the widest item, capped at 200 px. For example, on Windows items measuring 40 and 90 px give
    // 90, and an item measuring 250 px gives 200 and ends the loop.
    int minWidth = (OSDetect.isWindows() && !Rap.isActive()) ? 60 : 120;
    int maxWidth = 200;

    int width = minWidth;
    GC gc = new GC(combo.getDisplay());
    try {
      int w;
      if (items != null) {
        for (String item : items) {
          w = Math.max(minWidth, gc.stringExtent(item + "").x);
          w = Math.min(maxWidth, w);
          if (w > width) {
            width = w;
          }
          if (width >= maxWidth) {
            break;
          }
        }
      }
    } finally {
      // The GC holds a native resource, so it is released in finally even if measuring throws.
      gc.dispose();
    }
    // Uses the same width as both the hint and the minimum size so the grid layout neither shrinks
    // nor widens the combo; laying out the parent applies it at once.
    GridDataFactory.swtDefaults().hint(width, SWT.DEFAULT).minSize(width, SWT.DEFAULT).applyTo(combo);
    combo.getParent().layout();
  }

  /**
  * Refresh elements in peripherals combo and assign it to the registers viewer.
  *
  */
  private void setInput() {
    // all peripherals list
    String[] actualItems = comboPeripherals.getItems();
    String[] dataProviderItems = dataProvider.getPeripherals().toArray(new String[0]);

    // When the provider returns no peripherals, the combo keeps its previous items and selection.
    if (!Arrays.equals(actualItems, dataProviderItems) && dataProviderItems.length >= 1) {
      // set peripherals combo
      String comboSelectionText = UtilsText.safeString(comboPeripherals.getText());

      // newItems = { ALL, ...dataProviderItems }
      String[] newItems = Stream
      .concat(Arrays.stream(new String[] { ALL_PERIPHERALS }), Arrays.stream(dataProviderItems))
      .toArray(String[]::new);

      comboPeripherals.setItems(newItems);
      // Restores the earlier selection by its text. If the previously selected peripheral is gone,
      // indexOf returns -1, which becomes 0, the "all" entry.
      int comboSelection = comboPeripherals.indexOf(comboSelectionText);
      comboSelection = Math.max(comboSelection, 0); // -1 means not found -> force to ALL
      comboPeripherals.select(comboSelection); // restore remembered selection

      setComboWidth(comboPeripherals, newItems);
    }

    // get old registers and clear them
    Collection<IRegister> registers = null;
    // The first call creates a list and makes it the viewer input; later calls reuse that same
    // list, clearing and refilling it, so the input object never changes and a refresh is enough.
    Object currentInput = viewer.getInput();
    if (currentInput instanceof Collection) {
      @SuppressWarnings("unchecked")
      Collection<IRegister> oldRegisters = (Collection<IRegister>) currentInput;
      registers = oldRegisters;
    } else {
      registers = new ArrayList<>();
      viewer.setInput(registers); // only called once
    }

    // add new registers into cleared collection
    registers.clear();
    registers.addAll(dataProvider.getRegisters());

    // The refresh reapplies both filters and the comparator to the refilled list.
    viewer.refresh();
  }

  private void createColumns() {
    /** Colors configured registers and highlights changed ones */
    class RegistersColumnLabelProvider extends ColumnLabelProvider {
      @Override
      public Color getForeground(Object element) {
        Display display = Display.getCurrent();
        if (display == null) {
          return null;
        }
        if ((element instanceof IRegister && ((IRegister) element).isConfigured())
        || element instanceof IRegistersGroup) {
          return display.getSystemColor(SWT.COLOR_BLACK);
        }
        return display.getSystemColor(SWT.COLOR_DARK_GRAY);
      }

      @Override
      public Color getBackground(Object element) {
        Display display = Display.getCurrent();
        if (display != null && element instanceof IRegister
        && ((IRegister) element).isChangedFromPreviousState()) {
          return ToolsColors.SwToolsColors.HIGHTLIGHT_CHANGE_BG.getColor();
        }
        return super.getBackground(element);
      }
    }

    // Removes any existing columns so that calling this again does not add duplicates; on the
    // first call there are none.
    for (TreeColumn column : viewer.getTree().getColumns()) {
      column.dispose();
    }

    final TreeViewerColumn columnNames = new TreeViewerColumn(viewer, SWT.NONE);
    // Index 0 forms this column's storage key; the other two columns use 1 and 2.
    setWidthRegisterWidthListener(columnNames, 0, DEFAULT_COLUMN_NAME_WIDTH);
    columnNames.getColumn().setMoveable(true);
    columnNames.getColumn().setText(Messages.get().RegistersView_ColumnRegName);
    columnNames.setLabelProvider(new RegistersColumnLabelProvider() {
      @Override
      public String getToolTipText(Object element) {
        if (element instanceof IRegister) {
          String description = ((IRegister) element).getDescription();
          if (UtilsText.isEmpty(description)) {
            // Returning null for an empty description means no tooltip is shown.
            return null;
          }
          return description;
        }
        return null;
      }

      @Override
      public String getText(Object element) {
        if (element instanceof IRegister) {
          return ((IRegister) element).getName();
        } else if (element instanceof IRegistersGroup) {
          return ((IRegistersGroup) element).getName();
        }
        return "";
      }
    });

    final TreeViewerColumn columnInit = new TreeViewerColumn(viewer, SWT.NONE);
    setWidthRegisterWidthListener(columnInit, 1, DEFAULT_COLUMN_WIDTH);
    columnInit.getColumn().setMoveable(true);
    columnInit.getColumn().setText(Messages.get().RegistersView_ColumnSetValue);
    columnInit.setLabelProvider(new RegistersColumnLabelProvider() {
      @Override
      public String getText(Object element) {
        if (element instanceof IRegister) {
          IRegister reg = (IRegister) element;
          return reg.getSetValue();
        }
        return "";
      }

      @Override
      public String getToolTipText(Object element) {
        if (element instanceof IRegister) {
          String description = ((IRegister) element).getValueDescription();
          if (UtilsText.isEmpty(description)) {
            return null;
          }
          return description;
        }
        return null;
      }
    });

    final TreeViewerColumn columnAfterReset = new TreeViewerColumn(viewer, SWT.NONE);
    setWidthRegisterWidthListener(columnAfterReset, 2, DEFAULT_COLUMN_WIDTH);
    columnAfterReset.getColumn().setMoveable(true);
    columnAfterReset.getColumn().setText(Messages.get().RegistersView_ColumnResetValue);
    columnAfterReset.setLabelProvider(new RegistersColumnLabelProvider() {
      @Override
      public String getToolTipText(Object element) {
        if (element instanceof IRegister) {
          String description = ((IRegister) element).getResetDescription();
          if (UtilsText.isEmpty(description)) {
            return null;
          }
          return description;
        }
        return null;
      }

      @Override
      public String getText(Object element) {
        if (element instanceof IRegister) {
          IRegister reg = (IRegister) element;
          return reg.getResetValue();
        }
        return "";
      }
    });
  }

  private void setWidthRegisterWidthListener(@NonNull TreeViewerColumn columnViewer, final int colId,
  int colDefWidth) {
    final TreeColumn column = columnViewer.getColumn();

    // Uses the saved width for this index, or the given default when none is stored. The resize
    // listener is added after this call, so applying the initial width does not store a value.
    column.setWidth(storageHelper.loadInt(WIDTHS_ID + colId, colDefWidth));

    column.addListener(SWT.Resize, new Listener() {
      @Override
      public void handleEvent(Event event) {
        // Saves on every resize, so the latest width a user drags to is the one restored next
        // time.
        storageHelper.saveInt(WIDTHS_ID + colId, column.getWidth());
      }
    });
  }

  /*
  * (non-Javadoc)
  *
  * @see com.ralvelor.swtools.utils.registers.IRegistersChangeListener#registersChanged()
  */
  @Override
  public void registersChanged() {
    // Once the combo is disposed, change notifications are ignored instead of touching dead
    // widgets.
    if (!comboPeripherals.isDisposed()) {
      setInput();
    }
  }

  /**
  * Clear data stored in viewer input collection.
  */
  public void dispose() {
    // Only empties the shared input collection; the widgets themselves are not disposed here.
    Object currentInput = viewer.getInput();
    if (currentInput instanceof Collection) {
      @SuppressWarnings("unchecked")
      Collection<IRegister> input = (Collection<IRegister>) currentInput;
      input.clear();
    }
  }
}
