/*
 * Finds the inspector item that supplies one column of a row. getColumnItem builds a flat list of
 * the parent's first visible property followed by its filtered recursive children. It tries the
 * remembered position first, then searches by item name. As a last resort it falls back to the
 * first entry.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorEnumItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPropertyModelBasedPropertyItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;

import java.util.ArrayList;

class ColumnPropertyItemNameProvider implements IColumnPropertyProvider {

	private int baseIndex;
	private String itemName;
	private PropertyProvider propertyProvider;

	public ColumnPropertyItemNameProvider(String baseSymbol, String itemName, int baseIndex, PropertyProvider propertyProvider) {
		this.baseIndex = baseIndex;
		this.itemName = itemName;
		this.propertyProvider = propertyProvider;
	}

	@Override
	public InspItem getColumnItem(InspItem parentItem) {
		ArrayList<InspItem> limitedChildrenList = new ArrayList<InspItem>();
		// start with the first visible property
		parentItem = propertyProvider.getFirstVisibleProperty(parentItem);
		limitedChildrenList.add(parentItem);

		limitedChildrenList.addAll(propertyProvider.getChildrenRecursive(parentItem, new PropertyChildrenFilter()));

		InspItem foundItem = null;

		// Fast path: if the item at baseIndex still has the expected name, no search is needed.
		if (baseIndex < limitedChildrenList.size()) {
			foundItem = limitedChildrenList.get(baseIndex);

			if (itemName.equals(foundItem.getItemName())) {
				return foundItem;
			}

			foundItem = null;
		}

		// With duplicate names, the earliest item in list order wins.
		for (InspItem itm : limitedChildrenList) {
			if (itemName.equals(itm.getItemName())) {
				foundItem = itm;
				break;
			}
		}

		// there is enum item without any child (so editor for enum will be used), so we want that it will be the base index item
		if (foundItem == null && baseIndex == 0 && (parentItem instanceof IPEInspectorEnumItem || parentItem instanceof IPEInspectorPropertyModelBasedPropertyItem)) {
			return limitedChildrenList.get(baseIndex);
		}

		return foundItem;
	}

	/**
	 * @return the propertyProvider
	 */
	public PropertyProvider getPropertyProvider() {
		return this.propertyProvider;
	}

}
