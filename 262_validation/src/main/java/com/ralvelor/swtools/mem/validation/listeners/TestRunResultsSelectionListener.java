/*
 * Reacts to a selection change in the run results viewer by passing the first selected VRunResult
 * to the cell summary view. That view then refreshes its error capture register values, advisor
 * table and SerDes results from it. The view is looked up through the presentation model on every
 * event, so nothing happens while it is absent.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.ui.CellSummaryView;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Listens to selection changes in the test run results and updates the cell summary view.
 * 
 */
public class TestRunResultsSelectionListener implements ISelectionChangedListener {

    private VPresentationModel data;

    public TestRunResultsSelectionListener(VPresentationModel data){
        this.data = data;
    }

    @Override
    public void selectionChanged(@Nullable SelectionChangedEvent event) {
        if(event==null) return;
        // The casts require the source viewer to produce a StructuredSelection whose elements are
        // VRunResult objects.
        StructuredSelection sel = (StructuredSelection) event.getSelection();
        VRunResult runResult = (VRunResult) sel.getFirstElement();
        if(runResult!=null) { // selection was not cleared
            CellSummaryView cellSummaryView = data.getView().getCellSummaryView();
            if(cellSummaryView!=null){
                cellSummaryView.updateErrorCaptureRegisterValues(runResult);
                cellSummaryView.updateAdvisorTable(runResult);
                cellSummaryView.updateSerDesResults(runResult);
            }
        }
    }

}
