/*
 * Wizard that exports the current clocks profile as a single HTML report, with
 * ClocksBrowseDestinationPage as its main page. generateReport builds a map from the HTML file
 * name to the report content. performFinish runs the base finish first, then writes the diagram
 * image if the page's checkbox left the shared flag set.
 */
package com.ralvelor.swtools.clocks.wizards.exportWizard;

import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.report.ReportGenerator;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportHtmlWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.BrowseDestinationPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Export Clocks HTML report wizard
 * 
 */
public class ExportClocksHtmlReport extends AExportHtmlWizard {

	public ExportClocksHtmlReport() {
		super(Messages.get().ExportClocksHtmlReport_ExportDialogTitle, ReportGenerator.getHtmlFileName(), "Clocks");
		// The clocks page is installed as the main page so that the include-diagram checkbox
		// appears.
		setMainPage(new ClocksBrowseDestinationPage(Messages.get().ExportClocksSources_ExportSourcesPageTitle,
				ReportGenerator.getHtmlFileName(), Messages.get().ExportClocksHtmlReport_ExportDialogTitle));
	}

	@Override
	public GenerationResult generateFiles() {
		return generateReport();
	}

	/**
	 * Being static, this can be called without a wizard. It reads the profile at call time and
	 * always returns success with exactly one entry.
	 */
	public static @NonNull GenerationResult generateReport() {
		Map<@NonNull String, @NonNull String> map = new HashMap<>();
		map.put(ReportGenerator.getHtmlFileName(), ReportGenerator.generateReport(UiController.getInstance().getProfile()));
		return GenerationResult.success(map);
	}

	@Override
	public boolean performFinish() {
		// No diagram is generated when the base finish fails; the method returns false straight
		// away.
		boolean status = super.performFinish();
		if (!status) {
			return false;
		}
		// The field is copied to a local so it can be checked for null.
		BrowseDestinationPage mainPageLoc = mainPage;
		assert mainPageLoc != null;
		String selectedPath = mainPageLoc.getDestination();
		// An empty destination falls back to the wizard's defaultFileName.
		selectedPath = UtilsText.isEmpty(selectedPath) ? defaultFileName : selectedPath;
		if (UiController.getInstance().shouldIncludeDiagram()) {
			UiController.getInstance().generateDiagramImage(UtilsText.safeString(selectedPath));
		}
		return true;
	}

}
