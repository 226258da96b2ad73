package com.ralvelor.swtools.utils.report;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.Messages;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import org.eclipse.swt.graphics.RGB;

/**
 * The Class ReportGenerator.
 */
public final class ReportGenerator {

	/**
	 * Problem colors.
	 */
	@NonNull
	public static final RGB COLOR_DISABLED = new RGB(90, 90, 90);

	/** The Constant COLOR_ERROR. */
	@NonNull
	public static final RGB COLOR_ERROR = new RGB(255, 0, 0);

	/** The Constant COLOR_WARNING. */
	@NonNull
	public static final RGB COLOR_WARNING = new RGB(255, 255, 0);

	/**
	 * Colors.
	 */
	@NonNull
	public static final RGB COLOR_DEFAULT_BACKGROUND = new RGB(255, 255, 255);

	/** The Constant COLOR_DEFAULT_FOREGROUND. */
	@NonNull
	public static final RGB COLOR_DEFAULT_FOREGROUND = new RGB(0, 0, 0);

	/** The Constant COLOR_INVERTED_BACKGROUND. */
	@NonNull
	public static final RGB COLOR_INVERTED_BACKGROUND = new RGB(0, 0, 0);

	/** The Constant COLOR_INVERTED_FOREGROUND. */
	@NonNull
	public static final RGB COLOR_INVERTED_FOREGROUND = new RGB(255, 255, 255);

	/**
	 * Colors.
	 */
	@NonNull
	public static final RGB COLOR_TABLE_HEADER2 = new RGB(232, 232, 232);

	/** The Constant TABLE_HEADER2_BGCOLOR. */
	@NonNull
	public static final String TABLE_HEADER2_BGCOLOR = " bgcolor='" + getHexColor(COLOR_TABLE_HEADER2) + "'";

	/** The Constant TABLE_HEADER1_BGCOLOR. */
	@NonNull
	public static final String TABLE_HEADER1_BGCOLOR = " bgcolor='#D0D0D0'";

	/** The Constant CELL_BGCOLOR_EMPTY. */
	@NonNull
	public static final String CELL_BGCOLOR_EMPTY = " bgcolor='";

	/** The Constant TEXT_BGCOLOR_EMPTY. */
	@NonNull
	public static final String TEXT_BGCOLOR_EMPTY = "background-color: ";

	/**
	 * Returns hex code of color in form #FFFFFF.
	 *
	 * @param color
	 *            the color
	 * @return the hex color
	 */
	@NonNull
	public static String getHexColor(RGB color) {
		// Writes two uppercase, zero-padded hex digits per channel, so the result is always seven
		// characters. For example, RGB(232, 232, 232) gives "#E8E8E8" and RGB(255, 255, 0) gives
		// "#FFFF00". TABLE_HEADER2_BGCOLOR calls this during class initialisation.
		return UtilsText.safeString(String.format("#%02X%02X%02X", color.red, color.green, color.blue));
	}

	/**
	 * Append tabs for indenting structure.
	 *
	 * @param report
	 *            the report
	 * @param numOfTabs
	 *            the num of tabs
	 */
	public static void appendTabs(@NonNull StringBuilder report, int numOfTabs) {
		// A zero or negative count appends nothing.
		for (int i = 0; i < numOfTabs; ++i) {
			report.append("\t");
		}
	}

	/**
	 * Append text with indenting structure if required.
	 *
	 * @param report
	 *            the report
	 * @param tabsIndent
	 *            the tabs indent
	 * @param text
	 *            the text
	 * @param appendNewline
	 *            the append newline
	 */
	public static void appendText(@NonNull StringBuilder report, int tabsIndent, @NonNull String text,
			boolean appendNewline) {

		appendTabs(report, tabsIndent);

		report.append(text);

		if (appendNewline) {
			report.append("\n");
		}
	}

	/**
	 * Gets the report HTML beginning.
	 *
	 * @return the intro
	 */
	@NonNull
	public static String getIntro() {
		StringBuilder report = new StringBuilder();

		appendText(report, 0,
				"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">",
				true);
		appendText(report, 0, "<html xmlns=\"http://www.w3.org/1999/xhtml\">", true);
		appendText(report, 1, "<head>", true);
		appendText(report, 2,
				"<style type=\"text/css\"> .clsHorizLR { writing-mode:lr-tb } .clsHorizRL { writing-mode:rl-tb } .clsVertTB { writing-mode:tb-rl } .clsVertBT  { writing-mode:bt-rl } </style>",
				true);
		// The project name is looked up again from the shared configuration each time the intro is
		// built.
		appendText(report, 2, "<title>" + getProjectName() + "</title>", true);
		appendText(report, 2, "<meta charset=\"UTF-8\"/>", true);
		appendText(report, 1, "</head>", true);
		appendText(report, 1, "<body>", true);

		return report.toString();
	}

	/**
	 * Gets the end.
	 *
	 * @return - ending of the HTML report
	 */
	@NonNull
	public static String getEnd() {
		StringBuilder report = new StringBuilder();

		appendText(report, 1, "</body>", true);
		// No newline follows the closing tag, so the report ends exactly at "</html>".
		appendText(report, 0, "</html>", false);

		return report.toString();
	}

	/**
	 * Returns name of the project.
	 *
	 * @return - project name.
	 */
	@NonNull
	public static String getProjectName() {
		// figure out name of project, used in the heading
		String projectName = null;
		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		String configFilePath = config.getLocationOnDisk();
		// A configuration saved to disk is named after its file name without extension. An unsaved
		// one uses the configured name, falling back to the MCU when that name is empty.
		if (UtilsText.isEmpty(configFilePath)) {
			projectName = UtilsText.safeString(config.getCommonConfig().getName());
			if (projectName.isEmpty()) {
				projectName = config.getCommonConfig().getMcu();
			}

		} else {
			// This holds because UtilsText.isEmpty returned false for the path.
			assert configFilePath != null;
			projectName = UtilsFile.getFileNameWithoutExtension(configFilePath);
		}
		return projectName;
	}

	/**
	 * Returns fist block of report with header. Header is for example name of project, which tool and which mcu was
	 * used, etc.
	 *
	 * @param tool
	 *            name of used tool
	 * @return the headings
	 */
	@NonNull
	public static String getHeadings(@NonNull String tool) {
		StringBuilder report = new StringBuilder();

		// Uses the long localized format of the current time, so the text depends on the default
		// locale and time zone. It differs on every run.
		DateTimeFormatter formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.LONG);
		ZonedDateTime zonedDateTime = ZonedDateTime.now();
		String timeStamp = zonedDateTime.format(formatter);
		ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
		String mcu = config.getCommonConfig().getMcu();
		String sdkVersion = config.getCommonConfig().getSdkVersion();

		// get processor info
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(mcu, sdkVersion);
		// When no processor entry matches the MCU and SDK version, both values are empty and the
		// heading shows the processor as " ()".
		String usedProcessor = (info == null) ? "" : info.getId();
		String version = (info == null) ? "" : info.getVersion();

		appendText(report, 2,
				getHeader(2, Messages.get().ReportGenerator_Configuration + ReportGenerator.getProjectName()), true);

		// get id with version
		SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool);
		// If the tool is not a registered product, the text after "by" stays empty.
		String idWithVersion = "";
		if (product != null) {
			idWithVersion = product.getProductIDWithVersion();
		}
		appendText(report, 2, getHeader(3, Messages.get().ReportGenerator_DateCreated + timeStamp + " "
				+ Messages.get().ReportGenerator_By + idWithVersion), true);
		appendText(report, 2, getHeader(3, Messages.get().ReportGenerator_UsedProcessor + usedProcessor + " ("
				+ version + ")"), true);
		appendText(report, 2, "<br/>", true);

		return report.toString();
	}

	/**
	 * Returns header in HTML format.
	 *
	 * @param level
	 *            - describes how big is the header (for example h1 is bigger than h2). Level values in range 1-6 have
	 *            different size.
	 * @param text
	 *            - the text
	 * @return the header
	 */
	@NonNull
	public static String getHeader(int level, @NonNull String text) {

		// A level outside 1..6 falls back to h1, so the tag is always a valid heading. For
		// example, level 0 or 7 gives <h1>.
		if (level < 1 || level > 6) {
			level = 1;
		}

		return "<h" + level + " style='font-family: Arial;'>" + text + "</h" + level + ">";
	}

	/**
	 * Gets the table beginning.
	 *
	 * @return the table beginning
	 */
	@NonNull
	public static String getTableBeginning() {
		return "<table cellpadding='1' border='1' style='border: 2px solid #000000;' bgcolor='WHITE'>";
	}

	/**
	 * Gets the table ending.
	 *
	 * @return the table ending
	 */
	@NonNull
	public static String getTableEnding() {
		// The two newlines leave a blank line between a table and whatever follows it.
		return "</table>\n\n";
	}

	/**
	 * Returns problem text in HTML format.
	 *
	 * @param isWarning
	 *            the is warning
	 * @param level
	 *            - describes how big is the text (for example h1 is bigger than h2). Level values in range 1-6 have
	 *            different size.
	 * @param tabsIndent
	 *            the tabs indent
	 * @param text
	 *            - the text
	 * @return the problem text
	 */
	@NonNull
	public static String getProblemText(boolean isWarning, int level, int tabsIndent, @NonNull String text) {
		StringBuilder result = new StringBuilder();

		appendTabs(result, tabsIndent);

		// Unlike getHeader, an out-of-range level here drops the heading wrapper and emits only
		// the span. This check and the closing one below must stay identical so the tags pair up.
		if (level <= 6 && level >= 1) {
			result.append("<h" + level + " style='font-family: Arial;'>");
		}

		// Warnings are shown with a yellow background and ordinary text colour. Errors are shown
		// as red text.
		if (isWarning) {
			String color = getHexColor(COLOR_WARNING);
			result.append("<span style='background-color: " + color + ";'>" + text + "</span>");
		} else {
			// default is error
			String color = getHexColor(COLOR_ERROR);
			result.append("<span style='color: " + color + ";'>" + text + "</span>");
		}

		if (level <= 6 && level >= 1) {
			result.append("</h" + level + ">");
		}
		result.append("\n");

		return result.toString();
	}

}
