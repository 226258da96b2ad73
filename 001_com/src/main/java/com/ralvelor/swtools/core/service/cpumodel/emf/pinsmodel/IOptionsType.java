package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Options Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getOptionsType()
 * @model
 * @generated
 */
public interface IOptionsType extends EObject {
	/**
	 * Returns the value of the '<em><b>Option</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Option</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getOptionsType_Option()
	 * @model required="true" upper="-1"
	 * @generated
	 */
	EList<IOptionType> getOption();
} // IOptionsType
