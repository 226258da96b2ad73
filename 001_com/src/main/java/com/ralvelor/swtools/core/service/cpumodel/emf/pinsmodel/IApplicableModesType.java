package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Applicable Modes Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getApplicableModesType()
 * @model
 * @generated
 */
public interface IApplicableModesType extends EObject {
	/**
	 * Returns the value of the '<em><b>Applicable Mode</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Applicable Mode</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getApplicableModesType_ApplicableMode()
	 * @model required="true" upper="-1"
	 * @generated
	 */
	EList<IApplicableModeType> getApplicableMode();
} // IApplicableModesType
