package com.ralvelor.s32ds.ext.eef.widgets;

import com.ralvelor.s32ds.ext.eef.widgets.impl.WidgetsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.ext.eef.widgets.WidgetsPackage
 * @generated
 */
public interface WidgetsFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	WidgetsFactory eINSTANCE = WidgetsFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>EEF Table Description</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>EEF Table Description</em>'.
	 * @generated
	 */
	EEFTableDescription createEEFTableDescription();

	/**
	 * Returns a new object of class '<em>EEF Text Button Description</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>EEF Text Button Description</em>'.
	 * @generated
	 */
	EEFTextButtonDescription createEEFTextButtonDescription();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	WidgetsPackage getWidgetsPackage();

} //WidgetsFactory
