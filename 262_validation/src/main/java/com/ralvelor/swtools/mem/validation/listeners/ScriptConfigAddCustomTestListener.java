/*
 * Handles the button that adds a user-defined test script by asking the validation model to add
 * it. Only when that succeeds is the user script set flagged as changed and the scenario options
 * view reloaded with the selected scenario, so its table lists the new entry. Nothing happens
 * without a validation model or when the add fails.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class ScriptConfigAddCustomTestListener extends SelectionAdapter {

	/* model *********************************************************************/
	
	private VPresentationModel data;
	
	/* constructor ***************************************************************/
	
	public ScriptConfigAddCustomTestListener(VPresentationModel _data) {
		data = _data;
	}
	
	/* public methods ************************************************************/
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		ValidationPresentationModel vModel = data.getValidationModel(); 
		if (vModel != null) {
			boolean success = vModel.addUserScript();
			if (success) {
				vModel.setUserScriptsChanged(true);
				VScenarioOptionsView view = data.getView().getScenarioOptionsView();
				VScenarioPresentation selScen = data.getSelectedScenario();
				
				if(view != null && selScen!= null) {
					// Re-setting the input rebuilds the view from the scenario; it is skipped when
					// either the view or a selected scenario is missing.
					view.setInput(selScen);
				}
				
			}
		}
	}
	
}
