/*
 * Keeps a list of validation problems and tool problems and shows them in a filterable, sortable
 * SWT tree. The list is filled by an initial load, by addProblem/addProblems and by the
 * ValidationEngineFactory listener callbacks. After each change, mergeProblems rebuilds the merged
 * list that the viewer displays, and the view is then refreshed. problemList also serves as the
 * lock for both lists. createPartControl must run first, because every other method reaches the
 * widgets through getViewer, which asserts that a viewer is set. Double-click and the context menu
 * route a selected problem to open and resolve handlers gathered from factories and from the
 * problem itself.
 */
package com.ralvelor.swtools.validation.engine.ui.internal;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tables.AbstractInvertableTableSorter;
import com.ralvelor.swtools.common.ui.utils.tables.TableSortSelectionListener;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.INamedTool;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IGenericProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;
import com.ralvelor.swtools.validation.engine.IProblemResolveProvider;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblemListener;
import com.ralvelor.swtools.validation.engine.IValidationProblemsView;
import com.ralvelor.swtools.validation.engine.ValidationEngineFactory;
import com.ralvelor.swtools.validation.engine.ValidationProblemsUtils;
import com.ralvelor.swtools.validation.engine.internal.DependencyOpenFactory;
import com.ralvelor.swtools.validation.engine.internal.DependencyResolutionFactory;
import com.ralvelor.swtools.validation.engine.internal.IMultiValidationProblem;
import com.ralvelor.swtools.validation.engine.internal.ValidationProblemProxy;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Holds two lists: problemList has the raw problems as received, and mergedProblemList is the same
 * objects with runs of related validation problems folded into proxies; only the second is ever
 * shown.
 */
public class ValidationProblemsTree implements IValidationProblemListener, IValidationProblemsView {
    /**
     * Assigned once, through setViewer in createPartControl; getViewer asserts it, so calling view
     * methods before the control exists fails the assertion.
     */
    @Nullable
    private TreeViewer fViewer;
    @Nullable
    private FilteredTree fFilteredTree;
    /**
     * Besides holding the raw problems, this list is the monitor every method locks before
     * touching either list.
     */
    private ArrayList<IBaseProblem> problemList = new ArrayList<>();
    /**
     * This exact list object is the viewer input, so it is only cleared and refilled in place;
     * assigning a new list would leave the viewer showing the old one.
     */
    ArrayList<IBaseProblem> mergedProblemList = new ArrayList<>();
    static final Logger LOGGER = LogManager.getLogger(ValidationProblemsTree.class);
    /**
     * When true, the pattern filter and isToolAllowedInProblems hide problems whose tool
     * perspective is not active, even outside RAP.
     */
    boolean showOnlyCurrentTool;
    /**
     * Kept in a field so that uninstallListeners can remove the same listener instance that
     * installListeners added.
     */
    private IDoubleClickListener doubleClickListener = (DoubleClickEvent event) -> openProblemOnDoubleClick(event);

    /**
     * Rebuilds mergedProblemList from problemList under the list lock; callers are expected to
     * refresh the viewer afterwards.
     */
    private void mergeProblems() {
        synchronized (problemList) {
            mergedProblemList.clear();
            // Sized for the worst case where every entry is a validation problem.
            ArrayList<IValidationProblem> validationProbs = new ArrayList<>(problemList.size());

            // extract the validation problems from problemlist and keep the other problems unchanged.
            for (IBaseProblem p : problemList) {
                if (p instanceof IValidationProblem) {
                    validationProbs.add((IValidationProblem) p);
                } else {
                    // Non-validation problems are copied unchanged and so come before every
                    // validation entry in the merged list.
                    mergedProblemList.add(p);
                }
            }

            //now merge the problems
            IValidationProblem[] validationProbsArr = validationProbs
                    .toArray(new IValidationProblem[validationProbs.size()]);
            // Each outer pass starts at i, the inner loop advances j while the next item has the
            // identical feature and tool object (compared with ==), and the next pass resumes at j
            // + 1. Only adjacent items merge: for A(f1,t1), B(f1,t1), C(f2,t1), the first pass
            // gives j = 1 and a proxy of A and B, and the second pass has i = j = 2, so C stays
            // single.
            for (int i = 0, j = 0; i < validationProbsArr.length; i = j + 1) {
                //find all items that are with the same feature and tool
                for (j = i; j + 1 < validationProbsArr.length && validationProbsArr[j].getFeature() == validationProbsArr[j + 1].getFeature() && validationProbsArr[j].getTool() == validationProbsArr[j + 1].getTool(); ++j) {
                }
                // A run of one keeps the original problem; a longer run is wrapped in a proxy over
                // the index range i..j inclusive, hence j + 1 as the exclusive end.
                if (j == i) {
                    mergedProblemList.add(validationProbsArr[i]);
                } else {
                    //more than one item with same feature, then merge these items
                    mergedProblemList.add(new ValidationProblemProxy(Arrays.copyOfRange(validationProbsArr, i, j + 1)));
                }
            }
        }
    }

    /**
     * The order matters: the viewer must be set before setInitialInput, which goes through
     * getViewer. Listeners are installed only after the input exists, and the dispose hook then
     * undoes both.
     */
    public Control createPartControl(Composite parent) {
        PatternFilter filter = new ProblemPatternFilter();
        filter.setPattern("org.eclipse.ui.keys.optimization.false");
        filter.setIncludeLeadingWildcard(true);
        FilteredTree filteredTree = new FilteredTree(parent, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL,
                filter, true);
        filteredTree.setInitialText(Messages.get().RegistersView_TypeFilterText);
        TreeViewer viewer = filteredTree.getViewer();
        Tree tree = viewer.getTree();
        assert tree != null;
        SWTFactoryProxy.INSTANCE.setTestId(tree, "ProblemsViewTable");
        tree.setLinesVisible(true); // display the lines that separate the items.
        tree.setHeaderVisible(true);
        createColumns(viewer);
        viewer.setContentProvider(new ProblemContentProvider());

        // enable HTML tooltips for the viewer
        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);

        // Must come before setInitialInput, which reads the viewer through getViewer.
        setViewer(viewer);
        fFilteredTree = filteredTree;
        setInitialInput();
        createPopupMenu(tree);

        installListeners();
        // When the tree is disposed, the engine listener is detached and both lists are emptied,
        // so no later change notification works on a dead widget.
        tree.addListener(SWT.Dispose, e -> treeDisposed());

        return tree;
    }

    /**
     * Called only from the tree's dispose listener; it clears the lists without refreshing because
     * the control is already gone.
     */
    private void treeDisposed() {
        uninstallListeners();
        synchronized (problemList) {
            problemList.clear();
            mergedProblemList.clear();
        }
    }

    // install listeners, etc.
    private void installListeners() {
        // From here on, toolProblemsChanged and validationProblemsChanged are called with
        // replacement collections.
        ValidationEngineFactory.addListener(this);
        getViewer().addDoubleClickListener(doubleClickListener);
    }

    // uninstall the listeners
    private void uninstallListeners() {
        ValidationEngineFactory.removeListener(this);
        getViewer().removeDoubleClickListener(doubleClickListener);
    }

    /**
     * Appends both factory collections to whatever problemList already holds and sets the freshly
     * merged list as input, all under the lock so that no callback interleaves.
     */
    protected void setInitialInput() {
        synchronized (problemList) {
            problemList.addAll(ValidationEngineFactory.getProblemsCollection());
            problemList.addAll(ValidationEngineFactory.getValidationProblemsCollection());
            mergeProblems();
            getViewer().setInput(mergedProblemList);
        }
    }

    /**
     * Describes one tree column: header text, header tooltip, whether the status icon is drawn,
     * and one text function for each problem kind.
     */
    static class ColumnField {
        String label;
        String tooltip;
        /**
         * Used for IValidationProblem rows, including merge proxies, and also by the pattern
         * filter to build the searchable text.
         */
        Function<IValidationProblem, String> providerValidation;
        Function<IGenericProblem, String> providerGeneral;
        boolean showStatusImage;

        public ColumnField(String label, String tooltip, boolean showStatusImage,
                           Function<IValidationProblem, String> providerValidation,
                           Function<IGenericProblem, String> providerGeneral) {
            super();
            this.label = label;
            this.tooltip = tooltip;
            this.providerValidation = providerValidation;
            this.providerGeneral = providerGeneral;
            this.showStatusImage = showStatusImage;
        }

        public ColumnField(String label, String tooltip,
                           Function<IValidationProblem, String> providerValidation,
                           Function<IGenericProblem, String> providerGeneral) {
            this(label, tooltip, false, providerValidation, providerGeneral);
        }
    }

    /**
     * Returns a new array on each call; createColumns and the pattern filter both call it. The
     * array order is the initial column order, and only the first entry, the level column, asks
     * for the status image.
     */
    static ColumnField[] getColumnFields() {
        return new ColumnField[] {
                new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnLabel),
                        UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnLabelTooltip), true,
                        e -> ValidationProblemsUtils.levelToText(e.getProblemLevel()),
                        e -> ValidationProblemsUtils.levelToText(e.getProblemLevel())),
                new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnIssue),
                        UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnIssueTooltip),
                        e -> ValidationProblemsUtils.expandValidationDescription(e),
                        e -> e.getMessage()),
                new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnOrigin),
                        UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnOriginTooltip),
                        e -> e.getDependency().getSource(),
                        e -> e.getSource()

                ),
                new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnTarget),
                        UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnTargetTooltip),
                        e -> {
                            // A proxy groups problems by feature and tool only, so its members can
                            // come from different configurations, and a placeholder is shown
                            // instead of a single configuration name.
                            String configName = e instanceof IMultiValidationProblem ? "[...]" //$NON-NLS-1$
                                    : e.getConfiguration().getConfigurationName();
                            String name = e.getTool().getName() + ": " + configName; //$NON-NLS-1$
                            return name;
                        },
                        e -> ""),
                new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnResource),
                        UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnResourceTooltip),
                        e -> e.getDependency().getResourceId(),
                        e -> e.getResource()

                ),
                new ColumnField(UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnType),
                        UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnTypeTooltip),
                        e -> UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ProblemTypeValidation),
                        e -> UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ProblemTypeTool))

        };
    }

    /**
     * Creates one viewer column for each ColumnField, each with its own label provider and sorter;
     * the first column is treated differently for tooltips, sort direction and the initial sort.
     */
    protected void createColumns(TreeViewer viewer) {
        boolean firstColumn = true;

        for (ColumnField field : getColumnFields()) {
            // Captures whether this iteration is the first column, because the loop variable
            // changes after each pass and the anonymous classes below need the value fixed.
            final boolean firstColumnFinal = firstColumn; // for using inside the ColumnLabelProvider

            TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.NONE);
            column.getColumn().setResizable(true);
            column.getColumn().setMoveable(true);
            column.getColumn().setText(field.label);
            column.getColumn().setToolTipText(field.tooltip);
            // The status column is narrower (100) than the text columns (200).
            column.getColumn().setWidth(field.showStatusImage ? 100 : 200);

            ColumnLabelProvider labelProvider = new ColumnLabelProvider() {
                @SuppressWarnings("null")
                @Override
                public @Nullable String getText(Object element) {
                    // The generic check comes first, so an element that implements both interfaces
                    // is shown with the general provider.
                    if (element instanceof IGenericProblem) {
                        IGenericProblem problem = (IGenericProblem) element;
                        return field.providerGeneral.apply(problem);
                    }
                    if (element instanceof IValidationProblem) {
                        IValidationProblem problem = (IValidationProblem) element;
                        return field.providerValidation.apply(problem);
                    }

                    return super.getText(element);
                }

                @Override
                public @Nullable String getToolTipText(Object element) {
                    // Generic problems use their own tooltip in every column, while validation
                    // problems reuse the column text as tooltip.
                    String tooltip = null;
                    if (element instanceof IGenericProblem) {
                        IGenericProblem problem = (IGenericProblem) element;
                        tooltip = problem.getTooltip();
                    } else if (element instanceof IValidationProblem) {
                        IValidationProblem problem = (IValidationProblem) element;
                        String newTooltip = field.providerValidation.apply(problem);
                        tooltip = newTooltip;
                    }

                    if (element instanceof IBaseProblem) {
                        IBaseProblem problem = (IBaseProblem) element;
                        // Only the first column adds the quick-fix notice. It is joined with an
                        // HTML line break when text already exists, which works because HTML
                        // tooltips are enabled on the viewer.
                        if (firstColumnFinal && tooltip != null && hasProblemQuickFix(problem)) {
                            //@formatter:off
                            // the first column's tooltip tells that a quick fix is available
                            if (!UtilsText.isEmpty(tooltip)) {
                                tooltip += "<br/>"; //$NON-NLS-1$
                            }
                            tooltip += com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_QuickFixAvailableTooltip;
                            //@formatter:on
                        }
                    }

                    // An empty or null tooltip falls back to the default provider behaviour.
                    return UtilsText.isEmpty(tooltip) ? super.getToolTipText(element) : tooltip;
                }

                @Override
                public @Nullable Image getImage(Object element) {
                    // In the status column, problems with an available resolution get the
                    // quick-assist variant of the level icon; the other columns draw no image.
                    if (field.showStatusImage && element instanceof IBaseProblem) {
                        IBaseProblem problem = (IBaseProblem) element;
                        if (hasProblemQuickFix(problem)) {
                            return ToolsImages.getQuickAssistIcon(problem.getProblemLevel());
                        }
                        return ToolsImages.getStatusIcon(problem.getProblemLevel());
                    }
                    return super.getImage(element);
                }
            };
            column.setLabelProvider(labelProvider);

            // The first column starts sorted in the DOWN direction and the others in the UP
            // direction; clicking a header installs this column's comparator.
            TableSortSelectionListener<TreeViewer, TreeColumn> tableSorter = new TableSortSelectionListener<>(viewer,
                    column.getColumn(), new AbstractInvertableTableSorter() {
                        @SuppressWarnings("null")
                        public int compare(@Nullable Viewer aviewer, @Nullable Object e1, @Nullable Object e2) {
                            // Null elements sort before everything else, and two nulls are equal.
                            if (e1 == null && e2 == null) {
                                return 0;
                            }
                            if (e1 == null) {
                                return -1;
                            } else if (e2 == null) {
                                return 1;
                            }
                            if (e1 instanceof IBaseProblem && e2 instanceof IBaseProblem) {
                                String str1 = UtilsText.safeString(labelProvider.getText(e1));
                                String str2 = UtilsText.safeString(labelProvider.getText(e2));

                                // The column is recognised by comparing its label with the level
                                // column text; it sorts on the numeric problem level instead of
                                // the displayed text.
                                if (UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnLabel)
                                        .equals(field.label)) {
                                    return ((IBaseProblem) e1).getProblemLevel()
                                            - ((IBaseProblem) e2).getProblemLevel();
                                } else {
                                    // The resource column uses the hierarchical name comparison;
                                    // every other column compares the displayed text ignoring
                                    // case.
                                    if (UtilsText.safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_ColumnResource)
                                            .equals(field.label)) {
                                        // hierarchical comparison
                                        return ComparatorHelpers.compareSignalNames(str1, str2);
                                    }
                                    return str1.compareToIgnoreCase(str2);
                                }
                            }
                            // Reached only when an element that is not a problem is in the tree;
                            // the assertion flags it, and otherwise the pair is treated as equal.
                            assert false : "Sorting non problems elements?"; //$NON-NLS-1$
                            return 0;
                        }
                    }, firstColumn ? SWT.DOWN : SWT.UP);
            column.getColumn().addSelectionListener(tableSorter);
            if (firstColumn) {
                // Makes the tree sorted by the first column as soon as it is created, without a
                // header click.
                tableSorter.chooseColumnForSorting();
            }
            firstColumn = false;
        }
    }

    public Control getTree() {
        Control control = getViewer().getTree();
        assert control != null;
        return control;
    }

    /**
     * Adds and re-merges under the lock, then refreshes outside it; refreshView itself skips a
     * disposed control.
     */
    public void addProblem(IBaseProblem problem) {
        synchronized (problemList) {
            problemList.add(problem);
            mergeProblems();
        }
        refreshView();
    }

    /**
     * An empty collection returns before locking, merging or refreshing.
     */
    public void addProblems(Collection<? extends IBaseProblem> problems) {
        if (problems.isEmpty()) {
            return;
        }

        synchronized (problemList) {
            problemList.addAll(problems);
            mergeProblems();
        }
        refreshView();
    }

    /**
     * Returns early on a disposed control, then empties the raw list and re-merges, which also
     * empties the merged list shown by the viewer.
     */
    public void clear() {
        if (getViewer().getControl().isDisposed()) {
            return;
        }
        synchronized (problemList) {
            problemList.clear();
            mergeProblems();
        }
        getViewer().refresh();
    }

    /**
     * The lock covers only creating the returned wrapper around problemList, not later reads
     * through it.
     */
    public Collection<IBaseProblem> getProblemList() {
        synchronized (problemList) {
            return CollectionsUtils.unmodifiableCollection(problemList);
        }
    }

    /**
     * Create the action that opens the problem using the given handler.
     *
     * @param handler
     *            An "open" handler
     * @param problem
     *            the problem to be opened
     * @return the action that can open the problem if invoked
     */
    protected Action createOpenProblemAction(final IProblemOpenHandler handler, final IBaseProblem problem) {
        // The label is requested from the handler on each getText call rather than stored when the
        // action is created.
        return new Action() {
            @SuppressWarnings("null")
            @Override
            public @NonNull String getText() {
                return handler.getOpenProblemLabel(problem);
            }

            @Override
            public void run() {
                handler.openProblem(problem);
            }
        };
    }

    /**
     * Same pattern as the open action: the label and the work are both delegated to the handler
     * for this one problem.
     */
    protected Action createResolveProblemAction(final IProblemResolveHandler handler, final IBaseProblem problem) {
        return new Action() {
            @SuppressWarnings("null")
            @Override
            public @NonNull String getText() {
                return handler.getResolveProblemLabel(problem);
            }

            @Override
            public void run() {
                handler.resolveProblem(problem);
            }
        };
    }

    /**
     * Create the context popup menu when the user right click on a row in the tree
     */
    @SuppressWarnings("serial")
    protected void createPopupMenu(final Tree tree) {
        // Remove-all-when-shown makes the listener rebuild the whole menu each time it opens, so
        // the entries always match the current selection.
        MenuManager popupMenu = new MenuManager();
        popupMenu.setRemoveAllWhenShown(true);
        // The intersection cast makes the lambda serializable as well as an IMenuListener.
        popupMenu.addMenuListener((IMenuListener & Serializable) (IMenuManager manager) -> {
            TreeItem[] selection = tree.getSelection();
            if (selection == null || selection.length == 0) {
                return;
            }
            // Only a single selected row produces entries; a multi-row selection leaves the menu
            // empty.
            if (selection.length == 1) {
                Object data = selection[0].getData();
                if (data == null) {
                    assert false;
                    LOGGER.warning("No data for the selection item"); //$NON-NLS-1$
                    return; // nothing to do
                }
                IBaseProblem problem = (IBaseProblem) data;
                Collection<IBaseProblem> problemInList = new ArrayList<>();
                // A proxy is expanded so that handlers are asked about each underlying problem,
                // and the actions act on that sub-problem, not on the proxy.
                if (problem instanceof IMultiValidationProblem) {
                    IMultiValidationProblem proxy = (IMultiValidationProblem) problem;
                    problemInList.addAll(Arrays.asList(proxy.getProblems()));
                } else {
                    problemInList.add(problem);
                }
                // The opener list is computed from the selected row, a proxy included, and then
                // asked about each sub-problem; open handlers for another tool are dropped by
                // isOpenHandlerApplicable.
                Collection<IProblemOpenProvider> openers = getProblemOpeners(problem);
                problemInList.forEach(p -> openers.forEach(resolver -> {
                    Collection<IProblemOpenHandler> handlers = resolver.getOpenHandlers(p);
                    handlers.stream()
                            .filter(handler -> this.isOpenHandlerApplicable(handler))
                            .map(handler -> this.createOpenProblemAction(handler, p)) // instantiate the actions
                            .forEach(action -> manager.add(action));
                }));
                // The separator appears only when at least one open action was added, keeping it
                // between the open and resolve groups.
                if (manager.getItems().length > 0) {
                    manager.add(new Separator());
                }

                Collection<IProblemResolveProvider> resolvers = getProblemResolvers(problem);
                // prepare a cache of menu names to avoid calling a function many times
                Hashtable<String, MenuManager> submenus = new Hashtable<>();
                // Submenus are created only for proxies: one per distinct tool and configuration
                // name, created before any action so that each appears once and in the order of
                // first occurrence.
                if (problem instanceof IMultiValidationProblem) {
                    // prepare the cascade menus before anything is added to them
                    for (IBaseProblem pr : problemInList) {
                        String subMenuName = getSubMenuNameForProblem(pr);
                        if (subMenuName != null && !submenus.containsKey(subMenuName)) {
                            // The submenu id is derived from the name's hash code, so equal names
                            // map to the same id.
                            MenuManager subMenu =
                                    new MenuManager(subMenuName, String.valueOf(subMenuName.hashCode()));

                            manager.add(subMenu);
                            submenus.put(subMenuName, subMenu);
                        }
                    }
                }
                // Each resolve action goes into its problem's submenu when one was prepared;
                // otherwise, as always for a single non-proxy row, it goes straight into the top
                // menu.
                for (IBaseProblem pr : problemInList) {
                    String subMenuName = getSubMenuNameForProblem(pr);
                    IMenuManager tgtManager = null;
                    if (subMenuName != null) {
                        tgtManager = submenus.get(subMenuName);
                    }
                    if (tgtManager == null) {
                        tgtManager = manager;
                    }
                    final IMenuManager finaltargetmanager = tgtManager;
                    resolvers.forEach(resolver -> {
                        Collection<IProblemResolveHandler> handlers = resolver.getResolveHandlers(pr);

                        handlers.stream()
                                .map(handler -> this.createResolveProblemAction(handler, pr)) // instantiate the actions
                                .forEach(action -> finaltargetmanager.add(new ActionContributionItem(action)));

                    });
                }
            }
        });
        Menu menu = popupMenu.createContextMenu(tree);
        tree.setMenu(menu);
    }

    /**
     * Starts from a copy of the registered open providers. A problem that is itself a handler but
     * not a provider is wrapped in a provider that returns only that handler, and a problem that
     * is a provider is appended as itself.
     */
    private static Collection<IProblemOpenProvider> getProblemOpeners(IBaseProblem problem) {
        Collection<IProblemOpenProvider> openersTmp = DependencyOpenFactory.getQueryOpenInstances();
        Collection<IProblemOpenProvider> openers = new ArrayList<>(openersTmp);
        if (problem instanceof IProblemOpenHandler) {
            if (!(problem instanceof IProblemOpenProvider)) {
                // add the handler to be returned as the only open action
                IProblemOpenHandler handler = (IProblemOpenHandler) problem;
                // The lambda ignores its argument and always returns the problem's own handler.
                openers.add((p) -> CollectionsUtils.asList(handler));
            }
        }

        if (problem instanceof IProblemOpenProvider) {
            IProblemOpenProvider openProvider = (IProblemOpenProvider) problem;
            openers.add(openProvider);
        }
        return openers;
    }

    /**
     * Mirrors getProblemOpeners for resolution: registered providers, plus the problem as a
     * handler or as a provider. The copy lets the problem-specific entries be appended without
     * touching the factory collection.
     */
    private static Collection<IProblemResolveProvider> getProblemResolvers(IBaseProblem problem) {
        Collection<IProblemResolveProvider> resolvers = DependencyResolutionFactory.getQueryResolveInstances();
        resolvers = new ArrayList<>(resolvers); // a safe copy
        if (problem instanceof IProblemResolveHandler) {
            if (!(problem instanceof IProblemResolveProvider)) {
                // add the handler to be returned as the only resolve action
                IProblemResolveHandler handler = (IProblemResolveHandler) problem;
                resolvers.add((p) -> CollectionsUtils.asList(handler));
            }
        }

        if (problem instanceof IProblemResolveProvider) {
            IProblemResolveProvider resolver = (IProblemResolveProvider) problem;
            resolvers.add(resolver);
        }
        return resolvers;
    }

    /**
     * For a proxy, true as soon as any sub-problem has a fix. Otherwise a problem that handles its
     * own resolution counts at once, and anything else asks every resolver whether it offers at
     * least one handler.
     */
    static boolean hasProblemQuickFix(IBaseProblem problem) {
        if (problem instanceof IMultiValidationProblem) {
            IMultiValidationProblem proxy = (IMultiValidationProblem) problem;
            for (IValidationProblem subProblem : proxy.getProblems()) {
                if (hasProblemQuickFix(subProblem)) {
                    return true;
                }
            }
            return false;
        }
        // Shortcut: such a problem will be wrapped by getProblemResolvers into a provider
        // returning itself, so a handler is known to exist.
        if (problem instanceof IProblemResolveHandler) {
            if (!(problem instanceof IProblemResolveProvider)) {
                return true;
            }
        }
        return getProblemResolvers(problem).stream().anyMatch(r -> !(r.getResolveHandlers(problem).isEmpty()));
    }

    /**
     * Only validation problems get a cascade name, built from the tool name and configuration
     * name; every other kind returns null and is placed in the top-level menu.
     */
    protected static @Nullable String getSubMenuNameForProblem(IBaseProblem problem) {
        if (problem instanceof IValidationProblem) {
            IValidationProblem valProblem = (IValidationProblem) problem;
            return MessageFormat.format(UtilsText
                    .safeString(com.ralvelor.swtools.validation.engine.Messages.get().ValidationProblemsTree_PopupCascadeMenuForValidationProblem),
                    valProblem.getTool().getName(), valProblem.getConfiguration().getConfigurationName());
        }
        return null;// simple menu without cascade
    }

    /**
     * Checks the target tool of the handler, if any, against the allowed tools.
     * 
     * @param handler
     *            the open handler
     * @return true iff the handler is allowed
     */
    protected boolean isOpenHandlerApplicable(IProblemOpenHandler handler) {
        // Without RAP, every open handler is accepted, whatever showOnlyCurrentTool says; a
        // handler with no target tool is accepted in both modes.
        if (!Rap.isActive()) {
            // under eclipse, there is no filtering. Don't filter.
            return true;
        }
        String tgtToolId = handler.getTargetToolId();
        if (tgtToolId == null) {
            return true;
        }
        return isToolAllowedInProblems(tgtToolId);
    }

    /**
     * @param toolId
     *            the tool to be tested
     * @return true iff the tool is to be considered in the error menu
     */
    protected boolean isToolAllowedInProblems(String toolId) {
        // In RAP, or when only the current tool should show, a tool passes only if its product is
        // registered and that product's perspective is active.
        if (!Rap.isActive() && !showOnlyCurrentTool) {
            // under eclipse, there is no filtering unless only the current tool should be displayed.
            return true;
        }
        SwToolsProduct tool = SwToolsProductConfiguration.getRegisteredProduct(toolId);
        if (tool == null) {
            // Two ids without a registered product have fixed answers; any other unknown id logs a
            // warning, trips the assertion and is rejected.
            if ("McuConfiguration".equals(toolId)) {
                return true;
            }
            if ("Toolchain/IDE project".equals(toolId)) {
                return false;
            }
            LOGGER.warning(
                    new StringBuilder("Did not found the SWToolsproduct for tool ID:").append(toolId).toString());
            assert false : new StringBuilder("Did not found the SWToolsproduct for tool ID:").append(toolId).toString();
            return false;
        }
        // Visibility thus follows the active perspective, so switching perspectives and refreshing
        // changes which rows pass the filter.
        return PerspectivesHelper.isPerspectiveActive(tool.getPerspectiveID());
    }

    /**
     * Replaces every non-validation problem with the given collection and leaves validation
     * problems in place; the merge and refresh run only when something was removed or added.
     */
    @Override
    public void toolProblemsChanged(Collection<IBaseProblem> problems) {
        if (getViewer().getControl().isDisposed()) {
            return;
        }
        boolean changed = false;
        synchronized (problemList) {
            // removeIf and addAll each report whether the list changed, and the results are
            // combined with OR, so an empty collection replacing nothing causes no refresh.
            changed = problemList.removeIf(p -> !(p instanceof IValidationProblem));
            changed |= problemList.addAll(problems);
        }
        if (changed) {
            // SWT widgets may only be touched on their display thread, so the merge and refresh
            // are handed over together with the control's display.
            UIJobHelper.runNowOrInJob(() -> {
                mergeProblems();
                refreshView();
            }, "UI refresh", getViewer().getControl().getDisplay());
        }
    }

    /**
     * Counterpart of toolProblemsChanged: replaces only the validation problems and keeps tool
     * problems. The merge happens on the display thread together with the refresh.
     */
    @Override
    public void validationProblemsChanged(Collection<IValidationProblem> problems) {
        if (getViewer().getControl().isDisposed()) {
            return;
        }
        boolean changed = false;
        synchronized (problemList) {
            changed = problemList.removeIf(p -> (p instanceof IValidationProblem));
            changed |= problemList.addAll(problems);
        }
        if (changed) {
            UIJobHelper.runNowOrInJob(() -> {
                mergeProblems();
                refreshView();
            }, "UI refresh", getViewer().getControl().getDisplay());
        }
    }

    /**
     * Filters rows first by tool visibility and then by matching the filter text against the text
     * of all columns, not only the label column.
     */
    class ProblemPatternFilter extends PatternFilter {
        @SuppressWarnings("null")
        @Override
        protected boolean isLeafMatch(Viewer viewer, Object element) {
            if (element != null) {
                // The tool check applies only in RAP or when showOnlyCurrentTool is set; a
                // validation problem stays visible if either its conflicting tool or the tool in
                // its dependency source is allowed.
                if (Rap.isActive() || showOnlyCurrentTool) {
                    if (element instanceof IGenericProblem) {
                        IGenericProblem problem = (IGenericProblem) element;
                        if (!isToolAllowedInProblems(problem.getToolId())) {
                            return false;
                        }
                    } else if (element instanceof IValidationProblem) {
                        IValidationProblem problem = (IValidationProblem) element;
                        INamedTool toolWithConflict = problem.getTool();
                        // The source string is cut to its tool part before the visibility check,
                        // for example "Pins:cfg1" becomes "Pins".
                        String source = getToolFromDependencySource(problem.getDependency().getSource());
                        // check the first tool in the configuration, and the first part of the source
                        if (!isToolAllowedInProblems(toolWithConflict.getName())
                                && !isToolAllowedInProblems(source)) {
                            return false;
                        }

                    }
                }

                // The texts of all six columns are joined with spaces, so the result is never
                // empty, and wordMatches decides for every non-null element.
                ColumnField[] columns = getColumnFields();
                String words = Arrays.stream(columns)
                        .map(field -> {
                            if (element instanceof IGenericProblem) {
                                IGenericProblem problem = (IGenericProblem) element;
                                return field.providerGeneral.apply(problem);
                            } else if (element instanceof IValidationProblem) {
                                IValidationProblem problem = (IValidationProblem) element;
                                return field.providerValidation.apply(problem);
                            }
                            return "";
                        }) // extract the data
                        .collect(Collectors.joining(" "));
                // The inherited label-based match is reached only through this guard or for a null
                // element, which the assertion below rejects.
                if (!words.isEmpty()) {
                    return wordMatches(words);
                }
            }
            assert element != null;
            return super.isLeafMatch(viewer, element);
        }
    }

    /**
     * Grab the tool from the name of the tool (and configuration) that modifies the value.
     * 
     * @param source
     *            the string of the tool and configuration
     * @return the tool only (up to the ':' or '.' separator), or the whole source if there is no separator
     */
    static String getToolFromDependencySource(String source) {
        // A colon is the preferred separator and a dot the fallback. "A:cfg" and "A.cfg" both give
        // "A", the dot form with a warning, and "A" with neither separator is returned whole after
        // a fine-level log entry.
        int p = source.indexOf(':');
        if (p == -1) {
            p = source.indexOf('.');
            if (p == -1) {
                LOGGER.fine(
                        new StringBuilder(
                                "source of the dependency does not contain ':' as a separator between the tool and configuration name:")
                                        .append(source)
                                        .toString());
                return source;
            } else {
                LOGGER.warning(new StringBuilder(
                        "source of the dependency contains '.' instead ':' as a separator between the tool and configuration name:")
                                .append(source)
                                .toString());
            }
        }
        // A space after the colon is logged as severe, but the cut still happens at the colon, so
        // "A: cfg" still yields "A".
        if (source.contains(": ")) {
            LOGGER.severe(new StringBuilder(
                    "source of the dependency contains ' ' after the ':' separator between the tool and configuration name:")
                            .append(source)
                            .toString());
        }

        return source.substring(0, p);
    }

    /**
     * Only a structured selection is handled, and only its first element, when it is a problem, is
     * opened.
     */
    void openProblemOnDoubleClick(@Nullable DoubleClickEvent event) {
        if (event == null) {
            return;
        }
        ISelection selection = event.getSelection();
        if (selection instanceof IStructuredSelection) {
            IStructuredSelection strSel = (IStructuredSelection) selection;
            Object elem = strSel.getFirstElement();
            if (elem instanceof IBaseProblem) {
                IBaseProblem problem = (IBaseProblem) elem;
                openProblem(problem);
            }
        }
    }

    /**
     * @param problem
     *            the problem to be opened
     * @return true if an applicable handler opened the problem
     */
    boolean openProblem(IBaseProblem problem) {
        // A proxy is expanded to its sub-problems, which are tried in order. Within each,
        // providers are tried in order and the first applicable handler opens that sub-problem and
        // stops the search, so at most one problem is opened.
        Collection<IBaseProblem> problemInList = new ArrayList<>();
        if (problem instanceof IMultiValidationProblem) {
            IMultiValidationProblem proxy = (IMultiValidationProblem) problem;
            problemInList.addAll(Arrays.asList(proxy.getProblems()));
        } else {
            problemInList.add(problem);
        }
        Collection<IProblemOpenProvider> openers = getProblemOpeners(problem);
        for (IBaseProblem prob : problemInList) {
            for (IProblemOpenProvider resolver : openers) {
                Collection<IProblemOpenHandler> handlers = resolver.getOpenHandlers(prob);
                IProblemOpenHandler openHandler =
                        CollectionsUtils.findFirst(handlers, handler -> isOpenHandlerApplicable(handler));
                // A provider with no applicable handler falls through to the next provider, and
                // after the last one to the next sub-problem; false means nothing opened.
                if (openHandler != null) {
                    openHandler.openProblem(prob);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void clearFilter() {
        // Setting empty text on the filter control clears the pattern, so the tree shows every row
        // that the tool check allows.
        if (fFilteredTree != null) {
            fFilteredTree.getFilterControl().setText("");
        }
    }

    @Override
    public void setShowOnlyCurrentTool(boolean value) {
        // Refreshes only on an actual change, so the filter runs again with the new
        // tool-visibility rule.
        if (showOnlyCurrentTool != value) {
            showOnlyCurrentTool = value;
            refreshView();
        }
    }

    @Override
    public boolean isShowOnlyCurrentTool() {
        return showOnlyCurrentTool;
    }

    @Override
    public void refreshView() {
        TreeViewer viewer = getViewer();
        // Guards against refreshes that arrive after disposal, for example from listener
        // callbacks.
        if (!viewer.getControl().isDisposed()) {
            viewer.refresh();
        }
    }

    public TreeViewer getViewer() {
        // Fails the assertion when called before createPartControl has set the viewer.
        assert fViewer != null;
        return fViewer;
    }

    protected void setViewer(TreeViewer viewer) {
        this.fViewer = viewer;
    }
}
