package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apukernel.ApuDataType;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>ApuDataDescriptor</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage#getApuDataDescriptor()
 * @model
 * @generated
 */
public interface ApuDataDescriptor extends EObject {
	/**
	 * Returns the value of the '<em><b>ImageWidth</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getImageWidth();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getImageWidth <em>ImageWidth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>ImageWidth</em>' attribute.
	 * @generated
	 */
	void setImageWidth(String value);

	/**
	 * Returns the value of the '<em><b>ImageHeight</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getImageHeight();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getImageHeight <em>ImageHeight</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>ImageHeight</em>' attribute.
	 * @generated
	 */
	void setImageHeight(String value);

	/**
	 * Returns the value of the '<em><b>PixelType</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	ApuDataType getPixelType();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getPixelType <em>PixelType</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>PixelType</em>' attribute.
	 * @generated
	 */
	void setPixelType(ApuDataType value);

	/**
	 * Returns the value of the '<em><b>PixelWidth</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getPixelWidth();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getPixelWidth <em>PixelWidth</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>PixelWidth</em>' attribute.
	 * @generated
	 */
	void setPixelWidth(String value);

	/**
	 * Returns the value of the '<em><b>PixelHeight</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getPixelHeight();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getPixelHeight <em>PixelHeight</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>PixelHeight</em>' attribute.
	 * @generated
	 */
	void setPixelHeight(String value);

	/**
	 * Returns the value of the '<em><b>Amount</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getAmount();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor#getAmount <em>Amount</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Amount</em>' attribute.
	 * @generated
	 */
	void setAmount(String value);
} // ApuDataDescriptor
