package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPartInformationType extends EObject {
	/**
	 * Returns the value of the '<em><b>Part Number</b></em>' containment reference list.
	 * The list contents are of type {@link com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPartNumberType}.
	 * @return the value of the '<em>Part Number</em>' containment reference list.
	 * @generated
	 */
	EList<IPartNumberType> getPartNumber();

}
