/*
 * Refreshes the summary viewers of the cell results view, and is built with log level OFF. It runs
 * only when the results view exists and does not check whether the main view has been disposed.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.ui.CellResultsMainView;

import java.util.logging.Level;

public class RealTimeUpdater extends AUIRunnable {
	
	VPresentationModel data;

    public RealTimeUpdater(final VPresentationModel data) {
        // Level.OFF is the value getLogLevel returns for this runnable, instead of the default
        // INFO.
        super(Level.OFF);
        this.data = data;
    }

    @Override
    public void run() {
        final CellResultsMainView cellResultsView = this.data.getView().getCellResultsMainView();
        if (cellResultsView != null) {
            cellResultsView.getSummaryView().refreshViewers();
        }
    }

}
