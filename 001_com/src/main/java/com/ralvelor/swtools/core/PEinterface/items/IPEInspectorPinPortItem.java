/*
 * Declares a peripheral item bound to a pin port. It exposes the rail id, whether routing depends
 * on direction, the selected pin name for the UI and a default routing vector. All but the
 * direction flag are declared @Nullable.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;

public abstract interface IPEInspectorPinPortItem
  extends IPEInspectorPeripheralItem
{
  @Nullable
  public abstract String getPortRailId();
  
  public abstract boolean isRoutingDependentOnTheDirection();
  
  @Nullable
  public abstract String getSelectedPinNamePartForUI(boolean includePinCoord);
  
  @Nullable
  public abstract IRoutingVector getDefaultRoutingVector();
}
