package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * Holds the refs checked for exclusivity together with the level and message reported on conflict.
 * getGroup keeps all six ref kinds in one order, and the typed lists give them by kind. The signal
 * refs use pinsmodel types, where IExceptType uses types from this package. Conflict Level can be
 * unset, unlike Directions, which has no unset or isSet.
 */
public interface IExclusivityValidationType 
extends EObject 
{

	 // Gets the value of the group attribute list.
	 // 
	 // This is used to represent the contents of the 'Group' attribute list. The list contents are of type {@link org.eclipse.emf.ecore.util.FeatureMap.Entry}.
	 // @see IExclusivityValidationType#getPeripheralSignalRef
	 // @see IExclusivityValidationType#getNonPeripheralPinFunctionRef
	 // @see IExclusivityValidationType#getUnroutedPinFunctionRef
	 // @see IExclusivityValidationType#getAllPeripheralSignalRefs
	 // @see IExclusivityValidationType#getPeripheralTypeSignalRef
	 // @see IExclusivityValidationType#getAllPeripheralTypeSignalRefs
	FeatureMap getGroup();


	 // Returns the value of the 'Peripheral Signal Ref' containment reference list.
	 // 
	 // The list contents are of type pinsmodel IPeripheralSignalRefType.
	EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType> getPeripheralSignalRef();


	 // Returns the value of the 'Non Peripheral Pin Function Ref' containment reference list.
	 // 
	 // The list contents are of type INonPeripheralPinFunctionRefType.
	EList<INonPeripheralPinFunctionRefType> getNonPeripheralPinFunctionRef();


	 // Returns the value of the 'Unrouted Pin Function Ref' containment reference list.
	 // 
	 // The list contents are of type IUnroutedPinFunctionRefType.
	EList<IUnroutedPinFunctionRefType> getUnroutedPinFunctionRef();


	 // Returns the value of the 'All Peripheral Signal Refs' containment reference list.
	 // 
	 // The list contents are of type pinsmodel IAllPeripheralSignalRefsType.
	EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType> getAllPeripheralSignalRefs();
	 

	 // Returns the value of the 'Peripheral Type Signal Ref' containment reference list.
	 // 
	 // The list contents are of type pinsmodel IPeripheralTypeSignalRefType.
	EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeSignalRefType> getPeripheralTypeSignalRef();


	 // Returns the value of the 'All Peripheral Type Signal Refs' containment reference list.
	 // 
	 // The list contents are of type pinsmodel IAllPeripheralTypeSignalRefsType.
	EList<com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType> getAllPeripheralTypeSignalRefs();
	 

	 // Returns the value of the 'Conflict Level' attribute.
	 // The literals are from the enumeration ConflictLevel.
	ConflictLevel getConflictLevel();
	 

	 // Store the new value of the 'Conflict Level' attribute.
	void setConflictLevel(ConflictLevel value);
	 

	 // Unsets the value of the 'Conflict Level' attribute.
	void unsetConflictLevel();


	 // Returns whether the value of the 'Conflict Level' attribute is set.
	boolean isSetConflictLevel();

	 // Returns the value of the 'Conflict Message' attribute.
	 // The message to be displayed when the expression is evaluated and determined to be 'true'.
	String getConflictMessage();
	

	 // Store the new value of the 'Conflict Message' attribute.
	void setConflictMessage(String value);



	 // Gets a <c>List</c> of <c>Direction</c> enumeration which exclude those 
	 // directions from the route.
	List<Direction> getDirections();

	 // Sets a <c>List</c> of <c>Direction</c> enumeration which exclude those 
	 // directions from the route.
	 // 
	 // Parameter:
	 // The value.
	void setDirections(List<Direction> value);
    


}
