package com.ralvelor.s32ds.gte.apuflow;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Apu Content</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 * </ul>
 * </p>
 *
 * @see com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage#getApuContent()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface ApuContent extends ApuNode {
	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @model kind="operation" required="true"
	 * @generated
	 */
	ApuContainer getContainer();

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @model kind="operation" required="true"
	 * @generated
	 */
	EList<ApuConsumer> getInputs();

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @model kind="operation" required="true"
	 * @generated
	 */
	EList<ApuProducer> getOutputs();
}
