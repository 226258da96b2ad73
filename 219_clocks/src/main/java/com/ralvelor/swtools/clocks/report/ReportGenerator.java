/*
 * Builds one HTML report string for a clocks profile. It starts with a header and an error notice
 * for each failing configuration, then one table whose columns are the profile's configurations
 * and whose rows fall into three labelled blocks (global settings, clock sources, clock outputs),
 * and may end with a diagram image. generateReport sets the order of all steps, while
 * writeSettings writes each block and getDescription writes the description row. Both helpers add
 * cells in the same configuration order as the heading row, so the columns line up. Shared HTML
 * pieces come from the same-named utility class, called by its full name, and UiController
 * supplies validation problems and the diagram setting.
 */
package com.ralvelor.swtools.clocks.report;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class to generate the HTML for the report.
 *
 */
public class ReportGenerator {

	/**
	 * Returns a fixed name; no code in this class calls it.
	 */
	public static @NonNull String getHtmlFileName() {
		return "html_report_Clocks.html";
	}

	/**
	 * This method generates the HTML for an MCU configuration Report
	 */
	public static @NonNull String generateReport(@NonNull IClocksProfile clocksProfile) {

    	StringBuilder report = new StringBuilder();

		report.append(com.ralvelor.swtools.utils.report.ReportGenerator.getIntro());

		IMcu mcu = clocksProfile.getMcu();

		// Setting IDs are gathered in the MCU's own order, and that order becomes the row order of
		// each block; writeSettings later skips any ID that does not resolve to a setting.
		ArrayList<@NonNull String> srcIDs = new ArrayList<>();
		mcu.getSettings().getClockSources().forEach(x -> srcIDs.add(x.getId()));
    	
		ArrayList<@NonNull String> outputIDs = new ArrayList<>();
		mcu.getSettings().getClockOutputs().forEach(x -> outputIDs.add(x.getId()));
    	
		ArrayList<@NonNull String> configElements = new ArrayList<>();
		mcu.getSettings().getGlobalSettings().forEach(x -> configElements.add(x.getId()));

		@NonNull List<@NonNull IClocksConfig> configs = clocksProfile.getConfigs();
		
		report.append(com.ralvelor.swtools.utils.report.ReportGenerator.getHeadings("Clocks"));

		com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 2,com.ralvelor.swtools.utils.report.ReportGenerator.getHeader(2, Messages.get().ReportGenerator_ClocksReport),true);
		
		// Adds one problem notice per config whose getError() is non-null, placed above the table
		// and before any column is written.
		for(IClocksConfig cfg : configs) {
			if(cfg.getError() !=null) {
				
				report.append(com.ralvelor.swtools.utils.report.ReportGenerator.getProblemText(false, 4, 2,
						Messages.get().ReportGenerator_Error_ErrorsPresent + " " + cfg.getName()));
			}
		}

		com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 2,com.ralvelor.swtools.utils.report.ReportGenerator.getTableBeginning(),true);
		com.ralvelor.swtools.utils.report.ReportGenerator.appendTabs(report, 3);
		// The two empty cells stand over the label column and the setting-name column that every
		// body row starts with, so each config heading sits over its own value column.
		report.append("<tr><td></td><td></td>\n");

		// The problem map is read once and is not checked per config: if it has any entry, every
		// config heading gets the warning colour and the same tooltip message.
		Map<@NonNull String, @NonNull List<@NonNull IValidationProblem>> dependencies = UiController.collectValidationProblemsOnClocksTool();
		String message = ProblemUtils.getDependenciesWarningMessage(dependencies);
		
		for(IClocksConfig cfg : configs) {
			com.ralvelor.swtools.utils.report.ReportGenerator.appendTabs(report, 4);
			if(!dependencies.isEmpty()) {
				report.append("<th style='background-color: " + com.ralvelor.swtools.utils.report.ReportGenerator.getHexColor(com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_WARNING) + "' title='" + message + "'>");
			}else {
				report.append("<th>");
			}
			report.append(cfg.getName());
			report.append("</th>");
			report.append("\n");
		}
		
		com.ralvelor.swtools.utils.report.ReportGenerator.appendTabs(report, 3);
		report.append("</tr>\n");
		
		// The description row goes right after the heading row and before the three setting
		// blocks.
		report.append(getDescription(configs));		

		// The order of these three calls fixes the order of the blocks in the table.
		writeSettings("Configuration", report, mcu, configElements, configs);

		writeSettings("Clock sources", report, mcu, srcIDs, configs);

		writeSettings("Clock outputs", report, mcu, outputIDs, configs);

		com.ralvelor.swtools.utils.report.ReportGenerator.appendTabs(report, 2);
		report.append(com.ralvelor.swtools.utils.report.ReportGenerator.getTableEnding());
		
		// Only an img tag pointing at the relative file name is written, so the diagram shows only
		// if a file with that name sits beside the HTML.
		if(UiController.getInstance().shouldIncludeDiagram()) {
			com.ralvelor.swtools.utils.report.ReportGenerator.appendText(report, 2,com.ralvelor.swtools.utils.report.ReportGenerator.getHeader(2, Messages.get().ReportGenerator_ClocksDiagram),true);
			appendImage(report, 2, "clocks_diagram.png", true);
		}
		
		report.append(com.ralvelor.swtools.utils.report.ReportGenerator.getEnd());
		
		return report.toString();
	}

	public static void appendImage(@NonNull StringBuilder report, int tabsIndent, @NonNull String fileName, boolean appendNewline) {
		com.ralvelor.swtools.utils.report.ReportGenerator.appendTabs(report, tabsIndent);
		report.append("<img src='").append(fileName).append("'").append(getImageStyle()).append(">");
		if(appendNewline) {
			report.append("\n");
		}
	}
	
	public static @NonNull String getImageStyle() {
		return "border='1' style='border: 2px solid #000000;' bgcolor='WHITE' width='1000px'";
	}

	
	
	/**
	 * 
	 * @param label	vertical table label
	 * @param writer	:	report builder
	 */
	private static void writeSettings(@NonNull String label, @NonNull StringBuilder writer, @NonNull IMcu mcu, @NonNull ArrayList<@NonNull String> idlist, @NonNull List<IClocksConfig> configs) {

		boolean first = true;

		// Resolvable IDs are counted in a first pass because the label's rowspan must be known
		// when the first row is written. For example, with four IDs of which one has no setting,
		// rows is 3 and the label spans the three emitted rows. If no ID resolves, the block
		// writes nothing at all.
		int rows = 0;
		for (String id : idlist) {
			if(SettingProvider.getSettingById(id, mcu)!=null) rows++;
		}
		
		for (String id : idlist) {
			@Nullable ISetting setting = SettingProvider.getSettingById(id, mcu);

			if(setting==null) continue;

			com.ralvelor.swtools.utils.report.ReportGenerator.appendTabs(writer, 3);
			writer.append("<tr>");
			if(first) {
				// The label cell is written only on the first row that is emitted. Its rowspan is
				// the number of rows that are emitted.
				writer.append("<th" + com.ralvelor.swtools.utils.report.ReportGenerator.TABLE_HEADER2_BGCOLOR + "rowspan='" + Integer.toString(rows) + "'>"+label+"</th>");
				first = false;
			}
			writer.append("<td><span style=\"font-weight:bold\"" + ">"+setting.getName()+"</span></td>");

			for(IClocksConfig cfg : configs) {

				// Each config is looked up through its own settings config, so one row holds that
				// setting's value in every configuration.
				SettingValue value = SettingProvider.getValueBySettingId(id, mcu, cfg.getSettingsConfig());

				// A config with no value for this setting gets an empty cell in this row.
				if(value!=null) {
					// Problems are keyed by the setting's element ID, not the list ID.
					@Nullable String error = cfg.getErrorsAsText(setting.getElement().getID());
					@Nullable String warning = cfg.getWarningsAsText(setting.getElement().getID());
					writer.append("<td");
					// An error takes precedence: when both texts exist, only the error tooltip and
					// error colour appear, and the value is prefixed with "(!) ".
					if(error != null)
						writer.append(" title=\"Error: " + error + "\"" + " style=" + "\"" + "background-color:" + com.ralvelor.swtools.utils.report.ReportGenerator.getHexColor(com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_ERROR) + "\"" + ";>(!) ");
					else if(warning != null)
						writer.append(" title=\"Warning: " + warning + "\"" + " style=" + "\"" + "background-color:" + com.ralvelor.swtools.utils.report.ReportGenerator.getHexColor(com.ralvelor.swtools.utils.report.ReportGenerator.COLOR_WARNING) + "\"" + ";>(!) ");
					else
						writer.append(">");
					// This closes the cell whichever branch opened the td above.
					writer.append(value.getUiValue()+"</td>");
				} else {
					writer.append("<td></td>");
				}
			}

			writer.append("</tr>\n");
		}
	}

	/**
	 * 
	 * @return string containing table description with colors
	 */
	private static @NonNull String getDescription(@NonNull List<@NonNull IClocksConfig> configs) {

		// The row is built in its own builder and returned, so generateReport controls where it is
		// placed.
		StringBuilder report = new StringBuilder();

		com.ralvelor.swtools.utils.report.ReportGenerator.appendTabs(report, 3);
		report.append("<tr>");
		// The label spans only this row, and the following empty cell fills the setting-name
		// column.
		report.append("<th" + com.ralvelor.swtools.utils.report.ReportGenerator.TABLE_HEADER2_BGCOLOR + "rowspan='1'>"+"Description"+"</th>");
		report.append("<td></td>");

		for(IClocksConfig cfg : configs) {

			report.append("<td max-width =\"250em\">");
			report.append(cfg.getDescription());

			@Nullable String errorText = cfg.getErrorText();
			@Nullable String warningText = cfg.getWarning();

			// Unlike writeSettings, an error and a warning can both appear here, each on its own
			// line below the description, with the error first.
			if(errorText != null) {
				report.append("<br>");
				report.append(com.ralvelor.swtools.utils.report.ReportGenerator.getProblemText(false, 0, 0, "Error: " + errorText));
			}
			if(warningText != null) {
				report.append("<br>");
				report.append(com.ralvelor.swtools.utils.report.ReportGenerator.getProblemText(true, 0, 0, "Warning: " + warningText));
			}

			report.append("</td>");
		}
		report.append("</tr>\n");

		return report.toString();
	}

}
