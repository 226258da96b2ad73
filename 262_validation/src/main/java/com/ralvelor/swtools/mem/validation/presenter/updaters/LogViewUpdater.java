/*
 * Writes a log string into the cell logs view, either appending it or replacing the existing text.
 * It does this only when the cell currently running is the same cell the user has selected. The
 * log text and the append/replace choice are fixed at construction.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.ui.CellLogsView;

public class LogViewUpdater extends AUIRunnable{
	
	
	private VPresentationModel data;
	private String log;
	/**
	 * When true, the text is appended to the existing log; when false, it replaces the whole log.
	 */
	private boolean append;

	public LogViewUpdater(final VPresentationModel _data, String log, boolean append) {
		super();
		this.data = _data;
		this.log = log;
		this.append = append;
	}

	@Override
	public void run() {
		// Unlike most updaters here, run does not check isViewDisposed before calling getView().
		CellLogsView logsView = data.getView().getCellLogsView();
		ValidationPresentationModel validationModel = data.getValidationModel();
		if (validationModel != null) {
			VParamVariation runningParamVariation = validationModel.getRunningCell();
			// Cells are compared with equals, not identity, so an equal copy of the selected cell
			// also matches. A null logs view, no running cell or a different selection drops the
			// text silently.
			if (logsView != null && runningParamVariation != null && runningParamVariation.equals(data.getSelectedCell())) {
				if (append) {
					logsView.appendLogText(log);
				} else {
					logsView.setLogText(log);
				}
			}
		}
		
	}

}
