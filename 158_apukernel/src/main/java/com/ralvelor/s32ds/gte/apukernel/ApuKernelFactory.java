package com.ralvelor.s32ds.gte.apukernel;

import com.ralvelor.s32ds.gte.apukernel.impl.ApuKernelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create method for each
 * non-abstract class of the model. <!-- end-user-doc -->
 * @see com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage
 * @generated
 */
public interface ApuKernelFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	ApuKernelFactory eINSTANCE = ApuKernelFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Apu Kernel Source</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Apu Kernel Source</em>'.
	 * @generated
	 */
	ApuKernelSource createApuKernelSource();

	/**
	 * Returns a new object of class '<em>Apu Kernel Info</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Apu Kernel Info</em>'.
	 * @generated
	 */
	ApuKernelInfo createApuKernelInfo();

	/**
	 * Returns a new object of class '<em>Apu Kernel Port Info</em>'. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return a new object of class '<em>Apu Kernel Port Info</em>'.
	 * @generated
	 */
	ApuKernelPortInfo createApuKernelPortInfo();

	/**
	 * Returns a new object of class '<em>Apu Kernel Port Elements Info</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Apu Kernel Port Elements Info</em>'.
	 * @generated
	 */
	ApuKernelPortElementsInfo createApuKernelPortElementsInfo();

	/**
	 * Returns a new object of class '<em>Apu Kernel Port Spatial Dep Info</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Apu Kernel Port Spatial Dep Info</em>'.
	 * @generated
	 */
	ApuKernelPortSpatialDepInfo createApuKernelPortSpatialDepInfo();

	/**
	 * Returns a new object of class '<em>Apu Kernel Port Attributes Info</em>'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * @return a new object of class '<em>Apu Kernel Port Attributes Info</em>'.
	 * @generated
	 */
	ApuKernelPortAttributesInfo createApuKernelPortAttributesInfo();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * @return the package supported by this factory.
	 * @generated
	 */
	ApuKernelPackage getApuKernelPackage();

} // ApuKernelFactory
