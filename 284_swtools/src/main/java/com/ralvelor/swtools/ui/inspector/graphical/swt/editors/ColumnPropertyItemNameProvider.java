/*
 * Finds, under a given parent item, the column item whose name matches a stored name, preferring
 * the one at a stored position. getColumnItem builds a list made of the first visible property
 * followed by its filtered recursive children, both taken from the PropertyProvider. It checks the
 * stored index first, then scans for the first name match. For enum and model-based parents at
 * index 0, it falls back to the first entry when no name matches.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorEnumItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorPropertyModelBasedPropertyItem;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;
import com.ralvelor.swtools.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;

import java.util.ArrayList;

class ColumnPropertyItemNameProvider implements IColumnPropertyProvider{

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
        // Index 0 of the list is this first visible property itself; baseIndex counts its children
        // from 1 onward.
        parentItem = this.propertyProvider.getFirstVisibleProperty(parentItem);
        limitedChildrenList.add(parentItem);
        limitedChildrenList.addAll( this.propertyProvider.getChildrenRecursive(parentItem, new PropertyChildrenFilter()) );

        InspItem foundItem = null;
        // Fast path: with baseIndex 2 and list [A, B, C], only C is checked by name. A mismatch
        // falls through to the full scan, which returns the first match anywhere in the list.
        if(this.baseIndex < limitedChildrenList.size()) {
            foundItem = limitedChildrenList.get(this.baseIndex);
            if(this.itemName.equals(foundItem.getItemName())) {
                return foundItem;
            } else {
                foundItem = null;
            }
        }

        for(InspItem itm: limitedChildrenList) {
            if(this.itemName.equals(itm.getItemName())) {
                foundItem = itm;
                break;
            }
        }

        // This fallback applies only when nothing in the list matched. It returns the first
        // visible property itself, which is entry 0.
        if(foundItem == null && this.baseIndex == 0 && (parentItem instanceof IPEInspectorEnumItem || parentItem instanceof IPEInspectorPropertyModelBasedPropertyItem)) {
            //for enums and parameters use base member 0 if not able to find corresponding member (even as other members considered corresponding to item could exist in the list
            return limitedChildrenList.get(this.baseIndex);
        } else {
            return foundItem;
        }
    }

    public PropertyProvider getPropertyProvider() {
        return propertyProvider;
    }
}
