/*
 * Loads the log text for the run result picked in the logs combo into the cell logs view. The
 * result type picks the file: PHY results use the training log for their parameter variation, all
 * others their own log path. If the file exists, the scenario's show-all-logs flag chooses between
 * the whole file with the combo disabled and only this run's part with the combo enabled. A
 * missing file shows a fixed message, and an empty selection clears the text.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.ui.CellLogsView;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;

import java.io.File;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Selection listener for the combo adjacent to the cell logs view
 *
 */
public class TestLogsComboSelectionListener implements ISelectionChangedListener {
	
	/* model *********************************************************************/
	
	private VPresentationModel data;
	
	/* constructor ***************************************************************/

	public TestLogsComboSelectionListener(VPresentationModel data) {
		this.data = data;
	}
	
	/* public methods ************************************************************/
	
	@Override
	public void selectionChanged(@Nullable SelectionChangedEvent event) {
		if(event == null) {
			return;
		}
		VScenarioPresentation scenData = data.getSelectedScenario();
		CellLogsView logsView = data.getView().getCellLogsView();
		// Without a logs view there is nowhere to show text, so the event is dropped.
		if(logsView == null) {
			return;
		}
		StructuredSelection sel = (StructuredSelection)event.getSelection();
		VRunResult runResult = (VRunResult)sel.getFirstElement();
		if(runResult != null) {
			String logFilePath = null;
			if(runResult.getType() == VRunResult.ResultType.PHY) {
				logFilePath = TestResultsLogger.getPhyTrainingLogFilePath(runResult.getParamVariation());
			}
			else {
				logFilePath = TestResultsLogger.getLogFilePath(runResult);
			}

			File logFile = new File(logFilePath);
			if(logFile.exists()) {
				// A missing selected scenario is treated like show-all off, so only this run's
				// part is shown.
				if(scenData != null && scenData.showAllLogs()) {
					String logText = TestResultsLogger.loadFile(logFile);
					logText = UtilsText.safeString(logText);
					logsView.setLogText(logText);
					logsView.setLogsComboEnabled(false);
				}
				else {
					String logPart = null;
					if(runResult.getType() != VRunResult.ResultType.SKIPPED) {
						logPart = TestResultsLogger.getLogPart(logFile, runResult);
					}
					else {
						// Skipped runs produced no log output, so a fixed message is shown instead
						// of a part.
						logPart = Messages.LOG_NOT_GENERATED_TEST_SKIPPED;
					}
					logsView.setLogsComboEnabled(true);
					logPart = UtilsText.safeString(logPart);
					logsView.setLogText(logPart);
				}

			}
			else {
				logsView.setLogText(Messages.LOG_DOES_NOT_EXIST);
			}
		}
		else {
			logsView.setLogText(""); //$NON-NLS-1$
			if(scenData != null) {
				// The combo stays usable only when single-run logs are shown.
				logsView.setLogsComboEnabled(!scenData.showAllLogs());
			}
		}
	}

}
