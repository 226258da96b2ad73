/*
 * Declares the contract for giving a cell editor its inspector item.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors.table;

import com.ralvelor.swtools.core.items.InspItem;

public interface ISWTCellPropertyEditor {
	void setInput(InspItem property);
}
