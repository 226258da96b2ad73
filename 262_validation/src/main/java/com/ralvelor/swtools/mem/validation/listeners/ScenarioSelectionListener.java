package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Handles tree clicks: check toggles update scenario selection, and plain selections also
 * revalidate the script config.
 */
public class ScenarioSelectionListener implements Listener {

	private transient VPresentationModel data;
	
	public ScenarioSelectionListener(VPresentationModel data) {
		this.data = data;
	}

	@Override
	public void handleEvent(@Nullable Event event) {

		if (event == null) {
			return;
		}
		
		// Assumes event.item is a TreeItem whose data is an IScenarioElement.
		TreeItem uiElem = (TreeItem) event.item;
		IScenarioElement dataElem = (IScenarioElement) uiElem.getData();
		// Read before a possible revert, so it holds the state the user just set.
		boolean isChecked = uiElem.getChecked();
		
		if (event.detail == SWT.CHECK) {
			
			ValidationPresentationModel vData = data.getValidationModel();
			
			if (vData != null) {
				if (!vData.isChangedEnabled()) {
					// Swap check state
					uiElem.setChecked(!uiElem.getChecked());
				}
				else if (dataElem != null) {
					// The selection should be in sync with the isChecked field of the data element. Still,
					// exercise more caution to force it.
					// To ensure the uiElem and dataElem checked values in sync
					data.setSelectedScenario(dataElem, true, isChecked);
				}
			}
		}
		else {		
			
			if (dataElem != null) {
				// A plain selection passes false with the current check state, then the selected
				// script config is revalidated.
				data.setSelectedScenario(dataElem, false, isChecked);
			}
			
			data.validateSelectedScriptConfig();
		}
	}
	
}
