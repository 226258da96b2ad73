package com.ralvelor.s32ds.gte.apugraph;

import com.ralvelor.s32ds.gte.apugraph.impl.ApuGraphFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage
 * @generated
 */
public interface ApuGraphFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	ApuGraphFactory eINSTANCE = ApuGraphFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Graph</em>'.
	 * @generated
	 */
	ApuGraph createApuGraph();

	/**
	 * Returns a new object of class '<em>Graph Source</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Graph Source</em>'.
	 * @generated
	 */
	ApuGraphSource createApuGraphSource();

	/**
	 * Returns a new object of class '<em>Graph Sink</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Graph Sink</em>'.
	 * @generated
	 */
	ApuGraphSink createApuGraphSink();

	/**
	 * Returns a new object of class '<em>Kernel</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Kernel</em>'.
	 * @generated
	 */
	ApuKernel createApuKernel();

	/**
	 * Returns a new object of class '<em>Kernel Input</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Kernel Input</em>'.
	 * @generated
	 */
	ApuKernelInput createApuKernelInput();

	/**
	 * Returns a new object of class '<em>Kernel Output</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Kernel Output</em>'.
	 * @generated
	 */
	ApuKernelOutput createApuKernelOutput();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	ApuGraphPackage getApuGraphPackage();

} //ApuGraphFactory
