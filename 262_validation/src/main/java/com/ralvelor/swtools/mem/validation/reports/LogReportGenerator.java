/*
 * Copies run logs for the cell selected in the model's selected scenario; the tables argument is
 * not read. The first run result's test log goes to the report path. The cell's PHY training log
 * goes into the same folder with a "phy_training_" prefix. The method returns false only when a
 * copy throws, so a missing selection, missing results or missing files still return true.
 */
package com.ralvelor.swtools.mem.validation.reports;

import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Logger;

public class LogReportGenerator implements IReportGenerator {
    private static final Logger LOGGER = LogManager.getLogger(LogReportGenerator.class);
	private ReportType type = ReportType.LOG;
	private VPresentationModel model;
	
	public LogReportGenerator(VPresentationModel model,ReportType type){
		this.type = type;
		this.model = model;
	}

	@Override
	public boolean generateReport(VTable[] tables, ReportData data) {
		VScenarioPresentation scenData = model.getSelectedScenario();
		if (scenData != null){
			VParamVariation cell = scenData.getSelectedCell();
			if (cell != null){
				// The path is read once and reused for both copies, so with AutoReportData the two
				// files share one timestamp.
				String dataFilePath = data.getConcreteFilePath();
				VRunResult[] results = cell.getResults();
                if(null != results && results.length > 0)
                {
                    // Only the first run result's log is copied; later runs are ignored.
                    VRunResult runResult = results[0];
                    String testLogFilePath = TestResultsLogger.getLogFilePath(runResult);
                    // A missing test log is skipped without error, and the PHY training log is
                    // still tried.
                    if (Files.exists(Paths.get(testLogFilePath))){
                        File src = new File(testLogFilePath);
                        File dest = new File(dataFilePath);
                        try {
                            UtilsFile.copy(src, dest,true);
                        } catch (IOException e) {
                            LOGGER.severe(e.getLocalizedMessage());
                            return false;
                        }
                    }
                }
				// The PHY training log is copied next to the report with a "phy_training_" prefix
				String testPHYLogFilePath = TestResultsLogger.getPhyTrainingLogFilePath(cell);
				if (Files.exists(Paths.get(testPHYLogFilePath))){
					File src = new File(testPHYLogFilePath);
					String destFile = UtilsFile.getFileNameWithExtension(dataFilePath);
					// The folder is the path with the returned name's length cut from its end. For
					// reports/run.log and a returned run.log, the folder is reports/ and the copy
					// goes to reports/phy_training_run.log.
					String destFolder = dataFilePath.substring(0,dataFilePath.length() - destFile.length());
					destFile = "phy_training_" + UtilsFile.getFileNameWithExtension(dataFilePath);
					File dest = new File(destFolder,destFile);
					try {
						UtilsFile.copy(src, dest,true);
					} catch (IOException e) {
                        LOGGER.severe(e.getLocalizedMessage());
						return false;
					}
				}
			}
		}
		return true;
	}

	@Override
	public ReportType getReportType() {
		return type;
	}

}
