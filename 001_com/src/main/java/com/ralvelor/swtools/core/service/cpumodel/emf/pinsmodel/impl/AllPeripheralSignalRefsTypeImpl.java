package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>All Peripheral Signal Refs Type</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class AllPeripheralSignalRefsTypeImpl extends AllPeripheralSignalRefsImpl implements IAllPeripheralSignalRefsType {

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected AllPeripheralSignalRefsTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.ALL_PERIPHERAL_SIGNAL_REFS_TYPE;
	}
} //AllPeripheralSignalRefsTypeImpl
