/*
 * Restores the editor views after a scenario execution ends. The constructor captures the stage,
 * scenario, options, execution, connection and cell-results views from the model's main view, but
 * only if that view is not yet disposed. run later re-enables the scenario tools, pushes the
 * current validation, cell and execution models back into those views, optionally shows an error
 * dialog, and clears the execution's skip-download flag. All of that work depends on two things: a
 * captured scenario view and a validation model present at the time run executes.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.connections.ui.ConnectionView;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.ui.CellResultsMainView;
import com.ralvelor.swtools.mem.validation.ui.ExecutionView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioView;
import com.ralvelor.swtools.mem.validation.views.VStagesView;

import java.util.logging.Logger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Scenario updater, reset GUI when the scenario execution has finished
 *
 */
public class ScenarioFinishUiUpdater extends AUIRunnable {

    private static final Logger LOGGER = LogManager.getLogger(ScenarioFinishUiUpdater.class);

    /**
     * Sends every trace of this updater to the logger at WARNING level.
     */
    private static void trace(String message) {
        LOGGER.warning(message);
    }

    /**
     * UI threads: scenario view
     */
    private VPresentationModel data;

    /**
     * The view fields are filled once in the constructor and stay null if the main view was
     * already disposed then, so run null-guards each one.
     */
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

    /**
     * When true, run shows errorMessage in an error dialog, or only logs a warning if errorMessage
     * is null.
     */
    private boolean showErrorMessage;

    @Nullable
    private String errorMessage;

    /**
     * Convenience form for a normal finish: showErrorMessage is false and there is no message.
     */
    public ScenarioFinishUiUpdater(VPresentationModel _data) {
        this(_data, false, null);
    }

    /**
     * @param _data
     */
    public ScenarioFinishUiUpdater(VPresentationModel _data, boolean _showErrorMessage, @Nullable String _errorMessage) {
        this.data = _data;

        // Views are read at construction, so run works with the views that existed then rather
        // than looking them up again.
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
        }

        this.showErrorMessage = _showErrorMessage;
        this.errorMessage = _errorMessage;
    }

    @Override
    public void run() {
        // Checked again because disposal can happen between construction and run; returning early
        // keeps run from touching disposed widgets.
        if (this.data.isViewDisposed()) {
            trace(UtilsText.safeString(Messages.ScenarioFinishUiUpdater_0));
            return;
        }
        ScenarioFinishUiUpdater.trace(UtilsText.safeString(Messages.ScenarioFinishUiUpdater_1));

        // Copied to a local so the null check holds for the whole block. Without a scenario view
        // nothing below runs, not even the error dialog or the skip-download reset.
        VScenarioView scenarioViewLoc = this.scenarioView;
        if (scenarioViewLoc != null) {
            // Restore all scenario nodes
            scenarioViewLoc.redrawScenarioFigure();

            ValidationPresentationModel validationModelLoc = this.data.getValidationModel();
            // With no validation model the tools stay disabled and the skip-download flag is left
            // as it is.
            if (validationModelLoc != null) {

                // Turns back on the three tool groups that ValidationStartUiUpdater switches off
                // when a validation starts.
                scenarioViewLoc.setRestorePropertiesEnabled(true);
                scenarioViewLoc.setSelectionToolsEnabled(true);
                scenarioViewLoc.setReportToolsEnabled(true);

                if (this.stagesView != null) {
                    this.stagesView.setInput(validationModelLoc);
                }
                // Re-shows the selected cell's results, with the same arguments the start updater
                // uses; skipped if no cell is selected.
                VParamVariation paramVariationLoc = this.data.getSelectedCell();
                if ((this.cellsView != null) && (paramVariationLoc != null)) {
                    this.cellsView.setInput(paramVariationLoc, null, true);
                }

                if (this.scenarioOptionsView != null) {
                    // Undoes the enable(false) applied to the options view at validation start.
                    this.scenarioOptionsView.enable(true);
                }

                // Read once and shared by the execution view, the connection view and the flag
                // reset below.
                ExecutionPresentationModel executionLoc = this.data.getExecution();
                if ((this.execView != null) && (executionLoc != null)) {
                    this.execView.setInput(executionLoc);
                }
                if ((this.connView != null) && (executionLoc != null)) {
                    this.connView.setInput(executionLoc);
                }

                if (this.showErrorMessage) {
                    if (this.errorMessage != null) {
                        // If no workbench window is active, no dialog appears and nothing is
                        // logged.
                        IWorkbenchWindow window = PlatformUI.getWorkbench()
                                        .getActiveWorkbenchWindow();
                        if (window != null) {
                            MessageDialog.openError(window.getShell(), Messages.ScenarioFinishUiUpdater_validationError,
                                            this.errorMessage);
                        }
                    } else {
                        // An error was requested but no text was supplied, so a warning is logged
                        // instead of a dialog.
                        LOGGER.warning(Messages.ScenarioFinishUiUpdater_2);
                    }
                }

                // Reset the skip download flag
                if (executionLoc != null) {
                    // Enable back downloading on the HW during the next execution
                    executionLoc.setSkipDownload(false);
                }

            }
        }

    }
}
