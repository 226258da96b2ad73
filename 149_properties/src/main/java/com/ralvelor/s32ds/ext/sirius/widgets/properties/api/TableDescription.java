/*
 * Defines the model interface for a table widget in a Sirius properties view. Each property is a
 * string with a paired getter and setter. The shared Sirius widget-description features come from
 * the two extended interfaces.
 */
package com.ralvelor.s32ds.ext.sirius.widgets.properties.api;

import org.eclipse.sirius.properties.AbstractWidgetDescription;
import org.eclipse.sirius.properties.WidgetDescription;

public interface TableDescription
  extends AbstractWidgetDescription, WidgetDescription
{
  String getValueExpression();

  void setValueExpression(String value);

  String getOnAddButtonExpression();

  void setOnAddButtonExpression(String value);

  String getOnDoubleClickExpression();

  void setOnDoubleClickExpression(String value);

  String getShowAddButtonExpression();

  void setShowAddButtonExpression(String value);

  String getShowDeleteButtonExpression();

  void setShowDeleteButtonExpression(String value);

  /**
   * The column count is a string, not an int; the package metadata types it as an interpreted
   * expression, like every other property here.
   */
  String getColumnsNumber();

  void setColumnsNumber(String value);

  String getColumnsLabels();

  void setColumnsLabels(String value);

  String getUpdateExpression();

  void setUpdateExpression(String value);
}
