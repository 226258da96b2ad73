package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.listeners.IValidationSessionEventListener.VEventListenerResult;
import com.ralvelor.swtools.mem.validation.model.VRunResult.ResultType;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEvent;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEventPhase;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils.ScriptResultType;

import java.util.Map;

/**
 * Listener used for the stages without a dedicated result handler. When a script run ends, it
 * writes the outcome into the run results of the current iteration of the event and hands them to
 * the presentation model. Progress is reported by the session itself, so the progress getters
 * read the session of the last event.
 */
public class RunResultsUpdaterListener extends ARunResultsUpdaterListener {

	private VPresentationModel model;
	private @Nullable VSessionModel session;
	/**
	 * Defaults to PASSED, so the run is recorded as passed if setFailureType is never called.
	 */
	private ScriptResultType resultType = ScriptResultType.PASSED;
	private @Nullable String output;
	private @Nullable String resultText;

	public RunResultsUpdaterListener(VPresentationModel presentationModel) {
		this.model = presentationModel;
	}

	@Override
	public VEventListenerResult onEvent(VSessionModel sessionModel, VEvent event, VEventPhase phase) {
		this.session = sessionModel;
		if (phase == VEventPhase.SCRIPT_END) {
			updateModel(sessionModel, event);
			this.resultType = ScriptResultType.PASSED;
			this.output = null;
			this.resultText = null;
		}
		return new VEventListenerResult(event, phase, true, null);
	}

	/**
	 * The results of the event are keyed by run; the one of the current iteration is updated. An
	 * event without results for it leaves the model untouched.
	 */
	private void updateModel(VSessionModel sessionModel, VEvent event) {
		VStage stage = sessionModel.getStage();
		Map<Integer, VRunResult[]> results = event.getResults();
		if (stage == null || results == null) {
			return;
		}
		VRunResult[] runResults = results.get(Integer.valueOf(event.getIteration()));
		if (runResults == null || runResults.length == 0) {
			return;
		}
		for (VRunResult runResult : runResults) {
			// Any script result other than PASSED, including configuration errors, maps to FAILED.
			runResult.setType(resultType.equals(ScriptResultType.PASSED) ? ResultType.PASSED : ResultType.FAILED);
			runResult.setFailureType(resultType);
			// Error text is extracted only for failures; the output stays null until setRawOutput.
			runResult.setErrorMessage(resultType.equals(ScriptResultType.PASSED)
					? ""
					: VLoggingUtils.extractErrorMessage(UtilsText.safeString(this.output)));
			String text = this.resultText;
			if (text != null) {
				runResult.setResultText(text);
			}
		}
		model.onValidationRunResults(stage, event.getScenario(), runResults);
	}

	@Override
	public @Nullable VEvent getNextEvent() {
		VSessionModel sessionLoc = this.session;
		return sessionLoc != null ? sessionLoc.getNextEvent() : null;
	}

	@Override
	public double getProgress() {
		VSessionModel sessionLoc = this.session;
		return sessionLoc != null ? sessionLoc.getProgress() : 0;
	}

	@Override
	public @Nullable VScenario getScenario() {
		VSessionModel sessionLoc = this.session;
		return sessionLoc != null ? sessionLoc.getScenario() : null;
	}

	@Override
	public @Nullable VStage getStage() {
		VSessionModel sessionLoc = this.session;
		return sessionLoc != null ? sessionLoc.getStage() : null;
	}

	@Override
	public @Nullable VTable getTable() {
		VSessionModel sessionLoc = this.session;
		return sessionLoc != null ? sessionLoc.getTable() : null;
	}

	@Override
	public VTable[] getTables() {
		VSessionModel sessionLoc = this.session;
		return sessionLoc != null ? sessionLoc.getTables() : new VTable[0];
	}

	@Override
	public void setRawOutput(String rawOutput) {
		this.output = rawOutput;
	}

	@Override
	public void setFailureType(ScriptResultType failureType) {
		this.resultType = failureType;
	}

	@Override
	public void setResultText(String resultText) {
		this.resultText = resultText;
	}
}
