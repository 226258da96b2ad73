/*
 * Does the same work as ConnectionLostUIUpdater when the error state changes. If the view is alive
 * and an execution exists, the execution model is set as input on both the execution view and the
 * connection view. A disposed view only produces a warning log.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;

import java.util.logging.Logger;

/**
 * This class updates the UI when we change from error state
 */
public class ErrorStateChangeUIUpdater extends AUIRunnable{
	
	private final static Logger LOGGER = LogManager.getLogger(ErrorStateChangeUIUpdater.class);

    private static void trace(final String message) {
        LOGGER.warning(message);
    }
    
    private VPresentationModel model;
    
    /**
     * There is no explicit super call, so the implicit no-argument super() sets the log level to
     * INFO.
     */
    public ErrorStateChangeUIUpdater(VPresentationModel _model){
    	model = _model;
    }

	@Override
	public void run() {
		// The view must be checked for disposal before getView() is used. Otherwise the setInput
		// calls would act on disposed widgets.
		if (!model.isViewDisposed()){
			ExecutionPresentationModel executionLoc = model.getExecution();
			if (executionLoc != null) {
				model.getView().getExecutionView().setInput(executionLoc);
				model.getView().getConnView().setInput(executionLoc);
			}
		}
		else {
            // This is the only path that logs; a missing execution is skipped silently.
            trace(UtilsText.safeString(Messages.ErrorStateChangeUIUpdater_0));
        }
		
	}

}
