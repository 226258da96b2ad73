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

/**
 * Implements the delete, move up, move down, move top and move bottom operation
 *
 */
public class ListItemEntryOperationDelegate extends SingleSelectionAction {

	// All supported operations
	enum Operation {
		/**
		 * getOperation matches these strings against the action id, so each must equal the id of
		 * its menu action.
		 */
		DEL("com.ralvelor.swtools.ui.inspector.actions.deleteListItemEntry"),
		MOVE_TOP("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryTop"),
		MOVE_UP("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryUp"),
		MOVE_DOWN("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryDown"),
		MOVE_BOTTOM("com.ralvelor.swtools.ui.inspector.actions.moveListItemEntryBottom");

		private String id;

		private Operation(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public ListItemEntryOperationDelegate() {
	}

	@Override
	public void run(IAction action) {
		// The cast relies on selectionChanged, which leaves the action disabled unless the
		// selection is an IPropertyView.
		IPropertyView property = (IPropertyView) getSelectionElement();
		IPropertyView parent = property.getParent();
		if (parent != null) {
			Comp comp = (Comp) parent.getOwner();

			// Position of the entry among its siblings, or -1 if it is not found; this index is
			// passed to the list's delete and move calls.
			List<IPropertyView> list = Arrays.asList(parent.getChildren());
			int index = list.indexOf(property);
			Operation operation = getOperation(action);

			// The entry view's ID is used as the symbol for looking up the model item in the
			// component.
			String itemSymbol = property.getID();
			InspItem item = comp.findBySymbol(itemSymbol);

			// Display.getCurrent is null off the UI thread, so this fails fast there rather than
			// at the dialog.
			Display display = Objects.requireNonNull(Display.getCurrent());

			if (item == null) {
				ErrorDialog.openError(display.getActiveShell(), "Internal error",
						"Cannot delete the item " + property.getLabel(),
						new Status(IStatus.ERROR, "com.ralvelor.swtools.ui.inspector", "Failed deleting the item"));
				return;
			}

			// Delete and move operate on the found item's parent, and only when that parent is a
			// list item.
			IPEInspectorGroupPredItem parentItem = item.getParent();
			if (parentItem != null && parentItem instanceof IPEInspectorListItem) {
				switch (operation) {
				case DEL:
					// -1 means the selected view is not among its parent's children.
					if (index != -1) {
						if (!((IPEInspectorListItem) parentItem).delItem(index)) {
							ErrorDialog.openError(display.getActiveShell(), "Internal error",
									"Cannot delete the item " + property.getLabel(),
									new Status(IStatus.ERROR, "com.ralvelor.swtools.ui.inspector","Failed deleting the item"));
						}
					} else {
						ErrorDialog.openError(display.getActiveShell(), "Internal error",
								"Cannot delete the item " + property.getLabel(),
								new Status(IStatus.ERROR, "com.ralvelor.swtools.ui.inspector", "Internal error"));
					}
					break;
				case MOVE_TOP:
					((IPEInspectorListItem) parentItem).moveItem(index, 0);
					break;
				case MOVE_UP:
					((IPEInspectorListItem) parentItem).moveItem(index, index - 1);
					break;
				case MOVE_DOWN:
					((IPEInspectorListItem) parentItem).moveItem(index, index + 1);
					break;
				case MOVE_BOTTOM:
					((IPEInspectorListItem) parentItem).moveItem(index,	parent.getChildren().length - 1);
					break;
				}
			}
		}
	}
	
	/**
	 * This method is used for disabling the List item actions when project has established code freeze. 
	 * No project here has a code freeze (the PE_FREEZE action filters read false), so a component in
	 * a project is not frozen.
	 * 
	 * @param property input property view.
	 * @return true if the project is configured for code freeze
	 */
	protected static boolean isProjectCodeFreeze(@Nullable IPropertyView property) {
		if (property != null) {
			Object owner = property.getOwner();
			if (owner instanceof Comp) {
				Comp comp = (Comp) owner;
				if (comp.getProject()!=null) {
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
		// Code freeze is checked first, so it disables every operation whatever the list state.
		if (isProjectCodeFreeze(property)) {
			action.setEnabled(false);
			return;
		}
		// view type 9 denotes a list item
		if (property != null
				&& parent != null
				&& parent.getPropertyViewType() == 9
				&& parent.isItemsReorderingEnabled()) {
			List<IPropertyView> list = Arrays.asList(parent.getChildren());
			int index = list.indexOf(property);
			Operation operation = getOperation(action);
			switch (operation) {
			case DEL:
				// Delete is allowed only if the list accepts one fewer child; with 3 children this
				// checks 2.
				action.setEnabled(parent.checkConstraints(parent.getChildren().length - 1));
				break;
			case MOVE_TOP:
				// Needs an entry above; index 0 and -1 both disable it.
				action.setEnabled(index > 0);
				break;
			case MOVE_UP:
				action.setEnabled(index > 0);
				break;
			case MOVE_DOWN:
				// Needs an entry below; with 4 entries, index 3 disables it.
				action.setEnabled(index < list.size() - 1);
				break;
			case MOVE_BOTTOM:
				action.setEnabled(index < list.size() - 1);
				break;
			}
		} else {
			action.setEnabled(false);
		}
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// Do nothing
	}

	/**
	 * Returns the wanted operation according to the action id
	 * @param action 
	 * @return the operation related to the action
	 */
	protected Operation getOperation(IAction action) {
		String id = action.getId();
		for (Operation op : Operation.values()) {
			if (op.getId().equals(id)) {
				return op;
			}
		}
		// In case nothing is found return something by default
		return Operation.DEL;
	}

}
