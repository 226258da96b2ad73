package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Program Port</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort#getName
 * <em>Name</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort#getProgram
 * <em>Program</em>}</li>
 * </ul>
 *
 * @generated
 */
public interface ApuProgramPort extends ApuDefinition, ApuPort {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort#getName
	 * <em>Name</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Program</b></em>' container reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Program</em>' container reference.
	 * @generated
	 */
	ApuProgram getProgram();

} // ApuProgramPort
