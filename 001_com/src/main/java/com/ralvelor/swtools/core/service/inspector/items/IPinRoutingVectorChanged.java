/*
 * Callback for a change to a pin's routing vector, given the old and new vectors; either may be
 * null.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.IRoutingVector;

public interface IPinRoutingVectorChanged {
    void pinRoutingVectorChanged(@Nullable IRoutingVector oldVector, @Nullable IRoutingVector newVector);
}
