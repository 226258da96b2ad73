/*
 * Enables or disables every item of the scenario canvas menu together, based on the selected
 * cell's state and its table's state.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.IDisplayFigure;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Advanced right click menu enable. The menu items are enabled only when the selected cell
 * passed and its table passed or was cancelled.
 */
public class ScenarioCanvasOnMenuShowListener implements Listener {

	private VPresentationModel data;
	
	public ScenarioCanvasOnMenuShowListener(VPresentationModel data) {
		this.data = data;
	}
	
	@Override
	public void handleEvent(Event event) {
		
		VParamVariation selCell = this.data.getSelectedCell();
		IDisplayFigure tableFig = this.data.getSelectedTable();
		
		// Without both a selected cell and a table figure, the items keep their previous enabled
		// state.
		if (selCell == null || tableFig == null) {
			return;
		}
		
		Canvas scenarioCanvas = this.data.getView().getScenarioView().getCanvas();
		
		if (scenarioCanvas != null) {
			Menu menu = scenarioCanvas.getMenu();
			
			if (menu != null) {
				VTable.TableState tableState = tableFig.getModel().getState();
				// All items share one flag. A PASSED cell in a CANCELLED table enables them, while
				// a PASSED cell in a RUNNING table, or any cell that is not PASSED, disables them.
				for (MenuItem item : menu.getItems()) {
					item.setEnabled(selCell.getState() == VParamVariation.VState.PASSED &&
							(tableState == VTable.TableState.PASSED || tableState == VTable.TableState.CANCELLED));
				}
			}
		}
			
	}
}
