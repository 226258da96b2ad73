/*
 * Carries a cell, its column and its first spanned row to an ICellSelectionListener.
 */
package com.ralvelor.swtools.tee.gui.memorymap;

public class CellSelectionEvent {
	
	////////////////////////////////////////////////////////////////////////////
	// fields
	
	public final IMemoryMapSingleCell cell;
	
	public final IMemoryMapColumn column;
	
	/**
	 * The widget creates events only when this row is non-null.
	 */
	public final MemoryMapRow row;
	
	////////////////////////////////////////////////////////////////////////////
	// constructors
	
	public CellSelectionEvent(IMemoryMapSingleCell cell, IMemoryMapColumn column, MemoryMapRow row) {
	    this.cell = cell;
	    this.column = column;
	    this.row = row;
    }

}
