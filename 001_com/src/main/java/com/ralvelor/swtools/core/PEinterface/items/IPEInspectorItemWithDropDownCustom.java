/*
 * Adds a validate check to a drop-down item, rating a value with a status byte and optionally
 * filling a message builder.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

public abstract interface IPEInspectorItemWithDropDownCustom
  extends IPEInspectorItemWithDropDown
{
  public abstract byte validate(@NonNull String value, @Nullable StringBuilder message);
}
