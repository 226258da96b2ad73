package com.ralvelor.s32ds.gte.apuprogram;


/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuProcessIndirect</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuProcessIndirect()
 * @model
 * @generated
 */
public interface ApuProcessIndirect extends ApuProcessPort, ApuDataArgument {
	/**
	 * Returns the value of the '<em><b>ProcessInput</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuProcessInput getProcessInput();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect#getProcessInput <em>ProcessInput</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>ProcessInput</em>' reference.
	 * @generated
	 */
	void setProcessInput(ApuProcessInput value);
} // ApuProcessIndirect
