/*
 * Holds the string identifiers used for the parts of the diagnostics chart view: scene, chart,
 * axes, check boxes, table, panes and zoom rectangle.
 */
package com.ralvelor.swtools.mem.validation.integration.diags;

public class DiagsComponentIds
{
  public static final String DIAGS_SCENE = "scene";
  public static final String DIAGS_LINE_CHART = "lineAreaChartLoc";
  public static final String DIAGS_HBOX_CHECK_BOXES = "hBoxCheckBoxes";
  public static final String DIAGS_HBOX_AXIS_UNIT = "xAxisUnitHbox";
  public static final String DIAGS_X_AXIS_LABEL = "xAxisLabel";
  public static final String DIAGS_X_AXIS_UNIT_COMBO_BOX = "xAxisUnit";
  public static final String DIAGS_TABLE_VIEW = "tableView";
  public static final String DIAGS_CHART_PANE = "chartPane";

  public static final String DIAGS_HBOX = "lineChartControlHbox";
  public static final String DIAGS_HBOX_TABLE = "hBoxTable";
  public static final String DIAGS_VBOX = "vBox";
  public static final String DIAGS_SCROLL_PANE = "scrollPaneLoc";
  public static final String DIAGS_X_AXIS = "xAxis";
  public static final String DIAGS_Y_AXIS = "yAxis";
  /**
   * Unlike the other ids this one starts with a capital letter; it is kept exactly as written.
   */
  public static final String DIAGS_BYTE_LANE_CHECK_BOX = "ByteLane";
  public static final String DIAGS_MENU_BUTTON = "menuButton";
  public static final String DIAGS_ZOOM_RECTANGLE = "zoomRect";
}
