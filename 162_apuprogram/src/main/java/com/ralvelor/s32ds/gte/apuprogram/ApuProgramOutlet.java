package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Program Outlet</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet#getProgram
 * <em>Program</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet#getProcessOutput
 * <em>Process Output</em>}</li>
 * </ul>
 *
 * @generated
 */
public interface ApuProgramOutlet extends ApuProgramPort, ApuConsumer {
	/**
	 * Returns the value of the '<em><b>Program</b></em>' container reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Program</em>' container reference.
	 * @see #setProgram(ApuProgram)
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProgramOutlets
	 * @generated
	 */
	@Override
	ApuProgram getProgram();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet#getProgram <em>Program</em>}'
	 * container reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Program</em>' container reference.
	 * @see #getProgram()
	 * @generated
	 */
	void setProgram(ApuProgram value);

	/**
	 * Returns the value of the '<em><b>Process Output</b></em>' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Process Output</em>' reference.
	 * @see #setProcessOutput(ApuProcessOutput)
	 * @generated
	 */
	ApuProcessOutput getProcessOutput();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet#getProcessOutput <em>Process Output</em>}'
	 * reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Process Output</em>' reference.
	 * @see #getProcessOutput()
	 * @generated
	 */
	void setProcessOutput(ApuProcessOutput value);

} // ApuProgramOutlet
