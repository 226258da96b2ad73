/*
 * Redraws the scenario figure and re-feeds the current execution model into the connection view,
 * and optionally into the execution view. The constructor captures the three views only while the
 * main view is undisposed. run repeats the disposal check before touching any widget.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.connections.ui.ConnectionView;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.ui.ExecutionView;
import com.ralvelor.swtools.mem.validation.ui.MainView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioView;

import java.util.logging.Logger;

/**
 * @brief This class is used to redraw selected table.
 * 
 */
public class TableFigureRefreshUpdater extends AUIRunnable {

    private static final Logger LOGGER = LogManager.getLogger(TableFigureRefreshUpdater.class);

    private static void trace(String message) {
        LOGGER.warning(message);
    }

    /**
     * UI threads: execution view
     */
    private VPresentationModel data;

    /**
     * When false, run leaves the execution view untouched; the connection view is refreshed
     * regardless.
     */
    private boolean updateExec;

    @Nullable
    private VScenarioView      scenarioView;

    @Nullable
    private ExecutionView      execView;

    @Nullable
    private ConnectionView        connView;

    public TableFigureRefreshUpdater(VPresentationModel _data, boolean _updateExec) {
        data = _data;
        updateExec = _updateExec;
        // The main view is read before the disposal check, but its getters are called only if it
        // is not disposed.
        MainView mainView = data.getView();

        if (!data.isViewDisposed()) {
            scenarioView = mainView.getScenarioView();
            execView = mainView.getExecutionView();
            connView = mainView.getConnView();
        } else {
            trace(UtilsText.safeString(Messages.TableFigureRefreshUpdater_0));
        }
    }

    @Override
    public void run() {

        // Disposal may have happened after construction; in that case only a warning is logged.
        if (!data.isViewDisposed()) {
            trace(UtilsText.safeString(Messages.TableFigureRefreshUpdater_1));

            if (scenarioView != null) {
                scenarioView.redrawScenarioFigure();
            }

            ExecutionPresentationModel executionLoc = data.getExecution();
            // Needs all three: updateExec set, a captured execution view, and an execution model
            // present now.
            if (updateExec && (execView != null) && (executionLoc != null)) {
                execView.setInput(executionLoc);
            }
            if ((connView != null) && (executionLoc != null)) {
                connView.setInput(executionLoc);
            }
        } else {
            trace(UtilsText.safeString(Messages.TableFigureRefreshUpdater_2));
        }
    }
}
