/*
 * Declares a pin functional property item that may return a collection of routing vectors, or
 * null.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;

import java.util.Collection;

public abstract interface IPEPinFunctionalPropertyItem
  extends IPEInspectorPropertyModelBasedPropertyItem
{
  @Nullable
  public abstract Collection<IRoutingVector> getRoutingSpecificVectorsCollection();
}
