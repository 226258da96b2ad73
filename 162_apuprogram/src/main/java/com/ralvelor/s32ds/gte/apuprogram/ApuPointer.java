package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apukernel.ApuDataType;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuPointer</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuPointer()
 * @model interface="true" abstract="true"
 * @generated
 */
public interface ApuPointer extends EObject {
	/**
	 * Returns the value of the '<em><b>DataType</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuDataType getDataType();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuPointer#getDataType <em>DataType</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>DataType</em>' attribute.
	 * @generated
	 */
	void setDataType(ApuDataType value);
} // ApuPointer
