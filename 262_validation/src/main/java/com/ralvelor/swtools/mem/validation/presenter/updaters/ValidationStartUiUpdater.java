/*
 * Prepares the views when a validation starts. It loads the current options, stages, scenario,
 * cell and execution models into the cached views, and switches the options view and the scenario
 * tools off. ScenarioFinishUiUpdater later restores them. View references come from the
 * constructor only if the main view is undisposed, and run checks disposal again. The model must
 * hold a validation model by the time run executes.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.connections.ui.ConnectionView;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.ui.CellResultsMainView;
import com.ralvelor.swtools.mem.validation.ui.ExecutionView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioView;
import com.ralvelor.swtools.mem.validation.views.VStagesView;

import java.util.Objects;
import java.util.logging.Logger;

/**
 * Execution updater, updates GUI to start the execution
 *
 */
public class ValidationStartUiUpdater extends AUIRunnable {

    private static final Logger LOGGER = LogManager.getLogger(ValidationStartUiUpdater.class);

    private static void trace(String message) {
        // Unlike the other updaters, this one traces at INFO level.
        LOGGER.info(message);
    }

    /**
     * UI threads: scenario view, reports viewer, etc...
     */
    private VPresentationModel data;
    @Nullable
    private VStagesView        stagesView;
    @Nullable
    private VScenarioView      scenarioView;

    @Nullable
    private VScenarioOptionsView  scenarioOptionsView;

    @Nullable
    private ExecutionView      execView;

    @Nullable
    private ConnectionView        connView;
    @Nullable
    private CellResultsMainView    cellsView;

    public ValidationStartUiUpdater(VPresentationModel _data) {
        this.data = _data;

        // A disposed view leaves every view field null and is logged; run then returns early
        // anyway.
        if (!this.data.isViewDisposed()) {
            this.stagesView = this.data.getView()
                            .getStagesView();
            this.scenarioView = this.data.getView()
                            .getScenarioView();
            this.scenarioOptionsView = this.data.getView()
                            .getScenarioOptionsView();
            this.execView = this.data.getView()
                            .getExecutionView();
            this.connView = this.data.getView()
                            .getConnView();
            this.cellsView = this.data.getView()
                            .getCellResultsMainView();
        } else {
            trace(UtilsText.safeString(Messages.ValidationStartUiUpdater_0));
        }

    }

    @Override
    public void run() {
        // Disposal may have happened since construction; returning early avoids touching disposed
        // widgets.
        if (this.data.isViewDisposed()) {
            trace(UtilsText.safeString(Messages.ValidationStartUiUpdater_1));
            return;
        }

        VScenarioOptionsView scenarioOptionsViewLoc = this.scenarioOptionsView;
        VScenarioPresentation scenarioPresentationLoc = this.data.getSelectedScenario();
        // The options view is given its input first, then locked for the duration of the
        // validation.
        if ((scenarioOptionsViewLoc != null) && (scenarioPresentationLoc != null)) {
            scenarioOptionsViewLoc.setInput(scenarioPresentationLoc);
            scenarioOptionsViewLoc.enable(false);
        }

        if (this.stagesView != null) {
            // requireNonNull throws a NullPointerException if no validation model exists; the same
            // requirement applies at the end of run.
            this.stagesView.setInput(Objects.requireNonNull(this.data.getValidationModel()));
        }

        VScenarioView scenarioViewLoc = this.scenarioView;
        VStagePresentation stagePresentationLoc = this.data.getSelectedStage();
        // Shows the selected stage and disables property restore, report and selection tools until
        // the finish updater re-enables them.
        if ((scenarioViewLoc != null) && (stagePresentationLoc != null)) {
            scenarioViewLoc.setInput(stagePresentationLoc, true);
            scenarioViewLoc.setRestorePropertiesEnabled(false);
            scenarioViewLoc.setReportToolsEnabled(false);
            scenarioViewLoc.setSelectionToolsEnabled(false);
        }

        // Same arguments as the finish updater's refresh; skipped when no cell is selected.
        VParamVariation paramVariationLoc = this.data.getSelectedCell();
        if ((this.cellsView != null) && (paramVariationLoc != null)) {
            this.cellsView.setInput(paramVariationLoc, null, true);

        }
        // A missing execution model skips both the execution and connection view updates.
        ExecutionPresentationModel executionLoc = this.data.getExecution();

        if ((this.execView != null) && (executionLoc != null)) {
            this.execView.setInput(executionLoc);

        }
        if ((this.connView != null) && (executionLoc != null)) {
            this.connView.setInput(executionLoc);
        }

        // Resets the active tool to cell selection, because the selection tools were just
        // disabled.
        Objects.requireNonNull(this.data.getValidationModel())
                        .setActiveToolType(ValidationPresentationModel.SelectionToolType.SELECT_CELL);

    }
}
