/*
 * Shows the controller's groups and rows in a Nebula grid tree and keeps the grid's selection in
 * step with the controller in both directions. User selections go to the controller with the
 * viewer as originator. Controller events come back through listeners that refresh, rebuild or
 * reselect, and selection events the viewer caused itself are skipped. Multi-selections are
 * narrowed to one row or one group, and clipboard keys, delete, and drag-and-drop are delegated to
 * DnDSupport.
 */
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class DCDxWindow {

    /**
     * Number of levels the viewer expands by itself when input is set; rebuildTree undoes this
     * when the earlier expansion must be kept.
     */
    private static final int AUTO_EXPAND_LEVEL = 3;

    static final Logger LOGGER = LogManager.getLogger(DCDxWindow.class);

    final Grid tree;

    final GridTreeViewer treeViewer;

    /**
     * Listeners added in registerListeners; the dispose listener on the window composite removes
     * each of them from the controller.
     */
    Set<IEventListener> listeners = new HashSet<>();

    final Controller controller = Controller.getInstance();

    private Composite treeComposite;

    public DCDxWindow(final Composite parent) {
        Composite dcdxWindowComp = new Composite(parent, SWT.NONE);
        dcdxWindowComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        FillLayout fillLayout = new FillLayout();
        fillLayout.marginHeight = 0;
        fillLayout.marginWidth = 0;
        dcdxWindowComp.setLayout(fillLayout);

        this.treeComposite = new Composite(dcdxWindowComp, SWT.NONE);

        this.tree = createTree(treeComposite);
        this.treeViewer = createTreeViewer();

         // The last selected element decides the result. A row becomes the controller's selected
         // row; a group clears the row and becomes the selected group; anything else clears both.
         // The setSelection calls here fire this listener again, but with a single element the
         // narrowing checks then pass, so it stops after one more round. Example: [G1, r] narrows
         // to r, and [G1, G2] narrows to G2.
         treeViewer.addSelectionChangedListener(event -> {
            if (event != null) {
                ISelection eventSelection = event.getSelection();
                if (eventSelection instanceof TreeSelection) {
                    List<Object> selections = ((TreeSelection) eventSelection).toList();
                    Object selection = selections.isEmpty() ? null : selections.get(selections.size() - 1);
                    if (selection instanceof Row) {
                        controller.setSelectedRow((Row) selection, treeViewer);
                        //a selection mixing rows and groups is reduced to the last row
                        if(!rowsOnly(selections)) {
                            treeViewer.setSelection(new StructuredSelection(selection));
                        }
                        // The "dcdLastSelectedGroup" data is cleared for row and empty selections
                        // but kept when a group is selected.
                        treeViewer.setData("dcdLastSelectedGroup", null); //$NON-NLS-1$
                    } else if (selection instanceof Group) {
                        controller.setSelectedRow(null, treeViewer);
                        controller.setSelectedGroup((Group) selection, treeViewer);
                        //a selection with more than one item is reduced to the last group
                        if(!groupOnly(selections)) {
                            treeViewer.setSelection(new StructuredSelection(selection));
                        }
                    } else {
                        controller.setSelectedRow(null, treeViewer);
                        controller.setSelectedGroup(null, treeViewer);
                        treeViewer.setData("dcdLastSelectedGroup", null); //$NON-NLS-1$
                    }
                }
            }
        });

        registerListeners();

        dcdxWindowComp.addDisposeListener(e -> listeners.forEach(controller::removeListener));

        this.refreshInput(true);

        DefaultColorSchemeSetter.setDefaultColorScheme(tree);
        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(treeViewer);
        SWTFactoryProxy.INSTANCE.setTestId(tree, "com.ralvelor.swtools.dcdx.dcdxwindow");//$NON-NLS-1$
    }

    /**
     * True when no element is a Group, which includes an empty list.
     */
    public boolean rowsOnly(List<Object> selections) {
        if(CollectionsUtils.getInstancesOf(selections, Group.class).count() == 0) {
            return true;
        }
        return false;

    }

    /**
     * True only for a list of exactly one element that is a Group: [G] gives true, while [G, r]
     * and [G1, G2] give false.
     */
    public boolean groupOnly(List<Object> selections) {
        boolean oneGroup = CollectionsUtils.getInstancesOf(selections, Group.class).count() == 1;
        boolean oneItem = CollectionsUtils.getInstancesOf(selections, Object.class).count() == 1;
        if(oneItem && oneGroup) {
            return true;
        }
        return false;
    }

    private void registerListeners() {
        //disable dnd support during tests
        if (!SWToolsProperties.isTestOn()) {
            // Drag and drop is left off when SWToolsProperties reports test mode.
            this.registerDragAndDropListeners();
        }

        registerKeyListeners();

        // Four listeners, keyed 8, 2, 4 and 1. They refresh a single element (or the whole tree
        // when the event object is null), rebuild while keeping the expansion, rebuild fully
        // expanded, and mirror the controller's selection.
        IEventListener modifyListener = event -> refreshElement(event.object);
        IEventListener listener = event -> refreshInput(false);
        IEventListener profileListener = event -> refreshInput(true);
        IEventListener selectionListener = e -> {
            // Events the viewer caused itself are ignored; otherwise each selection made in the
            // tree would be written back into it again.
            if (e.originator != treeViewer) {
                updateSelection();
            }
        };

        this.controller.addListener(8, modifyListener);
        listeners.add(modifyListener);

        this.controller.addListener(2, listener);
        listeners.add(listener);

        this.controller.addListener(4, profileListener);
        listeners.add(profileListener);

        this.controller.addListener(1, selectionListener);
        listeners.add(selectionListener);

    }

    private void registerKeyListeners() {

        tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent e) {
                // Uses exact equality, so Ctrl+C matches but Ctrl+Shift+C does not. keyCode is
                // lower-cased so that letter case does not matter.
                if (e.stateMask == SWT.MOD1) {
                    int keyCode = Character.toLowerCase(e.keyCode);
                    switch (keyCode) {
                        case 'c':
                            DnDSupport.copyToClipboard(tree, false);
                            break;
                        case 'v':
                            DnDSupport.pasteFromClipboard(tree);
                            break;
                        case 'x':
                            DnDSupport.copyToClipboard(tree, true);
                            break;
                        default:
                            // nothing to do
                    }
                } else if (e.keyCode == SWT.DEL) {
                    // Delete is handled with no modifier check.
                    DnDSupport.deleteItem(tree);
                }
            }
        });
    }

    /**
     * Columns have to exist before setFirstColumnExpandable runs, since it throws when none were
     * created.
     */
    private GridTreeViewer createTreeViewer() {
        GridTreeViewer mainTreeViewer = new GridTreeViewer(tree);
        mainTreeViewer.setContentProvider(createTreeContentProvider());
        mainTreeViewer.setLabelProvider(new LabelProvider());
        mainTreeViewer.setAutoExpandLevel(AUTO_EXPAND_LEVEL);

        ColumnCreatorHelper.createColumns(mainTreeViewer, treeComposite);
        setFirstColumnExpandable(mainTreeViewer);

        return mainTreeViewer;
    }

    private static void setFirstColumnExpandable(GridTreeViewer mainTreeViewer) {
        // only set on not RAP
        if (!Rap.isActive()) {
            GridColumn[] columns = mainTreeViewer.getGrid().getColumns();
            if (columns.length < 1) {
                throw new IllegalArgumentException("Columns are not created!"); //$NON-NLS-1$
            }
            final int fstColumnIndex = 0;
            GridColumn fstColumn = columns[fstColumnIndex];
            // Makes the first column draw the tree's expand and collapse toggles; this is skipped
            // under RAP.
            fstColumn.setTree(true);
        }
    }

    private static ITreeContentProvider createTreeContentProvider() {
        // Groups are the roots taken from the RowInput, and rows are their children. getParent
        // lets the viewer find a row's group when it reveals or expands that row.
        return new ITreeContentProvider() {

            @Override
            public boolean hasChildren(final Object element) {
                if (element instanceof Group) {
                    return !((Group) element).getRows().isEmpty();
                }
                return false;
            }

            @Override
            public void dispose() {
                // nothing to dispose
            }

            @Override
            public void inputChanged(final Viewer viewer, @Nullable final Object oldInput,
                    @Nullable final Object newInput) {
            }

            @Override
            public @Nullable Object getParent(final Object element) {
                if (element instanceof Row) {
                    return ((Row) element).getParentGroup();
                }
                return null;
            }

            @Override
            public Object[] getElements(final Object inputElement) {
                // The input must be a RowInput, as set from controller.getRowInput() in
                // rebuildTree; any other input throws ClassCastException.
                return ((RowInput) inputElement).getGroups().toArray();
            }

            @Override
            public Object[] getChildren(final Object parentElement) {
                if (parentElement instanceof Group) {
                    return ((Group) parentElement).getRows().toArray();
                }
                return new Object[0];
            }

        };
    }

    private static Grid createTree(final Composite parent) {
        // SWT.MULTI allows multi-selection, which the viewer's selection listener then narrows to
        // one element.
        int style = SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL;
        Grid tree = new Grid(parent, style);
        tree.setLinesVisible(true);
        tree.setHeaderVisible(true);

        // tree lines are hidden unless RAP is active
        if (!Rap.isActive()) {
            tree.setTreeLinesVisible(false);
        }
        return tree;
    }

    private void registerDragAndDropListeners() {
        Transfer[] types = new Transfer[] { TextTransfer.getInstance() };

       // Only move is allowed, with plain text as the transfer type.
       final int operations = DND.DROP_MOVE;

        DragSource source = new DragSource(this.tree, operations);
        source.setTransfer(types);
        source.addDragListener(DnDSupport.createDragListener(this.tree));

        DropTarget target = new DropTarget(this.tree, operations);
        target.setTransfer(types);
        target.addDropListener(DnDSupport.createDropListener(this.tree));
    }

    private void refreshInput(boolean expandAll) {
        Grid grid = this.treeViewer.getGrid();
        if (!grid.isDisposed()) {
            // Hands the rebuild to UIJobHelper with the grid's display; a disposed grid is
            // skipped.
            UIJobHelper.runNowOrInJob(() -> {
                rebuildTree(expandAll);
            }, "DCD - rebuild tree", grid.getDisplay()); //$NON-NLS-1$
        }
    }

    private void refreshElement(@Nullable Object object) {
        if (object != null) {
            this.treeViewer.refresh(object);
        } else {
            this.treeViewer.refresh();
        }
    }

    private void rebuildTree(final boolean expandAll) {
        final Grid grid = this.treeViewer.getGrid();
        if (!grid.isDisposed()) {
            // Redraw is off during the rebuild so the intermediate collapse and re-expand are not
            // painted.
            grid.setRedraw(false);

            // The expanded elements are read before setInput, which replaces the tree contents.
            Object[] expandedElements = this.treeViewer.getExpandedElements();
            this.treeViewer.setInput(this.controller.getRowInput());
            // With expandAll, the automatic expansion from setInput is kept as it is. Otherwise
            // collapseAll undoes it, the earlier expansion is restored, and the first selected
            // element is expanded and selected again.
            if (!expandAll) {
                ITreeSelection selection = this.treeViewer.getStructuredSelection();
                this.treeViewer.collapseAll();
                this.treeViewer.setExpandedElements(expandedElements);
                if (selection != null && selection.getFirstElement() != null) {
                    this.treeViewer.setExpandedState(selection.getFirstElement(), true);
                    this.treeViewer.setSelection(selection);
                }
            }
            grid.setRedraw(true);
            this.treeViewer.refresh();
        }
    }

    public void setFocus() {
        tree.setFocus();
    }

    public Shell getShell() {
        return tree.getShell();
    }

    public Grid getTree() {
        return this.tree;
    }

    /**
     * Returns the data of the first selected item, or null when nothing is selected; the selection
     * listener uses the last element instead.
     */
    public @Nullable Object getSelection() {
        GridItem[] treeItem = tree.getSelection();
        Object selection = null;
        if (treeItem.length > 0) {
            selection = treeItem[0].getData();
        }
        return selection;
    }

    /**
     * Mirrors the controller's selection into the viewer. A row with its group uses a group-to-row
     * TreePath, a lone row or group uses a plain selection, and nothing selected clears the
     * viewer. Reveal is true so the item is scrolled into view.
     */
    private void updateSelection() {
        Row selectedRow = controller.getSelectedRow();
        Group selectedGroup = controller.getSelectedGroup();

        if (selectedRow == null) {
            if (selectedGroup != null) {
                treeViewer.setSelection(new StructuredSelection(selectedGroup), true);
            } else {
                treeViewer.setSelection(null);
            }
        } else {
            if (selectedGroup != null) {
                treeViewer.setSelection(new TreeSelection(new TreePath(
                        new Object[] { selectedGroup, selectedRow })), true);
            } else {
                treeViewer.setSelection(new StructuredSelection(selectedRow), true);
            }
        }
    }

    public void colapseTreeItems() {
        this.treeViewer.collapseAll();
    }

    public void expandTreeItems() {
        this.treeViewer.expandAll();
    }
}
