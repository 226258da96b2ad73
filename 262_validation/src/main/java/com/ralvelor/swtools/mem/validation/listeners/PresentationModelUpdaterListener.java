/*
 * Applies validation session events to the shared presentation model so that the UI follows a run
 * while it progresses. onEvent dispatches on the event phase. Scenario start has its own handler,
 * which selects the running scenario, switches the start control into cancel mode and schedules a
 * UI refresh.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.jobs.JobName;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VSessionModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.presenter.updaters.ValidationStartUiUpdater;

public class PresentationModelUpdaterListener implements IValidationSessionEventListener {

	private VPresentationModel data;
	
	public PresentationModelUpdaterListener(VPresentationModel data) {
		this.data = data;
	}
	
	@Override
	public VEventListenerResult onEvent(VSessionModel session, VSessionModel.VEvent event, VSessionModel.VEventPhase phase) {

		if (phase == VSessionModel.VEventPhase.CELL_START) {
			data.onValidationCellStart(event, true);
		}
		else if (phase == VSessionModel.VEventPhase.CELL_END) {
			data.onValidationCellFinish(event, false);
		}
		else if (phase == VSessionModel.VEventPhase.VTABLE_START) {
			
			// Every table in the event is marked RUNNING before highlighting is refreshed, so the
			// redraw shows the new state.
			for (VTable table : event.getTables()) {
				table.setState(VTable.TableState.RUNNING);				
			}
			
			data.updateCellHighlighting();
		}
		else if (phase == VSessionModel.VEventPhase.VTABLE_END) {
			data.onValidationTableFinish(event);
		}
		else if (phase == VSessionModel.VEventPhase.VSCENARIO_END) {
			data.onValidationTableFinish(event);
		}
		else if (phase == VSessionModel.VEventPhase.VSCENARIO_START) {
			this.onValidationScenarioStart(event);
		}
		
		// Phases not listed fall through, and every phase gets the same result, flagged true with
		// a null fourth value.
		return new VEventListenerResult(event, phase, true, null);
	}

	private void onValidationScenarioStart(VSessionModel.VEvent event) {
		
		ValidationPresentationModel vpm = this.data.getValidationModel();
		ExecutionPresentationModel epm = this.data.getExecution();
		
		VSessionModel session = this.data.getSession();
		
		if (session != null) {
			VStage stage = session.getStage();
			
			// The scenario is selected only in the presentation of the stage the session is
			// running; if that stage has no presentation, the selection step is skipped.
			if (stage != null && vpm != null) {
				VStagePresentation stagePresentation = vpm.getStage(stage.getName());
				
				if (stagePresentation != null) {
					stagePresentation.setSelectedScenarioElement(event.getScenario());
					stagePresentation.setScenarioAutoSelected(true);
					
					data.setSelectedStage(stagePresentation, false);
				}
			}
		}
		
		// Disable execution options
		if (vpm != null && vpm.isChangedEnabled()) {
			vpm.setChangedEnabled(false);
			
			if (epm != null) {
				epm.setStartMode(ExecutionPresentationModel.StartValidationMode.CANCEL);
				epm.setStartEnabled(true);
			}
		}
		
		data.getView().getScenarioView().resetOverlayGeneratedFlag();
		
		// The UI update is handed to a named job, and cell highlighting is refreshed after it.
		data.updateUI(new ValidationStartUiUpdater(data), JobName.REFRESH_UI_ON_VALIDATION_NEXT_STEP.name);
		
		data.updateCellHighlighting();
	}	
}
