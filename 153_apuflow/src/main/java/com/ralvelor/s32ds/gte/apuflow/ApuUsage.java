package com.ralvelor.s32ds.gte.apuflow;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Apu Usage</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 * </ul>
 * </p>
 *
 * @see com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage#getApuUsage()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface ApuUsage extends EObject {
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @model kind="operation" required="true"
	 * @generated
	 */
	ApuDefinition getDefinition();

} // ApuUsage
