/*
 * Finds the item that holds a given base symbol's column value for a parent item. For a group item
 * it first asks the group's first child, when that child is also a group, for the member with that
 * base symbol. Otherwise it builds the full symbol as the base symbol plus the parent's complete
 * group suffix and looks that up in the parent's list. It returns null if no list exists.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;

class ColumnPropertyProvider implements IColumnPropertyProvider {
	@NonNull
	private String baseSymbol;

	public ColumnPropertyProvider(@NonNull String baseSymbol) {
		this.baseSymbol = baseSymbol;
	}

	/**
	 * String.valueOf turns a null base symbol into the text null instead of throwing.
	 */
	public static @NonNull String getTargetSymbolListItem(InspItem item, String baseSymbol) {
	    return new StringBuilder(String.valueOf(baseSymbol))
                .append(item.getCompleteGroupSuffix())
                .toString();
	}

	@Override
	public InspItem getColumnItem(InspItem parentItem) {
		if(parentItem instanceof IPEInspectorGroupPredItem) {
			InspItem firstChild = ((IPEInspectorGroupPredItem) parentItem).getFirstChild();
			InspItem item = (firstChild instanceof IPEInspectorGroupPredItem) ? ((IPEInspectorGroupPredItem) firstChild).findChildByBaseSymbol(baseSymbol): null;
			// A null here falls through to the symbol lookup rather than ending the search.
			if(item != null) {
				return item;
			}
		}
		
		String newItemSymbol = getTargetSymbolListItem(parentItem, baseSymbol);
		InspList list = parentItem.getList();
		// An item without a list cannot be searched, so null is returned.
		if(list != null) {
			return list.findBySymbol(newItemSymbol);
		} else {
			return null;
		}
	}
}
