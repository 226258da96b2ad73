/*
 * Shows a three-column tree of peripherals and the clock signals they consume, with each signal's
 * current frequency read from the active configuration. refreshInput takes the root objects from
 * the MCU's peripheral component file, and the content provider expands each root one level into
 * its signals. The column label providers resolve each signal ID to a clock element through the
 * GuiController singleton. Two controller listeners keep the view current: one rebuilds the input
 * and one only relabels. Both are removed when the tree is disposed, and selecting an InputSignal
 * row passes its ID to the controller as the selected element.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.clock.modules.InputSignal;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponent;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.expert.clock.modules.PeripheralInstance;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * This class is responsible for displaying the peripherals connected to the clocks, showing which node consumes
 * which clock and at which frequency.
 */
public class ModuleClocksWindow {
    /**
     * Constant reflecting the expanding level of <b>tree</b>.
     */
    private static final int AUTO_EXPAND_LEVEL = 3;

    /**
     * A coefficient that influences the column width in GUI.
     */
    private static final double COLUMN_WIDTH_COEFFICIENT = 1.25;

    /**
     * The logger object of this class.
     */
    @NonNull
    static final Logger LOGGER = LogManager.getLogger(ModuleClocksWindow.class);

    /**
     * A regular tree for all peripheral columns displayed.
     */
    @NonNull
    final Tree tree;

    /**
     * viewer for the tree.
     */
    @NonNull
    final TreeViewer treeViewer;

    /**
     * Listeners from the {@link #registerListeners()} method cached so they can be unregistered when the GUI is terminated.
     */
    @NonNull
    Set<@NonNull IEventListener> listeners = new HashSet<>();

    /**
     * The default constructor for this class.
     *
     * @param parent the parent composite
     */
    public ModuleClocksWindow(@NonNull Composite parent) {
        // The parent is filled by the single tree, with no vertical margin.
        final FillLayout layout = new FillLayout();
        layout.marginHeight = 0;
        parent.setLayout(layout);
        // The tree must exist before the viewer, which wraps it. refreshInput must run after
        // treeViewer is assigned because it sets the viewer's input.
        tree = createPeripheralTree(parent);
        treeViewer = createPeripheralsTreeViewer();
        // registerListeners attaches its dispose hook to the tree, so it also needs the tree to
        // exist.
        registerListeners();
        // populate the initial tree content and pack the columns
        refreshInput();
        // HTML tooltips are needed because createToolTip returns markup with line-break and bold
        // tags.
        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(treeViewer);
        SWTFactoryProxy.INSTANCE.setTestId(tree, "moduleClocksTable");
    }

    /**
     * Register all needed listeners to this window to refresh the view when necessary.
     */
    private void registerListeners() {
        // Event code 64 triggers a full reload, so the peripheral list is read again from the MCU.
        // The columns are then re-fitted because new text can change their packed widths.
        IEventListener reloadListener = event -> {
            refreshInput();
            refreshColumnLayout();
        };
        GuiController.getInstance().addListener(64, reloadListener);
        // Event code 34 only re-runs the label providers over the existing elements, which reads
        // frequency values from the active configuration again without rebuilding the element
        // list.
        IEventListener refreshListener = event -> {
            treeViewer.refresh();
            refreshColumnLayout();
        };
        GuiController.getInstance().addListener(34, refreshListener);
        // The dispose hook reads the set only when the tree is disposed, so the two listeners
        // added below are still removed by it.
        tree.addDisposeListener(event -> {
            listeners.forEach(x -> GuiController.getInstance().removeModelListener(x));
        });
        listeners.add(reloadListener);
        listeners.add(refreshListener);
    }

    /**
     * Creates the tree viewer and sets the columns of the tree.
     *
     * @return treeViewer
     */
    private @NonNull TreeViewer createPeripheralsTreeViewer() {
        // The auto-expand level is applied each time setInput is called, so after a reload the
        // roots appear with their signal children already open.
        final TreeViewer periphsTreeViewer = new TreeViewer(tree);
        periphsTreeViewer.setContentProvider(createTreeContentProvider());
        // The per-column label providers set in createColumns supply the cell text.
        periphsTreeViewer.setLabelProvider(new LabelProvider());
        createColumns(periphsTreeViewer);
        periphsTreeViewer.setAutoExpandLevel(AUTO_EXPAND_LEVEL);
        return periphsTreeViewer;
    }

    /**
     * Generate tree columns.
     *
     * @param periphsTreeViewer the tree viewer to add the columns to.
     */
    private static void createColumns(final TreeViewer periphsTreeViewer) {
        final TreeViewerColumn peripheralColumn = new TreeViewerColumn(periphsTreeViewer, SWT.NONE);
        peripheralColumn.getColumn().setText(Messages.get().ModuleClocksWindow_PeripheralColumn);
        peripheralColumn.setLabelProvider(new CellLabelProvider() {

            @Override
            public void update(ViewerCell cell) {
                Object element = cell.getElement();
                // InputSignal rows show their description, PeripheralInstance rows their name and
                // legacy inputs their signal ID. Any other element, such as a PeripheralComponent
                // root, falls back to toString.
                if (element instanceof InputSignal) {
                    cell.setText(((InputSignal)element).getDescription());
                } else if (element instanceof PeripheralInstance) {
                    cell.setText(((PeripheralInstance)element).getName());
                } else if (element instanceof PeripheralInstance.Input) {
                    cell.setText(((PeripheralInstance.Input)element).getSignal());
                } else {
                    cell.setText(element.toString());
                }
            }

            @Override
            public String getToolTipText(Object element) {
                return createToolTip(element);
            }

        });
        final TreeViewerColumn consumerColumn = new TreeViewerColumn(periphsTreeViewer, SWT.NONE);
        consumerColumn.getColumn().setText(Messages.get().ModuleClocksWindow_ConsumedClocksColumn);
        consumerColumn.setLabelProvider(new CellLabelProvider() {

            @Override
            public void update(ViewerCell cell) {
                Object element = cell.getElement();
                // Only signal rows show the consumed clock ID; peripheral rows stay empty in this
                // column.
                if (element instanceof InputSignal) {
                    cell.setText(((InputSignal)element).getSignal());
                } else if (element instanceof PeripheralInstance.Input) {
                    cell.setText(((PeripheralInstance.Input)element).getSignal());
                } else {
                    cell.setText(""); //$NON-NLS-1$
                }
            }

            @Override
            public String getToolTipText(Object element) {
                return createToolTip(element);
            }
        });
        final TreeViewerColumn freqColumn = new TreeViewerColumn(periphsTreeViewer, SWT.NONE);
        freqColumn.getColumn().setText(Messages.get().ModuleClocksWindow_ColumnFrequency);
        freqColumn.setLabelProvider(new CellLabelProvider() {

            @Override
            public void update(ViewerCell cell) {
                Object element = cell.getElement();
                if (element instanceof InputSignal) {
                    // Both kinds of signal row go through updateFrequency, keyed by the signal ID.
                    updateFrequency(cell, ((InputSignal)element).getSignal());
                } else if (element instanceof PeripheralInstance.Input) {
                    updateFrequency(cell, ((PeripheralInstance.Input)element).getSignal());
                } else {
                    cell.setText(""); //$NON-NLS-1$
                }
            }

            @Override
            public String getToolTipText(Object element) {
                // If the signal ID maps to a clock element and the active configuration holds a
                // Frequency for its output frequency setting, the tooltip shows that value's exact
                // string. In every other case, including peripheral rows, it falls back to
                // createToolTip.
                String elementID = "";
                if (element instanceof InputSignal) {
                    elementID = ((InputSignal)element).getSignal();
                } else if (element instanceof PeripheralInstance.Input) {
                    elementID = ((PeripheralInstance.Input)element).getSignal();
                }
                GuiController controller = GuiController.getInstance();
                IClockElement clockElement = controller.getClockElementById(elementID);
                IClocksConfig activeConfig = controller.getProfile().getActiveConfig();
                if (clockElement != null && activeConfig != null) {
                    Object value = activeConfig.getSettingsConfig().getSettingValue(clockElement.getOutputFrequencySetting()).getValue();
                    if (value instanceof Frequency) {
                        return ((Frequency)value).toExactString();
                    }
                }
                return createToolTip(element);
            }

            // Looks up the clock element whose ID equals the signal and shows the UI text of its
            // output frequency setting in the active configuration. If the element or the
            // configuration is missing, the cell is left as it was.
            private void updateFrequency(@NonNull ViewerCell cell, @NonNull String input) {
                GuiController controller = GuiController.getInstance();
                IClockElement clockElement = controller.getClockElementById(input);
                IClocksConfig activeConfig = controller.getProfile().getActiveConfig();
                if (clockElement != null && activeConfig != null) {
                    SettingValue settingValue = activeConfig.getSettingsConfig().getSettingValue(clockElement.getOutputFrequencySetting());
                    cell.setText(settingValue.getUiValue());
                    if (settingValue.isN_A()) {
                        cell.setForeground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG")); //$NON-NLS-1$
                    } else {
                        // The default colour must be restored because a value can leave the N/A
                        // state; without this, the grey set on an earlier update would remain.
                        cell.setForeground(null);
                    }
                }
            }
        });
    }

    /**
     * Creates the content provider for the tree.
     *
     * @return treeContentProvider (content provider for the tree)
     */
    private static @NonNull ITreeContentProvider createTreeContentProvider() {
        // The entries of the input array are the roots. PeripheralComponent roots expand into
        // their input signals and legacy PeripheralInstance roots into their inputs; every other
        // element is a leaf. hasChildren and getChildren test the same two types, so they agree.
        final ITreeContentProvider treeContentProvider = new ITreeContentProvider() {

            @Override
            public boolean hasChildren(Object element) {
                if (element instanceof PeripheralComponent) {
                    return !((PeripheralComponent)element).getInputSignals().isEmpty();
                } else if (element instanceof PeripheralInstance) {
                    return !((PeripheralInstance)element).getInputs().isEmpty();
                }
                return false;
            }

            @Override
            public Object getParent(Object element) {
                // No parent is tracked; elements are reached only from the roots downward.
                return null;
            }

            @Override
            public Object[] getElements(Object inputElement) {
                // Requires the input to be an Object[], as refreshInput always sets it; any other
                // input would throw ClassCastException here.
                return (Object[])inputElement;
            }

            @Override
            public Object[] getChildren(Object parentElement) {
                if (parentElement instanceof PeripheralComponent) {
                    return ((PeripheralComponent)parentElement).getInputSignals().toArray();
                } else if (parentElement instanceof PeripheralInstance) {
                    return ((PeripheralInstance)parentElement).getInputs().toArray();
                }
                return new Object[] {};
            }

            @Override
            public void dispose() {
            }

            @Override
            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            }
        };
        return treeContentProvider;
    }

    /**
     * Creates and initialize the tree.
     *
     * @param parent parent composite containing the tree
     * @return the tree itself
     */
    private static @NonNull Tree createPeripheralTree(Composite parent) {
        // SWT.SINGLE allows only one selected row, so the selection listener deals with one item
        // at a time.
        final Tree periphsTree = new Tree(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        periphsTree.setLinesVisible(true);
        periphsTree.setHeaderVisible(true);
        periphsTree.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // A selection event without an item is ignored.
                if (e.item == null) {
                    return;
                }
                Object item = e.item.getData();
                // Only InputSignal rows are forwarded, with this tree as originator; peripheral
                // rows and legacy inputs change nothing in the controller.
                if (item instanceof InputSignal) {
                    GuiController.getInstance().setSelectedElement(((InputSignal)item).getSignal(), periphsTree);
                }
            }
        });
        return periphsTree;
    }

    /**
     * Refresh the input to reset all settings.
     */
    void refreshInput() {
        // Legacy component files appear as PeripheralInstance roots with Input children. Other
        // files appear as PeripheralComponent roots with InputSignal children, and the label and
        // content providers handle both shapes.
        IMcu mcu = GuiController.getInstance().getProfile().getMcu();
        PeripheralComponentFile componentFile = mcu.getPeripheralComponentFile();
        if (componentFile.isLegacy()) {
            treeViewer.setInput(componentFile.getPeriphInstances().toArray());
        } else {
            List<@NonNull PeripheralComponent> peripherals = componentFile.getPeriphComponents();
            treeViewer.setInput(peripherals.toArray());
        }
        // Packing sizes each column to its new content. Unlike refreshColumnLayout, it does not
        // fit the columns to the tree width.
        for (final TreeColumn column : tree.getColumns()) {
            column.pack();
        }
    }

    /**
     * create tool tip for tree instance
     *
     * @param element the element to create the tooltip for
     * @return generated tool tip text (can be null)
     */
    static @Nullable String createToolTip(@Nullable Object element) {
        // A PeripheralInstance yields its name. A PeripheralComponent yields one block per input
        // signal: the bold signal ID, a line break, then a bold description label and the
        // description. Blocks are joined by two line breaks.
        final StringJoiner tooltipJoiner = new StringJoiner("<br/><br/>"); //$NON-NLS-1$
        if (element instanceof PeripheralInstance) {
            tooltipJoiner.add(((PeripheralInstance)element).getName());
        } else if (element instanceof PeripheralComponent) {
            ((PeripheralComponent)element).getInputSignals().forEach(x -> {
                tooltipJoiner.add(UtilsText.htmlB(x.getSignal()) + "<br/>" + UtilsText.htmlB(Messages.get().ModuleClocksWindow_Description) + x.getDescription()); //$NON-NLS-1$
            });
        }
        // An empty result becomes null, for example for signal rows, a component without input
        // signals or an instance with an empty name, so no tooltip is shown.
        return tooltipJoiner.toString().isEmpty() ? null : tooltipJoiner.toString();
    }

    /**
     * Sets windows focus.
     */
    public void setFocus() {
        tree.setFocus();
    }

    /**
     * Resizes the columns to their packed widths; if they fit, they are widened, otherwise the too wide columns
     * share the space left by the narrow ones.
     */
    void refreshColumnLayout() {
        int columnCount = tree.getColumnCount();
        int maxWidth = tree.getSize().x;
        int[] columnWidths = new int[columnCount];
        // equalLimit is each column's share of the width if split evenly; for example, a width of
        // 600 with three columns gives 200.
        int equalLimit = maxWidth / columnCount;
        int sumWidth = 0;
        for (int i = 0; i < columnCount; ++i) {
            TreeColumn column = tree.getColumn(i);
            column.pack();
            columnWidths[i] = column.getWidth();
            sumWidth += column.getWidth();
        }
        // Example at width 600 with packed widths 100, 150 and 200 (sum 450): 450 * 1.25 = 562.5 <
        // 600, so the multiplier is 1.25, giving 125, 187 and 250. With a sum of 500, 625 is not
        // below 600, so the columns keep their packed widths.
        if (sumWidth < maxWidth) {
            double multiplier = 1;
            if (sumWidth * COLUMN_WIDTH_COEFFICIENT < maxWidth) {
                multiplier = COLUMN_WIDTH_COEFFICIENT;
            }
            for (int i = 0; i < columnCount; ++i) {
                tree.getColumn(i).setWidth((int)(columnWidths[i] * multiplier));
            }
            return;
        }
        // Reached when the packed sum is at least the width. Narrow columns keep their packed
        // width and give their unused share to the wide ones. Example at width 600 with 100, 300
        // and 400: equalLimit is 200 and extraSpace is 100, so each of the two wide columns
        // becomes 200 + 50 = 250, totalling 600.
        int extraSpace = 0;
        int tooBigColumns = 0;
        for (int i = 0; i < columnCount; ++i) {
            if (columnWidths[i] <= equalLimit) {
                extraSpace += equalLimit - columnWidths[i];
            } else {
                ++tooBigColumns;
            }
        }
        // The guard avoids a division by zero when no column exceeds equalLimit, in which case no
        // width is changed. Integer division drops the remainder, so a few pixels can stay unused.
        final int extraSpacePerBigColumns = extraSpace / (tooBigColumns != 0 ? tooBigColumns : 1);
        for (int i = 0; i < columnCount; ++i) {
            if (columnWidths[i] > equalLimit) {
                columnWidths[i] = equalLimit + extraSpacePerBigColumns;
            }
            tree.getColumn(i).setWidth(columnWidths[i]);
        }
    }
}
