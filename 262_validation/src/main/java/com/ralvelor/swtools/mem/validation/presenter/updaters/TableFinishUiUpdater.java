/*
 * Refreshes the views after one table finishes executing. It redraws the scenario figure and
 * re-shows the cell results only when the selected cell belongs to the finished table. Views are
 * captured in the constructor from a main view that must be non-null; run checks disposal again
 * before using them.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.ui.CellResultsMainView;
import com.ralvelor.swtools.mem.validation.ui.MainView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioView;

import java.util.Objects;
import java.util.logging.Logger;

public class TableFinishUiUpdater extends AUIRunnable {

    private static final Logger LOGGER = LogManager.getLogger(TableFinishUiUpdater.class);

    private static void trace(String message) {
        LOGGER.warning(message);
    }

    /**
     * UI threads: scenario view
     */
    private VPresentationModel data;

    /**
     * The finished table; run compares its golden variation with the selected cell.
     */
    private VTable             table;

    @Nullable
    private VScenarioView      scenarioView;

    @Nullable
    private CellResultsMainView    cellsView;

    @Nullable
    private final MainView view;

    public TableFinishUiUpdater(VPresentationModel _data, VTable _table) {
        data = _data;
        table = _table;
        /*
         * The constructor assumes a present view object
         */
        view = Objects.requireNonNull(data.getView());
        // Cached views are taken only from an undisposed main view; otherwise they stay null and
        // run skips them.
        MainView viewLoc = this.view;
        if (!viewLoc.isDisposed()) {
            scenarioView = viewLoc.getScenarioView();
            cellsView = viewLoc.getCellResultsMainView();
        }
    }

    @Override
    public void run() {
        // Check if view is not disposed
        if ((this.view != null) && !this.view.isDisposed()) {
            // Only runs while the main view exists and is not disposed; otherwise a warning is
            // logged.
            TableFinishUiUpdater.trace(UtilsText.safeString(Messages.TableFinishUiUpdater_0));

            // Restore all scenario nodes
            if (this.scenarioView != null) {
                this.scenarioView.redrawScenarioFigure();
            }

            // The selected cell and the table's golden variation are compared by reference, so the
            // results refresh only when they are the same object, for example when the user is
            // viewing this table's golden cell.
            VParamVariation selCell = this.data.getSelectedCell();
            VParamVariation goldCell = this.table.getGoldenVariation();

            // Refresh currently shown results only if the active table is
            // affected - it should happen, but nevertheless check it
            if ((selCell != null) && (selCell == goldCell) && (this.cellsView != null)) {
                this.cellsView.setInput(selCell, null, true);
            }
        } else {
            TableFinishUiUpdater.trace(UtilsText.safeString(Messages.TableFinishUiUpdater_1));

        }
    }
}
