/*
 * Holds the model's unrouted pin functions as one EList of IUnroutedPinFunctionType entries.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IUnroutedPinFunctionsType extends EObject {

	EList<IUnroutedPinFunctionType> getUnroutedPinFunction();

}
