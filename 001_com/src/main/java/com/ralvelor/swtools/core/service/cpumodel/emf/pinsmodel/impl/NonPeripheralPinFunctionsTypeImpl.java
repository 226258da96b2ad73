package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import java.util.Collection;
import java.util.List;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Non Peripheral Pin Functions Type</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.NonPeripheralPinFunctionsTypeImpl#getNonPeripheralPinFunction <em>Non Peripheral Pin Function</em>}</li>
 * </ul>
 *
 * @generated
 */
public class NonPeripheralPinFunctionsTypeImpl extends MinimalEObjectImpl.Container implements INonPeripheralPinFunctionsType {
	protected EList<INonPeripheralPinFunctionType> nonPeripheralPinFunction;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected NonPeripheralPinFunctionsTypeImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.NON_PERIPHERAL_PIN_FUNCTIONS_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public EList<INonPeripheralPinFunctionType> getNonPeripheralPinFunction() {
		if (nonPeripheralPinFunction == null) {
			nonPeripheralPinFunction = new EObjectContainmentEList<INonPeripheralPinFunctionType>(INonPeripheralPinFunctionType.class, this, IPinsModelPackage.NON_PERIPHERAL_PIN_FUNCTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION);
		}
		return nonPeripheralPinFunction;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case IPinsModelPackage.NON_PERIPHERAL_PIN_FUNCTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION:
				return ((InternalEList<?>)getNonPeripheralPinFunction()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case IPinsModelPackage.NON_PERIPHERAL_PIN_FUNCTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION:
				return getNonPeripheralPinFunction();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case IPinsModelPackage.NON_PERIPHERAL_PIN_FUNCTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION:
				getNonPeripheralPinFunction().clear();
				getNonPeripheralPinFunction().addAll((Collection<? extends INonPeripheralPinFunctionType>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.NON_PERIPHERAL_PIN_FUNCTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION:
				getNonPeripheralPinFunction().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case IPinsModelPackage.NON_PERIPHERAL_PIN_FUNCTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION:
				return nonPeripheralPinFunction != null && !nonPeripheralPinFunction.isEmpty();
		}
		return super.eIsSet(featureID);
	}
} //NonPeripheralPinFunctionsTypeImpl
