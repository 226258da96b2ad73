/*
 * Lets the user set how many entries a list item holds. selectionChanged resolves the selected
 * view, or its parent when the view is not type 9, to the list item, then caches the model item,
 * its min and max bounds and the shown child count in fields. setActivePart stores the part whose
 * shell hosts the dialog. run opens an input dialog prefilled with the cached count, checks input
 * against the cached bounds and writes accepted text to the item, so it relies on both earlier
 * calls.
 */
package com.ralvelor.swtools.ui.inspector.menus;

import com.ralvelor.swtools.common.ui.utils.menus.SingleSelectionAction;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.IPropertyView;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class implements a context menu action for setting a number of elements in a list item.<br>
 *
 */
public class ListItemSetItemsCount extends SingleSelectionAction {
	
	private IWorkbenchPart targetPart;
	int minItems;
	int maxItems;
	int currentNumber;

	private InspItem listItem;
	
	public ListItemSetItemsCount() {
	}
	
	@Override
	public void run(IAction action) {
		if(listItem==null) {
			// No item?
			return;
		}
		InputDialog numberDialog = new InputDialog(Objects.requireNonNull(targetPart.getSite()).getShell(),
				MessageFormat.format("Set number of items for {0}",listItem.getItemName()), 
				"Number", String.valueOf(currentNumber), new IInputValidator() {
            @Override
            public String isValid(String newText) {
            	// Empty input is caught before parsing so the user sees a specific message rather
            	// than the number error.
            	if("".equals(newText)) {
            		return "Value cannot be empty!";
            	} else {
            		try {
	            		int i = Integer.parseInt(newText);
	            		// maxItems caps the range only when it exceeds minItems: with min 1 and
	            		// max 5, 6 is out of range; with min 2 and max 0, any value from 2 up
	            		// passes.
	            		if(i<minItems||(maxItems>minItems&&maxItems<i)) {
	            			return "Value out of range";
	            		}
            		} catch(NumberFormatException e) {
            			return "Value is not valid number";
            		}
            	}
                return null;
            }
		});
		numberDialog.open();
		if(numberDialog.getReturnCode()==InputDialog.OK) {
			// The text is stored as typed, so input such as +3 reaches the item unchanged.
			listItem.setText(numberDialog.getValue());
		}
		numberDialog.close();
	}
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		Object el = getSelectionElement();
		IPropertyView property = null;
		if (el instanceof IPropertyView) {
			property = (IPropertyView) el;
		}
		if (ListItemEntryOperationDelegate.isProjectCodeFreeze(property)) {
			action.setEnabled(false);
			return;
		}
		
		// view type 9 denotes a list item
		IPropertyView listItemProperty = property != null ? ((property.getPropertyViewType() == 9) ? property
				: property.getParent())
				: null;
		if(property != null && (listItemProperty != null) && (listItemProperty.getPropertyViewType() == 9)) {
			List<IPropertyView> list = Arrays.asList(listItemProperty.getChildren());
			listItem = ((IAdaptable) listItemProperty).getAdapter(InspItem.class);
			assert listItem!=null;
			minItems = ((IPEInspectorListItem)listItem).getMinItems();
			maxItems = ((IPEInspectorListItem)listItem).getMaxItems();
			currentNumber = list.size();
			// Equal bounds leave only one possible count, so the action stays disabled then.
			action.setEnabled(((IPEInspectorListItem)listItem).getMinItems() != ((IPEInspectorListItem)listItem).getMaxItems());
		} else {
			action.setEnabled(false);
		}
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = targetPart;
	}


}
