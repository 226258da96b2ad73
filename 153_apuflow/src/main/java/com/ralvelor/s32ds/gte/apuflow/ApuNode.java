package com.ralvelor.s32ds.gte.apuflow;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Apu Node</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 * </ul>
 * </p>
 *
 * @see com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage#getApuNode()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface ApuNode extends EObject {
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
	EList<ApuPort> getPorts();

} // ApuNode
