/*
 * Converts a route direction value into display text, which may be null.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;

public abstract interface IPEInspectorPinRouteDirectionItem
{
  @Nullable
  public abstract String convertStateToText(String directionText);
}
