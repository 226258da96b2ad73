/*
 * Forwards a select-all-cells widget selection to the presentation model's onSelectAllCells, which
 * does the work. The event's contents are not read, so any widget that fires a selection event can
 * trigger it.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class SelectAllCellsListener extends SelectionAdapter {
	
	/* model *********************************************************************/
	
	private VPresentationModel data;
	
	/* constructor ***************************************************************/
	
	public SelectAllCellsListener(VPresentationModel data) {
		this.data = data;
	}

	/* public methods ************************************************************/
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		data.onSelectAllCells();
	}
	
}
