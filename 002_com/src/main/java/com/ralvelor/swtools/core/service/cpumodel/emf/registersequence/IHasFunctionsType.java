/*
 * Declares an EMF object naming functions to test for: a FeatureMap group plus typed lists of
 * peripheral signal, unrouted pin function, whole-peripheral, peripheral-type and signal-mode
 * references.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IHasFunctionsType extends EObject {

	FeatureMap getGroup();

	EList<IPeripheralSignalRefType> getPeripheralSignalRef();

	EList<IUnroutedPinFunctionRef> getUnroutedPinFunctionRef();

	EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs();

	EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef();

	EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs();

	EList<ISignalModeRefsType> getSignalModeRefs();

}
