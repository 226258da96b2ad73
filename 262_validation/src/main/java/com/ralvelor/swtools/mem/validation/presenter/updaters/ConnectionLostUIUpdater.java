/*
 * Runs on the UI side after a lost connection. If the main view is still alive, it pushes the
 * current execution model into both the execution view and the connection view. Otherwise it only
 * logs a warning. It does nothing when the model has no execution.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;

import java.util.logging.Logger;

public class ConnectionLostUIUpdater extends AUIRunnable {

    private final static Logger LOGGER = LogManager.getLogger(ConnectionLostUIUpdater.class);

    private static void trace(final String message) {
        LOGGER.warning(message);
    }

    private VPresentationModel data;

    public ConnectionLostUIUpdater(final VPresentationModel _data) {
        super();
        data = _data;
    }

    @Override
    public void run() {
        // The disposal check comes first because getView() is dereferenced below, and a disposed
        // view must not be touched.
        if (!data.isViewDisposed()) {
            final ExecutionPresentationModel modelLoc = data.getExecution();
            // A null execution means there is nothing to display, so both views keep their
            // previous input.
            if (modelLoc != null) {
                data.getView().getExecutionView().setInput(modelLoc);
                data.getView().getConnView().setInput(modelLoc);
            }
        } else {
            // This is logged at warning level through trace, whatever level getLogLevel reports.
            trace(UtilsText.safeString(Messages.ConnectionLostUIUpdater_0));
        }
    }

}
