/*
 * Disables the execution view, but only while the main view has not been disposed. A disposed view
 * makes run do nothing, and it logs nothing.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;

/**
 * Disables the execution view.
 */
public class ExecutionStageDisabler extends AUIRunnable {
    private VPresentationModel data;

    public ExecutionStageDisabler(final VPresentationModel _data) {
        super();
        data = _data;
    }

    @Override
    public void run() {
        if (!data.isViewDisposed()) {
            data.getView().getExecutionView().disableView();
        }
    }

}
