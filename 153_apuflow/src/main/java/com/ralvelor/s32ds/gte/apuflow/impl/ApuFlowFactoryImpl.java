package com.ralvelor.s32ds.gte.apuflow.impl;

import com.ralvelor.s32ds.gte.apuflow.ApuFlowFactory;
import com.ralvelor.s32ds.gte.apuflow.ApuFlowPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>. Every class of the flow model is an abstract
 * interface, so the factory creates none; the models that extend it create their own.
 * <!-- end-user-doc -->
 * @generated
 */
public class ApuFlowFactoryImpl extends EFactoryImpl implements ApuFlowFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static ApuFlowFactory init() {
		try {
			ApuFlowFactory theApuFlowFactory = (ApuFlowFactory) EPackage.Registry.INSTANCE.getEFactory(ApuFlowPackage.eNS_URI);
			if (theApuFlowFactory != null) {
				return theApuFlowFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ApuFlowFactoryImpl();
	}

	public ApuFlowFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public ApuFlowPackage getApuFlowPackage() {
		return (ApuFlowPackage) getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static ApuFlowPackage getPackage() {
		return ApuFlowPackage.eINSTANCE;
	}

} //ApuFlowFactoryImpl
