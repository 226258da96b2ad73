/*
 * Refreshes the scenario options view's script configuration table from the currently selected
 * scenario. The view is captured in the constructor only if the main view is not disposed. run
 * logs a warning whenever the view or the selected scenario is missing.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;

import java.util.logging.Logger;

/**
 * Scenario updater, updates options GUI
 *
 */
public class ScenarioOptionsUiUpdater extends AUIRunnable {

    private static final Logger LOGGER = LogManager.getLogger(ScenarioOptionsUiUpdater.class);

    private static void trace(String message) {
        LOGGER.warning(message);
    }

    /**
     * UI threads: scenario options view
     */
    private VPresentationModel data;
    @Nullable
    private VScenarioOptionsView  scenarioOptionsView;

    public ScenarioOptionsUiUpdater(VPresentationModel _data) {
        this.data = _data;

        // If the view is disposed at construction, scenarioOptionsView stays null, so every later
        // run only logs.
        if (!this.data.isViewDisposed()) {
            this.scenarioOptionsView = this.data.getView()
                            .getScenarioOptionsView();
        } else {
            ScenarioOptionsUiUpdater.trace(Messages.ScenarioOptionsUiUpdater_0);
        }
    }

    @Override
    public void run() {
        // Get Scenario
        VScenarioPresentation scenarioPresentationLoc = this.data.getSelectedScenario();

        // Both the view and a selected scenario are required; otherwise a warning is logged and
        // the table is left unchanged.
        if ((this.scenarioOptionsView != null) && (scenarioPresentationLoc != null)) {
            this.scenarioOptionsView.updateScriptConfigTable(scenarioPresentationLoc);
        } else {
            ScenarioOptionsUiUpdater.trace(Messages.ScenarioOptionsUiUpdater_1);
        }
    }
}
