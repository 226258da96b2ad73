/*
 * Writes the state of validation tables to a UTF-8 comma-separated report file, as one document
 * with a title, a date line and one section per table that is not CLEAN. generateReport first
 * builds the shared separator-only line, then sends each table either to the smoke layout (tables
 * with a script parameter) or to the parameter grid layout, which is chosen by how many horizontal
 * and vertical parameters the table has. Every section then goes on to optional
 * initial-configuration headers, the selected scripts list and optional per-cell details. Each
 * line starts with a separator, so the first column stays blank, and is padded with trailing
 * separators toward elemsPerLine.
 */
package com.ralvelor.swtools.mem.validation.reports;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParam;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

import org.eclipse.swt.graphics.Point;

/**
 * Report generator for the CSV report type; instances keep per-report layout state in elemsPerLine
 * and emptyLine, so one instance should write one report at a time.
 */
public class CsvReportGenerator implements IReportGenerator {
    private static final Logger LOGGER = LogManager.getLogger(CsvReportGenerator.class);
    /**
     * A single comma, the only cell separator; the date line swaps it for a space so the date
     * cannot split into extra cells.
     */
    private static final char SPLIT_CHAR = ",".charAt(0);
    /**
     * Each text below comes from the message bundle through safeString; the cell texts mark
     * unqueued, skipped, failed-to-configure and not-yet-run cells, and the two prefixes with
     * CELL_POSTFIX wrap the golden and user cells.
     */
    public static final String CORNER_TEXT = UtilsText.safeString(Messages.CsvReportGenerator_0);
    public static final String NQUEUED_CELL_TEXT = UtilsText.safeString(Messages.CsvReportGenerator_1);
    public static final String SKIPPED_CELL_TEXT = UtilsText.safeString(Messages.CsvReportGenerator_2);
    public static final String ERROR_CELL_TEXT = UtilsText.safeString(Messages.CsvReportGenerator_3);
    public static final String TODO_CELL_TEXT = UtilsText.safeString(Messages.CsvReportGenerator_4);
    public static final String GOLD_CELL_PREFIX = UtilsText.safeString(Messages.CsvReportGenerator_5);
    public static final String USER_CELL_PREFIX = UtilsText.safeString(Messages.CsvReportGenerator_6);
    public static final String CELL_POSTFIX = UtilsText.safeString(Messages.CsvReportGenerator_7);
    public static final String DOC_TITLE = UtilsText.safeString(Messages.CsvReportGenerator_8);
    public static final String MAIN_HEADER_PREFIX = UtilsText.safeString(Messages.CsvReportGenerator_9);
    private static final String CELL_TESTS_SUMMARY_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_10);
    private static final String SCRIPT_NAME_SUMMARY_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_11);
    private static final String ITERATION_SUMMARY_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_12);
    private static final String RESULT_SUMMARY_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_13);
    public static final String SELECTED_SCRIPTS_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_14);
    public static final String SCRIPT_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_15);
    public static final String ITERATION_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_16);
    private static final String PARAM_VARIATION_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_17);
    private static final String REGISTER_VARIATION_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_18);
    private static final String DETAILED_CELL_RESULTS_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_19);
    private static final String INITIAL_DDR_CONFIG_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_20);
    private static final String REGISTER_NAME_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_21);
    private static final String REGISTER_VALUE_HEADER = UtilsText.safeString(Messages.CsvReportGenerator_22);
    private IReportGenerator.ReportType type = IReportGenerator.ReportType.CSV;
    /**
     * Target number of separators per line; each writer pads a line with
     * getSplitChars(elemsPerLine - lineSplits), so the line gets no padding once lineSplits
     * reaches this value.
     */
    private int elemsPerLine = 0;
    @Nullable
    private String emptyLine = null;

    @Override
    public IReportGenerator.ReportType getReportType() {
        return this.type;
    }

    /**
     * Returns null for a null cell or for a state not in the switch, and the callers print that
     * result as is.
     */
    @Nullable
    private static String cellText(@Nullable VParamVariation cell, boolean isGoldenCell, boolean isUserCell) {
        if (cell != null) {
            // Skips are part of the total, so 3 passes, 1 fail and 2 skips give "3 out of 6".
            int totalTests = cell.getNumPasses() + cell.getNumFails() + cell.getNumSkips();
            int passedTests = cell.getNumPasses();
            // A cell that is not selected is reported as not queued whatever its state or counts.
            if (!cell.isSelected()) {
                return NQUEUED_CELL_TEXT;
            }
            String strPassedTests = String.valueOf(passedTests) + " out of " + totalTests;
            switch (cell.getState()) {
                case DEFAULT:
                    // A DEFAULT cell with counts (for example "2 out of 2") shows them; with no
                    // tests run yet it shows the to-do text.
                    if (totalTests > 0) {
                        return strPassedTests;
                    }
                    return TODO_CELL_TEXT;
                case ERR_CONFIG:
                    return ERROR_CELL_TEXT;
                case ERR_CODEGEN:
                    return ERROR_CELL_TEXT;
                case PAUSED:
                    return strPassedTests;
                case SKIPPED:
                    return SKIPPED_CELL_TEXT;
                case PASSED:
                    // Only a PASSED cell gets a marker, and golden takes precedence when the cell
                    // is both golden and user: a golden cell with 4 of 4 passes prints
                    // GOLD_CELL_PREFIX + "4 out of 4" + CELL_POSTFIX.
                    if (isGoldenCell) {
                        return new StringBuilder(String.valueOf(GOLD_CELL_PREFIX)).append(strPassedTests).append(CELL_POSTFIX).toString();
                    }
                    if (isUserCell) {
                        return new StringBuilder(String.valueOf(USER_CELL_PREFIX)).append(strPassedTests).append(CELL_POSTFIX).toString();
                    }
                    return strPassedTests;
                case PARTIALY_PASSED:
                    return strPassedTests;
                case FAILED:
                    return strPassedTests;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * Builds a run of num separators, for example 3 gives ",,,"; zero or a negative count gives an
     * empty string, so lines already at or past elemsPerLine get no padding.
     */
    private static String getSplitChars(int num) {
        if (num <= 0) {
            return "";
        }
        char[] splitChars = new char[num];
        Arrays.fill(splitChars, SPLIT_CHAR);
        return new String(splitChars);
    }

    /** Builds the separator-only line from the current number of elements per line. */
    private void computeElemsPerLine(VTable[] tables) {
        // Uses whatever elemsPerLine holds at the time of the call; with elemsPerLine at 0 the
        // result is an empty string, which still prints as an empty line.
        char[] emptyLineChars = new char[this.elemsPerLine];
        Arrays.fill(emptyLineChars, SPLIT_CHAR);
        this.emptyLine = new String(emptyLineChars);
    }

    /**
     * Results table with a trailing separator after every column; unlike the simple summary it
     * writes nothing at all, not even headers, when the cell has no results.
     */
    private void generateComplexTestExecSummary(PrintWriter out, VTable paramTable, VParamVariation cell) {
        VRunResult[] trrs = cell.getResults();
        if (trrs != null && trrs.length != 0) {
            int lineSplits = 0;
            out.println(this.emptyLine);
            lineSplits = 0;
            out.print(SPLIT_CHAR);
            lineSplits++;
            out.print(CELL_TESTS_SUMMARY_HEADER);
            // Each getSplitChars call pads by the separators not yet counted in lineSplits, and
            // lineSplits restarts at zero for each new line.
            out.println(getSplitChars(this.elemsPerLine - lineSplits));
            lineSplits = 0;
            out.print(SPLIT_CHAR);
            lineSplits++;
            out.print(SCRIPT_NAME_SUMMARY_HEADER);
            out.print(SPLIT_CHAR);
            lineSplits++;
            out.print(ITERATION_SUMMARY_HEADER);
            out.print(SPLIT_CHAR);
            lineSplits++;
            out.print(RESULT_SUMMARY_HEADER);
            out.print(SPLIT_CHAR);
            lineSplits++;
            out.println(getSplitChars(this.elemsPerLine - lineSplits));
            int length = trrs.length;
            for (int i = 0; i < length; i++) {
                VRunResult trr = trrs[i];
                lineSplits = 0;
                out.print(SPLIT_CHAR);
                lineSplits++;
                out.print(trr.getScriptConfig().getScript().getName());
                out.print(SPLIT_CHAR);
                lineSplits++;
                // Run numbers are zero-based, so a numRun of 0 prints as iteration 1.
                int iteration = trr.getNumRun() + 1;
                out.print(new StringBuilder().append(iteration).toString());
                out.print(SPLIT_CHAR);
                lineSplits++;
                out.print(trr.getType().uiName());
                out.print(SPLIT_CHAR);
                lineSplits++;
                out.println(getSplitChars(this.elemsPerLine - lineSplits));
            }
        }
    }

    /**
     * Writes one block per qualifying cell in row-major order over the table's variation grid, so
     * the row arrays must not contain null cells.
     */
    private void generateDetailedResults(PrintWriter out, VTable paramTable, boolean addUpdatedRegs, boolean addErrCaptRegs) {
        int lineSplits = 0;
        out.println(this.emptyLine);
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(DETAILED_CELL_RESULTS_HEADER);
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        VParamVariation[][] paramVariations = paramTable.getParamVariations();
        int length = paramVariations.length;
        for (int i = 0; i < length; i++) {
            VParamVariation[] cellRow = paramVariations[i];
            int rowLength = cellRow.length;
            for (int j = 0; j < rowLength; j++) {
                VParamVariation cell = cellRow[j];
                VParamVariation.VState state = cell.getState();
                // && binds tighter than ||, so a selected cell qualifies if its state is neither
                // SKIPPED nor DEFAULT, or if it has any passes or fails; a DEFAULT cell with 2
                // passes is listed and a SKIPPED cell with no counts is not.
                if (cell.isSelected() && (state != VParamVariation.VState.SKIPPED && state != VParamVariation.VState.DEFAULT || cell.getNumFails() + cell.getNumPasses() != 0)) {
                    out.println(this.emptyLine);
                    lineSplits = 0;
                    out.print(SPLIT_CHAR);
                    lineSplits++;
                    out.print("Cell (" + cell.getPos().x + " - " + cell.getPos().y + ")");
                    out.println(getSplitChars(this.elemsPerLine - lineSplits));
                    // The name/value table is written only for grid tables, never for tables with
                    // a script parameter.
                    if (addUpdatedRegs && !paramTable.hasScriptParam()) {
                        generateParamVariationTable(out, paramTable, cell);
                    }
                    // The error-capture flag switches to the complex summary, which drops out for
                    // cells without results.
                    if (addErrCaptRegs) {
                        generateComplexTestExecSummary(out, paramTable, cell);
                    } else {
                        generateSimpleTestExecSummary(out, paramTable, cell);
                    }
                }
            }
        }
    }

    /**
     * Writes only the section title and the register name and value column headers; no register
     * rows follow them.
     */
    private void generateInitialConfiguration(PrintWriter out, VTable paramTable) {
        int lineSplits = 0;
        out.println(this.emptyLine);
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(INITIAL_DDR_CONFIG_HEADER);
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(REGISTER_NAME_HEADER);
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(REGISTER_VALUE_HEADER);
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
    }

    /**
     * The eight count checks exclude each other, so at most one grid layout is written; with no
     * horizontal and no vertical parameters no grid is written but the later sections still are.
     */
    private void generateParamTableReport(PrintWriter out, VTable paramTable, IReportGenerator.ReportData data) {
        int numH = paramTable.getHParams().length;
        int numV = paramTable.getVParams().length;
        if (numH == 0 && numV == 1) {
            generateParamTableReport_H0_V1(out, paramTable);
        }
        if (numH == 0 && numV > 1) {
            generateParamTableReport_H0_Vn(out, paramTable);
        }
        if (numH == 1 && numV == 0) {
            generateParamTableReport_H1_V0(out, paramTable);
        }
        if (numH == 1 && numV == 1) {
            generateParamTableReport_H1_V1(out, paramTable);
        }
        if (numH == 1 && numV > 1) {
            generateParamTableReport_H1_Vn(out, paramTable);
        }
        if (numH > 1 && numV == 0) {
            generateParamTableReport_Hn_V0(out, paramTable);
        }
        if (numH > 1 && numV == 1) {
            generateParamTableReport_Hn_V1(out, paramTable);
        }
        if (numH > 1 && numV > 1) {
            generateParamTableReport_Hn_Vn(out, paramTable);
        }
        // Sections follow a fixed order: grid, optional initial configuration, the selected
        // scripts (always written), then optional detailed cell results.
        if (data.addInitConfigs) {
            generateInitialConfiguration(out, paramTable);
        }
        generateSelectedTestScripts(out, paramTable);
        if (data.addDetailedCellResults) {
            generateDetailedResults(out, paramTable, data.addUpdatedRegs, data.addErrCaptRegs);
        }
    }

    /**
     * One vertical parameter gives a single row of cells; its options become columns and each cell
     * is read at Point(0, j).
     */
    private void generateParamTableReport_H0_V1(PrintWriter out, VTable paramTable) {
        VParam vparam = paramTable.getVParams()[0];
        int numCols = vparam.getNumOptions();
        String hLabel = paramTable.getOptions().gethLabel();
        int lineSplits = 0;
        out.println(this.emptyLine);
        // Header line: blank, corner text, then the parameter name.
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(CORNER_TEXT);
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(vparam.getName());
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(SPLIT_CHAR);
        lineSplits++;
        String[] optNamesLoc = vparam.getOptNames();
        if (optNamesLoc != null) {
            // Reads optNamesLoc[i] for each of getNumOptions() indexes, so the names array must be
            // at least that long.
            for (int i = 0; i < vparam.getNumOptions(); i++) {
                out.print(optNamesLoc[i]);
                out.print(SPLIT_CHAR);
                lineSplits++;
            }
        }
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        // Row label line: the horizontal label, if any, then one cell per column.
        if (hLabel != null) {
            out.print(hLabel);
        }
        out.print(SPLIT_CHAR);
        lineSplits++;
        VParamVariation goldCell = paramTable.getGoldenVariation();
        // A missing golden or user cell maps to (-1, -1), which never equals a real cell position,
        // so no cell is marked.
        Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
        VParamVariation userCell = paramTable.getUserVariation();
        Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();
        for (int j = 0; j < numCols; j++) {
            boolean isGoldCell = goldCellPos.x == 0 && goldCellPos.y == j;
            boolean isUserCell = userCellPos.x == 0 && userCellPos.y == j;
            out.print(cellText(paramTable.getParamVariation(new Point(0, j)), isGoldCell, isUserCell));
            out.print(SPLIT_CHAR);
            lineSplits++;
        }
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
    }

    private void generateParamTableReport_H0_Vn(PrintWriter out, VTable paramTable) {
    }

    /**
     * One horizontal parameter gives one row per option, with each cell read at Point(i, 0); the x
     * coordinate is the row index.
     */
    private void generateParamTableReport_H1_V0(PrintWriter out, VTable paramTable) {
        VParam hparam = paramTable.getHParams()[0];
        int numRows = hparam.getNumOptions();
        String vLabel = paramTable.getOptions().getvLabel();
        int lineSplits = 0;
        out.println(this.emptyLine);
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(CORNER_TEXT);
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(SPLIT_CHAR);
        lineSplits++;
        if (vLabel != null) {
            out.print(vLabel);
        }
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        VParamVariation goldCell = paramTable.getGoldenVariation();
        Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
        VParamVariation userCell = paramTable.getUserVariation();
        Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();
        for (int i = 0; i < numRows; i++) {
            lineSplits = 0;
            out.print(SPLIT_CHAR);
            lineSplits++;
            // The parameter name is printed only on the first row, and the other rows leave that
            // column empty.
            if (i == 0) {
                out.print(hparam.getName());
            }
            out.print(SPLIT_CHAR);
            lineSplits++;
            String[] optNamesLoc = hparam.getOptNames();
            if (optNamesLoc != null) {
                out.print(optNamesLoc[i]);
            }
            out.print(SPLIT_CHAR);
            lineSplits++;
            // With one column the golden or user match needs y equal to 0 and x equal to the row.
            boolean isGoldCell = goldCellPos.x == i && goldCellPos.y == 0;
            boolean isUserCell = userCellPos.x == i && userCellPos.y == 0;
            // No separator follows the cell, so this line gets one more padding separator than
            // lines that end in a separator.
            out.print(cellText(paramTable.getParamVariation(new Point(i, 0)), isGoldCell, isUserCell));
            out.println(getSplitChars(this.elemsPerLine - lineSplits));
        }
    }

    /**
     * Full grid: horizontal options are rows, vertical options are columns, and the cell at row i,
     * column j is read at Point(i, j).
     */
    private void generateParamTableReport_H1_V1(PrintWriter out, VTable paramTable) {
        VParam hparam = paramTable.getHParams()[0];
        VParam vparam = paramTable.getVParams()[0];
        int numRows = hparam.getNumOptions();
        int numCols = vparam.getNumOptions();
        int lineSplits = 0;
        out.println(this.emptyLine);
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(CORNER_TEXT);
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(vparam.getName());
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        // Column names line starts with three separators so that names sit over the cell columns,
        // after the blank column, the parameter name column and the option name column.
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(SPLIT_CHAR);
        lineSplits++;
        String[] optNamesLoc = vparam.getOptNames();
        if (optNamesLoc != null) {
            for (int i = 0; i < vparam.getNumOptions(); i++) {
                out.print(optNamesLoc[i]);
                out.print(SPLIT_CHAR);
                lineSplits++;
            }
        }
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        VParamVariation goldCell = paramTable.getGoldenVariation();
        Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
        VParamVariation userCell = paramTable.getUserVariation();
        Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();
        for (int i = 0; i < numRows; i++) {
            lineSplits = 0;
            out.print(SPLIT_CHAR);
            lineSplits++;
            // As in the single-column layout, the horizontal parameter name shows only on the
            // first row.
            if (i == 0) {
                out.print(hparam.getName());
            }
            out.print(SPLIT_CHAR);
            lineSplits++;
            optNamesLoc = hparam.getOptNames();
            if (optNamesLoc != null) {
                out.print(optNamesLoc[i]);
            }
            out.print(SPLIT_CHAR);
            lineSplits++;
            // Each cell is followed by a separator and counted in lineSplits, so a 3-column row
            // has 6 separators before padding.
            for (int j = 0; j < numCols; j++) {
                boolean isGoldCell = goldCellPos.x == i && goldCellPos.y == j;
                boolean isUserCell = userCellPos.x == i && userCellPos.y == j;
                out.print(cellText(paramTable.getParamVariation(new Point(i, j)), isGoldCell, isUserCell));
                out.print(SPLIT_CHAR);
                lineSplits++;
            }
            out.println(getSplitChars(this.elemsPerLine - lineSplits));
        }
    }

    private void generateParamTableReport_H1_Vn(PrintWriter out, VTable paramTable) {
    }

    private void generateParamTableReport_Hn_V0(PrintWriter out, VTable paramTable) {
    }

    private void generateParamTableReport_Hn_V1(PrintWriter out, VTable paramTable) {
    }

    private void generateParamTableReport_Hn_Vn(PrintWriter out, VTable paramTable) {
    }

    /**
     * Lists the cell's parameter name/value pairs, taking index 0 as the name and index 1 as the
     * value of each pair, then writes the register variation title with no rows under it.
     */
    private void generateParamVariationTable(PrintWriter out, VTable paramTable, VParamVariation cell) {
        String[][] paramNameValuePairs = cell.getParamNameValuePairs();
        int lineSplits = 0;
        out.println(this.emptyLine);
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(PARAM_VARIATION_HEADER);
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        // An empty pairs array gives just the two titles.
        for (int i = 0; i < paramNameValuePairs.length; i++) {
            lineSplits = 0;
            out.print(SPLIT_CHAR);
            lineSplits++;
            out.print(paramNameValuePairs[i][0]);
            out.print(SPLIT_CHAR);
            lineSplits++;
            out.print(paramNameValuePairs[i][1]);
            out.println(getSplitChars(this.elemsPerLine - lineSplits));
        }
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(REGISTER_VARIATION_HEADER);
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
    }

    /**
     * Returns true once the file is written, and false for an empty table array or for any failure
     * other than SecurityException.
     */
    @Override
    public boolean generateReport(VTable[] tables, IReportGenerator.ReportData data) {
        // Returns before the output stream is opened, so an empty array creates or truncates no
        // file.
        if (tables.length == 0) {
            return false;
        }
        // Must run before the first println of emptyLine, which is null until this call.
        computeElemsPerLine(tables);
        // FileOutputStream replaces any existing file at the concrete path, and the writer encodes
        // as UTF-8 whatever the platform default is.
        try (PrintWriter pwLoc = new PrintWriter(new OutputStreamWriter(new FileOutputStream(data.getConcreteFilePath()), StandardCharsets.UTF_8))) {
            pwLoc.println(this.emptyLine);
            pwLoc.println(new StringBuilder(String.valueOf(SPLIT_CHAR)).append(DOC_TITLE).append(getSplitChars(this.elemsPerLine - 1)).toString());
            pwLoc.println(this.emptyLine);
            // Style 0 is DateFormat.FULL in the default locale, a form that may contain commas.
            String dateString = DateFormat.getDateInstance(0, Locale.getDefault()).format(new Date());
            String subtitle = String.valueOf(MAIN_HEADER_PREFIX) + dateString;
            // Commas are replaced with spaces so the title and date stay in a single cell.
            subtitle = subtitle.replace(SPLIT_CHAR, ' ');
            pwLoc.println(new StringBuilder(String.valueOf(SPLIT_CHAR)).append(subtitle).append(getSplitChars(this.elemsPerLine - 1)).toString());
            pwLoc.println(this.emptyLine);
            int length = tables.length;
            for (int i = 0; i < length; i++) {
                VTable table = tables[i];
                // CLEAN tables are left out, and each written table is followed by an empty line.
                if (table.getState() != VTable.TableState.CLEAN) {
                    generateTableReport(pwLoc, table, data);
                    pwLoc.println(this.emptyLine);
                }
            }
            // try-with-resources closes the writer again on exit, and a second close of a
            // PrintWriter does nothing.
            pwLoc.flush();
            pwLoc.close();
            return true;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            LOGGER.severe(new StringBuilder(String.valueOf(UtilsText.safeString(Messages.ReportGeneratorcannotGenerate))).append(e.getMessage()).toString());
            return false;
        }
    }

    /**
     * Lists each selected script with its run count under a title and a script/iteration header
     * line.
     */
    private void generateSelectedTestScripts(PrintWriter out, VTable paramTable) {
        int lineSplits = 0;
        out.println(this.emptyLine);
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(SELECTED_SCRIPTS_HEADER);
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(SCRIPT_HEADER);
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(ITERATION_HEADER);
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        // The array is dereferenced directly, so the table must return a non-null array.
        VScriptConfig[] tsus = paramTable.getSelectedScriptConfigs();
        int length = tsus.length;
        for (int i = 0; i < length; i++) {
            VScriptConfig tsu = tsus[i];
            lineSplits = 0;
            out.print(SPLIT_CHAR);
            lineSplits++;
            out.print(tsu.getScript().getName());
            out.print(SPLIT_CHAR);
            lineSplits++;
            out.print(tsu.getNumRuns());
            out.println(getSplitChars(this.elemsPerLine - lineSplits));
        }
    }

    /**
     * Unlike the complex summary it always writes the title and column headers, and adds rows only
     * when results are present; the result column has no trailing separator.
     */
    private void generateSimpleTestExecSummary(PrintWriter out, VTable paramTable, VParamVariation cell) {
        VRunResult[] trrs = cell.getResults();
        int lineSplits = 0;
        out.println(this.emptyLine);
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(CELL_TESTS_SUMMARY_HEADER);
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(SCRIPT_NAME_SUMMARY_HEADER);
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(ITERATION_SUMMARY_HEADER);
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(RESULT_SUMMARY_HEADER);
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        if (trrs != null) {
            int length = trrs.length;
            for (int i = 0; i < length; i++) {
                VRunResult trr = trrs[i];
                lineSplits = 0;
                out.print(SPLIT_CHAR);
                lineSplits++;
                out.print(trr.getScriptConfig().getScript().getName());
                out.print(SPLIT_CHAR);
                lineSplits++;
                // Same one-based iteration as in the complex summary, so numRun 2 prints as 3.
                int iteration = trr.getNumRun() + 1;
                out.print(String.format("%d", new Integer(iteration)));
                out.print(SPLIT_CHAR);
                lineSplits++;
                out.print(trr.getType().uiName());
                out.println(getSplitChars(this.elemsPerLine - lineSplits));
            }
        }
    }

    /**
     * Smoke layout: one row per script, paired with the cell at Point(i, 0).
     */
    private void generateSmokeTableReport(PrintWriter out, VTable smokeTable, IReportGenerator.ReportData data) {
        List<VScriptConfig> tsus = smokeTable.getScriptsConfig();
        List<VScriptConfig> availableTsus = new ArrayList<>();
        // Null entries and scripts marked specific are dropped, so the row index counts only the
        // scripts that remain; for example with scripts A, specific B and C, C is row 1.
        for (VScriptConfig tsu : tsus) {
            if (tsu != null && !tsu.getScript().isSpecific()) {
                availableTsus.add(tsu);
            }
        }
        int numRows = availableTsus.size();
        int lineSplits = 0;
        out.println(this.emptyLine);
        lineSplits = 0;
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.print(CORNER_TEXT);
        out.print(SPLIT_CHAR);
        lineSplits++;
        String vLabel = smokeTable.getOptions().getvLabel();
        if (vLabel != null) {
            out.print(vLabel);
        }
        out.print(SPLIT_CHAR);
        lineSplits++;
        out.println(getSplitChars(this.elemsPerLine - lineSplits));
        for (int i = 0; i < numRows; i++) {
            lineSplits = 0;
            out.print(SPLIT_CHAR);
            lineSplits++;
            out.print(availableTsus.get(i).getScript().getName());
            out.print(SPLIT_CHAR);
            lineSplits++;
            // Smoke cells are never marked golden or user.
            out.print(cellText(smokeTable.getParamVariation(new Point(i, 0)), false, false));
            out.println(getSplitChars(this.elemsPerLine - lineSplits));
        }
        // The trailing sections follow the same order and flags as the grid layout.
        if (data.addInitConfigs) {
            generateInitialConfiguration(out, smokeTable);
        }
        generateSelectedTestScripts(out, smokeTable);
        if (data.addDetailedCellResults) {
            generateDetailedResults(out, smokeTable, data.addUpdatedRegs, data.addErrCaptRegs);
        }
    }

    /**
     * Writes the table's qualified name as its own title line between two empty lines before its
     * body.
     */
    private void generateTableReport(PrintWriter out, VTable table, IReportGenerator.ReportData data) {
        String tableQName = table.getQualifiedName();
        out.println(this.emptyLine);
        out.println(new StringBuilder(String.valueOf(SPLIT_CHAR)).append(tableQName).append(getSplitChars(this.elemsPerLine - 1)).toString());
        out.println(this.emptyLine);
        // A script parameter decides the layout, and the same check keeps the name/value table out
        // of those tables' detailed results.
        if (table.hasScriptParam()) {
            generateSmokeTableReport(out, table, data);
        } else {
            generateParamTableReport(out, table, data);
        }
    }
}
