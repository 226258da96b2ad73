package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRef;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Lists the signal and function refs to exclude. getGroup keeps all five kinds in one order, while
 * the typed lists give them by kind. The signal ref types come from this package, where
 * IExclusivityValidationType uses the pinsmodel types.
 */
public interface IExceptType 
extends EObject
{

	 // Gets the value of the group attribute list.
	 // 
	 // This is used to represent the contents of the 'Group' attribute list. The list contents are of type {@link org.eclipse.emf.ecore.util.FeatureMap.Entry}.
	 // @see IExceptType#getPeripheralSignalRef
	 // @see IExceptType#getUnroutedPinFunctionRef
	 // @see IExceptType#getAllPeripheralSignalRefs
	 // @see IExceptType#getPeripheralTypeSignalRef
	 // @see IExceptType#getAllPeripheralTypeSignalRefs
	FeatureMap getGroup();


	 // Returns the value of the 'Peripheral Signal Ref' containment reference list.
	 // 
	 // The list contents are of type IPeripheralSignalRefType.
	EList<IPeripheralSignalRefType> getPeripheralSignalRef();


	 // Returns the value of the 'Unrouted Pin Function Ref' containment reference list.
	 // 
	 // The list contents are of type IUnroutedPinFunctionRef.
	EList<IUnroutedPinFunctionRef> getUnroutedPinFunctionRef();


	 // Returns the value of the 'All Peripheral Signal Refs' containment reference list.
	 // 
	 // The list contents are of type IAllPeripheralSignalRefsType.
	EList<IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs();
	 

	 // Returns the value of the 'Peripheral Type Signal Ref' containment reference list.
	 // 
	 // The list contents are of type IPeripheralTypeSignalRefType.
	EList<IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef();
	 

	 // Returns the value of the 'All Peripheral Type Signal Refs' containment reference list.
	 // 
	 // The list contents are of type IAllPeripheralTypeSignalRefsType.
	EList<IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs();
	 
}
