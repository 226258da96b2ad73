/*
 * Shows the master domain assignments of one generic RDC security peripheral configuration as a
 * two-level editable grid tree. Each master is a root row, and its domain assignment configs are
 * the child rows. setInput is the entry point: it stores the config, rebuilds the columns when the
 * trust model changes, builds the TreeNode hierarchy and refills the master-to-configs map. The
 * buttons, the problem severity query and the cell editors all read that map. Every edit goes
 * through TeeController; after add and delete, setInput runs again to rebuild the rows, and the
 * cell providers read values and problems from the profile each time they paint.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.TreeNodeUtils;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.TeeImages;
import com.ralvelor.swtools.tee.gui.TeeTables;
import com.ralvelor.swtools.tee.gui.widgets.ATreeHugger;
import com.ralvelor.swtools.tee.model.config.AGenericRdcSecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.PrivilegedSelect;
import com.ralvelor.swtools.tee.model.config.generic_rdc.SecureSelect;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.MasterBase;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.AGenericRdcMaster;
import com.ralvelor.swtools.tee.model.data.trust_model.generic_rdc.MasterAssignment;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.utils.editingsupport.ACheckBoxEditingSupport;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.swt.appearance.DefaultColorSchemeSetter;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Abstract base for the masters configuration tab. Subclasses choose which columns exist by
 * implementing createColumns, usually by calling the protected createXxxColumn helpers below in
 * the order the columns should appear.
 */
@SuppressWarnings("nls")
public abstract class AGenericRdcMastersConfigTree extends ATreeHugger implements IConfigGui {

    /**
     * Trust model of the config last passed to setInput, or null before the first call. setInput
     * compares it by identity to decide whether the columns must be rebuilt, and
     * updateButtonsVisibility scans its masters.
     */
    @Nullable
    protected TrustModel trustModel;
    /**
     * Maps each master row to the assignment configs shown under it. It is cleared and refilled on
     * every setInput. The add and delete enablement checks and getHighestProblemSeverityLevel read
     * it, so it must match the rows currently shown.
     */
    private CollectionMap<MasterBase, AGenericRdcMasterDomainAssignmentConfig> masterDomainConfigsInput;
    /** Provides the domain names of the current configuration */
    @Nullable
    protected Supplier<List<String>> domainNamesSupplier;
    /**
     * Config currently displayed, or null until setInput is first called. The button handlers,
     * isMasterAvailable and the Xtrdc branch of the domain column all read it and treat null as
     * nothing to act on.
     */
    @Nullable
    AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> rdcConfig;

    /**
     * Creation order matters here. The tree viewer must exist before createColumns, the colour
     * scheme, the test id and the buttons can use requireTreeViewer. The empty TreeNode array as
     * input lets contains and the selection helpers work before any config has been set.
     */
    protected AGenericRdcMastersConfigTree(final Composite parentComposite) {
        super(parentComposite, Messages.get().SecurityAccessConfigurationView_TabItemTitle_MastersConfig, true);

        this.setTreeViewer(TeeTables.createGridTreeViewer(this.getContentComposite(), 0, true));
        // Calls the subclass hook. At this point trustModel is still null, so setInput will
        // dispose and rebuild these columns the first time it sees a non-null trust model.
        this.createColumns();

        final GridTreeViewer treeViewerLoc = this.requireTreeViewer();
        DefaultColorSchemeSetter.setDefaultColorScheme(treeViewerLoc.getGrid());
        this.masterDomainConfigsInput = new CollectionMap<>();
        treeViewerLoc.setInput(new TreeNode[0]);
        treeViewerLoc.expandAll();

        this.setTableTestId("com.ralvelor.swtools.tee.mastersConfigurationTable");

        this.createButtons();
    }

    /**
     * Creates the add and delete buttons. Each gets a click handler and a lambda that returns
     * whether the button should currently be enabled. Enablement is re-evaluated on every
     * selection change and once up front.
     */
    private void createButtons() {

        this.createAddButton(Messages.get().AGenericRdcMastersConfigGui_AddButton_Tooltip, new SelectionAdapter() {
            @SuppressWarnings("unchecked")
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // The selection may be a master row or one of its config rows:
                // getMasterFromSelection walks up to the root node, so both cases resolve to the
                // master. The unchecked casts narrow the wildcard types to the generic form the
                // controller method expects.
                final AGenericRdcMaster<MasterAssignment> master = (AGenericRdcMaster<MasterAssignment>) AGenericRdcMastersConfigTree.this.getMasterFromSelection();
                final AGenericRdcSecurityPeripheralConfig<AGenericRdcMaster<MasterAssignment>, ?, AGenericRdcMasterDomainAssignmentConfig, ?, ?, ?> rdcConfigLoc = //
                        (AGenericRdcSecurityPeripheralConfig<AGenericRdcMaster<MasterAssignment>, ?, AGenericRdcMasterDomainAssignmentConfig, ?, ?, ?>) AGenericRdcMastersConfigTree.this.rdcConfig;
                if ((master != null) && (rdcConfigLoc != null)) {
                    TeeController.getInstance().addMasterDomainAssignmentConfig(master, rdcConfigLoc);
                    // Rebuilds the whole tree from the config so the newly added assignment
                    // appears as a child row and masterDomainConfigsInput picks it up.
                    AGenericRdcMastersConfigTree.this.setInput(rdcConfigLoc);
                }
            }
        }, () -> {
            // Add is allowed while the master has fewer configs than the sum of
            // getMdaDescriptorsMax over its domain assignments. For example, maxima of 2 and 1
            // give 3, so a master with 2 configs can still add one and a master with 3 cannot. A
            // master missing from the map allows adding whatever the sum is. With no master
            // selected, add is disabled.
            final AGenericRdcMaster<?> master = this.getMasterFromSelection();
            if (master != null) {
                final int descriptors = master.getDomainAssignments().stream().mapToInt(MasterAssignment::getMdaDescriptorsMax).sum();
                final Collection<AGenericRdcMasterDomainAssignmentConfig> configs = this.masterDomainConfigsInput.get(master);
                return (configs == null) || (configs.size() < descriptors);
            }
            return false;
        });

        this.createDeleteButton(Messages.get().AGenericRdcMastersConfigGui_DeleteButton_Tooltip, new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                final AGenericRdcMaster<?> master = AGenericRdcMastersConfigTree.this.getMasterFromSelection();
                final AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> rdcConfigLoc = AGenericRdcMastersConfigTree.this.rdcConfig;
                if ((master != null) && (rdcConfigLoc != null)) {
                    // When a master row rather than a config row is selected,
                    // getMasterDomainAssignmentFromSelection returns null, and that null is what
                    // the controller receives as the assignment.
                    TeeController.getInstance().removeMasterDomainAssignmentConfig(master, AGenericRdcMastersConfigTree.this.getMasterDomainAssignmentFromSelection(), rdcConfigLoc);
                    // The rebuild runs inside TeeTables.runPreservingSelectionIndex with the
                    // viewer and its grid, because setInput replaces every TreeNode and the
                    // removed row's node disappears.
                    TeeTables.runPreservingSelectionIndex(AGenericRdcMastersConfigTree.this.requireTreeViewer(), AGenericRdcMastersConfigTree.this.requireTreeViewer().getGrid(),
                            () -> AGenericRdcMastersConfigTree.this.setInput(rdcConfigLoc));
                }
            }
        }, () -> {
            // Delete is enabled for any selected config row. For a selected master row, it is
            // enabled only if that master currently has at least one config in the map.
            if (this.getMasterDomainAssignmentFromSelection() != null) {
                return true;
            }
            final AGenericRdcMaster<?> master = this.getMasterFromSelection();
            if (master != null) {
                final Collection<AGenericRdcMasterDomainAssignmentConfig> configs = this.masterDomainConfigsInput.get(master);
                return (configs != null) && (!configs.isEmpty());
            }
            return false;
        });

        // Button enablement depends on the selection, so the enable predicates are re-run whenever
        // the selection changes. The call right after gives correct states before any selection
        // event has fired.
        this.requireTreeViewer().addSelectionChangedListener(e -> {
            this.updateButtonStates();
        });
        this.updateButtonStates();

        this.updateButtonsVisibility();
    }

    /**
     * Shows the button bar only if some generic RDC master in the trust model allows more than one
     * descriptor in total, summed over its domain assignments. With a sum of 1 or less there is
     * nothing to add or remove, so the bar is hidden. It is also hidden when there is no trust
     * model, as in the constructor.
     */
    private void updateButtonsVisibility() {
        if (this.trustModel != null) {
            for (final MasterBase master : this.trustModel.getAllMasters()) {
                if (master instanceof AGenericRdcMaster) {
                    final List<? extends MasterAssignment> domainAssignments = ((AGenericRdcMaster<? extends MasterAssignment>) master).getDomainAssignments();
                    if (domainAssignments.stream().mapToInt(MasterAssignment::getMdaDescriptorsMax).sum() > 1) {
                        this.showButtonBar();
                        return;
                    }
                }
            }
        }
        this.hideButtonBar();
    }

    /**
     * Returns the config behind the first selected row, or null when nothing is selected or the
     * first selected row is a master row.
     */
    @Nullable
    AGenericRdcMasterDomainAssignmentConfig getMasterDomainAssignmentFromSelection() {
        final Object firstElement = this.requireTreeViewer().getStructuredSelection().getFirstElement();
        if (firstElement instanceof TreeNode) {
            final Object value = ((TreeNode) firstElement).getValue();
            if (value instanceof AGenericRdcMasterDomainAssignmentConfig) {
                return (AGenericRdcMasterDomainAssignmentConfig) value;
            }
        }
        return null;
    }

    /**
     * Resolves the selection to its root node, so both a master row and any of its config rows
     * yield the same master. This relies on the parent links that setInput sets on child nodes.
     */
    @Nullable
    AGenericRdcMaster<?> getMasterFromSelection() {
        final Object firstElement = this.requireTreeViewer().getStructuredSelection().getFirstElement();
        if (firstElement instanceof TreeNode) {
            final TreeNode rootNode = TreeNodeUtils.getRootNode((TreeNode) firstElement);
            final Object value = rootNode.getValue();
            if (value instanceof AGenericRdcMaster<?>) {
                return (AGenericRdcMaster<?>) value;
            }
        }
        return null;
    }

    public void setTableTestId(final String testId) {
        SWTFactoryProxy.INSTANCE.setTestId(this.requireTreeViewer().getGrid(), testId);
    }

    /**
     * Wraps the value in a fresh TreeNode. The viewer can still find the matching row because
     * JFace TreeNode equality compares the wrapped values. The true argument asks the viewer to
     * reveal the selected row.
     */
    public void select(final Object config) {
        final GridTreeViewer treeViewerLoc = this.requireTreeViewer();
        treeViewerLoc.setSelection(new StructuredSelection(new TreeNode(config)), true);
    }

    /**
     * Searches every root node and all its descendants for a node whose value equals the given
     * config. Returns false when the input is null; the empty array set in the constructor also
     * gives false.
     */
    public boolean contains(final Object config) {
        final GridTreeViewer treeViewerLoc = this.requireTreeViewer();
        final Object input = treeViewerLoc.getInput();
        if (input != null) {
            return Arrays.stream((TreeNode[]) input).flatMap(TeeTables::streamNodeWithChildren).map(TreeNode::getValue).anyMatch(value -> Objects.equals(value, config));
        }
        return false;
    }

    /**
     * Aggregates over every config currently in masterDomainConfigsInput, so the result reflects
     * only the last config passed to setInput.
     */
    @Override
    public int getHighestProblemSeverityLevel() {
        final TeeProblemsContainer problems = TeeController.getInstance().getProfile().getProblems();
        return ProblemUtils.getHighestSeverityLevel(problems.getProblemsForConfigs(this.masterDomainConfigsInput.flatValues()));
    }

    @Override
    public int getTabCount() {
        return 1;
    }

    /**
     * Order matters here. The config and domain supplier are stored first, because the columns
     * recreated below and the label providers read them. The map is cleared before being refilled
     * so masters from a previous config cannot linger in the enablement checks or the severity
     * query.
     */
    public void setInput(final AGenericRdcSecurityPeripheralConfig<?, ?, ?, ?, ?, ?> rdcConfig) {

        this.rdcConfig = rdcConfig;
        this.domainNamesSupplier = rdcConfig::getDomainNames;

        this.masterDomainConfigsInput.clear();

        // Identity comparison: the columns are disposed and rebuilt only when a different trust
        // model object arrives. Because the subclass may create different columns per trust model,
        // the colour scheme is reapplied to the grid and the button bar visibility is recomputed
        // at the same time.
        if (rdcConfig.getTrustModel() != this.trustModel) {
            this.trustModel = rdcConfig.getTrustModel();
            final Grid grid = this.requireTreeViewer().getGrid();
            disposeColumns(grid);
            this.createColumns();
            DefaultColorSchemeSetter.setDefaultColorScheme(grid);
            this.updateButtonsVisibility();
        }

        final List<TreeNode> rootNodes = new ArrayList<>();
        final CollectionMap<?, ?> masterDomainConfigs = rdcConfig.getConfigurableMasterDomainConfigs();
        // Builds one root node per master, with one child node per config, in the map's iteration
        // order. That order fixes the 1-based numbering that getTreeNodeName shows for child rows.
        masterDomainConfigs.forEach((master, configs) -> {
            final TreeNode masterNode = new TreeNode(master);
            masterNode.setChildren(configs.stream().map(TreeNode::new).toArray(TreeNode[]::new));
            // Sets each child's parent explicitly, since setChildren only stores the array.
            // getTreeNodeName needs these links to number siblings, and getMasterFromSelection
            // needs them to find the root. The Optional guards against a null children array.
            Optional.ofNullable(masterNode.getChildren()).ifPresent(children -> Arrays.stream(children).forEach(child -> child.setParent(masterNode)));
            rootNodes.add(masterNode);
            // Only MasterBase keys go into masterDomainConfigsInput, and only configs of the
            // assignment config type are kept for them. Other keys still get a row but do not
            // count for the buttons or the problem severity.
            if (master instanceof MasterBase) {
                final List<AGenericRdcMasterDomainAssignmentConfig> configsCast = //
                        CollectionsUtils.getInstancesOf(configs, AGenericRdcMasterDomainAssignmentConfig.class).collect(CollectorsUtils.toList());
                this.masterDomainConfigsInput.put((MasterBase) master, configsCast);
            }
        });
        // Hands the finished root array to the TreeNode[] overload, then re-evaluates the buttons,
        // because the selected master's config count may have changed.
        this.setInput(rootNodes.toArray(new TreeNode[rootNodes.size()]));
        this.updateButtonStates();
    }

    /**
     * Disposing the grid columns removes them before createColumns adds a fresh set, so columns
     * from the previous trust model do not pile up.
     */
    private static void disposeColumns(final Grid grid) {
        Arrays.stream(grid.getColumns()).forEach(GridColumn::dispose);
    }

    protected abstract void createColumns();

    protected int getColumnCount() {
        return this.requireTreeViewer().getGrid().getColumnCount();
    }

    /**
     * A master row shows the master's name. A config row shows the formatted assignment label with
     * its 1-based position among its siblings. For example, the third child is found at index 2
     * and is labelled with 3. A node without a parent, or one missing from its parent's array,
     * falls out of the loop at index 0 or at the array length.
     */
    @Override
    public @Nullable String getTreeNodeName(final TreeNode node) {
        final Object value = node.getValue();
        if (value instanceof MasterBase) {
            return ((MasterBase) value).getName();
        } else if (value instanceof AGenericRdcMasterDomainAssignmentConfig) {
            int index = 0;
            final TreeNode parent = node.getParent();
            if (parent != null) {
                final TreeNode[] siblings = parent.getChildren();
                if (siblings != null) {
                    for (; (index < siblings.length) && (siblings[index] != node); index++) {
                        /* Do nothing */
                    }
                }
            }
            return MessageFormat.format(Messages.get().GenericRdcMastersConfigGui_Name_DomainAssignment, index + 1);
        }
        return null;
    }


    /**
     * False when no config has been set yet, so every row is then painted with the unavailable
     * colours.
     */
    boolean isMasterAvailable(final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment) {
        return (this.rdcConfig != null) && (this.rdcConfig.isMasterAvailable(masterDomainAssignment));
    }

    /**
     * Returns the given default only for a config row whose master is available in the current
     * config. Every other element, master rows included, gets the unavailable background, which is
     * why the name column skips this call for master rows.
     */
    @SuppressWarnings("resource")
    public @Nullable Color masterAvailabilityBackground(final Object element, @Nullable final Color defaultColor) {
        /* Check if the selected master is available for security config */
        final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
        return ((masterDomainAssignment != null) && this.isMasterAvailable(masterDomainAssignment)) ? defaultColor : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.unavailable_BG");
    }

    /**
     * Same rule as masterAvailabilityBackground, for the text colour.
     */
    @SuppressWarnings("resource")
    public @Nullable Color masterAvailabilityForeground(final Object element, @Nullable final Color defaultColor) {
        /* Check if the selected master is available for security config */
        final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
        return ((masterDomainAssignment != null) && this.isMasterAvailable(masterDomainAssignment)) ? defaultColor : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.unavailable_FG");
    }

    /**
     * First, tree-style column: it holds the expand control, and master rows use it to span the
     * whole line.
     */
    protected void createNameColumn() {
        final GridViewerColumn nameColumn = this.createColumn(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Name, 2, new GridColumnLabelProvider() {
            @Override
            public @Nullable Color getBackground(final Object element) {
                // Only non-master rows get the availability colouring. Master rows keep the
                // default colours, because masterAvailabilityBackground would treat them as
                // unavailable.
                if (getMasterBase(element) == null) {
                    return AGenericRdcMastersConfigTree.this.masterAvailabilityBackground(element, super.getBackground(element));
                }
                return super.getBackground(element);
            }

            @Override
            public @Nullable Color getForeground(final Object element) {
                if (getMasterBase(element) == null) {
                    return AGenericRdcMastersConfigTree.this.masterAvailabilityForeground(element, super.getForeground(element));
                }
                return super.getForeground(element);
            }

            @Override
            public @Nullable String getText(final Object element) {
                if (element instanceof TreeNode) {
                    return getTreeNodeName((TreeNode) element);
                }
                return null;
            }

            // Grid column span counts the extra columns covered. Returning the column count minus
            // one makes a master row's name cover every column: with 6 columns, the span is 5.
            // Config rows keep the default span.
            @Override
            public int getColumnSpan(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                return masterDomainAssignment == null ? AGenericRdcMastersConfigTree.this.getColumnCount() - 1 // span the whole line for master row
                        : super.getColumnSpan(element);
            }
        }, null);

        final GridColumn column = nameColumn.getColumn();
        if (column != null) {
            SWTFactoryProxy.INSTANCE.setTree(column, true);
            column.setHeaderTooltip(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Name);
        }
    }

    /**
     * Domain column: shows and edits the domain an assignment selects, as an index into the
     * current domain names list.
     */
    @SuppressWarnings("nls")
    protected void createDomainColumn() {
        final Grid grid = this.requireTreeViewer().getGrid();
        final GridViewerColumn domainColumn = this.createColumn(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Domain, 1,
                new GridColumnLabelProvider() {
                    @SuppressWarnings("resource")
                    @Override
                    public @Nullable Color getBackground(final Object element) {
                        // Non-editable rows, master rows included, get the disabled colour.
                        // Editable rows show the colour for a DID-type problem if there is one,
                        // and otherwise fall back to availability colouring.
                        if (isDomainIdEditable(element)) {
                            final Color statusBg = ToolsColors.getTableStatusBg(getHighestProblemLevel(element, TeeGenericProblem.TeeProblemType.DID));
                            return (statusBg != null) ? statusBg : AGenericRdcMastersConfigTree.this.masterAvailabilityBackground(element, super.getBackground(element));
                        } else {
                            return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_BG");
                        }
                    }

                    @SuppressWarnings("resource")
                    @Override
                    public @Nullable Color getForeground(final Object element) {
                        if (isDomainIdEditable(element)) {
                            final Color statusFg = ToolsColors.getStatusFg(getHighestProblemLevel(element, TeeGenericProblem.TeeProblemType.DID));
                            return (statusFg != null) ? statusFg : AGenericRdcMastersConfigTree.this.masterAvailabilityForeground(element, super.getForeground(element));
                        } else {
                            return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
                        }
                    }

                    @Override
                    public @Nullable Image getImage(final Object element) {
                        // A level of -1 means no DID problem for this row.
                        return TeeImages.getDecoratorImage(getHighestProblemLevel(element, TeeGenericProblem.TeeProblemType.DID));
                    }

                    @Override
                    public @Nullable String getText(final Object element) {
                        // With no domain names known, the cell stays blank even for config rows.
                        final List<String> domainNames = getAvailableDomains();
                        if (!domainNames.isEmpty()) {
                            final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                            if (masterDomainAssignment != null) {
                                // The resulting id can differ from the id the user selected. For
                                // Xtrdc configs it is further adjusted by includePid before it is
                                // named.
                                int resultingDid = masterDomainAssignment.getResultingDomainId();

                                if (AGenericRdcMastersConfigTree.this.rdcConfig instanceof XtrdcConfig) {
                                    resultingDid = ((XtrdcConfig) AGenericRdcMastersConfigTree.this.rdcConfig).includePid(resultingDid, masterDomainAssignment);
                                }

                                final String selectedDomain = this.getDomainName(masterDomainAssignment.getDomainId(), domainNames);
                                final String actualDomain = this.getDomainName(resultingDid, domainNames);

                                // The text shows only the selected name when it equals the
                                // resulting one, otherwise "selected [resulting]". For example,
                                // names A, B, C with a selected id of 1 and a resulting id of 2
                                // give "B [C]". The format's width of 1 does not pad non-empty
                                // names.
                                return selectedDomain.equals(actualDomain) ? actualDomain : String.format("%1s [%1s]", selectedDomain, actualDomain);
                            }
                        }
                        return null;
                    }

                    // A negative id maps to the not-applicable text. An id past the end of the
                    // list is shown as its number: with 3 names, id 5 shows "5". Otherwise the id
                    // indexes the list.
                    private String getDomainName(final int domainId, final List<String> domainNames) {
                        if (domainId < 0) {
                            return Messages.get().MasterSlaveGrid_NotApplicable;
                        } else if (domainId >= domainNames.size()) {
                            return Integer.toString(domainId);
                        }
                        return domainNames.get(domainId);
                    }
                }, new EditingSupport(this.requireTreeViewer()) {
                    // One editor per column instance. It is created lazily on first edit and
                    // reused afterwards.
                    private @Nullable InstantSearchCellEditor cellEditor;

                    @Override
                    protected void setValue(final Object element, @Nullable final Object value) {
                        final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                        // The editor yields an Integer index into the domain names, which is
                        // stored directly as the domain id. Any other value type is ignored.
                        if ((masterDomainAssignment != null) && (value instanceof Integer)) {
                            TeeController.getInstance().setDomainAssignmentDomainId(masterDomainAssignment, (Integer) value);
                        }
                    }

                    @Override
                    protected @Nullable Object getValue(final Object element) {
                        final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            return masterDomainAssignment.getDomainId();
                        }
                        // Non-config rows report 0. canEdit keeps them from ever being edited, so
                        // this value is not used for editing.
                        return 0;
                    }

                    @Override
                    protected @Nullable CellEditor getCellEditor(final Object element) {
                        final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            final InstantSearchCellEditor cellEditorLoc = this.cellEditor;
                            // The domain list can change between configs, so a reused editor is
                            // emptied and refilled from getAvailableDomains every time editing
                            // starts, keeping its item indexes aligned with domain ids.
                            if (cellEditorLoc != null) {
                                cellEditorLoc.removeAll();
                                AGenericRdcMastersConfigTree.this.getAvailableDomains().stream().forEach(cellEditorLoc::add);
                            } else {
                                this.cellEditor = new InstantSearchCellEditor(grid, AGenericRdcMastersConfigTree.this.getAvailableDomains().toArray(new String[0]), 0);
                            }
                            return this.cellEditor;
                        }
                        return null;
                    }

                    @Override
                    protected boolean canEdit(final Object element) {
                        // Only config rows whose assignment reports isDomainIdEditable can be
                        // edited; master rows return false.
                        return isDomainIdEditable(element);
                    }
                });

        final GridColumn column = domainColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Domain);
        }
    }

    /**
     * Enable column: a checkbox image per config row that toggles the assignment's enabled flag.
     */
    protected void createEnableColumn() {
        final GridViewerColumn enableColumn = this.createColumn(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Enable, 1,
                new GridColumnLabelProvider() {

                    // Unlike the shared helper, this looks only at MASTER_DOMAIN_AVAILABILITY
                    // problems. It returns -1 when the row is not a config, has no problem, or has
                    // a problem of another type.
                    private int getHighestProblemLevel(final Object element) {
                        final AGenericRdcMasterDomainAssignmentConfig config = getGenericRdcMasterDomainAssignment(element);
                        if (config != null) {
                            final ITeeGenericProblem problem = TeeController.getInstance().getProfile().getProblems().getProblemFor(config);
                            if ((problem != null) && (problem.getType() == TeeGenericProblem.TeeProblemType.MASTER_DOMAIN_AVAILABILITY)) {
                                return problem.getProblemLevel();
                            }
                        }
                        return -1;
                    }

                    @SuppressWarnings("resource")
                    @Override
                    public @Nullable Color getBackground(final Object element) {
                        final Color statusBg = ToolsColors.getTableStatusBg(this.getHighestProblemLevel(element));
                        return (statusBg != null) ? statusBg : AGenericRdcMastersConfigTree.this.masterAvailabilityBackground(element, super.getBackground(element));
                    }

                    @SuppressWarnings("resource")
                    @Override
                    public @Nullable Color getForeground(final Object element) {
                        final Color statusFg = ToolsColors.getStatusFg(this.getHighestProblemLevel(element));
                        return (statusFg != null) ? statusFg : AGenericRdcMastersConfigTree.this.masterAvailabilityForeground(element, super.getForeground(element));
                    }

                    // No text, so that the checkbox image alone fills the cell.
                    @Override
                    public @Nullable String getText(final Object element) {
                        return null;
                    }

                    @Override
                    public @Nullable Image getImage(final Object element) {
                        final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            final String imageId = masterDomainAssignment.isEnabled() ? "icons/icons_for_table_viewers/checkbox_checked_left_transparent_pixel.png"
                                    : "icons/icons_for_table_viewers/checkbox_unchecked_left_transparent_pixel.png";
                            final int highestProblemLevel = this.getHighestProblemLevel(element);
                            // Uses the plain checkbox icon when the level is -1, and otherwise the
                            // same icon with a decorator for that problem level.
                            return (highestProblemLevel == -1) ? ToolsImages.getImage(imageId) : ToolsImages.getImageWithProblemDecorator(imageId, this.getHighestProblemLevel(element), 0);
                        }
                        return null;
                    }
                }, new ACheckBoxEditingSupport(this.requireTreeViewer()) {

                    @Override
                    protected boolean canEdit(final Object element) {
                        // Every config row can be toggled; master rows cannot.
                        if (getGenericRdcMasterDomainAssignment(element) != null) {
                            return true;
                        }
                        return false;
                    }

                    // Flips the current flag and sends the new value through the controller rather
                    // than setting it on the config directly.
                    public void toggleValue(final Object element) {
                        final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            final boolean newValue = !masterDomainAssignment.isEnabled();
                            TeeController.getInstance().setDomainAssignmentEnabled(masterDomainAssignment, newValue);
                        }
                    }
                });

        final GridColumn column = enableColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Enable);
        }
    }

    /**
     * Lock column: a checkbox image that toggles the assignment's locked flag, drawn greyed when
     * the lock is not editable.
     */
    protected void createLockColumn() {
        final GridViewerColumn lockColumn = this.createColumn(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Lock, 1, new GridColumnLabelProvider() {
            @Override
            public @Nullable String getText(final Object element) {
                return null;
            }

            @Override
            public @Nullable Image getImage(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if (masterDomainAssignment != null) {
                    final GridColumnsHelper.CheckState checked = masterDomainAssignment.isLocked() ? GridColumnsHelper.CheckState.CHECKED : GridColumnsHelper.CheckState.UNCHECKED;
                    // The editable flag goes to the image lookup, so a non-editable lock shows its
                    // state without looking clickable.
                    return GridColumnsHelper.getImageFromCheckState(checked, isLockEditable(element));
                }
                return null;
            }

            @SuppressWarnings("resource")
            @Override
            public @Nullable Color getBackground(final Object element) {
                // Non-editable rows, master rows included, get the disabled colours; editable rows
                // use availability colouring.
                return isLockEditable(element) ? AGenericRdcMastersConfigTree.this.masterAvailabilityBackground(element, super.getBackground(element))
                        : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_BG");
            }

            @SuppressWarnings("resource")
            @Override
            public @Nullable Color getForeground(final Object element) {
                return isLockEditable(element) ? AGenericRdcMastersConfigTree.this.masterAvailabilityForeground(element, super.getForeground(element))
                        : ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
            }
        }, new ACheckBoxEditingSupport(this.requireTreeViewer()) {

            @Override
            protected boolean canEdit(final Object element) {
                return isLockEditable(element);
            }

            // Flips the current lock state and applies it through the controller.
            public void toggleValue(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if (masterDomainAssignment != null) {
                    final boolean newValue = !masterDomainAssignment.isLocked();
                    TeeController.getInstance().setDomainAssignmentLocked(masterDomainAssignment, newValue);
                }
            }
        });

        final GridColumn column = lockColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Lock);
        }
    }

    /**
     * False for any element that is not a config row, so master rows are never editable here.
     */
    protected static boolean isDomainIdEditable(final Object element) {
        final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
        if (masterDomainAssignment != null) {
            return masterDomainAssignment.isDomainIdEditable();
        }
        return false;
    }

    /**
     * Same rule as isDomainIdEditable, applied to the lock flag.
     */
    @SuppressWarnings("null")
    protected static boolean isLockEditable(final Object element) {
        final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
        if (masterDomainAssignment != null) {
            return masterDomainAssignment.isLockEditable();
        }
        return false;
    }

    /**
     * Privileged column: shows and edits the assignment's PrivilegedSelect. An editor index maps
     * to the enum constant with that ordinal.
     */
    @SuppressWarnings("null")
    protected void createPrivilegedColumn() {
        final Grid grid = this.requireTreeViewer().getGrid();
        final GridViewerColumn privilegedColumn = this.createColumn(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Privileged, 1, new GridColumnLabelProvider() {
            @Override
            public @Nullable Color getBackground(final Object element) {
                return AGenericRdcMastersConfigTree.this.masterAvailabilityBackground(element, super.getBackground(element));
            }

            @Override
            public @Nullable Color getForeground(final Object element) {
                return AGenericRdcMastersConfigTree.this.masterAvailabilityForeground(element, super.getForeground(element));
            }

            @Override
            public @Nullable String getText(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if (masterDomainAssignment != null) {
                    // A null PrivilegedSelect means the setting does not apply to this assignment.
                    // Such rows show the not-applicable text and, through canEdit, cannot be
                    // edited.
                    final PrivilegedSelect privilegedSelect = masterDomainAssignment.getPrivilegedSelect();
                    if (privilegedSelect != null) {
                        return privilegedSelect.getName();
                    } else {
                        return Messages.get().MasterSlaveGrid_NotApplicable;
                    }
                }
                return null;
            }
        }, new EditingSupport(this.requireTreeViewer()) {
            private @Nullable InstantSearchCellEditor cellEditor;

            @Override
            protected void setValue(final Object element, @Nullable final Object value) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if ((masterDomainAssignment != null) && (value instanceof Integer)) {
                    final int idx = (Integer) value;
                    // The bounds check drops out-of-range indexes, including the -1 that getValue
                    // reports for rows without a selection. No controller call happens for them.
                    if ((idx >= 0) && (idx < PrivilegedSelect.values().length)) {
                        final PrivilegedSelect privilegedSelect = PrivilegedSelect.values()[idx];
                        TeeController.getInstance().setDomainAssignmentPrivilegedSelect(masterDomainAssignment, privilegedSelect);
                    }
                }
            }

            @Override
            protected @Nullable Object getValue(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if (masterDomainAssignment != null) {
                    final PrivilegedSelect privilegedSelect = masterDomainAssignment.getPrivilegedSelect();
                    if (privilegedSelect != null) {
                        return privilegedSelect.ordinal();
                    }
                }
                // -1 stands for no selection: a master row, or an assignment without a
                // PrivilegedSelect.
                return -1;
            }

            @Override
            protected @Nullable CellEditor getCellEditor(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if (masterDomainAssignment != null) {
                    // Items are built once, in enum ordinal order, so an editor index lines up
                    // with PrivilegedSelect.values(). No refresh is needed because the enum does
                    // not change.
                    if (this.cellEditor == null) {
                        final String[] items = Arrays.stream(PrivilegedSelect.values()).map(PrivilegedSelect::getName).toArray(String[]::new);
                        this.cellEditor = new InstantSearchCellEditor(grid, items, 0);
                    }
                    return this.cellEditor;
                }
                return null;
            }

            @Override
            protected boolean canEdit(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if ((masterDomainAssignment != null) && (masterDomainAssignment.getPrivilegedSelect() != null)) {
                    return true;
                }
                return false;
            }
        });
        final GridColumn column = privilegedColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Privileged);
        }
    }

    /**
     * Security column: shows and edits the assignment's SecureSelect. TSM-type problems drive the
     * background and the decorator image.
     */
    @SuppressWarnings("null")
    protected void createSecurityColumn() {
        final Grid grid = this.requireTreeViewer().getGrid();
        final GridViewerColumn secureColumn = this.createColumn(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Secure, 1, new GridColumnLabelProvider() {
            @SuppressWarnings("resource")
            @Override
            public @Nullable Color getBackground(final Object element) {
                // A TSM problem's status colour takes priority; otherwise the availability
                // colouring applies.
                final Color statusBg = ToolsColors.getTableStatusBg(getHighestProblemLevel(element, TeeGenericProblem.TeeProblemType.TSM));
                return (statusBg != null) ? statusBg : AGenericRdcMastersConfigTree.this.masterAvailabilityBackground(element, super.getBackground(element));
            }

            @SuppressWarnings("resource")
            @Override
            public @Nullable Color getForeground(final Object element) {
                return AGenericRdcMastersConfigTree.this.masterAvailabilityForeground(element, super.getForeground(element));
            }

            @Override
            public @Nullable Image getImage(final Object element) {
                return TeeImages.getDecoratorImage(getHighestProblemLevel(element, TeeGenericProblem.TeeProblemType.TSM));
            }

            @Override
            public @Nullable String getText(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if (masterDomainAssignment != null) {
                    // A null SecureSelect shows the not-applicable text. Editability, however, is
                    // decided separately by isSecurityApplicable in canEdit.
                    final SecureSelect secureSelect = masterDomainAssignment.getSecureSelect();
                    if (secureSelect != null) {
                        return secureSelect.getName();
                    } else {
                        return Messages.get().MasterSlaveGrid_NotApplicable;
                    }
                }
                return null;
            }
        }, new EditingSupport(this.requireTreeViewer()) {
            private @Nullable InstantSearchCellEditor cellEditor;

            @Override
            protected void setValue(final Object element, @Nullable final Object value) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if ((masterDomainAssignment != null) && (value instanceof Integer)) {
                    final int idx = (Integer) value;
                    // Same index-to-ordinal mapping as the privileged column; indexes outside the
                    // enum range, including -1, are ignored.
                    if ((idx >= 0) && (idx < SecureSelect.values().length)) {
                        final SecureSelect secureSelect = SecureSelect.values()[idx];
                        TeeController.getInstance().setDomainAssignmentSecureSelect(masterDomainAssignment, secureSelect);
                    }
                }
            }

            @Override
            protected @Nullable Object getValue(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if (masterDomainAssignment != null) {
                    final SecureSelect secureSelect = masterDomainAssignment.getSecureSelect();
                    if (secureSelect != null) {
                        return secureSelect.ordinal();
                    }
                }
                return -1;
            }

            @Override
            protected @Nullable CellEditor getCellEditor(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                if (masterDomainAssignment != null) {
                    // Built once from the enum in ordinal order, so an editor index equals a
                    // SecureSelect ordinal.
                    if (this.cellEditor == null) {
                        final String[] items = Arrays.stream(SecureSelect.values()).map(SecureSelect::getName).toArray(String[]::new);
                        this.cellEditor = new InstantSearchCellEditor(grid, items, 0);
                    }
                    return this.cellEditor;
                }
                return null;
            }

            @Override
            protected boolean canEdit(final Object element) {
                final AGenericRdcMasterDomainAssignmentConfig masterDomainAssignment = getGenericRdcMasterDomainAssignment(element);
                // Editing is allowed only on config rows whose assignment reports security as
                // applicable.
                if ((masterDomainAssignment != null) && (masterDomainAssignment.isSecurityApplicable())) {
                    return true;
                }
                return false;
            }
        });
        final GridColumn column = secureColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().GenericRdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Secure);
        }
    }

    /**
     * Adds a column with style 0 to the tree viewer. Its width comes from a relative weight
     * handled by TeeTables, so a weight of 2 asks for twice the share of a weight of 1. Editing
     * support is optional, and a null editingSupport leaves the column read-only.
     */
    protected GridViewerColumn createColumn(final String name, final int weight, final CellLabelProvider labelProvider, @Nullable final EditingSupport editingSupport) {
        final GridViewerColumn columnViewer = new GridViewerColumn(this.requireTreeViewer(), 0);
        final GridColumn column = columnViewer.getColumn();
        column.setText(name);
        this.setColumnWeight(column, weight);
        columnViewer.setLabelProvider(labelProvider);
        if (editingSupport != null) {
            columnViewer.setEditingSupport(editingSupport);
        }
        return columnViewer;
    }

    private void setColumnWeight(final GridColumn column, final int weight) {
        TeeTables.setColumnWeight(this.requireTreeViewer().getGrid(), column, weight);
    }

    /**
     * Reads the domain names lazily through the supplier that setInput installs. Before the first
     * setInput there is no supplier, and an empty list is returned, which blanks the domain text.
     */
    List<String> getAvailableDomains() {
        return (this.domainNamesSupplier != null) ? CollectionsUtils.safeList(this.domainNamesSupplier.get()) : Collections.emptyList();
    }

    /**
     * Returns the config behind a TreeNode row. Null for master rows, non-TreeNode elements and
     * null, which is how every provider here tells config rows from master rows.
     */
    static @Nullable AGenericRdcMasterDomainAssignmentConfig getGenericRdcMasterDomainAssignment(@Nullable final Object element) {
        if (element instanceof TreeNode) {
            final Object nodeValue = ((TreeNode) element).getValue();
            if (nodeValue instanceof AGenericRdcMasterDomainAssignmentConfig) {
                return (AGenericRdcMasterDomainAssignmentConfig) nodeValue;
            }
        }
        return null;
    }

    /**
     * Counterpart of getGenericRdcMasterDomainAssignment for master rows; null for config rows and
     * anything that is not a TreeNode.
     */
    static @Nullable MasterBase getMasterBase(@Nullable final Object element) {
        if (element instanceof TreeNode) {
            final Object nodeValue = ((TreeNode) element).getValue();
            if (nodeValue instanceof MasterBase) {
                return (MasterBase) nodeValue;
            }
        }
        return null;
    }

    /**
     * Uses the single problem the profile reports for the config and returns its level only when
     * its type matches. Master rows, configs with no problem and problems of another type all give
     * -1, which the colour and image lookups treat as no problem.
     */
    int getHighestProblemLevel(final Object element, final TeeGenericProblem.TeeProblemType type) {
        final AGenericRdcMasterDomainAssignmentConfig config = getGenericRdcMasterDomainAssignment(element);
        if (config != null) {
            final ITeeGenericProblem problem = TeeController.getInstance().getProfile().getProblems().getProblemFor(config);
            if ((problem != null) && (problem.getType() == type)) {
                return problem.getProblemLevel();
            }
        }
        return -1;
    }
}
