package com.ralvelor.s32ds.mdt.vpt.acf.api;


import org.eclipse.emf.common.util.EList;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>SourceUnit</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfPackage#getSourceUnit()
 * @model
 * @generated
 */
public interface SourceUnit extends EObject {
	/**
	 * Returns the value of the '<em><b>Kernels</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	EList<KernelDef> getKernels();

	/**
	 * Returns the value of the '<em><b>Category</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	String getCategory();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.vpt.acf.api.SourceUnit#getCategory <em>Category</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Category</em>' attribute.
	 * @generated
	 */
	void setCategory(String value);
} // SourceUnit
