package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPeripheralsType extends EObject {
	/**
	 * Returns the value of the '<em><b>Peripheral</b></em>' containment reference list.
	 * The list contents are of type {@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPeripheralType}.
	 * @return the value of the '<em>Peripheral</em>' containment reference list.
	 * @generated
	 */
	EList<IPeripheralType> getPeripheral();

}
