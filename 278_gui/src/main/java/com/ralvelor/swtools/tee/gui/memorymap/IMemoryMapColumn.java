/*
 * Describes one memory map column: header, cells, a width that the renderer computes and stores,
 * and the listener and selectable flag that the widget consults.
 */
package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.List;

public interface IMemoryMapColumn {
	
	////////////////////////////////////////////////////////////////////////////
	// methods

	/**
	 * @return {@link ICellSelectionListener}, which may be null
	 */
	@Nullable ICellSelectionListener getCellListener();
	
	String getId();
	
	int getWidth();
	
	void setWidth(int width);
	
	IMemoryMapSingleCell getHeader();
	
	List<IMemoryMapCell> getCells();
	
	boolean isSelectable();
}
