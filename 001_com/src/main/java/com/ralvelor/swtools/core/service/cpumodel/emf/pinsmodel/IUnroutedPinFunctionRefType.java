/*
 * Adds a RoutingVector view to the id reference. Both getRoutingVector's result and
 * isSameUnroutedPinFunction's argument are annotated @NonNull.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.defs.RoutingVector;

public interface IUnroutedPinFunctionRefType extends IUnroutedPinFunctionRef {

	public boolean isSameUnroutedPinFunction(@NonNull RoutingVector peripheralSignal);
	
	public @NonNull RoutingVector getRoutingVector();
	
}
