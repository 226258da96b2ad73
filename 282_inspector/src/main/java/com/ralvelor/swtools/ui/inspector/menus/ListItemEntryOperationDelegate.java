/*
 * Enables and runs the delete and reorder actions for one entry of a list property in the
 * inspector. selectionChanged enables or disables each action from the selected entry's position
 * among its parent view's children and the parent's reordering flag. run takes that same position
 * and applies delItem or moveItem to the model list that owns the entry, found through the entry's
 * ID. Both methods pick the operation by matching the action's ID against the Operation enum.
 */
package com.ralvelor.swtools.ui.inspector.menus;

import com.ralvelor.swtools.common.ui.utils.menus.SingleSelectionAction;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IPropertyView;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;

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

public class ListItemEntryOperationDelegate  extends SingleSelectionAction{

	@Override
	public void run(IAction action) {
		
		// The selection is cast unchecked; selectionChanged only enables the action when the
		// element is an IPropertyView with a plus-minus parent.
		final IPropertyView property = (IPropertyView) getSelectionElement();
		IPropertyView parent = property.getParent();
		if (parent == null)
			return;
		
		Comp comp = (Comp)parent.getOwner();
		
		List<IPropertyView> list = Arrays.asList(parent.getChildren());
		// The view position is later passed as the model list index, so this relies on the
		// parent's child order matching the list's item order. indexOf returns -1 when the
		// property is not among the children.
		int index = list.indexOf(property); 
		
		
		Operation operation = getOperation(action);
		
		String itemSymbol = property.getID();
		
		// The model item is looked up by the entry property's ID, and the list is that item's
		// parent.
		InspItem item = comp.findBySymbol(itemSymbol);
		
		Display display = Display.getCurrent();
		// Display.getCurrent returns null off the UI thread, so this throws there instead of
		// failing later when the dialogs are opened.
		Objects.requireNonNull(display);
		
		if (item==null) {
			ErrorDialog.openError(display.getActiveShell(),"Internal error","Cannot delete the item "+property.getLabel(), new Status(IStatus.ERROR,InspectorActivator.PLUGIN_ID,"Failed deleting the item"));
			return;
		}
		
		IPEInspectorGroupPredItem parentItem = item.getParent();
		// Only entries whose model parent is a list item can be deleted or moved; any other parent
		// ends the action silently.
		if (parentItem==null || !(parentItem instanceof IPEInspectorListItem))
			return;
		
		switch (operation) {
		case DEL:
			if (index==-1) {
				ErrorDialog.openError(display.getActiveShell(),"Internal error","Cannot delete the item "+property.getLabel(), new Status(IStatus.ERROR,InspectorActivator.PLUGIN_ID,"Internal error"));
				return;
			}
			// delItem reports failure through its boolean result, which is shown to the user as an
			// error dialog rather than thrown.
			if (!((IPEInspectorListItem)parentItem).delItem(index))
				ErrorDialog.openError(display.getActiveShell(),"Internal error","Cannot delete the item "+property.getLabel(), new Status(IStatus.ERROR,InspectorActivator.PLUGIN_ID,"Failed deleting the item"));
			break;
		case MOVE_TOP:
			((IPEInspectorListItem)parentItem).moveItem(index,0);
			break;
		case MOVE_UP:
			((IPEInspectorListItem)parentItem).moveItem(index,index-1);
			break;
		case MOVE_DOWN:
			((IPEInspectorListItem)parentItem).moveItem(index,index+1);
			break;
		case MOVE_BOTTOM:
			((IPEInspectorListItem)parentItem).moveItem(index,parent.getChildren().length-1);
			break;
		}
			
		
		
	}
	
	protected static boolean isProjectCodeFreeze(@Nullable final IPropertyView property) {
		if (property != null) {
			final Object owner = property.getOwner();
			if (owner instanceof Comp) {
				Comp comp = (Comp) owner;
				// No project here has a code freeze (the PE_FREEZE action filters read false).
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
		
		Object el = getSelectionElement();
		IPropertyView property = null;
		if (el instanceof IPropertyView) {
			property = (IPropertyView) el;
		}
		IPropertyView parent = property != null ? property.getParent() : null;
		
		// isProjectCodeFreeze returns false on every path, so this check never disables the
		// action.
		if (isProjectCodeFreeze(property)) {
			action.setEnabled(false);
			return;
		}
		
		// Actions apply only to children of a plus-minus property; anything else, including an
		// empty selection, disables the action.
		if (property!=null && parent!=null && parent.getPropertyViewType()==IPropertyView.PROPERTY_PLUS_MINUS) {
			
			if (!parent.isItemsReorderingEnabled()) {
				action.setEnabled(false);				
			} else {
			
				List<IPropertyView> list = Arrays.asList(parent.getChildren());
				int index = list.indexOf(property);
				
				Operation operation = getOperation(action);
				switch (operation) {
				case MOVE_TOP:
					action.setEnabled(index>0);				
					break;
				case MOVE_UP:
					action.setEnabled(index>0);				
					break;
				case MOVE_DOWN:
					// With four children, MOVE_DOWN and MOVE_BOTTOM are enabled for indexes 0 to 2
					// and disabled for the last entry at 3.
					action.setEnabled(index<list.size()-1);				
					break;
				case MOVE_BOTTOM:
					action.setEnabled(index<list.size()-1);				
					break;
				case DEL:
					// Deleting is allowed only when the parent's constraints accept one fewer
					// child than it has now.
					action.setEnabled(parent.checkConstraints(parent.getChildren().length-1));				
					break;
				}
			}
			
		} else {
			action.setEnabled(false);
		}
	}
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}	
	
	
protected Operation getOperation(IAction action) {
		
		String id = action.getId();
		
		for (Operation op:Operation.values()) {
			if (op.getId().equals(id))
				return op;
		}
		// An action whose ID matches no constant is treated as a delete.
		return Operation.DEL;
	}

	/**
	 * Each constant holds the action ID it is matched against in getOperation; the IDs must stay
	 * unique for that lookup to find the right constant.
	 */
	enum Operation {
		DEL                  ("com.ralvelor.swtools.ui.inspector.actions.deleteListItemEntry"),
		MOVE_TOP             ("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryTop"),
		MOVE_UP              ("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryUp"),
		MOVE_DOWN            ("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryDown"),
		MOVE_BOTTOM          ("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryBottom");
		
		private String id;
		
		Operation(String id) {
			this.id = id;
		}
		public String getId() {
			return id;
		}
	}
}
