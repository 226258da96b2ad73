/*
 * Writes the validation results of one or more tables into an Excel workbook with Apache POI, one
 * sheet for each table whose state is not CLEAN. generateReport builds a WbOutput, which owns the
 * workbook, the current sheet, a cache of created cells and a fixed array of styles. Each sheet
 * gets a title block, then either a list layout for tables with a script parameter or a grid
 * layout chosen by how many horizontal and vertical parameters the table has. Each section writer
 * takes the row where the previous section ended and returns a {row, col} pair marking where it
 * stopped, so sections stack downward and must be written in order. The finalPos fields carry
 * these positions between calls and are instance state shared by every report made with one
 * generator.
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

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFCreationHelper;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.graphics.Point;

/**
 * Report generator for the EXCEL report type; the public text constants are the labels written
 * into the sheets.
 */
public class XlsReportGenerator implements IReportGenerator {

	/**
	 * Used only to log the failure message when building or writing the workbook throws.
	 */
	private static final Logger LOGGER = LogManager.getLogger(XlsReportGenerator.class);

	//text
	public static final String CORNER_TEXT = UtilsText.safeString(Messages.XlsReportGenerator_0);
	public static final String DOC_TITLE = UtilsText.safeString(Messages.XlsReportGenerator_1);
	public static final String MAIN_HEADER_TEXT = UtilsText.safeString(Messages.XlsReportGenerator_2);
	/**
	 * Prepended to the current date, formatted in the default locale's full style, to form the
	 * title on row 1 of every sheet.
	 */
	public static final String MAIN_HEADER_PREFIX = UtilsText.safeString(Messages.XlsReportGenerator_3);
	/**
	 * Written in gray into grid cells that are not selected, whatever their state.
	 */
	public static final String NOT_QUEUED_TEXT = "///"; //$NON-NLS-1$
	public static final String SKIPPED_TEXT = UtilsText.safeString(Messages.XlsReportGenerator_4);
	public static final String ERROR_TEXT = UtilsText.safeString(Messages.XlsReportGenerator_5);
	public static final String TODO_TEXT = UtilsText.safeString(Messages.XlsReportGenerator_6);

	/**
	 * Column and section titles for the detailed per-cell results and the configuration blocks.
	 */
	private static final String CELL_TESTS_SUMMARY_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_7);
	private static final String SCRIPT_NAME_SUMMARY_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_8);
	private static final String ITERATION_SUMMARY_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_9);
	private static final String RESULT_SUMMARY_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_10);
	private static final String CELL_ERR_REGS_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_11);
	private static final String PARAM_VARIATION_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_12);
	private static final String REGISTER_VARIATION_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_13);
	private static final String DETAILED_CELL_RESULTS_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_14);
	private static final String INITIAL_DDR_CONFIG_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_15);
	private static final String SMOKE_DDR_CONFIG_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_16);
	private static final String REGISTER_NAME_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_17);
	private static final String REGISTER_VALUE_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_18);
	/**
	 * Titles of the selected scripts block written under every table.
	 */
	public static final String SELECTED_SCRIPTS_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_19);
	public static final String SCRIPT_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_20);
	public static final String ITERATION_HEADER = UtilsText.safeString(Messages.XlsReportGenerator_21);

	//members
	private ReportType type = ReportType.EXCEL;
	/**
	 * End position of the grid table and its follow-up sections; generateParamTableReport resets
	 * it to null on each call.
	 */
	private int @Nullable [] finalPos;
	/**
	 * End position of the script-parameter table layout and its follow-up sections.
	 */
	private int @Nullable [] finalPos2;
	/**
	 * Moving cursor of the detailed results of a grid table, advanced as each cell section is
	 * written.
	 */
	private int @Nullable [] finalPos3;
	/**
	 * Moving cursor of the detailed results of a script-parameter table.
	 */
	private int @Nullable [] finalPos4;



	/**
	 * Writes one result cell of a table, choosing text and style from the variation's state; a
	 * null variation writes nothing. Text is passes over the total of passes, fails and skips.
	 */
	private static void generateCellContent(WbOutput out, int row, int col, @Nullable VParamVariation cell, boolean isGoldenCell, boolean isUserCell) {
		if (cell != null) {
			// Example: 3 passes, 1 fail and 1 skip give the text "3/5".
			int totalTests = cell.getNumPasses() + cell.getNumFails() + cell.getNumSkips();
			int passedTests = cell.getNumPasses();

			// Checked before the state, so an unselected cell never shows counts or an error.
			if (!cell.isSelected()) {
				out.applyContentAndStyle(row, col, NOT_QUEUED_TEXT, WbOutput.CELL_NQUEUED_STYLE);
				return;
			}

			String strPassedTests = passedTests + "/" + totalTests; //$NON-NLS-1$

			switch (cell.getState()) {
			case ERR_CODEGEN:
			case ERR_CONFIG:
				out.applyContentAndStyle(row, col, ERROR_TEXT, WbOutput.CELL_ERROR_STYLE);
				break;
			case FAILED:
				out.applyContentAndStyle(row, col, strPassedTests, WbOutput.CELL_FAIL_STYLE);
				break;
			case PARTIALY_PASSED:
				out.applyContentAndStyle(row, col, strPassedTests, WbOutput.CELL_PART_PASS_STYLE);
				break;
			case PASSED:
				// The golden test comes first, so a cell that is both golden and the user's choice
				// gets the gold style.
				if (isGoldenCell) {
					out.applyContentAndStyle(row, col, strPassedTests, WbOutput.CELL_GOLD_STYLE);
				} else if (isUserCell) {
					out.applyContentAndStyle(row, col, strPassedTests, WbOutput.CELL_USER_STYLE);
				} else {
					out.applyContentAndStyle(row, col, strPassedTests, WbOutput.CELL_PASS_STYLE);
				}
				break;
			case PAUSED:
				out.applyContentAndStyle(row, col, strPassedTests, WbOutput.CELL_PAUSE_STYLE);
				break;
			case SKIPPED:
				out.applyContentAndStyle(row, col, SKIPPED_TEXT, WbOutput.CELL_SKIP_STYLE);
				break;
			case DEFAULT:
				if (totalTests > 0) {
					out.applyContentAndStyle(row, col, strPassedTests, WbOutput.CELL_PAUSE_STYLE);
				} else {
					out.applyContent(row, col, TODO_TEXT);
				}
				break;
			// Any other state leaves the cell empty.
			default:
				break;
			}
		}
	}



	/**
	 * Writes the run summary of one cell, one row below startRow and always from column 1 whatever
	 * startCol is. With null or no results nothing is written and the returned row is just
	 * startRow+1. Example: startRow 10 with 3 results puts the section title on row 11, column
	 * titles on 12, results on 13 to 15 and returns {16, 1}.
	 */
	private static int[] generateComplexTestExecSummary(WbOutput out, int startRow, int startCol, VTable paramTable, VParamVariation cell) {
		startRow++;
		startCol = 1;

		VRunResult[] trrs = cell.getResults();
		if (trrs == null || trrs.length == 0) {
			return new int[] {startRow,startCol};
		}
		

		out.applyContentAndStyle(startRow, startCol, CELL_TESTS_SUMMARY_HEADER, WbOutput.HEADER_STYLE);
		// The summary title spans the three columns script, iteration and result.
		out.mergeCells(startRow, startRow, startCol, startCol+2);
		out.applyContentAndStyle(startRow, startCol+3, CELL_ERR_REGS_HEADER, WbOutput.HEADER_STYLE);
		// A one-cell region, so mergeCells adds no merged region here.
		out.mergeCells(startRow, startRow, startCol+3, startCol+3);

		out.applyContentAndStyle(startRow+1, startCol, SCRIPT_NAME_SUMMARY_HEADER, WbOutput.HEADER_STYLE);
		out.applyContentAndStyle(startRow+1, startCol+1, ITERATION_SUMMARY_HEADER, WbOutput.HEADER_STYLE);
		out.applyContentAndStyle(startRow+1, startCol+2, RESULT_SUMMARY_HEADER, WbOutput.HEADER_STYLE);


		int index = 0;
		// One row per run result, in the order the variation returns them.
		for (VRunResult trr : trrs) {

			//script name
			out.applyContent(startRow+2+index, startCol, UtilsText.safeString(trr.getScriptConfig().getScript().getName()));

			//run index
			int iteration = trr.getNumRun() + 1;
			// Passed as an Integer, so applyContentAndStyle writes a numeric cell; the simple
			// summary writes the same value as text.
			out.applyContent(startRow+2+index, startCol+1, iteration);

			//result
			out.applyContent(startRow+2+index, startCol+2, UtilsText.safeString(trr.getType().uiName()));

			index++;
		}

		// Row just below the last result row.
		return new int[] {startRow+2+trrs.length,startCol};
	}

	/**
	 * Writes the configuration block title, merged over two columns, and its name and value column
	 * titles. The title depends on whether the table has a script parameter. Example: startRow 8
	 * puts the title on row 9 and the column titles on row 10, and returns {11, 1}.
	 */
	private static int[] generateInitialConfiguration(WbOutput out, int startRow, int startCol, VTable paramTable) {
		startRow++;
		startCol = 1;

		//title
		if (paramTable.hasScriptParam()) {
			out.applyContentAndStyle(startRow, startCol, SMOKE_DDR_CONFIG_HEADER, WbOutput.HEADER_STYLE);
		} else {
			out.applyContentAndStyle(startRow, startCol, INITIAL_DDR_CONFIG_HEADER, WbOutput.HEADER_STYLE);
		}
		out.mergeCells(startRow, startRow, startCol, startCol+1);

		//col titles
		out.applyContentAndStyle(startRow+1, startCol, REGISTER_NAME_HEADER, WbOutput.HEADER_STYLE);
		out.applyContentAndStyle(startRow+1, startCol+1, REGISTER_VALUE_HEADER, WbOutput.HEADER_STYLE);

		return new int[] {startRow+2,startCol};
	}

	//tables gen
	private static int[] generateParamTableReport_H0_V1(WbOutput out, VTable paramTable) {
		// Row 5 is the first free row below the title rows 1 and 3 written by generateTableReport.
		// Layout: a 2x2 corner on rows 5 and 6, columns 1 and 2; the parameter name on row 5;
		// option names on row 6; results on row 7 from column 3.
		int startRow = 5, startCol = 1;
		// The dispatch in generateParamTableReport only calls this with exactly one vertical
		// parameter and none horizontal.
		VParam vparam = paramTable.getVParams()[0];
		int numCols = vparam.getNumOptions();                                                                    

		//corner
		out.applyContentAndStyle(startRow, startCol, CORNER_TEXT, WbOutput.CORNER_STYLE);	//corner
		out.mergeCells(startRow, startRow+1, startCol, startCol+1);							//corner

		//v param table name
		out.applyContentAndStyle(startRow, startCol+2, vparam.getName(), WbOutput.VPARAM_NAME_STYLE);
		// The name spans one column per option; 4 options span columns 3 to 6.
		out.mergeCells(startRow, startRow, startCol+2, startCol+2+vparam.getNumOptions() - 1);

		//h label
		String hLabel = paramTable.getOptions().gethLabel();
		// The label goes in the first column of the result row.
		if (hLabel != null) {
			out.applyContentAndStyle(startRow+2, startCol, hLabel, WbOutput.HPARAM_NAME_STYLE);
		}

		//name of option
		String optNamesLoc[] = vparam.getOptNames();
		// With no option names the option row stays blank.
		if (optNamesLoc != null) {
			for (int i = 0; i < vparam.getNumOptions(); i++) {
				out.applyContentAndStyle(startRow+1, startCol+2+i, UtilsText.safeString(optNamesLoc[i]), WbOutput.VPARAM_VALUE_STYLE);
			}
		}

		//the golden and user cell
		VParamVariation goldCell = paramTable.getGoldenVariation();
		// (-1, -1) matches no grid index, so without a golden or user variation no cell gets those
		// styles.
		Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
		VParamVariation userCell = paramTable.getUserVariation();
		Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();

		//data
		for (int j = 0; j < numCols; j++) {
			// A position's x is the grid row and y the grid column; this layout has only grid row
			// 0.
			boolean isGoldCell = goldCellPos.x == 0 && goldCellPos.y == j;
			boolean isUserCell = userCellPos.x == 0 && userCellPos.y == j;
			generateCellContent(out, startRow+2, startCol+2+j, paramTable.getParamVariation(new Point(0, j)), isGoldCell, isUserCell);
		}

		// Row just below the single result row, {8, 1}.
		return new int[] {startRow+3,startCol};
	}

	private static int[] generateParamTableReport_H0_Vn(WbOutput out, VTable paramTable) {
		//TODO XLS report
		return new int[2];
	}

	/**
	 * Layout for one horizontal parameter and no vertical one: corner on row 5 over columns 1 and
	 * 2, the parameter name in column 1 merged down over its option rows, option names in column 2
	 * and results in column 3, one row per option from row 6.
	 */
	private static int[] generateParamTableReport_H1_V0(WbOutput out, VTable paramTable) {
		VParam hparam = paramTable.getHParams()[0];
		int numRows = hparam.getNumOptions();
		int startRow = 5, startCol = 1;

		//corner
		out.applyContentAndStyle(startRow, startCol, CORNER_TEXT, WbOutput.CORNER_STYLE);	//corner
		// The corner merge only covers columns 1 and 2 of row 5.
		out.mergeCells(startRow, startRow, startCol, startCol+1);							//corner

		//v label
		String vLabel = paramTable.getOptions().getvLabel();
		if (vLabel != null) {
			out.applyContentAndStyle(startRow, startCol+2, vLabel, WbOutput.VPARAM_NAME_STYLE);
		}

		//h param table name
		out.applyContentAndStyle(startRow+1, startCol, hparam.getName(), WbOutput.HPARAM_NAME_STYLE);
		// 3 options merge rows 6 to 8 of column 1.
		out.mergeCells(startRow+1, startRow+1+hparam.getNumOptions()-1, startCol, startCol);

		//name of option
		String optNamesLoc[] = hparam.getOptNames();
		if (optNamesLoc != null) {
			for (int j = 0; j < hparam.getNumOptions(); j++) {
				// Option j sits next to grid row j, whose variation is read at position (j, 0).
				out.applyContentAndStyle(startRow+1+j, startCol+1, UtilsText.safeString(optNamesLoc[j]), WbOutput.HPARAM_VALUE_STYLE);
			}
		}

		//the golden and user cell
		VParamVariation goldCell = paramTable.getGoldenVariation();
		Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
		VParamVariation userCell = paramTable.getUserVariation();
		Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();

		//data
		for (int i = 0; i < numRows; i++) {
			boolean isGoldCell = (goldCellPos.x == i) && (goldCellPos.y == 0);
			boolean isUserCell = (userCellPos.x == i) && (userCellPos.y == 0);
			generateCellContent(out, startRow+1+i, startCol+2, paramTable.getParamVariation(new Point(i, 0)), isGoldCell, isUserCell);
		}

		// Row just below the last option; 3 options give {9, 1}.
		return new int[] {startRow+1+hparam.getNumOptions(),startCol};
	}

	/**
	 * Layout for one horizontal and one vertical parameter: corner at row 5, vertical name on row
	 * 5 and its options on row 6 from column 3, horizontal name in column 1 merged down from row
	 * 7, its options in column 2, and the result grid from row 7, column 3.
	 */
	private static int[] generateParamTableReport_H1_V1(WbOutput out, VTable paramTable) {
		VParam hparam = paramTable.getHParams()[0];
		VParam vparam = paramTable.getVParams()[0];
		int numRows = hparam.getNumOptions();
		int numCols = vparam.getNumOptions();
		int startRow = 5, startCol = 1;

		//corner
		out.applyContentAndStyle(startRow, startCol, CORNER_TEXT, WbOutput.CORNER_STYLE);	//corner
		out.mergeCells(startRow, startRow, startCol, startCol+1);							//corner

		//v label
		String vLabel = paramTable.getOptions().getvLabel();
		if (vLabel != null) {
			out.applyContentAndStyle(startRow, startCol+2, vLabel, WbOutput.VPARAM_NAME_STYLE);
		}

		//vparam
		out.applyContentAndStyle(startRow, startCol+2, vparam.getName(), WbOutput.VPARAM_NAME_STYLE);
		out.mergeCells(startRow, startRow, startCol+2, startCol+2+vparam.getNumOptions()-1);

		String optNamesLoc[] = vparam.getOptNames();
		if (optNamesLoc != null) {
			for (int i = 0; i < numCols; i++) {
				// requireNonNull throws NullPointerException on a null option name; generateReport
				// catches it, logs it and returns false without writing the file.
				out.applyContentAndStyle(startRow+1, startCol+2+i, Objects.requireNonNull(optNamesLoc[i]), WbOutput.VPARAM_VALUE_STYLE);
			}
		}

		//hparam
		out.applyContentAndStyle(startRow+2, startCol, hparam.getName(), WbOutput.HPARAM_NAME_STYLE);
		// Merges rows 7 to 6+n of column 1 for n horizontal options.
		out.mergeCells(startRow+2, startRow+2+hparam.getNumOptions()-1, startCol, startCol);

		optNamesLoc = hparam.getOptNames();
		if (optNamesLoc != null) {
			for (int i = 0; i < numRows; i++) {
				out.applyContentAndStyle(startRow+2+i, startCol+1, Objects.requireNonNull(optNamesLoc[i]), WbOutput.HPARAM_VALUE_STYLE);
			}
		}

		//the golden and user cell
		VParamVariation goldCell = paramTable.getGoldenVariation();
		Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
		VParamVariation userCell = paramTable.getUserVariation();
		Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();

		//data
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numCols; j++) {
				boolean isGoldCell = goldCellPos.x == i && goldCellPos.y == j;
				boolean isUserCell = userCellPos.x == i && userCellPos.y == j;
				generateCellContent(out, startRow+2+i, startCol+2+j, paramTable.getParamVariation(new Point(i, j)), isGoldCell, isUserCell);
			}
		}

		// A 2x3 grid fills rows 7 and 8 and returns {9, 1}.
		return new int[] {startRow+2+numRows,startCol};
	}

	private static int[] generateParamTableReport_H1_Vn(WbOutput out, VTable paramTable) {
		//TODO XLS report
		return new int[2];
	}

	private static int[] generateParamTableReport_Hn_V0(WbOutput out, VTable paramTable) {
		//TODO XLS report
		return new int[2];
	}

	/**
	 * Layout for several horizontal parameters and one vertical one. The horizontal parameters are
	 * nested row groups: each has its own column on the left, the first changes slowest, and grid
	 * rows run through every combination of their options. Result columns follow the horizontal
	 * columns.
	 */
	private static int[] generateParamTableReport_Hn_V1(WbOutput out, VTable paramTable) {
		int startRow = 5, startCol = 1;

		VParam[] hparams = paramTable.getHParams();
		VParam vparam = paramTable.getVParams()[0];
		// Number of grid rows is the product of the option counts; 2 and 3 options give 6 rows,
		// and a parameter with no options gives 0 rows.
		int numRows = 1;
		for (VParam hparam : hparams)
		{
			numRows *= hparam.getNumOptions();
		}
		int numCols = vparam.getNumOptions();

		//corner
		out.applyContentAndStyle(startRow, startCol, CORNER_TEXT, WbOutput.CORNER_STYLE);	//corner
		// The corner spans one column per horizontal parameter.
		out.mergeCells(startRow, startRow, startCol, startCol+hparams.length-1);			//corner

		//v param
		out.applyContentAndStyle(startRow, startCol+hparams.length, vparam.getName(), WbOutput.VPARAM_NAME_STYLE);
		out.mergeCells(startRow, startRow, startCol+hparams.length, startCol+hparams.length+vparam.getNumOptions()-1);//-1 because this is the end position (2 selections -> we have 2 columns -> their range is col0 to col1)

		//h param titles
		for (int i = 0; i < hparams.length; i++) {
			// Each horizontal parameter's name heads its own column on row 6.
			out.applyContentAndStyle(startRow+1, startCol+i, hparams[i].getName(), WbOutput.HPARAM_NAME_STYLE);
		}

		//v params values
		String optNamesLoc[] = vparam.getOptNames();
		if (optNamesLoc != null) {
			for (int i = 0; i < vparam.getNumOptions(); i++) {
				out.applyContentAndStyle(startRow+1, startCol+hparams.length+i, Objects.requireNonNull(optNamesLoc[i]), WbOutput.VPARAM_VALUE_STYLE);
			}
		}

		//h param values
		//1. how many rows each value of each h param spans
		int hSpans[] = new int[hparams.length];
		// The last, innermost parameter changes every row, so each of its values spans 1 row.
		int ii = hparams.length - 1;
		hSpans[ii--] = 1;

		// Each earlier parameter's value spans the product of the option counts of all later ones;
		// option counts [2, 3] give spans [3, 1].
		for (; ii >= 0; ii--) {
			hSpans[ii] = hSpans[ii + 1] * hparams[ii + 1].getNumOptions();
		}


		//2. write the value and do merges
		VParamVariation goldCell = paramTable.getGoldenVariation();
		Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
		VParamVariation userCell = paramTable.getUserVariation();
		Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();

		// Grid rows start at sheet row 7, below the vertical option names on row 6.
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numCols; j++) {
				for (int k = 0; k < hparams.length; k++) {
					// Labels are written once per row, on the first column pass, and only on rows
					// where a value's group starts.
					if (j == 0 && (i % hSpans[k]) == 0) {
						int numOpts = hparams[k].getNumOptions();
						// Skipping zero-option parameters avoids a modulo by zero.
						if (numOpts > 0) {
							// Option index is (row / span) mod option count. With counts [2, 3]
							// and spans [3, 1], row 3 starts the second outer value, (3/3) mod 2 =
							// 1, and row 4 holds the second inner value, (4/1) mod 3 = 1.
							String optName = Objects.requireNonNull(hparams[k].getOptNames())[(i / hSpans[k]) % numOpts];

							out.applyContentAndStyle(startRow + 2 + i, startCol + k, UtilsText.safeString(optName), WbOutput.HPARAM_VALUE_STYLE);
							// Merges the label over its span; spans of 1 are one cell and add no
							// region.
							out.mergeCells(startRow + 2 + i, startRow + 2 + i + hSpans[k] - 1, startCol + k, startCol + k);
						}
					}
				}

				boolean isGoldCell = (goldCellPos.x == i) && (goldCellPos.y == j);
				boolean isUserCell = (userCellPos.x == i) && (userCellPos.y == j);
				// Result columns start after the horizontal parameter columns.
				generateCellContent(out, startRow+2+i, startCol+hparams.length+j, paramTable.getParamVariation(new Point(i, j)), isGoldCell, isUserCell);
			}
		}

		// Row just below the last grid row.
		return new int[] {startRow+2+numRows,startCol};
	}

	private static int[] generateParamTableReport_Hn_Vn(WbOutput out, VTable paramTable) {
		//TODO XLS report
		return new int[2];
	}



	/**
	 * Writes the parameter name and value pairs of one cell under a merged title, then the
	 * register variation title below them. Example: startRow 20 with 3 pairs puts the title on 21,
	 * pairs on 22 to 24, the register title on 25 and returns {26, 1}.
	 */
	private static int[] generateParamVariationTable(WbOutput out, int startRow, int startCol, VTable paramTable, VParamVariation cell) {
		startRow++;
		startCol = 1;

		String paramNameValuePairs[][] = cell.getParamNameValuePairs();

		out.applyContentAndStyle(startRow, startCol, PARAM_VARIATION_HEADER, WbOutput.HEADER_STYLE);
		out.mergeCells(startRow, startRow, startCol, startCol+1);
		for (int i = 0; i < paramNameValuePairs.length; i++) {
			// A null name or value throws NullPointerException, which ends the whole report as a
			// logged failure.
			out.applyContent(startRow+1+i, startCol, Objects.requireNonNull(paramNameValuePairs[i][0]));
			out.applyContent(startRow+1+i, startCol+1, Objects.requireNonNull(paramNameValuePairs[i][1]));
		}
		startRow += paramNameValuePairs.length;

		startRow++;
		out.applyContentAndStyle(startRow, startCol, REGISTER_VARIATION_HEADER, WbOutput.HEADER_STYLE);
		out.mergeCells(startRow, startRow, startCol, startCol+1);

		return new int[] {startRow+1,startCol};
	}

	/**
	 * Lists every selected script configuration with its number of runs under a merged title and
	 * column titles. The returned column is 2, not 1, but every section writer resets its start
	 * column to 1.
	 */
	private static int[] generateSelectedTestScripts(WbOutput out, int startRow, int startCol, VTable paramTable) {
		startRow++;
		startCol = 1;

		//main title
		out.applyContentAndStyle(startRow, startCol, SELECTED_SCRIPTS_HEADER, WbOutput.HEADER_STYLE);
		out.mergeCells(startRow, startRow, startCol, startCol+1);

		//column titles
		out.applyContentAndStyle(startRow+1, startCol, SCRIPT_HEADER, WbOutput.HEADER_STYLE);
		out.applyContentAndStyle(startRow+1, startCol+1, ITERATION_HEADER, WbOutput.HEADER_STYLE);

		int index = 0;
		VScriptConfig[] tsus = paramTable.getSelectedScriptConfigs();
		for (VScriptConfig tsu : tsus) {
			out.applyContent(startRow+2+index, startCol, UtilsText.safeString(tsu.getScript().getName()));
			// The run count is written as text, not as a number.
			out.applyContent(startRow+2+index, startCol+1, String.valueOf(tsu.getNumRuns()));

			index++;
		}
		// Row just below the last script; with no scripts it is just below the column titles.
		return new int[] {startRow+2+tsus.length,startCol+1};
	}

	/**
	 * Same as the complex summary without the error registers column, but the titles are written
	 * even when there are no results. With null results the returned row is just below the column
	 * titles.
	 */
	private static int[] generateSimpleTestExecSummary(WbOutput out, int startRow, int startCol, VTable paramTable, VParamVariation cell) {
		startRow++;
		startCol = 1;

		VRunResult[] trrs = cell.getResults();

		out.applyContentAndStyle(startRow, startCol, CELL_TESTS_SUMMARY_HEADER, WbOutput.HEADER_STYLE);
		out.mergeCells(startRow, startRow, startCol, startCol+2);

		out.applyContentAndStyle(startRow+1, startCol, SCRIPT_NAME_SUMMARY_HEADER, WbOutput.HEADER_STYLE);
		out.applyContentAndStyle(startRow+1, startCol+1, ITERATION_SUMMARY_HEADER, WbOutput.HEADER_STYLE);
		out.applyContentAndStyle(startRow+1, startCol+2, RESULT_SUMMARY_HEADER, WbOutput.HEADER_STYLE);

		if (trrs != null) {
			int index = 0;
			for (VRunResult trr : trrs) {

				//script name
				out.applyContent(startRow+2+index, startCol, Objects.requireNonNull(trr.getScriptConfig().getScript().getName()));

				//run index
				int iteration = trr.getNumRun() + 1;
				// Written as text, unlike the numeric iteration cell of the complex summary.
				out.applyContent(startRow+2+index, startCol+1, String.valueOf(iteration));

				//result
				out.applyContent(startRow+2+index, startCol+2, Objects.requireNonNull(trr.getType().uiName()));

				index++;
			}
		}

		// A null result array counts as zero rows.
		return new int[] {startRow+2+(trrs != null ? trrs.length : 0),startCol};
	}





	/**
	 * Writes a title merged over columns 1 to 11 and then one section per reported cell, walking
	 * the grid row by row. A selected cell is reported unless it is SKIPPED or DEFAULT with no
	 * passes and no fails. Each section has a "Cell (x, y)" header merged over columns 1 to 10, an
	 * optional parameter variation table and a run summary.
	 */
	private int @Nullable [] generateDetailedResults(WbOutput out, int startRow, int startCol, 
            VTable paramTable, boolean addUpdatedRegs, boolean addErrCaptRegs) {
		startRow++;
		startCol = 1;

		out.applyContentAndStyle(startRow, startCol, DETAILED_CELL_RESULTS_HEADER, WbOutput.TITLE_STYLE);
		out.mergeCells(startRow, startRow, startCol, startCol+10);

		startRow++;
		// Cursor starts on the row after the title; the increment below leaves a blank row before
		// each cell header.
		finalPos3 = new int[] {startRow, startCol};

		for (VParamVariation[] cellRow : paramTable.getParamVariations()) {
			for (VParamVariation cell : cellRow) {
				VParamVariation.VState state = cell.getState();
				if (cell.isSelected()) {
					// SKIPPED and DEFAULT cells are kept only if they recorded at least one pass
					// or fail.
					if (!(state == VParamVariation.VState.SKIPPED || state == VParamVariation.VState.DEFAULT) || (cell.getNumFails() + cell.getNumPasses() != 0)) {
						// The section writers return new arrays, so the local copy is reassigned
						// and then stored back into finalPos3 for the next cell.
						int[] finalPos3Loc = finalPos3;
						if (finalPos3Loc != null) {
							finalPos3Loc[0]++;
							String cellHeader = "Cell (" + cell.getPos().x + ", " + cell.getPos().y + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							out.applyContentAndStyle(finalPos3Loc[0], finalPos3Loc[1], cellHeader, WbOutput.HEADER_STYLE);
							out.mergeCells(finalPos3Loc[0], finalPos3Loc[0], 1, 10);

							finalPos3Loc[0]++;

                            // The parameter variation table comes before the summary when enabled.
                            if (addUpdatedRegs) {
                                finalPos3Loc = generateParamVariationTable(out, finalPos3Loc[0], finalPos3Loc[1], paramTable, cell);
                            }
                            // Error register reporting selects the summary that adds the error
                            // registers header column.
                            if (addErrCaptRegs) {
                                finalPos3Loc = generateComplexTestExecSummary(out, finalPos3Loc[0], finalPos3Loc[1], paramTable, cell);
                            } else {
                                finalPos3Loc = generateSimpleTestExecSummary(out, finalPos3Loc[0], finalPos3Loc[1], paramTable, cell);
                            }
						}
						finalPos3 = finalPos3Loc;
					}
				}
			}
		}

		// Row just below the last section, or the row after the title when no cell qualified.
		return finalPos3;
	}

	/**
	 * Detailed results for a script-parameter table. Same walk and section layout as
	 * generateDetailedResults, except that a cell must also have a non-zero total run count, and
	 * each section holds only the run summary.
	 */
	private int @Nullable [] generateOperationalTableDetailedResults(WbOutput out, int startRow, int startCol, VTable smokeTable, boolean addUpdatedRegs, boolean addErrCaptRegs) {
		startRow++;
		startCol = 1;

		out.applyContentAndStyle(startRow, startCol, DETAILED_CELL_RESULTS_HEADER, WbOutput.TITLE_STYLE);
		out.mergeCells(startRow, startRow, startCol, startCol+10);

		startRow++;
		finalPos4 = new int[] {startRow, startCol};

		for (VParamVariation[] cellRow : smokeTable.getParamVariations()) {
			for (VParamVariation cell : cellRow) {
				VParamVariation.VState state = cell.getState();
				if (cell.isSelected()) {
					// Cells with no runs at all are left out even if their state is not SKIPPED or
					// DEFAULT.
					if (cell.getTotalRuns() != 0) {
						if (!(state == VParamVariation.VState.SKIPPED || state == VParamVariation.VState.DEFAULT) || (cell.getNumFails() + cell.getNumPasses() != 0)) {

							int[] finalPos4Loc = finalPos4;
							if (finalPos4Loc != null) {
								finalPos4Loc[0]++;
								String cellHeader = "Cell (" + cell.getPos().x + ", " + cell.getPos().y + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								out.applyContentAndStyle(finalPos4Loc[0], finalPos4Loc[1], cellHeader, WbOutput.HEADER_STYLE);
								out.mergeCells(finalPos4Loc[0], finalPos4Loc[0], 1, 10);

								finalPos4Loc[0]++;


                                if (addErrCaptRegs) {
                                    finalPos4Loc = generateComplexTestExecSummary(out, finalPos4Loc[0], finalPos4Loc[1], smokeTable, cell);
                                } else {
                                    finalPos4Loc = generateSimpleTestExecSummary(out, finalPos4Loc[0], finalPos4Loc[1], smokeTable, cell);
                                }
							}
							finalPos4 = finalPos4Loc;
						}
					}
				}
			}
		}

		return finalPos4;
	}

	/**
	 * Picks the grid layout from the counts of horizontal and vertical parameters, then adds the
	 * follow-up sections below it. No branch matches zero of both, so finalPos stays null and
	 * nothing is added below the title rows.
	 */
	private void generateParamTableReport(WbOutput out, VTable paramTable, ReportData data) {
		int numH = paramTable.getHParams().length;
		int numV = paramTable.getVParams().length;
		finalPos = null;

		if (numH == 0 && numV == 1) {
			finalPos = generateParamTableReport_H0_V1(out, paramTable);
		}
		if (numH == 0 && numV > 1) {
			finalPos = generateParamTableReport_H0_Vn(out, paramTable);
		}
		if (numH == 1 && numV == 0) {
			finalPos = generateParamTableReport_H1_V0(out, paramTable);
		}
		if (numH == 1 && numV == 1) {
			finalPos = generateParamTableReport_H1_V1(out, paramTable);
		}
		if (numH == 1 && numV > 1) {
			finalPos = generateParamTableReport_H1_Vn(out, paramTable);
		}
		if (numH > 1 && numV == 0) {
			finalPos = generateParamTableReport_Hn_V0(out, paramTable);
		}
		if (numH > 1 && numV == 1) {
			finalPos = generateParamTableReport_Hn_V1(out, paramTable);
		}
		if (numH > 1 && numV > 1) {
			finalPos = generateParamTableReport_Hn_Vn(out, paramTable);
		}
	
		// tests
		if (data.addInitConfigs && (finalPos != null)) {
			finalPos = generateInitialConfiguration(out, finalPos[0], finalPos[1], paramTable);
		}
		if (finalPos != null) {
			finalPos = generateSelectedTestScripts(out, finalPos[0], finalPos[1], paramTable);
    	}
		if (data.addDetailedCellResults && (finalPos != null)) {
			finalPos = generateDetailedResults(out, finalPos[0], finalPos[1], paramTable, data.addUpdatedRegs, data.addErrCaptRegs);
		}
	}

	/**
	 * Returns false for null data, null tables or an empty array without creating a file. Tables
	 * in the CLEAN state get no sheet. A SecurityException is rethrown to the caller, while any
	 * other exception, including one from writing the file, is logged and yields false.
	 */
	@Override
	public boolean generateReport(VTable[] tables, ReportData data) {
		if (data == null || tables == null || tables.length == 0) {
			return false;
		}

		try {
			// One workbook, and so one set of styles, is shared by all sheets of the report.
			WbOutput out = new WbOutput(new XSSFWorkbook());

			for (VTable table : tables) {
				if (table.getState() != VTable.TableState.CLEAN) {
					generateTableReport(out, table, data);
				}
			}

			// The file is written only after every sheet is built, so a failure on one table
			// leaves no file behind.
			out.writeTo(data.getConcreteFilePath());

			return true;
		} catch (SecurityException noWriteAccess) {
			throw noWriteAccess;
		} catch (Exception e) {
			LOGGER.severe(UtilsText.safeString(Messages.XlsReportGenerator_22) + e.getMessage());
		}
		return false;
	}

	// Generates the report of a smoke (script parameter) table
	private int[] generateSmokeTableReport(WbOutput out, VTable smokeTable, ReportData data) {
		// Layout for a table with a script parameter: corner at row 5, column 1, optional vertical
		// label at column 2, then one row per script from row 6 with the script name in column 1
		// and the result in column 2.
		int startRow = 5;
		int startCol = 1;


		//corner
		out.applyContentAndStyle(startRow, startCol, CORNER_TEXT, WbOutput.CORNER_STYLE);

		//vLabel
		String vLabel = smokeTable.getOptions().getvLabel();
		if (vLabel != null)
		out.applyContentAndStyle(startRow, startCol+1, vLabel, WbOutput.VPARAM_NAME_STYLE);

		//TSus
		List<VScriptConfig> availableTsus = new ArrayList<>(), tsus = smokeTable.getScriptsConfig();
		// Null entries and specific scripts are dropped; the i-th remaining script labels grid row
		// i, whose variation is read at (i, 0).
		for (VScriptConfig tsu : tsus)
		if (tsu != null && !tsu.getScript().isSpecific())
		availableTsus.add(tsu);

		int numRows = availableTsus.size();

		startRow++;
		for (int i = 0; i < numRows; i++)
		{
			//option name
			out.applyContentAndStyle(startRow+i, startCol, UtilsText.safeString(availableTsus.get(i).getScript().getName()), WbOutput.HPARAM_NAME_STYLE);

			//the cell
			generateCellContent(out, startRow+i, startCol+1, smokeTable.getParamVariation(new Point(i,0)), false, false);
		}

		startRow += numRows;

		// Position just below the script rows, where the follow-up sections start.
		finalPos2 = new int[] {startRow, startCol};

		// tests
		if (data.addInitConfigs && (finalPos2 != null))
		{
			finalPos2 = generateInitialConfiguration(out, finalPos2[0], finalPos2[1], smokeTable);
		}
		if (finalPos2 != null)
		{
			finalPos2 = generateSelectedTestScripts(out, finalPos2[0], finalPos2[1], smokeTable);
		}
		if (data.addDetailedCellResults && (finalPos2 != null))
		{
			finalPos2 = generateOperationalTableDetailedResults(out, finalPos2[0], finalPos2[1], smokeTable, data.addUpdatedRegs, data.addErrCaptRegs);
		}

		return new int[2];
	}
	
	/**
	 * Creates the table's sheet, writes the date title on row 1 and the qualified table name on
	 * row 3, both merged over columns 1 to 10, then dispatches on whether the table has a script
	 * parameter.
	 */
	private void generateTableReport(WbOutput out, VTable table, ReportData data) {
		
		// Must run first: cells and merges need the current sheet, and it also clears the cell
		// cache of the previous sheet. POI's createSheet throws IllegalArgumentException when the
		// workbook already holds a sheet of that name, which generateReport logs as a failure.
		out.createSheet( UtilsText.safeString(table.getName()) );
		
		// Full date format in the default locale, for example the weekday, day, month and year.
		String dateString = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault()).format(new Date());

		String title = MAIN_HEADER_PREFIX+dateString;

		out.applyContentAndStyle(1, 1, title, WbOutput.HEADER_STYLE);
		out.mergeCells(1, 1, 1, 10);
		// A null qualified name throws and ends the report as a logged failure.
		out.applyContentAndStyle(3, 1, Objects.requireNonNull(table.getQualifiedName()), WbOutput.HEADER_STYLE);
		out.mergeCells(3, 3, 1, 10);
		
		if (table.hasScriptParam()) {
			generateSmokeTableReport(out, table, data);
		} else {
			generateParamTableReport(out, table, data);
		}
	}

	/**
	 * The type is never reassigned in this class, so this always returns EXCEL.
	 */
	@Override
	public ReportType getReportType() {
		return type;
	}

	//internal helper class for keeping row and column as an entity
	private static class XlsCellPosition{
		
		/**
		 * Zero-based sheet row and column, as used by POI.
		 */
		private int row;
		private int col;

		public XlsCellPosition(int _row, int _col) {
			row = _row;
			col = _col;
		}

		/**
		 * Equality on row and column lets a newly built position find a cell already stored in the
		 * cell cache.
		 */
		@Override
		public boolean equals(@Nullable Object obj) {
			if (this == obj) return true;
			if (obj == null) return false;
			if (getClass() != obj.getClass()) return false;
			XlsCellPosition other = (XlsCellPosition) obj;
			if (col != other.col) return false;
			if (row != other.row) return false;
			return true;
		}

		@Override
		public int hashCode() {
			// Hash of the column and row, consistent with equals.
			final int prime = 31;
			int result = 1;
			result = prime * result + col;
			result = prime * result + row;
			return result;
		}
	}
	
	//perform actual writing to wb
	private static class WbOutput{

		//styles
		public static final int TITLE_STYLE = 0;
		/**
		 * Each constant is an index into cellStyles; applyContentAndStyle ignores any index
		 * outside 0 to NUM_STYLES-1.
		 */
		public static final int CORNER_STYLE = 1;
		public static final int HPARAM_NAME_STYLE = 2;
		public static final int HPARAM_VALUE_STYLE = 3;
		public static final int VPARAM_NAME_STYLE = 4;
		public static final int VPARAM_VALUE_STYLE = 5;
		public static final int HEADER_STYLE = 6;
		public static final int ERR_REGS_HEADER_STYLE = 7;

		public static final int CELL_ERROR_STYLE = 8;
		public static final int CELL_NQUEUED_STYLE = 9;
		public static final int CELL_QUEUED_STYLE = 10;
		public static final int CELL_SKIP_STYLE = 11;
		public static final int CELL_FAIL_STYLE = 12;
		public static final int CELL_PART_PASS_STYLE = 13;
		public static final int CELL_PASS_STYLE = 14;
		public static final int CELL_GOLD_STYLE = 15;
		public static final int CELL_USER_STYLE = 16;
		public static final int CELL_PAUSE_STYLE = 17;

		/**
		 * Size of the style array; it must stay above every style index above.
		 */
		public static final int NUM_STYLES = 18;

		//no style
		public static final int NO_STYLE = -1;


		/**
		 * The workbook that owns every sheet, font and style made here.
		 */
		private XSSFWorkbook workbook;
		@Nullable
		private XSSFCreationHelper createHelper;
		/**
		 * Filled once in the constructor; styles belong to the workbook, so all sheets share them.
		 */
		private XSSFCellStyle[] cellStyles = new XSSFCellStyle[NUM_STYLES];
		@Nullable
		private XSSFSheet sheet;
		/**
		 * Cache of the current sheet's cells by position, cleared on each new sheet so a position
		 * never returns a cell of an earlier sheet.
		 */
		private Map<XlsCellPosition, @Nullable XSSFCell> cellMap = new HashMap<>();
		@Nullable
		private FileOutputStream fileOut;

		/**
		 * Builds every font and cell style of the report once, when the workbook is wrapped.
		 */
		public WbOutput(XSSFWorkbook _workbook) {
			workbook = _workbook;
			createHelper = workbook.getCreationHelper();

			//fonts
			XSSFFont bold16font = workbook.createFont();
			bold16font.setFontHeightInPoints((short) 16);
			bold16font.setBold(true);

			XSSFFont bold14font = workbook.createFont();
			bold14font.setFontHeightInPoints((short) 14);
			bold14font.setBold(true);

			XSSFFont bold12font = workbook.createFont();
			bold12font.setFontHeightInPoints((short) 10);
			bold12font.setBold(true);			

			XSSFFont normal8font = workbook.createFont();
			normal8font.setFontHeightInPoints((short) 8);

			XSSFFont normal10grayFont = workbook.createFont();
			normal10grayFont.setFontHeightInPoints((short) 10);
			// Light gray text for not-queued, queued and skipped cells.
			normal10grayFont.setColor( new XSSFColor(new Color(200, 200, 200)) );

			XSSFFont normal10redFont = workbook.createFont();
			normal10redFont.setFontHeightInPoints((short) 10);
			// Red text for cells in an error state.
			normal10redFont.setColor( new XSSFColor(new Color(255, 0, 0)) );

			//cell styles

			//title
			cellStyles[TITLE_STYLE] = workbook.createCellStyle();
			cellStyles[TITLE_STYLE].setFont(bold14font);
			cellStyles[TITLE_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[TITLE_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);

			//corner
			cellStyles[CORNER_STYLE] = workbook.createCellStyle();
			cellStyles[CORNER_STYLE].setFont(bold14font);
			cellStyles[CORNER_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CORNER_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);

			cellStyles[HPARAM_NAME_STYLE] = workbook.createCellStyle();
			cellStyles[HPARAM_NAME_STYLE].setFont(bold12font);
			cellStyles[HPARAM_NAME_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[HPARAM_NAME_STYLE].setVerticalAlignment(VerticalAlignment.CENTER);
			cellStyles[HPARAM_NAME_STYLE].setFillForegroundColor(new XSSFColor(new Color(217, 151, 149)));
			// POI draws the foreground colour only with a fill pattern set, so each filled style
			// needs this call.
			cellStyles[HPARAM_NAME_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);

			cellStyles[HPARAM_VALUE_STYLE] = workbook.createCellStyle();
			cellStyles[HPARAM_VALUE_STYLE].setFont(bold12font);
			cellStyles[HPARAM_VALUE_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[HPARAM_VALUE_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);
			cellStyles[HPARAM_VALUE_STYLE].setFillForegroundColor(new XSSFColor(new Color(230, 185, 184)));
			cellStyles[HPARAM_VALUE_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);

			cellStyles[VPARAM_NAME_STYLE] = workbook.createCellStyle();
			cellStyles[VPARAM_NAME_STYLE].setFont(bold12font);
			cellStyles[VPARAM_NAME_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[VPARAM_NAME_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);
			cellStyles[VPARAM_NAME_STYLE].setFillForegroundColor(new XSSFColor(new Color(149, 179, 215)));
			cellStyles[VPARAM_NAME_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);

			cellStyles[VPARAM_VALUE_STYLE] = workbook.createCellStyle();
			cellStyles[VPARAM_VALUE_STYLE].setFont(bold12font);
			cellStyles[VPARAM_VALUE_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[VPARAM_VALUE_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);
			cellStyles[VPARAM_VALUE_STYLE].setFillForegroundColor(new XSSFColor(new Color(184, 204, 228)));
			cellStyles[VPARAM_VALUE_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);

			cellStyles[HEADER_STYLE] = workbook.createCellStyle();
			cellStyles[HEADER_STYLE].setFont(bold12font);
			cellStyles[HEADER_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[HEADER_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);
			cellStyles[HEADER_STYLE].setFillForegroundColor(new XSSFColor(new Color(221, 221, 255)));
			cellStyles[HEADER_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);

			cellStyles[ERR_REGS_HEADER_STYLE] = workbook.createCellStyle();
			cellStyles[ERR_REGS_HEADER_STYLE].setFont(normal8font);
			cellStyles[ERR_REGS_HEADER_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[ERR_REGS_HEADER_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);
			cellStyles[ERR_REGS_HEADER_STYLE].setFillForegroundColor(new XSSFColor(new Color(221, 221, 255)));
			cellStyles[ERR_REGS_HEADER_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);

			//cell content

			//NQUEUED
			cellStyles[CELL_NQUEUED_STYLE] = workbook.createCellStyle();
			// Not-queued cells have gray text and no fill.
			cellStyles[CELL_NQUEUED_STYLE].setFont(normal10grayFont);
			cellStyles[CELL_NQUEUED_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CELL_NQUEUED_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);

			//ERROR
			cellStyles[CELL_ERROR_STYLE] = workbook.createCellStyle();
			cellStyles[CELL_ERROR_STYLE].setFont(normal10redFont);
			cellStyles[CELL_ERROR_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CELL_ERROR_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);

			//QUEUED
			cellStyles[CELL_QUEUED_STYLE] = workbook.createCellStyle();
			cellStyles[CELL_QUEUED_STYLE].setFont(normal10grayFont);
			cellStyles[CELL_QUEUED_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CELL_QUEUED_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);

			//SKIPPED
			cellStyles[CELL_SKIP_STYLE] = workbook.createCellStyle();
			cellStyles[CELL_SKIP_STYLE].setFont(normal10grayFont);
			cellStyles[CELL_SKIP_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CELL_SKIP_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);

			//FAIL
			cellStyles[CELL_FAIL_STYLE] = workbook.createCellStyle();
			// Failed cells have small text and no fill colour.
			cellStyles[CELL_FAIL_STYLE].setFont(normal8font);
			cellStyles[CELL_FAIL_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CELL_FAIL_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);

			//PART PASS
			cellStyles[CELL_PART_PASS_STYLE] = workbook.createCellStyle();
			cellStyles[CELL_PART_PASS_STYLE].setFont(normal8font);
			cellStyles[CELL_PART_PASS_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CELL_PART_PASS_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);
			cellStyles[CELL_PART_PASS_STYLE].setFillForegroundColor(new XSSFColor(new Color(255, 165, 0)));
			cellStyles[CELL_PART_PASS_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);

			//PASS
			cellStyles[CELL_PASS_STYLE] = workbook.createCellStyle();
			cellStyles[CELL_PASS_STYLE].setFont(normal8font);
			cellStyles[CELL_PASS_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CELL_PASS_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);
			cellStyles[CELL_PASS_STYLE].setFillForegroundColor(new XSSFColor(new Color(0, 255, 0)));
			cellStyles[CELL_PASS_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);

			//GOLD
			cellStyles[CELL_GOLD_STYLE] = workbook.createCellStyle();
			cellStyles[CELL_GOLD_STYLE].setFont(normal8font);
			cellStyles[CELL_GOLD_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CELL_GOLD_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);
			cellStyles[CELL_GOLD_STYLE].setFillForegroundColor(new XSSFColor(new Color(217, 203, 7)));
			cellStyles[CELL_GOLD_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);

			//USER
			cellStyles[CELL_USER_STYLE] = workbook.createCellStyle();
			cellStyles[CELL_USER_STYLE].setFont(normal8font);
			cellStyles[CELL_USER_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CELL_USER_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);
			cellStyles[CELL_USER_STYLE].setFillForegroundColor(new XSSFColor(new Color(133, 168, 86)));
			cellStyles[CELL_USER_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);

			//PAUSED / DEFAULT
			cellStyles[CELL_PAUSE_STYLE] = workbook.createCellStyle();
			cellStyles[CELL_PAUSE_STYLE].setFont(normal8font);
			cellStyles[CELL_PAUSE_STYLE].setAlignment(HorizontalAlignment.CENTER);
			cellStyles[CELL_PAUSE_STYLE].setVerticalAlignment(VerticalAlignment.BOTTOM);
			cellStyles[CELL_PAUSE_STYLE].setFillForegroundColor(new XSSFColor(new Color(136, 238, 255)));
			cellStyles[CELL_PAUSE_STYLE].setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}

		/**
		 * Writes content without touching the cell's style.
		 */
		public void applyContent(int row, int col, Object content) {
			applyContentAndStyle(row, col, content, NO_STYLE);
		}

		/**
		 * Writes a String as rich text and an Integer as a number; other content types are not
		 * written. Nothing happens when getCell returns null, such as for negative coordinates or
		 * before any sheet exists.
		 */
		public void applyContentAndStyle(int row, int col, Object content, int style) {
			XSSFCell cell = getCell(row, col);
			if (cell != null) {
				if (content instanceof String && createHelper != null) {
					cell.setCellValue(createHelper.createRichTextString((String) content));
				}
				if (content instanceof Integer) {
					cell.setCellValue((Integer) content);
				}
				// Skips styling for NO_STYLE and any other out-of-range index.
				if (style >= 0 && style < NUM_STYLES) {
					cell.setCellStyle(cellStyles[style]);
				}
			}
		}

		/**
		 * WorkbookUtil.createSafeSheetName replaces characters Excel forbids in sheet names and
		 * shortens names over 31 characters, so two tables whose names differ only in those ways
		 * end up asking for the same sheet name.
		 */
		public void createSheet(String name) {
			sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(name));
			cellMap.clear();
		}

		/**
		 * Returns the cached cell or gets or creates the POI row and cell and caches it, so
		 * repeated writes to one position hit the same cell.
		 */
		@Nullable
		public XSSFCell getCell(int rowNum, int colNum) {
			// Negative coordinates get no cell, so content aimed there is dropped.
			if (rowNum < 0 || colNum < 0) {
				return null;
			}

			XlsCellPosition cellPos = new XlsCellPosition(rowNum, colNum);		
			XSSFCell cell = cellMap.get(cellPos);
			XSSFSheet sheetLoc = sheet;
			// Without a current sheet a cache miss returns null.
			if (cell == null && sheetLoc != null) {
				XSSFRow row = sheetLoc.getRow(rowNum);
				if (row == null) {
					row = sheetLoc.createRow(rowNum);
				}

				cell = row.getCell(colNum);
				if (cell == null) {
					cell = row.createCell(colNum);
				}

				cellMap.put(cellPos, cell);
			}
			return cell;
		}

		public void mergeCells(int firstRow, int lastRow, int firstCol, int lastCol) {
			// Merges requested before createSheet has run are dropped. One-cell regions are not merged.
			if (sheet != null && (firstRow != lastRow || firstCol != lastCol)) {
				sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstCol, lastCol));
			}
		}

		/**
		 * Creates or overwrites the file at filePath and writes the whole workbook; an IOException
		 * from opening or writing goes to the caller.
		 */
		public void writeTo(String filePath) throws IOException {
			fileOut = new FileOutputStream(filePath);

			try {
				workbook.write(fileOut);
			} finally {
				// Closes the stream even when the write throws.
				fileOut.close();
			}
		}
	}
}
