package com.ralvelor.s32ds.gte.isp;

import com.ralvelor.s32ds.gte.isp.impl.IspFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see IspPackage
 * @generated
 */
public interface IspFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	IspFactory eINSTANCE = IspFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>ISP Graph</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Graph</em>'.
	 * @generated
	 */
	IspGraph createIspGraph();

	/**
	 * Returns a new object of class '<em>ISP Port In</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Port In</em>'.
	 * @generated
	 */
	IspPortIn createIspPortIn();

	/**
	 * Returns a new object of class '<em>ISP Port Out</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Port Out</em>'.
	 * @generated
	 */
	IspPortOut createIspPortOut();

	/**
	 * Returns a new object of class '<em>ISP Other Engine</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Other Engine</em>'.
	 * @generated
	 */
	IspOtherEngine createIspOtherEngine();

	/**
	 * Returns a new object of class '<em>ISP Mipi Engine</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Mipi Engine</em>'.
	 * @generated
	 */
	IspMipiEngine createIspMipiEngine();

	/**
	 * Returns a new object of class '<em>ISP Viu Engine</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Viu Engine</em>'.
	 * @generated
	 */
	IspViuEngine createIspViuEngine();

	/**
	 * Returns a new object of class '<em>ISP Ipu Engine</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Ipu Engine</em>'.
	 * @generated
	 */
	IspIpuEngine createIspIpuEngine();

	/**
	 * Returns a new object of class '<em>ISP Buffer</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Buffer</em>'.
	 * @generated
	 */
	IspBuffer createIspBuffer();

	/**
	 * Returns a new object of class '<em>ISP Ddr Buffer</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Ddr Buffer</em>'.
	 * @generated
	 */
	IspDdrBuffer createIspDdrBuffer();

	/**
	 * Returns a new object of class '<em>ISP Channel</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Channel</em>'.
	 * @generated
	 */
	IspChannel createIspChannel();

	/**
	 * Returns a new object of class '<em>ISP Fdma Transfer</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Fdma Transfer</em>'.
	 * @generated
	 */
	IspFdmaTransfer createIspFdmaTransfer();

	/**
	 * Returns a new object of class '<em>Import</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Import</em>'.
	 * @generated
	 */
	Import createImport();

	/**
	 * Returns a new object of class '<em>ISP Mipi Port Out</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>ISP Mipi Port Out</em>'.
	 * @generated
	 */
	IspMipiPortOut createIspMipiPortOut();

	/**
	 * Returns the package supported by this factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	IspPackage getIspPackage();

} //IspFactory
