/*
 * Keeps every inspector item except group items whose group style is missing or is a table style.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.utils.filters.IFilter;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;

class PropertyChildrenFilter
		implements
		IFilter<InspItem> {

	public boolean accept(InspItem itm) {
		if (itm instanceof IPEInspectorGroupPredItem) {
			IPEInspectorGroupPredItem groupItem = (IPEInspectorGroupPredItem) itm;
			Types.GroupItemStyle groupStyle = groupItem.getUI_GroupStyle();
			// A null style rejects the group the same way a table style does.
			if (groupStyle != null && !groupStyle.isTableStyle())
				return true;
			else
				return false;
		}

		return true;
	}
}
