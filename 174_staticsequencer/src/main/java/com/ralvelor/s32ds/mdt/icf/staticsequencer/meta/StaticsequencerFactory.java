package com.ralvelor.s32ds.mdt.icf.staticsequencer.meta;

import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Expression;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Node;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Root;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.api.Variable;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.impl.StaticsequencerFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerPackage
 * @generated
 */
public interface StaticsequencerFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	StaticsequencerFactory eINSTANCE = StaticsequencerFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Node</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Node</em>'.
	 * @generated
	 */
	Node createNode();

	/**
	 * Returns a new object of class '<em>Variable</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Variable</em>'.
	 * @generated
	 */
	Variable createVariable();

	/**
	 * Returns a new object of class '<em>Expression</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Expression</em>'.
	 * @generated
	 */
	Expression createExpression();

	/**
	 * Returns a new object of class '<em>Root</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Root</em>'.
	 * @generated
	 */
	Root createRoot();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	StaticsequencerPackage getStaticsequencerPackage();

} //StaticsequencerFactory
