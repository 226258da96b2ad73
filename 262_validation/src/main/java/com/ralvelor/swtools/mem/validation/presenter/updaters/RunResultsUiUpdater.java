/*
 * Refreshes the UI after run results arrive for one or more cells. It refreshes the stages tree
 * and redraws the scenario figure. It then reloads the cell results view if one of the given cells
 * is the currently selected cell. Subviews are captured at construction and stay null if the view
 * was already disposed then.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.ui.CellResultsMainView;
import com.ralvelor.swtools.mem.validation.ui.MainView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioView;
import com.ralvelor.swtools.mem.validation.views.VStagesView;

import java.util.Objects;
import java.util.logging.Logger;

public class RunResultsUiUpdater extends AUIRunnable {

    private final static Logger LOGGER = LogManager.getLogger(RunResultsUiUpdater.class);

    private static void trace(final String message) {
        LOGGER.warning(message);
    }

    private VPresentationModel data;
    private VParamVariation[] cells;
    private MainView mainView;
    @Nullable
    private VStagesView stageView;
    @Nullable
    private VScenarioView scenarioView;
    @Nullable
    private CellResultsMainView cellsView;

    public RunResultsUiUpdater(final VPresentationModel _data, final VParamVariation _cell) {
        // A single cell is wrapped in a one-element array; a null cell gives an array holding
        // null.
        this(_data, new VParamVariation[] { _cell });
    }

    public RunResultsUiUpdater(final VPresentationModel _data, final VParamVariation[] _cells) {
        super();
        data = _data;
        // The array is cloned, so later changes to the caller's array do not affect which cells
        // run checks. A null array throws here.
        cells = _cells.clone();

        // A null view throws NullPointerException during construction, before the disposal check.
        mainView = Objects.requireNonNull(data.getView());
        if (!data.isViewDisposed()) {
            stageView = mainView.getStagesView();
            scenarioView = mainView.getScenarioView();
            cellsView = mainView.getCellResultsMainView();
        } else {
            trace(UtilsText.safeString(Messages.RunResultsUiUpdater_0)); // view disposed
        }
    }

    @Override
    public void run() {
        // The view is checked again because it may be disposed between construction and execution.
        if (data.isViewDisposed()) {
            trace(UtilsText.safeString(Messages.RunResultsUiUpdater_1)); // view disposed
            return;
        }

        if (stageView != null) {
            stageView.refresh();
        }

        if (scenarioView != null) {
            scenarioView.redrawScenarioFigure();
        }

        final VParamVariation selCell = data.getSelectedCell();
        for (final VParamVariation cell : cells) {
            // This uses an identity comparison. For example, with cells {a, b} and b selected,
            // only b triggers setInput; an equal but different object would not.
            if (selCell == cell) {
                if (cellsView != null) {
                    // False is passed as the third argument here, while RefreshUIRunnable passes
                    // true.
                    cellsView.setInput(cell, null, false);
                }
            }
        }
    }
}
