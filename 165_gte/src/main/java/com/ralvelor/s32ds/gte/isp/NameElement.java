package com.ralvelor.s32ds.gte.isp;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * 	General interface to indicate that this is an element that has a name.
 * <!-- end-user-doc -->
 *
 * @model abstract="true"
 * @generated
 */

public interface NameElement extends EObject {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @model data="org.eclipse.emf.ecore.xml.type.String" required="true"
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link NameElement#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc --> 
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

}
