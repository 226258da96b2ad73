/*
 * EMF container listing the peripherals, each an IPeripheralType, through a getter with no setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPeripheralsType extends EObject {

	EList<IPeripheralType> getPeripheral();

}
