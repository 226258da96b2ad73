/*
 * Ties one enumerated property to a signal through three reference slots, each with its own getter
 * and setter: a peripheral signal, a non-peripheral pin function or an unrouted pin function. The
 * property also carries an id string.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IEnumProperty;

import org.eclipse.emf.ecore.EObject;

public interface ISignalFunctionalProperty extends EObject {

	IPeripheralSignalRefType getPeripheralSignalRef();

	void setPeripheralSignalRef(IPeripheralSignalRefType value);

	INonPeripheralPinFunctionRefType getNonPeripheralPinFunctionRef();

	void setNonPeripheralPinFunctionRef(INonPeripheralPinFunctionRefType value);

	IUnroutedPinFunctionRefType getUnroutedPinFunctionRef();

	void setUnroutedPinFunctionRef(IUnroutedPinFunctionRefType value);

	/**
	 * The property value is an IEnumProperty from the property model package.
	 */
	IEnumProperty getEnumProperty();

	void setEnumProperty(IEnumProperty value);

	String getId();

	void setId(String value);

}
