/*
 * Builds the columns of a grid-based tree in which each XtrdcMasterDomainAssignmentConfig row can
 * be viewed and edited in place. Each column pairs a GridColumnLabelProvider, which supplies text,
 * image and tooltip, with an EditingSupport, which decides whether a cell is editable, loads its
 * value and passes the edited value to the TeeController singleton instead of writing the model
 * directly. Every provider first calls getMasterDomainAssignment to unwrap the TreeNode, so rows
 * that are not domain assignments get null text and no editor. When an assignment lacks a field,
 * its cell shows the not-applicable message, and most columns then refuse editing.
 */
package com.ralvelor.swtools.tee.gui.security_config.xtrdc;

import com.ralvelor.swtools.common.ui.utils.editors.InstantSearchCellEditor;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.AGenericRdcMastersConfigTree;
import com.ralvelor.swtools.tee.model.config.generic_rdc.DomainIdSelect;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcMasterDomainAssignmentConfig;
import com.ralvelor.swtools.utils.editingsupport.ACheckBoxEditingSupport;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.nebula.jface.gridviewer.GridColumnLabelProvider;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/** Tree to show and manage the XTRDC master config tree. */
public class XtrdcMastersConfigTree extends AGenericRdcMastersConfigTree {

    static final Logger LOGGER = LogManager.getLogger(XtrdcMastersConfigTree.class);
    private static final String EXPAND_ID_PREFIX = "xtrdc_masters_table_"; //$NON-NLS-1$
    /**
     * Minimum digit count passed when formatting the PID enable text, matching the two-character
     * items of its editor; the PID and PID mask columns pass 1 instead.
     */
    private static final int MIN_DIGITS = 2;

    public XtrdcMastersConfigTree(Composite parentComposite) {
        super(parentComposite);
    }

    /**
     * Columns appear on screen in call order. The name, enable, domain, security, privileged and
     * lock columns come from inherited methods, and the rest are built below.
     */
    @Override
    protected void createColumns() {
        // create all columns here in desired order
        // @formatter:off
        createNameColumn();
        createEnableColumn();
        createDomainIdInputColumn();
        createDomainColumn();
        createIdBypassColumn();
        createSecurityColumn();
        createPrivilegedColumn();
        createLockColumn();
        createPidColumn();
        createPidMaskColumn();
        createPidEnable();
        // @formatter:on
    }

    /**
     * Builds the PID enable column, where a fixed four-item list edits the value. The grid is
     * fetched once here because the editor is created later, inside the anonymous class.
     */
    private void createPidEnable() {
        var grid = this.requireTreeViewer().getGrid();
        GridViewerColumn pidEnableColumn = this.createColumn(Messages.get().XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_PidEnable,
                1, new GridColumnLabelProvider() {

                    @Override
                    public @Nullable String getText(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            var pidEnable = masterDomainAssignment.getPidEnable();
                            if (pidEnable != null) {
                                // Shows the value in binary with at least MIN_DIGITS digits, so a
                                // small value is still shown with two digits.
                                return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.valueOf(pidEnable),
                                        MIN_DIGITS);
                            }
                            // The row is a domain assignment but has no PID enable value.
                            return Messages.get().MasterSlaveGrid_NotApplicable;
                        }
                        // Null text for rows that are not domain assignments, such as group nodes.
                        return null;
                    }

                    @Override
                    public @Nullable String getToolTipText(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            return Messages.get().XtrdcMastersConfigGui_DomainAssignmentsTable_Tooltip_PidEnable;
                        }
                        // Non-assignment rows keep the tooltip of the base label provider.
                        return super.getToolTipText(element);
                    }
                }, new EditingSupport(this.requireTreeViewer()) {

                    // One editor is cached and shared by every row of this column.
                    private @Nullable InstantSearchCellEditor cellEditor;

                    @Override
                    protected @Nullable CellEditor getCellEditor(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        // The editor is created lazily for the first assignment row. For any other
                        // row the cached editor is returned, which is still null before that first
                        // creation.
                        if (masterDomainAssignment != null && this.cellEditor == null) {
                            // Item i is the two-digit binary form of i, from "00" for 0 to "11"
                            // for 3, so an item's index equals the value it stands for.
                            this.cellEditor = new InstantSearchCellEditor(grid, new String[] {"00", "01", "10", "11"}, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                                    0);
                        }
                        return this.cellEditor;
                    }

                    @Override
                    protected boolean canEdit(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);

                        // Editing is offered only when the assignment already holds a PID enable
                        // value; otherwise the cell keeps showing the not-applicable text.
                        if (masterDomainAssignment != null && masterDomainAssignment.getPidEnable() != null) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected @Nullable Object getValue(Object element) {
                        // The stored number is returned unchanged as the selected index. For
                        // example, a stored 2 preselects "10".
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            // The PID enable value is the index of its item in the editor.
                            return masterDomainAssignment.getPidEnable();
                        }
                        return null;
                    }

                    @Override
                    protected void setValue(Object element, @Nullable Object value) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        // The editor reports the chosen index as an Integer. Picking "11" gives 3,
                        // which is passed to setDomainAssignmentPidEnable. Any other value type,
                        // or a non-assignment row, changes nothing.
                        if (masterDomainAssignment != null && (value instanceof Integer)) {
                            TeeController.getInstance().setDomainAssignmentPidEnable(masterDomainAssignment,
                                    (Integer) value);
                        }
                    }
                });
        // getColumn may return null, so the header tooltip is set only when a column exists.
        GridColumn column = pidEnableColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_PidEnable);
        }
    }

    /**
     * Builds the PID mask column. It is edited as free text that is parsed back into a number.
     */
    private void createPidMaskColumn() {
        var grid = this.requireTreeViewer().getGrid();
        GridViewerColumn pidMaskColumn = this.createColumn(Messages.get().XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_PidMask,
                1, new GridColumnLabelProvider() {

                    @Override
                    public @Nullable String getText(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            var pidMask = masterDomainAssignment.getPidMask();
                            if (pidMask != null) {
                                // Displayed in binary with a minimum of one digit.
                                return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.valueOf(pidMask), 1);

                            }
                            return Messages.get().MasterSlaveGrid_NotApplicable;
                        }
                        return null;
                    }

                    @Override
                    public @Nullable String getToolTipText(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            return Messages.get().XtrdcMastersConfigGui_DomainAssignmentsTable_Tooltip_PidMask;
                        }
                        return super.getToolTipText(element);
                    }
                }, new EditingSupport(this.requireTreeViewer()) {

                    // One text editor is cached and reused for all rows of this column.
                    private @Nullable CellEditor cellEditor;

                    @Override
                    protected @Nullable CellEditor getCellEditor(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        // Non-assignment rows get no editor at all, unlike the PID enable column,
                        // which returns its cache.
                        if (masterDomainAssignment != null) {

                            if (cellEditor == null) {
                                cellEditor = new TextCellEditor(grid);
                            }
                            return cellEditor;
                        }
                        return null;
                    }

                    @Override
                    protected boolean canEdit(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);

                        // Only rows that already carry a mask can be edited.
                        if (masterDomainAssignment != null && masterDomainAssignment.getPidMask() != null) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected @Nullable Object getValue(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            var pidMask = masterDomainAssignment.getPidMask();
                            if (pidMask != null) {
                                // The editor starts with the same binary text the cell displays,
                                // so an unchanged edit parses back to the same number.
                                return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.valueOf(pidMask), 1);
                            }
                        }
                        // Fallback text for rows without a mask or without an assignment: zero
                        // formatted the same way.
                        return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.ZERO, 1);
                    }

                    @Override
                    protected void setValue(Object element, @Nullable Object value) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        // Only String input from the text editor is accepted.
                        if (masterDomainAssignment != null && (value instanceof String)) {
                            try {
                                // The text is parsed by NumberFormatter.getBigInteger and narrowed
                                // with intValue, which keeps only the low 32 bits of larger
                                // numbers. Text that raises NumberFormatException is dropped,
                                // leaving the model as it was.
                                TeeController.getInstance().setDomainAssignmentPidMask(masterDomainAssignment,
                                        NumberFormatter.getBigInteger((String) value).intValue());
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                });
        GridColumn column = pidMaskColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_PidMask);
        }
    }

    /**
     * Builds the process identifier column, which works like the PID mask column but reads and
     * writes getProcessIdentifier through setDomainAssignmentPid.
     */
    private void createPidColumn() {
        var grid = this.requireTreeViewer().getGrid();
        GridViewerColumn pidColumn = this.createColumn(Messages.get().XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_Pid, 1,
                new GridColumnLabelProvider() {

                    @Override
                    public @Nullable String getText(Object element) {

                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            var pid = masterDomainAssignment.getProcessIdentifier();
                            if (pid != null) {
                                // The process identifier is shown in binary with at least one
                                // digit.
                                return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.valueOf(pid), 1);
                            }
                            // Shown for assignments without a process identifier.
                            return Messages.get().MasterSlaveGrid_NotApplicable;
                        }
                        return null;
                    }

                    @Override
                    public @Nullable String getToolTipText(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            return Messages.get().XtrdcMastersConfigGui_DomainAssignmentsTable_Tooltip_Pid;
                        }
                        return super.getToolTipText(element);
                    }
                }, new EditingSupport(this.requireTreeViewer()) {

                    // Lazily created text editor, shared across rows.
                    private @Nullable CellEditor cellEditor;

                    @Override
                    protected @Nullable CellEditor getCellEditor(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {

                            if (cellEditor == null) {
                                cellEditor = new TextCellEditor(grid);
                            }
                            return cellEditor;
                        }
                        return null;
                    }

                    @Override
                    protected boolean canEdit(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);

                        // Editable only when the assignment already has a process identifier.
                        if (masterDomainAssignment != null && masterDomainAssignment.getProcessIdentifier() != null) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected @Nullable Object getValue(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            var pid = masterDomainAssignment.getProcessIdentifier();
                            if (pid != null) {
                                // Editing starts from the same binary text that is displayed.
                                return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.valueOf(pid), 1);
                            }
                        }
                        // Rows without a value start from zero in binary form.
                        return NumberFormatter.formatBinaryWithBinaryPrefix(BigInteger.ZERO, 1);
                    }

                    @Override
                    protected void setValue(Object element, @Nullable Object value) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        // Non-String values and non-assignment rows are ignored.
                        if (masterDomainAssignment != null && (value instanceof String)) {
                            try {
                                // Parsed text is narrowed to int. Unparsable text raises
                                // NumberFormatException, which is swallowed, so the previous
                                // identifier stays.
                                TeeController.getInstance().setDomainAssignmentPid(masterDomainAssignment,
                                        NumberFormatter.getBigInteger((String) value).intValue());
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                });
        GridColumn column = pidColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().XtrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_Pid);
        }
    }

    /**
     * Builds the domain ID input column. It shows and edits the DomainIdSelect chosen for an
     * assignment, using a list of every DomainIdSelect constant.
     */
    private void createDomainIdInputColumn() {
        var grid = this.requireTreeViewer().getGrid();
        GridViewerColumn domainIdInputColumn = this.createColumn(Messages.get().TrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_DomainIdInput,
                1, new GridColumnLabelProvider() {

                    @Override
                    public @Nullable String getText(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            DomainIdSelect domainIdSelect = masterDomainAssignment.getDomainIdSelect();
                            if (domainIdSelect != null) {
                                // Cells show the human-readable description of the selected
                                // constant, not its name.
                                return domainIdSelect.getDescription();
                            }

                            return Messages.get().MasterSlaveGrid_NotApplicable;
                        }
                        return null;
                    }

                    @Override
                    public @Nullable String getToolTipText(Object element) {
                        // Does the same unwrapping as getMasterDomainAssignment inline and shows
                        // the tooltip of the currently selected constant.
                        if (element instanceof TreeNode) {
                            var nodeValue = ((TreeNode) element).getValue();
                            if (nodeValue instanceof XtrdcMasterDomainAssignmentConfig) {
                                var config = (XtrdcMasterDomainAssignmentConfig) nodeValue;
                                DomainIdSelect selectedId = config.getDomainIdSelect();
                                if (selectedId != null) {
                                    return selectedId.getToolTipText();
                                }
                            }
                        }
                        // Used when there is no selection or the row is not an assignment.
                        return super.getToolTipText(element);
                    }
                }, new EditingSupport(this.requireTreeViewer()) {

                    private @Nullable InstantSearchCellEditor cellEditor;

                    @Override
                    protected void setValue(Object element, @Nullable Object value) {
                        // The editor reports an item index. The range check rejects -1 and any
                        // index beyond the enum, so those leave the model untouched.
                        if (value instanceof Integer) {
                            int idx = ((Integer) value).intValue();
                            if (idx >= 0 && idx < DomainIdSelect.values().length) {
                                // Indices map straight to ordinals because the editor items are
                                // built in values() order. For example, item 2 becomes
                                // DomainIdSelect.values()[2].
                                DomainIdSelect newValue = DomainIdSelect.values()[idx];

                                var masterDomainAssignment = getMasterDomainAssignment(element);
                                if (masterDomainAssignment != null) {
                                    TeeController.getInstance().setDomainAssignmentIdSelect(masterDomainAssignment,
                                            newValue);
                                }

                            }
                        }
                    }

                    @Override
                    protected @Nullable Object getValue(Object element) {
                        // Returns the ordinal as the index to preselect in the editor.
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        if (masterDomainAssignment != null) {
                            DomainIdSelect domainIdSelect = masterDomainAssignment.getDomainIdSelect();
                            if (domainIdSelect != null) {
                                return domainIdSelect.ordinal();
                            }
                        }
                        // -1 stands for no selection; it lies outside the item range.
                        return -1;
                    }

                    @Override
                    protected @Nullable CellEditor getCellEditor(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        // Whether an editor is offered depends on the underlying domain assignment
                        // having an id input, not on a DomainIdSelect being set.
                        if (masterDomainAssignment != null && masterDomainAssignment.getDomainAssignment().getIdInput() != null) {

                            if (cellEditor == null) {
                                // One item per constant, in ordinal order, labelled by its
                                // description. This keeps item index and ordinal in step for
                                // getValue and setValue.
                                String[] items = Arrays.stream(DomainIdSelect.values()).map(i -> i.getDescription()).toArray(i -> new String[i]);

                                var cellEditorLoc = new InstantSearchCellEditor(grid, items, 0);
                                // Cached before the tooltips are added, so later calls reuse this
                                // fully built editor.
                                cellEditor = cellEditorLoc;

                                for (final var domainIdSelect : DomainIdSelect.values()) {
                                    // Item tooltips are keyed by description text, the same text
                                    // used as the item label.
                                    cellEditorLoc.addItemToolTip(domainIdSelect.getDescription(), domainIdSelect.getToolTipText());
                                }
                            }
                            return cellEditor;
                        }
                        return null;
                    }

                    @Override
                    protected boolean canEdit(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        // Same condition as getCellEditor, so editability and the existence of an
                        // editor always agree.
                        if (masterDomainAssignment != null && masterDomainAssignment.getDomainAssignment().getIdInput() != null) {
                            return true;
                        }
                        return false;
                    }
                });
        GridColumn column = domainIdInputColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().TrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_DomainIdInput);
        }
    }

    /**
     * Builds the ID bypass column as a checkbox: an image shows the state and a toggle flips it.
     */
    private void createIdBypassColumn() {
        GridViewerColumn bypassColumn = this.createColumn(Messages.get().TrdcMastersConfigGui_DomainAssignmentsTable_ColumnName_IdBypass, 1,
                new GridColumnLabelProvider() {

                    @Override
                    public @Nullable String getText(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        // Text is null for non-assignment rows and for rows that support bypass,
                        // where the checkbox image stands in. Only assignments without bypass
                        // support show the not-applicable text.
                        if (masterDomainAssignment == null || masterDomainAssignment.getDomainAssignment().getIdBypass() != null) {
                            return null;
                        }
                        return Messages.get().MasterSlaveGrid_NotApplicable;
                    }

                    @Override
                    public @Nullable Image getImage(Object element) {

                        var masterDomainAssignment = getMasterDomainAssignment(element);

                        if (masterDomainAssignment != null && masterDomainAssignment.getDomainAssignment().getIdBypass() != null) {

                            var domainIdBypassed = masterDomainAssignment.getDomainIdBypassed();
                            // A null bypass flag is drawn unchecked, the same as false.
                            String imageId = ((domainIdBypassed != null) && domainIdBypassed
                                                                                             ? "icons/checkbox_checked.png" //$NON-NLS-1$
                                                                                             : "icons/checkbox_unchecked.png"); //$NON-NLS-1$
                            return ToolsImages.getImage(imageId);
                        }

                        return null;
                    }
                }, new ACheckBoxEditingSupport(this.requireTreeViewer()) {

                    @Override
                    protected boolean canEdit(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);
                        // Toggling is allowed only where the domain assignment supports bypass,
                        // the same condition that shows the checkbox.
                        if (masterDomainAssignment != null && masterDomainAssignment.getDomainAssignment().getIdBypass() != null) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void toggleValue(Object element) {
                        var masterDomainAssignment = getMasterDomainAssignment(element);

                        if (masterDomainAssignment != null) {
                            var domainIdBypassed = masterDomainAssignment.getDomainIdBypassed();
                            // Null or false becomes true, and true becomes false, so the first
                            // toggle of an unset flag checks the box.
                            boolean newValue = domainIdBypassed == null || !(domainIdBypassed);
                            TeeController.getInstance().setDomainAssignmentBypassed(masterDomainAssignment, newValue);
                        }
                    }
                });
        // Header tooltip is set only if the column was created.
        GridColumn column = bypassColumn.getColumn();
        if (column != null) {
            column.setHeaderTooltip(Messages.get().TrdcMastersConfigGui_DomainAssignmentsTable_ColumnDescription_IdBypass);
        }
    }

    /**
     * Fixed prefix for the expand ids of this tree, returned to the base class.
     */
    @Override
    protected String getExpandIdPrefix() {
        return EXPAND_ID_PREFIX;
    }

    /**
     * Returns a new empty array of stream ids.
     */
    static String[] listAvailableStreams() {
        final String[] streamIds;
        // no streams yet
        streamIds = new String[0];
        for (int i = 0; i < 0; i++) {
            streamIds[i] = Integer.toString(i);
        }
        return streamIds;
    }

    /**
     * Shared by every provider above. It returns the config only when the element is a TreeNode
     * whose value is an XtrdcMasterDomainAssignmentConfig, and null otherwise, including for a
     * null element, since instanceof is false for null.
     */
    static @Nullable XtrdcMasterDomainAssignmentConfig getMasterDomainAssignment(@Nullable Object element) {
        if (element instanceof TreeNode) {
            var nodeValue = ((TreeNode) element).getValue();
            if (nodeValue instanceof XtrdcMasterDomainAssignmentConfig) {
                return (XtrdcMasterDomainAssignmentConfig) nodeValue;
            }
        }
        return null;
    }

    /**
     * Selects the row of the given config and reveals it (the true argument). A fresh TreeNode is
     * matched to the viewer's node because JFace TreeNode equality compares the wrapped values.
     */
    public void select(XtrdcMasterDomainAssignmentConfig config) {
        var treeViewerLoc = this.requireTreeViewer();

        treeViewerLoc.setSelection(new StructuredSelection(new TreeNode(config)), true);
    }
}
