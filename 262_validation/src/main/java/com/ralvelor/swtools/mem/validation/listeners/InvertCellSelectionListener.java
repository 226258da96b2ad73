/*
 * Forwards each selection event on its widget to the shared presentation model's
 * onInvertCellSelection, ignoring the event's contents; the model does the actual work.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class InvertCellSelectionListener extends SelectionAdapter {

	private VPresentationModel data;

	public InvertCellSelectionListener(VPresentationModel data) {
		this.data = data;
	}

	/**
	 * Switch inverted view
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		data.onInvertCellSelection();
	}
}
