/*
 * EMF container listing the peripheral signals as IPeripheralSignalType entries, with a getter for
 * the list and no setter.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPeripheralSignalsType extends EObject {

	EList<IPeripheralSignalType> getPeripheralSignal();

}
