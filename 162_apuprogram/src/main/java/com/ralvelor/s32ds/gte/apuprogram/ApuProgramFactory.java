package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.gte.apuprogram.impl.ApuProgramFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create
 * method for each non-abstract class of the model. <!-- end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage
 * @generated
 */
public interface ApuProgramFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @generated
	 */
	ApuProgramFactory eINSTANCE = ApuProgramFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Apu Data Descriptor</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Apu Data Descriptor</em>'.
	 * @generated
	 */
	ApuDataDescriptor createApuDataDescriptor();

	/**
	 * Returns a new object of class '<em>Apu Roi</em>'. <!-- begin-user-doc
	 * --> <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Apu Roi</em>'.
	 * @generated
	 */
	ApuRoi createApuRoi();

	/**
	 * Returns a new object of class '<em>Program</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Program</em>'.
	 * @generated
	 */
	ApuProgram createApuProgram();

	/**
	 * Returns a new object of class '<em>Image Inlet</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Image Inlet</em>'.
	 * @generated
	 */
	ApuImageInlet createApuImageInlet();

	/**
	 * Returns a new object of class '<em>Image Outlet</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Image Outlet</em>'.
	 * @generated
	 */
	ApuImageOutlet createApuImageOutlet();

	/**
	 * Returns a new object of class '<em>Number Inlet</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Number Inlet</em>'.
	 * @generated
	 */
	ApuNumberInlet createApuNumberInlet();

	/**
	 * Returns a new object of class '<em>Number Outlet</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Number Outlet</em>'.
	 * @generated
	 */
	ApuNumberOutlet createApuNumberOutlet();

	/**
	 * Returns a new object of class '<em>Pointer Inlet</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Pointer Inlet</em>'.
	 * @generated
	 */
	ApuPointerInlet createApuPointerInlet();

	/**
	 * Returns a new object of class '<em>Pointer Outlet</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Pointer Outlet</em>'.
	 * @generated
	 */
	ApuPointerOutlet createApuPointerOutlet();

	/**
	 * Returns a new object of class '<em>Process</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Process</em>'.
	 * @generated
	 */
	ApuProcess createApuProcess();

	/**
	 * Returns a new object of class '<em>Indirect</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Indirect</em>'.
	 * @generated
	 */
	ApuProcessIndirect createApuProcessIndirect();

	/**
	 * Returns a new object of class '<em>Process Input</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Process Input</em>'.
	 * @generated
	 */
	ApuProcessInput createApuProcessInput();

	/**
	 * Returns a new object of class '<em>Process Output</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Process Output</em>'.
	 * @generated
	 */
	ApuProcessOutput createApuProcessOutput();

	/**
	 * Returns a new object of class '<em>Define</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return a new object of class '<em>Define</em>'.
	 * @generated
	 */
	ApuDefine createApuDefine();

	/**
	 * Returns a new object of class '<em>Variable</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Variable</em>'.
	 * @generated
	 */
	ApuVariable createApuVariable();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the package supported by this factory.
	 * @generated
	 */
	ApuProgramPackage getApuProgramPackage();

} // ApuProgramFactory
