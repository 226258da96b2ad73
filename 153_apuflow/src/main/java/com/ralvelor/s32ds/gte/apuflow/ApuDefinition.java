package com.ralvelor.s32ds.gte.apuflow;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Apu Definition</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 * </ul>
 * </p>
 *
 * @see com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage#getApuDefinition()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface ApuDefinition extends EObject {
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @model notSubsettable="true" required="true"
	 * @generated
	 */
	String getAlias();

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @model kind="operation" required="true"
	 * @generated
	 */
	String getName();

} // ApuDefinition
