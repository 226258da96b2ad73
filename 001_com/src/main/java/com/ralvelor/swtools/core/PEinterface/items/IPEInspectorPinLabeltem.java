/*
 * Declares a pin label item that exposes the selected pin identifier, which may be null.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;

public abstract interface IPEInspectorPinLabeltem
  extends IPEInspectorItem
{
  @Nullable
  public abstract String getSelectedPinId();
}
