/*
 * Builds the TRDC masters grid-tree by adding columns to the base tree, and defines two of them
 * here: a domain ID input column edited through a searchable drop-down and an ID bypass checkbox
 * column. Every provider first unwraps the row with getMasterDomainAssignment, so rows that do not
 * hold a master domain assignment show no value and cannot be edited. Edits never write to the
 * model object directly; the new value is handed to the TeeController singleton. Whether a cell is
 * editable depends on the domain assignment: the ID input column needs a non-null ID input, and
 * the bypass column needs a non-null ID bypass.
 */
package com.ralvelor.swtools.tee.gui.security_config.trdc;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcMastersConfigTree;
import com.ralvelor.swtools.tee.model.config.generic_rdc.DomainIdSelect;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.utils.editingsupport.ACheckBoxEditingSupport;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.Arrays;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class TrdcMastersConfigTree extends AGenericRdcMastersConfigTree {

    final static Logger LOGGER = LogManager.getLogger(TrdcMastersConfigTree.class);

    private final static String EXPAND_ID_PREFIX = "trdc_masters_table_"; //$NON-NLS-1$

    public TrdcMastersConfigTree(Composite parentComposite) {
        super(parentComposite);
    }

    @Override
    protected void createColumns() {
        // Columns are created in this sequence, so moving a call changes where its column is
        // created relative to the others. Only the domain ID input and ID bypass columns are
        // defined in this class; the other create methods are inherited.
        createNameColumn();
        createEnableColumn();
        createDomainIdInputColumn();
        createDomainColumn();
        createIdBypassColumn();
        createSecurityColumn();
        createPrivilegedColumn();
        createLockColumn();
    }

    private void createDomainIdInputColumn() {
        // The grid is captured here because the lazily built cell editor inside the editing
        // support below needs it as its parent.
        Grid grid = requireTreeViewer().getGrid();
        GridViewerColumn domainIdInputColumn = createColumn(
                Messages.get().TrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_DomainIdInput, 1,
                new GridColumnLabelProvider() {

                    @Override
                    @Nullable
                    public String getText(Object element) {
                        // A selected ID shows its description, and an assignment without a
                        // selection shows the not-applicable text. Any other node type returns
                        // null, so its cell stays empty.
                        TrdcMasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            DomainIdSelect domainIdSelect = masterDomainAssignment.getDomainIdSelect();
                            if (domainIdSelect != null) {
                                return domainIdSelect.getDescription();
                            } else {
                                return Messages.get().MasterSlaveGrid_NotApplicable;
                            }
                        }

                        return null;
                    }

                    @Override
                    @Nullable
                    public String getToolTipText(Object element) {
                        // Repeats the unwrap inline and falls back to the default tooltip when the
                        // row is not an assignment or has no selected ID.
                        if (element instanceof TreeNode) {
                            Object nodeValue = ((TreeNode) element).getValue();
                            if (nodeValue instanceof TrdcMasterDomainAssignmentConfig) {
                                TrdcMasterDomainAssignmentConfig config = (TrdcMasterDomainAssignmentConfig) nodeValue;
                                DomainIdSelect selectedId = config.getDomainIdSelect();
                                if (selectedId != null) {
                                    return selectedId.getToolTipText();
                                }
                            }
                        }
                        return super.getToolTipText(element);
                    }

                }, new EditingSupport(requireTreeViewer()) {
                    // Built on the first getCellEditor call that passes the ID input check, then
                    // reused for every row of this column.
                    @Nullable
                    InstantSearchCellEditor cellEditor;

                    @Override
                    protected void setValue(Object element, @Nullable Object value) {
                        // The value is read as an index into DomainIdSelect.values(). A
                        // non-Integer value or an index outside 0 to length-1 is ignored, so
                        // nothing is sent to the controller.
                        if (value instanceof Integer) {
                            int idx = (int) value;

                            if (idx >= 0 && idx < DomainIdSelect.values().length) {
                                DomainIdSelect newValue = DomainIdSelect.values()[idx];

                                TrdcMasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(
                                        element);
                                if (masterDomainAssignment != null) {
                                    TeeController.getInstance().setDomainAssignmentIdSelect(masterDomainAssignment,
                                            newValue);
                                }
                            }
                        }
                    }

                    @Override
                    @Nullable
                    protected Object getValue(Object element) {
                        TrdcMasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            DomainIdSelect domainIdSelect = masterDomainAssignment.getDomainIdSelect();
                            if (domainIdSelect != null) {
                                // The ordinal is also the position of this value's description in
                                // the editor items, which are built in values() order. For
                                // example, ordinal 2 preselects the third description.
                                return domainIdSelect.ordinal();
                            }
                        }
                        // -1 marks "no selection". Because setValue rejects negative indexes,
                        // writing -1 back leaves the model unchanged.
                        return -1;
                    }

                    @Override
                    @Nullable
                    protected CellEditor getCellEditor(Object element) {
                        TrdcMasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            // The editor is offered only when the underlying domain assignment has
                            // an ID input, which is the same condition canEdit checks.
                            if (masterDomainAssignment.getDomainAssignment().getIdInput() != null) {
                                if (cellEditor == null) {
                                    // Items follow values() order, so the item at index i is
                                    // values()[i]; setValue depends on this when it maps the index
                                    // back to an enum constant.
                                    final String[] items = Arrays.stream(DomainIdSelect.values())
                                            .map(item -> item.getDescription()).toArray(String[]::new);
                                    InstantSearchCellEditor cellEditorLoc = new InstantSearchCellEditor(grid, items,
                                            SWT.NONE);
                                    cellEditor = cellEditorLoc;

                                    // Register tooltips
                                    for (DomainIdSelect domainIdSelect : DomainIdSelect.values()) {
                                        // Tooltips are registered by description text, one for
                                        // each enum constant, so each drop-down entry shows the
                                        // tooltip of its own ID choice.
                                        cellEditorLoc.addItemToolTip(domainIdSelect.getDescription(),
                                                domainIdSelect.getToolTipText());
                                    }
                                }
                                return cellEditor;
                            }
                            return null;
                        }
                        return null;
                    }

                    @Override
                    protected boolean canEdit(Object element) {
                        TrdcMasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            // Editable only for assignment rows whose domain assignment has an ID
                            // input; parent rows and assignments without an ID input stay
                            // read-only.
                            if (masterDomainAssignment.getDomainAssignment().getIdInput() != null) {
                                return true;
                            }
                        }

                        return false;
                    }
                });

        GridColumn column = domainIdInputColumn.getColumn();
        // The header tooltip is set only when the viewer column has a grid column behind it.
        if (column != null) {
            column.setHeaderTooltip(Messages.get().TrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_DomainIdInput);
        }
    }

    private void createIdBypassColumn() {
        GridViewerColumn bypassColumn = createColumn(
                Messages.get().TrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_IdBypass, 1,
                new GridColumnLabelProvider() {

                    @Override
                    @Nullable
                    public String getText(Object element) {
                        TrdcMasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            // Text appears only when the assignment has no ID bypass. Otherwise
                            // null is returned so that only the checkbox image from getImage is
                            // drawn.
                            if (masterDomainAssignment.getDomainAssignment().getIdBypass() == null) {
                                return Messages.get().MasterSlaveGrid_NotApplicable;
                            }
                        }
                        return null;
                    }

                    @Override
                    @Nullable
                    public Image getImage(Object element) {
                        TrdcMasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            if (masterDomainAssignment.getDomainAssignment().getIdBypass() != null) {
                                // A null bypass flag counts as unchecked, the same as false.
                                Boolean domainIdBypassed = masterDomainAssignment.getDomainIdBypassed();
                                String imageId = domainIdBypassed != null && domainIdBypassed
                                        ? "icons/checkbox_checked.png" //$NON-NLS-1$
                                        : "icons/checkbox_unchecked.png"; //$NON-NLS-1$
                                return ToolsImages.getImage(imageId);
                            }
                        }
                        return null;
                    }
                }, new ACheckBoxEditingSupport(requireTreeViewer()) {

                    @Override
                    protected boolean canEdit(Object element) {
                        TrdcMasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            if (masterDomainAssignment.getDomainAssignment().getIdBypass() != null) {
                                return true;
                            }
                        }

                        return false;
                    }

                    @Override
                    public void toggleValue(Object element) {
                        TrdcMasterDomainAssignmentConfig masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            Boolean domainIdBypassed = masterDomainAssignment.getDomainIdBypassed();
                            // A null or false flag becomes true, and true becomes false, so the
                            // first toggle of an unset flag turns bypass on.
                            boolean newValue = domainIdBypassed == null || !domainIdBypassed;
                            TeeController.getInstance().setDomainAssignmentBypassed(masterDomainAssignment, newValue);
                        }
                    }

                });

        GridColumn column = bypassColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().TrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_IdBypass);
        }
    }

    @Override
    protected String getExpandIdPrefix() {
        // Supplies this tree's constant prefix to the base class through the override it declares.
        return EXPAND_ID_PREFIX;
    }

    @Nullable
    static TrdcMasterDomainAssignmentConfig getMasterDomainAssignment(@Nullable Object element) {
        // Null-tolerant and static: a null element, a non-TreeNode, or a node that wraps any other
        // value type all give null. Every provider in this class depends on that null to skip
        // non-assignment rows.
        if (element instanceof TreeNode) {
            Object nodeValue = ((TreeNode) element).getValue();
            if (nodeValue instanceof TrdcMasterDomainAssignmentConfig) {
                return (TrdcMasterDomainAssignmentConfig) nodeValue;
            }
        }
        return null;
    }

    /**
     * Programmatically selects a master domain assignment
     *
     * @param config Configuration to select
     */
    public void select(TrdcMasterDomainAssignmentConfig config) {
        GridTreeViewer treeViewerLoc = requireTreeViewer();
		// A new TreeNode is built instead of looking up the displayed one; JFace TreeNode equality
		// compares the wrapped values, so it matches the row holding the same config. The true
		// flag also scrolls the selection into view.
		treeViewerLoc.setSelection(new StructuredSelection(new TreeNode(config)), true);
    }

}
