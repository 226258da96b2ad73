/*
 * Forwards a widget selection to the presentation model's onSelectCellRegion, which does the work.
 * The event itself is not read, so the listener can be attached to any selectable widget.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class SelectCellRegionListener extends SelectionAdapter {

	/* model *********************************************************************/
	
	private VPresentationModel data;
	
	/* constructor ***************************************************************/

	public SelectCellRegionListener(VPresentationModel data) {
		super();
		this.data = data;
	}

	/* public methods ************************************************************/

	@Override
	public void widgetSelected(SelectionEvent e) {
		data.onSelectCellRegion();
	}

}
