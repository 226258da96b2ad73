/*
 * Declares a string-like item whose display style is a nullable Types.StringItemStyle.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.Types;

public abstract interface IPEInspectorStringPredecessorItem
  extends IPEInspectorItem
{
  public abstract Types.@Nullable StringItemStyle getUI_StringStyle();
}
