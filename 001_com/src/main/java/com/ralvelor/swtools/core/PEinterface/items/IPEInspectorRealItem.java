/*
 * Declares a real-number item whose value and bounds are doubles, with a display style from Types.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.core.defs.Types;

public abstract interface IPEInspectorRealItem
  extends IPEInspectorItem
{
  public abstract double getValue();
  
  public abstract double getMinValue();
  
  public abstract double getMaxValue();
  
  public abstract Types.RealNumItemStyle getUI_RealNumStyle();
}
