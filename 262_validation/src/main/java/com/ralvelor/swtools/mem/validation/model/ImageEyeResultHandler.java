/*
 * Applies the outcome of an eye-scan script run to the single result cell of the current scenario
 * and refreshes the UI. The constructor picks the first of the vTSA or Diags stages present in the
 * validation model. The run reports its failure type and raw output through the setters, which
 * only store them. When a SCRIPT_END event arrives, updateModel writes those stored values into
 * the first result of cell (0, 0) of the scenario's first table and hands it to the presentation
 * model. The progress, event, table and scenario getters report nothing.
 */
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.jobs.JobName;
import com.ralvelor.swtools.mem.validation.listeners.IValidationSessionEventListener.VEventListenerResult;
import com.ralvelor.swtools.mem.validation.model.VRunResult.ResultType;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEvent;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEventPhase;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.presenter.updaters.RefreshUIRunnable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils.ScriptResultType;

import java.util.Objects;

import org.eclipse.swt.graphics.Point;

public class ImageEyeResultHandler extends ARunResultsUpdaterListener {

	/**
	 * Searched in this order; the first one present in the validation model is used.
	 */
	private static final String[] EYE_STAGE_NAMES = {"vTSA", "Diags"};
	private VPresentationModel model;
	private @Nullable VStage stage;
	private @Nullable VScenario scenario;
	/**
	 * Defaults to PASSED, so a run whose failure type is never set is recorded as passed.
	 */
	private ScriptResultType resultType = ScriptResultType.PASSED;
	private @Nullable String output;

	/**
	 * If there is no validation model or neither stage exists, stage stays null and updateModel
	 * does nothing.
	 */
	public ImageEyeResultHandler(VPresentationModel presentationModel) {
		this.model = presentationModel;
		// get the stage that uses this result
		ValidationPresentationModel validationModel = this.model.getValidationModel();
		if (validationModel != null) {
			for (String eyeStage : EYE_STAGE_NAMES) {
				VStagePresentation stagePresentation = validationModel.getStage(Objects.requireNonNull(eyeStage));
				if (stagePresentation != null) {
					this.stage = stagePresentation.getModel();
					break;
				}
			}
		}
	}
	
	@Override
	@Nullable
	public VEvent getNextEvent() {
		return null;
	}

	@Override
	public double getProgress() {
		return 0;
	}

	@Override
	@Nullable
	public VScenario getScenario() {
		return null;
	}

	@Override
	@Nullable
	public VStage getStage() {
		return null;
	}

	@Override
	@Nullable
	public VTable getTable() {
		return null;
	}

	@Override
	public VTable[] getTables() {
		return new VTable[0];
	}

	/**
	 * Every event is acknowledged with the same kind of result; only SCRIPT_END changes any state.
	 */
	@Override
	public VEventListenerResult onEvent(VSessionModel session, com.ralvelor.swtools.mem.validation.model.VSessionModel.VEvent event,
																			VEventPhase phase) {
		if (phase == VEventPhase.VSCENARIO_END) {
			// session is finished as no more events are expected
			return new VEventListenerResult(event, phase, true, null);
		}

		if (phase == VEventPhase.SCRIPT_END) {
			// once the script ended the result data is available
			this.scenario = event.scenario;
			// updateModel reads the failure type and output stored so far, so values set after
			// this event do not reach the result.
			updateModel();
			model.updateUI(new RefreshUIRunnable(model, RefreshUIRunnable.RefreshMode.SELECT_SCENARIO, true),
					JobName.REFRESH_UI_ON_NEW_TEST_RESULTS.name);
		}

		return new VEventListenerResult(event, phase, true, null);
	}

	@Override
	public void setRawOutput(String output) {
		this.output = output;

	}

	@Override
	public void setFailureType(ScriptResultType resultType) {
		this.resultType = resultType;
	}

	@Override
	public void setResultText(String resultText) {
		// nothing relevant here
	}
	
	/**
	 * Returns without change when the stage, scenario, first table group, first table, cell or its
	 * results are missing. The error message is empty for a pass; otherwise it is extracted from
	 * the stored raw output.
	 */
	private void updateModel() {
		if (this.stage != null && this.scenario != null) {
			VTableGroup[] tableGroup = this.scenario.getTableGroups();
			if (tableGroup != null && tableGroup.length > 0 && tableGroup[0].getTables().length > 0) {
				VTableGroup tableGrp = tableGroup[0];
				VTable[] allTables = tableGrp.getTables();
				VTable crtTable = allTables[0];		//	result is stored at 0,0 coordinates
				VParamVariation crtCell = crtTable.getParamVariation(new Point(0, 0));
				if (crtCell != null) {
					VRunResult[] results = crtCell.getResults();
					if(results == null || results.length <= 0) {
						return;
					}
					VRunResult runResult = results[0];
					runResult.setType(resultType.equals(ScriptResultType.PASSED) ? ResultType.PASSED : ResultType.FAILED);
					runResult.setFailureType(resultType);
					runResult.setErrorMessage(resultType.equals(ScriptResultType.PASSED)
																		? ""
																		: VLoggingUtils.extractErrorMessage(UtilsText.safeString(this.output)));
					model.onValidationRunResults(Objects.requireNonNull(stage), Objects.requireNonNull(scenario), runResult);
				}
			}
		}
	}
}
