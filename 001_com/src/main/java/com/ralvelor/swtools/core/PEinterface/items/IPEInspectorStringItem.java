/*
 * Declares a string item bounded by a minimum and maximum length.
 */
package com.ralvelor.swtools.core.PEinterface.items;

public abstract interface IPEInspectorStringItem
  extends IPEInspectorItem
{
  public abstract int getMinLength();
  
  public abstract int getMaxLength();
}
