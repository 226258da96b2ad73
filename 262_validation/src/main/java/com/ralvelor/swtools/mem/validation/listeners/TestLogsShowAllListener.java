/*
 * Handles the show-all-logs check box. The new state is stored on the selected scenario, the combo
 * is enabled, and the combo's current selection is set again so its selection-change listeners
 * rerun and reload the log text for the new mode; such a listener may disable the combo again.
 * Without a cell logs view nothing happens.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.ui.CellLogsView;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

public class TestLogsShowAllListener extends SelectionAdapter {

	private VPresentationModel data;
	
	public TestLogsShowAllListener(VPresentationModel data) {
		this.data = data;
	}
	
	@Override
	public void widgetSelected(SelectionEvent event) {
		VScenarioPresentation scenData = data.getSelectedScenario();
		CellLogsView logsView = data.getView().getCellLogsView();
		if(logsView == null) {
			return;
		}
		Button showAll = (Button)(event.widget);
		if(scenData != null) {
			scenData.setShowAllLogs(showAll.getSelection());
		}
		logsView.setLogsComboEnabled(true);
		ComboViewer logsViewer = logsView.getLogsComboViewer();
		logsViewer.setSelection(logsViewer.getSelection());
	}
	
}
