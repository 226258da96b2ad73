/*
 * Enables and runs five context menu operations on one entry of a list in the property view:
 * delete, or move it to the top, up, down or to the bottom. The operation is chosen by matching
 * the action's ID against the IDs held by the Operation constants. selectionChanged turns each
 * action on or off from the entry's position among its parent's children, and only when the parent
 * is a reorderable list view. run then looks up the entry's ID as a symbol in the owning component
 * and calls delItem or moveItem on that item's parent list, passing the same child index. Failures
 * are reported in an error dialog on the current display.
 */
package com.ralvelor.swtools.ui.inspector.menus;

import com.ralvelor.swtools.common.ui.utils.menus.SingleSelectionAction;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IPropertyView;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

/** Context action - delete or move an item of a list */
@SuppressWarnings("restriction")
public class ListItemEntryOperationDelegate extends SingleSelectionAction
{
    /** list item operation ID */
    enum Operation {
        /**
         * Each constant holds the action ID that getOperation compares with IAction.getId().
         */
        DEL("com.ralvelor.swtools.ui.inspector.actions.deleteListItemEntry"),
        MOVE_TOP("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryTop"),
        MOVE_UP("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryUp"),
        MOVE_DOWN("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryDown"),
        MOVE_BOTTOM("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryBottom");
        
        Operation(String id) {
            this.id = id;
        }
        
        public String getId() {
            return id;
        }
        
        /**
         * Set once by the constructor and only read afterwards.
         */
        private String id;
    };
    
    /**
     * The selection element is cast to IPropertyView without a check; selectionChanged disables
     * the action when the element is anything else. An entry that has no parent is ignored.
     */
    public void run(IAction action) {
        IPropertyView property = (IPropertyView) getSelectionElement();
        IPropertyView parent = property.getParent();
        if (parent != null) {
            Comp comp = (Comp) parent.getOwner();
            List<IPropertyView> li = Arrays.asList(parent.getChildren());
            // The position in the view's child array, such as 1 for b in [a, b, c], or -1 if the
            // entry is not found. This index is passed directly to the list item, so the view's
            // order must match the list's order.
            int itemIdx = li.indexOf(property);
            Operation op = getOperation(action);
            String itemSymbol = property.getID();
            InspItem itm = comp.findBySymbol(itemSymbol);
            // Display.getCurrent() returns null off the UI thread, so this throws unless run is
            // called on the UI thread.
            Display disp = Objects.requireNonNull(Display.getCurrent());
            // The entry's ID is looked up as a symbol in the owning component. Without a match
            // there is nothing to change, so the action stops here.
            if (itm == null) {
                ErrorDialog.openError(disp.getActiveShell(), "Internal error",
                        "Cannot delete the item " + property.getLabel(),
                        new Status(IStatus.ERROR, "com.ralvelor.swtools.ui.inspector", "Failed deleting the item"));
                return;
            }
            // Changes happen only when the item's parent is a list item; any other parent, or
            // none, ends the action with no change and no message.
            IPEInspectorGroupPredItem pptReorderItm = itm.getParent();
            if (pptReorderItm != null) {
                if (pptReorderItm instanceof IPEInspectorListItem) {
                    IPEInspectorListItem reorderListItem = (IPEInspectorListItem) pptReorderItm;
                    switch (op) {
                    case DEL: {
                        if (itemIdx != -1) {
                            // delItem reports failure by returning false, which leads to the
                            // dialog.
                            if (!reorderListItem.delItem(itemIdx)) {
                                ErrorDialog.openError(disp.getActiveShell(), "Internal error",
                                        "Cannot delete the item " + property.getLabel(),
                                        new Status(IStatus.ERROR, "com.ralvelor.swtools.ui.inspector",
                                                "Failed deleting the item"));
                            }
                        }
                        else {
                            // An index of -1 means the entry is not among its parent's children,
                            // so there is nothing to delete.
                            ErrorDialog.openError(disp.getActiveShell(), "Internal error",
                                    "Cannot delete the item " + property.getLabel(),
                                    new Status(IStatus.ERROR, "com.ralvelor.swtools.ui.inspector", "Internal error"));
                        }
                    }
                        break;
                    case MOVE_TOP:
                        reorderListItem.moveItem(itemIdx, 0);
                        break;
                    case MOVE_UP:
                        // With the entry at index 2, this calls moveItem(2, 1).
                        reorderListItem.moveItem(itemIdx, itemIdx - 1);
                        break;
                    case MOVE_DOWN:
                        reorderListItem.moveItem(itemIdx, itemIdx + 1);
                        break;
                    case MOVE_BOTTOM:
                        // The target is the last index: with 4 children it is moveItem(idx, 3).
                        reorderListItem.moveItem(itemIdx, parent.getChildren().length - 1);
                        break;
                    }
                }
            }
        }
    }
    
    /** Check the project is read-only (code freeze) */
    protected static boolean isProjectCodeFreeze(@Nullable IPropertyView property) {
        // No project here has a code freeze (the PE_FREEZE action filters read false), so a
        // component in a project is not frozen either. A null property or any other owner gives
        // false.
        if (property != null) {
            Object itm = property.getOwner();
            if (itm instanceof Comp) {
                Comp comp = (Comp) itm;
                if (comp.getProject() != null) {
                    return false;
                }
            }
        }
        return false;
    }
    
    @Override
    public void selectionChanged(IAction action, ISelection selection) {
        super.selectionChanged(action, selection);
        {
            // This element is read after super.selectionChanged has received the new selection.
            Object el = getSelectionElement();
            IPropertyView property = null;
            if (el instanceof IPropertyView) {
                property = (IPropertyView) el;
            }
            IPropertyView parent = property != null ? property.getParent() : null;
            if (isProjectCodeFreeze(property)) {
                action.setEnabled(false);
            }
            // 9 is the property view type of a list item
            else if ((property != null) && (parent != null) && (parent.getPropertyViewType() == 9)
                    && parent.isItemsReorderingEnabled()) {
                List<IPropertyView> li = Arrays.asList(parent.getChildren());
                int itemIdx = li.indexOf(property);
                Operation op = getOperation(action);
                switch (op) {
                case DEL:
                    // Asks the parent about the child count left after one deletion: with 3
                    // children it checks 2, so deleting is allowed only if the smaller list still
                    // passes.
                    action.setEnabled(parent.checkConstraints(parent.getChildren().length - 1));
                    break;
                case MOVE_TOP:
                    // Index 0 is already at the top, so both upward moves need an index above 0.
                    action.setEnabled(itemIdx > 0);
                    break;
                case MOVE_UP:
                    action.setEnabled(itemIdx > 0);
                    break;
                case MOVE_DOWN:
                    // The last entry cannot move down: with 3 children, index 2 disables both
                    // downward moves.
                    action.setEnabled(itemIdx < (li.size() - 1));
                    break;
                case MOVE_BOTTOM:
                    action.setEnabled(itemIdx < (li.size() - 1));
                    break;
                }
            }
            else {
                action.setEnabled(false);
            }
        }
    }
    
    /**
     * Nothing depends on the active part, so this does nothing.
     */
    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }
    
    /**
     * An action ID that matches no constant falls back to DEL.
     */
    protected Operation getOperation(IAction action) {
        String id = action.getId();
        for (Operation op : Operation.values()) {
            if (op.getId().equals(id)) return op;
        }
        
        return Operation.DEL;
    }
}
