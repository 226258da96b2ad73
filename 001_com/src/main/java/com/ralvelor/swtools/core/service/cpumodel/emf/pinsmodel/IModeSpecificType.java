package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Mode Specific Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getModeSpecificType()
 * @model
 * @generated
 */
public interface IModeSpecificType extends EObject {
	/**
	 * Returns the value of the '<em><b>Applicable Mode</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Applicable Mode</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getModeSpecificType_ApplicableMode()
	 * @model required="true" upper="-1"
	 * @generated
	 */
	EList<IApplicableModeType> getApplicableMode();

	/**
	 * Returns the value of the '<em><b>Group</b></em>' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Group</em>' attribute list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getModeSpecificType_Group()
	 * @model 
	 * @generated
	 */
	FeatureMap getGroup();

	/**
	 * Returns the value of the '<em><b>Assign</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Assign</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getModeSpecificType_Assign()
	 * @model transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EList<IConstAssign> getAssign();

	/**
	 * Returns the value of the '<em><b>Const Assign</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Const Assign</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getModeSpecificType_ConstAssign()
	 * @model transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EList<IConstAssign> getConstAssign();

	/**
	 * Returns the value of the '<em><b>Disallow</b></em>' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Disallow</em>' containment reference list.
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage#getModeSpecificType_Disallow()
	 * @model transient="true" volatile="true" derived="true" upper="-1"
	 * @generated
	 */
	EList<IDisallow> getDisallow();
	/**
	 * Returns whether these mode specific settings are the applied ones.
	 */
	boolean isActive();

} // IModeSpecificType
