package com.ralvelor.swtools.tee.gui;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.controller.TeeProblemResolveProvider;
import com.ralvelor.swtools.tee.gui.widgets.CompositeWithHeader;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.ITeeProblemResolution;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Stream;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.nebula.jface.gridviewer.GridColumnLayout;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;

public final class TeeTables {

    /**
     * Id of the context menu manager created for every grid.
     */
    private static final String MENU_LABEL = "#ContextMenu";

    private TeeTables() {
    }

    /**
     * Creates {@link GridTableViewer} with a context menu and (if the {@code useColumnLayout} is requested) column
     * layout. Grid lines are by default set to be visible and HTML is enabled for tooltips
     * 
     * @param parent
     *            parent UI component
     * @param style
     *            additional viewer style
     * @param useColumnLayout
     *            use support for SWT grid columns resize
     * @return new grid table viewer
     */
    public static GridTableViewer createGridTableViewer(Composite parent, int style, boolean useColumnLayout) {
        BiFunction<Composite, Integer, GridTableViewer> viewerCreator = (compositeLoc, styleLoc) -> new GridTableViewer(
                compositeLoc,
                styleLoc);
        // ArrayContentProvider expects the input to be an array or a collection.
        return createGridViewer(parent, style, useColumnLayout, viewerCreator, GridTableViewer::getGrid,
                ArrayContentProvider.getInstance());
    }

    /**
     * Creates {@link GridTreeViewer} with a context menu and (if the {@code useColumnLayout} is requested) column
     * layout. Grid lines are by default set to be visible, tree lines are hidden and HTML is enabled for tooltips
     * 
     * @param parent
     *            parent UI component
     * @param style
     *            additional viewer style
     * @param useColumnLayout
     *            use support for SWT grid columns resize
     * @return new grid tree viewer
     */
    public static GridTreeViewer createGridTreeViewer(Composite parent, int style, boolean useColumnLayout) {
        BiFunction<Composite, Integer, GridTreeViewer> viewerCreator = (compositeLoc, styleLoc) -> new GridTreeViewer(
                compositeLoc,
                styleLoc);
        // TreeNodeContentProvider expects TreeNode input; context menus unwrap TreeNode values
        // accordingly.
        GridTreeViewer treeViewer = createGridViewer(parent, style, useColumnLayout, viewerCreator,
                GridTreeViewer::getGrid, new TreeNodeContentProvider());
        Grid grid = treeViewer.getGrid();
        SWTFactoryProxy.INSTANCE.setTreeLinesVisible(grid, false);
        return treeViewer;
    }

    private static <T extends ColumnViewer> T createGridViewer(Composite parent, int style, boolean useColumnLayout,
            BiFunction<Composite, Integer, T> viewerCreator, Function<T, Grid> gridProvider,
            IContentProvider contentProvider) {
        Composite gridParent = parent;
        // With column layout the grid gets its own parent composite, so GridColumnLayout controls
        // only this grid's columns.
        if (useColumnLayout) {
            gridParent = new Composite(parent, SWT.NONE);
            gridParent.setLayout(new GridColumnLayout());
            // GridData is set only under a GridLayout parent, since other layouts need other
            // layout data.
            if (parent.getLayout() instanceof GridLayout) {
                gridParent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
            }
        }

        @Nullable
        T result = viewerCreator.apply(gridParent, style | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        assert (result != null);
        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(result);
        result.setContentProvider(contentProvider);

        Grid grid = gridProvider.apply(result);
        // Without column layout the grid is the direct child, so the grid itself takes the layout
        // data.
        if (!useColumnLayout && gridParent.getLayout() instanceof GridLayout) {
            grid.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        }

        grid.setLinesVisible(true);
        grid.setHeaderVisible(true);

        DefaultColorSchemeSetter.setDefaultColorScheme(grid);
        createContextMenu(grid);

        return result;
    }

    /**
     * Has no effect unless the grid's parent uses GridColumnLayout, i.e. the viewer was created
     * with useColumnLayout.
     */
    public static void setColumnWeight(Grid grid, GridColumn column, int weight) {
        final ColumnWeightData columnWeightData = new ColumnWeightData(weight);
        Composite composite = grid.getParent();
        if (composite != null) {
            Layout layout = composite.getLayout();
            if (layout instanceof GridColumnLayout) {
                ((GridColumnLayout) layout).setColumnData(column, columnWeightData);
            }
        }
    }

    /**
     * Populates the header with add and delete buttons
     * 
     * @param header
     *            structured viewer header (right side buttons)
     * @param tableViewer
     *            structured viewer to work with for selected items retrieval during delete button state evaluation
     * @param btnAddSelectionListener
     *            structured viewer add button action
     * @param addName
     *            in case there is a dependency on what can be added, put the name here (usefull for tooltip generation)
     * @param btnDelSelectionListener
     *            structured viewer del button action
     * @param delName
     *            in case there is a dependency on what can be deleted, put the name here (usefull for tooltip
     *            generation)
     */
    public static void createCommonHeaderButtons(CompositeWithHeader header, StructuredViewer tableViewer,
            @Nullable SelectionListener btnAddSelectionListener, String addName,
            @Nullable SelectionListener btnDelSelectionListener, String delName) {
        if (btnAddSelectionListener != null) {
            header.createAddButton(
                    MessageFormat.format(Messages.get().MemConfigView_Add_Tooltip, addName),
                    btnAddSelectionListener, null);
        }
        if (btnDelSelectionListener != null) {
            header.createDeleteButton(
                    MessageFormat.format(Messages.get().MemConfigView_Del_Tooltip, delName),
                    btnDelSelectionListener, () -> tableViewer.getStructuredSelection().size() > 0);

        }
        // Keeps the button enabled states in step with every selection change.
        tableViewer.addSelectionChangedListener(e -> header.updateButtonStates());
    }

    /**
     * Adds one action per resolution, and only for the highest level problems of the resource.
     */
    public static void addQuickFixActions(IProblematicConfig resource, IContributionManager manager) {
        List<ITeeGenericProblem> problems =
                TeeController.getInstance().getProfile().getProblems().getHighestLevelProblemsFor(resource);
        for (ITeeGenericProblem problem : problems) {
            for (ITeeProblemResolution resolution : problem.getResolutions()) {
                manager.add(new Action() {
                    public @NonNull String getText() {
                        return resolution.getLabel();
                    }

                    @Override
                    public void run() {
                        TeeProblemResolveProvider.fixProblem(problem, resolution);
                    }
                });
            }
        }
    }

    public static void createContextMenu(Grid grid) {
        MenuManager menuMgr = new MenuManager(MENU_LABEL);
        // The menu is rebuilt on each show, so the actions match the current problems and
        // selection.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(manager -> {
            GridItem[] selection = grid.getSelection();
            // Quick fixes are offered only for a single selected row. Tree rows are unwrapped from
            // their TreeNode first.
            if (selection.length == 1) {
                Object data = selection[0].getData();
                if (data instanceof TreeNode) {
                    data = ((TreeNode) data).getValue();
                }
                if (data instanceof IProblematicConfig) {
                    addQuickFixActions((IProblematicConfig) data, Objects.requireNonNull(manager));
                }
            }
        });
        Menu menu = menuMgr.createContextMenu(grid);
        grid.setMenu(menu);
    }

    public static StructuredSelection createSelectionAfterItemRemoval(int previouslySelectedIndex,
            List<?> remainingItems) {
        return createSelectionAfterItemRemoval(previouslySelectedIndex, remainingItems.size(), remainingItems::get);
    }

    /**
     * Keeps the selected index, clamped to the last remaining item. Example: index 3 with 3 items
     * left selects index 2. No items left, or previous index -1, gives an empty selection.
     */
    public static StructuredSelection createSelectionAfterItemRemoval(int previouslySelectedIndex,
            int remainingItemsCount, IntFunction<?> itemProvider) {
        int newIndex = previouslySelectedIndex;
        if (remainingItemsCount <= previouslySelectedIndex) {
            newIndex = remainingItemsCount - 1;
        }

        if (newIndex >= 0) {
            return new StructuredSelection(itemProvider.apply(newIndex));
        } else {
            return StructuredSelection.EMPTY;
        }
    }

    /**
     * Executes the runnable and keeps the selection index of the grid unchanged
     * 
     * @param gridViewer
     *            grid viewer referring to the grid
     * @param grid
     *            grid that contains the selection
     * @param runnable
     *            actions over the grid, most commonly removing elements
     */
    public static void runPreservingSelectionIndex(ColumnViewer gridViewer, Grid grid, Runnable runnable) {
        // The index is read before the runnable changes the grid. -1 (nothing selected) ends in an
        // empty selection.
        int selectionIdx = grid.getSelectionIndex();
        runnable.run();
        gridViewer.setSelection(createSelectionAfterItemRemoval(selectionIdx, grid.getItemCount(),
                idx -> grid.getItems()[idx].getData()));
    }

    /**
     * Depth-first, each node before its children. Null children are treated as a leaf.
     */
    public static Stream<TreeNode> streamNodeWithChildren(TreeNode node) {
        TreeNode[] children = node.getChildren();
        if (children != null) {
            return Stream.concat(Stream.of(node), Arrays.stream(children).flatMap(TeeTables::streamNodeWithChildren));
        } else {
            return Stream.of(node);
        }
    }
}
