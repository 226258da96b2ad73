package com.ralvelor.s32ds.gte.apuflow;

import com.ralvelor.s32ds.gte.apuflow.impl.ApuFlowFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a
 * create method for each non-abstract class of the model. <!--
 * end-user-doc -->
 *
 * @see com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage
 * @generated
 */
public interface ApuFlowFactory extends EFactory {
	/**
	 * The singleton instance of the factory. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 *
	 * @generated
	 */
	ApuFlowFactory eINSTANCE = ApuFlowFactoryImpl.init();

	/**
	 * Returns the package supported by this factory. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 *
	 * @return the package supported by this factory.
	 * @generated
	 */
	ApuFlowPackage getApuFlowPackage();
}
