/*
 * Decides whether the scenario canvas context menu may open. The click point, converted to canvas
 * coordinates, first selects a cell and then locates the table figure under it. The menu is
 * allowed only if the selection succeeded and the table's options enable menus.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.IDisplayFigure;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.widgets.Canvas;

public class ScenarioCanvasMenuDetectListener implements MenuDetectListener {

    private VPresentationModel data;
    
    public ScenarioCanvasMenuDetectListener(VPresentationModel data) {
        this.data = data;
    }

    @Override
    public void menuDetected(@Nullable MenuDetectEvent e) {

    	boolean showMenu = false;
    	
    	ValidationPresentationModel validationLoc = data.getValidationModel();
    	
    	// With no validation model or no event, doit is left as it arrived.
    	if (validationLoc != null && e != null) {
    		
    		Canvas scenarioCanvas = data.getView().getScenarioView().getCanvas();
    		
    		if (scenarioCanvas != null) {
    			
    			// The cell selection happens even when the menu ends up suppressed.
    			boolean selectionOk = validationLoc.onSelectCell(scenarioCanvas.toControl(e.x, e.y));
 
    			VStagePresentation selectedStagePres = validationLoc.getSelectedStage();
    			
    			if (selectedStagePres != null) {
    				
    				VScenarioPresentation selectedScenario = selectedStagePres.getSelectedScenario();
    				
    				if (selectedScenario != null) {
    					
    					IDisplayFigure selectedTableFig = selectedScenario.getTableAt(scenarioCanvas.toControl(e.x, e.y));
    					
    					if (selectedTableFig != null) {
    						
    						VTable selectedTable = selectedTableFig.getModel();
    						
			    			// The non-short-circuit & on two booleans gives the same result as &&,
			    			// since both values are already computed.
			    			showMenu = selectionOk & selectedTable.getOptions().showMenuEn();
    					}
    				}
    			}
    		}

    		// A missing canvas, stage, scenario or table figure leaves showMenu false, which
    		// cancels the menu.
    		e.doit = showMenu;
    	}
    }
}
