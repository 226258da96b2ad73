package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>All Peripheral Type Signal Refs Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class AllPeripheralTypeSignalRefsTypeImpl extends AllPeripheralTypeSignalRefsImpl implements IAllPeripheralTypeSignalRefsType {

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AllPeripheralTypeSignalRefsTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE;
	}
} //AllPeripheralTypeSignalRefsTypeImpl
