package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuflow.ApuProducer;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Program Inlet</b></em>'. <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet#getProgram
 * <em>Program</em>}</li>
 * <li>{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet#getProcessInputs
 * <em>Process Inputs</em>}</li>
 * </ul>
 *
 * @generated
 */
public interface ApuProgramInlet extends ApuProgramPort, ApuProducer {
	/**
	 * Returns the value of the '<em><b>Program</b></em>' container reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Program</em>' container reference.
	 * @see #setProgram(ApuProgram)
	 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgram#getProgramInlets
	 * @generated
	 */
	@Override
	ApuProgram getProgram();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet#getProgram <em>Program</em>}'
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
	 * Returns the value of the '<em><b>Process Inputs</b></em>' reference list.
	 * The list contents are of type
	 * {@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Process Inputs</em>' reference list.
	 * @generated
	 */
	EList<ApuProcessInput> getProcessInputs();

} // ApuProgramInlet
