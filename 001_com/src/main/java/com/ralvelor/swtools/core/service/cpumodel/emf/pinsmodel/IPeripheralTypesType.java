/*
 * EMF container listing the peripheral type definitions as IPeripheralTypeType entries, through a
 * getter with no setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPeripheralTypesType extends EObject {

	EList<IPeripheralTypeType> getPeripheralType();

}
