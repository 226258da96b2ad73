/*
 * Adds to a string item a check of a custom peripheral name, returning text that may be null.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;

public abstract interface IPEInspectorPeripheralNameItem
  extends IPEInspectorStringPredecessorItem
{
  @Nullable
  public abstract String validateCustomPeripheralName(String nameToChange);
}
