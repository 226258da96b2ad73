/*
 * Applies the sync-parameters check box: its new selection state is passed to the selected stage's
 * syncAllParams, then the selected script configuration is revalidated. The event's widget must be
 * a Button; with no selected stage the click has no effect.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

public class ScriptConfigSyncOptionListener extends SelectionAdapter {
	
	/* model *********************************************************************/
	
	private VPresentationModel data;

	/* constructor ***************************************************************/
	
	public ScriptConfigSyncOptionListener(VPresentationModel data) {
		this.data = data;
	}

	/* public methods ************************************************************/
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		if (event == null) {
			return;
		}
		VStagePresentation stage = data.getSelectedStage();
		if(stage != null) {
			Button btnSync = (Button)(event.widget);
			boolean checked = btnSync.getSelection();
			stage.syncAllParams(checked, data);
			data.validateSelectedScriptConfig();
		}

	}

}
