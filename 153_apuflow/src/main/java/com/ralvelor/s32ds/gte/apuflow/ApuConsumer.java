package com.ralvelor.s32ds.gte.apuflow;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Apu Consumer</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 * </ul>
 * </p>
 *
 * @see com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage#getApuConsumer()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface ApuConsumer extends ApuPort {

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 *
	 * @model kind="operation" required="true"
	 * @generated
	 */
	ApuProducer getProducer();
}
