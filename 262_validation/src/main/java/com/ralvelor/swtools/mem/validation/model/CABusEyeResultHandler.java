/*
 * Records the outcome of each finished validation script onto one run result of one fixed stage,
 * then asks the presentation model to refresh the UI. The stage is looked up once, at
 * construction, by a fixed name. A scenario with results is the only thing that triggers a model
 * update. setFailureType and setRawOutput must be called before the SCRIPT_END event for that
 * script so the recorded result reflects them. The methods that report scenario, stage, tables or
 * progress return fixed values, so this listener only consumes events and never drives them.
 */
package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.jobs.JobName;
import com.ralvelor.swtools.mem.validation.listeners.IValidationSessionEventListener;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.presenter.updaters.RefreshUIRunnable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

import java.util.Objects;

import org.eclipse.swt.graphics.Point;

public class CABusEyeResultHandler extends ARunResultsUpdaterListener {

    /**
     * Name used to find the single stage whose results this handler writes; no other stage is ever
     * updated.
     */
    private static final String EYE_STAGE_NAME = "vTSA";

    private VPresentationModel model;

    /**
     * Resolved once in the constructor; it stays null if the validation model or the named stage
     * is absent, and then updateModel never changes anything.
     */
    @Nullable
    private VStage stage;

    /**
     * Taken from each SCRIPT_END event and kept until the next one.
     */
    @Nullable
    private VScenario scenario;

    /**
     * Starts as PASSED and is only changed by setFailureType; nothing here resets it between
     * scripts, so a failure type carries over to later scripts unless it is set again.
     */
    private VLoggingUtils.ScriptResultType resultType = VLoggingUtils.ScriptResultType.PASSED;

    /**
     * Raw script output, read only when the result is not PASSED; a null value goes through
     * UtilsText.safeString before the error message is extracted.
     */
    @Nullable
    private String output;

    public CABusEyeResultHandler(VPresentationModel presentationModel) {
        this.model = presentationModel;
        ValidationPresentationModel validationModel = model.getValidationModel();
        if ( validationModel != null ) {
            VStagePresentation stagePresentation = validationModel.getStage(Objects.requireNonNull(EYE_STAGE_NAME));
            if ( stagePresentation != null ) {
                this.stage = stagePresentation.getModel();
            }
        }
    }

    @Override
    public IValidationSessionEventListener.VEventListenerResult onEvent(VSessionModel session, VSessionModel.VEvent event, VSessionModel.VEventPhase phase) {

        // Scenario end needs no work here and is acknowledged with the same result as every other
        // phase.
        if (phase == VSessionModel.VEventPhase.VSCENARIO_END) {
            return new IValidationSessionEventListener.VEventListenerResult(event, phase, true, null);
        }

        if (phase == VSessionModel.VEventPhase.SCRIPT_END) {
            scenario = event.scenario;
            // record the script result in the first cell of the scenario
            updateModel();
            // The refresh is requested even when updateModel returned early without touching any
            // result.
            model.updateUI(new RefreshUIRunnable(model, RefreshUIRunnable.RefreshMode.SELECT_SCENARIO, true), JobName.REFRESH_UI_ON_NEW_TEST_RESULTS.name);
        }

        return new IValidationSessionEventListener.VEventListenerResult(event, phase, true, null);
    }

    @Override
    public VSessionModel.@Nullable VEvent getNextEvent() {
        return null;
    }

    @Override
    public double getProgress() {
        return 0;
    }

    @Override
    public @Nullable VScenario getScenario() {
        return null;
    }

    @Override
    public @Nullable VStage getStage() {
        return null;
    }

    @Override
    public @Nullable VTable getTable() {
        return null;
    }

    @Override
    public VTable[] getTables() {
        return new VTable[0];
    }

    @Override
    public void setRawOutput(String output) {
        this.output = output;
    }

    @Override
    public void setFailureType(VLoggingUtils.ScriptResultType resultType) {
        this.resultType = resultType;
    }

    @Override
    public void setResultText(String resultText) {
    }

    /**
     * Walks scenario, first table group, first table, cell (0,0), first run result, and returns
     * silently at any missing link; for example, a scenario whose table group array is empty
     * changes nothing and the model is not notified.
     */
    private void updateModel() {

        if (stage == null || scenario == null) {
            return;
        }
        VTableGroup[] tableGrp = scenario.getTableGroups();
        if (tableGrp == null || tableGrp.length == 0) {
            return;
        }

        VTable[] allTables = tableGrp[0].getTables();
        if (allTables.length == 0) {
            return;
        }
        VTable crtTable = allTables[0];

        VParamVariation crtCell = crtTable.getParamVariation(new Point(0, 0));

        if ( crtCell == null ) {
            return;
        }

        VRunResult[] results = crtCell.getResults();

        if ( results != null && results.length > 0 ) {
            VRunResult runResult = results[0];
            // Every type other than PASSED maps to FAILED, so a PASSED script gets a PASSED result
            // with an empty error message, and any failure type gets FAILED with the message
            // extracted from the output.
            runResult.setType(resultType.equals(VLoggingUtils.ScriptResultType.PASSED) ? VRunResult.ResultType.PASSED : VRunResult.ResultType.FAILED);
            runResult.setFailureType(resultType);
            runResult.setErrorMessage(resultType.equals(VLoggingUtils.ScriptResultType.PASSED) ? "" : VLoggingUtils.extractErrorMessage(UtilsText.safeString(this.output)));
            // The stage and scenario were checked for null at the start, so these checks cannot
            // throw here; the model hears about a result only when one existed to update.
            model.onValidationRunResults(Objects.requireNonNull(stage), Objects.requireNonNull(scenario), runResult);
        }
    }
}
