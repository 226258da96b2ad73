/*
 * Declares an item driven by a property model. It exposes the requested state, which may be null,
 * and converts a state value into text.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

public abstract interface IPEInspectorPropertyModelBasedPropertyItem
  extends IPEInspectorItem
{
  @Nullable
  public abstract String getRequestedState();
  
  public abstract String convertStateToText(@NonNull String directionText);
}
