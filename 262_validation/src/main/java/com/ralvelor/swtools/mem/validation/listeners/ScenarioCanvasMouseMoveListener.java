/*
 * Forwards every mouse move event straight to the presentation model's onScenarioCanvasMouseMove,
 * including a null event.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

public class ScenarioCanvasMouseMoveListener implements MouseMoveListener {

	private VPresentationModel data;
	
	public ScenarioCanvasMouseMoveListener(VPresentationModel data) {
		this.data = data;
	}
	
	@Override
	public void mouseMove(@Nullable MouseEvent e) {
		
		this.data.onScenarioCanvasMouseMove(e);
	}
}
