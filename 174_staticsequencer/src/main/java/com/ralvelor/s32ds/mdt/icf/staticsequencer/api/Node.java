package com.ralvelor.s32ds.mdt.icf.staticsequencer.api;


import org.eclipse.emf.ecore.EObject;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Node</b></em>'.
 * <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerPackage#getNode()
 * @model
 * @generated
 */
public interface Node extends EObject {
	/**
	 * Returns the value of the '<em><b>Start</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	Variable getStart();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node#getStart <em>Start</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Start</em>' reference.
	 * @generated
	 */
	void setStart(Variable value);

	/**
	 * Returns the value of the '<em><b>BeatDiv</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	Variable getBeatDiv();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node#getBeatDiv <em>BeatDiv</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>BeatDiv</em>' reference.
	 * @generated
	 */
	void setBeatDiv(Variable value);

	/**
	 * Returns the value of the '<em><b>Element</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @model
	 * @generated
	 */
	EObject getElement();

	/**
	 * Sets the value of the '{@link com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node#getElement <em>Element</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Element</em>' reference.
	 * @generated
	 */
	void setElement(EObject value);
} // Node
