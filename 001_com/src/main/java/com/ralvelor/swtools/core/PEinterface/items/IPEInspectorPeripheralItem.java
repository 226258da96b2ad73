/*
 * Declares a peripheral inspector item with drop-down values and an allocate flag.
 */
package com.ralvelor.swtools.core.PEinterface.items;

public abstract interface IPEInspectorPeripheralItem
  extends IPEInspectorItemWithDropDown, IPEInspectorItem
{
  public abstract boolean getAllocate();
}
