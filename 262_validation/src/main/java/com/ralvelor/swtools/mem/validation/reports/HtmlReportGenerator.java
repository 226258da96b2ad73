/*
 * Writes a validation report for an array of parameter tables as one UTF-8 HTML file, or hands off
 * to an overlay chart export when the current scenario view shows an overlay canvas.
 * generateReport writes the page frame and calls generateTableReport for each table that is not
 * CLEAN. Tables with a script parameter take the smoke-table path, and the rest go to a grid
 * layout chosen by their counts of horizontal and vertical parameters. Both paths then add the
 * optional configuration, selected-script and per-cell detail sections. Every piece of markup is
 * built as a string by the static tag helpers and printed straight to the shared PrintWriter, so
 * the order of the calls sets the document structure.
 */
package com.ralvelor.swtools.mem.validation.reports;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.IDiagsProvider;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.table.params.VParam;
import com.ralvelor.swtools.mem.validation.table.params.VParamValue;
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
import org.eclipse.swt.widgets.Canvas;

public class HtmlReportGenerator
  implements IReportGenerator
{
  private static final Logger LOGGER = LogManager.getLogger(HtmlReportGenerator.class);
  
  /**
   * Presentation model used only to reach the scenario view, its diagnostics provider and canvas,
   * and the selected stage. It is not used when writing the HTML tables themselves.
   */
  VPresentationModel model;
  
  public HtmlReportGenerator(VPresentationModel vPresModel)
  {
    this.model = vPresModel;
  }
  
  public static final String HTML = "html";
  public static final String HEAD = "head";
  public static final String TITLE = "title";
  public static final String BODY = "body";
  public static final String H3 = "h3";
  public static final String H4 = "h4";
  public static final String H5 = "h5";
  public static final String H6 = "h6";
  public static final String TABLE = "table";
  public static final String TR = "tr";
  public static final String TH = "th";
  public static final String TD = "td";
  public static final String CENTER = "center";
  public static final String ATTRIB_BORDER = "border";
  public static final String ATTRIB_COLSPAN = "colspan";
  public static final String ATTRIB_ROWSPAN = "rowspan";
  public static final String ATTRIB_BGCOLOR = "bgcolor";
  public static final String BREAK_LINE = "</br>";
  public static final String HORIZONTAL_LINE = "<hr>";
  public static final String CORNER_TEXT = UtilsText.safeString(Messages.HtmlReportGenerator_0);
  public static final String DOC_TITLE = UtilsText.safeString(Messages.HtmlReportGenerator_1);
  public static final String MAIN_HEADER_PREFIX = UtilsText.safeString(Messages.HtmlReportGenerator_2);
  
  /**
   * Each attribute table is a list of {name, value} pairs, and tagAttribs writes them in order.
   * The header sets below keep bgcolor, rowspan and colspan at indexes 0, 1 and 2, because
   * headerTag overwrites the values at indexes 1 and 2.
   */
  static final String[][] TABLE_ATTRIBS = { { "border", "1" } };
  
  static final String[][] VPARAM_VALUE_ATTRIBS = { { "bgcolor", "#B8CCE4" }, { "rowspan", "1" }, { "colspan", "1" } };
  
  static final String[][] VPARAM_NAME_ATTRIBS = { { "bgcolor", "#95B3D7" }, { "rowspan", "1" }, { "colspan", "1" } };
  
  static final String[][] HPARAM_VALUE_ATTRIBS = { { "bgcolor", "#E6B9B8" }, { "rowspan", "1" }, { "colspan", "1" } };
  
  static final String[][] HPARAM_NAME_ATTRIBS = { { "bgcolor", "#D99795" }, { "rowspan", "1" }, { "colspan", "1" } };
  
  static final String[][] TABLE_CORNER_ATTRIBS = { { "bgcolor", "#FFFFFF" }, { "rowspan", "1" }, { "colspan", "1" } };
  
  static final String[][] STANDARD_ATTRIBS = { { "bgcolor", "#DDDDFF" }, { "rowspan", "1" }, { "colspan", "1" } };
  
  /**
   * Colours for result cells by run state. cellTag writes the gold, user, passed, partially-passed
   * and failed openings as literal strings rather than through these constants, so editing one of
   * those five constants does not change the cells it emits.
   */
  public static final String PASSED_CELL_PREFIX = "<td bgcolor=\"#00FF00\">";
  public static final String GOLD_CELL_PREFIX = "<td bgcolor=\"#D9CB07\">";
  public static final String USER_CELL_PREFIX = "<td bgcolor=\"#85A856\">";
  public static final String PFAILED_CELL_PREFIX = "<td bgcolor=\"#FFA500\">";
  public static final String FAILED_CELL_PREFIX = "<td>";
  public static final String PAUSED_CELL_PREFIX = "<td bgcolor=\"#88EEFF\">";
  public static final String CELL_POSTFIX = "</td>";
  /**
   * Complete cells written as they are: a grey "///" cell for variations that were not selected,
   * and fixed text for skipped, error and not-yet-run cells.
   */
  public static final String NQUEUED_CELL_TEXT = "<td bgcolor=\"#CCCCCC\">///</td>";
  public static final String SKIPPED_CELL_TEXT = "<td><font color=\"#CCCCCC\">Skipped</font></td>";
  public static final String ERROR_CELL_TEXT = "<td><font color=\"#FF0000\">Error</font></td>";
  public static final String TODO_CELL_TEXT = "<td><center>...</center></td>";
  
  private static final int ROWSPAN_IDX = 1;
  private static final int COLSPAN_IDX = 2;
  
  private static final int VALUE_IDX = 1;
  private static final String CELL_TESTS_SUMMARY_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_3);
  private static final String SCRIPT_NAME_SUMMARY_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_4);
  private static final String ITERATION_SUMMARY_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_5);
  private static final String RESULT_SUMMARY_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_6);
  private static final String PARAM_VARIATION_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_7);
  private static final String REGISTER_VARIATION_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_8);
  private static final String INITIAL_DDR_CONFIG_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_9);
  private static final String SMOKE_TABLE_DDR_CONFIG_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_10);
  private static final String REGISTER_NAME_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_11);
  private static final String REGISTER_VALUE_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_12);
  private static final String DETAILED_CELL_RESULTS_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_13);
  public static final String SELECTED_SCRIPTS_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_14);
  public static final String SCRIPT_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_15);
  public static final String ITERATION_HEADER = UtilsText.safeString(Messages.HtmlReportGenerator_16);
  /**
   * Fixed at HTML and not reassigned anywhere in this class, so getReportType always reports HTML.
   */
  private IReportGenerator.ReportType type = IReportGenerator.ReportType.HTML;
  
  /**
   * Selects which colour set headerTag uses. STANDARD, and any other value not matched there,
   * falls to the default branch and takes the light-blue STANDARD_ATTRIBS.
   */
  private enum HeaderType
  {
    HPARAM_VALUE, 
    HPARAM_NAME, 
    VPARAM_VALUE, 
    VPARAM_NAME, 
    CORNER, 
    STANDARD;
  }
  
  /**
   * Builds one result cell from a variation's pass, fail and skip counts and its state. It returns
   * null when the cell is null or its state is not handled by the switch. A cell that is not
   * selected returns the grey placeholder before its state is read.
   */
  private static @Nullable String cellTag(@Nullable VParamVariation cell, boolean isGoldenCell, boolean isUserCell)
  {
    String strPassedTests;
    if (cell != null)
    {
      // Skips count toward the total, so 3 passes, 1 fail and 2 skips render as "3/6".
      int totalTests = cell.getNumPasses() + cell.getNumFails() + cell.getNumSkips();
      int passedTests = cell.getNumPasses();
      
      if (!cell.isSelected()) {
        return NQUEUED_CELL_TEXT;
      }
      strPassedTests = passedTests + "/" + totalTests;
      if (cell.isSelected()) {
        switch (cell.getState())
        {
        // A DEFAULT cell that already has counted runs is drawn like a paused one. With no runs,
        // it shows the "..." placeholder.
        case DEFAULT: 
          if (totalTests > 0) {
            return PAUSED_CELL_PREFIX + strPassedTests + "</td>";
          }
          return TODO_CELL_TEXT;
        case ERR_CONFIG: 
          return ERROR_CELL_TEXT;
        case ERR_CODEGEN: 
          return ERROR_CELL_TEXT;
        case PAUSED: 
          return PAUSED_CELL_PREFIX + strPassedTests + "</td>";
        case SKIPPED: 
          return SKIPPED_CELL_TEXT;
        case PASSED: 
          // Golden is checked before user, so a cell that is both golden and user is painted gold.
          if (isGoldenCell) {
            return "<td bgcolor=\"#D9CB07\">" + strPassedTests + "</td>";
          }
          if (isUserCell) {
            return "<td bgcolor=\"#85A856\">" + strPassedTests + "</td>";
          }
          return "<td bgcolor=\"#00FF00\">" + strPassedTests + "</td>";
        case PARTIALY_PASSED: 
          return "<td bgcolor=\"#FFA500\">" + strPassedTests + "</td>";
        case FAILED: 
          return "<td>" + strPassedTests + "</td>";
        default: 
          break;
        }
      }
    }
    return null;
  }
  
  public static String emptyTag(String name)
  {
    return "<" + name + "/>";
  }
  
  /**
   * Writes a three-column table (script name, run number, result type) from the cell's stored run
   * results. If the cell has no results, the method writes nothing at all, not even the separator
   * or heading. Unlike generateSimpleTestExecSummary, it prints getNumRun() without adding one.
   */
  private static void generateComplexTestExecSummary(PrintWriter out, final VTable paramTable, VParamVariation cell)
  {
    VRunResult[] trrs = cell.getResults();
    if ((trrs == null) || (trrs.length == 0)) {
      return;
    }
    out.println("</br>");
    
    out.println(tagAttribs("table", TABLE_ATTRIBS));
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.STANDARD, CELL_TESTS_SUMMARY_HEADER, 1, 3));
    out.println(tagEnd("tr"));
    
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.STANDARD, SCRIPT_NAME_SUMMARY_HEADER, 1, 1));
    
    out.println(headerTag(HeaderType.STANDARD, ITERATION_SUMMARY_HEADER, 1, 1));
    
    out.println(headerTag(HeaderType.STANDARD, RESULT_SUMMARY_HEADER, 1, 1));
    out.println(tagEnd("tr"));
    for (VRunResult trr : trrs)
    {
      out.println(tagBegin("tr"));
      out.println(tagBegin("td") + 
        trr.getScriptConfig().getScript().getName() + 
        tagEnd("td"));
      int iteration = trr.getNumRun();
      out.println(tagBegin("td") + iteration + tagEnd("td"));
      out.println(tagBegin("td") + trr.getType().uiName() + tagEnd("td"));
      out.println(tagEnd("tr"));
    }
    out.println(tagEnd("table"));
  }
  
  /**
   * Adds a "detailed results" heading, then one block per grid cell, walking rows of
   * getParamVariations in order. Each block holds a coordinate heading, an optional
   * parameter-variation table, and either the complex or the simple run summary, depending on
   * addErrCaptRegs.
   */
  private static void generateDetailedResults(PrintWriter out, final VTable paramTable, boolean addUpdatedRegs, boolean addErrCaptRegs)
  {
    out.println("</br>");
    out.println(tagBegin("h3") + DETAILED_CELL_RESULTS_HEADER + tagEnd("h3"));
    for (VParamVariation[] cellRow : paramTable.getParamVariations()) {
      for (VParamVariation cell : cellRow)
      {
        VParamVariation.VState state = cell.getState();
        // A cell is reported only if it is selected and either its state is something other than
        // SKIPPED or DEFAULT, or it has at least one recorded pass or fail. A DEFAULT cell with 2
        // passes is therefore included, and a DEFAULT cell with no runs is left out.
        if ((cell.isSelected()) && (
          ((state != VParamVariation.VState.SKIPPED) && (state != VParamVariation.VState.DEFAULT)) || 
          (cell.getNumFails() + cell.getNumPasses() != 0)))
        {
          out.println("</br>");
          out.println("<hr>");
          out.println(tagBegin("h3") + "Cell (" + cell
            .getPos().x + ", " + cell
            .getPos().y + ")" + tagEnd("h3"));
          // The parameter/value breakdown is written only for grid tables. Smoke tables, which
          // have a script parameter, never get it, even when addUpdatedRegs is set.
          if ((addUpdatedRegs) && (!paramTable.hasScriptParam())) {
            generateParamVariationTable(out, paramTable, cell);
          }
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
   * Writes a two-column table whose title depends on whether the table is a smoke table. The
   * method emits the title row and the register name/value heading row, then closes the table.
   */
  private static void generateInitialConfiguration(PrintWriter out, final VTable paramTable)
  {
    out.println("</br>");
    
    out.println(tagAttribs("table", TABLE_ATTRIBS));
    out.println(tagBegin("tr"));
    if (paramTable.hasScriptParam()) {
      out.println(headerTag(HeaderType.STANDARD, SMOKE_TABLE_DDR_CONFIG_HEADER, 1, 2));
    } else {
      out.println(headerTag(HeaderType.STANDARD, INITIAL_DDR_CONFIG_HEADER, 1, 2));
    }
    out.println(tagEnd("tr"));
    
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.STANDARD, REGISTER_NAME_HEADER, 1, 1));
    
    out.println(headerTag(HeaderType.STANDARD, REGISTER_VALUE_HEADER, 1, 1));
    out.println(tagEnd("tr"));
    
    out.println(tagEnd("table"));
  }
  
  /**
   * Layout for a single vertical parameter and no horizontal one: one result row whose columns are
   * the vertical options. Cells are looked up at (0, j), so x is the row index and y the column
   * index.
   */
  private static void generateParamTableReport_H0_V1(PrintWriter out, VTable paramTable)
  {
    out.println(tagAttribs("table", TABLE_ATTRIBS));
    
    VParam vparam = paramTable.getVParams()[0];
    
    int numCols = vparam.getNumOptions();
    String hLabel = paramTable.getOptions().gethLabel();
    
    out.println(tagBegin("tr"));
    // With a horizontal label, the corner spans 2 rows and the label takes a row-spanning cell in
    // the second row. Without one, the corner spans 3 rows and 2 columns.
    if (hLabel != null) {
      out.println(headerTag(HeaderType.CORNER, CORNER_TEXT, 2, 2));
    } else {
      out.println(headerTag(HeaderType.CORNER, CORNER_TEXT, 3, 2));
    }
    out.println(headerTag(HeaderType.VPARAM_NAME, 
      vparam.getName(), 1, vparam
      .getNumOptions()));
    out.println(tagEnd("tr"));
    
    VParamVariation goldCell = paramTable.getGoldenVariation();
    // (-1, -1) cannot equal any real (row, column) position, so without a golden or user variation
    // no cell gets that highlight.
    Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
    
    VParamVariation userCell = paramTable.getUserVariation();
    Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();
    
    out.println(tagBegin("tr"));
    if (hLabel != null) {
      out.println(headerTag(HeaderType.HPARAM_NAME, hLabel, 2, 1));
    }
    String[] optNamesLoc = vparam.getOptNames();
    // If the parameter has no option names, the value header row stays empty but the result cells
    // are still written.
    if (optNamesLoc != null) {
      for (int i = 0; i < vparam.getNumOptions(); i++) {
        out.println(headerTag(HeaderType.VPARAM_VALUE, 
          UtilsText.safeString(optNamesLoc[i]), 1, 1));
      }
    }
    out.println(tagEnd("tr"));
    
    out.println(tagBegin("tr"));
    for (int j = 0; j < numCols; j++)
    {
      boolean isGoldCell = (goldCellPos.x == 0) && (goldCellPos.y == j);
      boolean isUserCell = (userCellPos.x == 0) && (userCellPos.y == j);
      out.println(cellTag(paramTable.getParamVariation(new Point(0, j)), isGoldCell, isUserCell));
    }
    out.println(tagEnd("tr"));
    
    out.println(tagEnd("table"));
  }
  
  /**
   * Layout for a single horizontal parameter and no vertical one. Each option of the horizontal
   * parameter becomes a row holding its name and the result cell at (i, 0).
   */
  private static void generateParamTableReport_H1_V0(PrintWriter out, VTable paramTable)
  {
    out.println(tagAttribs("table", TABLE_ATTRIBS));
    
    VParam hparam = paramTable.getHParams()[0];
    
    int numRows = hparam.getNumOptions();
    
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.CORNER, CORNER_TEXT, 1, 2));
    String vLabel = paramTable.getOptions().getvLabel();
    if (vLabel != null) {
      out.println(headerTag(HeaderType.VPARAM_NAME, vLabel, 1, 1));
    }
    out.println(tagEnd("tr"));
    
    VParamVariation goldCell = paramTable.getGoldenVariation();
    Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
    
    VParamVariation userCell = paramTable.getUserVariation();
    Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();
    for (int i = 0; i < numRows; i++)
    {
      out.println(tagBegin("tr"));
      // The parameter name cell is emitted only in the first row and spans all option rows, so the
      // rows below it lack that leading cell.
      if (i == 0) {
        out.println(headerTag(HeaderType.HPARAM_NAME, 
          hparam.getName(), hparam
          .getNumOptions(), 1));
      }
      String[] optNamesLoc = hparam.getOptNames();
      if (optNamesLoc != null) {
        out.println(headerTag(HeaderType.HPARAM_VALUE, 
          UtilsText.safeString(optNamesLoc[i]), 1, 1));
      }
      boolean isGoldCell = (goldCellPos.x == i) && (goldCellPos.y == 0);
      
      boolean isUserCell = (userCellPos.x == i) && (userCellPos.y == 0);
      
      out.println(cellTag(paramTable.getParamVariation(new Point(i, 0)), isGoldCell, isUserCell));
      
      out.println(tagEnd("tr"));
    }
    out.println(tagEnd("table"));
  }
  
  /**
   * Layout for one horizontal and one vertical parameter: an hOptions by vOptions grid. The cell
   * at (i, j) pairs horizontal option i with vertical option j, under a two-row header of the
   * vertical name and its option names.
   */
  private static void generateParamTableReport_H1_V1(PrintWriter out, VTable paramTable)
  {
    out.println(tagAttribs("table", TABLE_ATTRIBS));
    
    VParam hparam = paramTable.getHParams()[0];
    VParam vparam = paramTable.getVParams()[0];
    
    int numRows = hparam.getNumOptions();
    int numCols = vparam.getNumOptions();
    
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.CORNER, CORNER_TEXT, 2, 2));
    out.println(headerTag(HeaderType.VPARAM_NAME, 
      vparam.getName(), 1, vparam
      .getNumOptions()));
    out.println(tagEnd("tr"));
    
    out.println(tagBegin("tr"));
    String[] optNamesLoc = vparam.getOptNames();
    if (optNamesLoc != null) {
      for (int i = 0; i < vparam.getNumOptions(); i++) {
        out.println(headerTag(HeaderType.VPARAM_VALUE, 
          UtilsText.safeString(optNamesLoc[i]), 1, 1));
      }
    }
    out.println(tagEnd("tr"));
    
    VParamVariation goldCell = paramTable.getGoldenVariation();
    Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
    
    VParamVariation userCell = paramTable.getUserVariation();
    Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();
    
    optNamesLoc = hparam.getOptNames();
    // The data rows are written inside this check, so a horizontal parameter without option names
    // produces a table with only its two header rows.
    if (optNamesLoc != null) {
      for (int i = 0; i < numRows; i++)
      {
        out.println(tagBegin("tr"));
        if (i == 0) {
          out.println(headerTag(HeaderType.HPARAM_NAME, 
            hparam.getName(), hparam
            .getNumOptions(), 1));
        }
        out.println(headerTag(HeaderType.HPARAM_VALUE, 
          UtilsText.safeString(optNamesLoc[i]), 1, 1));
        for (int j = 0; j < numCols; j++)
        {
          boolean isGoldCell = (goldCellPos.x == i) && (goldCellPos.y == j);
          boolean isUserCell = (userCellPos.x == i) && (userCellPos.y == j);
          
          out.println(cellTag(paramTable.getParamVariation(new Point(i, j)), isGoldCell, isUserCell));
        }
        out.println(tagEnd("tr"));
      }
    }
    out.println(tagEnd("table"));
  }
  
  private void generateParamTableReport_H0_Vn(PrintWriter out, VTable paramTable) {}
  
  private void generateParamTableReport_H1_Vn(PrintWriter out, VTable paramTable) {}
  
  private void generateParamTableReport_Hn_V0(PrintWriter out, VTable paramTable) {}
  
  /**
   * Layout for several horizontal parameters against one vertical parameter. Each row is one
   * combination of horizontal options, with the last parameter varying fastest, and the leading
   * header cells are merged with rowspan where several rows share an outer option.
   */
  private static void generateParamTableReport_Hn_V1(PrintWriter out, VTable paramTable)
  {
    out.println(tagAttribs("table", TABLE_ATTRIBS));
    
    VParam[] hparams = paramTable.getHParams();
    VParam vparam = paramTable.getVParams()[0];
    
    // The row count is the product of all horizontal option counts. For example, parameters with 2
    // and 3 options give 6 rows.
    int numRows = 1;
    for (VParam hparam : hparams) {
      numRows *= hparam.getNumOptions();
    }
    int numCols = vparam.getNumOptions();
    
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.CORNER, CORNER_TEXT, 1, hparams.length));
    out.println(headerTag(HeaderType.VPARAM_NAME, 
      vparam.getName(), 1, vparam
      .getNumOptions()));
    out.println(tagEnd("tr"));
    
    out.println(tagBegin("tr"));
    for (VParam hparam : hparams) {
      out.println(headerTag(HeaderType.HPARAM_NAME, 
        hparam.getName(), 1, 1));
    }
    String[] optNamesLoc = vparam.getOptNames();
    if (optNamesLoc != null) {
      for (int i = 0; i < vparam.getNumOptions(); i++) {
        out.println(headerTag(HeaderType.VPARAM_VALUE, 
          UtilsText.safeString(optNamesLoc[i]), 1, 1));
      }
    }
    out.println(tagEnd("tr"));
    
    // hSpans[k] is the number of consecutive rows that share one option of parameter k: the
    // product of the option counts of the parameters after it. For options 2 and 3, hSpans is {3,
    // 1}.
    int[] hSpans = new int[hparams.length];
    hSpans[(hparams.length - 1)] = 1;
    for (int i = hparams.length - 2; i >= 0; i--) {
      hSpans[i] = (hSpans[(i + 1)] * hparams[(i + 1)].getNumOptions());
    }
    VParamVariation goldCell = paramTable.getGoldenVariation();
    Point goldCellPos = goldCell == null ? new Point(-1, -1) : goldCell.getPos();
    
    VParamVariation userCell = paramTable.getUserVariation();
    Point userCellPos = userCell == null ? new Point(-1, -1) : userCell.getPos();
    for (int i = 0; i < numRows; i++)
    {
      out.println(tagBegin("tr"));
      for (int k = 0; k < hparams.length; k++) {
        // A header cell for parameter k is opened only on the first row of each block it spans.
        // With hSpans {3, 1}, row 3 opens parameter 0's option (3 / 3) % 2 = 1 across 3 rows, and
        // row 4 opens only parameter 1's option (4 / 1) % 3 = 1.
        if (i % hSpans[k] == 0)
        {
          int numOpts = hparams[k].getNumOptions();
          optNamesLoc = hparams[k].getOptNames();
          if ((optNamesLoc != null) && (numOpts > 0))
          {
            String optName = optNamesLoc[(i / hSpans[k] % numOpts)];
            out.println(headerTag(HeaderType.HPARAM_VALUE, 
              UtilsText.safeString(optName), hSpans[k], 1));
          }
        }
      }
      for (int j = 0; j < numCols; j++)
      {
        boolean isGoldCell = (goldCellPos.x == i) && (goldCellPos.y == j);
        boolean isUserCell = (userCellPos.x == i) && (userCellPos.y == j);
        
        out.println(cellTag(paramTable.getParamVariation(new Point(i, j)), isGoldCell, isUserCell));
      }
      out.println(tagEnd("tr"));
    }
    out.println(tagEnd("table"));
  }
  
  private void generateParamTableReport_Hn_Vn(PrintWriter out, VTable paramTable) {}
  
  /**
   * Lists every parameter name and value fixed for one cell, horizontal values first and then
   * vertical ones, as two-column rows. The list comes after a heading row and before a closing
   * register-variation heading row.
   */
  private static void generateParamVariationTable(PrintWriter out, final VTable paramTable, VParamVariation cell)
  {
    VParamValue[] hparamValues = cell.getHValues();
    VParamValue[] vparamValues = cell.getVValues();
    
    int numH = hparamValues.length;
    int numV = vparamValues.length;
    
    // Two parallel arrays keep names and values aligned. Index i < numH holds the horizontal
    // values, and numH + i holds the i-th vertical value.
    String[] paramNames = new String[numH + numV];
    String[] paramValues = new String[numH + numV];
    for (int i = 0; i < numH; i++)
    {
      paramNames[i] = hparamValues[i].getParam().getName();
      paramValues[i] = hparamValues[i].getValue().toString();
    }
    int startIdx = numH;
    for (int i = 0; i < numV; i++)
    {
      paramNames[(startIdx + i)] = vparamValues[i].getParam().getName();
      paramValues[(startIdx + i)] = vparamValues[i].getValue().toString();
    }
    out.println("</br>");
    
    out.println(tagAttribs("table", TABLE_ATTRIBS));
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.STANDARD, PARAM_VARIATION_HEADER, 1, 2));
    out.println(tagEnd("tr"));
    for (int i = 0; i < paramNames.length; i++)
    {
      out.println(tagBegin("tr"));
      out.println(tagBegin("td") + paramNames[i] + tagEnd("td"));
      out.println(tagBegin("td") + paramValues[i] + tagEnd("td"));
      out.println(tagEnd("tr"));
    }
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.STANDARD, REGISTER_VARIATION_HEADER, 1, 2));
    out.println(tagEnd("tr"));
    
    out.println(tagEnd("table"));
  }
  
  /**
   * Writes the table's selected script configurations with their name and previous run count,
   * under a two-row heading. A table with no selected scripts gets only the headings.
   */
  private static void generateSelectedTestScripts(PrintWriter out, final VTable paramTable)
  {
    out.println("</br>");
    
    out.println(tagAttribs("table", TABLE_ATTRIBS));
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.STANDARD, SELECTED_SCRIPTS_HEADER, 1, 2));
    out.println(tagEnd("tr"));
    
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.STANDARD, SCRIPT_HEADER, 1, 1));
    out.println(headerTag(HeaderType.STANDARD, ITERATION_HEADER, 1, 1));
    out.println(tagEnd("tr"));
    for (VScriptConfig sc : paramTable.getSelectedScriptConfigs())
    {
      out.println(tagBegin("tr"));
      out.println(tagBegin("td") + sc.getScript().getName() + tagEnd("td"));
      out.println(tagBegin("td") + sc.getPrevNumRuns() + tagEnd("td"));
      out.println(tagEnd("tr"));
    }
    out.println(tagEnd("table"));
  }
  
  /**
   * Same layout as generateComplexTestExecSummary, but the table and its headings are always
   * written, even when the cell has no results. Run numbers are shown one-based: a stored run
   * number 0 prints as 1.
   */
  private static void generateSimpleTestExecSummary(PrintWriter out, final VTable paramTable, VParamVariation cell)
  {
    VRunResult[] trrs = cell.getResults();
    
    out.println("</br>");
    
    out.println(tagAttribs("table", TABLE_ATTRIBS));
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.STANDARD, CELL_TESTS_SUMMARY_HEADER, 1, 3));
    out.println(tagEnd("tr"));
    
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.STANDARD, SCRIPT_NAME_SUMMARY_HEADER, 1, 1));
    out.println(headerTag(HeaderType.STANDARD, ITERATION_SUMMARY_HEADER, 1, 1));
    out.println(headerTag(HeaderType.STANDARD, RESULT_SUMMARY_HEADER, 1, 1));
    out.println(tagEnd("tr"));
    if (trrs != null) {
      for (VRunResult trr : trrs)
      {
        out.println(tagBegin("tr"));
        out.println(tagBegin("td") + 
          trr.getScriptConfig().getScript().getName() + 
          tagEnd("td"));
        int iteration = trr.getNumRun() + 1;
        out.println(tagBegin("td") + iteration + tagEnd("td"));
        out.println(tagBegin("td") + trr.getType().uiName() + tagEnd("td"));
        out.println(tagEnd("tr"));
      }
    }
    out.println(tagEnd("table"));
  }
  
  /**
   * Smoke tables put one script per row, in a single result column. The main table is followed by
   * the same optional sections as a parameter grid.
   */
  private static void generateSmokeTableReport(PrintWriter out, final VTable smokeTable, IReportGenerator.ReportData data)
  {
    out.println(tagAttribs("table", TABLE_ATTRIBS));
    
    List<VScriptConfig> tsus = smokeTable.getScriptsConfig();
    List<VScriptConfig> availableTsus = new ArrayList<>();
    // Null entries and scripts marked specific are left out. The row index i is then used both for
    // the filtered list and for the cell position (i, 0), so table rows follow the filtered order.
    for (VScriptConfig tsu : tsus) {
      if ((tsu != null) && (!tsu.getScript().isSpecific())) {
        availableTsus.add(tsu);
      }
    }
    int numRows = availableTsus.size();
    
    out.println(tagBegin("tr"));
    out.println(headerTag(HeaderType.CORNER, CORNER_TEXT, 1, 1));
    String vLabel = smokeTable.getOptions().getvLabel();
    if (vLabel != null) {
      out.println(headerTag(HeaderType.VPARAM_NAME, vLabel, 1, 1));
    }
    out.println(tagEnd("tr"));
    for (int i = 0; i < numRows; i++)
    {
      out.println(tagBegin("tr"));
      out.println(headerTag(HeaderType.HPARAM_VALUE, 
        UtilsText.safeString(availableTsus.get(i).getScript().getName()), 1, 1));
      
      // Gold and user highlighting are not applied to smoke-table cells.
      out.println(cellTag(smokeTable.getParamVariation(new Point(i, 0)), false, false));
      
      out.println(tagEnd("tr"));
    }
    out.println(tagEnd("table"));
    if (data.addInitConfigs) {
      generateInitialConfiguration(out, smokeTable);
    }
    generateSelectedTestScripts(out, smokeTable);
    if (data.addDetailedCellResults) {
      generateDetailedResults(out, smokeTable, data.addUpdatedRegs, data.addErrCaptRegs);
    }
  }
  
  /**
   * Returns a complete <th> cell with the colour set chosen by type, the given spans, and name as
   * its content. For example, (STANDARD, "X", 1, 3) yields a light-blue header spanning three
   * columns.
   */
  public static String headerTag(HeaderType type, String name, int rowspan, int colspan)
  {
    String[][] attribs = (String[][])null;
    switch (type)
    {
    case HPARAM_VALUE: 
      attribs = HPARAM_VALUE_ATTRIBS.clone();
      break;
    case HPARAM_NAME: 
      attribs = HPARAM_NAME_ATTRIBS.clone();
      break;
    case VPARAM_VALUE: 
      attribs = VPARAM_VALUE_ATTRIBS.clone();
      break;
    case VPARAM_NAME: 
      attribs = VPARAM_NAME_ATTRIBS.clone();
      break;
    case CORNER: 
      attribs = TABLE_CORNER_ATTRIBS.clone();
      break;
    default: 
      attribs = STANDARD_ATTRIBS.clone();
    }
    // Writes the spans into the value slots of the rowspan and colspan pairs. This relies on every
    // attribute set listing those pairs at indexes 1 and 2.
    attribs[1][1] = String.valueOf(rowspan);
    attribs[2][1] = String.valueOf(colspan);
    return tagAttribs("th", attribs) + name + tagEnd("th");
  }
  
  /**
   * Opens a tag with each pair written as name="value" followed by a space. For example,
   * TABLE_ATTRIBS gives <table border="1" >.
   */
  public static String tagAttribs(String name, String[][] attribs)
  {
    StringBuilder buff = new StringBuilder();
    buff.append("<").append(name).append(" ");
    for (int i = 0; i < attribs.length; i++)
    {
      buff.append(attribs[i][0]);
      buff.append("=\"").append(attribs[i][1]).append("\" ");
    }
    buff.append(">");
    return buff.toString();
  }
  
  public static String tagBegin(String name)
  {
    return "<" + name + ">";
  }
  
  public static String tagEnd(String name)
  {
    return "</" + name + ">";
  }
  
  /**
   * Chooses the grid layout from the numbers of horizontal and vertical parameters. The conditions
   * do not overlap, so at most one layout runs, and a table with no parameters on either axis gets
   * no grid. The trailing sections are written in every case.
   */
  private void generateParamTableReport(PrintWriter out, VTable paramTable, IReportGenerator.ReportData data)
  {
    VParam[] hparams = paramTable.getHParams();
    VParam[] vparams = paramTable.getVParams();
    int numH = hparams.length;
    int numV = vparams.length;
    if ((numH == 0) && (numV == 1)) {
      generateParamTableReport_H0_V1(out, paramTable);
    }
    if ((numH == 0) && (numV > 1)) {
      generateParamTableReport_H0_Vn(out, paramTable);
    }
    if ((numH == 1) && (numV == 0)) {
      generateParamTableReport_H1_V0(out, paramTable);
    }
    if ((numH == 1) && (numV == 1)) {
      generateParamTableReport_H1_V1(out, paramTable);
    }
    if ((numH == 1) && (numV > 1)) {
      generateParamTableReport_H1_Vn(out, paramTable);
    }
    if ((numH > 1) && (numV == 0)) {
      generateParamTableReport_Hn_V0(out, paramTable);
    }
    if ((numH > 1) && (numV == 1)) {
      generateParamTableReport_Hn_V1(out, paramTable);
    }
    if ((numH > 1) && (numV > 1)) {
      generateParamTableReport_Hn_Vn(out, paramTable);
    }
    // Section order is fixed: initial configuration (optional), selected scripts (always), then
    // per-cell details (optional).
    if (data.addInitConfigs) {
      generateInitialConfiguration(out, paramTable);
    }
    generateSelectedTestScripts(out, paramTable);
    if (data.addDetailedCellResults) {
      generateDetailedResults(out, paramTable, data.addUpdatedRegs, data.addErrCaptRegs);
    }
  }
  
  @Override
  public boolean generateReport(VTable[] tables, IReportGenerator.ReportData data)
  {
    // An empty array writes no file and reports failure.
    if (tables.length == 0) {
      return false;
    }
    IDiagsProvider diagsProvider = this.model.getView().getScenarioView().getDiagsProvider();
    // If a diagnostics provider exists and the overlay export succeeds, the method returns true
    // without writing any HTML. If the export is not possible, the HTML path runs instead.
    if (diagsProvider != null) {
      if (exportOverlayReport(diagsProvider, data)) {
        return true;
      }
    }
    // The file is opened at the concrete path from the report data, overwriting any existing file,
    // and written as UTF-8. Try-with-resources closes it on every path.
    try (PrintWriter out = 
        new PrintWriter(new OutputStreamWriter(new FileOutputStream(data.getConcreteFilePath()), StandardCharsets.UTF_8)))
    {
      out.println(tagBegin("html"));
      out.println(tagBegin("head"));
      out.print(tagBegin("title"));
      out.print(DOC_TITLE);
      out.print(tagEnd("title"));
      out.println(tagEnd("head"));
      out.println(tagBegin("body"));
      out.print(tagBegin("h3"));
      out.print(MAIN_HEADER_PREFIX);
      // Style 0 is DateFormat.FULL, so the heading carries the full date in the default locale.
      String dateString = DateFormat.getDateInstance(0, Locale.getDefault()).format(new Date());
      out.print(dateString);
      out.print(tagEnd("h3"));
      for (VTable table : tables) {
        // Tables in the CLEAN state are omitted. If all of them are clean, the file still gets the
        // title and date heading.
        if (table.getState() != VTable.TableState.CLEAN) {
          generateTableReport(out, table, data);
        }
      }
      out.println(tagEnd("body"));
      out.println(tagEnd("html"));
      out.flush();
      out.close();
      return true;
    }
    catch (SecurityException ex)
    {
      // A SecurityException is passed on to the caller. Any other failure, such as an unwritable
      // path, is logged and turns into a false return.
      throw ex;
    }
    catch (Exception ex)
    {
      LOGGER.severe(UtilsText.safeString(Messages.HtmlReportGenerator_17) + ex.getMessage());
    }
    return false;
  }
  
  /**
   * Exports diagnostic charts in place of HTML when the scenario canvas is an overlay canvas and a
   * stage, scenario, selected script configuration, "diag_lane" parameter and its options all
   * exist. It returns false as soon as any of these is missing, and true once exportCharts has
   * been called.
   */
  public boolean exportOverlayReport(IDiagsProvider diagsProvider, IReportGenerator.ReportData data)
  {
    Canvas canvas = this.model.getView().getScenarioView().getCanvas();
    if ((canvas != null) && 
      (diagsProvider.isOverlayCanvas(canvas)))
    {
      VStagePresentation stage = this.model.getSelectedStage();
      if (stage != null)
      {
        VScenarioPresentation vScenario = stage.getSelectedScenario();
        if (vScenario != null)
        {
          VScenario scenario = vScenario.getModel();
          VScriptConfig selectedScriptConfig = vScenario.getSelectedScriptConfig();
          if (selectedScriptConfig != null)
          {
            VScriptParamValue scriptParamValue = selectedScriptConfig.getParamValue("diag_lane");
            if (scriptParamValue != null)
            {
              VScriptParam.Options options = scriptParamValue.getParam().getOptions();
              if (options != null)
              {
                // The lane count per byte is the number of option names starting with "DRAM DQ".
                // If no name matches, it falls back to the total count minus one, so 9 options
                // with no match give 8.
                Integer dqPerByte = Integer.valueOf(Arrays.asList(options.getNames()).stream()
                  .filter((s) -> s.startsWith("DRAM DQ")).toArray().length);
                dqPerByte = dqPerByte.intValue() != 0 ? dqPerByte : Integer.valueOf(options.getNames().length - 1);
                diagsProvider.exportCharts(data.getConcreteFilePath(), scenario.getName(), scenario.getId(), dqPerByte.intValue());
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Each table gets an h4 heading with its qualified name. Tables with a script parameter go to
   * the smoke-table layout, and the rest go to the parameter grid dispatch.
   */
  private void generateTableReport(PrintWriter out, VTable table, IReportGenerator.ReportData data)
  {
    out.print(tagBegin("h4"));
    out.print(table.getQualifiedName());
    out.print(tagEnd("h4"));
    if (table.hasScriptParam()) {
      generateSmokeTableReport(out, table, data);
    } else {
      generateParamTableReport(out, table, data);
    }
  }
  
  @Override
  public IReportGenerator.ReportType getReportType()
  {
    return this.type;
  }
}
