/*
 * Groups the non-peripheral pin function entries of the pins model into one EMF list, reached
 * through its single getter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface INonPeripheralPinFunctionsType extends EObject {
	
	EList<INonPeripheralPinFunctionType> getNonPeripheralPinFunction();

}
