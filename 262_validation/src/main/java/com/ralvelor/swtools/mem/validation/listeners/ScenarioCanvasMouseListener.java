/*
 * Forwards mouse presses and releases to the presentation model, passing the possibly null event
 * through unchanged; double clicks are ignored.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

public class ScenarioCanvasMouseListener implements MouseListener {

	private VPresentationModel data;
	
	public ScenarioCanvasMouseListener(VPresentationModel data) {
		this.data = data;
	}
	
	@Override
	public void mouseDoubleClick(@Nullable MouseEvent e) {

		// Do nothing
	}

	@Override
	public void mouseDown(@Nullable MouseEvent e) {

		this.data.onScenarioCanvasMouseDown(e);
	}
	
	@Override
	public void mouseUp(@Nullable MouseEvent e) {
		this.data.onScenarioCanvasMouseUp(e);
	}	
}
