package com.ralvelor.s32ds.gte.apuflow;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Apu Port</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 * </ul>
 * </p>
 *
 * @see com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage#getApuPort()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface ApuPort extends EObject {
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @model notSubsettable="true" required="true"
	 * @generated
	 */
	String getIdentifier();

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @model kind="operation" required="true"
	 * @generated
	 */
	ApuNode getNode();

} // ApuPort
