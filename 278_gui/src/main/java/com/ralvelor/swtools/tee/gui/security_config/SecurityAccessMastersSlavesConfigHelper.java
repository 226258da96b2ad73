/*
 * Builds and maintains a two-column Nebula grid tree in which security configurations of masters
 * and slaves are shown by name with their security level, and the level can be edited per row or
 * set in bulk from a context menu. createConfigurationTable is the entry point: it creates the
 * columns, styles the grid, installs a content provider and alphabetical comparator, loads the
 * input from the supplier, builds the context menu, subscribes to TeeController events, and
 * finally splits the column widths. All writes go through TeeController (setConfigState for one
 * row, setConfigsStates for a menu action), and the controller's events drive either a full reload
 * of the input or a relabel of existing rows. Master configs are locked when their security is
 * dynamic or when they have no configurable levels.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.widgets.ATreeHugger;
import com.ralvelor.swtools.tee.model.config.IMasterConfig;
import com.ralvelor.swtools.tee.model.config.IModelSecurityConfig;
import com.ralvelor.swtools.tee.model.config.ISlaveConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevelsProvider;
import com.ralvelor.swtools.tee.model.data.trust_model.IModelBase;
import com.ralvelor.swtools.tee.model.tooltip.TeeMasterTooltipCreator;
import com.ralvelor.swtools.tee.model.tooltip.TeeSlaveTooltipCreator;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridColumnLayout;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

/**
 * A helper class for the masters and slaves domain security configurations and the common things between them.
 */
public final class SecurityAccessMastersSlavesConfigHelper {
    
    /**
     * Relative weights for the 35/65 width split applied in setColumnsWeights; only their ratio
     * matters, e.g. a 400 pixel wide grid gives about 140 pixels to the name column and 260 to the
     * level column.
     */
    private static final int SEC_LEVEL_COLUMN_WEIGHT_65 = 65;
    
    private static final int NAME_COLUMN_WEIGHT_35 = 35;
    
    /**
     * Orders sibling tree nodes by display name: configs are compared by their model's name and
     * plain string nodes (group labels) by the string itself, both in natural ascending order.
     */
    private static final ViewerComparator ALPHABETICAL_COMPARATOR = new ViewerComparator() {
        @Override
        public int compare(@Nullable Viewer viewer, @Nullable Object e1, @Nullable Object e2) {
            // Null elements, and any pair mixing a config with a string or holding another value
            // type, compare as equal, so their relative order is left as it was.
            if ((e1 != null) && (e2 != null)) {
                Object nodeValue1 = ((TreeNode)e1).getValue();
                Object nodeValue2 = ((TreeNode)e2).getValue();
                if ((nodeValue1 instanceof IModelSecurityConfig) && (nodeValue2 instanceof IModelSecurityConfig)) {
                    String str1 = ((IModelSecurityConfig<?>)nodeValue1).getModel().getName();
                    String str2 = ((IModelSecurityConfig<?>)nodeValue2).getModel().getName();
                    return ComparatorHelpers.compareAscendingNatural(str1, str2);
                } else if ((nodeValue1 instanceof String) && (nodeValue2 instanceof String)) {
                    return ComparatorHelpers.compareAscendingNatural((String)nodeValue1, (String)nodeValue2);
                }
            }
            return 0;
        }
    };

    /**
     * Holds only static helpers and is never instantiated.
     */
    private SecurityAccessMastersSlavesConfigHelper() {}

    /**
     * Creates a tree/grid viewer according to the arguments
     * 
     * @param mastersSlavesComposite
     *            which will be the viewer's parent.
     * @param testId
     *            for automation.
     * @param firstColumnName
     *            for the first column to set.
     * @param statesProvider
     *            (security attributes) which will be used by the cell editors, and for setting the security level
     *            attribute.
     * @param inputSupplier
     *            (of the tree nodes) which will be the input of the tree.
     * @param domain
     *            - for which the security level is set.
     */
    public static GridTreeViewer createConfigurationTable(Composite mastersSlavesComposite, String testId,
            String firstColumnName, ISecurityLevelsProvider<? extends ISecurityLevel> statesProvider,
            Supplier<TreeNode[]> inputSupplier, int domain) {
        // An intermediate composite is needed because GridColumnLayout sizes the columns of the
        // single grid inside it; setColumnsWeights later looks up this layout on the grid's
        // parent.
        Composite treeComposite = new Composite(mastersSlavesComposite, SWT.NONE);
        treeComposite.setLayout(new GridColumnLayout());
        
        GridTreeViewer treeViewer = new GridTreeViewer(treeComposite, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        // Columns must exist before setupTreeProperties, which fetches column 0 through
        // requireNonNull and would fail on an empty grid, and before setupTreeViewer, whose
        // initial refresh renders rows through the column label providers.
        createColumns(treeViewer, firstColumnName, statesProvider, domain);
        setupTreeProperties(treeViewer.getGrid());
        setupTreeViewer(treeViewer, inputSupplier, ALPHABETICAL_COMPARATOR);
        setupTreeMenu(treeViewer.getGrid(), statesProvider, domain);
        // After this call the viewer is tied to controller events until the grid is disposed.
        registerListeners(treeViewer, inputSupplier);
        setColumnsWeights(treeViewer.getGrid());
        SWTFactoryProxy.INSTANCE.setTestId(treeViewer.getGrid(), testId);
        return treeViewer;
    }

    private static void setupTreeMenu(Grid tree, ISecurityLevelsProvider<? extends ISecurityLevel> statesProvider,
            int domain) {
        // The menu is created once and its items are rebuilt on every opening, so they always
        // reflect the selection at the moment of the right-click.
        Menu menu = new Menu(tree);
        tree.setMenu(menu);

        menu.addMenuListener(new MenuAdapter() {
            @Override
            public void menuShown(@Nullable MenuEvent e) {
                // Removes the items built on the previous opening; without this each opening would
                // append another submenu.
                Arrays.stream(menu.getItems()).forEach(Widget::dispose);
                
                // The cascade item is added only when at least one config is selected and the
                // selected configs share at least one level; otherwise the menu is left empty, and
                // a null intersection is treated the same as an empty one.
                Collection<IModelSecurityConfig<? extends IModelBase>> selectedConfigs = getSelectedConfigs();
                Collection<ISecurityLevel> commonAvailableLevels = getSecurityLevelsIntersection(selectedConfigs);
                if ((commonAvailableLevels != null) && (!commonAvailableLevels.isEmpty()) && (!selectedConfigs.isEmpty())) {
                    createMenuItems(selectedConfigs, commonAvailableLevels);
                }
            }
            
            private void createMenuItems(Collection<IModelSecurityConfig<? extends IModelBase>> selectedConfigs,
                    Collection<ISecurityLevel> commonAvailableStates) {
                // The cascade item and its submenu list one entry per common level, labelled with
                // the level's abbreviation.
                Menu setAllItemsToMenu = new Menu(menu);
                MenuItem setAllItemsTo = new MenuItem(menu, SWT.CASCADE);
                setAllItemsTo.setMenu(setAllItemsToMenu);
                setAllItemsTo.setText(Messages.get().SectorsMenuAdapter_SetSecurityLevelTo);

                for (ISecurityLevel securityLevel : commonAvailableStates) {
                    MenuItem menuItem = new MenuItem(setAllItemsToMenu, SWT.NONE);
                    menuItem.setText(securityLevel.getAbbreviation());
                    
                    menuItem.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(@Nullable SelectionEvent e) {
                            // The selection collection and chosen level are captured when the menu
                            // is built, so the action applies to the configs selected when the
                            // menu opened, in one controller call.
                            TeeController.getInstance().setConfigsStates(selectedConfigs, securityLevel, domain);
                        }
                    });
                }   
            }
            
            // Collects one level list per selected config and intersects them through
            // CollectionsUtils.intersection; a configurable config contributes a copy of every
            // level from statesProvider, while a master with no configurable levels contributes an
            // empty list.
            private @Nullable Collection<ISecurityLevel> getSecurityLevelsIntersection(
                    Collection<IModelSecurityConfig<? extends IModelBase>> selectedConfigs) {
                Collection<Collection<ISecurityLevel>> itemsAvailableStates = new ArrayList<>();
                selectedConfigs.forEach(config -> {
                    Collection<ISecurityLevel> levels = isSecurityConfigurable(config) ? 
                    		new ArrayList<>(statesProvider.getSecurityLevels()) : new ArrayList<>();
                    itemsAvailableStates.add(levels);
                });
                return CollectionsUtils.intersection(itemsAvailableStates);
            }

            // Turns the selected grid rows into configs, walking down from each selected node so
            // that selecting a group row also covers the configs beneath it.
            private Collection<IModelSecurityConfig<? extends IModelBase>> getSelectedConfigs() {
                GridItem[] selection = tree.getSelection();
                // A LinkedHashSet drops a config reached both directly and through a selected
                // ancestor, while keeping the order in which configs were first met.
                LinkedHashSet<IModelSecurityConfig<? extends IModelBase>> selectedConfigs = new LinkedHashSet<>();
                for (GridItem gridItem : selection) {
                    TreeNode treeNode = (TreeNode) gridItem.getData();
                    if (treeNode != null) {
                        fillConfigsRecursively(treeNode, selectedConfigs, selection);
                    }
                }
                return selectedConfigs;
            }

            // The node's own value is added when it is a config; string group nodes add nothing
            // but are still walked into.
            @SuppressWarnings("unchecked")
            private void fillConfigsRecursively(TreeNode treeNode,
                    Collection<IModelSecurityConfig<? extends IModelBase>> configs, GridItem[] selection) {
                Object nodeValue = treeNode.getValue();
                if (nodeValue instanceof IModelSecurityConfig) {
                    IModelSecurityConfig<? extends IModelBase> securityAttributeConfig = 
                            (IModelSecurityConfig<? extends IModelBase>) nodeValue;
                    configs.add(securityAttributeConfig);
                }

                TreeNode[] childrenNodes = treeNode.getChildren();
                // Descends only when ATreeHugger.isChildSelected reports no selected child of this
                // node; when a child is itself selected, that child is reached from its own
                // selection entry instead, so the walk does not sweep in its unselected siblings.
                if ((childrenNodes != null) && (!ATreeHugger.isChildSelected(treeNode, selection))) {
                    for (TreeNode child : childrenNodes) {
                        fillConfigsRecursively(child, configs, selection);
                    }
                }
            }
        });
    }

    /**
     * Every controller event either reloads the tree input or just relabels the current rows;
     * events arriving after the grid is disposed are ignored, since touching a disposed widget
     * would throw.
     */
    private static void registerListeners(GridTreeViewer treeViewer, Supplier<TreeNode[]> inputSupplier) {
        IEventListener listener = (e) -> {
            if (!treeViewer.getGrid().isDisposed()) {
                // Events of type 1 rebuild the input from the supplier, expanding and relaying out
                // the tree; any other event only refreshes labels of the existing nodes.
                if (e.isType(1)) {
                    refresh(treeViewer, inputSupplier.get());
                } else {
                    softRefresh(treeViewer);
                }
            }
        };
        
        TeeController.getInstance().addListener(-1, listener);
        // Unsubscribes on disposal so the controller does not keep calling into, or holding on to,
        // a dead viewer.
        treeViewer.getGrid().addDisposeListener((e) -> {
            TeeController.getInstance().removeListener(listener);
        });
    }

    /**
     * Applies the default color scheme, shows the header and grid lines, hides tree connector
     * lines, and marks column 0 as the tree column.
     */
    private static void setupTreeProperties(Grid table) {
        DefaultColorSchemeSetter.setDefaultColorScheme(table);

        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        SWTFactoryProxy.INSTANCE.setTreeLinesVisible(table, false);
        
        SWTFactoryProxy.INSTANCE.setTree(Objects.requireNonNull(table.getColumn(0)), true);
    }

    /**
     * Creates both name&security-level columns for the given parameters.
     * 
     * @param treeViewer
     *            in which the columns will be created.
     * @param firstColumnName
     *            for the first column.
     * @param statesProvider
     *            which will provide the available security levels (for the cell editors).
     * @param domain
     *            - for which the security level is set.
     */
    public static void createColumns(GridTreeViewer treeViewer, String firstColumnName,
            ISecurityLevelsProvider<?> statesProvider, int domain) {
        // The name column is created first so it becomes column 0, the index that
        // setupTreeProperties and setColumnsWeights rely on for the tree and the 35 weight.
        createNameColumn(treeViewer, firstColumnName);
        createSecurityLevelColumn(treeViewer, statesProvider, domain);
    }

    /**
     * Creates the name column for the given parameters.
     * 
     * @param treeViewer
     *            in which the column will be created.
     * @param columnName
     *            for the name column.
     */
    public static void createNameColumn(GridTreeViewer treeViewer, String columnName) {
        // HTML tooltips are enabled on the owning viewer, if it has one, because the master and
        // slave tooltips below go through ToolTipableFormatter.
        GridViewerColumn nameColumn = new GridViewerColumn(treeViewer, SWT.SINGLE);
        ColumnViewer viewer = nameColumn.getViewer();
        if (viewer != null) {
		    SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);
		}

        nameColumn.getColumn().setText(columnName);
        nameColumn.getColumn().setHeaderTooltip(columnName);

        // Configs show their model name, string nodes show the string itself, and anything else
        // shows an empty cell.
        nameColumn.setLabelProvider(new GridColumnLabelProvider() {

            @Override
            @SuppressWarnings("unchecked")
            public @Nullable String getText(@Nullable Object element) {
                if (element instanceof TreeNode) {
                    Object nodeValue = ((TreeNode) element).getValue();
                    if (nodeValue instanceof IModelSecurityConfig) {
                        IModelSecurityConfig<? extends IModelBase> config = 
                                (IModelSecurityConfig<? extends IModelBase>) nodeValue;
                        return config.getModel().getName();
                    } else if (nodeValue instanceof String) {
                        return (String) nodeValue;
                    }
                }
                return "";
            }

            // Only master and slave configs get a tooltip; a null result for other nodes means no
            // tooltip is shown.
            @Override
            public @Nullable String getToolTipText(@Nullable Object element) {
                if (element instanceof TreeNode) {
                    Object nodeValue = ((TreeNode) element).getValue();
                    if (nodeValue instanceof IMasterConfig) {
                        IMasterConfig masterConfig = (IMasterConfig) nodeValue;
                        // Master tooltips are built against the controller's current peripheral
                        // security configuration, slave tooltips against the MCU of the current
                        // profile, so both reflect controller state at hover time.
                        return ToolTipableFormatter.getToolTipText(TeeMasterTooltipCreator.createMasterTooltip(masterConfig,
                                TeeController.getInstance().getSecurityPeripheralConfig()));
                    } else if (nodeValue instanceof ISlaveConfig) {
                        ISlaveConfig slaveConfig = (ISlaveConfig) nodeValue;
                        return ToolTipableFormatter.getToolTipText(TeeSlaveTooltipCreator.createSlaveConfigTooltip(slaveConfig,
                                TeeController.getInstance().getProfile().getMcu()));
                    }
                }
                return null;
            }
        });
    }

    /**
     * Creates the security-level column for the given parameters.
     * 
     * @param treeViewer
     *            in which the column will be created.
     * @param statesProvider
     *            which will provide the available security levels (for the cell editors).
     * @param domain
     *            - for which the security level is set.
     */
    public static void createSecurityLevelColumn(GridTreeViewer treeViewer, ISecurityLevelsProvider<?> statesProvider,
            int domain) {
        // Title and header tooltip come from ColumnType.SECURITY_LEVEL, not from a caller
        // argument.
        GridViewerColumn secLevelColumn = new GridViewerColumn(treeViewer, SWT.SINGLE);
        secLevelColumn.getColumn().setText(ColumnType.SECURITY_LEVEL.getTitle());
        secLevelColumn.getColumn().setHeaderTooltip(ColumnType.SECURITY_LEVEL.getDescription());

        secLevelColumn.setLabelProvider(new GridColumnLabelProvider() {
            @SuppressWarnings("unchecked")
            @Override
            public @Nullable String getText(@Nullable Object element) {
                if (element instanceof TreeNode) {
                    TreeNode treeNode = (TreeNode) element;
                    // Nodes with children are group rows and show an empty level cell even if
                    // their value is a config.
                    if (treeNode.hasChildren()) {
                        return "";
                    }
                    
                    Object nodeValue = treeNode.getValue();
                    if (nodeValue instanceof IModelSecurityConfig) {
                        // A leaf config shows its level's abbreviation unless it is a master with
                        // dynamic security; such masters, and leaves that are not configs, fall
                        // through to the not-applicable text.
                        if (!(nodeValue instanceof IMasterConfig) || !((IMasterConfig) nodeValue).isSecurityDynamic()) {
                            IModelSecurityConfig<? extends IModelBase> config = 
                                    (IModelSecurityConfig<? extends IModelBase>) nodeValue;
                            ISecurityLevel securityLevel = config.getSecurityLevel();
                            return securityLevel.getAbbreviation();
                        }
                    }
                }
                return Messages.get().MasterSlaveGrid_NotApplicable;
            }

            // Locked master rows get the shared disabled background and foreground colors so they
            // look read-only; other rows keep the provider defaults.
            @Override
            public @Nullable Color getBackground(Object element) {
                return isDisabled(element) ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_BG") :
                    super.getBackground(element);
            }
            
            @Override
            public @Nullable Color getForeground(Object element) {
                return isDisabled(element) ? ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG") : 
                    super.getForeground(element);
            }
            
            // Marks the same masters that canEdit refuses: no configurable levels, or dynamic
            // security; slaves and group rows are never shown as disabled.
            private boolean isDisabled(Object element) {
                if (element instanceof TreeNode) {
                    Object nodeValue = ((TreeNode)element).getValue();
                    if (nodeValue instanceof IMasterConfig) {
                        IMasterConfig config = (IMasterConfig) nodeValue;
                        if (!isSecurityConfigurable(config) || config.isSecurityDynamic()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        secLevelColumn.setEditingSupport(new EditingSupport(treeViewer) {
            @SuppressWarnings("unchecked")
            @Override
            protected void setValue(@Nullable Object element, @Nullable Object value) {
                if (element instanceof TreeNode) {
                    Object nodeValue = ((TreeNode) element).getValue();
                    // The editor's value is used only when it is an Integer, taken as an index
                    // into statesProvider's level list; any other value type is ignored.
                    if (nodeValue instanceof IModelSecurityConfig && (value instanceof Integer)) {
                        setConfigValue((IModelSecurityConfig<? extends IModelBase>) nodeValue, (Integer) value, statesProvider, domain);                        
                    }
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            protected @Nullable Object getValue(@Nullable Object element) {
                // Returns the current level's abbreviation for the editor to start from, or null
                // for non-config nodes.
                if (element instanceof TreeNode) {
                    Object nodeValue = ((TreeNode) element).getValue();
                    if (nodeValue instanceof IModelSecurityConfig) {
                        IModelSecurityConfig<? extends IModelBase> config = 
                                (IModelSecurityConfig<? extends IModelBase>) nodeValue;
                        ISecurityLevel securityLevel = config.getSecurityLevel();
                        return securityLevel.getAbbreviation();
                    }
                }
                return null;
            }

            @Override
            protected @Nullable CellEditor getCellEditor(@Nullable Object element) {
                // A fresh editor is built per edit from the provider's current levels, so its
                // choices follow the provider; its entries are in the same order as the list
                // setConfigValue indexes into.
                return getConfigCellEditor(treeViewer.getGrid(), statesProvider);
            }

            @Override
            protected boolean canEdit(@Nullable Object element) {
                // Any config row is editable except a master whose security is dynamic or that has
                // no configurable levels; string group rows are never editable.
                if (element instanceof TreeNode) {
                    Object nodeValue = ((TreeNode) element).getValue();
                    if (nodeValue instanceof IModelSecurityConfig) {
                        if (nodeValue instanceof IMasterConfig && (((IMasterConfig) nodeValue).isSecurityDynamic() || 
                                !isSecurityConfigurable((IMasterConfig) nodeValue)))
                            return false;

                        return true;
                    }
                }
                return false;
            }
        });
    }
    
    /**
     * Slave and other non-master configs are always configurable; a master is configurable only
     * when it has at least one configurable security level.
     */
    static boolean isSecurityConfigurable(IModelSecurityConfig<? extends IModelBase> modelSecurityLevelConfig) {
    	if (modelSecurityLevelConfig instanceof IMasterConfig)
    		if (!( isSecurityConfigurable((IMasterConfig)modelSecurityLevelConfig) ))
    			return false;
    	
    	return true;
    }
    
    static boolean isSecurityConfigurable(IMasterConfig masterConfig) {
        return !masterConfig.getConfigurableSecurityLevels().isEmpty();
    }
    
    /**
     * Choices are the abbreviations of every level from the provider, in provider order, so the
     * editor's position n matches element n of getSecurityLevels.
     */
    static CellEditor getConfigCellEditor(Grid table, ISecurityLevelsProvider<? extends ISecurityLevel> statesProvider) {
        List<? extends ISecurityLevel> states = statesProvider.getSecurityLevels();
        String[] stateNames = CollectionsUtils.toStringArr(states.stream().map(ISecurityLevel::getAbbreviation)
                .collect(CollectorsUtils.toList()));

        return new InstantSearchCellEditor(table, stateNames, SWT.NONE);
    }

    /**
     * Maps an editor index back to a level and hands it to the controller for the given domain;
     * for levels [A, B, C], index 1 sets B, while -1 or 3 are out of range and change nothing.
     */
    static void setConfigValue(IModelSecurityConfig<? extends IModelBase> config, int index,
            ISecurityLevelsProvider<? extends ISecurityLevel> statesProvider, int domain) {
        List<? extends ISecurityLevel> states = statesProvider.getSecurityLevels();
        if ((index >= 0) && (index < states.size())) {
            ISecurityLevel securityLevel = states.get(index);
            TeeController.getInstance().setConfigState(config, securityLevel, domain);
        }
    }

    /**
     * Applies the 35/65 split only when the grid has exactly its name and level columns and its
     * parent uses GridColumnLayout, as createConfigurationTable sets up; otherwise widths are left
     * alone.
     */
    private static void setColumnsWeights(Grid tree) {
        Composite parent = tree.getParent();
        if ((tree.getColumnCount() == 2) && (parent != null)) {
            Layout parentLayout = parent.getLayout();
            if (parentLayout instanceof GridColumnLayout) {
                GridColumnLayout parentGridColumnLayout = (GridColumnLayout) parentLayout;
    
                ColumnWeightData nameLayoutData = new ColumnWeightData(NAME_COLUMN_WEIGHT_35);
                ColumnWeightData secLevelLayoutData = new ColumnWeightData(SEC_LEVEL_COLUMN_WEIGHT_65);
                parentGridColumnLayout.setColumnData(tree.getColumn(0), nameLayoutData);
                parentGridColumnLayout.setColumnData(tree.getColumn(1), secLevelLayoutData);
            }
        }
    }

    /**
     * Keeps the current input and only updates rows from the existing nodes, which is enough when
     * values change but the tree structure does not.
     */
    static void softRefresh(GridTreeViewer treeViewer) {
        treeViewer.refresh();
    }

    /**
     * Replaces the whole input, which collapses the tree, so every node is expanded again; the
     * layout request lets the parent resize after rows change.
     */
    static void refresh(GridTreeViewer treeViewer, TreeNode[] input) {
        treeViewer.setInput(input);
        treeViewer.expandAll();
        treeViewer.getGrid().requestLayout();
    }

    /**
     * The content provider reads structure from TreeNode children, and the comparator sorts
     * siblings on each refresh.
     */
    private static void setupTreeViewer(GridTreeViewer treeViewer, Supplier<TreeNode[]> inputSupplier,
            ViewerComparator viewerComparator) {
        treeViewer.setContentProvider(new TreeNodeContentProvider());
        treeViewer.setComparator(viewerComparator);
        
        // Loads the first input at once, so the table is populated before any controller event
        // arrives.
        refresh(treeViewer, inputSupplier.get());
    }

}
