package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Functional Properties Declarations Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertiesDeclarationsType()
 * @model
 * @generated
 */
public interface IFunctionalPropertiesDeclarationsType extends EObject {
	/**
	 * Returns the value of the '<em><b>Functional Property Declaration</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Functional Property Declaration</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration()
	 * @model required="true" upper="-1"
	 * @generated
	 */
	EList<IFunctionalPropertyDeclarationType> getFunctionalPropertyDeclaration();
} // IFunctionalPropertiesDeclarationsType
