/*
 * A column cell that can cover several consecutive rows.
 */
package com.ralvelor.swtools.tee.gui.memorymap;

public interface IMemoryMapCell extends IMemoryMapSingleCell {

	////////////////////////////////////////////////////////////////////////////
	// methods
	
	int getSpanRows();

}
