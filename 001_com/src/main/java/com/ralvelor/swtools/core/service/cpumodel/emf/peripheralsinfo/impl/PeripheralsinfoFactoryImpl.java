package com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoRoot;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.peripheralsinfo.IPeripheralsinfoPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class PeripheralsinfoFactoryImpl extends EFactoryImpl implements IPeripheralsinfoFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static IPeripheralsinfoFactory init() {
		try {
			IPeripheralsinfoFactory thePeripheralsinfoFactory = (IPeripheralsinfoFactory)EPackage.Registry.INSTANCE.getEFactory(IPeripheralsinfoPackage.eNS_URI);
			if (thePeripheralsinfoFactory != null) {
				return thePeripheralsinfoFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new PeripheralsinfoFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public PeripheralsinfoFactoryImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_ROOT: return createPeripheralsModelInfoRoot();
			case IPeripheralsinfoPackage.PERIPHERALS_MODEL_INFO_TYPE: return createPeripheralsModelInfoType();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralsModelInfoRoot createPeripheralsModelInfoRoot() {
		PeripheralsModelInfoRootImpl peripheralsModelInfoRoot = new PeripheralsModelInfoRootImpl();
		return peripheralsModelInfoRoot;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralsModelInfoType createPeripheralsModelInfoType() {
		PeripheralsModelInfoTypeImpl peripheralsModelInfoType = new PeripheralsModelInfoTypeImpl();
		return peripheralsModelInfoType;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public IPeripheralsinfoPackage getPeripheralsinfoPackage() {
		return (IPeripheralsinfoPackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static IPeripheralsinfoPackage getPackage() {
		return IPeripheralsinfoPackage.eINSTANCE;
	}

} //PeripheralsinfoFactoryImpl
