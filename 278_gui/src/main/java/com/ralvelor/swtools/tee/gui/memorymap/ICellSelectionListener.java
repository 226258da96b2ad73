/*
 * Receives double-clicks and context-menu actions on a column's cells.
 */
package com.ralvelor.swtools.tee.gui.memorymap;

public interface ICellSelectionListener {

	////////////////////////////////////////////////////////////////////////////
	// methods
	
	void cellDoubleClicked(CellSelectionEvent event);

}
