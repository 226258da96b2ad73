package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apuflow.ApuUsage;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPort;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuProcessPort</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuProcessPort()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface ApuProcessPort extends ApuUsage, ApuPort, ApuDataArgument {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @generated
	 */
	void setName(String value);

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model kind="operation"
	 * @generated
	 */
	ApuProcess getProcess();

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model kind="operation"
	 * @generated
	 */
	ApuGraphPort getGraphPort();
} // ApuProcessPort
