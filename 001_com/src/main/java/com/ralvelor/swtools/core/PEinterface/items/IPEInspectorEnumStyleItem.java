/*
 * Declares one getter returning the item's enum style from Types.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.core.defs.Types;

public abstract interface IPEInspectorEnumStyleItem
{
  public abstract Types.EnumItemStyle getUI_EnumStyle();
}
