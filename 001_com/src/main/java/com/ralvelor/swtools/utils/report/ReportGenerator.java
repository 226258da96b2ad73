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
    
    /** The Constant COLOR_DISABLED. */
    @NonNull 
    public static final RGB COLOR_DISABLED = new RGB(90, 90, 90);
    
    /** The Constant COLOR_ERROR. */
    @NonNull 
    public static final RGB COLOR_ERROR = new RGB(255, 0, 0);
    
    /** The Constant COLOR_WARNING. */
    @NonNull 
    public static final RGB COLOR_WARNING = new RGB(255, 255, 0);
    
    /** The Constant COLOR_DEFAULT_BACKGROUND. */
    @NonNull 
    public static final RGB COLOR_DEFAULT_BACKGROUND = new RGB(0xFF, 0xFF, 0xFF);
    
    /** The Constant COLOR_DEFAULT_FOREGROUND. */
    @NonNull 
    public static final RGB COLOR_DEFAULT_FOREGROUND = new RGB(0, 0, 0);
    
    /** The Constant COLOR_INVERTED_BACKGROUND. */
    @NonNull 
    public static final RGB COLOR_INVERTED_BACKGROUND = new RGB(0, 0, 0);
    
    /** The Constant COLOR_INVERTED_FOREGROUND. */
    @NonNull 
    public static final RGB COLOR_INVERTED_FOREGROUND = new RGB(0xFF, 0xFF, 0xFF);
    
    /** The Constant COLOR_TABLE_HEADER2. */
    @NonNull
    public static final RGB COLOR_TABLE_HEADER2 = new RGB(0xE8, 0xE8, 0xE8);
    
    /** The Constant TABLE_HEADER2_BGCOLOR. */
    @NonNull 
    public final static String TABLE_HEADER2_BGCOLOR = " bgcolor='" + getHexColor(COLOR_TABLE_HEADER2) + "'"; //$NON-NLS-N$

    /** The Constant TABLE_HEADER1_BGCOLOR. */
    @NonNull 
    public final static String TABLE_HEADER1_BGCOLOR = " bgcolor='#D0D0D0'"; //$NON-NLS-N$

    /** The Constant CELL_BGCOLOR_EMPTY. */
    @NonNull 
    public final static String CELL_BGCOLOR_EMPTY = " bgcolor='"; //$NON-NLS-N$

    /** The Constant TEXT_BGCOLOR_EMPTY. */
    @NonNull 
    public final static String TEXT_BGCOLOR_EMPTY = "background-color: "; //$NON-NLS-N$





    /**
     * Get hexa representation of RGB color.
     * 
     * @param color the color
     * @return the hex color
     */
    public static @NonNull String getHexColor(RGB color) {
        // Writes two uppercase hex digits per channel. For example, COLOR_TABLE_HEADER2 (232, 232,
        // 232) gives "#E8E8E8". TABLE_HEADER2_BGCOLOR calls this during class initialization, so
        // it must not depend on other static state.
        return UtilsText.safeString(String.format("#%02X%02X%02X", color.red, color.green, color.blue)); //$NON-NLS-N$
    }

    /**
     * Append string representing number of tabs specified by numOfTabs.
     *
     * @param numOfTabs the number of tabs
     * @param report the report
     */
    public static void appendTabs(@NonNull StringBuilder report, int numOfTabs) {
        // A zero or negative count appends nothing.
        for (int i = 0; i < numOfTabs; i++) {
            report.append("\t"); //$NON-NLS-N$
        }
    }


    /**
     * Append text.
     *
     * @param report the report
     * @param tabsIndent the number of tabs indent
     * @param text the text
     * @param appendNewline the append newline
     */
    public static void appendText(@NonNull StringBuilder report, int tabsIndent, @NonNull String text,
            boolean appendNewline) {
        // Indentation is applied once, before the text, so a multi-line text only has its first
        // line indented.
        appendTabs(report, tabsIndent);
        report.append(text);
        if (appendNewline) {
            report.append("\n"); //$NON-NLS-N$
        }
    }

    /**
     * Gets the intro of a html report.
     *
     * @return the intro
     */
    public static @NonNull String getIntro() {
        // Opens html, head and body but closes only head. getEnd must be appended after the report
        // content to close body and html.
        StringBuilder report = new StringBuilder();
        String line;

        line = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"; //$NON-NLS-N$
        appendText(report, 0, line, true);

        line = "<html xmlns=\"http://www.w3.org/1999/xhtml\">"; //$NON-NLS-N$
        appendText(report, 0, line, true);

        // Head
        line = "<head>"; //$NON-NLS-N$
        appendText(report, 1, line, true);

        // Style
        line = "<style type=\"text/css\">";
        // Writing-mode classes for horizontal and vertical text, which report cells can use
        // through a class attribute.
        line += " .clsHorizLR { writing-mode:lr-tb }";
        line += " .clsHorizRL { writing-mode:rl-tb }";
        line += " .clsVertTB { writing-mode:tb-rl }";
        line += " .clsVertBT  { writing-mode:bt-rl } ";
        line += "</style>";//$NON-NLS-N$
        appendText(report, 2, line, true);

        // The title is read from the shared configuration at the moment this is called.
        line = "<title>" + ReportGenerator.getProjectName() + "</title>"; //$NON-NLS-N$
        appendText(report, 2, line, true);

        // Declares UTF-8, so the report must be written to disk in that encoding.
        line = "<meta charset=" + "\"" + "UTF-8" + "\"" + "/>"; //$NON-NLS-N$ //$NON-NLS-N$
        appendText(report, 2, line, true);

        line = "</head>"; //$NON-NLS-N$
        appendText(report, 1, line, true);

        // Body
        line = "<body>"; //$NON-NLS-N$
        // Body is left open for the report content.
        appendText(report, 1, line, true);

        return report.toString();
    }

    /**
     * Gets the end of a report.
     *
     * @return the end
     */
    public static @NonNull String getEnd() {
        StringBuilder report = new StringBuilder();
        String line;

        line = "</body>"; //$NON-NLS-N$
        appendText(report, 1, line, true);

        line = "</html>"; //$NON-NLS-N$
        // No newline follows the closing tag, so the document ends exactly at </html>.
        appendText(report, 0, line, false);

        return report.toString();
    }

    /**
     * Gets the project name.
     *
     * @return the project name
     */
    public static @NonNull String getProjectName() {
        String projectName = null;

        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        String configFilePath = config.getLocationOnDisk();
        // An unsaved configuration is named by its common config name, falling back to the MCU
        // name. A saved one is named after its file name without extension.
        if (UtilsText.isEmpty(configFilePath)) {
            projectName = UtilsText.safeString(config.getCommonConfig().getName());
            if (projectName.isEmpty()) {
                projectName = config.getCommonConfig().getMcu();
            }
        } else {
            // The assert records, for the null checker, that isEmpty returned false, so the path
            // is non-null here.
            assert configFilePath != null;
            projectName = UtilsFile.getFileNameWithoutExtension(configFilePath);
        }
        return projectName;
    }

    /**
     * Gets the headings.
     * includes configuration name, date and version of user tool, version of sdk and MCU name
     * @param tool the tool
     * @return the headings
     */
    public static @NonNull String getHeadings(@NonNull String tool) {        
        StringBuilder report = new StringBuilder();

        // A LONG localized time includes the zone, which is why a ZonedDateTime is formatted. A
        // LocalDateTime would make format throw.
        DateTimeFormatter formatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.LONG);
        ZonedDateTime zonedDateTime = ZonedDateTime.now();
        String timeStamp = zonedDateTime.format(formatter);
        
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        String mcu = config.getCommonConfig().getMcu();
        String sdkVersion = config.getCommonConfig().getSdkVersion();
        ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
                        .getSupportedDerivativesForSwTools();
        IProcessorMasterToolInfo info = derivatives
                        .getProcessorMasterToolInfo(mcu, sdkVersion);
        // Without a matching processor entry, both fields are empty and the heading shows only "
        // ()" after the label.
        String usedProcessor = info == null ? "" : info.getId(); //$NON-NLS-N$
        String version = info == null ? "" : info.getVersion();

        // Configuration
        appendText(report, 2, getHeader(2, Messages.get().ReportGenerator_Configuration + getProjectName()), true); 

        // An unregistered tool leaves the "by" part empty instead of failing.
        SwToolsProduct product = SwToolsProductConfiguration.getRegisteredProduct(tool);
        String idWithVersion = "";
        if (product != null) {
            idWithVersion = product.getProductIDWithVersion();
        }
        // Date created
        appendText(report, 2, getHeader(3,
            Messages.get().ReportGenerator_DateCreated + timeStamp + " " + Messages.get().ReportGenerator_By + idWithVersion), //$NON-NLS-N$
                true);

        // Used processor
        appendText(report, 2, getHeader(3, Messages.get().ReportGenerator_UsedProcessor + usedProcessor 
                        + " (" //$NON-NLS-N$
                        + version
                        + ")" ), //$NON-NLS-N$
                true);

        // New line
        appendText(report, 2, "<br/>", true); //$NON-NLS-N$

        return report.toString();
    }

    /**
     * Gets the html heading of the given level.
     *
     * @param level the level
     * @param text the text
     * @return the header
     */
    public static @NonNull String getHeader(int level, @NonNull String text) {
        // HTML defines only h1 to h6, so any other level falls back to h1. For example, 0 or 7
        // gives <h1>.
        if (level < 1 || level > 6) {
            level = 1;
        }
        return "<h" + level + " style='font-family: Arial;'>" + text + "</h" + level + ">"; //$NON-NLS-N$ //$NON-NLS-N$ //$NON-NLS-N$ //$NON-NLS-N$
    }

    /**
     * Gets the table beginning.
     *
     * @return the table beginning
     */
    public static @NonNull String getTableBeginning() {
        // Opens the table only; the caller closes it with getTableEnding.
        return "<table cellpadding='1' border='1' style='border: 2px solid #000000;' bgcolor='WHITE'>"; //$NON-NLS-N$
    }

    /**
     * Gets the table ending.
     *
     * @return the table ending
     */
    public static @NonNull String getTableEnding() {
        // Two newlines separate consecutive tables in the generated source.
        return "</table>\n\n"; //$NON-NLS-N$
    }

    /**
     * Gets the problem text (~error, warning description and solution of problem).
     *
     * @param isWarning the is warning
     * @param level the level
     * @param tabsIndent the number tabs of indent
     * @param text the text
     * @return the problem text
     */
    public static @NonNull String getProblemText(boolean isWarning, int level, int tabsIndent, @NonNull String text) {
        StringBuilder result = new StringBuilder();
        appendTabs(result, tabsIndent);
        // Unlike getHeader, an out-of-range level is not clamped. The span is then written without
        // any heading wrapper.
        if (level <= 6 && level >= 1) {
            result.append("<h" + level + " style='font-family: Arial;'>"); //$NON-NLS-N$ //$NON-NLS-N$ //$NON-NLS-N$ 
        }
        if (isWarning) {
            // Warnings are marked by a background color, errors by the text color.
            String color = getHexColor(COLOR_WARNING);
            // yellow
            result.append(
                    "<span style='" + TEXT_BGCOLOR_EMPTY + color + ";'>" + text + "</span>"); //$NON-NLS-N$ //$NON-NLS-N$
        } else {
            String color = getHexColor(COLOR_ERROR);
            result.append(
                    "<span style='color: " + color + ";'>" + text + "</span>"); //$NON-NLS-N$ //$NON-NLS-N$ //$NON-NLS-N$
        }
        // Must use the same condition as the opening tag so the heading element stays balanced.
        if (level <= 6 && level >= 1) {
            result.append("</h" + level + ">"); //$NON-NLS-N$ //$NON-NLS-N$
        }
        // Every problem ends with a newline regardless of level.
        result.append("\n"); //$NON-NLS-N$

        return result.toString();
    }

}
