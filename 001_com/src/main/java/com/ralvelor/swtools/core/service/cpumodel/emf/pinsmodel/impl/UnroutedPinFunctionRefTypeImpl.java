/*
 * Unrouted pin function reference that compares itself against routing vectors built from its
 * inherited id.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;

import org.eclipse.emf.ecore.EClass;

public class UnroutedPinFunctionRefTypeImpl extends UnroutedPinFunctionRefImpl implements IUnroutedPinFunctionRefType {
	protected UnroutedPinFunctionRefTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.UNROUTED_PIN_FUNCTION_REF_TYPE;
	}

	@Override
	public boolean isSameUnroutedPinFunction(RoutingVector routingVector) {
		return this.getRoutingVector().equals(routingVector);
	}
	@Override
	public RoutingVector getRoutingVector(){
		assert id != null;
		// Wraps the id in a RoutingVector with "n/a" as its first part and null as its third,
		// passed through RoutingVector.valueOf; isSameUnroutedPinFunction compares against it with
		// equals.
		return RoutingVector.valueOf(new RoutingVector("n/a", id, null));
	}
}
