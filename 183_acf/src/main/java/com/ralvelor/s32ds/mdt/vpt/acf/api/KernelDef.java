package com.ralvelor.s32ds.mdt.vpt.acf.api;


import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>KernelDef</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfPackage#getKernelDef()
 * @model
 * @generated
 */
public interface KernelDef extends EObject {
	/**
	 * Returns the value of the '<em><b>Ports</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	EList<KernelPortDef> getPorts();

	/**
	 * Returns the value of the '<em><b>Identifier</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getIdentifier();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelDef#getIdentifier <em>Identifier</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Identifier</em>' attribute.
	 * @generated
	 */
	void setIdentifier(String value);

	/**
	 * Returns the value of the '<em><b>Unit</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	SourceUnit getUnit();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.KernelDef#getUnit <em>Unit</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Unit</em>' reference.
	 * @generated
	 */
	void setUnit(SourceUnit value);
} // KernelDef
