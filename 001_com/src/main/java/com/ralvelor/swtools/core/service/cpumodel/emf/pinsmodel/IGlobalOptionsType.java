package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Global Options Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getGlobalOptionsType()
 * @model
 * @generated
 */
public interface IGlobalOptionsType extends EObject {
	/**
	 * Returns the value of the '<em><b>Group</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Group</em>' attribute list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getGlobalOptionsType_Group()
	 * @model 
	 * @generated
	 */
	FeatureMap getGroup();

	/**
	 * Returns the value of the '<em><b>Bool</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Bool</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getGlobalOptionsType_Bool()
	 * @model transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EList<IBoolType> getBool();

	/**
	 * Returns the value of the '<em><b>String</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>String</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getGlobalOptionsType_String()
	 * @model transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EList<IStringType> getString();

	/**
	 * Returns the value of the '<em><b>Enum</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Enum</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getGlobalOptionsType_Enum()
	 * @model transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EList<IEnumType> getEnum();

	/**
	 * Returns the value of the '<em><b>Group1</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Group1</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getGlobalOptionsType_Group1()
	 * @model transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EList<IGroupType> getGroup1();
} // IGlobalOptionsType
