package com.ralvelor.s32ds.gte.apuprogram;


import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuDataArgument</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuDataArgument()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface ApuDataArgument extends EObject {
	/**
	 * Returns the value of the '<em><b>DataDescriptor</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuDataDescriptor getDataDescriptor();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument#getDataDescriptor <em>DataDescriptor</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>DataDescriptor</em>' reference.
	 * @generated
	 */
	void setDataDescriptor(ApuDataDescriptor value);
} // ApuDataArgument
